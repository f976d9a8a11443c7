/*
 * Holds a target status and a current function for a hardware component as plain strings. None of
 * its setters carry an @Attribute tag.
 */
package com.obtaren.common.objects;

public class Service extends XIVHardwareObject {
	private String targetStatus;
	private String currentFunction;
	
	public String getTargetStatus() {
		return targetStatus;
	}
	public void setTargetStatus(String targetStatus) {
		this.targetStatus = targetStatus;
	}
	public String getCurrentFunction() {
		return currentFunction;
	}
	public void setCurrentFunction(String currentFunction) {
		this.currentFunction = currentFunction;
	}
}
