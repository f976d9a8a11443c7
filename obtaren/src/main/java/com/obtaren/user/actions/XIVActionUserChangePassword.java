/*
 * Changes the password of the user selected in the table. isEnabled runs the inherited check and
 * refuses multi-selection. It then compares the selected user's name with the "last_user" property
 * to pick a permission rule: the own-password rule when the names match, the other-user rule
 * otherwise.
 */
package com.obtaren.user.actions;

import com.obtaren.XIVProperties;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.User;
import com.obtaren.user.UserUtils;

import java.awt.event.ActionEvent;

public class XIVActionUserChangePassword extends XIVUserAction
{
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Change Password";
	private static final String ACTION_ID = "UserChangePassword";
	
	public XIVActionUserChangePassword(XIVAbstractInternalFrameWithXTable element)
	{
		super(DISPLAY_NAME,element,ACTION_ID);
		setPermanent(true);
	}

   @Override
    public void doActionPerformed(ActionEvent e)
    {
    	UserUtils.changeUserPassword((User)getElement().getSelectedRowObject());
    }
    
    @Override
    public boolean isEnabled()
    {
        if (!super.isEnabled())
        {
            return false;
        }

        if (getElement().getSelectedRowCount() > 1)
        {
            setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        }

        // The selected row is cast to User, so the table must list User objects; any other row
        // type throws a ClassCastException here.
        User user = ((User)getElement().getSelectedRowObject());
                
        boolean isUserAllowedToChangePassword;
        // If the selected user is the current user
        if (user.getName().equals(XIVProperties.getInstance().getProperty("last_user")))
        {
        	isUserAllowedToChangePassword = UserUtils.isUserPermitedToChangeItsOwnPass();
        }
        
        else
        {
        	// The other-user rule is given the selected user's name, not the User object.
        	isUserAllowedToChangePassword = UserUtils.isUserPermitedToChangePassOtherUser(user.getName());
        }
        
			
        if (!isUserAllowedToChangePassword)
        {
            // Both permission rules lead to the same UNPERMITTED_ACTION reason, with "User" and
            // the display name as arguments.
            setReasonId(ActionReasons.ReasonIDs.UNPERMITTED_ACTION, "User", DISPLAY_NAME);
            return false;
        }
        
        
		
        return true;
    }
}
