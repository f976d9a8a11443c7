package com.obtaren.common.XIVComponents.Table;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Tree.CustomTreeController;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.XIVImageIcon;
import com.obtaren.host.HostConnectedImage;
import com.obtaren.host.HostsControlManager;
import com.obtaren.mirror.RDFProgressImage;
import com.obtaren.snapshot.PoolCapacitiesImage;
import com.obtaren.snapshot.PoolSnapshotsImage;
import com.obtaren.snapshot.PoolUsedImage;
import com.obtaren.snapshot.SnapshotsControlManager;
import com.obtaren.user.UsersControlManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Sorting model that stands between a table and its data model. A click on a column header cycles
 * that column through ascending, descending and unsorted; with multiple column sorting a
 * Ctrl-click adds the column to the directives already set. Rows are reordered here, through a
 * view-to-model row mapping, except in a tree table that shows groups: its rows keep their model
 * order, because the group sorter orders them when they are rebuilt (it reads getSortingColumns),
 * and the header click asks the tree controller for that rebuild. The group columns of a tree table hold one
 * group sorting of their own. Sorting states are kept in the properties under the given prefixes.
 */
public class XIVTableSorter extends AbstractTableModel {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVTableSorter.class);

	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;
	public static final int ASCENDING = 1;

	/** Index of the group sorting icon in XIVImages.sortIcons; the slots before it are numbered. */
	private static final int GROUP_ICON = 4;

	/**
	 * One sorting column and its direction (ASCENDING or DESCENDING).
	 */
	public static class Directive {
		private final int column;
		private final int direction;

		public Directive(int column, int direction) {
			this.column = column;
			this.direction = direction;
		}

		public int getColumn() {
			return column;
		}

		public int getDirection() {
			return direction;
		}
	}

	private TableModel tableModel;
	private JTableHeader tableHeader;
	private final MouseListener headerListener = new HeaderMouseListener();
	private final TableModelListener modelListener = new ModelListener();

	private final boolean multipleColumnsSorting;
	private final boolean treeTable;
	private boolean allowSorting = true;

	private ArrayList<Directive> sortingColumns = new ArrayList<Directive>();
	private int groupSortingColumn = -1;
	private int groupSortingDirection = NOT_SORTED;

	private String sortingPrefix = null;
	private String groupSortingPrefix = null;
	private int noColumns = 0;
	private String groupTableName = null;
	private int frameIndex = -1;

	/** viewToModel[viewRow] is the model row; null until needed after a change. */
	private int[] viewToModel = null;
	/**
	 * Built lazily from viewToModel; it is dropped whenever viewToModel is rebuilt or cleared.
	 */
	private int[] modelToView = null;

	public XIVTableSorter(TableModel tableModel) {
		this(tableModel, false, false);
	}

	public XIVTableSorter(TableModel tableModel, boolean multipleColumnsSorting) {
		this(tableModel, multipleColumnsSorting, false);
	}

	public XIVTableSorter(TableModel tableModel, boolean multipleColumnsSorting, boolean treeTable) {
		this.multipleColumnsSorting = multipleColumnsSorting;
		this.treeTable = treeTable;
		setTableModel(tableModel);
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(TableModel tableModel) {
		if (this.tableModel != null) {
			this.tableModel.removeTableModelListener(modelListener);
		}
		this.tableModel = tableModel;
		if (tableModel != null) {
			tableModel.addTableModelListener(modelListener);
		}
		// Row count or order may differ in the new model, so the mapping is rebuilt on next use.
		clearMapping();
		fireTableStructureChanged();
	}

	/**
	 * Listens to clicks on the given header; calling it again with the same header changes nothing.
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		if (this.tableHeader == tableHeader) {
			return;
		}
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(headerListener);
		}
		this.tableHeader = tableHeader;
		if (tableHeader != null) {
			tableHeader.addMouseListener(headerListener);
		}
	}

	public void setAllowSorting(boolean allowSorting) {
		this.allowSorting = allowSorting;
	}

	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}

	public ArrayList<Directive> getSortingColumns() {
		// The live list, not a copy; changing it directly skips the mapping reset, the event and
		// the saving done by sortingChanged.
		return sortingColumns;
	}

	public boolean isSorting() {
		// True as well in a tree table with groups, whose rows are not reordered here.
		return !sortingColumns.isEmpty();
	}

	/**
	 * Restores the saved sorting of a table without group sorting.
	 */
	public void initializeSortingState(String sortingPrefix, int noColumns, int[][] sortingState) {
		initializeSortingState(null, sortingPrefix, noColumns, sortingState);
	}

	/**
	 * Restores the saved sorting; each row of sortingState holds a model column and its status.
	 */
	public void initializeSortingState(String groupSortingPrefix, String sortingPrefix, int noColumns,
			int[][] sortingState) {
		this.groupSortingPrefix = groupSortingPrefix;
		this.sortingPrefix = sortingPrefix;
		this.noColumns = noColumns;
		sortingColumns.clear();
		for (int i = 0; sortingState != null && i < sortingState.length; i++) {
			int column = sortingState[i][0];
			int status = sortingState[i][1];
			// Skips unsorted entries, columns outside 0..noColumns-1 and repeats; the first entry
			// for a column wins.
			if (status != NOT_SORTED && column >= 0 && column < noColumns && getDirective(column) == null) {
				sortingColumns.add(new Directive(column, status));
			}
		}
		// false: a restored state is not written back to the properties.
		sortingChanged(false);
	}

	/**
	 * Restores the saved group sorting (column, status) of the tree table and hands it to the
	 * control manager of that table; an empty array means none was saved.
	 */
	public void initializeGroupSortingState(int[] groupSortingState, String tableName) {
		this.groupTableName = tableName;
		// Anything but exactly two values leaves the previous group sorting in place.
		if (groupSortingState != null && groupSortingState.length == 2) {
			groupSortingColumn = groupSortingState[0];
			groupSortingDirection = groupSortingState[1];
			if (groupSortingDirection != NOT_SORTED) {
				setControlManagerGroupSort(groupSortingColumn, groupSortingDirection);
			}
		}
		if (tableHeader != null) {
			tableHeader.repaint();
		}
	}

	public int getSortingStatus(int column) {
		Directive directive = getDirective(column);
		return directive == null ? NOT_SORTED : directive.getDirection();
	}

	/**
	 * Sets the status of one model column, keeping the other directives; NOT_SORTED removes it.
	 */
	public void setSortingStatus(int column, int status) {
		Directive directive = getDirective(column);
		// Unsorting a column that has no directive changes nothing and saves nothing.
		if (directive == null && status == NOT_SORTED) {
			return;
		}
		// The place is taken before removal, so a changed direction keeps the column's priority.
		int index = directive == null ? sortingColumns.size() : sortingColumns.indexOf(directive);
		if (directive != null) {
			sortingColumns.remove(directive);
		}
		if (status != NOT_SORTED) {
			sortingColumns.add(index, new Directive(column, status));
		}
		sortingChanged(true);
	}

	/**
	 * The sort icon of a model column: numbered by its place among the directives, or the group
	 * icon for the group sorting column of a tree table.
	 */
	public Icon getHeaderRendererIcon(int column) {
		if (treeTable && groupSortingDirection != NOT_SORTED && column == groupSortingColumn) {
			// Row 0 of sortIcons is descending, row 1 ascending.
			return XIVImages.sortIcons[groupSortingDirection == DESCENDING ? 0 : 1][GROUP_ICON];
		}
		Directive directive = getDirective(column);
		if (directive == null) {
			return null;
		}
		// The place is capped at 3, so the fourth and later directives share that icon, e.g. index
		// 5 gives min(5, 3) = 3.
		int place = Math.min(sortingColumns.indexOf(directive), GROUP_ICON - 1);
		return XIVImages.sortIcons[directive.getDirection() == DESCENDING ? 0 : 1][place];
	}

	public int modelIndex(int viewIndex) {
		int[] mapping = getViewToModel();
		// An out-of-range view row is passed through unchanged, unlike viewIndex, which answers
		// -1.
		if (viewIndex < 0 || viewIndex >= mapping.length) {
			return viewIndex;
		}
		return mapping[viewIndex];
	}

	/**
	 * The view row of a model row, or -1 when the model has no such row.
	 */
	public int viewIndex(int modelIndex) {
		int[] mapping = getModelToView();
		if (modelIndex < 0 || modelIndex >= mapping.length) {
			return -1;
		}
		return mapping[modelIndex];
	}

	// TableModel

	public int getRowCount() {
		return tableModel == null ? 0 : tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel == null ? 0 : tableModel.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only rows are mapped; columns keep model indexes here.
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		tableModel.setValueAt(value, modelIndex(row), column);
	}

	// Sorting

	private Directive getDirective(int column) {
		for (Directive directive : sortingColumns) {
			if (directive.getColumn() == column) {
				return directive;
			}
		}
		return null;
	}

	private void clearMapping() {
		viewToModel = null;
		modelToView = null;
	}

	/**
	 * A tree table whose rows hold groups keeps the order the group sorter gave them; any other
	 * table is reordered here.
	 */
	private boolean sortsOwnRows() {
		return !treeTable || !hasGroupRows();
	}

	private boolean reordersRows() {
		return !sortingColumns.isEmpty() && sortsOwnRows();
	}

	private boolean hasGroupRows() {
		CustomTreeController treeController = getTreeController();
		Vector<?> controls = treeController == null ? null : treeController.getTableControls();
		if (controls != null) {
			for (Object control : controls) {
				if (control instanceof TreeTableRowControl && ((TreeTableRowControl) control).isGroup()) {
					return true;
				}
			}
		}
		return false;
	}

	private int[] getViewToModel() {
		int rows = getRowCount();
		// A model with frozen events may change its rows without telling; the mapping follows
		if (viewToModel == null || viewToModel.length != rows) {
			modelToView = null;
			Integer[] order = new Integer[rows];
			for (int i = 0; i < rows; i++) {
				order[i] = i;
			}
			if (reordersRows()) {
				// The comparator reads tableModel directly, with model rows, not through the
				// mapping.
				Arrays.sort(order, new RowComparator());
			}
			viewToModel = new int[rows];
			for (int i = 0; i < rows; i++) {
				viewToModel[i] = order[i];
			}
		}
		return viewToModel;
	}

	private int[] getModelToView() {
		int[] mapping = getViewToModel();
		if (modelToView == null) {
			modelToView = new int[mapping.length];
			for (int i = 0; i < mapping.length; i++) {
				modelToView[mapping[i]] = i;
			}
		}
		return modelToView;
	}

	private final class RowComparator implements Comparator<Integer> {
		public int compare(Integer row1, Integer row2) {
			for (Directive directive : sortingColumns) {
				int result = compareValues(tableModel.getValueAt(row1, directive.getColumn()),
						tableModel.getValueAt(row2, directive.getColumn()));
				if (result != 0) {
					return directive.getDirection() == DESCENDING ? -result : result;
				}
			}
			// Equal rows keep their model order
			return row1.intValue() - row2.intValue();
		}
	}

	/**
	 * Images compare by their own numeric key, numbers and other comparable values of one class by
	 * value, the rest by their text, ignoring case. Empty cells come first.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compareValues(Object value1, Object value2) {
		if (value1 == null || value2 == null) {
			// A null cell counts as smaller: null against 5 gives 0 - 1 = -1, two nulls give 0.
			// Descending reverses this, so nulls then come last.
			return (value1 == null ? 0 : 1) - (value2 == null ? 0 : 1);
		}
		if (value1 instanceof ImageIcon && value2 instanceof ImageIcon) {
			// Icons without a known key all get -1 and tie with each other.
			return compareLongs(getImageSortKey((ImageIcon) value1), getImageSortKey((ImageIcon) value2));
		}
		if (value1 instanceof Number && value2 instanceof Number) {
			// Mixed number types compare as doubles, e.g. Integer 2 against Double 2.5 gives -1.
			return Double.compare(((Number) value1).doubleValue(), ((Number) value2).doubleValue());
		}
		if (value1 instanceof String && value2 instanceof String) {
			return ((String) value1).compareToIgnoreCase((String) value2);
		}
		// Comparable values of different classes fall through to text order.
		if (value1 instanceof Comparable && value1.getClass().equals(value2.getClass())) {
			return ((Comparable) value1).compareTo(value2);
		}
		// Text order for mixed cells: Integer 10 against String "9" compares "10" with "9", so 10
		// comes first; a blanked zero ("") sorts before any number.
		return value1.toString().compareToIgnoreCase(value2.toString());
	}

	private static int compareLongs(long long1, long long2) {
		// Compared explicitly; subtracting two longs and casting to int could overflow and flip
		// the sign.
		return long1 < long2 ? -1 : (long1 == long2 ? 0 : 1);
	}

	private static long getImageSortKey(ImageIcon image) {
		if (image instanceof RDFProgressImage) {
			return ((RDFProgressImage) image).getPriority();
		} else if (image instanceof PoolCapacitiesImage) {
			return ((PoolCapacitiesImage) image).getPriority();
		} else if (image instanceof PoolSnapshotsImage) {
			return ((PoolSnapshotsImage) image).getPriority();
		} else if (image instanceof PoolUsedImage) {
			return ((PoolUsedImage) image).getPoolFillLevel();
		} else if (image instanceof HostConnectedImage) {
			return ((HostConnectedImage) image).getPortsAmount();
		} else if (image instanceof XIVImageIcon) {
			return ((XIVImageIcon) image).getSortIndex();
		}
		return -1;
	}

	/**
	 * A header click on a model column. A group column of a tree table that shows groups changes
	 * the group sorting; any other column cycles ascending, descending, unsorted, alone unless
	 * added with Ctrl.
	 */
	private void headerClicked(int column, boolean addToSorting) {
		// Group columns sort as ordinary columns while the tree shows no group rows.
		if (treeTable && isGroupColumn(column) && hasGroupRows()) {
			if (groupSortingColumn != column) {
				groupSortingColumn = column;
				groupSortingDirection = ASCENDING;
			} else {
				groupSortingDirection = nextStatus(groupSortingDirection);
			}
			saveGroupSortingState();
			// Unsorted is handed to the control manager as -1 for both column and direction.
			setControlManagerGroupSort(groupSortingDirection == NOT_SORTED ? -1 : groupSortingColumn,
					groupSortingDirection == NOT_SORTED ? -1 : groupSortingDirection);
			rebuildTree();
			if (tableHeader != null) {
				tableHeader.repaint();
			}
			return;
		}
		// Computed before the clear, so a plain click on a sorted column still advances it, e.g.
		// ascending to descending, while the others are dropped.
		int status = nextStatus(getSortingStatus(column));
		if (!(multipleColumnsSorting && addToSorting)) {
			sortingColumns.clear();
		}
		Directive directive = getDirective(column);
		if (directive != null) {
			// A Ctrl-click keeps the column's place in the priority; turning it unsorted moves
			// later directives up one.
			int index = sortingColumns.indexOf(directive);
			sortingColumns.remove(index);
			if (status != NOT_SORTED) {
				sortingColumns.add(index, new Directive(column, status));
			}
		} else if (status != NOT_SORTED) {
			sortingColumns.add(new Directive(column, status));
		}
		sortingChanged(true);
		// Here the rows come from the rebuilt tree, since sortingChanged fired no data event for
		// them.
		if (treeTable && hasGroupRows()) {
			rebuildTree();
		}
	}

	private static int nextStatus(int status) {
		if (status == NOT_SORTED) {
			return ASCENDING;
		}
		return status == ASCENDING ? DESCENDING : NOT_SORTED;
	}

	private CustomTreeController getTreeController() {
		if (tableModel instanceof XIVTableModel) {
			return ((XIVTableModel) tableModel).getTreeController();
		}
		return null;
	}

	/** Group columns are the ones after the tree control column that show the groups. */
	private boolean isGroupColumn(int column) {
		CustomTreeController treeController = getTreeController();
		// Column 0 holds the tree controls and is never a group column; the upper bound is
		// exclusive.
		return treeController != null && column > 0 && column < treeController.getTableNoGroupColumns();
	}

	private void setControlManagerGroupSort(int sortBy, int direction) {
		// Without a table name from initializeGroupSortingState, or with an unknown one, no
		// control manager is told.
		if (groupTableName == null) {
			return;
		}
		if (groupTableName.equals(Constants.TREE_2_VOLUMES)) {
			SnapshotsControlManager.setSnapshotsGroupSort(sortBy, direction);
		} else if (groupTableName.equals(Constants.TREE_2_HOSTS)) {
			HostsControlManager.setHostsGroupSort(sortBy, direction);
		} else if (groupTableName.equals(Constants.TREE_2_USERS)) {
			UsersControlManager.setUsersGroupSort(sortBy, direction);
		}
	}

	/**
	 * The tree rows are built in sorted order, so a new sorting reloads them and shows the frame
	 * again.
	 */
	private void rebuildTree() {
		CustomTreeController treeController = getTreeController();
		if (treeController == null) {
			return;
		}
		treeController.rebuildTableAfterControllerStateChange();
		// The frame is shown again only when it is the one currently visible.
		if (frameIndex >= 0 && XIVDesktop.getInstance().getCurrentFrameVisible() == frameIndex) {
			XIVDesktop.getInstance().setCurrentFrameVisible(frameIndex);
		}
	}

	private void sortingChanged(boolean save) {
		clearMapping();
		if (save) {
			saveSortingState();
		}
		// A tree table with group rows is refreshed by rebuildTree instead.
		if (sortsOwnRows()) {
			fireTableDataChanged();
		}
		if (tableHeader != null) {
			tableHeader.repaint();
		}
	}

	private void saveSortingState() {
		if (sortingPrefix == null) {
			return;
		}
		int[][] sortingState = new int[sortingColumns.size()][2];
		for (int i = 0; i < sortingState.length; i++) {
			sortingState[i][0] = sortingColumns.get(i).getColumn();
			sortingState[i][1] = sortingColumns.get(i).getDirection();
		}
		XIVProperties.getInstance().setTableColumnsSortProperties(sortingPrefix,
				Math.max(noColumns, sortingState.length), sortingState);
		XIVProperties.getInstance().store();
	}

	private void saveGroupSortingState() {
		if (groupSortingPrefix == null) {
			return;
		}
		if (groupSortingDirection == NOT_SORTED) {
			// Unsorted removes the key instead of storing a NOT_SORTED value.
			XIVProperties.getInstance().remove(groupSortingPrefix);
		} else {
			XIVProperties.getInstance().setProperty(groupSortingPrefix,
					groupSortingColumn + "," + groupSortingDirection);
		}
		XIVProperties.getInstance().store();
	}

	private final class HeaderMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// Only the left button sorts.
			if (!allowSorting || e.getButton() != MouseEvent.BUTTON1) {
				return;
			}
			JTableHeader header = (JTableHeader) e.getSource();
			int viewColumn = header.columnAtPoint(e.getPoint());
			if (viewColumn < 0) {
				return;
			}
			JTable table = header.getTable();
			// A header without a table uses the view column as the model column.
			int column = table == null ? viewColumn : table.convertColumnIndexToModel(viewColumn);
			// The first column of a tree table holds the tree controls, which the table handles
			if (treeTable && column == 0) {
				return;
			}
			log.debug("Sorting by column " + column);
			headerClicked(column, e.isControlDown());
		}
	}

	private final class ModelListener implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			clearMapping();
			// A structure change passes on as one, so the table reloads its columns.
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				fireTableStructureChanged();
			} else if (reordersRows()) {
				fireTableDataChanged();
			} else {
				// Rows keep model order here, so model row numbers are valid view rows and are
				// forwarded with this sorter as the source.
				fireTableChanged(new TableModelEvent(XIVTableSorter.this, e.getFirstRow(), e.getLastRow(),
						e.getColumn(), e.getType()));
			}
		}
	}
}
