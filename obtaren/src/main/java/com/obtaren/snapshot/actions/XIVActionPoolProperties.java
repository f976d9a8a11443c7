/*
 * Action that opens a properties dialog for the single selected pool. The constructor also permits
 * it for read-only users.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Pool;
import com.obtaren.snapshot.PoolPropertiesDialog;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

public class XIVActionPoolProperties extends XIVPoolAction {
	private final static long serialVersionUID = 1L;
	private final static String DISPLAY_NAME = "Properties";
	private final static String ACTION_ID = "PoolProperties";

	public XIVActionPoolProperties(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, ACTION_ID);
		setAllowedForReadOnly(true);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		// The cast to Pool relies on isEnabled allowing the action only when isOneRowSelected
		// holds, so getSelectedRowObject is that one pool.
		PoolPropertiesDialog poolPropDialog = new PoolPropertiesDialog((Pool) getElement().getSelectedRowObject());
		poolPropDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		// The portal's modal flag is set before showing the dialog and cleared after setVisible
		// returns, so it stays set for as long as setVisible blocks.
		XIVPortal.setModalDialogIsOpened(true);
		poolPropDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isOneRowSelected();
	}

	@Override
	public boolean isPermanent() {
		return true;
	}
}
