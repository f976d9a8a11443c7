/*
 * Shows the LUN mappings of the one selected cluster. It is flagged permanent and allowed in
 * read-only mode, and it is enabled only when the inherited and one-row checks pass.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Cluster;
import com.obtaren.host.HostsCmd;

import java.awt.event.ActionEvent;

public class ActionClusterViewLunMapping extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "View LUN Mapping";
    /**
     * Constructor
     * @param element
     */
    public ActionClusterViewLunMapping(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element
                , ActionClusterViewLunMapping.class.getName());
        setPermanent(true);
        setAllowedForReadOnly(true);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // The selected row must be a non-null Cluster, because its name and map index are read
        // directly and passed to the same mapping view the host variant calls.
        Cluster cluster = (Cluster)getElement().getTable().getSelectedRowObject();
        HostsCmd.showHostMappings(cluster.getName(), cluster.getMapIndex());
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isOneRowSelected();
    }

}
