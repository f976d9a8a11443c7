/*
 * Selection state for the IP interface tree table with nothing added; the indices, the current row
 * and the row control vector all go to XIVTreeTableButtonState.
 */
package com.obtaren.common.XIVComponents.Menu.State;

import java.util.Vector;

public class IPInterfaceFrameButtonsState extends XIVTreeTableButtonState
{
    public IPInterfaceFrameButtonsState(int[] selectedRowsIndex, int selectedRowIndex, Vector treeTableRowControl)
    {
        super(selectedRowsIndex, selectedRowIndex, treeTableRowControl);
    }
}
