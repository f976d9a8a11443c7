/*
 * Renders each header cell of an XTable. The renderer is itself the label, and it sits inside a
 * transparent RendererPanel that paints image-based header backgrounds behind it.
 * getTableCellRendererComponent sets the outer fields for the cell: highlight, right-border,
 * left/right cap images and the viewport-edge column. It also sets the label's text, font, sort
 * icon and tooltip, then returns the panel with the table stored as its "table" client property.
 * RendererPanel.paintComponent reads those fields and that property when the panel is painted, so
 * each configure call must come before its paint. In a tree table, the expand/collapse column also
 * gets a combined expand/collapse icon, and its hit rectangles are written back to the XTable.
 */
package com.obtaren.xtable;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Table.XIVTableHeaderUI;
import com.obtaren.common.XIVComponents.Table.XMatrixFrame;
import com.obtaren.common.XIVComponents.XIVLinesBorder;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * TableCellRenderer used to render head
 *
 */
public class HeaderTableRenderer extends DefaultTableCellRenderer implements XIVTooltipable
{
	/**
	 * Descending-sort arrows, chosen by the column's sort order index; getSortIcon clamps that
	 * index to the last entry.
	 */
	ImageIcon[] downArrows = {
		XIVImages.sortIcons[0][0],
		XIVImages.sortIcons[0][1],
		XIVImages.sortIcons[0][2],
		XIVImages.sortIcons[0][3]
	};
	/**
	 * Ascending-sort arrows, clamped the same way in getSortIcon.
	 */
	ImageIcon[] upArrows = {
		XIVImages.sortIcons[1][0],
		XIVImages.sortIcons[1][1],
		XIVImages.sortIcons[1][2],
		XIVImages.sortIcons[1][3]
	};
	private static final long serialVersionUID = 11L;
	
	/**
	 * Inner class, so it reads the outer renderer's per-cell flags while painting; the label child
	 * is painted over these images afterwards.
	 */
	private final class RendererPanel extends JPanel implements XIVTooltipable {
		/**
		 * When set, skips the highlight bar and group images.
		 */
		private final boolean dialogMode;

		private static final long serialVersionUID = 1L;

		private RendererPanel(LayoutManager l, boolean dialogMode) {
			super(l);
			this.dialogMode = dialogMode;
		}
		
		/**
		 * The header tooltip text is set on this panel, not on the label, so the panel is what
		 * builds the tooltip.
		 */
		@Override
		public JToolTip createToolTip()
		{
			return XIVToolTip.createToolTip(this);
		}
		
