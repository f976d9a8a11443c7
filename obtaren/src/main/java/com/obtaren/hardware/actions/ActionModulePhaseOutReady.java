/*
 * Menu action that phases the popup's module out to ready via
 * MachineHWUtils.phaseOutReadyComponent with its component ID and the MachineHW element.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware module component context menu Phase out to ready action.
 */
public class ActionModulePhaseOutReady extends XIVModuleAction {

    private static final long serialVersionUID = 11L;

    private static String displayName = "Phase Out -> Ready";


    public ActionModulePhaseOutReady(MachineHW mach) {
        super(displayName, mach, ActionModulePhaseOutReady.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseOutReadyComponent(getElement().getModuleForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Uses the same phasing-in-or-OK module check as the phase-out-to-failed action, so both
        // hinge on the same module state.
        return super.isEnabled() && isModulePhasingInOrOK();
    }
}
