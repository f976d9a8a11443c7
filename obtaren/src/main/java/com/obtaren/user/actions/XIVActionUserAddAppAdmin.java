/*
 * Starts defining an application administrator user and passes the group name when the selected
 * row is a user group. Enablement uses the same two checks as the regular add-user action:
 * storage-admin permission first, then the system-wide user limit.
 */
package com.obtaren.user.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.state.XIVState;
import com.obtaren.user.UserUtils;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class XIVActionUserAddAppAdmin extends XIVUserAction
{
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Add Application Administrator User";
    private static final String ACTION_ID = "UserAddAppAdmin";

    public XIVActionUserAddAppAdmin(XIVAbstractInternalFrameWithXTable element)
    {
        super(DISPLAY_NAME, element,ACTION_ID);
    }

    @Override
    public void doActionPerformed(ActionEvent e)
    {
    	Object selectedRow = getElement().getSelectedRowObject();
    	String group = null;
    	
    	// instanceof alone already yields false for null. Any selected row that is not a UserGroup
    	// leaves group null, and defineAppUser then receives null.
    	if ((selectedRow != null) && (selectedRow instanceof UserGroup))
		{
			group = ((UserGroup) selectedRow).getName();
		}
    	
    	UserUtils.defineAppUser(group);
    }

    @Override
    public boolean isEnabled()
    {
        // This method does not call super.isEnabled, so only the permission and user-limit checks
        // decide enablement.
        if(!UserCategories.allowActionsForStorageAdmin())
        {
            setReasonId(ActionReasons.ReasonIDs.UNPERMITTED_ACTION, "User", DISPLAY_NAME);
            return false;
        }
        
        if(UserUtils.isMaxUsersReached())
        {
        	// For example, if getMaxUsers() returns 32, the second reason argument becomes the
        	// string "32".
        	setReasonId(ActionReasons.ReasonIDs.MAX_OBJECTS_REACHED, "users",XIVState.getCurrentSystemDefs().getMaxUsers()+ "");
        	return false;
        }
        
        return true;
    }
    
	@Override
	public Image[] getIcons() {
		return XIVImages.barIconAddUser;
	}
}
