/*
 * Rewrites the title of one object in memory with a 'REGEX=>NEW VALUE' pattern and prints the old
 * and new titles.
 */
package com.norvoria.generic;

import com.norvoria.std.utils.consistencyUtils;
import com.uc4.api.objects.UC4Object;

/**
 * Pattern update of the title.
 */
public class TitleUpdate {
	private final UC4Object obj;

	public TitleUpdate(final UC4Object obj) {
		this.obj = obj;
	}

	public void updateObj(final boolean skip, final String pattern) {
		if (skip) return;
		// The split happens at the first "=>", so "Manager=>Lead => Head" turns "Sales Manager"
		// into "Sales Lead => Head".
		final String[] Patterns = consistencyUtils.getUpdatePattern(pattern);
		final String newValue = obj.header().getTitle().replaceAll(Patterns[0], Patterns[1]);
		System.out.println("	 ++ UPDATE: Title Change from: " + obj.header().getTitle() + " To: " + newValue);
		obj.header().setTitle(newValue);
	}
}
