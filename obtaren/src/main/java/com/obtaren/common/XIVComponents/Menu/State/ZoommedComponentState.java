/*
 * Tree-table selection state for a zoomed component, adding the component's type and status
 * strings. No row control vector is passed, so getTreeTableRowControl() returns null. Both strings
 * are stored and returned exactly as given.
 */
package com.obtaren.common.XIVComponents.Menu.State;

public class ZoommedComponentState extends XIVTreeTableButtonState
{

    private String componentType;
    private String componentStatus;

    public ZoommedComponentState(int[] selectedRows, int selectedRow, String componentType, String componentStatus)
    {
        super(selectedRows, selectedRow, null);
        this.componentType = componentType;
        this.componentStatus = componentStatus;
    }

    public String getComponentType()
    {
        return componentType;
    }

    public String getComponentStatus()
    {
        return componentStatus;
    }
}
