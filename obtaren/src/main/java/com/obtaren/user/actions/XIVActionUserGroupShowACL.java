package com.obtaren.user.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.dialogs.hosts.UserGroupHostsAndClustersXModel;

import java.awt.event.ActionEvent;

/**
 * Shows the access control list of hosts+clusters related to user group
 */
public class XIVActionUserGroupShowACL extends XIVUserAction {

    /**
     * Opens a window listing the hosts and clusters that the selected user group can reach. The
     * action id is the fully qualified class name rather than a string constant, and the
     * constructor marks the action permanent.
     */
    private static final long serialVersionUID = 11L;
    private static final String displayName = "View Accesible Volumes";

    public XIVActionUserGroupShowACL(XIVAbstractInternalFrameWithXTable element) {
        super(displayName, element, XIVActionUserGroupShowACL.class.getName());
        setPermanent(true);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // The selected row is cast to UserGroup, and a new UserGroupHostsAndClustersXModel window
        // is built for it on each call before being made visible.
        UserGroup ug = (UserGroup) getElement().getSelectedRowObject();
        // Show permitted hosts and clusters list
        UserGroupHostsAndClustersXModel ugHostAndClusters = new UserGroupHostsAndClustersXModel(ug);
        ugHostAndClusters.setVisible(true);
    }
}
