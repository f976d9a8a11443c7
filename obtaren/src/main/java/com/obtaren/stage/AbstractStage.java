package com.obtaren.stage;

import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.engine.Camera3DTransform;
import com.obtaren.engine.math.Number3D;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.stage.components.AbstractLayerComponent;
import com.obtaren.stage.components.LayerComponent;
import com.obtaren.stage.layers.AbstractStageLayer;
import com.obtaren.stage.layers.StageLayer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuListener;

/**
 * A 3D scene drawn as a stack of see-through layers (the first layer of the list at the bottom).
 * Points of the scene are projected onto the layers by the camera; the projection is scaled to the
 * stage size, and the growth factor tells how much bigger than the reference size the scene is
 * drawn. The stage tracks the component under the mouse over all layers, hands the mouse events
 * to the layers, shows the pop-up menus, and draws the component under the mouse (and what its
 * layer names) once more above all layers. It can zoom into a ZoomComponent, which then replaces
 * the layers until the stage zooms out.
 */
public abstract class AbstractStage extends JComponent {

	private static final long serialVersionUID = 1L;

	/** the projection scale at which the growth factor is 1 */
	private static final double REFERENCE_ZOOM = 1000.0;
	/** the widest width to height ratio the scene is scaled for; a wider stage scales by height */
	private static final double MAX_ASPECT = 1.4;

	private final Camera3DTransform camTransform;
	private List<AbstractStageLayer> layers = new ArrayList<AbstractStageLayer>();
	private AbstractStageLayer lastOverLayer = null;
	private AbstractStageLayer pressedLayer = null;
	private ZoomComponent zoomComponent = null;
	private Point stageCenter = null;
	/**
	 * Starts at REFERENCE_ZOOM so the growth factor is 1 before the first calcStageCenter.
	 */
	private double zoomFactor = REFERENCE_ZOOM;

	/** whether the path of the current view is shown with the stage; set by the subclasses */
	protected boolean isShowingPathComponent = true;

