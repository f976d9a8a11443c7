/*
 * Renders every column header by reusing one JPanel, which holds a centered text label, an
 * optional named icon on the left looked up in the supplied map, and a sort arrow on the right.
 * Column data comes from the model given to the constructor, found by the model index of the view
 * column. Because the same panel is returned for each header cell, every call resets text, icon
 * and size hints so that nothing carries over from the previously painted column.
 */
package com.obtaren.xtable;

import com.obtaren.XIVImages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the table header
 */
public class XColumnHeaderRenderer extends JPanel
		implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * True while sortIconLabel is a child of the panel, so the arrow is added at most once and
	 * removed only when the column is unsorted.
	 */
	boolean hasIcon = false;
	JLabel sortIconLabel = new JLabel();
	BorderLayout borderLayout = new BorderLayout();
	/**
	 * Four arrow icons per direction, picked by the column's sort-order index.
	 */
	ImageIcon downArrows[] = {XIVImages.sortIcons[0][0], XIVImages.sortIcons[0][1], XIVImages.sortIcons[0][2], XIVImages.sortIcons[0][3]};
	ImageIcon upArrows[] = {XIVImages.sortIcons[1][0], XIVImages.sortIcons[1][1], XIVImages.sortIcons[1][2], XIVImages.sortIcons[1][3]};
	XTableModel tableModel;
	Map<String, ImageIcon> imageIconMap;
	JLabel textLabel = new JLabel();
	JLabel iconLabel = new JLabel();
	ExpandCollapseComp expandCollapseComp = new ExpandCollapseComp();

	/**
	 * Constructor
	 * XTableModel and the map of Images to names is provided here.
	 */
	public XColumnHeaderRenderer(XTableModel model, Map<String, ImageIcon> imageIconMap){
		super();
		this.tableModel = model;
		this.imageIconMap = imageIconMap;
		try {
			init();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Lays out the header text centered horizontally, with the icon on the left
	 */
	private void init()			
		throws Exception
	{
		this.setLayout(borderLayout);
		this.sortIconLabel.setPreferredSize(new Dimension(16, 0));
		this.textLabel.setOpaque(false);
		this.textLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		this.iconLabel.setForeground(XIVImages.tableHeaderFG);
		this.iconLabel.setBackground(XIVImages.tableHeaderBG);
		this.iconLabel.setOpaque(false);
		this.setBorder(null);
		this.add(textLabel, BorderLayout.CENTER);
		this.add(this.iconLabel, BorderLayout.WEST);
		
		
	}

	/**
	 * Get the table header
	 */
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int col) {
		
		// Converted to the model index so that a header still finds its own column after the user
		// reorders columns; the lookup goes through the constructor's model.
		col = table.convertColumnIndexToModel(col);
		XTableModel model = (XTableModel)table.getModel();
		AbstractXColumn column = this.tableModel.getColumn(col);
		this.setToolTipText(column.getToolTipHeaderText());
		
		// Expand/collapse columns get a blank header with no text or icon, and return before any
		// sort arrow is handled.
		if (column instanceof ExpandCollapseColumn){
			this.textLabel.setText("");// get rid of any text
			this.iconLabel.setIcon(null);// get rid of any icons
			this.setMinimumSize(null);// set size to null
			this.setPreferredSize(null);
			this.setMaximumSize(null);
			return this;
		}
		if (column.isEmptyHeader()) 
			this.textLabel.setText(null);
		else { // this other values besides icons for this column
			// A header that is not empty needs a non-null value, since its text is
			// value.toString().
			this.textLabel.setText(value.toString());
			this.iconLabel.setIcon(null); // remove any potential previous icon
		}
		if (column.getImageName() != null)
			this.iconLabel.setIcon(this.imageIconMap.get(column.getImageName()));

		SortOrder order = column.getSortOrder();
		if (order == SortOrder.UNSORTED){
			// remove the sort icon
			remove(this.sortIconLabel);
			this.hasIcon = false;
		}
		else if (order == SortOrder.ASCENDING){
			this.sortIconLabel.setIcon(this.upArrows[column.getSortOrderIndex()]);
			if (!this.hasIcon){
				add(this.sortIconLabel, BorderLayout.EAST);
				this.hasIcon = true;
			}
		}
		else if (order == SortOrder.DESCENDING){
			// Clamped to the last arrow, so a sort-order index of 5 shows downArrows[3] instead of
			// overrunning the array.
			this.sortIconLabel.setIcon(this.downArrows[Math.min(column.getSortOrderIndex(),
					this.downArrows.length-1)]);
			if (!this.hasIcon){
				this.add(this.sortIconLabel, BorderLayout.EAST);
				this.hasIcon = true;
			}
		}
		
		// Clearing the size hints lets the layout recompute the header size from the labels that
		// were just changed.
		this.setMinimumSize(null);
		this.setPreferredSize(null);
		this.setMaximumSize(null);
		return this;
	}
	
	/**
	 * Paints a minus sign, plus a vertical stroke that turns it into a plus when expandable, and
	 * paints nothing while draw is false.
	 */
	class ExpandCollapseComp extends JComponent {
		
		private static final long serialVersionUID = 1L;
		boolean isExpandable;
		boolean draw;
		
		public ExpandCollapseComp(){
			
		}
		
		public void setDrawExpandCollapse(boolean draw){
			this.draw = draw;
		}
		
		public void setExpandable(boolean isExpandable){
			this.isExpandable = isExpandable;
		}
		
		protected void paintComponent(Graphics g) {
			if (!this.draw)
				return;
			if (this.isExpandable)
				g.drawLine(5, 2, 5, 10);
			g.drawLine(2, 5, 10, 5);
		}
	}
}
