/*
 * Menu action labelled Settings that hands the popup's FC port object itself, not its ID, together
 * with the MachineHW element to MachineHWUtils.configureFCPort.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware Fc Port component context menu configure action
 */
public class ActionFcPortConfigure extends XIVFcPortAction {

    private static String displayName = "Settings";

    private static final long serialVersionUID = 11L;

    public ActionFcPortConfigure(MachineHW mach) {
        super(displayName, mach, ActionFcPortConfigure.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.configureFCPort(getElement().getFcPortForPopup(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Adds a storage-admin-or-XIV role check on top of the base enablement.
        return super.isEnabled() && isStorageAdminOrXIV();
    }
}
