/*
 * Menu action that phases the popup's module out to failed via
 * MachineHWUtils.phaseOutFailedComponent with its component ID and the MachineHW element.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware module component context menu Phase out to failed action.
 */
public class ActionModulePhaseOutFailed extends XIVModuleAction {

    private static final long serialVersionUID = 11L;

    private static String displayName = "Phase Out -> Failed";


    public ActionModulePhaseOutFailed(MachineHW mach) {
        super(displayName, mach, ActionModulePhaseOutFailed.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseOutFailedComponent(getElement().getModuleForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Same state condition as the phase-out-to-ready action: the module must be phasing in or
        // OK.
        return super.isEnabled() && isModulePhasingInOrOK();
    }
}
