package com.obtaren.statistics.objects;

import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.state.XIVState;

import org.apache.log4j.Logger;

/**
 * This object includes a combo box to select the interface to report on
 */
public class StatisticsModule implements StatisticsObject
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(StatisticsModule.class);
	//current set combo box
	private XIVComboBox jComboInterface = null;
	//selected after apply pop up dialog
	private String[] selectedModules = null;//names of the selected interface for a report of all objects

	/**
	 * Create the interface combo box and reset the selection
	 */
	public StatisticsModule()
	{
		// The combo exists before resetObject, which sets only the apply selection.
		jComboInterface = new XIVComboBox();
		resetObject();
	}
	
	public XIVComboBox getJComboModule()
	{
		return jComboInterface;
	}
	
	@Override
	public void refreshComboList() 
	{
		//get last selected interface
		Object selectedInterface = jComboInterface.getSelectedItem();
		//clear and recreate the combo list to prevent event calling
		jComboInterface.removeAllItems();		
		String[] allGoodInterfaces = StorageFunctions.getInterfaces();	
		//select after refresh
		jComboInterface.addAndSelect(Constants.ST_ALL[0], selectedInterface);
		//if the currently selected item was overridden when we recreate the interface list, set item again here
		for (int i = 0 ; i < allGoodInterfaces.length ; i++)
			jComboInterface.addAndSelect(allGoodInterfaces[i],selectedInterface);
	}
	
	@Override
	public void resetObject()
	{
		selectedModules = new String[1];
		selectedModules[0] = Constants.ST_ALL[0];
	}
	
	@Override
	public String getObjectName()
	{
		// Systems with support10_0 use the apply dialog selection. Others use the combo choice, or
		// the "all" label when no item is selected.
		if (XIVState.getCurrentSystem().support10_0)
		{
			log.debug("Return module: "+selectedModules[0]);
			return selectedModules[0];
		}
		else
		{
			if (jComboInterface.getSelectedIndex() < 0)
				return Constants.ST_ALL[0];
			log.debug("Return interface: "+jComboInterface.getSelectedItem().toString());
			return (String)jComboInterface.getSelectedItem();
		}
	}

	@Override
	public void setSelectedObjects(String[] selectedObjects)
	{
		// getObjectName reads element 0 of this array on support10_0 systems, so it must not be
		// empty there.
		selectedModules = selectedObjects;
	}
	
	@Override
	public String[] getObjectsNames()
	{
		return selectedModules;
	}
	
	@Override
	public void selectItem(String item) 
	{
		jComboInterface.selectItem(item);
	}
}
