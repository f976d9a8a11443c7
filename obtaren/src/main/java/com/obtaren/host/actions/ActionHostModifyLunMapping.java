/*
 * Opens LUN mapping editing for the one selected host and is allowed for app admins. Enabling
 * requires the inherited checks, a single selected row, and that the snapshot utilities place the
 * host inside the current access control. Unlike the cluster variant, it has no read-mode check of
 * its own.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Host;
import com.obtaren.host.HostsUtils;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class ActionHostModifyLunMapping extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Modify LUN Mapping";
    /**
     * Constructor
     * @param element
     */
    public ActionHostModifyLunMapping(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionHostModifyLunMapping.class.getName());
        setAllowedForAppAdmin(true);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        HostsUtils.openObjectLunsForHost((Host)getElement().getTable().getSelectedRowObject());
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && 
            isOneRowSelected() && 
            isHostInCurrentAccessControl();
    }
    /**
     * On a miss it records NOT_PERMITED as the reason id before returning false. Because of
     * short-circuiting, this runs only once the single-row check has passed.
     */
    private boolean isHostInCurrentAccessControl() {
    	
    	if (SnapshotsUtil.isHostOrClusterInCurrentAccessControl((Host) getElement().getTable().getSelectedRowObject())){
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
