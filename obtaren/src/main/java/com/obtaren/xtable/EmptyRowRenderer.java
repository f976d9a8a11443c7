/*
 * Renderer for rows with no content: it paints only the row background and skips the icon, the
 * title and paintRow.
 */
package com.obtaren.xtable;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.tree.TreeNode;

public class EmptyRowRenderer extends AbstractRowRenderer
{
	private static final long serialVersionUID = 11L;

	@Override
	protected Image getRowIcon(Object row)
	{
	    return null;
	}
	
	@Override
	protected void paintRow(Graphics g, Rectangle clip, Object row, boolean selected, boolean focus, TreeNode node, int rowWidth, int rowHeight, XTable table, int insetLeft)
	{}

	public void paintComponent(Graphics g)
	{
		// Same clip growth as the base renderer, applied to the caller's rectangle.
		if (view.getHeight() < getHeight())
			view.height = getHeight();

		Graphics graphicsCopy = g.create();
		graphicsCopy.setClip(g.getClip());
		graphicsCopy.translate(-view.x, -view.y);

		XIVDefaultTableCellRenderer.drawBackground(g, this);
	}
}
