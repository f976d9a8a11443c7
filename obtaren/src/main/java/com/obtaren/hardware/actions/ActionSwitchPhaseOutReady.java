/*
 * Menu action that phases the popup's switch out to ready via
 * MachineHWUtils.phaseOutReadyComponent with its component ID and the MachineHW element.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware Switch component context menu phase out to ready action.
 */
public class ActionSwitchPhaseOutReady extends XIVSwitchAction {

    private static final long serialVersionUID = 11L;

    private static String displayName = "Phase Out -> Ready";


    public ActionSwitchPhaseOutReady(MachineHW mach) {
        super(displayName, mach, ActionSwitchPhaseOutReady.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseOutReadyComponent(getElement().getSwitchForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // The "ready" argument is what separates this check from the phase-out-to-failed one,
        // which passes "failed".
        return super.isEnabled() && isComponentOK(getElement().getSwitchForPopup(), "ready", "switch");
    }
}
