/*
 * Sets enabled state and tooltip keys on items of the target scheme popup menus for targets, port
 * sets, ports, connectivity links and adding targets. The outer class answers selection and
 * connectivity queries over a TargetSchemeButtonsState. Each inner menu class matches on its type
 * string and the item ID, and most of its actions are enabled only after the inherited tree-table
 * check passes. A few items (properties, test and select target) are decided outside that check,
 * and no class here changes nested menus.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.common.XIVComponents.Menu.State.TargetSchemeButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.state.XIVState;

import java.awt.event.ActionListener;

public class TargetSchemePopupMenus extends XIVPopUpMenusObject{
	private static final long serialVersionUID = 11L;

	@Override 
	public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state) {		
		
	}
	
	@Override 
	public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) {	
		
	}
	
	public TargetSchemePopupMenus(String context) {
		super(context);		
	}
	public TargetSchemePopupMenus(String type,String subType,String fullClassName, ActionListener listener) {
		super(type,subType,fullClassName,listener);
	}
	
	/**
	 * Delegates to the inherited tree-table check; the inner menus reach it through
	 * super.isPossibleAction.
	 */
	public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem,TargetSchemeButtonsState state){
		return super.isPossibleActionForTreeTable(menuelem, state);
	}
	
	/**
	 * Exact, case-sensitive comparison, so only the string "yes" counts as active.
	 */
	private boolean isConnectivityActive(String active){		
		return active.equals("yes");
	}

	
	protected boolean currentSystemHasTargets(TargetSchemeButtonsState state){
		// Reads the current system from XIVState rather than from the passed state; e.g. a system
		// with zero targets gives false.
		return XIVState.getCurrentSystem().getTargets().getSize() > 0;
	}
	
	
	public boolean isConnectivityActive(TargetSchemeButtonsState state){		
		boolean isConnectivityActive = false;
		// A negative index means no connection is selected, so the area is not read and the result
		// is false; otherwise the area's string argument at index 2 holds the active flag.
		if(state.getSelectedConnectionIndex() >= 0){
			isConnectivityActive = isConnectivityActive(state.getArea().getStrArg(2));
		}
		return isConnectivityActive;
	}

	
	/**
	 * In all three selection queries, an index of -1 or below means nothing of that kind is
	 * selected.
	 */
	public boolean isConnectionSelected(TargetSchemeButtonsState state){
		return (state.getSelectedConnectionIndex() >= 0);
	}
	
	public boolean isLocalComponentSelected(TargetSchemeButtonsState state){
		return (state.getSelectedLocalComponentIndex() >= 0);		
}
	
	public boolean isRemoteComponentSelected(TargetSchemeButtonsState state){
		return (state.getSelectedRemoteComponentIndex() >= 0);		
	}
	/**
	Popup menu of a target (add port set, delete, rename, allow access, properties)
	 */
	public class TargetPopupMenu extends TargetSchemePopupMenus{
		private static final long serialVersionUID = 11L;
		public TargetPopupMenu(String context) {
			super(context);			
		}
		public TargetPopupMenu(String type,String subType,String fullClassName, ActionListener listener) {
			super(type,subType,fullClassName,listener);
		}	
		
		@Override
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) {
			
			TargetSchemeButtonsState state = (TargetSchemeButtonsState)XIVstate;
			String ID = menuelem.getId();			
			// Only the "Target" type is handled; properties is enabled even when the tree-table
			// check fails, and other IDs are left untouched.
			if(getType().equals("Target")){
				if(super.isPossibleAction(menuelem, state) == true){
					if(ID.equals("MENU_ADD Port Set")) {
						menuelem.setEnabled();
					}else if(ID.equals("MENU_DELETE")){
						menuelem.setEnabled();
					}else if(ID.equals("MENU_RENAME")){
						menuelem.setEnabled();
					}else if(ID.equals("MENU_ALLOW_ACCESS")){
						menuelem.setEnabled();
					}
				}
				if(ID.equals("MENU_PROPERTIES")) {
					menuelem.setEnabled(true);
				}
			}				
		}
		
		@Override 
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) {	
			
		}
	}
	/**
	Popup menu of a port set (add port, delete, rename)
	 */
	public class PortsetPopupMenu extends TargetSchemePopupMenus{
		private static final long serialVersionUID = 11L;
		public PortsetPopupMenu(String context) {
			super(context);			
		}
		public PortsetPopupMenu(String type,String subType,String fullClassName, ActionListener listener) {
			super(type,subType,fullClassName,listener);
		}	
		
		@Override
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) {			
			TargetSchemeButtonsState state = (TargetSchemeButtonsState)XIVstate;	
			String ID = menuelem.getId();
			// Here the tree-table check runs before the type test, the reverse of the order used
			// by the target menu.
			if(super.isPossibleAction(menuelem, state) == true){
				if(getType().equals("portset")){
					if(ID.equals("MENU_ADD Port")) {
						menuelem.setEnabled();
					}else if(ID.equals("MENU_DELETE")){
						menuelem.setEnabled();
					}else if(ID.equals("MENU_RENAME")){
						menuelem.setEnabled();
					}
				}
			}
		}
		
		@Override 
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) {
			
		}
	}
	public class PortPopupMenu extends TargetSchemePopupMenus{
		private static final long serialVersionUID = 11L;
		public PortPopupMenu(String context) {
			super(context);			
		}
		public PortPopupMenu(String type,String subType,String fullClassName, ActionListener listener) {
			super(type,subType,fullClassName,listener);
		}	
			
		/**
		 * Passes for an inactive port; an active port gets the PORT_ACTIVE key.
		 */
		private boolean isPortNotActive(XIVTooltipExtendedMenuItem menuelem,TargetSchemeButtonsState state){
			if(state.isPortActive() == false){
				return true;
			}else{
				menuelem.setToolTip("PORT_ACTIVE");
				return false;
			}
		}
		
		/**
		 * Passes for an active port; an inactive port gets the PORT_NOT_ACTIVE key.
		 */
		private boolean isPortActive(XIVTooltipExtendedMenuItem menuelem,TargetSchemeButtonsState state){
			if(state.isPortActive() == true){
				return true;
			}else{
				menuelem.setToolTip("PORT_NOT_ACTIVE");
				return false;
			}
		}
		
		@Override
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) {
			
			TargetSchemeButtonsState state = (TargetSchemeButtonsState)XIVstate;
			String ID = menuelem.getId();			
			if((super.isPossibleAction(menuelem, state) == true)
			&& (getType().equals("port"))){
				if(ID.equals("MENU_DELETE")) {
					menuelem.setEnabled();
				}else if(ID.equals("MENU_ACTIVATE")){
					// Activate is offered only for an inactive port and deactivate only for an
					// active one, so at most one of the two is enabled at a time.
					menuelem.setEnabled(isPortNotActive(menuelem, state));
				}else if(ID.equals("MENU_DEACTIVATE")){
					menuelem.setEnabled(isPortActive(menuelem, state));
				}
			}
			
		}
		
		@Override 
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) {			
				
		}
		
	}
	/**
	Popup menu of connectivity panel (remove  , activate, deactivate)
	 */
	public class ConnectivityPopupMenu extends TargetSchemePopupMenus{
		private static final long serialVersionUID = 11L;
		public ConnectivityPopupMenu(String context) {
			super(context);			
		}
		public ConnectivityPopupMenu(String type,String subType,String fullClassName, ActionListener listener) {
			super(type,subType,fullClassName,listener);
		}
		
		/**
		 * Returns true when the selected connection is active; otherwise it sets the
		 * CONNECTIVITY_ACTIVE key.
		 */
		private boolean isConnectivityActive(XIVTooltipExtendedMenuItem menuelem,TargetSchemeButtonsState state){
			if(isConnectivityActive(state) == true){
				return true;
			}else{
				menuelem.setToolTip("CONNECTIVITY_ACTIVE");
				return false;
			}
		}
		
		/**
		 * Returns true when the connection is not active; otherwise it sets the
		 * NO_CONNECTIVITY_ACTIVE key.
		 */
		private boolean isNotConnectivityActive(XIVTooltipExtendedMenuItem menuelem,TargetSchemeButtonsState state){
			if(isConnectivityActive(state) == false){
				return true;
			}else{
				menuelem.setToolTip("NO_CONNECTIVITY_ACTIVE");
				return false;
			}
		}

		@Override
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) {
			
			TargetSchemeButtonsState state = (TargetSchemeButtonsState)XIVstate;
			String ID = menuelem.getId();	
			
			if(getType().equals("Connectivity")){
				if(super.isPossibleAction(menuelem, state) == true){
					if(ID.equals("MENU_DELETE")) {
						menuelem.setEnabled();
					}else if(ID.equals("MENU_ACTIVATE")){
						// Activate needs an inactive connection and deactivate an active one; with
						// nothing selected the connection counts as inactive, so activate can
						// pass.
						menuelem.setEnabled(isNotConnectivityActive(menuelem, state));
					}else if(ID.equals("MENU_DEACTIVATE")){
						menuelem.setEnabled(isConnectivityActive(menuelem, state));
					}
				}	
				// Test is enabled whenever the type matches, independent of the tree-table check.
				if(ID.equals("MENU_TEST")){					
					menuelem.setEnabled(true);
				}
			}
		}
	
		@Override 
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) {	
			
		}
		
	}
	
	public class AddPopupMenu extends TargetSchemePopupMenus{
	    private static final long serialVersionUID = 11L;
		public AddPopupMenu(String context) {
			super(context);
		}
		public AddPopupMenu(String type,String subType,String fullClassName, ActionListener listener) {
			super(type,subType,fullClassName,listener);
		}	
		
		/**
		 * Wraps the outer query and adds the SYSTEM_DOESNT_HAVE_TARGETS key when the current
		 * system has no targets.
		 */
		private boolean currentSystemHasTargets(XIVTooltipExtendedMenuItem menuelem,TargetSchemeButtonsState state){
			if(currentSystemHasTargets(state) == true){
				return true;
			}else{
				menuelem.setToolTip("SYSTEM_DOESNT_HAVE_TARGETS");
				return false;
			}
		}

		@Override
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) {
			
			TargetSchemeButtonsState state = (TargetSchemeButtonsState)XIVstate;
			String ID = menuelem.getId();				
			if(getType().equals("add")){
				if(super.isPossibleAction(menuelem, state) == true){
					if(ID.equals("MENU_ADD_TARGET")) {
						menuelem.setEnabled();
					}
				}
				// Select target depends only on whether the current system has targets, not on the
				// tree-table check.
				if(ID.equals("MENU_SELECT_TARGET")) {
					menuelem.setEnabled(currentSystemHasTargets(menuelem,state));
				}
			}			
		}
	
		@Override 
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) {	
			
		}
	}
}
