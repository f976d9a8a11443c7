package com.obtaren.common;

import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.objects.SystemStatus;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The class implements common function that uses storage functionality.
 */
public class StorageFunctions
{
	// log4j instance
	private static final Logger log = Logger.getLogger(StorageFunctions.class);

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * 
	 * @return TRUE if was successful and false if failed
	 */
	public static boolean runSetCommand(Component refComponent, String command, String parameter, String msg,
			String title, boolean darken, boolean updateAfter)
	{
		// Runs on the current system with errors shown and no remote target.
		return runSetCommand(XIVState.getCurrentSystem(), refComponent, command, parameter, msg, title, darken,
				updateAfter, null);
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * 
	 * @return TRUE if was successful and false if failed
	 */
	public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter,
			String msg, String title, boolean darken, boolean updateAfter)
	{
		return runSetCommand(system, refComponent, command, parameter, msg, title, darken, updateAfter, null);
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * @param remoteTarget Specified remote target System in case if this command is sent to remote system (Remote
	 *            Mirror Pairs Management)
	 * 
	 * @return TRUE if was successful and false if failed
	 */
	public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter,
			String msg, String title, boolean darken, boolean updateAfter, String remoteTarget)
	{
		// This overload always shows the error message.
		return runSetCommand(system, refComponent, command, parameter, msg, title, true, darken, updateAfter,
				remoteTarget);
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param showMessage Whether to show message at error
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * @param showWaitCursor Whether to change the cursor to wait cursor.
	 * 
	 * @return full result of the command
	 */
	public static ScriptCommandResultObject runSetCommandWithFullResult(SystemState system, Component refComponent,
			String command, String parameter, String msg, String title, boolean showMessage, boolean darken,
			boolean updateAfter, boolean showWaitCursor)
	{
		return runSetCommandWithFullResult(system, refComponent, command, parameter, msg, title, showMessage, darken,
				updateAfter, showWaitCursor, null);
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param showMessage Whether to show message at error
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * @param showWaitCursor Whether to change the cursor to wait cursor.
	 * @param remoteTarget Specified remote target System in case if this command is sent to remote system (Remote
	 *            Mirror Pairs Management)
	 * 
	 * @return full result of the command
	 */
	public static ScriptCommandResultObject runSetCommandWithFullResult(SystemState system, Component refComponent,
			String command, String parameter, String msg, String title, boolean showMessage, boolean darken,
			boolean updateAfter, boolean showWaitCursor, String remoteTarget)
	{
		// The wait cursor is skipped while a multi-command operation is in progress.
		if (showWaitCursor && !MultipleCommandsUtil.isDuringProgress())
			refComponent.setCursor(XIVImages.WaitCursor);
		ScriptCommandResultObject result = null;
		// A null remoteTarget sends the command to the system itself. Otherwise the overload that
		// takes the remote target is used.
		if (remoteTarget == null)
			result = AdministratorCmd.getInstance().launchSetCommand(system.getUniqueId(), command, parameter);
		else
			result = AdministratorCmd.getInstance().launchSetCommand(system.getUniqueId(), command, parameter,
					remoteTarget);
		if (!result.isSuccessful())
		{
			if (showMessage)
			{
				String xmlMsg = result.getXMLmsg();
				// msg is a message-property key, and the XML message from the result is passed to
				// it as its argument.
				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(msg, xmlMsg), title, darken);
			}
			// A failed command always releases the freeze, even when updateAfter is false. Without
			// this a failed call with no follow-up refresh would leave changes frozen.
			system.setFreezeChanges(false);
		}
		// The default cursor is restored on both success and failure, whether or not the wait
		// cursor was set above. refComponent must therefore never be null.
		refComponent.setCursor(XIVImages.DefaultCursor);
		if (updateAfter)
			updateAfter(system);

		return result;
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param showMessage Whether to show message at error
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * @param showWaitCursor Whether to change the cursor to wait cursor.
	 * 
	 * @return TRUE if was successful and false if failed
	 */
	public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter,
			String msg, String title, boolean showMessage, boolean darken, boolean updateAfter, boolean showWaitCursor)
	{
		return runSetCommand(system, refComponent, command, parameter, msg, title, showMessage, darken, updateAfter,
				showWaitCursor, null);
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param showMessage Whether to show message at error
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * @param showWaitCursor Whether to change the cursor to wait cursor.
	 * @param remoteTarget Specified remote target System in case if this command is sent to remote system (Remote
	 *            Mirror Pairs Management)
	 * 
	 * @return true if was successful, false if failed
	 */
	public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter,
			String msg, String title, boolean showMessage, boolean darken, boolean updateAfter, boolean showWaitCursor,
			String remoteTarget)
	{
		ScriptCommandResultObject result = runSetCommandWithFullResult(system, refComponent, command, parameter, msg,
				title, showMessage, darken, updateAfter, showWaitCursor, remoteTarget);

		// Success here means the result carries an empty XML message, not that isSuccessful()
		// returned true. Callers of every boolean overload, including testComponent, depend on
		// this test.
		return Util.isEmpty(result.getXMLmsg());
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param showMessage Whether to show message at error
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * @param remoteTarget Specified remote target System in case if this command is sent to remote system (Remote
	 *            Mirror Pairs Management)
	 * 
	 * @return TRUE if was successful and false if failed
	 */
	public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter,
			String msg, String title, boolean showMessage, boolean darken, boolean updateAfter, String remoteTarget)
	{
		// This overload always shows the wait cursor.
		return runSetCommand(system, refComponent, command, parameter, msg, title, showMessage, darken, updateAfter,
				true, remoteTarget);
	}

	/**
	 * Runs a set command on the desired target.
	 * 
	 * @param system The desired system to execute the command on
	 * @param refComponent A Component Calling the command
	 * @param command The command to be executed
	 * @param parameter The set command parameters
	 * @param msg The resource bundle message to be displayed
	 * @param title The title of the dialog
	 * @param showMessage Whether to show message at error
	 * @param darken whether parent dialog will be darkened
	 * @param updateAfter Whether a changes get must be performed after running the command
	 * 
	 * @return TRUE if was successful and false if failed
	 */
	public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter,
			String msg, String title, boolean showMessage, boolean darken, boolean updateAfter)
	{
		return runSetCommand(system, refComponent, command, parameter, msg, title, showMessage, darken, updateAfter,
				null);
	}

