/*
 * Transparent panel that holds a scroll pane around a list and paints a nine-slice background
 * behind it. Each paint draws the background into an offscreen ARGB image sized to the clip and
 * then copies that image to the screen. A change listener on the vertical scroll bar's model
 * repaints the panel on every scroll. Helper methods can fade the image's top edge with a
 * destination-out gradient whose length depends on which list rows are visible.
 */
package com.obtaren.common.XIVComponents.Dialog;

import com.obtaren.XIVImages;
import com.obtaren.common.util.ViewUtils;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * XIVDialogBGResizableVertical used for scrollpane to be put inside scalable background panel
 */
public class XIVDialogBGResizableVertical extends JPanel {
	private static final long serialVersionUID = 11L;
	private int unit = XIVImages.dialogTL.getWidth(null);

	JList list = null;
	JScrollPane scroller = null;

	/**
	 * Defaults to 8 pixels on the left and 1 on the right, none at top or bottom.
	 */
	private Insets backgroundPaintInsets = new Insets(0, 8, 0, 1);

	public XIVDialogBGResizableVertical(LayoutManager layout,JList l,JScrollPane scroller) {
		super(layout);
		setOpaque(false);
		this.scroller=scroller;
		
		list = l;
		// repaint whenever the list is scrolled
		scroller.getVerticalScrollBar().getModel().addChangeListener(new BoundedChangeListener());
	}

	@Override
	public Insets getInsets() {
		return super.getInsets();
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {		super.setBounds(x, y, width, height);
	}

	public void setBackgroundPaintInsets(Insets insets) {
		backgroundPaintInsets = insets;
	}

	/**
	 * When the list is scrolled past row 0 and more than one row is visible, the fade runs from
	 * the panel origin to the bottom of the first visible cell in panel coordinates. Otherwise,
	 * including an empty list that reports -1, it covers the top 20 pixels.
	 */
	private void processImage(Graphics2D imageGraphics) {

		int firstVisibleIndex = list.getFirstVisibleIndex();
		int lastVisibleIndex = list.getLastVisibleIndex();
		int delta = lastVisibleIndex - firstVisibleIndex;

		if (firstVisibleIndex > 0 && delta > 0) {
			Rectangle cellBounds = list.getCellBounds(firstVisibleIndex, firstVisibleIndex);
			Point fromLocalPoint = new Point();
			Point toLocalPoint = SwingUtilities.convertPoint(list, cellBounds.x, cellBounds.y + cellBounds.height,
					this);
			applyGradient(imageGraphics, fromLocalPoint, toLocalPoint);
		}else {
			
			Point fromLocalPoint = new Point();
			Point toLocalPoint = new Point(0,20);
			applyGradient(imageGraphics, fromLocalPoint, toLocalPoint);			
		}

		if (lastVisibleIndex < list.getModel().getSize() - 1 && delta > 0) {
		}

	}

	/**
	 * DstOut keeps the destination only where the source is transparent. The opaque black at the
	 * start point therefore erases fully, and the erasing fades to nothing at the end point.
	 */
	private void applyGradient(Graphics2D imageGraphics, Point fromLocalPoint, Point toLocalPoint) {
		GradientPaint painter = new GradientPaint(//
				fromLocalPoint.x, fromLocalPoint.y, new Color(0.0f, 0.0f, 0.0f, 1.0f), //
				toLocalPoint.x, toLocalPoint.y, new Color(0.0f, 0.0f, 0.0f, 0.0f));
		imageGraphics.setComposite(AlphaComposite.DstOut);
		imageGraphics.setPaint(painter);
		imageGraphics.fill(new Rectangle2D.Double(fromLocalPoint.x, fromLocalPoint.x, getSize().width, toLocalPoint.y));
	}

	/**
	 * Translating by the negative clip origin lets drawing use panel coordinates while the image
	 * covers only the clip; e.g. with the clip at (10,40), panel point (10,40) lands on image
	 * pixel (0,0).
	 */
	private Graphics2D createImageGraphics(Graphics g, Rectangle clipBounds, BufferedImage bi) {
		Graphics2D imageGraphics = bi.createGraphics();
		imageGraphics.translate(-clipBounds.x, -clipBounds.y);
		imageGraphics.setClip(g.getClip());
		return imageGraphics;
	}

	@Override
	protected void paintComponent(Graphics g) {

		// paint into an offscreen image covering the clip, then copy it to the screen
		Rectangle clipBounds = g.getClipBounds();
		// Sized to the clip bounds rather than the whole panel, so each repaint allocates only the
		// dirty region.
		BufferedImage bi = new BufferedImage((int) clipBounds.getWidth(), (int) clipBounds.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D imageGraphics = createImageGraphics(g, clipBounds, bi);
		
		drawBackground(imageGraphics);
		
		// Drawn back at the clip origin, which undoes the earlier translate so each pixel returns
		// to where it was painted.
		g.drawImage(bi, clipBounds.x, clipBounds.y, this);
	}

	private void drawBackground(Graphics g) {
		Dimension size = getSize();
		Insets insets = backgroundPaintInsets;
		int height = size.height - insets.top - insets.bottom;
		int width = size.width - insets.left - insets.right;
		
		// The background starts 58 pixels below the top inset and loses that height; e.g. a
		// 200x200 panel with the default insets gets a 191x142 background at (8,58).
		Rectangle fillRectangle = new Rectangle(insets.left, insets.top + 58, width,
				height - 58);

		ViewUtils.drawNineSlices(XIVImages.targetComboBG, fillRectangle, g, this);
	}
	
	

	public static void main(String[] argv) {
		JFrame f = new JFrame();
		JPanel p = new JPanel(new BorderLayout());
		Dimension preferredSize = new Dimension(200, 200);

		JList list = new JList(new DefaultListModel());
		JScrollPane scroller = new JScrollPane(list);
		for (int i = 0; i < 10; i++) {
			((DefaultListModel) list.getModel()).addElement(" index " + i);
		}

		p.setBorder(BorderFactory.createEmptyBorder(10, 40, 50, 11));
		XIVDialogBGResizableVertical xiv = new XIVDialogBGResizableVertical(new BorderLayout(),list,scroller);
		xiv.setOpaque(false);
		xiv.setMinimumSize(preferredSize);
		xiv.setMaximumSize(preferredSize);

		p.add(xiv);

		xiv.add(scroller);

		xiv.setBorder(BorderFactory.createEmptyBorder(100, 40, 50, 11));
		p.setBackground(XIVImages.dialogBG);

		f.setContentPane(p);
		f.setVisible(true);
		f.pack();

		f.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(1);
			}
		});

	}

	/**
	 * Repaints for any model change, which covers value, extent and range updates, not only
	 * scrolling.
	 */
	class BoundedChangeListener implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent changeEvent) {
			final Object source = changeEvent.getSource();
			if (source instanceof BoundedRangeModel) {

				BoundedRangeModel aModel = (BoundedRangeModel) source;
				repaint();
			}
		}
	}
}
