/*
 * Enables and runs deletion of the selected consistency groups through
 * ConsistencyGroupUtil.deleteConsistencyGroups, and unlike most actions here it accepts several
 * rows. It is enabled only when all selected groups share one pool and the helper reports no
 * volumes in the selection.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.snapshot.ConsistencyGroupUtil;

import java.awt.event.ActionEvent;

public class XIVActionCGDelete extends XIVConsistencyGroupAction {


    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Delete";
    private static final String ACTION_ID = "ConsistencyGroupDelete";

    public XIVActionCGDelete(final XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }

    @Override
    public void doActionPerformed(final ActionEvent actionEvent) {
        ConsistencyGroupUtil.deleteConsistencyGroups(getElement());
    }

    @Override
    public boolean isEnabled() {
        // Make sure super conditions are also met
        if (!super.isEnabled()) {
            return false;
        } else if (!ConsistencyGroupUtil.isAllCGAreTheSamePool(getElement().getSelectedRowObjects())) { // Make sure all CGs are the same pool
            setReasonId(ReasonIDs.CG_NOT_SAME_POOL);
            return false;
        } else if (ConsistencyGroupUtil.areCGsHaveMasterVol(getElement().getSelectedRowObjects())) { // selected objects dont have any volumes
            setReasonId(ReasonIDs.CG_HAS_VOLUMES_DELETE);
            return false;
        }

        return true;
    }

}
