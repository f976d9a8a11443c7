/*
 * Keeps the remote FC port selection for statistics as a string array, reset to the single entry
 * Constants.ST_ALL[8]. setSelectedObjects stores the given array reference, and getObjectName
 * returns element 0, which needs a non-empty array. The combo methods are empty.
 */
package com.obtaren.statistics.objects;

import com.obtaren.common.Constants;

import org.apache.log4j.Logger;

public class StatisticsTargetFC implements StatisticsObject
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(StatisticsTargetFC.class);
	private String[] selectedPorts = null;

	public StatisticsTargetFC() 
	{
		resetObject();
	}

	public void resetObject()
	{
		selectedPorts = new String[1];
		selectedPorts[0] = Constants.ST_ALL[8];
	}
	
	public String getObjectName() 
	{
		log.debug("Return remote fc port: " + selectedPorts[0]);
		return selectedPorts[0];
	}
			
	public void setSelectedObjects(String[] selectedObjects) 
	{
		selectedPorts = selectedObjects; 
	}
	
	public String[] getObjectsNames() 
	{
		return selectedPorts; 
	}
				
	public void refreshComboList() {}

	public void selectItem(String item) {}
}
