/*
 * Shows the properties of the selected data migration. It is allowed for read-only users and is
 * enabled only when isOneRowSelected holds, since it reads the single selected row object.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.DataMigration;

import java.awt.event.ActionEvent;

public class XIVActionDMProperties
				extends
				XIVDataMigrationAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Properties";

	public XIVActionDMProperties(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionDMProperties.class.getName());
		setAllowedForReadOnly(true);
		setPermanent(true);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		DMUtils.showDMProperties((DataMigration) getElement().getSelectedRowObject());
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isOneRowSelected();
	}
}