		@Override
		public Point getToolTipLocation(MouseEvent arg0)
		{
			return XIVToolTip.getTooltipLocation(arg0, this);
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
		 */
		@Override
		public void paintComponent(Graphics g)
		{
			// Turn anti-aliasing on
			Graphics2D g2d = (Graphics2D)g;
			g2d.setRenderingHints(XIVImages.aAliasT);
		
			//if we are in last col paint right border
			if ((HeaderTableRenderer.this.currentRenderedColumn != -1)&&(getXTable().getParent() instanceof JViewport))
			{
				Rectangle r = ((JViewport)getXTable().getParent()).getViewRect();
				//check if we are in last col really  - use viewrect
				if ((r.x+r.width)==
					getXTable().getTableHeader().getHeaderRect(HeaderTableRenderer.this.currentRenderedColumn).x+getXTable().getTableHeader().getHeaderRect(HeaderTableRenderer.this.currentRenderedColumn).width)
				{
					HeaderTableRenderer.this.shouldDrawRightBorderLine = false;
				}
			}
	        
			if (HeaderTableRenderer.this.shouldHightlight && !dialogMode)
			{	
				int leftWidth = XIVImages.tableCellHightlightBar[0].getWidth(null);
				// Without a right line the right cap is treated as 2 px narrower. Example: width
				// 100, cap 6: the cap is drawn at x=96 and its last 2 px fall outside the panel.
				int rightWidth = XIVImages.tableCellHightlightBar[2].getWidth(null) - (!HeaderTableRenderer.this.shouldDrawRightBorderLine ? 2 : 0);
				
				g.drawImage(XIVImages.tableCellHightlightBar[0], 0, 0, this);
				g.drawImage(XIVImages.tableCellHightlightBar[1], leftWidth, 0, getWidth() - leftWidth - rightWidth, XIVImages.tableCellHightlightBar[1].getHeight(null), this);
				g.drawImage(XIVImages.tableCellHightlightBar[2], getWidth() - rightWidth, 0, this);
				
				//paint bot border
				g.setColor(XIVImages.tableHeaderBB);
				g.drawLine(0, getHeight()-1, getWidth(), getHeight()-1);
			}
			else if (HeaderTableRenderer.this.isGroupColumn)
			{	
				int leftWidth = XIVImages.tableHeaderGroupL.getWidth(null);
				int rightWidth = XIVImages.tableHeaderGroupR.getWidth(null);
				
				if  (dialogMode)
				{
					// paint nothing
				}
				else
				{
					g.drawImage(XIVImages.tableHeaderGroupL, 0, 0, this);
					g.drawImage(XIVImages.tableHeaderGroupM, leftWidth, 0, getWidth() - leftWidth - rightWidth + (!HeaderTableRenderer.this.shouldDrawRightBorderLine ? 1 : 0), XIVImages.tableHeaderGroupM.getHeight(null), this);
					g.drawImage(XIVImages.tableHeaderGroupR, getWidth() - rightWidth + (!HeaderTableRenderer.this.shouldDrawRightBorderLine ? 1 : 0), 0, this);
					
					//paint bot border
					g.setColor(XIVImages.tableHeaderBB);
					g.drawLine(0, getHeight()-1, getWidth(), getHeight()-1);
					
					if (HeaderTableRenderer.this.shouldDrawRightBorderLine)
					{
						g.drawLine(getWidth()-1, 0, getWidth()-1, getHeight()-1);
					}
				}
			}
			else // this is a regular column, that is - not grouped,not highlighted
			{	
				// A cap that is switched off contributes zero width, so the stretched middle takes
				// over its space.
				int leftWidth = HeaderTableRenderer.this.shouldDrawLeftImage ? XIVImages.tableHeaderL.getWidth(null) : 0;
				int rightWidth = HeaderTableRenderer.this.shouldDrawRightImage ? XIVImages.tableHeaderR.getWidth(null) : 0 ;
				
				if  (HeaderTableRenderer.this.shouldDrawLeftImage)
				{
					g.drawImage(XIVImages.tableHeaderL, 0, 0, this);
				}	
				// One pixel column is kept for the right border line unless that line is off.
				// Example: width 80, caps 3 and 3, line on: the middle covers x 3..76, the right
				// cap starts at 76, and the line sits at x=79.
				g.drawImage(XIVImages.tableHeaderM, leftWidth, 0, getWidth() - 1 - leftWidth - rightWidth + (!HeaderTableRenderer.this.shouldDrawRightBorderLine ? 1 : 0), XIVImages.tableHeaderM.getHeight(null), this);
				if (HeaderTableRenderer.this.shouldDrawRightImage)
				{
					g.drawImage(XIVImages.tableHeaderR, getWidth() - 1 - rightWidth + (!HeaderTableRenderer.this.shouldDrawRightBorderLine ? 1 : 0), 0, this);
				}
			
				//paint bot border
				g.setColor(XIVImages.tableHeaderBB);
				g.drawLine(0, getHeight()-1, getWidth(), getHeight()-1);
				
				if (HeaderTableRenderer.this.shouldDrawRightBorderLine)
				{
					g.drawLine(getWidth()-1, 0, getWidth()-1, getHeight()-1);
				}
			}
			// The panel is not opaque, so this does not fill over the images just drawn.
			super.paintComponent(g2d);
		}

		/**
		 * Set by getTableCellRendererComponent just before the panel is returned; it is null if
		 * the panel paints before any configure call.
		 */
		private XTable getXTable() {
			return (XTable)this.getClientProperty("table");
		}
	}

	/**
	 * The per-cell state below is overwritten on each configure call and read by RendererPanel on
	 * the following paint.
	 */
	private boolean shouldHightlight = false;

	private boolean isGroupColumn = false;

