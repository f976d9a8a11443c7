/*
 * Edits the user group selected in the frame's table, passing the frame along, and then requests a
 * refresh through ChangesPoller. isEnabled checks, in order, the inherited rule, full mode, and
 * that no more than one row is selected.
 */
package com.obtaren.user.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.user.UserUtils;

import java.awt.event.ActionEvent;

public class XIVActionUserGroupEdit extends XIVUserAction {
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Edit";
    private static final String ACTION_ID = "UserGroupEdit";

    public XIVActionUserGroupEdit(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        
        // The selected row is cast to UserGroup, so the table must list user groups; any other row
        // type throws a ClassCastException.
        UserUtils.editUserGroup((UserGroup) getElement().getTable().getSelectedRowObject(), getElement());
        ChangesPoller.getInstance().notifyChangesGetNeeded();
        
    }

    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }

        if (!UserUtils.isFullMode()) {
            setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
            return false;
        }
        
        // Only counts above one fail, so one selected row, or zero, passes this check.
        if(getElement().getTable().getSelectedRowCount() > 1)
        {
        	setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        }

        return true;
    }
    
    @Override
    public boolean isPermanent()
    {
        return true;
    }


}
