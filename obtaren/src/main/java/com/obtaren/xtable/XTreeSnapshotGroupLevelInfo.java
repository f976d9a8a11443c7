/*
 * Builds snapshot-group tree nodes out of volumes. isObjectVisible admits a volume only when its
 * master id and consistency group id are not "0" and its snapshot group name is non-empty.
 * getObject folds each volume it is given into one SnapshotGroup per name, cached in sgs: the
 * first volume of a name fills the group's fields and the group is returned, while later volumes
 * return null but can still set the locked and modified flags. A group's parent is the consistency
 * group with the matching name, found among ObjectsManager's CG objects. initialize clears the
 * cache so that a rebuild starts fresh.
 */
package com.obtaren.xtable;

import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.SnapshotGroup;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;

import java.util.HashMap;

public class XTreeSnapshotGroupLevelInfo extends XTreeLevelInfo {
	public XTreeSnapshotGroupLevelInfo() {
		super(ObjectsManager.ObjectType.VOLUME);
	}

	public XTreeSnapshotGroupLevelInfo(ObjectsManager.ObjectType objType) {
		super(ObjectsManager.ObjectType.VOLUME);
	}

	/**
	 * Keyed by snapshot group name and kept until initialize; getObject relies on it to return
	 * each group only once.
	 */
	HashMap<String, SnapshotGroup> sgs = new HashMap<String, SnapshotGroup>();

	@Override
	public String getParentUniqueId(XIVAbstractObject obj) {
		return getCGUniqueIdByName(((SnapshotGroup) obj)
				.getConsistencyGroupName());
	}

	@Override
	public boolean isObjectVisible(XIVAbstractObject obj) {
		String sgName = ((Volume) obj).getSnapshotGroupName();
		return !((Volume) obj).getMasterId().equals("0") && 
				!((Volume) obj).getConsistencyGroupId().equals("0") &&
				sgName != null && !sgName.isEmpty();
	}

	@Override
	public XIVAbstractObject getObject(XIVAbstractObject obj) {
		Volume vol = (Volume) obj;
		boolean isNew = false;
		SnapshotGroup snapGroup;
		if (!sgs.containsKey(vol.getSnapshotGroupName())) {
			snapGroup = new SnapshotGroup();
			sgs.put(vol.getSnapshotGroupName(), snapGroup);
			snapGroup.setName(vol.getSnapshotGroupName());
			snapGroup.setConsistencyGroupName(vol.getConsistencyGroupName()); 
			snapGroup.setCreatedTime(vol.getCreatedTime());
			snapGroup.setDeletePriority(vol.getDeletePriority());
			snapGroup.setSnapshotOf(vol.getSnapshotGroupFrom());
			snapGroup.setPoolName(vol.getPoolName());
			isNew = true;
		} else {
			snapGroup = sgs.get(vol.getSnapshotGroupName());
		}
		// A null flag counts as false, and once the flag is true it stays true: for member volumes
		// unlocked, locked, unlocked in that order, the group is locked after the second and stays
		// locked after the third.
		boolean isLocked = snapGroup.isLocked() != null && 
				snapGroup.isLocked();
		boolean isModified = snapGroup.isModified() != null && 
				snapGroup.isModified();
		snapGroup.setIsLocked(isLocked ? true : vol.isLocked().booleanValue());
		snapGroup.setIsModified(isModified ? true : vol.isModified().booleanValue());

		// Null tells the caller that the group already exists, so only one node is added per name.
		return isNew ? (XIVAbstractObject) snapGroup : null;
	}

	/**
	 * Linear scan over all CG objects in which the first exact name match wins; returns null when
	 * no name matches.
	 */
	private ConsistencyGroup getCGByName(String name) {
		for (XIVAbstractObject obj : ObjectsManager.getInstance()
				.getObjectsByType(ObjectsManager.ObjectType.CG)) {
			ConsistencyGroup cg = (ConsistencyGroup) obj;
			if (cg.getName().equals(name))
				return cg;
		}

		return null;
	}

	protected String getCGUniqueIdByName(String name) {
		if (name == null)
			return null;

		ConsistencyGroup cg = getCGByName(name);
		if (cg != null) 
			return cg.getUniqueId();
		return null;
	}

	@Override
	protected void initialize() {
		sgs.clear();
	}
}
