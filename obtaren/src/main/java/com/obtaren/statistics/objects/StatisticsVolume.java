/*
 * Tracks the volume selection for statistics in two places: a string array set through
 * setSelectedObjects, and a combo box listing every known volume. getObjectName reads the array
 * when the current system has support10_0 set, and reads the combo box otherwise. resetObject
 * clears only the array, and refreshComboList rebuilds the combo list from the objects manager.
 */
package com.obtaren.statistics.objects;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.XIVState;

import java.util.Collection;

import org.apache.log4j.Logger;

public class StatisticsVolume implements StatisticsObject
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(StatisticsVolume.class);
	private XIVComboBox jComboVolume = null;
	private String[] selectedVolumes = null;

	public StatisticsVolume() 
	{
		jComboVolume = new XIVComboBox();
		resetObject();
	}

	public XIVComboBox getJComboVolume() 
	{
		return jComboVolume;
	}
		
	public void refreshComboList()
	{
		// The selection is read before removeAllItems clears it. Each item is then added with this
		// prior choice, so addAndSelect can reselect it in the new list.
		Object selectedVolume = jComboVolume.getSelectedItem();
		jComboVolume.removeAllItems();
		jComboVolume.addAndSelect(Constants.ST_ALL[1], selectedVolume);
		
		// Every object of type VOLUME is cast to Volume to get its name, after the
		// Constants.ST_ALL[1] entry that heads the list.
		Collection<XIVAbstractObject> allVolumes = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.VOLUME);
		for(XIVAbstractObject obj : allVolumes) 
		{
			jComboVolume.addAndSelect(((Volume)obj).getName(), selectedVolume);
		}
	}

	public void resetObject()
	{
		selectedVolumes = new String[1];
		selectedVolumes[0] = Constants.ST_ALL[1];
	}
	
	public String getObjectName() 
	{
		// With support10_0 set, the array from setSelectedObjects decides and the combo box is
		// ignored.
		if(XIVState.getCurrentSystem().support10_0) 
		{
			log.debug("Return volume: " + selectedVolumes[0]);
			return selectedVolumes[0];
		}
		// An empty combo box, or one with no selection, falls back to Constants.ST_ALL[1].
		if (jComboVolume.getSelectedIndex() < 0)
			return Constants.ST_ALL[1];
		log.debug("Return volume: " + jComboVolume.getSelectedItem().toString());
		return (String) jComboVolume.getSelectedItem();
	}
			
	public void setSelectedObjects(String[] selectedObjects) 
	{
		selectedVolumes = selectedObjects; 
	}
	
	public String[] getObjectsNames() 
	{
		return selectedVolumes; 
	}
				
	public void selectItem(String item)
	{
		jComboVolume.selectItem(item);
	}
}
