/*
 * Fills an XTableModel with three columns over Item rows (label, group, size) and drives it
 * through toggleSort, filters, inserts and tree roots, checking the resulting row order through
 * getRow. setUp mixes lower-case and upper-case labels and gives one row a null size, so that
 * case-insensitive text and missing numbers are covered. Setting a tree root adds an
 * expand/collapse column at index 0, so in the tree tests the size column has index 3.
 */
package com.obtaren.xtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.SortOrder;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.Test;

/**
 * Sorting, row filtering and search collection of the XTableModel, driven the way the
 * XTable header and the frames drive it.
 */
public class XTableModelTest
{
	static class Item
	{
		final String name;
		final String group;
		final Integer size;

		Item(String name, String group, Integer size)
		{
			this.name = name;
			this.group = group;
			this.size = size;
		}

		public String toString()
		{
			return name;
		}
	}

	/**
	 * Field 0 reads the name, 1 the group, and any other number the size.
	 */
	static AbstractXColumn column(String title, final int field)
	{
		return new AbstractXColumn(title, AbstractXColumn.XVisibility.ALWAYS)
		{
			public Object getValue(Object row)
			{
				Item item = (Item) row;
				return field == 0 ? item.name : field == 1 ? item.group : item.size;
			}
		};
	}

	private XTableModel model;
	private Item a, b, c, d;

	@Before
	public void setUp()
	{
		model = new XTableModel();
		model.addColumn(column("Label", 0));
		model.addColumn(column("Group", 1));
		model.addColumn(column("Size", 2));
		a = new Item("a", "x", 9);
		b = new Item("B", "y", 100);
		c = new Item("c", "x", 10);
		d = new Item("D", "y", null);
		model.setRows(Arrays.asList(a, b, c, d));
	}

