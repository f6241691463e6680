/*
 * Tests the whole program end to end. Each test starts GoRunCommand in a child JVM with the test
 * classpath, then checks its exit code and its combined output. Before each test,
 * stubs/ae-data.json is copied into a temporary directory and the copy's path is passed as the
 * ae.data property, so a commit in one test cannot affect another. Most calls go through run,
 * which puts the ADMIN log-on for client 100 first; runRaw is for other or missing credentials.
 * Many tests follow a -commit run with a display run to read the stored state back.
 */
package com.norvoria.specifics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvoria.std.StdCodes;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the program as a user does, in a child JVM (it calls System.exit), on a copy of the stand-in's data.
 */
class GoRunCommandTest {
	/**
	 * Index 11 is the value after -pwd. badOrMissingLogOnEndsBeforeSearch changes it to force a
	 * refused log-on.
	 */
	private final String[] admin = { "-host", "localhost", "-port", "2217", "-client", "100", "-login", "ADMIN",
			"-dept", "IT", "-pwd", "admin" };

	@TempDir
	Path dir;
	Path data;
	String out;

	@BeforeEach
	void copyData() throws IOException {
		// Runs before every test, so each test starts from the original data.
		data = dir.resolve("ae.json");
		Files.copy(Path.of("stubs/ae-data.json"), data);
	}

	private int runRaw(final String... args) throws Exception {
		// Starts the java binary of the running JVM with its classpath, so the child runs the same
		// compiled classes. The copy's path goes in as the ae.data property.
		final List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dae.data=" + data, "-cp", System.getProperty("java.class.path"), GoRunCommand.class.getName()));
		cmd.addAll(List.of(args));
		// stderr is merged into stdout, so out holds both streams. All output is read before
		// waitFor, so the child cannot block on a full pipe.
		final Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		out = new String(p.getInputStream().readAllBytes());
		// Returns the value the program passed to System.exit.
		return p.waitFor();
	}

	/** As the admin of client 100. */
	private int run(final String... args) throws Exception {
		// The admin log-on values come first, followed by the test's own options.
		final List<String> all = new ArrayList<>(List.of(admin));
		all.addAll(List.of(args));
		return runRaw(all.toArray(new String[0]));
	}

	@Test
	void helpListsEveryOption() throws Exception {
		assertEquals(ProcessSpecificCLI.RETURNCODEHELP, runRaw("-h"));
		assertTrue(out.contains("Version: 1.0.0") && out.contains("-name <arg>") && out.contains("-movetoclient <arg>"));
	}

	@Test
	void badOrMissingLogOnEndsBeforeSearch() throws Exception {
		// With a wrong password the run must end with code 4 before any "Filtering" output. The
		// second call leaves out -login, so it fails on the empty-value check instead.
		admin[11] = "wrong";
		assertEquals(ProcessSpecificCLI.RETURNCODECREDERROR, run("-name", "*"));
		assertTrue(out.contains("Log-on refused") && !out.contains("Filtering"), out);
		admin[11] = "admin";
		assertEquals(ProcessSpecificCLI.RETURNCODECREDERROR, runRaw("-host", "localhost", "-port", "2217", "-client",
				"100", "-dept", "IT", "-pwd", "admin", "-name", "*"));
		assertFalse(out.contains("Filtering"));
	}

	@Test
	void badOptionValuesEndWithParamError() throws Exception {
		// Nothing but the log-on values: -name is mandatory, so the run ends with code 3.
		assertEquals(ProcessSpecificCLI.RETURNCODEPARAMERROR, run());
		assertTrue(out.contains("Missing Mandatory Parameter: -name"));
		// Each pair breaks one rule: -movetoclient with a non-number and with 10000, which is
		// above the 9999 limit; an unknown privilege; an authorization row with too few fields; a
		// version that is not a number; and a title without "=>".
		final String[][] bad = { { "-movetoclient", "abc" }, { "-movetoclient", "10000" }, { "-addprivilege", "NONE" },
				{ "-addauth", "[1|*|true]" }, { "-restoreversion", "x" }, { "-title", "no pattern" } };
		for (final String[] option : bad) {
			assertEquals(ProcessSpecificCLI.RETURNCODEPARAMERROR, run("-name", "*", option[0], option[1]));
			assertTrue(out.contains(" -- Error") && out.contains(option[0].substring(1)), out);
		}
		// The same options with valid values pass every check. No user matches NOBODY, and the run
		// still ends with 0.
		assertEquals(0, run("-name", "NOBODY", "-movetoclient", "200", "-addprivilege", "'REPORTS,STATISTICS'",
				"-addauth", "[1|*|*|*|*|*|*|*|*|true,true,true,true,true,true,true,true,true]", "-restoreversion", "1",
				"-title", "a=>b"));
	}

	@Test
	void searchWithWildcard() throws Exception {
		run("-name", "*/SALES");
		// Splitting on the marker gives one more piece than there are matches, hence the -1. Two
		// SALES users are expected.
		assertEquals(2, out.split("processing Matching User Object").length - 1);
		assertTrue(out.contains("BSMITH/SALES") && out.contains("JDOE/SALES"));
		run("-name", "NOBODY");
		assertTrue(out.contains("No User Was Found for name: NOBODY"));
	}

