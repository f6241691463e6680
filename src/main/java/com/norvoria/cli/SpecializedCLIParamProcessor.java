/*
 * Gathers what the command-line processors share: exit codes, option names, the parsed option
 * values and the options common to every run. The L_ constants are option names without the
 * leading dash. LoadDefaultOptions registers the connection names with Commons CLI, and
 * ProcessStandardCLI finds the same names in the raw arguments by putting "-" in front. The parsed
 * values live in public static fields, so there is one set per JVM and every reader sees the last
 * value assigned. Each field starts at a default that stands for "not given". InitializeOptions
 * supplies the Options object that LoadDefaultOptions fills.
 */
package com.norvoria.cli;

import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;

/**
 * Base of the CLI Processors: the option names, the values read from the command line, the parser and the
 * options every run shares.
 */
public class SpecializedCLIParamProcessor {
	/**
	 * These codes follow StdCodes' 0 and 1: 2 after the help, 3 for a bad option value and 4 for
	 * failed connection values. The test class checks each one as the exit status of the child
	 * JVM.
	 */
	public static final int RETURNCODEHELP = 2;
	public static final int RETURNCODEPARAMERROR = 3;
	public static final int RETURNCODECREDERROR = 4;

	// Connection options, read by ProcessStandardCLI
	public static final String L_HOST = "host";
	/**
	 * ProcessStandardCLI.getValue compares each argument with "-" plus one of these six names, so
	 * renaming a constant here changes both what the parser accepts and what that scan finds.
	 */
	public static final String L_PORT = "port";
	public static final String L_CLIENT = "client";
	public static final String L_LOGIN = "login";
	public static final String L_DEPARTMENT = "dept";
	public static final String L_PASSWORD = "pwd";

	// Specific options
	public static final String L_NAME = "name";
	public static final String L_F_NAME = "filtername";
	public static final String L_F_TITLE = "filtertitle";
	public static final String L_F_ARCHIVE1 = "filterarch1";
	public static final String L_F_ARCHIVE2 = "filterarch2";
	public static final String L_F_LOGINCONTAINS = "filterlogin";
	public static final String L_D_ATTRIBUTES = "attributes";
	public static final String L_D_HEADER = "header";
	public static final String L_D_AUTHORIZATIONS = "authorizations";
	public static final String L_D_PRIVILEGES = "privileges";
	public static final String L_D_GROUPS = "groups";
	public static final String L_U_RESTORE_PREVIOUS = "restoreprevious";
	public static final String L_U_RESTORE_VERSION = "restoreversion";
	public static final String L_U_TITLE = "title";
	public static final String L_U_ARCH1 = "arch1";
	public static final String L_U_ARCH2 = "arch2";
	public static final String L_U_LDAPDEACTIVATE = "ldapoff";
	public static final String L_U_LDAPACTIVATE = "ldapon";
	public static final String L_U_LDAPSYNC = "ldapsync";
	public static final String L_U_PWD = "newpassword";
	public static final String L_U_ENABLE = "enable";
	public static final String L_U_DISABLE = "disable";
	public static final String L_U_LOCK = "lock";
	public static final String L_U_UNLOCK = "unlock";
	public static final String L_U_FIRSTNAME = "firstname";
	public static final String L_U_LASTNAME = "lastname";
	public static final String L_U_EMAIL1 = "email1";
	public static final String L_U_EMAIL2 = "email2";
	public static final String L_U_ADD_PRIVILEGE = "addprivilege";
	public static final String L_U_DEL_PRIVILEGE = "delprivilege";
	public static final String L_U_ADD_AUTH = "addauth";
	public static final String L_U_DEL_AUTH = "delauth";
	public static final String L_U_ADD_GROUP = "addgroup";
	public static final String L_U_DEL_GROUP = "delgroup";
	public static final String L_U_GOD_RIGHTS = "allrights";
	public static final String L_U_MOVE_TO_CLIENT = "movetoclient";

	// Values read from the command line
	public static String NAME = "";
	/**
	 * Strings start as "", most booleans as false and the numbers as -1, so a field still at its
	 * default means the option was not given. SIMULATE is the exception: it starts true.
	 */
	public static String F_NAME = "";
	public static String F_TITLE = "";
	public static String F_ARCHIVE1 = "";
	public static String F_ARCHIVE2 = "";
	public static String F_LOGINCONTAINS = "";
	public static boolean IS_FILTERS = false;
	public static boolean D_ATTRIBUTES = false;
	public static boolean D_HEADER = false;
	public static boolean D_AUTHORIZATIONS = false;
	public static boolean D_PRIVILEGES = false;
	public static boolean D_GROUPS = false;
	public static boolean U_RESTORE_PREVIOUS = false;
	/**
	 * -1 can never be a real version: RestoreRequest accepts only 1 up to the version count.
	 */
	public static int U_RESTORE_VERSION = -1;
	public static String U_TITLE = "";
	public static String U_ARCH1 = "";
	public static String U_ARCH2 = "";
	public static boolean U_LDAPDEACTIVATE = false;
	public static boolean U_LDAPACTIVATE = false;
	public static boolean U_LDAPSYNC = false;
	public static String U_PWD = "";
	public static boolean U_ENABLE = false;
	public static boolean U_DISABLE = false;
	public static boolean U_LOCK = false;
	public static boolean U_UNLOCK = false;
	public static String U_FIRSTNAME = "";
	public static String U_LASTNAME = "";
	public static String U_EMAIL1 = "";
	public static String U_EMAIL2 = "";
	public static String U_ADD_PRIVILEGE = "";
	public static String U_DEL_PRIVILEGE = "";
	public static String U_ADD_AUTH = "";
	/**
	 * Unlike the other add and delete pairs, deleting authorizations is a flag with no value. The
	 * tests pass -delauth on its own next to -addauth.
	 */
	public static boolean U_DEL_AUTH = false;
	public static String U_ADD_GROUP = "";
	public static String U_DEL_GROUP = "";
	public static boolean U_GOD_RIGHTS = false;
	/**
	 * -1 lies outside the 0 to 9999 range that consistencyUtils.checkIsClient allows for a client.
	 */
	public static int U_MOVE_TO_CLIENT = -1;
	/**
	 * With SIMULATE true and COMMIT false by default, a run without -commit stores nothing. The
	 * simulation test checks that the data file stays byte for byte the same.
	 */
	public static boolean SIMULATE = true;
	public static boolean COMMIT = false;

	/**
	 * One DefaultParser for each processor instance, used by that instance's parses.
	 */
	protected final CommandLineParser parser = new DefaultParser();

	/**
	 * Returns a new, empty Options. It is protected, so a subclass can override it and start from
	 * its own option set.
	 */
	protected Options InitializeOptions() {
		return new Options();
	}

	/**
	 * Adds the options every run shares: help, commit and the connection values.
	 */
	protected void LoadDefaultOptions(final Options options) {
		// Only h and commit take no argument. In the six connection options the second argument is
		// true, so each expects a value, the same value ProcessStandardCLI reads from the argument
		// that follows the name.
		options.addOption("h", false, "Show this Help.");
		options.addOption("commit", false, "Commit the Updates. Without it, the run is a simulation.\n");
		options.addOption(L_HOST, true, "AE Host.");
		options.addOption(L_PORT, true, "AE Port.");
		options.addOption(L_CLIENT, true, "AE Client.");
		options.addOption(L_LOGIN, true, "AE Login.");
		options.addOption(L_DEPARTMENT, true, "AE Department.");
		options.addOption(L_PASSWORD, true, "AE Password.\n");
	}
}
