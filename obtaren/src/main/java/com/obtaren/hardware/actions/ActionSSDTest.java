/*
 * Menu action that tests the popup's SSD by passing its component ID and the MachineHW element to
 * MachineHWUtils.testComponent.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware SSD component context menu for Test action.
 */
public class ActionSSDTest extends XIVDiskAction {

    private static String displayName = "Test";

    private static final long serialVersionUID = 11L;

    public ActionSSDTest(MachineHW mach) {
        super(displayName, mach, ActionSSDTest.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.testComponent(getElement().getSSDForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Mirrors the disk test: base and containing-module checks first, then the no-argument
        // isComponentFailed, evaluated only if both pass.
        return super.isEnabled() &&
                isContainingModuleOk(displayName) &&
                isComponentFailed();
    }
}
