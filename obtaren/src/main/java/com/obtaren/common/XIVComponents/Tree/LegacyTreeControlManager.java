/*
 * Adapter that satisfies CustomTreeController by forwarding calls to static methods of
 * TreeControlManager, passing the table name given at construction wherever a method takes one.
 * The expand flags it reads and writes live in TreeControlManager's static state, not in this
 * instance, and rebuildControls has an empty body.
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

/**
 * keep compatibility with the old tree controller.
 *
 */
public class LegacyTreeControlManager implements CustomTreeController {

	/**
	 * Key that selects this table's state inside TreeControlManager; it is fixed at construction.
	 */
	String tableName;
	public LegacyTreeControlManager(String tableName) {
		this.tableName = tableName;
	}


	@Override
	public int closeGroup(TreeTableRowControl groupControl) {
		return TreeControlManager.closeGroup(tableName, groupControl);
	}

	public int closeGroup(TreeTableRowControl groupControl, XIVTable table)
	{
		// Both closeGroup overloads forward with the same table name; only this one passes the
		// table on.
		return TreeControlManager.closeGroup(tableName, groupControl, table);
	}
	@Override
	public void closeGroupForCollapseAll(TreeTableRowControl groupControl) {
		TreeControlManager.closeGroupForCollapseAll(tableName, groupControl);
	}


	@Override
	public void forceTableToScrollToSelectedRows() {
		TreeControlManager.forceTableToScrollToSelectedRows(tableName);
	}


	@Override
	public TableRowControl getControlBasedOnObjectID(String objectID) {
		return TreeControlManager.getControlBasedOnObjectID(tableName, objectID);
	}


	@Override
	public String getOpenGroupsObjectsIDs() {
		return TreeControlManager.getOpenGroupsObjectsIDs(tableName);
	}

	@Override
	public int getPointerToControl(int selectedRow) {
		return TreeControlManager.getPointerToControl(tableName, selectedRow);
	}


	@Override
	public TableRowControl getRowControl(int selectedRow) {
		return TreeControlManager.getRowControl(tableName, selectedRow);
	}

	@Override
	public Vector getTableControls() {
		// The adapter holds no controls or data of its own; both vectors come from
		// TreeControlManager by table name.
		return TreeControlManager.getTableControl(tableName);
	}


	@Override
	public Vector getTableData() {
		return TreeControlManager.getTableData(tableName);
	}


	@Override
	public int getTableNoGroupColumns() {
		return TreeControlManager.getTableNoGroupColumns(tableName);
	}


	@Override
	public TreeTableRowControl getTreeTableFatherControlFromChild(int groupID, int subGroupID) {
		return TreeControlManager.getTreeTableFatherControlFromChild(tableName, groupID, subGroupID);
	}


	@Override
	public boolean isCombineColumn(int column) {
		return TreeControlManager.isCombineColumn(tableName, column);
	}


	@Override
	public boolean isRowSubGroup(int selectedRow) {
		return TreeControlManager.isRowSubGroup(tableName, selectedRow);
	}


	@Override
	public void openGroup(TreeTableRowControl groupControl) {
		TreeControlManager.openGroup(tableName, groupControl);
	}

	@Override
	public void openGroupForExpandAll(TreeTableRowControl groupControl) {
		TreeControlManager.openGroupForExpandAll(tableName, groupControl);
	}


	@Override
	public void openPopupMenuOnEmptySpace(Component parentTable, int x, int y) {
		TreeControlManager.openPopupMenuOnEmptySpace(tableName, parentTable, x, y);
	}


	@Override
	public void openPopupMenuOnSelectedRow(XIVTable table, int row, Component parentTable) {
		// This forward and both scrollTableToSelectedRows forwards pass no table name, so
		// TreeControlManager gets only the table arguments.
		TreeControlManager.openPopupMenuOnSelectedRow(table, row, parentTable);
	}


	/**
	 * Empty body: a call through this adapter changes nothing.
	 */
	@Override
	public void rebuildControls() {
		//this is not a real implementation...
	}


	@Override
	public void rebuildTableAfterControllerStateChange() {
		// Forwarded without a prior rebuildControls, since that method does nothing here.
		TreeControlManager.rebuildTableAfterControllerStateChange(tableName);
	}


	@Override
	public void scrollTableToSelectedRows(XIVTable table, XIVTableModel model, XIVViewport viewport) {
		TreeControlManager.scrollTableToSelectedRows(table, model, viewport);
	}


	@Override
	public void scrollTableToSelectedRows(XIVTable table, XIVTableModel model, XIVViewport viewport, boolean isForced) {
		TreeControlManager.scrollTableToSelectedRows(table, model, viewport, isForced);
	}


	@Override
	public void setTableHasUnemptyGrandGroups(boolean val) {
		TreeControlManager.setTableHasUnemptyGrandGroups(tableName, val);

	}


	@Override
	public void setTableHasUnemptyGroups(boolean val) {
		TreeControlManager.setTableHasUnemptyGroups(tableName, val);
	}


	@Override
	public boolean shouldExpandAll() {
		// No table name is passed, so the expand state queried here is not tied to this instance's
		// table.
		return TreeControlManager.shouldExpandAll();
	}


	@Override
	public boolean shouldGrandGroupsBeExpanded() {
		return TreeControlManager.shouldGrandGroupsBeExpanded();
	}


	@Override
	public Vector sortElementsByGroups(Vector<TreeTableRowControl> controlsBeforeSort,
			Vector<Vector<Object>> dataBeforeSort, ArrayList<XIVTableSorter.Directive> sortingColumns, int noOfFathers,
			int dataToControlPointer) {
		return TreeControlManager.sortElementsByGroups(controlsBeforeSort, dataBeforeSort, sortingColumns, noOfFathers, dataToControlPointer);
	}


	@Override
	public void updateControlAfterDataChange(SystemState system) {
		TreeControlManager.updateControlAfterDataChange(tableName, system);
	}


	@Override
	public void setShouldExpandGrandGroups(boolean expand) {
		// Writes a static field of TreeControlManager, so the value is shared by every instance of
		// this adapter rather than kept per table name.
		TreeControlManager.shouldExpandGrandGroups = expand;
	}


	@Override
	public boolean isRowGroup(int selectedRow) {
		return TreeControlManager.isRowGroup(tableName, selectedRow);
	}


	@Override
	public void setShouldExpandAll(boolean shouldExpandAll) {
		// Static field as well: setting expand-all from one adapter instance sets it for all
		// instances.
		TreeControlManager.shouldExpandAll = shouldExpandAll;
	}



}
