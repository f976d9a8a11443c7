/*
 * Menu action that phases in the popup's switch by passing its component ID and the MachineHW
 * element to MachineHWUtils.phaseInComponent.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware Switch component context menu phase in action.
 */
public class ActionSwitchPhaseIn extends XIVSwitchAction {

    private static String displayName = "Phase In";

    private static final long serialVersionUID = 11L;

    public ActionSwitchPhaseIn(MachineHW mach) {
        super(displayName, mach, ActionSwitchPhaseIn.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseInComponent(getElement().getSwitchForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Enabled only when isComponentReady accepts the switch, with "switch" as its label; no
        // role check is applied.
        return super.isEnabled() && isComponentReady(getElement().getSwitchForPopup(), "switch");
    }
}