	@Test
	void filtersKeepUsersMatchingAll() throws Exception {
		// Filters are combined with AND: only one user matches both the archive key 1 filter and
		// the title regex.
		run("-name", "*", "-filterarch1", "SALES", "-filtertitle", ".*Manager");
		assertTrue(out.contains("BSMITH/SALES") && !out.contains("JDOE/SALES") && !out.contains("ADMIN/IT"), out);
		run("-name", "*", "-filtername", ".*/OPS", "-filterarch2", "NIGHT");
		assertTrue(out.contains("MLEE/OPS") && !out.contains("BSMITH"));
		// A wildcard-style value where a regex is expected ends the run with a hint. The expected
		// status is 999 & 0xFF = 231, the low byte of 999.
		assertEquals(999 & 0xFF, run("-name", "*", "-filtertitle", "*Manager"));
		assertTrue(out.contains("%% HINT"));
	}

	@Test
	void showsEveryTab() throws Exception {
		// "*S*" matches every user whose name contains an S, so the expected lines come from
		// several users.
		run("-name", "*S*", "-attributes", "-header", "-authorizations", "-privileges", "-groups");
		for (final String shown : new String[] { "First Name: Bob", "Email 2: bob@home.example.org", "LDAP: true",
				"Title: Sales Assistant", "Archive Key 2: EMEA", "[1|JOBS|SALES.*|*|*|*|*|*|*|true,true,true,false",
				"STATISTICS: true", "SUPPORT", "Locked: true", "Title: Night Operator" }) {
			assertTrue(out.contains(shown), shown);
		}
	}

	@Test
	void simulationStoresNothingAndCommitDoes() throws Exception {
		// Takes a snapshot of the data file to prove that the simulated run leaves it unchanged.
		final byte[] before = Files.readAllBytes(data);
		run("-name", "JDOE/SALES", "-title", "Assistant=>Lead");
		assertTrue(out.contains("SIMULATION MODE") && out.contains("Title Change from: Sales Assistant To: Sales Lead"));
		assertArrayEquals(before, Files.readAllBytes(data));
		// Runs the same update with -commit, then reads it back with a plain display run.
		run("-name", "JDOE/SALES", "-title", "Assistant=>Lead", "-commit");
		run("-name", "JDOE/SALES", "-header");
		assertTrue(out.contains("Title: Sales Lead"));
	}

	@Test
	void accountStateAndPassword() throws Exception {
		run("-name", "MLEE/OPS", "-enable", "-unlock", "-ldapon", "-newpassword", "fresh", "-commit");
		run("-name", "MLEE/OPS", "-attributes");
		assertTrue(out.contains("Active: true") && out.contains("Locked: false") && out.contains("LDAP: true"));
		// The user logs on with the new password, which proves the password was stored. That run
		// then reverses the three flags and ends with 0.
		assertEquals(0, runRaw("-host", "h", "-port", "1", "-client", "100", "-login", "MLEE", "-dept", "OPS", "-pwd",
				"fresh", "-name", "MLEE/OPS", "-disable", "-lock", "-ldapoff", "-commit"));
		run("-name", "MLEE/OPS", "-attributes");
		assertTrue(out.contains("Active: false") && out.contains("Locked: true") && out.contains("LDAP: false"));
	}

	@Test
	void ldapSyncReachesTheServer() throws Exception {
		// No -commit is given, yet the server's message appears, so the sync is requested in
		// simulation mode too.
		run("-name", "BSMITH/SALES", "-ldapsync");
		assertTrue(out.contains("Message: LDAP synchronization requested for user BSMITH/SALES"), out);
	}

	@Test
	void patternUpdatesOfNamesAndMails() throws Exception {
		// The patterns use regex features: "th$" anchors at the end (Smith becomes Smithers),
		// "^bob" at the start, and "." in example.com matches any character.
		run("-name", "BSMITH/SALES", "-firstname", "Bob=>Robert", "-lastname", "th$=>thers", "-email1",
				"example.com=>corp.test", "-email2", "^bob=>rob", "-commit");
		assertTrue(out.contains("First Name Change from: Bob To: Robert"));
		run("-name", "BSMITH/SALES", "-attributes");
		assertTrue(out.contains("First Name: Robert") && out.contains("Last Name: Smithers")
				&& out.contains("Email 1: bob.smith@corp.test") && out.contains("Email 2: rob@home.example.org"), out);
	}

	@Test
	void patternUpdatesOfHeader() throws Exception {
		// The title keeps its second "=>" as part of the new value. "$1" in the arch2 replacement
		// is the captured group.
		run("-name", "BSMITH/SALES", "-title", "Manager=>Lead => Head", "-arch1", "SALES=>MKT", "-arch2", "E(.*)=>$1",
				"-commit");
		run("-name", "BSMITH/SALES", "-header");
		assertTrue(out.contains("Title: Sales Lead => Head") && out.contains("Archive Key 1: MKT")
				&& out.contains("Archive Key 2: MEA"), out);
	}

