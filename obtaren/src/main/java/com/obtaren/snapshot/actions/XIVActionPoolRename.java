/*
 * Action that renames the selected pool by calling SnapshotsUtil.rename with the POOL object type
 * and the frame.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionPoolRename extends XIVPoolAction {
	private final static long serialVersionUID = 1L;
	private final static String DISPLAY_NAME = "Rename";
	private final static String ACTION_ID = "PoolRename";

	public XIVActionPoolRename(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.rename(ObjectsManager.ObjectType.POOL, getElement(), true);
	}

	@Override
	public boolean isEnabled() {
		// The rename works on one object, so the action is off unless the base check passes and
		// isOneRowSelected holds.
		return super.isEnabled() && isOneRowSelected();
	}

	@Override
	public boolean isPermanent() {
		return true;
	}

}
