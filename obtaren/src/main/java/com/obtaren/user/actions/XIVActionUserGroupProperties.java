/*
 * Shows the properties of the user group selected in the frame. The constructor marks the action
 * permanent and allowed in read-only use. isEnabled adds a single-selection rule to the inherited
 * check but no full-mode test, unlike the group edit, delete and access-control actions.
 */
package com.obtaren.user.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.user.UserUtils;

import java.awt.event.ActionEvent;

public class XIVActionUserGroupProperties extends XIVUserAction {
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Properties";
    private static final String ACTION_ID = "UserGroupProperties";

    public XIVActionUserGroupProperties(XIVAbstractInternalFrameWithXTable elemnt) {
        super(DISPLAY_NAME, elemnt, ACTION_ID);        
        setPermanent(true);
        setAllowedForReadOnly(true);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // The selected row is cast to UserGroup, so a row of another type throws a
        // ClassCastException here.
        UserUtils.showUserGroupProperties((UserGroup)getElement().getSelectedRowObject());
    }

    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }

        if (getElement().getSelectedRowCount() > 1) {
            setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        }
        
        return true;
    }
    
}
