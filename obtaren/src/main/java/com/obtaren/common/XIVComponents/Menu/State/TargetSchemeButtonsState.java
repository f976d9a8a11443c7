/*
 * Holds the selection in a target connection diagram: local and remote component indices, a
 * connection index, the drawn areas, one chosen area, and whether the port is active. The target
 * indices go to the tree-table base as the selected rows. Every other value is stored and returned
 * as passed.
 */
package com.obtaren.common.XIVComponents.Menu.State;

import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;

import java.util.Vector;

public class TargetSchemeButtonsState extends XIVTreeTableButtonState
{
    private int selectedLocalComponentIndex;
    private int selectedRemoteComponentIndex;
    private int selectedConnectionIndex;
    private boolean isPortActive;

    /**
     * A raw Vector, so element types are not checked here, unlike the typed
     * Vector<XIVComponentArea> in the P10 variant.
     */
    private Vector areas;

    private XIVComponentArea area;

    public TargetSchemeButtonsState(int[] targetsSelectedIndex, int selectedLocalComponentIndex, int selectedRemoteComponentIndex,
                                    int selectedConnectionIndex, Vector areas, XIVComponentArea area, boolean isPortActive)
    {
        // The row index is fixed at 0, so isNoItemSelected() is always false here.
        // isOneItemSelected() is true only when targetsSelectedIndex has exactly one entry: {3}
        // gives true, while {1, 4} or null gives false.
        super(targetsSelectedIndex, 0, null);
        this.selectedLocalComponentIndex = selectedLocalComponentIndex;
        this.selectedRemoteComponentIndex = selectedRemoteComponentIndex;
        this.selectedConnectionIndex = selectedConnectionIndex;
        this.areas = areas;
        this.area = area;
        this.isPortActive = isPortActive;

    }

    public int getSelectedConnectionIndex()
    {
        return selectedConnectionIndex;
    }

    public int getSelectedLocalComponentIndex()
    {
        return selectedLocalComponentIndex;
    }

    public int getSelectedRemoteComponentIndex()
    {
        return selectedRemoteComponentIndex;
    }

    public Vector getAreas()
    {
        return areas;
    }

    public XIVComponentArea getArea()
    {
        return area;
    }

    public boolean isPortActive()
    {
        return isPortActive;
    }
}
