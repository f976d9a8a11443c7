/*
 * Menu action that calls MachineHWUtils.phaseService for the popup's service with the flag true,
 * while the phase-in action passes false to the same method.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware service component context menu phase out action.
 */
public class ActionServicePhaseOut extends XIVHardwareAction {

    private static final long serialVersionUID = 11L;
    private static String displayName = "Phase Out";


    public ActionServicePhaseOut(MachineHW mach) {
        super(displayName, mach, ActionServicePhaseOut.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseService(getElement().getServiceForPopup().getComponentID(), true, getElement());
    }

    @Override
    public boolean isEnabled() {
        // Requires isXIVUser first, then isComponentOK with "failed" and the label "Service".
        return super.isEnabled() && isXIVUser() && isComponentOK(getElement().getServiceForPopup(), "failed", "Service");
    }
}