	private boolean shouldDrawRightBorderLine = true;

	private boolean shouldDrawRightImage = true;

	private boolean shouldDrawLeftImage = true;

	/**
	 * -1 disables the viewport-edge check in RendererPanel.paintComponent.
	 */
	private int currentRenderedColumn = -1;

	private JPanel rendererPanel = null;

	/**
	 * In dialog mode the label is opaque with the dialog background and a lines border. It gets no
	 * highlight or group images.
	 */
	private boolean dialogMode = false;
	
	public HeaderTableRenderer() { this(false); }
	
	public HeaderTableRenderer(boolean dialogMode)
	{
		super();
		// DefaultTableCellRenderer is a JLabel, so the label goes into the panel's center. The
		// panel, not the label, is handed to the header.
		this.rendererPanel = new RendererPanel(new BorderLayout(), dialogMode); 
		rendererPanel.setOpaque(false);
		this.dialogMode = dialogMode;
		if (this instanceof JLabel) {
			JLabel l = (JLabel)this;
			l.setUI(new XIVTableHeaderUI());
			rendererPanel.add(l, BorderLayout.CENTER);
		}
	}
	
	@Override
	public Component getTableCellRendererComponent( JTable aTable, Object value, boolean aIsSelected, boolean aHasFocus, int aRow, int aColumn )
	{
		// Reset on each call; only the scroll-bar branch below sets it again.
		this.currentRenderedColumn = -1;
		// Compares view column indexes, so the highlight follows the column on screen.
		this.shouldHightlight = ((XTable)aTable).getHighlightedColumn() == aColumn;
		boolean isLastColumn = aColumn == ((XTable)aTable).getColumnModel().getColumnCount()-1;
		
		//check if we are in tableframe
		if ((isLastColumn)&&(aTable.getParent() instanceof XIVViewport))
		{
			if (aTable.getParent().getParent() instanceof JScrollPane)
			{
				JScrollPane sp = (JScrollPane)aTable.getParent().getParent();
			    if (isInMatrixFrame(aTable)) 
			    {
			    	this.shouldDrawRightBorderLine = false;
			    }
			    else // no hscroll bar - right border will be painted by viewport border line so no need to paint here
			    {
			    	this.shouldDrawRightBorderLine = false;
			    }
			}
		}
		else
		{	
			//case this is not last - paint right border anyway...
			this.shouldDrawRightBorderLine = true;
			
			//there is hscroll bar, not in matrixframe
			if (!isLastColumn && !isInMatrixFrame(aTable) && aTable.getParent().getParent() instanceof JScrollPane) 
			{
				//this is not last column; check whether to draw right border line
				JScrollPane sp = (JScrollPane)aTable.getParent().getParent();
				sp.getVisibleRect();
	  			if (sp.getHorizontalScrollBar().isVisible())
	  			{
	  				// Lets the paint step drop the right line if this column ends at the visible
	  				// edge while scrolled.
	  				this.currentRenderedColumn = aColumn;
	  			}
			}
		}
			
		this.setForeground(aTable.getTableHeader().getForeground());
		String tooltipToSet=null;
		// The view column is converted to a model index to fetch the model's column object.
		AbstractXColumn modelCol = ((XTableModel)aTable.getModel()).getColumn(aTable.convertColumnIndexToModel(aColumn));
		this.isGroupColumn = false;	
		// The tree table's expand/collapse column joins the next header, so it has no right line
		// or right cap and no tooltip of its own.
		if (((XTable)aTable).isTreeTable() && modelCol instanceof ExpandCollapseColumn)
		{
			// This is the first column, is a trick to draw expand/collapse button
			if (this.shouldHightlight) { this.setBackground(XIVImages.tableGrpHeaderBG); }
			this.shouldDrawRightBorderLine = false;
			this.shouldDrawRightImage = false;
		}
		else
		{
			if (this.shouldHightlight) { this.setBackground(aTable.getTableHeader().getBackground()); }
			this.shouldDrawRightImage=true;
	    	tooltipToSet = modelCol.getToolTipHeaderText();
	    	this.shouldDrawLeftImage = true; 
	    	// With the expand/collapse column just to the left, the left cap is dropped so the two
	    	// headers run together.
	    	if (isPreviousColumnIsExpandCollapseColumn(aTable, aColumn))
	    	{
	    		this.shouldDrawLeftImage = false;
	    	}
		}
		this.setFont(aTable.getTableHeader().getFont());
		
		// Columns marked with an empty header show no text.
		if (!modelCol.isEmptyHeader())
			setValue(value); 
		else
			setValue(null); 
		
		//set tooltip for column
		boolean isTooLong;
		if (value!=null)
			isTooLong=isTooLong(value.toString(),aColumn,this.getIcon(), (XTable)aTable);
		else
			isTooLong = false;
		// Blank or fitting text uses the column's own header tooltip. Text that is cut off shows
		// in full as the tooltip, except on the expand/collapse column, which gets none.
		if ((value!=null)&&(!value.toString().trim().isEmpty()) && (isTooLong))
		{
			String textToUse = null;
			if (modelCol instanceof ExpandCollapseColumn)
			{
				textToUse = null;
			}
			else
				textToUse = value.toString();
			this.rendererPanel.setToolTipText(textToUse);
		}
		else
		{
			this.rendererPanel.setToolTipText(tooltipToSet);
		}
		
		this.setHorizontalAlignment(JLabel.CENTER);
		if (dialogMode)
			this.setBorder(new XIVLinesBorder(Color.gray, XIVLayout.listInsetsColumn));
		else
			this.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));

