/*
 * Selection state for the LUNs tree table with nothing added to XIVTreeTableButtonState.
 */
package com.obtaren.common.XIVComponents.Menu.State;

import java.util.Vector;

public class LUNsFrameButtonsState extends XIVTreeTableButtonState
{
	public LUNsFrameButtonsState(int[] selectedColsIndex, int selectedColIndex, Vector treeTableRowControl)
	{
		// The column-named arguments take the base's row parameters, so isOneItemSelected()
		// depends on the array's length.
		super(selectedColsIndex, selectedColIndex, treeTableRowControl);
	}
}
