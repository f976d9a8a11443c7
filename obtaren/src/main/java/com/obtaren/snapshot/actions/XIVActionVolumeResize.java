/*
 * Action that resizes the single selected volume through SnapshotsUtil.resizeVolume. isEnabled
 * rejects multi-selection, then looks up the volume's mirror once and checks in fixed order: async
 * mirror, locked volume, DM, non-local mirror, non-operational mirror. The first check that fails
 * sets the reason id and disables the action.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeResize extends XIVVolumeAction {
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Resize";
	private static final String ACTION_ID = "VolumeResize";
	
	public XIVActionVolumeResize(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.resizeVolume((Volume)getElement().getSelectedRowObject());
	}
	
	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		else if (getElement().getSelectedRowCount() > 1){
			setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
        else{
        	// The mirror is fetched once and reused by the three mirror checks below; it may be
        	// null.
        	Mirror volsMirror = SnapshotsUtil.getVolumeMirror((Volume)getElement().getSelectedRowObject());
            // The sync type is matched by its display name "Async". A null mirror skips this check
            // and every later mirror check.
            if (volsMirror != null && volsMirror.getSyncType().getDisplayName().equals("Async")){
            	setReasonId(ActionReasons.ReasonIDs.VOL_HAS_ASYNC_MIRROR);
            	return false;
            } else if (((Volume)getElement().getSelectedRowObject()).isLocked()){
            	setReasonId(ActionReasons.ReasonIDs.VOL_LOCKED_MODIFY);
            	return false;
            } else if (SnapshotsUtil.isVolHasDM((Volume)getElement().getSelectedRowObject())){
            	setReasonId(ActionReasons.ReasonIDs.VOL_HAS_DM);
            	return false;
            } else if (volsMirror != null && !volsMirror.isLocalType()){
            	setReasonId(ActionReasons.ReasonIDs.VOL_IS_SLAVE, "modified");
            	return false;
            } else if (volsMirror != null && !volsMirror.isOperational()) {
            	setReasonId(ActionReasons.ReasonIDs.VOL_HAS_NOT_OPERATIONAL_MIRROR);
        		return false;
        	} else
            	return true;
        }
	}
}
