/*
 * Selection state for tree tables. The current row and row control vector go to XIVButtonsState,
 * and the array of selected row indices is kept here for getSelectedItems().
 */
package com.obtaren.common.XIVComponents.Menu.State;

import java.util.Vector;

public class XIVTreeTableButtonState extends XIVButtonsState
{
	private int[] selectedItems;

	public XIVTreeTableButtonState(int[] selectedRows, int selectedRow, Vector treeTableRowControl)
	{
		// For example, rows {2} with row 2 gives a single selection, and rows {} with row -1 gives
		// no selection. A null array never counts as a single selection.
		super(selectedRow, treeTableRowControl, selectedRow < 0, selectedRows != null && selectedRows.length == 1);
		selectedItems = selectedRows;
	}

	public int[] getSelectedItems()
	{
		return selectedItems;
	}

	public Vector getTreeTableRowControl()
	{
		return data;
	}
}
