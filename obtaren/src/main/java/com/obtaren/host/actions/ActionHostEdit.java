/*
 * Opens the edit flow for the single selected host. It is enabled only when the inherited checks
 * and the one-row check pass.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Host;
import com.obtaren.host.HostsUtils;

import java.awt.event.ActionEvent;

public class ActionHostEdit extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Edit";
    /**
     * Constructor
     * @param element
     */
    public ActionHostEdit(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionHostEdit.class.getName());
    }
    @Override
    public void doActionPerformed(ActionEvent e) {
        // The cast assumes the selected row is a Host; any other row type throws
        // ClassCastException.
        Host host = (Host)getElement().getTable().getSelectedRowObject();
        HostsUtils.editHost(host);
    }
	@Override
	public boolean isEnabled() {
		return super.isEnabled() && isOneRowSelected();
	}
}
