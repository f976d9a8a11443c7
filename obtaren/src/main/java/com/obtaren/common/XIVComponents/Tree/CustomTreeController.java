/*
 * Contract for controllers of grouped tree tables: they expose a vector of row controls alongside
 * the table data, map view rows to those controls, open and close groups, keep open groups across
 * a rebuild, sort rows within groups and scroll to the selection. AbstractTreeController
 * implements it over controls its subclasses supply, and LegacyTreeControlManager forwards the
 * calls to TreeControlManager keyed by table name.
 */
package com.obtaren.common.XIVComponents.Tree;

import com.obtaren.common.XIVComponents.Table.TableRowControl;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.state.SystemState;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;

public interface CustomTreeController {
	/**
	 * Sort kind codes, with -1 meaning no sort; these are separate from the index constants below.
	 */
	public static final int NO_SORT = -1;
	public static final int NAME_SORT = 1;
	public static final int NO_ELE_SORT = 2;
	public static final int GROUP_SIZE_SORT = 3;

	/**
	 * Positions in AbstractTreeController's three-entry sort-direction arrays; only SIZE_INDEX and
	 * NO_ELE_INDEX are compared there to allow scrolling.
	 */
	public static final int NAME_INDEX = 0;
	public static final int SIZE_INDEX = 1; 
	public static final int NO_ELE_INDEX = 2;

	public boolean shouldGrandGroupsBeExpanded();

	public boolean shouldExpandAll();

	public void setShouldExpandGrandGroups(boolean should);

	public void setShouldExpandAll(boolean should);

	public int getTableNoGroupColumns();

	public boolean isCombineColumn(int column);

	public TableRowControl getRowControl( int selectedRow);
	
	public Vector getTableControls();
	
	public Vector getTableData();
	
	public void rebuildControls();
	
	/**
	 * Maps a view row to a position in the control vector, which getRowControl then takes.
	 */
	public int getPointerToControl(int selectedRow);

	public boolean isRowGroup(int selectedRow);

	/**
	 * checks if the row is a subgroup of a group
	 */
	public boolean isRowSubGroup(int selectedRow);
	
	public TreeTableRowControl getTreeTableFatherControlFromChild(int groupID, int subGroupID);
	
	/**
	 * In AbstractTreeController, returns how many rows under the group were visible before it
	 * closed.
	 */
	public int closeGroup(TreeTableRowControl groupControl);

	public int closeGroup(TreeTableRowControl groupControl, XIVTable table);
	
	public void openGroup(TreeTableRowControl groupControl);
	
	/**
	 * AbstractTreeController returns the IDs comma-terminated, and an empty string when nothing is
	 * open.
	 */
	public String getOpenGroupsObjectsIDs();
	
	public TableRowControl getControlBasedOnObjectID(String objectID);

	public void rebuildTableAfterControllerStateChange();

	public void openGroupForExpandAll(TreeTableRowControl groupControl);
	
	public void closeGroupForCollapseAll(TreeTableRowControl groupControl);

	public void updateControlAfterDataChange(SystemState system);

	public void setTableHasUnemptyGrandGroups(boolean val);

	public void setTableHasUnemptyGroups(boolean val);

	public void openPopupMenuOnEmptySpace(Component parentTable, int x, int y);

	public void openPopupMenuOnSelectedRow(XIVTable table, int row,	Component parentTable);

	public Vector sortElementsByGroups(Vector<TreeTableRowControl> controlsBeforeSort, Vector<Vector<Object>> dataBeforeSort, ArrayList<XIVTableSorter.Directive> sortingColumns, int noOfFathers, 
			int dataToControlPointer);





	/**
	 * scrolls the table to the selected rows
	 */
	public void scrollTableToSelectedRows(XIVTable table, XIVTableModel model, XIVViewport viewport);

	/**
	 * In AbstractTreeController, isForced bypasses the check for a changed sort.
	 */
	public void scrollTableToSelectedRows(XIVTable table, XIVTableModel model, XIVViewport viewport, boolean isForced);

	/**
	 * force the table to scroll for the next call
	 */
	public void forceTableToScrollToSelectedRows();

}
