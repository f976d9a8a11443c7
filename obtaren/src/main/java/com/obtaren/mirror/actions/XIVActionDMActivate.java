/*
 * Activates the data migrations selected in a table frame, one or several at a time. It is enabled
 * only while every selected migration is inactive and its target is connected.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ChangesPoller;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class XIVActionDMActivate
				extends
				XIVDataMigrationAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Activate";

	public  XIVActionDMActivate(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionDMActivate.class.getName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		final ArrayList<XIVAbstractObject> selectedDMs = getElement().getSelectedRowObjects();
		boolean isMultiSelect = selectedDMs.size() > 1;
		// More than one selected row goes through the multi-migration path with activate set to
		// true. A single row is activated directly, and on success ChangesPoller is told that a
		// refresh is needed. The single branch reads element 0, so at least one row must be
		// selected.
		if (isMultiSelect)
			DMUtils.activateMultipleDMs(selectedDMs, getElement(), 
				/* activate = */ true, getElement());
		else //only one is selected.
			if (DMUtils.activateDM((DataMigration) (selectedDMs.get(0)), getElement(), true))
				ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	@Override
	public boolean isEnabled() {
		final ArrayList<XIVAbstractObject> selectedDMs = getElement().getSelectedRowObjects();
		return
				super.isEnabled()&&
				isAllDMsInactive(selectedDMs, DISPLAY_NAME) &&
				isAllDMTargetConnected(selectedDMs, DISPLAY_NAME, "Data Migration");
	}
}
