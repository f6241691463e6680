/*
 * Rewrites archive key 2 of one object in memory with a 'REGEX=>NEW VALUE' pattern and prints the
 * old and new values. Nothing reaches the server until the object is saved.
 */
package com.norvoria.generic;

import com.norvoria.std.utils.consistencyUtils;
import com.uc4.api.objects.UC4Object;

/**
 * Pattern update of archive key 2.
 */
public class Arch2Update {
	private final UC4Object obj;

	public Arch2Update(final UC4Object obj) {
		this.obj = obj;
	}

	public void updateObj(final boolean skip, final String pattern) {
		if (skip) return;
		final String[] Patterns = consistencyUtils.getUpdatePattern(pattern);
		// The replacement may refer to captured groups: "E(.*)=>$1" turns EMEA into MEA.
		final String newValue = obj.header().getArchiveKey2().replaceAll(Patterns[0], Patterns[1]);
		System.out.println("	 ++ UPDATE: Archive Key 2 Change from: " + obj.header().getArchiveKey2() + " To: " + newValue);
		obj.header().setArchiveKey2(newValue);
	}
}
