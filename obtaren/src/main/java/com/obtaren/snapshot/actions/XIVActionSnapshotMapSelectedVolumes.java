/*
 * Action that maps the selected volumes to a host through SnapshotsUtil.mapVolumesToHost. The
 * constructor opens it to app-admin users.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotMapSelectedVolumes extends XIVSnapshotAction {
	private final static long serialVersionUID = 1L;
	private final static String DISPLAY_NAME = "Map selected volumes";
	private final static String ACTION_ID = "SnapshotMapSelectedVols";

	public XIVActionSnapshotMapSelectedVolumes(
			XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
		setAllowedForAppAdmin(true);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.mapVolumesToHost(getElement().getSelectedRowObjects(),
				getElement(), true);

	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;

		// App-admin users are refused unless isAllSnapshotsInCurrentAccessControl holds for the
		// selection; other users skip this test.
		if (UserCategories.isAppAdminUser() && !SnapshotsUtil.isAllSnapshotsInCurrentAccessControl(getElement().getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
			return false;
		}

		// Mapping needs a target, so the action is off only when both the cluster count and the
		// host count are zero. A single host or a single cluster is enough to enable it.
		if (ObjectsManager.getInstance().getObjectsCountByType(
				ObjectsManager.ObjectType.CLUSTER) == 0
				&& ObjectsManager.getInstance().getObjectsCountByType(
						ObjectsManager.ObjectType.HOST) == 0) {
			setReasonId(ActionReasons.ReasonIDs.HOST_NO_HOSTS_AND_CLUSTERS);
			return false;
		}

		return true;
	}
}
