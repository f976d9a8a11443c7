/*
 * Shows the properties of the one cluster selected in the frame's table. It is enabled only when
 * the inherited checks and the one-row check pass.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Cluster;
import com.obtaren.host.HostsCmd;

import java.awt.event.ActionEvent;

public class ActionClusterProperties extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Properties";
    /**
     * Constructor
     * @param element
     */
    public ActionClusterProperties(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element
                , ActionClusterProperties.class.getName());
        // Unlike the add, edit, rename and delete cluster actions, this one is flagged permanent
        // and allowed for read-only users.
        setPermanent(true);
        setAllowedForReadOnly(true);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        HostsCmd.showClusterProperties((Cluster)getElement().getTable().getSelectedRowObject());
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isOneRowSelected();
    }

}
