/*
 * Prints the Header, Authorizations, Privileges and Groups tabs of one user. Each tab is a heading
 * followed by tab-indented lines.
 */
package com.norvoria.std.utils;

import com.uc4.api.objects.User;
import com.uc4.api.objects.UserPrivileges.Privilege;

/**
 * Shows the tabs of a user.
 */
public class ObjectUtils {

	public static void displayUserHeader(final User usr) {
		System.out.println("	 -- Header Tab:");
		System.out.println("		 Title: " + usr.header().getTitle());
		System.out.println("		 Archive Key 1: " + usr.header().getArchiveKey1());
		System.out.println("		 Archive Key 2: " + usr.header().getArchiveKey2());
	}

	public static void displayUserAuth(final User usr) {
		System.out.println("	 -- Authorizations Tab:");
		for (final User.Authorization Row : usr.authorizations()) {
			// Each row is printed through its toString. The tests expect the bracketed form, such
			// as "[1|JOBS|SALES.*|*|...|true,true,true,false".
			System.out.println("		 " + Row);
		}
	}

	public static void displayUserPrivileges(final User usr) {
		System.out.println("	 -- Privileges Tab:");
		// Loops over every Privilege constant rather than over the user's own set, so privileges
		// the user lacks show as false.
		for (final Privilege Priv : Privilege.values()) {
			System.out.println("		 " + Priv + ": " + usr.privileges().isPrivilege(Priv));
		}
	}

	public static void displayUserGroups(final User usr) {
		System.out.println("	 -- Groups Tab:");
		for (final String Group : usr.userGroups()) {
			System.out.println("		 " + Group);
		}
	}
}
