/*
 * Keeps the target selection for statistics as a string array, reset to the single entry
 * Constants.ST_ALL[3]. setSelectedObjects stores the given array reference, and getObjectName
 * returns element 0, so the array needs at least one entry. refreshComboList and selectItem are
 * empty.
 */
package com.obtaren.statistics.objects;

import com.obtaren.common.Constants;

import org.apache.log4j.Logger;

public class StatisticsTarget implements StatisticsObject
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(StatisticsTarget.class);
	private String[] selectedTargets = null;

	public StatisticsTarget() 
	{
		resetObject();
	}

	public void resetObject()
	{
		selectedTargets = new String[1];
		selectedTargets[0] = Constants.ST_ALL[3];
	}
	
	public String getObjectName() 
	{
		log.debug("Return target: " + selectedTargets[0]);
		return selectedTargets[0];
	}
			
	public void setSelectedObjects(String[] selectedObjects) 
	{
		selectedTargets = selectedObjects; 
	}
	
	public String[] getObjectsNames() 
	{
		return selectedTargets; 
	}
				
	public void refreshComboList() {}

	public void selectItem(String item) {}
}
