/*
 * Menu action that asks MachineHWUtils.initializeDiskState to initialize the popup's disk, passing
 * its component ID and the MachineHW element. It is enabled only when the base, containing-module,
 * development-user and failed-component checks pass in turn.
 */
package com.obtaren.hardware.actions;

import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware Disk component context menu for Initialize action.
 */
public class ActionDiskInitialize extends XIVDiskAction {

    private static String displayName = "Initialize";

    private static final long serialVersionUID = 11L;

    public ActionDiskInitialize(MachineHW mach) {
        super(displayName, mach, ActionDiskInitialize.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.initializeDiskState(getElement().getDiskForPopup().getComponentID(), getElement());
    }

    /**
     * Records NOT_PERMITED as the reason id when the user is not a development user, then returns
     * false.
     */
    private boolean isXIVDevUser() {
        if (UserCategories.isXIVDevelopmentUser()) return true;
        setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
        return false;
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isContainingModuleOk(displayName) && isXIVDevUser() && isComponentFailed();
    }
}
