/*
 * Action that opens SnapshotsUtil's mirrored-snapshot dialog for the single selected object, cast
 * to XIVAbstractObject rather than Volume. isEnabled chains checks on the selection, the local
 * system and the mirror: single row, mirror present, version support, remote support for sync-now,
 * not in a mirrored CG, not an empty CG in the table, mirror active, local side primary and
 * mirrors operational. Each failure records its own reason id and stops the chain, so the order
 * decides which reason is reported.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

public class XIVActionVolumeCreateMirroredSnapshot extends XIVVolumeAction{
	
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Create Mirrored Snapshot";
	private static final String ACTION_ID = "VolumeCreateMirroredSnapshot";

	public XIVActionVolumeCreateMirroredSnapshot(
			XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
		
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.createMirrorSnapshotDialog((XIVAbstractObject)getElement().getSelectedRowObject());
	}
	
	@Override
    public boolean isEnabled() {
		if(!super.isEnabled()){
			return false;
		}
        if (getElement().getSelectedRowCount() > 1) {
            setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        }
        
        if (!SnapshotsUtil.areAllObjsHasMirror(getElement().getSelectedRowObjects())) {
            setReasonId(ReasonIDs.VOL_HAS_NO_MIRROR);
            return false;
        }
        // The local system must report support for Version_10_2_1; the remote side is checked
        // separately in the next step.
        if(!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_1)){
        	setReasonId(ReasonIDs.VOL_CREATE_MIRROR_SNAP);
            return false;
        }
        if(!SnapshotsUtil.isSyncNowSupportedOnRemoteSystem((XIVLogicalObject)getElement().getSelectedRowObject())){
        	setReasonId(ReasonIDs.VOL_CREATE_MIRROR_SNAP_REMOTE);
            return false;
        }
        if (SnapshotsUtil.isOneVolumeBelongsToAMirroredCG(getElement().getSelectedRowObjects())) {
            setReasonId(ReasonIDs.VOL_SOME_MIRRORS_ARE_LEAFS);
            return false;
        }
        
        // The instanceof test guards the cast, so frames without an XTable skip this check instead
        // of failing; for table frames, SnapshotsUtil inspects the table itself.
        if((getElement() instanceof XIVAbstractInternalFrameWithXTable) &&  SnapshotsUtil.isOneSelectedObjCGOrEmpty(((XIVAbstractInternalFrameWithXTable)getElement()).getTable())){
             setReasonId(ReasonIDs.MIRROR_CANNOT_SYNC_EMPTY_CG);
            return false;
        }
        if(SnapshotsUtil.isMirrorInactive((XIVLogicalObject)getElement().getSelectedRowObject(), true)){
        	 setReasonId(ReasonIDs.VOL_MIRROR_IS_INACTIVE);
             return false;
        }
        // Only the primary side of a mirror is allowed; the selected object is passed as an
        // XIVLogicalObject.
        if(!SnapshotsUtil.isPrimaryMirror((XIVLogicalObject)getElement().getSelectedRowObject())){
        	 setReasonId(ReasonIDs.VOL_MIRROR_NOT_PRIMARY);
             return false;
        }
        if(SnapshotsUtil.isOneMirrorNotOperational(getElement().getSelectedRowObjects())){
        	 setReasonId(ReasonIDs.VOL_MIRRORS_NOT_OPERATIONAL);
             return false;
        }
        
        return true;
    }

	
    @Override
    public boolean isPermanent(){
    	return true;
    }
}
