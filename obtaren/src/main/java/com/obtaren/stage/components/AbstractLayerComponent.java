package com.obtaren.stage.components;

import com.obtaren.stage.layers.AbstractStageLayer;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Base of the components drawn on a stage layer: keeps the id and the mouse-over state, and gives
 * the painting and pixel hit-testing helpers the views share.
 */
public abstract class AbstractLayerComponent extends JComponent implements LayerComponent {

	private static final long serialVersionUID = 1L;

	/** Pixel copies of the images that are hit-tested, so each is drawn only once. */
	private static final Map<Image, BufferedImage> PIXELS = new WeakHashMap<Image, BufferedImage>();

	private final String id;
	private boolean over = false;

	public AbstractLayerComponent(String id) {
		this.id = id;
		// Not opaque, so Swing paints what lies behind and only the drawn pixels cover the layer.
		setOpaque(false);
	}

	public String getID() {
		return id;
	}

	public boolean isOver() {
		return over;
	}

	public void setOver(boolean isOver) {
		// Repaints only on a real change, so repeated mouse moves over the same component do not
		// repaint it.
		if (over != isOver) {
			over = isOver;
			repaint();
		}
	}

	/**
	 * @return true while this component is the one pressed on a dragging layer
	 */
	public boolean isDraggging() {
		Container parent = getParent();
		return parent instanceof AbstractStageLayer && ((AbstractStageLayer) parent).isDragging()
				&& ((AbstractStageLayer) parent).getLastPressedComponent() == this;
	}

	public Cursor getOverCursor(Point p) {
		return Cursor.getDefaultCursor();
	}

	public List<Action> getDebugActions() {
		return null;
	}

	public List<? extends LayerComponent> getChildLayerComponents() {
		List<LayerComponent> children = new ArrayList<LayerComponent>();
		for (Component child : getComponents()) {
			if (child instanceof LayerComponent) {
				children.add((LayerComponent) child);
			}
		}
		return children;
	}

	public void mouseMoved(Point mousePosition) {
	}

	public void mouseDraggedFromOther(Point localOverEvt, LayerComponent dragSource) {
	}

	public void dropDraggedComponent(MouseEvent localOverEvt, LayerComponent dragSource) {
	}

	public void mergeWithPreviousSelf(LayerComponent previous) {
		setOver(previous.isOver());
	}

	/**
	 * The text is kept for the layer, which shows it for the component under the mouse; the
	 * component itself is not registered for tooltips, so the mouse keeps reaching the layer.
	 */
	@Override
	public void setToolTipText(String text) {
		// This does not call JComponent.setToolTipText, which would register the component with
		// the ToolTipManager.
		putClientProperty(TOOL_TIP_TEXT_KEY, text);
	}

	/**
	 * Draws the image with its top left corner at x, y and the given opacity (1.0 is opaque).
	 */
	protected void paintMainImage(Graphics g, int x, int y, Image image, double alpha) {
		if (image == null) {
			return;
		}
		// Works on a copy so the composite never carries over into the caller's Graphics.
		Graphics2D g2d = (Graphics2D) g.create();
		if (alpha < 1.0) {
			// Alpha is clamped at 0 because AlphaComposite rejects values outside 0 to 1; at 1 or
			// above no composite is set.
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) Math.max(0.0, alpha)));
		}
		g2d.drawImage(image, x, y, this);
		g2d.dispose();
	}

	/**
	 * @return true when x, y (relative to the image's top left corner) falls on a pixel of the
	 *         image that is not fully transparent
	 */
	protected boolean isOverOpaquePixel(int x, int y, Image image) {
		if (image == null) {
			return false;
		}
		BufferedImage pixels = getPixels(image);
		if (pixels == null || x < 0 || y < 0 || x >= pixels.getWidth() || y >= pixels.getHeight()) {
			return false;
		}
		// The top byte of the ARGB value is alpha: 0x80FF0000 gives 0x80 and counts as a hit, and
		// only 0 is a miss.
		return (pixels.getRGB(x, y) >>> 24) != 0;
	}

	private static BufferedImage getPixels(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		// Synchronized because every component shares this static cache; the WeakHashMap drops a
		// copy once its image is no longer referenced elsewhere.
		synchronized (PIXELS) {
			BufferedImage pixels = PIXELS.get(image);
			if (pixels == null) {
				int width = image.getWidth(null);
				int height = image.getHeight(null);
				// An image that is not loaded yet reports -1, so null is returned and nothing is
				// cached, and a later call tries again.
				if (width <= 0 || height <= 0) {
					return null;
				}
				pixels = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = pixels.createGraphics();
				g.drawImage(image, 0, 0, null);
				g.dispose();
				PIXELS.put(image, pixels);
			}
			return pixels;
		}
	}
}
