/*
 * Presents row objects to a Swing table either as a flat list or as an indented tree, with
 * multi-column sorting, an optional filter and expand/collapse handling. In flat mode the
 * insertion-ordered unsortedOriginalRows is copied into rows and sorted by a compound comparator
 * built from up to three sort keys. In tree mode the model keeps a private copy of the given tree;
 * rows is a depth-first walk of it that descends only into expanded nodes, and rowToNode maps each
 * visible row object to its node. Expanding and collapsing edits rows in place and fires row
 * events, then updateExpandCollapseStates summarizes the first two levels. When a filter is
 * installed, filteredRows is derived from rows, and every index-based accessor reads that list
 * instead.
 */
package com.obtaren.xtable;

import com.obtaren.XIVDesktop;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Implements ChangeListener so that a row object can fire a change event with itself as the
 * source; stateChanged then repaints that one row.
 */
public class XTableModel extends AbstractTableModel implements ChangeListener {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Summarizes the expand state of one tree level: COLLAPSED or EXPANDED when every row with
     * children agrees, DIRTY when they differ, NONE when no row at that level has children.
     */
    public static enum ExpandCollapseState {
        COLLAPSED, EXPANDED, DIRTY, NONE
    }
    
    private static final Object PRESENT = new Object();
    
    /**
     * Highest number of sort keys that a ctrl-click can build up in updateSortingColumns.
     */
    private static final int SORT_COLUMNS_LIMIT = 3;
    
    /**
     * Both level states are recomputed from scratch by updateExpandCollapseStates, and the
     * top/second-level toggle handlers read them to decide whether to expand or collapse.
     */
    private ExpandCollapseState topLevelState = ExpandCollapseState.COLLAPSED;
    private ExpandCollapseState secondLevelState = ExpandCollapseState.NONE;
    
    protected List<AbstractXColumn> columns = new ArrayList<AbstractXColumn>();
    protected DefaultMutableTreeNode treeRoot = null;
    /**
     * Holds the row objects whose children are currently shown; leaf rows are added only by
     * expandAllRows and setExpandedRowObjects.
     */
    private HashSet expandedRows = new HashSet();
    /**
     * Maps the currently visible row objects to their tree nodes; it is rebuilt by recreateRows
     * and updated by expandRow and collapseRow, so hidden descendants have no entry.
     */
    private Map<Object, TreeNode> rowToNode = new HashMap<Object, TreeNode>();
    protected Filter filter = null;
    /**
     * Only meaningful while filter is non-null; applyFilter rebuilds it from rows in the same
     * order.
     */
    protected List filteredRows = new ArrayList();
    protected List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
    protected boolean isSortingEnabled = true;
    protected boolean hidden = false;
    protected List rows = new ArrayList();//the visible rows
    /**
     * The flat-mode source of truth in insertion order; recreateRows copies and sorts it, so
     * clearing the sort keys restores this order.
     */
    protected ArrayList unsortedOriginalRows = new ArrayList();
    private UserObjectComparator userObjectComparator;
    /**
     * Starts with no comparators, so it rates every pair equal until a sort key is set.
     */
    private CompoundComparator compoundComparator = new CompoundComparator();
    private boolean tableHasRowRenderer;
    /**
     * Used instead of the compound comparator to order top-level tree rows, but only when
     * tableHasRowRenderer is true.
     */
    private Comparator topLevelRowsComparator = null;
    
    /**
     * Fetches the comparator through the protected factory so subclasses can supply their own
     * UserObjectComparator.
     */
    public XTableModel() {
        userObjectComparator = getUserObjectComparator();
    }
    
    protected UserObjectComparator getUserObjectComparator() {
        return new UserObjectComparator();
    }
    
    /*
     * default columns: hash, class name and whether the hash is positive
     * 
     */
    public List<AbstractXColumn> getDefaultColumns() {
        
        // Compares with the column's inherited ordering, since it does not override compare.
        AbstractXColumn classColumn = new AbstractXColumn("Class", AbstractXColumn.XVisibility.USER) {
            public Object getValue(Object rowObj) {
                return rowObj.getClass().getName();
            }
        };
        
        AbstractXColumn hashColumn = new AbstractXColumn("hash", AbstractXColumn.XVisibility.USER) {
            public Object getValue(Object rowObj) {
                return new Integer(rowObj.hashCode());
            }
            // Compares the hash values numerically instead of by their displayed text.
            public int compare(Object rowObj1, Object rowObj2) {
                int val1 = (Integer)getValue(rowObj1);
                int val2 = (Integer)getValue(rowObj2);
                return val1 < val2 ? -1 : (val1 == val2 ? 0 : 1);
            }
        };
        
        // Shows true when the object's hash code is above zero, as a Boolean column class so
        // tables can render it as a check box.
        AbstractXColumn isInterfaceColumn = new AbstractXColumn("hashPositivie", AbstractXColumn.XVisibility.USER) {
            public Object getValue(Object rowObj) {
                return new Boolean((rowObj.hashCode() > 0));
            }
            public Class getColumnClass() {
                return Boolean.class;
            }
        };
        
        // Returned in the order hash, class, sign of hash.
        List<AbstractXColumn> newColumns = new ArrayList<AbstractXColumn>();
        newColumns.add(hashColumn);
        newColumns.add(classColumn);
        newColumns.add(isInterfaceColumn);
        return newColumns;
    }
    
    /**
     * Each column gets a back-reference to this model before the structure event, so column code
     * can reach the model while the table rebuilds its headers.
     */
    public void setColumns(List<AbstractXColumn> columns) {
        this.columns = columns;
        for (AbstractXColumn abstractXColumn : columns) {
            abstractXColumn.setTableModel(this);
        }
        fireTableStructureChanged();
    }
    
    public List<AbstractXColumn> getColumns() {
        return columns;
    }
    
    /**
     * Only edits the set; the caller must rebuild or edit rows for the change to show.
     */
    protected void markAsExpanded(Object row, boolean toExpand) {
        if (toExpand) {
            expandedRows.add(row);
        }
        else {
            expandedRows.remove(row);
        }
    }
    
    protected boolean isExpanded(int rowIndex) {
        return isExpanded(getRow(rowIndex));
    }
    
    /**
     * A row held by a DummyDefaultMutableTreeNode takes over the first dummy-node entry found in
     * expandedRows, so an expanded flag stored against a dummy node carries over to the row object
     * it now stands for.
     */
    protected boolean isExpanded(Object row) {
        TreeNode treeNode = rowToNode.get(row);
        
        if (treeNode instanceof DummyDefaultMutableTreeNode) { // replace a dummy node entry in the expanded set with this row
            Object toReplace = null;
            for (Object currentRow : expandedRows) {
                if (currentRow instanceof DummyDefaultMutableTreeNode) {
                    toReplace = currentRow;
                    break;
                }
            }
            if (toReplace != null) {
                expandedRows.remove(toReplace);
                expandedRows.add(row);
            }
        }
        
        return expandedRows.contains(row);
    }
    