	private final MouseInputAdapter mouseHandler = new MouseInputAdapter() {
		@Override
		public void mouseMoved(MouseEvent e) {
			// While zoomed in, every mouse event goes to the zoom component and none reaches the
			// layers.
			if (zoomComponent != null) {
				zoomComponent.mouseMoved(toZoomComponent(e));
				return;
			}
			updateOver(e);
			AbstractStageLayer layer = lastOverLayer;
			if (layer != null) {
				layer.mouseMoved(convert(e, layer));
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			requestFocusInWindow();
			if (zoomComponent != null) {
				zoomComponent.mousePressed(toZoomComponent(e));
				return;
			}
			updateOver(e);
			// A press over empty space records no layer, so the drag and release that follow reach
			// no layer.
			pressedLayer = getLastOverComponent() != null ? lastOverLayer : null;
			if (pressedLayer != null) {
				pressedLayer.mousePressed(convert(e, pressedLayer));
			}
			// The pop-up is checked on both press and release because platforms differ on which
			// one is the pop-up trigger.
			maybeShowPopup(e);
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (zoomComponent != null) {
				zoomComponent.mouseDragged(toZoomComponent(e));
				return;
			}
			updateOver(e);
			// The drag goes to the layer that took the press, even after the mouse has moved over
			// another layer.
			if (pressedLayer != null) {
				pressedLayer.mouseDragged(convert(e, pressedLayer));
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (zoomComponent != null) {
				zoomComponent.mouseReleased(toZoomComponent(e));
				return;
			}
			AbstractStageLayer layer = pressedLayer;
			pressedLayer = null;
			if (layer != null) {
				layer.mouseReleased(convert(e, layer));
			}
			// The mouse-over state is recomputed only after the pressed layer has handled the
			// release.
			updateOver(e);
			maybeShowPopup(e);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (zoomComponent != null) {
				zoomComponent.mouseClicked(toZoomComponent(e));
				return;
			}
			AbstractStageLayer layer = lastOverLayer;
			// Right clicks are left to the pop-up, and clicks over empty space reach no layer.
			if (layer != null && layer.getLastOverComponent() != null && !SwingUtilities.isRightMouseButton(e)) {
				layer.mouseClicked(convert(e, layer));
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			if (zoomComponent != null) {
				zoomComponent.mouseEntered(toZoomComponent(e));
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			if (zoomComponent != null) {
				zoomComponent.mouseExit(toZoomComponent(e));
			} else if (pressedLayer == null) {
				setOver(null, null, null);
			}
		}

		private MouseEvent toZoomComponent(MouseEvent e) {
			// The zoom component is used as a Component here and in the zoom methods, so it must
			// be one.
			return SwingUtilities.convertMouseEvent((Component) e.getSource(), e, (Component) zoomComponent);
		}
	};

	public AbstractStage(Camera3DTransform camTransform) {
		this.camTransform = camTransform;
		setOpaque(false);
		setFocusable(true);
		// This runs inside the constructor, before any subclass fields are set, so
		// createStageLayers must not rely on them.
		setLayers(createStageLayers());
	}

	/**
	 * @return the layers shown first; called once, when the stage is built
	 */
	protected abstract List<AbstractStageLayer> createStageLayers();

	/**
	 * @return the actions of the pop-up menu opened on the empty stage, or null for none
	 */
	protected List<Action> getStageActions() {
		return null;
	}

	/**
	 * Called when the component under the mouse changes.
	 */
	protected void overCompHasChanged(LayerComponent oldComp, LayerComponent newComp) {
	}

	// layers

	/**
	 * Shows these layers (the first at the bottom) in place of the current ones.
	 */
	public void setLayers(List<AbstractStageLayer> newLayers) {
		for (AbstractStageLayer layer : layers) {
			layer.removeMouseListener(mouseHandler);
			layer.removeMouseMotionListener(mouseHandler);
			remove(layer);
		}
		setOver(null, null, null);
		lastOverLayer = null;
		pressedLayer = null;
		// The list is copied, so later changes to the caller's list do not affect the stage. Null
		// gives no layers.
		layers = newLayers == null ? new ArrayList<AbstractStageLayer>() : new ArrayList<AbstractStageLayer>(newLayers);
		// While zoomed in, the zoom component keeps index 0, and with it the front, so new layers
		// go behind it.
		int index = zoomComponent == null ? 0 : 1;
		for (AbstractStageLayer layer : layers) {
			// Layers set while zoomed in stay hidden until zoomOut.
			layer.setVisible(zoomComponent == null);
			layer.addMouseListener(mouseHandler);
			layer.addMouseMotionListener(mouseHandler);
			// each layer goes in front of the ones before it
			add(layer, index);
		}
		revalidate();
		repaint();
	}

	/**
	 * Switches the stage to another set of layers; same as setLayers.
	 */
	public void replaceLayers(List<AbstractStageLayer> newLayers) {
		setLayers(newLayers);
	}

	public StageLayer getLayerByID(String id) {
		for (AbstractStageLayer layer : layers) {
			if (layer.getID().equals(id)) {
				return layer;
			}
		}
		return null;
	}

	/**
	 * Rebuilds every layer, keeps the mouse-over state on the components that replace the old
	 * ones, and lays the layers out again; while zoomed in, refreshes the zoomed-in component
	 * instead.
	 */
	public void refreshAndLayoutLayers() {
		if (zoomComponent != null) {
			zoomComponent.refreshAndLayout();
			repaint();
			return;
		}
		for (AbstractStageLayer layer : layers) {
			LayerComponent oldOver = layer.getLastOverComponent();
			layer.refresh();
			if (oldOver != null) {
				// The refreshed layer is searched by id. If none matches, newOver is null and the
				// layer ends with nothing under the mouse.
				LayerComponent newOver = layer.findLayerComponentByID(oldOver.getID());
				if (newOver != null && newOver != oldOver) {
					newOver.mergeWithPreviousSelf(oldOver);
				}
				layer.setLastOverComponent(newOver);
			}
		}
		// The center and scale are taken before layout, so the layers project with the current
		// size.
		calcStageCenter();
		// front to back, as the layers are stacked: a machines layer places its views, and then the
		// connections between them, before the layers behind it lay out
		for (int i = layers.size() - 1; i >= 0; i--) {
			layers.get(i).startLayout();
		}
		revalidate();
		repaint();
	}

	@Override
	public void doLayout() {
		for (Component child : getComponents()) {
			// Every child fills the stage, so the layers and the zoom component share one
			// coordinate space.
			child.setBounds(0, 0, getWidth(), getHeight());
		}
	}

	@Override
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		// the component under the mouse, and what its layer adds, is drawn above all layers
		LayerComponent over = getLastOverComponent();
		// The instanceof test also rejects null. lastOverLayer is non-null past this point,
		// because over came from it.
		if (zoomComponent != null || !(over instanceof JComponent)) {
			return;
		}
		for (AbstractLayerComponent comp : lastOverLayer.getCompsToDrawInTopLayer((JComponent) over)) {
			// Components outside a hierarchy or hidden are skipped, since their location cannot be
			// converted.
			if (comp.getParent() == null || !comp.isVisible()) {
				continue;
			}
			Point location = SwingUtilities.convertPoint(comp.getParent(), comp.getLocation(), this);
			// The created graphics is clipped to the component's bounds, with the origin at its
			// corner.
			Graphics compGraphics = g.create(location.x, location.y, comp.getWidth(), comp.getHeight());
			// painted outside its layer's painting: straight into g, not through the repaint manager's
			// buffer, which this stage's painting is still filling
			boolean buffered = comp.isDoubleBuffered();
			comp.setDoubleBuffered(false);
			comp.paint(compGraphics);
			comp.setDoubleBuffered(buffered);
			compGraphics.dispose();
		}
	}

	// the component under the mouse

	public AbstractStageLayer getLastOverLayer() {
		return lastOverLayer;
	}

	public LayerComponent getLastOverComponent() {
		return lastOverLayer == null ? null : lastOverLayer.getLastOverComponent();
	}

	/**
	 * @return a component of any layer with the id, or null
	 */
	public LayerComponent findLayerComponentByID(String id) {
		for (AbstractStageLayer layer : layers) {
			LayerComponent comp = layer.findLayerComponentByID(id);
			if (comp != null) {
				return comp;
			}
		}
		return null;
	}

	/**
	 * @return the bounds of the component under the mouse in stage coordinates, which the tooltip
	 *         keeps clear of; empty when there is none
	 */
	public Rectangle getTooltipArea() {
		LayerComponent over = getLastOverComponent();
		// The instanceof test also covers null.
		if (!(over instanceof Component) || ((Component) over).getParent() == null) {
			return new Rectangle();
		}
		Component comp = (Component) over;
		return SwingUtilities.convertRectangle(comp.getParent(), comp.getBounds(), this);
	}

	private void updateOver(MouseEvent e) {
		Point p = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), this);
		LayerComponent found = null;
		AbstractStageLayer foundLayer = null;
		if (zoomComponent == null) {
			// the last layer is the top one
			for (int i = layers.size() - 1; i >= 0 && found == null; i--) {
				AbstractStageLayer layer = layers.get(i);
				if (layer.isVisible()) {
					found = layer.findLayerComponentAt(SwingUtilities.convertPoint(this, p, layer));
					foundLayer = layer;
				}
			}
		}
		// A null layer keeps lastOverLayer, as setOver allows.
		setOver(found == null ? null : foundLayer, found, e);
	}

	/**
	 * Makes comp (of layer) the component under the mouse; a null comp leaves the last layer as it
	 * is, with nothing under the mouse.
	 */
	private void setOver(AbstractStageLayer layer, LayerComponent comp, MouseEvent e) {
		LayerComponent oldComp = getLastOverComponent();
		if (oldComp != comp) {
			if (lastOverLayer != null) {
				// The old layer is cleared before the new one is set, so when both are the same
				// layer the new component wins.
				lastOverLayer.setLastOverComponent(null);
			}
			if (layer != null) {
				lastOverLayer = layer;
				layer.setLastOverComponent(comp);
			}
			if (oldComp != null) {
				oldComp.setOver(false);
			}
			if (comp != null) {
				comp.setOver(true);
			}
			// Subclasses are told only after both components' over flags are updated.
			overCompHasChanged(oldComp, comp);
			repaint();
		}
		// The cursor is updated even when the component is unchanged, since it may vary within one
		// component.
		Cursor cursor = null;
		if (comp != null && e != null) {
			cursor = comp.getOverCursor(SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), (Component) comp));
		}
		setCursor(cursor);
		if (e != null) {
			((Component) e.getSource()).setCursor(getCursor());
		}
	}

	private MouseEvent convert(MouseEvent e, AbstractStageLayer layer) {
		return SwingUtilities.convertMouseEvent((Component) e.getSource(), e, layer);
	}

	private void maybeShowPopup(MouseEvent e) {
		if (!e.isPopupTrigger() || zoomComponent != null) {
			return;
		}
		LayerComponent over = getLastOverComponent();
		List<Action> actions = over != null ? over.getActions() : getStageActions();
		// Debug actions are added only when the system property "debug" is exactly "true".
		List<Action> debugActions = over != null && "true".equals(System.getProperty("debug")) ? over.getDebugActions() : null;
		if (debugActions != null && !debugActions.isEmpty()) {
			// The list is copied so the one from getActions is not changed.
			actions = actions == null ? new ArrayList<Action>() : new ArrayList<Action>(actions);
			// A separator goes in only when there are ordinary actions to set the debug ones apart
			// from.
			if (!actions.isEmpty()) {
				actions.add(new XIVActionSeparator());
			}
			actions.addAll(debugActions);
		}
		if (actions == null || actions.isEmpty()) {
			return;
		}
		// The event is made relative to the component; showPopup converts it back to stage
		// coordinates.
		MouseEvent local = SwingUtilities.convertMouseEvent((Component) e.getSource(), e, over != null ? (Component) over : this);
		showPopup(over, local, actions, null);
	}

	/**
	 * Opens a pop-up menu of the actions where the mouse event happened.
	 * 
	 * @param comp - the component the event is relative to, or null for the stage
	 */
	public void showPopup(LayerComponent comp, MouseEvent e, List<Action> actions, PopupMenuListener listener) {
		Point p = comp instanceof Component ? SwingUtilities.convertPoint((Component) comp, e.getPoint(), this) : e.getPoint();
		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(actions, listener);
		popup.show(this, p.x, p.y);
	}

	// zoom

	/**
	 * Shows the component in place of the layers.
	 */
	public void zoomInToComponent(ZoomComponent comp) {
		// Removing the previous zoom component first keeps at most one on the stage.
		removeZoomComponent();
		setOver(null, null, null);
		zoomComponent = comp;
		comp.setStage(this);
		for (AbstractStageLayer layer : layers) {
			layer.setVisible(false);
		}
		Component zoomed = (Component) comp;
		zoomed.addMouseListener(mouseHandler);
		zoomed.addMouseMotionListener(mouseHandler);
		// Index 0 puts it in front of all layers.
		add(zoomed, 0);
		revalidate();
		repaint();
	}

	/**
	 * Takes the zoomed-in component away and shows the layers again.
	 */
	public void zoomOut() {
		// Calling this when not zoomed in just makes the layers visible.
		removeZoomComponent();
		for (AbstractStageLayer layer : layers) {
			layer.setVisible(true);
		}
		revalidate();
		repaint();
	}

	private void removeZoomComponent() {
		if (zoomComponent != null) {
			Component zoomed = (Component) zoomComponent;
			zoomed.removeMouseListener(mouseHandler);
			zoomed.removeMouseMotionListener(mouseHandler);
			remove(zoomed);
			zoomComponent = null;
		}
	}

	// 3D projection

	public Camera3DTransform getCamTransform() {
		return camTransform;
	}

	/**
	 * Takes the current size: the scene's origin goes to the middle of the stage, and the
	 * projection is scaled to the width (or to the height, on a stage wider than MAX_ASPECT).
	 */
	public void calcStageCenter() {
		int width = getWidth();
		int height = getHeight();
		// Integer halves: a stage 801 wide has its center at x 400.
		stageCenter = new Point(width / 2, height / 2);
		// A 1000x500 stage gives min(1000, 700) = 700, so the growth factor is 0.7. An 800x600
		// stage gives min(800, 840) = 800. A zero size keeps 1000.
		zoomFactor = (width <= 0 || height <= 0) ? REFERENCE_ZOOM : Math.min(width, height * MAX_ASPECT);
	}

	/**
	 * @return where the 3D point shows on the layers (all layers share the stage's coordinates)
	 */
	public Point calculateLocation2DOnLayer(Number3D p3d) {
		if (stageCenter == null) {
			// Taken lazily on the first projection. Later size changes take effect only after
			// calcStageCenter runs again, as refreshAndLayoutLayers does.
			calcStageCenter();
		}
		return camTransform.transformPerspective(zoomFactor, p3d.x, p3d.y, p3d.z, stageCenter.x, stageCenter.y);
	}

	/**
	 * @return how many times the reference size the scene is drawn; sizes given in pixels are
	 *         divided by it to get 3D sizes that keep their size on screen
	 */
	public double getGrowthFactor() {
		// A zoom factor of 700 gives 0.7, so a 14-pixel size becomes a 3D size of 20.
		return zoomFactor / REFERENCE_ZOOM;
	}
}
