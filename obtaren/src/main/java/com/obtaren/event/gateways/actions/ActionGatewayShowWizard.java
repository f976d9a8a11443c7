/*
 * Opens the gateway wizard window placed over the list element, then refreshes the list's table.
 * The action needs no selected row and uses the wizard icon set.
 */
package com.obtaren.event.gateways.actions;

import com.obtaren.Wizards.WizardGateway;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionGatewayShowWizard extends XIVListsDialogXModelAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Wizard";

    public ActionGatewayShowWizard(XIVListsDialogXModel element) {
        super(DISPLAY_NAME, element, ActionGatewayShowWizard.class.getCanonicalName());
    }

    private void showWizard() {
        XIVWizardFrame wf = new WizardGateway(11, 2);
        wf.setLocationRelativeTo(getElement());
        wf.setVisible(true);
        // The refresh runs as soon as setVisible returns, so it picks up any gateways the wizard
        // changed by then.
        getElement().getChangesAndRefreshTable();
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        showWizard();
    }

    @Override
    public Image[] getIcons() {
        return XIVImages.barIconWizard;
    }

    @Override
    public boolean isEnabled() {
        // Unlike Properties and Rename, this needs no selection, only the base condition and clear
        // "Gateways" events.
        return super.isEnabled() && isAllEventsClear("Gateways");
    }
}
