/*
 * Serves as the base for the UPS actions, which use the inherited Ready, OK and Failed checks; it
 * only forwards its constructor arguments.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

public abstract class XIVUpsAction extends XIVHardwareAction
{
	private static final long serialVersionUID = 11L;

	public XIVUpsAction(String displayName, MachineHW element, String actionID)
    {
		super(displayName, element,actionID);
	}

}
