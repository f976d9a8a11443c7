/*
 * Holds one text field, the current function; its setter carries no attribute annotation.
 */
package com.obtaren.common.objects;

public class Fan extends XIVHardwareObject {
	
	private String CurrentFunction;
	
	public String getCurrentFunction() {
		return CurrentFunction;
	}
	public void setCurrentFunction(final String currentFunction) {
		CurrentFunction = currentFunction;
	}
}
