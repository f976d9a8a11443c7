/*
 * Common base for the user-table actions: it passes its constructor arguments through unchanged
 * and narrows getElement to the table-backed frame type, so subclasses reach the table without
 * casting.
 */
package com.obtaren.user.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.stage.action.XIVFrameWithHierarchcalObjectAction;

/**
 * Base class for user related actions
 *
 */
public abstract class XIVUserAction extends XIVFrameWithHierarchcalObjectAction{
	/**
	 * Constructor
	 */
	public XIVUserAction(String displayName, XIVAbstractInternalFrameWithHierarchicalModelObject element, String actionID) {
		super(displayName, element, actionID);
	}

	@Override
	public XIVAbstractInternalFrameWithXTable getElement() {
		return (XIVAbstractInternalFrameWithXTable)super.getElement();
	}

}
