/*
 * Holds the prefixes placed in front of option descriptions in the help, each saying whether the
 * option is mandatory and what form its value takes. It also holds the notice printed in
 * simulation mode.
 */
package com.norvoria.std;

/**
 * The labels of the help, each telling the form its values take.
 */
public class HelpLabels {
	public static final String DISPLAY_SIMULATION = " %% SIMULATION MODE: No Update Is Stored. Use -commit To Store Them.";

	public static final String MANDATORY = "[MANDATORY] ";
	public static final String OPTIONAL = "[OPTIONAL] ";
	public static final String META_FILTER = "[Filter, '*' as Wildcard] ";
	public static final String REGEX_FILTER = "[Filter, Regular Expression] ";
	public static final String NO_UPDATE = "[No Value] ";
	public static final String INT_UPDATE = "[Number] ";
	public static final String PATTERN_UPDATE = "[Pattern Update: 'REGEX=>NEW VALUE'] ";
	public static final String STD_UPDATE = "[Value] ";
	public static final String PRIV_UPDATE = "[Comma List of Privilege Names, or ALL] ";
	/**
	 * One row is a number, eight "|"-separated fields and nine comma-separated true/false rights.
	 * This is the shape consistencyUtils' AUTH_FORMAT regex accepts.
	 */
	public static final String AUTH_UPDATE = "[Format: '[1|*|*|*|*|*|*|*|*|true,true,true,true,true,true,true,true,true]'] ";
}
