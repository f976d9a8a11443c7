/*
 * Rename action for one selected snapshot; doActionPerformed hands the owning frame to
 * SnapshotsUtil.rename with ObjectType.VOLUME and true. isEnabled checks superclass state, then
 * refuses multi-row selections, then refuses a snapshot that belongs to a snapshot group. It sets
 * the reason for whichever check fails first.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotRename extends XIVSnapshotAction {
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Rename";
    private static final String ACTION_ID = "SnapshotRename";
    
    public XIVActionSnapshotRename(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }
    
    @Override
    public void doActionPerformed(ActionEvent e) {
        // Snapshots are renamed as VOLUME objects, and the helper receives the frame rather than a
        // selected object.
        SnapshotsUtil.rename(ObjectType.VOLUME, getElement(), true);
    }
    
    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        // With two rows selected the multi-selection reason wins even if a row is also in a group,
        // because this check runs first.
        if (getElement().getSelectedRowCount() > 1) {
            setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        }
        if (SnapshotsUtil.isOneSnapshotPartOfSnapshotGroup(getElement().getSelectedRowObjects())) {
            // The word "modified" is passed along with the group reason ID.
            setReasonId(ReasonIDs.SNAP_IS_PART_OF_SNAPSHOT_GROUP, "modified");
            return false;
        }
        return true;
    }
        
}
