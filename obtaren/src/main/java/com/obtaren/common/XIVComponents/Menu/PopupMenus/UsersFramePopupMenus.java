/*
 * Decides, for each item of the users-screen context menus, whether it is enabled and, when it is
 * not, which tooltip key explains why. The outer class holds the shared checks: capacity limits
 * read from the current system definitions, permission rules built on UserCategories and the
 * "last_user" property, and a lookup from a selected tree-table row to its user record. Four inner
 * subclasses each pass a fixed type to the base constructor and override the menu-item setEnabled
 * to dispatch on getType() and the item ID to a chain of checks. Most checks either return true or
 * set a tooltip key on the item and return false, and chains join them with &&, so evaluation
 * stops at the first failing check and its tooltip is the last one this chain sets.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Menu.State.UsersButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.user.UsersControlManager;

import java.awt.event.ActionListener;
import java.util.Vector;

@Deprecated
public class UsersFramePopupMenus extends XIVPopUpMenusDynamicObject {

	
	private static final long serialVersionUID = 11L;

	/**
	 * The base class leaves items untouched; only the inner subclasses apply enable rules.
	 */
	@Override
	public void setEnabled(XIVTooltipExtendedMenuItem menuelem,
			XIVButtonsState state) {
	}

	@Override
	public void setEnabled(XIVTooltipExtendedNestedMenu menuelem,
			XIVButtonsState state) {
	}

	/**
	 * Delegates entirely to the base tree-table check; UserPopupMenu and AddUsersPopupMenu
	 * override this, while GroupUsersPopupMenu uses it as is.
	 */
	public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
		if (super.isPossibleActionForTreeTable(menuelem, state))
			return true;
		return false;			
	}
	
	public UsersFramePopupMenus(String type) {
		super(type);
	}

	public UsersFramePopupMenus(String type, String subType, String fullClassName,ActionListener listener) {
		super(type, subType, fullClassName, listener);
	}
	
	/**
	 * Tests whether adding one more user would exceed the limit: with max 10 and 9 users, 9+1=10
	 * is not greater than 10, so there is room; with 10 users, 11>10 and the limit counts as
	 * reached.
	 */
	private boolean isMaxUsersReached(){
		if ((XIVState.getCurrentSystem().getUsers().getSize()+1) > XIVState.getCurrentSystemDefs().getMaxUsers().intValue())
			return true;
		return false;
	}
	
	/**
	 * Same one-more rule as isMaxUsersReached, but the group count comes from
	 * StorageFunctions.getUserGroups() rather than the current system's users table.
	 */
	private boolean isMaxUserGroupsReached(){
		if (StorageFunctions.getUserGroups().length+1 > XIVState.getCurrentSystemDefs().getMaxUserGroups().intValue())
			return true;
		return false;
	}
	
	/**
	 * Permission to edit another user. Read-only is checked first so it overrides every other
	 * category; predefined admins and XIV users may edit anyone; storage and application admins
	 * may edit only the row whose trimmed name matches the trimmed "last_user" property.
	 */
	private boolean isUserPermitedToChangeOtherUser(UsersButtonsState state){
		Vector theUser= getSelectedUser(state);
		if (UserCategories.isReadOnlyUser())
			return false;
		if (UserCategories.isPreDefineAdminUser() || UserCategories.isXIVUser())
			return true;
		if (UserCategories.isStorageAdminUser() || UserCategories.isAppAdminUser()){
			String selectedUser = (String)theUser.get(Constants.UsersTablesColumns.NAME.ordinal());
			String CurrentUser=XIVProperties.getInstance().getProperty("last_user");
			if (selectedUser.trim().equals(CurrentUser.trim()))
				return true;
			return false;
		}		
		return false;
	}
	
	/**
	 * Wraps the shared delete-permission query and leaves "CANT_DELETE_USER" on the item when it
	 * fails.
	 */
	private boolean isUserPermitedToDelOtherUser(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
		if (PopupMenuesQueryUtil.isUserPermitedToDellOtherUser())
			return true;
		menuelem.setToolTip("CANT_DELETE_USER");
		return false;
	}
	
	/**
	 * Fails with "SELECTED_PREDEFINED_USER" when the shared query reports a predefined user among
	 * the selection.
	 */
	private boolean isNoPredefinedUsersSelected(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
		
		if (PopupMenuesQueryUtil.isNoPredefinedUsersSelected(state))
			return true;
		menuelem.setToolTip("SELECTED_PREDEFINED_USER");
		return false;
	}
	
	/**
	 * Order matters: an XIV user may change any password, and only after that are XIV and tech
	 * targets refused. For example, a predefined admin selecting a tech user gets false, because
	 * the target test runs before the predefined-admin test.
	 */
	private boolean isUserPermitedToChangePassOtherUser(UsersButtonsState state, String userName){
		if (UserCategories.isXIVUser())
			return true;
		if (UserCategories.isXIVUser(userName) || UserCategories.isTechUser(userName))
			return false;
		if (UserCategories.isPreDefineAdminUser())
			return true;
		return false;
	}
	
	private boolean isUserPermitedToChangeItsOwnPass(UsersButtonsState state){
		
		return UserCategories.allowActionsForAppAdmin();
		
	}
	
	/**
	 * Routes to the own-password rule when the selected name equals the "last_user" property, and
	 * to the other-user rule otherwise.
	 */
	private boolean isUserCanChangePass(UsersButtonsState state){
		Vector selectedUser = getSelectedUser(state);
		String selectedUserName = ((String)selectedUser.get(Constants.UsersTablesColumns.NAME.ordinal())).trim();
		String CurrentUser=XIVProperties.getInstance().getProperty("last_user");

		if (selectedUserName.equals(CurrentUser))
			return isUserPermitedToChangeItsOwnPass(state);
		
		return isUserPermitedToChangePassOtherUser(state, selectedUserName);
	}
	
	/**
	 * Message-setting wrapper around isUserCanChangePass.
	 */
	private boolean isUserPermitedToChangePass(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state) {
		if (isUserCanChangePass(state))
			return true;
		menuelem.setToolTip("CANT_CHANGE_PASS_TO_USER");
		return false;		
	}
	
	/**
	 * Overload taking the menu item; it runs the state-only check above and adds the
	 * "UNPERMITTED_ACTION_FOR_USER" tooltip on failure.
	 */
	private boolean isUserPermitedToChangeOtherUser(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state) {
		if (isUserPermitedToChangeOtherUser(state))
			return true;
		menuelem.setToolTip("UNPERMITTED_ACTION_FOR_USER");
		return false;		
	}
	
	private boolean isMaxUsersNotReached(XIVTooltipExtendedMenuItem menuelem) {
		if (!isMaxUsersReached())
			return true;
		menuelem.setToolTip("MAX_USERS_REACHED");
		return false;		
	}
	
	private boolean isMaxUserGroupsNotReached(XIVTooltipExtendedMenuItem menuelem) {
		if (!isMaxUserGroupsReached())
			return true;
		menuelem.setToolTip("MAX_USER_GROUPS_REACHED");
		return false;		
	}
	/**
	 * Only storage admins and XIV users may configure LDAP; other categories get the
	 * "NOT_PERMITED" text.
	 */
	private boolean isConfigureLDAPEnabeled(XIVTooltipExtendedMenuItem menuelem) {
		if (UserCategories.isStorageAdminUser() || UserCategories.isXIVUser())
			return true;
		menuelem.setToolTipText("NOT_PERMITED");
		return false;		
	}
	private boolean isSupportP10_1(XIVTooltipExtendedMenuItem menuelem) {
		// The null test comes first so that, when no system is current, && skips the version call
		// and the item is disabled with "PHASE10_1".
		if ((XIVState.getCurrentSystem()!=null) && (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)))
			return true;
		menuelem.setToolTip("PHASE10_1");
		return false;		
	}
	
	/**
	 * Resolves the row under the state's single selected item to its user record.
	 */
	public static Vector getSelectedUser(UsersButtonsState state){
		return getUserFromRowIndex(state, state.getSelectedItem());
	}
	
	
	public static Vector getUserFromRowIndex(UsersButtonsState state,int rowIndex){
		// The row control's object ID is parsed as an int, so a non-numeric ID throws
		// NumberFormatException; that number is matched against the INDEX column of the current
		// system's users object table.
		int userIndex= Integer.parseInt(((TreeTableRowControl)state.getTreeTableRowControl().get(rowIndex)).getObjectID());
		return StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getUsers().getS_objectTable(),Constants.UsersTablesColumns.INDEX.ordinal(),userIndex);
	}
	
	public class UserPopupMenu extends UsersFramePopupMenus{
		
		private static final long serialVersionUID = 11L;

		/**
		 * True only if every selected user has an empty (after trim) group column; an empty
		 * selection yields true. Unlike the other selection checks, row type is not tested here.
		 */
		private boolean isNoneGrouped(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
			
			boolean noneGrouped = true;
			
			for (int i=0; i<state.getSelectedItems().length;i++){
				int rowIndex = state.getSelectedItems()[i];
				Vector theUser= getUserFromRowIndex(state, rowIndex);
				String selectedGroup = ((String)theUser.get(Constants.UsersTablesColumns.GROUP.ordinal())).trim();
				noneGrouped = noneGrouped && selectedGroup.length()==0;
				
			}
			
			if (noneGrouped)
				return true;
			
			menuelem.setToolTip("NOT_ALL_USERS_SELECTED_UNGROUPED");
			return false;
		}
			
		/**
		 * Each selected row must be a USER row and carry the category found at position 1 of
		 * getUserCategories(); a single non-user or other-category row makes the whole result
		 * false. An empty selection yields true.
		 */
		private boolean isAllAppAdmin(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
			
			boolean isAppAdmin = true;

			boolean userRow=false;
			
			for (int i=0; i<state.getSelectedItems().length;i++){
				int rowIndex = state.getSelectedItems()[i];
				TreeTableRowControl userControl = (TreeTableRowControl)state.getTreeTableRowControl().get(rowIndex);
				Vector theUser= getUserFromRowIndex(state, rowIndex);
				
				int rowType = userControl.getRowType();
				
				userRow = (rowType == UsersControlManager.USER);
				
				String selectedCategory = ((String)theUser.get(Constants.UsersTablesColumns.CATEGORY.ordinal())).trim();
				
				isAppAdmin = isAppAdmin && userRow && selectedCategory.equals(UserCategories.getUserCategories()[1]);
				
				
			}
			
			if (isAppAdmin)
				return true;
			
			menuelem.setToolTip("NOT_ALL_USERS_SELECTED_APP_ADMIN");
			return false;
		}
		
		/**
		 * The first selected row fixes groupName and must be a grouped user row; each later row
		 * must be a user row with the same non-empty group. The loop condition stops at the first
		 * mismatch, e.g. groups "A", "A", "B" fail at the third row. An empty selection yields
		 * true.
		 */
		private boolean isAllInSameGroup(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
			boolean allInSameGroup = true;

			boolean userRow=false;
			
			String groupName = null;
			
			for (int i=0; i<state.getSelectedItems().length && allInSameGroup;i++){
				int rowIndex = state.getSelectedItems()[i];
				TreeTableRowControl userControl = (TreeTableRowControl)state.getTreeTableRowControl().get(rowIndex);
				Vector theUser= getUserFromRowIndex(state, rowIndex);
				
				int rowType = userControl.getRowType();
				
				userRow = (rowType == UsersControlManager.USER);
				
				if (groupName==null){
					groupName = ((String)theUser.get(Constants.UsersTablesColumns.GROUP.ordinal())).trim();
					allInSameGroup = userRow && groupName.length() > 0;
				}
				else{
				
					String selectedGroup = ((String)theUser.get(Constants.UsersTablesColumns.GROUP.ordinal())).trim();
				
					allInSameGroup = allInSameGroup && userRow && selectedGroup.length() > 0 && groupName.equals(selectedGroup);
				}
			}
			
			if (allInSameGroup)
				return true;
			
			menuelem.setToolTip("NOT_ALL_USERS_IN_SAME_GROUP");
			return false;

		}
		
		/**
		 * True when every selected row is a USER row with a non-empty group; an empty selection
		 * yields true.
		 */
		private boolean isALLGrouped(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
			
			boolean allGrouped = true;
			boolean userRow=false;
			for (int i=0; i<state.getSelectedItems().length;i++){
				int rowIndex = state.getSelectedItems()[i];
				
				TreeTableRowControl userControl = (TreeTableRowControl)state.getTreeTableRowControl().get(rowIndex);
				Vector theUser= getUserFromRowIndex(state, rowIndex);
				
				int rowType = userControl.getRowType();
				
				userRow = (rowType == UsersControlManager.USER);
				
				
				String selectedGroup = ((String)theUser.get(Constants.UsersTablesColumns.GROUP.ordinal())).trim();
				
				allGrouped = allGrouped && userRow && selectedGroup.length()>0;
				
			}
			
			if (allGrouped)
				return true;
			
			menuelem.setToolTip("NOT_ALL_USERS_SELECTED_GROUPED");
			return false;
		}
		
		
		/**
		 * Passes when the current system has at least one user group, so adding to a group is
		 * offered only when a group exists.
		 */
		private boolean isNoGroups(XIVTooltipExtendedMenuItem menuelem){
			if (XIVState.getCurrentSystem().getUsersGroups().getSize() > 0 )
				return true;
			
			menuelem.setToolTip("NO_GROUPS");
			return false;
		}
		
		private boolean canRenameUser(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state) {
			if (UserCategories.allowActionsForStorageAdmin())
				return true;
			menuelem.setToolTip("UNPERMITTED_ACTION_FOR_USER");
			return false;		
		}
		
		/**
		 * Passes when the selection size is at most the per-group maximum; with a maximum of 8,
		 * selecting 9 users fails and the tooltip carries "8". Only the selection is counted, not
		 * the group's current members.
		 */
		private boolean isMaxUsersPerGroupReached(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
				
			int selectedUsersSize = state.getSelectedItems().length;
			
			if (selectedUsersSize > XIVState.getCurrentSystemDefs().getMaxUsersInGroup().intValue()){ 
				menuelem.setToolTip("USER_GROUP_CAN_CONTAIN_NO_MORE_THAN",Integer.toString(XIVState.getCurrentSystemDefs().getMaxUsersInGroup().intValue()));
				return false;
			}
			
			return true;
		}
		
		public UserPopupMenu(String subType,String fullClassName, ActionListener listener) {
			super("user",subType, fullClassName, listener);

		}
		
		@Override
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem,XIVButtonsState state) {
		}		

		@Override
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) {
			
			// The cast assumes callers always pass UsersButtonsState; any other XIVButtonsState
			// throws ClassCastException.
			UsersButtonsState state = (UsersButtonsState)XIVstate;
			
			if (getType().equals("PRE_DEF_USER"))
				setPreDefUserMenu(menuelem,state);
			else if (getType().equals("REG_USER"))
				setRegUserMenu(menuelem,state);
			
		}
		
		/**
		 * super.isPossibleAction calls the outer class's version, not this class's override, so
		 * the read-only and mixed-selection checks are bypassed for this type. Properties is
		 * enabled for a single selection regardless of that result.
		 */
		private void  setPreDefUserMenu(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
			String ID = menuelem.getId();
			
			if (super.isPossibleAction(menuelem,state) && ID.equals("MENU_CHANGE_PASSWORD"))
				menuelem.setEnabled(isOneItemSelected(menuelem,state) && isUserPermitedToChangePass(menuelem, state));
			
			if (ID.equals("MENU_PROPERTIES"))
				menuelem.setEnabled(isOneItemSelected(menuelem,state));
		}
		
		/**
		 * Zero or one selected items, or no row controls, pass trivially. Otherwise every selected
		 * row must share the row type of the first, compared via checkIfEqual; -2 marks that no
		 * type has been read yet.
		 */
		private boolean isAllRegUsers(UsersButtonsState state){
			
			if (state.isNoItemSelected() || state.isOneItemSelected() || (state.getTreeTableRowControl()==null))
				return true;
			
			int itemType = -2; // no row type seen yet
			for (int rowIndex : state.getSelectedItems())
			{
				TreeTableRowControl control = (TreeTableRowControl)state.getTreeTableRowControl().get(rowIndex);
								
				if (itemType == -2)
					itemType = control.getRowType();
				else{
					if (!PopupMenuesQueryUtil.checkIfEqual(itemType,control.getRowType()))
						return false;
				}
			}
			
			return true;
			
		}
		
		/**
		 * Unlike the plain checks, this disables the item itself on failure, so callers only
		 * enable items when it returns true.
		 */
		@Override
		public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
			if (isReadOnly()){
				menuelem.setEnabled(false);
				menuelem.setToolTip("READ_ONLY");
				return false;
			}
			if (isAllRegUsers(state))
				return true;
			
			menuelem.setEnabled(false);
			menuelem.setToolTip("WRONG_MULTI_SELECT");
			
			return false;
		}
		
		/**
		 * Delete alone allows a multi-row selection; edit, rename and password change need exactly
		 * one row. Add-to-group runs its checks in order: full mode, all ungrouped, a group
		 * exists, all application admins, then the group size limit.
		 */
		private void  setRegUserMenu(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
			String ID = menuelem.getId();
			
			if (isPossibleAction(menuelem,state))
			{
				if (ID.equals("MENU_EDIT"))
					menuelem.setEnabled(isOneItemSelected(menuelem,state) && isUserPermitedToChangeOtherUser(menuelem, state));
				else if (ID.equals("MENU_DELETE"))
					menuelem.setEnabled(isUserPermitedToDelOtherUser(menuelem, state) && isNoPredefinedUsersSelected(menuelem, state));
				else if (ID.equals("MENU_RENAME"))
					menuelem.setEnabled(isOneItemSelected(menuelem,state) && canRenameUser(menuelem,state));
				else if (ID.equals("MENU_CHANGE_PASSWORD"))
					menuelem.setEnabled(isOneItemSelected(menuelem,state) && isUserPermitedToChangePass(menuelem, state));
				else if (ID.equals("MENU_ADD_TO_GROUP"))
					menuelem.setEnabled(isFullMode(menuelem) && isNoneGrouped(menuelem,state) && isNoGroups(menuelem) && isAllAppAdmin(menuelem, state) && isMaxUsersPerGroupReached(menuelem, state));
				else if (ID.equals("MENU_REMOVE_FROM_GROUP"))
					menuelem.setEnabled(isFullMode(menuelem) && isAllAppAdmin(menuelem,state) && isALLGrouped(menuelem,state) && isAllInSameGroup(menuelem,state));
				else if (ID.equals("MENU_PROPERTIES"))
					menuelem.setEnabled(isOneItemSelected(menuelem,state));
								
				
			}
			else{
					// When the action guard fails, Properties can still be enabled for a single
					// selection; every other item keeps the disabled state set by the guard.
					if (ID.equals("MENU_PROPERTIES"))
						menuelem.setEnabled(isOneItemSelected(menuelem,state));
			}
		}
	}
	
	public class GroupUsersPopupMenu extends UsersFramePopupMenus{

		private static final long serialVersionUID = 11L;

		public GroupUsersPopupMenu(String subType,String fullClassName, ActionListener listener) {
			super("USER_GROUP",subType, fullClassName, listener);

		}
		
		@Override
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem,XIVButtonsState state) {
		}		

		@Override
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) {
			
			UsersButtonsState state = (UsersButtonsState)XIVstate;
			
			if (getType().equals("USER_GROUP"))
				setUserGroupMenu(menuelem,state);
								
		}
		
		
		/**
		 * Uses the outer class's isPossibleAction, since this class does not override it.
		 */
		private void  setUserGroupMenu(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
			String ID = menuelem.getId();
			
			if (isPossibleAction(menuelem,state))
			{
				if (ID.equals("MENU_DELETE"))
					menuelem.setEnabled(isFullMode(menuelem));
				else if (ID.equals("MENU_EDIT_GROUP"))
					menuelem.setEnabled(isFullMode(menuelem) && isOneItemSelected(menuelem,state));
				else if (ID.equals("MENU_UPDATE_ACCESS"))
					menuelem.setEnabled(isFullMode(menuelem) && isOneItemSelected(menuelem,state));
				
			}
			
			// Evaluated outside the guard, so group properties depend only on a single selection.
			if (ID.equals("MENU_PROPERTIES_UG"))
				menuelem.setEnabled(isOneItemSelected(menuelem,state));
		}
	}
	
	public class ClusterOrHostPopupMenu extends UsersFramePopupMenus{

		private static final long serialVersionUID = 11L;

		public ClusterOrHostPopupMenu(String subType,String fullClassName, ActionListener listener) {
			super("ClusterOrHost",subType, fullClassName, listener);

		}
		
		@Override
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem,XIVButtonsState state) {
		}		

		@Override
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) {
			
			UsersButtonsState state = (UsersButtonsState)XIVstate;
			
			if (getType().equals("ClusterOrHost"))
				setClusterOrHostMenu(menuelem,state);
								
		}
				
		/**
		 * Only the properties item is handled; other item IDs keep whatever state they already
		 * had.
		 */
		private void  setClusterOrHostMenu(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
			String ID = menuelem.getId();
						
						
			if (ID.equals("MENU_PROPERTIES_CH"))
				menuelem.setEnabled(isOneItemSelected(menuelem,state));

		}		
		
	}
	
	public class AddUsersPopupMenu extends UsersFramePopupMenus{

		private static final long serialVersionUID = 11L;

		public AddUsersPopupMenu(String subType,String fullClassName, ActionListener listener) {
			super("add",subType, fullClassName, listener);

		}
		
		@Override
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem,XIVButtonsState state) {
		}		

		@Override
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) {
			
			UsersButtonsState state = (UsersButtonsState)XIVstate;
			
			if (getType().equals("UserAndGroup"))
				setAddUsersAndGroupsMenu(menuelem,state);
			else if (getType().equals("AccessControl"))
				setAddAccessControlMenu(menuelem, state);
			else if (getType().equals("Users"))
				setAddUsersMenu(menuelem, state);
								
		}
				
		/**
		 * Adds a full-mode requirement on top of the outer tree-table check; both must pass before
		 * any add item is considered.
		 */
		@Override
		public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
			if (super.isPossibleAction(menuelem,state)){
				if (!isFullMode(menuelem))
					return false;
				return true;
			}
			else
				return false;
		}

		/**
		 * Same three items as the other add menus combined: group and user creation check their
		 * capacity limits, and LDAP needs both the category check and version support.
		 */
		private void  setAddUsersAndGroupsMenu(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
			String ID = menuelem.getId();
			
			if (isPossibleAction(menuelem,state))
			{
				if (ID.equals("MENU_ADD_USER_GROUP"))
					menuelem.setEnabled(isMaxUserGroupsNotReached(menuelem));
				else if (ID.equals("MENU_ADD_USER"))
					menuelem.setEnabled(isMaxUsersNotReached(menuelem));
				else if (ID.equals("MENU_CONFIGURE_LDAP"))
					menuelem.setEnabled(isConfigureLDAPEnabeled(menuelem) && isSupportP10_1(menuelem));
			}			
		}
		
		/**
		 * Offers only group creation and LDAP configuration; a user-add item is not handled for
		 * this type.
		 */
		private void  setAddAccessControlMenu(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
			String ID = menuelem.getId();
			
			if (isPossibleAction(menuelem,state))
			{
				if (ID.equals("MENU_ADD_USER_GROUP"))
					menuelem.setEnabled(isMaxUserGroupsNotReached(menuelem));
				else if (ID.equals("MENU_CONFIGURE_LDAP"))
					menuelem.setEnabled(isConfigureLDAPEnabeled(menuelem) && isSupportP10_1(menuelem));
			}			
		}
		
		/**
		 * Offers only user creation and LDAP configuration; a group-add item is not handled for
		 * this type.
		 */
		private void  setAddUsersMenu(XIVTooltipExtendedMenuItem menuelem, UsersButtonsState state){
			String ID = menuelem.getId();
			
			if (isPossibleAction(menuelem,state))
			{
				if (ID.equals("MENU_ADD_USER"))
					menuelem.setEnabled(isMaxUsersNotReached(menuelem));
				else if (ID.equals("MENU_CONFIGURE_LDAP"))
					menuelem.setEnabled(isConfigureLDAPEnabeled(menuelem) && isSupportP10_1(menuelem));
				
			}			
		}
	}
	
	
}
