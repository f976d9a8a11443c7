/*
 * Activates the selected rule by sending a rule_activate command with the quoted rule name to
 * storage, then asks the list dialog to pull changes and refresh. The action is enabled only when
 * one row is selected and that rule is currently inactive; otherwise it records the already-active
 * reason for the tooltip.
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

public class ActionRuleActivate extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Activate";
	private static final Logger log = Logger.getLogger(ActionRuleActivate.class);

	public ActionRuleActivate(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionRuleDelete.class.getCanonicalName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		Rule rule = (Rule) getElement().getSelectedObjet();
		activateRule(rule);
		// The refresh runs after the command so the list picks up the new active state.
		getElement().getChangesAndRefreshTable();
	}

	private void activateRule(Rule rule) {

		String fullCommand;
		fullCommand = "rule_activate" + " rule=" + StorageUtil.addQuoteToName(rule.getName());
		StorageFunctions.runSetCommand(getElement(), "rule_activate ", fullCommand, false, true);
	}

	@Override
	public boolean isEnabled() {
		Rule rule = (Rule) getElement().getSelectedObjet();
		// The checks run left to right, so the reason id is set only when the base check and the
		// single-row check have both passed.
		return super.isEnabled() && isOneRowSelected() && isRuleDeactivated(rule);
	}

	// sets the disable reason when the rule is already active
	private boolean isRuleDeactivated(Rule rule) {
		if (rule.isActive()) {
			setReasonId(ActionReasons.ReasonIDs.RULE_ALREADY_ACTIVE);
			return false;
		}
		return true;
	}

}
