/*
 * Shows the rule objects held by ObjectsManager in a two-column list dialog (name and a filter
 * summary) and hands the rule actions to its toolbar and row menu. The toolbar and the row menu
 * each get their own action list, and every action receives this dialog so it can read the
 * selection and call back for a refresh. refreshTable rebuilds the rows only when forced or when
 * the manager's rule change index has moved past the last one seen, and it keeps the selection
 * across the rebuild. Each refresh and each selection change makes the toolbar recompute its
 * button states and tooltips.
 */
package com.obtaren.event.rules;

import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.List.XIVListToolBar;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Rule;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.Util;
import com.obtaren.event.rules.actions.ActionRuleActivate;
import com.obtaren.event.rules.actions.ActionRuleAdd;
import com.obtaren.event.rules.actions.ActionRuleDeactivate;
import com.obtaren.event.rules.actions.ActionRuleDelete;
import com.obtaren.event.rules.actions.ActionRuleEdit;
import com.obtaren.event.rules.actions.ActionRuleProperties;
import com.obtaren.event.rules.actions.ActionRuleRename;
import com.obtaren.event.rules.actions.ActionRuleShowWizard;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

import org.apache.log4j.Logger;

public class Rules extends XIVListsDialogXModel {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(Rules.class);
	/**
	 * Created lazily by getToolbar; the constructor's setToolbarState call is what first builds
	 * it.
	 */
	XIVListToolBar toolBar;

	public Rules() {
		setToolbarState(); // sets the buttons
	}

	@Override
	protected List<? extends Action> getRowsActions() {
		// Row actions in menu order; the separators split the editing, activation and properties
		// groups.
		ArrayList<Action> actions = new ArrayList<Action>();
		actions.add(new ActionRuleEdit(this));
		actions.add(new ActionRuleDelete(this));
		actions.add(new ActionRuleRename(this));
		actions.add(new XIVActionSeparator());
		actions.add(new ActionRuleActivate(this));
		actions.add(new ActionRuleDeactivate(this));
		actions.add(new XIVActionSeparator());
		actions.add(new ActionRuleProperties(this));
		return actions;
	}

	@Override
	protected String getDialogTitle() {
		return "Rules";
	}

	@Override
	protected String[] getListHeaders() {
		return Constants.RULE_COLUMNS_FOR_LIST;
	}

	@Override
	protected int[] getColumnsAlignments() {
		return Constants.RULE_COLUMNS_ALIGNMENTS;
	}

	@Override
	protected String[] getListFilters() {
		return Constants.RULE_FILTERS;
	}

	@Override
	protected XIVListToolBar getToolbar() {
		// Built once with the four toolbar actions and the events-rules layout, so later state
		// refreshes reach the same buttons the user sees.
		if (toolBar == null)
			toolBar = new XIVListToolBar(getToolbarActions(), XIVLayout.EVENTS_RULES_DIALOG, -1);
		return toolBar;
	}

