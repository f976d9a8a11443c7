/*
 * Deletes the selected ports in one call, through the list path even for a single row. It is
 * enabled only when isAllPortsBelongToSameHost accepts the selected objects.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.host.HostsUtils;

import java.awt.event.ActionEvent;

public class ActionPortDelete extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Delete";
    /**
     * Constructor
     * @param element
     */
    public ActionPortDelete(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionPortDelete.class.getName());
    }
    @Override
    public void doActionPerformed(ActionEvent e) {
        HostsUtils.deletePort(getElement().getTable().getSelectedRowObjects(),
                getElement());
    }
	@Override
	public boolean isEnabled() {
		// The selection is fetched again at this point, so the check sees the table's current
		// rows.
		return super.isEnabled() && 
		isAllPortsBelongToSameHost(getElement().getTable().getSelectedRowObjects());
	}
    

}
