/*
 * Opens the rule wizard frame next to the list dialog and then refreshes the list from the
 * manager's changes. It is enabled whenever the base action is enabled and
 * isAllEventsClear("Rules") holds; no selection is needed.
 */
package com.obtaren.event.rules.actions;

import com.obtaren.Wizards.WizardRule;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.stage.action.XIVListsDialogXModelAction;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionRuleShowWizard extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Wizard";

	public ActionRuleShowWizard(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionRuleShowWizard.class
				.getCanonicalName());
	}

	private void showWizard() {
		XIVWizardFrame wf = new WizardRule(9);
		// Positioned relative to the list dialog itself rather than the portal panel used by the
		// other rule dialogs.
		wf.setLocationRelativeTo(getElement());
		wf.setVisible(true);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		showWizard();
		getElement().getChangesAndRefreshTable();
	}

	@Override
	public Image[] getIcons() {
		return XIVImages.barIconWizard;
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isAllEventsClear("Rules");
	}
}
