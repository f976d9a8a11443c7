/*
 * Opens the rule creation dialog unless the system already holds its maximum number of rules; in
 * that case it shows the RULE_TOO_MANY message with that maximum instead. Either way the list
 * dialog then pulls changes and refreshes. The button is enabled only while
 * isAllEventsClear("Rules") holds.
 */
package com.obtaren.event.rules.actions;

import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.event.rules.CreateRule;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionRuleAdd extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Add";

	public ActionRuleAdd(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionRuleAdd.class.getCanonicalName());
	}

	/**
	 * The count comes from the rules cached in ObjectsManager. Example: with a maximum of 10 and
	 * 10 existing rules, 10 + 1 > 10 refuses; with 9 rules, 9 + 1 = 10 passes and the dialog
	 * opens.
	 */
	private void createRule() {
		// refuse before opening the dialog when the rule limit is reached
		if (ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.RULE)
				.size() + 1 > XIVState
				.getCurrentSystemDefs().getMaxRules().intValue()) {
			MessageDialogs
					.showMessage(
							XIVProperties
									.getInstance()
									.getMessageProperty(
											"RULE_TOO_MANY",
											""
													+ XIVState
													.getCurrentSystemDefs()
													.getMaxRules()), "Create Rule",false);
			return;
		}

		CreateRule newRuleDialog = new CreateRule();
		newRuleDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		newRuleDialog.setVisible(true);

	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		createRule();
		// The refresh runs even when creation was refused.
		getElement().getChangesAndRefreshTable();
	}

	@Override
	public Image[] getIcons() {
		return XIVImages.barIconAdd;
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isAllEventsClear("Rules");
	}
}
