/*
 * Deletes the selected hosts, using the bulk path when more than one row is selected and the
 * single-host path otherwise. Enabling also requires areAllHostsInTheSameCluster with the label
 * delete multiple hosts.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Host;
import com.obtaren.host.HostsUtils;

import java.awt.event.ActionEvent;

public class ActionHostDelete extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Delete";
    /**
     * Constructor
     * @param element
     */
    public ActionHostDelete(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionHostDelete.class.getName());
    }
    @Override
    public void doActionPerformed(ActionEvent e) {
    	// A count of 1 or 0 selects the single path, which casts the one selected object to Host.
    	boolean isMultiSelect = getElement().getTable().getSelectedRowCount() > 1;
    	
        if (isMultiSelect) {
        	HostsUtils.deleteHosts(getElement().getTable().getSelectedRowObjects(),
                    getElement(), getElement());
        } else {
        	HostsUtils.deleteHost((Host)getElement().getTable().getSelectedRowObject(), getElement());
        }
    }
	@Override
	public boolean isEnabled() {
        return super.isEnabled() && 
            areAllHostsInTheSameCluster("delete multiple hosts");
	}
}
