/*
 * Decides, for each item in the main menu bar's popup menus, whether it is enabled, selected or
 * visible. The decision depends on which desktop frame is showing, the logged-in user's category
 * and the current system's version support. The two public setEnabled overloads route an item by
 * this menu's type to a per-menu handler, and each handler matches the item's ID against string
 * literals in an else-if chain. The guard helpers return a boolean and, when false, write a
 * tooltip key on the item explaining why it is disabled. Because guards are chained with &&, only
 * the first failing guard writes its tooltip.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ErrorsXFrame;
import com.obtaren.common.XIVComponents.Menu.State.SystemHWButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.mirror.ConnectivityFrame;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionListener;

public class MenuBarPopupMenus extends XIVPopUpMenusObject
{
	private static final long serialVersionUID = 11L;
	
	/**
	 * Passes the item and state straight to the inherited tree-table check and returns its answer
	 * unchanged.
	 */
	public boolean isPossibleAction(XIVTooltipExtendedMenuItem  menuelem, SystemHWButtonsState XIVstate){
		if (super.isPossibleActionForTreeTable(menuelem,XIVstate)){
			return true;	 
		}	
		 return false;
	}
	
	public MenuBarPopupMenus(String type)
    {
        super(type);
    }
	
	public MenuBarPopupMenus(String type,String subType,ActionListener actionListener){
		super(type,subType,actionListener);
	}
	
	/**
	 * IDs not listed here leave the item's enabled flag as it was. Shutdown needs both a
	 * single-system frame and a permitted user. If the frame guard fails, isUserPermitted is never
	 * called, so the tooltip stays ALL_SYSTEMS_FRAMES rather than NOT_PERMITED.
	 */
	private void setFileMenu(XIVTooltipExtendedMenuItem  menuelem){	
		String ID = menuelem.getId();
		if        (ID.equals("MENU_EXIT"))														{menuelem.setEnabled(true);}
		else if   (ID.equals("MENU_SYSTEMS_IMPORT"))											{menuelem.setEnabled(true);}
		else if   (ID.equals("MENU_SYSTEMS_EXPORT"))											{menuelem.setEnabled(true);}
		else if   (ID.equals("MENU_MODIFY_IP_ADDRESSES"))										{menuelem.setEnabled(isNotAllSystemsFrames(menuelem));}
		else if   (ID.equals("MENU_SHUTDOWN_SYSTEM"))											{menuelem.setEnabled(isNotAllSystemsFrames(menuelem) && isUserPermitted(menuelem));}
	}
	
	/**
	 * SUPPORT_CENTER runs three guards left to right. For example, outside the all-systems frames,
	 * on a system that does not support Version_10_2_2, the version guard fails first and sets
	 * PHASE10_2_2, and the role guard is skipped. LDAP needs both a predefined last user and a
	 * storage admin.
	 */
	private void setToolsMenu(XIVTooltipExtendedMenuItem  menuelem){	
		String ID = menuelem.getId();
		if        (ID.equals("SUPPORT_CENTER"))													{menuelem.setEnabled(isNotAllSystemsFrames(menuelem) && issupportP10_2_2(menuelem) && isAllowActionsForStorageAdminAndTech(menuelem));}		
		else if   (ID.equals("PARTITIONS_COUNT"))												{menuelem.setEnabled(isNotAllSystemsFrames(menuelem));}
		else if   (ID.equals("LDAP"))															{menuelem.setEnabled(isAllowActionsForPreDefineUser(menuelem) && isAllowActionsForStorageAdmin(menuelem));}
					
	}
	
	/**
	 * Settings is enabled outside the all-systems frames when the user is a storage admin or full
	 * mode is on. Because || evaluates the admin guard first, a non-admin still gets the
	 * NOT_PERMITED tooltip written even when full mode then enables the item.
	 */
	private void setToolsNestedItems(XIVTooltipExtendedNestedMenu menuelem){
		String ID = menuelem.getId();
		if        (ID.equals("MENU_CUSTOMIZE"))									{menuelem.setEnabled(true);}	
		else if   (ID.equals("MENU_SETTINGS"))									{menuelem.setEnabled(isNotAllSystemsFrames(menuelem) && (isAllowActionsForStorageAdmin(menuelem) || PopupMenuesQueryUtil.isFullMode()));}			
	}
	
	/**
	 * Volumes, Pools and ACL are also disabled for tech users. That check calls UserCategories
	 * directly, so it sets no tooltip, unlike the guard helpers.
	 */
	private void setViewCatagories(XIVTooltipExtendedNestedMenu menuelem){	
		String ID = menuelem.getId();
		if        (ID.equals("MONITOR"))											{menuelem.setEnabled(isNotAllSystemsFrames(menuelem));}
		else if   (ID.equals("VOLUMES"))											{menuelem.setEnabled(isNotAllSystemsFrames(menuelem) && !UserCategories.isTechUser());}		
		else if   (ID.equals("POOLS"))												{menuelem.setEnabled(isNotAllSystemsFrames(menuelem) && !UserCategories.isTechUser());}
		else if   (ID.equals("HOSTS_CLUSTERS"))										{menuelem.setEnabled(isNotAllSystemsFrames(menuelem));}
		else if   (ID.equals("REMOTE"))												{menuelem.setEnabled(isNotAllSystemsFrames(menuelem));}
		else if   (ID.equals("ACL"))												{menuelem.setEnabled(isNotAllSystemsFrames(menuelem) && !UserCategories.isTechUser());}
	}
	
	/**
	 * Most view items are always enabled and are marked selected when the currently visible frame
	 * equals that item's frame constant, so the checked entry mirrors what is on screen. Items
	 * gated by isTechUser are disabled without a tooltip.
	 */
	private void setViewMenu(XIVTooltipExtendedMenuItem  menuelem){	
		String ID = menuelem.getId();
		if        (ID.equals("ALL_SYSTEMS"))									{menuelem.setEnabled(true);menuelem.setSelected(XIVDesktop.getInstance().isCurrentlyInAllSystemsFrame());}	
		else if   (ID.equals("MIRROR_CONNECTIVITY"))							{menuelem.setEnabled(true);menuelem.setSelected(false);
			// Both connectivity items start unselected. Only in the mirror connectivity frame's
			// star or patch-panel view is one of them selected: MIRROR when the stage is not
			// showing DM, TARGET when it is. The cast relies on the current frame being a
			// ConnectivityFrame whenever this frame constant is visible.
			if (XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.MIRROR_CONNECTIVITY_FRAME){
				boolean isInStarView = ((ConnectivityFrame)XIVDesktop.getInstance().getCurrentFrame()).getStage().isInStarView();
				boolean isInPatchPanelsView = ((ConnectivityFrame)XIVDesktop.getInstance().getCurrentFrame()).getStage().isInPatchPanelsView();
				if (isInStarView || isInPatchPanelsView){
					boolean isShowingDM = ((ConnectivityFrame)XIVDesktop.getInstance().getCurrentFrame()).getStage().isShowingDM();
					menuelem.setSelected(!isShowingDM);
				}
			}
		}		
		else if 	(ID.equals("TARGET_CONNECTIVITY"))							{menuelem.setEnabled(true); menuelem.setSelected(false);
			if (XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.MIRROR_CONNECTIVITY_FRAME){
				boolean isInStarView = ((ConnectivityFrame)XIVDesktop.getInstance().getCurrentFrame()).getStage().isInStarView();
				boolean isInPatchPanelsView = ((ConnectivityFrame)XIVDesktop.getInstance().getCurrentFrame()).getStage().isInPatchPanelsView();
				if (isInStarView || isInPatchPanelsView){
					boolean isShowingDM = ((ConnectivityFrame)XIVDesktop.getInstance().getCurrentFrame()).getStage().isShowingDM();
					menuelem.setSelected(isShowingDM);
				}
			}
		}
		else if   (ID.equals("ALL_ALERTS"))									{menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.ERROR_MESSAGES_FRAME) && ((ErrorsXFrame)XIVDesktop.getInstance().getCurrentFrame()).isForAllSystems());}					
		else if   (ID.equals("ALERTS"))											{menuelem.setEnabled(true) ;menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.ERROR_MESSAGES_FRAME) && !((ErrorsXFrame)XIVDesktop.getInstance().getCurrentFrame()).isForAllSystems());}		
		else if   (ID.equals("ALL_EVENTS"))										{menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.ALL_EVENTS_FRAME));} 			
		else if   (ID.equals("CONNECTIVITY"))									{menuelem.setVisible(SystemHWPopupMenues.isNotDemo(menuelem));menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.MIRROR_CONNECTIVITY_FRAME));}
		else if   (ID.equals("SYSTEM"))											{menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.MACHINE_FRAME));}
		else if   (ID.equals("EVENTS"))											{menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.EVENTS_FRAME));}
		else if   (ID.equals("STATISTICCS"))									{menuelem.setEnabled(!UserCategories.isTechUser());menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.STATISTICS_FRAME));}
		else if   (ID.equals("POOLS"))											{menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.POOLS_FRAME));}
		else if   (ID.equals("VOLUMES_POOLS"))									{menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.VOLUMES_BY_POOLS_FRAME));}
		else if   (ID.equals("HOSTS_MAPPINGS"))									{menuelem.setEnabled(!UserCategories.isTechUser());menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.HOSTS_MAPPINGS_FRAME));}
		else if   (ID.equals("VOLUMES_SNAPSHOTS"))								{menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.VOLUMES_FRAME));}
		else if   (ID.equals("SNAPSHOTS_TREE"))   								{menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.VOL_IN_TREE_FRAME));}
		else if   (ID.equals("CONSISTENCY_GROUPS"))								{menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.CONSISTENCY_FRAME));}		
		else if   (ID.equals("SNAPSHOTS_GROUP_TREE"))							{menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.CG_IN_TREE_FRAME));}
		else if   (ID.equals("HOSTS"))											{menuelem.setEnabled(!UserCategories.isTechUser());menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.HOSTS_FRAME));}		
		else if   (ID.equals("QOS_PERFORMANCE_CLASS"))							{menuelem.setEnabled(!UserCategories.isTechUser());menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.XHOST_RATE_LIMIT_GROUPS_FRAME));} 		
		else if   (ID.equals("HOSTS_CONNECTIVITY"))								{menuelem.setEnabled(!UserCategories.isTechUser());menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.HOSTS_CONN_FRAME));}
	    else if 	(ID.equals("ISCSI_CONNECTIVITY"))                           {menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.IP_INTERFACE_FRAME));}                  			 
	    else if 	(ID.equals("TARGET_CONNECTIVITY"))                          {menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.TARGETS_FRAME));}
		else if   (ID.equals("RIMOTE_MIRROR"))									{menuelem.setEnabled(!UserCategories.isTechUser());menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.MIRROR_FRAME));}
		else if   (ID.equals("DATA_MIGRATION"))									{menuelem.setEnabled(!UserCategories.isTechUser());menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.DATA_MIGRATION_FRAME));}		
		else if   (ID.equals("USERS"))											{menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.USERS_FRAME));}	
	    else if   (ID.equals("USERES_GROUPS"))									{menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.USERS_GROUPS_FRAME));}
	    else if   (ID.equals("ACL"))											{menuelem.setEnabled(true);menuelem.setSelected((XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.ACCESS_CONTROL_FRAME));}
			
	}
	
	/**
	 * The two overloads below differ only in the item type. When an all-systems frame is active,
	 * both write the ALL_SYSTEMS_FRAMES tooltip and return false.
	 */
	private boolean isNotAllSystemsFrames(){
		return !XIVPortal.isAllSystemsFrames();	
	}
	private boolean isNotAllSystemsFrames(XIVTooltipExtendedMenuItem  menuelem){
		if (isNotAllSystemsFrames()){
			return true;
		}
		else{	
			menuelem.setToolTip("ALL_SYSTEMS_FRAMES");
			return false;
		}
	}	
	private boolean isNotAllSystemsFrames(XIVTooltipExtendedNestedMenu  menuelem){
		if (isNotAllSystemsFrames()){
			return true;
		}
		else{	
			menuelem.setToolTip("ALL_SYSTEMS_FRAMES");
			return false;
		}
	}
	
	/**
	 * Passes for users allowed storage-admin-and-tech actions. Otherwise it sets NOT_PERMITED and
	 * returns false.
	 */
	private boolean isAllowActionsForStorageAdminAndTech(XIVTooltipExtendedMenuItem menuelem){
		if (UserCategories.allowActionsForStorageAdminAndTech()){
			return true;
		}
		else{
				menuelem.setToolTip("NOT_PERMITED");
				return false;
		}
	}
	
	/**
	 * Nested-menu form of the storage-admin guard, with the same NOT_PERMITED tooltip on failure.
	 */
	private boolean isAllowActionsForStorageAdmin(XIVTooltipExtendedNestedMenu menuelem){
		if (UserCategories.allowActionsForStorageAdmin()){
			return true;
		}	
		else{
			menuelem.setToolTip("NOT_PERMITED");
			return false;
		}		
	}
	
	private boolean isAllowActionsForStorageAdmin(XIVTooltipExtendedMenuItem  menuelem){
		if (UserCategories.allowActionsForStorageAdmin()){
			return true;
		}	
		else{
			menuelem.setToolTip("NOT_PERMITED");
			return false;
		}		
	}
	/**
	 * Checks the user name stored under the "last_user" property, not a live session value.
	 */
	private boolean isAllowActionsForPreDefineUser(XIVTooltipExtendedMenuItem  menuelem){
		if (UserCategories.isPreDefineUser(XIVProperties.getInstance().getProperty("last_user"))){
			return true;
		}	
		else{
			menuelem.setToolTip("NOT_PERMITED");
			return false;
		}		
	}
	
	
	/**
	 * Only checks that a current system exists and compares no version. With no system, it sets
	 * PHASE10_1.
	 */
	private boolean issupportP10_1(XIVTooltipExtendedMenuItem  menuelem){
		if(com.obtaren.state.XIVState.getCurrentSystem() != null){
		return true;	
		}	
		else{
			menuelem.setToolTip("PHASE10_1");
			return false;
		}
		}
	/**
	 * A missing current system fails this guard too, so with no system selected the tooltip is
	 * PHASE10_2_2.
	 */
	private boolean issupportP10_2_2(XIVTooltipExtendedMenuItem  menuelem){
		SystemState sys= XIVState.getCurrentSystem();
		
		if(sys != null && sys.isSupportingVersion(SystemState.Version.Version_10_2_2)){
		return true;	
		}	
		else{
			menuelem.setToolTip("PHASE10_2_2");
			return false;
		}
		}
	
	/**
	 * Both support-log items share one guard chain. MENU_HELP is always disabled, with a
	 * FUTURE_HELP tooltip.
	 */
	private void setHelpMenu(XIVTooltipExtendedMenuItem menuelem){
	    
	    String ID = menuelem.getId();
        if (ID.equals("SUPPORT_LOGS") || ID.equals("SUPPORT_LOGS_ADVANCED"))       {menuelem.setEnabled(isNotAllSystemsFrames(menuelem) && issupportP10_1(menuelem) && isAllowActionsForStorageAdminAndTech(menuelem));}
        else if (ID.equals("MENU_HELP"))                                            {menuelem.setToolTip("FUTURE_HELP"); menuelem.setEnabled(false);}
        else if   (ID.equals("MENU_ABOUT"))                                         {menuelem.setEnabled(true);}
        else if   (ID.equals("MENU_SHORTCUTS"))                                     {menuelem.setEnabled(true);}
    }
	
	/**
	 * Accepts storage-admin or XIV users. Any other category gets NOT_PERMITED.
	 */
	private boolean isUserPermitted(XIVTooltipExtendedMenuItem  menuelem){
		if (UserCategories.isStorageAdminUser() || UserCategories.isXIVUser() ){
			return true;
		}	
		else{
			menuelem.setToolTip("NOT_PERMITED");
			return false;
		}		
	}
	
	/**
	 * The state argument is not consulted here. FILE and HELP compare getType exactly, while VIEW
	 * and TOOLS match a prefix of getFullType, so sub-typed view and tools menus reach their
	 * handlers too. Menus of any other type are left untouched.
	 */
	public void setEnabled(XIVTooltipExtendedMenuItem  menuelem, XIVButtonsState XIVstate){
		 if   		(this.getType().equals("FILE"))				{setFileMenu(menuelem);} 	       
		 else if   	(this.getFullType().startsWith("VIEW"))     {setViewMenu(menuelem);}                 
		 else if   	(this.getFullType().startsWith("TOOLS"))    {setToolsMenu(menuelem);}           
		 else if   	(this.getType().equals("HELP"))				{setHelpMenu(menuelem);}
		 }
	
	/**
	 * Any nested menu whose full type does not start with TOOLS goes to the view-category handler.
	 */
	public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState XIVstate){
			 if   		(this.getFullType().startsWith("TOOLS"))    		{setToolsNestedItems(menuelem);}
			 else																																				{setViewCatagories(menuelem);}             
		 }	
	
	}
