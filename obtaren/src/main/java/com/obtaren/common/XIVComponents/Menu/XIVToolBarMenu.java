/*
 * Paints a horizontal toolbar of icons inside a JMenu, each optionally followed by its name, and
 * turns mouse hovers and clicks into tooltip changes and action runs. Entries come either from a
 * ToolBarAction array with icon, name and tooltip arrays, or from a list of XIVAction objects with
 * separators dropped; every per-entry array shares one index. getIconX places each entry after the
 * previous icon and, in text mode, after that icon's text. updateToolBar recomputes the hit areas
 * and the width whenever names or the mode change. Enable state and tooltips are set through
 * setEnabled and forceEnabled or, for action lists, refreshStatesAndTooltips, and paintComponent
 * picks each icon image from that state.
 */
package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.UserActionsLogger;
import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVToolTips;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions.ToolBarAction;
import com.obtaren.common.XIVComponents.tooltip.AreasRenderer;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonWithArgs;
import com.obtaren.common.XIVComponents.tooltips.ActionsTooltips;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

import org.apache.log4j.Logger;

public class XIVToolBarMenu extends JMenu implements XIVTooltipable, AreasRenderer{

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVToolBarMenu.class);

	private int toolBarWidth;
	private int toolBarHeight;
	private int numberOfIcons;

	/**
	 * These are the second index into each icons[i] row (normal, hovered and disabled images), so
	 * every row needs at least three entries.
	 */
	private static final int STATE_UP = 0;
	private static final int STATE_OVER = 1;
	private static final int STATE_DISABLE = 2;

	private Image[][] icons;

	/**
	 * This is null when the menu is built from an XIVAction list; clicks then run actions.get(i)
	 * instead.
	 */
	private XIVToolBarActions.ToolBarAction [] actionEnum;
	private String[] tooltips;
	private String[] names;
	private boolean[] iconsEnableState;
	private boolean[] textEmphasizedState;
	private boolean mousePressed = false;
	private boolean justIconsMenu;
	/**
	 * Consulted only while XIVState.s_toolbarTextIndicator is 0. In that mode a click outside an
	 * enabled icon toggles it.
	 */
	private boolean showIconsOnly;

	private XIVComponentArea[] iconsAreas;

	/**
	 * Icons are treated as squares with the width of the first general toolbar image, and that
	 * width is used for both sides of each hit area.
	 */
	private static final int iconsAreaSize = XIVImages.toolbarGeneral[0][0].getWidth(null);
	
	private static final int iconsShiftX = 13;
	private static final int iconsGapX = 3;
	private static final int iconTextGap = 4;  // Gap between a text menu and the icon
	
	private static final int iconsShiftY = 4;// Shift from start of the toolbar height to the first icon
	
	/**
	 * Index of the entry under the pointer, or -1 when the pointer is over none; set by
	 * updateActiveIcon.
	 */
	private int activeIcon = -1;
	private int lastMoveActive;
	
	private List<XIVAction<?>> actions = null;
	
	/**
	 * Set by updateActiveIcon and cleared by the mouse-motion listener, so the tooltip is updated
	 * only when the pointer moves to a different entry.
	 */
	private boolean activeIconChanged;
	
	public XIVToolBarMenu(ToolBarAction[] actionEnum, Image[][] icons, String[] names, String[] tooltips){
		this(actionEnum, icons, names, tooltips, false);		
	}

	public XIVToolBarMenu(List<XIVAction<?>> actions, boolean justIcons) {
		// getActionsNames is called twice, so names and tooltips are separate arrays and a tooltip
		// change never rewrites a displayed name. Separators are removed after the arrays are
		// built, and both helpers skip them, so the indexes still line up.
		this(null, getActionsIcons(actions), getActionsNames(actions), getActionsNames(actions), false);
		this.actions = removeSeperatorsFromActions(actions);
	}
	
	/**
	 * Separators are removed from the given list itself, so the caller's list changes too.
	 */
	private List<XIVAction<?>> removeSeperatorsFromActions(List<XIVAction<?>> actions){
		for(Iterator<XIVAction<?>> iterator = actions.iterator(); iterator.hasNext();){
			XIVAction<?> xivAction = iterator.next();
			if(xivAction instanceof XIVActionSeparator)
				iterator.remove();
		}
		return actions;
	}
	
	/**
	 * Actions without icons get an empty slot, so icons stay as long as names and painting stays
	 * within its end.
	 */
	private static Image[][] getActionsIcons(List<XIVAction<?>> actions) {
		ArrayList<Image[]> iconsList = new ArrayList<Image[]>();
		for (int i = 0; i < actions.size(); i++) {
			if (actions.get(i) instanceof XIVActionSeparator){
				continue;
			}
			iconsList.add(actions.get(i).getIcons() != null ? actions.get(i).getIcons() : new Image[3]);
		}
		Image[][] icons = new Image[iconsList.size()][3];
		int i = 0;
		for (Image[] img : iconsList) {
			icons[i] = img;
			i++;
		}
		return icons;
	}

	/**
	 * A null display name becomes an empty string. The result has one entry per non-separator
	 * action, in list order, matching getActionsIcons.
	 */
	public static String[] getActionsNames(List<XIVAction<?>> actions){
		ArrayList<String> namesList = new ArrayList<String>();
		for (int i = 0; i < actions.size(); i++) {
			if ((actions.get(i) instanceof XIVActionSeparator)){
				continue;
			}
			namesList.add(actions.get(i).getDisplayName() != null ? actions.get(i).getDisplayName() : "");
		}
		return namesList.toArray(new String[namesList.size()]);  
	}

	public String[] getToolbarActionsNames(){
		return this.names;
	}
	
	public XIVToolBarMenu(ToolBarAction[] actionEnum, Image[][] icons, String[] names, String[] tooltips, boolean justIconsMenu){
		this.actionEnum = actionEnum;
		this.justIconsMenu = justIconsMenu;
		// justIconsMenu and names must be assigned before shouldShowIconsOnly and getIconX run.
		// With indicator 0 this flag starts as false, so text shows until the user toggles it;
		// with indicator 1 it is false, and with any other value it is true.
		this.showIconsOnly = justIconsMenu || shouldShowIconsOnly();
		this.names = names;
		this.numberOfIcons = names.length;
		// The width is the x of an imagined entry after the last one, plus 2 (−3 + 13 − 8). In
		// icons-only mode with icon width w and 3 entries, that is 16 + 3·(6 + w) + 2.
		this.toolBarWidth = getIconX(numberOfIcons) - iconsGapX + iconsShiftX - 8;
		this.toolBarHeight = 29;

		
		this.icons = icons;
		// When the same array is passed for names and tooltips, a copy is taken so that
		// updateTooltip writing reason texts does not overwrite the names.
		this.tooltips = tooltips == names ? Arrays.copyOf(tooltips, tooltips.length) : tooltips;

		initialize();
	}

	@Override
	public JToolTip createToolTip() {
		return XIVToolTip.createToolTip(this);
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		return XIVToolTip.getTooltipLocation(event, this);
	}
	
	/**************************************************/
	/*  initialize  */
	/**************************************************/
	private void initialize(){
		XIVLayout.setComponentSize(this, new Dimension(toolBarWidth, toolBarHeight));
		setBorder(null);
		setEnabled(false);

		// Every entry starts disabled, since boolean arrays default to false, until setEnabled,
		// forceEnabled or refreshStatesAndTooltips is called.
		iconsEnableState = new boolean[numberOfIcons];
		textEmphasizedState = new boolean[numberOfIcons];
		
		iconsAreas = new XIVComponentArea[numberOfIcons];
		for (int i = 0; i < numberOfIcons; i++){
			// These are the starting square hit areas; updateToolBar, called right after, widens
			// them in text mode. Area IDs are 1-based strings, so entry 0 has the ID "1".
			iconsAreas[i] = new XIVComponentArea(new Rectangle(getIconX(i), iconsShiftY, iconsAreaSize, iconsAreaSize));
			iconsAreas[i].setID("" + (i + 1));
			
			textEmphasizedState[i] = false;
		}

		updateToolBar();

		addMouseMotionListener(new MouseMotionAdapter(){
			@Override
			public void mouseMoved(MouseEvent e) {
				updateActiveIcon(e.getPoint());
				// The tooltip text is swapped only when the entry changes. Telling ToolTipManager
				// that the mouse exited or entered closes the shown tooltip or starts it again for
				// the new entry.
				if (activeIconChanged) {
					activeIconChanged = false;
					if (activeIcon < 0) {
						setToolTipText(null); 
				    	ToolTipManager.sharedInstance().mouseExited(e);				    
					} else {
						setToolTipText(tooltips[activeIcon]);
				    	ToolTipManager.sharedInstance().mouseEntered(e);
					}
				}
			}		
		});
		
		addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				// Right-button presses do nothing in this listener.
				if (e.getButton() == MouseEvent.BUTTON3) return;
				// Only an enabled entry under the pointer runs an action. mousePressed stays true
				// until the next mouse move, so the icon is painted in its normal state instead of
				// its hovered state meanwhile.
				if (activeIcon >= 0 && iconsEnableState[activeIcon]){
					log.debug("Going to peform toolbar action "+activeIcon);
					mousePressed = true;
					// tooltips are suppressed while the action runs
					ToolTipManager.sharedInstance().setEnabled(false);
					// With an action list, the entry index selects the XIVAction directly;
					// otherwise the enum at that index is passed to XIVToolBarActions.
					if(actions !=null ){
						UserActionsLogger.appendText("Performed Toolbar Action : "+actions.get(activeIcon).getClass().getName());
						actions.get(activeIcon).actionPerformed(new ActionEvent(this, -1, ""));	
					}else{
						UserActionsLogger.appendText("Performed Toolbar Action : "+actionEnum[activeIcon].name());
						XIVToolBarActions.performToolBarAction(actionEnum[activeIcon]);
					}
					// Tooltips are turned back on once the action call returns.
					ToolTipManager.sharedInstance().setEnabled(true);
				}
				else if((!justIconsMenu) && XIVState.s_toolbarTextIndicator == 0){
					XIVToolBarMenu.this.switchTextMode();
					XIVDesktop.getInstance().refreshCurrentFrame();
				}
			}
		});
	}

	public void updateActiveIcon(Point p) {
		if (p == null) {
			return;
		}
		// Any move clears the pressed look set on mouse press.
		mousePressed = false;
		int oldActiveIcon = activeIcon;

		activeIcon = -1;
		// The first area containing the point wins. In text mode the areas include the text, so
		// hovering over a name activates its icon.
		for (int i = 0; i < numberOfIcons; i++){
			if (iconsAreas[i].inside((int)p.getX(), (int)p.getY())){
				activeIcon = i;
				break;
			}
		}
		activeIconChanged = (activeIcon != oldActiveIcon);
		repaint();
	}

	@Override
	public int areaIndexAtPoint(Point p) {
		// Runs the same search as updateActiveIcon but changes no state, returning -1 when the
		// point is outside every area.
		for (int i = 0; i < iconsAreas.length; i++) {
			XIVComponentArea area = iconsAreas[i];
			if (area.inside(p.x, p.y)) {
				return i;
			}
		}
		
		return -1;
	}
	
	public static int getSeparatorShiftX(){		
		return iconsShiftX;
	}

	public int getMenuSize(){
		return numberOfIcons;
	}
	

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
	}

	@Override
	public String getToolTipText(MouseEvent event) {		
		return super.getToolTipText(event);
	}

	public void setAllEnabled(){
		for (int i = 0; i < numberOfIcons; i++)
			setEnabled(i);
	}

	private void setEnabled(int iconIndex){
		setEnabled(iconIndex, true);
	}

	private void setEnabled(int iconIndex, boolean enableItem){
		// in RO, everything is disable, and the special tooltip translation is selected:
		boolean permitted = !XIVPopUpMenusObject.isReadOnly();
		// In read-only mode the entry is always disabled and its tooltip uses the READ_ONLY
		// reason; otherwise the null reason resets the tooltip to the name.
		iconsEnableState[iconIndex] = permitted && enableItem;
		updateTooltip(iconIndex, iconsEnableState[iconIndex], permitted ? null : "READ_ONLY");
	}

	private void setEnabled(int iconIndex, boolean enableItem, String reasonID){
		// in RO, everything is disable, and the special tooltip translation is selected:
		boolean permitted = !XIVPopUpMenusObject.isReadOnly();
		iconsEnableState[iconIndex] = permitted && enableItem;
		// Read-only mode overrides any reason passed in.
		if(!permitted) {
			reasonID = "READ_ONLY";
		}
		updateTooltip(iconIndex, iconsEnableState[iconIndex], reasonID);
	}
	
	public void setEnabled(ToolBarAction action){
		setEnabled(action, true);
	}

	public void setEnabled(ToolBarAction action, boolean enableItem){
		setEnabled(action, enableItem, null);
	}
	
	/**
	 * Every entry whose enum equals the action is updated, including duplicates. This needs a menu
	 * built with a ToolBarAction array, because getActionEnums returns null for action lists.
	 */
	public void setEnabled(ToolBarAction action, boolean enableItem, String reasonID){
		for (int iconIndex = 0; iconIndex < this.getActionEnums().length; iconIndex++){
			if (action == this.getActionEnums()[iconIndex]){				
				setEnabled(iconIndex, enableItem, reasonID);
			}
		}
	}

	private void forceEnabled(int iconIndex, boolean enableItem, String reasonID){
		
		// Unlike setEnabled, this ignores read-only mode and applies the given state as is.
		iconsEnableState[iconIndex] = enableItem;
		updateTooltip(iconIndex, enableItem, reasonID);
	}
	
	public void forceEnabled(ToolBarAction action, ReasonWithArgs reasonWithArgs) {
		boolean enableItem = false;
		ReasonIDs reasonID = null;
		String[] reasonArgs = null;
		// A reason means disabled with that reason's tooltip; no reason means enabled, and the
		// tooltip resets to the name.
		if (reasonWithArgs != null){
			enableItem = false;
			reasonID = reasonWithArgs.reasonID;
			reasonArgs = reasonWithArgs.args;
		} else{			
			enableItem = true;
		}
		// Only the first entry with this enum is targeted, unlike the loop-based overloads.
		forceEnabled(getIconIndexByActionEnum(action), enableItem, reasonID, reasonArgs);
	}
	
	private void forceEnabled(int iconIndex, boolean enableItem, ReasonIDs reasonID, String ... args ){
		iconsEnableState[iconIndex] = enableItem;
		updateTooltip(iconIndex, enableItem, reasonID, args);
	}
	
	public void setTooltipText(ToolBarAction action, String tooltipText){
		for (int iconIndex = 0; iconIndex < this.getActionEnums().length; iconIndex++){
			if (action == this.getActionEnums()[iconIndex]){
				// The text is set directly; any later setEnabled or forceEnabled call rebuilds the
				// tooltip and replaces it.
				tooltips[iconIndex] = tooltipText;
			}
		}
	}
	
	public void forceEnabled(ToolBarAction action, boolean enableItem, String reasonID){
		for (int iconIndex = 0; iconIndex < this.getActionEnums().length; iconIndex++){
			if (action == this.getActionEnums()[iconIndex]){
				forceEnabled(iconIndex, enableItem, reasonID);
			}
		}
	}
	
	private int getIconIndexByActionEnum(ToolBarAction actionEnum){
		ToolBarAction[] actionEnums = getActionEnums();
		for (int iconIndex = 0; iconIndex < actionEnums.length; iconIndex++){
			if (actionEnum == actionEnums[iconIndex]){
				return iconIndex;
			}
		}
		
		// Returns -1 when no entry uses the enum.
		return -1;
		
	}
	public void forceEnabled(ToolBarAction action, boolean enableItem, ReasonIDs reasonID, String ... args) {
		for (int iconIndex = 0; iconIndex < this.getActionEnums().length; iconIndex++){
			if (action == this.getActionEnums()[iconIndex]){
				forceEnabled(iconIndex, enableItem, reasonID, args);
			}
		}
	}

	public void forceEnabled(ToolBarAction action, boolean enableItem){
		this.forceEnabled(action, enableItem, null);
	}

	public void forceEnabled(ToolBarAction action){
		this.forceEnabled(action, true);
	}

	
	private void updateTooltip(int iconIndex, boolean enableItem, String reasonID){
		// An enabled entry, or a disabled one without a reason, shows just its name. Otherwise the
		// reason's toolbar text is looked up and every "@@" in it is replaced by the entry's name.
		if (enableItem || reasonID == null){
			tooltips[iconIndex] = names[iconIndex];
		} else{
			String toolTipForToolBar = XIVToolTips.getInstance().getToolTipForToolBar(reasonID);
			tooltips[iconIndex] = toolTipForToolBar.replace("@@", names[iconIndex]);
		}
	}

	private void updateTooltip(int iconIndex, boolean enableItem, ReasonIDs reasonID, String ... args){
		if (enableItem || reasonID == null){
			tooltips[iconIndex] = names[iconIndex];
		} else{
			// Reason texts with arguments come from ActionsTooltips, and the entry name is not
			// inserted into them.
			tooltips[iconIndex] = ActionsTooltips.getInstance().getTooltip(reasonID, args);
		}
	}
	
	public void setEmphasizedText(int textIndex, boolean emphasized){
		// Emphasis changes only the text colour of enabled entries in text mode, and no repaint is
		// requested here.
		textEmphasizedState[textIndex] = emphasized;
	}

	public void setIconText(ToolBarAction action, String text){
		setIconText(action, text, text);
	}
	
	public void setIconText(ToolBarAction action, String text, String tooltip){
		for (int iconIndex = 0; iconIndex < this.getActionEnums().length; iconIndex++){
			if (action == this.getActionEnums()[iconIndex]){
				setIconText(iconIndex, text, tooltip);
			}
		}
	}
	
	public void replaceIconImage(Image[] newIcon, ToolBarAction  action){
		for (int iconIndex = 0; iconIndex < this.getActionEnums().length; iconIndex++){
			if (action == this.getActionEnums()[iconIndex]){	
				// The new row must follow the same normal, hovered, disabled order; no repaint or
				// relayout is done.
				icons[iconIndex] = newIcon;
			}
		}
	}

	private void setIconText(int index, String text, String tooltip){
		// The tooltip is reset to the new name only while the entry is enabled, so a disabled
		// entry keeps its reason text. The relayout is needed because a change in text width
		// shifts every later entry.
		names[index] = text;
		if (iconsEnableState[index])
			updateTooltip(index, true, null);
		updateToolBar();
	}

	public void switchTextMode(){
		// This has a visible effect only while the indicator is 0, because shouldShowIconsOnly
		// ignores the flag in other modes.
		showIconsOnly = !showIconsOnly;
		updateToolBar();
	}	

	private void updateToolBar(){
		for (int i = 0; i < numberOfIcons; i++){
			if (shouldShowIconsOnly()){
				// In icons-only mode an area is just the icon square; with text, the area also
				// spans the gap and the name's width in the menu bar font.
				iconsAreas[i].setRectBounds(getIconX(i), iconsShiftY, iconsAreaSize, iconsAreaSize);
			} else{
				iconsAreas[i].setRectBounds(getIconX(i), iconsShiftY, iconsAreaSize
						+ iconTextGap + this.getFontMetrics(XIVImages.menuBarFont).stringWidth(names[i]), iconsAreaSize);
			}
		}
		
		toolBarWidth = getIconX(numberOfIcons) - iconsGapX + iconsShiftX - 8;
		XIVLayout.setComponentSize(this, new Dimension(toolBarWidth, toolBarHeight));
		this.setSize(new Dimension(toolBarWidth, toolBarHeight));
	}
	
	private boolean shouldShowIconsOnly(){
		// Maps s_toolbarTextIndicator to a display mode: 0 follows the click-toggled flag, 1
		// always shows text, and any other value shows icons only. justIconsMenu overrides all
		// three.
		if(justIconsMenu) return true;
		
		if(XIVState.s_toolbarTextIndicator == 0){
			return showIconsOnly;
		}
		else if(XIVState.s_toolbarTextIndicator == 1){
			return false;
		}
		return true;
	}
	
	public void refreshStatesAndTooltips(){
		// Only menus built from an action list refresh here; enum-based menus are updated through
		// the setEnabled and forceEnabled calls.
		if(actions == null)
			return;

		updateToolBar();
		
		// Counts non-separator actions only, so it stays equal to the icon index used by the
		// arrays built in the constructor.
		int currentAction = 0;
		
		for(int i=0; i < actions.size(); i++){
			if(actions.get(i) instanceof XIVActionSeparator){
				continue;
			}
			Action action = actions.get(i);
			ReasonIDs reasonID = null;
			String[] reasonArgs = null;
			// State and reason come from each action, and forceEnabled skips the read-only check
			// that setEnabled applies.
			boolean enabled = ((XIVAction<?>)action).isEnabled();
			if(action instanceof XIVAction){
				reasonID = ((XIVAction<?>)action).getReasonIdEnum();
				reasonArgs = ((XIVAction<?>)action).getReasonArgs();
			}
			forceEnabled(currentAction++, enabled, reasonID, reasonArgs );
		}
	}
	
	private int getIconX(int i){
		// In icons-only mode, and for the first entry, spacing is fixed at 6 pixels starting from
		// x 16; for example, entry 2 sits at 16 + 2·(6 + w).
		if (shouldShowIconsOnly() || i == 0)
			return 16 + i*(6 + iconsAreaSize);
		else{
			// In text mode each entry starts after the previous icon, the 4-pixel gap, the
			// previous name's width and 6 more pixels. For example, entry 1 after a 40-pixel first
			// name sits at 16 + w + 50.
			return getIconX(i-1) + iconsAreaSize + iconTextGap + this.getFontMetrics(XIVImages.menuBarFont).stringWidth(names[i-1])+6;
		}
	}
	
	public int getMenuWidth(){
		return toolBarWidth;	
	}


	@Override
	protected void paintComponent(Graphics g) {	
		super.paintComponent(g);
		

		g.drawImage(XIVImages.barSeparator, 3, 0, this);
		for (int i = 0; i < numberOfIcons; i++){
			// Picks the hovered image for an entry that is enabled, under the pointer and not
			// pressed; otherwise an enabled entry gets the normal image and a disabled one the
			// disabled image.
			g.drawImage(icons[i][iconsEnableState[i] ? activeIcon == i && !mousePressed ? STATE_OVER : STATE_UP : STATE_DISABLE],
					getIconX(i), iconsShiftY, this);

			if (!shouldShowIconsOnly()){
				// The hover background is drawn in three pieces (left cap, a middle stretched to
				// middleWidth, right cap), starting 3 pixels before the text. With a 40-pixel name
				// and a left cap width of 5, middleWidth is 40 + 2·(2 − 5) = 34, and the right cap
				// starts 39 pixels after the left cap.
				if (iconsEnableState[i] && activeIcon == i && !mousePressed){
					int sWidth = g.getFontMetrics(XIVImages.menuBarFont).stringWidth(names[i]);
					int middleWidth = sWidth + 2*(2 - XIVLayout.textImageLWidth);
					g.drawImage(XIVImages.menuOverL, getIconX(i) + iconsAreaSize + iconTextGap - 3, 5, this);
					g.drawImage(XIVImages.menuOverM, XIVLayout.textImageLWidth + getIconX(i) + iconsAreaSize + iconTextGap - 3, 5,
							middleWidth, XIVLayout.textImageLHeight, this);
					g.drawImage(XIVImages.menuOverR, XIVLayout.textImageLWidth + middleWidth + getIconX(i)
							+ iconsAreaSize + iconTextGap - 3, 5, this);
				}
				
				// draw the text next to the icon 
				Graphics2D g2d = (Graphics2D)g;
				g2d.setRenderingHints(XIVImages.aAliasT);
				g2d.setFont(XIVImages.menuBarFont);
				// Disabled text uses the disabled colour even when it is emphasized.
				g2d.setColor(iconsEnableState[i] 
		                  ? (textEmphasizedState[i] ? XIVImages.popupEmphasizedFG : XIVImages.popupFG) 
		                  : XIVImages.popupDisabledFG);
				// Text is drawn at baseline 17, right after the icon and the 4-pixel gap, a span
				// the hit area already covers.
				g2d.drawString(names[i], 
			                getIconX(i) + iconsAreaSize + iconTextGap , 
			                17);
			}
		}
		// The darkening overlay is painted last so that it covers icons and text alike.
		if(XIVPortal.getPortalPanel().isDark()){
			g.setColor(XIVImages.darkenBG);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
		}
	}

	@Override
	public Rectangle getAreaBoundsByPoint(Point p) {
		// Returns null when the point is outside every entry; otherwise returns that entry's
		// hit-area bounds.
		int areaIndex = areaIndexAtPoint(p);
		
		if (areaIndex == -1) {
			return null;
		}
		
		return iconsAreas[areaIndex].getBoundingBox();					
	}

	public ToolBarAction[] getActionEnums() {
		return actionEnum;
	}
}
