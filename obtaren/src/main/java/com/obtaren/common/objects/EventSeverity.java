/*
 * Wraps a single event severity name, set from the "value" attribute and used as the unique ID,
 * which stays null until it is set.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

/**
 * A class describing an Event Severity
 *
 */
public class EventSeverity extends XIVAbstractObject {
	private static final long serialVersionUID = 11L;
	
	private String severity;

	@Override
	public String getUniqueId() {
		return this.severity;
	}

	@Attribute(value="value")
	public void setSeverity(String severity) {
		this.severity = severity;
		
	}

	public String getSeverity() {
		return severity;
	}

}
