/*
 * Serves as the base for module actions and adds two checks that return false and record a
 * ReasonIDs value when a module's status does not fit.
 */
package com.obtaren.hardware.actions;

import com.obtaren.common.objects.Module;
import com.obtaren.hardware.MachineHW;

public abstract class XIVModuleAction extends XIVHardwareAction
{
	private static final long serialVersionUID = 11L;

	public XIVModuleAction(String displayName, MachineHW element, String actionID)
	{
		super(displayName, element, actionID);

	}

	@Override
	public boolean isEnabled()
	{
		return super.isEnabled();
	}

	/**
	 * The module is passed in here, whereas isModulePhasingInOrOK always inspects the popup module
	 * of the element.
	 */
	protected boolean isModuleReadyOrPhaseOutToFailed(Module module)
	{
		if (MachineHWUtils.isModuleReadyOrPhaseOutToFailed(module))
			return true;

		setReasonId(com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs.NOT_PHASING_OUT_TO_FAILED_OR_READY);
		return false;
	}

	protected boolean isModulePhasingInOrOK()
	{
		if (MachineHWUtils.isComponentPhasingInOrOK(getElement().getModuleForPopup()))
			return true;
		
		setReasonId(com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs.NOT_PHASING_IN_OR_OK);
		return false;
	}
}
