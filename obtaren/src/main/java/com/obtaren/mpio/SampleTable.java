/*
 * Defines the column layout of a ten-column table built on XIVTable. It has an index constant for
 * each column and arrays of names, indices, alignments and ids that run parallel in column order,
 * plus subsets that mark some of the columns. The constructor passes the given model and name to
 * XIVTable, along with a tree controller that supplies no data.
 */
package com.obtaren.mpio;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Tree.AbstractTreeController;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class SampleTable extends XIVTable
{
	/******************		Columns definitions		*******************/							//hide tree control
	public final static int treeUserTableColControl = 0;
	public final static int userColDataToControlPointer = 1;

	public static final int sampleColName = 2;
	public static final int sampleColCategory = 3;
	public static final int sampleColGroup = 4;
	public static final int sampleColPhone = 5;
	public static final int sampleColEmail = 6;
	public static final int sampleColAccess = 7;
	public static final int sampleColType = 8;
	public static final int sampleColIndex = 9;
	
	public static final String USER_COLUMNS_NAMES[] ={
		"Tree Control", "Data -> Control", "Name", "Category", "Group", "Phone", "Email", "Full Access", "Type", "Index"
	};

	/**
	 * Entries 0 and 1 come from the ordinals of Constants.UsersTablesColumns, and the rest reuse
	 * the local column constants.
	 */
	public final static int[] USER_COLUMNS_INDICES = {
		Constants.UsersTablesColumns.TREE_CONTROL.ordinal(),
		Constants.UsersTablesColumns.DATA_CONTROL.ordinal(),
		sampleColName ,
		sampleColCategory,
		sampleColGroup,
		sampleColPhone,
		sampleColEmail ,
		sampleColAccess,
		sampleColType,
		sampleColIndex
	};

	/**
	 * This array and the two after it list columns by the index constants above, so renumbering a
	 * column means updating all three.
	 */
	public final static int[] USER_EMPTY_COL_IND = {
		treeUserTableColControl,
		userColDataToControlPointer
	};

	public final static int[] USER_VISIBLE_COL_IND = {
		treeUserTableColControl,
		userColDataToControlPointer,
		sampleColName,
		sampleColType,
		sampleColIndex
		};

	public final static int[] USER_UNRESIZE_COL_IND = {
		treeUserTableColControl,
		userColDataToControlPointer,
		sampleColIndex
		};

	/**
	 * Holds one alignment value per column, in the same order as USER_COLUMNS_NAMES.
	 */
	public final static int[] USER_COLUMNS_ALIGNMENTS = {
		0,
		4,
		2,
		2,
		2,
		2,
		2,
		2,
		2,
		4
	};

	/**
	 * Each id is the column index plus one; for example sampleColName, index 2, has id 3.
	 */
	public final static int[] USER_COLUMN_IDS = {
		1, 
		2, 
		3,
		4,
		5, 
		6, 
		7, 
		8, 
		9, 
		10
	};
	
	
	public SampleTable(AbstractTableModel tableSorter, String tableName)
	{
		// In the controller, getTableData and getTableControls return null and rebuildControls
		// does nothing.
		super(tableSorter, tableName, null, null, new AbstractTreeController(null) 
		{
			@Override
			public Vector getTableData() 
			{
				return null;
			}
	
			@Override
			public void rebuildControls() 
			{
			}

			@Override
			public Vector getTableControls() 
			{
				return null;
			}
		});
	}

	private static final long serialVersionUID = 11L;
}
