/*
 * Action that creates a mirror for the one selected volume by passing its name to
 * SnapshotsUtil.createMirror, then asks ChangesPoller to fetch changes. isEnabled requires, in
 * order, a single row, spare mirror/DM capacity, at least one target, a connected target, and no
 * existing mirror or DM on the selection. The first failure sets the reason id.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.Volume;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeCreateMirror extends XIVVolumeAction {

	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Create Mirror";
	private static final String ACTION_ID = "VolumeCreateMirror";

	public XIVActionVolumeCreateMirror(
			XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);

	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		 String m = ((Volume)getElement().getSelectedRowObject()).getName();
		 if(SnapshotsUtil.createMirror(m)){
		 }
		 // Runs whether createMirror returned true or false, so the poller is told to refresh
		 // after every attempt.
		 ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	@Override
	public boolean isEnabled() {
		if(!super.isEnabled()){
			return false;
		}
		if(getElement().getSelectedRowCount() > 1){
			setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		if(SnapshotsUtil.isMaxMirrorsAndDMReached()){
			setReasonId(ReasonIDs.MIRROR_MAX_MIRRORS_AND_DM_REACHED);
			return false;
		}
		// Target availability is checked before connectivity, so a system with no targets reports
		// the no-targets reason rather than the no-connected-targets one.
		if(!SnapshotsUtil.areThereTargetsForMirrorOrDM(false, false)){
			setReasonId(ReasonIDs.MIRROR_NO_MIRROR_TARGETS);
			return false;
		}
		if(!SnapshotsUtil.areThereConnectedTargets(false, false)){
			setReasonId(ReasonIDs.MIRROR_NO_CONNECTED_TARGETS);
			return false;
		}
		if(SnapshotsUtil.isOneVolHasMirror(getElement().getSelectedRowObjects())){
			setReasonId(ReasonIDs.VOL_ALREADY_HAS_MIRROR);
			return false;
		}
		if(SnapshotsUtil.isOneVolHasDM(getElement().getSelectedRowObjects())){
			setReasonId(ReasonIDs.VOL_ALREADY_HAS_DM);
			return false;
		}
		return true;
	}
	
}
