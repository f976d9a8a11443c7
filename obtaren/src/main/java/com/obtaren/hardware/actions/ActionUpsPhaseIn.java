/*
 * Phases in the UPS that MachineHW reports for its popup by handing its component ID to
 * MachineHWUtils, which sends a component_phasein command; the action is enabled only when the
 * inherited checks pass and that UPS's status reads Ready.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

public class ActionUpsPhaseIn extends XIVUpsAction
{
	private static String displayName = "Phase In";
	private static final long serialVersionUID = 11L;

	public ActionUpsPhaseIn(MachineHW element)
	{
		super(displayName, element, ActionUpsPhaseIn.class.getName());
	}

	/**
	 * The user can phase in any UPS that is in a ready state.
	 */
	@Override
	public void doActionPerformed(ActionEvent e)
	{
		MachineHWUtils.phaseInComponent(getElement().getUpsForPopup().getComponentID(),
				getElement());
	}

	@Override
	public boolean isEnabled()
	{
		return super.isEnabled() && isComponentReady(getElement().getUpsForPopup(), "ups");
	}

}
