/*
 * Decides whether the LUN frame's Modify LUNs popup item is enabled. The outer class's
 * isPossibleAction is the base tree-table check. isNotDefaultMap reads the first selected row of
 * the state's matrix, looks up that row's host, and rejects hosts whose map is the system's
 * default map. The inner LunPopupMenu ties these together: it casts the generic state and requires
 * both the gate and a single selection before asking isNotDefaultMap.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.common.XIVComponents.Menu.State.LUNsFrameButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.common.objects.Host;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.state.XIVState;

import java.awt.event.ActionListener;
import java.util.Map;

public class LUNsFramePopupMenus extends XIVPopUpMenusDynamicObject
{
	private static final long serialVersionUID = 11;
	
	public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state)
	{
		
	}
	public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
	{
		
	}

	public LUNsFramePopupMenus(String context) 
	{
		super(context);
	}
	
	public LUNsFramePopupMenus (	String type, String subType
										 ,String fullClassName, ActionListener listener)
	{
		super(type, subType, fullClassName, listener);
	}
	
	/**
	 * Adds nothing to the base tree-table check; it only narrows the parameter to the LUN frame's
	 * state type.
	 */
	public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, LUNsFrameButtonsState state)
	{
		if (super.isPossibleActionForTreeTable(menuelem, state))
		{
			return true;
		}
		return false;
	}
	
	public boolean isNotDefaultMap(XIVTooltipExtendedMenuItem menuelem, LUNsFrameButtonsState state)
	{
		// Only the first selected column is read, and its index is used directly as a column of the
		// state's LUN matrix, whose map names the column's host by its id.
		int[] selectedCols = state.getSelectedItems();
		// Starts as true so that an empty selection counts as the default map and the item ends up
		// disabled with the DEFUALT_MAP tooltip key.
		boolean defaultMap = true;
		if (selectedCols.length > 0)
		{
			// the host's LUN map id against the default map's
			String hostId = (String) ((Map) state.getTreeTableRowControl().get(selectedCols[0])).get("host");
			String hostMap = ((Host) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.HOST, hostId)).getMapIndex();
			// Both sides are compared as strings, so a map index of "7" matches only when
			// DEFAULT_MAP_ID is 7.
			defaultMap = hostMap.equals(String.valueOf(XIVState.getCurrentSystem().DEFAULT_MAP_ID));
		}
		
		if (!defaultMap)
		{
			return true;
		}
		menuelem.setToolTip("DEFUALT_MAP");
		return false;
	}
	public class LunPopupMenu extends LUNsFramePopupMenus
	{
		private static final long serialVersionUID = 11;
		public LunPopupMenu (	String subType, String fullClassName, ActionListener listener)
		{
			super("Lun", subType, fullClassName, listener);
		}

		private void setLunMenu(XIVTooltipExtendedMenuItem menuelem, LUNsFrameButtonsState state)
		{
			String ID = menuelem.getId();;
			// The selection check comes first in the && below, so with zero or several rows
			// selected the host lookup and its tooltip are skipped.
			if (super.isPossibleAction(menuelem, state))
			{
				if (ID.equals("MENU_MODIFY_LUNS"))
				{
					menuelem.setEnabled(isOneItemSelected(menuelem, state) && isNotDefaultMap(menuelem, state));
				}
			}
		}
		
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
		{
			LUNsFrameButtonsState state = (LUNsFrameButtonsState)XIVstate;
			// The constructor always fixes the type to "Lun", which this check compares against.
			if (getType().equals("Lun"))
			{
				setLunMenu(menuelem, state);
			}
		}
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
		{
			
		}
	}
}
