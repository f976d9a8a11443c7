/*
 * Menu action that phases the popup's RPS out to failed via MachineHWUtils.phaseOutFailedComponent
 * with its component ID and the MachineHW element.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware Rps component context menu phase out to failed action.
 */
public class ActionRpsPhaseOutFailed extends XIVRpsAction {

    private static String displayName = "Phase Out -> Failed";

    private static final long serialVersionUID = 11L;

    public ActionRpsPhaseOutFailed(MachineHW mach) {
        super(displayName, mach, ActionRpsPhaseOutFailed.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseOutFailedComponent(getElement().getRpsForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // isComponentOK gets "failed" as the state argument and "rps" as the label, the same
        // pattern the switch and SSD phase-out actions use.
        return super.isEnabled() && isComponentOK(getElement().getRpsForPopup(), "failed", "rps");
    }
}
