/*
 * Base tree-table controller that tracks the visible layout of a grouped table in a vector of row
 * controls, which subclasses supply through getTableControls. Each control stores its position in
 * that vector (row index) and its visible position (real index, which is -1 when the row is hidden
 * under a closed group). openGroup and closeGroup renumber the real indices of the group's block
 * and of every later visible row. Open groups are captured as a comma-terminated ID list and
 * reopened, parent first, after rebuildControls or a state change. Scrolling to the selection runs
 * only when the size or element-count sort entries changed since the last scroll, or when the call
 * is forced.
 */
package com.obtaren.common.XIVComponents.Tree;

import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Table.TableRowControl;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.XIVInternalFrameWithTable;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.state.SystemState;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public abstract class AbstractTreeController implements CustomTreeController {
	/**
	 * Sort direction per column kind, indexed by NAME_INDEX, SIZE_INDEX and NO_ELE_INDEX; only the
	 * last two entries are read, and they are compared against the copy below to decide whether
	 * scrolling is allowed.
	 */
	private int[] groupViewSortDirection = new int[3]; // 0: by name, 1: by number of objects, 2: by number of elements
	/**
	 * Previous values of those entries, refreshed by updateOldSortStatus on each scroll that
	 * passes the check; forceTableToScrollToSelectedRows writes -10 into the SIZE_INDEX slot so it
	 * differs from any current value other than -10.
	 */
	private int[] oldGroupViewSortDirection = new int[3]; // 0: by name, 1: by number of objects, 2: by number of elements
	public boolean shouldExpandGrandGroups = false;
	/**
	 * Public flags read by shouldExpandAll and shouldGrandGroupsBeExpanded; expand-all also
	 * implies that grand groups are expanded.
	 */
	public boolean shouldExpandAll = false;

	private static final Logger log = Logger.getLogger(AbstractTreeController.class);
	/**
	 * Owning frame: it supplies the JTable for row mapping and flag updates, and it receives the
	 * expand-all, collapse-all and popup requests.
	 */
	XIVInternalFrameWithTable frame;
	public AbstractTreeController(XIVInternalFrameWithTable frame){
		this.frame = frame;
	}

	@Override
	public int closeGroup(TreeTableRowControl groupControl) {
		return closeGroup(groupControl, null);
	}

	@Override
	public void setShouldExpandAll(boolean shouldExpandAll) {
		this.shouldExpandAll = shouldExpandAll;
	}

	@Override
	public void setShouldExpandGrandGroups(boolean expand) {
		this.shouldExpandGrandGroups = expand;
	}


	/**
	 * Hides the block of rows that follows the group in the control vector, reading groupParm 2 as
	 * the block's length, and returns how many of those rows had been visible. A visible nested
	 * group with a nonzero count is marked closed as well, so its open flag matches its now hidden
	 * children. Example: a group at row index 4 with size 3 whose two children were visible
	 * returns 2, and a later visible row with real index 9 becomes 7.
	 */
	public int closeGroup(TreeTableRowControl groupControl, XIVTable table){
		groupControl.setOpen(false);
		int groupSize = ((Integer)groupControl.getGroupParm(2));
		int rowIndex = groupControl.getRowIndex();
		int currentAmountOfOpenItems = 0;
		for (int i=rowIndex+1; i<rowIndex+1+groupSize;i++){
			TreeTableRowControl oneControl = (TreeTableRowControl)getTableControls().get(i);
			if (table!=null){
				// Hidden rows drop out of the table's selection by object ID; the one-argument
				// overload passes a null table, so the selection is left as it is.
				table.getCurrentSelectedRowsObjectID().remove(oneControl.getObjectID());
			}
			if (oneControl.getRealIndex()!=-1) {
				currentAmountOfOpenItems++;
				if (oneControl.isGroup()&&((Integer)oneControl.getGroupParm(2))>0)
					oneControl.setOpen(false);
			}
			// Every row in the block is set hidden, so a nested child that was already hidden
			// stays -1 and is not counted.
			oneControl.setRealIndex(-1);
		}
		// Rows after the block that are still visible move up by the number just hidden; hidden
		// rows keep -1.
		for (int i=rowIndex+1+groupSize; i<getTableControls().size();i++){
			TreeTableRowControl oneControl = (TreeTableRowControl)getTableControls().get(i);
			if (oneControl.getRealIndex()!=-1)
				oneControl.setRealIndex(oneControl.getRealIndex()-currentAmountOfOpenItems);
		}
		log.debug("Actually there were " + currentAmountOfOpenItems + " opened items from total of " + groupSize +" elemets in the group");
		return currentAmountOfOpenItems;
	}

	/**
	 * check whether the sorting by number of objects or by number of elements changed
	 */
	private boolean isAllowedForScrolling(){
		// True only when the SIZE_INDEX or NO_ELE_INDEX entry differs from its last recorded
		// value; a change of the name entry alone does not allow a scroll.
		return groupViewSortDirection[SIZE_INDEX]!=oldGroupViewSortDirection[SIZE_INDEX]||
		groupViewSortDirection[NO_ELE_INDEX]!=oldGroupViewSortDirection[NO_ELE_INDEX];

	}

	@Override
	public void closeGroupForCollapseAll(TreeTableRowControl groupControl) {
		// Routed through the frame instead of this class's closeGroup.
		frame.closeGroup(groupControl);
	}
	@Override
	public void forceTableToScrollToSelectedRows() {
		// -10 goes into the old size entry so isAllowedForScrolling returns true on the next
		// scrollTableToSelectedRows call, which then copies the current entries back and ends the
		// forced state.
		int forceScroll = -10;
		oldGroupViewSortDirection[SIZE_INDEX] = forceScroll;
	}

	@Override
	public TableRowControl getControlBasedOnObjectID(String objectID) {
		log.debug("Look for objectID  " + objectID);
		// Linear scan in control order: the first control with an equal ID is returned, and null
		// means no match. Every control needs a non-null object ID, or equals is called on null
		// and throws.
		for (int i=0; i<getTableControls().size(); i++){
			TableRowControl oneControl = (TableRowControl)getTableControls().get(i);
			if (oneControl.getObjectID().equals(objectID))
				return oneControl;
		}
		return null;
	}

	@Override
	public String getOpenGroupsObjectsIDs() {
		// Builds the IDs each followed by a comma, e.g. "7,12,", so membership can be tested with
		// delimiters on both sides; the result is empty when there are no controls or the table is
		// flat.
		String objectIDs = "";
		if (getTableControls()==null||isFlatTable())
			return objectIDs;
		for (int i=0; i<getTableControls().size(); i++){
			if (((TreeTableRowControl)getTableControls().get(i)).isOpen())
				objectIDs += ((TreeTableRowControl)getTableControls().get(i)).getObjectID()+",";
		}
		return objectIDs;
	}

	/**
	 * A subclass can override this to report a table without groups, which empties the open-group
	 * list and so skips all reopening.
	 */
	protected boolean isFlatTable() {
		return false;
	}

	/**
	 * Returns a position in control table for a given row
	 */
	public int getPointerToControl(int selectedRow) {
		JTable table = frame.getTable();
		TableModel model = table.getModel();
		// The view row is mapped to a model row first so that a sorted view still finds the right
		// control; the DATA_CONTROL column of that model row holds the control's position in the
		// control vector.
		int index = StorageFunctions.getViewToModelIndex(table, selectedRow); // model index
		return ((Integer)model.getValueAt(index, Constants.MappingVolumesTableColumns.DATA_CONTROL.ordinal())).intValue();
	}

	/**
	 * Returns null when the vector is missing; an index outside the vector makes Vector.get throw.
	 */
	private TableRowControl getTreeTableControlRealRow(Vector treeTableControl, int selectedRow) {
		if (treeTableControl==null)
			return null;
		return (TableRowControl) treeTableControl.get(selectedRow);
	}

	/**
	 * when data is ordered we might want to fetch according to the control...
	 */
	public TableRowControl getRowControl(int selectedRow) {
		// The argument is a position in the control vector, not a view row; isRowGroup passes the
		// result of getPointerToControl here.
		return getTreeTableControlRealRow(getTableControls(), selectedRow);
	}

	public int getTableNoGroupColumns() {
		return 2;
	}

	/**
	 * Scans in order and returns the first matching parent, or logs and returns null. With groupID
	 * -1 the match is a group whose subgroup ID equals subGroupID; otherwise it is a grand group
	 * whose group ID equals groupID, and subGroupID is ignored.
	 */
	public TreeTableRowControl getTreeTableFatherControlFromChild(int groupID, int subGroupID){
		for (int i=0; i<getTableControls().size(); i++){
			TreeTableRowControl oneControl = (TreeTableRowControl)getTableControls().get(i);
			if (groupID==-1){//change of sub group without "father" ...
				if (oneControl.getSubGroupID()==subGroupID&&oneControl.isGroup())
					return oneControl;
			}
			else{
				if (oneControl.getGroupID()==groupID&&oneControl.isGrandGroup()&&oneControl.isGroup())
					return oneControl;
			}
		}
		log.info("Couldn't find the group control object for the given Group ID (Sub Group ID): "+groupID+" ("+subGroupID+")");
		return null;
	}

	public boolean isCombineColumn(int column){
		return false;
	}

	/**
	 * checks if the row is a group
	 */
	public boolean isRowGroup(int selectedRow) {
		// True only for a non-null control that is a group.
		TreeTableRowControl rowControl = (TreeTableRowControl) getRowControl(getPointerToControl(selectedRow));
		return !(rowControl==null||(!rowControl.isGroup()));
	}

	/**
	 * checks if the row is a subgroup of a group
	 */
	public boolean isRowSubGroup(int selectedRow) {
		TreeTableRowControl rowControl = (TreeTableRowControl) getRowControl(getPointerToControl(selectedRow));
		// A subgroup here is any group that is not a grand group.
		return !(rowControl==null||(!rowControl.isGroup())||rowControl.isGrandGroup());
	}

	/**
	 * Shows the group's direct children, numbering them from the group's own real index plus one.
	 * The loop steps over each nested group's descendants (its groupParm 2 count), leaving them
	 * hidden. Example: a group with real index 2 at row index 5 and size 4, holding a leaf at row
	 * 6, a group of size 2 at row 7 and a leaf at row 10, gives rows 6, 7 and 10 the real indices
	 * 3, 4 and 5. The group must itself be visible, or numbering starts from 0.
	 */
	public void openGroup(TreeTableRowControl groupControl){
		groupControl.setOpen(true);
		int groupSize = ((Integer)groupControl.getGroupParm(2));
		int realIndex = groupControl.getRealIndex();
		int rowIndex = groupControl.getRowIndex();
		int currentRealIndex = realIndex+1;
		int subGroupSize = 0;
		for (int i=rowIndex+1; i<rowIndex+1+groupSize;i+=(1+subGroupSize)){
			subGroupSize = 0;
			TreeTableRowControl oneControl = (TreeTableRowControl)getTableControls().get(i);
			oneControl.setRealIndex(currentRealIndex++);
			if (oneControl.isGroup())
				subGroupSize = ((Integer)oneControl.getGroupParm(2));
		}
		// Visible rows after the block are renumbered consecutively from the last child's index
		// plus one; hidden rows keep -1.
		for (int i=rowIndex+1+groupSize; i<getTableControls().size();i++){
			TreeTableRowControl oneControl = (TreeTableRowControl)getTableControls().get(i);
			if (oneControl.getRealIndex()!=-1)
				oneControl.setRealIndex(currentRealIndex++);
		}
	}
	@Override
	public void openGroupForExpandAll(TreeTableRowControl groupControl) {
		// Routed through the frame instead of this class's openGroup.
		frame.openGroup(groupControl);
	}

	public void openPopupMenuOnEmptySpace(Component component, int x, int y){
		frame.openPopupMenuOnEmptySpace(component, x  , y);
	}

	public void openPopupMenuOnSelectedRow(XIVTable table, int row, Component component) {
	}


	public void rebuildTableAfterControllerStateChange() {
		// Reopens the currently open groups from their ID list without rebuilding the controls
		// first; it returns at once when no group is open.
		String objectIDs = getOpenGroupsObjectsIDs();
		if (objectIDs.length()==0)
			return;
		for (int i=0; i<getTableControls().size(); i++){
			TreeTableRowControl oneControl = (TreeTableRowControl)getTableControls().get(i);
			if (oneControl.isGroup()&&((Integer)oneControl.getGroupParm(2))>0){
				String ID = oneControl.getObjectID();
				// Delimiters on both sides stop partial matches: with "7,12,", ID 12 matches
				// through ",12," at position 1, while ID 2 passes neither test.
				if (objectIDs.startsWith(ID+",")||objectIDs.indexOf(","+ID+",")>0){
					if (!oneControl.isGrandGroup()){
						// A closed parent is opened first because openGroup numbers children from
						// the group's own real index, which is -1 while the parent is closed.
						TreeTableRowControl grandFatherControl = getTreeTableFatherControlFromChild(oneControl.getGroupID(), oneControl.getSubGroupID());
						if (grandFatherControl!=null&&!grandFatherControl.isOpen())
							openGroup(grandFatherControl);
					}
					openGroup(oneControl);
				}
			}
		}
	}



	@Override
	public void scrollTableToSelectedRows(XIVTable table, XIVTableModel model, XIVViewport viewport) {
		scrollTableToSelectedRows(table, model, viewport, false);
	}

	@Override
	public void scrollTableToSelectedRows(XIVTable table, XIVTableModel model, XIVViewport viewport, boolean isForced) {
		// Nothing to scroll in an empty model.
		if (model.getRowCount()==0)
			return ;


		// An unforced call runs only after a size or element-count sort change, or after
		// forceTableToScrollToSelectedRows.
		if(!isAllowedForScrolling()&&!isForced)
		{	
			return;
		}
		// The old sort state is recorded before the remaining early returns, so the next unforced
		// call is skipped even if this one ends without scrolling.
		updateOldSortStatus();
		int[] selectedRows = table.getSelectedRows();

		if (selectedRows.length==0)
			return;
		// JTable returns selected indices in ascending order, so these are the first and last
		// selected rows.
		int firstSelectedRow = selectedRows[0];
		int lastSelectedRow = selectedRows[selectedRows.length-1];

		// Both become 1-based, while the visible-row bounds computed below stay 0-based.
		firstSelectedRow++;
		lastSelectedRow++;

		int totalRows = model.getRowCount();

		// need to understand how many rows are visible
		Rectangle visibleRect = table.getVisibleRect();

		// Every row is treated as having the same height, with the row margin included.
		int rowHeight = table.getRowHeight() + table.getRowMargin();
		int visibleRowsInTable = Math.round((float)visibleRect.height / rowHeight);
		int visibleIndexesInTable = visibleRowsInTable - 1;

		// check if selected rows are visible in viewport
		int firstVisibleRow = visibleRect.y / rowHeight;
		int lastVisibleRow = (visibleRect.y + visibleRect.height) / rowHeight;

		// Only the first selected row decides whether to scroll.
		final boolean needToScroll = firstSelectedRow < firstVisibleRow || firstSelectedRow > lastVisibleRow;
		if (!needToScroll) {
			return;
		}

		int lastRowToBecomeVisible;

		// Picks the lowest row that must end up visible. For a selection at least as tall as the
		// view, it counts from the first selected row; near the top it stays within the first
		// page; near the end it is the last row. Example: row height 20, view height 200 (10 rows,
		// 9 indexes), 100 rows, only 0-based row 50 selected and the view at the top: 51 lies
		// outside 0..10, none of the first three cases apply, and the target is 50 + 9 - 1 = 58.
		int firstAndLastSelectedDifference = lastSelectedRow - firstSelectedRow + 1;
		if (firstAndLastSelectedDifference >= visibleRowsInTable) {
			// we need to scroll to firstSelectedRow
			lastRowToBecomeVisible = firstSelectedRow + visibleIndexesInTable - 1;
		} else if (firstSelectedRow <= visibleIndexesInTable) {
			lastRowToBecomeVisible = visibleIndexesInTable - 1;
		} else if (firstSelectedRow >= totalRows - visibleIndexesInTable) {
			lastRowToBecomeVisible = totalRows - 1;
		} else {
			// we'll move the selected row to a place in the middle
			lastRowToBecomeVisible = (firstSelectedRow - 1) + visibleIndexesInTable - 1;
		}

		// set the top to be zero, and let scrollRectToVisible do the rest
		viewport.setViewPosition(new Point(0, 0));
		// Starting from the top, scrollRectToVisible scrolls only as far as needed, so the target
		// row lands at the bottom edge; in the example the rectangle's y is 58 * 20 = 1160.
		Rectangle rectToShow = new Rectangle(0, lastRowToBecomeVisible * rowHeight, 0, rowHeight);
		table.scrollRectToVisible(rectToShow);
	}

	/**
	 * update old sort to be equal to the current state...
	 */
	private void updateOldSortStatus() {
		// Only the size and element-count entries are copied, matching what isAllowedForScrolling
		// compares.
		oldGroupViewSortDirection[SIZE_INDEX] = groupViewSortDirection[SIZE_INDEX];
		oldGroupViewSortDirection[NO_ELE_INDEX] = groupViewSortDirection[NO_ELE_INDEX];
	}

	/**
	 * Both flag setters cast the frame's table to XIVTable, so a table of any other type makes the
	 * cast throw.
	 */
	@Override
	public void setTableHasUnemptyGrandGroups(boolean val) {
		((XIVTable)this.frame.getTable()).setTableHasUnemptyGrandGroups(val);

	}

	@Override
	public void setTableHasUnemptyGroups(boolean val) {
		((XIVTable)this.frame.getTable()).setTableHasUnemptyGroups(val);

	}

	@Override
	public boolean shouldExpandAll() {
		return shouldExpandAll;
	}

	@Override
	public boolean shouldGrandGroupsBeExpanded() {
		// Expand-all overrides the grand-group flag.
		return shouldExpandAll() || shouldExpandGrandGroups;
	}

	@Override
	public Vector sortElementsByGroups(Vector<TreeTableRowControl> controlsBeforeSort,
			Vector<Vector<Object>> dataBeforeSort, ArrayList<XIVTableSorter.Directive> sortingColumns, int noOfFathers,
			int dataToControlPointer) {
		// Delegates to the shared XIVTreeTableSorter instance.
		return XIVTreeTableSorter.getInstance().sortByGroups(controlsBeforeSort,
				dataBeforeSort, sortingColumns, noOfFathers, dataToControlPointer);

	}
	/**
	 * The open-group IDs are read before rebuildControls, and the rebuilt controls are then
	 * searched for those IDs. The same parent-first reopening as in
	 * rebuildTableAfterControllerStateChange follows.
	 */
	@Override
	public void updateControlAfterDataChange(SystemState system) {
		// calculate the objects ID of the open groups
		String objectIDs = getOpenGroupsObjectsIDs();

		// rebuild the controls
		rebuildControls();

		// no group was open... no need to continue
		if (objectIDs.length()==0)
			return;


		// look for previously open group and open it...
		for (int i=0; i<getTableControls().size(); i++){
			TreeTableRowControl oneControl = (TreeTableRowControl)getTableControls().get(i);
			if (oneControl.isGroup()&&((Integer)oneControl.getGroupParm(2))>0){
				String ID = oneControl.getObjectID();
				if (objectIDs.startsWith(ID+",")||objectIDs.indexOf(","+ID+",")>0){
					if (!oneControl.isGrandGroup()){
						TreeTableRowControl grandFatherControl = getTreeTableFatherControlFromChild(oneControl.getGroupID(), oneControl.getSubGroupID());
						if (grandFatherControl!=null&&!grandFatherControl.isOpen())
							openGroup(grandFatherControl);
					}
					openGroup(oneControl);
				}
			}
		}

	}


}
