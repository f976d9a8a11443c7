package com.obtaren.stage.action;

import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.manager.ObjectsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the actions on the rows of a list dialog (rules, destinations, gateways, support
 * centers). Each check returns false and sets a reason when it fails.
 */
public abstract class XIVListsDialogXModelAction<T extends XIVListsDialogXModel> extends XIVAction<T> {

	private static final long serialVersionUID = 11L;

	public XIVListsDialogXModelAction(String displayName, T element, String actionID) {
		super(displayName, element, actionID);
	}

	/**
	 * Declared here so that the actions that extend this class without a type argument still get
	 * a list dialog.
	 */
	@Override
	public T getElement() {
		return super.getElement();
	}

	/**
	 * At least one row of the list is selected.
	 */
	protected boolean isRowsSelected() {
		if (!getElement().getSelectedObjects().isEmpty()) {
			return true;
		}
		setReasonId(ReasonIDs.NO_ITEM_SELECTED);
		return false;
	}

	/**
	 * Exactly one row of the list is selected.
	 */
	protected boolean isOneRowSelected() {
		return isOneSelected(getElement().getSelectedObjects());
	}

	/**
	 * Exactly one row of the groups list is selected.
	 */
	protected boolean isOneGroupsRowSelected() {
		return isOneSelected(getElement().getSelectedGroupObjects());
	}

	/**
	 * Exactly one row is selected over the list and the groups list together.
	 */
	protected boolean isOneRowSelectedIncludongGroups() {
		// The rows are copied into a new list so that addAll leaves the dialog's own selection
		// list unchanged.
		List<Object> selected = new ArrayList<Object>(getElement().getSelectedObjects());
		selected.addAll(getElement().getSelectedGroupObjects());
		return isOneSelected(selected);
	}

	private boolean isOneSelected(List<Object> selected) {
		if (selected.size() == 1) {
			return true;
		}
		// An empty selection gives NO_ITEM_SELECTED and two or more rows give
		// MULTI_SELECTION_NOT_SUPPORTED; one list row plus one group row counts as two.
		setReasonId(selected.isEmpty() ? ReasonIDs.NO_ITEM_SELECTED : ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
		return false;
	}

	/**
	 * The objects of the list may be changed only while no alerting event is left uncleared.
	 * 
	 * @param objectsName - the kind of objects, named in the reason ("Rules", "Destinations"...)
	 */
	protected boolean isAllEventsClear(String objectsName) {
		// Every uncleared event the manager holds counts, not only those tied to this list; a
		// single one blocks the change.
		if (ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.EVENT_UNCLEARED).isEmpty()) {
			return true;
		}
		// objectsName fills the placeholder in the reason's text.
		setReasonId(ReasonIDs.UNCLEARED_ALERTING_EVENTS_EXIST_MODIFY, objectsName);
		return false;
	}
}
