/*
 * Shows the properties of the one gateway selected in the list in a property window. It builds a
 * two-column table of label and value rows from the gateway. An SMTPGateway gets four rows and any
 * other gateway gets six. Rows 0 and 2 (name and priority) are filled the same way for both kinds,
 * and rows 1 and 3 onward depend on the type.
 */
package com.obtaren.event.gateways.actions;

import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Gateway;
import com.obtaren.common.objects.SMSGateway;
import com.obtaren.common.objects.SMTPGateway;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

public class ActionGatewayProperties extends XIVListsDialogXModelAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Properties";

    public ActionGatewayProperties(XIVListsDialogXModel element) {
        super(DISPLAY_NAME, element, ActionGatewayProperties.class.getCanonicalName());
    }

    protected void showProperties(Gateway theGateway) {

        boolean isSMTP = theGateway instanceof SMTPGateway;

        String[][] gatewayProperties;
        int selectedPriority = theGateway.getPriority();
        String selectedName = theGateway.getName();

        // The row count must match the branch below: the SMTP branch fills rows 1 and 3, and the
        // other branch fills rows 1, 3, 4 and 5.
        gatewayProperties = new String[isSMTP ? 4 : 6][2];
        gatewayProperties[0][0] = Constants.GATEWAY_COLUMNS_NAMES[0];
        gatewayProperties[0][1] = selectedName;
        gatewayProperties[2][0] = Constants.GATEWAY_COLUMNS_NAMES[2];
        // Concatenating with an empty string turns the int priority into its decimal text, so
        // priority 5 shows as "5".
        gatewayProperties[2][1] = "" + selectedPriority;

        if (isSMTP) {
            String selectedFromAddress = ((SMTPGateway) theGateway).getFromAddress();
            String selectedAddress = ((SMTPGateway) theGateway).getAddress();
            gatewayProperties[1][0] = Constants.GATEWAY_COLUMNS_NAMES[1];
            gatewayProperties[1][1] = selectedAddress;
            // The substring drops the last character to remove the colon. "Sender Email:" has
            // length 13, so substring(0, 12) gives "Sender Email".
            gatewayProperties[3][0] = "Sender Email:".substring(0, ("Sender Email:".length()) - 1);
            gatewayProperties[3][1] = selectedFromAddress;
        } else {
            String selectedAddress = ((SMSGateway) theGateway).getAddress();
            String selectedSubject = ((SMSGateway) theGateway).getSubject();
            String selectedBody = ((SMSGateway) theGateway).getBody();
            // The SMS gateway's collection of gateways is shown as one string in a single value
            // cell.
            String selectedGateways = StorageUtil.getCollectionAsString(((SMSGateway) theGateway).getGateways());
            // Same trimming as the sender label: length 16, so substring(0, 15) gives "Recipient
            // Email".
            gatewayProperties[1][0] = "Recipient Email:".substring(0, ("Recipient Email:".length()) - 1);
            gatewayProperties[1][1] = selectedAddress;
            gatewayProperties[3][0] = Constants.GATEWAY_COLUMNS_NAMES[6];
            gatewayProperties[3][1] = selectedGateways;
            gatewayProperties[4][0] = Constants.GATEWAY_COLUMNS_NAMES[4];
            gatewayProperties[4][1] = selectedSubject;
            gatewayProperties[5][0] = Constants.GATEWAY_COLUMNS_NAMES[5];
            gatewayProperties[5][1] = selectedBody;
        }

        // The third argument is true for SMS gateways and false for SMTP gateways.
        XIVPropertyWindow pDialog = new XIVPropertyWindow(gatewayProperties, XIVLayout.pTextGatewaysNameWidth, !isSMTP);
        pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        pDialog.setVisible(true);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // The selected object is cast to Gateway, and isEnabled lets this run only when one row is
        // selected.
        showProperties((Gateway) getElement().getSelectedObjet());
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isOneRowSelected();
    }
}
