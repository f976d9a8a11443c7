/*
 * Renames a system group through an input dialog. The dialog is seeded with the current group id
 * and with a reference table of the other group ids. When a different name is entered, the group
 * is renamed in the systems registry and the connectivity stage's layers are refreshed and laid
 * out again. The action is disabled while the current view is automatic.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVDesktop;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemGroup;
import com.obtaren.state.XIVSystems;

import java.awt.event.ActionEvent;
import java.util.Set;
import java.util.Vector;

public class XIVActionRenameGroup extends XIVAction<SystemGroup> {

	private static final long serialVersionUID = 1L;

	public XIVActionRenameGroup(String displayName, SystemGroup element, String actionID) {
		super(displayName, element, actionID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		XIVDialogParm parm = new XIVDialogParm();
		// The reference table excludes the group's own id, so only the other existing ids are
		// given to the dialog.
		parm.setRefTable(getGroupIdsVectors(getElement().getGroupId()));
		parm.setTableColumn(0);
		// Prefills the dialog with the current name. The same field holds the result after the
		// dialog closes.
		parm.setReturnString(getElement().getGroupId());

		XIVDialog addGroupDialog = new XIVDialog("Rename Group", "Enter A New Group Name", 2, 3, parm);
		addGroupDialog.setVisible(true);

		String newGroupName = parm.getReturnString();
		// A null result leaves the group and the stage untouched.
		if (newGroupName == null) return;

		// Re-entering the same name skips both the rename and the stage refresh.
		if (!getElement().getGroupId().equals(newGroupName)) {
			XIVSystems.getInstance().renameSystemGroup(getElement().getGroupId(), newGroupName );

			XIVDesktop.getInstance().getConnectivityFrame().getStage().refreshAndLayoutLayers();
		}
	}

	@Override
	public boolean isEnabled() {
		boolean automaticView = XIVSystems.getInstance().getCurrentView().isAutomaticView();
		if (automaticView) {
			// Automatic views reject the action and record the reason before returning false.
			setReasonId(ActionReasons.ReasonIDs.AUTO_GROUPS_NOT_CONFIGURABLE);
			return false;
		}

		return true;
	}

	/**
	 * Builds a raw Vector of one-column rows, one per group id except the skipped one. A null skip
	 * keeps every id.
	 */
	private Vector getGroupIdsVectors(String skip) {
		Vector rows = new Vector();
		Set<String> groupsIds = XIVSystems.getInstance().getGroupsIds();

		for (String groupId : groupsIds) {
			if (skip != null)
				if (skip.equals(groupId))
					continue;

			Vector row = new Vector();
			row.add(groupId);
			rows.add(row);
		}

		return rows;
	}
}
