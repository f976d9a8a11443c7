/*
 * Controls the LDAP-server popup items. The outer class overrides isPossibleActionForTreeTable so
 * that every call through it, including from the inner classes, also needs full mode. AddPopupMenu
 * enables Add and LdapPopupMenu enables Edit and Delete once that gate passes, with no further
 * condition. Unlike the other menus, both take their type as a constructor argument, and
 * setEnabled acts only when that type is "LdapServer".
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVTreeTableButtonState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;

import java.awt.event.ActionListener;

public class LdapServersPopupMenus extends XIVPopUpMenusDynamicObject
{
	private static final long serialVersionUID = 11;
	
	public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state)
	{
		
	}
	public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
	{
		
	}

	public LdapServersPopupMenus(String context) 
	{
		super(context);
	}
	
	public LdapServersPopupMenus (	String type, String subType
								 ,String fullClassName, ActionListener listener)
	{
		super(type, subType, fullClassName, listener);
	}
	
	/**
	 * Outside full mode it only returns false and leaves the item's enabled flag untouched, so the
	 * item keeps whatever state it had before.
	 */
	public boolean isPossibleActionForTreeTable(XIVTooltipExtendedMenuItem menuelem, XIVTreeTableButtonState state)
	{
		if (super.isPossibleActionForTreeTable(menuelem, state))
		{
			if (!isFullMode(menuelem))
			{
				return false;                                               
			}
			return true;
		}
		return false;

	}
	public class AddPopupMenu extends LdapServersPopupMenus
	{
		private static final long serialVersionUID = 11;
		
		public AddPopupMenu(String type, String subType,
				String fullClassName, ActionListener listener)
		{
			super(type , subType, fullClassName , listener);
		}
		
		private void setAddMenu(XIVTooltipExtendedMenuItem menuelem, String ID, XIVTreeTableButtonState state)
		{
			if (isPossibleActionForTreeTable(menuelem, state))
			{
				if (ID.equals("MENU_ADD"))
				{
					menuelem.setEnabled(true);
				}
			} 
		}
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state)
		{
			String ID = menuelem.getId();;
			// Menus built with any type other than "LdapServer" leave every item unchanged here.
			if (getType().equals("LdapServer"))
			{
				setAddMenu(menuelem, ID, (XIVTreeTableButtonState) state);
			}
		}
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
		{
			
		}
	}
	public class LdapPopupMenu extends LdapServersPopupMenus
	{
		private static final long serialVersionUID = 11;
		
		public LdapPopupMenu (String type, String subType, String fullClassName,
				ActionListener listener)
		{
			super(type, subType, fullClassName , listener);
		}

		
		private void setLdapMenu(XIVTooltipExtendedMenuItem menuelem, String ID, XIVTreeTableButtonState state)
		{
			// Edit and Delete have no selection-count check, so they are enabled for any selection
			// the gate accepts.
			if (isPossibleActionForTreeTable(menuelem, state))
			{
				if (ID.equals("MENU_EDIT"))
				{
					menuelem.setEnabled(true);
				}
				else if (ID.equals("MENU_DELETE"))
				{
					menuelem.setEnabled(true);
				}
			}
		}
		
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state)
		{
			
			String ID = menuelem.getId();;
			if (getType().equals("LdapServer"))
			{
				setLdapMenu(menuelem, ID, (XIVTreeTableButtonState) state);
			}
		}
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
		{
			
		}
	}
}
