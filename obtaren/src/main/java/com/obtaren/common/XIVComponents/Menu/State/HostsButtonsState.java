/*
 * Selection state for the hosts tree table with nothing added: indices, current row and row
 * control vector all pass straight to XIVTreeTableButtonState.
 */
package com.obtaren.common.XIVComponents.Menu.State;

import java.util.Vector;

public class HostsButtonsState extends XIVTreeTableButtonState
{
    private static final long serialVersionUID = 11;

    public HostsButtonsState(int[] selectedRows, int selectedRow, Vector treeTableRowControl)
    {
        super(selectedRows, selectedRow, treeTableRowControl);
    }
}
