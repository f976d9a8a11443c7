/*
 * Table action that deletes the selected mirrors, in one batch call for several rows or singly for
 * one. A change poll is requested only when the delete call reports true. It is enabled only for a
 * valid multi-selection of inactive, primary mirrors.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.mirror.MirrorUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class XIVActionMirrorDelete extends XIVMirrorAction {
	private static final long serialVersionUID = 11;
	private static final String DISPLAY_NAME = "Delete";

	public XIVActionMirrorDelete(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionMirrorDelete.class.getName());
	}

	@SuppressWarnings("rawtypes")
	private void deleteMirror() {
		// Raw list from the table; the single branch casts its first element to Mirror, so at
		// least one row must be selected.
		ArrayList selectedRows = this.getElement().getTable().getSelectedRowObjects();
		boolean isMultiSelect = selectedRows.size() > 1;
		if (isMultiSelect) {
			// The same rule holds in both branches: no poll is requested when the delete call
			// returns false.
			if (MirrorUtils.deleteMultipleMirrors(selectedRows, getElement(), getElement())) {
				ChangesPoller.getInstance().notifyChangesGetNeeded();
			}
		} else if (MirrorUtils.deleteSingleMirror((Mirror) selectedRows.get(0), getElement())) {
			ChangesPoller.getInstance().notifyChangesGetNeeded();
			return;
		}
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		deleteMirror();
	}

	@Override
	public boolean isEnabled() {
		ArrayList<XIVAbstractObject> theMirrors = getElement().getTable().getSelectedRowObjects();
		// The selection must pass isMultiSelectionValid before the inactive and primary checks
		// run, and the chain stops at the first failure.
		return (super.isEnabled()) && (isMultiSelectionValid()) && (isAllMirrorsInactive(theMirrors, "Delete"))
				&& (isAllMirrorsPrimary(theMirrors, "Delete"));
	}

	@Override
	public boolean isPermanent() {
		return true;
	}
}
