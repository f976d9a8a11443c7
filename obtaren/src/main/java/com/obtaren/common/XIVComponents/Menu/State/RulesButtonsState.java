/*
 * Tree-table selection state for rules, with only row indices and no row control vector.
 */
package com.obtaren.common.XIVComponents.Menu.State;

public class RulesButtonsState extends XIVTreeTableButtonState
{
    public RulesButtonsState(int[] selectedRows, int selectedRow)
    {
        super(selectedRows, selectedRow, null);
    }
}
