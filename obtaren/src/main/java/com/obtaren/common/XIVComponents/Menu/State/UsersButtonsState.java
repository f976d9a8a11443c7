/*
 * Tree-table selection state for users with nothing added; the selected user index is the base's
 * current row.
 */
package com.obtaren.common.XIVComponents.Menu.State;

import java.util.Vector;

public class UsersButtonsState extends XIVTreeTableButtonState
{
    public UsersButtonsState(int[] selectedRows, int selectedUser, Vector treeTableRowControl)
    {
        super(selectedRows, selectedUser, treeTableRowControl);
    }
}
