/*
 * STAND-IN for the connection of the AE client library, which no registry serves. The AE server commands
 * other machines and is not rebuilt: this class keeps its clients, their USER objects and each user's saved
 * versions in a JSON data file, named by the system property "ae.data" (default: stubs/ae-data.json), and
 * does the server's work on that file. It reaches no network: host and port only name the server.
 */
package com.uc4.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.uc4.api.objects.UC4Object;
import com.uc4.api.objects.User;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Connection {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/** A USER object as the server keeps it: its state, its saved versions (1 is the oldest), who opened it. */
	private static class Entry {
		User user;
		List<User> versions = new ArrayList<>();
		String openedBy;
	}

	private static class Data {
		String version;
		Map<String, List<Entry>> clients;
	}

	private final Path file = Path.of(System.getProperty("ae.data", "stubs/ae-data.json"));
	private final Data data;
	private final List<String> messages = new ArrayList<>();
	/** Users moved to another client in this session: an edit opened before the move still saves and closes. */
	private final List<Entry> moved = new ArrayList<>();
	private List<Entry> users;
	private String login;

	private Connection() throws IOException {
		data = GSON.fromJson(Files.readString(file), Data.class);
	}

	public static Connection open(final String host, final int port) throws IOException {
		return new Connection();
	}

	public String getServerVersion() {
		return data.version;
	}

	public void login(final int client, final String name, final String department, final String password)
			throws IOException {
		final List<Entry> clientUsers = data.clients.get(String.valueOf(client));
		final Entry entry = clientUsers == null ? null : find(clientUsers, name + "/" + department);
		if (entry == null || !entry.user.attributes().getPassword().equals(password)) {
			throw new IOException("Log-on refused: wrong client, name, department or password.");
		}
		users = clientUsers;
		login = entry.user.getName();
	}

	/** The USER objects of the client logged on to whose name matches; '*' is the wildcard. */
	public List<SearchResultItem> searchUsers(final String name) {
		final Pattern pattern = Pattern.compile(("\\Q" + name + "\\E").replace("*", "\\E.*\\Q"));
		final List<SearchResultItem> found = new ArrayList<>();
		for (final Entry entry : users) {
			if (pattern.matcher(entry.user.getName()).matches()) {
				found.add(new SearchResultItem(entry.user.getName(), entry.user.getType()));
			}
		}
		return found;
	}

	/** A copy of the object; opened for edit, it is marked as open by the user logged on. */
	public UC4Object openObject(final String name, final boolean readOnly) throws IOException {
		final Entry entry = get(name);
		if (!readOnly) {
			if (entry.openedBy != null && !entry.openedBy.equals(login)) {
				throw new IOException("Object " + name + " is open by " + entry.openedBy);
			}
			entry.openedBy = login;
			store();
		}
		return copy(entry.user);
	}

	/** Closes the object, whoever opened it. */
	public void closeObject(final String name) throws IOException {
		get(name).openedBy = null;
		store();
	}

	/** Stores the object; its former state is kept as the next version. */
	public void saveObject(final UC4Object obj) throws IOException {
		final Entry entry = get(obj.getName());
		if (!login.equals(entry.openedBy)) throw new IOException("Object " + obj.getName() + " is not open for edit.");
		entry.versions.add(entry.user);
		entry.user = copy((User) obj);
		store();
	}

	public int getVersionCount(final String name) throws IOException {
		return get(name).versions.size();
	}

	/** Gives a saved version back; the state it replaces is kept as the next version. */
	public void restoreVersion(final String name, final int version) throws IOException {
		final Entry entry = get(name);
		if (version < 1 || version > entry.versions.size()) {
			throw new IOException("Version " + version + " of " + name + " does not exist.");
		}
		final User restored = entry.versions.get(version - 1);
		entry.versions.add(entry.user);
		entry.user = copy(restored);
		store();
	}

	public void moveUserToClient(final String name, final int client) throws IOException {
		final Entry entry = get(name);
		final List<Entry> target = data.clients.get(String.valueOf(client));
		if (target == null) throw new IOException("Client " + client + " does not exist.");
		if (find(target, name) != null) throw new IOException(name + " already exists in client " + client);
		users.remove(entry);
		target.add(entry);
		moved.add(entry);
		store();
	}

	public void synchronizeLDAPUser(final String name) throws IOException {
		messages.add("LDAP synchronization requested for user " + get(name).user.getName());
	}

	/** The messages of the server since the last call. */
	public List<String> getMessages() {
		final List<String> list = new ArrayList<>(messages);
		messages.clear();
		return list;
	}

	private static Entry find(final List<Entry> in, final String name) {
		for (final Entry entry : in) {
			if (entry.user.getName().equals(name)) return entry;
		}
		return null;
	}

	private Entry get(final String name) throws IOException {
		Entry entry = find(users, name);
		if (entry == null) entry = find(moved, name);
		if (entry == null) throw new IOException("Object " + name + " does not exist.");
		return entry;
	}

	private static User copy(final User user) {
		return GSON.fromJson(GSON.toJson(user), User.class);
	}

	private void store() throws IOException {
		Files.writeString(file, GSON.toJson(data));
	}
}
