/*
 * Builds a four-row table of name/value pairs for the selected destination and opens it in a
 * property window centred on the portal panel. doActionPerformed hands straight to
 * showDestinationProperties. isEnabled keeps the action off unless exactly one row is selected,
 * and the unchecked cast of the selected object relies on that.
 */
package com.obtaren.event.destinations.actions;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Destination;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

public class ActionDestinationProperties extends XIVListsDialogXModelAction{

	private static final long serialVersionUID = 11L;

	// STRINGS
	private static final String DISPLAY_NAME = "Properties";

	public ActionDestinationProperties(XIVListsDialogXModel element){
		super(DISPLAY_NAME, element, ActionDestinationProperties.class.getCanonicalName());
	}

	protected void showDestinationProperties(){
		Destination theDestination = (Destination)this.getElement().getSelectedObjet();

		String selectedName = theDestination.getName();
		String selectedType = theDestination.getType();
		String selectedAddress = theDestination.getAddress();
		String selectedArea = theDestination.getAreaCode();
		String selectedPhone = theDestination.getPhone();
		String selectedSNMP = theDestination.getSNMP();
		String selectedGateways = theDestination.getGatewaysAsString();
		
		// Rows 0 and 1 always hold name and type; rows 2 and 3 depend on the type's position in
		// DESTINATION_FILTERS. If the type is found at none of positions 1 to 3, the default
		// branch leaves both cells of rows 2 and 3 null when the array reaches the window.
		String[][] destinationProperties = new String[4][2];
		destinationProperties[0][0] = Constants.DESTINATION_COLUMNS_NAMES[0];
		destinationProperties[0][1] = selectedName;
		destinationProperties[1][0] = Constants.DESTINATION_COLUMNS_NAMES[1];
		destinationProperties[1][1] = selectedType;

		// Position 1 shows the SNMP value with gateways marked not applicable. Position 2 shows
		// the address plus gateways. Position 3 joins area code and phone with a hyphen plus
		// gateways; for example, area 555 and phone 1234 give 555-1234.
		switch (StorageUtil.findStringPositionInArray(Constants.DESTINATION_FILTERS, selectedType)) {
			case 1:
				destinationProperties[2][0] = Constants.DESTINATION_COLUMNS_NAMES[4];
				destinationProperties[2][1] = selectedSNMP;
				destinationProperties[3][0] = Constants.DESTINATION_COLUMNS_NAMES[6];
				destinationProperties[3][1] = "Not Applicable";
				break;
			case 2:
				destinationProperties[2][0] = Constants.DESTINATION_COLUMNS_NAMES[2];
				destinationProperties[2][1] = selectedAddress;
				destinationProperties[3][0] = Constants.DESTINATION_COLUMNS_NAMES[6];
				destinationProperties[3][1] = selectedGateways;
				break;
			case 3:
				destinationProperties[2][0] = Constants.DESTINATION_COLUMNS_NAMES[3];
				destinationProperties[2][1] = selectedArea + "-" + selectedPhone;
				destinationProperties[3][0] = Constants.DESTINATION_COLUMNS_NAMES[6];
				destinationProperties[3][1] = selectedGateways;
				break;
			default:
				break;
		}

		XIVPropertyWindow pDialog = new XIVPropertyWindow(destinationProperties);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		pDialog.setVisible(true);
	}

	public void doActionPerformed(ActionEvent e) {
		this.showDestinationProperties();
	}
	
	public boolean isEnabled(){
	    boolean isEnabled = super.isEnabled() && this.isOneRowSelected();
	    return isEnabled;
	}

}
