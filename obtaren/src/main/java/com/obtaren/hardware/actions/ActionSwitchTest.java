/*
 * Menu action that tests the popup's switch through MachineHWUtils.testComponent with its
 * component ID and the MachineHW element.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware switch component context menu test action.
 */
public class ActionSwitchTest extends XIVSwitchAction {

    private static final long serialVersionUID = 11L;

    private static String displayName = "Test";


    public ActionSwitchTest(MachineHW mach) {
        super(displayName, mach, ActionSwitchTest.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.testComponent(getElement().getSwitchForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Only a failed switch enables it; like the RPS test, no isTech check applies.
        return super.isEnabled() && isComponentFailed(getElement().getSwitchForPopup());
    }
}