    protected boolean isCollapsed(int rowIndex) {
        return isCollapsed(getRow(rowIndex));
    }
    
    protected boolean isCollapsed(Object row) {
        return !isExpanded(row);
    }
    
    public boolean isTopLevelRow(int rowIndex) {
        return isTopLevelRow(getRow(rowIndex));
    }
    
    /**
     * Only rows currently in rowToNode count, so flat-mode rows and hidden descendants give false.
     */
    public boolean isTopLevelRow(Object row) {
        DefaultMutableTreeNode node = getTreeNodeContaining(row);
        if (node == null) {
            return false;
        }
        
        if (isTopLevelNode(node)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Read-only view of the full visible list, ignoring any filter.
     */
    public List getRows() {
        // provide read only for outsiders. if someone needs to edit the returned list method, he can clone it.
        return Collections.unmodifiableList(rows);
    }
    
    /**
     * treeMode is sampled before treeRoot is replaced, so the structure event fires only on the
     * switch from flat to tree mode, not on every new tree.
     */
    public void setTreeRoot(DefaultMutableTreeNode root) {
        boolean treeMode = isTreeMode();
        
        // The model works on its own deep copy, so later inserts and deletes through this model
        // touch the copy and never the caller's tree.
        this.treeRoot = createTreeCopy(root);
        if (!hasAddedCollapseExpandColumns()) {
            addCollapseExpandColumns();
        }
        recreateRows();
        if (!treeMode) {// fire change only when switching from non tree to tree mode.
            fireTableStructureChanged();
        }
        updateExpandCollapseStates();
    }
    
    /**
     * Reads the depth from the root's user object, which must be a TreeTableProperties; a root
     * with no user object yields -1.
     */
    public int getTreeDepth() {
        if (treeRoot.getUserObject() != null) {
            return ((TreeTableProperties)treeRoot.getUserObject()).getTreeDepth();
        }
        
        return -1;
    }
    
    /**
     * Detects the expand/collapse column by its type at position 0, and only when at least two
     * columns exist.
     */
    private boolean hasAddedCollapseExpandColumns() {
        return columns.size() > 1 && (columns.get(0) instanceof ExpandCollapseColumn);
    }
    
    private void addCollapseExpandColumns() {
        // Position 0 is where hasAddedCollapseExpandColumns looks for it and where
        // removeCollapseExpandColumns takes it out.
        addColumn(new ExpandCollapseColumn(), 0);
    }
    
    private void removeCollapseExpandColumns() {
        AbstractXColumn remove = columns.remove(0);
    }
    
    /**
     * Recursive depth-first copy that keeps the DummyDefaultMutableTreeNode subclass, which later
     * code checks for, and shares user objects rather than copying them.
     */
    private DefaultMutableTreeNode createTreeCopy(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode clone = null;
        if (node instanceof DummyDefaultMutableTreeNode) {
            clone = new DummyDefaultMutableTreeNode();
            clone.setUserObject(node.getUserObject());
        }
        else {
            clone = new DefaultMutableTreeNode(node.getUserObject(), true);
        }
        
        // copy the children recursively
        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode childCopy = createTreeCopy((DefaultMutableTreeNode)node.getChildAt(i));
            clone.add(childCopy);
        }
        
        return clone;
    }
    
    public boolean isTreeMode() {
        return treeRoot != null;
    }
    
    /**
     * Switches to flat mode: the collection is copied, tree state is dropped, and the rows are
     * re-sorted and re-filtered.
     */
    public void setRows(Collection rows) {
        boolean treeMode = isTreeMode();
        unsortedOriginalRows = new ArrayList(rows);
        clearTreeData();
        recreateRows();
        
        // Leaving tree mode takes column 0 out, assuming it is the expand/collapse column added by
        // setTreeRoot.
        if (treeMode) {
            // remove expand/collapse column if added
            removeCollapseExpandColumns();
            fireTableStructureChanged();
        }
    }
    
    private void clearTreeData() {
        treeRoot = null;
        expandedRows.clear();
        rowToNode.clear();
    }
    
    /**
     * Clearing the set and rebuilding from the root leaves only top-level rows, because the tree
     * walk descends only into expanded rows.
     */
    public void collapseAllRows() {
        expandedRows.clear();
        updateExpandCollapseStates();
        recreateRows();
    }
    
    public void handleExpandCollapseTopLevelRows() {
        if (topLevelState.equals(ExpandCollapseState.EXPANDED)) {
            collapseAllRows();
        }
        else {
            // Walks from the bottom so children inserted below row i do not shift the indices of
            // rows still to be visited, which are all above it.
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (isTopLevelRow(i)) {
                    // Passes false so the level states are recomputed once after the loop rather
                    // than after every row.
                    expandRow(i, false);
                }
            }
            
            updateExpandCollapseStates();
            recreateRows();
        }
    }
    
    public void handleExpandCollapseSecondLevelRows() {
        // Decides once, before the loop, whether this call collapses or expands, so every
        // second-level row moves the same way.
        boolean collapseRows = secondLevelState.equals(ExpandCollapseState.EXPANDED);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (isTopLevelRow(i)) {
                Object topLevelRow = rows.get(i);
                if (isExpanded(topLevelRow)) {
                    // Only children of expanded top-level rows are touched; children of collapsed
                    // rows are not in rowToNode and cannot be expanded by index.
                    Enumeration secondLevelChildren = (rowToNode.get(topLevelRow)).children();
                    if (collapseRows) {
                        while (secondLevelChildren.hasMoreElements()) {
                            DefaultMutableTreeNode secondLevelNode = (DefaultMutableTreeNode)secondLevelChildren.nextElement();
                            collapseRow(secondLevelNode.getUserObject());
                        }
                    }
                    else {
                        while (secondLevelChildren.hasMoreElements()) {
                            DefaultMutableTreeNode secondLevelNode = (DefaultMutableTreeNode)secondLevelChildren.nextElement();
                            expandRow(secondLevelNode.getUserObject(), false);
                        }
                    }
                }
            }
        }
        
