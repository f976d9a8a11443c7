/*
 * Opens the rule dialog pre-filled with the selected rule and refreshes the list once the action
 * returns. It is enabled only when exactly one row is selected and isAllEventsClear("Rules")
 * holds. The Rules list also runs this action on a double-click.
 */
package com.obtaren.event.rules.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Rule;
import com.obtaren.event.rules.CreateRule;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class ActionRuleEdit extends XIVListsDialogXModelAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Edit";

	public ActionRuleEdit(XIVListsDialogXModel element) {
		super(DISPLAY_NAME, element, ActionRuleEdit.class.getCanonicalName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		updateRule();
		// after changing the rule, refresh the table
		getElement().getChangesAndRefreshTable();
	}

	private void updateRule() {
		Rule theRule = (Rule) getElement().getSelectedObjet();

		CreateRule newRuleDialog = new CreateRule(theRule);
		newRuleDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		newRuleDialog.setVisible(true);

	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isRowsSelected() && isOneRowSelected()
				&& isAllEventsClear("Rules");
	}

	@Override
	public Image[] getIcons() {
		return XIVImages.barIconEdit;
	}

	@Override
	public boolean isPermanent() {
		return true;
	}

}
