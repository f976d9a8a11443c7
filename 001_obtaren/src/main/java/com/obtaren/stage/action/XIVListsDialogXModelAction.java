package com.obtaren.stage.action;

import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;

public abstract class XIVListsDialogXModelAction extends XIVAction<XIVListsDialogXModel> {
	private static final long serialVersionUID = 11L;
	public XIVListsDialogXModelAction(String displayName, XIVListsDialogXModel element, String actionID) { super(displayName, element, actionID); }
}
