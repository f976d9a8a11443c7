package com.obtaren.user.actions;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.XIVState;
import com.obtaren.user.UserUtils;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

/**
 * Action that moves the selected users into one user group chosen from a modal dialog.
 */
public class XIVActionUserAddToGroup extends XIVUserAction
{
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Add To Group";
    private static final String ACTION_ID = "UserAddToGroup";

    public XIVActionUserAddToGroup(XIVAbstractInternalFrameWithXTable element)
    {
        super(DISPLAY_NAME, element,ACTION_ID);
    }

    @Override
    public void doActionPerformed(ActionEvent e)
    {
        XIVDialogParm parm = new XIVDialogParm();
        // Only groups able to hold as many users as are selected are offered, so the list depends
        // on the current selection count.
        parm.setList(StorageFunctions.getAvailableUserGroupsNames(getElement().getTable().getSelectedRowCount()));
        XIVDialog ugDialog = new XIVDialog("Select User Group", "Add User to User Group", 2, 5, parm);
        ugDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        // The portal is flagged as having a modal dialog open for the dialog's lifetime and
        // cleared once setVisible returns.
        XIVPortal.setModalDialogIsOpened(true);
        ugDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);

        String selectedUG = parm.getReturnString();

        // A null return string means the dialog was cancelled, and nothing is moved.
        if (selectedUG == null)
        {
            // return if user has selected Cancel
            return;
        }
    	UserUtils.moveUsersToGroup(selectedUG, getElement().getSelectedRowObjects() ,getElement());
    }

    @Override
    public boolean isEnabled()
    {
        if (!super.isEnabled()) {
			return false;
		}

		if (!UserUtils.isFullMode()) {
			setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
			return false;
		}

        // check that there is a user group in the system
		if (ObjectsManager.getInstance().getObjectsByType(
				ObjectsManager.ObjectType.USER_GROUP).size() == 0
				|| !notFullUserGroupExist()) {
			setReasonId(ActionReasons.ReasonIDs.USER_NO_GROUPS);
			return false;
		}

		// enable only if all selected users are ungrouped
		if (!UserUtils.areAllUsersUngrouped(getElement().getTable()
				.getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.USER_ADD_NOT_ALL_USERS_SELECTED_UNGROUPED);
			return false;
		}

		// enable only if all selected users are application administrators

		if (!UserUtils.areAllUsersAppAdmins(getElement().getTable()
				.getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.USER_ADD_NOT_ALL_USERS_SELECTED_APP_ADMIN);
			return false;
		}

		// A selection larger than the per-group limit can never fit into any group, so the action
		// is disabled with that limit in the message.
		if (getElement().getTable().getSelectedRowCount() > XIVState
				.getCurrentSystemDefs().getMaxUsersInGroup()) {
			setReasonId(
					ActionReasons.ReasonIDs.USER_USER_GROUP_CAN_CONTAIN_NO_MORE_THAN,
					Integer.toString(XIVState.getCurrentSystemDefs()
							.getMaxUsersInGroup()));
			return false;
		}

		return true;
    }

    /**
	 * Checks whether there is a user group that can still take the selected
	 * users. It also returns false if there is no group in the system
	 *
	 * @return true if such a user group exists
	 */
	private boolean notFullUserGroupExist() {
		// Uses the same capacity filter as the dialog, so the action is enabled exactly when the
		// dialog would offer at least one group.
		String[] availableUserGroup = StorageFunctions
				.getAvailableUserGroupsNames(getElement().getTable()
						.getSelectedRowCount());

		if (availableUserGroup.length > 0) {
			return true;
		}

		return false;
	}
}
