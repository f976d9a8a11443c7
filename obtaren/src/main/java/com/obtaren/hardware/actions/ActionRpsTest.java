/*
 * Menu action that tests the popup's RPS through MachineHWUtils.testComponent with its component
 * ID and the MachineHW element.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware Rps component context menu test action.
 */
public class ActionRpsTest extends XIVRpsAction {

    private static final long serialVersionUID = 11L;

    private static String displayName = "Test";


    public ActionRpsTest(MachineHW mach) {
        super(displayName, mach, ActionRpsTest.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.testComponent(getElement().getRpsForPopup().getComponentID(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Unlike the module, PSU and FC port tests, no isTech check is applied; only a failed RPS
        // enables it.
        return super.isEnabled() && isComponentFailed(getElement().getRpsForPopup());
    }
}
