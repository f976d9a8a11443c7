/*
 * Action that resizes one pool: the selected row object is cast to Pool and handed to
 * SnapshotsUtil.resizePool.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Pool;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionPoolResize extends XIVPoolAction {
	private final static long serialVersionUID = 1L;
	private final static String DISPLAY_NAME = "Resize";
	private final static String ACTION_ID = "PoolResize";

	public XIVActionPoolResize(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.resizePool((Pool) getElement().getSelectedRowObject());
	}

	@Override
	public boolean isEnabled() {
		// Requiring one selected row keeps the cast in doActionPerformed on a single pool; with no
		// row or several rows selected, the action is off.
		return super.isEnabled() && isOneRowSelected();
	}

	@Override
	public boolean isPermanent() {
		return true;
	}

}
