/*
 * A Swing panel that keeps a list of drawable areas, answers point queries against that list, and
 * hands tooltip creation and placement to XIVToolTip. Subclasses fill the protected areas vector,
 * and areaIndexAtPoint and getAreaBoundsByPoint both read it. The static resetTooltip switches the
 * shared ToolTipManager off and then back on.
 */
package com.obtaren.common.XIVComponents.tooltip;

import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class AreasRendererPanel extends JPanel implements AreasRenderer, XIVTooltipable {
        private static final long serialVersionUID = 1L;
        protected Vector<XIVComponentArea> areas = new Vector<XIVComponentArea>(10, 5);

        @Override
        public int areaIndexAtPoint(Point p) {
            return XIVComponentArea.getActiveArea(areas, p.x, p.y);
        }

        @Override
        public Rectangle getAreaBoundsByPoint(Point p) {
            int areaIndex = areaIndexAtPoint(p);
            // An index of -1 means no area holds the point, so the caller gets null bounds instead
            // of an index error.
            if (areaIndex == -1)
                return null;
            return areas.get(areaIndex).getBoundingBox();
        }

    	
    	@Override
        public JToolTip createToolTip() {
        	return XIVToolTip.createToolTip(this);
        }
        
        @Override
        public Point getToolTipLocation(MouseEvent event) {
        	return XIVToolTip.getTooltipLocation(event, this);
        }
        

    	
    	public static void resetTooltip() {
        	// disable the tooltip manager and re-enable it later on the event thread
        	ToolTipManager.sharedInstance().setEnabled(false);
        	// Re-enabling is queued on the event thread, so it runs only after the events already
        	// waiting there.
        	SwingUtilities.invokeLater(new Runnable() {
        		
        		public void run() {
        			ToolTipManager.sharedInstance().setEnabled(true);
        		}
        	});
        }
}
