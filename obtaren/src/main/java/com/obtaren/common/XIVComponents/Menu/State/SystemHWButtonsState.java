/*
 * Tree-table selection state for the system hardware view. It adds an integer telling which area
 * was selected when the popup was requested. That integer is stored and returned unchanged.
 */
package com.obtaren.common.XIVComponents.Menu.State;

import java.util.Vector;

public class SystemHWButtonsState extends XIVTreeTableButtonState
{
	private int selectedAreaForPopup;

	public SystemHWButtonsState(int[] selectedRowsArray, int selectedRowIndex, Vector treeTableRowControl, int selectedAreaForPopup)
	{
		super(selectedRowsArray, selectedRowIndex, treeTableRowControl);
		this.selectedAreaForPopup = selectedAreaForPopup;
	}

	public int getSelectedAreaForPopup()
	{
		return selectedAreaForPopup;
	}
}
