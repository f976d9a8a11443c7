/*
 * Moves the selected hosts to another cluster and passes null as the second argument. Enabling
 * needs the inherited checks, areAllHostsInTheSameCluster and isMoreThanOneClustersExist.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.host.HostsUtils;

import java.awt.event.ActionEvent;

public class ActionHostMoveToCluster extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Move to Cluster";
    /**
     * Constructor
     * @param element
     */
    public ActionHostMoveToCluster(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionHostMoveToCluster.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // The full selected list is passed, so any number of hosts move in one call.
        HostsUtils.moveToCluster(getElement().getTable().getSelectedRowObjects(), null);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && 
            areAllHostsInTheSameCluster("remove from cluster") &&
            isMoreThanOneClustersExist();
    }
}
