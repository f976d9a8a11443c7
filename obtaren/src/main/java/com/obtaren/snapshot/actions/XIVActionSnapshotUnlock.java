/*
 * Unlock action for the selected snapshots, handing the owning frame to SnapshotsUtil.lockVolume
 * with false and true. isEnabled branches on the selection size only to choose between two reason
 * IDs for the same isOneVolIsUnlocked test. It then refuses a formatted snapshot, and isPermanent
 * is overridden to return true.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class XIVActionSnapshotUnlock extends XIVSnapshotAction {
private static final long serialVersionUID = 1L;
    
    private static final String DISPLAY_NAME = "Unlock";
    private static final String ACTION_ID = "SnapshotUnlock";
    
    public XIVActionSnapshotUnlock(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }
    
    @Override
    public void doActionPerformed(ActionEvent e) {
        SnapshotsUtil.lockVolume(getElement(), false, true);
    }
    
    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        ArrayList<XIVAbstractObject> objs = getElement().getSelectedRowObjects();
        // One row gives the single-snapshot reason and two or more give the "all" variant; an
        // empty selection skips both branches and goes on to the format check.
        if (objs.size() == 1) {
            if (SnapshotsUtil.isOneVolIsUnlocked(objs)) {
                setReasonId(ReasonIDs.SNAP_ALREADY_UNLOCKED);
                return false;
            }  
        } else if (objs.size() > 1) {
            if (SnapshotsUtil.isOneVolIsUnlocked(objs)) {
                setReasonId(ReasonIDs.SNAP_ALREADY_UNLOCKED_ALL);
                return false;
            }
        } 
        // The formatting test receives the single object from getSelectedRowObject, even when
        // several rows are selected.
        if (SnapshotsUtil.isSnapFormatted((Volume) getElement().getSelectedRowObject())) {
            setReasonId(ReasonIDs.SNAP_IS_FORMATTED);
            return false;
        }
        return true;
    }
    
    @Override
    public boolean isPermanent() {
        // Reported as permanent regardless of selection or state.
        return true;
    }

}
