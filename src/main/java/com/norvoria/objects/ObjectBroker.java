package com.norvoria.objects;

import com.uc4.api.Connection;
import com.uc4.api.SearchResultItem;
import com.uc4.api.objects.UC4Object;

import java.io.IOException;
import java.util.List;

/**
 * The requests to the AE server, on one connection: searches, common object requests and user requests.
 * Each prints the error it meets.
 */
public class ObjectBroker {
	private final Connection conn;
	public final Searches searches = new Searches();
	public final Common common = new Common();
	public final Users users = new Users();

	public ObjectBroker(final Connection conn) {
		this.conn = conn;
	}

	private static void printError(final IOException e) {
		System.out.println(" -- Error: " + e.getMessage());
	}

	public class Searches {
		public List<SearchResultItem> searchUsers(final String name) {
			return conn.searchUsers(name);
		}
	}

	public class Common {
		/**
		 * The object, or null when it can't be opened.
		 */
		public UC4Object openObject(final String name, final boolean readOnly) {
			try {
				return conn.openObject(name, readOnly);
			} catch (IOException e) {
				printError(e);
				return null;
			}
		}

		public void reclaimObject(final String name) {
			closeObject(name);
		}

		public void closeObject(final String name) {
			try {
				conn.closeObject(name);
			} catch (IOException e) {
				printError(e);
			}
		}

		public void saveObject(final UC4Object obj) {
			try {
				conn.saveObject(obj);
			} catch (IOException e) {
				printError(e);
			}
		}

		/**
		 * The number of saved versions of the object, numbered from 1 (the oldest); 0 on an error.
		 */
		public int getVersionCount(final String name) {
			try {
				return conn.getVersionCount(name);
			} catch (IOException e) {
				printError(e);
				return 0;
			}
		}

		public void restoreVersion(final String name, final int version) {
			try {
				conn.restoreVersion(name, version);
			} catch (IOException e) {
				printError(e);
			}
		}
	}

	public class Users {
		public void showMessages() {
			for (final String message : conn.getMessages()) {
				System.out.println("	 %% Message: " + message);
			}
		}

		public boolean moveUserToClient(final String userName, final int client) {
			try {
				conn.moveUserToClient(userName, client);
				return true;
			} catch (IOException e) {
				printError(e);
				return false;
			}
		}

		public void synchronizeLDAPUser(final String name) {
			try {
				conn.synchronizeLDAPUser(name);
			} catch (IOException e) {
				printError(e);
			}
			showMessages();
		}
	}
}
