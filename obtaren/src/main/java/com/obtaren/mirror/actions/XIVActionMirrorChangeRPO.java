/*
 * Table action that opens the ChangeMirrorRPO dialog for the selected mirrors. It is enabled only
 * when every selected mirror is asynchronous and primary and none is a volume under a mirrored
 * consistency group.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.dialogs.drp.ChangeMirrorRPO;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class XIVActionMirrorChangeRPO extends XIVMirrorAction
{
	private static final long serialVersionUID = 11;
	private static final String DISPLAY_NAME = "Change RPO";

	public XIVActionMirrorChangeRPO(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionMirrorChangeRPO.class.getName());
	}

	private void changeRPO() {
		ArrayList<XIVAbstractObject> selectedMirrors = getElement().getTable().getSelectedRowObjects();
		ChangeMirrorRPO changeRPODialog = new ChangeMirrorRPO(selectedMirrors);

		changeRPODialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		changeRPODialog.setVisible(true);
		// Runs as soon as setVisible returns, whatever the dialog did, so a change poll is always
		// requested.
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	@Override
	public void doActionPerformed(ActionEvent e){
		changeRPO();
	}

	@Override
	public boolean isEnabled() {
		List<XIVAbstractObject> theMirrors = getElement().getTable().getSelectedRowObjects();
		// The checks run in this order and stop at the first failure, so a non-async selection
		// reports that reason before the primary or group checks.
		return (super.isEnabled()) && (isAllMirrorsAsync(theMirrors, "Change RPO"))
				&& (isAllMirrorsPrimary(theMirrors, "Change RPO"))
				&& (isNoMirrorVolUnderMirroredCG(theMirrors, "Mirrors", "Change RPO"));
	}
}
