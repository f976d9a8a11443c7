/*
 * Menu action that passes the popup's IP interface port object, rather than an ID, with the
 * MachineHW element to MachineHWUtils.updateIPInterface.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware management IP interface context menu update action
 */
public class ActionManagmentPortUpdate extends XIVIPIPortAction {

    private static final long serialVersionUID = 11L;

    private static String displayName = "Update Management IP Interface ...";


    public ActionManagmentPortUpdate(MachineHW mach) {
        super(displayName, mach, ActionManagmentPortUpdate.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.updateIPInterface(getElement().getIPIPortForPopup(), getElement());
    }

    @Override
    public boolean isEnabled() {
        // Enablement is left entirely to the base class, so no role or component-state check
        // applies here.
        return super.isEnabled();
    }
}
