/*
 * A Swing popup menu that paints its own background from corner and edge images and sizes itself
 * from its contents: each menu item adds 20 pixels of height and each separator adds 9, plus the
 * image-derived top and bottom borders. Width follows the widest item text. show() recounts the
 * visible components, fixes item sizes, then moves the popup so it fits inside the current window
 * size from XIVLayout. show() also records the invoker and position for updateLocation(). A static
 * list shared by all instances holds extra popups that hideLastShownMenu() hides together.
 */
package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.PortalPanel;
import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltips.ActionsTooltips;
import com.obtaren.hardware.MachineHW;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * XIVPopup menu
 */

public class XIVPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVPopupMenu.class);

	/**
	 * Shared by every instance: popups registered through addCustomPopupSelection and hidden, then
	 * emptied, by hideLastShownMenu.
	 */
	private static List<JPopupMenu> popupsToClose = new ArrayList<JPopupMenu>();
	/**
	 * Set while hideLastShownMenu walks popupsToClose, so removals triggered by hiding a popup do
	 * not change the list under its iterator.
	 */
	private static boolean ignoreRemoves = false;

	// Calculate margins and offsets needed of the popup's background:
	private static final int MARGIN = 10;
	/**
	 * Border sizes come from the images: the top-left corner gives the left width and top height,
	 * and the bottom-right corner gives the right width and bottom height.
	 */
	private int leftWidth = XIVImages.popupBGTL.getWidth(null);
	private int topHeight = XIVImages.popupBGTL.getHeight(null);
	private int rightWidth = XIVImages.popupBGBR.getWidth(null);
	private int bottomHeight = XIVImages.popupBGBR.getHeight(null);

	private int middleWidth;
	private int middleHeight;
	/**
	 * Starts at 38 in initialSetSizes and becomes itemMaxWidth + 30 whenever fixItemsSizes runs.
	 */
	private int popupWidth;
	private int parentPopupWidth = 0;
	/**
	 * Widest item text plus 38 pixels of padding, never below 38.
	 */
	private int itemMaxWidth;
	private int popupHeight;

	/**
	 * -1 means unset; show() fills these from the current window size.
	 */
	private int rootComponentWidth = -1;
	private int rootComponentHeight = -1;

	/**
	 * Counts are kept only when dynamicSize is true, and setSizes turns them into the popup
	 * height.
	 */
	private int noItems=0;
	private int noSeparators=0;
	
	private MachineHW machineModuleForCallBack = null;

	// Flag to know if popMenu is nested inside another one
	private boolean isNested;
	/**
	 * While true, show() re-reads the window size on every call instead of keeping the first
	 * value.
	 */
	private boolean sensitiveToGUISize = true;

	/**
	 * True only for the constructors that take no counts, so add and remove keep the size current;
	 * the count-based constructors keep the size fixed from the numbers they were given.
	 */
	private boolean dynamicSize = false;

	public XIVPopupMenu() {
		this(false);
	}
	
	public XIVPopupMenu(boolean isNested){	
		super();
		setOpaque(false);
		dynamicSize = true;
		this.isNested = isNested;
		// Only the width is set here; the height is first computed when a component is added.
		initialSetSizes();		
	}

	/**
	 * Popup menu is created by supplying it with basic parameters about it's items. Notice that for internal component
	 * such as JPopupMenu full size handling is required since it is the outer layer of the menu, to make sure the whole
	 * layout is consistent use the suggested approach.
	 * 
	 * @param noItems - JMenuItem (including possible sub menu / up date popup menu)
	 * @param noSeparators
	 */
	private void setSizes(int noItems,int noSeparators){
		// Height is items*20 + separators*9 + top + bottom; for example 3 items, 1 separator and
		// 10-pixel borders give 60 + 9 + 20 = 89.
		int _bottomHeight = bottomHeight;
		// While a dynamic open item is shown in an XIVPopUpMenusDynamicObject, the bottom inset
		// shrinks to 9 pixels instead of the image height.
		if ((this instanceof XIVPopUpMenusDynamicObject) && (isHiding))
			_bottomHeight = 9;
		
		this.popupHeight = noItems*20 + noSeparators*9 + this.topHeight + _bottomHeight;
		setPopupSize(popupWidth, popupHeight);
		// The empty border insets the items so they start below the painted top edge and end above
		// the bottom one.
		setBorder(BorderFactory.createEmptyBorder(topHeight, 1, _bottomHeight, 0));
	}


	private void initialSetSizes(){
		popupWidth = 38;
		itemMaxWidth = popupWidth;
		setLightWeightPopupEnabled(true);
	}

	public XIVPopupMenu(int noItems, int noSeparators){
		this(noItems,noSeparators,false);
	}

	public XIVPopupMenu(int noItems, int noSeparators,boolean isNested){
		this.isNested = isNested;
		initialSetSizes();
		setSizes(noItems, noSeparators);
	}

	/**
	 * Overloads are chosen by the argument's declared type, so any Component added through this
	 * method, even a menu item typed as Component, is counted as a 9-pixel separator.
	 */
	@Override
	public Component add(Component sep) {
		if (dynamicSize){
			this.noSeparators++;
			setSizes(noItems, noSeparators);
		}
		return super.add(sep);
	}
	
	/**
	 * True while a dynamic open item is present; it tells setSizes to use the smaller bottom
	 * inset.
	 */
	protected boolean isHiding = false;
	/**
	 * Recorded by show() so that updateLocation can reposition the popup later.
	 */
	Component invoker;
	int x;
	int y;
	public Component add(XIVPopUpMenusDynamicObject.xivDynamicOpenItam mi) {
		if (dynamicSize){
			this.noSeparators++;
			setSizes(noItems, noSeparators);	
		}
		// setSizes has already run before this flag is set, so the smaller bottom inset only takes
		// effect at the next resize, such as the recount done in show().
		isHiding = true;
		return super.add(mi);
	}
	
	public JMenuItem add(JMenuItem mi)
	{
		if (dynamicSize){
			this.noItems++;
			setSizes(noItems, noSeparators);
		}
		
		String newItem = mi.getText();
		// Text width plus 38 pixels of padding. For example, a 100-pixel label raises itemMaxWidth
		// to 138; adding a narrower item never lowers it.
		int itemWidth = getFontMetrics(mi.getFont()).stringWidth(newItem);
		if (itemWidth + 38 > this.itemMaxWidth)
			this.itemMaxWidth = itemWidth + 38;
		return super.add(mi);

	}

	public void remove(XIVMenuSeparator mi) {
		if (dynamicSize){
			this.noSeparators--;
			setSizes(noItems, noSeparators);
		}
		super.remove(mi);
	}

	/**
	 * Unlike the other removals, this one does not call setSizes, so the height is updated at the
	 * next recount.
	 */
	public void remove(XIVPopUpMenusDynamicObject.xivDynamicOpenItam mi) {
		if (dynamicSize){
			this.noSeparators--;
		}
		isHiding = false;
		super.remove(mi);
	}

	
	public void remove(JMenuItem mi) {
		if (dynamicSize){
			this.noItems--;
			setSizes(noItems, noSeparators);
		}
		super.remove(mi);
	}

	protected int getNoItems() {
		return this.noItems;
	}
	
	public void updateWidth() {
		// Recomputes from every menu item, whether or not it is visible. It then applies the width
		// through fixItemsSizes but leaves the height unchanged.
		this.itemMaxWidth = 38;
		for (Component comp : this.getComponents()) {
			if (comp instanceof JMenuItem) {
				String newItem = ((JMenuItem)comp).getText();
				int itemWidth = getFontMetrics(((JMenuItem)comp).getFont()).stringWidth(newItem);
				if (itemWidth + 38 > this.itemMaxWidth)
					this.itemMaxWidth = itemWidth + 38;
			}			
		}
		fixItemsSizes();
		invalidate();
	}
	
	/**
	 * Only visible components count. XIVMenuSeparator adds 9 pixels, and any other visible
	 * component adds 20 pixels even if it is not a JMenuItem. Only JMenuItems affect the width.
	 */
	public void updateSizeByVisibleItems(){
		int visibleItems = 0;
		int visibleSeparators = 0;
		this.itemMaxWidth = 38;
		for (int i = 0, componentCount = getComponentCount(); i < componentCount; i++) {
			Component comp = getComponent(i);
			if (comp.isVisible()) {
				
				if (comp instanceof XIVMenuSeparator) {
					visibleSeparators ++;	
				}else if (comp instanceof JMenuItem){
					String newItem = ((JMenuItem)comp).getText();
					int itemWidth = getFontMetrics(((JMenuItem)comp).getFont()).stringWidth(newItem);
					if (itemWidth + 38 > this.itemMaxWidth)
						this.itemMaxWidth = itemWidth + 38;
					visibleItems++;
				} else {
					visibleItems++;
				}
					
			}
		}
			// Sizes from the visible counts without changing noItems or noSeparators, so a later
			// add or remove resizes from the full counts again.
			setSizes(visibleItems, visibleSeparators);
			fixItemsSizes();
		
	}

	public void setRootComponentSize(int rootComponentWidth, int rootComponentHeight){
	}
	
	public void setParentPopupWidth(int parentPopupWidth){
		this.parentPopupWidth = parentPopupWidth;
	}
	
	public void setMachineModuleForCallBack(	MachineHW machine){
		machineModuleForCallBack = machine;
	}
	
	@Override
	public void setVisible(boolean makeVisible)
	{

		// On hiding, the machine callback is notified and the tooltip reset before Swing hides the
		// popup; showing does neither.
		if (!makeVisible && machineModuleForCallBack != null){
			machineModuleForCallBack.popUpClosed();
		}
		if (!makeVisible) XIVToolTip.resetTooltip();
		super.setVisible(makeVisible);
	}

	
	/**
	 * Used when an Action is added. It builds a tooltip-aware item keyed by the XIVAction id, or
	 * by the action name for other actions, with its tooltip path under "ACTIONS".
	 */
	protected JMenuItem createActionComponent(Action a) {
		String actionName = (String) a.getValue(Action.NAME);
		
		String actionId = actionName;
		boolean isPermanent = false;
		
		if (a instanceof XIVAction){
			actionId = ((XIVAction)a).getActionID();
			isPermanent = ((XIVAction)a).isPermanent();
		}
		
		XIVTooltipsTreePath tPath = new XIVTooltipsTreePath("ACTIONS", actionId, actionId);
		tPath.setId(actionId);
		XIVTooltipExtendedMenuItem mi = new XIVTooltipExtendedMenuItem(actionId, actionName, false, isPermanent, ActionsTooltips.getInstance(), tPath){
			private static final long serialVersionUID = 1L;

			protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
            // Prefers the listener the popup creates for this item and falls back to the item's
            // own default when that returns null.
            PropertyChangeListener pcl = createActionChangeListener(this);
            if (pcl == null) {
                pcl = super.createActionPropertyChangeListener(a);
            }
            return pcl;
        }
	};
		
		return mi;
	}
	/**
	 * Delete the selected path from the Menu Selection Manager, and calling, going up, all the way to the main menu.
	 */
	public static void hideLastShownMenu(){
		MenuSelectionManager msm = MenuSelectionManager.defaultManager();
		// Clearing the selection path closes the standard Swing menus; the custom popups
		// registered in popupsToClose are hidden separately below.
		msm.clearSelectedPath();
		if (XIVPortal.isPortalMode() && XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.STATISTICS_FRAME){
			XIVDesktop.getInstance().getStatisticsFrame().forceCloseObjectDialogPopup();
		}
		try{
			ignoreRemoves = true;
			for(JPopupMenu pop : popupsToClose){
				// This client property makes JPopupMenu fire popupMenuCanceled to its listeners
				// when it is hidden.
				pop.putClientProperty("JPopupMenu.firePopupMenuCanceled", Boolean.TRUE);
				pop.setVisible(false);
			}
			ignoreRemoves = false;
		}catch (Exception e) {
			log.error("couldnt clear custom visible popups",e);
		}
		finally{
			// The list is emptied even if hiding throws, so a failed popup is not retried on the
			// next call.
			popupsToClose.clear();
		}
		LayersManager.getInstance().hideSearchPanel();
	}
	
	public static void addCustomPopupSelection(JPopupMenu popup){
		// Prevents duplicates, so each popup is hidden once per hideLastShownMenu call.
		if (!popupsToClose.contains(popup))
			popupsToClose.add(popup);
	}
	
	public static void removeCustomPopupSelection(JPopupMenu popup){
		if (ignoreRemoves)
			return;
		popupsToClose.remove(popup);
	}
	
	@Override
	public void show(Component invoker, int x, int y) {
		show(invoker, x, y, false);
	}
	/**
	 * Repositions a popup that is already shown, using the invoker and position saved by show().
	 * It changes those saved fields in place, so the next call starts from the moved position. It
	 * only re-shows the popup if it overflows the right or bottom edge.
	 */
	public void updateLocation() {

		boolean b_show = false;
		
		//Need to adjust the top-left corner?
		log.debug("Local: " + x + "," + y + ", Width=" + this.getWidth() + ", popupWidth=" + this.popupWidth + ", popupHeight=" + this.popupHeight + ", Root Width=" + this.rootComponentWidth + ", Root Height=" + this.rootComponentHeight);
		try{Point guiPoint = SwingUtilities.convertPoint(invoker, x, y, null);
		log.debug("GUI: " + guiPoint.getX() + "," + guiPoint.getY());

		// For example, a window-space x of 900, a width of 168, a margin of 10 and a root width of
		// 1024 give an overflow of 54.
		double overFlowAtTheSide = guiPoint.getX() + popupWidth + MARGIN - this.rootComponentWidth;
		if (overFlowAtTheSide >= 0.0){
			if (!this.isNested){
				// In this branch the nested term is 0, so x moves left by exactly the overflow.
				x -= overFlowAtTheSide + ((this.isNested) ? parentPopupWidth - 26 : 0);
			}else
				x -= (popupWidth + parentPopupWidth - 26);
			b_show = true;
		}

		double overFlowAtTheBottom = guiPoint.getY() + popupHeight + MARGIN - this.rootComponentHeight;
		if (overFlowAtTheBottom  >= 0.0){
			b_show = true;
			y -= overFlowAtTheBottom ;
		}

		log.debug("Show after at " + x + "," + y);
		
		y = (this.isNested) ? y : Math.max(y, 0);
		log.debug("Show after y adjustment " + x + "," + y);

		if (b_show)
			super.show(invoker, x, y);
		}catch (Error e) {
			System.out.println("no need to resize, nested popupMenu isn't conected to his source popup");
		}
	}

	/**
	 * Popup menu has a default fixed size but in some cases I might be unique. Anytime popup's suppose to be presented.
	 * I would first compare popup's dimensions versus lower potential real estate and if there isn't enough room will move the popup.
	 * last parameter sets if the popup is dialog pop up or a popup from a menu.
	 * @param x
	 * @param y
	 * @param isDialogPopup
	 */
	public void show(Component invoker, int x, int y, boolean isDialogPopup){
		this.invoker = invoker;
		updateSizeByVisibleItems();
		//Keep the potential focus owner
		Component focusOwner = DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (!(focusOwner instanceof JRootPane)){
			LayersManager.getInstance().setPotentialFocusOwner(focusOwner);
		}
		
		if (this.itemMaxWidth > this.popupWidth){
			fixItemsSizes();
		}
		
		//Take the current window size as the root size when unset or when sensitive to the GUI size
		if (this.rootComponentWidth < 0 || this.sensitiveToGUISize)
			this.rootComponentWidth = XIVLayout.winCurrentWidth;
		if (this.rootComponentHeight < 0 || this.sensitiveToGUISize)
			this.rootComponentHeight = XIVLayout.winCurrentHeight;

		//Need to adjust the top-left corner?
		log.debug("Local: " + x + "," + y + ", Width=" + this.getWidth() + ", popupWidth=" + this.popupWidth + ", popupHeight=" + this.popupHeight + ", Root Width=" + this.rootComponentWidth + ", Root Height=" + this.rootComponentHeight);
		Point guiPoint = SwingUtilities.convertPoint(invoker, x, y, null);
		log.debug("GUI: " + guiPoint.getX() + "," + guiPoint.getY());

		// Dialog popups, and popups that would cross the right edge, open to the left of the
		// point. For example, a popup width of 168 moves x left by 142; a nested popup also moves
		// by the parent width minus 26.
		if ((isDialogPopup)  ||	guiPoint.getX() + popupWidth + MARGIN >= this.rootComponentWidth)
			x -= popupWidth - 26 + ((this.isNested) ? parentPopupWidth - 26 : 0);

		double overFlowAtTheBottom = guiPoint.getY() + popupHeight + MARGIN - this.rootComponentHeight;
		if (overFlowAtTheBottom > 0.0){
			// A top-level popup flips above the point by its full height, while a nested one only
			// slides up by the overflow.
			y -= ((this.isNested) ? overFlowAtTheBottom : popupHeight);
				// If the flipped top would land within the title bar plus 36 pixels, y is pushed
				// back down below the title bar, top border and a further 21 pixels.
				if (guiPoint.getY() - popupHeight < XIVLayout.winTitleHeight + 36)
					y += XIVLayout.winTitleHeight + 36 + XIVLayout.topBorderThickness + 0 + 21 - (guiPoint.getY() - popupHeight) ;
		}

		log.debug("Show after at " + x + "," + y);
		y = (this.isNested) ? y : Math.max(y, 0);
		log.debug("Show after y adjustment " + x + "," + y);
		
		// The position is converted again after the moves so the portal panel repaints the area
		// the popup will cover.
		guiPoint = SwingUtilities.convertPoint(invoker, x, y, null);
		PortalPanel portalPanel = XIVPortal.getPortalPanel() ;
		if (portalPanel != null){
			portalPanel.repaint((int)guiPoint.getX(), (int)guiPoint.getY(), popupWidth, popupHeight);
		}this.x = x;this.y = y;
		super.show(invoker, x, y);
		try{
			((JMenuItem)this.getSubElements()[0]).setArmed(false); //prevents "ghost hover" on the first item after opening a popup menu
		}catch (Exception e) { }
	}

	private void setPopupWidthByItemMaxWidth(){
		// For example, an itemMaxWidth of 138 gives a popup 168 pixels wide.
		this.popupWidth = itemMaxWidth + 30;
	}
	
	/**
	 * Item heights here (20, and 9 for separators) match the amounts setSizes counts, so the items
	 * fill the computed height. Each item is given a width of itemMaxWidth.
	 */
	public void fixItemsSizes(){		
		setPopupWidthByItemMaxWidth();
		setPopupSize(popupWidth,popupHeight);
		for (int i = 0; i<this.getComponentCount(); i++){
			if (this.getComponent(i) instanceof JMenuItem)
				XIVLayout.setComponentSize((JMenuItem)this.getComponent(i), new Dimension(popupWidth - 30,20));
			else if (this.getComponent(i) instanceof JSeparator)
				XIVLayout.setComponentSize((JComponent)this.getComponent(i), new Dimension(popupWidth - 30,9));
			else if (this.getComponent(i) instanceof XIVPopUpMenusDynamicObject.xivDynamicOpenItam)
				XIVLayout.setComponentSize((XIVPopUpMenusDynamicObject.xivDynamicOpenItam)this.getComponent(i), new Dimension(popupWidth - 30,XIVLayout.dynamicPopupItemHeight));	
		}
	}

	/**
	 * paint background and it's four corners of the popup by assembling few basic images at XIVImages.class
	 */
	protected void paintComponent(Graphics g){

		// Corners are drawn at their natural size, edges are stretched over the middle span, and
		// the centre is filled with a flat color; both spans come from the current component size.
		middleWidth = this.getWidth() - leftWidth - rightWidth;
		middleHeight = this.getHeight() - topHeight - bottomHeight;

		//Top LAYER 
		g.drawImage(XIVImages.popupBGTL, 0, 0, this);
		g.drawImage(XIVImages.popupBGTM, leftWidth, 0, middleWidth, topHeight, this);
		g.drawImage(XIVImages.popupBGTR, leftWidth+middleWidth, 0, this);

		//Middle LAYER 
		g.drawImage(XIVImages.popupBGML, 0, topHeight, leftWidth , middleHeight, this);
		g.setColor(XIVImages.popupBGM);
		g.fillRect(leftWidth, topHeight, middleWidth , middleHeight);
		g.drawImage(XIVImages.popupBGMR, leftWidth + middleWidth, topHeight, rightWidth , middleHeight, this);

		//Bottom LAYER 
		g.drawImage(XIVImages.popupBGBL, 0, topHeight + middleHeight, this);
		g.drawImage(XIVImages.popupBGBM, leftWidth, topHeight + middleHeight, middleWidth, bottomHeight, this);
		g.drawImage(XIVImages.popupBGBR, leftWidth + middleWidth, topHeight + middleHeight, this);
	}

	/**
	 * These sums let callers add the border sizes when laying out content around this popup.
	 */
	public int getTopAndBottomHeight(){
		return (topHeight+bottomHeight);
	}

	public int getLeftAndRightWidth(){
		return (leftWidth + rightWidth);
	}
}
