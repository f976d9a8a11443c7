/*
 * Only forwards the display name, element and action ID to XIVHardwareAction, inheriting its
 * status checks.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

public abstract class XIVSwitchAction extends XIVHardwareAction
{
	private static final long	serialVersionUID	= 11L;

	public XIVSwitchAction(String displayName, MachineHW element, String actionID)
	{
		super(displayName, element, actionID);
	}

}
