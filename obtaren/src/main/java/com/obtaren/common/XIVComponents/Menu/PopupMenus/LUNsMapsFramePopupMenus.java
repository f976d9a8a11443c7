/*
 * Sets the enabled state of the LUN-maps frame's popup items. The outer class adds
 * isDefaultMapNotSelected, which asks PopupMenuesQueryUtil whether the default map is outside the
 * selection and leaves the DEFUALT_MAP tooltip key when it is not. LunMapPopupMenu routes each
 * item id through the base tree-table gate and combines that check with the single-selection rule.
 * AddpopupMenu handles the add menu under the same gate. Both inner classes cast the generic state
 * to LUNsMapsFrameButtonsState and act only when their constructor-fixed type matches.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.common.XIVComponents.Menu.State.LUNsMapsFrameButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;

import java.awt.event.ActionListener;

public class LUNsMapsFramePopupMenus extends XIVPopUpMenusDynamicObject
{
	private static final long serialVersionUID = 11;
	
	public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state)
	{
		
	}
	
	public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
	{
		
	}

	public LUNsMapsFramePopupMenus(String context) 
	{
		super(context);
	}
	
	public LUNsMapsFramePopupMenus (	String type, String subType
											 ,String fullClassName, ActionListener listener)
	{
		super(type, subType, fullClassName, listener);
	}
	
	/**
	 * Only narrows the parameter type; the decision is entirely the base tree-table check.
	 */
	public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, LUNsMapsFrameButtonsState state)
	{
		if (super.isPossibleActionForTreeTable(menuelem, state))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the query result and, on false, sets the tooltip key so the disabled item explains
	 * that the default map is selected.
	 */
	public boolean isDefaultMapNotSelected(XIVTooltipExtendedMenuItem menuelem, LUNsMapsFrameButtonsState state)
	{
		if (PopupMenuesQueryUtil.isDefaultMapNotSelected(state))
		{
			return true;
		}
		menuelem.setToolTip("DEFUALT_MAP");
		return false;
	}
	
	public class LunMapPopupMenu extends LUNsMapsFramePopupMenus
	{
		private static final long serialVersionUID = 11;
		public LunMapPopupMenu (	String subType, String fullClassName, ActionListener listener)
		{
			super("LunMap", subType, fullClassName, listener);
		}
		
		private void setLunMapMenu(XIVTooltipExtendedMenuItem menuelem, LUNsMapsFrameButtonsState state)
		{
			String ID = menuelem.getId();
			if (super.isPossibleAction(menuelem, state))
			{
				if (ID.equals("MENU_EDIT"))
				{
					// The default-map check runs first, so when it fails the selection check is
					// skipped and the default-map tooltip is the one shown.
					menuelem.setEnabled(isDefaultMapNotSelected(menuelem, state) && 
					                    isOneItemSelected(menuelem, state));
				}
				else if (ID.equals("MENU_DELETE"))
				{
					menuelem.setEnabled(isDefaultMapNotSelected(menuelem, state));
				}
				else if (ID.equals("MENU_RENAME"))
				{
					menuelem.setEnabled(isDefaultMapNotSelected(menuelem, state) && 
									    isOneItemSelected(menuelem, state));
				}
				else if(ID.equals("MENU_CHANGE_TYPE"))
				{
					menuelem.setEnabled(isDefaultMapNotSelected(menuelem, state) 
							&& isOneItemSelected(menuelem, state));
				}				
				else if (ID.equals("MENU_DUPLICATE"))
				{
					// Duplicate omits the default-map check, so the default map can be duplicated
					// when it alone is selected.
					menuelem.setEnabled(isOneItemSelected(menuelem, state));
				} 				
			}
			// Mappings sits outside the gate, so it depends only on a single selection even when
			// the gate rejects every other action.
			if (ID.equals("MENU_MAPPINGS"))
			{
				menuelem.setEnabled(isOneItemSelected(menuelem, state));		
			}
		}
		
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
		{
			LUNsMapsFrameButtonsState state = (LUNsMapsFrameButtonsState)XIVstate;
			if (getType().equals("LunMap"))
			{
				setLunMapMenu(menuelem, state);
			}
		}
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
		{
			
		}
	} 
	public class AddpopupMenu extends LUNsMapsFramePopupMenus
	{
		private static final long serialVersionUID = 11;
		
		public AddpopupMenu(String subType, String	fullClassName, ActionListener listener)
		{
			// The add menu's type is fixed to "add", which setEnabled below must match before any
			// item is touched.
			super("add", subType, fullClassName, listener);
		}
		private void setAddMenu(XIVTooltipExtendedMenuItem menuelem, LUNsMapsFrameButtonsState state)
		{
			String ID = menuelem.getId();
			if (super.isPossibleAction(menuelem, state))
			{
				if (ID.equals("MENU_ADD"))
				{
					menuelem.setEnabled();
				}
			}
		}
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
		{
			LUNsMapsFrameButtonsState state = (LUNsMapsFrameButtonsState)XIVstate;
			if (getType().equals("add"))
			{
				setAddMenu(menuelem, state);
			}
		}
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
		{
			
		}
	}
}
