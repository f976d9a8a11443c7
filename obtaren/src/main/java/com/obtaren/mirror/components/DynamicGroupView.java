/*
 * Shows one sub-group of a system group on the connectivity stage, identified by the parent group
 * id plus a sub-group number. Membership is looked up on every use: each name check and each
 * action fetches the parent group from the XIVSystems singleton and filters it by sub-group id.
 * The pop-up menu offers suspend and enable monitoring for the sub-group's systems through
 * SystemsManager. The hover cursor becomes a hand over the long label.
 */
package com.obtaren.mirror.components;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.layers.BasicMachinesLayer;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemGroup;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVSystems;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

@SuppressWarnings("serial")
public class DynamicGroupView extends BasicGroupView {

	private static final long serialVersionUID = 1L;
	private String groupId;
	private int subGroupId = -1;
	private Point dragLabelPos;

	public DynamicGroupView(String groupId, int subGroupId, BasicMachinesLayer machineLayer, List<SystemState> systemStates, ConnectivityStage stage) {
		// The superclass receives a combined sub-group id, while the two raw parts are kept in
		// fields for later lookups in the parent group.
		super(SystemGroup.createSubGroupId(groupId, subGroupId), machineLayer, systemStates, stage);
		this.groupId = groupId;
		this.subGroupId = subGroupId;
	}

	@Override
	protected String getGroupName() {
		// The displayed name includes the current number of system states, so it changes whenever
		// that list grows or shrinks.
		return SystemGroup.createSubGroupName(groupId, subGroupId, getSystemStates().size());
	}

	@Override
	public boolean isMatchingSystemName(String sysName) {
		SystemGroup group = XIVSystems.getInstance().getGroup(groupId);
		// A system matches only if the parent group places it in this exact sub-group; for
		// example, a system in sub-group 2 does not match the view for sub-group 1.
		return group.getSubGroupIdBySysName(sysName) == subGroupId;
	}

	@Override
	protected Object getFrameParam() {
		return new ConnectivityStage.ConnectivityFrameSubGroupParameter(groupId, subGroupId);
	}

	@Override
	public List<Action> getActions() {
		ArrayList<Action> actions = new ArrayList<Action>();
		// controlSystem is called for both suspend and enable, so the play-status test before each
		// call decides which systems it reaches; systems that SystemsManager does not know are
		// skipped.
		actions.add(new XIVAction<DynamicGroupView>("Suspend Monitoring", this, "PauseDynamicGroup") {
			@Override
			public void doActionPerformed(ActionEvent e) {
				// Iterates over all the systems in the group
				Map<String, String> collectSysNames = XIVSystems.getInstance().getGroup(groupId).collectSysNames(subGroupId);
				for (String firstIp : collectSysNames.keySet()) {
					SystemState sys = SystemsManager.getInstance().getSystem(firstIp, collectSysNames.get(firstIp));
					if (sys != null && sys.isPlayStatus())
						SystemsManager.getInstance().controlSystem(firstIp, collectSysNames.get(firstIp));
				}
			}

			@Override
			public boolean isEnabled() {
				Map<String, String> collectSysNames = XIVSystems.getInstance().getGroup(groupId).collectSysNames(subGroupId);
				boolean onePlayed = false;
				// An empty sub-group disables the action with GROUP_IS_EMPTY before any system is
				// looked up.
				if (collectSysNames.size() == 0) {
					setReasonId(ActionReasons.ReasonIDs.GROUP_IS_EMPTY);
					return false;
				}
				for (String firstIp : collectSysNames.keySet()) {
					// Iterates over all the systems in the group
					SystemState sys = SystemsManager.getInstance().getSystem(firstIp, collectSysNames.get(firstIp));
					// One playing system is enough to enable suspend; for example, one paused and
					// one playing system gives true.
					onePlayed = onePlayed || (sys != null && sys.isPlayStatus());
				}
				if (!onePlayed)
					setReasonId(ActionReasons.ReasonIDs.ALL_PAUSED);
				return onePlayed;
			}
		});

		actions.add(new XIVAction<DynamicGroupView>("Enable Monitoring", this, "PlayDynamicGroup") {
			@Override
			public void doActionPerformed(ActionEvent e) {
				// Iterates over all the systems in the group
				Map<String, String> collectSysNames = XIVSystems.getInstance().getGroup(groupId).collectSysNames(subGroupId);
				for (String firstIp : collectSysNames.keySet()) {
					SystemState sys = SystemsManager.getInstance().getSystem(firstIp, collectSysNames.get(firstIp));
					if (sys != null && !sys.isPlayStatus())
						SystemsManager.getInstance().controlSystem(firstIp, collectSysNames.get(firstIp));
				}
			}

			@Override
			public boolean isEnabled() {
				Map<String, String> collectSysNames = XIVSystems.getInstance().getGroup(groupId).collectSysNames(subGroupId);
				boolean onePaused = false;
				if (collectSysNames.size() == 0) {
					setReasonId(ActionReasons.ReasonIDs.GROUP_IS_EMPTY);
					return false;
				}
				for (String firstIp : collectSysNames.keySet()) {
					SystemState sys = SystemsManager.getInstance().getSystem(firstIp, collectSysNames.get(firstIp));
					// Systems that SystemsManager does not know are ignored for both the paused
					// test and the removal check.
					if (sys == null)
						continue;
					onePaused = onePaused || !sys.isPlayStatus();
					// Any known system marked as removed disables the action at once, even when
					// another system is paused, and the reason names that system.
					if (sys.isMarkedAsRemoved()) {
						setReasonId(ActionReasons.ReasonIDs.SUSPENDING_IN_PROGRESS, sys.getMachineName());
						return false;
					}
				}
				if (!onePaused)
					setReasonId(ActionReasons.ReasonIDs.ALL_NOT_PAUSED);
				return onePaused;
			}
		});
		return actions;
	}

        @Override
        public Cursor getOverCursor(Point p) {
            // The hand cursor appears only when non-status text mode is allowed and the point lies
            // inside the long label area; in all other cases the superclass chooses the cursor.
            if (canShowNonStatusTextMode()) {
                // update the cursor (to hand) in case the cursor is over the long text label
                if (labelAreaLong != null && labelAreaLong.contains(p)) {
                    return XIVImages.HandCursor;
                }
            }
            return super.getOverCursor(p);
    }
}
