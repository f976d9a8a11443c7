/*
 * Builds the column layout for a hosts table that can show three sub-frame views.
 * getCurrentTableColumns recreates every column field on each call, numbered 1 to 25 in a fixed
 * order. It then lets one view-specific setter change some visibilities before adding all columns
 * to the result. The setters work on those shared fields, so they must run after the columns are
 * created. getCurrentTableColumnsWidths takes one width row from each half of
 * XIVProperties.hostSizes, and the header texts come from the nested enum.
 */
package com.obtaren.host;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Table.XIVColumn;
import com.obtaren.common.XIVComponents.Table.XIVColumn.Visibility;
import com.obtaren.common.XIVComponents.Table.XIVColumns;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVInternalFrame;

import javax.swing.table.AbstractTableModel;

public class HostsTable extends XIVTable {

	private static final long serialVersionUID = 11L;

	/**
	 * These fields hold the columns from the latest getCurrentTableColumns call; each call
	 * replaces them, so column objects kept from an earlier call are not the ones in the new
	 * XIVColumns.
	 */
	private XIVColumn _colControl;
	private XIVColumn _colData;
	private XIVColumn _colName;
	private XIVColumn _colType;
	private XIVColumn _colPort;
	private XIVColumn _colCreator;
	private XIVColumn _colInterface1;
	private XIVColumn _colInterface2;
	private XIVColumn _colInterface3;
	private XIVColumn _colInterface4;
	private XIVColumn _colInterface5;
	private XIVColumn _colInterface6;
	private XIVColumn _colInterface7;
	private XIVColumn _colInterface8;
	private XIVColumn _colInterface9;
	private XIVColumn _colInterface10;
	private XIVColumn _colInterface11;
	private XIVColumn _colInterface12;
	private XIVColumn _colCluster;
	private XIVColumn _colMap;
	private XIVColumn _colMapId;
	private XIVColumn _colChapName;
	private XIVColumn _colAccess;
	private XIVColumn _colIndex;
	private XIVColumn _colLun;

	public HostsTable(AbstractTableModel tableSorter, String tableName, XIVInternalFrame internalFrame) {
		// The table model, name and frame go to XIVTable unchanged, and each table gets its own
		// LegacyTreeControlManager built from its table name.
		super(tableSorter, tableName, "host_cw_", internalFrame, new LegacyTreeControlManager(tableName));
	}

	@Override
	public int[][] getCurrentTableColumnsWidths(int subFrameIndex) {
		// Row 0 comes from the first half of hostSizes and row 1 from the same offset in the
		// second half. With 6 rows the offset is 3, so sub-frame 1 gets rows 1 and 4, while
		// sub-frame 3 fails the check and both rows stay null. With an odd length such as 7,
		// sub-frame 3 gets rows 3 and 6.
		int[][] columnsWidths = new int[2][];
		int length = XIVProperties.hostSizes.length;
		int phaseOffset = length / 2;
		if (subFrameIndex + phaseOffset < length) {
			columnsWidths[0] = XIVProperties.hostSizes[subFrameIndex];
			columnsWidths[1] = XIVProperties.hostSizes[subFrameIndex+phaseOffset];
		}
		return columnsWidths;
	}
	
	@Override
	public XIVColumns getCurrentTableColumns(int subFrameIndex) {
		XIVColumns columns = new XIVColumns();
		
		// The counter is increased before each column is built, so indices run from 1 to 25 in
		// creation order, which is the same order the columns are added below.
		int columnIndex = 0;
		
		// Context: Tree Control
		//
		columnIndex++;
		// Only this column uses the seven-argument constructor, and it is always visible, like
		// Name.
		_colControl = new XIVColumn(
			columnIndex,
			HostsTablesColumns.TREE_CONTROL.getColumnName(),
			Visibility.ALWAYS,
			0,
			false,
			true,
			37
		);
		
		// Context: Data Control
		//
		columnIndex++;
		_colData = new XIVColumn(
			columnIndex,
			HostsTablesColumns.DATA_CONTROL.getColumnName()
		);
		
		// Global: Name
		//
		columnIndex++;
		_colName = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.NAME.getColumnName(),
			Visibility.ALWAYS
		);
			
