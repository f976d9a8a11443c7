/*
 * Enables and runs restoring one selected consistency group through
 * ConsistencyGroupUtil.restoreCG. isEnabled first rejects multi-selection and then blocks a group
 * holding locked, mirrored or data-migration volumes. Finally it requires at least one snapshot
 * group to restore from, and the first failing check sets the reason.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.snapshot.ConsistencyGroupUtil;

import java.awt.event.ActionEvent;

public class XIVActionCGRestore extends XIVConsistencyGroupAction {

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Restore";
    private static final String ACTION_ID = "ConsistencyGroupRestore";

    public XIVActionCGRestore(final XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }


    @Override
    public void doActionPerformed(final ActionEvent actionEvent) {
        ConsistencyGroupUtil.restoreCG(getElement());
    }

    @Override
    public boolean isEnabled() {
        // Make sure super conditions are also met
        if (!super.isEnabled()) {
            return false;
        } else if (getElement().getSelectedRowCount() > 1) {
            setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        } else if (ConsistencyGroupUtil.isCGHasLockedVols((ConsistencyGroup) getElement().getSelectedRowObject())) { // does not have locked objects
            setReasonId(ReasonIDs.CG_HAS_LOCKED_VOLS);
            return false;
        } else if (ConsistencyGroupUtil.isCGHasMirroredVols((ConsistencyGroup) getElement().getSelectedRowObject())) { // does not have mirror objects
            setReasonId(ReasonIDs.CG_HAS_MIRRORED_VOLS);
            return false;
        } else if (ConsistencyGroupUtil.isCGHasDataMigrationDefinedVols((ConsistencyGroup) getElement().getSelectedRowObject())) { // does not have data migration objects
            setReasonId(ReasonIDs.CG_HAS_DMED_VOLS);
            return false;
        } else if (!ConsistencyGroupUtil.isCGHasSnapshotGroups((ConsistencyGroup) (getElement().getSelectedRowObject()))) {
            setReasonId(ReasonIDs.CG_HAS_NO_SNAPSHOT_GROUPS);
            return false;
        }

        return true;
    }

}
