/*
 * Defines a table of five fixed columns whose default widths come from the shared size sets in
 * XIVProperties.sysConfSizes. The constructor passes the model, table name, the "sysconf_cw_"
 * prefix, frame and tree controller to XIVTable. getCurrentTableColumns builds each column, keeps
 * it in a field and adds them in display order. getCurrentTableColumnsWidths pairs two width sets
 * that sit half the array apart.
 */
package com.obtaren.dialogs.groups;

import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.Table.XIVColumn;
import com.obtaren.common.XIVComponents.Table.XIVColumns;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Tree.CustomTreeController;
import com.obtaren.common.XIVComponents.XIVInternalFrame;

import javax.swing.table.AbstractTableModel;

public class GroupsTable extends XIVTable {

	private static final long serialVersionUID = 11L;

	/**
	 * Header texts for the columns; getColumnName supplies the title passed to each XIVColumn.
	 */
	public enum GroupsTablesColumns {
		TREE_CONTROL("Tree Control"), DATA_CONTROL("Data -> Control"), NAME("Name"), ADDRESS(
				"Address"), GROUP("Group");

		private String columnName;

		GroupsTablesColumns(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return columnName;
		}
	}

	private XIVColumn _colControl;
	private XIVColumn _colData;
	private XIVColumn _colName;
	private XIVColumn _colAddress;
	private XIVColumn _colGroup;

	public GroupsTable(AbstractTableModel tableSorter, String tableName,
			XIVInternalFrame internalFrame,
			CustomTreeController treeController) {
		super(tableSorter, tableName, "sysconf_cw_", internalFrame,
				treeController, true);
	}

	/**
	 * Returns the default widths of the two column groups of the sysconf
	 * table, taken from the size sets at the sub-frame index and at that
	 * index plus half the number of size sets
	 */
	@Override
	public int[][] getCurrentTableColumnsWidths(
			int subFrameIndex) {
		// Both rows start null and are filled only when the second index is in range. With six
		// size sets the offset is 3, so sub-frame 1 gets sets 1 and 4, while sub-frame 3 fails 3 +
		// 3 < 6 and returns two null rows.
		int[][] columnsWidths = new int[2][];
		int length = XIVProperties.sysConfSizes.length;
		int phaseOffset = length / 2;
		if (subFrameIndex + phaseOffset < length) {
			columnsWidths[0] = XIVProperties.sysConfSizes[subFrameIndex];
			columnsWidths[1] = XIVProperties.sysConfSizes[subFrameIndex + phaseOffset];
		}

		return columnsWidths;
	}

	/**
	 * Returns the hardcoded columns of this table
	 */
	@Override
	public XIVColumns getCurrentTableColumns(int phaseIndex) {
		XIVColumn col;
		XIVColumns columns = new XIVColumns();
		int columnIndex = 0;
		// The index is incremented before each column is built, so the five columns get indexes 1
		// to 5.
		columnIndex++;
		col = new XIVColumn(columnIndex,
				GroupsTablesColumns.TREE_CONTROL.getColumnName(),
				XIVColumn.Visibility.ALWAYS, 0, false, true, 37);
		_colControl = col;
		columnIndex++;
		col = new XIVColumn(columnIndex,
				GroupsTablesColumns.DATA_CONTROL.getColumnName());
		_colData = col;
		columnIndex++;
		col = new XIVColumn(columnIndex,
				GroupsTablesColumns.NAME.getColumnName(),
				XIVColumn.Visibility.ALWAYS);
		_colName = col;
		columnIndex++;
		col = new XIVColumn(columnIndex,
				GroupsTablesColumns.ADDRESS.getColumnName(),
				XIVColumn.Visibility.ALWAYS);
		_colAddress = col;
		columnIndex++;
		col = new XIVColumn(columnIndex,
				GroupsTablesColumns.GROUP.getColumnName(),
				XIVColumn.Visibility.NEVER);
		_colGroup = col;

		setVisibilityOfColumns();

		// The order of these adds sets the order in which the columns appear.
		columns.add(_colControl);
		columns.add(_colData);
		columns.add(_colName);
		columns.add(_colAddress);
		columns.add(_colGroup);
		return columns;
	}

	private void setVisibilityOfColumns() {
	}
}
