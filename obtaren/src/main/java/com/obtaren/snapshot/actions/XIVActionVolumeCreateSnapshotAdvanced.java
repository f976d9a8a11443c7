/*
 * Action that creates a snapshot of the single selected volume through
 * SnapshotsUtil.createSnapshotAdvanced. Unlike the plain snapshot action, it does not pass the
 * frame along or override isPermanent. isEnabled runs the same ordered checks as the plain action:
 * inherited rules, access control, volume limit, single selection, unsynchronized DM and a pool
 * snapshot size above zero.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.Volume;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

public class XIVActionVolumeCreateSnapshotAdvanced extends XIVVolumeAction {

	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Create Snapshot (Advanced)";
	private static final String ACTION_ID = "VolumeCreateSnapshotAdvanced";

	public XIVActionVolumeCreateSnapshotAdvanced(
			XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
		isAllowedForAppAdmin = true;
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.createSnapshotAdvanced((Volume)getElement().getSelectedRowObject());
		
	}
	
	@Override
	public boolean isEnabled() {
		if(!super.isEnabled()){
			return false;
		}
		// No reason id is set when the volume fails the access-control test.
		if(!isVolInCurrentAccessControl((Volume)getElement().getSelectedRowObject())) {
			return false;
		}
		// The new snapshot counts as one more volume, so the action is disabled once the current
		// count already equals the system's maximum.
		if (ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.VOLUME)+1  > XIVState.getCurrentSystemDefs().getMaxVolumes()) {
            setReasonId(ReasonIDs.MAX_OBJECTS_REACHED , "volumes" , XIVState.getCurrentSystemDefs().getMaxVolumes() + "");
            return false;
        }
		// Multi-selection is checked after the limit, so a full system reports the limit reason
		// even with several rows selected.
		if(getElement().getSelectedRowCount() > 1){
			setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		if(SnapshotsUtil.isVolHasUnsyncDM((Volume)getElement().getSelectedRowObject())){
			setReasonId(ReasonIDs.VOL_HAS_UNSYNC_DM_SNAPSHOT);
            return false;
		}
		String poolId = ((Volume)getElement().getSelectedRowObject()).getPoolId();
        Pool pool = (Pool) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.POOL, poolId);
		if(pool.getSnapshotsSize() == 0){
			setReasonId(ReasonIDs.POOL_SNAPSHOT_SIZE_ZERO);
            return false;
		}
		
		return true;
	}


}
