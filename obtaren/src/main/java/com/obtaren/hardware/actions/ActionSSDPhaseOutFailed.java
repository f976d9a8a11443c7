/*
 * Menu action that phases the popup's SSD out to failed through
 * MachineHWUtils.phaseOutFailedComponent with its component ID and the MachineHW element.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware SSD component context menu phase out to failed action.
 */
public class ActionSSDPhaseOutFailed extends XIVDiskAction {

    private static String displayName = "Phase Out -> Failed";

    private static final long serialVersionUID = 11L;

    public ActionSSDPhaseOutFailed(MachineHW mach) {
        super(displayName, mach, ActionSSDPhaseOutFailed.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseOutFailedComponent(getElement().getSSDForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Unlike the disk phase-out, no containing-module check runs; isComponentOK decides with
        // "failed" and the label "SSD".
        return super.isEnabled() && isComponentOK(getElement().getSSDForPopup(), "failed", "SSD");
    }
}
