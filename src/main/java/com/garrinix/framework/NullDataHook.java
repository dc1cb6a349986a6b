/*
 * DataHook subclass whose overrides all do nothing, with load returning null.
 */
package com.garrinix.framework;

public class NullDataHook extends DataHook {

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
