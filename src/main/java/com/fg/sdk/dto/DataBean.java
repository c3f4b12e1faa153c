/*
 * Holds app request data; its nested FromBean carries the sender's id and name as plain getter and
 * setter pairs.
 */
package com.fg.sdk.dto;

/**
 * App request data as the plugin reports it (status 16).
 */
public class DataBean {

	/**
	 * The sender of an app request.
	 */
	public static class FromBean {

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
