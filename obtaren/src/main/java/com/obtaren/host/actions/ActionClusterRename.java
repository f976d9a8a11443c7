/*
 * Renames the single selected cluster and passes the owning frame along with it. It is enabled
 * only when the inherited checks and the one-row check pass.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Cluster;
import com.obtaren.host.HostsUtils;

import java.awt.event.ActionEvent;

public class ActionClusterRename extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Rename";
    /**
     * Constructor
     * @param element
     */
    public ActionClusterRename(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element
                , ActionClusterRename.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // The frame travels alongside the cast Cluster; a selected row of another type fails the
        // cast.
        HostsUtils.renameCluster((Cluster)getElement().getTable().getSelectedRowObject(), getElement());
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isOneRowSelected();
    }

}
