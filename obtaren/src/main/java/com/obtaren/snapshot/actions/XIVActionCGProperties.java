/*
 * Shows the properties of a single selected consistency group through
 * ConsistencyGroupUtil.showCGProperties, and it stays usable in read-only mode.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.snapshot.ConsistencyGroupUtil;

import java.awt.event.ActionEvent;

public class XIVActionCGProperties extends XIVConsistencyGroupAction {

    private static final long serialVersionUID = 1L;

    private static final String DISPLAY_NAME = "Properties";
    private static final String ACTION_ID = "ConsistencyGroupProperties";

    public XIVActionCGProperties(final XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
        // These flags are set with setters in the constructor, whereas some sibling actions
        // override isPermanent instead.
        setAllowedForReadOnly(true);
        setPermanent(true);
    }


    @Override
    public void doActionPerformed(final ActionEvent actionEvent) {
        ConsistencyGroupUtil.showCGProperties((ConsistencyGroup) getElement().getSelectedRowObject());
    }

    @Override
    public boolean isEnabled() {
        // Make sure super conditions are also met
        if (!super.isEnabled()) {
            return false;
        } else if (getElement().getSelectedRowCount() > 1) {
            setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
            return false;
        }

        return true;
    }

}
