/*
 * Adds a port to the one host selected in the table. It is enabled only when the inherited,
 * one-row and port-limit checks all pass, evaluated left to right.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Host;
import com.obtaren.host.HostsUtils;

import java.awt.event.ActionEvent;

public class ActionHostAddPort extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Add Port";
    
    /**
     * Constructor
     * @param element
     */
    public ActionHostAddPort(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionHostAddPort.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        HostsUtils.addPort((Host)getElement().getTable().getSelectedRowObject());
    }
    
    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isOneRowSelected() && isMaxPortsNotReached();
    }
    
    /**
     * Always reports itself as permanent, rather than setting the flag in the constructor as the
     * properties actions do.
     */
    @Override
    public boolean isPermanent() {
        return true;
    }

    

}
