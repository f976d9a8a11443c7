/*
 * Defines the LUN maps table: five numbered columns with their visibility levels, and the same
 * width set for both sub-frames. The base class receives the sorter as model and the "map_cw_"
 * prefix together with a legacy tree control manager named after the table.
 */
package com.obtaren.forms;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Table.XIVColumn;
import com.obtaren.common.XIVComponents.Table.XIVColumns;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVInternalFrame;

import javax.swing.table.AbstractTableModel;

public class LUNsMapsTable extends XIVTable
{
    private static final long serialVersionUID = 11L;

    // table columns
    private XIVColumn _colName;
    private XIVColumn _colType;
    private XIVColumn _colHostCount;
    private XIVColumn _colVolCount;
    private XIVColumn _colIndex;

    // take data model and associated tree for building name from
    public LUNsMapsTable(AbstractTableModel tableSorter, String tableName, XIVInternalFrame internalFrame)
    {
        // The "map_cw_" prefix and a new LegacyTreeControlManager built from the table name are
        // passed straight to XIVTable.
        super(tableSorter, tableName, "map_cw_", internalFrame, new LegacyTreeControlManager(tableName));
    }

    @Override
    public int[][] getCurrentTableColumnsWidths(int subFrameIndex)
    {
        // Both entries point to the same XIVProperties.mapSizes array, so the result does not
        // depend on subFrameIndex.
        int [][] sizes=new int[2][];
        sizes[0]=XIVProperties.mapSizes;
        sizes[1]=XIVProperties.mapSizes;
        return sizes;
    }

    //*************************************************************************
    // build array of columns to work with
    //*************************************************************************
    @Override
    public XIVColumns getCurrentTableColumns(int subFrameIndex)
    {
        // Each call builds a new column set and reassigns all five column fields.
        XIVColumns columns  = new XIVColumns();

        // create columns
        int columnIndex=0;
        // Pre-increment numbers the columns from 1: NAME 1, TYPE 2, HOST_COUNT 3, VOLUME_COUNT 4,
        // INDEX 5.
        _colName = new XIVColumn(++columnIndex, Constants.LunsMapsTableColumns.NAME.getColumnName(), XIVColumn.Visibility.ALWAYS);
        _colType = new XIVColumn(++columnIndex, Constants.LunsMapsTableColumns.TYPE.getColumnName(), XIVColumn.Visibility.USER);
        _colHostCount = new XIVColumn(++columnIndex, Constants.LunsMapsTableColumns.HOST_COUNT.getColumnName(), XIVColumn.Visibility.USER, 4);
        _colVolCount= new XIVColumn(++columnIndex, Constants.LunsMapsTableColumns.VOLUME_COUNT.getColumnName(), XIVColumn.Visibility.USER, 4);
        _colIndex=new XIVColumn(++columnIndex, Constants.LunsMapsTableColumns.INDEX.getColumnName(), XIVColumn.Visibility.XIV, 4);

        // add columns
        columns.add(_colName);
        columns.add(_colType);
        columns.add(_colHostCount);
        columns.add(_colVolCount);
        columns.add(_colIndex);

        return columns;
    }
}
