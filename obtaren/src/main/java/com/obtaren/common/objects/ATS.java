package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

/**
 * A class describing an ATS dev_XIV is connected to
 *
 */
public class ATS extends XIVHardwareObject {
	
	private String inputL1;
	private String inputL2;
	private String pickupL1;
	private String pickupL2;

	public String getInputL1() {
		return inputL1;
	}

	/**
	 * Input Line 1
	 * @param inputL1
	 */
	@Attribute("input_l1")
	public void setInputL1(String inputL1) {
		this.inputL1 = inputL1;
	}

	public String getInputL2() {
		return inputL2;
	}

	/**
	 * Input Line 2
	 * @param inputL2
	 */
	@Attribute("input_l2")
	public void setInputL2(String inputL2) {
		this.inputL2 = inputL2;
	}

	public String getPickupL1() {
		return pickupL1;
	}
	
	/**
	 * Pickup Line 1
	 * @param pickupL1
	 */
	@Attribute("pickup_l1")
	public void setPickupL1(String pickupL1) {
		this.pickupL1 = pickupL1;
	}

	public String getPickupL2() {
		return pickupL2;
	}
	
	/**
	 * Pickup Line 2
	 * @param pickupL2
	 */
	@Attribute("pickup_l2")
	public void setPickupL2(String pickupL2) {
		this.pickupL2 = pickupL2;
	}

	
}