        updateExpandCollapseStates();
        recreateRows();
    }
    
    /**
     * Marks every visible row expanded, rebuilds, and recurses while the row count grows, since
     * rows revealed by one pass are not yet in the set. Example: 2 top rows with 2 children each
     * and 1 grandchild under each child go 2 to 6 to 10 rows, and the third pass finds 10 again
     * and stops.
     */
    public void expandAllRows() {
        int size = rows.size();
        // Replaces the set outright, so it also holds leaf rows and any earlier entries not
        // visible now are dropped.
        expandedRows = new HashSet(rows);
        updateExpandCollapseStates();
        recreateRows();
        
        if (rows.size() > size) {
            expandAllRows();
        }
    }
    
    public void expandRow(Object row) {
        expandRow(indexOf(row));
    }
    
    public void expandRow(Object row, boolean shouldUpdate) {
        expandRow(indexOf(row), shouldUpdate);
    }
    
    public void expandRow(int rowIndex) {
        expandRow(rowIndex, true);
    }
    
    /**
     * Inserts the node's children, in sorted order, directly below the row and registers them in
     * rowToNode so they can be expanded in turn; grandchildren are not inserted even if they were
     * marked expanded.
     */
    public void expandRow(int rowIndex, boolean shouldUpdate) {
        
        // rowIndex is read against the displayed list, so with a filter it refers to filteredRows,
        // while the insertion below is made in rows.
        Object row = getRow(rowIndex);
        
        // handle mark as expained
        if (isExpanded(row)) {
            return;
        }
        
        int parentIndex = rows.indexOf(row);
        int childIndex = parentIndex + 1;
        
        // A row with no node, as in flat mode, inserts nothing; the states are still recomputed
        // when shouldUpdate is true.
        DefaultMutableTreeNode node = getTreeNodeContaining(row);
        if (node != null) {
            
            // get row children, sorted!
            List<TreeNode> sortedChildren = getSortedChildren(node, node.getLevel());
            
            int childCount = node.getChildCount();
            
            for (TreeNode treeNode : sortedChildren) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)treeNode;
                Object userObject = child.getUserObject();
                rows.add(childIndex++, userObject);
                rowToNode.put(userObject, child);
            }
            
            // update mark as expained
            if (childCount > 0) {
                markAsExpanded(row, true);
            }
            if (childCount > 0) {
                fireTableRowsInserted(rowIndex + 1, rowIndex + childCount);
            }
        }
        
        if (shouldUpdate) {
            updateExpandCollapseStates();
        }
    }
    
    /**
     * Iterates treeRoot's children, so it needs tree mode. Example: top-level A expanded with
     * children and B collapsed with children give EXPANDED after A, then DIRTY after B; leaf rows
     * are skipped and never change the state.
     */
    public void updateExpandCollapseStates() {
        topLevelState = ExpandCollapseState.NONE;
        secondLevelState = ExpandCollapseState.NONE;
        
        Enumeration topLevelChildren = treeRoot.children();
        while (topLevelChildren.hasMoreElements()) {
            DefaultMutableTreeNode topLevelNode = (DefaultMutableTreeNode)topLevelChildren.nextElement();
            
            boolean expanded = isExpanded(topLevelNode.getUserObject());
            
            if (topLevelState.equals(ExpandCollapseState.NONE) && topLevelNode.getChildCount() > 0 && !expanded) {
                topLevelState = ExpandCollapseState.COLLAPSED;
            }
            else if (ExpandCollapseState.NONE.equals(topLevelState) && topLevelNode.getChildCount() > 0 && expanded) {
                topLevelState = ExpandCollapseState.EXPANDED;
            }
            
            if (((ExpandCollapseState.EXPANDED.equals(topLevelState) && !expanded) || ((ExpandCollapseState.COLLAPSED.equals(topLevelState) && expanded)))
                    && topLevelNode.getChildCount() > 0) {
                topLevelState = ExpandCollapseState.DIRTY;
            }
            // The second-level state is built only from children of expanded top-level rows,
            // because children of collapsed rows are not shown.
            if (expanded) {
                updateSecondLevelState(topLevelNode.children());
            }
        }
        
        // Reapplies the filter and fires a data change, then fires a full-table change event as
        // well.
        rowsChanged();
        fireTableChanged(new TableModelEvent(this, -1, -1));
    }
    
    /**
     * Same rules as the top level, applied across the children of every expanded top-level row, so
     * secondLevelState accumulates across all of them.
     */
    private void updateSecondLevelState(Enumeration children) {
        while (children.hasMoreElements()) {
            DefaultMutableTreeNode secondLevelNode = (DefaultMutableTreeNode)children.nextElement();
            boolean expanded = isExpanded(secondLevelNode.getUserObject());
            if (ExpandCollapseState.NONE.equals(secondLevelState) && secondLevelNode.getChildCount() > 0 && !expanded) {
                secondLevelState = ExpandCollapseState.COLLAPSED;
            }
            else if (ExpandCollapseState.NONE.equals(secondLevelState) && secondLevelNode.getChildCount() > 0 && expanded) {
                secondLevelState = ExpandCollapseState.EXPANDED;
            }
            
            if (((ExpandCollapseState.EXPANDED.equals(secondLevelState) && !expanded) || ((ExpandCollapseState.COLLAPSED.equals(secondLevelState) && expanded)))
                    && secondLevelNode.getChildCount() > 0) {
                secondLevelState = ExpandCollapseState.DIRTY;
            }
        }
    }
    
    public void toggleCollapseExpandRow(int rowIndex) {
        toggleCollapseExpandRow(getRow(rowIndex));
    }
    
    public void toggleCollapseExpandRow(Object row) {
        if (isExpanded(row)) {
            collapseRow(row);
        }
        else {
            expandRow(row);
        }
    }
    
    public void collapseRow(Object row) {
        collapseRow(indexOf(row));
    }
    
    /**
     * Removes every visible descendant, which sits contiguously right after the row because the
     * tree walk and expandRow place children directly under their parent.
     */
    public void collapseRow(int rowIndex) {
        
        Object row = getRow(rowIndex);
        
        // handle unmark as expained
        if (isCollapsed(row)) {
            return;
        }
        
        int parentIndex = rows.indexOf(row);
        DefaultMutableTreeNode node = getTreeNodeContaining(row);
        if (node != null) {
            int childCount = node.getChildCount();
            
            if (childCount > 0) {
                // Counted while the row is still marked expanded, because countDescendantRows
                // returns 0 for a collapsed node; the row is unmarked only after the loop.
                int countDescendantRows = countDescendantRows(node);
                for (int i = 0; i < countDescendantRows; i++) {
                    
                    // Always reads the slot right after the parent, since each removal shifts the
                    // next descendant into it.
                    Object theRow = rows.get(parentIndex + 1);
                    
                    // unmark as expained
                    markAsExpanded(theRow, false);
                    
                    // remove child
                    rows.remove(parentIndex + 1);
                    rowToNode.remove(theRow);
                }
                
                fireTableRowsDeleted(rowIndex + 1, rowIndex + countDescendantRows);
            }
        }
        
        // unmark as expained
        markAsExpanded(row, false);
        
        updateExpandCollapseStates();
    }
    
    /**
     * Counts rows that are shown below the node: 0 for a leaf or collapsed node, otherwise each
     * child plus its own visible descendants. Example: 2 children where the first is expanded with
     * 3 leaves gives 1+3+1 = 5.
     */
    private int countDescendantRows(DefaultMutableTreeNode node) {
        int descendantRows = 0;
        int childCount = node.getChildCount();
        if (childCount == 0 || isCollapsed(node.getUserObject())) {
            return 0;
        }
        
        for (int i = 0; i < childCount; i++) {
            descendantRows++;
            descendantRows += countDescendantRows((DefaultMutableTreeNode)node.getChildAt(i));
        }
        return descendantRows;
    }
    
    /**
     * Appends the new node last under the root; recreateRows then places it by the current sort.
     */
    protected void insertTopLevelRowObject(Object obj) {
        if (!isTreeMode()) {
            throw new IllegalArgumentException();
        }
        
        treeRoot.add(new DefaultMutableTreeNode(obj, true));
        
        recreateRows();
    }
    
    /**
     * Collapsing first and re-expanding after keeps rows consistent, because expandRow rebuilds
     * the child rows from the node, now including the new child.
     */
    protected void insertChild(Object newChildRow, Object parentRowObj) {
        
        // collapse the parent while adding, then re-expand it
        boolean shouldReExpand = isExpanded(parentRowObj);
        if (shouldReExpand) {
            collapseRow(parentRowObj);
        }
        // The parent must be a visible row; otherwise getTreeNodeContaining returns null.
        getTreeNodeContaining(parentRowObj).add(new DefaultMutableTreeNode(newChildRow, true));
        if (shouldReExpand) {
            expandRow(parentRowObj);
        }
        
        updateExpandCollapseStates();
    }
    
    /**
     * In tree mode the row is collapsed first so its visible descendants leave rows, then its node
     * is detached from the model's tree copy.
     */
    public void deleteRow(Object row) {
        
        if (isTreeMode()) {
            DefaultMutableTreeNode node = getTreeNodeContaining(row);
            if (node != null) {
                collapseRow(node.getUserObject());
                node.removeFromParent();
            }
        }
        
        // The index comes from the displayed list; the row is also taken out of the flat-mode
        // source list so recreateRows does not bring it back.
        int rowIndex = indexOf(row);
        if (rowIndex != -1) {
            rows.remove(rowIndex);
            unsortedOriginalRows.remove(row);
            rowToNode.remove(row);
            fireTableRowsDeleted(rowIndex, rowIndex);
        }
    }
    
    /**
     * Returns positions in the displayed list, so with a filter installed they index filteredRows,
     * in ascending order.
     */
    protected List<Integer> getIndicesOfRowObjects(Set rowObjects) {
        List rows = getFilteredRows();
        List<Integer> indices = new ArrayList<Integer>();
        
        int size = rows.size();
        for (int i = 0; i < size; i++) {
            if (rowObjects.contains(rows.get(i))) {
                indices.add(i);
            }
        }
        return indices;
    }
    
    protected DefaultMutableTreeNode getTreeNodeContaining(Object row) {
        return (DefaultMutableTreeNode)rowToNode.get(row);
    }
    
    /**
     * In tree mode the row must be visible; getTreeNodeContaining gives null for others.
     */
    public int getChildCountOfRow(Object row) {
        if (!isTreeMode()) {
            return 0;
        }
        return getTreeNodeContaining(row).getChildCount();
    }
    
    public void clearRows() {
        setRows(new ArrayList());
    }
    
    /**
     * The list the table is showing: the filtered copy when a filter is set, otherwise rows
     * itself.
     */
    public List getFilteredRows() {
        return filter == null ? rows : filteredRows;
    }
    
    /**
     * Flat-mode insert that edits rows only, not unsortedOriginalRows, so a later recreateRows
     * rebuilds the list without this row.
     */
    protected void inserRow(Object row, Object beforeRow) {
        if (isTreeMode()) {
            throw new IllegalStateException("When in tree mode, use insertChild or insertTopLevelRowObject methods.");
        }
        
        // Appending touches filteredRows only when the new row passes, and the event reports the
        // last index of whichever list is displayed.
        if (beforeRow == null) {
            rows.add(row);
            if (getFilter() != null && getFilter().passFilter(row)) {
                filteredRows.add(row);
            }
            if (getFilter() == null) {
                fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
            }
            else {
                fireTableRowsInserted(filteredRows.size() - 1, filteredRows.size() - 1);
            }
        }
        else {
            // Inserting before another row rebuilds filteredRows fully instead, because the new
            // row's filtered position is unknown.
            rows.add(rows.indexOf(beforeRow), row);
            applyFilter();
        }
    }
    
    /**
     * The unsorted index always goes into the flat source list; the visible position depends on
     * whether sort keys are active.
     */
    public void insertRow(Object rowToInsert, int indexWhenUnsorted) {
        
        if (isTreeMode()) {
            throw new IllegalStateException("When in tree mode, use insertChild or insertTopLevelRowObject methods.");
        }
        
        unsortedOriginalRows.add(indexWhenUnsorted, rowToInsert);
        
        int insertionIndex = -1;
        
        // Without sort keys the visible order matches the unsorted order, so the same index is
        // used, and applyFilter fires a full data change.
        if (sortKeys.isEmpty()) {
            rows.add(indexWhenUnsorted, rowToInsert);
            applyFilter();
        }
        else {
            // in order to avoid complete sorting, try to find the location of the new row by binary search
            insertionIndex = insertRowToSortedList(compoundComparator, rowToInsert, rows);
            if (isFilterInstalled()) {
                // With a filter the row is also placed in filteredRows, and the event reports that
                // position, since it is the list being displayed.
                insertionIndex = insertRowToSortedList(compoundComparator, rowToInsert, filteredRows);
            }
            
            if (insertionIndex >= 0) {
                fireTableRowsInserted(insertionIndex, insertionIndex);
            }
        }
    }
    
    /**
     * Uses the displayed row count as the unsorted index.
     */
    public void insertRow(Object rowToInsert) {
        insertRow(rowToInsert, getRowCount());
    }
    
    /**
     * Collections.binarySearch returns -(insertion point) - 1 when no element compares equal, so a
     * result of -3 means index 2. When one does compare equal, the row goes in front of it unless
     * that element equals the new row, in which case -1 is returned and the list is unchanged.
     */
    private int insertRowToSortedList(Comparator comparator, Object rowToInsert, List list) {
        int insertionIndex;
        int findResult = Collections.binarySearch(list, rowToInsert, comparator);
        if (findResult < 0) {
            insertionIndex = -findResult - 1;
            list.add(insertionIndex, rowToInsert);
        }
        else {
            insertionIndex = findResult;
            Object rowAtResult = list.get(insertionIndex);
            if (rowToInsert.equals(rowAtResult)) {// if already exists, do nothing
                return -1;
            }
            
            list.add(insertionIndex, rowToInsert);
        }
        
        return insertionIndex;
    }
    
    public AbstractXColumn getColumn(int index) {
        return columns.get(index);
    }
    
    /**
     * Goes through findColumn, which matches column names as reported by getColumnName; -1 gives
     * null.
     */
    public AbstractXColumn getColumn(String columnName) {
        int findColumn = findColumn(columnName);
        if (findColumn >= 0) {
            return getColumn(findColumn);
        }
        return null;
    }
    
    /**
     * Inserts at the index, shifting later columns, which also shifts the meaning of existing sort
     * key column numbers.
     */
    public void addColumn(AbstractXColumn column, int index) {
        columns.add(index, column);
        if (column instanceof AbstractXColumn) {
            column.setTableModel(this);
        }
        
        fireTableStructureChanged();
    }
    
    public void addColumn(AbstractXColumn column) {
        addColumn(column, getColumnCount());
    }
    
    /**
     * The renderer flag is stored before the checks so later top-level sorting in tree mode uses
     * it; clicks on columns without a comparator do nothing.
     */
    public void toggleSort(int byColumn, boolean ctrlPressed, boolean tableHasRowRenderer) {
        this.tableHasRowRenderer = tableHasRowRenderer;
        if (!isSortingEnabled() || getComparator(byColumn) == null) {
            return;
        }
        
        updateSortingColumns(byColumn, ctrlPressed);
        recreateRows();
    }
    
    /**
     * Flat mode sorts a fresh copy of the source and reapplies the filter; tree mode rebuilds the
     * row list and node map from the root, so anything not in the tree or source list disappears.
     */
    public void recreateRows() {
        
        if (!isTreeMode()) {
            rows = new ArrayList(unsortedOriginalRows);
            sort(rows, true);
        }
        else {
            ArrayList newRows = new ArrayList();
            Map<Object, TreeNode> newRowToNodeMap = new HashMap<Object, TreeNode>();
            createAndSortRowsFromRoot(treeRoot, newRows, newRowToNodeMap, 0);
            rows = newRows;
            rowToNode = newRowToNodeMap;
            rowsChanged();
        }
    }
    
    /**
     * In tree mode passes a null map, which switches the walk into search mode and includes every
     * node, expanded or not.
     */
    public List<?> collectAllRowsForSearch() {
        if (!isTreeMode()) {
            return Collections.unmodifiableList(rows);
        }
        
        ArrayList collectedRows = new ArrayList();
        createAndSortRowsFromRoot(treeRoot, collectedRows, null, 0);
        return collectedRows;
    }
    
    /**
     * Flat mode returns the matching row object; tree mode returns the tree node itself, searched
     * over the whole tree including collapsed parts.
     */
    public Object findRowByObjectId(String id) {
        if (!isTreeMode()) {
            for (Object row : rows) {
                if (row instanceof XIVAbstractObject) {
                    XIVAbstractObject abstractObj = (XIVAbstractObject)row;
                    if (abstractObj.getUniqueId().equals(id)) {
                        return abstractObj;
                    }
                }
            }
            
            return null;
        }
        
        return findTreeNodeOfObjectById(treeRoot, id);
    }
    
    /**
     * Depth-first, preorder search that returns the first node whose user object matches; the
     * root's user object is checked too.
     */
    private DefaultMutableTreeNode findTreeNodeOfObjectByObject(DefaultMutableTreeNode node, Object object) {
        
        Object userObject = node.getUserObject();
        
        if (userObject != null && checkObjectsEqual(userObject, object)) {
            return node;
        }
        
        Enumeration children = node.children();
        
        if (children != null) {
            while (children.hasMoreElements()) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
                
                DefaultMutableTreeNode returnNode = findTreeNodeOfObjectByObject(child, object);
                if (returnNode != null) {
                    return returnNode;
                }
            }
        }
        
        return null;
    }
    
    /*
     * can be overridden
     */
    protected boolean checkObjectsEqual(Object userObject, Object otherObj) {
        return userObject.equals(otherObj);
    }
    
    /**
     * Same preorder walk as the object search, matching by unique id; nodes whose user object is
     * not an XIVAbstractObject are passed over but their children are still searched.
     */
    private DefaultMutableTreeNode findTreeNodeOfObjectById(DefaultMutableTreeNode node, String objectId) {
        
        Object userObject = node.getUserObject();
        
        if (userObject instanceof XIVAbstractObject) {
            XIVAbstractObject abstractObj = (XIVAbstractObject)userObject;
            if (abstractObj.getUniqueId().equals(objectId)) {
                return node;
            }
        }
        
        Enumeration children = node.children();
        
        if (children != null) {
            while (children.hasMoreElements()) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
                
                DefaultMutableTreeNode returnNode = findTreeNodeOfObjectById(child, objectId);
                if (returnNode != null) {
                    return returnNode;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Depth-first preorder walk; the root at depth 0 adds no row, but its children are always
     * visited. A null map means search mode, which descends into every node regardless of
     * expansion.
     */
    private void createAndSortRowsFromRoot(TreeNode node, List newRows, Map<Object, TreeNode> rowToNode, int depth) {
        Object userObject = null;
        userObject = ((DefaultMutableTreeNode)node).getUserObject();

        // add myself
        if (depth > 0) {
            newRows.add(userObject);
            if (rowToNode != null) {
                rowToNode.put(userObject, node);
            }
        }
        
        boolean collectForSearchMode = rowToNode == null;
        if ((depth == 0 || isExpanded(userObject)) || collectForSearchMode) {// show children of root always
            
            // add my children, sorted...
            List<TreeNode> children = getSortedChildren(node, depth);
            
            for (TreeNode treeNode : children) {
                // Rows from a dummy node's subtree are collected separately and inserted at index
                // 0 of the list being built, so they come before every row gathered so far.
                if (treeNode instanceof DummyDefaultMutableTreeNode) {
                    List topRows = new ArrayList();
                    createAndSortRowsFromRoot(treeNode, topRows, rowToNode, depth + 1);
                    newRows.addAll(0, topRows);
                }
                else {
                    createAndSortRowsFromRoot(treeNode, newRows, rowToNode, depth + 1);
                }
            }
            
        }
    }
    
    /**
     * Copies the children so sorting does not reorder the tree; depth 0 selects the top-level
     * sorting rules.
     */
    private List<TreeNode> getSortedChildren(TreeNode node, int depth) {
        List<TreeNode> children = new ArrayList<TreeNode>();
        int childCount = node.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TreeNode child = node.getChildAt(i);
            children.add(child);
        }
        
        sort(children, false, true, (depth == 0 ? true : false));
        return children;
    }
    
    private void sort(List rows, boolean sendChangeEvent) {
        sort(rows, sendChangeEvent, false, false);
    }
    
    /**
     * Non-top-level lists stay in tree order when sorting is off or there are no keys. Top-level
     * lists are always sorted, either by topLevelRowsComparator when a row renderer is set, or
     * else by the compound comparator; with no keys that rates all rows equal and the stable sort
     * keeps their order.
     */
    private void sort(List rows, boolean sendChangeEvent, boolean useUserObjectComparator, boolean isTopLevelRows) {
        
        if ((!isTopLevelRows && (!isSortingEnabled() || sortKeys.isEmpty()))) {
            if (sendChangeEvent) {
                rowsChanged();
            }
            return;
        }
        
        Comparator comparator = null;
        
        // With a row renderer and no top-level comparator set, top-level rows keep their tree
        // order.
        if (isTopLevelRows && tableHasRowRenderer) {
            if (topLevelRowsComparator == null) {
                return;
            }
            comparator = topLevelRowsComparator;
        }
        else {
            comparator = compoundComparator;
        }
        if (useUserObjectComparator) {
            // Tree lists hold nodes, so the chosen comparator is wrapped to compare user objects,
            // and the wrapper is cleared again afterwards.
            userObjectComparator.setComparator(comparator);
            Collections.sort(rows, userObjectComparator);
            userObjectComparator.setComparator(null);
        }
        else {
            Collections.sort(rows, compoundComparator);
        }
        
        if (sendChangeEvent) {
            rowsChanged();
        }
    }
    
    /**
     * Both values are used only when sorting top-level tree rows.
     */
    public void setTopLevelRowsComparator(Comparator comp, boolean isTableHasRowRenderer) {
        this.topLevelRowsComparator = comp;
        this.tableHasRowRenderer = isTableHasRowRenderer;
    }
    
    /**
     * A plain click on the single sorted column, or a ctrl-click on any sorted column, cycles that
     * key's order. A plain click on any other column replaces all keys with one DESCENDING key,
     * and a ctrl-click on an unsorted column appends a key unless three exist.
     */
    private void updateSortingColumns(int byColumn, boolean ctrlPressed) {
        int skIndex = findSortKey(byColumn);
        boolean colIsSorted = skIndex != -1;
        boolean pressedOnOneSorted = !ctrlPressed && colIsSorted && sortKeys.size() == 1;
        boolean ctrlPressOnSorted = colIsSorted && ctrlPressed;
        
        if (ctrlPressOnSorted || pressedOnOneSorted) {
            updateNextSortOrderKey(byColumn, skIndex);
        }
        // add new sort key
        else {
            if (!ctrlPressed) {
                sortKeys.clear(); // clear sorting if not multi-selection
            }
            
            if (sortKeys.size() >= SORT_COLUMNS_LIMIT) {// don't allow multiple sort with more than 3 columns
                return;
            }
            sortKeys.add(new RowSorter.SortKey(byColumn, SortOrder.DESCENDING));
            
            // Sorting by a column named Name also asks the current desktop frame's sort-by-name
            // action to sort, if that frame has one.
            if ("Name".equalsIgnoreCase(getColumnName(byColumn))) {
                XIVInternalFrame currentFrame = XIVDesktop.getInstance().getCurrentFrame();
                if (currentFrame instanceof XIVAbstractInternalFrameWithXTable) {
                    if (((XIVAbstractInternalFrameWithXTable)currentFrame).getSortByNameAction() != null) {
                        ((XIVAbstractInternalFrameWithXTable)currentFrame).getSortByNameAction().doSort(false);
                    }
                }
            }
        }
        
        updateCompoundComparator();
    }
    
    /**
     * Keys whose column has no comparator are skipped, so the compound comparator may hold fewer
     * comparators than there are keys.
     */
    private void updateCompoundComparator() {
        ArrayList<Comparator> comparators = new ArrayList<Comparator>();
        for (int i = 0; i < sortKeys.size(); i++) {
            RowSorter.SortKey sortKey = sortKeys.get(i);
            Comparator comparator = getComparator(sortKey.getColumn());
            if (comparator != null) {
                comparators.add(comparator);
            }
        }
        compoundComparator = new CompoundComparator(comparators);
    }
    
    /**
     * Cycles UNSORTED to DESCENDING, DESCENDING to ASCENDING and ASCENDING to UNSORTED; a lone key
     * never reaches UNSORTED, so it alternates between DESCENDING and ASCENDING, while one of
     * several keys is removed.
     */
    private void updateNextSortOrderKey(int byColumn, int skIndex) {
        RowSorter.SortKey sk = sortKeys.get(skIndex);
        // update next sort order. possibly removing
        SortOrder nextOrder = sk.getSortOrder() == SortOrder.UNSORTED ? SortOrder.DESCENDING : sk.getSortOrder() == SortOrder.DESCENDING ? SortOrder.ASCENDING : SortOrder.UNSORTED;
        if (sortKeys.size() == 1 && nextOrder == SortOrder.UNSORTED) {
            nextOrder = SortOrder.DESCENDING;
        }
        if (nextOrder == SortOrder.UNSORTED) {
            sortKeys.remove(skIndex);
        }
        else {
            RowSorter.SortKey newSortKey = new RowSorter.SortKey(byColumn, nextOrder);
            sortKeys.set(skIndex, newSortKey);
        }
        
        if ("Name".equalsIgnoreCase(getColumnName(byColumn))) {
            XIVInternalFrame currentFrame = XIVDesktop.getInstance().getCurrentFrame();
            if (currentFrame instanceof XIVAbstractInternalFrameWithXTable
                    && ((XIVAbstractInternalFrameWithXTable)currentFrame).getSortByNameAction() != null) {
                // The Name column passes true to the frame's sort-by-name action only for
                // ASCENDING.
                if (nextOrder == SortOrder.ASCENDING) {
                    ((XIVAbstractInternalFrameWithXTable)currentFrame).getSortByNameAction().doSort(true);
                }
                else {
                    ((XIVAbstractInternalFrameWithXTable)currentFrame).getSortByNameAction().doSort(false);
                }
            }
        }
        
        updateCompoundComparator();
    }
    
    /**
     * Returns the key's position in sortKeys, which is its priority, or -1 when the column is not
     * sorted.
     */
    private int findSortKey(int byColumn) {
        int size = sortKeys.size();
        for (int i = 0; i < size; i++) {
            RowSorter.SortKey sortKey = sortKeys.get(i);
            if (sortKey.getColumn() == byColumn) {
                return i;
            }
        }
        return -1;
    }
    
    public void rowsChanged() {
        applyFilter(getFilter());
    }
    
    public void applyFilter() {
        applyFilter(getFilter());
    }
    
    /**
     * A null filter leaves filteredRows as it was, but every caller still gets a full data-changed
     * event.
     */
    private void applyFilter(Filter filter) {
        if (filter != null) {
            filteredRows = new ArrayList();
            for (int i = 0; i < rows.size(); i++) {
                if (filter.passFilter(rows.get(i))) {
                    filteredRows.add(rows.get(i));
                }
            }
        }
        fireTableDataChanged();
    }
    
    public void setAndApplyFilter(Filter filter) {
        this.filter = filter;
        applyFilter(getFilter());
    }
    
    public Filter getFilter() {
        return filter;
    }
    
    public boolean isFilterInstalled() {
        return getFilter() != null;
    }
    
    public int getColumnCount() {
        return columns.size();
    }
    
    public void removeColumn(int col) {
        columns.remove(col);
        fireTableStructureChanged();
    }
    
    /**
     * Out-of-range rows or columns return null rather than throwing; a negative column is not
     * checked here.
     */
    public Object getValueAt(int row, int col) {
        if ((row < 0) || (row >= getRowCount()) || (col >= getColumnCount())) {
            return null;
        }
        
        Object rowObject = null;
        
        if (this.filter != null) {
            rowObject = this.filteredRows.get(row);
        }
        else {
            rowObject = this.rows.get(row);
        }
        
        return getValueAt(rowObject, columns.get(col));
    }
    
    /**
     * Rows held by dummy nodes show the row object itself in any column named name, ignoring case.
     * A null value becomes an empty string before the column's converter, if any, turns it into
     * the displayed value.
     */
    protected Object getValueAt(Object row, AbstractXColumn column) {
        if ((getTreeNodeContaining(row) instanceof DummyDefaultMutableTreeNode) && column.getColumnName().equalsIgnoreCase("name")) {
            return row;
        }
        
        DataGuiConverter dataGuiConverter = column.getDataGuiConverter();
        
        Object rawValue = column.getValue(row);
        rawValue = rawValue == null ? "" : rawValue;
        
        Object displayVal = rawValue;
        if (dataGuiConverter != null) {
            displayVal = dataGuiConverter.getDisplayedValue(rawValue);
        }
        
        return displayVal;
    }
    
    /**
     * Returns null outside the displayed range, which covers every index while the data is hidden.
     */
    public Object getRow(int row) {
        if ((row < 0) || (row >= getRowCount())) {
            return null;
        }
        
        if (this.filter != null) {
            return this.filteredRows.get(row);
        }
        else {
            return this.rows.get(row);
        }
    }
    
    public void setSortingEnabled(boolean enable) {
        isSortingEnabled = enable;
    }
    
    public boolean isSortingEnabled() {
        return isSortingEnabled;
    }
    
    /**
     * The column itself serves as the ascending comparator when its own sort order reads
     * ASCENDING; any other order wraps it in a reversing comparator. Negative or non-sortable
     * columns have none.
     */
    protected Comparator getComparator(int byColumn) {
        if (byColumn < 0) {
            return null;
        }
        
        AbstractXColumn column = columns.get(byColumn);
        if (!column.isSortable()) {
            return null;
        }
        
        if (column.getSortOrder() == SortOrder.ASCENDING) {
            return column;
        }
        
        return new ReverseColumnComparator(column);
    }
    
    /**
     * Hidden data reports zero rows, which the range checks in getRow and getValueAt then follow.
     */
    public int getRowCount() {
        if (hidden) {
            return 0;
        }
        if (filter != null) {
            return filteredRows.size();
        }
        else {
            return rows.size();
        }
    }
    
    /**
     * Counts only XIVAbstractObject rows in the displayed list that meet the criteria for the
     * search value.
     */
    public int getRowCountByFilter(Object searchVal, ObjectsFilter rowsFilter) {
        if (hidden) {
            return 0;
        }
        
        List rowsToCheck = null;
        if (filter != null) {
            rowsToCheck = filteredRows;
        }
        else {
            rowsToCheck = rows;
        }
        
        int count = 0;
        
        for (Object obj : rowsToCheck) {
            if (obj instanceof XIVAbstractObject) {
                if (rowsFilter.doesObjectMatchCriteria((XIVAbstractObject)obj, searchVal)) {
                    count++;
                }
            }
        }
        
        return count;
    }
    
    /**
     * Passing false for notify lets the caller change the flag without repainting.
     */
    public void hideData(boolean hide, boolean notify) {
        hidden = hide;
        if (notify) {
            fireTableDataChanged();
        }
    }
    
    public String getColumnName(int col) {
        return columns.get(col).getColumnName();
    }
    
    public Class getColumnClass(int col) {
        return columns.get(col).getColumnClass();
    }
    
    public List<RowSorter.SortKey> getSortKeys() {
        return Collections.unmodifiableList(sortKeys);
    }
    
    protected void setSortKeys(List<RowSorter.SortKey> sortKeys) {
        this.sortKeys = sortKeys;
        updateCompoundComparator();
        recreateRows();
    }
    
    /**
     * 
     * if the imported columns contain the expand/collapse column, shift the sort key column indices by one
     * @param importedColumns 
     */
    protected void checkForExpandCollapsColumn(List<Map<String, String>> importedColumns) {
        boolean needToAddOffset = false;
        for (int i = 0; (i < importedColumns.size() && !needToAddOffset); i++) {
            Map<String, String> column = importedColumns.get(i);
            String columnName = column.get("columnName");
            if (columnName.equals("ExpandCollapse")) {
                needToAddOffset = true;
            }
        }
        
        if (needToAddOffset) {
            List<RowSorter.SortKey> newSortKeys = new ArrayList<RowSorter.SortKey>();
            for (RowSorter.SortKey key : sortKeys) {
                newSortKeys.add(new RowSorter.SortKey((key.getColumn() + 1), key.getSortOrder()));
            }
            sortKeys = newSortKeys;
        }
    }
    
    protected Set getExpandedRows() {
        // Returns a copy so callers cannot change the model's set.
        return new HashSet(expandedRows);
    }
    
    /**
     * The event source is taken as a row object; rows not currently displayed fire nothing.
     */
    public void stateChanged(ChangeEvent e) {
        Object row = e.getSource();
        int index = indexOf(row);
        if (index != -1) {
            fireTableRowsUpdated(index, index);
        }
    }
    
    /**
     * Returns null when either index is -1; the row is resolved against the displayed list.
     */
    public String getToolTipText(int row, int col) {
        if ((row != -1) && (col != -1)) {
            AbstractXColumn handler = columns.get(col);
            return handler.getToolTipText(getRow(row));
        }
        return null;
    }
    
    public JPanel getToolTipPanel(int row, int col) {
        if ((row != -1) && (col != -1)) {
            AbstractXColumn handler = columns.get(col);
            return handler.getToolTipPanel(getRow(row));
        }
        return null;
    }
    
    /**
     * Searches the displayed list, so the index matches what the table shows.
     */
    public int indexOf(Object row) {
        if (getFilter() == null) {
            return rows.indexOf(row);
        }
        else {
            return filteredRows.indexOf(row);
        }
    }
    
    /**
     * Tests the given filter against every visible row without installing it or touching
     * filteredRows.
     */
    public List getFilteredRows(Filter filter) {
        List filteredRows = new ArrayList();
        for (int i = 0; i < getRows().size(); i++) {
            if (filter.passFilter(getRows().get(i))) {
                filteredRows.add(getRows().get(i));
            }
        }
        return filteredRows;
    }
    
    /**
     *
     * comparator implementation that reverses the order of a comparator
     */
    public static class ReverseColumnComparator implements Comparator {
        Comparator columnHandler = null;
        
        public ReverseColumnComparator(Comparator comp) {
            setColumnHandler(comp);
        }
        
        public void setColumnHandler(Comparator column) {
            this.columnHandler = column;
        }
        
        public int compare(Object rowA, Object rowB) {
            return -columnHandler.compare(rowA, rowB);
        }
    }
    
    /**
     *
     * comparator implementation that extracts user object from rows (default mutable tree nodes) and compares them using a given comparator
     */
    public static class UserObjectComparator implements Comparator {
        protected Comparator comparator = null;
        
        public UserObjectComparator() {
        }
        
        public void setComparator(Comparator column) {
            this.comparator = column;
        }
        
        public int compare(Object rowA, Object rowB) {
            Object userObjA = null;
            Object userObjB = null;
            if (rowA instanceof DefaultMutableTreeNode) {
                userObjA = ((DefaultMutableTreeNode)rowA).getUserObject();
            }
            if (rowB instanceof DefaultMutableTreeNode) {
                userObjB = ((DefaultMutableTreeNode)rowB).getUserObject();
            }
            return comparator.compare(userObjA, userObjB);
        }
    }
    
    /**
     * Looks the column up by position, so a column not in this model reports UNSORTED.
     */
    public SortOrder getSortOrder(AbstractXColumn column) {
        int colIndex = columns.indexOf(column);
        if (colIndex != -1) {
            int skIndex = findSortKey(colIndex);
            if (skIndex != -1) {
                return sortKeys.get(skIndex).getSortOrder();
            }
        }
        return SortOrder.UNSORTED;
    }
    
    public ExpandCollapseState getTopLevelState() {
        return topLevelState;
    }
    
    public ExpandCollapseState getSecondLevelState() {
        return secondLevelState;
    }
    
    /**
     * Identity check against the model's root copy, so nodes of the caller's original tree never
     * count.
     */
    public boolean isTopLevelNode(TreeNode node) {
        return node.getParent() == treeRoot;
    }
    
    /**
     * Returns the key's priority position, with 0 both for the primary key and for a column that
     * is not sorted.
     */
    public int getSortOrderIndex(AbstractXColumn column) {
        int colIndex = columns.indexOf(column);
        if (colIndex != -1) {
            int skIndex = findSortKey(colIndex);
            if (skIndex != -1) {
                return skIndex;
            }
        }
        return 0;
    }
    
    public ExpandCollapseState getRowState(int rowIndex) {
        return getRowState(getRow(rowIndex));
    }
    
    /**
     * The row must be visible; a leaf reports NONE whether or not it is marked expanded.
     */
    public ExpandCollapseState getRowState(Object row) {
        TreeNode node = getTreeNodeContaining(row);
        if (node.getChildCount() == 0) {
            return ExpandCollapseState.NONE;
        }
        if (isExpanded(row)) {
            return ExpandCollapseState.EXPANDED;
        }
        else {
            return ExpandCollapseState.COLLAPSED;
        }
    }
    
    /**
     * Replaces the whole set without rebuilding rows; call recreateRows to show the change.
     */
    protected void setExpandedRowObjects(Set expandedRowObjects) {
        expandedRows.clear();
        if (expandedRowObjects != null) {
            for (Object rowObj : expandedRowObjects) {
                markAsExpanded(rowObj, true);
            }
        }
    }
    
    /**
     * For each requested row not yet visible, finds its node anywhere in the tree and expands its
     * ancestors from the top down; the order matters because expandRow can only expand rows
     * already in the displayed list.
     */
    public void expandToRowObjects(Collection rowObjects) {
        if (!isTreeMode()) {
            return;
        }

        for (Object row : rowObjects) {
            if (!rowToNode.containsKey(row)) {
                DefaultMutableTreeNode treeNode = findTreeNodeOfObjectByObject(treeRoot, row);
                if (treeNode == null) {
                    continue;
                }

                TreeNode[] path = treeNode.getPath();
                // Skips path[0], the root, and the last entry, the node itself, so only its
                // ancestors are expanded.
                for (int i = 1; i < path.length - 1; i++) {
                    Object rowObj = ((DefaultMutableTreeNode)path[i]).getUserObject();
                    if (!isExpanded(rowObj)) {
                        expandRow(rowObj);
                    }
                }
            }
        }
    }
    
    public ImageIcon getRowIcon(Object row, int col) {
        return columns.get(col).getRowIcon(row);
    }

    /**
     * Applies the comparators in sort-key order and returns the first nonzero result; with none,
     * every pair compares equal.
     */
    class CompoundComparator implements Comparator {
        private List<Comparator> comparators = new ArrayList<Comparator>();

        public CompoundComparator(List<Comparator> comparators) {
            this.comparators = comparators;
        }

        public CompoundComparator() {
        }

        public int compare(Object o1, Object o2) {
            for (Comparator comparator : comparators) {
                int compare = comparator.compare(o1, o2);
                if (compare == 0) {
                    continue;
                }
                return compare;
            }
            return 0;
        }
    }

    /**
     * Two nodes match when they are the same node, both null, or hold the same or equal user
     * objects.
     */
    private boolean isMatching(DefaultMutableTreeNode treeNode, DefaultMutableTreeNode parent) {
        if (treeNode == parent) {
            return true;
        }
        if (treeNode == null && parent != null) {
            return false;
        }
        if (treeNode != null && parent == null) {
            return false;
        }
        
        Object obj = treeNode.getUserObject();
        Object parentObj = parent.getUserObject();
        
        if (obj == parentObj) {
            return true;
        }
        if (obj == null && parentObj != null) {
            return false;
        }
        if (obj != null && parentObj == null) {
            return false;
        }
        
        return obj.equals(parentObj);
    }
    
    /**
     * For a top-level row this returns the root's user object; invisible rows and flat mode give
     * null.
     */
    public Object getRowObjectParent(Object rowObj) {
        if (rowObj == null || !isTreeMode()) {
            return null;
        }
        
        DefaultMutableTreeNode treeNode = getTreeNodeContaining(rowObj);
        if (treeNode != null) {
            return ((DefaultMutableTreeNode)treeNode.getParent()).getUserObject();
        }
        
        return null;
    }
    
    /**
     * The first row's parent is the reference; rows not visible are skipped. If the first row is
     * not visible the reference stays null, so any later visible row gives false; a null list or
     * flat mode gives true.
     */
    public boolean isRowObjectsHaveTheSameParent(List rowObjects) {
        if (rowObjects == null || !isTreeMode()) {
            return true;
        }
        
        DefaultMutableTreeNode parent = null;
        boolean firstTime = true;
        for (Object rowObj : rowObjects) {
            DefaultMutableTreeNode treeNode = getTreeNodeContaining(rowObj);
            if (!firstTime && treeNode != null && !isMatching(((DefaultMutableTreeNode)treeNode.getParent()), parent)) {
                return false;
            }
            if (firstTime) {
                if (treeNode != null) {
                    parent = (DefaultMutableTreeNode)treeNode.getParent();
                }
                firstTime = false;
            }
        }
        
        return true;
    }

    /**
     * Flat mode reports all visible rows at index 1. Tree mode counts every node, expanded or not,
     * with level n at index n-1. Example: a root with 2 children each holding 1 child has depth 2,
     * giving an array of length 3 holding 2, 2 and 0.
     */
    public int[] getRowCountByLevel() {
        int[] counters = {
            0, 0, 0
        };
        
        if (!isTreeMode()) {
            counters[1] = rows.size();
        } else {
            counters = new int[Math.max(counters.length, treeRoot.getDepth())];
            countLevelsFromRoot(treeRoot, counters, 0);
        }
        return counters;
    }

    /**
     * Visits every node under the root regardless of expansion, incrementing the slot for its
     * depth.
     */
    private void countLevelsFromRoot(TreeNode node, int[] counters, int depth) {
        Object userObject = null;
        userObject = ((DefaultMutableTreeNode) node).getUserObject();

        // add myself
        if (depth > 0) {
            counters[depth - 1]++;
        }


        // add my children, sorted...
        List<TreeNode> children = getSortedChildren(node, depth);

        for (TreeNode treeNode : children) {
            countLevelsFromRoot(treeNode, counters, depth + 1);
        }
    }
}
