/*
 * Opens LUN mapping editing for one selected cluster and marks itself allowed for app admins.
 * Enabling has three stages: a read-mode block, then the inherited and one-row checks, then an
 * access-control check on the selected cluster. Each failed stage of its own records NOT_PERMITED
 * as the reason id before returning false, and the action always reports itself as permanent.
 */
package com.obtaren.host.actions;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Cluster;
import com.obtaren.host.HostsUtils;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

public class ActionClusterModifyLunMapping extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Modify LUN Mapping";
    /**
     * Constructor
     * @param element
     */
    public ActionClusterModifyLunMapping(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element
                , ActionClusterModifyLunMapping.class.getName());
        setAllowedForAppAdmin(true);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        HostsUtils.openObjectLunsForCluster((Cluster)getElement().getTable().getSelectedRowObject());
    }

    @Override
    public boolean isEnabled() {
        // read mode blocks this action unless app admins are allowed
        if (!UserCategories.allowActionsForAppAdmin()&&
        		XIVState.getCurrentSystem().getMode()==Constants.MODE_READ) {
        	setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
        	return false;
        }
        // Because && short-circuits, the access-control lookup and its reason id happen only after
        // the inherited checks and the single-row check have both passed.
        return super.isEnabled() && 
                isOneRowSelected() && 
                isClusterInCurrentAccessControl();
    }
    /**
     * Asks the snapshot utilities whether the selected cluster falls inside the current access
     * control. On a miss it sets NOT_PERMITED, so the disabled state carries a reason.
     */
    private boolean isClusterInCurrentAccessControl() {
    	
    	if (SnapshotsUtil.isHostOrClusterInCurrentAccessControl((Cluster) getElement().getTable().getSelectedRowObject())){
    		return true;
    	}
    	
    	setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
    	return false;
	}

	@Override
    public boolean isPermanent() {
        return true;
    }
}
