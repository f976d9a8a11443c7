/*
 * Action that creates a snapshot of the single selected volume through
 * SnapshotsUtil.createSnapshot, passing the frame along, and marks itself allowed for app admins.
 * isEnabled applies, in order, the inherited checks, volume access control, the volume limit,
 * single selection, the unsynchronized DM check and a non-zero snapshot size on the volume's pool.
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

public class XIVActionVolumeCreateSnapshot extends XIVVolumeAction {

	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Create Snapshot";
	private static final String ACTION_ID = "VolumeCreateSnapshot";

	public XIVActionVolumeCreateSnapshot(
			XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
		isAllowedForAppAdmin = true;
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.createSnapshot((Volume)getElement().getSelectedRowObject(), getElement());
		
	}
	
	@Override
	public boolean isEnabled() {
		if(!super.isEnabled()){
			return false;
		}
		// This method sets no reason id when the access-control test fails.
		if(!isVolInCurrentAccessControl((Volume)getElement().getSelectedRowObject())) {
			return false;
		}
		// The snapshot is counted against the volume limit. With 100 volumes and a limit of 100,
		// 101 > 100 disables the action.
		if (ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.VOLUME)+1  > XIVState.getCurrentSystemDefs().getMaxVolumes()) {
            setReasonId(ReasonIDs.MAX_OBJECTS_REACHED , "volumes" , XIVState.getCurrentSystemDefs().getMaxVolumes() + "");
            return false;
        }
		if(getElement().getSelectedRowCount() > 1){
			setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		if(SnapshotsUtil.isVolHasUnsyncDM((Volume)getElement().getSelectedRowObject())){
			setReasonId(ReasonIDs.VOL_HAS_UNSYNC_DM_SNAPSHOT);
            return false;
		}
		// The pool is looked up in ObjectsManager by the volume's pool id; a pool whose snapshot
		// size is 0 disables the action.
		String poolId = ((Volume)getElement().getSelectedRowObject()).getPoolId();
        Pool pool = (Pool) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.POOL, poolId);
		if(pool.getSnapshotsSize() == 0){
			setReasonId(ReasonIDs.POOL_SNAPSHOT_SIZE_ZERO);
            return false;
		}
		
		return true;
	}

    @Override
    public boolean isPermanent(){
    	return true;
    }

}
