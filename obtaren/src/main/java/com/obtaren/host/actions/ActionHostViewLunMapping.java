/*
 * Shows the LUN mappings of the one selected host. It is flagged permanent and allowed in
 * read-only mode, and it is enabled only when the inherited and one-row checks pass.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Host;
import com.obtaren.host.HostsCmd;

import java.awt.event.ActionEvent;

public class ActionHostViewLunMapping extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "View LUN Mapping";
    /**
     * Constructor
     * @param element
     */
    public ActionHostViewLunMapping(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionHostViewLunMapping.class.getName());
        setPermanent(true);
        setAllowedForReadOnly(true);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // The selected row must be a non-null Host, because its name and map index are read
        // directly for the mapping view.
        Host host = (Host)getElement().getTable().getSelectedRowObject();
        HostsCmd.showHostMappings(host.getName(), host.getMapIndex());
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled()&& isOneRowSelected();
    }

}
