/*
 * Menu action that phases in the popup's RPS by passing its component ID and the MachineHW element
 * to MachineHWUtils.phaseInComponent.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware Rps component context menu phase in action.
 */
public class ActionRpsPhaseIn extends XIVRpsAction {

    private static String displayName = "Phase In";

    private static final long serialVersionUID = 11L;

    public ActionRpsPhaseIn(MachineHW mach) {
        super(displayName, mach, ActionRpsPhaseIn.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseInComponent(getElement().getRpsForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Enabled only when isComponentReady accepts the RPS, called with the label "rps" just as
        // the switch and service actions pass their own labels.
        return super.isEnabled() && isComponentReady(getElement().getRpsForPopup(), "rps");
    }
}
