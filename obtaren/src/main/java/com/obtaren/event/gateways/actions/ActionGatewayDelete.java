/*
 * Toolbar action that deletes the selected gateways after the user confirms. Each gateway gets its
 * own delete command, run in selection order while change handling is frozen. The loop stops at
 * the first failing command, and in either case the freeze is lifted and the table refreshed. The
 * action is enabled only when rows are selected and gateway events are clear. No selected gateway
 * may be in use by a destination, and the selected object may not be an SMTP gateway in use by an
 * SMS gateway.
 */
package com.obtaren.event.gateways.actions;

import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Gateway;
import com.obtaren.common.objects.SMTPGateway;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.event.gateways.GatewaysUtils;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.state.XIVState;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The delete gateway action.
 */
public class ActionGatewayDelete extends XIVListsDialogXModelAction {
	private static final Logger log = Logger.getLogger(ActionGatewayDelete.class);

	private static final long serialVersionUID = 11L;

	private static final String DISPLAY_NAME = "Delete";
	
	public ActionGatewayDelete(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionGatewayDelete.class.getCanonicalName());
	}

	private void deleteGateways() {
		List<Object> selectedGateways = getElement().getSelectedObjects();
		
		String fullCommand = "";
		String message = "";
		String gatewayName;
		
		// The kind of the first selected gateway decides the command used for every gateway in the
		// loop.
		Gateway firstGateway = (Gateway)selectedGateways.get(0);
		gatewayName = firstGateway.getName();
		boolean isSMTP = firstGateway instanceof SMTPGateway;
		
		// Check with user before going ahead
		if (selectedGateways.size() == 1) {
			// A single gateway gets a message naming it; several get a generic message.
			message = XIVProperties.getInstance().getMessageProperty("GATEWAY_DELETE_1", gatewayName);
		} else {
			message = XIVProperties.getInstance().getMessageProperty("GATEWAY_DELETE_MANY");
		}

		// Stop if the user declined
		if (!MessageDialogs.confirmMessage(message, "Delete Gateway", false)) {
			return;
		}

		log.debug("deleting");
		// Changes stay frozen for the whole batch and are released after the loop, whether it
		// finished or broke early.
		XIVState.getCurrentSystem().setFreezeChanges(true);
		for (Object oneGateway : selectedGateways) {
			Gateway gateway = (Gateway)oneGateway;
			gatewayName = gateway.getName();
			log.debug("Going to delete gateway " + gatewayName);
			
			fullCommand = (isSMTP ? "smtpgw_delete " : "smsgw_delete ") + (isSMTP ? "smtpgw=" : "smsgw=") + StorageUtil.addQuoteToName(gatewayName);

			// Run the command, stop on the first failure
    		boolean lastOne = selectedGateways.get(selectedGateways.size()-1).equals(oneGateway); 
			if (!StorageFunctions.runSetCommand(getElement(), "smtpgw_delete ", fullCommand, false, lastOne)) {
				break;
			}
		}
		
		XIVState.getCurrentSystem().setFreezeChanges(false);
		getElement().getChangesAndRefreshTable();
	}

	
	@Override
	public void doActionPerformed(ActionEvent e) {
		deleteGateways();
	}


	/**
	 * If any one selected gateway is in use, the action is disabled and
	 * GATEWAY_USED_BY_DESTINATION is recorded.
	 */
	private boolean isGatewayNotUsedByDestination() {
		List<Object> gateways = getElement().getSelectedObjects();
		for (Object gatewayObj : gateways) {
			Gateway gateway = (Gateway)gatewayObj;
			if (GatewaysUtils.isGatewayUsedByDestination(gateway)) {
				setReasonId(ActionReasons.ReasonIDs.GATEWAY_USED_BY_DESTINATION);
				return false;
			}
		}
		
		return true;
	}
	

	/**
	 * Only the object from getSelectedObjet is checked, and a gateway that is not an SMTPGateway
	 * passes at once.
	 */
	private boolean isGatewayNotUsedBySMSGateway() {
		Gateway gateway = (Gateway)getElement().getSelectedObjet();
		
		if (!(gateway instanceof SMTPGateway)) {
			return true;
		}
		
		if (GatewaysUtils.isSMTPGatewayUsedBySMSGateway((SMTPGateway)gateway)) {
			setReasonId(ActionReasons.ReasonIDs.GATEWAY_USED_BY_SMS_GATEWAY);
			return false;
		}
		
		return true;
	}

	
	/**
	 * @return the icon
	 */
	public Image[] getIcons() {
		return XIVImages.barIconDelete;
	}
	
	
	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isAllEventsClear("Gateways") && isRowsSelected() && isGatewayNotUsedByDestination() && isGatewayNotUsedBySMSGateway();
	}

}