	/**
	 * Update after command has executed
	 * 
	 * @param system system
	 */
	public static void updateAfter(SystemState system)
	{
		// The freeze is cleared before notifying the poller, so it is lifted even if the
		// notification throws. That exception is logged and swallowed, and callers never see it.
		system.setFreezeChanges(false);
		try
		{
			ChangesPoller.getInstance().notifyChangesGetNeeded();
		}
		catch (Exception e)
		{
			log.error(e.getMessage());
		}
		return;
	}

	/**
	 * Check if given password is valid.
	 * 
	 * @param password password
	 * @return true is given password is valid, false otherwise
	 */
	public static boolean checkPassword(char[] password)
	{
		// Overlong passwords are rejected here with a message. getPassword would otherwise return
		// an empty string and the check would still be sent.
		if (password.length > XIVState.getCurrentSystem().getMaxPassLength())
		{
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("PASSWORD_TOO_LONG",
					"" + XIVState.getCurrentSystem().getMaxPassLength()), "Password", false);
			return false;
		}

		String command = "check_gui_passwd passwd=" + getPassword(password, XIVState.getCurrentSystem()
				.getMaxPassLength());
		// The second argument is only the command name, and the full command text goes in the
		// parameter slot. No changes get follows, since updateAfter is false.
		return runSetCommand(XIVPortal.getPortalPanel(), "check_gui_passwd ", command, "PASSWORD_INVALID_MSG",
				"Password", false, false);
	}

	/**
	 * Create a string of the password to be sent to the commands.
	 * 
	 * @param password - The password
	 * @param maxLength - Max length of password
	 * @return - The created string
	 */
	public static String getPassword(char[] password, int maxLength)
	{
		// too long password
		if (password.length > maxLength)
			return "";

		String passwordToCheck = "";
		for (int i = 0; i < password.length; i++)
			passwordToCheck += Integer.toHexString(Constants.CP_CONSTANT[i] + password[i]);

		// Pads with the remaining constants so every position up to maxLength is emitted. An empty
		// password therefore yields padding only, and a password of exactly maxLength gets no
		// padding.
		for (int i = password.length; i < maxLength; i++)
			passwordToCheck += Integer.toHexString(Constants.CP_CONSTANT[i]);

		return passwordToCheck;
	}

	/**
	 * This function sets a command to add an object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * 
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * 
	 * @Deprecated instead use openRenameDialog function below
	 */
	@Deprecated
	public static String addObject(Vector refTable, int refTableColumn, String oldName, String objectType)
	{
		// Non-rename commands open with no preset name and no second-column check (-1 and null).
		return showObjectCommandDialog(refTable, refTableColumn, oldName, objectType, true, -1, null, "Add");
	}

	/**
	 * This function sets a command to create an object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * 
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function below
	 */
	@Deprecated
	public static String createObject(Vector refTable, int refTableColumn, String oldName, String objectType)
	{
		return showObjectCommandDialog(refTable, refTableColumn, oldName, objectType, true, -1, null, "Create");
	}

	/**
	 * This function sets a command to create an object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * @param firstModalDialog whether this dialog is the first modal dialog
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function below
	 */
	@Deprecated
	public static String createObject(Vector refTable, int refTableColumn, String oldName, String objectType,
			boolean firstModalDialog)
	{
		return showObjectCommandDialog(refTable, refTableColumn, oldName, objectType, firstModalDialog, -1, null,
				"Create");
	}

	/**
	 * This function sets a command to duplicate an object (volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * 
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function below
	 */
	@Deprecated
	public static String duplicateObject(Vector refTable, int refTableColumn, String oldName, String objectType)
	{
		return showObjectCommandDialog(refTable, refTableColumn, oldName, objectType, true, -1, null, "Duplicate");
	}

	/**
	 * Open rename dialog easier
	 * @param objName current object name
	 * @param objType object type
	 * @param isFirstModalDialog is first modal dialog
	 * @return new object name
	 */
	public static String openRenameDialog(String objName, ObjectsManager.ObjectType objType, boolean isFirstModalDialog)
	{
		XIVDialogParm parm = new XIVDialogParm();
		// The return string starts as the current name, and that string is what the method returns
		// after the dialog closes.
		parm.setReturnString(objName);
		parm.setObjectType(objType);
		// names are limited to 63 characters
		parm.setMaxLength(63);
		// An empty type tag would make substring(0, 1) throw. A tag like "volume" becomes
		// "Volume".
		String firstLetterUC = objType.getTypeTag().substring(0, 1).toUpperCase();
		String type = firstLetterUC + objType.getTypeTag().substring(1);
		XIVDialog renameDialog = new XIVDialog("Rename " + type + " " + objName, "Enter New " + type + " Name",
				2, 3, parm);

		renameDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		// Only the outermost dialog sets and clears the portal flag. Nested dialogs pass false so
		// they do not clear it while the outer one is still open.
		if (isFirstModalDialog)
			XIVPortal.setModalDialogIsOpened(true);

		renameDialog.setVisible(true);

		if (isFirstModalDialog)
			XIVPortal.setModalDialogIsOpened(false);

		return parm.getReturnString();
	}

	/**
	 * This function sets a command to rename an object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * 
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function
	 */
	@Deprecated
	public static String renameObject(Vector refTable, int refTableColumn, String oldName, String objectType)
	{
		return renameObject(refTable, refTableColumn, oldName, objectType, true);
	}

	/**
	 * This function sets a command to rename an object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * @param firstModalDialog whether this dialog is the first modal dialog
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function
	 */
	@Deprecated
	public static String renameObject(Vector refTable, int refTableColumn, String oldName, String objectType,
			boolean firstModalDialog)
	{
		return renameObject(refTable, refTableColumn, oldName, objectType, firstModalDialog, -1, null);
	}

	/**
	 * This function sets a command to rename an object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * @param firstModalDialog whether this dialog is the first modal dialog
	 * @param refTableSecondColumn from which (second) column in the reference table, the second value is taken
	 * @param secondColumnValue The second value is taken from the data in the reference table, from the
	 *            'refTableSecondColumn' column, of the row matching the value in 'secondColumnValue'. The values from
	 *            the Name check will be valid values, vs., the names in 'secondColumnValue'.
	 * 
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function below
	 */
	@Deprecated
	public static String renameObject(Vector refTable, int refTableColumn, String oldName, String objectType,
			boolean firstModalDialog, int refTableSecondColumn, String secondColumnValue)
	{
		// Passing -1 and null for the second column disables the second-value check.
		return showObjectCommandDialog(refTable, refTableColumn, oldName, objectType, firstModalDialog,
				refTableSecondColumn, secondColumnValue, "Rename");
	}

	/**
	 * This function sets a command to rename an object/create object/duplicate object (host or volume)
	 * 
	 * @param refTable reference table, that populated by data
	 * @param refTableColumn column in the reference table, to be set to Rename Dialog caption
	 * @param oldName old name
	 * @param objectType object type String
	 * @param firstModalDialog whether this dialog is the first modal dialog
	 * @param refTableSecondColumn from which (second) column in the reference table, the second value is taken
	 * @param secondColumnValue The second value is taken from the data in the reference table, from the
	 *            'refTableSecondColumn' column, of the row matching the value in 'secondColumnValue'. The values from
	 *            the Name check will be valid values, vs., the names in 'secondColumnValue'.
	 * @param command command to use
	 * 
	 * @return String, new name, if new name is blank or null, function returns oldName
	 * @Deprecated instead use openRenameDialog function below
	 */
	@Deprecated
	public static String showObjectCommandDialog(Vector refTable, int refTableColumn, String oldName, String objectType,
			boolean firstModalDialog, int refTableSecondColumn, String secondColumnValue, String command)
	{
		XIVDialogParm parm = new XIVDialogParm();
		parm.setRefTable(refTable);
		parm.setTableColumn(refTableColumn);
		// Only "Rename" presets the current name. Add, Create and Duplicate open with no initial
		// return string. The match is case-sensitive, and command must not be null.
		if (command.equals("Rename"))
			parm.setReturnString(oldName);
		// names are limited to 63 characters
		parm.setMaxLength(63);
		parm.setTableColumn2(refTableSecondColumn);
		parm.setString2(secondColumnValue);
		XIVDialog renameDialog = new XIVDialog(command + " " + objectType + " " + oldName, "Enter New " + objectType
				+ " Name", 2, 3, parm);

		renameDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		if (firstModalDialog)
			XIVPortal.setModalDialogIsOpened(true);

		renameDialog.setVisible(true);

		if (firstModalDialog)
			XIVPortal.setModalDialogIsOpened(false);

		return parm.getReturnString();
	}

	/**
	 * Can the defined destination be defined in the system
	 * 
	 * @param destinationType The type of the destination
	 * @return true if can be defined
	 */
	public static boolean canDestinationBeDefined(String destinationType)
	{
		// Constants.CD_TYPES[1] can be defined only when at least one SMTP gateway exists, and
		// CD_TYPES[2] only when at least one SMS gateway exists. Any other type is always allowed.
		if (destinationType.equals(Constants.CD_TYPES[1])
				&& ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.SMTP_GATEWAY) == 0)
			return false;

		if (destinationType.equals(Constants.CD_TYPES[2])
				&& ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.SMS_GATEWAY) == 0)
			return false;
		return true;
	}

	/**
	 * Check if mapping type is valid and can be set to the system version
	 * 
	 * @param selectedType the mapping type selected in the combobox
	 * @param objectType name of the type of object checked
	 * @param allowOriginalType allow the mapping type to be the current mapping type
	 * @return selected mapping type as string if valid, null in other cases
	 */
	public static String changeMappingType(String selectedType, String objectType, boolean allowOriginalType)
	{
		XIVDialogParm parm = new XIVDialogParm();
		int currentType = Constants.MAPPING_TYPES.getOrdinalFromLiteral(selectedType);
		parm.setList(Constants.MAPPING_TYPES.getLiterals(XIVState.getCurrentSystem().isSupportingVersion(
				SystemState.Version.Version_10_2)));
		// The combo starts on the type passed in. That same ordinal is what the original-type
		// check below compares against.
		parm.setSelectedComboIndex(currentType);

		XIVDialog mappingTypeDialog = new XIVDialog("Change " + objectType + " Type", "Select " + objectType + " Type",
				2, 5, parm);

		mappingTypeDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		mappingTypeDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);

		int typeIndex = parm.getReturnInt();
		// A negative index returns null, so the caller gets no type to apply.
		if (typeIndex < 0)
			return null;

		// When allowOriginalType is false, choosing the type that was already selected is treated
		// like no change and returns null.
		if (!allowOriginalType && typeIndex == currentType)
			return null;

		// Assumes the combo box index equals the enum ordinal, so getLiterals must list entries in
		// the same order as values() for both version branches.
		return Constants.MAPPING_TYPES.values()[typeIndex].getLiteral();
	}

	/**
	 * Build and run command the changes object type
	 * 
	 * @param typeOfObject type of object to set to set type
	 * @param objectName name of the object to change
	 * @param newType the selected new type
	 * @param refComponent Component calls this command
	 */
	public static void changeObjectType(String typeOfObject, String objectName, String newType, Component refComponent)
	{
		log.debug("Going to change type of " + objectName);

		// No space is inserted between typeOfObject and the quoted name, so typeOfObject must end
		// with whatever separator the command expects.
		String command = "special_type_set " + typeOfObject + StorageUtil.addQuoteToName(objectName) + " " + "type="
				+ newType;
		runSetCommand(refComponent, "special_type_set ", command, "OPERATION_FAILED", "Failed", true, true);
	}

	/**
	 * Checks if host in table is cluster
	 * 
	 * @param host name of host in table
	 * @return true if host is cluster.
	 */
	public static boolean isCluster(String host)
	{
		Iterator iterator = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.CLUSTER).iterator();
		while (iterator.hasNext())
		{
			Cluster cluster = (Cluster) iterator.next();
			// Exact, case-sensitive name match against every cluster, checked in a linear scan.
			if (cluster.getName().equals(host))
				return true;
		}
		return false;
	}

	/**
	 * Get available amount if over provisioning
	 * 
	 * @return over provisioning available in GB
	 */
	public static double getOverProvisioningAvailable()
	{
		// Check Over provisioned capacity
		SystemStatus systemStatus = (SystemStatus) ObjectsManager.getInstance().getObjectsByType(
				ObjectsManager.ObjectType.SYSTEM_STATUS).iterator().next();
		// Both soft capacities are truncated by intValue() before conversion, so fractional parts
		// are dropped before subtracting.
		return StorageUtil.convertSizeFromRoundGBToExactSize(systemStatus.getCapapcity().getSoft().intValue())
				- StorageUtil.convertSizeFromRoundGBToExactSize(systemStatus.getUsedCapacitySoft().intValue());
	}

	/**
	 * Returns the ip interfaces of the given type on the current system, sorted by unique id
	 * 
	 * @param type
	 *            IP Interface type
	 * @return Vector of ip interfaces <code>IPInterface</code>
	 */
	public static Vector<IPInterface> getIPInterfacesOfType(String type)
	{
		Vector<IPInterface> ipInterfaces = new Vector<IPInterface>();
		Iterator iterator = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.IP_INTERFACE)
				.iterator();
		while (iterator.hasNext())
		{
			XIVAbstractObject ipi = (XIVAbstractObject) iterator.next();
			IPInterface oneInterface = (IPInterface) ipi;
			// Types match on exact, case-sensitive toString() text.
			if (!oneInterface.getType().toString().equals(type))
				continue;
			ipInterfaces.add(oneInterface);
		}

		if (!ipInterfaces.isEmpty())
		{
			// Only this overload sorts, ordering by getUniqueId().compareTo. The overload taking a
			// target system returns interfaces in collection order.
			Collections.sort(ipInterfaces, new Comparator<IPInterface>()
			{
				@Override
				public int compare(IPInterface ip1, IPInterface ip2)
				{
					return ip1.getUniqueId().compareTo(ip2.getUniqueId());
				}
			});
		}
		return ipInterfaces;
	}

	/**
	 * Returns the ip interfaces of the given type on the given system
	 * 
	 * @param type
	 *            IP Interface type
	 * @param target
	 *            system to take the ip interfaces from
	 * @return Vector of ip interfaces <code>IPInterface</code>
	 */
	public static Vector<IPInterface> getIPInterfacesOfType(String type, SystemState target)
	{
		Vector<IPInterface> ipInterfaces = new Vector<IPInterface>();
		Collection<XIVAbstractObject> allIpInterfaces = ObjectsHelper.getObjectsByType(target,
				ObjectsManager.ObjectType.IP_INTERFACE);
		Iterator iterator = allIpInterfaces.iterator();
		while (iterator.hasNext())
		{
			XIVAbstractObject ipi = (XIVAbstractObject) iterator.next();
			IPInterface oneInterface = (IPInterface) ipi;
			if (!oneInterface.getType().toString().equals(type))
				continue;
			ipInterfaces.add(oneInterface);
		}
		return ipInterfaces;
	}

	/**
	 * Check if the system has iSCSI modules installed
	 * 
	 * @return true if has, false otherwise.
	 */
	public static boolean doesSystemHaveISCSIModules()
	{
		Iterator iterator = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.MODULE).iterator();
		while (iterator.hasNext())
		{
			Module module = (Module) iterator.next();
			// "p10hw_iscsi" modules always count. "g3.0_interface" modules count only when the
			// current system supports version 11.0.
			if (module.getType().equals("p10hw_iscsi"))
				return true;
			else if ((XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_11_0))
					&& (module.getType().equals("g3.0_interface")))
				return true;

		}
		return false;
	}

	// ////////////////////////////////////////////////////
	// //////////// Test Functions ////////////////////
	// //////////////////////////////////////////////////

	/**
	 * Run test component command
	 * 
	 * @param componentID - The component ID
	 * @param refComponent - The component to show the wait cursor on
	 */
	public static void testComponent(String componentID, Component refComponent)
	{
		testComponent(componentID, refComponent, XIVState.getCurrentSystem());
	}

	/**
	 * Run test component command
	 * 
	 * @param componentID - The component ID
	 * @param refComponent - The component to show the wait cursor on
	 * @param system - The system to test component to
	 */
	public static void testComponent(String componentID, Component refComponent, SystemState system)
	{
		log.debug("Going to test component " + componentID);

		String fullCommand = "component_test component=" + componentID;
		// This call goes through the eight-argument overload, so errors are shown, the parent is
		// darkened and a changes get follows. The success message appears only when no XML message
		// came back.
		if (runSetCommand(system, refComponent, "component_test ", fullCommand, "OPERATION_FAILED", "Failed", true, true))
			MessageDialogs.showMessage("Command executed successfully.", "Test Component", 2, true);
	}

	/**
	 * Check if all ports of a target belong to a system
	 * 
	 * @param targetName Name of target to check
	 * @param systemName Name of system to check if ports are belong to
	 * @param currentSystem The system that contains the target
	 * @return true if all target ports belong to the system
	 */
	@Deprecated
	public static boolean areAllTargetPortsBelongToSystem(String targetName, String systemName, SystemState currentSystem)
	{
		// Find the target protocol
		Vector targets = currentSystem.getTargets().getS_objectTable();
		String targetProtocol = (String) getNameFromName(targets, 1, targetName, 3);

		// An unknown system name returns false before any port lookup.
		SystemState system = SystemsManager.getInstance().getSystem(null, systemName);
		if (system == null)
			return false;

		return areAllTargetPortsBelongToSystem(targetName, currentSystem, targetProtocol, system);
	}

	/**
	 * Check if all ports of a target belong to a system
	 * 
	 * @param targetName Name of target to check
	 * @param currentSystem The system that contains the target
	 * @param targetProtocol Target protocol of the target
	 * @param targetSystem The system that target may belong to
	 * @return true if all target ports belong to the system
	 */
	@Deprecated
	public static boolean areAllTargetPortsBelongToSystem(String targetName, SystemState currentSystem,
			String targetProtocol, SystemState targetSystem)
	{
		boolean isTargetProtocolFC = TargetProtocols.isFC(targetProtocol);

		// Get the system's ports according to the target protocol
		Vector<Vector> systemPorts;
		if (isTargetProtocolFC)
			systemPorts = targetSystem.getPortsLocalFC().getS_objectTable();
		else
			systemPorts = targetSystem.getPortsLocalISCSI().getS_objectTable();

		// No ports in the system to check against
		if (systemPorts == null)
			return false;

		// Find all ports belong to the target
		Vector table = currentSystem.getTargetsPorts().getS_objectTable();
		// No Ports defined in the system
		if (table == null)
			return false;

		// Define target ports column that holds the target WWPN or IP address
		int targetPortAddrCol = isTargetProtocolFC ? 2 : 3;

		// If no row in the target ports table names this target, the loop never returns false and
		// the method returns true. The target then counts as fully belonging to any system that
		// has a non-null port table.
		for (Object targetPort : table)
		{
			// Target ports table column 7 holds the owning target name. Column 2 holds the FC WWPN
			// and column 3 holds the iSCSI address, as selected by targetPortAddrCol.
			String portTargetName = (String) ((Vector) targetPort).get(7);
			if (!portTargetName.equals(targetName))
				continue;

			String targetPortAddr = (String) ((Vector) targetPort).get(targetPortAddrCol);
			boolean portBelongToSystem = false;
			for (Vector systemPort : systemPorts)
			{
				String systemPortAddr;
				if (isTargetProtocolFC)
				{
					// Local FC port rows keep their WWPN in column 1.
					systemPortAddr = (String) systemPort.get(1);
				}
				else
				{
					// The IP interfaces table is fetched again for every system port compared.
					systemPortAddr = getISCSIPortAddrFromIPInterface(systemPort, targetSystem.getIPInterfaces().s_objectTable);
				}
				if (targetPortAddr.equals(systemPortAddr))
				{
					portBelongToSystem = true;
					break;
				}
			}
			if (!portBelongToSystem)
				return false;
		}

		return true;
	}

	/**
	 * Get the name of the system that belong to the specified port address.
	 * 
	 * @param protocolType protocol type of the port (FC or iSCSI)
	 * @param WWPNorIPAddr port address (WWPN or IP address)
	 * @return name of the system that has the port belongs to.
	 */
	@Deprecated
	public static String getSystemNameByPort(String protocolType, String WWPNorIPAddr)
	{
		// Either argument null returns null without touching any system.
		if ((WWPNorIPAddr == null) || (protocolType == null))
			return null;
		boolean isTargetProtocolFC = TargetProtocols.isFC(protocolType);

		// Systems are scanned in SystemsManager index order, and the first system owning the
		// address wins. Later systems sharing the same address are never reported.
		for (int i = 0; i < SystemsManager.getInstance().getSystemsAmount(); i++)
		{
			SystemState system = SystemsManager.getInstance().getSystem(i);

			// Get the system's ports according to the target protocol
			Iterator iter = null;
			Vector<Vector> ports;
			if (isTargetProtocolFC)
				ports = system.getPortsLocalFC().getS_objectTable();
			else
				ports = system.getPortsLocalISCSI().getS_objectTable();

			iter = ports.iterator();
			while (iter.hasNext())
			{
				String systemPortAddr;
				Vector port = (Vector) iter.next();
				if (isTargetProtocolFC)
					systemPortAddr = (String) port.get(1);
				else
					systemPortAddr = getISCSIPortAddrFromIPInterface(port, system.getIPInterfaces().s_objectTable);
				if (WWPNorIPAddr.equals(systemPortAddr))
					return system.getMachineName();
			}
		}
		return null;
	}

	/**
	 * Check if one of a target ports belongs to a system
	 * 
	 * @param targetName Name of target
	 * @param systemName Name of system to check if port belongs to
	 * @return true if one of a target port belong to a system
	 */
	@Deprecated
	public static boolean checkIfOneOfTargetPortsBelongToSystem(String targetName, String systemName)
	{
		// Ports are compared against the named system, while the target and its ports are always
		// read from the current system.
		SystemState system = SystemsManager.getInstance().getSystem(null, systemName);
		if (system == null)
			return false;

		// Find the target protocol
		Vector targets = XIVState.getCurrentSystem().getTargets().getS_objectTable();
		String targetProtocol = (String) getNameFromName(targets, 1, targetName, 3);

		boolean isTargetProtocolFC = TargetProtocols.isFC(targetProtocol);

		// Get the system's ports according to the target protocol
		Vector<Vector> ports;
		if (isTargetProtocolFC)
			ports = system.getPortsLocalFC().getS_objectTable();
		else
			ports = system.getPortsLocalISCSI().getS_objectTable();

		// Define target ports column that holds the target WWPN or IP address
		int targetPortAddrCol = isTargetProtocolFC ? 2 : 3;

		// Unlike the all-ports check, a target with no port rows gives false here. The first
		// matching port returns true at once.
		Iterator targetPortsIter = XIVState.getCurrentSystem().getTargetsPorts().getS_objectTable().iterator();
		while (targetPortsIter.hasNext())
		{
			Vector targetPort = (Vector) targetPortsIter.next();
			String portTargetName = (String) targetPort.get(7);
			if (!portTargetName.equals(targetName))
				continue;
			// The address column depends on the target protocol: column 2 for FC, column 3
			// otherwise.
			String targetPortAddr = (String) targetPort.get(targetPortAddrCol);
			Iterator iter = ports.iterator();
			while (iter.hasNext())
			{
				String systemPortAddr;
				Vector port = (Vector) iter.next();
				if (isTargetProtocolFC)
					systemPortAddr = (String) port.get(1);
				else
					systemPortAddr = getISCSIPortAddrFromIPInterface(port, system.getIPInterfaces().s_objectTable);
				if (targetPortAddr.equals(systemPortAddr))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Check if the specified system has the target iSCSI initiator name.
	 * 
	 * @param sysToCheck system to investigate if its name match the target iSCSI name.
	 * @param currentSystem The system that contains the target
	 * @param targetName name of the target to check
	 * @return false if target is iSCSI and the initiator name doesn't match or the specified systems is null
	 */
	@Deprecated
	public static boolean doesISCSIInitiatorNameMatch(SystemState sysToCheck, SystemState currentSystem, String targetName)
	{
		if (sysToCheck == null)
			return false;

		Vector targets = currentSystem.getTargets().getS_objectTable();

		String targetProtocol = (String) getNameFromName(targets, 1, targetName, 3);

		// If target is FC, return false
		if (TargetProtocols.isFC(targetProtocol))
			return false;

		// Get initiator name
		String iscsiInitiator = (String) getNameFromName(targets, 1, targetName, 2);
		// A target not found by name, or one without an initiator value, is treated as a mismatch.
		if (iscsiInitiator == null)
			return false;

		// Compares against the system's ISCSI_NAME property with a case-sensitive equals.
		return iscsiInitiator.equals(sysToCheck.getSystemProperty(SystemConfigEntry.ConfigNames.ISCSI_NAME.toString()));
	}

	/**
	 * This function checks whether the secondary system machine name is the target name. If a secondary system is
	 * not specified, the check passes.
	 * 
	 * @param targetSystem The remote target system to match the target name
	 * @param targetName Name of the target of the group.
	 * @return TRUE if the system's name is the same as target name or the system is null.
	 */
	public static boolean isGoodTargetName(SystemState targetSystem, String targetName)
	{

		// If specified secondary system is null,
		// or specified secondary system's remote name is the same as target name,
		// return true.
		return (targetSystem == null || targetSystem.getMachineName().equals(targetName));
	}
}
