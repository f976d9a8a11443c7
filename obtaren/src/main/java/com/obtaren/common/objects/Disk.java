package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.common.util.StorageUtil;

/**
 * A Class describing a specific disk in the dev_XIV
 *
 */
public class Disk extends XIVHardwareObject {

	/**
	 * Both this field and number are taken from the same component_id attribute, by different
	 * parts.
	 */
	private Integer dataModule;
	private Integer number;
	private String capacity;
	private String targetStatus;
	private String currentFunction;
	private Integer temperature;
	
	
	public Integer getDataModule() {
		return dataModule;
	}
	
	/**
	 * Internal ID for the module
	 * @param componentID
	 */
	@Attribute("component_id")
	public void setDataModule(String componentID) {
		// Takes part 3 of the component ID through StorageUtil.getComponentID; the Integer
		// constructor throws on a non-numeric result.
		this.dataModule = new Integer(StorageUtil.getComponentID(componentID, 3));
	}
	
	public Integer getNumber() {
		return number;
	}
	
	/**
	 * Internal ID for the disk in a Data Module
	 * @param componentID
	 */
	@Attribute("component_id")
	public void setNumber(String componentID) {
		// Same component ID, but part 4.
		this.number = new Integer(StorageUtil.getComponentID(componentID, 4));
	}
	public String getCapacity() {
		return capacity;
	}
	
	/**
	 * Size of the disk
	 * @param capacity
	 */
	@Attribute("capacity")
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	public String getTargetStatus() {
		return targetStatus;
	}
	
	/**
	 * Status expected when the disk is fully operational
	 * @param targetStatus
	 */
	@Attribute("target_status")
	public void setTargetStatus(String targetStatus) {
		this.targetStatus = targetStatus;
	}
	public String getCurrentFunction() {
		return currentFunction;
	}
	
	/**
	 * Description of the current operational state of the disk
	 * @param currentFunction
	 */
	@Attribute("currently_functioning")
	public void setCurrentFunction(String currentFunction) {
		this.currentFunction = currentFunction;
	}
	public Integer getTemperature() {
		return temperature;
	}
	
	/**
	 * Current temperature of the disk
	 * @param temperature
	 */
	@Attribute("temperature")
	public void setTemperature(Integer temperature) {
		this.temperature = temperature;
	}
	
	
}
