/*
 * Base for mirror actions shown on a table frame, giving subclasses a set of precondition checks
 * to combine when deciding whether an action is enabled. Each check asks MirrorUtils about the
 * given mirror list. When the check passes, it returns true and does nothing else. When it fails,
 * it records a reason id through setReasonId and returns false, passing the action and object
 * names as arguments where the method takes them.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.mirror.MirrorUtils;
import com.obtaren.stage.action.XIVFrameWithHierarchcalObjectAction;

import java.util.List;

@SuppressWarnings("serial")
public abstract class XIVMirrorAction extends XIVFrameWithHierarchcalObjectAction {

	private static final long serialVersionUID = 11L;

	public XIVMirrorAction(String name, XIVAbstractInternalFrameWithXTable frame, String actionID) {
		super(name, frame, actionID);
	}

	/**
	 * Passes only when MirrorUtils reports no mirror volume under a mirrored CG; on failure the
	 * reason receives the object name first and then the action name.
	 */
	protected boolean isNoMirrorVolUnderMirroredCG(List<XIVAbstractObject> theMirrors, String objectName, String actionName)
	{
		if(! MirrorUtils.isOneMirrorVolUnderMirroredCG(theMirrors))
			return true;

		setReasonId(ActionReasons.ReasonIDs.MIRRORED_VOL_BELONGS_TO_MIRRORED_CG, objectName, actionName);
		return false;
	}

	protected boolean isAllMirrorsActive(List<XIVAbstractObject> theMirrors, String action) {
		if (MirrorUtils.isOneMirrorInactive(theMirrors))
		{
			setReasonId(ActionReasons.ReasonIDs.SOME_MIRRORS_INACTIVE, action);
			return false;
		}
		return true;
	}

	/**
	 * Returns true as soon as MirrorUtils reports at least one inactive mirror; only when none is
	 * inactive does it record SOME_MIRRORS_ACTIVE and return false.
	 */
	protected boolean isAllMirrorsInactive(List<XIVAbstractObject> theMirrors, String action) {
		if (MirrorUtils.isOneMirrorInactive(theMirrors))
			return true;

		setReasonId(ActionReasons.ReasonIDs.SOME_MIRRORS_ACTIVE, action);
		return false;
	}

	protected boolean isAllMirrorsAsync(List<XIVAbstractObject> theMirrors, String action) {
		if (! MirrorUtils.isOneMirrorNotAsync(theMirrors))
			return true;

		setReasonId(ActionReasons.ReasonIDs.SOME_MIRRORS_NOT_ASYNC, action);
		return false;
	}

	protected boolean isAllMirrorsPrimary(List<XIVAbstractObject> theMirrors, String action) {
		if (! MirrorUtils.isOneMirrorNotPrimary(theMirrors))
			return true;

		setReasonId(ActionReasons.ReasonIDs.SOME_MIRRORS_NOT_PRIMARY, action);
		return false;
	}

	/**
	 * Takes no action name, so the mandatory-mirror reason is recorded without arguments.
	 */
	protected boolean isAllMirrorsNotMandatory(List<XIVAbstractObject> theMirrors) {
		if (MirrorUtils.isOneMirrorMandatory(theMirrors))
		{
			setReasonId(ActionReasons.ReasonIDs.SOME_MIRRORS_MANDATORY);
			return false;
		}
		return true;
	}

	protected boolean isAllMirrorsSynchronized(List<XIVAbstractObject> theMirrors, String action) {
		if (MirrorUtils.isAllMirrorsSynchronized(theMirrors))
			return true;

		// The fixed "mirrors" string is passed as a second reason argument after the action name.
		setReasonId(ActionReasons.ReasonIDs.SOME_MIRRORS_NOT_SYNCHRONIZED, action, "mirrors");
		return false;
	}

	protected boolean isAllMirrorTargetConnected(List<XIVAbstractObject> theMirrors, String action, String object) {
		if (MirrorUtils.isAllMirrorTargetsConnected(theMirrors))
			return true;

		setReasonId(ActionReasons.ReasonIDs.SOME_MIRRORS_TARGETS_NOT_CONNECTED, action, object);
		return false;
	}

	protected boolean isAllMirrorsNotInitializing(List<XIVAbstractObject> theMirrors) {
		if (MirrorUtils.isAllMirrorsNotInitializing(theMirrors))
			return true;

		setReasonId(ActionReasons.ReasonIDs.SOME_MIRRORS_INITIALIZING);
		return false;
	}

	protected boolean isAllMirrorsHaveTheSameRole(List<XIVAbstractObject> theMirrors) {
		if (MirrorUtils.isAllMirrorsHaveTheSameRole(theMirrors))
			return true;

		setReasonId(ActionReasons.ReasonIDs.NOT_ALL_MIRRORS_HAVE_SAME_ROLE);
		return false;
	}
	
	/**
	 * Narrows the inherited element to the table frame type, so subclasses can use frame methods
	 * without casting.
	 */
	@Override
	public XIVAbstractInternalFrameWithXTable getElement()
	{
		return (XIVAbstractInternalFrameWithXTable) super.getElement();
	}
}
