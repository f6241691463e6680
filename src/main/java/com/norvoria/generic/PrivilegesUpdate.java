/*
 * Changes a user's privileges in memory: all on, all on except WORKBOOK_MODE, all off, or a single
 * one off. Each method does nothing when skip is true.
 */
package com.norvoria.generic;

import com.uc4.api.objects.User;
import com.uc4.api.objects.UserPrivileges.Privilege;

/**
 * Privilege updates of a user.
 */
public class PrivilegesUpdate {
	private final User usr;

	public PrivilegesUpdate(final User usr) {
		this.usr = usr;
	}

	public void addAllPrivileges(final boolean skip) {
		if (skip) return;
		System.out.println("	 ++ UPDATE: Add All Privileges To User: [ " + usr.getName() + " | " + usr.header().getTitle()
				+ " ]");
		for (final Privilege Priv : Privilege.values()) {
			usr.privileges().setPrivilege(Priv, true);
		}
	}

	public void addAllPrivilegesMinusWorkbookMode(final boolean skip) {
		if (skip) return;
		for (final Privilege Priv : Privilege.values()) {
			// Every privilege is set explicitly, so WORKBOOK_MODE ends false even if it was true
			// before.
			usr.privileges().setPrivilege(Priv, Priv != Privilege.WORKBOOK_MODE);
		}
	}

	public void removeAllPrivileges(final boolean skip) {
		if (skip) return;
		usr.privileges().clear();
	}

	public void removeOnePrivilege(final String name, final boolean skip) {
		if (skip) return;
		// valueOf needs the exact name of an enum constant and throws IllegalArgumentException for
		// anything else. checkRawPrivilegeList uses the same lookup to collect invalid names.
		usr.privileges().setPrivilege(Privilege.valueOf(name), false);
	}
}
