package com.norvoria.generic;

import com.uc4.api.objects.User;

import java.util.Arrays;

/**
 * Authorization updates of a user.
 */
public class PermissionsUpdate {
	private final User usr;

	public PermissionsUpdate(final User usr) {
		this.usr = usr;
	}

	/**
	 * Adds one row with every right on every object.
	 */
	public void addGodRights(final boolean skip) {
		final String[] Fields = new String[9];
		final Boolean[] Rights = new Boolean[9];
		Arrays.fill(Fields, "*");
		Fields[0] = "1";
		Arrays.fill(Rights, true);
		addCustomRights(skip, Fields, Rights);
	}

	public void addCustomRights(final boolean skip, final String[] fields, final Boolean[] rights) {
		if (skip) return;
		usr.authorizations().add(new User.Authorization(fields, rights));
	}
}
