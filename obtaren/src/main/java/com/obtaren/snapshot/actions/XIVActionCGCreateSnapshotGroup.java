/*
 * Enables and runs snapshot-group creation for one selected consistency group, handing the element
 * to ConsistencyGroupUtil.createSnapshotGroup. isEnabled runs ordered checks on selection count,
 * volumes in the group, the system volume limit and the pool's snapshot size. Each failed check
 * stores one ReasonIDs value before returning false. The second constructor lets subclasses supply
 * their own display name and action id.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.Pool;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.ConsistencyGroupUtil;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

public class XIVActionCGCreateSnapshotGroup extends XIVConsistencyGroupAction {

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Create Snapshot Group";
    private static final String ACTION_ID = "ConsistencyGroupCreateSnapshotGroup";

    public XIVActionCGCreateSnapshotGroup(final XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }

    /**
    *
    * @param displayName - For inheritence classes usage.
    * @param element - For inheritence classes usage.
    * @param actionID - For inheritence classes usage.
    */
    public XIVActionCGCreateSnapshotGroup(final String displayName, final XIVAbstractInternalFrameWithHierarchicalModelObject element, final String actionID) {
        super(displayName, element, actionID);
    }

    @Override
    public void doActionPerformed(final ActionEvent actionEvent) {
        ConsistencyGroupUtil.createSnapshotGroup(getElement());
    }

    @Override
    public boolean isEnabled() {
        // Make sure super conditions are also met
        if (!super.isEnabled()) {
            return false;
        } else if (getElement().getSelectedRowCount() > 1) {
            setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        } else if (!ConsistencyGroupUtil.areCGsHaveMasterVol(getElement().getSelectedRowObjects())) { // Selected CG List have at least 1 CG with volumes
            setReasonId(ReasonIDs.CG_HAS_NO_VOLUMES);
            return false;
        } else if ((ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.VOLUME) + 1) > XIVState.getCurrentSystemDefs().getMaxVolumes().intValue()) {
            setReasonId(ReasonIDs.MAX_OBJECTS_REACHED, "volumes", XIVState.getCurrentSystemDefs().getMaxVolumes() + "");
            return false;
        }

        // Make sure the pool have snapshot size
        final String poolID = ((com.obtaren.common.objects.ConsistencyGroup) getElement().getSelectedRowObject()).getPoolId();
        final Pool parentPool = (Pool) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.POOL, poolID);
        // A pool snapshot size of exactly zero disables the action; any positive size passes.
        if (parentPool.getSnapshotsSize().intValue() == 0) {
            setReasonId(ReasonIDs.POOL_SNAPSHOT_SIZE_ZERO);
            return false;
        }

        return true;
    }

    @Override
    public boolean isPermanent() {
        return true;
    }

}
