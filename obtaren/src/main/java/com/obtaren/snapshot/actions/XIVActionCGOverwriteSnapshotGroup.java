/*
 * Enables and runs overwriting a snapshot group of one selected consistency group through
 * ConsistencyGroupUtil.overwriteSnapshotGroup. It is enabled only when one row is selected and
 * that group already has snapshot groups. The selection-count check runs first so the cast below
 * reads the only row.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.snapshot.ConsistencyGroupUtil;

import java.awt.event.ActionEvent;

public class XIVActionCGOverwriteSnapshotGroup extends XIVConsistencyGroupAction {

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Overwrite Snapshot Group";
    private static final String ACTION_ID = "ConsistencyGroupOverwriteSnapshotGroup";

    public XIVActionCGOverwriteSnapshotGroup(final XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }

    @Override
    public void doActionPerformed(final ActionEvent actionEvent) {
        ConsistencyGroupUtil.overwriteSnapshotGroup(getElement());
    }

    @Override
    public boolean isEnabled() {
        // Make sure super conditions are also met
        if (!super.isEnabled()) {
            return false;
        } else if (getElement().getSelectedRowCount() > 1) {
            setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        } else if (!ConsistencyGroupUtil.isCGHasSnapshotGroups((ConsistencyGroup) (getElement().getSelectedRowObject()))) {
            setReasonId(ReasonIDs.CG_HAS_NO_SNAPSHOT_GROUPS);
            return false;
        }

        return true;
    }

}
