/*
 * Toolbar action that opens the create dialog for the gateway kind currently shown, after checking
 * the system limit for that kind. If one more gateway would pass the limit from the current system
 * definitions, a message is shown and no dialog opens. Otherwise the dialog is placed relative to
 * the portal panel, and the table is refreshed once setVisible returns. The action is enabled only
 * while gateway events are clear and, in SMS mode, only when at least one SMTP gateway exists.
 */
package com.obtaren.event.gateways.actions;

import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.event.gateways.CreateSMSGateway;
import com.obtaren.event.gateways.CreateSMTPGateway;
import com.obtaren.event.gateways.Gateways;
import com.obtaren.event.gateways.GatewaysUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

/**
 * The add gateway action.
 */
public class ActionGatewayAdd extends XIVListsDialogXModelAction
{

	private static final long serialVersionUID = 11L;

	private static final String DISPLAY_NAME = "Add";
	
	public ActionGatewayAdd(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionGatewayAdd.class.getCanonicalName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		boolean isSMTP = Gateways.isSMTP(); 
		if (isSMTP) {
			createSMTPGateway();
		} else {
			createSMSGateway();
		}
	}


	private void createSMTPGateway() {
		// Counts the existing gateways plus the new one. With a limit of 8 and 8 defined, 9 > 8
		// blocks the add; with 7 defined, 8 passes.
		if (ObjectsManager.getInstance().getObjectsByType(ObjectType.SMTP_GATEWAY).size() + 1 > XIVState.getCurrentSystemDefs().getMaxGatewaySMTP()) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("GATEWAY_TOO_MANY", ""+XIVState.getCurrentSystemDefs().getMaxGatewaySMTP()), "Define SMTP Gateway", false);
			return;
		}

		CreateSMTPGateway newSMTPGatewayDialog = new CreateSMTPGateway();
		newSMTPGatewayDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		newSMTPGatewayDialog.setVisible(true);
        
		getElement().getChangesAndRefreshTable();
	}
	

	private void createSMSGateway() {
		if (ObjectsManager.getInstance().getObjectsByType(ObjectType.SMS_GATEWAY).size() + 1 > XIVState.getCurrentSystemDefs().getMaxGatewaySMS()) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("GATEWAY_TOO_MANY", ""+XIVState.getCurrentSystemDefs().getMaxGatewaySMS()), "Define SMS Gateway", false);
			return;
		}

		CreateSMSGateway newSMSGatewayDialog = new CreateSMSGateway();
		newSMSGatewayDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		newSMSGatewayDialog.setVisible(true);
        
		getElement().getChangesAndRefreshTable();		
	}
	
	
	/**
	 * @return the icon
	 */
	public Image[] getIcons() {
		return XIVImages.barIconAdd;
	}
	
	
	@Override
	public boolean isEnabled() {
		// In SMTP mode the || short-circuits, so the SMTP existence check and its reason id apply
		// only in SMS mode.
		return super.isEnabled() && isAllEventsClear("Gateways") && (GatewaysUtils.isSMTP() || isSMTPGatewayDefined()) ;
	}
	
	
    /**
     * Records NO_SMTP_GATEWAYS_EXIST as the reason id when no SMTP gateway exists.
     */
    private boolean isSMTPGatewayDefined() {
    	if (!GatewaysUtils.isSMTPGatewayDefined()) {
    		setReasonId(ActionReasons.ReasonIDs.NO_SMTP_GATEWAYS_EXIST);
    		return false;
    	}
    	
    	return true;
	}

}
