/*
 * Runs SnapshotsUtil.changeLockBehavior on the table frame it was given. Enabling is left entirely
 * to the superclass, and the action reports itself as permanent.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionPoolChangeLockBehavior extends XIVPoolAction {

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Change Lock Behavior";
    private static final String ACTION_ID = "PoolChangeLockBehavior";


    public XIVActionPoolChangeLockBehavior(final XIVAbstractInternalFrameWithXTable element) {
        super(DISPLAY_NAME, element, ACTION_ID);
    }

    @Override
    public void doActionPerformed(final ActionEvent actionEvent) {
        // Do the actual operation
        SnapshotsUtil.changeLockBehavior(getElement());
    }

    /**
     * The override only delegates, so this class never sets a reason id of its own.
     */
    @Override
    public boolean isEnabled() {
        // Make sure super conditions are also met
        return super.isEnabled();
    }

    @Override
    public boolean isPermanent() {
        return true;
    }

}
