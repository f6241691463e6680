package com.norvoria.std.utils;

import com.uc4.api.objects.UserPrivileges;

import java.util.Arrays;

/**
 * Checks and splits the values given on the command line.
 */
public class consistencyUtils {
	private static final String SEPARATOR = "=>";
	private static final String AUTH_FORMAT = "\\[\\d+(\\|[^|\\]]+){8}\\|((true|false),){8}(true|false)\\]";

	/**
	 * A pattern update 'REGEX=>NEW VALUE': one separator, a regex before it.
	 */
	public static boolean checkValueStructure(final String value) {
		return value.indexOf(SEPARATOR) > 0 && value.indexOf(SEPARATOR) == value.lastIndexOf(SEPARATOR);
	}

	/**
	 * The title's own check: the new title may hold the separator itself.
	 */
	public static boolean checkTitleValueStructure(final String value) {
		return value.indexOf(SEPARATOR) > 0;
	}

	/**
	 * Splits a pattern update into {regex, replacement}, at its first separator.
	 */
	public static String[] getUpdatePattern(final String value) {
		return value.split(SEPARATOR, 2);
	}

	/**
	 * "" when every entry is a privilege name, or the value is ALL or .+; else the invalid entries.
	 */
	public static String checkRawPrivilegeList(final String value) {
		if (value.equalsIgnoreCase("ALL") || value.equalsIgnoreCase(".+")) return "";
		String Invalid = "";
		for (final String Priv : getPrivilegeList(value)) {
			try {
				UserPrivileges.Privilege.valueOf(Priv);
			} catch (IllegalArgumentException e) {
				Invalid = Invalid + Priv + " ";
			}
		}
		return Invalid;
	}

	public static String[] getPrivilegeList(final String value) {
		return value.split(",");
	}

	public static boolean checkUserAuthAddPattern(final String value) {
		return value.matches(AUTH_FORMAT);
	}

	/**
	 * The leading number and the eight fields of an authorization row.
	 */
	public static String[] getUserAuthAddFields(final String value) {
		return Arrays.copyOf(value.substring(1).split("\\|"), 9);
	}

	/**
	 * The nine rights of an authorization row.
	 */
	public static Boolean[] getUserAuthAddRights(final String value) {
		final String[] Parts = value.substring(value.lastIndexOf('|') + 1, value.length() - 1).split(",");
		final Boolean[] Rights = new Boolean[Parts.length];
		for (int i = 0; i < Parts.length; i++) {
			Rights[i] = Boolean.valueOf(Parts[i]);
		}
		return Rights;
	}

	public static boolean checkIsClient(final String value) {
		return isInteger(value) && Integer.parseInt(value) >= 0 && Integer.parseInt(value) <= 9999;
	}

	public static boolean isInteger(final String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
