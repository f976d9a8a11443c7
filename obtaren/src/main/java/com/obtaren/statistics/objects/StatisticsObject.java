package com.obtaren.statistics.objects;

/**
 * This interface defines an object that appears on the bottom of the statistics dialog
 */
public interface StatisticsObject
{
	/**
	 * Resets the object to it's default value
	 */
	public void resetObject();

	/**
	 * Get the objects name
	 */
	public String getObjectName();

	/**
	 * Sets the currently set (Selected after Apply pressed) selection objects
	 * @param selectedObjects the selection as currently set in the "Apply" dialog
	 */
	public void setSelectedObjects(String[] selectedObjects);
	
	/**
	 * Gets the currently set (Selected after Apply pressed) selection objects
	 * @return the selection as currently set in the "Apply" dialog which will be displayed in the object area
	 */
	public String[] getObjectsNames();

	/**
	 * Refresh the combo list from the storage system
	 */
	public void refreshComboList();
	
	/**
	 * Select an item in the combo
	 * @param item the item to select
	 */
	public void selectItem(String item);
}
