/*
 * Turns the command line into a logged-on ObjectBroker within the constructor. It reads the six
 * connection values, checks them, opens the connection, compares the server version with a minimum
 * and then logs on. Every failure prints one error line and returns early. In that case both
 * fields stay null, so a caller checks getCreds or getBroker for null to learn whether the log-on
 * worked.
 */
package com.norvoria.cli;

import com.norvoria.AECredentials;
import com.norvoria.objects.ObjectBroker;
import com.norvoria.std.utils.consistencyUtils;
import com.uc4.api.Connection;

import java.io.IOException;
import java.lang.module.ModuleDescriptor.Version;

/**
 * Logs on to the AE server with the connection values of the command line, and checks its version.
 */
public class StandardInitiator {
	private AECredentials creds;
	private ObjectBroker broker;

	public StandardInitiator(final String[] args, final String minAEVersion, final boolean verbose) {
		final AECredentials given = ProcessStandardCLI.processStdCredentials(args);
		// ProcessStandardCLI gives "" for an absent option, so this catches a missing host, login,
		// dept or pwd. Port only has to parse as an int; client must also lie in 0 to 9999.
		if (given.host.equals("") || given.login.equals("") || given.department.equals("")
				|| given.password.equals("") || !consistencyUtils.isInteger(given.port)
				|| !consistencyUtils.checkIsClient(given.client)) {
			System.out.println(" -- Error: Missing or Invalid Connection Parameter. Expected: -host, -port (Number), "
					+ "-client (Number between 0 and 9999), -login, -dept, -pwd.");
			return;
		}
		try {
			final Connection conn = Connection.open(given.host, Integer.parseInt(given.port));
			// Versions are compared as module versions, so "12.3" ranks above "9.0", which a plain
			// string comparison would get wrong.
			if (Version.parse(conn.getServerVersion()).compareTo(Version.parse(minAEVersion)) < 0) {
				System.out.println(" -- Error: AE Version " + conn.getServerVersion() + " is too old. Minimum: "
						+ minAEVersion);
				return;
			}
			conn.login(Integer.parseInt(given.client), given.login, given.department, given.password);
			if (verbose) {
				System.out.println(" %% Logged on to AE " + conn.getServerVersion() + ", Client " + given.client);
			}
			// broker and creds are set together and only after login returns, so either both are
			// set or both stay null.
			broker = new ObjectBroker(conn);
			creds = given;
		} catch (IOException e) {
			System.out.println(" -- Error: Log-on failed: " + e.getMessage());
		}
	}

	/**
	 * The credentials of a good log-on, else null.
	 */
	public AECredentials getCreds() {
		return creds;
	}

	public ObjectBroker getBroker() {
		return broker;
	}
}
