/*
 * Paints the right-hand part of a cluster row: a fixed-width bar image with the cluster's host
 * type name centered on it. The font and title color are set before the row type is checked, so a
 * row that is not a Cluster returns with them applied and nothing drawn. When the
 * host-connectivity flag is set, the bar and label are skipped as well.
 */
package com.obtaren.xtable;

import com.obtaren.XIVImages;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.util.ViewUtils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.tree.TreeNode;

public class HostsAndClustersRowRenderer extends AbstractRowRenderer {

	private static final long serialVersionUID = 11L;

	/**
	 * When true, paintRow only sets the font and color; changed only through
	 * setHostConnectivityFrame.
	 */
	private boolean isHostConnectivityFrame = false;
	private Font rowFont;
	
	public HostsAndClustersRowRenderer() {
		super();
		rowFont = XIVImages.hostAndClustersRowRendererFont;
	}

	@Override
	protected Image getRowIcon(Object row) {
		return XIVImages.hostsGroup;
	}

	@Override
	protected void paintRow(Graphics g, Rectangle clip, Object row,
			boolean selected, boolean focus, TreeNode node, int rowWidth,
			int rowHeight, XTable table, int insetLeft) {
		g.setFont(rowFont);
		g.setColor(XIVImages.rowRendererTitleColor);
		FontMetrics fontMetrics = g.getFontMetrics();
		int verticalYForTextCenter = getVerticalYForTextCenter(fontMetrics);
		
		if (!(row instanceof Cluster))  
			return;

		Cluster cluster = (Cluster) row;

		if (!isHostConnectivityFrame) {
			Host.HostType type = cluster.getType();
			Image[] barImages = type.getBarImages();
			// The bar height comes from the first image, so an empty image array would throw here.
			int barHeight = barImages[0].getHeight(null);
			// Centers the bar vertically, e.g. rowHeight 24 and barHeight 16 give a top of 4.
			int verticalMiddleForImage = (rowHeight - barHeight)/2;
			// Multiplies before dividing to keep integer precision: rowWidth 440 gives 4400/11+20
			// = 420, so the 50-wide bar spans x 395 to 445.
			int middleX = 10*rowWidth/11+20;
			int barWidth = 50;
			Rectangle bounds = new Rectangle(middleX-barWidth/2, verticalMiddleForImage, barWidth, barHeight);
			ViewUtils.drawLeftCenterRightSlices(barImages, bounds, g, null);
			// Shifts the label left by half its pixel width so it is centered on the bar's middle.
			int startXforText = middleX-fontMetrics.stringWidth(type.toString())/2;
			g.drawString(type.toString(), startXforText, verticalYForTextCenter);
		}
		
	}

	/**
	 * Counts comma-separated items, e.g. "a,b" gives 2; null or empty gives 0, and trailing empty
	 * pieces are dropped, so "a,b," also gives 2.
	 */
	private int getNumberOfObjectsFromString(String stringToSplit) {
		if (stringToSplit == null || stringToSplit.length() == 0)
			return 0;
		return stringToSplit.split(",").length;
	}
	
	
	public void setHostConnectivityFrame(boolean isHostConnectivityFrame) {
		this.isHostConnectivityFrame = isHostConnectivityFrame;
	}
}
