package com.norvoria.generic;

import com.norvoria.objects.ObjectBroker;

import java.util.List;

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
		final List<Integer> Versions = broker.common.getVersions(name);
		if (Versions.isEmpty()) {
			System.out.println("	 -- No Previous Version For: [ " + name + " | " + title + " ]");
			return;
		}
		restoreSpecificVersion(skip, commit, name, title, Versions.get(Versions.size() - 1));
	}

	public void restoreSpecificVersion(final boolean skip, final boolean commit, final String name, final String title,
			final int version) {
		if (skip) return;
		if (!broker.common.getVersions(name).contains(version)) {
			System.out.println("	 -- Version " + version + " Does Not Exist For: [ " + name + " | " + title + " ]");
			return;
		}
		System.out.println("	 ++ UPDATE: Restore Version " + version + " Of: [ " + name + " | " + title + " ]");
		if (commit) {
			System.out.println("	 ++ COMMIT: Restore Version.");
			broker.common.restoreVersion(name, version);
		}
	}
}
