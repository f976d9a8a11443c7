/*
 * Opens the properties view for the one user selected in the frame's table. The constructor marks
 * the action permanent and allowed in read-only sessions.
 */
package com.obtaren.user.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.User;
import com.obtaren.user.UserUtils;

import java.awt.event.ActionEvent;

public class XIVActionUserProperties extends XIVUserAction {
	
	private static final long serialVersionUID = 1L;
   // **************************************************************************
	private static final String DISPLAY_NAME = "Properties";
	private static final String ACTION_ID = "UserProperties";
   
   /**
	* Constructor
	* @wbp.parser.constructor
	*/
	public XIVActionUserProperties(XIVAbstractInternalFrameWithXTable elemnt) {
		super(DISPLAY_NAME, elemnt,ACTION_ID);
		setPermanent(true);
		setAllowedForReadOnly(true);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		// The selected row is cast to User, so the table rows must be User objects, and this
		// relies on isEnabled having refused multi-selection.
		UserUtils.showUserProperties((User)getElement().getSelectedRowObject());
	}
	
	public boolean isEnabled()
	{
		if (!super.isEnabled())
			return false;
		
		// A count of 0 or 1 passes this check.
		if (getElement().getSelectedRowCount()>1) {
			setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		return true;
	}
}