	private List<XIVAction<?>> getToolbarActions() {
		// Wizard, add, edit and delete: the toolbar holds its own instances, separate from those
		// created in getRowsActions.
		List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new ActionRuleShowWizard(this));
		actions.add(new ActionRuleAdd(this));
		actions.add(new ActionRuleEdit(this));
		actions.add(new ActionRuleDelete(this));
		return actions;
	}

	private void setToolbarState() {
		getToolbar().refreshStatesAndTooltips();
		getToolbar().repaint();

	}

	@Override
	protected void setButtonsBasedOnSelection() {
		setToolbarState();
	}

	/**
	 * Builds the Filter column text from severity and event code, testing the code first. Code
	 * "All" with severity "Major" gives "Major"; severity "None" with code "X" gives "X"; severity
	 * "Major" with code "X" gives "Major (X)". A rule with code "All" and severity "None" shows
	 * "None".
	 */
	private String getFilterValue(Rule oneRule) {
		String ruleMinSeverity = oneRule.getMinSeverity();
		String ruleCode = oneRule.getEventCode();
		log.debug("ruleMinSeverity=" + ruleMinSeverity + ", ruleCode=" + ruleCode);

		if (ruleCode.equalsIgnoreCase("All")) {
			return ruleMinSeverity;
		} else if (ruleMinSeverity.equals("None")) {
			return ruleCode;
		} else
			return ruleMinSeverity + " (" + ruleCode + ")";
	}

	/**
	 * Last RULE change index this dialog rebuilt from; starting at -1 makes the first check treat
	 * any index of zero or more as a change.
	 */
	int ruleChangeIndex = -1;

	private boolean isRulesChanged() {
		return ObjectsManager.ObjectType.RULE.getChangeIndex() > ruleChangeIndex;
	}

	private void updateRulesChangeIndex() {
		ruleChangeIndex = ObjectsManager.ObjectType.RULE.getChangeIndex();
	}

	@Override
	public void refreshTable(boolean mustRefresh) {
		// A forced refresh skips the change-index test. Otherwise nothing is rebuilt while the
		// index is unchanged, but the toolbar states below are still refreshed.
		if (mustRefresh || isRulesChanged()) {
			log.debug("Changed in rules - Refreshing");
			// The selection is saved before clearRows wipes it and restored once the rows are
			// back.
			saveSelection();
			clearRows();
			Iterator iter = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.RULE).iterator();

			while (iter.hasNext()) {
				XIVAbstractObject oneRule = (XIVAbstractObject) iter.next();
				Rule rule = (Rule) oneRule;
				// With the filter combo on "All" every rule is listed; any other choice keeps only
				// the rules that StorageFunctions.isAlerting accepts.
				if (jComboFilter.getSelectedItem().toString().equals("All") || StorageFunctions.isAlerting(rule)) {
					addRow(rule);
				}
			}
			restoreSelection();
			// Recorded only after a rebuild, so the next unforced call does no work until the
			// manager's rule index grows again.
			updateRulesChangeIndex();
		}
		setToolbarState();
	}

	private Rule getSelectedRule() {
		// Maps the table's selected row index to the row object held in the model.
		return (Rule) getXModel().getRow(jListTableColumns.getSelectedRow());
	}

	@Override
	protected void doubleClicked() {
		// A double-click runs the same flow as the Edit action, passing no event.
		new ActionRuleEdit(this).actionPerformed(null);

	}

	protected void showProperties() {
		Rule theRule = getSelectedRule();
		String selectedMinSeverity = theRule.getMinSeverity();
		String selectedCode = theRule.getEventCode();
		String destinations = theRule.getDestinationsAsString();
		String selectedEscRule = theRule.getEscalationRule();
		String selectedEscTime = theRule.getEscalationTime().toString();
		String selectedSnoozeTime = theRule.getSnoozeTime().toString();

		// Seven name/value rows. Column names are taken in the order 0, 1, 2, 3, 6, 4, 5, so the
		// snooze time is shown before the escalation rule and time.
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
		// A snooze time whose text is "0" is shown as "None".
		ruleProperties[4][1] = (selectedSnoozeTime.equals("0") ? "None" : selectedSnoozeTime);
		ruleProperties[5][0] = Constants.RULE_COLUMNS_NAMES[4];
		ruleProperties[5][1] = selectedEscRule;
		ruleProperties[6][0] = Constants.RULE_COLUMNS_NAMES[5];
		// The escalation time is shown only when an escalation rule is set; an empty rule shows
		// "None" whatever the time is.
		ruleProperties[6][1] = (Util.isEmpty(selectedEscRule) ? "None" : selectedEscTime);

		XIVPropertyWindow pDialog = new XIVPropertyWindow(ruleProperties, XIVLayout.pTextRulesNameWidth);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		pDialog.setVisible(true);
	}

	@Override
	protected void setModelColumns(XTableModel tableModel) {
		// Two columns, both always visible: the rule name and the summary from getFilterValue.
		tableModel.addColumn(new AbstractXColumn("Name", AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				return ((Rule) row).getName();
			}
		});
		tableModel.addColumn(new AbstractXColumn("Filter", AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				return getFilterValue((Rule) row);
			}
		});
	}

	@Override
	protected void setGroupsModelColumns(XTableModel tableModel) {
	}
}
