/*
 * Overwrite action for one selected snapshot, handing it and the owning frame to
 * SnapshotsUtil.overwriteThisClone. isEnabled stops at the first failing check and records its
 * reason. The checks run in this order: superclass state, more than one selected row, membership
 * in a snapshot group, then an unsynchronised data migration.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotOverwrite extends XIVSnapshotAction {
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Overwrite";
    private static final String ACTION_ID = "SnapshotOverwrite";

    public XIVActionSnapshotOverwrite(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }
    
    @Override
    public void doActionPerformed(ActionEvent e) {
        SnapshotsUtil.overwriteThisClone((Volume) getElement().getSelectedRowObject(), getElement());        
    }

    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        // Refusing multi-selection first means the later checks and doActionPerformed work on the
        // single object from getSelectedRowObject.
        if (getElement().getSelectedRowCount() > 1) {
            setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        }
        if (SnapshotsUtil.isOneSnapshotPartOfSnapshotGroup(getElement().getSelectedRowObjects())) {
            // The word "overwritten" is passed along with the snapshot-group reason ID.
            setReasonId(ReasonIDs.SNAP_IS_PART_OF_SNAPSHOT_GROUP, "overwritten");
            return false;
        }
        // Reached only for a single row outside any snapshot group, so this migration reason shows
        // only when the earlier checks pass.
        if (SnapshotsUtil.isVolHasUnsyncDM((Volume) getElement().getSelectedRowObject())) {
            setReasonId(ReasonIDs.SNAP_HAS_UNSYNC_DM);
            return false;
        }
        return true;
    }

      
    
}
