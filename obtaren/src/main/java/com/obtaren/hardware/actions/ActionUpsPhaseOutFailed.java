/*
 * Phases out the popup UPS of a MachineHW with markasfailed=yes through MachineHWUtils. It is
 * enabled only when the inherited checks pass and the UPS status is OK; otherwise the recorded
 * reason carries target failed and type ups.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

public class ActionUpsPhaseOutFailed extends XIVUpsAction
{
	private static String displayName = "Phase Out -> Failed";
	private static final long serialVersionUID = 11L;

	public ActionUpsPhaseOutFailed(MachineHW element)
	{
		super(displayName, element, ActionUpsPhaseOutFailed.class.getName());
	}

	/**
	 * The user can phase out a UPS that is OK
	 */
	@Override
	public void doActionPerformed(ActionEvent e)
	{
		MachineHWUtils.phaseOutFailedComponent(getElement().getUpsForPopup().getComponentID(),
				getElement());
	}

	@Override
	public boolean isEnabled()
	{
		return super.isEnabled() && isComponentOK(getElement().getUpsForPopup(), "failed", "ups");
	}

}
