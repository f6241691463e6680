package com.norvoria.std;

/**
 * The standard return codes.
 */
public class StdCodes {
	public static final int RETURNCODE_OK = 0;
	public static final int RETURNCODESTDERROR = 1;
}
