package com.obtaren.msms;

import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsStringValue;

import java.util.HashMap;

/**
 * The answer of a call: the values under the answer's return element by name, with the
 * command's completion code, status (0 for success) and status text; the change index and
 * changes session id the system reported are kept among the values, under the system's names
 * for them, so that a recording of the answer (demo mode) keeps them.
 */
public class MishmashMapResponse extends HashMap<String, IMsmsParameterValue> {

	private static final long serialVersionUID = 1L;

	private static final String LAST_CHANGE_INDEX = "last_change_index";

	private static final String SESSION_ID = "changes_session_id";

	private String errorCode = null;

	/**
	 * Defaults to 0, so a response that is never given status content reads as success.
	 */
	private int status = 0;

	private String statusStr = null;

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
		IMsmsParameterValue lastChangeIndex = get(LAST_CHANGE_INDEX);
		// Returns -1 when no index was reported; a value that is not an integer throws
		// NumberFormatException.
		return lastChangeIndex == null ? -1 : Integer.parseInt(lastChangeIndex.getValue().toString());
	}

	public void setLastChangeIndex(int lastChangeIndex) {
		// Stored as an ordinary map entry, so it also counts in toString, equals and any copy of
		// the map.
		put(LAST_CHANGE_INDEX, new MsmsStringValue(Integer.toString(lastChangeIndex)));
	}

	public String getSessionId() {
		IMsmsParameterValue sessionId = get(SESSION_ID);
		return sessionId == null ? null : sessionId.getValue().toString();
	}

	public void setSessionId(String sessionId) {
		put(SESSION_ID, new MsmsStringValue(sessionId));
	}

	@Override
	public String toString() {
		// Status fields come first, then the entries, e.g. "[code=null, status=0, status_str=null]
		// {}" for an empty response.
		return "[code=" + errorCode + ", status=" + status + ", status_str=" + statusStr + "] " + super.toString();
	}
}
