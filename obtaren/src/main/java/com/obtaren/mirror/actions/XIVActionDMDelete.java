/*
 * Deletes the selected data migrations, one or several, and asks ChangesPoller for a refresh when
 * the deletion reports success. It is enabled only when every selected migration is synchronized.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ChangesPoller;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class XIVActionDMDelete
				extends
				XIVDataMigrationAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Delete";

	public XIVActionDMDelete(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionDMDelete.class.getName());
		setPermanent(true);
	}

	private void deleteDataMigration() {
		final ArrayList<XIVAbstractObject> selectedDMs = getElement().getSelectedRowObjects();
		boolean isMultiSelect = selectedDMs.size() > 1;
		// A multi-selection passes the whole list to deleteMultipleDMs. A single selection deletes
		// element 0, so at least one row must be selected.
		if (isMultiSelect) {
			if (DMUtils.deleteMultipleDMs(selectedDMs, getElement(), getElement()))
				ChangesPoller.getInstance().notifyChangesGetNeeded();
		} else {//only one is selected.
			if (DMUtils.deleteSingleDM((DataMigration) (selectedDMs.get((0))), getElement()))
				ChangesPoller.getInstance().notifyChangesGetNeeded();
		}
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		deleteDataMigration();
	}

	/**
	 * The check gets the literal Delete as the action name, which is the same text as
	 * DISPLAY_NAME.
	 */
	@Override
	public boolean isEnabled() {
		final ArrayList<XIVAbstractObject> selectedDMs = getElement().getSelectedRowObjects();
		return
				super.isEnabled() &&
				isAllDMsSynchronized(selectedDMs, "Delete");

	}
}
