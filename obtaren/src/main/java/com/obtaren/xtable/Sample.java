package com.obtaren.xtable;

import com.obtaren.XIVImages;
import com.obtaren.common.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.WeakHashMap;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/***
 * 
 * Sample of how to use the xtable and the xtable model
 * 
 * 
 */
public class Sample {

	/**
	 * Builds a tree-structured XTable of sample Volume objects and shows it in a frame with
	 * buttons that change the model. main creates the model and table, adds three columns that
	 * read Volume fields, sets a generated tree as root, and wires the buttons to the model
	 * through createButtons. The buttons read the text field as a row index or id and wrap model
	 * changes in saveSelection and restoreSelection. Sample objects are equal when their string
	 * ids match, which lets a row be deleted through a fresh object carrying the same id.
	 */
	public static void main(String[] args) {
		XTableModel model = new XTableModel();
		XTable table = new XTable(model);
		table.setHorzScrollMode(true);
		
		new Object();

		new WeakHashMap<>();

		final DefaultMutableTreeNode root = createRoot();

		model.addColumn(new AbstractXColumn("name", AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				// Every row is cast to Volume, so the model must hold only Volume objects.
				return ((Volume) row).name + " id=" + ((Volume) row).getId();
			}
		});

		model.addColumn(new AbstractXColumn("size", AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				return ((Volume) row).size;
			}

		});

		model.addColumn(new AbstractXColumn("Mirrored", AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				// The cell shows one of two images, but sorting uses compare below on the boolean
				// flag, not the image.
				return ((Volume) row).isMirrored ? XIVImages.detailsClosed
						: XIVImages.detailsOpened;
			}

			@Override
			public int compare(Object rowA, Object rowB) {
				return CompareTypes.compareByBoolean(
						((Volume) rowA).isMirrored, ((Volume) rowB).isMirrored);
			}
			
			@Override
			public Class<?> getColumnClass() {
				// Declares ImageIcon to match the image values returned by getValue.
				return ImageIcon.class;
			}

		});

		model.setTreeRoot(root);
		JScrollPane pane = new JScrollPane(table);
		final JTextField txf = new JTextField("0");

		JPanel p = new JPanel(new BorderLayout());
		p.add(pane);

		JPanel buttonsPanel = createButtons(model, table, txf, root);
		p.add(buttonsPanel, BorderLayout.SOUTH);

		ViewUtils.showInJFrame(p);
	}

	/**
	 * Builds 10 top-level volumes with ids 0 to 9, mirrored when i is even; i = 0, 3, 6, 9 each
	 * get 4 children with ids (i+1)*10+j, e.g. 40 to 43 for i = 3, and each even-j child gets one
	 * grandchild with id (i+1)*100+j, e.g. 400 and 402. Sizes are random in [0, i*10), so i = 0
	 * always has size 0.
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
						newGrandChild.add(new DefaultMutableTreeNode(
								new Volume("     grand child name" + j, i * 10,
										(i + 1) * 100 + j), true));
					}
				}
			}
		}
		return root;
	}

	private static JPanel createButtons(final XTableModel model,
			final XTable table, final JTextField txf,
			DefaultMutableTreeNode treeRoot) {
		JButton btnAddTopLevel = new JButton("Add Top Level");
		btnAddTopLevel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Text that does not parse leaves i at 0, which becomes the new volume's id.
				String text = txf.getText();

				int i = 0;
				try {
					i = Integer.parseInt(text);
				} catch (NumberFormatException e1) {
				}
				Volume newVol = new Volume("new top level " + text, 1000, i);

				model.insertTopLevelRowObject(new Volume("new Top Level "
						+ Math.random() * 10, 10500, i));
			}
		});

		JButton btnAddSecondLevel = new JButton("Add Second Level");
		btnAddSecondLevel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// If the text does not parse, or getRow fails or returns a non-Volume, a detached
				// Volume named after the text becomes the parent. i keeps any value parsed before
				// the failure and is used as the child's id.
				String text = txf.getText();
				Volume parentVol = null;
				int i = 0;

				try {
					i = Integer.parseInt(text);
					parentVol = (Volume) model.getRow(i);
				} catch (Exception x) {
					parentVol = new Volume(text, 2222, (int) (Math.random() * 100));
				}
				// The selection is saved before the insert and restored after it, so the change to
				// the model keeps the user's selection.
				table.saveSelection();
				model.insertChild(new Volume("new child " + Math.random()
						+ " of " + parentVol.name, 30, i), parentVol);
				table.restoreSelection();

			}
		});

		JButton btnDelete = new JButton("Delete");
		btnDelete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String text = txf.getText();
				Volume vol = null;
				int i = 0;

				// A parse or lookup failure deletes by id instead: text "42" beyond the row count
				// deletes using an object equal to the Volume with id 42.
				try {
					i = Integer.parseInt(text);
					vol = (Volume) model.getRow(i);
				} catch (Exception x) {
					table.saveSelection();
					model.deleteRow(new XAbstractSampleObj(text));
					table.restoreSelection();
					return;
				}
				table.saveSelection();
				model.deleteRow(vol);
				table.restoreSelection();
			}
		});

		JButton btnImportExport = new JButton("Imp/Exp");
		btnImportExport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Replaces the whole tree with a freshly generated one with new random sizes.
				model.setTreeRoot(createRoot());
			}
		});

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
		buttonsPanel.add(btnAddTopLevel);
		buttonsPanel.add(btnAddSecondLevel);
		buttonsPanel.add(btnDelete);
		buttonsPanel.add(txf);
		buttonsPanel.add(btnImportExport);
		return buttonsPanel;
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
			// The hash uses only id, matching equals.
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
			// Only id is compared, so a Volume and a plain XAbstractSampleObj with the same id are
			// equal.
			XAbstractSampleObj other = (XAbstractSampleObj) obj;
			if (id == null) {
				if (other.id != null)
					return false;
			} else if (!id.equals(other.id))
				return false;
			return true;
		}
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
			// The id is kept both as a string in the superclass, for equality, and as an int.
			super(""+id);
			System.out.println("created " + id + " vol");
			this.name = name;
			this.size = size;
			this.isMirrored = isMirrored;
			this.id = id;
		}

	}

	/**
	 * Demo renderer: draws a pink bar, moves the origin right by rowWidth/3+10 to draw a cyan
	 * copy, then moves it back so later drawing uses row coordinates. With rowWidth 300 the bars
	 * span x 50 to 150 and 160 to 260. A selected row is filled after the bars and covers them.
	 * Collapsed parents get a plus sign and expanded rows a minus sign.
	 */
	static AbstractRowRenderer defaultRowRenderer = new AbstractRowRenderer() {
		@Override
		protected void paintRow(Graphics g, Rectangle clip, Object row,
				boolean selected, boolean focus, TreeNode node, int rowWidth,
				int rowHeight, XTable table, int leftInset) {

			g.setColor(Color.PINK);
			g.fillRect(rowWidth/6, 3, rowWidth/3, rowHeight-5);
			g.translate(rowWidth/3+10,0);
			  g.setColor(Color.cyan);
				g.fillRect(rowWidth/6, 3, rowWidth/3, rowHeight-5);
			g.translate(-rowWidth/3-10,0);
			if (selected) {
				g.setColor(Color.orange);
				g.fill3DRect(0, 0, rowWidth, rowHeight, true);
			}

			g.setColor(Color.black);
			// Casts the row to Volume, so this renderer only suits Volume rows.
			g.drawString(((Volume) row).name, 30, rowHeight - 3);

			if (node.getChildCount() > 0
					&& ((XTableModel) table.getModel()).isCollapsed(row)) {
				// node is collapsed
				g.drawLine(0, rowHeight / 2, 10, rowHeight / 2);
				g.drawLine(5, 0, 5, rowHeight);
			} else if (((XTableModel) table.getModel()).isExpanded(row)) {
				// node is expanded
				g.drawLine(0, rowHeight / 2, 10, rowHeight / 2);
			}
		}

		@Override
		protected String getRowTitle(Object row, Graphics g, int leftInset) {
			// Returns no title text and no icon, leaving all drawing to paintRow.
			return "";
		}

		@Override
		protected Image getRowIcon(Object row) {
			return null;
		}
	};

}
