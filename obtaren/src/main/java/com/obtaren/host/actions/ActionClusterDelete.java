/*
 * Deletes the clusters selected in the owning frame's table. It picks a bulk path or a single-item
 * path from the size of the selection.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Cluster;
import com.obtaren.host.HostsUtils;

import java.awt.event.ActionEvent;

public class ActionClusterDelete extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Delete";
    /**
     * Constructor
     * @param element
     */
    public ActionClusterDelete(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element
                , ActionClusterDelete.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // A count of 2 or more sends the raw selected objects to the bulk delete. A count of 1 or
        // 0 falls to the single path, which casts the one selected object to Cluster and passes
        // the frame with it.
        if (getElement().getTable().getSelectedRowCount() > 1) {
            HostsUtils.deleteClusters(getElement().getTable().getSelectedRowObjects(), getElement());
        } else {
            HostsUtils.deleteCluster((Cluster)getElement().getTable().getSelectedRowObject(), getElement());
        }
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

}
