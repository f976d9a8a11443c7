/*
 * Menu action that phases in the popup's SSD via MachineHWUtils.phaseInComponent; it extends the
 * disk action base but reads the SSD through getSSDForPopup.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware SSD component context menu phase-in action.
 */
public class ActionSSDPhaseIn extends XIVDiskAction {

    private static String displayName = "Phase In";

    private static final long serialVersionUID = 11L;

    public ActionSSDPhaseIn(MachineHW mach) {
        super(displayName, mach, ActionSSDPhaseIn.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseInComponent(getElement().getSSDForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Same chain as the disk phase-in, applied to the SSD: base check, containing module, then
        // ready or phasing out.
        return super.isEnabled() &&
                isContainingModuleOk(displayName) &&
                isDiskReadyOrPhasingOut(getElement().getSSDForPopup());
    }
}
