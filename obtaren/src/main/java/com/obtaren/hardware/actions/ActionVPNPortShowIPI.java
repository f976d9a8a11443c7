/*
 * Opens the dialog for updating the VPN IP interface of the port that MachineHW reports for its
 * popup, placed relative to the MachineHW; enabling adds no check beyond the inherited one.
 */
package com.obtaren.hardware.actions;

import com.obtaren.hardware.MachineHW;

import java.awt.event.ActionEvent;

public class ActionVPNPortShowIPI extends XIVIPIPortAction
{
	private static final long serialVersionUID = 11L;
	private static String displayName = "Update VPN IP Interface ...";

	public ActionVPNPortShowIPI(MachineHW element)
	{
		super(displayName, element, ActionVPNPortShowIPI.class.getName());
	}

	@Override
	public void doActionPerformed(ActionEvent e)
	{
		MachineHWUtils.updateIPInterface(getElement().getIPIPortForPopup(), getElement());
	}

	@Override
	public boolean isEnabled()
	{
		return super.isEnabled();
	}

}
