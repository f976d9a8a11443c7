/*
 * Paints consistency-group rows: a fixed icon, the title, then a right-aligned pool name ending
 * just before getStartX, the pool capacity bar and the pool's soft size. Pool names cut to 120 px
 * have their on-screen rectangle stored per row. getToolTipText checks the mouse point against
 * that rectangle and then shows the full pool name instead of the title tooltip.
 */
package com.obtaren.xtable;

import com.obtaren.XIVImages;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.snapshot.ConsistencyGroupUtil;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.TreeNode;

public class ConsistencyGroupsRowRenderer extends VolumesByPoolsRowRenderer
{
	private static final long serialVersionUID = 11L;
	private Map<Object, Rectangle> poolNameRectMap = new HashMap<Object, Rectangle>();
	private int poolNameWidth = 120;

	protected Image getRowIcon(Object row)
	{
		return XIVImages.consistencyGroup;
	}

	protected void paintRow(Graphics g, Rectangle clip, Object row, boolean selected, boolean focus, TreeNode node, int rowWidth, int rowHeight, XTable table, int insetLeft)
	{
		insetLeft = rowWidth / 3 - 30;
		FontMetrics fontMetrics = g.getFontMetrics();
		int verticalYForTextCenter = getVerticalYForTextCenter(fontMetrics);
		// Rows that are not consistency groups get only the base class's icon and title.
		if (!(row instanceof ConsistencyGroup))
			return;
		ConsistencyGroup cg = (ConsistencyGroup) row;
		// Pool name
		insetLeft = getStartX() - 10;
		String poolName = ViewUtils.getClippedText(cg.getPoolName(), fontMetrics, poolNameWidth);
		int stringWidth = fontMetrics.stringWidth(poolName);
		insetLeft -= stringWidth;
		g.drawString(poolName, insetLeft, verticalYForTextCenter);
		// If pool name was clipped, set the rect where the tt rectangle should be shown
		if (!poolName.equals(cg.getPoolName()))
			poolNameRectMap.put(row, new Rectangle(insetLeft, verticalYForTextCenter - fontMetrics.getAscent(), stringWidth, fontMetrics.getHeight()));
		else
			poolNameRectMap.remove(row);
		// Pool capacity bar and soft size
		Pool pool = ConsistencyGroupUtil.getPoolFromCG(cg);
		// Drawing continues from the x returned after the capacity bar.
		insetLeft = drawPoolCapacityBar(pool, g, rowWidth, rowHeight);
		String softSize = formatSingleFractionDigit(pool.getSoftSize()) + " GB";
		g.drawString(softSize, insetLeft, getVerticalYForTextCenter(g.getFontMetrics()));
		insetLeft += g.getFontMetrics().stringWidth(softSize) + 2;
	}

	protected int getStartX()
	{
		// The pool column starts at 5/9 of the row width, so a 900 px row starts it at 500.
		return 5 * getRowWidth() / 9;
	}

	@Override
	protected int getMaxXForRowTitle()
	{
		// The title must end before the pool name area: 500 - 120 = 380 for a 900 px row.
		return getStartX() - poolNameWidth;
	}

	@Override
	public String getToolTipText(Object row, Point point)
	{
		// Set the tooltip
		point.translate(0, -cellRect.y);
		Rectangle rectangle = poolNameRectMap.get(row);
		if (rectangle != null && rectangle.contains(point))
		{
			// The override flag is set on every call, so once the mouse leaves the pool name the
			// title tooltip logic takes over again.
			setToolTipOverride(true);
			setToolTipText(((ConsistencyGroup) row).getPoolName());
		} else
			setToolTipOverride(false);
		return super.getToolTipText(row, point);
	}

}
