/*
 * Declares the command-line options for the user-management tool, parses the arguments with Apache
 * Commons CLI and copies each recognised value into the inherited static settings fields. Filter
 * options also raise IS_FILTERS, flag options set booleans, and update options are checked by
 * consistencyUtils before being stored. A validation failure prints a message and clears the
 * shared static ERROR_FREE flag instead of stopping, so several problems can be reported in one
 * run. The help option prints usage and exits the process. Otherwise the method returns true only
 * when parsing succeeded and no error was recorded.
 */
package com.norvoria.specifics;

import com.norvoria.cli.SpecializedCLIParamProcessor;
import com.norvoria.std.HelpLabels;
import com.norvoria.std.StandardVersion;
import com.norvoria.std.utils.consistencyUtils;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.MissingArgumentException;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * The specific CLI Processor.
 *
 * This specific CLI handling will load the needed parameters, and the mandatory ones.
 *
 * This is where new parameter(s) must be specified.
 */
public class ProcessSpecificCLI extends SpecializedCLIParamProcessor {
	/**
	 * A small flag to detect if there is an error.
	 */
	static boolean ERROR_FREE = true;

	/**
	 * Simple constructor.
	 */
	public ProcessSpecificCLI() {
	}

	/**
	 * A simple one-liner to load all and that's it !
	 */
	public ProcessSpecificCLI(final String[] args) throws ParseException {
		// Runs the full declare, parse and validate cycle. The boolean result is discarded, so
		// callers of this constructor learn of failures only from the printed messages and
		// ERROR_FREE.
		processSpecificParameters(args);
	}

