/*
 * Serves as the base for actions on MachineHW elements, wrapping MachineHWUtils status predicates
 * so that a false answer also records a ReasonIDs value through setReasonId. The extra string
 * arguments fill that reason; for example isComponentOK(ups, "failed", "ups") stores
 * COMPONENT_NOT_OK with failed and ups.
 */
package com.obtaren.hardware.actions;

import com.obtaren.common.objects.XIVHardwareObject;
import com.obtaren.hardware.MachineHW;
import com.obtaren.stage.action.XIVAction;

public abstract class XIVHardwareAction extends XIVAction<MachineHW>
{
	private static final long serialVersionUID = 11L;

	public XIVHardwareAction(String displayName, MachineHW element, String actionID)
	{
		super(displayName, element, actionID);

	}

	/**
	 * Subclasses may override this; XIVFcPortAction does so for FC ports, which report failure
	 * through a different getter.
	 */
	protected boolean isComponentFailed(XIVHardwareObject component)
	{
		if (MachineHWUtils.isComponentFailed(component))
			return true;

		setReasonId(com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs.NOT_FAILED);
		return false;
	}

	protected boolean isComponentReady(XIVHardwareObject component, String componentType)
	{
		if (MachineHWUtils.isComponentReady(component))
			return true;

		setReasonId(com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs.COMPONENT_NOT_READY, componentType);
		return false;
	}

	protected boolean isComponentOK(XIVHardwareObject component, String target, String componentType)
	{
		if (MachineHWUtils.isComponentOK(component))
			return true;

		setReasonId(com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs.COMPONENT_NOT_OK, target, componentType);
		return false;
	}

}
