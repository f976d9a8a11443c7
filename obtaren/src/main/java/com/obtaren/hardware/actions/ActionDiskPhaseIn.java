/*
 * Menu action that phases in the popup's disk by passing its component ID and the MachineHW
 * element to MachineHWUtils.phaseInComponent.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware Disk component context menu for Phase In action.
 */
public class ActionDiskPhaseIn extends XIVDiskAction {

    private static String displayName = "Phase In";

    private static final long serialVersionUID = 11L;

    public ActionDiskPhaseIn(MachineHW mach) {
        super(displayName, mach, ActionDiskPhaseIn.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseInComponent(getElement().getDiskForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Because && short-circuits, the disk's ready-or-phasing-out state is read only after the
        // base and containing-module checks pass.
        return super.isEnabled() && isContainingModuleOk(displayName) &&
                isDiskReadyOrPhasingOut(getElement().getDiskForPopup());
    }
}
