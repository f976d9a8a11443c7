/*
 * Holds the type, status, node number, module number and component id of one node, each filled by
 * an annotated setter from one reported attribute.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class Node extends XIVDefaultObject {
	
	private String Type;
	private String status;
	private Integer NodeID;
	private Integer ModuleID;
	private String componentID;
	
	public String getType() {
		return Type;
	}
	
	@Attribute("node_type")
	public void setType(String type) {
		this.Type = type;
	}
	
	
	public Integer getNodeID() {
		return NodeID;
	}

	@Attribute("node_id")
	public void setNodeID(Integer nodeID) {
		this.NodeID = nodeID;
	}
	
	public Integer getModuleID() {
		return ModuleID;
	}
	
	@Attribute("module_id")
	public void setModuleID(Integer moduleID) {
		ModuleID = moduleID;
	}

	@Attribute("component_status")
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	
	/**
	 * componentID comes from the "module" attribute as a string. It is separate from the Integer
	 * ModuleID, which is read from module_id.
	 */
	@Attribute("module")
	public void setComponentID(String componentID) {
		this.componentID = componentID;
	}
	
	public String getComponentID() {
		return componentID;
	}
	
	

}
