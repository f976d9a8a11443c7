/*
 * Builds XTables over XTableModels with five columns of mixed visibility. It checks which columns
 * each table shows, filters and lists, what the customize step changes, and how exported column
 * state restores columns, sort keys and row order on a fresh table. createTable adds the columns
 * after the XTable exists, so every test relies on the table following columns added to its model
 * later. Rows are Object arrays read by field index.
 */
package com.obtaren.xtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * Which columns an XTable shows (column filter, visibility, customize), which columns the
 * export writes, and the column state that is saved and restored.
 */
public class XTableColumnsTest
{
	/**
	 * Returns a column that reads the given index of an Object[] row; Note and Index both reuse
	 * index 0.
	 */
	private static AbstractXColumn column(String name, AbstractXColumn.XVisibility visibility, boolean hidden, final int field)
	{
		return new AbstractXColumn(name, visibility, hidden)
		{
			public Object getValue(Object row)
			{
				return ((Object[]) row)[field];
			}
		};
	}

	/**
	 * Name, Size: always; Note: hidden by default; Index: XIV users only; Shown: user, shown.
	 * As in the frames, the columns come after the table is made.
	 */
	private static XTable createTable(XTableModel model)
	{
		// Model indices follow the order of adding: Name 0, Size 1, Note 2, Index 3, Shown 4.
		XTable table = new XTable(model);
		model.addColumn(column("Name", AbstractXColumn.XVisibility.ALWAYS, false, 0));
		model.addColumn(column("Size", AbstractXColumn.XVisibility.ALWAYS, false, 1));
		model.addColumn(column("Note", AbstractXColumn.XVisibility.USER, true, 0));
		model.addColumn(column("Index", AbstractXColumn.XVisibility.XIV, false, 0));
		model.addColumn(column("Shown", AbstractXColumn.XVisibility.USER, false, 2));
		return table;
	}

	private static List<String> names(List<AbstractXColumn> columns)
	{
		List<String> names = new ArrayList<String>();
		for (AbstractXColumn column : columns)
			names.add(column.getColumnName());
		return names;
	}

	@Test
	public void columnFiltersSplitOneTreeModelBetweenTwoTables()
	{
		XTableModel model = new XTableModel();
		XTable left = createTable(model);
		// Both tables share one model; the right filter is the exact complement of the left one.
		XTable right = new XTable(model);
		final XColumnFilter nameAndExpandOnly = new XColumnFilter()
		{
			public boolean include(AbstractXColumn column)
			{
				return column instanceof ExpandCollapseColumn || column.getColumnName().equalsIgnoreCase("name");
			}
		};
		left.setColumnFilter(nameAndExpandOnly);
		right.setColumnFilter(new XColumnFilter()
		{
			public boolean include(AbstractXColumn column)
			{
				return !nameAndExpandOnly.include(column);
			}
		});
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.add(new DefaultMutableTreeNode(new Object[] { "h1", 1, "s" }));
		// The tree root arrives after both filters are set, and it brings the expand/collapse
		// column that the filters then have to place.
		model.setTreeRoot(root);

		// Left has the expand column plus Name, two columns in all, yet only Name appears among
		// its visible column names.
		assertEquals(2, left.getColumnCount());
		assertTrue(left.isExpandCollapseColumn(0));
		assertEquals(Arrays.asList("Name"), left.getVisibleColumnNames(true));
		// Right leaves out Note, hidden by default, and Index, so two columns remain.
		assertEquals(Arrays.asList("Size", "Shown"), right.getVisibleColumnNames(true));
		assertEquals(2, right.getColumnCount());
	}

	@Test
	public void exportWritesTheShownColumnsAsCustomized()
	{
		XTableModel model = new XTableModel();
		XTable table = createTable(model);
		model.setRows(Arrays.asList(new Object[] { "v1", 1, "s" }));

		assertEquals(Arrays.asList("Name", "Size", "Shown"), names(table.getVisibleColumn(true)));
		// the customize dialog offers the hidden columns, not those of XIV users only
		assertEquals(Arrays.asList("Note"), table.getHiddenColumnNames());

		LinkedHashSet<String> chosen = new LinkedHashSet<String>(Arrays.asList("Note"));
		// The chosen set names the user columns to show: Note joins, Shown drops out, and the
		// ALWAYS columns Name and Size stay.
		table.updateVisibleColumns(chosen);
		assertEquals(Arrays.asList("Name", "Size", "Note"), names(table.getVisibleColumn(true)));
		// With false, only the chosen user column comes back.
		assertEquals(Arrays.asList("Note"), names(table.getVisibleColumn(false)));
	}

	@Test
	public void savedColumnStateRestoresColumnsAndSortPriority()
	{
		List<Object[]> rows = Arrays.asList(new Object[] { "a", 1, "x" }, new Object[] { "b", 2, "y" },
				new Object[] { "c", 3, "y" });
		XTableModel model = new XTableModel();
		XTable table = createTable(model);
		model.setRows(rows);
		// Shown (index 4) is sorted first, descending; Size is then ctrl-clicked twice, which
		// leaves it ascending as the second key.
		model.toggleSort(4, false, false);
		model.toggleSort(1, true, false);
		model.toggleSort(1, true, false);
		List<Map<String, String>> state = table.exportState();
		assertEquals(3, state.size());

		XTableModel restoredModel = new XTableModel();
		XTable restored = createTable(restoredModel);
		restoredModel.setRows(rows);
		// The fresh model holds the same rows; the import must restore the visible columns, both
		// keys in priority order, and the row order they produce.
		restored.importState(state);

		assertEquals(Arrays.asList("Name", "Size", "Shown"), restored.getVisibleColumnNames(true));
		assertEquals(Arrays.asList(new RowSorter.SortKey(4, SortOrder.DESCENDING), new RowSorter.SortKey(1, SortOrder.ASCENDING)),
				restoredModel.getSortKeys());
		// Shown descending puts the two y rows first, Size ascending orders them 2 then 3, and the
		// x row comes last.
		assertEquals(Arrays.asList(rows.get(1), rows.get(2), rows.get(0)), restoredModel.getRows());
	}

	@Test
	public void columnsKeepTheirWidthsBeforeTheTableIsLaidOut()
	{
		XTable table = createTable(new XTableModel());

		// The table has never been laid out, so its width is still 0, yet its columns must still
		// report 75.
		assertEquals(0, table.getWidth());
		assertEquals(75, table.getColumn("Size").getWidth());
		assertEquals(75, table.getColumn("Shown").getWidth());
	}

	@Test
	public void sortByColumnNameSortsTheNamedColumnWhenEarlierColumnsAreHidden()
	{
		List<Object[]> rows = Arrays.asList(new Object[] { "a", 1, "x" }, new Object[] { "b", 2, "y" });
		XTableModel model = new XTableModel();
		XTable table = createTable(model);
		model.setRows(rows);

		// Shown is the third visible column, but the key must use its model index 4, because Note
		// and Index sit before it in the model.
		table.sortByColumnNameIfExists("Shown", SortOrder.DESCENDING);
		assertEquals(Arrays.asList(new RowSorter.SortKey(4, SortOrder.DESCENDING)), model.getSortKeys());
		assertEquals(Arrays.asList(rows.get(1), rows.get(0)), model.getRows());
	}
}
