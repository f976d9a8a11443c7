/*
 * Deactivates the selected data migrations through the same paths as activation, with activate set
 * to false. It is enabled only while every selected migration is active and its target is
 * connected.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ChangesPoller;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class XIVActionDMDeactivate
				extends
				XIVDataMigrationAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Deactivate";

	public XIVActionDMDeactivate(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionDMDeactivate.class.getName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		final ArrayList<XIVAbstractObject> selectedDMs = getElement().getSelectedRowObjects();
		boolean isMultiSelect = selectedDMs.size() > 1;
		// Several rows use the multi-migration path. One row is deactivated directly, and only
		// that path notifies ChangesPoller here on success. Element 0 is read, so at least one row
		// must be selected.
		if (isMultiSelect)
			DMUtils.activateMultipleDMs(selectedDMs, getElement(),
			/* activate = */false ,getElement());
		else // only one is selected.
			if (DMUtils.activateDM((DataMigration) (selectedDMs.get(0)), getElement(), false))
				ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	@Override
	public boolean isEnabled() {
		final ArrayList<XIVAbstractObject> selectedDMs = getElement().getSelectedRowObjects();
		return
				super.isEnabled() &&
				isAllDMsActive(selectedDMs, DISPLAY_NAME) &&
				isAllDMTargetConnected(selectedDMs, DISPLAY_NAME, "Data Migration");
					
	}
}
