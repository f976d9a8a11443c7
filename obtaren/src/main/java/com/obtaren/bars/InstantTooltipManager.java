/*
 * Keeps a registry of instant tooltips and shows one as soon as the pointer enters its invocation
 * area, without any hover delay. Each registered tooltip's area is cached in dataToArea at
 * registration or in recalcLocations, and handleMouseMovement hit-tests against that cache.
 * showTooltip places the tooltip's panel just below or above the area and makes it visible. The
 * tooltip is hidden once the pointer leaves both the area and the panel. While a panel is shown,
 * handleMouseEvent re-sends mouse events that land over it but come from another component.
 */
package com.obtaren.bars;

import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.windows.LayersManager;

import java.awt.Component;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class InstantTooltipManager 
{
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static InstantTooltipManager instance;
    
    private List<InstantTooltipData> tooltipsList;
    
    /**
     * Holds a snapshot of each area, so an area that moves after registration is only hit-tested
     * at its new place after recalcLocations.
     */
    private Map<InstantTooltipData, com.obtaren.common.XIVComponents.Drawing.XIVComponentArea> dataToArea;
            
    /**
     * Set only in showTooltip and cleared only in hideTooltip, always together with
     * currentTooltipPanel, so both are null or both are set.
     */
    private InstantTooltipData currentTooltipData;
    
    private JPanel currentTooltipPanel;
    
    private InstantTooltipManager()
    {
        this.tooltipsList = new ArrayList<InstantTooltipData>();
        this.dataToArea = new HashMap<InstantTooltipData, com.obtaren.common.XIVComponents.Drawing.XIVComponentArea>();
    }
    
    public static InstantTooltipManager getInstance()
    {
        if (instance == null)
        {
            instance = new InstantTooltipManager();
        }
        
        return instance;
    }
    
    /**
     * Registering the same data twice adds a second list entry but keeps one map key, so after one
     * unregisterTooltip, recalcLocations puts it back.
     */
    public void registerTooltip(InstantTooltipData tooltipData)
    {
        this.tooltipsList.add(tooltipData);
        this.dataToArea.put(tooltipData, tooltipData.getTooltipInvocationArea());
    }
    
    public void unregisterTooltip(InstantTooltipData tooltipData)
    {
        this.tooltipsList.remove(tooltipData);
        this.dataToArea.remove(tooltipData);
    }
    
    /**
     * The iterator's own remove lets the list shrink during the walk; tooltips marked permanent
     * survive.
     */
    public void clearTooltips()
    {
        Iterator<InstantTooltipData> iterator = this.tooltipsList.iterator();
        
        while (iterator.hasNext())
        {
            InstantTooltipData data = iterator.next();
            
            if (!data.isPermanent())
            {
                iterator.remove();
                this.dataToArea.remove(data);
            }
        }
    }
    
    public void recalcLocations()
    {
        this.dataToArea.clear();
        
        for (InstantTooltipData data : this.tooltipsList)
        {
            this.dataToArea.put(data, data.getTooltipInvocationArea());
        }
    }
    
    /**
     * x and y are in the coordinates of the areas and of the panel's parent, since subtracting the
     * panel's location below turns them into panel-local points.
     */
    public void handleMouseMovement(int x, int y)
    {
        if (this.dataToArea.isEmpty())
        {
            return;
        }
        
        boolean insideAnArea = false;
        
        // The first containing area in HashMap order wins, so which of two overlapping areas shows
        // is not fixed; placement uses the tooltip's current area, not the cached one.
        for (InstantTooltipData data : this.dataToArea.keySet())
        {
            com.obtaren.common.XIVComponents.Drawing.XIVComponentArea area = this.dataToArea.get(data);
            
            if (area.inside(x, y))
            {
                this.showTooltip(data, this.getTooltipTopLeft(data.getTooltipPanel(), data.getTooltipInvocationArea()));
               
                insideAnArea = true;
                
                break;
            }
        }
        
        // Keeps the tooltip while the pointer is over the panel itself: panel at (100,50), pointer
        // (130,60) gives p=(30,10), inside a 200x80 panel, so it stays.
        if (this.showingTooltip() && !insideAnArea)
        {
            Point p = new Point(x - this.currentTooltipPanel.getX(), y - this.currentTooltipPanel.getY());
            
            this.currentTooltipData.getTooltipInvocationArea();
            
            if (!this.currentTooltipPanel.contains(p))
            {
                this.hideTooltip();
            }
        }
    }
    
    public void handleMouseEvent(MouseEvent originalEvent)
    {
        if (this.currentTooltipPanel == null)
        {
            return;
        }

        Point newPoint = 
            SwingUtilities.convertPoint(
                (Component)originalEvent.getSource(), 
                    originalEvent.getPoint(), 
                        this.currentTooltipPanel);
        
        // Events from the panel or from anything inside it already reach it, so only events from
        // other components are rebuilt and consumed.
        if (this.currentTooltipPanel.contains(newPoint))
        {
            if (!originalEvent.getSource().equals(this.currentTooltipPanel))
            {
                if (!isAncestorOf((Component)originalEvent.getSource(), this.currentTooltipPanel))
                {
                    MouseEvent newEvent = 
                         new MouseEvent(
                             this.currentTooltipPanel, originalEvent.getID(),
                                 originalEvent.getWhen(), originalEvent.getModifiers(),
                                     newPoint.x, newPoint.y, originalEvent.getClickCount(), false);
                                 
                    originalEvent.consume();
                    this.currentTooltipPanel.dispatchEvent(newEvent);   
                }
            }
        }
    }
    
    /**
     * Walks child's parent chain and returns true when otherComponent is one of its ancestors; a
     * component is not its own ancestor.
     */
    private boolean isAncestorOf(Component child, Component otherComponent)
    {
        Component currentParent = child.getParent();
        
        while (currentParent != null)
        {
            if (currentParent.equals(otherComponent))
            {
                return true;
            }
            
            currentParent = currentParent.getParent();
        }
        
        return false;
    }
    
    private boolean showingTooltip()
    {
        return this.currentTooltipData != null;
    }
    
    private void showTooltip(InstantTooltipData data, Point location)
    {
        if (LayersManager.getInstance().isDarkened())
        {
            return;
        }

        if (LayersManager.getInstance().isProgressShowingAndRunning())
        {
            return;
        }

        // A shown current tooltip is hidden first even when data is the same one, so showing again
        // resets its panel.
        if (this.currentTooltipData != null)
        {
            if (!this.currentTooltipData.equals(data) || this.currentTooltipData.isShown())
            {
                this.hideTooltip();
            }
        }

        this.currentTooltipData = data;
        this.currentTooltipData.setIsShown(true);
        this.currentTooltipPanel = data.getTooltipPanel();
        
        this.currentTooltipPanel.setLocation(location);
        this.currentTooltipPanel.revalidate();
        this.currentTooltipPanel.setVisible(true);
    }
    
    /**
     * Must only run while a tooltip is current; removeAll also empties the panel of its child
     * components.
     */
    private void hideTooltip()
    {
        this.currentTooltipPanel.setVisible(false);
        this.currentTooltipData.setIsShown(false);
        this.currentTooltipData = null;
        this.currentTooltipPanel.removeAll();
        this.currentTooltipPanel = null;
    }
    
    /**
     * Puts the panel below the area, left-aligned with it, flips it above when it would pass the
     * layer's bottom, and pulls it left to end at the right edge. Area x=500,y=20,h=30, panel
     * 200x100, layer 600x400: 700>600 gives x=400; 150<=400 gives y=50.
     */
    private Point getTooltipTopLeft(JPanel panel, com.obtaren.common.XIVComponents.Drawing.XIVComponentArea area)
    {
        int areaX = 0, areaY = 0, areaHeight = 0;
        // The layer sizes are read from the container that holds the tooltip panel.
        int tooltipLayerWidth = 0, tooltipLayerHeight = 0;
        
        Component tooltipLayer = panel.getParent();
        
        // With no parent the layer size stays 0, so a panel of positive size lands at x=-width and
        // above the area.
        if (tooltipLayer != null)
        {
            tooltipLayerWidth = tooltipLayer.getWidth();
            tooltipLayerHeight = tooltipLayer.getHeight();
        }

        // Ellipses and polygons are placed by their bounding box.
        if (area.isEllipse())
        {
            Rectangle ellipse = area.getEllipse();

            areaX = ellipse.x;
            areaY = ellipse.y;
            areaHeight = ellipse.height;
        }
        else if (area.isPoly())
        {
            Polygon polygon = area.getPoly();

            areaX = polygon.getBounds().x;
            areaY = polygon.getBounds().y;
            areaHeight = polygon.getBounds().height;
        }
        else
        {
            Rectangle rectangle = area.getRect();

            areaX = rectangle.x;
            areaY = rectangle.y;
            areaHeight = rectangle.height;
        }

        int tooltipPanelWidth = panel.getSize().width;
        int tooltipPanelHeight = panel.getSize().height;
        
        int x = 
            areaX + tooltipPanelWidth > tooltipLayerWidth ? tooltipLayerWidth - tooltipPanelWidth : areaX;
        int y =
            (areaY + areaHeight + tooltipPanelHeight > tooltipLayerHeight) ? 
                areaY - tooltipPanelHeight : areaY + areaHeight;
        
        return new Point(x, y);
    }
}
