/*
 * Action on a MachineFrame that calls StatisticsCategoriesGroup.runTopApplication with the system
 * returned by XIVState.getCurrentSystem, and supplies the LaunchTOP bar icons.
 */
package com.obtaren.hardware.actions;

import com.obtaren.XIVImages;
import com.obtaren.hardware.MachineFrame;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.XIVState;
import com.obtaren.statistics.StatisticsCategoriesGroup;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionSystemLaunchTop extends XIVAction<MachineFrame> {

    private static final long serialVersionUID = 11L;

    private static String displayName = "Launch XIVTop";

    public ActionSystemLaunchTop(MachineFrame mach) {
        super(displayName, mach, ActionSystemLaunchTop.class.getName());
        // Sets the inherited isAllowedForReadOnly flag to true, which the Settings action does not
        // do.
        isAllowedForReadOnly = true;
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        StatisticsCategoriesGroup.runTopApplication(XIVState.getCurrentSystem());
    }

    @Override
    public boolean isEnabled() {
        // Further requires both isNotDemo and isNotTech to hold after the base check.
        return super.isEnabled() && isNotDemo() && isNotTech();
    }

    @Override
    public Image[] getIcons() {
        return XIVImages.barIconLaunchTOP;
    }
}
