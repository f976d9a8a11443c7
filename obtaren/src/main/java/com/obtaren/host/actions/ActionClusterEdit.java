/*
 * Opens the edit flow for the single cluster selected in the frame's table. It is enabled only
 * when the inherited checks and the one-row check both pass.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Cluster;
import com.obtaren.host.HostsUtils;

import java.awt.event.ActionEvent;

public class ActionClusterEdit extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Edit";
    /**
     * Constructor
     * @param element
     */
    public ActionClusterEdit(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element
                , ActionClusterEdit.class.getName());
    }
    

    @Override
    public void doActionPerformed(ActionEvent e) {
        // The selected row object is cast to Cluster, so a row of any other type throws
        // ClassCastException here.
        HostsUtils.editCluster((Cluster)getElement().getTable().getSelectedRowObject());
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isOneRowSelected();
    }

}
