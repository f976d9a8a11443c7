/*
 * Sets the enabled state of the LUN-mapping frame's popup items, extending XIVPopUpMenusObject
 * rather than the dynamic base. The outer isPossibleAction lets allowed app-admin actions through
 * on systems with support10_0 before falling back to the tree-table check. VolumePopupMenu takes
 * Map straight from the state's flag. LunPopupMenu handles Unmap, Enable and Disable. Its enable
 * and disable rules read the selected and to-be-added LUNs from XIVState's static arrays rather
 * than from the passed state. Each helper leaves a tooltip key explaining a refusal.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.XIVDesktop;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Menu.State.MappingLUNsFrameButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.state.XIVState;

import java.awt.event.ActionListener;
import java.util.Vector;

public class MappingLUNsFramePopupMenus extends XIVPopUpMenusObject
{
	private static final long serialVersionUID = 11;
	
	public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state)
	{
		
	}
	
	public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
	{
		
	}

	public MappingLUNsFramePopupMenus(String context) 
	{
		super(context);
	}
	
	public MappingLUNsFramePopupMenus (	String type, String subType
											 ,String fullClassName, ActionListener listener)
	{
		super(type, subType, fullClassName, listener);
	}
	
	public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, MappingLUNsFrameButtonsState state)
	{
	    // On a system with support10_0, the app-admin check alone suffices and the tree-table
	    // check is skipped.
	    if (XIVState.getCurrentSystem().support10_0 && isAllowActionsForAppAdmin(menuelem))
	    {
	    	return true;
	    }
		if (super.isPossibleActionForTreeTable(menuelem, state))
		{
			return true;
		}

		menuelem.setToolTip("reason");
		return false;
	}
	
	public class VolumePopupMenu extends MappingLUNsFramePopupMenus
	{
		private static final long serialVersionUID = 11;
		public VolumePopupMenu (String context)
		{
			super(context);
		}
		public VolumePopupMenu (	String type, String subType, String fullClassName, ActionListener listener)
		{
			super(type, subType, fullClassName, listener);
		}

		private void setVolumeMenu(XIVTooltipExtendedMenuItem menuelem, MappingLUNsFrameButtonsState state)
		{
			String ID = menuelem.getId();
			// The Map item's decision is made by whoever filled the state; this class only applies
			// the gate and copies the flag.
			if (super.isPossibleAction(menuelem, state))
			{
				if (ID.equals("MENU_MAP"))
				{
					menuelem.setEnabled(state.isEnableMap());
				}
			}
		}
		
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
		{
			MappingLUNsFrameButtonsState state = (MappingLUNsFrameButtonsState)XIVstate;
			if (getType().equals("Volume"))
			{
				setVolumeMenu(menuelem, state);
			}
		}
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
		{
			
		}
	}
	
	public class LunPopupMenu extends MappingLUNsFramePopupMenus
	{
		private static final long serialVersionUID = 11;
		public LunPopupMenu(String context) 
		{
			super(context);
		}
		
		public LunPopupMenu (	String type, String subType, String fullClassName, ActionListener listener)
		{
			super(type, subType, fullClassName, listener);
		}
		/**
		 * Returns at the first enabled LUN: selected LUNs first, then those waiting to be added,
		 * so a pending addition alone can make Disable available.
		 */
		private boolean isOneLunEnabled()
		{
			for(int i=0; i<XIVState.s_selectedLuns.length; i++)
				if(StorageFunctions.isLunEnabled(XIVState.s_selectedLuns[i]))
					return true;
			for(int i=0; i<XIVState.s_toBeAddedLuns.length; i++)
				if(StorageFunctions.isLunEnabled(XIVState.s_toBeAddedLuns[i]))
					return true;
			return false;
		}
		
		/**
		 * Only selected LUNs are scanned; pending additions do not count. With selected LUNs
		 * {disabled, enabled}, this and isOneLunEnabled are both true, so Enable and Disable are
		 * offered together.
		 */
		private boolean isOneLunDisabled()
		{
			for(int i=0; i<XIVState.s_selectedLuns.length; i++)
				if(!StorageFunctions.isLunEnabled(XIVState.s_selectedLuns[i]))
					return true;
			return false;
		}
		
		private boolean canLunBeEnabled(XIVTooltipExtendedMenuItem menuelem, MappingLUNsFrameButtonsState state) 
		{
		    if(!XIVState.getCurrentSystem().support10_0)
		    {
		        menuelem.setToolTip("only phase 10 supported");
		        return false;
		    }
		    if(isOneLunDisabled())
		    {
		        boolean isCluster = StorageFunctions.isMappedObjectCluster();
		        // Refuses only when the mapped object is not a cluster, exactly one LUN is
		        // selected and that LUN belongs to the containing cluster; with two or more
		        // selected LUNs the cluster rule is not applied.
		        if((isCluster == false) && (XIVState.s_selectedLuns.length == 1)
		        		&& StorageFunctions.isLunBelongsToContainingCluster(XIVState.s_selectedLuns[0]))
				{
					menuelem.setToolTip("CANT_ENABLE_CLUSTER_LUNS");
					return false;
				}
				return true;
			}
			else
			{
				menuelem.setToolTip("ALREADY_ENABLED");
				return false;
			}
		}

		private boolean canLunBeDisabled(XIVTooltipExtendedMenuItem menuelem, MappingLUNsFrameButtonsState state) 
		{
			 if(!XIVState.getCurrentSystem().support10_0)
		    {
		        menuelem.setToolTip("only phase 10 supported");
		        return false;
		    }
		    if(isOneLunEnabled())
				return true;
			menuelem.setToolTip("ALREADY_DISABLED");
			return false;
		}
		
		private boolean isEnableActionAllowed(XIVTooltipExtendedMenuItem menuelem)
		{
			// Non-app-admin users pass unconditionally; the remaining checks limit only app
			// admins.
			if( ! UserCategories.isAppAdminUser() )
				return true;
			
			// the first selected LUN must still be disabled
			if(XIVState.s_selectedLuns.length > 0 && !StorageFunctions.isLunEnabled(XIVState.s_selectedLuns[0] ))
			{
				// Looks up the first selected LUN's row in the current map's LUN table and reads
				// its volume index column.
				Vector oneLun = (Vector) XIVState.getCurrentSystem().getCurrentMapLunTable().get(XIVState.s_selectedLuns[0]);
				int volIndex =  (Integer)oneLun.get(Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal());
				// Allowed when the LUN has no volume (index 0 or below) or when the map-LUNs frame
				// finds a control for that volume; -1 means no control was found.
				if( volIndex <= 0 || XIVDesktop.getInstance().getMapLUNsFrame().getPointerToControlByVolumeIndex( volIndex) != -1 )
					return true;
			}
			menuelem.setToolTip("NOT_PERMITED");
			return false;
		}
		
		private void setLunMenu(XIVTooltipExtendedMenuItem menuelem, MappingLUNsFrameButtonsState state)
		{
			String ID = menuelem.getId();;
			if (super.isPossibleAction(menuelem, state))
			{
				if (ID.equals("MENU_UNMAP"))
				{
					menuelem.setEnabled(state.isEnableUnMap());
				}
				else if (ID.equals("MENU_ENABLE"))
				{
					// The && short-circuits, so the NOT_PERMITED tooltip is only set when the LUN
					// could otherwise be enabled, and the earlier refusal tooltip is not
					// overwritten.
					menuelem.setEnabled(canLunBeEnabled(menuelem, state) && isEnableActionAllowed(menuelem));
				}
				else if (ID.equals("MENU_DISABLE"))
				{
					menuelem.setEnabled(canLunBeDisabled(menuelem, state));
				}
			}
		}
		
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
		{
			MappingLUNsFrameButtonsState state = (MappingLUNsFrameButtonsState)XIVstate;
			// Items reach these rules only when this menu was built with the type "Lun".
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
