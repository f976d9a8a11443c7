/*
 * Menu action that tests the popup's module by passing its component ID and the MachineHW element
 * to MachineHWUtils.testComponent.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware module component context menu test action.
 */
public class ActionModuleTest extends XIVModuleAction {

    private static final long serialVersionUID = 11L;

    private static String displayName = "Test";


    public ActionModuleTest(MachineHW mach) {
        super(displayName, mach, ActionModuleTest.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.testComponent(getElement().getModuleForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Offered only to users passing isTech, and only when the module is reported failed.
        return super.isEnabled() && isTech() && isComponentFailed(getElement().getModuleForPopup());
    }
}
