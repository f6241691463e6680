/*
 * STAND-IN for a search result of the AE client library (see Connection).
 */
package com.uc4.api;

public class SearchResultItem {
	private final String name;
	private final String type;
	private final String title;

	public SearchResultItem(final String name, final String type, final String title) {
		this.name = name;
		this.type = type;
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public String getObjectType() {
		return type;
	}

	public String getTitle() {
		return title;
	}
}
