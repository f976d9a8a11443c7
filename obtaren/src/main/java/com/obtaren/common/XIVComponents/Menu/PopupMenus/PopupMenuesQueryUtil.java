/*
 * Answers yes/no questions about the current selection so that popup-menu and button actions can
 * be enabled or disabled, reading everything from the data held by XIVState's current system. Most
 * checks come in pairs: an overload taking raw selected-row indices wraps them in a button-state
 * object (with -1, null or false in the slots it does not use) and delegates to the overload that
 * takes the state. The state-based checks walk the selected indices, fetch the row vector at the
 * same index from the snapshot, host, user or LUN-map data, and look up related objects through
 * StorageFunctions by name or index. Most of them return as soon as one row decides the answer.
 * The class has no fields, so every call reads the current system state afresh, and the selected
 * indices must line up with the table they are read from.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Menu.State.HostsButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.LUNsMapsFrameButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.SnapshotsButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.UsersButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVTreeTableButtonState;
import com.obtaren.common.XIVComponents.Table.TableRowControl;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVStatus.CouplingStatus;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.host.HostsControlManager;
import com.obtaren.host.HostsTable;
import com.obtaren.mirror.RDFProgressImage;
import com.obtaren.snapshot.SnapshotsTrees;
import com.obtaren.state.XIVState;

import java.util.Vector;

public class PopupMenuesQueryUtil {

	/**
	 * True when the current system's mode is MODE_FULL or MODE_XIV. The access-control checks
	 * below use this to allow the action without any lookup.
	 */
	public static boolean isFullMode() {
		return XIVState.getCurrentSystem().getMode() == Constants.MODE_FULL
				|| XIVState.getCurrentSystem().getMode() == Constants.MODE_XIV;
	}

	/**
	 * Passes -1 as the single selected row because only the list of selected rows matters for this
	 * check.
	 */
	public static boolean checkIfAllRowsAreTheSameType(int[] selectedRows,
			Vector treeTableControl) {
		XIVTreeTableButtonState state = new XIVTreeTableButtonState(
				selectedRows, -1, treeTableControl);
		return checkIfAllRowsAreTheSameType(state);
	}

	public static boolean checkIfAllRowsAreTheSameType(
			XIVTreeTableButtonState state) {
		// A null selection, a selection of one row or a missing row-control vector has nothing to
		// compare, so it counts as uniform.
		if (state.getSelectedItems() == null
				|| state.getSelectedItems().length <= 1
				|| state.getTreeTableRowControl() == null) {
			return true;
		}

		// -2 marks that no row has been seen yet, so the first row is only recorded. For example,
		// row types 3, 3, 5 pass the second row and return false at the third.
		int lastType = -2;
		for (int rowIndex : state.getSelectedItems()) {

			TableRowControl control = (TableRowControl) state
					.getTreeTableRowControl().get(rowIndex);
			// checkIfEqual autoboxes both ints to Integer, so this compares values rather than
			// references.
			if ((lastType != -2)
					&& !checkIfEqual(lastType, control
							.getRowType())) {
				return false;
			}
			lastType = control.getRowType();
		}

		return true;
	}

	public static boolean isTreeTableMultiSelectValid(int[] selectedRows,
			int selectedRow, Vector treeTableControl) {
		XIVTreeTableButtonState state = new XIVTreeTableButtonState(
				selectedRows, selectedRow, treeTableControl);
		return isTreeTableMultiSelectValid(state);
	}

	public static boolean isTreeTableMultiSelectValid(
			XIVTreeTableButtonState state) {
		// TODO what to return in no rows?
		if (state.isNoItemSelected() || state.isOneItemSelected()
				|| state.getTreeTableRowControl() == null) {
			return true;
		}

		// The first selected row sets the reference type, group and subgroup. Each later row is
		// compared against those values.
		int itemType = -2;
		int groupID = -2;
		int subGroupType = -2;
		for (int rowIndex : state.getSelectedItems()) {
			TreeTableRowControl control = (TreeTableRowControl) state
					.getTreeTableRowControl().get(rowIndex);
			if (itemType != -2) {
				// Because && binds tighter than ||, a row fails if its type differs. A grand-group
				// row then passes whatever its group; any other row must share the group ID, and a
				// row that is not a group must also share the subgroup ID. For example, two leaf
				// rows of type 2 in group 7 with subgroups 1 and 4 fail, while two group rows of
				// type 2 in group 7 pass.
				if (!checkIfEqual(itemType, control.getRowType())
						|| !control.isGrandGroup()
						&& (!checkIfEqual(groupID, control
								.getGroupID()) || !control.isGroup()
								&& !checkIfEqual(subGroupType,
										control.getSubGroupID()))) {
					return false;
				}
			} else {
				itemType = control.getRowType();
				groupID = control.getGroupID();
				subGroupType = control.getSubGroupID();
			}
		}
		return true;
	}

	// returns true if obj1 and obj2 are equal
	public static boolean checkIfEqual(Object obj1, Object obj2) {
		// Calls equals on obj1, so obj1 must not be null. Callers pass ints, which are autoboxed,
		// so this is never null for them.
		if (obj1.equals(obj2)) {
			obj1 = obj2;
			return true;
		}
		return false;
	}

	public static boolean isMultiSelect(XIVTreeTableButtonState state) {
		// A null selection is not a multi-selection. Two or more rows are.
		return state.getSelectedItems() == null ? false : //
				state.getSelectedItems().length > 1;
	}

	public static boolean isPrimary(int rowIndex) {

		// Finds the mirror whose column 5 matches the row's trimmed NAME, then reports whether
		// that mirror's column 3 is exactly "yes".
		Vector theVolume = (Vector) XIVState.getCurrentSystem()
				.getSnapshotTableData().get(rowIndex);
		String name = (String) theVolume
				.get(Constants.SnapsTablesColumns.NAME.ordinal());
		Vector mirror = StorageFunctions.getObjectFromName(XIVState
				.getCurrentSystem().getMirrors().getS_objectTable(), 5, name
				.trim());
		boolean primary = ((String) mirror.get(3)).equals("yes");
		if (primary)
			return true;
		else
			return false;
	}

	public static boolean isActive(int rowIndex) {

		// Same lookup as isPrimary, but it tests the mirror's column 14 for "yes".
		Vector theVolume = (Vector) XIVState.getCurrentSystem()
				.getSnapshotTableData().get(rowIndex);
		String name = (String) theVolume
				.get(Constants.SnapsTablesColumns.NAME.ordinal());
		Vector mirror = StorageFunctions.getObjectFromName(XIVState
				.getCurrentSystem().getMirrors().getS_objectTable(), 5, name
				.trim());
		boolean active = ((String) mirror.get(14)).equals("yes");
		if (active)
			return true;
		else
			return false;
	}

	public static boolean isMultiSelectValidForSnapshotsFrame(
			int[] selectedRows, boolean isRemoteFrame) {
		// Only the selected rows and the remote-frame flag matter here. The other slots are left
		// null or -1.
		SnapshotsButtonsState state = new SnapshotsButtonsState(selectedRows,
				null, -1, -1, isRemoteFrame);
		return isMultiSelectValidForSnapshotsFrame(state);
	}

	public static boolean isMultiSelectValidForSnapshotsFrame(
			SnapshotsButtonsState state) {
		// An empty or single selection is always valid. A multi-selection in the remote frame is
		// accepted without checking, while in the local frame all rows must agree.
		if (isMultiSelect(state)) {
			return state.isRemoteFrame() ? true
					: checkIfAllLocalRowsAreInTheSameGroupAndSubGroup(state);
		}
		return true;
	}

	private static boolean checkIfAllLocalRowsAreInTheSameGroupAndSubGroup(
			SnapshotsButtonsState state) {
		// While rowType is still -1 the first row supplies the reference values and is then
		// compared with itself, which passes. Later rows must match its type, its group unless
		// they are grand groups, its subgroup unless they are groups, and its pool and
		// consistency-group text. For example, two volumes in the same pool, one in a group and
		// one with an empty group cell, return false.
		int lastGroup = -2;
		int lastSubGroup = -2;
		int rowType = -1;
		String volumeCG = null;
		String volumePool = null;

		for (int rowIndex : state.getSelectedItems()) {
			Vector volumeData = (Vector) XIVState.getCurrentSystem()
					.getSnapshotTableData().get(rowIndex);
			// The same row index is read from both the snapshot table data and the snapshot table
			// control, so the two vectors must stay parallel.
			TreeTableRowControl volumeControl = (TreeTableRowControl) XIVState
					.getCurrentSystem().getSnapshotTableControl()
					.get(rowIndex);
			// get object type
			if (rowType == -1) {
				rowType = volumeControl.getRowType();
				lastGroup = volumeControl.getGroupID();
				lastSubGroup = volumeControl.getSubGroupID();
				volumePool = volumeData.get(
						Constants.SnapsTablesColumns.POOL.ordinal())
						.toString();
				volumeCG = volumeData.get(
						Constants.SnapsTablesColumns.CONSISTENCY_GROUP
								.ordinal()).toString();
			}
			if (!checkIfEqual(rowType, volumeControl.getRowType())
					|| (!volumeControl.isGrandGroup() && !checkIfEqual(
							lastGroup, volumeControl.getGroupID()))
					|| (!volumeControl.isGroup() && !checkIfEqual(
							lastSubGroup, volumeControl.getSubGroupID()))
					|| !checkIfEqual(volumePool, volumeData.get(
							Constants.SnapsTablesColumns.POOL.ordinal())
							.toString())
					|| !checkIfEqual(volumeCG, volumeData.get(
							Constants.SnapsTablesColumns.CONSISTENCY_GROUP
									.ordinal()).toString())) {
				return false;
			}

		}
		return true;
	}

	/**
	 * Here we check if the pools have volumes
	 */
	@Deprecated
	public static boolean doesPoolsHaveVols(int[] selectedRows,
			boolean isRemoteFrame) {
		SnapshotsButtonsState state = new SnapshotsButtonsState(selectedRows,
				null, -1, -1, isRemoteFrame);
		return doesPoolsHaveVols(state);
	}

	@Deprecated
	public static boolean doesPoolsHaveVols(SnapshotsButtonsState state) {
		Vector poolOnSelectedSystem;

		// Returns true as soon as any selected row's trimmed NAME matches a volume on column 16. A
		// null selection, or no match at all, gives false.
		if (state.getSelectedItems() != null) {

			for (int row : state.getSelectedItems()) {
				poolOnSelectedSystem = (Vector) XIVState.getCurrentSystem()
						.getSnapshotTableData().get(row);
				Vector theVol = StorageFunctions.getObjectFromName(XIVState
						.getCurrentSystem().getVolumes().getS_objectTable(),
						16, ((String) poolOnSelectedSystem
								.get(Constants.SnapsTablesColumns.NAME.ordinal()))
								.trim());
				if (theVol != null) {
					return true;

				}
			}
		}
		return false;
	}

	/**
	 * Check if the selected pools have CGs
	 */

	@Deprecated
	public static boolean arePoolsHaveCG(int[] selectedRows,
			boolean isRemoteFrame) {
		SnapshotsButtonsState state = new SnapshotsButtonsState(selectedRows,
				null, -1, -1, isRemoteFrame);
		return arePoolsHaveCG(state);
	}

	// select CGs from poolname
	@Deprecated
	public static boolean arePoolsHaveCG(SnapshotsButtonsState state) {

		// Returns true at the first selected row whose untrimmed NAME matches a consistency group
		// on column 2. The loop reads getSelectedItems() directly, so the selection must be
		// non-null.
		for (int selectedRow : state.getSelectedItems()) {
			Vector thePool = (Vector) XIVState.getCurrentSystem()
					.getSnapshotTableData().get(selectedRow);
			String poolName = (String) thePool
					.get(Constants.SnapsTablesColumns.NAME.ordinal());
			Vector theCG = StorageFunctions.getObjectFromName(XIVState
					.getCurrentSystem().getConsistencyGroups()
					.getS_objectTable(), 2, poolName);
			if (theCG != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Here we check that the volume does not belong to a CG
	 */
	public static boolean isNoVolumeBelongsToCG(Vector volume) {
		// Column 6 of the given volume vector is converted to text, and only an empty string
		// counts as having no group.
		String volumeCG = volume.get(6).toString();

		return (volumeCG != null && volumeCG.length() == 0);

	}
	
	public static boolean isNoVolumeBelongsToCG(int[] selectedRows,
			boolean isRemoteFrame) {
		SnapshotsButtonsState state = new SnapshotsButtonsState(selectedRows,
				null, -1, -1, isRemoteFrame);
		return isNoVolumeBelongsToCG(state);
	}

	public static boolean isNoVolumeBelongsToCG(SnapshotsButtonsState state) {
		// Returns false at the first selected row whose CONSISTENCY_GROUP text is non-empty. An
		// empty selection returns true.
		for (int row : state.getSelectedItems()) {
			Vector theVolume = (Vector) XIVState.getCurrentSystem()
					.getSnapshotTableData().get(row);

			String volumeCG = theVolume.get(
					Constants.SnapsTablesColumns.CONSISTENCY_GROUP.ordinal())
					.toString();
			if (volumeCG.length() != 0)
				return false;
		}

		return true;
	}

	// select volume CG
	public static boolean isVolHasNoMirror(Vector theVolume) {
		// The name to look up is column 3 trimmed, or column 0 trimmed when column 3 is empty. The
		// result is true when no mirror matches that name on column 5.
		String volName = theVolume.get(3).toString().trim();
		if (volName == null || volName.equals(""))
			volName = theVolume.get(0).toString().trim();

		Vector theMirror = StorageFunctions.getObjectFromName(XIVState
				.getCurrentSystem().getMirrors().getS_objectTable(), 5, volName);
		return theMirror == null;

	}

	public static boolean isOneVolHasMirror(int[] selectedRows,
			boolean isRemoteFrame) {
		SnapshotsButtonsState state = new SnapshotsButtonsState(selectedRows,
				null, -1, -1, isRemoteFrame);
		return isOneVolHasMirror(state);
	}

	public static boolean isOneVolHasMirror(SnapshotsButtonsState state) {

		// Each row uses its MASTER name, or its NAME when MASTER is blank. The method returns true
		// at the first row that has a mirror and false if none does.
		for (int rowIndex : state.getSelectedItems()) {

			Vector theVolume = (Vector) XIVState.getCurrentSystem()
					.getSnapshotTableData().get(rowIndex);
			String volName = theVolume
					.get(Constants.SnapsTablesColumns.MASTER.ordinal())
					.toString().trim();
			if (volName == null || volName.equals(""))
				volName = theVolume
						.get(Constants.SnapsTablesColumns.NAME.ordinal())
						.toString().trim();

			Vector theMirror = StorageFunctions.getObjectFromName(XIVState
					.getCurrentSystem().getMirrors().getS_objectTable(), 5,
					volName);
			if (theMirror != null)
				return true;
		}

		return false;

	}

	// select CS and mapping
	public static boolean isVolNotMapped(Vector theVolume) {
		// Wraps the single volume in a one-element list so that the list-based StorageFunctions
		// check can be reused, passing 2 as its column argument.
		Vector<Vector> vols = new Vector<Vector>();
		vols.add(theVolume);
		return !StorageFunctions.isVolsContainMappedVol(vols, 2);
	}

	public static boolean areAllVolsNotMapped(int[] selectedRows,
			boolean isRemoteFrame) {
		SnapshotsButtonsState state = new SnapshotsButtonsState(selectedRows,
				null, -1, -1, isRemoteFrame);
		return areAllVolsNotMapped(state);
	}

	public static boolean areAllVolsNotMapped(SnapshotsButtonsState state) {
		// Without support10_0 on the current system the answer is always false, which disables the
		// action whatever the selection.
		if (!XIVState.getCurrentSystem().support10_0)
			return false;

		for (int rowIndex : state.getSelectedItems()) {

			Vector theVolume = (Vector) XIVState.getCurrentSystem()
					.getSnapshotTableData().get(rowIndex);
			// Each row is checked on its own with the INDEX column as the column argument. The
			// first mapped row returns false.
			Vector<Vector> vols = new Vector<Vector>();
			vols.add(theVolume);
			if (StorageFunctions.isVolsContainMappedVol(vols,
					Constants.SnapsTablesColumns.INDEX.ordinal()))
				return false;
		}
		return true;
	}

	// delete snapshot group
	public static boolean areSnapShotsNotPartOfSnapshotGroup(Vector theSnapshot) {
		// Compares column 6 directly against "" without converting it to text. The result is true
		// only when that cell is null or equals "".
		return theSnapshot.get(6) == null || theSnapshot.get(6).equals("");
	}

	public static boolean areSnapShotsNotPartOfSnapshotGroup(
			int[] selectedRows, boolean isRemoteFrame) {
		SnapshotsButtonsState state = new SnapshotsButtonsState(selectedRows,
				null, -1, -1, isRemoteFrame);
		return areSnapShotsNotPartOfSnapshotGroup(state);
	}

	@Deprecated
	public static boolean areSnapShotsNotPartOfSnapshotGroup(
			SnapshotsButtonsState state) {
		// Starting at true makes an empty selection return true.
		boolean snapshotIsPartOfSG = true;

		for (int selectedRow : state.getSelectedItems()) {

			Vector theSnapshot = (Vector) XIVState.getCurrentSystem()
					.getSnapshotTableData().get(selectedRow);
			// Once any row has a non-empty consistency-group cell the flag stays false. The
			// result is true only if every row has no group.
			snapshotIsPartOfSG = snapshotIsPartOfSG
					&& (theSnapshot
							.get(Constants.SnapsTablesColumns.CONSISTENCY_GROUP
									.ordinal()) == null || theSnapshot
							.get(
									Constants.SnapsTablesColumns.CONSISTENCY_GROUP
											.ordinal()).equals(""));
		}
		return snapshotIsPartOfSG;
	}

	public static boolean checkIfAllRowsInRemoteArePrimaryAndActive(
			int[] selectedRows, boolean active, boolean isRemoteFrame) {
		SnapshotsButtonsState state = new SnapshotsButtonsState(selectedRows,
				null, -1, -1, isRemoteFrame);
		return checkIfAllRowsInRemoteArePrimaryAndActive(state, active);
	}

	@Deprecated
	public static boolean checkIfAllRowsInRemoteArePrimaryAndActive(
			SnapshotsButtonsState state, boolean active) {
		for (int rowIndex : state.getSelectedItems()) {

			Vector theVolume = (Vector) XIVState.getCurrentSystem()
					.getSnapshotTableData().get(rowIndex);

			// A row counts as primary when its ROLE text does not contain "Slave". The ACTIVE cell
			// counts as activated when its text contains "CheckWithCircle1.png".
			boolean isPrimary = theVolume
					.get(Constants.SnapsTablesColumns.ROLE.ordinal()).toString()
					.indexOf("Slave") < 0;

			boolean couplingActivated = theVolume.get(
					Constants.SnapsTablesColumns.ACTIVE.ordinal()).toString()
					.indexOf("CheckWithCircle1.png") >= 0;
			boolean isDataMigration = CouplingStatus
					.isDataMigration(theVolume
							.get(Constants.SnapsTablesColumns.SYNC_TYPE
									.ordinal()).toString());

			// A row rejects the selection if it is not primary, if its activation differs from the
			// requested active flag, or if CouplingStatus classifies its SYNC_TYPE as data
			// migration. For example, with active false, a primary row showing the check icon
			// returns false.
			if (!isPrimary
					|| (couplingActivated != active) || isDataMigration)
				return false;
		}
		return true;
	}

	/**
	 * returns true if every selected dm or mirror is synchronized
	 */
	public static boolean isOneDmOrMirrorSynchronized(int[] selectedRows,
			boolean isRemoteFrame) {
		// Delegates to areAllDmsOrMirrorsSynchronized, so the result is true only when no selected
		// row fails that check.
		SnapshotsButtonsState state = new SnapshotsButtonsState(selectedRows,
				null, -1, -1, isRemoteFrame);
		return areAllDmsOrMirrorsSynchronized(state);
	}

	public static boolean areAllDmsOrMirrorsSynchronized(
			SnapshotsButtonsState state) {

		for (int selectedRow : state.getSelectedItems()) {
			Vector theVolume = (Vector) XIVState.getCurrentSystem()
					.getSnapshotTableData().get(selectedRow);

			// Only rows whose RDF_BAR cell has the exact class RDFProgressImage are judged. Other
			// rows pass. An image row fails unless its status is "Synchronized" or "RPO OK".
			if (theVolume.get(Constants.SnapsTablesColumns.RDF_BAR.ordinal())
					.getClass() == RDFProgressImage.class
					&& !((RDFProgressImage) theVolume
							.get(Constants.SnapsTablesColumns.RDF_BAR.ordinal()))
							.getStatus().equals("Synchronized")
					&& !((RDFProgressImage) theVolume
							.get(Constants.SnapsTablesColumns.RDF_BAR.ordinal()))
							.getStatus().equals("RPO OK")) {
				return false;

			}
		}
		return true;
	}

	public static boolean isCGHaveNoMasterVol(Vector theCG) {
		// Takes the name from column 0 of the given group vector.
		String CGName = theCG.get(0).toString();
		return !SnapshotsTrees.doesCGHaveMasters(CGName);
	}

	// select CG
	public static boolean areCGsHaveNoMasterVol(int[] selectedRows,
			boolean isRemoteFrame) {
		SnapshotsButtonsState state = new SnapshotsButtonsState(selectedRows,
				null, -1, -1, isRemoteFrame);
		return areCGsHaveNoMasterVol(state);
	}

	public static boolean areCGsHaveNoMasterVol(SnapshotsButtonsState state) {
		// Returns false at the first selected group whose NAME has masters according to
		// SnapshotsTrees. An empty selection returns true.
		for (int selectedRow : state.getSelectedItems()) {

			Vector theCG = (Vector) XIVState.getCurrentSystem()
					.getSnapshotTableData().get(selectedRow);
			String CGName = theCG.get(
					Constants.SnapsTablesColumns.NAME.ordinal()).toString();
			if (SnapshotsTrees.doesCGHaveMasters(CGName))
				return false;
		}
		return true;
	}

	// select CS - mapping
	public static boolean isCloneSetHaveNoMappedVol(String csName) {
		Vector<Vector> vols = new Vector<Vector>();
		// Looks up one volume whose column 8 equals csName and asks whether it is mapped, using
		// column 2 as the column argument.
		vols.add(StorageFunctions.getObjectFromName(XIVState.getCurrentSystem()
				.getVolumes().getS_objectTable(), 8, csName));
		return !StorageFunctions.isVolsContainMappedVol(vols, 2);
	}

	public static boolean areCloneSetsHaveMappedVol(int[] selectedRows,
			boolean isRemoteFrame) {
		SnapshotsButtonsState state = new SnapshotsButtonsState(selectedRows,
				null, -1, -1, isRemoteFrame);
		return areCloneSetsHaveMappedVol(state);
	}

	public static boolean areCloneSetsHaveMappedVol(SnapshotsButtonsState state) {
		// The same support10_0 gate as areAllVolsNotMapped. Without it the answer is false.
		if (!XIVState.getCurrentSystem().support10_0) {
			return false;
		}
		for (int selectedRow : state.getSelectedItems()) {
			Vector theCloneSet = (Vector) XIVState.getCurrentSystem()
					.getSnapshotTableData().get(selectedRow);
			// Collects every volume whose column 8 matches the clone set's trimmed NAME. This
			// method returns true when any clone set has a mapped volume, the opposite polarity of
			// isCloneSetHaveNoMappedVol.
			Vector<Vector> vols = StorageFunctions.getAllObjectsFromName(
					XIVState.getCurrentSystem().getVolumes().getS_objectTable(),
					8, ((String) theCloneSet
							.get(Constants.SnapsTablesColumns.NAME.ordinal()))
							.trim());
			if (StorageFunctions.isVolsContainMappedVol(vols, 2))
				return true;
		}
		return false;
	}

	// access control
	public static boolean isCSHaveAccessControl(String csName) {
		// In full mode the access check passes without reading any volume.
		if (isFullMode()) {
			return true;
		}

		Vector theCs = StorageFunctions.getObjectFromName(XIVState
				.getCurrentSystem().getVolumes().getS_objectTable(), 8, csName);
		// Column 6 of the matched volume, trimmed, is the group name given to the access-control
		// check.
		String CGName = ((String) theCs.get(6)).trim();
		return StorageFunctions.isCurrentAccessControlContainVolFromCG(CGName);
	}

	public static boolean areCSsHaveAccessControl(int[] selectedRows,
			boolean isRemoteFrame) {
		SnapshotsButtonsState state = new SnapshotsButtonsState(selectedRows,
				null, -1, -1, isRemoteFrame);
		return areCSsHaveAccessControl(state);
	}

	public static boolean areCSsHaveAccessControl(SnapshotsButtonsState state) {

		if (isFullMode()) {
			return true;
		}

		// Outside full mode, every selected row's trimmed CONSISTENCY_GROUP must be covered by the
		// current access control. The first row that is not covered returns false.
		for (int selectedRow : state.getSelectedItems()) {

			Vector theCs = (Vector) XIVState.getCurrentSystem()
					.getSnapshotTableData().get(selectedRow);
			String CGName = ((String) theCs
					.get(Constants.SnapsTablesColumns.CONSISTENCY_GROUP
							.ordinal())).trim();
			if (!StorageFunctions
					.isCurrentAccessControlContainVolFromCG(CGName))
				return false;
		}
		return true;
	}

	public static boolean isMirrorNotLeaf(int rowIndex) {
		// Builds a one-row, non-remote state so that the single-row check reuses the loop below.
		SnapshotsButtonsState state = new SnapshotsButtonsState(
				new int[] { rowIndex }, null, -1, -1, false);
		return areAllMirrorsNotLeafs(state);
	}

	public static boolean areAllMirrorsNotLeafs(SnapshotsButtonsState state) {
		for (int selectedRow : state.getSelectedItems()) {

			Vector theMirror = (Vector) XIVState.getCurrentSystem()
					.getSnapshotTableData().get(selectedRow);
			String cgName = (String) theMirror
					.get(Constants.SnapsTablesColumns.CONSISTENCY_GROUP
							.ordinal());
			// A row fails when its CONSISTENCY_GROUP cell is non-blank and a mirror matches that
			// name on column 5. Rows with a blank group pass.
			if (!cgName.trim().equals("")
					&& StorageFunctions.getObjectFromName(XIVState
							.getCurrentSystem().getMirrors()
							.getS_objectTable(), 5, cgName) != null)
				return false;
		}
		return true;
	}

	public static boolean areAllMirrorsUnGroupedVolumes(
			SnapshotsButtonsState state) {

		for (int selectedRow : state.getSelectedItems()) {

			Vector theMirror = (Vector) XIVState.getCurrentSystem()
					.getSnapshotTableData().get(selectedRow);

			String mirrorObjectType = (String) theMirror
					.get(Constants.SnapsTablesColumns.MODIFIED.ordinal());

			// A row whose MODIFIED cell equals "CG" is rejected before its group cell is looked
			// at.
			if (mirrorObjectType.equals("CG"))
				return false;

			String cgName = (String) theMirror
					.get(Constants.SnapsTablesColumns.CONSISTENCY_GROUP
							.ordinal());

			// A row is also rejected if its group cell is non-blank. The method returns true only
			// when every row passes both tests.
			if (!cgName.trim().equals(""))
				return false;

		}
		return true;
	}

	public static boolean isVolumeSyncStateOK(Vector theCoupling) {
		// Column 7 holds the status that is tested and column 1 holds the sync type that chooses
		// the test.
		String status = (String) theCoupling.get(7);
		String mirrorSyncType = (String) theCoupling.get(1);

		// The sync type is upper-cased and its spaces become underscores, so "Async Interval"
		// becomes "ASYNC_INTERVAL" and needs "RPO OK". Any other type needs "Synchronized".
		if (mirrorSyncType.toUpperCase().replace(" ", "_")
				.equals("ASYNC_INTERVAL"))
			return status.equals("RPO OK");
		else
			return status.equals("Synchronized");
	}

	public static boolean isVolumeSyncStateOK(SnapshotsButtonsState state) {
		// Uses only the single selected item. Its INDEX integer, as text, is matched against
		// column 4 of the mirrors table.
		Vector theMirror = (Vector) XIVState.getCurrentSystem()
				.getSnapshotTableData().get(state.getSelectedItem());
		String mirrorIndex = ((Integer) theMirror
				.get(Constants.SnapsTablesColumns.INDEX.ordinal())).toString();
		Vector theCoupling = StorageFunctions.getObjectFromName(XIVState
				.getCurrentSystem().getMirrors().getS_objectTable(), 4,
				mirrorIndex);
		return isVolumeSyncStateOK(theCoupling);
	}

	public static boolean isMirrored(String name, boolean isCG) {
		String objectIndex;

		// A group is found by name in column 0 and takes its index from column 1. A volume is
		// found by column 0 and takes its index from column 2. The object counts as mirrored when
		// a mirror matches that index on column 4.
		if (isCG) {
			Vector cgData = StorageFunctions.getObjectFromName(XIVState
					.getCurrentSystem().getConsistencyGroups()
					.getS_objectTable(), 0, name);
			objectIndex = (((Integer) cgData.get(1)).toString());
		} else {
			Vector volData = StorageFunctions.getObjectFromName(XIVState
					.getCurrentSystem().getVolumes().getS_objectTable(), 0,
					name);
			objectIndex = (((Integer) volData.get(2)).toString());
		}
		Vector theCoupling = StorageFunctions.getObjectFromName(XIVState
				.getCurrentSystem().getMirrors().getS_objectTable(), 4,
				objectIndex);
		return theCoupling != null;
	}

	public static boolean areAllPortsOnSameHost(int[] selectedRows) {
		HostsButtonsState state = new HostsButtonsState(selectedRows, -1,
				TreeControlManager.getTableControl(Constants.TREE_2_HOSTS));
		return areAllPortsOnSameHost(state);
	}

	public static boolean areAllPortsOnSameHost(HostsButtonsState state) {
		boolean allOnSameHost = true;
		String hostName = null;

		// The loop stops once a mismatch clears the flag. For example, ports belonging to hosts a,
		// a and b return false at the third port.
		for (int i = 0; i < state.getSelectedItems().length && allOnSameHost; i++) {
			int rowIndex = state.getSelectedItems()[i];
			TreeTableRowControl portControl = (TreeTableRowControl) state
					.getTreeTableRowControl().get(rowIndex);
			// The port is found in the host-ports table by the row's object ID on column 2, and
			// its host name is read from column 3.
			Vector port = StorageFunctions.getObjectFromIndex(XIVState
					.getCurrentSystem().getHostsPorts().getS_objectTable(), 2,
					Integer.valueOf(portControl.getObjectID()));
			if (hostName == null) {
				hostName = (String) port.get(3);
			} else {
				String selectedHost = (String) port.get(3);
				allOnSameHost = allOnSameHost && hostName.equals(selectedHost);
			}
		}
		return allOnSameHost;
	}

	public static boolean areAllHostsInSameCluster(int[] selectedRows) {
		HostsButtonsState state = new HostsButtonsState(selectedRows, -1,
				TreeControlManager.getTableControl(Constants.TREE_2_HOSTS));
		return areAllHostsInSameCluster(state);
	}

	public static boolean areAllHostsInSameCluster(HostsButtonsState state) {
		boolean allInSameCluster = true;
		boolean hostRow = false;
		String clusterName = null;

		// A single selected row returns true before any row-type check, so one host outside a
		// cluster also passes. An empty selection skips the loop and returns true.
		if (state.getSelectedItems().length == 1)
			return true;

		for (int i = 0; i < state.getSelectedItems().length && allInSameCluster; i++) {
			int rowIndex = state.getSelectedItems()[i];
			TreeTableRowControl hostControl = (TreeTableRowControl) state
					.getTreeTableRowControl().get(rowIndex);
			// The selected row index reads both the tree control and the host table data, so the
			// two must be in the same order.
			Vector theHost = (Vector) XIVState.getCurrentSystem()
					.getHostTableData().get(rowIndex);
			int rowType = hostControl.getRowType();
			// Only hosts in a cluster count. Any other row type, or an empty cluster name, fails
			// the check.
			hostRow = (rowType == HostsControlManager.HOST_IN_CLUSTER);
			if (clusterName == null) {
				clusterName = theHost.get(
						HostsTable.HostsTablesColumns.CLUSTER.ordinal())
						.toString().trim();
				// The first row sets the cluster name and must itself be a clustered host with a
				// non-blank cluster. For example, hosts in clusters c1, c1 and c2 return false at
				// the third host.
				allInSameCluster = hostRow && clusterName.length() > 0;
			} else {
				String selectedHost = theHost.get(
						HostsTable.HostsTablesColumns.CLUSTER.ordinal())
						.toString().trim();
				allInSameCluster = allInSameCluster && hostRow
						&& selectedHost.length() > 0
						&& clusterName.equals(selectedHost);
			}
		}
		return allInSameCluster;
	}

	public static boolean areAllHostsNotInCluster(int[] selectedRows) {
		HostsButtonsState state = new HostsButtonsState(selectedRows, -1,
				TreeControlManager.getTableControl(Constants.TREE_2_HOSTS));
		return areAllHostsNotInCluster(state);
	}

	public static boolean areAllHostsNotInCluster(HostsButtonsState state) {

		// An empty selection returns true.
		for (int i = 0; i < state.getSelectedItems().length; i++) {
			int rowIndex = state.getSelectedItems()[i];
			TreeTableRowControl hostControl = (TreeTableRowControl) state
					.getTreeTableRowControl().get(rowIndex);
			int rowType = hostControl.getRowType();
			// Only hosts outside a cluster are accepted. Any other row type rejects the whole
			// selection.
			if (rowType != HostsControlManager.HOST)
				return false;
		}

		return true;
	}

	// ///////// examples of other popup check actions /////

	public static boolean isUserPermitedToDellOtherUser() {
		// Users in any of these three categories may delete other users. Everyone else is refused.
		if (UserCategories.isPreDefineAdminUser()
				|| UserCategories.isXIVUser()
				|| UserCategories.isStorageAdminUser())
			return true;
		return false;
	}

	public static boolean isNoPredefinedUsersSelected(int[] selectedRows) {

		UsersButtonsState state = new UsersButtonsState(selectedRows, -1,
				TreeControlManager.getTableControl(Constants.TREE_2_USERS));
		return isNoPredefinedUsersSelected(state);
	}

	public static boolean isNoPredefinedUsersSelected(UsersButtonsState state) {
		boolean isPredefinedUser = false;

		// Stops at the first predefined user. Each user vector is resolved from the state by
		// UsersFramePopupMenus.getUserFromRowIndex.
		for (int i = 0; i < state.getSelectedItems().length
				&& !isPredefinedUser; i++) {
			int rowIndex = state.getSelectedItems()[i];
			Vector theUser = UsersFramePopupMenus.getUserFromRowIndex(state,
					rowIndex);
			String selectedUser = ((String) theUser.get(
					Constants.UsersTablesColumns.NAME.ordinal()))
					.trim();
			isPredefinedUser = UserCategories.isPreDefineUser(selectedUser);
		}
		return !isPredefinedUser;
	}

	public static boolean isDefaultMapNotSelected(int[] selectedRows) {

		LUNsMapsFrameButtonsState state = new LUNsMapsFrameButtonsState(
				selectedRows, -1);
		return isDefaultMapNotSelected(state);
	}

	public static boolean isDefaultMapNotSelected(
			LUNsMapsFrameButtonsState state) {
		// The selected indices index the LUN-maps object table directly. Any map whose name equals
		// DEFAULT_MAP_NAME rejects the selection.
		int[] selectedMaps = state.getSelectedItems();
		for (int i = 0; i < selectedMaps.length; i++) {
			Vector oneMap = (Vector) XIVState.getCurrentSystem().getLUNMaps()
					.getS_objectTable().get(selectedMaps[i]);
			String mapName = oneMap.get(
					Constants.LunsMapsTableColumns.NAME.ordinal()).toString();
			if (mapName.equals(XIVState.getCurrentSystem().DEFAULT_MAP_NAME))
				return false;
		}
		return true;
	}

	public static boolean isMaxTargetsReached() {
		// True when adding one more target would exceed the system maximum. With a maximum of 8,
		// eight existing targets give 9 > 8, which is true, while seven give false.
		return ((XIVState.getCurrentSystem().getTargets().getSize() + 1) > XIVState
				.getCurrentSystemDefs().getMaxTargets().intValue());
	}

	public static boolean areThereAnyAvailableVolumesToMove(
			SnapshotsButtonsState state) {
		// The single selected row is taken as the current pool. All volumes are then scanned for
		// one that lies in another pool and has no group.
		Vector currentPool = (Vector) XIVState.getCurrentSystem()
				.getSnapshotTableData().get(state.getSelectedItem());
		int currentPoolIndex = ((Integer) currentPool
				.get(Constants.SnapsTablesColumns.INDEX.ordinal())).intValue();
		int poolIndex;
		Vector oneVol;
		Vector volumesTable = XIVState.getCurrentSystem().getVolumes()
				.getS_objectTable();
		String cgName;
		for (int i = 0; i < volumesTable.size(); i++) {
			oneVol = (Vector) volumesTable.get(i);
			// column 17: pool index, column 6: consistency group name
			poolIndex = ((Integer) oneVol.get(17)).intValue();
			cgName = (String) oneVol.get(6);

			// For example, with current pool index 3, a volume in pool 5 with an empty group name
			// returns true. A volume in pool 3, or one in any group, is skipped.
			if (poolIndex != currentPoolIndex && cgName.length() == 0)
				return true;
		}

		return false;
	}
	
}
