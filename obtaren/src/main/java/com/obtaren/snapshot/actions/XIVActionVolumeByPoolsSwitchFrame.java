/*
 * Toolbar action that switches the portal to the volumes-by-pools frame; it has no owning frame
 * and is always enabled.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class XIVActionVolumeByPoolsSwitchFrame extends XIVAction<Object> implements Action {
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Volumes by Pools";
    private static final String ACTION_ID = "PoolVolumesByPools";

    public XIVActionVolumeByPoolsSwitchFrame() {
        // Null is passed as the element, and the action never reads a table selection.
        super(DISPLAY_NAME, null, ACTION_ID);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        XIVPortal.switchToFrame(XIVLayout.VOLUMES_BY_POOLS_FRAME);
    }

    @Override
    public boolean isEnabled() {
        // No selection or permission check applies to this frame switch.
        return true;
    }

    @Override
    public Image[] getIcons() {
        return XIVImages.barIconVPViewSwitch;
    }
}
