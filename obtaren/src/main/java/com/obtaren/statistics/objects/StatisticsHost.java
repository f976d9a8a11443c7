package com.obtaren.statistics.objects;

import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.state.XIVState;

import org.apache.log4j.Logger;

/**
 * A host object with a combo box to select the current host
 */
public class StatisticsHost implements StatisticsObject
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(StatisticsHost.class);
	//selected host
	private XIVComboBox jComboHost = null;
	//selected after apply pop up dialog
	private String[] selectedHosts = null;//names of the selected hosts for a report of all objects

	/**
	 * Create the host combo box and reset the selection
	 */
	public StatisticsHost()
	{
		// The combo is created before resetObject, and resetObject sets only the apply selection,
		// not the combo.
		jComboHost = new XIVComboBox();
		resetObject();
	}
	
	public XIVComboBox getJComboHost()
	{
		return jComboHost;
	}
	
	@Override
	public void refreshComboList() 
	{
		//get last selected host
		Object selectedHost = jComboHost.getSelectedItem();
		//clear and recreate the combo list to prevent event calling
		jComboHost.removeAllItems();
		String[] allHosts = StorageFunctions.getHosts();
		//select after refresh
		jComboHost.addAndSelect(Constants.ST_ALL[2],selectedHost);
		//if the currently selected item was overridden when we recreate the host list, set item again here
		for (int i = 0 ; i < allHosts.length ; i++)
			jComboHost.addAndSelect(allHosts[i],selectedHost);
	}
	
	@Override
	public void resetObject()
	{
		selectedHosts = new String[1];
		selectedHosts[0] = Constants.ST_ALL[2];
	}
	
	@Override
	public String getObjectName()
	{
		// Systems with support10_0 report the selection from the apply dialog. Others report the
		// combo choice, or the "all" label when nothing is selected.
		if (XIVState.getCurrentSystem().support10_0)
		{
			log.debug("Return host: "+selectedHosts[0]);
			return selectedHosts[0];
		}
		else
		{
			if (jComboHost.getSelectedIndex() < 0)
				return Constants.ST_ALL[2];
			log.debug("Return host: "+jComboHost.getSelectedItem().toString());
			return (String)jComboHost.getSelectedItem();
		}
	}

	@Override
	public void setSelectedObjects(String[] selectedObjects)
	{
		// getObjectName reads element 0 of this array on support10_0 systems, so it must not be
		// empty there.
		selectedHosts = selectedObjects;
	}
	
	@Override
	public String[] getObjectsNames()
	{
		return selectedHosts;
	}
	
	@Override
	public void selectItem(String item) 
	{
		jComboHost.selectItem(item);
	}
}
