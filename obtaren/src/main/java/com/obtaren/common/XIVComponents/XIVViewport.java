/*
 * A transparent viewport that paints its own background under its view. It draws a vertical
 * gradient, then an optional bright overlay, then a translucent fill over any area the view does
 * not cover. For an XTable shorter than the viewport it can also draw a level-dependent shadow
 * below the last row.
 */
package com.obtaren.common.XIVComponents;

import com.obtaren.XIVImages;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableImages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JViewport;

public class XIVViewport extends JViewport {

	private static final long serialVersionUID = 11L;

	/**
	 * Table kinds that can be stored on the viewport through setTableType.
	 */
	public static final int  TYPE_TABLE         = 0;
	public static final int  TYPE_TABLE_W_FILTER= 1;
	public static final int  TYPE_TREE          = 2;
	public static final int  TYPE_TREE_TABLE    = 3;
	public static final int  TYPE_RIGHT_FULL    = 4;
	public static final int  TYPE_RIGHT_UP      = 5;
	public static final int  TYPE_RIGHT_BOT     = 6;
	public static final int  TYPE_SCROLLABLE    = 7;

	private int tableType = TYPE_TABLE;
	
	private boolean shouldShade = true;
	private boolean shouldBrightViewPort = false;

	/**
	 * Alpha 128 of 255 makes this fill about half transparent over the gradient.
	 */
	private Color spaceColor = new Color(227,230,236,128);
	
	public XIVViewport() {
		super();
		this.setOpaque(false);
	}
	
	public XIVViewport(boolean shouldShadeViewPort) {
		this();
		shouldShade = shouldShadeViewPort;
	}

	public void setTableType(int tableType) {
		this.tableType = tableType;
	}
	
	public void setBright(boolean shouldBright) {
		shouldBrightViewPort = shouldBright;
	}
	
	/**
	 * Returning false tells image loading that this observer wants no further updates, including
	 * for the shadow image drawn with this as observer.
	 */
	public boolean imageUpdate(Image img,int a,int b,int c,int d,int e) { return false; }
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The gradient paint is set on a copy, so the later fills on g use their own colours.
		Graphics2D g2d = (Graphics2D) g.create(); 
		// The gradient starts at 45% of the height. For a height of 200 it starts at y 90, so the
		// top 90 pixels are solid top colour and the rest blends to the bottom colour at y 200.
		Point2D startPoint     = new Point2D.Float(0, 45*getHeight()/100.0f);
		Point2D endPoint       = new Point2D.Float(0, (float)getHeight());
		g2d.setPaint(new GradientPaint(startPoint, XIVImages.portalBGTopColor, endPoint, XIVImages.portalBGBottomColor));
		g2d.fill(new Rectangle(0, 0, getWidth(), getHeight()));
		if(shouldBrightViewPort)  {
			g.setColor(XIVImages.unFixedTableBrightVpBG);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		Component view = getView();
		int tableHeight = view.getHeight();
		int tableWidth  = view.getWidth();
		// With a viewport 300 tall and a view 120 tall, this fills a 180-pixel band starting at y
		// 120.
		if(tableHeight < getHeight()) {
			g.setColor(spaceColor);
			g.fillRect(0, tableHeight, getWidth(), getHeight() - tableHeight);
		}
		if(tableWidth < getWidth()) {
			g.setColor(spaceColor);
			// The fill stops at the view's height, so the corner already covered by the band below
			// is not darkened twice.
			g.fillRect(tableWidth, 0, getWidth() - tableWidth, tableHeight);
		}
		if(shouldShade) {
			if(tableHeight < getHeight() && view instanceof XTable) {
				// The last row's level picks the shadow: level n uses levelEndShadows[n - 1], and
				// level 0 draws none.
				int level = ((XTable)view).getLevelForRow(((XTable)view).getRowCount() - 1);
				if(level > 0) {
					Image shadowImg = XTableImages.levelEndShadows[level - 1];
					g.drawImage(shadowImg, 0, tableHeight, view.getWidth(), shadowImg.getHeight(null) , this);
				}
			}
		}
	}
	
	/**
	 * Exposes the protected processMouseEvent so outside code can push a mouse event through this
	 * viewport's normal listeners.
	 */
	public void mouseEvent(MouseEvent e) {
		processMouseEvent(e);
	}
	
	public Dimension getPreferredSize() {
		return super.getPreferredSize();
	}
}
