/*
 * Extends XIVHardwareObject with one module's reported type, port counts, target status, I/O
 * permission and temperature. Each value is stored exactly as its annotated attribute delivers it.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class Module extends XIVHardwareObject {

	private String type;
	private Integer FCCount;
	private Integer iSCSICount;
	private String targetStatus;
	private String IOAllowed;
	private String temperature;
	
	public String getType() {
		return type;
	}
	
	@Attribute("type")
	public void setType(String type) {
		this.type = type;
	}
	
	public Integer getFCCount() {
		return FCCount;
	}
	
	@Attribute("fc_port_count")
	public void setFCCount(Integer count){
		FCCount = count;
	}
	
	public Integer getISCSICount() {
		return iSCSICount;
	}
	
	/**
	 * Filled from ethernet_port_count, so the iSCSI count equals the module's Ethernet port count.
	 */
	@Attribute("ethernet_port_count")
	public void setISCSICount(Integer count) {
		iSCSICount = count;
	}

	public String getTargetStatus() {
		return targetStatus;
	}
	
	@Attribute("target_status")
	public void setTargetStatus(String targetStatus) {
		this.targetStatus = targetStatus;
	}

	/**
	 * True only for the exact lowercase string "yes"; "Yes", "no" or an unset value give false.
	 */
	public boolean isIOAllowed() {
		return "yes".equals(getIOAllowed());
	}
	
	public String getIOAllowed() {
		return IOAllowed;
	}
	
	@Attribute("io_allowed")
	public void setIOAllowed(String allowed) {
		IOAllowed = allowed;
	}
	
	@Attribute("temperature")
	public void setTemperature(String temperature)
	{
		this.temperature = temperature;
	}
	
	public String getTemperature()
	{
		return temperature;
	}

	

	
	
}
