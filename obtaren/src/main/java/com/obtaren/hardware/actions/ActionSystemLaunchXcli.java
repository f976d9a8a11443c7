/*
 * Opens an XCLI session for the system that XIVState holds as current, from a MachineFrame menu or
 * toolbar entry; read-only users may run it, and demo mode disables it.
 */
package com.obtaren.hardware.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.StorageFunctions;
import com.obtaren.hardware.MachineFrame;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.XIVState;

import java.awt.Image;
import java.awt.event.ActionEvent;

/**
 * Launch the XCLI session
 */
public class ActionSystemLaunchXcli extends XIVAction<MachineFrame>
{
	private static final long	serialVersionUID	= 11L;
	private static String		displayName			= "Launch XCLI";

	public ActionSystemLaunchXcli(MachineFrame element)
	{
		super(displayName, element, ActionSystemLaunchXcli.class.getName());
		this.isAllowedForReadOnly = true;
	}

	@Override
	public void doActionPerformed(ActionEvent e)
	{
		// The current system is looked up each time the action fires, not fixed when the action is
		// built.
		StorageFunctions.launchXcliSession(XIVState.getCurrentSystem());
	}

	@Override
	public boolean isEnabled()
	{
		return super.isEnabled() && isNotDemo();
	}

	@Override
	public Image getIcons()[]
	{
		return XIVImages.barIconLaunchXCLI;
	}
}
