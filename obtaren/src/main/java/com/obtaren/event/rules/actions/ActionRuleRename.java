/*
 * Asks for a new name for the selected rule through the shared rename dialog, sends the rename
 * command built by StorageFunctions, and then refreshes the list. A null name from the dialog ends
 * the rename without sending anything, though the refresh still runs. The action is enabled only
 * when one row is selected and events are clear.
 */
package com.obtaren.event.rules.actions;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Rule;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class ActionRuleRename extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Rename";
	private static final Logger log = Logger.getLogger(ActionRuleRename.class);

	public ActionRuleRename(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionRuleRename.class.getCanonicalName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		renameRule();
		getElement().getChangesAndRefreshTable();
	}

	private void renameRule() {
		// Get name
		String selectedName = ((Rule) getElement().getSelectedObjet()).getName();
		String newName = StorageFunctions.openRenameDialog(selectedName, ObjectsManager.ObjectType.RULE, false);

		// Sanity
		if (newName == null)
			return;

		log.debug("Going to rename Rule " + selectedName + " to " + newName);
		// The new name is passed first and the old name second.
		String command = StorageFunctions.getRuleRenameCommand(newName, selectedName);

		// Send command to storage
		StorageFunctions.runSetCommand(getElement(), "rule_rename ", command, "OPERATION_FAILED", "Failed", false);
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isOneRowSelected() && isAllEventsClear("Rules");
	}

	@Override
	public boolean isPermanent() {
		return true;
	}
}
