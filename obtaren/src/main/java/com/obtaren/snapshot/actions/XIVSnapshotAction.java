/*
 * Abstract base for snapshot actions that sets isAllowedForAppAdmin. For each selected snapshot
 * whose creator category is set and is neither STORAGE_ADMIN nor XIV, isEnabled looks up its
 * master volume. The action is then allowed when the inherited check passes and at least one of
 * these holds: isStorageAdminOrXIVOrTech() is true, the action is allowed for read-only use, or
 * the collected master volumes are non-empty and all in the current access control.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class XIVSnapshotAction extends XIVVolumeAction {
	private static final long serialVersionUID = 11L;
	
	public XIVSnapshotAction(String displayName, XIVAbstractInternalFrameWithHierarchicalModelObject element, String actionID) {
		super(displayName, element, actionID);
		isAllowedForAppAdmin = true;
	}
	
	@Override
    public boolean isEnabled(){
		Collection<XIVAbstractObject> snapshots = getElement().getSelectedRowObjects();
		ArrayList<XIVAbstractObject> volumes = new ArrayList<XIVAbstractObject>();
		
		for (Iterator<XIVAbstractObject> iterator = snapshots.iterator(); iterator.hasNext();) {
			// Every selected row is cast to Volume, so snapshots are handled as Volume objects
			// here.
			Volume snapshot = (Volume )iterator.next();

			UserCategories.Category SnapshotcreatorCategory = snapshot.getCreatorCategory();

			// A null creator category is skipped, as are snapshots created by storage admin or
			// XIV.
			if (SnapshotcreatorCategory != null && !(SnapshotcreatorCategory.equals(UserCategories.Category.STORAGE_ADMIN) || 
					SnapshotcreatorCategory.equals(UserCategories.Category.XIV))) {
				String masterId = snapshot.getMasterId();
				// The master is found by its unique id through ObjectsManager's VOLUME lookup.
				volumes.add(ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, masterId));
			}
		}
		
        // An empty list fails the access-control branch. For example, if every selected snapshot
        // was created by a storage admin, only the role or read-only conditions can enable the
        // action.
        return super.isEnabled() && (isStorageAdminOrXIVOrTech() || isAllowedForReadOnly || (!volumes.isEmpty() && isAllVolsInCurrentAccessControl(volumes)));
	}
}
