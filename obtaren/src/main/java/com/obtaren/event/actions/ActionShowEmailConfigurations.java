/*
 * Opens the system configuration dialog for the current system with the "EMAIL" argument,
 * positioned relative to the portal panel. The action uses the configure bar icon and requires the
 * base check and isNotTech().
 */
package com.obtaren.event.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.dialogs.systems.ConfigureSystem;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionShowEmailConfigurations extends XIVEventAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Email";


    public ActionShowEmailConfigurations(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionShowEmailConfigurations.class.getName());
    }



    @Override
    public void doActionPerformed(ActionEvent e) {
        configureEmail();
    }

    @Override
    public Image[] getIcons(){
        return XIVImages.barIconConfigure;
    }

    private void configureEmail() {
        // A new dialog is built on each call, bound to whichever system XIVState reports as
        // current at that moment.
        ConfigureSystem configureSystemDialog = new ConfigureSystem(XIVState.getCurrentSystem(),"EMAIL");
        configureSystemDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        configureSystemDialog.setVisible(true);
    }

    @Override
    public boolean isEnabled() {
        //Disable for tech users
        return super.isEnabled() && isNotTech();
    }
}
