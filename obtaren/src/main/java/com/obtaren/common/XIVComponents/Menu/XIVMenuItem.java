/*
 * A radio-button menu item that paints its own background, text, bullet or sort arrow, and that
 * coordinates clicks with XIVMenu. A mouse press stores this item's index in the shared
 * XIVState.s_lastBarMenuItemPressedIndex. doClick fires an indexed item only while that shared
 * index is set, then clears it, unless the click came from the Enter key. insideItem is kept up to
 * date by the change and mouse listeners and selects one of four paint styles. After each click
 * the previous menu selection path is restored, and non-radio items are deselected again.
 */
package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolTip;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

import org.apache.log4j.Logger;

public class XIVMenuItem extends JRadioButtonMenuItem implements XIVTooltipable{
	
	private final static Logger log = Logger.getLogger(XIVMenuItem.class);

	private static final long serialVersionUID = 11l;
	
	/**
	 * When isRadio is false, the item is unselected again after every click, so it behaves as a
	 * plain command item.
	 */
	private boolean isRadio = false;
	/**
	 * insideItem records hover or armed state and decides the highlighted paint style.
	 */
	protected boolean insideItem = false;
	/**
	 * keyAction is set when Enter is pressed on the item and cleared at the end of doClick.
	 */
	private boolean keyAction = false;
	/**
	 * itemIndex stays -1 until XIVMenu.add assigns the item's position in the popup.
	 */
	private int itemIndex = -1;
	
	/**
	 * currentPath holds the selection path captured at the start of doClick, so the same path can
	 * be restored afterwards.
	 */
	private MenuElement[] 	currentPath = null;
	private String originalText;
	private Image	endOfTextImage = null;
	private ImageIcon downArrow = XIVImages.sortIcons[0][2];
	private ImageIcon upArrow = XIVImages.sortIcons[1][2];
	
	public XIVMenuItem(String itemText, boolean isRadio) {
		super();
		this.isRadio = isRadio;
		initialize(itemText);
	}
	
	private void initialize(String itemText)
	{
		setText(itemText);
		// originalText keeps the text from the constructor even if setText changes the label
		// later.
		originalText = itemText;
		
		setOpaque(false);
		
		addMenuKeyListener(new MenuKeyListener() {

			@Override
			public void menuKeyPressed(MenuKeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					// Marks the click as keyboard-driven, so doClick skips the pressed-index
					// check.
					keyAction = true;
				}
			}

			@Override
			public void menuKeyReleased(MenuKeyEvent e) {
			}

			@Override
			public void menuKeyTyped(MenuKeyEvent e) {
			}
		});
		
		addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				// Arming changes through keyboard navigation too, so insideItem follows it as well
				// as the mouse.
				insideItem = isArmed();
			}
		});
		
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseEntered(MouseEvent e) {
				setArmed( true );
				insideItem = true;
				// Turns the shared tooltip manager off for every component and turns it back on in
				// a later event-queue pass.
				ToolTipManager.sharedInstance().setEnabled(false);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						ToolTipManager.sharedInstance().setEnabled(true);
					}
				});
				repaint();
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				insideItem = false;
				repaint();
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				super.mousePressed(e);
				log.debug("\"" + getText() + "\" had mousePressed event. Index = " + itemIndex);
				
				// This index is what XIVMenu.menuSelectionChanged and doClick read to decide
				// whether to click.
				XIVState.s_lastBarMenuItemPressedIndex = itemIndex;
			}			
		});
	}
	@Override
	public void addNotify() {
		super.addNotify();

		// Clears hover state each time the item joins a displayable hierarchy, such as when its
		// popup is shown again.
		insideItem = false;
	}
	
	@Override
    public JToolTip createToolTip() {
	  return XIVToolTip.createToolTip( this );	  
    }
    
    @Override
    public Point getToolTipLocation( MouseEvent event ) {
	  return XIVToolTip.getTooltipLocation( event, this );
    }
    
    public void setItemIndex(int itemIndex)
    {
    	this.itemIndex = itemIndex;
    }
    
    public void setEnabled()
    {
    	setEnabled(true);
    }
    
	@Override
	public void setEnabled(boolean enableItem)	
	{
		// Enabling the item also clears its tooltip; disabling leaves any tooltip in place.
		if( enableItem )
		{
			super.setEnabled(true);
			super.setToolTipText(null);
		}
		else
		{
			super.setEnabled(false);
		}
		
	}

	@Override
	public synchronized void doClick(int pressTime) {
		log.debug("\"" + getText() + "\" was clicked ! - Index = " + XIVState.s_lastBarMenuItemPressedIndex + ", key? " + keyAction + ", pressTime=" + pressTime);
		
		currentPath = MenuSelectionManager.defaultManager().getSelectedPath();
		// For an indexed mouse click, the item fires only if a pressed index is stored, and the
		// stored value is not compared with itemIndex. For example, index 2 with a stored value of
		// 2 clears the store and clicks, while a stored value of -1 does nothing. Items without an
		// index, and clicks from Enter, always fire.
		if( itemIndex >= 0 && keyAction == false )
		{
			if( XIVState.s_lastBarMenuItemPressedIndex >= 0)
			{
				XIVState.s_lastBarMenuItemPressedIndex = -1;
				super.doClick(pressTime);
			}
		}
		else
			super.doClick(pressTime);
		
		// Restores the path captured above, undoing any change the click made to the menu
		// selection.
		MenuSelectionManager.defaultManager().setSelectedPath(currentPath);
		
		keyAction = false;
		
		if(isRadio == false)
			setSelected(false);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		
		try {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHints(XIVImages.aAliasT);
			
			// The four branches cover every combination of enabled and hover state. Only the two
			// hover states get a background.
			if(isEnabled() && insideItem){
				//draw selected item border and colors
				Image[] bg = new Image[]{XIVImages.popupItemSelectedBGL,
											  XIVImages.popupItemSelectedBGM,
											  XIVImages.popupItemSelectedBGR};
				drawBackgroundAndText(g, bg, XIVImages.popupSelectedFG, null);
			}
			else if(!isEnabled() && insideItem){
				//draw selected item border and colors
				Image[] bg = new Image[]{XIVImages.popupItemDisabledBGL,
						XIVImages.popupItemDisabledBGM,
						XIVImages.popupItemDisabledBGR};
				drawBackgroundAndText(g, bg, XIVImages.popupDisabledFG, null);
			}
			else if(isEnabled() && !insideItem){
				drawBackgroundAndText(g, null, getForeground(), null);
			}
			else if(!isEnabled() && !insideItem){
				// A disabled item that is not hovered gets a white shadow, drawn one pixel below
				// its text.
				drawBackgroundAndText(g, null, XIVImages.popupDisabledFG, Color.white);
			}
			drawEndOfTextImage(g);
			
		}catch (Exception e) {
			log.error(e.getMessage(),e);
		}
		
	}
	
	protected void drawBackgroundAndText(Graphics g, Image[] bg, Color textColor, Color shadowColor){
		if(bg != null){
			// bg[0] is drawn at x = 0, bg[2] is drawn against the right edge, and bg[1] is
			// stretched across the gap between them. Each piece is centred vertically.
			Image left = bg[2];
			Image center = bg[1];
			Image right = bg[0];
			
			g.drawImage(right, 0,
					(this.getHeight() - right.getHeight(null))/2,
					right.getWidth(null),
					right.getHeight(null),
					null);
			g.drawImage(center, right.getWidth(null),
					(this.getHeight() - center.getHeight(null))/2,
					this.getWidth() - right.getWidth(null) - left.getWidth(null),
					center.getHeight(null),
					null);
			g.drawImage(left, this.getWidth()-left.getWidth(null),
					(this.getHeight() - left.getHeight(null))/2,
					this.getWidth(),
					left.getHeight(null),
					this);
		}
		
		// The baseline is (height + 10)/2; for example, a height of 20 gives a baseline of 15. The
		// text starts at x = 19, leaving a 19-pixel column on the left for the bullet or arrow.
		int fontSize = 10;
		//draw item text
		if(shadowColor != null){
			g.setColor(shadowColor);
			g.drawString(getText(), 19, (getHeight() +  fontSize)/2+1);
		}
		g.setColor(textColor);
		g.drawString(getText(), 19, (getHeight() +  fontSize)/2);
		
		// A sort arrow takes the place of the bullet: when the action shows an arrow, no bullet is
		// drawn.
		if(isActionDrawArrow())
		{
			Action action = getAction();
			boolean isUp = ((XIVAction)action).getArrowDisplay() > 0;
			
			// Centres the icon within the 19 by 20 area to the left of the text, one pixel lower.
			Point drawPoint = new Point((19 - upArrow.getIconWidth())/2,
					(20 - upArrow.getIconHeight())/2 + 1);
			if(isUp)
				g.drawImage(upArrow.getImage(),
						drawPoint.x, drawPoint.y, null);
			else
				g.drawImage(downArrow.getImage(),
						drawPoint.x, drawPoint.y, null);				
		}
		else
			if(isRadio && isSelected() || isActionSelected()){
				if(insideItem){
					g.drawImage(XIVImages.popupItemBulletSelected,
							(19 - XIVImages.popupItemBullet.getWidth(null))/2,
							(20 - XIVImages.popupItemBulletSelected.getHeight(null))/2 + 1,
							null);
				}
				else{
					g.drawImage(XIVImages.popupItemBullet,
							(19 - XIVImages.popupItemBullet.getWidth(null))/2,
							(20 - XIVImages.popupItemBullet.getHeight(null))/2 + 1,
							null);
				}
			}
	}
	private boolean isActionSelected()
	{
		Action action = getAction();
		// Any action that is not an XIVAction counts as not selected.
		if( action instanceof XIVAction)
			return((XIVAction)action).isSelected();
		
		return false;
	}	
	private boolean isActionDrawArrow()
	{
		Action action = getAction();
		// A positive arrowDisplay draws the up arrow, a negative one draws the down arrow, and 0
		// draws neither.
		if( action instanceof XIVAction)
			return((XIVAction)action).getArrowDisplay() != 0;
		
		return false;
	}

	public String getOriginalText() {
		return originalText;
	}
	
	private void drawEndOfTextImage(Graphics g)
	{
		if(endOfTextImage != null )
		{
			// make a space after the text
			int endOfText = g.getFontMetrics().stringWidth(getText() + " ");
			// The image is placed after the text width plus one space, measured with the Graphics
			// object's current font, and is centred vertically.
			g.drawImage(endOfTextImage, 19 + endOfText ,(getHeight() - endOfTextImage.getHeight(null))/2, null);				
		}
	}

/**
 * @param endOfTextImage the endOfTextImage to set
 */
public void setEndOfTextImage(Image endOfTextImage) {
	this.endOfTextImage = endOfTextImage;
}	

}
