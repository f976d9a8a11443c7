/*
 * Shows the migration connectivity of the selected data migration. Read-only users may use it, and
 * it is enabled only when isOneRowSelected holds, because doActionPerformed reads only the single
 * selected row object.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.DataMigration;

import java.awt.event.ActionEvent;

public class XIVActionDMShowMigrationConnectivity
				extends
				XIVDataMigrationAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Show Migration Connectivity";

	public  XIVActionDMShowMigrationConnectivity(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionDMShowMigrationConnectivity.class.getName());
		setPermanent(true);
		setAllowedForReadOnly(true);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		DMUtils.ShowMigrationConnectivity((DataMigration) getElement().getSelectedRowObject());
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isOneRowSelected();
	}
}
