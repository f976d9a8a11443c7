/*
 * Action that moves volumes into a different consistency group. One selected row goes to
 * moveVolumeToDifferentCG, several rows go to moveVolumesToDifferentCG. isEnabled chains the
 * inherited check, a check that every selected volume belongs to a group, and a check that another
 * valid group exists. Each helper records its reason id before returning false. Because &&
 * short-circuits, only the first failing check sets a reason.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeMoveToCG extends XIVVolumeAction {
	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Move To Consistency Group";
	
	public XIVActionVolumeMoveToCG(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, XIVActionVolumeMoveToCG.class.getName());
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		if (getElement().getSelectedRowCount() > 1)
			SnapshotsUtil.moveVolumesToDifferentCG(getElement().getSelectedRowObjects(), getElement());
		else
			SnapshotsUtil.moveVolumeToDifferentCG((Volume)getElement().getSelectedRowObject(), getElement());
	}
	
	private boolean isAnotherValidCGExist(Volume vol) {
		boolean enabled;
		enabled = SnapshotsUtil.isAnotherValidCGExistForVol(vol);
		if (!enabled)
			setReasonId(ActionReasons.ReasonIDs.NO_OTHER_CONSISTENCY_GROUPS_EXIST);
		return enabled;
	}
	
	private boolean isVolHasCG() {
		boolean enabled;
		enabled = !SnapshotsUtil.isOneVolHasNoCG(getElement().getSelectedRowObjects());
		if (!enabled)
			setReasonId(getElement().getSelectedRowObjects().size() == 1 ? ActionReasons.ReasonIDs.VOL_ISNT_IN_CG_SINGLE : ActionReasons.ReasonIDs.VOL_ISNT_IN_CG);
		return enabled;
	}
	
	@Override
	public boolean isEnabled() {
		// The other-group check receives only getSelectedRowObject(), not the whole selection,
		// even when several rows are selected.
		return super.isEnabled() && isVolHasCG() && isAnotherValidCGExist((Volume)getElement().getSelectedRowObject());
	}
	
	@Override
	public boolean isPermanent() {
		return true;
	}
}
