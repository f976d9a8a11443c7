/*
 * Builds the popup menu and the hover cursor for a monitored system drawn as a machine on the
 * connectivity stage. getActions rebuilds a fresh ordered list on each call: frame-navigation
 * entries, a separator, mirroring and migration entries, two connectivity entries whose state
 * depends on the frame now visible, launch entries on systems other than macOS, and a final
 * Properties entry. Each custom entry's isEnabled is checked against the current connection, demo
 * mode and user category, and records a reason id before it returns false. getOverCursor picks
 * between the wait, zoom and null cursors using the same connection state plus the layer's drag
 * state.
 */
package com.obtaren.mirror.components;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.mirror.ConnectivityFrame;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.layers.BasicMachinesLayer;
import com.obtaren.mirror.layers.StarViewLayer;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.SystemState;
import com.obtaren.statistics.StatisticsCategoriesGroup;
import com.obtaren.windows.XIVPortal;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class XIVMonitoredMachineBasicView extends XIVBasicMachineView {

	private static final long serialVersionUID = 11L;

	public XIVMonitoredMachineBasicView(String id, BasicMachinesLayer machineLayer, SystemState system, ConnectivityStage stage) {
		super(id, machineLayer, system, stage);
	}

	/**
	 * Method implementation made for restricting multi system ability for special users,
	 * Technician, Read-Only Users, and Application administrators.
	 * 
	 * For popup menu purposes only!
	 */
	@Override
	public List<Action> getActions() {

		ArrayList<Action> actions = new ArrayList<Action>();


		// Of the navigation entries, only View Events also passes "Technician" among the trailing
		// strings given to createViewFrameAction; every other entry passes the same four strings.
		actions.add(createViewFrameAction("View Events",		"ViewEvents",				XIVLayout.EVENTS_FRAME,				null,"Storage Administrator","XIV","Application Administrator","Read Only","Technician"));
		actions.add(createViewFrameAction("View Statistics",		"ViewStatistics",			XIVLayout.STATISTICS_FRAME,		null,"Storage Administrator","XIV","Application Administrator","Read Only"));

		actions.add(createViewFrameAction("View Storage Pools",	"ViewStoragePools",		XIVLayout.POOLS_FRAME,		null,"Storage Administrator","XIV","Application Administrator","Read Only"));
		actions.add(createViewFrameAction("View Volumes by Pools",	"ViewVolumesByPools",	XIVLayout.VOLUMES_BY_POOLS_FRAME,			null,"Storage Administrator","XIV","Application Administrator","Read Only"));
		actions.add(createViewFrameAction("View Volumes",		"ViewVolumes",				XIVLayout.VOLUMES_FRAME,			null,"Storage Administrator","XIV","Application Administrator","Read Only"));
		actions.add(createViewFrameAction("View Hosts",			"ViewHosts",				XIVLayout.HOSTS_FRAME,				null,"Storage Administrator","XIV","Application Administrator","Read Only"));

		actions.add(new XIVActionSeparator());

		actions.add(createViewFrameAction("View Mirroring",		"ViewMirroring",			XIVLayout.MIRROR_FRAME,			null,"Storage Administrator","XIV","Application Administrator","Read Only"));
		actions.add(createViewFrameAction("View Migration",		"ViewMigration",			XIVLayout.DATA_MIGRATION_FRAME,			null,"Storage Administrator","XIV","Application Administrator","Read Only"));



		// A stage is only obtained when the visible frame is the mirror connectivity frame,
		// because only then is the cast to ConnectivityFrame valid; in any other frame stage stays
		// null and both connectivity flags below become false.
		ConnectivityStage stage = 
			XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.MIRROR_CONNECTIVITY_FRAME ? ((ConnectivityFrame)XIVDesktop.getInstance().getCurrentFrame()).getStage() : null;

		// This is true only when the connectivity frame is showing this system as the centre of a
		// star view; the stage null check comes first, so the casts run only on that frame.
		boolean isShowingStarViewOfSystem = stage != null && stage.isInStarView() && ((StarViewLayer)stage.getMachinesLayer()).getMainSystemInStar() == this.system;

		// The flag passed here is true only when the star view of this very system is showing in
		// mirroring mode, that is, not showing DM; stage.isShowingDM() is reached only after
		// isShowingStarViewOfSystem is true, so stage is non-null there.
		actions.add(createViewFrameAction("View Mirroring Connectivity","ViewMirrorConnectivity",  XIVLayout.MIRROR_CONNECTIVITY_FRAME,new ConnectivityStage.ConnectivityFrameStarParameter(system.getFirstIP(),system.getMachineName(),false),isShowingStarViewOfSystem && !stage.isShowingDM(),ActionReasons.ReasonIDs.FRAME_VISIABLE));
		// Same target frame and star parameter as the previous entry, but with the last parameter
		// argument true and the flag inverted on isShowingDM, so at most one of the two entries
		// gets a true flag at any moment.
		actions.add(createViewFrameAction("View Migration Connectivity","ViewMigrationConnectivity", XIVLayout.MIRROR_CONNECTIVITY_FRAME,new ConnectivityStage.ConnectivityFrameStarParameter(system.getFirstIP(),system.getMachineName(),true),isShowingStarViewOfSystem && stage.isShowingDM(),ActionReasons.ReasonIDs.FRAME_VISIABLE));

		// The separator and both launch entries are added together, so on macOS the list goes
		// straight from the connectivity entries to the separator before Properties.
		if (!Constants.isMacOS) {
			actions.add(new XIVActionSeparator());

			actions.add(new XIVAction<SystemState>("Launch XCLI",null,"LaunchXCLI") {
				
				private static final long serialVersionUID = 11L;

				@Override
				public void doActionPerformed(ActionEvent e) {
					StorageFunctions.launchXcliSession(XIVMonitoredMachineBasicView.this.getSystem());
				}

				@Override
				public boolean isEnabled() {
					// The connection check runs first, so a disconnected system reports
					// SYSTEM_NOT_CONNECTED with its machine name even when demo mode is also on.
					if (!XIVMonitoredMachineBasicView.this.isConnected()) {
						setReasonId(ActionReasons.ReasonIDs.SYSTEM_NOT_CONNECTED, XIVMonitoredMachineBasicView.this.getSystem().getMachineName());
						return false;
					}
					if (XIVPortal.isDemoMode()) {
						setReasonId(ActionReasons.ReasonIDs.DEMO_MODE);
						return false;
					}
					return true;
				}
				
			});

			actions.add(new XIVAction<SystemState>("Launch XIVTop",null,"LaunchTop") {
				
				private static final long serialVersionUID = 11L;

				@Override
				public void doActionPerformed(ActionEvent e) {
					StatisticsCategoriesGroup.runTopApplication(XIVMonitoredMachineBasicView.this.getSystem());
				}
				
				@Override
				public boolean isEnabled() {
					if (!XIVMonitoredMachineBasicView.this.isConnected()) {
						setReasonId(ActionReasons.ReasonIDs.SYSTEM_NOT_CONNECTED, XIVMonitoredMachineBasicView.this.getSystem().getMachineName());
						return false;
					}
					if (XIVPortal.isDemoMode()) {
						setReasonId(ActionReasons.ReasonIDs.DEMO_MODE);
						return false;
					}
					// XIVTop has one check more than XCLI: after connection and demo mode, a
					// technician user on this system is refused with NOT_PERMITED.
					if (UserCategories.isTechUser(XIVMonitoredMachineBasicView.this.getSystem())) {
						setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
						return false;
					}
					return true;
				}
			});
		}

		actions.add(new XIVActionSeparator());

		// Unlike the launch entries, Properties is built with system as its element, and
		// doActionPerformed reads it back through getElement.
		actions.add(new XIVAction<SystemState>("Properties",system,"properties") {
			private static final long serialVersionUID = 1L;

			@Override
			public void doActionPerformed(ActionEvent e) {
				StorageFunctions.configureSystem(getElement(), false);
			}

			@Override
			public boolean isPermanent() { return true;}

			@Override
			public boolean isEnabled() {
				if (XIVMonitoredMachineBasicView.this.isConnected()) return true;
				setReasonId(ActionReasons.ReasonIDs.SYSTEM_NOT_CONNECTED,XIVMonitoredMachineBasicView.this.getTargetName()); 
				return false;
			}

		});

		return actions;
	}

	@Override
	public Cursor getOverCursor(Point p) {

		// The license wait is checked before the connection, so a system waiting for a license
		// shows the wait cursor even when it is disconnected.
		if (getSystem().isWaitingForLicense()) return XIVImages.WaitCursor;

		if (!isConnected() || machinesLayer.isDragging()){
			return null;
		}

		// The long label area counts only once it has been set; over it, the cursor is null unless
		// the non-status text mode can be shown, and everywhere else the zoom cursor applies.
		if ((labelAreaLong != null) && labelAreaLong.contains(p) && !canShowNonStatusTextMode()){
			return null;
		}

		return XIVImages.getZoomCursor();
	}

}
