/*
 * Volume table for the mapping screen, built on XIVTable with the "mapping_volume_cw_" prefix and
 * a LegacyTreeControlManager named after the table. Column widths come from XIVProperties, and
 * getCurrentTableColumns builds seven columns, each with a fixed index.
 */
package com.obtaren.forms;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Table.XIVColumn;
import com.obtaren.common.XIVComponents.Table.XIVColumns;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVInternalFrame;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class MappingVOLTable extends XIVTable{

	private static final long serialVersionUID = 11L;
	
	
	private XIVColumn _colControl;
	private XIVColumn _colData;
	private XIVColumn _colName;
	private XIVColumn _colSize;
	private XIVColumn _colIndex;
	private XIVColumn _colSerial;
	private XIVColumn _colMasterIndex;
	
	
 
	/**
	 * Tables constructor.
	 * 
	 * @param tableSorter
	 * @param tableName
	 * @param internalFrame
	 */
	public MappingVOLTable(AbstractTableModel tableSorter, String tableName, XIVInternalFrame internalFrame)
	{
		super(tableSorter, tableName, "mapping_volume_cw_", internalFrame, new LegacyTreeControlManager(tableName));
				
		
	}
	
	
	@Override
	public int[][] getCurrentTableColumnsWidths(int subFrameIndex) {
		// Both entries point to the same mappingVolumesSizes array and subFrameIndex is ignored,
		// so every sub-frame gets identical widths.
		int[][] sizes = new int[2][];
		sizes[0] = XIVProperties.mappingVolumesSizes;
		sizes[1] = XIVProperties.mappingVolumesSizes;
		return sizes;
	}
	
	
	@Override
	public XIVColumns getCurrentTableColumns(int subFrameIndex) {			
		XIVColumns columns = new XIVColumns();
		// Each increment comes before its column is built, so index 0 is never used. Name gets 1,
		// size 2, index 3, serial 4, control 5, data 6 and master index 7.
		int columnIndex = 0;
		
		columnIndex++;
		
		_colName = new XIVColumn(columnIndex, Constants.MappingVolumesTableColumns.NAME.getColumnName(), XIVColumn.Visibility.ALWAYS);
		
		columnIndex++;
		
		_colSize = new XIVColumn(columnIndex, Constants.MappingVolumesTableColumns.SIZE.getColumnName(), XIVColumn.Visibility.USER, SwingConstants.RIGHT);
				
		columnIndex++;
		
		_colIndex = new XIVColumn(columnIndex, Constants.MappingVolumesTableColumns.INDEX.getColumnName(), XIVColumn.Visibility.XIV, SwingConstants.RIGHT);
				
		columnIndex++;
				
		_colSerial = new XIVColumn(columnIndex, Constants.MappingVolumesTableColumns.SERIAL.getColumnName(), XIVColumn.Visibility.USER, SwingConstants.RIGHT);
				
		columnIndex++;
		
		_colControl = new XIVColumn(columnIndex, Constants.MappingVolumesTableColumns.TREE_CONTROL.getColumnName(), XIVColumn.Visibility.ALWAYS, 0, false, true, 37 );
		
		columnIndex++;
		
		_colData = new XIVColumn(columnIndex, Constants.MappingVolumesTableColumns.DATA_CONTROL.getColumnName() );
		
		columnIndex++;
		
		_colMasterIndex = new XIVColumn(columnIndex, Constants.MappingVolumesTableColumns.MASTER_INDEX.getColumnName(), XIVColumn.Visibility.XIV, SwingConstants.RIGHT, true, true); 
		
		// The add order (control, data, name, size, index, serial, master index) differs from the
		// index order, so list position and column index do not match.
		columns.add(_colControl);
		columns.add(_colData);				
		columns.add(_colName);				
		columns.add(_colSize);
		columns.add(_colIndex);				
		columns.add(_colSerial);
		columns.add(_colMasterIndex);				
	
		return columns;
	}


}
