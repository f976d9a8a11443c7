package com.obtaren.statistics.objects;

import com.obtaren.common.Constants;

import org.apache.log4j.Logger;

/**
 * An HRL group object
 * We cant select anything here
 */
public class StatisticsHRLGroup implements StatisticsObject
{
	/**
	 * This object has no combo; it always reports a single stored selection.
	 */
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(StatisticsHostFC.class);
	//selected after apply pop up dialog
	private String[] selectedGroups = null;//a single selected group to show

	public StatisticsHRLGroup()
	{
		resetObject();
	}
	
	@Override
	public void resetObject()
	{
		// The default is one entry holding the "all" label at index 11. getObjectName reads
		// element 0, so any array stored later needs at least one entry.
		selectedGroups = new String[1];
		selectedGroups[0] = Constants.ST_ALL[11];
	}
	
	@Override
	public String getObjectName()
	{
		log.debug("Return HRL Group: "+selectedGroups[0]);
		return selectedGroups[0];
	}

	@Override
	public void setSelectedObjects(String[] selectedObjects)
	{
		// The caller's array is stored as given. Element 0 becomes the reported name.
		selectedGroups = selectedObjects;
	}
	
	@Override
	public String[] getObjectsNames()
	{
		return selectedGroups;
	}

	@Override
	public void refreshComboList() 
	{
		//we dont have to reload anything here, there always just one item
	}
	
	@Override
	public void selectItem(String item) 
	{
		//we have a single group selection
	}
}
