/*
 * Menu action that phases the popup's switch out to failed via
 * MachineHWUtils.phaseOutFailedComponent with its component ID and the MachineHW element.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware Switch component context menu phase out to failed action.
 */
public class ActionSwitchPhaseOutFailed extends XIVSwitchAction {

    private static String displayName = "Phase Out -> Failed";

    private static final long serialVersionUID = 11L;

    public ActionSwitchPhaseOutFailed(MachineHW mach) {
        super(displayName, mach, ActionSwitchPhaseOutFailed.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseOutFailedComponent(getElement().getSwitchForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Passes "failed" to isComponentOK where the phase-out-to-ready action passes "ready";
        // both use the label "switch".
        return super.isEnabled() && isComponentOK(getElement().getSwitchForPopup(), "failed", "switch");
    }
}
