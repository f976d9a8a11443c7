/*
 * Menu action that runs a component test on the popup's disk via MachineHWUtils.testComponent with
 * its component ID and the MachineHW element.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware Disk component context menu for Test action.
 */
public class ActionDiskTest extends XIVDiskAction {

    private static String displayName = "Test";

    private static final long serialVersionUID = 11L;

    public ActionDiskTest(MachineHW mach) {
        super(displayName, mach, ActionDiskTest.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.testComponent(getElement().getDiskForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Uses the no-argument isComponentFailed, unlike the port and module test actions, which
        // pass the component explicitly.
        return super.isEnabled() &&
                isContainingModuleOk(displayName) &&
                isComponentFailed();
    }
}
