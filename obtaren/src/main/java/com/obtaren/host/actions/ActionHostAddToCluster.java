/*
 * Adds the selected hosts to a cluster and passes null as the second argument. It is enabled only
 * when the inherited checks, isNoHostBelongsToCluster and isClusterExist all pass.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.host.HostsUtils;

import java.awt.event.ActionEvent;

public class ActionHostAddToCluster extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Add to Cluster";
    /**
     * Constructor
     * @param element
     */
    public ActionHostAddToCluster(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionHostAddToCluster.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
    	// The whole selection list goes over in one call, so single and multiple selections share
    	// the same path.
    	HostsUtils.addToCluster(getElement().getTable().getSelectedRowObjects(), null);

    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && 
            isNoHostBelongsToCluster() && 
            isClusterExist();
    }
}
