package com.obtaren.common.XIVComponents.Table;

import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Before;
import org.junit.Test;

/**
 * Sorting of a flat table by header clicks, the way the frames set the sorter up: the sorter
 * wraps the model, the table shows the sorter, and the sorter listens to the table's header.
 */
public class XIVTableSorterTest {

	private DefaultTableModel model;

	@Before
	public void setUp() {
		model = new DefaultTableModel(new Object[] { "name", "size" }, 0);
		model.addRow(new Object[] { "b", 10 });
		model.addRow(new Object[] { "a", 9 });
		model.addRow(new Object[] { "c", 10 });
		model.addRow(new Object[] { "a", 100 });
	}

	private JTableHeader header;

	/** A left click on a column's header, with or without Ctrl. */
	private void click(int column, boolean ctrl) {
		// One pixel inside the column's header rectangle, so the click is taken as a click on that
		// column.
		int x = header.getHeaderRect(column).x + 1;
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0L,
				ctrl ? InputEvent.CTRL_DOWN_MASK : 0, x, 1, 1, false, MouseEvent.BUTTON1));
	}

	private static String column(XIVTableSorter sorter, int column) {
		StringBuilder values = new StringBuilder();
		for (int row = 0; row < sorter.getRowCount(); row++) {
			values.append(sorter.getValueAt(row, column)).append(' ');
		}
		return values.toString().trim();
	}

	private XIVTableSorter sorter(boolean multipleColumnsSorting) {
		XIVTableSorter sorter = new XIVTableSorter(model, multipleColumnsSorting);
		JTable table = new JTable(sorter);
		header = table.getTableHeader();
		// With no window, nothing lays out the header, so its size and column widths are set by
		// hand for the clicks to land in the intended columns.
		header.setSize(200, 20);
		table.getColumnModel().getColumn(0).setWidth(100);
		table.getColumnModel().getColumn(1).setWidth(100);
		// From here on, the sorter reacts to clicks on this header.
		sorter.setTableHeader(header);
		return sorter;
	}

	@Test
	public void headerClicksCycleAscendingDescendingUnsorted() {
		XIVTableSorter sorter = sorter(false);

		click(1, false);
		// numbers sort as numbers, not as text
		assertEquals("9 10 10 100", column(sorter, 1));
		// The two rows of size 10 keep model order, b before c.
		assertEquals("a b c a", column(sorter, 0));

		click(1, false);
		assertEquals("100 10 10 9", column(sorter, 1));

		click(1, false);
		// The third click returns to model order.
		assertEquals("b a c a", column(sorter, 0));
		assertEquals(0, sorter.getSortingColumns().size());
	}

	@Test
	public void viewAndModelIndexesMapBothWays() {
		XIVTableSorter sorter = sorter(false);
		click(1, false);
		click(1, false);
		for (int view = 0; view < sorter.getRowCount(); view++) {
			assertEquals(view, sorter.viewIndex(sorter.modelIndex(view)));
		}
		// Model row 3 (a, 100) comes first in descending size.
		assertEquals(3, sorter.modelIndex(0));
		// a row the model doesn't have is not shown; no selection stays no selection
		assertEquals(-1, sorter.viewIndex(7));
		assertEquals(-1, sorter.modelIndex(-1));
	}

	@Test
	public void ctrlClickAddsAColumnOnlyWithMultipleColumnsSorting() {
		XIVTableSorter multi = sorter(true);
		click(0, false);
		click(1, true);
		click(1, true);
		// by name, then by size descending among equal names
		assertEquals("a a b c", column(multi, 0));
		assertEquals("100 9 10 10", column(multi, 1));

		XIVTableSorter single = sorter(false);
		click(0, false);
		// Without multiple sorting, Ctrl-click replaces the sorting column instead of adding one.
		click(1, true);
		assertEquals(1, single.getSortingColumns().size());
		assertEquals("9 10 10 100", column(single, 1));
	}

	@Test
	public void rowsAddedToTheModelAreSortedInAndCancelingRestoresModelOrder() {
		XIVTableSorter sorter = sorter(false);
		click(0, false);
		model.addRow(new Object[] { "A", 1 });
		// "A" lands after both "a" rows, so names compare without regard to case and ties keep
		// model order.
		assertEquals("a a A b c", column(sorter, 0));

		sorter.setSortingStatus(0, XIVTableSorter.NOT_SORTED);
		// The row added last is shown last again.
		assertEquals("b a c a A", column(sorter, 0));
	}
}
