/*
 * STAND-IN for a search result of the AE client library (see Connection).
 */
package com.uc4.api;

public class SearchResultItem {
	private final String name;
	private final String type;

	public SearchResultItem(final String name, final String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getObjectType() {
		return type;
	}
}
