/*
 * Shows two XTables side by side that share one model. The left table sits in a 200x200 scroll
 * pane with no scrollbars at the west edge; the right fills the center with default scrollbars.
 * main builds the left model over a generated tree of Volume objects and adds three columns. The
 * constructor then gives the right table the same model and opens the panel in a frame. The nested
 * Volume and XAbstractSampleObj types repeat those in Sample, with equality by string id.
 */
package com.obtaren.xtable;

import com.obtaren.common.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;

public class SynchTablesTest extends JPanel {

	private static final long serialVersionUID = 1L;

	public SynchTablesTest(XTable leftTable, XTable rightTable) {
		super();
		JScrollPane leftPane = new JScrollPane(leftTable);
		// With both scrollbars off, the left view is limited to what fits in its 200x200 preferred
		// size.
		leftPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		leftPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		leftPane.setPreferredSize(new Dimension(200,200));
		setLayout(new BorderLayout());
		add(leftPane,BorderLayout.WEST);
		JScrollPane rightPane = new JScrollPane(rightTable);
		add(rightPane,BorderLayout.CENTER);
		// Both tables now read the same model instance, so they list the same rows and columns.
		rightTable.setModel(leftTable.getModel());
		// Building this panel also opens its window.
		ViewUtils.showInJFrame(this);
	}
	
	public static void main(String[] args) {
	
		
			XTable leftTable = new XTable();
			XTable rightTable = new XTable();
			XTableModel leftModel = new XTableModel();
			leftTable.setModel(leftModel);
			leftModel.setTreeRoot(createRoot());
			leftModel.addColumn(new AbstractXColumn("Name",AbstractXColumn.XVisibility.ALWAYS) {
				@Override
				public Object getValue(Object row) {
					return row.toString();
				}
			});
			leftModel.addColumn(new AbstractXColumn("Length",AbstractXColumn.XVisibility.ALWAYS) {
				@Override
				public Object getValue(Object row) {
					// Counts the characters of toString, e.g. "Volume : id=12" gives 14.
					return row.toString().length();
				}
			});
			leftModel.addColumn(new AbstractXColumn("Size",AbstractXColumn.XVisibility.ALWAYS) {
				@Override
				public Object getValue(Object row) {
					// Casts to this class's nested Volume, which every row in createRoot is.
					return ((Volume)row).size;
				}
			});
			SynchTablesTest s = new SynchTablesTest(leftTable, rightTable);
	}
	
	/**
	 * Builds the same tree shape as Sample: ids 0 to 9 at the top, (i+1)*10+j for children of i =
	 * 0, 3, 6, 9, and (i+1)*100+j for grandchildren of even j.
	 */
	private static DefaultMutableTreeNode createRoot() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();

		for (int i = 0; i < 10; i++) {
			DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(
					new Volume("name" + i, (int) (i * 10 * Math.random()),
							i % 2 == 0, i));
			root.add(newChild);
			if (i % 3 == 0) {
				for (int j = 0; j < 4; j++) {
					DefaultMutableTreeNode newGrandChild = new DefaultMutableTreeNode(
							new Volume("  child name" + i + " " + j,
									(int) (i * 10 * Math.random()), j % 2 == 0,
									(i + 1) * 10 + j), true);
					newChild.add(newGrandChild);
					if (j % 2 == 0) {
						newGrandChild.add(new DefaultMutableTreeNode(new Volume(
								"     grand child name" + j, i * 10, (i + 1)
										* 100 + j), true));
					}
				}
			}
		}
		return root;
	}
	
	static class Volume extends XAbstractSampleObj {
		int size;
		String name;
		int id;
		private boolean isMirrored;

		public Volume(String name, int size, int id) {
			this(name, size, false, id);
		}

		public Volume(String name, int size, boolean isMirrored, int id) {
			// The int id is stored as a string in the superclass, which equality uses.
			super(""+id);
			System.out.println("created " + id + " vol");
			this.name = name;
			this.size = size;
			this.isMirrored = isMirrored;
			this.id = id;
		}

	}

	static class XAbstractSampleObj {
		String id;

		public XAbstractSampleObj(String id) {
			super();
			this.id = id;
		}

		public String getId() {
			return id;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((id == null) ? 0 : id.hashCode());
			return result;
		}

		@Override
		public String toString() {
			return ""+this.getClass().getSimpleName()+" : id="+id;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Only id is compared, so objects of either class with the same id are equal.
			XAbstractSampleObj other = (XAbstractSampleObj) obj;
			if (id == null) {
				if (other.id != null)
					return false;
			} else if (!id.equals(other.id))
				return false;
			return true;
		}
	}

}