		if (this instanceof JLabel) {
			JLabel l = (JLabel) this;
			if (dialogMode)
			{
				l.setOpaque(true);
				l.setBackground(XIVImages.dialogTableBG);
			}
			else
			{
				l.setOpaque(false);
			}
			// Text sits left of the icon, so the sort arrow appears after the title.
			l.setHorizontalTextPosition(JLabel.LEFT);
			l.setIcon(getSortIcon(modelCol));
			XTable xTable = (XTable) aTable;
			XTableModel model = (XTableModel) aTable.getModel();
			// Replaces the sort icon (null for this column) with the tree controller icons. The
			// left icon follows the top-level state and is always active. The right icon follows
			// the second-level state and is disabled while the top level is collapsed.
			if (xTable.isTreeTable() && modelCol instanceof ExpandCollapseColumn) {
				l.setText(null);
				ImageIcon left = getTreeControllerIconByState(model.getTopLevelState(), true, xTable.isLeftTreeControllerMouseOver());
				ImageIcon right = getTreeControllerIconByState(model.getSecondLevelState(),
						model.getTopLevelState() != XTableModel.ExpandCollapseState.COLLAPSED,
						xTable.isRightTreeControllerMouseOver());
				int initialX = 1;
				// Without a top-level row renderer only one icon is shown, shifted from x=1 to
				// x=16.
				if (!xTable.isTableHasTopLevelRowRenderer()) 
				{
					right = null;
					initialX +=  15;
				}
				int initialY = 0;
				int spaceBetweenIcons = 1;
				if (right != null)
					l.setIcon(getCombinedImage(left, initialX, initialY, 
							right, initialX+right.getIconWidth()+spaceBetweenIcons, initialY));
				else if (left != null) {
					// Tables deeper than two levels still show a disabled collapsed icon in the
					// right slot.
					if (xTable.getTreeDepth() > 2) {					
						right = getTreeControllerIconByState(XTableModel.ExpandCollapseState.COLLAPSED, false, false);
					}
					l.setIcon(getCombinedImage(left, initialX, initialY, 
							right, initialX+left.getIconWidth()+spaceBetweenIcons, initialY));
				}
				// Rectangles are offset by 5 in x and y from the icon positions. Example: initialX
				// 1, icon width 12, gap 1: the left rect starts at x=6 and the right at x=19. An
				// absent icon stores null.
				xTable.setLeftTreeControllerRect(left != null ? new Rectangle(initialX + 5, initialY + 5, left.getIconWidth(), left.getIconHeight()) : null);
				xTable.setRightTreeControllerRect(right != null ? new Rectangle(initialX + 5 + right.getIconWidth() + spaceBetweenIcons, initialY + 5, right.getIconWidth(), right.getIconHeight()) : null);
			}
			
		}
		
