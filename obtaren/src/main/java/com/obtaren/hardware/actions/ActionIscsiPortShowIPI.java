package com.obtaren.hardware.actions;

import com.obtaren.XIVLayout;
import com.obtaren.hardware.MachineHW;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

/**
 * MenuItem for Hardware IPI component context menu ShowIPI action
 */
public class ActionIscsiPortShowIPI extends XIVIPIPortAction {

    private static final long serialVersionUID = 11L;

    private static String displayName = "Show iSCSI Connectivity table...";

    public ActionIscsiPortShowIPI(MachineHW mach) {
        super(displayName, mach, ActionIscsiPortShowIPI.class.getName());
    }

    /**
     * Ignores the selected port and the event. Every invocation switches to the same fixed frame.
     */
    @Override
    public void doActionPerformed(ActionEvent e) {
        // frame id of the iSCSI connectivity table
        XIVPortal.switchToFrame(XIVLayout.IP_INTERFACE_FRAME);
    }

    @Override
    public boolean isEnabled() {
        // Adds no condition beyond the base port action.
        return super.isEnabled();
    }
}
