/*
 * Pairs log text with its system's name. toString returns the text alone.
 */
package com.obtaren.common.logging;

public class XIVLogMessage {
	private String _systemName;

	private String _message;

	public XIVLogMessage(String systemName, String message) {
		_systemName = systemName;
		_message = message;
	}

	public String getSystemName() {
		return _systemName;
	}

	public String getMessage() {
		return _message;
	}

	public String toString() {
		return _message;
	}
}
