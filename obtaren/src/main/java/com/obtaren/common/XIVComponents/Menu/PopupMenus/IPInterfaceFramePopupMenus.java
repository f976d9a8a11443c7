/*
 * Works out, for the IP-interface frame's popup menus, whether each menu item is enabled and which
 * tooltip key explains a disabled one. The outer class gives no-op setEnabled overloads and a
 * shared isPossibleAction gate: the base tree-table check plus full mode. Two inner subclasses,
 * one for iSCSI row actions and one for the add menu, override setEnabled. Each casts the generic
 * state, checks the type its constructor fixed and routes the item by its id to a rule. As
 * non-static inner classes, they can only be created through an enclosing outer instance.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Menu.State.IPInterfaceFrameButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.state.XIVState;

import java.awt.event.ActionListener;

public class IPInterfaceFramePopupMenus extends XIVPopUpMenusDynamicObject
{
	private static final long serialVersionUID = 11;
	
	/**
	 * No-op for the outer menu; each inner subclass overrides this with its own rules.
	 */
	public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state)
	{
		
	}
	public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
	{
		
	}

	public IPInterfaceFramePopupMenus(String context) 
	{
		super(context);
	}
	
	public IPInterfaceFramePopupMenus (	String type, String subType
											,String fullClassName, ActionListener listener)
	{
		super(type, subType, fullClassName, listener);
	}
	
	/**
	 * Passes only when the base tree-table check allows the action and the item is in full mode.
	 * When only full mode fails, the item is disabled here; when the base check fails, its enabled
	 * flag is left as it was.
	 */
	public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, IPInterfaceFrameButtonsState state)
	{
		if (super.isPossibleActionForTreeTable(menuelem, state))
		{
			if (isFullMode(menuelem))
			{
					return true;
			}
			menuelem.setEnabled(false);
		}
		return false;
	}
	
	private boolean isIpInterfaceHasNoConnection(XIVTooltipExtendedMenuItem menuelem, IPInterfaceFrameButtonsState state)
	{
		return true;
	}
	public class ISCSIPopupMenu extends IPInterfaceFramePopupMenus
	{
		private static final long serialVersionUID = 11;
		public ISCSIPopupMenu (	String subType, String fullClassName, ActionListener listener)
		{
			super("iSCSI", subType, fullClassName, listener);
		}

		
		private void setISCSIMenu(XIVTooltipExtendedMenuItem menuelem, String ID, IPInterfaceFrameButtonsState state)
		{
			// From the inner class, super resolves to the inherited outer isPossibleAction, so the
			// full-mode rule runs before any id-specific rule.
			if (super.isPossibleAction(menuelem, state))
			{
				if (ID.equals("MENU_EDIT"))
				{
					menuelem.setEnabled(isOneItemSelected(menuelem, state));
				}
				else if (ID.equals("MENU_DELETE"))
				{
					menuelem.setEnabled(isIpInterfaceHasNoConnection(menuelem, state));
				}
				else if (ID.equals("MENU_RENAME"))
				{
					menuelem.setEnabled(isOneItemSelected(menuelem, state));
				}
			}
			
			// Properties sits outside the gate, so it follows only the one-item selection rule
			// even when the gate rejects the other actions, for example outside full mode.
			if (ID.equals("MENU_PROPERTIES"))
			{
				menuelem.setEnabled(isOneItemSelected(menuelem, state)); 
			}
		}
		
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
		{
			// A state of any other subtype makes this cast throw ClassCastException.
			IPInterfaceFrameButtonsState state = (IPInterfaceFrameButtonsState)XIVstate;
			String ID = menuelem.getId();;
			// The constructor always passes "iSCSI" as the type, so this routes items for menus
			// built through it.
			if (getType().equals("iSCSI"))
			{
				setISCSIMenu(menuelem, ID, state);
			}
		}
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
		{
			
		}
	}
	public class AddPopupMenu extends IPInterfaceFramePopupMenus
	{
		private static final long serialVersionUID = 11;
		private boolean isLeftFreePortForIpI(IPInterfaceFrameButtonsState state)
		{
			return StorageFunctions.isSystemHasFreeiScasiPorts(XIVState.getCurrentSystem());
		}
		private boolean isSystemHasISCIPorts(IPInterfaceFrameButtonsState state)
		{
			return StorageFunctions.isSystemHasiScasiPorts(XIVState.getCurrentSystem());
		}
		/**
		 * On failure it leaves the NO_ISCSI_PORT tooltip key on the item, so the user sees why
		 * Define is disabled.
		 */
		private boolean isSystemHasISCIPorts(XIVTooltipExtendedMenuItem menuelem, IPInterfaceFrameButtonsState state)
		{
			if (isSystemHasISCIPorts(state))
			{
				return true;
			}
			menuelem.setToolTip("NO_ISCSI_PORT");
			return false;
		}
		private boolean isLeftFreePortForIpI(XIVTooltipExtendedMenuItem menuelem, IPInterfaceFrameButtonsState state)
		{
			if (isLeftFreePortForIpI(state))
			{
				return true;
			}
			menuelem.setToolTip("ALL_PORTS_HAVE_IPI");
			return false;
		}
		
		public AddPopupMenu(
				String 		subType, String	fullClassName, ActionListener listener)
		{
			super("add", subType, fullClassName, listener);
		}
		private void setAddMenu(XIVTooltipExtendedMenuItem menuelem, String ID, IPInterfaceFrameButtonsState state)
		{
			if (super.isPossibleAction(menuelem, state))
			{
				if (ID.equals("MENU_DEFINE"))
				{
					// The && short-circuits: with no iSCSI ports the free-port check never runs,
					// so the NO_ISCSI_PORT tooltip is not overwritten by ALL_PORTS_HAVE_IPI.
					menuelem.setEnabled(isSystemHasISCIPorts(menuelem, state) &&  isLeftFreePortForIpI(menuelem, state));
				}
			}
		}
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
		{
			IPInterfaceFrameButtonsState state = (IPInterfaceFrameButtonsState)XIVstate;
			String ID = menuelem.getId();;
			if (getType().equals("add"))
			{
				setAddMenu(menuelem, ID, state);
			}
		}
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
		{
			
		}
	}
}
