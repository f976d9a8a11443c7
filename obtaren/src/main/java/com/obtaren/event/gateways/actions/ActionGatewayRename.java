/*
 * Renames the single selected gateway. It asks for a new name, builds a type-specific rename
 * command for SMTP or SMS, runs that command, and then reloads the list. Nothing is sent when the
 * user gives no name.
 */
package com.obtaren.event.gateways.actions;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Gateway;
import com.obtaren.common.objects.SMTPGateway;
import com.obtaren.event.gateways.GatewaysUtils;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class ActionGatewayRename extends XIVListsDialogXModelAction {

    private static final Logger log = Logger.getLogger(ActionGatewayRename.class);

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Rename";

    public ActionGatewayRename(XIVListsDialogXModel element) {
        super(DISPLAY_NAME, element, ActionGatewayRename.class.getCanonicalName());
    }

    private void renameGateway(Gateway gateway) {

        boolean isSMTP = gateway instanceof SMTPGateway;

        String newName;
        String selectedName;
        selectedName = gateway.getName();

        // The dialog starts with the current name and is given the gateway type label that matches
        // isSMTP.
        newName = StorageFunctions.openRenameDialog(selectedName, GatewaysUtils.getGatewaysType(isSMTP), false);
        // A null result from the rename dialog means no new name was chosen, so no command is
        // built or run.
        if (newName == null) {
            return;
        }
        log.debug("Going to rename Gateway " + selectedName + " to " + newName);
        String command;

        // The old name and the new name are passed in the order newName, selectedName to both
        // command builders.
        if (isSMTP) {
            command = StorageFunctions.getSMTPGatewayRenameCommand(newName, selectedName);
        } else {
            command = StorageFunctions.getSMSGatewayRenameCommand(newName, selectedName);
        }

        StorageFunctions.runSetCommand(getElement(), "smtpgw_rename ", command, "OPERATION_FAILED", "Failed", false);
        // The table is refreshed after the command runs, whatever its outcome, so the list shows
        // the stored names.
        getElement().getChangesAndRefreshTable();
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        renameGateway((Gateway) getElement().getSelectedObjet());
    }

    @Override
    public boolean isEnabled() {
        // Rename is also blocked unless isAllEventsClear holds for "Gateways", on top of needing
        // exactly one selected row.
        return super.isEnabled() && isOneRowSelected() && isAllEventsClear("Gateways");
    }
}
