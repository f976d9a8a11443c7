/*
 * Describes one UPS unit, filled through @Attribute setters with its battery charge, input power
 * state and the date and result of its last self test. All values are kept as read, with no
 * parsing or range checks.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

/**
 * this class uses for map between xcli and xiv object
 * 
 */
public class UPS extends XIVHardwareObject {
	/**
	 * Integer wrapper, null until battery_charge_level is set.
	 */
	private Integer charge;
	private String powerOn;
	/**
	 * The self-test date stays a raw string; nothing here parses it.
	 */
	private String lastTestDate;
	private String lastTestState;
	public Integer getCharge() {
		return charge;
	}
	
	@Attribute("battery_charge_level")
	public void setCharge(Integer charge) {
		this.charge = charge;
	}
	
	public String getPowerOn() {
		return powerOn;
	}
	@Attribute("input_power_on")
	public void setPowerOn(String powerOn) {
		this.powerOn = powerOn;
	}
	
	public String getLastTestDate() {
		return lastTestDate;
	}
	
	@Attribute("last_self_test_date")
	public void setLastTestDate(String lastTestDate) {
		this.lastTestDate = lastTestDate;
	}
	
	public String getLastTestState() {
		return lastTestState;
	}
	
	@Attribute("last_self_test_result")
	public void setLastTestState(String lastTestState) {
		this.lastTestState = lastTestState;
	}

	
	
}
