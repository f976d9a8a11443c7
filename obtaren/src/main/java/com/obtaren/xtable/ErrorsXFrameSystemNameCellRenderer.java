/*
 * Renders system-name cells whose value can join two names with " ~@~ ". As plain text they show
 * joined by " - ". When two names are present, paintComponent draws them as two middle-clipped
 * halves around a centred separator. getTableCellRendererComponent uses the same split with the
 * column width to flag clipped names for a forced tooltip.
 */
package com.obtaren.xtable;

import com.obtaren.bars.ErrorsXFrame;
import com.obtaren.common.util.ViewUtils;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.JTable;

public class ErrorsXFrameSystemNameCellRenderer extends XIVDefaultTableCellRenderer
{
	private static final long serialVersionUID = 11L;
	String leftSystemName;
	String rightSystemName;

	@Override
	protected void setValue(Object value)
	{
		// A null value shows as empty text; any non-String value fails the cast.
		setText(value == null ? "" : ((String) value).replaceFirst(" ~@~ ", " - "));
	}

	public boolean initSystemNames(Object value, int width)
	{
		boolean areNamesClipped = false;
		leftSystemName = (String) value;
		rightSystemName = null;
		if (leftSystemName != null && leftSystemName.contains(" ~@~ "))
		{
			// Compute the width of each system name
			FontMetrics fm = getFontMetrics(getFont());
			List<String> systemsNames = ErrorsXFrame.getSystemsNamesFromMergedName(leftSystemName);
			// Each name gets half the width left after the separator and 10 px; for example width
			// 300 and a 15 px separator give (300 - 15 - 10) / 2 = 137 px.
			int oneSystemWidth = (width - fm.stringWidth(" - ") - 10) / 2;
			leftSystemName = ViewUtils.getMiddleClippedText(systemsNames.get(0), fm, oneSystemWidth);
			rightSystemName = ViewUtils.getMiddleClippedText(systemsNames.get(1), fm, oneSystemWidth);
			// True when either half had to be clipped.
			areNamesClipped = !leftSystemName.equals(systemsNames.get(0)) || !rightSystemName.equals(systemsNames.get(1));
		}
		return areNamesClipped;
	}

	protected void paintComponent(Graphics g)
	{
		initSystemNames(cellValue, getWidth());
		// A value with no separator leaves rightSystemName null, so the superclass paints it as
		// ordinary text.
		if (rightSystemName == null)
		{
			super.paintComponent(g);
			return;
		}
		ViewUtils.enableAntiAliasing((Graphics2D) g);
		drawBackground(g, this);
		// Draw both system names around the separator
		FontMetrics fm = g.getFontMetrics();
		int textY = ViewUtils.getVerticalYForTextCenter(getHeight(), fm);
		int seperatorX = getWidth() / 2;
		g.drawString(leftSystemName, getInsets().left, textY);
		g.drawString(" - ", getWidth() / 2, textY);
		// The right name starts just after the separator, which is drawn at the centre of the
		// cell.
		g.drawString(rightSystemName, seperatorX + fm.stringWidth(" - "), textY);
		// Highlighting is drawn last, over the text.
		drawHighlightedCell(g, shouldHighlightCell, cellValue, identForHighlightCell, this);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Clipping is measured against the column width here, while painting measures against the
		// component width.
		boolean areNamesClipped = initSystemNames(cellValue, table.getColumnModel().getColumn(column).getWidth());
		// Force tt if system name was clipped
		putClientProperty("forceShowTooltip", areNamesClipped);
		return tableCellRendererComponent;
	}
}
