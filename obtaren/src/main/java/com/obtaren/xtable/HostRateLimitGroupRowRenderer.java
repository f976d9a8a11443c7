/*
 * Paints a tree-table row for a HostRateLimitGroup. It shows the group icon, an IOPS-limit section
 * at one third of the row width and a bandwidth section at two thirds. Each section has a label, a
 * bar image holding the per-machine total, and a smaller "(rate X modules)" text right-aligned
 * inside the bar. The bar width is shared by all rows: callers reset it with initMaxBarWidth and
 * widen it with setMaxBarWidthIfGreater for each group before painting. setTextFont switches font
 * and colour and refreshes the fontMetrics field that later measurements use.
 */
package com.obtaren.xtable;

import com.obtaren.XIVImages;
import com.obtaren.common.objects.HostRateLimitGroup;
import com.obtaren.host.HostRateLimitGroupUtils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.tree.TreeNode;

public class HostRateLimitGroupRowRenderer extends AbstractRowRenderer {

	private static final long serialVersionUID = 11L;

	private String iopsLimitString = "IOPS Limit:";
	private String bwLimitString = "Bandwidth Limit:";
	private FontMetrics fontMetrics;
	private static final String MULTIPLY_STR = " X ";
	private Image[] barImages = XIVImages.barQosColors;	
	private int maxBarWidth;
	private int spaceBetweenTotalAndPerModule = 7;

	@Override
	protected Image getRowIcon(Object row) {
		return XIVImages.hostsGroup;
	}

	@Override
	protected void paintRow(Graphics g, Rectangle clip, Object row, boolean isSelected, boolean hasFocus, TreeNode node, int rowWidth, int rowHeight, XTable mainTable, int insetLeft)
	{
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHints(XIVImages.aAliasT);

		// Done before the row type check so fontMetrics is set for the centre calculation.
		setTextFont(g,false);
		int verticalYForTextCenter = getVerticalYForTextCenter(this.fontMetrics);

		if (!(row instanceof HostRateLimitGroup)) {
			return;
		}

		// Get user params selections
		HostRateLimitGroup hrlGroup = (HostRateLimitGroup) row;	
		short numberOfInterfaceModules = HostRateLimitGroupUtils.getNumberOfInterfaceModules();

		// Example: a bandwidth rate of 100 with 6 interface modules gives "(100 X 6)".
		String maxBwRate = new StringBuffer().append("(").append(hrlGroup.getMaxBwRate().toString()).append(MULTIPLY_STR).append(numberOfInterfaceModules).append(")").toString();
		Integer maxBwRatePerMachineInt = HostRateLimitGroupUtils.getMaxBwRatePerMachine(hrlGroup);
		String maxBwRatePerMachine = maxBwRatePerMachineInt.toString();

		String maxIoRate = new StringBuffer().append("(").append(hrlGroup.getMaxIoRate().toString()).append(MULTIPLY_STR).append(numberOfInterfaceModules).append(")").toString();
		Integer maxIoRatePerMachineInt = HostRateLimitGroupUtils.getMaxIoRatePerMachine(hrlGroup);
		String maxIoRatePerMachine = maxIoRatePerMachineInt.toString();

		// Example: a 900 px row starts the IOPS section at x=300.
		int maxX = rowWidth  / 3;
		int startXOfBar; 
		int barSideWidth = this.barImages[0].getWidth(null);
		// A section is drawn only when its per-machine value is positive. The bandwidth section
		// restarts at two thirds, so it does not depend on this one.
		if (maxIoRatePerMachineInt > 0) {
			g.drawString(this.iopsLimitString, maxX, verticalYForTextCenter);  

			maxX += fontMetrics.stringWidth(this.iopsLimitString)+15;
			//draw total bar
			startXOfBar = maxX-barSideWidth;
			drawBar(g, rowHeight, startXOfBar);
			setTextFont(g,false);
			g.drawString(maxIoRatePerMachine, maxX, verticalYForTextCenter);  
			setTextFont(g,true);
			// Right-aligns the small text to the end of the middle segment. Example: bar start
			// 400, cap 5, bar width 60, text width 40 gives x=425, so the text ends at 465.
			maxX = startXOfBar + this.maxBarWidth - fontMetrics.stringWidth(maxIoRate)+barSideWidth;		
			g.drawString(maxIoRate, maxX, verticalYForTextCenter-1);
		}		  

		if (maxBwRatePerMachineInt > 0) {
			maxX = rowWidth * 2 / 3;
			setTextFont(g,false);
			g.drawString(this.bwLimitString, maxX, verticalYForTextCenter);  

			maxX += fontMetrics.stringWidth(this.bwLimitString)+15;
			startXOfBar = maxX - barSideWidth;
			drawBar(g, rowHeight, startXOfBar);
			setTextFont(g,false);
			g.drawString(maxBwRatePerMachine, maxX, verticalYForTextCenter);  
			setTextFont(g,true);	
			maxX = startXOfBar + this.maxBarWidth - fontMetrics.stringWidth(maxBwRate)+barSideWidth;		
			g.drawString(maxBwRate, maxX, verticalYForTextCenter-1);
		}
	}