		// Global: Type
		//
		columnIndex++;
		_colType = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.TYPE.getColumnName(),
			Visibility.USER
		);
		
		// Global: Port
		//
		columnIndex++;
		_colPort = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.PORT.getColumnName()
		);
		
		// Global: Creator
		//
		columnIndex++;
		_colCreator = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.CREATOR.getColumnName(),
			Visibility.USER
		);
		
		// Global: Interface_1
		//
		columnIndex++;
		// The interface columns get a bare 0 instead of a Visibility, and only the connections
		// view later switches them to USER.
		_colInterface1 = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.INTERFACE_1.getColumnName(),
			0
		);

		// Global: Interface_2
		//
		columnIndex++;
		_colInterface2 = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.INTERFACE_2.getColumnName(),
			0
		);

		// Global: Interface_3
		//
		columnIndex++;
		_colInterface3 = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.INTERFACE_3.getColumnName(),
			0
		);

		// Global: Interface_4
		//
		columnIndex++;
		_colInterface4 = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.INTERFACE_4.getColumnName(),
			0
		);

		// Global: Interface_5
		//
		columnIndex++;
		_colInterface5 = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.INTERFACE_5.getColumnName(),
			0
		);

		// Global: Interface_6
		//
		columnIndex++;
		_colInterface6 = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.INTERFACE_6.getColumnName(),
			0
		);

		// Global: Interface_7
		//
		columnIndex++;
		_colInterface7 = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.INTERFACE_7.getColumnName(),
			0
		);

		// Global: Interface_8
		//
		columnIndex++;
		_colInterface8 = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.INTERFACE_8.getColumnName(),
			0
		);

		// Global: Interface_9
		//
		columnIndex++;
		_colInterface9 = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.INTERFACE_9.getColumnName(),
			0
		);

		// Global: Interface_10
		//
		columnIndex++;
		_colInterface10 = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.INTERFACE_10.getColumnName(),
			0
		);

		// Global: Interface_11
		//
		columnIndex++;
		_colInterface11 = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.INTERFACE_11.getColumnName(),
			0
		);

		// Global: Interface_12
		//
		columnIndex++;
		_colInterface12 = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.INTERFACE_12.getColumnName(),
			0
		);

		// Global: Cluster_Name
		//
		columnIndex++;
		_colCluster = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.CLUSTER.getColumnName(),
			Visibility.USER
		);

		// Global: Map
		//
		columnIndex++;
		_colMap = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.MAP.getColumnName()
		);

		// Global: Map ID
		//
		columnIndex++;
		_colMapId = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.MAP_ID.getColumnName(),
			Visibility.XIV,
			4
		);

		// Global: CHAP Name
		//
		columnIndex++;
		_colChapName = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.CHAP_NAME.getColumnName(),
			Visibility.USER
		);
		
		// Global: Access
		//
		columnIndex++;
		_colAccess = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.ACCESS.getColumnName(),
			Visibility.USER
		);

		// Global: Index
		//
		columnIndex++;
		_colIndex = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.INDEX.getColumnName(),
			Visibility.XIV,
			4
		);

		// Global: lun
		//
		columnIndex++;
		_colLun = new XIVColumn(
			columnIndex, 
			HostsTablesColumns.LUN.getColumnName()
		);

		// Each branch changes the freshly built fields in place. The default branch returns an
		// empty XIVColumns and drops the columns just created, so an unknown sub-frame index
		// produces a table with no columns.
		switch (subFrameIndex) {
			case HostsControlManager.SHOW_HOSTS :
				setHostsColumns();
				break;
			case HostsControlManager.SHOW_HOSTS_MAPPINGS :
				setHostsMappingsColumns();
				break;
			case HostsControlManager.SHOW_HOSTS_CONN :
				setHostsConnColumns();
				break;
			default:
				return new XIVColumns();
		}
		
		// The add order sets the column order, which matches the indices given above. Access comes
		// after CHAP Name here even though the enum declares them the other way round.
		columns.add(_colControl);
		columns.add(_colData);
		columns.add(_colName);
		columns.add(_colType);
		columns.add(_colPort);
		columns.add(_colCreator);
		columns.add(_colInterface1);
		columns.add(_colInterface2);
		columns.add(_colInterface3);
		columns.add(_colInterface4);
		columns.add(_colInterface5);
		columns.add(_colInterface6);
		columns.add(_colInterface7);
		columns.add(_colInterface8);
		columns.add(_colInterface9);
		columns.add(_colInterface10);
		columns.add(_colInterface11);
		columns.add(_colInterface12);
		columns.add(_colCluster);
		columns.add(_colMap);
		columns.add(_colMapId);
		columns.add(_colChapName);
		columns.add(_colAccess);
		columns.add(_colIndex);
		columns.add(_colLun);
		
		return columns;
	}
	
	/**
	 * The hosts view keeps the visibilities set when the columns were constructed.
	 */
	private void setHostsColumns() {
		
		
	}
	
	/**
	 * Compared with the construction defaults, the mappings view only makes the LUN column
	 * user-visible.
	 */
	private void setHostsMappingsColumns() {
		
		_colLun.setVisibility(Visibility.USER);
		
	}
		
	/**
	 * The connections view hides Type, Creator, Cluster, Map ID, CHAP Name, Access and Index, and
	 * makes all twelve interface columns user-visible. Name, Port, Map, LUN and the two control
	 * columns keep their construction settings.
	 */
	private void setHostsConnColumns() {
		
		_colType.setVisibility(Visibility.NEVER);
		_colCreator.setVisibility(Visibility.NEVER);
		
		_colInterface1.setVisibility(Visibility.USER);
		_colInterface2.setVisibility(Visibility.USER);
		_colInterface3.setVisibility(Visibility.USER);
		_colInterface4.setVisibility(Visibility.USER);
		_colInterface5.setVisibility(Visibility.USER);
		_colInterface6.setVisibility(Visibility.USER);
		_colInterface7.setVisibility(Visibility.USER);
		_colInterface8.setVisibility(Visibility.USER);
		_colInterface9.setVisibility(Visibility.USER);
		_colInterface10.setVisibility(Visibility.USER);
		_colInterface11.setVisibility(Visibility.USER);
		_colInterface12.setVisibility(Visibility.USER);
		
		_colCluster.setVisibility(Visibility.NEVER);
		_colMapId.setVisibility(Visibility.NEVER);
		_colChapName.setVisibility(Visibility.NEVER);
		_colAccess.setVisibility(Visibility.NEVER);
		_colIndex.setVisibility(Visibility.NEVER);
		
	}
		
	/**
	 * Maps each logical column to its header text. The twelve interface headers read indices 0 to
	 * 11 of row 0 in Constants.HOST_IF_COLUMNS_NAMES when the enum is initialized, so that row
	 * needs at least twelve entries or the enum fails to initialize.
	 */
	public enum HostsTablesColumns {
		
		TREE_CONTROL("Tree Control"),
		DATA_CONTROL("Data -> Control"),
		NAME("Name"),
		TYPE("Type"),
		PORT("Port"),
		CREATOR("Creator"),
		INTERFACE_1(Constants.HOST_IF_COLUMNS_NAMES[0][0]),
		INTERFACE_2(Constants.HOST_IF_COLUMNS_NAMES[0][1]),
		INTERFACE_3(Constants.HOST_IF_COLUMNS_NAMES[0][2]),
		INTERFACE_4(Constants.HOST_IF_COLUMNS_NAMES[0][3]),
		INTERFACE_5(Constants.HOST_IF_COLUMNS_NAMES[0][4]),
		INTERFACE_6(Constants.HOST_IF_COLUMNS_NAMES[0][5]),
		INTERFACE_7(Constants.HOST_IF_COLUMNS_NAMES[0][6]),
		INTERFACE_8(Constants.HOST_IF_COLUMNS_NAMES[0][7]),
		INTERFACE_9(Constants.HOST_IF_COLUMNS_NAMES[0][8]),
		INTERFACE_10(Constants.HOST_IF_COLUMNS_NAMES[0][9]),
		INTERFACE_11(Constants.HOST_IF_COLUMNS_NAMES[0][10]),
		INTERFACE_12(Constants.HOST_IF_COLUMNS_NAMES[0][11]),
		CLUSTER("Cluster"),
		MAP("LUN Map"),
		MAP_ID("LUN Map ID"),
		/**
		 * The declaration order here does not decide the table order, because
		 * getCurrentTableColumns adds the columns in its own fixed sequence.
		 */
		ACCESS("Access"),
		CHAP_NAME("CHAP Name"),
		INDEX("Index"),
		LUN("LUN");
		
		private String columnName;
		
		/**
		 * Each constant stores its header text once, and getColumnName returns it unchanged to the
		 * column constructors.
		 */
		private HostsTablesColumns(String columnName){
			this.columnName = columnName;
		}
		
		public String getColumnName(){
			return this.columnName;
		}
		
	}
	
}
