package com.obtaren.mirror.components;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVComponents.tooltips.ActionsTooltips;
import com.obtaren.common.logging.XIVAppender;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.actions.XIVActionDeleteGroup;
import com.obtaren.mirror.actions.XIVActionRenameGroup;
import com.obtaren.mirror.layers.BasicMachinesLayer;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.stage.components.LayerComponent;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemGroup;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVSystems;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

@SuppressWarnings("serial")
public class GroupView extends BasicGroupView {
	/**
	 * Upper bound on the number of systems in one group.
	 */
	private static final int MAX_SYSTEMS_PER_GROUP = 8;
	private static final long serialVersionUID = 1L;
	/**
	 * The group shown by this view; actions and membership checks all use it.
	 */
	SystemGroup systemGroup; // The group object relevant for this view item

	public GroupView(SystemGroup group, BasicMachinesLayer machineLayer, List<SystemState> sysStates, ConnectivityStage stage) {
		super(group.getGroupId(), machineLayer, sysStates, stage);
		this.systemGroup = group;
		setFont(XIVImages.tooltipFont); // set the font of the group to be used in the tooltip
	}

	// call the super class to paint the component
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	private String getDragTipText(String dragSourceName) {
		// A non-null reason means the stage refuses the add, and its tooltip replaces the move
		// text.
		ActionReasons.ReasonWithArgs reason = machinesLayer.getStage().canAddSystem(systemGroup.getGroupId());
		String text = "Move " + dragSourceName + " to " + systemGroup.getGroupId();
		if (reason != null)
			text = ActionsTooltips.getInstance().getTooltip(reason.reasonID, reason.args);
		return text;
	}

	@Override
	public boolean isMatchingSystemName(String sysName) {
		return systemGroup.contains(sysName);
	}

	@Override
	public List<Action> getDebugActions() {
		ArrayList<Action> actions = new ArrayList<Action>();
		// creates a pop-up menu item with the title "Empty And Delete Group"
		actions.add(new XIVAction<SystemGroup>("Empty And Delete Group", systemGroup, "emptyAndDeleteGroup") {

			// carried out when this action is invoked by the user
			@Override
			public void doActionPerformed(ActionEvent e) {
				// Iterates over a copy because removing systems may change the group's own list.
				List<SystemConfiguration> sysConfigs = new ArrayList<SystemConfiguration>(this.getElement().getSysConfigs());
				for (SystemConfiguration systemConfiguration : sysConfigs) {
					String systemName = systemConfiguration.getMachineName();
					// The index is resolved per system before removal, since removing one may
					// shift the others.
					int systemIndex = SystemsManager.getInstance().getSystemIndexFromSystemName(systemConfiguration.getFirstIP(), systemName);
					SystemsManager.getInstance().removeSystem(systemIndex);
					XIVAppender appender = XIVAppender.getInstance();
					if (appender != null) {
						appender.removeSystemAppender(systemName);
					}
				}
				// The group is deleted only after all its systems are removed and their log
				// appenders dropped.
				XIVSystems.getInstance().deleteGroup(getElement());
				XIVDesktop.getInstance().getConnectivityFrame().getStage().refreshAndLayoutLayers();
			}
		});

		// creates a pop-up menu item with the title "Expand Group"
		actions.add(new XIVAction<SystemGroup>("Expand Group", systemGroup, "expandGroup") {

			private static final long serialVersionUID = 1L;

			// carried out when this action is invoked by the user
			@Override
			public void doActionPerformed(ActionEvent e) {
				// Copied first because moving each system out changes the group's list during the
				// loop.
				List<SystemConfiguration> sysConfigs = new ArrayList<SystemConfiguration>(this.getElement().getSysConfigs());
				for (SystemConfiguration systemConfiguration : sysConfigs) {
					// A null target group moves the system out of any group.
					XIVSystems.getInstance().moveSystemToGroup(systemConfiguration, null);
				}
				// The group is emptied first, then deleted, then the stage is re-laid out to show
				// the systems on their own.
				XIVSystems.getInstance().deleteGroup(getElement());
				XIVDesktop.getInstance().getConnectivityFrame().getStage().refreshAndLayoutLayers();
			}
		});
		return actions;
	}

