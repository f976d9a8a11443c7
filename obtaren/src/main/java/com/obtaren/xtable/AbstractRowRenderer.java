/*
 * A Swing panel that paints one whole table row instead of one cell, with subclasses supplying the
 * row icon and the content after the title. setPaintParams stores the row, sizes, table and
 * expand/collapse cell rectangle, and paintComponent reads them when it draws. It draws the
 * background, then the expand/collapse icon, the row icon and a clipped title, left to right, and
 * passes the x reached on to paintRow. Tooltips are kept per row object in two maps keyed by
 * whichever row was set last, so one renderer can serve many rows.
 */
package com.obtaren.xtable;

import com.obtaren.XIVImages;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.ViewUtils;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

public abstract class AbstractRowRenderer extends JPanel
{
	private static final long serialVersionUID = 1L;
	protected Rectangle view;
	private int rowHeight;
	private int rowWidth;
	protected Object row;
	private Map<Object, String> toolTipTextMap = new HashMap<Object, String>();
	private Map<Object, Boolean> toolTipOverrideMap = new HashMap<Object, Boolean>();
	private boolean selected;
	private boolean focus;
	private TreeNode node;
	protected XTable table;
	private Point mousePosition = null;
	protected Rectangle cellRect;
	protected String sortByPattern = "Press CTRL to sort &1";

	/**
	 * Must be called before every paint: paintComponent and getRowTitle dereference view, row,
	 * table and cellRect, and both tooltip maps key on the row stored here.
	 */
	public void setPaintParams(Rectangle clip, Object row, boolean selected, boolean focus, TreeNode node, int rowWidth, int rowHeight, XTable table, Rectangle expandCollapsCellRect)
	{
		this.view = clip;
		this.row = row;
		this.selected = selected;
		this.focus = focus;
		this.node = node;
		this.rowWidth = rowWidth;
		this.rowHeight = rowHeight;
		this.table = table;
		this.cellRect = expandCollapsCellRect;
	}

	@Override
	public void paintComponent(Graphics g)
	{
		// view holds the caller's rectangle, so growing it to the panel height changes that
		// rectangle in place.
		if (view.getHeight() < getHeight())
			view.height = getHeight();

		// Content is drawn on a copy shifted by the clip origin, so subclasses paint in row
		// coordinates; disposing the copy leaves the caller's Graphics unchanged, while the
		// background is drawn on the original.
		Graphics graphicsCopy = g.create();
		ViewUtils.enableAntiAliasing((Graphics2D) graphicsCopy);
		graphicsCopy.setClip(g.getClip());
		graphicsCopy.translate(-view.x, -view.y);
		XIVDefaultTableCellRenderer.drawBackground(g, this);
		{
			XTableModel.ExpandCollapseState rowState = table.getRowState(row);
			if (rowState != XTableModel.ExpandCollapseState.NONE)
			{
				Rectangle expandCollapseIconRect = new Rectangle(0, 0, cellRect.width, cellRect.height);
				expandCollapseIconRect.translate(0, cellRect.y);
				ImageIcon icon;
				// The hover variant of the open or closed icon is used only while the stored mouse
				// point lies inside the expand/collapse cell area.
				if (mousePosition != null && expandCollapseIconRect.contains(mousePosition))
					icon = rowState == XTableModel.ExpandCollapseState.COLLAPSED ? XIVImages.treeTableRowClosedOver : XIVImages.treeTableRowOpenedOver;
				else
					icon = rowState == XTableModel.ExpandCollapseState.COLLAPSED ? XIVImages.treeTableRowClosed : XIVImages.treeTableRowOpened;
				Image image = icon.getImage();
				// All four icons are centred with the closed icon's height; for example rowHeight
				// 20 and icon height 16 give y = 2.
				int iconY = (rowHeight - XIVImages.treeTableRowClosed.getIconHeight()) / 2;
				graphicsCopy.drawImage(image, 4, iconY, null);
			}
		}
		// Twice the expand icon width is reserved even when no expand icon is drawn; a 16 px icon
		// puts the row icon at x = 32.
		int insetLeft = XIVImages.treeTableRowClosed.getIconWidth() * 2;
		Image icon = getRowIcon(row);
		if (icon != null)
		{
			// The row icon is aligned to the bottom of the row, and its width moves the title
			// start.
			graphicsCopy.drawImage(icon, insetLeft, rowHeight - icon.getHeight(null), null);
			insetLeft += icon.getWidth(null);
		}
		// Gaps of 9 px after the icon and 2 px after the title; paintRow receives the x where its
		// own content may begin.
		insetLeft += 9;
		String title = getRowTitle(row, graphicsCopy, insetLeft);
		if (title != null)
		{
			graphicsCopy.setColor(XIVImages.rowRendererTitleColor);
			graphicsCopy.setFont(XIVImages.rowRendererTitleFont);
			FontMetrics fontMetrics = graphicsCopy.getFontMetrics();
			graphicsCopy.drawString(title, insetLeft, getVerticalYForTextCenter(fontMetrics));
			insetLeft += fontMetrics.stringWidth(title);
		}
		insetLeft += 2;
		setTextFontAndColor(graphicsCopy);
		paintRow(graphicsCopy, view, row, selected, focus, node, rowWidth, rowHeight, table, insetLeft);

		graphicsCopy.dispose();
	}

