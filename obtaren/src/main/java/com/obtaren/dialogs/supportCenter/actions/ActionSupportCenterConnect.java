/*
 * Opens the dialog for connecting to a support center, then refreshes the owning list. The enabled
 * state chains four checks: the base action, a tech or storage-admin role, at least one support
 * center defined, and a status that does not block a new connection. The last two checks read
 * shared object state from ObjectsManager and record a tooltip reason when they fail.
 */
package com.obtaren.dialogs.supportCenter.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.SupportCenterStatus;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.dialogs.supportCenter.ConnectSupportCenter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Collection;

public class ActionSupportCenterConnect extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Connect Support Center";
	
	public ActionSupportCenterConnect(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionSupportCenterConnect.class.getCanonicalName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		connectToSupportCenter();
		getElement().getChangesAndRefreshTable();
	}
	
	private void connectToSupportCenter() {
    	ConnectSupportCenter connectSupportCenter = new ConnectSupportCenter();
    	connectSupportCenter.setLocationRelativeTo(XIVPortal.getPortalPanel());
    	connectSupportCenter.setVisible( true );
    }
	
	@Override
	public Image[] getIcons() {
		return XIVImages.barIconSCConnect;
	}
	
	private boolean isSupportCenterExist() {
		if (ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.SUPPORT_CENTER) > 0) {
			return true;
		}
		setReasonId(ActionReasons.ReasonIDs.NO_SUPPORT_CENTERS_DEFINED);
		return false;
	}
	
	private boolean isNotConnecting() {
		// Only the first status object returned is examined. A missing status object counts as
		// free to connect.
		Collection<XIVAbstractObject> allSupportCenterStatus = ObjectsManager.getInstance().getObjectsByType( ObjectsManager.ObjectType.SUPPORT_CENTER_STATUS );
		if (allSupportCenterStatus.isEmpty()) {
			return true;
		}
		
		SupportCenterStatus supportCenterStatus = (SupportCenterStatus)allSupportCenterStatus.iterator().next();
		String scState = supportCenterStatus.getState();

		// A null or empty state also allows connecting.
		if (scState == null || scState.isEmpty()) {
			return true;
		}

		// Maps the state to a result. "connecting" blocks with the CONNECTING reason, and "no
		// connection" or "shutdown" allow. Any other non-empty value, such as "connected", is
		// taken as already connected and blocks with the SUPPORT_CENTER_CONNECTED reason.
		if (scState.equals("connecting")) {
			setReasonId(ActionReasons.ReasonIDs.SUPPORT_CENTER_CONNECTING);
			return false;
		}
		
		if (scState.equals("no connection") || scState.equals("shutdown")) {
			return true;
		}
		
		setReasonId(ActionReasons.ReasonIDs.SUPPORT_CENTER_CONNECTED);
		return false;
	}
	
	@Override
	public boolean isEnabled() {
		// && stops at the first false, so when both helpers here could fail, only
		// isSupportCenterExist records its reason. The status check is skipped when no support
		// center exists.
		return super.isEnabled() && (isTech() || isStorageAdmin()) && isSupportCenterExist() && isNotConnecting();
	}
}
