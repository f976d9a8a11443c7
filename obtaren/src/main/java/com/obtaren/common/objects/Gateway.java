/*
 * Abstract base adding a priority, filled from the "priority" attribute and kept protected so
 * subclasses can read it directly.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public abstract class Gateway extends XIVLogicalObject {

	protected Integer priority;

	public Integer getPriority() {
		return priority;
	}

	@Attribute("priority")
	public void setPriority(final Integer priority) {
		this.priority = priority;
	}
}
