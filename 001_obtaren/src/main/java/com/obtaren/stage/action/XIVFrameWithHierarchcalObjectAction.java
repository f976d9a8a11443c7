package com.obtaren.stage.action;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;

public abstract class XIVFrameWithHierarchcalObjectAction extends XIVAction<XIVAbstractInternalFrameWithHierarchicalModelObject> {
	private static final long serialVersionUID = 11L;
	public XIVFrameWithHierarchcalObjectAction(String displayName, XIVAbstractInternalFrameWithHierarchicalModelObject element, String actionID) { super(displayName, element, actionID); }
}
