/*
 * Opens the event configuration wizard from the events frame and shows it with the wizard bar
 * icon. The action's enabled state combines the base check with role checks and a check on
 * uncleared events.
 */
package com.obtaren.event.actions;

import com.obtaren.Wizards.WizardEventConfiguration;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionSetup extends XIVEventAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Setup";


    public ActionSetup(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionSetup.class.getName());
    }



    @Override
    public void doActionPerformed(ActionEvent e) {
        showWizard();
    }

    private void showWizard() {
        // A new wizard frame is created on each call, with the argument 5 passed as is, then
        // positioned relative to the portal panel and shown.
        XIVWizardFrame wf = new WizardEventConfiguration(5) ;
		wf.setLocationRelativeTo(XIVPortal.getPortalPanel());
		wf.setVisible(true) ;
    }

    @Override
    public Image[] getIcons(){
        return XIVImages.barIconWizard;
    }

    @Override
    public boolean isEnabled() {
        //Only for non-tech storage admins, and only when no uncleared events exist
        return super.isEnabled() && isNotTech() && isStorageAdminOrXIV() && isNoUnClearedEventsExist();
    }
}
