/*
 * Renames a remote target on the current system. The user is asked for a name, which is prefilled
 * either with a system matched by the target's alert or with the current name. If the target is
 * alerting and the new name belongs to a known system, the target's iSCSI name or port addresses
 * must match that system. The new name is then rejected if it equals the current system's own name
 * or is invalid. Otherwise a target rename command is built and run through the storage command
 * helper.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.components.XIVUnmonitoredMachineView;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemState;
import com.obtaren.state.TargetFault;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.Action;

import org.apache.log4j.Logger;

public class XIVActionTargetRename extends XIVAction<XIVUnmonitoredMachineView> implements Action {

	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(XIVActionTargetRename.class);

	public static final String ACTION_ID = "RenameTarget";

	public XIVActionTargetRename(String displayName,
			XIVUnmonitoredMachineView element) {
		super(displayName, element, ACTION_ID);
	}

	/**
	 * @return  true iff the current user is a storage admin or an XIV user
	 */
	@Override
	public boolean isEnabled() {

		SystemState system = XIVState.getCurrentSystem();

		boolean permitted = (UserCategories.isStorageAdminUser(system) ||
				 UserCategories.isXIVUser(system));

		// Unpermitted users get the reason recorded and false. Permitted users return true
		// directly.
		if (!permitted)
			setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
		else
			return true;

		return permitted;
	}

	@Override
	public void doActionPerformed(ActionEvent e) {

		SystemState system = XIVState.getCurrentSystem();

		String targetName = getElement().getTarget().getName();
		getElement().getTarget().getProtocol();

		// If the alert carries a matched system id, that system's machine name is suggested.
		// Otherwise the current target name is used. For example, an alert matched to a system
		// named A prefills "A".
		SystemState suggestedTarget = null;
		TargetFault alert = getElement().getAlert();
		if (alert != null)  {
			String sysId = alert.getMatchedSystemId();
			if (sysId != null) {
				suggestedTarget = SystemsManager.getInstance().getSystemById(sysId);
			}
		}
		String suggestedTargetName;
		suggestedTargetName = (suggestedTarget != null) ?  suggestedTarget.getMachineName() : targetName;

		String newName = getNewTargetName(system, targetName, suggestedTargetName);
		// A null result or an unchanged name ends the action without any command.
		if (newName != null && !newName.equals(targetName)) {

			//if this target is alerting and the new name is a known system, check that the target's ports belong to that system
			if (getElement().isAlerting()) {
				// The system is looked up by the new name only, and no match skips the ownership
				// check.
				SystemState sys = SystemsManager.getInstance().getSystem(null, newName);
				if (sys != null) {
					Target target = getElement().getTarget();
					// iSCSI targets are checked by comparing iSCSI names. Other targets are
					// checked port by port against the system's addresses.
					if(target.isISCSI()){
						String sysScsiName = sys.getSystemProperty(SystemConfigEntry.ConfigNames.ISCSI_NAME.toString());
						String targetIScsiName = target.getISCSIName();
						if(!sysScsiName.equals(targetIScsiName)){
							MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("TARGET_CANNOT_RENAME2"), "Rename Failed");
							return;
						}
					}else if (!areAllTargetPortsBelongToSystem(target, sys)){
						MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("TARGET_CANNOT_RENAME1"), "Rename Failed");
						return;
					}
				}
			}

			// A target may not take the current system's own machine name.
			if (newName.equals(system.getMachineName())) {
				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("TARGET_WRONG_NAME"), "Rename Failed");
				return;
			}

			if (!StorageFunctions.isValidName(newName)) {
				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("TARGET_NAME_INVALID"), "Rename Failed");
				return;
			}

			log.debug("Going to rename target to " + newName);

		    // The rename command is built from the new and old names and then run against the
		    // current system.
		    String fullCommand = StorageFunctions.getTargetRenameCommand(newName, targetName);

		    StorageFunctions.runSetCommand(system,
												 getElement().getStage(),
												"target_rename ",
								 				fullCommand,
												"OPERATION_FAILED",
												"Failed",
												false,
												true,null);
		}

	}

	/**
	 * Collects the target ports whose target name equals this target's name. No ports, or a null
	 * result, counts as a match. Otherwise every port's remote address must be in the system's
	 * address set, and one miss returns false. For example, ports with addresses {a, b} against
	 * system addresses {a} give false.
	 */
	private boolean areAllTargetPortsBelongToSystem(final Target target, final SystemState sys) {
		Collection<XIVAbstractObject> targetPorts = ObjectsManager.getInstance().getObjectsByFilter( ObjectsManager.ObjectType.TARGET_PORT, target.getName(), new ObjectsFilter() {

			@Override
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
				return ((TargetPort)obj).getTargetName().equals(searchVal);
			}
		});

		if (targetPorts == null || targetPorts.isEmpty()) return true;

		HashSet<String> systemAddresses = createSystemAddressesHashSet(target, sys);

		for (XIVAbstractObject tp : targetPorts) {
			TargetPort targetPort = (TargetPort)tp;
			String remoteAddress = targetPort.getRemoteAddress();
			if (!systemAddresses.contains(remoteAddress)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * FC targets are compared by the system's FC port WWPNs. Every other target is compared by the
	 * string form of its IP interface addresses, fetched from the server for that system.
	 */
	private HashSet<String> createSystemAddressesHashSet(Target target, SystemState sys) {

		HashSet<String> systemAddresses = new HashSet<>();

		if ( target.isFC()) {
			Collection<XIVAbstractObject> fcPorts =   ObjectsManager.getInstance().getObjectsFromServer(
					sys, ObjectsManager.ObjectType.FC_PORT, null);
			for ( XIVAbstractObject fcPort : fcPorts ) {
				systemAddresses.add(((FCPort)fcPort).getWWPN());
			}
		}
		else {
			Collection<XIVAbstractObject> ipInterfaces =   ObjectsManager.getInstance().getObjectsFromServer(
					sys, ObjectsManager.ObjectType.IP_INTERFACE, null);
			for ( XIVAbstractObject ip : ipInterfaces) {
				IPInterface ipInterface = (IPInterface)ip;
				systemAddresses.add(ipInterface.getIpAddress().toString());
			}

		}
		return systemAddresses;
	}

	/**
	 * The dialog offers the current system's known target names as a list when there are any. The
	 * name is limited to 63 characters. The returned string starts as the suggested name.
	 */
	private String getNewTargetName(SystemState system, String targetName, String suggestedTargetName) {

		XIVDialogParm parm = new XIVDialogParm();
		Vector<String> availableTargets = StorageFunctions.getTargetNamesForCurrentSystem(system);
		if(availableTargets.size() > 0)
		{
			parm.setList(availableTargets.toArray());
		}
		parm.setReturnString(suggestedTargetName);
		parm.setMaxLength(63);
		parm.setComparableName(targetName);

		// combo editor when known target names exist, plain text editor otherwise
		int editorMode = (availableTargets.size() > 0 ? 7 : 3);

		XIVDialog renameDialog = new XIVDialog("Rename Target " + targetName,
							 "Enter New Target Name",
							 2,
							 editorMode,
							 parm);

		renameDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		renameDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);

		return parm.getReturnString();
	}
}
