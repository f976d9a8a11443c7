/*
 * Shows the LUN slots of one mapping as rows of LUNsTableObject, built by refresh from the
 * Mappings object that ObjectsManager returns for the map index held statically by
 * MappingLUNsXFrame. In FULL mode there is one row per LUN up to the system maximum, and unmapped
 * slots get rows that carry only the LUN number. Otherwise only mapped LUNs whose volume is found
 * are listed, sorted by LUN. Background, text colour and disabled state are all decided by asking
 * the owning frame about a row index. The row actions offer unmap for a selection, and a mouse
 * release on LUN 0 offers enable only while the frame reports LUN 0 disabled.
 */
package com.obtaren.forms;

import com.obtaren.XIVImages;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XTableImportExportHelper;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.Volume;
import com.obtaren.forms.mappingLunsActions.XIVActionLUNsEnable;
import com.obtaren.forms.mappingLunsActions.XIVActionLUNsUnmap;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XIVDefaultTableCellRenderer;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableImages;
import com.obtaren.xtable.XTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class MappingLUNsXTable extends XTable {

	private static final long serialVersionUID = 11L;

	private static Logger log = Logger.getLogger(MappingLUNsXTable.class);

	/**
	 * customizeRendererComponent compares getColumnName against these strings, so renaming a
	 * constant changes which column gets the custom Name text.
	 */
	private static final String COL_LUN = "LUN";
	private static final String COL_NAME = "Name";
	private static final String COL_SIZE = "Size (GB)";
	private static final String COL_SERIAL = "Serial";

	/**
	 * The owning frame supplies the transfer handler and both action objects, and it answers the
	 * per-row disabled, free and suggested questions by row index.
	 */
	private MappingLUNsXFrame lunsFrame;
	/**
	 * Row indices cached by getDisabledRows; refresh does not rebuild it, so updateDisabledLuns
	 * must be called when rows or frame state change.
	 */
	private HashSet<Integer> disabledLuns;

	public MappingLUNsXTable(MappingLUNsXFrame lunsFrame) {
		super(new XTableModel());
		this.lunsFrame = lunsFrame;
		// Runs after lunsFrame is assigned because setup calls
		// lunsFrame.getMappingTransferHandler; if lunsFrame were still null, that call would throw
		// NullPointerException.
		createTableAndModel();
	}

	protected void createTableAndModel() {

		setOpaque(false);
		setFont(XIVImages.tableRowFont);
		setTransferHandler(lunsFrame.getMappingTransferHandler());

		setModelColumns((XTableModel) getModel());

		String tableID = getClass().getSimpleName();
		setTableID(tableID);

		// Called after the columns and table ID are set; the ID is the simple class name, so a
		// subclass would get its own ID.
		XTableImportExportHelper.importTableState(getClass(), this);

		// Only mouseReleased is handled and no button or popup-trigger check is made, so a release
		// of any button on LUN 0 can open the menu.
		addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				popupTriggered(e);
			}

			// Only LUN 0 gets a popup, and only while it is disabled
			private void popupTriggered(MouseEvent e) {
				// The row is read first, and a release outside every row (index -1)
				// returns before getRow.
				int clickedRowIndex = rowAtPoint(e.getPoint());
				if (clickedRowIndex < 0) {
					return;
				}
				// The cast holds because refresh only ever sets LUNsTableObject rows.
				LUNsTableObject lunObject = (LUNsTableObject) getRow(clickedRowIndex);
				if (lunObject.lun.intValue() != 0) {
					return;
				}
				e = SwingUtilities.convertMouseEvent(MappingLUNsXTable.this, e, getParent());
				if (MappingLUNsXFrame.isLunZeroDisabled()) {
					openPopupMenuOnDisabledRow(e.getX(), e.getY());
				}
			}

			// Inside this listener, this method hides the table's own getRowActions, so this popup
			// lists enable rather than unmap.
			private List<? extends Action> getRowActions() {
				ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
				actions.add(new XIVActionLUNsEnable(lunsFrame));
				return actions;
			}

			public void openPopupMenuOnDisabledRow(int x, int y) {
				List<? extends Action> rowsActions = getRowActions();

				if (rowsActions == null || rowsActions.isEmpty()) {
					return;
				}

				XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(rowsActions, null);
				popup.show(MappingLUNsXTable.this, x, y);
			}

		});

		// Fill table
		refresh();

	}

	/**
	 * All four columns return false from isSortable, so row order comes only from refresh: by slot
	 * index in FULL mode, and by LUN in the sorted list otherwise.
	 */
	private void setModelColumns(XTableModel tableModel) {
		tableModel.addColumn(new AbstractXColumn(COL_LUN, 40, AbstractXColumn.XVisibility.ALWAYS, -1, false) {
			@Override
			public Object getValue(Object row) {
				return ((LUNsTableObject) row).lun;
			}

			public boolean isSortable() {
				return false;
			}
		});
		tableModel.addColumn(new AbstractXColumn(COL_NAME, AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				return ((LUNsTableObject) row).name;
			}

			public boolean isSortable() {
				return false;
			}
		});
		tableModel.addColumn(new AbstractXColumn(COL_SIZE, AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				return ((LUNsTableObject) row).size;
			}

			public boolean isSortable() {
				return false;
			}
		});
		tableModel.addColumn(new AbstractXColumn(COL_SERIAL, AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				return ((LUNsTableObject) row).serial;
			}

			public boolean isSortable() {
				return false;
			}
		});

	}

	public void refresh() {

		// The selection is read before setRows replaces the rows and is reapplied at the end.
		// LUNsTableObject.equals compares only the LUN and the outer table, so new row objects can
		// match the old ones.
		Collection<Object> selectedRows = getSelectedRowObjects();

		String mappingIndex = MappingLUNsXFrame.getMapIndex();
		Mappings mappings = (Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, mappingIndex);

		// When there is no mapping for the index, the previous rows and selection stay as they
		// were.
		if (mappings == null) {
			return;
		}

		if (MappingLUNsXFrame.getLunTableMode().equals(MappingLUNsXFrame.LunsTableMode.FULL)) {
			// The array index is the LUN number, so every mapped LUN index must be below
			// getMaxLuns. For example, with a maximum of 512 and LUNs 0 and 3 mapped, rows 0 to
			// 511 are built, and every other row carries only its number.
			LUNsTableObject[] lunMaps = new LUNsTableObject[XIVState.getCurrentSystemDefs().getMaxLuns().intValue()];
			for (LunMap lunMap : mappings.getMappings()) {
				LUNsTableObject lunsObj = new LUNsTableObject();
				lunsObj.lun = lunMap.getLunIndex();
				Volume vol = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, lunMap.getVolumeIndex());
				// The mapping is skipped when its volume is not found; in FULL mode that slot is
				// then filled as an empty row.
				if (vol == null) {
					continue;
				}
				lunsObj.name = vol.getName();
				lunsObj.size = vol.getSize().intValue();
				// Only FULL mode fills the serial; the list branch below leaves it null.
				lunsObj.serial = StorageFunctions.getVolDisplaySerial(vol.getSerialNumber()).toString();
				lunMaps[lunsObj.lun.intValue()] = lunsObj;
			}

			// Fill empty LUNs
			for (int i = 0; i < lunMaps.length; i++) {
				LUNsTableObject lunMap = lunMaps[i];
				if (lunMap == null) {
					LUNsTableObject lunsObj = new LUNsTableObject();
					lunsObj.lun = Integer.valueOf(i);
					lunMaps[i] = lunsObj;
				}
			}

			((XTableModel) getModel()).setRows(Arrays.asList(lunMaps));

		} else {
			ArrayList<LUNsTableObject> lunMaps = new ArrayList<>();
			for (LunMap lunMap : mappings.getMappings()) {
				LUNsTableObject lunsObj = new LUNsTableObject();
				lunsObj.lun = lunMap.getLunIndex();
				Volume vol = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, lunMap.getVolumeIndex());
				if (vol == null) {
					continue;
				}
				lunsObj.name = vol.getName();
				lunsObj.size = vol.getSize().intValue();

				lunMaps.add(lunsObj);
			}

			// Orders by compareTo, which compares the LUN numbers.
			Collections.sort(lunMaps);
			((XTableModel) getModel()).setRows(lunMaps);
		}

		selectRowObjects(selectedRows);

	}

	private void resetDragSelection(boolean isVolsTransfter) {
		if (isVolsTransfter) {
			lunsFrame.resetSelection();
		} else {
			clearSelection();
		}
		lunsFrame.getSuggestedLUNs().clear();
	}

	@Override
	protected Image getBgImageForRow(int row, boolean isSelected) {
		// Checks run in priority order: disabled wins over selected-and-occupied, which wins over
		// suggested. The frame is queried by view row index, so its answers must line up with the
		// rows refresh built.
		if (lunsFrame.isLunDisabled(row)) {
			return XTableImages.cellBG_level1_disabled;
		}
		if (isSelected && !lunsFrame.isLunFree(row)) {
			return XTableImages.cellBG_level1_selected_occupied_lun;
		}
		if (lunsFrame.isLunSuggested(row)) {
			return XTableImages.cellBG_level1_suggested_lun;
		}
		return super.getBgImageForRow(row, isSelected);
	}

	@Override
	protected void customizeRendererComponent(TableCellRenderer renderer, Component comp, int row, int column) {
		XIVDefaultTableCellRenderer xivRenderer = (XIVDefaultTableCellRenderer) renderer;
		LUNsTableObject lun = (LUNsTableObject) getRow(row);

		boolean isSelected = isCellSelected(row, column);

		// Uses the same condition as getBgImageForRow, so text turns white exactly when the
		// selected-occupied background is used.
		if (isSelected && !lunsFrame.isLunFree(row)) {
			xivRenderer.setForeground(Color.white);
		} else {
			xivRenderer.setForeground(Color.black);
		}

		if (getColumnName(column).equals(COL_NAME)) {
			// A LUN counts as privately mapped only when its ID set is non-empty. With
			// presentation-only also set, the name is prefixed; with a private mapping alone, the
			// name is replaced by a fixed text.
			boolean isLunWithPrivateMapping = lun.privateMappingVolumeUniqeIDs != null && !lun.privateMappingVolumeUniqeIDs.isEmpty();
			if (lun.isPresentationOnly && isLunWithPrivateMapping) {
				xivRenderer.setText("Override Private Mapping " + lun.name);
			} else if (isLunWithPrivateMapping) {
				xivRenderer.setText("Private Mapping");
			} else if (lun.isPresentationOnly) {

			}
		}

		if (getColumnName(column).equals(COL_SIZE)) {
			if (lun.isPresentationOnly) {
			}
		}

	}

	@Override
	protected List<? extends Action> getRowsActions(XTable table, ArrayList selectedRowObjects) {

		// With no selected row object the list is empty; otherwise unmap is offered, and
		// selectedRowObjects is not looked at.
		if (table.getSelectedRowObject() == null) {
			return new ArrayList<XIVAction<?>>();
		}

		return getRowActions();
	}

	private List<? extends Action> getRowActions() {
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new XIVActionLUNsUnmap(lunsFrame));
		return actions;
	}

	/**
	 * Row value for one LUN slot. Equality and hash use only the outer table and lun, so two rows
	 * with the same LUN in one table are equal whatever their volume. compareTo orders by lun and
	 * needs it non-null.
	 */
	public class LUNsTableObject implements Comparable<MappingLUNsXTable.LUNsTableObject> {
		Integer lun;
		String name;
		Integer size;
		String serial;

		boolean isPresentationOnly;
		HashSet<String> privateMappingVolumeUniqeIDs = new HashSet<>();

		public String getName() {
			return name;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((lun == null) ? 0 : lun.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			LUNsTableObject other = (LUNsTableObject) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (lun == null) {
				if (other.lun != null)
					return false;
			} else if (!lun.equals(other.lun))
				return false;
			return true;
		}

		private MappingLUNsXTable getOuterType() {
			return MappingLUNsXTable.this;
		}

		@Override
		public int compareTo(LUNsTableObject o) {
			return lun.compareTo(o.lun);
		}

	}

	public void updateDisabledLuns() {
		// Rebuilt from scratch over every current row, so rows no longer disabled drop out.
		disabledLuns = new HashSet<Integer>();
		for (int row = 0; row < getRowCount(); row++) {
			if (lunsFrame.isLunDisabled(row)) {
				disabledLuns.add(Integer.valueOf(row));
			}
		}
	}

	@Override
	protected HashSet<Integer> getDisabledRows() {
		// Builds the cache only on the first call; later calls return it unchanged until
		// updateDisabledLuns runs again.
		if (disabledLuns == null) {
			updateDisabledLuns();
		}
		return disabledLuns;
	}

}
