/*
 * Opens LDAP configuration through UserUtils; the element passed up is null because no frame owns
 * the action. isEnabled first requires the connected system to support Version_10_1. It then
 * allows the action only when the "last_user" property names a predefined user who also passes the
 * storage-admin check.
 */
package com.obtaren.user.actions;

import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.user.UserUtils;

import java.awt.Image;
import java.awt.event.ActionEvent;

	public class XIVActionUserConfigureLDAP extends XIVUserAction
	{
	    private static final long serialVersionUID = 1L;
	    private static final String DISPLAY_NAME = "Configure LDAP";
	    private static final String ACTION_ID = "UserConfigureLDAP";
	
	    public XIVActionUserConfigureLDAP()
	    {
	        super(DISPLAY_NAME, null, ACTION_ID);
	    }
	
	    @Override
	    public void doActionPerformed(ActionEvent e)
	    {
	    	UserUtils.configureLdap();
	    }
	
	    @Override
	    public boolean isEnabled()
	    {
	    	// Because the version check comes first, a system without that support shows the
	    	// version reason regardless of the user's rights.
	    	if(!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1))
			{
				setReasonId(ActionReasons.ReasonIDs.NOT_SUPPORTED_FOR_VERSION, DISPLAY_NAME);
				return false;
			}
	    	
	        // The && stops before the storage-admin check when the user is not predefined; either
	        // failure reports NOT_PERMITED.
	        if(UserCategories.isPreDefineUser(XIVProperties.getInstance().getProperty("last_user")) && UserCategories.allowActionsForStorageAdmin())
	        {
	        	return true;
	        }
	        else
	        {
	        	setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
	        	return false;
	        }
	    }
	    
		@Override
		public Image[] getIcons() {
			return XIVImages.barIconConfigure;
		}
	}
