/*
 * Provides static helpers behind the user and user-group screens: limit checks, permission checks,
 * list predicates, property windows, and handlers that open dialogs and send text commands such as
 * user_delete or access_define. Most handlers read the current user from the "last_user" property,
 * confirm with MessageDialogs, then send commands through StorageFunctions or
 * MultipleCommandsUtil. The bulk handlers set the current system's freeze-changes flag before
 * building their command lists. Several single handlers ask ChangesPoller for a refresh
 * afterwards. Dialog-opening helpers set XIVPortal's modal-dialog flag only for the span of the
 * setVisible call.
 */
package com.obtaren.user;

import com.obtaren.Wizards.WizardLDAP;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrame;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.User;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.dialogs.systems.ConfigureSystem;
import com.obtaren.dialogs.users.ChangeUserPassword;
import com.obtaren.dialogs.users.CreateUser;
import com.obtaren.dialogs.users.CreateUserGroup;
import com.obtaren.dialogs.users.EditUser;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class UserUtils {
	private static final Logger log = Logger.getLogger(UserUtils.class);

	/**
	 * Row titles used in the property windows built by showUserProperties and
	 * showUserGroupProperties.
	 */
	public static final String COL_NAME  		= "Name";
	public static final String COL_CATEGORY  	= "Category";
	public static final String COL_GROUP  		= "Group";
	public static final String COL_PHONE  		= "Phone";
	public static final String COL_EMAIL 		= "Email";
	public static final String COL_FULL_ACCESS 	= "Full Access";
	public static final String COL_LDAP_ROLE 	= "Ldap Role";

	/**
	 * Answers whether one more group would exceed the system limit, so it is true once the count
	 * equals the limit; for example, with a limit of 8, eight groups give 9 > 8 (true) and seven
	 * give 8 > 8 (false).
	 */
	public static boolean isMaxUserGroupsReached() {
		return ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.USER_GROUP)
													.size() + 1
										> XIVState.getCurrentSystemDefs().getMaxUserGroups();
	}

	/**
	 * Same test as isMaxUserGroupsReached, counting users against the system's user limit.
	 */
	public static boolean isMaxUsersReached() {
		return ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.USER)
													.size() + 1
										> XIVState.getCurrentSystemDefs().getMaxUsers();
	}

	public static void renameUser(User theUser, Component refComponent) {
		String selectedUser = theUser.getName();

		// A null name means the rename dialog was dismissed, so nothing is sent.
		String newName = StorageFunctions.openRenameDialog(selectedUser, ObjectsManager.ObjectType.USER, false);
		if (newName == null) {
			return;
		}

		log.debug("Going to rename user " + selectedUser + " to " + newName);

		String command = StorageFunctions.getUserRenameCommand(newName, selectedUser);
		StorageFunctions.runSetCommand(refComponent, "user_rename ", command, "OPERATION_FAILED", "Failed", true);
		// Requests a refresh so the table shows the new name.
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	/**
	 * Single-user delete reached from deleteUser(frame); the confirmation text differs when the
	 * selected user is the one logged in.
	 */
	private static void deleteUser(User theUser, Component refComponent) {
		String currentUser = XIVProperties.getInstance().getProperty("last_user");
		boolean deletingCurrentUser = false;

		String selectedUser = theUser.getName();
		deletingCurrentUser = selectedUser.equals(currentUser);

		String message =
				deletingCurrentUser ? XIVProperties.getInstance().getMessageProperty("USER_DELETE_CURRENT") :
									  XIVProperties.getInstance().getMessageProperty("USER_DELETE", selectedUser);
		// display a confirmation dialog
		if (!MessageDialogs.confirmMessage(message, "Delete User")) {
			return;
		}

		String fullCommand = "user_delete user=" + StorageUtil.addQuoteToName(selectedUser);
		log.debug("deleting" + (deletingCurrentUser ? " current user" : ""));

		// The command is sent before the logout below, so the delete still goes out under the
		// current session.
		StorageFunctions.runSetCommand(refComponent, "user_delete ", fullCommand);

		// After deleting the logged-in account the session is ended here.
		if (deletingCurrentUser) {
			// log out from server
			XIVPortal.getInstance().logout();
		}
	}

	public static void changeUserPassword(User theUser) {
		String selectedUser = theUser.getName();

		// The true argument and the selected name are passed straight to the dialog, which does
		// the password change itself.
		ChangeUserPassword changePassUserDialog = new ChangeUserPassword(selectedUser, true);
		changePassUserDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		// The modal flag wraps only the setVisible call and is cleared as soon as it returns.
		XIVPortal.setModalDialogIsOpened(true);
		changePassUserDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	public static void configureLdap() {
		ConfigureSystem configureSystemDialog = new ConfigureSystem(XIVState.getCurrentSystem(), "LDAP");
		configureSystemDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		configureSystemDialog.setVisible(true);
	}

	public static void showLDAPWizard() {
		// The wizard is opened with the fixed argument 10, placed over the portal panel.
		XIVWizardFrame wf = new WizardLDAP(10);
		wf.setLocationRelativeTo(XIVPortal.getPortalPanel());
		wf.setVisible(true);
	}

	public static void editUser(User theUser) {
		String userName = theUser.getName();
		// Values are copied from the user into the dialog's constructor; the dialog performs the
		// edit itself.
		Boolean userAccess = theUser.isFullAccess();
		String userEmail = theUser.getEmail();
		String userPhone = theUser.getDisplayPhone();

		EditUser editUserDialog = new EditUser(userName, userAccess, userEmail, userPhone);
		editUserDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		editUserDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	public static void defineRegUser() {
		// A regular user is created with the application-user flag off and no preset group.
		defineUser(false, null);
	}

	public static void defineUser(boolean appUser, String group) {
		CreateUser newUserDialog = new CreateUser(appUser, group);
		newUserDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		newUserDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	/**
	 * An application user is created with the given group preselected in the dialog.
	 */
	public static void defineAppUser(String group) {
		defineUser(true, group);
	}

	public static void showUserProperties(User user) {
		if (user == null) { return; }
		// The full-access row appears only on systems that do not support version 10.1 and only
		// when the user reports a non-null access value; otherwise the table has five rows.
		boolean isAccessRelevant = !XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1) && user.isFullAccess() != null;
        String[][] userProperties = new String[isAccessRelevant ? 6 : 5][2];

        userProperties[0][0] = COL_NAME; 		userProperties[0][1] = user.getName();
        userProperties[1][0] = COL_CATEGORY; 	userProperties[1][1] = user.getCategory().toString();
        userProperties[2][0] = COL_GROUP; 		userProperties[2][1] = user.getGroup();
        userProperties[3][0] = COL_PHONE; 		userProperties[3][1] = user.getDisplayPhone();
        userProperties[4][0] = COL_EMAIL; 		userProperties[4][1] = user.getEmail();
        if (isAccessRelevant) { userProperties[5][0] = UserUtils.COL_FULL_ACCESS;
        					    // Unboxes the Boolean, which is non-null here because
        					    // isAccessRelevant checked it.
        					    userProperties[5][1] = user.isFullAccess()  ? "yes" : "no"; }
        XIVPropertyWindow pDialog = new XIVPropertyWindow(userProperties, XIVLayout.pTextNameWidth, "User " + "Properties");
        pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        XIVPortal.setModalDialogIsOpened(true);
        pDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);
	}

	/**
	 * Precondition: selectedUsers is non-empty and holds only User objects, since the group comes
	 * from element 0 and every element is cast. All users are removed from that first user's
	 * group.
	 */
	public static void removeUsersFromGroup(List<Object> selectedUsers, Component refComponent, MultipleCommandUserInterface caller) {
		String fullCommand = "";
		XIVState.getCurrentSystem().setFreezeChanges(true);

		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		User oneUser = (User)selectedUsers.get(0);
		String groupName = oneUser.getGroup();

		for (Object user : selectedUsers) {
			// Each entry pairs a user name with the label "user"; MultipleCommandsUtil receives
			// the shared command and the "user=" key alongside this list.
			names.add(new SingleCommandChangingData(((User)user).getName(), "user"));
		}

		fullCommand = "user_group_remove_user user_group=" + StorageUtil.addQuoteToName(groupName);
		MultipleCommandsUtil.runMultipleCommand(
				fullCommand,
				"user=",
				names, refComponent, "user_group_remove_user ",
				"Failed removing from user group " + groupName,
				"Removing from user group " + groupName, true, caller);
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	// return the user object of the current user or null if not found
	public static User doUsersContainsCurrentUser(List<Object> selectedUsers) {
		String currentUser = XIVProperties.getInstance().getProperty("last_user");

		for (Object oneUser : selectedUsers) {
			if (oneUser instanceof User) {
				if (((User)oneUser).getName().equals(currentUser)) {
					return (User)oneUser;
				}
			}
		}
		return null;
	}

	/**
	 * Bulk delete: the confirmation text changes when the logged-in user is among the selection.
	 */
	public static void deleteUsers(List selectedUsers, XIVAbstractInternalFrameWithXTable refComponent) {
		User curUser = doUsersContainsCurrentUser(selectedUsers);
		String message;

		if (curUser == null)
			message = XIVProperties.getInstance().getMessageProperty("USER_DELETE_MULTIPLE");
		else
			message = XIVProperties.getInstance().getMessageProperty("USER_DELETE_MULTIPLE_CURRENT");

		// display a confirmation dialog
		if (!MessageDialogs.confirmMessage(message, "Delete Multiple Users"))
			return;

		XIVState.getCurrentSystem().setFreezeChanges(true);

		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (Object oneUser : selectedUsers) {
			// Identity comparison is enough because curUser is the very object taken from this
			// list.
			if ((curUser != oneUser)) {  // add all but current users to the list of users to delete
				names.add(new SingleCommandChangingData(((User)oneUser).getName(), "user"));
			}
		}
		// Putting the logged-in user last means every other delete has been sent before the
		// account running them is removed.
		if (curUser != null)   // if there is a current user, add him to the end so that he will be deleted last
			names.add(new SingleCommandChangingData(curUser.getName(), "user"));

		MultipleCommandsUtil.runMultipleCommand("user_delete ", "user=", names, refComponent, "user_delete ",
				"Failed to delete", "Deleting", true, refComponent);
	}

	//Returns new user group info if succeeded, or null otherwise.
	public static ScriptCommandResultObject createUserGroup(Component refComponent) {

		// A null group puts the dialog in create mode; editUserGroup passes an existing group
		// instead.
		CreateUserGroup ugDialog = new CreateUserGroup(null);
		ugDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		ugDialog.setVisible(true);
		String ugNewName = ugDialog.getUserGroupName();
		String ugNewRole = ugDialog.getUserGroupRole();

		// The fields are read before this check but are used only when the dialog was not
		// cancelled.
		if (ugDialog.isCanceled()) {
			return null;
		}

		log.debug("Going to create user group " + ugNewName);

		String command = "user_group_create user_group=" + StorageUtil.addQuoteToName(ugNewName);
		// LDAP role and access-all options are appended only on systems supporting version 10.1;
		// older systems get just the group name. For example, role "ops" with access checked
		// yields user_group_create user_group=<name> ldap_role=<"ops"> access_all=yes.
		if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) {
			if (!Util.isEmpty(ugNewRole)) {
				command += " ldap_role=" + StorageUtil.addQuoteToName(ugNewRole);
			}
			if (ugDialog.getAccess()) {
				command += " access_all=yes";
			}
		}
		return StorageFunctions.runCreateSetCommand(refComponent, "user_group_create ", command, "OPERATION_FAILED", "Failed", true);
	}

	/**
	 * Syncs a group's host and cluster access with the dialog's choices: removes access that was
	 * deselected, then defines access that was newly selected, and finally refreshes the system
	 * state.
	 */
	public static void accessControlUpdate(UserGroup theGroup, Component refComponent) {
		String selectedGroup = theGroup.getName();

		// find access list
		Collection<XIVAbstractObject> oldAccessedObjects = getAccessList(selectedGroup);

		// omit hosts that belong to a cluster
		Iterator<XIVAbstractObject> it = oldAccessedObjects.iterator();
		// Hosts whose cluster field is non-empty are dropped, so the dialog and the diff below
		// deal with clusters rather than their member hosts.
		while (it.hasNext()) {
			XIVAbstractObject host = it.next();
			if (host instanceof Host && !Util.isEmpty(((Host)host).getCluster())) {
				it.remove();
			}
		}

		AccessHostsClusters accessControlDialog = new AccessHostsClusters(theGroup, oldAccessedObjects, true);
		accessControlDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		accessControlDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);

		//Get the objects selected in the access control dialog
		Collection<XIVAbstractObject> newAccessedObjects = accessControlDialog.getNewSelected();
		// Freeze is set before any access_delete or access_define command is sent.
		XIVState.getCurrentSystem().setFreezeChanges(true);

		//Iterate over all already-accessed objects and see which ones need to be removed
		for (XIVAbstractObject oldAccessedObject : oldAccessedObjects) {
			//If it doesn't exist in new list, remove access
			if (newAccessedObjects.contains(oldAccessedObject))
				continue;

			log.debug("Going to remove access from user group " + selectedGroup
					+ " to object " + oldAccessedObject);

			String tag = null;
			// Anything that is not a Cluster is treated as a Host; the list holds only those two
			// kinds.
			if (oldAccessedObject instanceof Cluster)
				tag = "cluster=" + StorageUtil.addQuoteToName(((Cluster)oldAccessedObject).getName().trim());
			else
				tag = "host=" + StorageUtil.addQuoteToName(((Host)oldAccessedObject).getName().trim());

			String fullCommand = "access_delete " + tag + " " + "user_group=" + StorageUtil.addQuoteToName(selectedGroup);
			// The first failed delete stops further deletes, but the define loop below still runs.
			if (!StorageFunctions.runSetCommand(refComponent, "access_delete ", fullCommand, false)) {
				break;
			}
		}

		//Iterate over all selected objects and define access for the ones not accessed before
		for (XIVAbstractObject newAccessedObject : newAccessedObjects) {
			//If it already exists in the old list, skip to next object
			if (oldAccessedObjects.contains(newAccessedObject)) {
				continue;
			}
			log.debug("Going to add access from user group " + selectedGroup
					+ " to object " + newAccessedObject);

			String tag = null;
			if (newAccessedObject instanceof Cluster)
				tag = "cluster=" + StorageUtil.addQuoteToName(((Cluster)newAccessedObject).getName().trim());
			else
				tag = "host=" + StorageUtil.addQuoteToName(((Host)newAccessedObject).getName().trim());

			String fullCommand = "access_define " + "user_group=" + StorageUtil.addQuoteToName(selectedGroup) + " " + tag;
			// The first failed define stops the remaining defines; already sent commands are not
			// rolled back.
			if (!StorageFunctions.runSetCommand(refComponent, "access_define ", fullCommand, false)) {
				break;
			}
		}

		// Runs whether or not either loop stopped early.
		StorageFunctions.updateAfter(XIVState.getCurrentSystem());
	}

	/**
	 *  Return true if all hosts and clusters are not belong to any user group or belong to the current user group
	 **/
	public static boolean canContinueAfterCheckBelongsToAnotherGroup(UserGroup theGroup, Collection<XIVAbstractObject> newAccessedObjects) {

		// Only the first conflicting object is reported, so the user confirms once even when
		// several hosts or clusters belong to other groups.
		XIVAbstractObject hostOrClusterThatBelongsToAnotherGroup = getHostOrClusterThatBelongsToAnotherGroup(newAccessedObjects, theGroup);

		if( hostOrClusterThatBelongsToAnotherGroup != null) {
			String userGroup;
			if (hostOrClusterThatBelongsToAnotherGroup instanceof Host)
				userGroup = ((Host) hostOrClusterThatBelongsToAnotherGroup).getUserGroup();
			else
				userGroup = ((Cluster) hostOrClusterThatBelongsToAnotherGroup).getUserGroup();


			String message = XIVProperties.getInstance().getMessageProperty("HOST_MAPPED_TO_ANOTHER_GROUP", hostOrClusterThatBelongsToAnotherGroup.toString(), userGroup);

			// Declining the dialog returns false; accepting it, or having no conflict, returns
			// true.
			if (!MessageDialogs.confirmMessage(message, "Host/Cluster belongs to another Group")) {
				return false; // user has chosen NOT to continue
			}
		}
		return true;
	}

	/**
	 * Returns the first host or cluster whose group is set and differs from userGroup's name, or
	 * null if none.
	 */
	private static XIVAbstractObject getHostOrClusterThatBelongsToAnotherGroup(
			Collection<XIVAbstractObject> newAccessedObjects,
			UserGroup userGroup)
	{
		String accessObjuserGroup = null;
		for (XIVAbstractObject  accessObj : newAccessedObjects) {
			if (accessObj instanceof Host)
				accessObjuserGroup = ((Host)accessObj).getUserGroup();
			else
				accessObjuserGroup = ((Cluster)accessObj).getUserGroup();
			// A null, empty or whitespace-only group counts as unassigned; e.g. group "  " on a
			// host is not a conflict, while "ops" against a group named "dev" is.
			boolean userGruopExist = accessObjuserGroup != null && accessObjuserGroup.trim().length() > 0;
			if (userGruopExist && !userGroup.getName().equals(accessObjuserGroup))
			{
				return accessObj;
			}
		}

		return null;
	}

	/**
	 * Builds a two-row table of name and LDAP role, adding a third full-access row only when
	 * getAccessAll is non-null.
	 */
	public static void showUserGroupProperties(UserGroup group) {
		Boolean accessAll = group.getAccessAll();
        String[][] userProperties = new String[accessAll != null ? 3 : 2][2];

        userProperties[0][0] = COL_NAME;    	userProperties[0][1] = group.getName();
        userProperties[1][0] = COL_LDAP_ROLE;	userProperties[1][1] = group.getLdapRole();
        if (accessAll != null) {
        					 userProperties[2][0] = COL_FULL_ACCESS;
							 userProperties[2][1] = accessAll  ? "yes" : "no";
        }
        XIVPropertyWindow pDialog = new XIVPropertyWindow(userProperties, XIVLayout.pTextNameWidth, "User Group " + "Properties");
        pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        XIVPortal.setModalDialogIsOpened(true);
        pDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);
	}

	/**
	 * Edits a group in place: on 10.1-capable systems first sends an update of role and access,
	 * then renames if the name changed.
	 */
	public static void editUserGroup(UserGroup theGroup, Component refComponent) {
		String groupName = theGroup.getName();

		CreateUserGroup ugDialog = new CreateUserGroup(theGroup);
		ugDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		ugDialog.setVisible(true);

		String ugNewName = ugDialog.getUserGroupName();
		String ugNewRole = ugDialog.getUserGroupRole();

		if (ugDialog.isCanceled()) {
			return;
		}

		// The update command is built from the old name, so it must run before the rename; after
		// the rename the old name would no longer identify the group.
		if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) {
			log.debug("Going to update user group " + groupName + " to " + ugNewName);
			boolean accessAll = ugDialog.getAccess();
			String command = StorageFunctions.getUserGroupUpdateCommand(groupName, ugNewRole, accessAll);
			StorageFunctions.runSetCommand(refComponent, "user_group_update ", command, "OPERATION_FAILED", "Failed", true);
		}
		// The rename runs on any system version, but only when the dialog returned a different
		// name.
		if (!ugNewName.equals(groupName)) {
			log.debug("Going to rename user group " + groupName + " to " + ugNewName);
			String command = StorageFunctions.getUserGroupRenameCommand(ugNewName, groupName);
			StorageFunctions.runSetCommand(refComponent, "user_group_rename ", command, "OPERATION_FAILED", "Failed", true);
		}
	}

	  public static void deleteUserGroups(List<Object> selectedGroups, XIVAbstractInternalFrameWithXTable refComponent)  {
		  String message = XIVProperties.getInstance().getMessageProperty("USER_GROUP_DELETE_MULTIPLE");

		  // display a confirmation dialog
		  if (!MessageDialogs.confirmMessage(message, "Delete Multiple User Groups"))
		      return;

		    // Freeze is set only after the user confirms, so cancelling leaves the flag untouched.
		    XIVState.getCurrentSystem().setFreezeChanges(true);

		    ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		    for (Object group : selectedGroups) {
		        // Each entry pairs a group name with the label "user group"; every element must be
		        // a UserGroup or the cast fails.
		        names.add(new SingleCommandChangingData(((UserGroup)group).getName(), "user group"));
		    }
		    MultipleCommandsUtil.runMultipleCommand("user_group_delete ", "user_group=", names, refComponent, "user_group_delete ",
		    			"Failed to delete", "Deleting",  true, refComponent);
		  }

	  public static void deleteUserGroup(UserGroup theGroup, Component refComponent) {
		  String selectedGroup = theGroup.getName();

		  String message = XIVProperties.getInstance().getMessageProperty("USER_GROUP_DELETE", selectedGroup);
		  // display a confirmation dialog
		  if (!MessageDialogs.confirmMessage(message, "Delete User Group"))
			  return;

		  String fullCommand = "user_group_delete user_group=" + StorageUtil.addQuoteToName(selectedGroup);
		  log.debug("deleting");

		  // No refresh request follows here, unlike renameUser.
		  StorageFunctions.runSetCommand(refComponent, "user_group_delete ", fullCommand);
	  }

	  /**
	   * Table entry point for group deletion: does nothing outside full mode or if any selected
	   * row is not a UserGroup, then picks the bulk or single path by selection count.
	   */
	  public static void deleteUserGroup(XIVAbstractInternalFrameWithXTable frame) {

		  if(!isFullMode()) { return; }
		  for (Object obj : frame.getTable().getSelectedRowObjects()) {

			  if (!(obj instanceof UserGroup))
				  return;
		  }
		  if (frame.getTable().getSelectedRowCount() > 1) {
			  UserUtils.deleteUserGroups(frame.getTable().getSelectedRowObjects(), frame);
		  } else {
			  UserUtils.deleteUserGroup((UserGroup)frame.getTable().getSelectedRowObject(), frame);
		  }
	  }

	  /**
	   * Table entry point for user deletion: stops if a predefined user is selected or the
	   * logged-in user's category may not delete, then picks the bulk or single path by row count.
	   */
	  public static void deleteUser(XIVAbstractInternalFrameWithXTable frame) {

		  if(isListContainsPredefinedUser(frame.getTable().getSelectedRowObjects()) || !isCurrentUserPermitedToDeleteOtherUser() ) {
			  return;
		  }
		  if (frame.getTable().getSelectedRowCount() > 1) {
			  UserUtils.deleteUsers(frame.getTable().getSelectedRowObjects(), frame);
		  } else {
			  UserUtils.deleteUser((User)(frame.getTable().getSelectedRowObject()), frame);
		  }
	  }


	  /**
	   * Linear scan over all user groups with exact, case-sensitive name match; null name or no
	   * match gives null.
	   */
	  public static UserGroup getGroupByName(String name) {

		  if (name == null)
			  return null;
		  Collection<XIVAbstractObject> groups = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.USER_GROUP);
		  for (XIVAbstractObject group : groups) {
			  	UserGroup theGroup = (UserGroup)group;
				if (theGroup.getName().equals(name)) {
					return theGroup;
				}
				}
		  return null;
	  }

	  /**
	   * Returns null both for a null name and for a name with no matching group.
	   */
	  public static String getUserGroupUniqueIdByName(String name) {

		  if (name == null)
			  return null;
		  UserGroup group = getGroupByName(name);
		  if (group != null)
			  return group.getUniqueId();
		  else
			  return null;
	  }

	  /**
	   * Check order matters: read-only is refused first, predefined admin and XIV users may change
	   * anyone, and storage or application admins may change only themselves (names compared after
	   * trimming). Any other category is refused.
	   */
	  public static boolean isCurrentUserPermitedToChangeOtherUser(User user) {

		  if (UserCategories.isReadOnlyUser())
			  return false;
		  if(UserCategories.isPreDefineAdminUser() || UserCategories.isXIVUser())	{
				  return true;
			  }
		  if (UserCategories.isStorageAdminUser() || UserCategories.isAppAdminUser()) {

				  String selectedUser = user.getName();
				  String currentUser = XIVProperties.getInstance().getProperty("last_user");
				  if (selectedUser.trim().equals(currentUser.trim())) {
					  return true;
				  }
				  else
					  return false;
		  }
		  return false;
	  }

	  /**
	   * Application admins are not in this list, so they cannot delete users.
	   */
	  public static boolean isCurrentUserPermitedToDeleteOtherUser() {

		  if(UserCategories.isPreDefineAdminUser() || UserCategories.isXIVUser() || UserCategories.isStorageAdminUser())
			  return true;
		  else
			  return false;
	  }

	  // return true if the list contains a pre-defined user
	  public static boolean isListContainsPredefinedUser(ArrayList<Object> users) {

		  if (users == null)
			  return false;
		  for (Object user  : users) {
			  if (user instanceof User && UserCategories.isPreDefineUser(((User)user).getName()) ) {
				  return true;
			  }
		  }
		  return false;
	  }

	  /**
	   * Check order matters: the XIV user may change any password; otherwise XIV and tech targets
	   * are refused even for predefined admins; predefined admins may change anyone else; everyone
	   * else is refused.
	   */
	  public static boolean isUserPermitedToChangePassOtherUser(String userName) {

		  if(UserCategories.isXIVUser()) {  // xiv user can change pass of any user
			  return true;
		  }
		  else if (UserCategories.isXIVUser(userName) || UserCategories.isTechUser(userName)) { // otherwise noone can change the pass of xiv or tech users
			  return false;
		  }
		  else if (UserCategories.isPreDefineAdminUser()) { // predefined admin users can change the pass of others - but not xiv or tech users
			  return true;
		  }

		  return false;  // no one else can change the pass of others
	  }

	  public static boolean isUserPermitedToChangeItsOwnPass() {

		  // Delegates entirely to the application-admin action rule in UserCategories.
		  return UserCategories.allowActionsForAppAdmin();
	  }

	  // the full and XIV modes allow full management
	  public static boolean isFullMode() {
		  // Both MODE_FULL and MODE_XIV count as full mode; any other mode disables the management
		  // actions guarded by this check.
		  return XIVState.getCurrentSystem().getMode() == Constants.MODE_FULL ||
				  XIVState.getCurrentSystem().getMode() == Constants.MODE_XIV;
	  }

	  // returns true if all users are ungrouped
	  public static boolean areAllUsersUngrouped(List<User> users) {
		  // Null and empty group names both count as ungrouped; an empty list returns true.
		  for (User user : users) {
			  if (user.getGroup()!=null && !user.getGroup().isEmpty())
				  return false;
		  }
		  return true;
	  }

	  // returns true if all users are grouped
	  public static boolean areAllUsersGrouped(List<User> users) {
		  // The exact complement per user of areAllUsersUngrouped; an empty list also returns
		  // true, so both predicates hold for it.
		  for (User user : users) {
			  if (user.getGroup()==null || user.getGroup().isEmpty())
				  return false;
		  }
		  return true;
	  }

	  // returns true if all users are app admins
	  public static boolean areAllUsersAppAdmins(List<User> users) {
		  for (User user : users) {
			  // Calls equals on each user's category, so a user with a null category would throw
			  // here.
			  if (!user.getCategory().equals(User.UserCategory.USER_APPLICATION_ADMIN))
				  return false;
		  }
		  return true;
	  }

	  // return true if all users are in the group
	  public static boolean areAllUsersInTheSameGroup(List<User> users) {
		  // The first user's group is the reference; a null reference matches only other nulls, so
		  // groups [null, ""] give false because "" is not null and "".equals(null) is false.
		  if (users.size() == 0)
			  return true;

		  String userGroupName = users.get(0).getGroup();

		  for (User user : users) {
			  if ((userGroupName==null && user.getGroup()==null) ||
				  (user.getGroup()!=null && user.getGroup().equals(userGroupName)))
					  continue;
			  else
				  return false;
		  }
		  return true;
	  }

	  /**
	   * Collects the clusters and hosts whose user-group field equals selectedUG; the hosts are
	   * added into the cluster collection, which is then returned.
	   */
	  public static Collection<XIVAbstractObject> getAccessList(String selectedUG) {
			Collection<XIVAbstractObject> matchingClusters = ObjectsManager.getInstance().getObjectsByFilter(ObjectsManager.ObjectType.CLUSTER, selectedUG,
			new ObjectsFilter() {
				@Override
				public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
					String userGroup = ((Cluster) obj).getUserGroup();
					// selectedUG is the searchVal, so a null group name would throw here instead
					// of matching nothing.
					return searchVal.equals(userGroup);
				}
			});

			// find the matching hosts
			Collection<XIVAbstractObject> matchingHosts = ObjectsManager.getInstance().getObjectsByFilter(ObjectsManager.ObjectType.HOST, selectedUG,
			new ObjectsFilter() {
				@Override
				public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
					String userGroup = ((Host) obj).getUserGroup();
					return searchVal.equals(userGroup);
				}
			});

			matchingClusters.addAll(matchingHosts);
			return matchingClusters;
	  }

	  /**
	   * True when the name is null, no user has that name, or the user is an application admin;
	   * false only for an existing user of another category.
	   */
	  public static boolean isUserApplicationAdminOrNotExisting(String name) {

		  if(name == null)
			  return true;

		  User theUser = (User)ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.USER, name);
		  if (theUser == null) {
			  return true;
		  }
		  else if (theUser != null && theUser.getCategory() == User.UserCategory.USER_APPLICATION_ADMIN) {
			  return true;
		  }
		  return false;
	  }

	  /**
	   * Adds every given user to selectedUG through one bulk command run; each element must be a
	   * User, and a refresh is requested afterwards.
	   */
	  public static void moveUsersToGroup(String selectedUG, Collection<Object> users, XIVAbstractInternalFrame frame) {
			XIVState.getCurrentSystem().setFreezeChanges(true);

			ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

	       for (Object user : users) {
	          String name = ((User)user).getName();
	          names.add(new SingleCommandChangingData(name, "user"));
	      }

	       String fullCommand = "user_group_add_user user_group=" + StorageUtil.addQuoteToName(selectedUG);
	       MultipleCommandsUtil.runMultipleCommand(fullCommand, "user=", names,
	    		   frame, "user_group_add_user ", "Failed adding to user group "+selectedUG, "Adding to user group "+selectedUG, true, frame);
	       ChangesPoller.getInstance().notifyChangesGetNeeded();
	  }

}
