/*
 * Enables and runs moving the selected consistency groups to another pool through
 * ConsistencyGroupUtil.moveConsistencyGroupsToPool. Several groups can be moved at once as long as
 * they all sit in one pool.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.ConsistencyGroupUtil;

import java.awt.event.ActionEvent;

public class XIVActionCGMoveToPool extends XIVConsistencyGroupAction {

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Move to Pool";
    private static final String ACTION_ID = "ConsistencyGroupMoveToPool";

    public XIVActionCGMoveToPool(final XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }

    @Override
    public void doActionPerformed(final ActionEvent actionEvent) {
        ConsistencyGroupUtil.moveConsistencyGroupsToPool(getElement());
    }

    @Override
    public boolean isEnabled() {
        // Make sure super conditions are also met
        if (!super.isEnabled()) {
            return false;
        } else if (!ConsistencyGroupUtil.isAllCGAreTheSamePool(getElement().getSelectedRowObjects())) { // All selected CGs must be in the same pool
            setReasonId(ReasonIDs.CG_NOT_SAME_POOL);
            return false;
        } else if (ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.POOL) <= 1) {
            setReasonId(ReasonIDs.VOL_NO_MORE_THAN_ONE_POOL);
            return false;
        }

        return true;
    }

}
