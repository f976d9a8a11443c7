/*
 * Menu action that equips the popup's module by calling MachineHWUtils.equipComponent with its
 * component ID, the flag false and the MachineHW element.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware module component context menu equip action
 */
public class ActionModuleEquip extends XIVModuleAction {

    private static final long serialVersionUID = 11L;

    private static String displayName = "Equip";


    public ActionModuleEquip(MachineHW mach) {
        super(displayName, mach, ActionModuleEquip.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        MachineHWUtils.equipComponent(getElement().getModuleForPopup().getComponentID(), false, getElement());
    }

    @Override
    public boolean isEnabled() {
        // No component-state or role check; enablement is the base class's alone.
        return super.isEnabled();
    }
}
