package com.obtaren.statistics.objects;

import com.obtaren.common.Constants;

import org.apache.log4j.Logger;

/**
 * A local front-end iscsi port object
 * We cant select anything here
 */
public class StatisticsModuleiSCSI implements StatisticsObject
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(StatisticsModuleiSCSI.class);
	//selected after apply pop up dialog
	private String[] selectedPorts = null;//a single selected port to show

	public StatisticsModuleiSCSI()
	{
		// Sets the single default selection, the "all" label at index 5.
		resetObject();
	}
	
	@Override
	public void resetObject()
	{
		//set the default item, this does not change when combos are updated
		selectedPorts = new String[1];
		// getObjectName always returns element 0, so an array stored later needs at least one
		// entry.
		selectedPorts[0] = Constants.ST_ALL[5];
	}
	
	@Override
	public String getObjectName()
	{
		log.debug("Return local ip interfaces port: "+selectedPorts[0]);
		return selectedPorts[0];
	}

	@Override
	public void setSelectedObjects(String[] selectedObjects)
	{
		// The caller's array is stored as given. Its element 0 is the reported name, and
		// resetObject restores the default.
		selectedPorts = selectedObjects;
	}

	@Override
	public String[] getObjectsNames()
	{
		return selectedPorts;
	}
	
	@Override
	public void refreshComboList() 
	{
		//we dont have to reload anything here, there always just one item
	}
	
	@Override
	public void selectItem(String item) 
	{
		//we have a single logic iSCSI port selection
	}
}
