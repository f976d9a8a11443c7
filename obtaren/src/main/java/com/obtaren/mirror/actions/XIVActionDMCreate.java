/*
 * Starts creation of a new data migration. It is enabled only when the combined limit for mirrors
 * and migrations has not been reached, at least one migration target exists, at least one of those
 * targets is connected, and isPoolExist holds.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class XIVActionDMCreate
				extends
				XIVDataMigrationAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Create Data Migration";

	public XIVActionDMCreate(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionDMCreate.class.getName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		DMUtils.createDataMigration();
	}

	private boolean isMaxMirrorsNotReaced() {
		if (!SnapshotsUtil.isMaxMirrorsAndDMReached())
			return true;
			setReasonId(ActionReasons.ReasonIDs.MIRROR_MAX_MIRRORS_AND_DM_REACHED);
		return false;
	}

	private boolean isTargetsExist() {
		if (DMUtils.getDMTargets().size() > 0)
			return true;
		setReasonId(ActionReasons.ReasonIDs.NO_DM_TARGETS);
		return false;
	}

	private boolean isConnectedTargetsExist() {
		if (DMUtils.getConnectedDMTargets().size() > 0)
			return true;
		setReasonId(ActionReasons.ReasonIDs.NO_CONNECTED_DM_TARGETS);
		return false;
	}

	/**
	 * Evaluation stops at the first failure, so the reason shown belongs to the first condition
	 * not met. For example, with no targets defined the user sees NO_DM_TARGETS, not the reason
	 * about connected targets.
	 */
	@Override
	public boolean isEnabled() {
		return super.isEnabled() &&
						isMaxMirrorsNotReaced() &&
						isTargetsExist() &&
						isConnectedTargetsExist() &&
						isPoolExist();
	}
	
	@Override
	public Image[] getIcons() {
		return XIVImages.barIconAddMirror;
	}
}
