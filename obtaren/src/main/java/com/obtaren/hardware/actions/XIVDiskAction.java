/*
 * Serves as the base for disk actions on a MachineHW. Each protected check asks MachineHWUtils
 * about a disk or its module, and when the answer is no it stores a ReasonIDs value through
 * setReasonId before returning false, so a false result always comes with a recorded reason.
 */
package com.obtaren.hardware.actions;

import com.obtaren.common.objects.Disk;
import com.obtaren.hardware.MachineHW;

public abstract class XIVDiskAction extends XIVHardwareAction
{
	private static final long serialVersionUID = 11L;

	public XIVDiskAction(String displayName, MachineHW element, String actionID)
	{
		super(displayName, element, actionID);
	}

	protected boolean isDiskReadyOrPhasingOut(Disk disk)
	{
		if (MachineHWUtils.isComponentReadyOrPhasingOut(disk))
			return true;

		setReasonId(com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs.NOT_PHASING_OUT_OR_READY);
		return false;
	}

	/**
	 * The action text goes into the reason alongside CONTAINING_MODULE_BAD_STATE; the module
	 * checked is the one holding the popup disk.
	 */
	protected boolean isContainingModuleOk(String action)
	{
		if (MachineHWUtils.isContainingModuleOk(getElement()))
			return true;

		setReasonId(com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs.CONTAINING_MODULE_BAD_STATE, action);
		return false;
	}

	protected boolean isDiskReadyOrPhasingInOrOK(Disk disk)
	{
		if (MachineHWUtils.isComponentReadyOrPhasingInOrOK(disk))
			return true;

		setReasonId(com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs.NOT_READY_OR_PHASING_IN_OR_OK);
		return false;
	}

	/**
	 * Unlike the inherited one-argument form, this overload takes no component and always checks
	 * the popup disk.
	 */
	protected boolean isComponentFailed()
	{
		if (MachineHWUtils.isComponentFailed(getElement().getDiskForPopup()))
			return true;

		setReasonId(com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs.NOT_FAILED);
		return false;
	}

	@Override
	public boolean isEnabled()
	{
		return super.isEnabled();
	}

}
