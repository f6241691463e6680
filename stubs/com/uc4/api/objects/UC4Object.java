/*
 * STAND-IN for an object of the AE client library (see com.uc4.api.Connection).
 */
package com.uc4.api.objects;

public abstract class UC4Object {
	protected String name = "";
	protected Header header = new Header();

	public static class Header {
		private String title = "";
		private String archiveKey1 = "";
		private String archiveKey2 = "";

		public String getTitle() {
			return title;
		}

		public void setTitle(final String title) {
			this.title = title;
		}

		public String getArchiveKey1() {
			return archiveKey1;
		}

		public void setArchiveKey1(final String archiveKey1) {
			this.archiveKey1 = archiveKey1;
		}

		public String getArchiveKey2() {
			return archiveKey2;
		}

		public void setArchiveKey2(final String archiveKey2) {
			this.archiveKey2 = archiveKey2;
		}
	}

	public String getName() {
		return name;
	}

	public abstract String getType();

	public Header header() {
		return header;
	}
}
