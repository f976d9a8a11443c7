/*
 * Deletes a user-defined system group, then refreshes the connectivity frame's toolbar and lays
 * out its stage again so the removed group no longer shows.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVDesktop;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemGroup;
import com.obtaren.state.XIVSystems;

import java.awt.event.ActionEvent;

public class XIVActionDeleteGroup
				extends
				XIVAction<SystemGroup> {

	private static final long serialVersionUID = 1L;

	public XIVActionDeleteGroup(
					String displayName,
					SystemGroup element,
					String actionID) {
		super(displayName, element, actionID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		XIVSystems.getInstance().deleteGroup(getElement());
		XIVDesktop.getInstance().getConnectivityFrame().refreshToolbarState();
		XIVDesktop.getInstance().getConnectivityFrame().getStage().refreshAndLayoutLayers();
	}

	@Override
	public boolean isEnabled() {
		// Groups in an automatic view cannot be configured. Otherwise a group may be deleted only
		// when it holds no system configurations; for example, a group with two systems reports
		// NOT_IS_EMPTY and stays disabled.
		boolean automaticView = XIVSystems.getInstance().getCurrentView().isAutomaticView();
		if (automaticView) {
			setReasonId(ActionReasons.ReasonIDs.AUTO_GROUPS_NOT_CONFIGURABLE);
			return false;
		}
		/**
		 * check that the group is empty
		 */
		final boolean empty =
						XIVSystems.getInstance()
										.collectGroupSysConfigs(getElement().getGroupId())
										.size() == 0;
		if (!empty)
			setReasonId(ActionReasons.ReasonIDs.NOT_IS_EMPTY);
		return empty;

	}
}