		// Read back by RendererPanel.getXTable while painting.
		this.rendererPanel.putClientProperty("table", aTable);
		return this.rendererPanel;
	}
	
	/**
	 * @param aColumn: in view index
	 */
	private boolean isPreviousColumnIsExpandCollapseColumn(JTable aTable,
			int aColumn) {
		// Column 0 has no predecessor; the view index minus one is converted to a model index as
		// in the main method.
		if ((aColumn>=1)&&(((XTable)aTable).isTreeTable()))
		{
			AbstractXColumn modelCol = ((XTableModel)aTable.getModel()).getColumn(aTable.convertColumnIndexToModel(aColumn-1));
			return (modelCol instanceof ExpandCollapseColumn);
		}
		else
			return false;
	}

	private boolean isInMatrixFrame(JTable aTable) {
		// Walks exactly six parents up from the table.
		return (aTable.getParent().getParent().getParent().getParent().getParent().getParent() instanceof XMatrixFrame) ;
	}
	
	/**
	 * NONE yields no icon. When activated, the third flag picks the mouse-over variant; when not
	 * activated, the disabled variant is used.
	 */
	private ImageIcon getTreeControllerIconByState(XTableModel.ExpandCollapseState expandCollapseState, boolean aActivated, boolean aMouseExited) {
		ImageIcon result = null;
		switch (expandCollapseState) {
		case EXPANDED:					if (aActivated) { if (aMouseExited) result = XTableImages.treeTableOpenedMouseOver; else result = XTableImages.treeTableOpened; } else result = XTableImages.treeTableOpenedDisabled; break;
		case COLLAPSED:					if (aActivated) { if (aMouseExited) result = XTableImages.treeTableClosedMouseOver; else result = XTableImages.treeTableClosed; } else result = XTableImages.treeTableClosedDisabled; break;
		case DIRTY:						if (aActivated) { if (aMouseExited) result = XTableImages.treeTableDirtyMouseOver; else result = XTableImages.treeTableDirty; } else result = XTableImages.treeTableDirtyDisabled; break;
		case NONE:						return null;
		default:						break;
		}
		
		return result;
	}

	private Icon getCombinedImage(ImageIcon l, int ax, int ay, ImageIcon r, int bx, int by) {
		//move the coordinates of first and second icons one from the other in order to leave space to ui requirements
		BufferedImage combinedImage = new BufferedImage(2*XTableImages.treeControlIconWidth+3, XTableImages.treeControlIconHeight,
		BufferedImage.TYPE_INT_ARGB);
		Graphics g = combinedImage.getGraphics();
		if (l != null)
		g.drawImage(l.getImage(), ax, ay, null);
		if (r != null)
		g.drawImage(r.getImage(), bx, by, null);
		return new ImageIcon(combinedImage);
	}
		
	/* 
	 * simulate sort icon only in jtheader ui and not in table data 
	 */
	protected Icon getSortIcon(AbstractXColumn c)
	{
		if (c instanceof ExpandCollapseColumn)
		{
			return null;
		}
		SortOrder order = c.getSortOrder();
		if(order == SortOrder.UNSORTED)
		{
			return null;
		}
		if(order == SortOrder.ASCENDING)
		{
			// The sort index is capped at the last arrow, e.g. index 6 with four arrows gives
			// index 3.
			return upArrows[Math.min(c.getSortOrderIndex(),upArrows.length-1)];
		}
		if(order == SortOrder.DESCENDING)
		{
			return downArrows[Math.min(c.getSortOrderIndex(),downArrows.length-1)];
		}
		return null;
	}
	
	
    public boolean isTooLong(String text, int col, Icon icon, XTable table){
        // Width check example: column width 100 and an icon of width 10 leave 100-14-12=74 px. A
        // title of width 80 therefore counts as too long.
        int iconSpaceLen = icon==null? 0 : icon.getIconWidth()+4;
        TableColumn tc = table.getColumnModel().getColumn(col);
        if(tc.getWidth()-iconSpaceLen-12 < getFontMetrics(getFont()).stringWidth(text))
            return true;
        return false;
}
	
}
