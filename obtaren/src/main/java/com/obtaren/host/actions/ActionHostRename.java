/*
 * Renames the single selected host and passes the owning frame along with it. It is enabled only
 * when the inherited and one-row checks pass.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Host;
import com.obtaren.host.HostsUtils;

import java.awt.event.ActionEvent;

public class ActionHostRename extends XIVHostAction {

    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Rename";
    /**
     * Constructor
     * @param element
     */
    public ActionHostRename(XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ActionHostRename.class.getName());
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        // A selected row that is not a Host fails the cast here.
        HostsUtils.renameHost((Host)getElement().getTable().getSelectedRowObject(), getElement());
    }
    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isOneRowSelected();
    }

}
