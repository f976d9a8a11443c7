/*
 * Enables and runs mirrored-snapshot creation for the single consistency group selected in the
 * element's table, opening SnapshotsUtil.createMirrorSnapshotDialog on that row. isEnabled walks
 * an ordered chain of checks. The first check that fails records its ReasonIDs value through
 * setReasonId and returns false, so the order decides which reason the user sees.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

public class XIVActionCGCreateMirroredSnapshot extends XIVConsistencyGroupAction {

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Create Mirrored Snapshot";
    private static final String ACTION_ID = "ConsistencyGroupCreateMirroredSnapshot";

    public XIVActionCGCreateMirroredSnapshot(final XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }

    @Override
    public void doActionPerformed(final ActionEvent actionEvent) {
        // The cast to XIVAbstractObject takes the one selected row, since isEnabled rejects a
        // selection of more than one row.
        SnapshotsUtil.createMirrorSnapshotDialog((XIVAbstractObject) getElement().getSelectedRowObject());
    }

    @Override
    public boolean isEnabled() {
        // Make sure super conditions are also met
        if (!super.isEnabled()) {
            return false;
        } else if (getElement().getSelectedRowCount() > 1) {
            setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        } else if (!SnapshotsUtil.areAllObjsHasMirror(getElement().getSelectedRowObjects())) {
            setReasonId(ReasonIDs.VOL_HAS_NO_MIRROR);
            return false;
        } else if (!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_1)) {
            setReasonId(ReasonIDs.VOL_CREATE_MIRROR_SNAP);
            return false;
        } else if (!SnapshotsUtil.isSyncNowSupportedOnRemoteSystem((XIVLogicalObject) getElement().getSelectedRowObject())) {
            setReasonId(ReasonIDs.VOL_CREATE_MIRROR_SNAP_REMOTE);
            return false;
        } else if (SnapshotsUtil.isMirrorInactive((XIVLogicalObject) getElement().getSelectedRowObject(), true)) {
            setReasonId(ReasonIDs.VOL_MIRROR_IS_INACTIVE);
            return false;
        } else if (!SnapshotsUtil.isPrimaryMirror((XIVLogicalObject) getElement().getSelectedRowObject())) {
            setReasonId(ReasonIDs.VOL_MIRROR_NOT_PRIMARY);
            return false;
        } else if (SnapshotsUtil.isOneMirrorNotOperational(getElement().getSelectedRowObjects())) {
            setReasonId(ReasonIDs.VOL_MIRRORS_NOT_OPERATIONAL);
            return false;
        }

        return true;
    }

    @Override
    public boolean isPermanent() {
        return true;
    }

}