	protected int getVerticalYForTextCenter(FontMetrics fontMetrics)
	{
		return ViewUtils.getVerticalYForTextCenter(rowHeight, fontMetrics);
	}

	/**
	 * Returns the row title or null if there is no title
	 */
	protected String getRowTitle(Object row, Graphics g, int insetLeft)
	{
		String name;
		// Rows must be a String or an XIVLogicalObject; any other type fails the cast.
		if (row instanceof String)
			name = row.toString();
		else
			name = ((XIVLogicalObject) row).getName();
		// The title may span the "Name" column, plus the first column when that is the
		// expand/collapse column, capped by getMaxXForRowTitle and reduced by insetLeft. Example:
		// Name 200, expand column 30, limit 900, insetLeft 57 gives min(230, 900) - 57 = 173 px.
		int titleMaxWidth = rowWidth;
		int columnIndex = table.getColumnModel().getColumnIndex("Name");
		if (columnIndex != -1)
		{
			titleMaxWidth = table.getColumnModel().getColumn(columnIndex).getWidth();
			// Get the XColumn associate with index 0 to know whether its first column is a ExpandCollapseColumn
			Object firstColumn = ((XTableModel) table.getModel()).getColumn(0);
			if (firstColumn instanceof ExpandCollapseColumn)
			{
				titleMaxWidth += table.getColumnModel().getColumn(0).getWidth();
			}
		}
		String newTitle = ViewUtils.getClippedText(name, g.getFontMetrics(XIVImages.rowRendererTitleFont), Math.min(titleMaxWidth, getMaxXForRowTitle()) - insetLeft);
		Boolean toolTipIsOverride = toolTipOverrideMap.get(row);
		// Unless a subclass has set an override for this row, the tooltip is the full name when
		// the title was clipped and is cleared otherwise.
		if (toolTipIsOverride == null || !toolTipIsOverride)
		{
			if (!newTitle.equals(name))
			{
				// Set tooltip on the row
				setToolTipText(name);
			} else
				setToolTipText(null);
		}
		return newTitle;
	}

	/**
	 * Hook for subclasses that place other content to the right of the title; the default lets the
	 * title reach the row's full width.
	 */
	protected int getMaxXForRowTitle()
	{
		return rowWidth;
	}

	public void setMousePosition(Point mousePosition)
	{
		// paintComponent uses this point to choose the hover icons.
		this.mousePosition = mousePosition;
	}

	public void setStatusLabelString(XTableStatusLabel label)
	{
		label.setText("");
	}

	protected void setTextFontAndColor(Graphics g)
	{
		g.setFont(XIVImages.rowRendererTextFont);
		g.setColor(XIVImages.rowRendererTextColor);
	}

	protected abstract Image getRowIcon(Object row);

	protected abstract void paintRow(Graphics g, Rectangle clip, Object row, boolean selected, boolean focus, TreeNode node, int rowWidth, int rowHeight, XTable table, int insetLeft);

	public int getRowWidth()
	{
		return rowWidth;
	}

	/**
	 * The point is ignored here; subclasses use it to pick a sub-area before reading the stored
	 * text.
	 */
	public String getToolTipText(Object row, Point point)
	{
		return toolTipTextMap.get(row);
	}

	/**
	 * The text is stored against the current row instead of as the component's single tooltip, so
	 * each painted row keeps its own.
	 */
	@Override
	public void setToolTipText(String text)
	{
		toolTipTextMap.put(row, text);
	}

	/**
	 * A true override stops getRowTitle from replacing this row's tooltip with the clipped-title
	 * text.
	 */
	public void setToolTipOverride(boolean isOverride)
	{
		toolTipOverrideMap.put(row, isOverride);
	}

	public Rectangle getSubAreaForToolTip(Point point)
	{
		return null;
	}
}
