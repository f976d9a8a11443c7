package com.obtaren.common.XIVComponents.Menu.State;

public class GatewaysButtonsState extends XIVTreeTableButtonState
{

    /**
     * The true initializer never survives, because the constructor always assigns the argument.
     */
    private boolean isSMTP = true;

    /**
     * Tree-table selection state plus a flag for whether the selected gateway is SMTP.
     */
    public GatewaysButtonsState(int[] selectedRows, int selectedRow, boolean isSMTP)
    {
        super(selectedRows, selectedRow, null);
        this.isSMTP = isSMTP;
    }

    public boolean isSMTP()
    {
        return isSMTP;
    }
}
