/*
 * Holds the attributes of one uncleared event: severity, code and index, each filled through a
 * setter tagged with the attribute name it takes. Severity can arrive as text, which
 * Event.Severity.getSeverity turns into the enum, or directly as the enum.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class EventUnCleared extends XIVDefaultObject {

	private com.obtaren.common.objects.Event.Severity	severity;
	private String											code;
	private Integer											eventIndex;


	public Event.Severity getSeverity() {
		return severity;
	}
	@Attribute("severity")
	public void setSeverity(final String severity) {
		this.severity = Event.Severity.getSeverity(severity);
	}
	public void setSeverity(final com.obtaren.common.objects.Event.Severity severity) {
		this.severity = severity;
	}

	public String getCode() {
		return code;
	}
	@Attribute("code")
	public void setCode(final String code) {
		this.code = code;
	}

	/**
	 * The attribute is named index, but the value lands in eventIndex.
	 */
	@Attribute("index")
	public void setEventIndex(final Integer eventIndex) {
		this.eventIndex = eventIndex;
	}
	public Integer getEventIndex() {
		return eventIndex;
	}
}