	private void setTextFont(Graphics g, boolean isSmall) {
		g.setFont(getTextFont(isSmall));
		if (isSmall)
			g.setColor(XIVImages.qosSmallFontColor);
		else
			setTextFontAndColor(g);
		// Refreshed after the font changes, so the stringWidth calls that follow measure the
		// current font.
		this.fontMetrics = g.getFontMetrics();
	}

	private Font getTextFont(boolean isSmall)
	{
		if (isSmall)
			return XIVImages.qosRowRendererSmallFont;
		else
			return XIVImages.rowRendererTextFont;
	}


	private void drawBar(Graphics g, int rowHeight, int startX) {
		int leftWidth = this.barImages[0].getWidth(null);
        int leftHeight = this.barImages[0].getHeight(null);
        // Example: row height 24 and a bar image 14 px high give y=7.
        int imageY = (rowHeight-leftHeight)/2+2;
        	
        g.drawImage(barImages[0], startX, imageY, leftWidth, leftHeight, null);
        // The middle is stretched to the shared maxBarWidth; both caps are drawn at the left cap's
        // size.
        g.drawImage(barImages[1], startX + leftWidth, imageY, maxBarWidth, leftHeight, null);
        g.drawImage(barImages[2], startX + leftWidth + maxBarWidth, imageY, leftWidth, leftHeight, null);
	}

	@Override
	protected int getMaxXForRowTitle() {
		// Example: a 1300 px row lets the title run to x=400.
		return 4 * getRowWidth() / 13;
	}

	public int initMaxBarWidth() {
		this.maxBarWidth = 0;
		return this.maxBarWidth;		
	}

	public void setMaxBarWidthIfGreater(HostRateLimitGroup hrlGroup) {
		short numberOfInterfaceModules = HostRateLimitGroupUtils.getNumberOfInterfaceModules();

		// Pass 0 measures IOPS and pass 1 bandwidth; only a wider result raises maxBarWidth.
		for (int i=0; i < 2; i++) {
			String maxRatePerModule = new StringBuffer().
					append("(").
					append(i == 0 ? hrlGroup.getMaxIoRate().toString() : hrlGroup.getMaxBwRate().toString()).
					append(MULTIPLY_STR).
					append(numberOfInterfaceModules).append(")").
					toString();

			Integer maxRatePerMachine = i == 0 ? HostRateLimitGroupUtils.getMaxIoRatePerMachine(hrlGroup) :   HostRateLimitGroupUtils.getMaxBwRatePerMachine(hrlGroup);
			int barWidth = getBarNeededWidth(maxRatePerModule, maxRatePerMachine.toString());
			if (barWidth > this.maxBarWidth) 
				this.maxBarWidth = barWidth;			
		}
	}

	private int getBarNeededWidth(String maxRatePerModule, String maxRatePerMachine) {
		// The total is measured in the normal font and the per-module text in the small font, plus
		// a 7 px gap between them.
		return getFontMetrics(getTextFont(false)).stringWidth(maxRatePerMachine) +
				getFontMetrics(getTextFont(true)).stringWidth(maxRatePerModule) +
				spaceBetweenTotalAndPerModule;
	}
}
