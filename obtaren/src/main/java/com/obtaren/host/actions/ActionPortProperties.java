/*
 * Shows the properties of the one selected host port and is enabled only when the inherited and
 * one-row checks pass. It is allowed in read-only mode and flagged permanent.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.HostPort;
import com.obtaren.host.HostsCmd;

import java.awt.event.ActionEvent;

public class ActionPortProperties extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Properties";
    /**
     * Constructor
     * @param element
     */
    public ActionPortProperties(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionPortProperties.class.getName());
        setAllowedForReadOnly(true);
        setPermanent(true);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // The selected row must be a HostPort; rows of other types fail the cast.
        HostsCmd.showPortProperties((HostPort)getElement().getTable().getSelectedRowObject());
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isOneRowSelected();
    }

}