	/**
	 * Standard loader: declares the options, parses the arguments and validates them.
	 */
	public boolean processSpecificParameters(final String[] args) throws ParseException {
		// The inherited helpers build the option set before the specific options below are added.
		// The second argument of each addOption tells Commons CLI whether the option takes a value
		// (true) or is a bare flag (false).
		Options options = InitializeOptions();
		LoadDefaultOptions(options);

		// Help text is built by joining HelpLabels prefixes, such as the mandatory marker plus the
		// filter label, and a trailing newline adds a blank line between groups in the printed
		// help.
		options.addOption(L_NAME, true, HelpLabels.MANDATORY + HelpLabels.META_FILTER + "Name.\n");
		options.addOption(L_F_NAME, true, HelpLabels.OPTIONAL + HelpLabels.REGEX_FILTER + "Name.");
		options.addOption(L_F_TITLE, true, HelpLabels.OPTIONAL + HelpLabels.REGEX_FILTER + "Title.\n");
		options.addOption(L_F_ARCHIVE1, true, HelpLabels.OPTIONAL + HelpLabels.REGEX_FILTER + "Archive key 1.");
		options.addOption(L_F_ARCHIVE2, true, HelpLabels.OPTIONAL + HelpLabels.REGEX_FILTER + "Archive Key 2.");

		options.addOption(L_D_ATTRIBUTES, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Show Content of User Tab.");
		options.addOption(L_D_HEADER, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Show Content of Header Tab.");
		options.addOption(L_D_AUTHORIZATIONS, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Show Content of Authorizations Tab.");
		options.addOption(L_D_PRIVILEGES, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Show Content of Privileges Tab.\n");
		options.addOption(L_D_GROUPS, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Show Content of Groups Tab.");

		options.addOption(L_U_RESTORE_PREVIOUS, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Restore Previous Version.");
		options.addOption(L_U_RESTORE_VERSION, true, HelpLabels.OPTIONAL + HelpLabels.INT_UPDATE + "Restore a given Version.");

		options.addOption(L_U_TITLE, true, HelpLabels.OPTIONAL + HelpLabels.PATTERN_UPDATE + "Update TITLE value.");
		options.addOption(L_U_ARCH1, true, HelpLabels.OPTIONAL + HelpLabels.PATTERN_UPDATE + "Update Archive Key 1 value.");
		options.addOption(L_U_ARCH2, true, HelpLabels.OPTIONAL + HelpLabels.PATTERN_UPDATE + "Update Archive Key 2 value.");
		options.addOption(L_U_LDAPDEACTIVATE, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Deactivate LDAP for User.");
		options.addOption(L_U_LDAPACTIVATE, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Activate LDAP for User.");
		options.addOption(L_U_LDAPSYNC, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Sync User with LDAP.");
		options.addOption(L_U_PWD, true, HelpLabels.OPTIONAL + HelpLabels.STD_UPDATE + "Update Password.");
		options.addOption(L_U_ENABLE, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Enable User.");
		options.addOption(L_U_DISABLE, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Disable User.");
		options.addOption(L_U_LOCK, false,HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE +  "Lock User.");
		options.addOption(L_U_UNLOCK, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE +  "Unlock User.");
		options.addOption(L_U_FIRSTNAME, true, HelpLabels.OPTIONAL + HelpLabels.PATTERN_UPDATE + "Update First Name.");
		options.addOption(L_U_LASTNAME, true, HelpLabels.OPTIONAL + HelpLabels.PATTERN_UPDATE + "Update Last Name.");
		options.addOption(L_U_EMAIL1, true, HelpLabels.OPTIONAL + HelpLabels.PATTERN_UPDATE + "Update Email 1.");
		options.addOption(L_U_EMAIL2, true, HelpLabels.OPTIONAL + HelpLabels.PATTERN_UPDATE + "Update Email 2.");

		options.addOption(L_U_ADD_PRIVILEGE, true, HelpLabels.OPTIONAL + HelpLabels.PRIV_UPDATE + "Add Privileges.");
		options.addOption(L_U_DEL_PRIVILEGE, true, HelpLabels.OPTIONAL + HelpLabels.PRIV_UPDATE + "Remove Privileges.");
		options.addOption(L_U_ADD_AUTH, true, HelpLabels.OPTIONAL + HelpLabels.AUTH_UPDATE + "Add Authorization.");
		options.addOption(L_U_DEL_AUTH, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Delete All Authorization.");

		options.addOption(L_U_ADD_GROUP, true, HelpLabels.OPTIONAL + HelpLabels.STD_UPDATE + "Add User To Group.");
		options.addOption(L_U_DEL_GROUP, true, HelpLabels.OPTIONAL + HelpLabels.STD_UPDATE + "Remove User From Group.");
		options.addOption(L_U_GOD_RIGHTS, false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Give All Rights And Permissions.");
		
		options.addOption(L_U_MOVE_TO_CLIENT, true, HelpLabels.OPTIONAL + HelpLabels.STD_UPDATE + "Move User To Client.");

		CommandLine line;

		try {
			// Only MissingArgumentException, an option given without its required value, is
			// handled here. Any other ParseException, such as an unrecognised option, propagates
			// to the caller through the throws clause.
			line = parser.parse(options, args);
		} catch (MissingArgumentException m) {
			System.out.println(" -- Error: " + m.getMessage());
			return false;
		}

		// NAME
		if (line.hasOption(L_NAME)) {
			// Single quotes are stripped, so a value passed as 'john' is stored as john. replace
			// removes every occurrence, not just the outer pair.
			NAME = line.getOptionValue(L_NAME).replace("'", "");
		}

		// Filters
		if (line.hasOption(L_F_NAME)) {
			// replaceAll takes a regex, but a lone quote matches itself, so this strips every
			// quote just as replace does. Setting IS_FILTERS records that at least one filter was
			// supplied.
			F_NAME = line.getOptionValue(L_F_NAME).replaceAll("'", "");
			IS_FILTERS = true;
		}
		if (line.hasOption(L_F_TITLE)) {
			F_TITLE = line.getOptionValue(L_F_TITLE).replaceAll("'", "");
			IS_FILTERS = true;
		}
		if (line.hasOption(L_F_ARCHIVE1)) {
			F_ARCHIVE1 = line.getOptionValue(L_F_ARCHIVE1).replaceAll("'", "");
			IS_FILTERS = true;
		}
		if (line.hasOption(L_F_ARCHIVE2)) {
			F_ARCHIVE2 = line.getOptionValue(L_F_ARCHIVE2).replaceAll("'", "");
			IS_FILTERS = true;
		}
		if (line.hasOption(L_F_LOGINCONTAINS)) {
			F_LOGINCONTAINS = line.getOptionValue(L_F_LOGINCONTAINS).replaceAll("'", "");
			IS_FILTERS = true;
		}

		// Disp..
		if (line.hasOption(L_D_ATTRIBUTES)) {
			// Flag options carry no value: presence alone switches the matching field on, and
			// absence leaves whatever value the field already holds.
			D_ATTRIBUTES = true;
		}
		if (line.hasOption(L_D_HEADER)) {
			D_HEADER = true;
		}
		if (line.hasOption(L_D_AUTHORIZATIONS)) {
			D_AUTHORIZATIONS = true;
		}
		if (line.hasOption(L_D_PRIVILEGES)) {
			D_PRIVILEGES = true;
		}
		if (line.hasOption(L_D_GROUPS)) {
			D_GROUPS = true;
		}
		if (line.hasOption(L_U_ENABLE)) {
			U_ENABLE = true;
		}
		if (line.hasOption(L_U_DISABLE)) {
			U_DISABLE = true;
		}
		if (line.hasOption(L_U_LOCK)) {
			U_LOCK = true;
		}
		if (line.hasOption(L_U_LDAPDEACTIVATE)) {
			U_LDAPDEACTIVATE = true;
		}
		if (line.hasOption(L_U_LDAPACTIVATE)) {
			U_LDAPACTIVATE = true;
		}
		if (line.hasOption(L_U_LDAPSYNC)) {
			U_LDAPSYNC = true;
		}

		if (line.hasOption(L_U_UNLOCK)) {
			U_UNLOCK = true;
		}
		if (line.hasOption(L_U_GOD_RIGHTS)) {
			U_GOD_RIGHTS = true;
		}
		
		// Updates
		if (line.hasOption(L_U_PWD)) {
			// The password is stored as given, with no quote stripping or structural check.
			U_PWD = line.getOptionValue(L_U_PWD);
		}

		if (line.hasOption(L_U_FIRSTNAME)) {
			// Each pattern update is stored only if checkValueStructure accepts it. On rejection
			// the field keeps its prior value, a message is printed, ERROR_FREE is cleared and
			// processing moves on to the next option.
			if (consistencyUtils.checkValueStructure(line.getOptionValue(L_U_FIRSTNAME))) {
				U_FIRSTNAME = line.getOptionValue(L_U_FIRSTNAME);
			} else {
				System.out.println(" -- Error in Value for " + L_U_FIRSTNAME + ". Expected: " + HelpLabels.REGEX_FILTER);
				ERROR_FREE = false;
			}
		}

		if (line.hasOption(L_U_LASTNAME)) {
			if (consistencyUtils.checkValueStructure(line.getOptionValue(L_U_LASTNAME))) {
				U_LASTNAME = line.getOptionValue(L_U_LASTNAME);
			} else {
				System.out.println(" -- Error in Value for " + L_U_LASTNAME + ". Expected: " + HelpLabels.REGEX_FILTER);
				ERROR_FREE = false;
			}
		}

		if (line.hasOption(L_U_EMAIL1)) {
			if (consistencyUtils.checkValueStructure(line.getOptionValue(L_U_EMAIL1))) {
				U_EMAIL1 = line.getOptionValue(L_U_EMAIL1);
			} else {
				System.out.println(" -- Error in Value for " + L_U_EMAIL1 + ". Expected: " + HelpLabels.REGEX_FILTER);
				ERROR_FREE = false;
			}
		}

		if (line.hasOption(L_U_EMAIL2)) {
			if (consistencyUtils.checkValueStructure(line.getOptionValue(L_U_EMAIL2))) {
				U_EMAIL2 = line.getOptionValue(L_U_EMAIL2);
			} else {
				System.out.println(" -- Error in Value for " + L_U_EMAIL2 + ". Expected: " + HelpLabels.REGEX_FILTER);
				ERROR_FREE = false;
			}
		}

		if (line.hasOption(L_U_ADD_PRIVILEGE)) {
			// Quotes are stripped both before validation and before storing, so the stored list is
			// the same string that was checked. checkRawPrivilegeList signals success with an
			// empty string, and any other result marks an invalid entry.
			String ErrPriv = consistencyUtils.checkRawPrivilegeList(line.getOptionValue(L_U_ADD_PRIVILEGE).replace("'",
					""));

			if (ErrPriv.equals("")) {
				U_ADD_PRIVILEGE = line.getOptionValue(L_U_ADD_PRIVILEGE).replace("'", "");
			} else {
				ERROR_FREE = false;
				System.out.println(" -- Error: " + L_U_ADD_PRIVILEGE + " has invalid privilege in it: "
						+ line.getOptionValue(L_U_ADD_PRIVILEGE));
			}

		}

		if (line.hasOption(L_U_DEL_PRIVILEGE)) {
			// Unlike the add case, the delete list is validated and stored with any quotes left in
			// place.
			String ErrPriv = consistencyUtils.checkRawPrivilegeList(line.getOptionValue(L_U_DEL_PRIVILEGE));

			if (ErrPriv.equals("")) {
				U_DEL_PRIVILEGE = line.getOptionValue(L_U_DEL_PRIVILEGE);
			} else {
				ERROR_FREE = false;
				System.out.println(" -- Error: " + L_U_DEL_PRIVILEGE + " has invalid privilege in it: "
						+ line.getOptionValue(L_U_DEL_PRIVILEGE));
			}

		}

		if (line.hasOption(L_U_ADD_GROUP)) {
			// Group values are taken as given, with no validation.
			U_ADD_GROUP = line.getOptionValue(L_U_ADD_GROUP);
		}

		if (line.hasOption(L_U_DEL_GROUP)) {
			U_DEL_GROUP = line.getOptionValue(L_U_DEL_GROUP);
		}

		if (line.hasOption(L_U_ADD_AUTH)) {
			// checkUserAuthAddPattern decides acceptance. The printed template shows the expected
			// shape: a bracketed, pipe-separated list ending in comma-separated booleans.
			if (consistencyUtils.checkUserAuthAddPattern(line.getOptionValue(L_U_ADD_AUTH))) {
				U_ADD_AUTH = line.getOptionValue(L_U_ADD_AUTH);
			} else {
				System.out
						.println(" -- Error in Value for "
								+ L_U_ADD_AUTH
								+ ". Expected Format: "
								+ "[1|*|*|*|*|*|*|*|*|true,true,true,true,true,true,true,true,true]");
				ERROR_FREE = false;
			}
		}

		if (line.hasOption(L_U_DEL_AUTH)) {
			U_DEL_AUTH = true;
		}
		
		if (line.hasOption(L_U_MOVE_TO_CLIENT)) {
			// parseInt runs only after checkIsClient accepts the text, so a value such as 42
			// becomes the integer 42, while a rejected value never reaches parseInt.
			if (consistencyUtils.checkIsClient(line.getOptionValue(L_U_MOVE_TO_CLIENT))) {
				U_MOVE_TO_CLIENT = Integer.parseInt(line.getOptionValue(L_U_MOVE_TO_CLIENT));
			} else {
				System.out.println(" -- Error in Value for " + L_U_MOVE_TO_CLIENT
						+ ". Expected: Number between 0 and 9999");
				ERROR_FREE = false;
			}
		}

		if (line.hasOption(L_U_ARCH1)) {
			if (consistencyUtils.checkValueStructure(line.getOptionValue(L_U_ARCH1))) {
				U_ARCH1 = line.getOptionValue(L_U_ARCH1);
			} else {
				System.out.println(" -- Error in Value for " + L_U_ARCH1 + ". Expected: " + HelpLabels.REGEX_FILTER);
				ERROR_FREE = false;
			}
		}

		if (line.hasOption(L_U_ARCH2)) {
			if (consistencyUtils.checkValueStructure(line.getOptionValue(L_U_ARCH2))) {
				U_ARCH2 = line.getOptionValue(L_U_ARCH2);
			} else {
				System.out.println(" -- Error in Value for " + L_U_ARCH2 + ". Expected: " + HelpLabels.REGEX_FILTER);
				ERROR_FREE = false;
			}
		}

		if (line.hasOption(L_U_TITLE)) {
			// The title uses checkTitleValueStructure, a different check from the other pattern
			// updates, although the error text names the same expected label.
			if (consistencyUtils.checkTitleValueStructure(line.getOptionValue(L_U_TITLE))) {
				U_TITLE = line.getOptionValue(L_U_TITLE);
			} else {
				System.out.println(" -- Error in Value for " + L_U_TITLE + ". Expected: " + HelpLabels.REGEX_FILTER);
				ERROR_FREE = false;
			}
		}

		if (line.hasOption(L_U_RESTORE_PREVIOUS)) {
			U_RESTORE_PREVIOUS = true;
		}

		if (line.hasOption(L_U_RESTORE_VERSION)) {
			// isInteger guards parseInt in the same way, so text such as abc is reported as an
			// error instead of being parsed.
			if (consistencyUtils.isInteger(line.getOptionValue(L_U_RESTORE_VERSION))) {
				U_RESTORE_VERSION = Integer.parseInt(line.getOptionValue(L_U_RESTORE_VERSION));
			} else {
				System.out.println(" -- Error: " + L_U_RESTORE_VERSION + " should be .. a Number.");
				ERROR_FREE = false;
			}
		}

		// Commit mode turns off simulation
		if (line.hasOption("commit")) {
			// The commit option turns simulation off and commit on together, which keeps the two
			// fields consistent whenever the option is given.
			SIMULATE = false;
			COMMIT = true;
		}

		// Tests if used as supposed
		if (NAME.equals("")) {
			// Name is mandatory. A value such as -name '' becomes empty after quote stripping and
			// is reported here just like a missing name. This check relies on NAME being non-null
			// when the option is absent.
			System.out.println(" -- Error: Missing Mandatory Parameter: -name. Use -h for help.");
			ERROR_FREE = false;
		}

		// This runs after the empty check, so .classpath counts as a supplied name and is then
		// rewritten to the wildcard *.
		if (NAME.equals(".classpath"))
			NAME = "*";

		// Help is checked after validation, so any error messages found above are printed first.
		// Help then exits through System.exit with RETURNCODEHELP before the error summary or any
		// return.
		if (line.hasOption("h")) {
			StandardVersion Version = new StandardVersion();
			System.out.println("Program: " + Version.getName() + " - " + StandardVersion.getDescription());
			System.out.println("Version: " + Version.getVersion() + "\n");

			HelpFormatter formatter = new HelpFormatter();
			// Sets a 300-character line width for the help output. The final true asks the
			// formatter to print an automatically generated usage line built from the options.
			formatter.printHelp(300, "java -jar Command.jar", "\n++ Parameters Are: \n\n", options, "", true);

			System.out.println("\n === Notes: ===");
			System.exit(RETURNCODEHELP);
		}

		// The earlier checks only flag errors, so this single gate reports them together and
		// returns false. ERROR_FREE is a static flag shared by every instance of the class. The
		// false returned by the missing-argument branch above skips this summary.
		if (!ERROR_FREE) {
			System.out.println("\n -- Error(s) encountered. Please fix them and rerun.");
			return false;
		}

		// Reaching this point means parsing succeeded and ERROR_FREE is still set, so the caller
		// can act on the stored settings.
		return true;
	}
}
