/*
 * Restores a saved version of an object, looked up by name. restorePreviousVersion takes the
 * newest version number and restoreSpecificVersion takes a number it is given. Both hand over to
 * restore, which prints the planned restore every time and asks the broker to restore it only when
 * commit is true.
 */
package com.norvoria.generic;

import com.norvoria.objects.ObjectBroker;

/**
 * Restores a saved version of an object. Without commit, it only says what it would restore.
 */
public class RestoreRequest {
	private final ObjectBroker broker;

	public RestoreRequest(final ObjectBroker broker) {
		this.broker = broker;
	}

	public void restorePreviousVersion(final boolean skip, final boolean commit, final String name, final String title) {
		if (skip) return;
		final int Count = broker.common.getVersionCount(name);
		// getVersionCount also returns 0 after an error, and that case ends here too, reported as
		// "No Previous Version".
		if (Count == 0) {
			System.out.println("	 -- No Previous Version For: [ " + name + " | " + title + " ]");
			return;
		}
		// Versions are numbered from 1, so the count is the newest number. After two saves the
		// count is 2, and version 2 holds the state before the latest save, as the restore test
		// shows.
		restore(commit, name, title, Count);
	}

	public void restoreSpecificVersion(final boolean skip, final boolean commit, final String name, final String title,
			final int version) {
		if (skip) return;
		// Accepts 1 up to the count. With a count of 2, version 9 is refused and nothing is
		// restored.
		if (version < 1 || version > broker.common.getVersionCount(name)) {
			System.out.println("	 -- Version " + version + " Does Not Exist For: [ " + name + " | " + title + " ]");
			return;
		}
		restore(commit, name, title, version);
	}

	private void restore(final boolean commit, final String name, final String title, final int version) {
		System.out.println("	 ++ UPDATE: Restore Version " + version + " Of: [ " + name + " | " + title + " ]");
		if (commit) {
			System.out.println("	 ++ COMMIT: Restore Version.");
			broker.common.restoreVersion(name, version);
		}
	}
}
