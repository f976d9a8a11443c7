package com.obtaren.xtable;

import com.obtaren.XIVImages;
import com.obtaren.common.util.ViewUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/*
 *
 * Used for the Table
 *
 */
public class XIVDefaultTableCellRenderer extends DefaultTableCellRenderer {
	
	public static final String BG_IMAGE_KEY				= "BG_IMAGE";
	public static final String BG_ALPHA_COMPOSITE_KEY	= "BG_ALPHA_COMPOSITE";

	protected boolean 	shouldHighlightCell = false;
	protected int		identForHighlightCell;
	protected String	cellValue = null;
	
	private static final long serialVersionUID = 1L;
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
			boolean hasFocus, int row, int column) {
		
		// The renderer is shared across cells, so an icon from the previous cell is cleared first.
		setIcon(null);
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		AbstractXColumn modelCol = ((XTableModel) table.getModel()).getColumn(table.convertColumnIndexToModel(column));
		int alignment = modelCol.getAlignment();
		// -1 means no alignment set by the column and falls back to left.
		if (alignment != -1)
			setHorizontalAlignment(alignment);
		else
			setHorizontalAlignment(SwingConstants.LEFT);
		
		if (modelCol.getFont() != null)
			comp.setFont(modelCol.getFont());
		// need to figure out if row should be highlighted
		this.shouldHighlightCell = ((XTable)table).isCellHighlighted(row, column);
		this.identForHighlightCell = ((XTable)table).getIndentForRow(row);
		// cellValue is cleared for non-string values, so a previous cell's text does not remain.
		this.cellValue = (value instanceof String) ? (String)value : null;
		return comp;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Background first, then the normal text, then the highlight bar on top.
		ViewUtils.enableAntiAliasing((Graphics2D)g);
		drawBackground(g, this);
		super.paintComponent(g);
		drawHighlightedCell(g, this.shouldHighlightCell, this.cellValue, this.identForHighlightCell, this);
	}
	
	public static void drawHighlightedCell(Graphics g, boolean shouldHighlightCell, String cellValue, int identForHighlightCell,
			JComponent comp) {
		if (shouldHighlightCell){
			Graphics2D g2d = (Graphics2D)g;
			g2d.setRenderingHints(XIVImages.aAliasT);
			if (shouldHighlightCell){
				int leftWidth = XIVImages.tableCellHightlightBar[0].getWidth(null);
				int rightWidth = XIVImages.tableCellHightlightBar[2].getWidth(null);
				int totalWidth = comp.getWidth();
				
				// "row highlight bar value is indented "ident" pixels : Indentation is if icon shows up.
				int textShift =	identForHighlightCell-22;
				if (cellValue != null){
					g2d.translate(textShift, 0);
					// With text, the bar is sized to the text; without it, it spans the whole
					// component.
					totalWidth = calcTextHighlightWidth(g2d, cellValue, XIVImages.tableRowFont);

					// fill the highlighted area
					g2d.setColor(XIVImages.selectedBG);
					g2d.fillRect(1, 0, totalWidth-3, comp.getHeight()-1);
					g2d.setColor(Color.black);
					g2d.setFont(XIVImages.tableRowFont);
					g2d.drawString(cellValue, 22, 14);
				}
				g2d.drawImage(XIVImages.tableCellHightlightBar[0], 
						0, 0, comp);
				g2d.drawImage(XIVImages.tableCellHightlightBar[1], 
						leftWidth, 0, totalWidth - leftWidth - rightWidth, XIVImages.tableCellHightlightBar[1].getHeight(null), comp);
				g2d.drawImage(XIVImages.tableCellHightlightBar[2], 
						totalWidth - rightWidth, 0, comp);
				g2d.setColor(XIVImages.tableGrpBorder[0]);
				// Undoes the earlier translate so later painting on this Graphics is not shifted.
				if (cellValue != null)
					g2d.translate(-textShift, 0);
			}
		}
	}
	
	/*
	 * Calculates the width of the yellow highlight bar.  It has to be calculated since some cells are entirely filled
	 * and others have text.  If the text was short, the highlight bar is clipped after the text
	 * Added space between exists so that highlight bar is generously sized around text
	 * Formula accounts for the stripping of those spaces for accurate count.
	 */
	public static int calcTextHighlightWidth(Graphics g, String text, Font font){
		int textWidthWithSpaces = g.getFontMetrics(font).stringWidth(text);
		int textWidthWithoutSpaces = g.getFontMetrics(font).stringWidth(text.trim());
		// Trimmed spaces are counted three times in total, widening the bar around padded text; 10
		// is removed and 55 added for margins.
		int totalWidth = textWidthWithSpaces + (textWidthWithSpaces - textWidthWithoutSpaces)*2 - 10;
		return totalWidth + 55;
	}
	
	public static void drawBackground (Graphics g, JComponent comp) {
		
		Image bgImage					= (Image) comp.getClientProperty(BG_IMAGE_KEY);
		AlphaComposite newAlphaComposite= (AlphaComposite)comp.getClientProperty(BG_ALPHA_COMPOSITE_KEY);
		
		// Always transparent so the image or the table behind shows through.
		comp.setOpaque(false);
		
		if (bgImage != null){
			
			Graphics2D g2d				= (Graphics2D)g;
			AlphaComposite oldAlphaComp	= null;
			
			// The old composite is restored only when one was replaced.
			if (newAlphaComposite != null){
				oldAlphaComp = (AlphaComposite) g2d.getComposite();
				g2d.setComposite(newAlphaComposite);
			}
			
			ViewUtils.drawLeftCenterRightSlices(null, bgImage, null, new Rectangle(comp.getSize()), g2d, comp);
			
			if (newAlphaComposite != null){
				g2d.setComposite(oldAlphaComp);
			}

		}
	}
}
