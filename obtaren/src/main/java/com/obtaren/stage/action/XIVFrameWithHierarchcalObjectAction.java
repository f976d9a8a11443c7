package com.obtaren.stage.action;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;

/**
 * Base of the actions on the selected rows of a frame whose rows hang under parents (volumes,
 * pools, snapshots, hosts, users, events, mirrors...). Each check returns false and sets a reason
 * when it fails.
 */
public abstract class XIVFrameWithHierarchcalObjectAction extends XIVAction<XIVAbstractInternalFrameWithHierarchicalModelObject> {

	private static final long serialVersionUID = 11L;

	public XIVFrameWithHierarchcalObjectAction(String displayName, XIVAbstractInternalFrameWithHierarchicalModelObject element, String actionID) {
		super(displayName, element, actionID);
	}

	/**
	 * Exactly one row of the frame is selected.
	 */
	protected boolean isOneRowSelected() {
		int count = getElement().getSelectedRowCount();
		if (count == 1) {
			return true;
		}
		// Zero selected rows give NO_ITEM_SELECTED, and two or more give
		// MULTI_SELECTION_NOT_SUPPORTED.
		setReasonId(count > 1 ? ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED : ReasonIDs.NO_ITEM_SELECTED);
		return false;
	}

	/**
	 * The selected rows may be handled together only when they all hang under the same parent.
	 */
	protected boolean isMultiSelectionValid() {
		if (getElement().isRowObjectsHaveTheSameParent(getElement().getSelectedRowObjects())) {
			return true;
		}
		// Every failure reports MULTI_SELECTION_NOT_SUPPORTED whatever the selection size, so an
		// empty-selection check belongs before this one.
		setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
		return false;
	}
}
