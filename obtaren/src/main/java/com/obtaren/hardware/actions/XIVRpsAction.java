/*
 * Only forwards the display name, element and action ID to XIVHardwareAction, inheriting its
 * status checks.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

public abstract class XIVRpsAction extends XIVHardwareAction 
{
	private static final long	serialVersionUID	= 11L;

	public XIVRpsAction(String displayName, MachineHW element, String actionID)
	{
		super(displayName, element, actionID);
	}

}
