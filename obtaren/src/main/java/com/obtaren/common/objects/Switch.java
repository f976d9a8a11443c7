/*
 * Holds a switch's number and two power supply states, each with a label. The AC and PS1 keys both
 * write the first supply slot, and the DC and PS2 keys both write the second. Each of these
 * setters also sets that slot's label, so whichever setter runs last decides the slot's state and
 * label.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class Switch extends XIVHardwareObject {
	private static final long serialVersionUID = 1L;
	
	private String number;
	
	private String supplier1;
	private String supplier2;
	
	private String label1;
	private String label2;

	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getSupplier1() {
		return supplier1;
	}
	public String getSupplier2() {
		return supplier2;
	}
	
	@Attribute("ac_power_state")
	public void setACState(String state) {
		this.supplier1 = state;
		this.label1 = "AC Power: ";
	}
	
	@Attribute("dc_power_state")
	public void setDCState(String state) {
		this.supplier2 = state;
		this.label2 = "DC Power: ";
	}
	
	@Attribute("ps1")
	public void setPS1State(String state) {
		this.supplier1 = state;
		this.label1 = "PS1 Power: ";
	}
	
	@Attribute("ps2")
	public void setPS2State(String state) {
		this.supplier2 = state;
		this.label2 = "PS2 Power: ";
	}
	
	/**
	 * Takes the second colon-separated part of the component ID and replaces underscores with
	 * spaces, so "1:Switch_2" gives "Switch 2". An ID with no colon has no second part, so
	 * indexing [1] throws ArrayIndexOutOfBoundsException.
	 */
	public String getLabel() {
		String label = getComponentID().split(":")[1];
		label = label.replace('_', ' ');
		return label;
	}
	
	public String getPower1Label() {
		return this.label1;
	}
	
	public String getPower2Label() {
		return this.label2;
	}
}
