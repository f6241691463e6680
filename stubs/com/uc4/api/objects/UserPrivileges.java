/*
 * STAND-IN for the privileges of a USER object in the AE client library (see com.uc4.api.Connection).
 */
package com.uc4.api.objects;

import java.util.TreeSet;

public class UserPrivileges extends TreeSet<UserPrivileges.Privilege> {

	public enum Privilege {
		SYSTEM_OVERVIEW, OBJECT_SEARCH, STATISTICS, REPORTS, TRANSPORT, MODIFY_AT_RUNTIME, CANCEL_TASKS, WORKBOOK_MODE
	}

	public void setPrivilege(final Privilege privilege, final boolean granted) {
		if (granted) add(privilege);
		else remove(privilege);
	}

	public boolean isPrivilege(final Privilege privilege) {
		return contains(privilege);
	}
}
