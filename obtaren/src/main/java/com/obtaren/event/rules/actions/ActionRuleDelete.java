/*
 * Deletes every selected rule after one confirmation, sending one rule_delete command per rule and
 * then refreshing the list. Change tracking on the current system is frozen for the whole loop and
 * unfrozen afterwards. Only the command for the last selected rule gets true as the final
 * runSetCommand argument, and a failed command stops the loop, so later rules are left in place.
 */
package com.obtaren.event.rules.actions;

import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Rule;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.state.XIVState;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ActionRuleDelete extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Delete";
	private static final Logger log = Logger.getLogger(ActionRuleDelete.class);

	public ActionRuleDelete(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionRuleDelete.class.getCanonicalName());
	}

	@SuppressWarnings("rawtypes")
	private void deleteRules() {
		List<Object> selectedRules = getElement().getSelectedObjects();
		String fullCommand = "";
		String message = "";
		// The first rule's name is read up front for the single-rule prompt; isEnabled requires
		// selected rows before this can run.
		String ruleName = ((Rule) selectedRules.get(0)).getName();
		if (selectedRules.size() == 1) {
			message = XIVProperties.getInstance().getMessageProperty("RULE_DELETE_1", ruleName);
		} else {
			message = XIVProperties.getInstance().getMessageProperty("RULE_DELETE_MANY");
		}

		// Cancelling returns before any freeze or command.
		if (!MessageDialogs.confirmMessage(message, "Delete Rule",false))
			return;
		log.debug("deleting");
		XIVState.getCurrentSystem().setFreezeChanges(true);
		Iterator iter = selectedRules.iterator();

		// 1-list of rules to delete
		while (iter.hasNext()) {
			Rule oneRule = (Rule) iter.next();
			ruleName = oneRule.getName();

			log.debug("Going to delete rule " + ruleName);
			fullCommand = "rule_delete" + " rule=" + StorageUtil.addQuoteToName(ruleName);

			// Compared with equals against the last selected element, so this is true only for
			// that rule or one equal to it.
			boolean lastOne = selectedRules.get(selectedRules.size() - 1).equals(oneRule);
			if (!StorageFunctions.runSetCommand(getElement(), "rule_delete ", fullCommand, false, lastOne))
				break;
		} // while

		// Reached both after the loop ends normally and after a break on a failed command, so the
		// freeze is lifted in both cases.
		XIVState.getCurrentSystem().setFreezeChanges(false);
	}

	@Override
	public Image[] getIcons() {
		return XIVImages.barIconDelete;
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		deleteRules();
		// 2- refresh all
		getElement().getChangesAndRefreshTable();
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isRowsSelected() && isAllEventsClear("Rules");
	}

	@Override
	public boolean isPermanent() {
		return true;
	}
}
