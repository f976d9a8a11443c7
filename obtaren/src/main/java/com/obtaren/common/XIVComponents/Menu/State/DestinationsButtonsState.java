/*
 * Holds what is selected in the destinations view for code that enables buttons or menus. It keeps
 * single and multiple selections of destinations and of destination groups, plus an integer filter
 * value. Each value is stored as given and returned by its getter.
 */
package com.obtaren.common.XIVComponents.Menu.State;

import com.obtaren.common.objects.Destination;
import com.obtaren.common.objects.DestinationGroup;

public class DestinationsButtonsState extends XIVTreeTableButtonState
{
    private Destination[] selectedRows;
    private Destination selectedRow;
    private DestinationGroup[] selectedGroups;
    private DestinationGroup selectedGroup;
    private int filterType;

    public DestinationsButtonsState(Destination[] selectedRows, Destination selectedRow, DestinationGroup[] selectedGroups,
                                    DestinationGroup selectedGroup, int filterType)
    {
        // No index array and row 0 go to the base, so the inherited isNoItemSelected() and
        // isOneItemSelected() both return false and getSelectedItems() returns null; read the
        // selection through this class's typed getters instead.
        super(null, 0, null);
        this.selectedGroups = selectedGroups;
        this.selectedRows = selectedRows;
        this.selectedGroup = selectedGroup;
        this.selectedRow = selectedRow;
        this.filterType = filterType;
    }

    public Destination getSelectedDestination()
    {
        return selectedRow;
    }

    public Destination[] getSelectedDestinations()
    {
        return selectedRows;
    }

    public DestinationGroup[] getSelectedGroups()
    {
        return selectedGroups;
    }

    public DestinationGroup getSelectedGroup()
    {
        return selectedGroup;
    }

    public int getFilterType()
    {
        return filterType;
    }
}
