/*
 * Shows the properties of the one host selected in the table. It is flagged permanent and allowed
 * in read-only mode, and it needs the inherited and one-row checks to be enabled.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Host;
import com.obtaren.host.HostsCmd;

import java.awt.event.ActionEvent;

public class ActionHostProperties extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Properties";
    /**
     * Constructor
     * @param element
     */
    public ActionHostProperties(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionHostProperties.class.getName());
        setPermanent(true);
        setAllowedForReadOnly(true);
        
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // The selected object is cast to Host before the properties view is opened.
        HostsCmd.showHostProperties((Host)getElement().getTable().getSelectedRowObject());
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled()&& isOneRowSelected();
    }

}
