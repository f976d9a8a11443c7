/*
 * Tree-table selection state for the support centre, with only row indices and no row control
 * vector.
 */
package com.obtaren.common.XIVComponents.Menu.State;

public class SupportCenterButtonsState extends XIVTreeTableButtonState
{
    public SupportCenterButtonsState(int[] selectedRows, int selectedRow)
    {
        super(selectedRows, selectedRow, null);
    }
}
