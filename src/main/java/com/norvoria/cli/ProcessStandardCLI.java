package com.norvoria.cli;

import com.norvoria.AECredentials;

/**
 * Reads the connection values out of the whole command line, the specific options included.
 */
public class ProcessStandardCLI extends SpecializedCLIParamProcessor {

	public static AECredentials processStdCredentials(final String[] args) {
		return new AECredentials(getValue(args, L_HOST), getValue(args, L_PORT), getValue(args, L_CLIENT),
				getValue(args, L_LOGIN), getValue(args, L_DEPARTMENT), getValue(args, L_PASSWORD));
	}

	// "" when the option is not given.
	private static String getValue(final String[] args, final String option) {
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals("-" + option)) return args[i + 1];
		}
		return "";
	}
}
