/*
 * DataHook subclass that names an id and a timestamp column; its hooks do nothing and load returns
 * null.
 */
package com.garrinix.framework;

public class CachedDataHook extends DataHook {

	String _idColumn = "id";
	String _tsColumn = "ts";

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
