/*
 * Renders table cells whose value is an Icon, centered, and reuses the background and highlight
 * painting of XIVDefaultTableCellRenderer. Highlight state is captured in
 * getTableCellRendererComponent and then read by the paintComponent call that follows it.
 */
package com.obtaren.xtable;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class XIVIconRenderer extends DefaultTableCellRenderer.UIResource  {
	private static final long serialVersionUID = 1L;
	boolean shouldHighlightCell = false;
	private int identForHighlightCell;
	private String cellValue = null;
	
	public XIVIconRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
							boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Only an XTable supplies highlight and indent data; with any other table the fields keep
		// the values left by the last XTable cell.
		if (table instanceof XTable){
			this.shouldHighlightCell = ((XTable)table).isCellHighlighted(row, column);
			this.identForHighlightCell = ((XTable)table).getIndentForRow(row);
			this.cellValue = (value instanceof String) ? (String)value : null;
			
		}
		return comp;
	}
	
	protected void paintComponent(Graphics g) {
		XIVDefaultTableCellRenderer.drawBackground(g, this);
		super.paintComponent(g);
		XIVDefaultTableCellRenderer.drawHighlightedCell(g, this.shouldHighlightCell, this.cellValue, this.identForHighlightCell, this);
	}
	
	/**
	 * Replaces the default text-setting behaviour, so the cell shows only an icon, and a non-Icon
	 * value leaves it without one.
	 */
	public void setValue(Object value) {
		setIcon((value instanceof Icon) ? (Icon) value : null);
	}
}
