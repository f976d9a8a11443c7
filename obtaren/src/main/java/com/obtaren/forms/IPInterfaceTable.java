/*
 * Defines the table for IP interfaces and the column layout it shows. IPInterfaceTableColumns
 * holds the header text for each column. IPInterfaceUtils reuses these headers as the labels of
 * its properties window. The constructor hands XIVTable the prefix "ipi_cw_" and a
 * LegacyTreeControlManager built from the table name. The two getCurrent… overrides then supply
 * the widths and the nine columns the base table builds from.
 */
package com.obtaren.forms;

import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.Table.XIVColumn;
import com.obtaren.common.XIVComponents.Table.XIVColumn.Visibility;
import com.obtaren.common.XIVComponents.Table.XIVColumns;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVInternalFrame;

import javax.swing.table.AbstractTableModel;

public class IPInterfaceTable extends XIVTable {

	private static final long serialVersionUID = 11L;

	/**
	 * Each constant carries the visible header string, so changing the text here changes both the
	 * table header and the matching label in the properties window.
	 */
	public enum IPInterfaceTableColumns {
		NAME("Name"), 
		TYPE("Type"),
		ADDRESS("Address"),
		NETMASK("Netmask"),
		GATEWAY("Gateway"),
		MTU("MTU"),
		MODULE("Module"),
		PORTS("Ports"),
		INDEX("Index");

		private String	columnName;

		private IPInterfaceTableColumns(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return columnName;
		}
	}

	private XIVColumn	_colName;
	private XIVColumn	_colType;
	private XIVColumn	_colAddress;
	private XIVColumn	_colNetmask;
	private XIVColumn	_colGateway;
	private XIVColumn	_colMtu;
	private XIVColumn	_colModule;
	private XIVColumn	_colPorts;
	private XIVColumn	_colIndex;

	public IPInterfaceTable(AbstractTableModel tableSorter, String tableName, XIVInternalFrame internalFrame) {
		super(tableSorter, tableName, "ipi_cw_", internalFrame, new LegacyTreeControlManager(tableName));
	}

	@Override
	public int[][] getCurrentTableColumnsWidths(int subFrameIndex) {
		// subFrameIndex is ignored, and both rows point at the same XIVProperties.ipInterfaceSizes
		// array, so every sub-frame gets identical widths and a change made through one row shows
		// in the other.
		int[][] columnsWidths = new int[2][];
		columnsWidths[0] = XIVProperties.ipInterfaceSizes;
		columnsWidths[1] = XIVProperties.ipInterfaceSizes;
		return columnsWidths;
	}

	@Override
	public XIVColumns getCurrentTableColumns(int subFrameIndex) {
		XIVColumns columns = new XIVColumns();
		// Pre-increment starts numbering at 1, so Name gets 1 and Index gets 9. Each call creates
		// new XIVColumn objects and overwrites the fields.
		int columnIndex = 0;
		// Name is the only ALWAYS column and Index the only XIV column; the other seven are USER.
		_colName = new XIVColumn(++columnIndex, IPInterfaceTableColumns.NAME.getColumnName(), Visibility.ALWAYS);
		_colType = new XIVColumn(++columnIndex, IPInterfaceTableColumns.TYPE.getColumnName(), Visibility.USER);
		_colAddress = new XIVColumn(++columnIndex, IPInterfaceTableColumns.ADDRESS.getColumnName(), Visibility.USER);
		_colNetmask = new XIVColumn(++columnIndex, IPInterfaceTableColumns.NETMASK.getColumnName(), Visibility.USER);
		_colGateway = new XIVColumn(++columnIndex, IPInterfaceTableColumns.GATEWAY.getColumnName(), Visibility.USER);
		_colMtu = new XIVColumn(++columnIndex, IPInterfaceTableColumns.MTU.getColumnName(), Visibility.USER, 4);
		_colPorts = new XIVColumn(++columnIndex, IPInterfaceTableColumns.PORTS.getColumnName(), Visibility.USER);
		_colModule = new XIVColumn(++columnIndex, IPInterfaceTableColumns.MODULE.getColumnName(), Visibility.USER);
		_colIndex = new XIVColumn(++columnIndex, IPInterfaceTableColumns.INDEX.getColumnName(), Visibility.XIV, 4);
		columns.add(_colName);
		columns.add(_colType);
		columns.add(_colAddress);
		columns.add(_colNetmask);
		columns.add(_colGateway);
		columns.add(_colMtu);
		columns.add(_colModule);
		columns.add(_colPorts);
		columns.add(_colIndex);
		return columns;
	}

}
