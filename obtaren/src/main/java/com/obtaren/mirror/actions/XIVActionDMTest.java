/*
 * Runs a test of the single selected data migration. It is enabled only when one row is selected
 * and that migration's target is connected; the target check names the object type in lower case,
 * as data migration.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.XIVAbstractObject;

import java.awt.event.ActionEvent;
import java.util.List;

public class XIVActionDMTest
				extends
				XIVDataMigrationAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Test";

	public  XIVActionDMTest(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionDMTest.class.getName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		DMUtils.testDataMigration((DataMigration) getElement().getSelectedRowObject(), getElement());
	}

	@Override
	public boolean isEnabled() {
		final List<XIVAbstractObject> theDMs = getElement().getSelectedRowObjects();
		return super.isEnabled() && isOneRowSelected() &&
						isAllDMTargetConnected(theDMs, DISPLAY_NAME, "data migration");
	}
}
