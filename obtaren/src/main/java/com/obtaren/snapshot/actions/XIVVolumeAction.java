package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.stage.action.XIVFrameWithHierarchcalObjectAction;

import java.util.Collection;
import java.util.Collections;

/**
 * Base for volume actions (and, through XIVSnapshotAction, snapshot actions); it adds the
 * access-control checks of the current user on the volumes the action works on.
 */
public abstract class XIVVolumeAction extends XIVFrameWithHierarchcalObjectAction {
	private static final long serialVersionUID = 11L;
	
	public XIVVolumeAction(String displayName, XIVAbstractInternalFrameWithHierarchicalModelObject element, String actionID) {
		super(displayName, element, actionID);
	}
	
	/**
	 * Only application administrators are limited by access control; everyone else passes.
	 */
	protected boolean isVolInCurrentAccessControl(Volume volume) {
		// Every user who is not an application administrator passes without any check.
		if (!UserCategories.isAppAdminUser())
			return true;
		// The volume is wrapped in a one-element list so the same collection check applies to it.
		return isAllVolsInCurrentAccessControl(Collections.<XIVAbstractObject>singletonList(volume));
	}
	
	protected boolean isAllVolsInCurrentAccessControl(Collection<XIVAbstractObject> volumes) {
		// Unlike isVolInCurrentAccessControl, this applies the check to every user category.
		return SnapshotsUtil.isAllVolsInCurrentAccessControl(volumes);
	}
}
