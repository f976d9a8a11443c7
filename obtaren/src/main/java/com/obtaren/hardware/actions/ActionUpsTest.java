package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

/**
 * Runs a component test on the popup UPS.
 */
public class ActionUpsTest extends XIVUpsAction
{
	private static final long serialVersionUID = 11L;
	private static String displayName = "Test";

	public ActionUpsTest(MachineHW element)
	{
		super(displayName, element, ActionUpsTest.class.getName());
	}

	/**
	 * The user can perform a UPS test on any UPS that is in a failed state.
	 */
	@Override
	public void doActionPerformed(ActionEvent e)
	{
		MachineHWUtils.testComponent(getElement().getUpsForPopup().getComponentID(), getElement());
	}

	@Override
	public boolean isEnabled()
	{
		// Enabled only for a UPS in Failed state, matching the test rule in the method comment.
		return super.isEnabled() && isComponentFailed(getElement().getUpsForPopup());
	}

}
