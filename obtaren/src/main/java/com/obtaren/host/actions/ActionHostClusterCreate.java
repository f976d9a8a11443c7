/*
 * Creates a cluster from the selected hosts in one call. It is offered only while the inherited
 * checks, the cluster-limit check and isNoHostBelongsToCluster all pass, in that order.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.host.HostsUtils;

import java.awt.event.ActionEvent;

public class ActionHostClusterCreate extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Create a Cluster with Selected Hosts";
    /**
     * Constructor
     * @param element
     */
    public ActionHostClusterCreate(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionHostClusterCreate.class.getName());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doActionPerformed(ActionEvent e) {
        HostsUtils.createClusterAndAddHosts(getElement().getTable().getSelectedRowObjects());

    }

    @Override
    public boolean isEnabled() {
        // The cluster-limit check runs before the host-membership check, so the membership check
        // is skipped once the limit is reached.
        return super.isEnabled() && 
                isMaxClustersNotReached() &&
                isNoHostBelongsToCluster();
    }
}
