/*
 * Table action that adds one selected mirror to a mirrored consistency group through MirrorUtils.
 * isEnabled chains its checks: base checks, exactly one row, no mirror already in a group, primary
 * and synchronized mirrors, then a mirrored group existing for each mirror's volume pool and
 * target. Each private check sets a reason id when it fails. The && chain stops at the first
 * failure, so that check decides the reason.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.mirror.MirrorUtils;

import java.awt.event.ActionEvent;
import java.util.List;

public class XIVActionMirrorAddToMirroredCG extends XIVMirrorAction
{
	private static final long serialVersionUID = 11;
	private static final String DISPLAY_NAME = "Add To Consistency Group";

	public XIVActionMirrorAddToMirroredCG(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionMirrorAddToMirroredCG.class.getName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		// Uses only the single selected row, which isEnabled guarantees through isOneRowSelected.
		MirrorUtils.addVolumeToMirroredCG((Mirror) getElement().getTable().getSelectedRowObject(), getElement(), null);
	}
	
	private boolean isAllMirrorsNotPartOfCG(List<XIVAbstractObject> theMirrors) {
		if (MirrorUtils.AllMirrorsNotPartOfCG(theMirrors)) return true;
		setReasonId(ActionReasons.ReasonIDs.VOL_ALREADY_PART_OF_CG);
		return false;
	}

	private boolean isConsistencyGroupsExistForVolumePoolAndTarget(Mirror mirror) {
		if (MirrorUtils.consistencyGroupsExistForVolumePoolAndTarget(mirror)) return true;
		setReasonId(ActionReasons.ReasonIDs.NO_MIRRORED_CG_EXIST_FOR_MIRROR);
		return false;
	}

	public boolean isEnabled() {
		List<XIVAbstractObject> theMirrors = getElement().getTable().getSelectedRowObjects();
		return (super.isEnabled()) && (isOneRowSelected()) && (isAllMirrorsNotPartOfCG(theMirrors))
				&& (isActionEnabled(theMirrors));
	}

	/**
	 * Returns false at the first mirror with no matching group, leaving that mirror's reason id
	 * set; later mirrors are not checked.
	 */
	public boolean isActionEnabled(List<XIVAbstractObject> theMirrors) {
		if ((isAllMirrorsPrimary( theMirrors, "Add To Consistency Group"))
			&& (isAllMirrorsSynchronized( theMirrors, "Add To Consistency Group"))) {
			for (XIVAbstractObject mirror : theMirrors) {
				if (!isConsistencyGroupsExistForVolumePoolAndTarget((Mirror)mirror)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
