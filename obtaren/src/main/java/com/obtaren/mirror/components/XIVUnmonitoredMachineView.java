/*
 * Shows a target machine that is not monitored, using satellite images and an optional yellow
 * alert overlay. Its context menu offers delete, rename and a properties dialog. It keeps the
 * target's protocol and iSCSI name from construction and exposes at most one system connection.
 * The machine top point is derived from the 3D base location so that connections attach above the
 * image.
 */
package com.obtaren.mirror.components;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.objects.Target;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.actions.XIVActionTargetDelete;
import com.obtaren.mirror.actions.XIVActionTargetRename;
import com.obtaren.mirror.layers.BasicMachinesLayer;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.TargetFault;
import com.obtaren.windows.XIVPortal;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class XIVUnmonitoredMachineView extends XIVBasicMachineView {
	private static final long serialVersionUID = 11L;

	private String targetProtocol;
	private XIVConnection connectionToSystem;
	private String iscsiInitiatorName;
	private TargetFault alert;
	/**
	 * Holds only the connection given to the constructor, or stays empty when that connection is
	 * null.
	 */
	private ArrayList<XIVConnection> sysCons = new ArrayList<XIVConnection>();
	/**
	 * Set to true only by setAlert, which runs once in the constructor, so the alert state is
	 * fixed for the view's lifetime.
	 */
	private boolean alerting = false;
	private Target target;

	public XIVUnmonitoredMachineView(String id, BasicMachinesLayer machineLayer, XIVConnection connectionToSystem,
			TargetFault alert, Target target, ConnectivityStage stage) {
		super(id, machineLayer, null, stage);
		this.target = target;
		this.targetProtocol = target.getProtocol();
		this.connectionToSystem = connectionToSystem;
		if (connectionToSystem != null) {
			sysCons.add(connectionToSystem);
		}
		this.iscsiInitiatorName = target.getISCSIName();

		setAlert(alert);
	}

	private void setAlert(TargetFault alert) {
		this.alert = alert;
		String alertMessage = alert == null ? null : alert.getAlertMessage();
		// A fault without a message leaves the view non-alerting and sets no tooltip, though the
		// fault object is still stored.
		if (alertMessage != null) {
			alerting = true;
			setToolTipText(alertMessage);
		}
	}

	public Target getTarget() {
		return target;
	}

	public TargetFault getAlert() {
		return alert;
	}


	@Override
	public ArrayList<XIVConnection> getSystemConnections() {
		return sysCons;
	}

	@Override
	public List<Action> getActions() {
		ArrayList<Action> actions = new ArrayList<Action>();
		actions.add(new XIVActionTargetDelete("Delete Target", this, this.targetProtocol));
		actions.add(new XIVActionTargetRename("Rename Target", this));
		actions.add(new XIVActionSeparator());
		actions.add(new XIVAction<XIVUnmonitoredMachineView>("Properties", this, "SattProperties") {
			private static final long serialVersionUID = 1L;

			@Override
			public void doActionPerformed(final ActionEvent e) {
				String targetProtocol = getElement().getProtocol();
				String targetName = getElement().getName();
				// FC targets get three rows and other protocols four, the extra row holding the
				// iSCSI initiator name. The index i walks through the rows in order.
				String[][] targetProperties = new String[TargetProtocols.isFC(targetProtocol) ? 3 : 4][2];
				int i = 0;
				targetProperties[i][0] = "Target Name";
				targetProperties[i++][1] = targetName;
				targetProperties[i][0] = "Target Protocol";
				targetProperties[i++][1] = TargetProtocols.getProtocol(targetProtocol);
				if (!TargetProtocols.isFC(targetProtocol)) {
					targetProperties[i][0] = "iSCSI Initiator Name";
					targetProperties[i++][1] = XIVUnmonitoredMachineView.this.iscsiInitiatorName;
				}
				targetProperties[i][0] = "Target Type";
				// Picks the second target type label when the stage is showing DM, and the first
				// otherwise.
				targetProperties[i++][1] = Constants.TARGET_TYPES[XIVUnmonitoredMachineView.this.getStage().isShowingDM() ? 1 : 0];

				XIVPropertyWindow pDialog = new XIVPropertyWindow(targetProperties, XIVLayout.pTextTargetsNameWidth);
				pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
				// The modal flag is raised before the dialog is shown and cleared after setVisible
				// returns.
				XIVPortal.setModalDialogIsOpened(true);
				pDialog.setVisible(true);
				XIVPortal.setModalDialogIsOpened(false);
			}
		});
		return actions;
	}

	public String getProtocol() {
		return targetProtocol;
	}

	public XIVConnection getConnectionToSystem() {
		return connectionToSystem;
	}
	
	public boolean isAlerting(){
		return alerting;
	}
	
	@Override
	public String getName(){
		// Returns the component ID, not a separately stored name.
		return getID();
	}

	/**
	 * Do nothing.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	protected Point[] getImagesOffsets() {
		return XIVImages.satViewsOffsets;
	}

	@Override
	protected Image loadCurrentImage(int index) {
		return XIVImages.loadSattViewImage(index);
	}

	/*
	 * Gets the 3D location of the machine top, transforms it to 2D on the layer,
	 * then to the local component location
	 */
	@Override
	public Point getMachineTopCenter() {
		topCenter3D.set(baseLocation3D);
		// The height above the base shrinks with the stage growth factor: a factor of 2 adds 475
		// to z. The y value is then moved back by 145.
		topCenter3D.z += 950.0 / machinesLayer.getStage().getGrowthFactor();
		topCenter3D.y -= 145; 
		Point topCenter2DOnLayer = machinesLayer.calculateLocation2DOnLayer(topCenter3D);
		return SwingUtilities.convertPoint(machinesLayer, topCenter2DOnLayer, this);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (!isAlerting())
			return;
		// The alert image is drawn only when alerting, at the current image offset minus the
		// per-index alert offset, so it follows the chosen view image.
		g.drawImage(XIVImages.loadAlertImage(index, "yellow"), currentOffset.x - XIVImages.alertOffsets[index].x, currentOffset.y
				- XIVImages.alertOffsets[index].y, this);
	}
	
	
}
