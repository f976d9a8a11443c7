/*
 * Enables and opens pool creation through SnapshotsUtil.createPool. It is built with a null
 * element, so isEnabled depends only on global state: storage-admin permission, the pool count
 * limit, free hard capacity and available over-provisioning.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.SystemStatus;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.XIVState;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class XIVActionPoolAdd extends XIVPoolAction {

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Add Pool";
    private static final String ACTION_ID = "PoolAdd";

    public XIVActionPoolAdd() {
        super(DISPLAY_NAME, null, ACTION_ID);
    }

    @Override
    public void doActionPerformed(final ActionEvent actionEvent) {
        SnapshotsUtil.createPool();
    }

    @Override
    public boolean isEnabled() {
        // Make sure super conditions are also met
        if (!super.isEnabled()) {
            return false;
        } else if (!UserCategories.allowActionsForStorageAdmin()) {
            setReasonId(ReasonIDs.NOT_PERMITED);
            return false;
        } else if ((ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.POOL) + 1) > XIVState.getCurrentSystemDefs().getMaxPools().intValue()) {
            setReasonId(ReasonIDs.MAX_OBJECTS_REACHED, "pools", XIVState.getCurrentSystemDefs().getMaxPools() + "");
            return false;
        }

        // Capacity figures are read from the first SYSTEM_STATUS object that ObjectsManager
        // returns.
        final SystemStatus systemStatus = (SystemStatus) ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SYSTEM_STATUS).iterator().next();
        // check capacity limitation
        if (Math.round(systemStatus.getCapapcity().getHard().intValue() - systemStatus.getUsedCapacityHard().intValue()) < Math.round(XIVState.getCurrentSystem().VOLUME_UNIT)) {
            setReasonId(ReasonIDs.HARD_NO_STORAGE);
            return false;
        } else if (StorageFunctions.getOverProvisioningAvailable() <= 0.0) {
            setReasonId(ReasonIDs.SOFT_NO_STORAGE);
            return false;
        }

        return true;
    }

    @Override
    public Image[] getIcons() {
        return XIVImages.barIconAddPool;
    }
}
