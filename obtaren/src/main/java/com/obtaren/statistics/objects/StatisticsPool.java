/*
 * Holds the pool selection for statistics as a string array that starts as the single entry
 * Constants.ST_ALL[10]. setSelectedObjects keeps the caller's array itself, and getObjectName
 * returns its first entry, so it expects at least one. The combo methods do nothing.
 */
package com.obtaren.statistics.objects;

import com.obtaren.common.Constants;

import org.apache.log4j.Logger;

public class StatisticsPool implements StatisticsObject
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(StatisticsPool.class);
	private String[] selectedPools = null;
	
	public StatisticsPool() 
	{
		resetObject();
	}

	public void resetObject()
	{
		selectedPools = new String[1];
		selectedPools[0] = Constants.ST_ALL[10];
	}

	public String getObjectName()
	{
		log.debug("Return pool: " + selectedPools[0]);
		return selectedPools[0];
	}
	
	public void setSelectedObjects(String[] selectedObjects)
	{
		selectedPools = selectedObjects;
	}

	public String[] getObjectsNames()
	{
		return selectedPools;
	}

	public void refreshComboList() {}

	public void selectItem(String item){}
}
