package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

/**
 * Holds a support center session's status: its state, connected sessions, minutes to timeout,
 * running module and start time. Every field is a String stored as received, including the session
 * count and the timeout. Any arithmetic on those two values needs parsing first.
 */
public class SupportCenterStatus extends XIVDefaultObject {
	private static final long serialVersionUID = 11L;

	private String state;
	private String connectedSessions;
	private String timeout;
	private String module;
	private String startTime;
	
	public SupportCenterStatus() {}
	
	public String getState() {
		return state;
	}
	
	@Attribute("state")
	public void setState(String state) {
		this.state = state;
	}

	public String getConnectedSessions() {
		return connectedSessions;
	}
	
	@Attribute("connected_support_sessions")
	public void setConnectedSessions(String connectedSessions) {
		this.connectedSessions = connectedSessions;
	}
	
	public String getTimeout() {
		return timeout;
	}
	
	@Attribute("minutes_to_timeout")
	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}
	
	public String getModule() {
		return module;
	}
	
	@Attribute("running_from_module")
	public void setModule(String module) {
		this.module = module;
	}

	public String getStartTime() {
		return startTime;
	}
	
	@Attribute("start_time")
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
