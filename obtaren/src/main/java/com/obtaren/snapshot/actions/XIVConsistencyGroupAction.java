/*
 * Abstract base for consistency-group actions; it adds no behaviour and passes the display name,
 * frame and action id straight to XIVFrameWithHierarchcalObjectAction.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.stage.action.XIVFrameWithHierarchcalObjectAction;

public abstract class XIVConsistencyGroupAction extends XIVFrameWithHierarchcalObjectAction {
	private static final long serialVersionUID = 11L;
	
	public XIVConsistencyGroupAction(String displayName, XIVAbstractInternalFrameWithHierarchicalModelObject element, String actionID) {
		super(displayName, element, actionID);
	}
}
