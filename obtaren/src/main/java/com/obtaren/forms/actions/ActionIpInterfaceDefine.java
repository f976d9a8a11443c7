/*
 * Opens the dialog that defines a new iSCSI IP interface, then asks the change poller to fetch
 * changes. isEnabled requires the base check, the StorageFunctions check for iSCSI ports and the
 * check for free iSCSI ports, and each failing check records its own reason id. When the action
 * runs, it first checks a row-count limit and then the presence of iSCSI modules. If either fails,
 * it shows a message and returns before any dialog opens.
 */
package com.obtaren.forms.actions;

import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.dialogs.ports.CreateIPInterface;
import com.obtaren.host.HostRateLimitGroupUtils;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.stage.action.XIVFrameWithHierarchcalObjectAction;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionIpInterfaceDefine extends XIVFrameWithHierarchcalObjectAction {
    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Define";

    public ActionIpInterfaceDefine(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionIpInterfaceDefine.class.getCanonicalName());
    }

    private void addIPInterfaceISCSI() {
        // The limit is the system-defined maximum multiplied by the interface module count, for
        // example 8 × 6 = 48.
        int maxIPInterfaces = XIVState.getCurrentSystemDefs().getMaxIPInterfaces() * HostRateLimitGroupUtils.getNumberOfInterfaceModules();
        // Adding one row must not exceed the limit: with 48 allowed, 47 existing rows pass (47 + 1
        // = 48), but 48 rows fail (49 > 48).
        if (((XIVAbstractInternalFrameWithXTable) getElement()).getTable().getModel().getRowCount() + 1 > maxIPInterfaces) {
            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_TOO_MANY", "" + maxIPInterfaces), "Define IP Interface - iSCSI");
            return;
        }

        if (!StorageFunctions.doesSystemHaveISCSIModules()) {
            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_NO_ISCSI_PORTS"), "Define IP Interface - iSCSI");
            return;
        }

        XIVDialogFrame newIPInterfaceDialog = new CreateIPInterface(null);
        newIPInterfaceDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

        // The open-modal flag brackets the setVisible call; if setVisible throws, the flag stays
        // true because there is no finally block.
        XIVPortal.setModalDialogIsOpened(true);
        newIPInterfaceDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);

        // This runs whether or not a new interface was created in the dialog.
        ChangesPoller.getInstance().notifyChangesGetNeeded();
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        addIPInterfaceISCSI();
    }

    @Override
    public Image[] getIcons() {
        return XIVImages.barIconAdd;
    }

    @Override
    public boolean isEnabled() {
        // The checks run left to right and stop at the first failure, so NO_ISCSI_PORT takes
        // precedence over ALL_PORTS_HAVE_IPI.
        return super.isEnabled() && isSystemHasiSCSIPorts() && isSystemHasFreeiScsiPorts();
    }

    private boolean isSystemHasiSCSIPorts() {
        if (StorageFunctions.isSystemHasiScasiPorts(XIVState.getCurrentSystem()))
            return true;
        this.setReasonId(ActionReasons.ReasonIDs.NO_ISCSI_PORT);
        return false;
    }

    private boolean isSystemHasFreeiScsiPorts() {
        if (StorageFunctions.isSystemHasFreeiScasiPorts(XIVState.getCurrentSystem()))
            return true;
        this.setReasonId(ActionReasons.ReasonIDs.ALL_PORTS_HAVE_IPI);
        return false;
    }
}
