/*
 * Abstract action that removes a target definition from either the current system or another
 * system whose objects are fetched from the server. deleteTargetPorts is the entry point. It
 * collects the target's ports, optionally asks for confirmation, and removes them in one batch.
 * Only when that batch completes does it call deleteTheTarget, which looks the target up again by
 * name and deletes it. Every path that reaches deleteTheTarget reports through the ActionCallback.
 * isEnabled and isEnabledForSystem gate the action on user category, on existing connections in
 * the view, and on mirrors that reference the target.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.mirror.components.XIVBasicMachineView;
import com.obtaren.mirror.components.XIVConnection;
import com.obtaren.stage.action.ActionCallback;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

/**
 * The target system to delete may be the current one, or any other system.
 *
 */
public abstract class DeleteTargetSystem extends XIVAction<XIVBasicMachineView> {

	private static final long serialVersionUID = 1L;

	public DeleteTargetSystem(String displayName, XIVBasicMachineView targetStageView, String actionID) {
		super(displayName, targetStageView, actionID);
	}
	
	/**
	 * Collects only ports whose target name matches. The protocol argument decides, for all ports
	 * alike, whether each is identified by FC address (WWPN) or by iSCSI IP address.
	 */
	protected void deleteTargetPorts(JComponent comp, final SystemState system, String targetProtocol, final String targetName, final ActionCallback callback, boolean showConfirmMessage) {
		//first delete all target ports
		ArrayList<SingleCommandChangingData> portsToDelete = new ArrayList<SingleCommandChangingData>();
		Collection<XIVAbstractObject> targetPorts;
		// Identity comparison: the current system uses the locally held objects, while any other
		// system is queried from the server.
		if (system == XIVState.getCurrentSystem()) {
			targetPorts = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.TARGET_PORT);
		} else {
			targetPorts = ObjectsManager.getInstance().getObjectsFromServer(system, ObjectsManager.ObjectType.TARGET_PORT, null);
		}
		for (XIVAbstractObject t : targetPorts) {
			TargetPort onePort = (TargetPort)t;
			if (!(targetName.equals(onePort.getTargetName()))) {
				continue;
			}
			if (TargetProtocols.isFC(targetProtocol)) {
				portsToDelete.add(new SingleCommandChangingData(onePort.getFCAddr(), "FC port with WWPN:"));
			} else {
				portsToDelete.add(new SingleCommandChangingData(onePort.getSCSIAddr(), "ISCSI port with IP:"));
			}
		}
		// With no ports to remove, confirmation is skipped and the target is deleted directly.
		if (portsToDelete.size() > 0) {
			if (showConfirmMessage) {
				String message = XIVProperties.getInstance().getMessageProperty("TARGET_WITH_CONN_DEL_CONFIRM",targetName);
				if(!MessageDialogs.confirmMessage(message, "Delete target with ports")){
					// Declining returns without notifying the callback.
					return;
				}
			}
			// Base command is the TARGET_PORT_DELETE entry plus the quoted target name. The runner
			// appends "fcaddress=" or "ipaddress=" with each port's address.
			String command = Constants.TARGET_PORT_DELETE[1] + "target=" + StorageUtil.addQuoteToName(targetName);
			// Target deletion is chained in doneMultiCommand, so it starts only after the port
			// batch finishes. Batch errors go to callback.errorOccured instead.
			MultipleCommandsUtil.runMultipleCommand(command, TargetProtocols.isFC(targetProtocol) ? "fcaddress=" : "ipaddress=", portsToDelete, comp, Constants.TARGET_PORT_DELETE[1], "Failed to remove", "Removing", true, system, new MultipleCommandUserInterface(){
				@Override
				public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results) {
					deleteTheTarget(system, targetName, callback);
				}
				@Override
				public void handleMultiCommandError(Exception e) {
					callback.errorOccured(e);
				}
			});
		} else {
			deleteTheTarget(system, targetName, callback);
		}
	}

	/**
	 * A target that cannot be found is reported as success, so deleting an already removed target
	 * does not fail.
	 */
	private void deleteTheTarget(SystemState system, String targetName, ActionCallback callback) {
		Target target = findTarget(system, targetName);
		if (target == null) {
			callback.doneSuccessfully();
			return;
		}
		// The boolean result of StorageFunctions.deleteTarget selects between the success and
		// error callbacks.
		if(StorageFunctions.deleteTarget(system.getFirstIP(), system.getMachineName(), targetName, this.getElement().getStage())) {
			callback.doneSuccessfully();
		} else {
			callback.errorOccured(new Exception("Could not delete target " + targetName));
		}			
	}

	/**
	 * Returns the first target whose name matches exactly, or null if none does.
	 */
	private Target findTarget(SystemState system, String targetName) {
		Collection<XIVAbstractObject> targetsCol;
		if (system == XIVState.getCurrentSystem()) {
			targetsCol = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.TARGET);
		} else {
			targetsCol = ObjectsManager.getInstance().getObjectsFromServer(system, ObjectsManager.ObjectType.TARGET, null);
		}
		for (XIVAbstractObject t : targetsCol) {
			Target target = (Target)t;
			if (target.getName().equals(targetName)) {
				return target;
			}
		}
		return null;
	}
	
	@Override
	public boolean isEnabled() {
		SystemState system = XIVState.getCurrentSystem();
		return isEnabledForSystem(system, getElement().getTargetName());
	}
		
	/**
	 * Checks run in order: permission, then view connections, then mirrors. Only the first failing
	 * check sets its reason id and disables the action.
	 */
	protected boolean isEnabledForSystem(SystemState system, String targetName) {
		boolean permitted = UserCategories.isStorageAdminUser(system) || UserCategories.isXIVUser(system);
		if (!permitted) {
			this.setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
			return permitted;
		}
		boolean connectivitiesExist = checkConnectivitiesExist(system);
		if (connectivitiesExist) {
			this.setReasonId(ActionReasons.ReasonIDs.CONNECTIVITIES_EXISTS);
			return false;
		}
		if (isMirroringExistContainingTarget(system, targetName)) {
			this.setReasonId(ActionReasons.ReasonIDs.MIRRORING_EXISTS);
			return false;
		}
		return true;
	}
	
	/**
	 * Connections come from the view element. A null list counts as none. A match is any
	 * connection reporting it is connected to this system's machine name.
	 */
	private boolean checkConnectivitiesExist(SystemState system) {
		@SuppressWarnings("unchecked")
		List<XIVConnection> systemConnections = getElement().getSystemConnections();
		if (systemConnections == null) {
			return false;
		}
		for (XIVConnection connection : systemConnections) {
			if (connection.isConnectedTo(system.getMachineName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * For the current system the filter compares each mirror's target name with the search value
	 * targetName. For other systems the server list is scanned with the same comparison.
	 */
	private boolean isMirroringExistContainingTarget(SystemState system, final String targetName){
		Collection<XIVAbstractObject> mirrors;
		
		if (system == XIVState.getCurrentSystem()) {
			mirrors = ObjectsManager.getInstance().getObjectsByFilter(ObjectsManager.ObjectType.MIRROR, targetName, new ObjectsFilter() {
				
				public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
					return ((Mirror)obj).getTargetName().equals(searchVal);
				}
			});
			return  mirrors!=null && ! mirrors.isEmpty(); 
		} else {
			Collection<XIVAbstractObject> objectsFromServer = ObjectsManager.getInstance().getObjectsFromServer(system, ObjectsManager.ObjectType.MIRROR, null);
			for (XIVAbstractObject m : objectsFromServer) {
				Mirror mirror = (Mirror)m;
				if (mirror.getTargetName().equals(targetName)) {
					return true;
				}
			}
			return false;
		}									
	}

}
