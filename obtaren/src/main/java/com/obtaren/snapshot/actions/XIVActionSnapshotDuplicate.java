/*
 * Action that duplicates the one selected snapshot by building a clone-duplicate command string
 * and running it through StorageFunctions.runCreateSetCommand. On success it tells the
 * ChangesPoller that changes must be fetched, and it replaces the current system's new-object ID
 * list with the IDs the command returned. isEnabled refuses when one more volume would exceed the
 * system maximum, when more than one row is selected, or when a selected snapshot is in a snapshot
 * group.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class XIVActionSnapshotDuplicate extends XIVSnapshotAction {
	private static Logger log = Logger
			.getLogger(XIVActionSnapshotDuplicate.class);
	private final static long serialVersionUID = 1L;
	private final static String DISPLAY_NAME = "Duplicate";
	private final static String ACTION_ID = "SnapshotDuplicate";

	public XIVActionSnapshotDuplicate(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		// The same index picks the entry from both CLONE_DUPLICATE and CLONE_NAME, so the command
		// prefix and the name part come from matching positions.
		int indexCommand = 1;
		Volume snap = (Volume) getElement().getSelectedRowObject();
		// Trimming drops surrounding whitespace before the name is quoted into the command.
		String volumeName = snap.getName().trim();
		log.debug("Going to duplicate clone to volume " + volumeName);
		String fullCommand = Constants.CLONE_DUPLICATE[indexCommand]
				+ Constants.CLONE_NAME[indexCommand]
				+ StorageUtil.addQuoteToName(volumeName);
		log.debug("duplicating");
		ScriptCommandResultObject result = StorageFunctions
				.runCreateSetCommand(getElement(),
						Constants.CLONE_DUPLICATE[indexCommand], fullCommand);
		if (result.isSuccessful()) {
			ChangesPoller.getInstance().notifyChangesGetNeeded();
			// Clearing before addAll leaves only this command's IDs in the list, with none left
			// over from an earlier create.
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
			XIVState.getCurrentSystem().getNewObjectsObjectIDs()
					.addAll(result.getObjectId());
		}
	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		// The count plus one is the total after duplicating. For example, with a maximum of 100,
		// 100 existing volumes give 101 > 100 and disable the action, while 99 give exactly 100
		// and pass.
		if ((ObjectsManager.getInstance().getObjectsCountByType(
				ObjectsManager.ObjectType.VOLUME) + 1) > XIVState.getCurrentSystemDefs()
				.getMaxVolumes().intValue()) {
			setReasonId(ActionReasons.ReasonIDs.MAX_OBJECTS_REACHED, "volumes",
					XIVState.getCurrentSystemDefs().getMaxVolumes() + "");
			return false;
		}
		if (getElement().getSelectedRowCount() > 1) {
			setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		if (SnapshotsUtil.isOneSnapshotPartOfSnapshotGroup(getElement()
				.getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.SNAP_IS_PART_OF_SNAPSHOT_GROUP, "duplicated");
			return false;
		}

		return true;
	}

	@Override
	public boolean isPermanent() {
		return true;
	}
}
