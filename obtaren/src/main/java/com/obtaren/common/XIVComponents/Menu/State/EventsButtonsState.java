/*
 * Tree-table selection state for events, plus two caller-supplied flags for whether some or all of
 * the selected events are severe. The base derives its none-selected and one-selected flags from
 * the row arguments.
 */
package com.obtaren.common.XIVComponents.Menu.State;

public class EventsButtonsState extends XIVTreeTableButtonState
{

    private boolean someEventsSevere;
    private boolean allEventsSevere;

    public EventsButtonsState(int[] selectedRows, int selectedRow, boolean someEventsSevere, boolean allEventsSevere)
    {
        super(selectedRows, selectedRow, null);
        this.someEventsSevere = someEventsSevere;
        this.allEventsSevere = allEventsSevere;
    }

    public boolean isAllEventsSevere()
    {
        return allEventsSevere;
    }

    public boolean isSomeEventsSevere()
    {
        return someEventsSevere;
    }
}
