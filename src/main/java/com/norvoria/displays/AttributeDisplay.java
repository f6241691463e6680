/*
 * Prints the User tab of one user under a heading, one tab-indented line per value: both names,
 * both email addresses, and the active, locked and LDAP flags.
 */
package com.norvoria.displays;

import com.uc4.api.objects.User;

/**
 * Shows the User tab of a user.
 */
public class AttributeDisplay {
	private final User usr;

	public AttributeDisplay(final User usr) {
		this.usr = usr;
	}

	public void display() {
		System.out.println("	 -- User Tab:");
		System.out.println("		 First Name: " + usr.attributes().getFirstName());
		System.out.println("		 Last Name: " + usr.attributes().getLastName());
		System.out.println("		 Email 1: " + usr.attributes().getEmail1());
		System.out.println("		 Email 2: " + usr.attributes().getEmail2());
		// These three lines print true or false. The account-state test reads them back after
		// -enable, -unlock and -ldapon and their opposites.
		System.out.println("		 Active: " + usr.attributes().isActive());
		System.out.println("		 Locked: " + usr.attributes().isLocked());
		System.out.println("		 LDAP: " + usr.attributes().isLDAPConnection());
	}
}
