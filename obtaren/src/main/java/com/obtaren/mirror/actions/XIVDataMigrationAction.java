/*
 * Base class for data-migration actions on a table frame. It provides guard helpers that
 * subclasses combine in isEnabled. Each helper returns a boolean and records a tooltip reason only
 * when it returns false. getElement narrows the element to a table frame.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVFrameWithHierarchcalObjectAction;

import java.util.List;

public abstract class XIVDataMigrationAction extends XIVFrameWithHierarchcalObjectAction {

	private static final long serialVersionUID = 11L;
	
	
	public XIVDataMigrationAction(String displayName,
			XIVAbstractInternalFrameWithXTable element, String actionID) {
		super(displayName, element, actionID);
	}

	/**
	 * Passes action and object into the "targets not connected" reason, so the message names the
	 * caller's wording.
	 */
	protected boolean isAllDMTargetConnected(List<XIVAbstractObject> theDMs, String action, String object) { 
		if (DMUtils.isAllDMTargetsConnected(theDMs)) {
			return true;
		}
		setReasonId(ActionReasons.ReasonIDs.SOME_MIRRORS_TARGETS_NOT_CONNECTED, action, object);
		return false;
	}
	
	protected boolean isAllDMsActive(List<XIVAbstractObject> theDMs, String action) {
		if (DMUtils.isOneDMInactive(theDMs)) {
			setReasonId(ActionReasons.ReasonIDs.SOME_DMS_INACTIVE, action);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true exactly when isOneDMInactive reports true, which is the opposite of
	 * isAllDMsActive on the same list. The ACTIVE reason is recorded otherwise.
	 */
	protected boolean isAllDMsInactive(List<XIVAbstractObject> theDMs, String action) {
		if (DMUtils.isOneDMInactive(theDMs)) {
			return true;
		}
		setReasonId(ActionReasons.ReasonIDs.SOME_DMS_ACTIVE, action);
		return false;
	}
	
	protected boolean isAllDMsSynchronized(List<XIVAbstractObject> theDMs, String action) {
		if (DMUtils.isAllDMsSynchronized(theDMs)) {
			return true;
		}
		// Reuses the mirror synchronization reason with "data migrations" as the object word.
		setReasonId(ActionReasons.ReasonIDs.SOME_MIRRORS_NOT_SYNCHRONIZED, action, "data migrations");
		return false;
	}
	
	/**
	 * Checks the count of cached pool objects. Zero pools records NO_POOLS.
	 */
	protected boolean isPoolExist() {
		if (ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.POOL) > 0) {
			return true;
		}
		setReasonId(ActionReasons.ReasonIDs.NO_POOLS);
		return false;
	}
	
	/**
	 * @return the element as a table frame
	 */
	@Override
	public XIVAbstractInternalFrameWithXTable getElement() {
		// The cast assumes the element passed to the constructor, typed as a table frame, is still
		// the element stored in the superclass.
		return (XIVAbstractInternalFrameWithXTable)super.getElement();
	}
}
