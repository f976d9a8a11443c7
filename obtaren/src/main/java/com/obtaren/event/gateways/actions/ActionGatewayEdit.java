/*
 * Toolbar action that opens the create dialog for the single selected gateway, with its current
 * values filled in. SMS gateways pass their name, address, subject, body and gateway list; SMTP
 * gateways pass their name, address and from address. Once the dialog's setVisible returns, the
 * table is refreshed so the edits show. The action is enabled only with exactly one row selected
 * and gateway events clear.
 */
package com.obtaren.event.gateways.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Gateway;
import com.obtaren.common.objects.SMSGateway;
import com.obtaren.common.objects.SMTPGateway;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.event.gateways.CreateSMSGateway;
import com.obtaren.event.gateways.CreateSMTPGateway;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

/**
 * The edit gateway action.
 */
public class ActionGatewayEdit extends XIVListsDialogXModelAction
{

	private static final long serialVersionUID = 11L;

	private static final String DISPLAY_NAME = "Edit";
	
	public ActionGatewayEdit(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionGatewayEdit.class.getCanonicalName());
	}
	

	private void updateSMTPGateway(SMTPGateway theGateway) {
		String selectedName = theGateway.getName();
		String selectedAddress =  theGateway.getAddress();
		String selectedFromAddress =  theGateway.getFromAddress();
		
		CreateSMTPGateway newSMTPGatewayDialog = new CreateSMTPGateway(selectedName, selectedAddress, selectedFromAddress);
		newSMTPGatewayDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		newSMTPGatewayDialog.setVisible(true);
    	
	    getElement().getChangesAndRefreshTable();
	}
	
	
	private void updateSMSGateway(SMSGateway theGateway) {
		String selectedName = theGateway.getName();
		String selectedEmail =  theGateway.getAddress();
		String selectedSubject =  theGateway.getSubject();
		String selectedBody =  theGateway.getBody();
		// The gateway collection is turned into one string by getCollectionAsString for the dialog
		// field.
		String selectedGateways =  StorageUtil.getCollectionAsString(theGateway.getGateways());
		
		CreateSMSGateway newSMSGatewayDialog = new CreateSMSGateway(selectedName, selectedEmail, selectedSubject, selectedBody, selectedGateways);
		newSMSGatewayDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		newSMSGatewayDialog.setVisible(true);
    	
	    getElement().getChangesAndRefreshTable();
	}


	@Override
	public void doActionPerformed(ActionEvent e) {
		Gateway gateway = (Gateway)getElement().getSelectedObjet();
		// Anything that is not an SMSGateway is cast to SMTPGateway.
		if (gateway instanceof SMSGateway) {
			updateSMSGateway((SMSGateway)gateway);
		} else {
			updateSMTPGateway((SMTPGateway)gateway);
		}    	
	}
	

	/**
	 * @return the icon
	 */
	public Image[] getIcons() {
		return XIVImages.barIconEdit;
	}
	
	
	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isRowsSelected() && isOneRowSelected() && isAllEventsClear("Gateways");
	}
	
}
