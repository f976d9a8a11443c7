/*
 * Defines a fixed two-column table (name and value) for snapshot details, on top of the shared
 * XIVTable base. Every sub-frame index gets the same columns and the same width row from
 * XIVProperties.csSnapshotsSizes.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Table.XIVColumn;
import com.obtaren.common.XIVComponents.Table.XIVColumn.Visibility;
import com.obtaren.common.XIVComponents.Table.XIVColumns;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVInternalFrame;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

public class SnapshotsTreeTable extends XIVTable
{
	private static final long serialVersionUID = 11L;
	
	private XIVColumn _colName;
	private XIVColumn _colValue;

	public SnapshotsTreeTable(AbstractTableModel tableSorter, String tableName, XIVInternalFrame internalFrame)
	{
		// Uses the "cl_cw_" prefix and a LegacyTreeControlManager keyed by the table name.
		super(tableSorter, tableName, "cl_cw_", internalFrame, new LegacyTreeControlManager(tableName));
	}

	@Override //Every sub frame uses the same sizes array
	protected int[][] getCurrentTableColumnsWidths(int subFrameIndex)
	{
		// Both width sets point at the same array, so the layout does not change between width
		// sets.
		int[][] columnsWidths = new int[2][];//Each array represent a different set of columns widths
		
		columnsWidths[0] = XIVProperties.csSnapshotsSizes;
		columnsWidths[1] = XIVProperties.csSnapshotsSizes;
		return (columnsWidths);
	}

	@Override
	protected XIVColumns getCurrentTableColumns(int subFrameIndex)
	{
		// subFrameIndex is ignored. Both columns are always visible, left-aligned, and numbered 1
		// and 2.
		XIVColumns columns = new XIVColumns();
		int columnIndex = 0;
		
		_colName  			     = new XIVColumn(++columnIndex, Constants.SnapshotsTreeShareTableColumns.NAME.getColumnName(), 			Visibility.ALWAYS, 			JLabel.LEFT,   false															);
		_colValue  			     = new XIVColumn(++columnIndex, Constants.SnapshotsTreeShareTableColumns.VALUE.getColumnName(), 		Visibility.ALWAYS, 			JLabel.LEFT,   false															);

		columns.add(_colName);
		columns.add(_colValue);
		return (columns);
	}
}
