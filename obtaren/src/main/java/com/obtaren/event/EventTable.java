/*
 * Describes the event table's columns, header tooltips and column widths for the XIVTable base
 * class. The constructor hands the model, the table name and a LegacyTreeControlManager built from
 * that same name to the superclass. getCurrentTableColumns creates ten columns, keeps each one in
 * a field and adds them in the same order as their indexes. getCurrentTableColumnsWidths pairs a
 * row of XIVProperties.eventSizes with the row half the array further on.
 */
package com.obtaren.event;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Table.XIVColumn;
import com.obtaren.common.XIVComponents.Table.XIVColumns;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVInternalFrame;

import javax.swing.table.AbstractTableModel;

/**
 * Event table
 */
public class EventTable extends XIVTable
{

	private static final long serialVersionUID = 11L;
	private XIVColumn _colIcon;
	private XIVColumn _colAlert;
	private XIVColumn _colDate;
	private XIVColumn _colCode;
	private XIVColumn _colUser;
	private XIVColumn _colDescription;
	private XIVColumn _colCleared;
	private XIVColumn _colTShoot;
	private XIVColumn _colIndex;
	private XIVColumn _colSeverity;

	/**
	 * Constructor
	 * @param tableSorter
	 * @param tableName
	 * @param internalFrame
	 */
	public EventTable(AbstractTableModel tableSorter, String tableName, XIVInternalFrame internalFrame)
	{
		// The table name is used twice: as the table's own name and as the argument to its
		// tree-control manager.
		super(tableSorter, tableName, "event_cw_", internalFrame, new LegacyTreeControlManager(tableName));
	}

	/**
	 * The first half of the event sizes holds the first row, the second half the matching second row
	 */
	@Override
	public int[][] getCurrentTableColumnsWidths(int subFrameIndex)
	{
		int[][] sizes = new int[2][];
		int length = XIVProperties.eventSizes.length;
		// Integer division, so 6 rows give an offset of 3 and 5 rows give 2.
		int phaseOffset = length / 2;
		// With 6 rows, subFrameIndex 1 yields rows 1 and 4; subFrameIndex 3 or more fails this
		// test and the method returns an array whose two entries are null.
		if (subFrameIndex + phaseOffset < length)
		{
			sizes[0] = XIVProperties.eventSizes[subFrameIndex];
			sizes[1] = XIVProperties.eventSizes[subFrameIndex+phaseOffset];
		}
		return sizes;
	}
	
	@Override
	public String getTooltipOfColumn(XIVTable table, int column)
	{
		// only the icon and alert columns get a header tooltip
		String tooltipToSet = null;
		// Columns are matched by enum ordinal, so this works only while the column numbers passed
		// in line up with the EventsTableColumns ordinals.
		if (column == Constants.EventsTableColumns.ICON.ordinal())
		{
			tooltipToSet = "Severity";
		}
		else if (column == Constants.EventsTableColumns.ALERT.ordinal())
		{
			tooltipToSet = "Event Clearing Status";
		}
		return tooltipToSet;
	}

	@Override
	public XIVColumns getCurrentTableColumns(int subFrameIndex)
	{
		XIVColumns columns = new XIVColumns();
		int columnIndex = 0;

		// The index is bumped before each column is built, so the icon column gets 1 and the
		// severity column gets 10.
		columnIndex++;
		this._colIcon = new XIVColumn(columnIndex, Constants.EventsTableColumns.ICON.getColumnName(),
									XIVColumn.Visibility.ALWAYS, 0, false, true, 33);
		columnIndex++;
		// Same trailing arguments as the icon column except the fourth, which is true here, and
		// visibility USER instead of ALWAYS.
		this._colAlert = new XIVColumn(columnIndex, Constants.EventsTableColumns.ALERT.getColumnName(),
										XIVColumn.Visibility.USER, 0, true, true, 33);
		columnIndex++;
		this._colDate = new XIVColumn(columnIndex, Constants.EventsTableColumns.DATE.getColumnName(), XIVColumn.Visibility.USER);
		columnIndex++;
		this._colCode = new XIVColumn(columnIndex, Constants.EventsTableColumns.CODE.getColumnName(), XIVColumn.Visibility.USER);
		columnIndex++;
		this._colUser = new XIVColumn(columnIndex, Constants.EventsTableColumns.USER.getColumnName(), XIVColumn.Visibility.USER);
		columnIndex++;
		this._colDescription = new XIVColumn(columnIndex, Constants.EventsTableColumns.DESCRIPTION.getColumnName(), XIVColumn.Visibility.ALWAYS);
		columnIndex++;
		this._colCleared = new XIVColumn(columnIndex, Constants.EventsTableColumns.CLEARED.getColumnName(), XIVColumn.Visibility.XIV);
		columnIndex++;
		this._colTShoot = new XIVColumn(columnIndex, Constants.EventsTableColumns.T_SHOOT.getColumnName(), XIVColumn.Visibility.USER);
		columnIndex++;
		// Only this column passes an extra fourth argument, 4.
		this._colIndex = new XIVColumn(columnIndex, Constants.EventsTableColumns.INDEX.getColumnName(), XIVColumn.Visibility.USER, 4);
		columnIndex++;
		this._colSeverity = new XIVColumn(columnIndex, Constants.EventsTableColumns.SEVERITY.getColumnName(), XIVColumn.Visibility.USER);

		// The fields are replaced on each call, so they refer to the columns from the latest call.
		columns.add(this._colIcon);
		columns.add(this._colAlert);
		columns.add(this._colDate);
		columns.add(this._colCode);
		columns.add(this._colUser);
		columns.add(this._colDescription);
		columns.add(this._colCleared);
		columns.add(this._colTShoot);
		columns.add(this._colIndex);
		columns.add(this._colSeverity);

		return columns;
	}


}
