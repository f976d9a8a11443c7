/*
 * Menu action that shows properties for the popup's FC port by handing the port object to
 * MachineHWUtils.showPortProperties; unlike the other port actions it does not pass the MachineHW
 * element.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware Fc Port component context menu Properties action
 */
public class ActionFcPortProperties extends XIVFcPortAction {

    private static String displayName = "Properties";

    private static final long serialVersionUID = 11L;

    public ActionFcPortProperties(MachineHW mach) {
        super(displayName, mach, ActionFcPortProperties.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.showPortProperties(getElement().getFcPortForPopup());
    }

    @Override
    public boolean isEnabled() {
        // No extra conditions beyond the base class.
        return super.isEnabled();
    }
}
