/*
 * Action that adds the selected volumes to a consistency group through
 * SnapshotsOperations.addVolumesToCG. isEnabled runs a short-circuit chain of private checks, most
 * of which record a reason ID when they fail. These require that no volume is already in a group,
 * the selection size is within the system limit, no data migration is unsynchronised and each
 * volume has another valid group. After those, either the first volume's pool has an unmirrored
 * group, or all volumes have matching, primary, synchronised mirrors and a valid mirrored group
 * exists.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.snapshot.SnapshotsOperations;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class XIVActionVolumeAddToCG extends XIVVolumeAction {
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Add To Consistency Group";
    private static final String ACTION_ID = "VolumeAddToCG";

    public XIVActionVolumeAddToCG(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }
    
    @Override
    public void doActionPerformed(ActionEvent e) {
        // The operation receives the frame, not the list that isEnabled built from the selection.
        SnapshotsOperations.addVolumesToCG(getElement());
    }
    
    private boolean isNoVolHasCG(ArrayList<XIVAbstractObject> volumes) {
        // Fails as soon as SnapshotsUtil reports that any selected volume already belongs to a
        // group.
        if (SnapshotsUtil.isOneVolHasCG(volumes)) {
            setReasonId(ReasonIDs.VOL_ALREADY_PART_OF_CG);
            return false;
        }
        return true;
    }
    
    /**
     * The loop rejects volumes whose data migration status is not "Synchronized", reported with
     * the unsynchronised reason.
     */
    private boolean isNoVolHasUnSynchedDM(ArrayList<XIVAbstractObject> volumes) {
        // Check for unsynchronized data migrations.
        for (XIVAbstractObject vol : volumes) {
             DataMigration dm = SnapshotsUtil.getVolumeDM((Volume) vol);
             // A null migration passes, and the first failing volume ends the loop, so one reason
             // is set however many volumes fail.
             if (dm != null && dm.getStatus() != Mirror.SyncStatus.SYNCHRONIZED) {
                setReasonId(ReasonIDs.VOL_HAS_UNSYNC_DM_CG);
                return false;
             }
        }
        return true;
    }  
    
    private boolean isAllMirrorsPrimary(ArrayList<XIVAbstractObject> volumes) {
        for (XIVAbstractObject vol : volumes) {
            Mirror mirror = getMirrorFromVol((Volume) vol); 
            if (!mirror.isLocalType()) {
                setReasonId(ReasonIDs.SOME_MIRRORS_NOT_PRIMARY, DISPLAY_NAME);
                return false;
            }
        }
        return true;
    }
    
    private boolean isAllMirrorsSynched(ArrayList<XIVAbstractObject> volumes) {
        if (!SnapshotsUtil.areAllVolsMirrorsSynched(volumes)) {
            // The action name and the word "volumes" are passed along with the not-synchronised
            // reason.
            setReasonId(ReasonIDs.SOME_MIRRORS_NOT_SYNCHRONIZED, DISPLAY_NAME, "volumes");
            return false;
        }
        return true;
    }
    
    @Override
    public boolean isEnabled() {
        // The selection is read once and the same list is handed to every check.
        ArrayList<XIVAbstractObject> volumes = getElement().getSelectedRowObjects();
        // Because && and || short-circuit, the first failing check leaves its reason in place. If
        // isPoolHasUnMirroredCG fails it sets the no-unmirrored-groups reason and the mirrored
        // branch is tried. A later failure in isAllMirrorsSynched replaces that reason. The other
        // SnapshotsUtil calls in that branch set no reason from this class, so the earlier one
        // stays.
        return super.isEnabled() && isNoVolHasCG(volumes)
               && isNumberOfSelectedVolsSmallerThanMax(volumes.size())
               && isNoVolHasUnSynchedDM(volumes)
               && isAnotherValidCGExist(volumes)
               && ((isPoolHasUnMirroredCG(volumes))
               || (SnapshotsUtil.areAllVolsHaveMatchingMirrors(volumes)
               && SnapshotsUtil.areAllVolsMirrorsPrimary(volumes) 
               && isAllMirrorsSynched(volumes)
               && SnapshotsUtil.isValidMirroredCGExist(volumes, null)));
    }

    private boolean isNumberOfSelectedVolsSmallerThanMax(int size) {
        // The limit is inclusive: with a maximum of 10, ten selected volumes pass and eleven fail.
        if (size > XIVState.getCurrentSystemDefs().getMaxVolsInCG()) {
            setReasonId(ReasonIDs.CG_MAX_VOLS, XIVState.getCurrentSystemDefs().getMaxVolsInCG() + "");
            return false;
        }
        return true;
    }

    private boolean isAllVolsHasMatchingMirrors(ArrayList<XIVAbstractObject> volumes) {
        Volume oneVol = (Volume) volumes.get(0);
        Mirror mirrorFromVol = getMirrorFromVol(oneVol);
        if (mirrorFromVol == null) {
            return false;
        }
        String targetName = mirrorFromVol.getTargetName();
        for (XIVAbstractObject vol : volumes) {
            Mirror mirror = getMirrorFromVol((Volume) vol);
            if (mirror == null || !mirror.getTargetName().equals(targetName)) {
                return false;
            }          
        }
        return true;
    }
    
    private boolean isPoolHasUnMirroredCG(ArrayList<XIVAbstractObject> volumes) {
        // Only the pool of the first selected volume is looked up.
        String poolName = ((Volume) volumes.get(0)).getPoolName();
        if (!SnapshotsUtil.isPoolHasUnmirroredCG(poolName)) {
            setReasonId(ReasonIDs.VOL_NO_UNMIRRORED_CONSISTENCY_GROUPS_EXSIST);
            return false;
        }
        return true;
    }
    
    private Mirror getMirrorFromVol(Volume vol) {
        Mirror objectByFilter = (Mirror) ObjectsManager.getInstance().getObjectByFilter(ObjectType.MIRROR,
                        vol.getIndex().toString(), new ObjectsFilter() {
                            @Override
                            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
                                return ((Mirror)obj).getLocalIndex().equals(searchVal);                                
                            }
          });
        return objectByFilter;
    }


    @Override
    public boolean isPermanent() {
        // Reported as permanent regardless of selection or state.
        return true;
    }
    
    private boolean isAnotherValidCGExist(ArrayList<XIVAbstractObject> volumes) {
        // Each selected volume needs another valid group of its own; the first volume without one
        // fails the check with the no-groups reason.
        for (XIVAbstractObject vol : volumes) {
            if (!SnapshotsUtil.isAnotherValidCGExistForVol((Volume) vol)) {
                setReasonId(ReasonIDs.NO_CONSISTENCY_GROUPS_EXIST);
                return false;
            }
        }
        return true;
    }
    
 
}
