/*
 * Menu action that phases the popup's disk out to failed through
 * MachineHWUtils.phaseOutFailedComponent, passing its component ID and the MachineHW element.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware Disk component context menu for Phase Out Failed action.
 */
public class ActionDiskPhaseOutFailed extends XIVDiskAction {

    private static String displayName = "Phase Out -> Failed";

    private static final long serialVersionUID = 11L;

    public ActionDiskPhaseOutFailed(MachineHW mach) {
        super(displayName, mach, ActionDiskPhaseOutFailed.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseOutFailedComponent(getElement().getDiskForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Enabled only for a disk that is ready, phasing in or OK, and only once the base and
        // containing-module checks pass.
        return super.isEnabled() && isContainingModuleOk(displayName) &&
                isDiskReadyOrPhasingInOrOK(getElement().getDiskForPopup());
    }
}
