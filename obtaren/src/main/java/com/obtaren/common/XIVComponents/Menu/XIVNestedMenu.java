/*
 * Builds a sub-menu that turns each given Action into a tooltip-aware menu item and paints itself
 * with skin images. A hover flag, set by mouse entry and exit and by selection changes, chooses
 * between the highlighted and plain backgrounds and between the arrow images. The enabled state
 * picks the text colour. Entering the menu switches the shared tooltip manager off and queues a
 * task that switches it back on once pending events are handled.
 */
package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.tooltips.ActionsTooltips;
import com.obtaren.stage.action.XIVAction;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/** XIV style sub-menu created from a list of actions.
 * 
 *
 */
public class XIVNestedMenu extends XIVMenu{
	private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger( XIVNestedMenu.class );
	
	private boolean insideItem = false;

	public XIVNestedMenu(String name){
		this(name, null);
	}
	
	public XIVNestedMenu(String name, List<Action> actions){
		// Passes the offsets -15 and -48 to XIVMenu.
		super(-15, -12 -36);
		initialize(name, actions);
	}
	
	private void initialize(String name, List<Action> actions){

        this.setText(name);
        this.setBackground(XIVImages.transparentBG);
        this.setOpaque(false);
		this.setArmed(false);
		
		// A null list, as the one-argument constructor passes, adds no items.
		if (actions != null){
			for (Action action : actions){
        		this.add(action);
        	}
		}
		
		this.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				ToolTipManager.sharedInstance().setEnabled(false);
				// Runs after the current event is processed, so tooltips are disabled only for the
				// entry event itself.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						ToolTipManager.sharedInstance().setEnabled(true);
					}                                
				});

				insideItem = true;
				repaint();
	    	}
			

			public void mouseExited(MouseEvent e) {
				insideItem = false;
				repaint();
	    	}
        });
	
		this.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				// Keeps the hover flag in step with selection, so a menu selected without the
				// mouse still paints as highlighted on its next repaint.
				insideItem = isSelected();				
			}
		});
	}

	@Override
	protected JMenuItem createActionComponent(Action a) {
		// An XIVAction supplies its own id and permanent flag; any other Action uses its display
		// name as the id and is not permanent.
		String actionName = (String)a.getValue(Action.NAME);
		String actionId = actionName;
		boolean isPermanent = false;
		if (a instanceof XIVAction) {
			actionId = ((XIVAction) a).getActionID(); 
			isPermanent = (((XIVAction) a).isPermanent());
		}
		// Items are keyed under the ACTIONS group, with the id used for both path segments and as
		// the path id.
		XIVTooltipsTreePath tPath = new XIVTooltipsTreePath("ACTIONS",actionId,actionId ); 
		
		tPath.setId(actionId); 
		JMenuItem mi = new XIVTooltipExtendedMenuItem(actionId, actionName,false ,isPermanent, ActionsTooltips.getInstance(), tPath)
		{
			private static final long serialVersionUID = 1L;
			// Uses the menu's own change listener when it returns one, and falls back to the
			// default listener otherwise.
			protected java.beans.PropertyChangeListener createActionPropertyChangeListener(Action a) {
                PropertyChangeListener pcl = createActionChangeListener(this);
                if (pcl == null) {
                    pcl = super.createActionPropertyChangeListener(a);
                }
                return pcl;
            }
        };
        
        return mi;
	}
		
	public void paintComponent(Graphics g){
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHints(XIVImages.aAliasT);
		
		// The four branches cover every enabled and hover combination; without hover no background
		// image is drawn, only the text.
		if (isEnabled() && insideItem){
			Image[] bg = {XIVImages.popupItemSelectedBGL, XIVImages.popupItemSelectedBGM, XIVImages.popupItemSelectedBGR};
			this.drawBackgroundAndText(g, bg, XIVImages.popupSelectedFG);
		}else if (!isEnabled() && insideItem){
			Image[] bg = {XIVImages.popupItemDisabledBGL, XIVImages.popupItemDisabledBGM, XIVImages.popupItemDisabledBGR};
			this.drawBackgroundAndText(g, bg, XIVImages.popupDisabledFG);
		}else if (isEnabled() && !insideItem){
			this.drawBackgroundAndText(g, null, this.getForeground());
		}else if (!isEnabled() && !insideItem){
			this.drawBackgroundAndText(g, null, XIVImages.popupDisabledFG);
		}
		this.drawArrow(g);
	}
	
	protected void drawBackgroundAndText(Graphics g, Image[] bg, Color textColor){
		if (bg != null){
			// bg[0] is drawn at the left edge, bg[2] at the right edge, and bg[1] is stretched to
			// fill the width between them; each image is centred vertically.
			Image left 	= bg[2];
			Image center= bg[1];
			Image right = bg[0];
	
			g.drawImage(right, 0, (this.getHeight()-right.getHeight(null))/2, right.getWidth(null), right.getHeight(null), null);
			g.drawImage(center, right.getWidth(null), (this.getHeight()-center.getHeight(null))/2, this.getWidth()-right.getWidth(null)-left.getWidth(null), center.getHeight(null), null);
			g.drawImage(left, this.getWidth()-left.getWidth(null), (this.getHeight()-left.getHeight(null))/2, left.getWidth(null), left.getHeight(null), this);
		}
		
		g.setColor(textColor);
		
		int fontSize = 10;

	    // The baseline sits at half of the height plus a 10-pixel font size, so a height of 20
	    // gives y = 15; the text starts 19 pixels from the left.
	    g.drawString(this.getText(), 19 , (this.getHeight()+fontSize)/2);
	}
	
	private void drawArrow(Graphics g){
		// For example, a width of 100 and an arrow 7 pixels wide give x = 100 - 26/2 = 87, using
		// integer division.
		int x = this.getWidth()-(19+XIVImages.popupItemArrow.getWidth(null))/2;
		int y = (this.getHeight()-XIVImages.popupItemArrow.getHeight(null))/2;
		if (isEnabled() && insideItem){
			g.drawImage(XIVImages.popupItemArrowSelected, x, y, null);
		}else if (isEnabled()){
			g.drawImage(XIVImages.popupItemArrow, x, y, null);
		}else{
			g.drawImage(XIVImages.popupItemArrowDisabled, x, y, null);
		}
	}
}
