/*
 * STAND-IN for a USER object of the AE client library (see com.uc4.api.Connection): its attributes,
 * authorization rows, privileges and user groups.
 */
package com.uc4.api.objects;

import com.uc4.api.UC4ObjectName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

public class User extends UC4Object {
	private Attributes attributes = new Attributes();
	private Authorizations authorizations = new Authorizations();
	private UserPrivileges privileges = new UserPrivileges();
	private Groups groups = new Groups();

	public static class Attributes {
		private String firstName = "";
		private String lastName = "";
		private String email1 = "";
		private String email2 = "";
		private String password = "";
		private boolean active;
		private boolean locked;
		private boolean ldapConnection;

		public String getFirstName() {
			return firstName;
		}

		public void setFirstName(final String firstName) {
			this.firstName = firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public void setLastName(final String lastName) {
			this.lastName = lastName;
		}

		public String getEmail1() {
			return email1;
		}

		public void setEmail1(final String email1) {
			this.email1 = email1;
		}

		public String getEmail2() {
			return email2;
		}

		public void setEmail2(final String email2) {
			this.email2 = email2;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(final String password) {
			this.password = password;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(final boolean active) {
			this.active = active;
		}

		public boolean isLocked() {
			return locked;
		}

		public void setLocked(final boolean locked) {
			this.locked = locked;
		}

		public boolean isLDAPConnection() {
			return ldapConnection;
		}

		public void setLDAPConnection(final boolean ldapConnection) {
			this.ldapConnection = ldapConnection;
		}
	}

	/** A row: its leading number and eight fields, and its nine rights. */
	public static class Authorization {
		private final String[] fields;
		private final Boolean[] rights;

		public Authorization(final String[] fields, final Boolean[] rights) {
			this.fields = fields;
			this.rights = rights;
		}

		@Override
		public String toString() {
			return "[" + String.join("|", fields) + "|" + Arrays.toString(rights).replaceAll("[\\[\\] ]", "") + "]";
		}
	}

	public static class Authorizations extends ArrayList<Authorization> {
	}

	public static class Groups extends TreeSet<String> {
		public void addUserToGroup(final UC4ObjectName group) {
			add(group.getName());
		}

		public void removeUserGroup(final UC4ObjectName group) {
			remove(group.getName());
		}
	}

	@Override
	public String getType() {
		return "USER";
	}

	public Attributes attributes() {
		return attributes;
	}

	public Authorizations authorizations() {
		return authorizations;
	}

	public UserPrivileges privileges() {
		return privileges;
	}

	public Groups userGroups() {
		return groups;
	}
}
