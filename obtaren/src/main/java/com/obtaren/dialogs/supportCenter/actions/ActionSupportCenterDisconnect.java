/*
 * Sends a support_center_disconnect command and, when it succeeds, shows a success message; the
 * owning list is refreshed either way. The action is enabled for tech or storage-admin users when
 * the first SUPPORT_CENTER_STATUS object shows a connection. That test is the mirror of the
 * connect action's status check.
 */
package com.obtaren.dialogs.supportCenter.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.SupportCenterStatus;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Collection;

import org.apache.log4j.Logger;

public class ActionSupportCenterDisconnect extends XIVListsDialogXModelAction {
	private static final Logger log = Logger.getLogger(ActionSupportCenterDisconnect.class);
	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Disconnect Support Center";

	public ActionSupportCenterDisconnect(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionSupportCenterDisconnect.class.getCanonicalName());
	}

	@Override
	public Image[] getIcons() {
		return XIVImages.barIconSCDisconnect;
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		disconnectFromSupportCenter();
		getElement().getChangesAndRefreshTable();
	}

	private void disconnectFromSupportCenter() {
		log.debug("Going to disconnect from the support center");
		String fullCommand = "support_center_disconnect ";
		// The short and full command are the same string because the command takes no arguments.
		// The remaining arguments give the failure message key and title. Only a true result shows
		// the success dialog.
		if (StorageFunctions.runSetCommand(getElement(),
				"support_center_disconnect ", fullCommand, "OPERATION_FAILED", "Failed",
				false)) {
			MessageDialogs.showMessage("Command executed successfully.", "Support Center",
					2, true);
		}
	}
	
	private boolean isConnected() {
		Collection<XIVAbstractObject> allSupportCenterStatus = ObjectsManager.getInstance().getObjectsByType( ObjectsManager.ObjectType.SUPPORT_CENTER_STATUS );
		// Starts as connected and is cleared only when no status object exists or the first state
		// is "no connection" or "shutdown". A null, empty, "connecting" or any other state counts
		// as connected. The connect action instead treats a null or empty state as free to
		// connect.
		boolean isConnected = true;
		if (allSupportCenterStatus.isEmpty()) {
			isConnected = false;
		} else {
			SupportCenterStatus supportCenterStatus = (SupportCenterStatus)allSupportCenterStatus.iterator().next();
			String scState = supportCenterStatus.getState();
	
			if (scState != null && !scState.isEmpty() && (scState.equals("no connection") || scState.equals("shutdown")) ) {
				isConnected = false;
			}
		}
		
		if (isConnected) {
			return true;
		}
		
		// The SUPPORT_CENTER_NOT_CONNECTED reason is recorded only when the check fails, so it
		// serves as the disabled tooltip.
		setReasonId(ActionReasons.ReasonIDs.SUPPORT_CENTER_NOT_CONNECTED);
		return false;
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && (isTech() || isStorageAdmin()) && isConnected();
	}
}
