/*
 * Provides a menu item whose tooltip text is looked up by a reason key and filled with arguments,
 * and which can be painted in an edit mode that shows a pin image. The pinIcon field doubles as
 * the edit-mode state: null means normal painting, and the pinned or unpinned image selects how
 * paintComponent draws the three-slice background, the text and the icon. A mouse listener added
 * at construction reports presses on unpinned items to XIVMenuItemTimeManger by tree path. Mouse
 * and motion listeners can be detached into saved arrays and later re-attached from them.
 */
package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.XIVImages;
import com.obtaren.stage.action.XIVAction;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;

import javax.swing.Action;

public class XIVTooltipExtendedMenuItem extends XIVMenuItem {


	private static final long serialVersionUID = 11L;
	/**
	 * Maps a reason key to a tooltip template; values are read through toString, so a Properties
	 * object or a String map both work.
	 */
	private Map<?, ? >  toolTips = null;
	private String id = null;
	private boolean permanent = false;
	/**
	 * Private clone of the path given at construction, also passed to the time manager on each
	 * press.
	 */
	private XIVTooltipsTreePath treePath = null;
	public XIVTooltipsTreePath getTreePath(){return treePath;}
	private Image  pinIcon = null;
	/**
	 * Snapshots filled by the disable methods and replayed by the enable methods; null until the
	 * first disable.
	 */
	private MouseListener[] disabledMouseListeners;
	private MouseMotionListener[] disabledMouseMotionListener;
	
	
	
	
	/**
	 * Entering edit mode chooses the pin image, and the item then paints itself instead of using
	 * the superclass painting.
	 */
	public void setToEditMode(boolean pinned){
		if (pinned)
			pinIcon = XIVImages.pinnedMenuItem;
		else 
			pinIcon = XIVImages.unPinnedMenuItem;
	}
	private boolean isPinned(){
		
		// Reference comparison against the shared image, so only the exact
		// XIVImages.pinnedMenuItem object counts as pinned.
		return pinIcon == XIVImages.pinnedMenuItem;
	}
	
	public void returnFromEditMode(){ pinIcon = null;}
	
	private boolean inEditMode() { return pinIcon != null;}
	
	public boolean isPermanent() {
		return permanent;
	}
	public XIVTooltipExtendedMenuItem(String itemID, String itemText,boolean isRadio, boolean isPermanent, Properties tooltips, XIVTooltipsTreePath treePath) {
		super(itemText, isRadio);
		initialize( itemID, isPermanent,tooltips, treePath) ;
		
	}
	
	public XIVTooltipExtendedMenuItem(String itemID, String itemText,boolean isRadio, boolean isPermanent, Map<String, String> tooltips, XIVTooltipsTreePath treePath) {
		super(itemText, isRadio);
		initialize( itemID, isPermanent,tooltips, treePath) ;
		
	}
	
	private void initialize(String itemID, boolean isPermanent, Map<?, ?> tooltips,XIVTooltipsTreePath treePath ) {
		// Cloning keeps later changes to the caller's path from altering this item's path.
		if (treePath != null)
			this.treePath = (XIVTooltipsTreePath)treePath.clone();
		
    	  addMouseListener(new MouseAdapter(){
    		
    		  public void mousePressed(MouseEvent e){
    			  // Pinned items skip the time-manager update; items outside edit mode have a null
    			  // icon and so do update it.
    			  if (!isPinned())
    				  XIVMenuItemTimeManger.getInstance().updateMenuItemDate(
    					getTreePath()
    			 );
    		  }
    		});			
    	 toolTips = (Map<?, ?>) tooltips;
    	 id = itemID;
    	 this.permanent = isPermanent;
	}
	 
	 
	/**
	 * Returns null when the key is absent or mapped to null, otherwise the value's string form.
	 */
	public String getTooltip(String reason) {
		 if  (toolTips.get(reason) == null) return null;
		 return toolTips.get(reason).toString(); 
	}

	public String getId() {
		return id;
	}
	
	 public void setToolTip(String reason, String... args) {
		 // Example: template "Used by @@ of @@" with args "3" and "5" gives "Used by 3 of 5"; args
		 // beyond the placeholders leave the text unchanged, and quoteReplacement keeps any $ or \
		 // in an arg literal.
		 String tooltip = getTooltip(reason);
			// each "@@" placeholder is replaced, in order, by the next argument
			if (args != null)
			 for (String arg : args)
				tooltip = tooltip.replaceFirst("@@", Matcher.quoteReplacement(arg));
		 setToolTipText(tooltip);
	}
	 
	/**
	 * Swing calls this when an Action is attached or changes; for a disabled XIVAction with a
	 * reason ID the tooltip is then built from that reason and its arguments.
	 */
	protected void configurePropertiesFromAction(Action a){
		 super.configurePropertiesFromAction(a);
		 if (a instanceof XIVAction<? extends Object>){
			 XIVAction<?> action = (XIVAction<?>) a;
			 if (!action.isEnabled() && action.getReasonID() != null)
				this.setToolTip(action.getReasonID(), action.getReasonArgs());
				
		 }
	 }
	 
	public void removeToolTip(){
		this.setToolTipText(null);
	}
	
	

	
	private void drawIcon(Graphics g) {
		// The pin image is scaled into a 10 by 12 box at (7, 5), to the left of the text, which
		// starts at x = 25.
		g.drawImage(pinIcon, 7, 5, 10,12, this);	
	}
	
