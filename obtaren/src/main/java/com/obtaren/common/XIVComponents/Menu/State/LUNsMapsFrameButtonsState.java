/*
 * Selection state with row indices only; no row control vector is passed, so
 * getTreeTableRowControl() returns null.
 */
package com.obtaren.common.XIVComponents.Menu.State;

public class LUNsMapsFrameButtonsState extends XIVTreeTableButtonState
{
	public LUNsMapsFrameButtonsState(int[] selectedRowsIndex, int selectedRowIndex)
	{
		super(selectedRowsIndex, selectedRowIndex, null);
	}
}
