/*
 * Shows a property window for the selected rule listing its name, minimum severity, event code,
 * destinations, snooze time, escalation rule and escalation time. The values are read from the
 * Rule object and paired with the column titles in Constants.RULE_COLUMNS_NAMES. Unlike the other
 * rule actions, it sends nothing to storage and does not refresh the list. It is enabled only when
 * one row is selected.
 */
package com.obtaren.event.rules.actions;

import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Rule;
import com.obtaren.common.util.Util;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;

public class ActionRuleProperties extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Properties";

	public ActionRuleProperties(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionRuleProperties.class.getCanonicalName());
	}

	private void showProperties() {
		Rule theRule = (Rule) getElement().getSelectedObjet();
		String selectedMinSeverity = theRule.getMinSeverity();
		String selectedCode = theRule.getEventCode();
		String destinations = theRule.getDestinationsAsString();
		String selectedEscRule = theRule.getEscalationRule();
		String selectedEscTime = theRule.getEscalationTime().toString();
		String selectedSnoozeTime = theRule.getSnoozeTime().toString();

		// The row order differs from the order of the names array: indices 0, 1, 2, 3, then 6
		// (snooze), then 4 and 5 (escalation rule and time).
		String[][] ruleProperties = new String[7][2];
		ruleProperties[0][0] = Constants.RULE_COLUMNS_NAMES[0];
		ruleProperties[0][1] = theRule.getName();
		ruleProperties[1][0] = Constants.RULE_COLUMNS_NAMES[1];
		ruleProperties[1][1] = selectedMinSeverity;
		ruleProperties[2][0] = Constants.RULE_COLUMNS_NAMES[2];
		ruleProperties[2][1] = selectedCode;
		ruleProperties[3][0] = Constants.RULE_COLUMNS_NAMES[3];
		ruleProperties[3][1] = destinations;
		ruleProperties[4][0] = Constants.RULE_COLUMNS_NAMES[6];
		// Snooze time text "0" becomes "None"; any other value is shown in its toString form.
		ruleProperties[4][1] = (selectedSnoozeTime.equals("0") ? "None"
				: selectedSnoozeTime);
		ruleProperties[5][0] = Constants.RULE_COLUMNS_NAMES[4];
		ruleProperties[5][1] = selectedEscRule;
		ruleProperties[6][0] = Constants.RULE_COLUMNS_NAMES[5];
		// The escalation time depends on the rule field: with an empty escalation rule the time is
		// replaced by "None".
		ruleProperties[6][1] = (Util.isEmpty(selectedEscRule) ? "None"
				: selectedEscTime);

		// Sized with the rules name width from XIVLayout and placed relative to the portal panel.
		XIVPropertyWindow pDialog = new XIVPropertyWindow(ruleProperties,
				XIVLayout.pTextRulesNameWidth);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		pDialog.setVisible(true);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		showProperties();
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isOneRowSelected();
	}

	@Override
	public boolean isPermanent() {
		return true;
	}
}