	@Test
	void privilegesAddAndRemove() throws Exception {
		run("-name", "JDOE/SALES", "-addprivilege", "REPORTS,TRANSPORT", "-commit");
		run("-name", "JDOE/SALES", "-privileges");
		assertTrue(out.contains("REPORTS: true") && out.contains("TRANSPORT: true") && out.contains("STATISTICS: false"));
		// ALL sets every privilege, WORKBOOK_MODE included. REPORTS still ends false, so in a
		// single run the removal takes effect after the addition.
		run("-name", "JDOE/SALES", "-addprivilege", "ALL", "-delprivilege", "REPORTS", "-commit");
		run("-name", "JDOE/SALES", "-privileges");
		assertTrue(out.contains("WORKBOOK_MODE: true") && out.contains("REPORTS: false"));
		// ALL clears every privilege, so no ": true" line remains.
		run("-name", "JDOE/SALES", "-delprivilege", "ALL", "-commit");
		run("-name", "JDOE/SALES", "-privileges");
		assertFalse(out.contains(": true"));
	}

	@Test
	void authorizationsAddAndDelete() throws Exception {
		final String row = "[2|JOBS|X*|*|*|*|*|*|*|true,false,true,false,true,false,true,false,true]";
		// -delauth removes the existing rows and the new row is added in the same run, so the old
		// "SALES.*" row is gone.
		run("-name", "BSMITH/SALES", "-delauth", "-addauth", row, "-commit");
		run("-name", "BSMITH/SALES", "-authorizations");
		assertTrue(out.contains(row) && !out.contains("SALES.*"), out);
		run("-name", "BSMITH/SALES", "-delauth", "-commit");
		run("-name", "BSMITH/SALES", "-authorizations");
		assertFalse(out.contains("[2|"));
	}

	@Test
	void groupsAddAndRemove() throws Exception {
		run("-name", "JDOE/SALES", "-addgroup", "AUDIT", "-delgroup", "SUPPORT", "-commit");
		run("-name", "JDOE/SALES", "-groups");
		assertTrue(out.contains("AUDIT") && out.contains("SALES") && !out.contains("SUPPORT"));
	}

	@Test
	void allRights() throws Exception {
		// -allrights leaves one full-rights row in place of the old rows and sets every privilege
		// except WORKBOOK_MODE.
		run("-name", "BSMITH/SALES", "-allrights", "-commit");
		run("-name", "BSMITH/SALES", "-authorizations", "-privileges");
		assertTrue(out.contains("[1|*|*|*|*|*|*|*|*|true,true,true,true,true,true,true,true,true]")
				&& !out.contains("SALES.*") && out.contains("CANCEL_TASKS: true") && out.contains("WORKBOOK_MODE: false"));
	}

	@Test
	void restoreVersions() throws Exception {
		run("-name", "JDOE/SALES", "-title", "Assistant=>One", "-commit");
		run("-name", "JDOE/SALES", "-title", "One=>Two", "-commit");
		// Without -commit the restore is only reported. No title change is printed, because a
		// restore replaces the other updates.
		run("-name", "JDOE/SALES", "-restoreprevious", "-title", "S=>X");
		assertTrue(out.contains("Restore Version 2") && !out.contains("Title Change"));
		run("-name", "JDOE/SALES", "-header");
		assertTrue(out.contains("Title: Sales Two"));
		run("-name", "JDOE/SALES", "-restoreprevious", "-commit");
		run("-name", "JDOE/SALES", "-header");
		assertTrue(out.contains("Title: Sales One"));
		// Version 1 holds the state before the first committed change.
		run("-name", "JDOE/SALES", "-restoreversion", "1", "-commit");
		run("-name", "JDOE/SALES", "-header");
		assertTrue(out.contains("Title: Sales Assistant"));
		run("-name", "JDOE/SALES", "-restoreversion", "9", "-commit");
		assertTrue(out.contains("Version 9 Does Not Exist"));
		run("-name", "MLEE/OPS", "-restoreprevious", "-commit");
		assertTrue(out.contains("No Previous Version"));
	}

	@Test
	void moveToAnotherClient() throws Exception {
		// A move to client 300 fails, and the run exits with code 1.
		assertEquals(StdCodes.RETURNCODESTDERROR, run("-name", "JDOE/SALES", "-movetoclient", "300", "-commit"));
		// Every matching user is moved, and the other updates are stored with it.
		assertEquals(StdCodes.RETURNCODE_OK, run("-name", "*/SALES", "-movetoclient", "200", "-title", "Sales=>Field", "-commit"));
		// The moved users are no longer found in client 100.
		run("-name", "*/SALES");
		assertTrue(out.contains("No User Was Found"));
		// A user of client 200 sees both moved users, with the title update applied.
		runRaw("-host", "h", "-port", "1", "-client", "200", "-login", "TKING", "-dept", "OPS", "-pwd", "tking", "-name",
				"*/SALES", "-header");
		assertTrue(out.contains("Title: Field Manager") && out.contains("Title: Field Assistant"));
	}
}
