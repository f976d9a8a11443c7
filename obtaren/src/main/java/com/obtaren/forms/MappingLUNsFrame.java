package com.obtaren.forms;

import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithTable;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Table.XIVTableFrame;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.XIVState;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * The table-based LUN mapping frame of the older systems: the volumes of the mapping on the left,
 * the LUNs of the current map on the right (both read from the current system's mapping tables),
 * mapped and unmapped by dragging rows between them (LUNTransferHandler). Frame 23 now shows
 * MappingLUNsXFrame; the deprecated mapping functions of StorageFunctions still work on this one.
 */
public class MappingLUNsFrame extends XIVAbstractInternalFrameWithTable {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(MappingLUNsFrame.class);

	/** 1: all volumes enabled; 2: the volumes of any map but the default one are disabled too */
	private static int volumesTableMode = 1;
	/** 1: all LUNs; 2: collapsed to the mapped LUNs */
	private static int lunsTableMode = 1;

	private XIVTable volsTable = null;
	private XIVTable lunsTable = null;
	private XIVTableModel volsModel = null;
	private XIVTableModel lunsModel = null;
	private final Set<Integer> disabledVolumes = new HashSet<Integer>();
	/** LUN index of each row of the LUNs table */
	private final List<Integer> lunRows = new ArrayList<Integer>();
	private final int[] groupViewSortDirection = new int[3];
	private final int[] oldGroupViewSortDirection = new int[3];

	public MappingLUNsFrame() {
		super(false);
		LUNTransferHandler transferHandler = new LUNTransferHandler(this);

		volsModel = new XIVTableModel(new LegacyTreeControlManager(Constants.TREE_2_MAPPING_VOLS));
		volsTable = new MappingVOLTable(new XIVTableSorter(volsModel), Constants.TREE_2_MAPPING_VOLS, this);
		lunsModel = new XIVTableModel(new LegacyTreeControlManager(Constants.TREE_2_MAPPING_LUNS));
		lunsTable = new MappingLUNsTable(new XIVTableSorter(lunsModel), Constants.TREE_2_MAPPING_LUNS, this);
		volsTable.setTransferHandler(transferHandler);
		lunsTable.setTransferHandler(transferHandler);
		volsTable.setDragEnabled(true);
		lunsTable.setDragEnabled(true);

		JPanel panel = new JPanel(new GridLayout(1, 2, 20, 0));
		panel.setOpaque(false);
		panel.add(new XIVTableFrame(Constants.TREE_2_MAPPING_VOLS, viewport(volsTable)));
		panel.add(new XIVTableFrame(Constants.TREE_2_MAPPING_LUNS, viewport(lunsTable)));
		setContentPaneWithInsets(panel);
		setTitle(Constants.TREE_2_LUNS_VOL_MAPPING);
	}

	private static XIVViewport viewport(JTable table) {
		XIVViewport viewport = new XIVViewport();
		viewport.setView(table);
		return viewport;
	}

	public static int getVolumesTableMode() {
		return volumesTableMode;
	}

	public static int getLunsTableMode() {
		return lunsTableMode;
	}

	public void performAction(XIVToolBarActions.ToolBarAction action) {
		switch (action) {
			case SHOW_VOL_NO_MAP:
				// Subtracting from 3 flips the mode between 1 and 2 (1 → 2, 2 → 1). The mode is
				// static, so every instance of this frame shares it and it outlives any one
				// instance.
				volumesTableMode = 3 - volumesTableMode;
				updateVolumesTableModel();
				break;
			case SWITCH:
				// Only the LUNs table is refilled here; the volumes table and its disabled set
				// stay as they are.
				lunsTableMode = 3 - lunsTableMode;
				updateLunsTableModel(false);
				break;
			default:
				log.error("Invalid action " + action);
				break;
		}
	}

	// ---------------------------------------------------------------- volumes

	/**
	 * Fills the volumes table from the current system's mapping volumes, and disables those that
	 * the current map holds (and, in mode 2, those that other maps hold).
	 */
	private void updateVolumesTableModel() {
		Vector volumes = XIVState.getCurrentSystem().getMappingVolumesTableData();
		volsModel.setFreezeChanges(true);
		// The model is emptied before the refill, so rows from the last fill never remain. A null
		// volume list leaves the table empty.
		volsModel.setRowCount(0);
		for (int i = 0; volumes != null && i < volumes.size(); i++) {
			volsModel.addRow((Vector) volumes.get(i));
		}
		volsModel.setFreezeChanges(false);

		// The disabled set is rebuilt from scratch on each fill. Only Integer volume indexes above
		// 0 count, so a LUN row with index 0 or a non-Integer cell disables nothing.
		disabledVolumes.clear();
		Vector<Vector<Object>> luns = XIVState.getCurrentSystem().getCurrentMapLunTable();
		for (int i = 0; luns != null && i < luns.size(); i++) {
			Object volumeIndex = luns.get(i).get(Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal());
			if (volumeIndex instanceof Integer && ((Integer) volumeIndex).intValue() > 0) {
				disabledVolumes.add((Integer) volumeIndex);
			}
		}
		// This runs in mode 2 only. volumeIndexOf casts the INDEX cell to Integer, so every volume
		// row needs an Integer there.
		for (int i = 0; volumesTableMode == 2 && volumes != null && i < volumes.size(); i++) {
			int volumeIndex = volumeIndexOf((Vector) volumes.get(i));
			if (StorageFunctions.getHowManyMapsNotIncludingDefaultMapWithThisVolume(volumeIndex) > 0) {
				disabledVolumes.add(volumeIndex);
			}
		}
	}

	private static int volumeIndexOf(Vector volume) {
		return ((Integer) volume.get(Constants.MappingVolumesTableColumns.INDEX.ordinal())).intValue();
	}

	public int getVolumesTableSize() {
		return volsModel.getRowCount();
	}

	/**
	 * The live set is returned, and each volumes refill clears and rebuilds it.
	 */
	public Set<Integer> getDisabledVolumes() {
		return disabledVolumes;
	}

	public boolean isVolumeDisabled(int row) {
		// A row outside the view counts as enabled.
		if (row < 0 || row >= volsTable.getRowCount()) {
			return false;
		}
		// The table sits on an XIVTableSorter, so the view row is turned into a model row before
		// the model is read.
		int modelRow = StorageFunctions.getViewToModelIndex(volsTable, row);
		Object volumeIndex = volsModel.getValueAt(modelRow, Constants.MappingVolumesTableColumns.INDEX.ordinal());
		// The raw cell goes to contains, and the set holds Integers only, so a non-Integer cell
		// never matches.
		return disabledVolumes.contains(volumeIndex);
	}

	/**
	 * @return the row of the mapping volumes data that the given volumes table row shows
	 */
	public int getPointerToControl(int selectedRow) {
		// Unlike isVolumeDisabled, this has no range check, so the row must be valid in the view.
		int modelRow = StorageFunctions.getViewToModelIndex(volsTable, selectedRow);
		return (Integer) volsModel.getValueAt(modelRow, Constants.MappingVolumesTableColumns.DATA_CONTROL.ordinal());
	}

	/**
	 * @return the row of the mapping volumes data that holds the volume, or -1
	 */
	public int getPointerToControlByVolumeIndex(int volumeIndex) {
		// Model rows are scanned in order and the first match is returned.
		for (int row = 0; row < volsModel.getRowCount(); row++) {
			if (((Integer) volsModel.getValueAt(row, Constants.MappingVolumesTableColumns.INDEX.ordinal())).intValue() == volumeIndex) {
				return (Integer) volsModel.getValueAt(row, Constants.MappingVolumesTableColumns.DATA_CONTROL.ordinal());
			}
		}
		return -1;
	}

	/**
	 * @param volumeRows rows of the mapping volumes data
	 * @return the name of the first of these volumes that a map other than the default one holds,
	 *         or null
	 */
	public String getVolumeOfManyLUNMaps(int[] volumeRows) {
		// volumeRows index the mapping volumes data directly, not table rows.
		Vector volumes = XIVState.getCurrentSystem().getMappingVolumesTableData();
		for (int i = 0; i < volumeRows.length; i++) {
			Vector volume = (Vector) volumes.get(volumeRows[i]);
			if (StorageFunctions.getHowManyMapsNotIncludingDefaultMapWithThisVolume(volumeIndexOf(volume)) > 0) {
				return ((String) volume.get(Constants.MappingVolumesTableColumns.NAME.ordinal())).trim();
			}
		}
		return null;
	}

	/**
	 * The live array is returned and callers write to it.
	 */
	public int[] getMappingVolsGroupViewSortDirection() {
		return groupViewSortDirection;
	}

	public int[] getMappingVolsOldGroupViewSortDirection() {
		return oldGroupViewSortDirection;
	}

	public void updateOldGroupSortToCurrentGroupSort() {
		// Only slots 1 and 2 are copied; slot 0 of the old array keeps its value.
		oldGroupViewSortDirection[1] = groupViewSortDirection[1];
		oldGroupViewSortDirection[2] = groupViewSortDirection[2];
	}

	// ---------------------------------------------------------------- LUNs

	/**
	 * Fills the LUNs table from the current map's LUNs (in mode 2 the mapped ones only).
	 * 
	 * @param refreshVolumes true to fill the volumes table again too
	 */
	public void updateLunsTableModel(boolean refreshVolumes) {
		// lunRows maps each table row to its position in the current map's LUN list. In mode 1 it
		// is 0, 1, 2 and so on. In mode 2, with mapped LUNs at 0, 3 and 7, it is [0, 3, 7].
		Vector<Vector<Object>> luns = XIVState.getCurrentSystem().getCurrentMapLunTable();
		lunRows.clear();
		lunsModel.setFreezeChanges(true);
		lunsModel.setRowCount(0);
		for (int i = 0; luns != null && i < luns.size(); i++) {
			if (lunsTableMode == 1 || !StorageFunctions.isFree(luns, i, Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal())) {
				lunsModel.addRow(luns.get(i));
				lunRows.add(i);
			}
		}
		lunsModel.setFreezeChanges(false);
		if (refreshVolumes) {
			updateVolumesTableModel();
		}
	}

	public void resetLUNsRefreshLUNsTable() {
		StorageFunctions.resetLUNs(lunsTable, false);
		updateLunsTableModel(false);
	}

	public int getLunIndexFromSelectedRow(int row) {
		// In mode 2 a row is turned into its LUN through lunRows, so with the example above row 1
		// gives LUN 3. Mode 1, or a row outside lunRows, returns the row unchanged.
		return lunsTableMode == 2 && row >= 0 && row < lunRows.size() ? lunRows.get(row).intValue() : row;
	}

	public boolean isLUN0Empty(XIVTable table) {
		Vector<Vector<Object>> luns = XIVState.getCurrentSystem().getCurrentMapLunTable();
		// The table argument is not used. A missing or empty LUN list counts as LUN 0 being empty.
		return luns == null || luns.isEmpty() || StorageFunctions.isFree(luns, 0, Constants.MappingLUNsTableColumns.VOLUME_INDEX.ordinal());
	}

	/**
	 * LUN 0 takes a volume only while it holds one already; every other LUN is enabled.
	 */
	public boolean isLunEnabled(int lun) {
		return lun != 0 || !isLUN0Empty(lunsTable);
	}

	public void saveLunsSelection(Set<Integer> luns) {
		lunsTable.clearSelection();
		for (Integer lun : luns) {
			// This is the reverse of getLunIndexFromSelectedRow. In mode 2 a LUN that is not shown
			// gives -1 from indexOf and is skipped. The old selection is cleared first either way.
			int row = lunsTableMode == 2 ? lunRows.indexOf(lun) : lun.intValue();
			if (row >= 0 && row < lunsTable.getRowCount()) {
				lunsTable.addRowSelectionInterval(row, row);
			}
		}
	}

	public void resetSelection() {
		volsTable.clearSelection();
		lunsTable.clearSelection();
	}

	// ---------------------------------------------------------------- frame

	@Override
	protected void setActivated() {
	}

	@Override
	protected void refresh(boolean visible) {
		// A hidden frame is not refilled.
		if (visible) {
			updateLunsTableModel(true);
		}
	}

	@Override
	public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results) {
		// The freeze on the system's changes is lifted on success and on error alike, and then
		// both tables are refilled.
		XIVState.getCurrentSystem().setFreezeChanges(false);
		updateLunsTableModel(true);
	}

	@Override
	public void handleMultiCommandError(Exception e) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
		updateLunsTableModel(true);
	}

	public void showProperties() {
	}

	public void deleteObject() {
	}

	/**
	 * The frame's table is the volumes table, not the LUNs table.
	 */
	public JTable getTable() {
		return volsTable;
	}
}
