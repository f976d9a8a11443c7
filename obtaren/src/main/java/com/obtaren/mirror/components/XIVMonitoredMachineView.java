/*
 * Machine view for a system tied to a mirroring Target, with its own much shorter popup menu.
 * getActions does not call the inherited version, so only Delete Target, a separator and
 * Properties appear. The target given to the constructor is handed to the delete action and
 * exposed through getTarget.
 */
package com.obtaren.mirror.components;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Target;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.actions.XIVActionDeleteTargetSymmetrical;
import com.obtaren.mirror.layers.BasicMachinesLayer;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.SystemState;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class XIVMonitoredMachineView extends XIVMonitoredMachineBasicView {
private static final long serialVersionUID = 11L;
	
	private Target target;
	
	public XIVMonitoredMachineView(String id, BasicMachinesLayer machineLayer, SystemState system, ConnectivityStage stage,Target target) {
		super(id, machineLayer, system, stage);
		this.target = target;
	}

	public Target getTarget() { return target; } 

	@Override
	public List<Action> getActions() {

		List<Action> actions = new ArrayList<Action>();

		// The delete action receives both this view and the stored target.
		actions.add(new XIVActionDeleteTargetSymmetrical("Delete Target", this, target));
		actions.add(new XIVActionSeparator());

		actions.add(new XIVAction<SystemState>("Properties",system,"properties") {
			
			private static final long serialVersionUID = 1L;

			@Override
			public void doActionPerformed(ActionEvent e) {
				StorageFunctions.configureSystem(getElement(), false);
			}

			@Override
			public boolean isEnabled() {
				// Properties is enabled only while connected; otherwise it records
				// SYSTEM_NOT_CONNECTED with the target name.
				if (XIVMonitoredMachineView.this.isConnected()) return true;
				setReasonId(ActionReasons.ReasonIDs.SYSTEM_NOT_CONNECTED,XIVMonitoredMachineView.this.getTargetName()); 
				return false;
			}

		});

		return actions;
	}

}
