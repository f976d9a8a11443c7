/*
 * Opens the system configuration dialog for the current system, passing it the "THRESHOLDS" string
 * and placing it relative to the portal panel. It is built with a null element and is enabled only
 * when the superclass allows it and the user may perform storage-admin actions.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.dialogs.systems.ConfigureSystem;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class XIVActionPoolConfigurePoolThreshold extends XIVPoolAction {


    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Configure Pool Threshold";
    private static final String ACTION_ID = "PoolConfigurePoolThreshold";

    public XIVActionPoolConfigurePoolThreshold() {
        super(DISPLAY_NAME, null, ACTION_ID);
    }

    @Override
    public void doActionPerformed(final ActionEvent actionEvent) {
        // Do the actual operation
        final ConfigureSystem configureSystemDialog = new ConfigureSystem(XIVState.getCurrentSystem(), "THRESHOLDS");
        // The location is set before setVisible so the dialog appears already positioned relative
        // to the portal panel.
        configureSystemDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        configureSystemDialog.setVisible(true);

    }

    @Override
    public boolean isEnabled() {
        // Make sure super conditions are also met
        if (!super.isEnabled()) {
            return false;
        } else if (!UserCategories.allowActionsForStorageAdmin()) {
            setReasonId(ReasonIDs.NOT_PERMITED);
            return false;
        }

        return true;
    }

    @Override
    public Image[] getIcons() {
        // Returns the shared configure icon array from XIVImages.
        return XIVImages.barIconConfigure;
    }

}
