package com.obtaren.mirror.components;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.actions.XIVActionCreateTargetDialog;
import com.obtaren.mirror.layers.BasicMachinesLayer;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.SystemState;
import com.obtaren.windows.XIVPortal;

import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * A view component of the central system on the connectivity stage.
 */
@SuppressWarnings("serial")
public class XIVCentralMachineView extends XIVMonitoredMachineBasicView {

	private static final long serialVersionUID = 11L;

	public XIVCentralMachineView(String id, BasicMachinesLayer machineLayer, SystemState system, ConnectivityStage stage) {
		super(id, machineLayer, system, stage);

	}

	/**
	 * Creates the list of actions to be displayed in the pop-up menu of this system.
	 * 
	 * @return a {@link List} of {@link Action} object invoked by the pop-up menu item
	 */
	@Override
	public List<Action> getActions() {
		// if system is not connected, do not create the pop-up menu items
		if (!system.isConnected()) {
			// A disconnected central system has no pop-up menu; callers get null, not an empty
			// list.
			return null;
		}
		List<Action> actions = new ArrayList<Action>();
		// Both branches put the create-target item first; when DM is shown it uses the
		// two-argument form.
		if (getStage().isShowingDM()) {
			// creates the pop-up menu item that opens the create target dialog
			actions.add(0, new XIVActionCreateTargetDialog(getSystem(), true));
		} else {
			// creates the pop-up menu item that opens the create target dialog
			actions.add(0, new XIVActionCreateTargetDialog(getSystem(), true, false));
		}
		// The separator sits at index 1, right after the create-target item and before Properties.
		actions.add(1, new XIVActionSeparator());
		actions.add(new XIVAction<SystemState>("Properties", system, "properties") {
			private static final long serialVersionUID = 1L;

			// creates a pop-up menu item with the title "Properties" and the action id "properties"
			@Override
			public void doActionPerformed(ActionEvent e) {
				// invokes the configuration dialog when clicked
				StorageFunctions.configureSystem(getElement(), false);
			}

			@Override
			public boolean isEnabled() {
				// Checked again on each query, since the system can disconnect after the menu is
				// built.
				if (XIVCentralMachineView.this.isConnected())
					return true;
				setReasonId(ActionReasons.ReasonIDs.SYSTEM_NOT_CONNECTED, XIVCentralMachineView.this.getTargetName());
				return false;
			}
		});

		return actions;
	}

	/**
	 * Transfers the display to another {@link XIVPortal} frame
	 * when the left mouse button is clicked on the image of the system.
	 * 
	 * @param e
	 *            The {@link MouseEvent} invoked when the left mouse button is clicked
	 */
	@Override
	public void mouseClicked(MouseEvent e) {

		// checks if it is a single click with left mouse button
		if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1 && isConnected() && system != null) {
			// The wait cursor is shown during the switch and always restored in finally, even if
			// the switch throws.
			XIVPortal.getInstance().setCursor(XIVImages.WaitCursor);
			try {
				XIVPortal.switchToFrame(XIVLayout.MACHINE_FRAME);


			} finally {

				XIVPortal.getInstance().setCursor(XIVImages.DefaultCursor);

			}

		}

	}

	@Override
	protected Image loadCurrentImage(int index) {
		// The central view uses one fixed image whatever the index.
		return XIVImages.machineViewCenter;
	}

	@Override
	protected Image loadCircleImage(int index) {
		return XIVImages.machineCenterCircle;
	}

	@Override
	public Point getCircleImageOffset() {
		return XIVImages.machineCenterCircleOffset;
	}

	@Override
	protected Point getMainImageOffset(Point[] imagesOffsets, Insets insets) {
		// the center image offset, shifted by the insets
		return new Point(XIVImages.machineViewCenterOffsets.x + insets.left, XIVImages.machineViewCenterOffsets.y + insets.top);
	}

}
