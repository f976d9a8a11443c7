/*
 * Shows the selected support center's name, address, port and priority as label and value rows in
 * an XIVPropertyWindow centred on the portal panel. Unlike the other support-center actions, it
 * neither refreshes the table nor checks a role. Its only extra condition is that exactly one row
 * is selected.
 */
package com.obtaren.dialogs.supportCenter.actions;

import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.SupportCenter;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

public class ActionSupportCenterProperties extends XIVListsDialogXModelAction {
	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Properties";
	
	public ActionSupportCenterProperties(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionSupportCenterProperties.class.getCanonicalName());
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		// The cast to SupportCenter relies on isEnabled permitting only a single selected row.
		showSupportCenterProperties((SupportCenter)getElement().getSelectedObjet());
	}
	
	private void showSupportCenterProperties(SupportCenter theSupportCenter) {
		String selectedName = theSupportCenter.getName();
		String selectedAddress = theSupportCenter.getAddress();
		String selectedPort = theSupportCenter.getPort();
		String selectedPriority = theSupportCenter.getPriority();

		// Builds a 4x2 array of rows. Column 0 holds the label and column 1 the value, and the
		// labels are the first four entries of Constants.SUPPORT_CENTER_COLUMNS_NAMES in the same
		// order as the values. That array must therefore hold at least four names in name,
		// address, port, priority order.
		String supportCenterProperties[][] = new String[4][2];
		supportCenterProperties[0][0] = Constants.SUPPORT_CENTER_COLUMNS_NAMES[0];
		supportCenterProperties[0][1] = selectedName;
		supportCenterProperties[1][0] = Constants.SUPPORT_CENTER_COLUMNS_NAMES[1];
		supportCenterProperties[1][1] = selectedAddress;
		supportCenterProperties[2][0] = Constants.SUPPORT_CENTER_COLUMNS_NAMES[2];
		supportCenterProperties[2][1] = selectedPort;
		supportCenterProperties[3][0] = Constants.SUPPORT_CENTER_COLUMNS_NAMES[3];
		supportCenterProperties[3][1] = selectedPriority;
		
		// Passes the rows with a layout width taken from XIVLayout.pTextSupportCenterNameWidth.
		XIVPropertyWindow pDialog = new XIVPropertyWindow(supportCenterProperties, XIVLayout.pTextSupportCenterNameWidth);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		pDialog.setVisible(true);
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isOneRowSelected();
	}
}
