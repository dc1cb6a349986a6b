/*
 * Base class for request hooks: hash returns an empty string, load returns null, and the before,
 * after and save steps do nothing.
 */
package com.garrinix.framework;

public abstract class DataHook {

	String hash(Request request) {
		return "";
	}

	void onBeforeExecute(Request request) {

	}

	void onAfterExecute(Response result) {

	};

	String load(Request request) {
		return null;
	};

	void save(Response response) {

	};
}
