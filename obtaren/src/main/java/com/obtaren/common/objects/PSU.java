/*
 * Holds a power supply's functioning state and hardware status, renaming one status value for
 * display.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class PSU extends XIVHardwareObject {

	private String currentFunction;
	private String hardwareStatus;
	
	public String getCurrentFunction() {
		return currentFunction;
	}
	
	@Attribute("currently_functioning")
	public void setCurrentFunction(String currentFunction) {
		this.currentFunction = currentFunction;
	}
	
	public String getHardwareStatus() {
		return hardwareStatus;
	}
	
	/**
	 * Only an exact, case-sensitive match is renamed; any other status, such as "no input power",
	 * is stored unchanged.
	 */
	@Attribute("hardware_status")
	public void setHardwareStatus(String hardwareStatus) {
		// show "No Input Power" as "Power Loss"
		if (hardwareStatus.equals("No Input Power")){
			hardwareStatus = "Power Loss";
		}
		
		this.hardwareStatus = hardwareStatus;
	}

	
}
