/*
 * Shows row numbers beside another JTable. It shares that table's model, so its row count follows
 * the data, but it has a single column of its own. Each cell reports its row index and is drawn in
 * the main table's header colours and font with a raised bevel. Row height is read from the main
 * table on every call, so the two tables' rows line up.
 */
package com.obtaren.common;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * JTable to show the rows numbers in the table (beside the table)
 */

public class LineNumberTable extends JTable {
	private static final long serialVersionUID = 11L;

	private JTable mainTable;

	public LineNumberTable(JTable table) {
		this.setAutoResizeMode(AUTO_RESIZE_OFF);
		this.setOpaque(false);
		this.setSelectionBackground(XIVImages.selectedBG);
		this.setSelectionForeground(Color.black);
		this.setRowHeight(21);
		this.setFont(XIVImages.tableRowFont);
		this.setIntercellSpacing(XIVLayout.emptyDimension);
		this.setCellSelectionEnabled(true);
		this.setFocusable(false);
		mainTable = table;
		// Without turning this off, setModel would build columns from the shared model and show
		// the main table's data.
		setAutoCreateColumnsFromModel(false);
		setModel(mainTable.getModel());
		TableCellRenderer cellRenderer = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 11L;

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, 
					boolean isSelected, boolean hasFocus, int row, int column) {
				setForeground(mainTable.getTableHeader().getForeground());
				setBackground(mainTable.getTableHeader().getBackground());
				setFont(mainTable.getTableHeader().getFont());
				setValue(value);
				setHorizontalAlignment(SwingConstants.CENTER);
				setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
				return this;
			}

			@Override
			public void paintComponent(Graphics g) {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setRenderingHints(XIVImages.aAliasT);
				super.paintComponent(g2d);
			}
		};
		// The only column; its renderer is set on the next line.
		addColumn(new TableColumn());
		getColumnModel().getColumn(0).setCellRenderer(cellRenderer);
		
		// The preferred width of 40 then sets the scroll viewport size, which suits a narrow row
		// header.
		getColumnModel().getColumn(0).setPreferredWidth(40);
		setPreferredScrollableViewportSize(getPreferredSize());
	}
	
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public Object getValueAt(int row, int column) {
		// Returns the view row index, so numbering starts at 0.
		return new Integer(row); 
	}

	@Override
	public int getRowHeight(int row) {
		// Overrides the fixed height of 21 set in the constructor, so rows follow the main table's
		// uniform height.
		return mainTable.getRowHeight();
	}
}
