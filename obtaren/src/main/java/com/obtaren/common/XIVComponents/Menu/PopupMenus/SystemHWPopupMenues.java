/*
 * Decides, for each item of a system hardware popup menu, whether it is enabled or visible, and
 * which tooltip key explains a blocked item. The outer class holds shared checks for demo mode and
 * the system count cap. Two inner menu classes then pick their rules by the type string given at
 * construction and by the item's ID. SystemPopupMenu looks the selected system up through
 * SystemsManager on every check and reads its connection, version-support flags, last login
 * message, last state and user category. Most guard methods return a boolean and write a tooltip
 * key onto the item when they fail, so the order of checks in a short-circuit && decides which key
 * the user sees.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Menu.State.SystemHWButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemState;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionListener;

@Deprecated
public class SystemHWPopupMenues extends XIVPopUpMenusObject{
	private static final long serialVersionUID = 11L;
	
	/**
	 * Left empty here; the inner menu classes override it to set item state.
	 */
	@Override 
	public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state) {		
	}
	
	@Override 
	public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) {	
	}
	
	/**
	 * Passes only when the inherited tree-table check accepts the item; SystemPopupMenu builds on
	 * this with a connection check.
	 */
	public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem,SystemHWButtonsState state){
		if(super.isPossibleActionForTreeTable(menuelem,state) == true){
			return true;
		}
		return false;
	}
	
	public SystemHWPopupMenues(String type) {
		super(type);
	}	
	
	public SystemHWPopupMenues(String type,String subType,String fullClassName, ActionListener listener) {
		super(type,subType,fullClassName,listener);
	}
	
	/**
	 * Static, so both inner menus can call it; in demo mode it sets the DEMO_MODE tooltip key and
	 * returns false, and the caller disables the item.
	 */
	public static boolean isNotDemo(XIVTooltipExtendedMenuItem menuelem){	
		if(XIVPortal.isDemoMode() == false){
			return true;
		}else{
			menuelem.setToolTip("DEMO_MODE");
			return false;
		}		
	}
	
	/**
	 * Returns true while fewer than 512 systems are registered; e.g. 511 systems still passes,
	 * while 512 sets MAX_SYSTEMS and returns false.
	 */
	private boolean isMaxMachinesNumberReached(XIVTooltipExtendedMenuItem menuelem){
		if(SystemsManager.getInstance().getSystemsAmount() < 512){
			return true;
		}else{
			menuelem.setToolTip("MAX_SYSTEMS");
			return false;
		}
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing SystemHWPopupMenues object.
	 */
	public class AddPopupMenu extends SystemHWPopupMenues{
		private static final long serialVersionUID = 11L;
				
		public AddPopupMenu(String type) {
			super(type);
		}
		public AddPopupMenu(String type,String subType,String fullClassName, ActionListener listener) {
			super(type,subType,fullClassName,listener);
		}
		
		private void setAddMenu(XIVTooltipExtendedMenuItem menuelem){
			String ID = menuelem.getId();
			if(ID.equals("MENU_ADD_SYSTEM")) {
				// With &&, a demo session stops before the system count is read, so the tooltip
				// stays DEMO_MODE even at 512 systems.
				menuelem.setEnabled(isNotDemo(menuelem) && isMaxMachinesNumberReached(menuelem));				
			}else if (ID.equals("MIRROR_CONNECTIVITY")){
				menuelem.setEnabled(isNotDemo(menuelem));
			}			
		}		

		@Override
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate){	
	
			final String type = getType();	
			// Only the "add" type is handled; for any other type the item keeps whatever state it
			// had.
			if(type.equals("add")){				
				setAddMenu(menuelem);			
			}
}
		
		@Override 
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) {		
		}
		
	}
	

/**
 * Each check looks the system up again by the state's selected item, so the state must point at a
 * system that SystemsManager holds.
 */
public class SystemPopupMenu extends SystemHWPopupMenues{		
	
	private static final long serialVersionUID = 11L;
				
	public SystemPopupMenu(String type) {
		super(type);
	}
	public SystemPopupMenu(String type,String subType,String fullClassName, ActionListener listener) {
		super(type,subType,fullClassName,listener);
	}
	
