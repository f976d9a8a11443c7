package com.obtaren.stage.layers;

import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.stage.AbstractStage;
import com.obtaren.stage.components.AbstractLayerComponent;
import com.obtaren.stage.components.DragCopy;
import com.obtaren.stage.components.LayerComponent;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Base of the stage layers. A layer covers the whole stage and holds its components as children;
 * the stage hands it the mouse events (in the layer's coordinates) and the layer keeps the
 * component under the mouse and the pressed one, runs drags and drops, and hands clicks and moves
 * to its components. The tooltip shown is the one of the component under the mouse.
 */
public abstract class AbstractStageLayer extends JComponent implements StageLayer, XIVTooltipable {

	private static final long serialVersionUID = 1L;

	private final AbstractStage stage;
	private final String layerID;

	private LayerComponent lastOverComponent = null;
	private LayerComponent lastPressedComponent = null;
	/** where the pressed component was pressed, in its own coordinates */
	private Point pressPoint = new Point();
	private boolean dragging = false;
	private LayerComponent dragComponent = null;

	public AbstractStageLayer(AbstractStage stage, String layerID) {
		this.stage = stage;
		this.layerID = layerID;
		// Layers are stacked over the stage, so each one stays see-through and the layers under it
		// still show.
		setOpaque(false);
		// Without this registration Swing never asks getToolTipText(MouseEvent), and no component
		// tooltip would show.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public AbstractStage getStage() {
		return stage;
	}

	public String getID() {
		return layerID;
	}

	/**
	 * @return the component of this layer under the mouse, or null
	 */
	public LayerComponent getLastOverComponent() {
		return lastOverComponent;
	}

	/**
	 * Set by the stage as the mouse moves; the stage also tells the components they are over.
	 */
	public void setLastOverComponent(LayerComponent comp) {
		lastOverComponent = comp;
	}

	public LayerComponent getLastPressedComponent() {
		return lastPressedComponent;
	}

	public boolean isDragging() {
		return dragging;
	}

	/**
	 * @param p - a point in the layer's coordinates
	 * @return the front-most component (or child component) of the layer that catches the point
	 */
	public LayerComponent findLayerComponentAt(Point p) {
		// Swing paints index 0 on top, so walking from index 0 finds the front-most component
		// first.
		for (Component child : getComponents()) {
			if (child instanceof LayerComponent) {
				LayerComponent found = findAt((LayerComponent) child, p);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static LayerComponent findAt(LayerComponent comp, Point pointInParent) {
		Component c = (Component) comp;
		// The drag copy sits under the mouse during a drag, so skipping it lets the component
		// beneath catch the point. Hidden or zero-size components catch nothing.
		if (comp instanceof DragCopy || !c.isVisible() || c.getWidth() <= 0 || c.getHeight() <= 0) {
			return null;
		}
		// Moves into comp's coordinates, e.g. point (50,40) over a component at (30,10) gives
		// (20,30). Children are then placed relative to comp.
		Point local = new Point(pointInParent.x - c.getX(), pointInParent.y - c.getY());
		List<? extends LayerComponent> children = comp.getChildLayerComponents();
		if (children != null) {
			// Children are searched before comp, so a child wins over its holder where they
			// overlap.
			for (LayerComponent child : children) {
				LayerComponent found = findAt(child, local);
				if (found != null) {
					return found;
				}
			}
		}
		XIVComponentArea area = comp.getOverArea();
		// A non-null area decides alone, and isOver is not asked.
		boolean over = area != null ? area.inside(local.x, local.y) : comp.isOver(local.x, local.y);
		return over ? comp : null;
	}

	public LayerComponent findLayerComponentByID(String id) {
		List<? extends LayerComponent> comps = getAllLayerComponents();
		// A null id, or a layer with no components, finds nothing.
		if (comps == null || id == null) {
			return null;
		}
		for (LayerComponent comp : comps) {
			if (id.equals(comp.getID())) {
				return comp;
			}
		}
		return null;
	}

	/**
	 * @return the components found for the ids, in the order of the ids; missing ids are skipped
	 */
	public List<LayerComponent> findLayerComponentsByIDs(String... ids) {
		List<LayerComponent> found = new ArrayList<LayerComponent>();
		for (String id : ids) {
			LayerComponent comp = findLayerComponentByID(id);
			if (comp != null) {
				found.add(comp);
			}
		}
		return found;
	}

	/**
	 * @return the components the stage draws again above all layers while lastOverComp is under
	 *         the mouse: by default the component itself
	 */
	public List<AbstractLayerComponent> getCompsToDrawInTopLayer(JComponent lastOverComp) {
		if (lastOverComp instanceof AbstractLayerComponent) {
			return Collections.singletonList((AbstractLayerComponent) lastOverComp);
		}
		return Collections.emptyList();
	}

	/**
	 * Puts the components with the lower base locations (the nearer ones) in front.
	 */
	protected void updateComponentsZorder(final JComponent[] comps, final Point[] baseLocations) {
		// Only indexes present in both arrays are ordered. Extra entries of the longer array are
		// left where they are.
		Integer[] order = new Integer[Math.min(comps.length, baseLocations.length)];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		Arrays.sort(order, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				// Sorts by y, largest first, so the lowest base on screen gets z-order 0, the
				// front. E.g. y=300 comes before y=100.
				return Integer.compare(baseLocations[b].y, baseLocations[a].y);
			}
		});
		int zOrder = 0;
		for (Integer i : order) {
			// Components that are not on this layer are skipped and take no z-order slot.
			if (comps[i] != null && comps[i].getParent() == this) {
				setComponentZOrder(comps[i], zOrder++);
			}
		}
		// The drag copy is put back in front after the reorder, so it never slips behind a
		// component.
		if (dragComponent != null) {
			setComponentZOrder((Component) dragComponent, 0);
		}
	}

	// mouse handling: the stage calls these with events in this layer's coordinates

	public void mousePressed(MouseEvent e) {
		// The press goes to the component under the mouse. It stays the pressed one until release,
		// even after the mouse leaves it.
		lastPressedComponent = lastOverComponent;
		// Cleared so a new press never carries on an earlier drag.
		dragging = false;
		if (lastPressedComponent != null) {
			MouseEvent local = toLocal(e, lastPressedComponent);
			// The grab offset inside the component. Drags subtract it so the same spot stays under
			// the mouse.
			pressPoint = local.getPoint();
			lastPressedComponent.mousePressed(local);
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (lastPressedComponent == null) {
			return;
		}
		if (!dragging) {
			// The first drag event starts the drag, and only then is the drag copy made.
			setDragging(true, e);
		}
		drag(toLocal(e, lastPressedComponent), e.getPoint());
	}

	public void mouseReleased(MouseEvent e) {
		if (dragging) {
			// Only a real drag drops something. A plain press and release drops nothing, but it
			// still clears the pressed component.
			dropDraggedComponent(e, lastPressedComponent);
			setDragging(false, e);
		}
		lastPressedComponent = null;
	}

	public void mouseClicked(MouseEvent e) {
		if (lastOverComponent != null) {
			lastOverComponent.mouseClicked(toLocal(e, lastOverComponent));
		}
	}

	public void mouseMoved(MouseEvent e) {
		if (lastOverComponent != null) {
			lastOverComponent.mouseMoved(toLocal(e, lastOverComponent).getPoint());
		}
	}

	/**
	 * Starts or ends a drag of the pressed component; a drag that starts puts the component's drag
	 * copy (if it has one) on the layer, and the end takes it away.
	 */
	public void setDragging(boolean isDragging, MouseEvent e) {
		dragging = isDragging;
		// A drag copy that is already on the layer blocks a second one from being added.
		if (isDragging && lastPressedComponent != null && dragComponent == null) {
			LayerComponent copy = lastPressedComponent.getDragComponent(toLocal(e, lastPressedComponent));
			// A null copy, or one that is not a Component, means no copy: drag then moves the
			// pressed component itself if it is draggable.
			if (copy instanceof Component) {
				Component source = (Component) lastPressedComponent;
				Component copyComp = (Component) copy;
				copyComp.setSize(source.getSize());
				// The source may sit inside another component, so its location is converted from
				// its parent into layer coordinates.
				copyComp.setLocation(SwingUtilities.convertPoint(source.getParent(), source.getLocation(), this));
				dragComponent = copy;
				// Index 0 puts the copy in front of every other component.
				add(copyComp, 0);
			}
		} else if (!isDragging && dragComponent != null) {
			remove((Component) dragComponent);
			dragComponent = null;
		}
		repaint();
	}

	/**
	 * Moves the drag copy, or the pressed component itself when it is draggable, with the mouse,
	 * and tells the component under the mouse that something is dragged over it.
	 */
	protected void drag(MouseEvent localLayerCompEvt, Point mousePosOnLayer) {
		if (dragComponent != null) {
			((Component) dragComponent).setLocation(mousePosOnLayer.x - pressPoint.x, mousePosOnLayer.y - pressPoint.y);
		} else if (lastPressedComponent.isDraggable(localLayerCompEvt)) {
			Component pressed = (Component) lastPressedComponent;
			// The pressed component is moved in its parent's coordinates, which may differ from
			// the layer's.
			Point inParent = SwingUtilities.convertPoint(this, mousePosOnLayer, pressed.getParent());
			moveDraggedComponent(lastPressedComponent, inParent.x - pressPoint.x, inParent.y - pressPoint.y);
		}
		// A component is not told that it is dragged over itself.
		if (lastOverComponent != null && lastOverComponent != lastPressedComponent) {
			lastOverComponent.mouseDraggedFromOther(SwingUtilities.convertPoint(this, mousePosOnLayer, (Component) lastOverComponent),
					lastPressedComponent);
		}
		repaint();
	}

	protected void moveDraggedComponent(LayerComponent draggedComp, int newX, int newY) {
		((Component) draggedComp).setLocation(newX, newY);
		repaint();
	}

	/**
	 * Drops the dragged component on the component under the mouse, if that is another one.
	 */
	protected void dropDraggedComponent(MouseEvent mouseEventForOverComp, LayerComponent dragSource) {
		LayerComponent overComp = lastOverComponent;
		// Dropping on empty space or on the dragged component itself does nothing.
		if (overComp != null && overComp != dragSource) {
			overComp.dropDraggedComponent(toLocal(mouseEventForOverComp, overComp), dragSource);
		}
	}

	private MouseEvent toLocal(MouseEvent e, LayerComponent comp) {
		return SwingUtilities.convertMouseEvent(this, e, (Component) comp);
	}

	// tooltip of the component under the mouse

	@Override
	public String getToolTipText(MouseEvent event) {
		// The stage's over component is used, not this layer's, so every layer shows the same
		// tooltip.
		LayerComponent over = stage.getLastOverComponent();
		// Components that are not JComponents give no tooltip.
		return over instanceof JComponent ? ((JComponent) over).getToolTipText() : null;
	}

	@Override
	public JToolTip createToolTip() {
		return XIVToolTip.createToolTip(this);
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		return XIVToolTip.getTooltipLocation(event, this);
	}
}
