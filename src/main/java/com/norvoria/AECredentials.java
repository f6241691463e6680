/*
 * Holds the six connection values of one log-on as plain strings, unchecked. StandardInitiator
 * tests that port is a number and client lies in 0 to 9999 before parsing either.
 */
package com.norvoria;

/**
 * The connection values of an AE log-on.
 */
public class AECredentials {
	public final String host;
	/**
	 * Kept as text so that an absent option can be the empty string; it is parsed with
	 * Integer.parseInt only after consistencyUtils.isInteger accepts it.
	 */
	public final String port;
	public final String client;
	public final String login;
	public final String department;
	public final String password;

	public AECredentials(final String host, final String port, final String client, final String login,
			final String department, final String password) {
		this.host = host;
		this.port = port;
		this.client = client;
		this.login = login;
		this.department = department;
		this.password = password;
	}
}
