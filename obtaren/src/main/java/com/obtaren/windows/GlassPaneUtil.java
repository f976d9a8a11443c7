package com.obtaren.windows;

import com.obtaren.bars.InstantTooltipManager;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class is used to draw complex shape tool tips over GUI views causing them to look as part of the view
 */
public class GlassPaneUtil {

    private GlassPaneUtil() {
    }

    /**
     * Returns the component at a specific position in a container if that component is in an earlier index than
     * <paramref>me<paramref>.
     * This method assumes that when a glass pane is added it is the last layer.
     */
    public static Component getDeepestBrotherComponentAt(Component parent, Component me, int x, int y) {
        // A point outside the parent ends the search at once, so callers get null rather than the
        // parent itself.
        if (!parent.contains(x, y)) {
            return null;
        }

        if (parent instanceof Container) {
            Component[] components = ((Container) parent).getComponents();
            // Children are scanned in index order and the first visible hit wins, so an earlier
            // index takes precedence over a later one at the same point.
            for (int i = 0; i < components.length; i++) {
                Component comp = components[i];
                if ((comp != null) && comp.isVisible()) {
                    Point loc = comp.getLocation();

                    if (comp instanceof Container) {
                        // The parent is reassigned here, so the fallback return at the end yields
                        // the last visible container visited rather than the original argument.
                        parent = comp;
                        comp = SwingUtilities.getDeepestComponentAt(comp, x - loc.x, y - loc.y);
                        if (comp == null) {
                            return null;
                        }

                        // When the hit is the excluded component and more siblings follow, the
                        // scan moves on so a sibling beneath it can be returned instead.
                        if (comp.equals(me)) {
                            if (i < components.length - 1) {
                                continue;
                            }

                            // On the last sibling the search recurses into that container with the
                            // excluded component, using coordinates local to it.
                            comp = getDeepestBrotherComponentAt(parent, comp, x - loc.x, y - loc.y);
                        }

                    } else {
                        comp = comp.getComponentAt(x - loc.x, y - loc.y);
                    }

                    if ((comp != null) && comp.isVisible()) {
                        return comp;
                    }
                }
            }
        }
        // Reached when no visible child yields a visible hit; the result is then the parent or the
        // last container assigned to it.
        return parent;
    }

    /**
     * Creates glass pane. The glass pane can be added to top level component or to content pane - doesn't matter
     */
    public static JPanel createGlassPane() {
        // The listener is registered with the toolkit for the life of the application, and nothing
        // here removes it, so each call adds one more global listener.
        XIVGlassPane glassPane = new XIVGlassPane();
        // avoid auto layout
        glassPane.setLayout(null);
        // call EventDisptacher when any mouse event occurs
        Toolkit.getDefaultToolkit().addAWTEventListener(glassPane,
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

        return glassPane;
    }

    /**
     * use this method whenever you want to convert position in other component to position in the specified component
     * @param comp - requested component that it's MOUSE_POINTER position is returned
     * @return the mouse position relative to comp, or null if the mouse is outside the main frame
     */
    public static Point convertMousePositionToComp(Component comp) {
        // The glass pane position is tried first; the frame is the fallback when the pointer is
        // over the frame but not the glass pane.
        Component topLevelComponent = LayersManager.getInstance().getMainFrame().getGlassPane();
        Point mousePos = topLevelComponent.getMousePosition();
        if (mousePos == null) {
            if (LayersManager.getInstance().getMainFrame().getMousePosition() == null) {
                return null;

            } else {
                topLevelComponent = LayersManager.getInstance().getMainFrame();
                mousePos = topLevelComponent.getMousePosition();
            }
        }

        // Reached only with a non-null position, because the null case on both components returns
        // early.
        return (SwingUtilities.convertPoint(topLevelComponent, mousePos.x, mousePos.y, comp));
    }

    /**
     * Glass pane component. Draws tooltip invocation areas and forwards mouse events to the tooltip manager.
     */
    public static class XIVGlassPane extends JPanel implements AWTEventListener {

        Collection<XIVComponentArea> areas;

        @Override
        public void eventDispatched(AWTEvent event) {
            if (event instanceof MouseEvent) {
                MouseEvent mouseEvent = (MouseEvent) event;
                // The event source is cast to Component, so every mouse event delivered here must
                // come from an AWT component.
                Point glassPanePoint = SwingUtilities.convertPoint((Component) mouseEvent.getSource(),
                        mouseEvent.getPoint(), this);

                // Both the position in glass pane coordinates and the raw event are forwarded on
                // every mouse event in the application.
                InstantTooltipManager.getInstance().handleMouseMovement(glassPanePoint.x, glassPanePoint.y);
                InstantTooltipManager.getInstance().handleMouseEvent(mouseEvent);
            }
        }

        @Override
        public Cursor getCursor() {
            JFrame frame = LayersManager.getInstance().getMainFrame();
            Point glassPanePoint = getMousePosition();

            // pt is possible to be null, for example when releasing the drag-n-drop when the component is outside of a
            // parent component
            // if null, default to super
            if (glassPanePoint == null) {
                return super.getCursor();
            }

            Point framePoint = SwingUtilities.convertPoint(frame.getGlassPane(), glassPanePoint.x, glassPanePoint.y,
                    frame);
            // A point on or left of the frame's left edge, or on or above its top edge, keeps the
            // glass pane's own cursor.
            if (framePoint.y <= 0 || framePoint.x <= 0) {
                return super.getCursor();
            }
            // The glass pane is passed as the excluded component so the cursor is taken from
            // whatever lies beneath it.
            Component comp = getDeepestBrotherComponentAt(LayersManager.getInstance().getMainFrame(), this,
                    framePoint.x, framePoint.y);
            if (comp == null) {
                return super.getCursor();
            }
            return comp.getCursor();
        }

        /**
         * The collection is stored by reference and read on each repaint; null or empty draws
         * nothing.
         */
        public void setTooltipInvocationAreas(Collection<XIVComponentArea> areas) {
            this.areas = areas;
        }

        @Override
        protected void paintComponent(Graphics g) {

            if (areas == null || areas.isEmpty()) {
                return;
            }

            // Each area's bounding rectangle is always drawn, and its polygon is drawn on top only
            // for polygon areas.
            for (XIVComponentArea area : areas) {
                Rectangle rect = area.getRect();
                g.drawRect(rect.x, rect.y, rect.width, rect.height);

                if (area.isPoly()) {
                    g.drawPolygon(area.getPoly());

                }
            }
        }
    }
}
