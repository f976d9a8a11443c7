/*
 * Defines a mirroring connection between two storage systems by creating, on each system, a target
 * that points to the other. The constructor copies both machine names, the stage and the protocol
 * from the connection element. doActionPerformed first refreshes configuration for the remote
 * systems. It then creates the first-to-second target and, only if that succeeds, the reverse one;
 * each target creation is followed by a mirroring-access grant. isEnabled runs a chain of checks
 * over both systems, and the first check that fails records the reason shown to the user.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.components.XIVConnection;
import com.obtaren.stage.AbstractStage;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.util.Vector;

import org.apache.log4j.Logger;

public class XIVActionCreateConnection
				extends
				XIVAction<XIVConnection> {

	private static final long serialVersionUID = 1L;
	static final Logger log = Logger.getLogger(XIVActionCreateConnection.class);
	private AbstractStage stage = null;
	private String firstMachineName = null;
	private String secondMachineName = null;
	/**
	 * Copied from the connection. It fills the protocol= parameter, decides whether iscsi_name is
	 * sent, and is compared with the protocols of existing targets.
	 */
	private String protocol;
	/**
	 * When true, a run in which both directions succeed zooms the element to its patch panels; the
	 * four-argument constructor lets callers turn this off.
	 */
	private boolean zoomAfterSuccess = true;

	public XIVActionCreateConnection(
					String displayName,
					XIVConnection connection,
					String actionID) {
		this(displayName, connection, actionID, true);
	}

	public XIVActionCreateConnection(
					String displayName,
					XIVConnection connection,
					String actionID,
					boolean zoomAfterSuccess) {
		super(displayName, connection, actionID);
		firstMachineName = connection.getFirstMachineName();
		secondMachineName = connection.getSecondMachineName();
		stage = connection.getStage();
		protocol = connection.getProtocol();
		this.zoomAfterSuccess = zoomAfterSuccess;
	}


	@Override
	public void doActionPerformed(ActionEvent e) {
		SystemState firstSystem = SystemsManager.getInstance().getSystem(null, firstMachineName);
		SystemState secondSystem = SystemsManager.getInstance().getSystem(null, secondMachineName);
		// Configuration objects are fetched from the server only for a system that is not the
		// current one, so up to two fetches happen before any target is defined.
		if (!firstMachineName.equals(XIVState.getCurrentSystem().getMachineName()))
			ObjectsManager.getInstance().getObjectsFromServer(
						firstSystem,
						ObjectsManager.ObjectType.SYSTEM_CONFIG,
						null);
		if (!secondMachineName.equals(XIVState.getCurrentSystem().getMachineName()))
			ObjectsManager.getInstance().getObjectsFromServer(
						secondSystem,
						ObjectsManager.ObjectType.SYSTEM_CONFIG,
						null);

		// The reverse direction is attempted only after the first one succeeds, so a failure
		// leaves at most the first-to-second target in place.
		boolean success = createTarget(firstSystem, secondSystem);
		if (success)
			success = createTarget(secondSystem, firstSystem);
		if (success && zoomAfterSuccess)
			getElement().zoomToPatchPanels();
	}

	/**
	 * Returns true without sending anything when the target already exists, or when both the
	 * define and allow commands succeed. Returns false after a message is shown on any failure.
	 */
	private boolean createTarget(SystemState sourceSystem, SystemState targetSystem) {
		String targetName = targetSystem.getMachineName();
		// column 1 of the targets table holds the target name
		if ( StorageFunctions.getObjectFromName(sourceSystem.getTargets()
			.getS_objectTable(), 1, targetSystem.getMachineName()) != null)
			return true;

		// A new target needs one free slot. With a maximum of 8 and 8 targets already defined, 8 +
		// 1 > 8, so the user is told and no command is sent.
		if (sourceSystem.getTargets().getSize() + 1 > sourceSystem.getSysDefs()
						.getMaxTargets()) {
			MessageDialogs
							.showMessage(XIVProperties.getInstance()
											.getMessageProperty("TARGETS_TOO_MANY",
															"" +
															sourceSystem.getSysDefs()
																			.getMaxTargets()),
											"Define Target", false);
			return false;
		}
		// SYSTEM_ID of the target system; when it is empty, the system_id parameter is left out of
		// the command.
		String machineID = SystemsManager.getInstance().getSystemPropertyFromSystemNameForTargetOperations(
						null,
						targetName, 
						SystemConfigEntry.ConfigNames.SYSTEM_ID.toString());
		log.debug("Going to create target "+targetName+" in protocol "+getProtocol()+" with machine ID "+machineID);
		// Example for iSCSI: target_define target=<quoted name> system_id=<id> iscsi_name=<name>
		// protocol=<protocol> xiv_features=yes. For FC the iscsi_name part is omitted.
		String fullCommand = "target_define target="
						+ StorageUtil.addQuoteToName(targetName)
						+ " "
						+ (machineID.length() > 0 ? "system_id=" + machineID + " " : "")
						+ (isFC() ? "" : "iscsi_name=" + getScsiName(targetName))+ " "
						+ "protocol=" + getProtocol() + " "
						+ "xiv_features=" + "yes";
		// If target_define fails, this returns false, so the caller skips the reverse
		// direction.
		if (StorageFunctions.runSetCommand(
						sourceSystem,
						stage,
						"target_define ",
						fullCommand,
						"OPERATION_FAILED",
						"Failed",
						false,
						true,
						null)) {
			String newTarget = targetName;
			// A target that was defined but could not be granted mirroring access is deleted
			// again, so it does not stay on the source system.
			if (! allowMirroringAccess(sourceSystem, newTarget)){
				deleteTarget(sourceSystem, newTarget);
				MessageDialogs.showMessage(
								XIVProperties.getInstance()
								.getMessageProperty("TARGET_CREATION_FAILED", newTarget),
								"Target creation failed");
				return false;
			}
			return true;
		}
		return false;	}

	private void deleteTarget(SystemState sourceSystem, String targetName) {
		log.debug("Going to delete target "+targetName);
		String fullCommand = "target_delete target=" + StorageUtil.addQuoteToName(targetName);
		StorageFunctions
						.runSetCommand(
										sourceSystem,
										stage,
										"target_delete ",
										fullCommand,
										"OPERATION_FAILED",
										"Failed", true, true,
										null);
	}

	private boolean allowMirroringAccess(SystemState sourceSystem, String targetName) {
		log.debug("Going to allow access to target "+targetName);
		String fullCommand = "target_mirroring_allow target=" +
						StorageUtil.addQuoteToName(targetName);
		return StorageFunctions.runSetCommand(
						sourceSystem,
						stage,
						"target_mirroring_allow ",
						fullCommand,
						"OPERATION_FAILED",
						"Failed", false, true, true);
	}
	/**
	 * createTarget sends iscsi_name only when this is false.
	 */
	protected boolean isFC() {
		return TargetProtocols.isFC(getProtocol());
	}
	protected String getProtocol() {
		return protocol;
	}

	/**
	 * The checks stop at the first failure, so the recorded reason comes from the first condition
	 * that is not met. The order is: both systems connected, both users allowed, no existing
	 * blocking link, no target between them with another protocol, and room for a new target on
	 * each side.
	 */
	@Override
	public boolean isEnabled() {
		SystemState firstSystem = SystemsManager.getInstance().getSystem(null,
						firstMachineName);
		SystemState secondSystem = SystemsManager.getInstance().getSystem(null,
						secondMachineName);
		return checkIsConnected(firstSystem) &&
						checkIsConnected(secondSystem) &&
						checkIsAuthorized(firstSystem) &&
						checkIsAuthorized(secondSystem) &&
						!checkAreConnected(firstSystem, secondSystem) &&
						!checkAlreadyConnectedWithAnotherProtocol(firstSystem, secondSystem) &&
						checkMaxTargets(firstSystem, secondSystem.getMachineName()) &&
						checkMaxTargets(secondSystem, firstSystem.getMachineName());
	}

	/**
	 * Users in the Read Only or Technician category may not define connections; the reason names
	 * the system that was checked.
	 */
	private boolean checkIsAuthorized(SystemState system) {
		String currentCateg = UserCategories.getUserCategory(system.getUserCategory());
		if (currentCateg.equals("Read Only") ||
						currentCateg.equals("Technician")){
			setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED_DEFINE_CONNECTION, system.getMachineName());
			return false;
		}
		return true;
	}

	/**
	 * Returns true when a target in either direction already has a non-empty protocol that differs
	 * from this action's protocol. The reason names the system the target points to, the protocol
	 * found, and the system that owns the target.
	 */
	private boolean checkAlreadyConnectedWithAnotherProtocol(SystemState first, SystemState second) {
		/* firstToSecond */
		// column 1 holds the target name, column 3 its protocol
		String targetProtocol = StorageFunctions.getNameFromName(first.getTargets()
			.getS_objectTable(), 1, second.getMachineName(), 3);
		if (targetProtocol != null && 
		    targetProtocol.length() > 0 && 
		    targetProtocol.equals(getProtocol()) == false) {
			setReasonId(
							ActionReasons.ReasonIDs.TARGET_ALREADY_DEFINED,
							second.getMachineName(),
							targetProtocol,
							first.getMachineName());
			return true;
		}

		targetProtocol = StorageFunctions.getNameFromName(second.getTargets()
			.getS_objectTable(), 1, first.getMachineName(), 3);
		if (targetProtocol != null && 
		    targetProtocol.length() > 0 && 
		    targetProtocol.equals(getProtocol()) == false) {
			setReasonId(
							ActionReasons.ReasonIDs.TARGET_ALREADY_DEFINED,
							first.getMachineName(),
							targetProtocol,
							second.getMachineName());
			return true;
		}
		return false;
	}

	/**
	 * A target that already exists needs no new slot, so the limit is checked only when a target
	 * would be added; this is the same rule createTarget enforces.
	 */
	private boolean checkMaxTargets(SystemState system, String targetCandidate) {
		if (findTargetByName(system, targetCandidate) != null)
			return true;
		if (system.getTargets().getSize() + 1 > system.getSysDefs()
						.getMaxTargets()) {
			setReasonId(
							ActionReasons.ReasonIDs.TOO_MANY_TARGETS,
							system.getMachineName(),
							"" + system.getSysDefs().getMaxTargets());
			return false;
		}
		return true;
	}

	protected String getScsiName(String targetName) {
		return SystemsManager.getInstance().getSystem(null, targetName)
						.getSystemProperty(SystemConfigEntry.ConfigNames.ISCSI_NAME.toString());
	}

	/**
	 * Any target in either direction that is not marked as a mirror target means a data migration
	 * link exists. Mirror targets in both directions mean a symmetrical connection exists,
	 * reported with the first-to-second protocol. A mirror target in only one direction returns
	 * false, so the action can add the missing side.
	 */
	private boolean checkAreConnected(SystemState firstSystem, SystemState secondSystem) {
		Vector<?> oneTargetFirstToSecond = findTargetByName(firstSystem,
						secondSystem.getMachineName());
		String DM_REASON = "A Data Migration connection already exists between the specified systems";
		if (oneTargetFirstToSecond != null &&
						!isMirrorTarget(oneTargetFirstToSecond)) {
			setReasonId(ActionReasons.ReasonIDs.DM_ALREADY_EXIST);
			return true;
		}
		Vector<?> oneTargetSecondToFirst = findTargetByName(secondSystem,
						firstSystem.getMachineName());
		if (oneTargetSecondToFirst != null &&
						!isMirrorTarget(oneTargetSecondToFirst)) {
			setReasonId(ActionReasons.ReasonIDs.DM_ALREADY_EXIST);
			return true;
		}
		if (oneTargetFirstToSecond != null &&
						oneTargetSecondToFirst != null) {
			setReasonId(ActionReasons.ReasonIDs.SYMETRICAL_CONN_EXIST, getProtocol(oneTargetFirstToSecond));
			return true;
		}
		return false;
	}

	// column 3 of a target row holds its protocol
	private String getProtocol(Vector<?> oneTarget) {
		return (String) oneTarget.get(3);
	}

	// column 4 of a target row holds the xiv_features flag
	private boolean isMirrorTarget(Vector<?> oneTarget) {
		// Only the exact string yes marks a mirror target; any other value, null included, does
		// not.
		return "yes".equals(oneTarget.get(4));
	}

	private Vector<?> findTargetByName(SystemState system, String targetName) {
		return StorageFunctions.getObjectFromName(system.getTargets()
						.getS_objectTable(), 1, targetName);
	}

	/**
	 * A null system yields false with no reason recorded; a known system that is not connected
	 * records SYSTEM_NOT_CONNECTED with its name.
	 */
	private boolean checkIsConnected(SystemState firstSystem) {
		if (firstSystem != null && firstSystem.isConnected())
			return true;
		if (firstSystem != null)
			setReasonId(ActionReasons.ReasonIDs.SYSTEM_NOT_CONNECTED, firstSystem.getMachineName());
		return false;
	}

}
