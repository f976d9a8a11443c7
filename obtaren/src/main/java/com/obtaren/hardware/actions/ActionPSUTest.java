/*
 * Menu action that tests the popup's PSU through MachineHWUtils.testComponent; it extends
 * XIVHardwareAction directly rather than a component-specific action base.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware PSU component context menu test action.
 */
public class ActionPSUTest extends XIVHardwareAction {

    private static final long serialVersionUID = 11L;

    private static String displayName = "Test";


    public ActionPSUTest(MachineHW mach) {
        super(displayName, mach, ActionPSUTest.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.testComponent(getElement().getPSUForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Requires isTech and a failed PSU; isComponentFailed is not evaluated for users who fail
        // isTech.
        return super.isEnabled() && isTech() && isComponentFailed(getElement().getPSUForPopup());
    }
}
