/*
 * Enables and runs the advanced form of snapshot-group creation, calling
 * ConsistencyGroupUtil.createSnapshotGroupAdvanced on the element. isEnabled repeats the same
 * ordered checks as XIVActionCGCreateSnapshotGroup, so keeping the two in step means editing both.
 * Unlike that class, it does not override isPermanent.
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

public class XIVActionCGCreateSnapshotGroupAdv extends XIVConsistencyGroupAction {

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Create Snapshot Group (Advanced)";
    private static final String ACTION_ID = "ConsistencyGroupCreateSnapshotGroupAdv";

    public XIVActionCGCreateSnapshotGroupAdv(final XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }

    @Override
    public void doActionPerformed(final ActionEvent actionEvent) {
        ConsistencyGroupUtil.createSnapshotGroupAdvanced(getElement());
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
        // A zero snapshot size in the parent pool disables the action with
        // POOL_SNAPSHOT_SIZE_ZERO.
        if (parentPool.getSnapshotsSize().intValue() == 0) {
            setReasonId(ReasonIDs.POOL_SNAPSHOT_SIZE_ZERO);
            return false;
        }

        return true;
    }

}