	@Override
	public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem,SystemHWButtonsState state){
		// The connection is checked only after the base check passes; a disconnected system gets
		// the MACHINE_NOT_CONNECTED key.
		if(super.isPossibleAction(menuelem,state) == true){
			if(isMachineConnected(state) == true){
				return true;
			}else{
				menuelem.setToolTip("MACHINE_NOT_CONNECTED");			
				return false;
			}	
		}
		return false;
	}
	
	/**
	 * Unlike the plain check, this one also disables the item itself, so callers that want the
	 * item on must re-enable it afterwards.
	 */
	private boolean isMachineConnected(XIVTooltipExtendedMenuItem menuelem,SystemHWButtonsState state){
		if(isMachineConnected(state) == true){
			return true;
		}else{
			menuelem.setEnabled(false);
			menuelem.setToolTip("MACHINE_NOT_CONNECTED");
			return false;
		}
	}
	
	private boolean isMachineConnected(SystemHWButtonsState state) {
		if(SystemsManager.getInstance().getSystem(state.getSelectedItem()).isConnected() == true){
			return true;
		}else{
			return false;
		}
	}
	
	private boolean isMachineSupportP10(SystemHWButtonsState state){
		SystemState system = SystemsManager.getInstance().getSystem(state.getSelectedItem());
		if(system.support10_0 == true){
			return true;
		}else{
			return false;
		}
	}
	
	private boolean isMachineSupportP10(XIVTooltipExtendedMenuItem menuelem, SystemHWButtonsState state){
		if(isMachineSupportP10(state) == true){
			return true;
		}else{
			menuelem.setToolTip("PHASE9");
			return false;
		}
	}
	
	private boolean isMoreThanOneSystem(XIVTooltipExtendedMenuItem menuelem) {
		if(SystemsManager.getInstance().getSystemsAmount() > 1){
			return true;
		}else{
			menuelem.setToolTip("ONE_SYSTEM");
			return false;
		}
	}
	
	/**
	 * Both conditions are required: a system without support10_0 never counts as having a wrong
	 * password, whatever its last login message says.
	 */
	public boolean isWrongPassword(SystemHWButtonsState state) {
		if((SystemsManager.getInstance().getSystem(state.getSelectedItem()).support10_0 == true)
			&& (SystemsManager.getInstance().getSystem(state.getSelectedItem()).getSystemLastLoginMsg().equals("Invalid Password") == true)){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isBadDNS(SystemHWButtonsState state) {	
		// Exact, case-sensitive match against the system's last state string.
		return SystemsManager.getInstance().getSystem(state.getSelectedItem()).getSystemLastState().equals("DNS Error");
	}
	
	public boolean isConnectionError(SystemHWButtonsState state) {
		// Exact match against each entry of Constants.CONNECTION_ERRORS; an empty list means no
		// state counts as a connection error.
		for(String error : Constants.CONNECTION_ERRORS){
			if(SystemsManager.getInstance().getSystem(state.getSelectedItem()).getSystemLastState().equals(error)){
				return true;
			}
		}
		return false;
	}
	
	
private boolean isNotConnectionError(XIVTooltipExtendedMenuItem menuelem,SystemHWButtonsState state){
	if(isConnectionError(state) == false){
		return true;
	}else{
		menuelem.setToolTip("MACHINE_NOT_CONNECTED");
		return false;
	}
}
	
	private boolean isNotBadDNS(XIVTooltipExtendedMenuItem menuelem,SystemHWButtonsState state){
		if(isBadDNS(state) == false){
			return true;
		}else{
			menuelem.setToolTip("DNS_ERROR");
			return false;
		}
	}
	
	/**
	 * Returns true and leaves the tooltip alone when the password is wrong; otherwise it sets
	 * CANT_CHANGE_PASS, so change password is offered only after a failed login.
	 */
	private boolean isWrongPassword(XIVTooltipExtendedMenuItem menuelem,SystemHWButtonsState state){
		if(isWrongPassword(state) == true){
			return true;
		}else{
			menuelem.setToolTip("CANT_CHANGE_PASS");
			return false;
		}
	}
	
	/**
	 * Uses the same support10_1 flag that also gates LDAP support.
	 */
	private boolean isHotUpgradeSupported(XIVTooltipExtendedMenuItem menuelem,SystemHWButtonsState state){
		SystemState system = SystemsManager.getInstance().getSystem(state.getSelectedItem());
		if(system.support10_1 == false){
			menuelem.setToolTipText("Not 10.1");
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Reports the mode only and sets no tooltip; callers use it for visibility, not for enabling.
	 */
	private boolean isLDAPActive(XIVTooltipExtendedMenuItem menuelem,SystemHWButtonsState state){
		SystemState system = SystemsManager.getInstance().getSystem(state.getSelectedItem());
		return system.isLdapModeActive();
	}
	private boolean isLDAPSupported(XIVTooltipExtendedMenuItem menuelem,SystemHWButtonsState state){
		SystemState system = SystemsManager.getInstance().getSystem(state.getSelectedItem());
		if(system.support10_1 == false){
			menuelem.setToolTip("LDAP_IS_NOT_SUPPORTED_BY_THIS_SYSTEM");
			return false;
		}else{
			return true;
		}
	}
	private boolean isPermittedToModifyLDAP(XIVTooltipExtendedMenuItem menuelem,SystemHWButtonsState state){
		SystemState system = SystemsManager.getInstance().getSystem(state.getSelectedItem());
		String userCategory = UserCategories.getUserCategory(system.getUserCategory());
		// Only the "XIV" and "Storage Administrator" categories may change LDAP settings; any
		// other mapped category name gets NOT_PERMITED.
		if(!(userCategory.equals("XIV")) && !(userCategory.equals("Storage Administrator"))){
			menuelem.setToolTip("NOT_PERMITED");
			return false;
		}else{
			return true;
		}
	}
	
	private void setSystemMenu(XIVTooltipExtendedMenuItem menuelem,SystemHWButtonsState state){	

		String ID = menuelem.getId();
		
		// When the system is not connected, this call has already disabled the item and set
		// MACHINE_NOT_CONNECTED; the else branch below then re-enables only edit and remove.
		if(isMachineConnected(menuelem,state)){
			SystemState system = SystemsManager.getInstance().getSystem(state.getSelectedItem());
			if (ID.equals("MENU_EDIT")) {
				menuelem.setEnabled(isNotDemo(menuelem));		
			}else if(ID.equals("MENU_REMOVE")){
				menuelem.setEnabled(isNotDemo(menuelem));
			}else if(ID.equals("MENU_SHOW_EVENTS")){
				menuelem.setEnabled(isNotTechUser(menuelem));
			}else if(ID.equals("MENU_SHOW_STATISTICS")){
				menuelem.setEnabled(isNotTechUser(menuelem));		
			}else if(ID.equals("MENU_SHOW_POOLS")){
				menuelem.setEnabled(isNotTechUser(menuelem));	
			}else if(ID.equals("MENU_SHOW_VOLUMES")){
				menuelem.setEnabled(isNotTechUser(menuelem));					
			}else if(ID.equals("MENU_SHOW_HOSTS")){
				menuelem.setEnabled(isNotTechUser(menuelem));						
			}else if(ID.equals("MENU_XCLI_SESSION") ||
					ID.equals("MENU_XIV_TOP")){
				menuelem.setEnabled(isNotDemo(menuelem) && isMachineConnected(menuelem,state) && isMachineSupportP10(menuelem, state));	
			}else if (ID.equals("MENU_ENABLE_LDAP")){
				// All three checks run before they are combined, so each failing one gets to set
				// its tooltip; the item is shown only while LDAP is inactive.
				boolean permitted = isPermittedToModifyLDAP(menuelem, state);
				boolean ldapSupported = isLDAPSupported(menuelem, state);
				boolean ldapActivated = isLDAPActive(menuelem, state);
	
				menuelem.setEnabled(permitted && ldapSupported);	
				menuelem.setVisible(!ldapActivated);
				
			}else if (ID.equals("MENU_DISABLE_LDAP")){
				boolean permitted = isPermittedToModifyLDAP(menuelem, state);
				boolean ldapSupported = isLDAPSupported(menuelem, state);
				boolean ldapActivated = isLDAPActive(menuelem, state);
	
				menuelem.setEnabled(permitted && ldapSupported);	
				
				// Visible only when LDAP is active on a system that supports it; e.g. an active
				// system without support10_1 hides the item.
				menuelem.setVisible(ldapActivated && ldapSupported);
			
			}else if(ID.equals("MENU_PROPERTIES")){
				menuelem.setEnabled();
			}else if(ID.equals("MENU_CHECK_HOT_UPGRADE")){
				menuelem.setEnabled(isHotUpgradeSupported(menuelem, state) && isTechUserOrXIV(menuelem, system));
			}else if(ID.equals("MENU_PERFORM_HOT_UPGRADE")){
				menuelem.setEnabled(isHotUpgradeSupported(menuelem, state) && isTechUserOrXIV(menuelem, system));
			}
		}else{			
			if(ID.equals("MENU_EDIT")) {
				menuelem.setEnabled(isNotDemo(menuelem));
			}else if(ID.equals("MENU_REMOVE")){
				menuelem.setEnabled(isNotDemo(menuelem));
			}else if(ID.equals("MENU_DISABLE_LDAP")){
				// Disable-LDAP is hidden for a disconnected system, while enable-LDAP keeps the
				// disabled state set by the connection check.
				menuelem.setVisible(false);
			}	
		}		
	}
	
	/**
	 * Used for the SystemNoPassword type: edit and remove are always enabled, even in demo mode,
	 * and change password follows the wrong-password check.
	 */
	private void setSystemIncorrectPassMenu(XIVTooltipExtendedMenuItem menuelem,SystemHWButtonsState state){
		
		String ID = menuelem.getId();
		
		if(ID.equals("MENU_EDIT")) {
			menuelem.setEnabled(true);
		}else if(ID.equals("MENU_REMOVE")){
			menuelem.setEnabled(true);
		}else if(ID.equals("MENU_CHANGE_PASSWORD")){
			menuelem.setEnabled(isWrongPassword(menuelem,state));
		}
	}

@Override 
public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) {	
	// The cast throws ClassCastException if the caller passes any other state type.
	SystemHWButtonsState state = (SystemHWButtonsState)XIVstate;
	final String type = getType();	
	// "Reg" and "Mac" share the same rules; any other type except SystemNoPassword leaves the item
	// untouched.
	if(type.equals("Reg")){			
				setSystemMenu(menuelem,state);			
	}
	else if(type.equals("Mac")){
				setSystemMenu(menuelem,state);
	}else if(type.equals("SystemNoPassword")){	
				setSystemIncorrectPassMenu(menuelem, state);
	}
}

/**
 * Nested menus are not changed by this menu.
 */
@Override 
public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) {	
}

}
}
