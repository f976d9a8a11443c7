/*
 * Removes the selected hosts from their cluster in one call that also receives the owning frame.
 * It is enabled only when the inherited checks pass and areAllHostsInTheSameCluster accepts the
 * selection.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.host.HostsUtils;

import java.awt.event.ActionEvent;

public class ActionHostRemoveFromCluster extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Remove from Cluster";
    /**
     * Constructor
     * @param element
     */
    public ActionHostRemoveFromCluster(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionHostRemoveFromCluster.class.getName());
    }

    @Override
	public void doActionPerformed(ActionEvent e) {
        HostsUtils.removeFromCluster(getElement().getTable().getSelectedRowObjects(), getElement());
	}
	@Override
	public boolean isEnabled() {
        return super.isEnabled() && 
            areAllHostsInTheSameCluster("remove from cluster");
	}
}
