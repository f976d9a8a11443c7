/*
 * Add-volumes action that opens SnapshotsUtil.createVolumes, preset with a pool name taken from
 * the selected row when there is one. isEnabled checks, in order: superclass state, storage-admin
 * permission, the system's volume limit and the presence of at least one pool. When requested at
 * construction, it also checks for free space in a selected pool. Unlike the snapshot actions it
 * accepts any XIVAbstractInternalFrameWithXTable.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.Volume;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.XIVState;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class XIVActionVolumeAdd extends XIVVolumeAction {
    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Add Volumes";
    private static final String ACTION_ID = "VolumeAdd";
    /**
     * Set only through the two-argument constructor; when false, the pool-full check in isEnabled
     * is skipped.
     */
    private boolean checkForSpaceInPool = false;
    
    public XIVActionVolumeAdd(XIVAbstractInternalFrameWithXTable element) {
        // The one-argument form turns the free-space check off.
        this(element, false);
    }
    
    public XIVActionVolumeAdd(XIVAbstractInternalFrameWithXTable element, boolean checkForSpaceInPool) {
        super(DISPLAY_NAME, element, ACTION_ID);
        this.checkForSpaceInPool = checkForSpaceInPool;
    }
    
    @Override
    public void doActionPerformed(ActionEvent e) {
        // Stays null when there is no frame, no selected row, or a row that is neither a Pool nor
        // a Volume, and null is then passed to createVolumes.
        String poolName = null;
        if (getElement() != null && getElement().getSelectedRowObject() != null) {
            if (getElement().getSelectedRowObject() instanceof Pool) {
                // A selected pool supplies its own name, while a selected volume supplies the name
                // of the pool it belongs to.
                poolName = ((Pool) getElement().getSelectedRowObject()).getName();
            } else if (getElement().getSelectedRowObject() instanceof Volume) {
                poolName = ((Volume)getElement().getSelectedRowObject()).getPoolName();
            }
        }
        SnapshotsUtil.createVolumes(poolName);
    }
        
    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        // Permission is checked before any object counts, so a user without storage-admin rights
        // always sees the not-permitted reason.
        if (!UserCategories.allowActionsForStorageAdmin()) {
            setReasonId(ReasonIDs.NOT_PERMITED);
            return false;
        }
        // Adding one more volume must stay within the limit: with a maximum of 100, 99 existing
        // volumes give 99 + 1 = 100 and pass, while 100 existing give 101 and disable the action.
        // The limit is also passed as text for the reason.
        if ((ObjectsManager.getInstance().getObjectsCountByType(ObjectType.VOLUME) + 1) > XIVState.getCurrentSystemDefs().getMaxVolumes()) {
            setReasonId(ReasonIDs.MAX_OBJECTS_REACHED, "volumes", XIVState.getCurrentSystemDefs().getMaxVolumes() + "");
            return false;
        }
        if (ObjectsManager.getInstance().getObjectsCountByType(ObjectType.POOL) == 0) {
            setReasonId(ReasonIDs.NO_POOLS);
            return false;
        }
        // Only a Pool row is checked; a Volume row or no row skips this test even when
        // checkForSpaceInPool is true.
        if (checkForSpaceInPool && getElement().getSelectedRowObject() instanceof Pool) {
            Pool pool = (Pool) getElement().getSelectedRowObject();
            if (!SnapshotsUtil.isPoolHasFreeSpace(pool)) {
                setReasonId(ReasonIDs.POOL_IS_FULL);
                return false;
            }
        }
        return true;
    }
    
    @Override
    public Image[] getIcons() {
        return XIVImages.barIconAddVolumes;
    }
}
