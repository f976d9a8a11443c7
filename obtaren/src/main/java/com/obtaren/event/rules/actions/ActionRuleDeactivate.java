/*
 * Deactivates the selected rule by sending rule_deactivate with the quoted rule name to storage,
 * then has the list dialog pull changes and refresh. It mirrors the activate action: it is enabled
 * only when one row is selected and that rule is currently active, and it records the
 * already-inactive reason otherwise.
 */
package com.obtaren.event.rules.actions;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Rule;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class ActionRuleDeactivate extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Deactivate";
	private static final Logger log = Logger.getLogger(ActionRuleDeactivate.class);

	public ActionRuleDeactivate(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionRuleDelete.class.getCanonicalName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		Rule rule = (Rule) getElement().getSelectedObjet();
		deactivateRule(rule);
		// The refresh follows the command so the list shows the new inactive state.
		getElement().getChangesAndRefreshTable();
	}

	private void deactivateRule(Rule rule) {

		String fullCommand;
		fullCommand = "rule_deactivate" + " rule=" + StorageUtil.addQuoteToName(rule.getName());
		StorageFunctions.runSetCommand(getElement(), "rule_deactivate ", fullCommand, false, true);
	}

	@Override
	public boolean isEnabled() {
		Rule rule = (Rule) getElement().getSelectedObjet();
		// The checks run left to right, so the reason id is set only after the base check and the
		// single-row check have passed.
		return super.isEnabled() && isOneRowSelected() && isRuleActivated(rule);
	}

	// sets the disable reason when the rule is already inactive
	private boolean isRuleActivated(Rule rule) {
		if (!rule.isActive()) {
			setReasonId(ActionReasons.ReasonIDs.RULE_ALREADY_DEACTIVE);
			return false;
		}
		return true;
	}

}
