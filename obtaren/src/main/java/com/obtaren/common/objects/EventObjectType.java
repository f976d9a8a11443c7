/*
 * Wraps a single event object type string, set from the "value" attribute and returned directly as
 * the unique ID.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

/**
 * A class describing an Event Object Type
 *
 */
public class EventObjectType extends XIVAbstractObject {
	private static final long serialVersionUID = 11L;
	
	private String type;

	@Override
	public String getUniqueId() {
		return this.type;
	}

	public String getType() {
		return type;
	}

	@Attribute(value="value")
	public void setType(String value) {
		this.type = value;		
	}
	
}
