/*
 * System-level Settings action bound to a MachineFrame rather than MachineHW; it calls
 * StorageFunctions.configureCurrentSystem and supplies the configure bar icons.
 */
package com.obtaren.hardware.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.StorageFunctions;
import com.obtaren.hardware.MachineFrame;
import com.obtaren.stage.action.XIVAction;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionSystemConfigure extends XIVAction<MachineFrame> {

    private static final long serialVersionUID = 11L;

    private static String displayName = "Settings";

    public ActionSystemConfigure(MachineFrame mach) {
        super(displayName, mach, ActionSystemConfigure.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // Takes no argument, so it acts on whatever current system StorageFunctions resolves, not
        // on the frame given to the constructor.
        StorageFunctions.configureCurrentSystem();
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public Image[] getIcons() {
        // Returns the XIVImages.barIconConfigure array as this action's icons.
        return XIVImages.barIconConfigure;
    }
}