	/**
	 * Creates the list of actions to be displayed in the pop-up menu of this group.
	 * 
	 * @return a {@link List} of {@link Action} object invoked by the pop-up menu item
	 */
	@Override
	public List<Action> getActions() {
		ArrayList<Action> actions = new ArrayList<Action>();
		// creates a pop-up menu item with the title "Add System" and the action id "addSystem"
		actions.add(new ConnectivityStage.XIVActionAddSystem("Add System", null, "addSystem", getID()));
		// creates a pop-up menu item with the title "Delete Group" and the action id "deleteGroup"
		actions.add(new XIVActionDeleteGroup("Delete Group", systemGroup, "deleteGroup"));
		// creates a pop-up menu item with the title "Rename Group" and the action id "RenameGroup"
		actions.add(new XIVActionRenameGroup("Rename Group", systemGroup, "RenameGroup"));
		actions.add(new XIVActionSeparator());
		// creates a pop-up menu item with the title "Suspend Monitoring" and the action id "PauseGroup"
		actions.add(new XIVAction<SystemGroup>("Suspend Monitoring", systemGroup, "PauseGroup") {
			@Override
			public void doActionPerformed(ActionEvent e) {
				// Iterates over all the systems in the group
				Map<String, String> sysNames = getElement().collectSysNames();
				SystemsManager mgr = SystemsManager.getInstance();
				for (String firstIp : sysNames.keySet()) {
					// Only playing systems are toggled, so the action suspends and never resumes.
					SystemState sys = mgr.getSystem(firstIp, sysNames.get(firstIp));
					if (sys != null && sys.isPlayStatus())
						mgr.controlSystem(firstIp, sysNames.get(firstIp));
				}
			}

			@Override
			public boolean isEnabled() {
				boolean onePlayed = false;
				Map<String, String> sysNames = getElement().collectSysNames();
				SystemsManager mgr = SystemsManager.getInstance();
				// An empty group disables the action before any system lookup.
				if (sysNames.size() == 0) {
					setReasonId(ActionReasons.ReasonIDs.GROUP_IS_EMPTY);
					return false;
				}
				for (String firstIp : sysNames.keySet()) {
					// Iterates over all the systems in the group
					SystemState sys = mgr.getSystem(firstIp, sysNames.get(firstIp));
					// NOT NULL check done to avoid the GUI failing
					onePlayed = onePlayed || (sys != null && sys.isPlayStatus());
				}
				if (!onePlayed)
					setReasonId(ActionReasons.ReasonIDs.ALL_PAUSED);
				return onePlayed;
			}
		});

		// creates a pop-up menu item with the title "Enable Monitoring" and the action id "PlayGroup"
		actions.add(new XIVAction<SystemGroup>("Enable Monitoring", systemGroup, "PlayGroup") {
			@Override
			public void doActionPerformed(ActionEvent e) {
				// Iterates over all the systems in the group
				Map<String, String> sysNames = getElement().collectSysNames();
				SystemsManager mgr = SystemsManager.getInstance();
				for (String firstIp : sysNames.keySet()) {
					// Only paused systems are toggled, so the action resumes and never suspends.
					SystemState sys = mgr.getSystem(firstIp, sysNames.get(firstIp));
					if (sys != null && !sys.isPlayStatus())
						mgr.controlSystem(firstIp, sysNames.get(firstIp));
				}
			}

			@Override
			public boolean isEnabled() {
				boolean onePaused = false;
				Map<String, String> sysNames = getElement().collectSysNames();
				SystemsManager mgr = SystemsManager.getInstance();
				if (sysNames.size() == 0) {
					setReasonId(ActionReasons.ReasonIDs.GROUP_IS_EMPTY);
					return false;
				}
				for (String firstIp : sysNames.keySet()) {
					SystemState currSys = mgr.getSystem(firstIp, sysNames.get(firstIp));
					// When added a system to the group it might not exist in the managers
					// Thus a NULL check
					onePaused = onePaused || (currSys != null && !currSys.isPlayStatus());
				}
				// Enabled only when at least one system that the manager knows about is paused.
				if (!onePaused)
					setReasonId(ActionReasons.ReasonIDs.ALL_NOT_PAUSED);
				return onePaused;
			}
		});
		return actions;
	}

	@Override
	protected Object getFrameParam() {
		// Unlike the dynamic view, the frame parameter is built from the group name alone.
		return new ConnectivityStage.ConnectivityFrameGroupParameter(getGroupName());
	}

	@Override
	public void mouseMoved(Point mousePosition) {
		// Plain hover carries no drag, so any tip left from a drag is hidden.
		disableDragTipText();
	}

	@Override
	public void mouseDraggedFromOther(Point localOverEvt, LayerComponent dragSource) {
		// Only a dragged machine view gets a tip; other drag sources are ignored.
		if (dragSource instanceof XIVMachineView) {
			String dragSourceName = ((XIVMachineView) dragSource).getSystem().getMachineName();
			enableDragTipText(localOverEvt, getDragTipText(dragSourceName));
		}
	}

	public void setOver(boolean isover) {
		super.setOver(isover);
		// Leaving the view hides the drag tip so it does not stay on screen.
		if (!isover) {
			disableDragTipText();

		}
	}

	@Override
	public void dropDraggedComponent(MouseEvent localOverEvt, LayerComponent dragSource) {
		// The drop is carried out only when the stage reports no reason against adding.
		if (dragSource instanceof XIVMachineView && canAddSystem()) {
			SystemConfiguration sysConfig = ((XIVMachineView) dragSource).getSystem().getSysConfig();
			XIVSystems.getInstance().moveSystemToGroup(sysConfig, systemGroup.getGroupId());
			machinesLayer.getStage().refreshAndLayoutLayers();
		}
	}
	
        @Override
        public Cursor getOverCursor(Point p) {
            if (canShowNonStatusTextMode()) {
                // update the cursor (to hand) in case the cursor is over the long text label
                if (labelAreaLong != null && labelAreaLong.contains(p)) {
                    return XIVImages.HandCursor;
                }
            }
            return super.getOverCursor(p);
    }

	public boolean canAddSystem() {
		// Null from the stage means no blocking reason, so a system may be added.
		return machinesLayer.getStage().canAddSystem(systemGroup.getGroupId()) == null;
	}
}
