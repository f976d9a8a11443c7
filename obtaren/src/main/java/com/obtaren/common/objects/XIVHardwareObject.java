/*
 * Base for hardware components, holding the status and component id read from the "status" and
 * "component_id" parameters. Its unique id is the index, so equality follows the index alone.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public abstract class XIVHardwareObject extends XIVAbstractObject{

	
	private String status;
	private String componentID;
	
	public String getStatus() {
		return status;
	}
	
	@Attribute("status")
	public void setStatus(String status) {
		this.status = status;
	}

	public String getComponentID() {
		return componentID;
	}

	@Attribute("component_id")
	public void setComponentID(String componentID) {
		this.componentID = componentID;
	}
	
	@Override
	public String getUniqueId() {
		return getIndex();
	}
	
}
