/*
 * Menu action that maps the rows selected in the owning frame to a host through
 * SnapshotsUtil.mapVolumesToHost, passing false as the third argument. isEnabled first defers to
 * the superclass. It then blocks app-admin users when
 * SnapshotsUtil.isAllSnapshotsInCurrentAccessControl rejects the selection, and finally requires
 * at least one cluster or host object.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotMapSelectedVolumesManually extends XIVSnapshotAction {
    private static final long serialVersionUID = 1L;
    private static final String DISPLAY_NAME = "Map selected volumes (manually)";
    private static final String ACTION_ID = "SnapshotMapSelectedVolsManual";

    public XIVActionSnapshotMapSelectedVolumesManually(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
        super(DISPLAY_NAME, element, ACTION_ID);
        // Opens the action to app-admin users; isEnabled then narrows that to selections inside
        // their access control.
        setAllowedForAppAdmin(true);
    }
    
    @Override
    public void doActionPerformed(ActionEvent e) {
        SnapshotsUtil.mapVolumesToHost(getElement().getSelectedRowObjects(), getElement(), false);
    }
        
    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        // Only app-admin users face this check; other users skip straight to the host count.
        if (UserCategories.isAppAdminUser() && !SnapshotsUtil.isAllSnapshotsInCurrentAccessControl(getElement().getSelectedRowObjects())) {
                setReasonId(ReasonIDs.NOT_PERMITED);
                return false;
        }
        // Either kind is enough: with 0 clusters and 2 hosts the test passes, and only when both
        // counts are 0 is the no-hosts reason set.
        if (ObjectsManager.getInstance().getObjectsCountByType(ObjectType.CLUSTER) != 0 || 
                ObjectsManager.getInstance().getObjectsCountByType(ObjectType.HOST) != 0) {
            return true;
        }
        setReasonId(ReasonIDs.HOST_NO_HOSTS_AND_CLUSTERS);
        return false;
    }

}
