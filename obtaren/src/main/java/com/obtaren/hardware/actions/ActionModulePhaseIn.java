/*
 * Menu action that phases in the popup's module through MachineHWUtils.phaseInComponent, the same
 * call the disk, RPS and switch phase-in actions make with their own component IDs.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware module component context menu Phase in action.
 */
public class ActionModulePhaseIn extends XIVModuleAction {

    private static String displayName = "Phase In";

    private static final long serialVersionUID = 11L;

    public ActionModulePhaseIn(MachineHW mach) {
        super(displayName, mach, ActionModulePhaseIn.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseInComponent(getElement().getModuleForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Enabled for a module that is ready or phasing out to failed.
        return super.isEnabled() && isModuleReadyOrPhaseOutToFailed(getElement().getModuleForPopup());
    }
}