	private void drawBackgroundImageAndText(Graphics g, Color textColor) {
		// insideItem comes from the superclass; hovering over a pinned item uses the over-selected
		// images instead of the selected ones.
		if (insideItem)
			drawOverSelectedRectangle(g);

		else
			drawSelectedRectangle(g);

		g.setColor(textColor);
		g.drawString(getText(), 25, 15);
	}

	private void drawSelectedRectangle(Graphics g) {
		int leftMarginWidth = XIVImages.menuItemSelectedLeft.getWidth(null);
		int leftMarginHeight = XIVImages.menuItemSelectedLeft.getHeight(null) - 1;
		int rightMarginWidth = XIVImages.menuItemSelectedRight.getWidth(null);
		int rightMarginHeight = XIVImages.menuItemSelectedLeft.getHeight(null) - 1;
		int centerHeight = XIVImages.menuItemSelectedCenter.getHeight(null) - 1;
		// Three-slice layout with fixed left and right caps and the center stretched across the
		// rest. Example: width 120 with caps 6 wide gives a center 108 wide drawn from x = 6, with
		// the right cap at x = 114.
		int centerWidth = getWidth() - (leftMarginWidth + rightMarginWidth);

		g.drawImage(XIVImages.menuItemSelectedLeft, 0, 0, leftMarginWidth, leftMarginHeight, this);
		g.drawImage(XIVImages.menuItemSelectedCenter, leftMarginWidth, 0, centerWidth, centerHeight, this);
		g.drawImage(XIVImages.menuItemSelectedRight, leftMarginWidth + centerWidth, 0, rightMarginWidth,rightMarginHeight, this);
	}

	private void drawOverSelectedRectangle(Graphics g) {
		int leftMarginWidth = XIVImages.menuItemOverSelectedLeft.getWidth(null);
		int leftMarginHeight = XIVImages.menuItemOverSelectedLeft.getHeight(null) - 1;
		int rightMarginWidth = XIVImages.menuItemOverSelectedRight.getWidth(null);
		int rightMarginHeight = XIVImages.menuItemOverSelectedLeft.getHeight(null) - 1;
		int centerHeight = XIVImages.menuItemOverSelectedCenter.getHeight(null) - 1;
		int centerWidth = getWidth() - (leftMarginWidth + rightMarginWidth);

		g.drawImage(XIVImages.menuItemOverSelectedLeft, 0, 0, leftMarginWidth, leftMarginHeight, this);
		g.drawImage(XIVImages.menuItemOverSelectedCenter, leftMarginWidth, 0, centerWidth, centerHeight, this);
		g.drawImage(XIVImages.menuItemOverSelectedRight, leftMarginWidth + centerWidth, 0, rightMarginWidth, rightMarginHeight, this);	
	}
	
	private void drawOverRectangle(Graphics g) {	
		int leftMarginWidth = XIVImages.menuItemOverLeft.getWidth(null);
		int leftMarginHeight = XIVImages.menuItemOverLeft.getHeight(null) - 1;
		int rightMarginWidth = XIVImages.menuItemOverRight.getWidth(null);
		int rightMarginHeight = XIVImages.menuItemOverLeft.getHeight(null) - 1;
		int centerHeight = XIVImages.menuItemOverCenter.getHeight(null) - 1;
		int centerWidth = getWidth() - (leftMarginWidth + rightMarginWidth);

		g.drawImage(XIVImages.menuItemOverLeft, 0, 0, leftMarginWidth, leftMarginHeight, this);		
		g.drawImage(XIVImages.menuItemOverCenter, leftMarginWidth, 0, centerWidth, centerHeight, this);	
		g.drawImage(XIVImages.menuItemOverRight, leftMarginWidth + centerWidth, 0, rightMarginWidth, rightMarginHeight, this);	
	}
	private void drawBackgroundAndText(Graphics g) {
		// Unpinned items get a background only while hovered; otherwise only the text and the icon
		// are drawn.
		if (insideItem)
			drawOverRectangle(g);
		g.setColor(getForeground());
		g.drawString(getText(), 25, 15);
	}
	 /**
	  * Outside edit mode the normal superclass painting is used unchanged.
	  */
	 public void paintComponent(Graphics g){
		 if (inEditMode()){
			 Graphics2D g2d = ((Graphics2D) g);
				// The anti-aliasing hints from XIVImages are set only on this custom painting
				// path.
				g2d.setRenderingHints(XIVImages.aAliasT);
				if (isPinned())
					
					drawBackgroundImageAndText(g,getForeground() );
			else
				drawBackgroundAndText(g);
			 // The icon is drawn last so that it sits over the background.
			 drawIcon(g);
		 }
		else
			super.paintComponent(g);
	 }


		public MouseListener[] getDisabledMouseListeners() {
			return disabledMouseListeners;
		}
		
		/**
		 * Removes every current mouse listener, including the time-manager listener added in
		 * initialize; calling it again before enabling replaces the saved array with whatever
		 * listeners exist at that moment.
		 */
		public void disableMouseListeners(){
			disabledMouseListeners = this.getMouseListeners();
			for (MouseListener m : disabledMouseListeners)
				this.removeMouseListener(m);
		}
		public void disableMouseMotionListeners(){
			disabledMouseMotionListener = this.getMouseMotionListeners();
			for (MouseMotionListener m : disabledMouseMotionListener)
				this.removeMouseMotionListener(m);
		}
		
		/**
		 * Must follow the matching disable call, since the array it iterates is filled there.
		 */
		public void enableMouseMotionListeners(){
			for (MouseMotionListener m : disabledMouseMotionListener)
				this.addMouseMotionListener(m);
		}
		
		public void enableMouseListeners(){
			for (MouseListener m : disabledMouseListeners)
				this.addMouseListener(m);
		}

}
