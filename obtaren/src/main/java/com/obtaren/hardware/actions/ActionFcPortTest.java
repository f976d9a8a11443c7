/*
 * Menu action that tests the popup's FC port by passing its component ID and the MachineHW element
 * to MachineHWUtils.testComponent.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware Fc Port component context menu Test action
 */
public class ActionFcPortTest extends XIVFcPortAction {

    private static String displayName = "Test";

    private static final long serialVersionUID = 11L;

    public ActionFcPortTest(MachineHW mach) {
        super(displayName, mach, ActionFcPortTest.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.testComponent(getElement().getFcPortForPopup().getComponentID(), getElement());
    }


    @Override
    public boolean isEnabled() {
        // Offered only to users passing isTech, and only for a port that isComponentFailed reports
        // as failed.
        return super.isEnabled() && isTech() && isComponentFailed(getElement().getFcPortForPopup());
    }
}
