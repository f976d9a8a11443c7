package com.obtaren.msms;

import com.obtaren.core.common.util.IMsmsParameterValue;

import java.util.HashMap;

/**
 * The answer of a call: the values under the answer's return element by name, with the
 * command's completion code, status (0 for success) and status text, and the change index and
 * changes session id the system reported.
 */
public class MishmashMapResponse extends HashMap<String, IMsmsParameterValue> {

	private static final long serialVersionUID = 1L;

	private String errorCode = null;

	private int status = 0;

	private String statusStr = null;

	private int lastChangeIndex = -1;

	private String sessionId = null;

	public void addStatusContent(String errorCode, int status, String statusStr) {
		this.errorCode = errorCode;
		this.status = status;
		this.statusStr = statusStr;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public int getLastChangeIndex() {
		return lastChangeIndex;
	}

	public void setLastChangeIndex(int lastChangeIndex) {
		this.lastChangeIndex = lastChangeIndex;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public String toString() {
		return "[code=" + errorCode + ", status=" + status + ", status_str=" + statusStr + "] " + super.toString();
	}
}
