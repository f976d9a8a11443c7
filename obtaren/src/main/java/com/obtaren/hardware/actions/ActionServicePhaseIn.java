/*
 * Menu action that calls MachineHWUtils.phaseService for the popup's service with the flag false;
 * the phase-out action makes the same call with true.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware service component context menu phase in action.
 */
public class ActionServicePhaseIn extends XIVHardwareAction {

    private static final long serialVersionUID = 11L;
    private static String displayName = "Phase In";

    public ActionServicePhaseIn(MachineHW mach) {
        super(displayName, mach, ActionServicePhaseIn.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.phaseService(getElement().getServiceForPopup().getComponentID(), false, getElement());
    }

    @Override
    public boolean isEnabled() {
        // Requires isXIVUser and a service that isComponentReady accepts under the label
        // "Service".
        return super.isEnabled() && isXIVUser() && isComponentReady(getElement().getServiceForPopup(), "Service");
    }
}
