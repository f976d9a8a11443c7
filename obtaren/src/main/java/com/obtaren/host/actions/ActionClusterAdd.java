/*
 * Toolbar action that starts adding a cluster. It supplies its own icon set and is offered only
 * while the inherited checks and the cluster-limit check both pass.
 */
package com.obtaren.host.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.host.HostsUtils;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionClusterAdd extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Add Cluster";
    /**
     * Constructor
     * @param element
     */
    public ActionClusterAdd(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionClusterAdd.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        HostsUtils.addCluster();
    }

    @Override
    public boolean isEnabled() {
        // The && short-circuits, so the limit check runs only after the inherited checks have
        // passed.
        return super.isEnabled() && isMaxClustersNotReached();
    }

    @Override
    public Image[] getIcons() {
        return XIVImages.barIconAddCluster;
    }
}
