/*
 * Phases out the popup UPS of a MachineHW with markasfailed=no through MachineHWUtils. It is
 * enabled only when the inherited checks pass and the UPS status is OK; otherwise the recorded
 * reason carries target ready and type ups.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

public class ActionUpsPhaseOutReady extends XIVUpsAction
{
	private static final long	serialVersionUID	= 11L;
	private static String		displayName			= "Phase Out -> Ready";

	public ActionUpsPhaseOutReady(MachineHW element)
	{
		super(displayName, element, ActionUpsPhaseOutReady.class.getName());
	}

	/**
	 * The user can phase out a UPS that is OK.
	 */
	@Override
	public void doActionPerformed(ActionEvent e)
	{
		MachineHWUtils.phaseOutReadyComponent(getElement().getUpsForPopup().getComponentID(),
				getElement());
	}

	@Override
	public boolean isEnabled()
	{
		return super.isEnabled() && isComponentOK(getElement().getUpsForPopup(), "ready", "ups");
	}

}
