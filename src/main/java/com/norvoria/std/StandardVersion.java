package com.norvoria.std;

/**
 * Name, version and description of the program, and the lowest AE version it works with.
 */
public class StandardVersion {

	public String getName() {
		return "User Specifics";
	}

	public String getVersion() {
		return "1.0.0";
	}

	public static String getDescription() {
		return "Search, Filter, Show and Update the USER Objects of an AE Client.";
	}

	public String getMinAEVersion() {
		return "9.0";
	}
}
