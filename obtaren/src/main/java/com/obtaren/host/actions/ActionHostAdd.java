/*
 * Starts adding a host and preselects a cluster when the table's selection is exactly one cluster
 * row. The add is offered only while the inherited checks and the host-limit check pass. The
 * action supplies its own icon set.
 */
package com.obtaren.host.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Cluster;
import com.obtaren.host.HostsUtils;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionHostAdd extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Add Host";
    
    /**
     * Constructor
     * @param element
     */
    public ActionHostAdd(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element
                , ActionHostAdd.class.getName());
    }
    
    
    
    /**
     * Returns the selected Cluster only for a single selection whose object is a Cluster. For
     * example, one Host row or two Cluster rows both give null.
     */
    private Cluster getPreSelectedCluster() {
        Cluster preSelectedCluster = null;
        
        if (getElement().getTable().getSelectedRowCount() == 1) {
            Object rowObject = getElement().getTable().getSelectedRowObject();
            
            if (rowObject instanceof Cluster) {
                preSelectedCluster = (Cluster)rowObject;
            }
        }
        
        return preSelectedCluster;
    }
    
    @Override
    public void doActionPerformed(ActionEvent e) {
        Cluster preSelectedCluster = getPreSelectedCluster();
        
        
        // When no single cluster is selected, null is passed straight through to the add flow.
        HostsUtils.addHost(preSelectedCluster);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isMaxHostsNotReached();
    }

    
    @Override
    public Image[] getIcons() {
        return XIVImages.barIconAddHost;
    }
}
