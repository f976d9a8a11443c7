/*
 * Shows the gateways dialog held by the XIVDesktop instance, positioned relative to the portal
 * panel, with the gateway bar icon. The action requires the base check and isNotTech().
 */
package com.obtaren.event.actions;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionShowGateways extends XIVEventAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Gateways";

	public ActionShowGateways(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, ActionShowGateways.class.getName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		showGateways();
	}

	@Override
	public Image[] getIcons(){
		return XIVImages.barIconGateway;
	}
	
	private void showGateways() {
        // The dialog is fetched from XIVDesktop instead of being created here: it is looked up
        // once to position it and again to show it.
        XIVDesktop.getInstance().getDialogGateways().setLocationRelativeTo(XIVPortal.getPortalPanel());
        XIVDesktop.getInstance().getDialogGateways().setVisible(true);
	}
	
    @Override
    public boolean isEnabled() {
        //Disable for tech users
        return super.isEnabled() && isNotTech();
    }

}
