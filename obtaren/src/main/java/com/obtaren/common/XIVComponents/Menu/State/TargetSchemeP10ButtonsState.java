/*
 * Selection state for a P10 target diagram. It extends XIVButtonsState directly, so it has no
 * selected-items array or row control vector. It holds local and remote component indices, an
 * array of selected connections, the drawn areas, one chosen area, and the target's protocol,
 * remote address and name.
 */
package com.obtaren.common.XIVComponents.Menu.State;

import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;

import java.util.Vector;

public class TargetSchemeP10ButtonsState extends XIVButtonsState
{
	private int selectedLocalComponentIndex;
	private int selectedRemoteComponentIndex;
	/**
	 * Several connections can be selected at once. The array is stored and returned by reference,
	 * so later changes made by the caller show through getConnectionsSelected().
	 */
	private int[] selectedConnectionIndex;

	private Vector<XIVComponentArea> areas;

	private XIVComponentArea area;
	private String targetProtocol;
	private String remoteWWPNorIP;
	private String targetName;

	public TargetSchemeP10ButtonsState(int selectedLocalComponentIndex, int selectedRemoteComponentIndex,
									   int[] selectedConnectionIndex, Vector<XIVComponentArea> areas, XIVComponentArea area,
									   String targetProtocol,  String remoteWWPNorIP, String targetName)
	{
		// This passes selected item 0, no data, and both flags false, so the base's flags never
		// reflect the indices given here. Callers must read the selection through the component
		// and connection getters.
		super(0, null, false, false);
		this.remoteWWPNorIP = remoteWWPNorIP;
		this.targetProtocol = targetProtocol;
		this.selectedLocalComponentIndex = selectedLocalComponentIndex;
		this.selectedRemoteComponentIndex = selectedRemoteComponentIndex;
		this.selectedConnectionIndex = selectedConnectionIndex;
		this.areas = areas;
		this.area = area;
		this.targetName = targetName;
	}

	public String getTargetName()
	{
		return targetName;
	}

	public XIVComponentArea getArea()
	{
		return area;
	}

	public String getRemoteWWPNorIP()
	{
		return remoteWWPNorIP;
	}

	public String getTargetProtocol()
	{
		return targetProtocol;
	}

	public Vector<XIVComponentArea> getAreas()
	{
		return areas;
	}

	/**
	 * The getter names differ from the field names: this one returns selectedConnectionIndex, and
	 * the two that follow return the local and remote component indices.
	 */
	public int[] getConnectionsSelected()
	{
		return selectedConnectionIndex;
	}

	public int getLocalComponentSelected()
	{
		return selectedLocalComponentIndex;
	}

	public int getRemoteComponentSelected()
	{
		return selectedRemoteComponentIndex;
	}
}
