/*
 * STAND-IN for an object name of the AE client library (see Connection).
 */
package com.uc4.api;

public class UC4ObjectName {
	private final String name;

	public UC4ObjectName(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