	/**
	 * The visible rows in model order, after sorting and filtering.
	 */
	private List<Object> rows()
	{
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < model.getRowCount(); i++)
			list.add(model.getRow(i));
		return list;
	}

	@Test
	public void headerClicksSortDescendingThenAscendingByValueType()
	{
		// The first click on a column sorts it descending: sizes 100, 10, 9 and null give b, c, a,
		// d.
		model.toggleSort(2, false, false);
		assertEquals(SortOrder.DESCENDING, model.getColumn(2).getSortOrder());
		// numbers compare as numbers, a missing value is the smallest
		assertEquals(Arrays.asList(b, c, a, d), rows());

		// The second click turns it ascending, the exact reverse.
		model.toggleSort(2, false, false);
		assertEquals(SortOrder.ASCENDING, model.getColumn(2).getSortOrder());
		assertEquals(Arrays.asList(d, a, c, b), rows());

		// a single sorted column never goes back to unsorted
		model.toggleSort(2, false, false);
		assertEquals(SortOrder.DESCENDING, model.getColumn(2).getSortOrder());

		// a click on another column replaces the sort; text ignores case
		model.toggleSort(0, false, false);
		// Labels a, B, c, D sorted descending without regard to case give D, c, B, a, and column 2
		// loses its sort.
		assertEquals(SortOrder.UNSORTED, model.getColumn(2).getSortOrder());
		assertEquals(Arrays.asList(d, c, b, a), rows());
	}

	@Test
	public void ctrlClicksAddUpToThreeSortColumnsAndCycleThemOut()
	{
		// A fourth column lets the test try to add a fourth sort key.
		model.addColumn(column("Other", 0));
		// Group descending puts y (b, d) before x (a, c); ctrl on Size then adds a descending
		// second key: b 100 before d null, c 10 before a 9.
		model.toggleSort(1, false, false);
		model.toggleSort(2, true, false);
		assertEquals(Arrays.asList(b, d, c, a), rows());
		// Sort order indices count from 0, so the second key has index 1.
		assertEquals(1, model.getColumn(2).getSortOrderIndex());

		// A second ctrl click turns Size ascending: d, b within y and a, c within x.
		model.toggleSort(2, true, false);
		assertEquals(Arrays.asList(d, b, a, c), rows());

		model.toggleSort(0, true, false);
		// A fourth key is refused: the column stays unsorted and three keys remain.
		model.toggleSort(3, true, false);
		assertEquals(3, model.getSortKeys().size());
		assertEquals(SortOrder.UNSORTED, model.getColumn(3).getSortOrder());

		// ctrl on an ascending secondary column drops it
		model.toggleSort(2, true, false);
		assertEquals(SortOrder.UNSORTED, model.getColumn(2).getSortOrder());
		// Dropping the second key moves the label key up to index 1.
		assertEquals(1, model.getColumn(0).getSortOrderIndex());
	}

	@Test
	public void columnCompareFollowsTheValueType()
	{
		// Rows are the indices 0 and 1, so compare(0, 1) compares values[0] with values[1]; each
		// pair must give exactly -1 and 1, not just the right sign.
		final Object[] values = new Object[2];
		AbstractXColumn col = new AbstractXColumn("V", AbstractXColumn.XVisibility.ALWAYS)
		{
			public Object getValue(Object row)
			{
				return values[(Integer) row];
			}
		};
		// Every pair is in ascending order: null comes before the empty string, 10 against "9" is
		// compared as the text "10", which sorts first, and apple precedes Banana because case is
		// ignored.
		Object[][] ascendingPairs = {
				{ new Date(1000), new Date(2000) },
				{ Boolean.FALSE, Boolean.TRUE },
				{ 2L, 10L },
				{ 2.5d, 10d },
				{ 2.5f, 10f },
				{ null, "" },
				// different types compare as text
				{ 10, "9" },
				{ "apple", "Banana" } };
		for (Object[] pair : ascendingPairs)
		{
			values[0] = pair[0];
			values[1] = pair[1];
			assertEquals(Arrays.toString(pair), -1, col.compare(0, 1));
			assertEquals(Arrays.toString(pair), 1, col.compare(1, 0));
		}
		// Texts that differ only in case compare as equal.
		values[0] = "Same";
		values[1] = "same";
		assertEquals(0, col.compare(0, 1));
	}

	@Test
	public void insertedRowTakesItsSortedPlace()
	{
		model.toggleSort(2, false, false);
		Item e = new Item("e", "z", 50);
		// With size descending, e (50) lands between b (100) and c (10), not at the end.
		model.insertRow(e);
		assertEquals(Arrays.asList(b, e, c, a, d), rows());
	}

	@Test
	public void rowFilterHidesRowsAndSurvivesSorting()
	{
		model.setAndApplyFilter(new Filter()
		{
			public boolean passFilter(Object row)
			{
				return "x".equals(((Item) row).group);
			}
		});
		// c is the second passing row, so getValueAt(1, 0) and indexOf both use positions among
		// the filtered rows.
		assertEquals(Arrays.asList(a, c), rows());
		assertEquals("c", model.getValueAt(1, 0));
		assertEquals(1, model.indexOf(c));

		model.toggleSort(2, false, false);
		assertEquals(Arrays.asList(c, a), rows());

		// A null filter shows all rows again, in the current size order.
		model.setAndApplyFilter(null);
		assertEquals(Arrays.asList(b, c, a, d), rows());
	}

	private DefaultMutableTreeNode node(Item item, Item... children)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
		for (Item child : children)
			node.add(new DefaultMutableTreeNode(child));
		return node;
	}

	@Test
	public void treeRowsSortWithinTheirParentsAndSearchSeesCollapsedRows()
	{
		Item p1 = new Item("p1", "g", 5), c1 = new Item("c1", "g", 1), c2 = new Item("c2", "g", 3);
		Item p2 = new Item("p2", "g", 7), c3 = new Item("c3", "g", 2);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.add(node(p1, c1, c2));
		root.add(node(p2, c3));
		// Only the top-level rows show until a parent is expanded.
		model.setTreeRoot(root);
		assertTrue(model.getColumn(0) instanceof ExpandCollapseColumn);
		assertEquals(Arrays.asList(p1, p2), rows());

		// Index 3 is Size once the expand column has shifted the others; descending puts p2 (7)
		// before p1 (5), and p1's children then follow it in descending order too: c2 (3), c1 (1).
		model.toggleSort(3, false, false);
		assertEquals(Arrays.asList(p2, p1), rows());
		model.expandRow(p1);
		assertEquals(Arrays.asList(p2, p1, c2, c1), rows());

		// Ascending flips both levels, and search collection also returns c3 under the collapsed
		// p2.
		model.toggleSort(3, false, false);
		assertEquals(Arrays.asList(p1, c1, c2, p2), rows());
		assertEquals(Arrays.asList(p1, c1, c2, p2, c3), model.collectAllRowsForSearch());

		// with a top-level row renderer the frame's own sorter orders the top level
		model.setTopLevelRowsComparator(new Comparator<Object>()
		{
			public int compare(Object o1, Object o2)
			{
				return -((Item) o1).name.compareTo(((Item) o2).name);
			}
		}, true);
		// With the last argument true, the top level follows the comparator, while the click turns
		// Size descending again for the children: c2 before c1.
		model.toggleSort(3, false, true);
		assertEquals(Arrays.asList(p2, p1, c2, c1), rows());

		model.collapseRow(p1);
		assertEquals(Arrays.asList(p2, p1), rows());
	}

	@Test
	public void filteredTreeRowsExpandAndCollapseUnderTheirOwnParent()
	{
		Item p1 = new Item("p1", "x", 5), c1 = new Item("c1", "x", 1);
		Item p2 = new Item("p2", "y", 7), c2 = new Item("c2", "y", 2), c3 = new Item("c3", "y", 3);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.add(node(p1, c1));
		root.add(node(p2, c2, c3));
		new XTable(model);
		model.setTreeRoot(root);
		// p1 is expanded before the filter is set, so clearing the filter later shows c1 again.
		model.expandRow(p1);
		model.setAndApplyFilter(new Filter()
		{
			public boolean passFilter(Object row)
			{
				return "y".equals(((Item) row).group);
			}
		});
		// p1 and c1 fail the filter, and p2 shows collapsed.
		assertEquals(Arrays.asList(p2), rows());

		// Expanding under the filter shows both passing children, and the second toggle hides them
		// again.
		model.toggleCollapseExpandRow(p2);
		assertEquals(Arrays.asList(p2, c2, c3), rows());
		model.toggleCollapseExpandRow(p2);
		assertEquals(Arrays.asList(p2), rows());
		model.setAndApplyFilter(null);
		// p1 keeps its expanded state through the filter, while p2 comes back collapsed.
		assertEquals(Arrays.asList(p1, c1, p2), rows());
	}

	@Test
	public void rowCountByLevelCountsDeepTrees()
	{
		// Levels count from the hidden root: p is 1, c is 2, g is 3 and gg is 4.
		Item p = new Item("p", "g", 1), c = new Item("c", "g", 2);
		DefaultMutableTreeNode grandChild = node(new Item("g", "g", 3), new Item("gg", "g", 4));
		DefaultMutableTreeNode child = node(c);
		child.add(grandChild);
		DefaultMutableTreeNode parent = node(p);
		parent.add(child);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.add(parent);
		model.setTreeRoot(root);

		// No row is expanded, yet levels 2 and 3 each count one row, so the counts include
		// collapsed rows.
		assertEquals(1, model.getRowCountByLevel()[2]);
		assertEquals(1, model.getRowCountByLevel()[3]);
	}
}
