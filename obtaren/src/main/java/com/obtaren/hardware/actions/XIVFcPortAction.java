/*
 * Serves as the base for FC port actions and differs from XIVHardwareAction only in how a failed
 * port is recognised.
 */
package com.obtaren.hardware.actions;

import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.XIVHardwareObject;
import com.obtaren.hardware.MachineHW;

public abstract class XIVFcPortAction extends XIVHardwareAction
{
	private static final long serialVersionUID = 11L;

	public XIVFcPortAction(String displayName, MachineHW element, String actionID)
	{
		super(displayName, element, actionID);
	}

	/*
	 * Override original method to handle FC ports get failed condition
	 */
	@Override
	protected boolean isComponentFailed(XIVHardwareObject component)
	{
		// Anything that is not an FCPort keeps the inherited test on getStatus.
		if (!(component instanceof FCPort))
		{
			return super.isComponentFailed(component);
		}

		// FC ports are judged by getComponentStatus instead, compared without regard to case, so
		// failed counts as Failed.
		String status = ((FCPort) component).getComponentStatus();
		if (status.equalsIgnoreCase("Failed"))
		{
			return true;
		}

		setReasonId(com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs.NOT_FAILED);
		return false;
	}

}
