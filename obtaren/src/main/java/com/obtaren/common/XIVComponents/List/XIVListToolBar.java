/*
 * Draws a fixed-width column of clickable action icons and runs the matching action when an
 * enabled icon is pressed. It is built either from an action enum with icon and text arrays, or
 * from a list of XIVAction objects that supply their own icons, names and enabled state. A hover
 * listener tracks the icon under the pointer, sets its tooltip and repaints, and a press listener
 * dispatches that icon's action. paintComponent picks each icon's up, over or disabled image from
 * the shared enable-state array and the hover index. The setEnabled calls block enabling in read
 * mode, while the forceEnabled calls set the state directly; both rebuild the tooltip text.
 */
package com.obtaren.common.XIVComponents.List;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVToolTips;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions.ToolBarAction;
import com.obtaren.common.XIVComponents.tooltip.AreasRenderer;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.XIVComponents.tooltips.ActionsTooltips;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.XIVState;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

import org.apache.log4j.Logger;

/**
 * Toolbar of action icons for a list.
 */
public class XIVListToolBar extends JPanel implements XIVTooltipable, AreasRenderer {
    private static final long serialVersionUID = 11L;

    private static final Logger log = Logger.getLogger(XIVListToolBar.class);

    private int toolBarWidth;
    private int toolBarHeight;

    /**
     * Slot count; the enable-state, area, name and tooltip arrays are all indexed from 0 to
     * numberOfIcons-1.
     */
    private int numberOfIcons;

    private static final int STATE_UP = 0;
    private static final int STATE_OVER = 1;
    private static final int STATE_DISABLE = 2;

    /**
     * Stays -1 when the toolbar is built with an ActionListener; it is passed to
     * XIVToolBarActions.performAction only when no listener is set.
     */
    private int index; // Toolbar index on the list

    /**
     * Enum mode only: icons[i] holds slot i's images, indexed by the STATE_ constants.
     */
    private Image[][] icons;
    private ToolBarAction[] actionEnum;
    private List<XIVAction<?>> actions;
    private String[] names;
    private String[] tooltips;

    /**
     * Starts all false when initialize creates it, so each icon is drawn disabled and ignores
     * presses until something enables it.
     */
    private boolean[] iconsEnableState;

    // buttons state
    private boolean mousePressed = false;
    private XIVComponentArea[] iconsAreas;

    /**
     * Side of each square hit area, taken from the width of the first general toolbar image when
     * the class loads.
     */
    private static final int iconsAreaSize = XIVImages.toolbarGeneral[0][0].getWidth(null);
    private static final int iconsShiftX = 8;
    private static final int iconsShiftY = 6;
    /**
     * Bottom margin for the last two icons in moving mode when there are fewer than seven icons;
     * iconsDownShiftYBig is used from seven icons up.
     */
    private static final int iconsDownShiftY = 10+8;
    private static final int iconsDownShiftYBig = 9;
    private static final int iconsGapY = 4;

    /**
     * Index of the icon under the pointer, or -1 for none; the hover listener writes it, and the
     * press listener and painting read it.
     */
    private int activeIcon = -1; 

    /**
     * True when a positive fixed height is given; getIconY then anchors the last two icons to the
     * bottom edge.
     */
    private boolean withMovingSupport;

    protected ActionListener actionListener;

    public XIVListToolBar(ToolBarAction[] actionEnum, int index, Image[][] icons, String[] tooltips, int fixHeightWhenUsingMoveIcons) {
        this(actionEnum, index, icons, tooltips, fixHeightWhenUsingMoveIcons, null);
    }
    
    public XIVListToolBar(ToolBarAction[] actionEnum, ActionListener al, Image[][] icons, String[] tooltips, int fixHeightWhenUsingMoveIcons) {
        this(actionEnum, -1, icons, tooltips, fixHeightWhenUsingMoveIcons, al);
    }

    /**
     * Separators get a null entry so the array keeps one slot per action; the constructor calls
     * this twice so that names and tooltips are separate arrays.
     */
    private static String[] getActionsNames(List<XIVAction<?>> actions) {
        ArrayList<String> namesList = new ArrayList<String>();
        for (int i = 0; i < actions.size(); i++) {
            namesList.add(actions.get(i) instanceof XIVActionSeparator ? null : actions.get(i).getDisplayName());
        }
        return namesList.toArray(new String[namesList.size()]);
    }
    
    public XIVListToolBar(List<XIVAction<?>> actions, int index, int fixHeightWhenUsingMoveIcons) {
        this.actions = actions;
        // Separators hold a null name, so names and tooltips have one slot per action, matching
        // numberOfIcons, which counts every action.
        names = getActionsNames(actions);
        tooltips = getActionsNames(actions);
        this.withMovingSupport = fixHeightWhenUsingMoveIcons > 0;
        this.numberOfIcons = actions.size();
        // Without moving support, getIconY(n) is the y where an extra icon would start, so for a
        // 24-pixel icon and 3 actions the height is 10+3*32 = 106, minus the gap 4, plus 6, minus
        // 8 = 100; withMovingSupport must be set before this line because getIconY reads it.
        this.toolBarHeight = withMovingSupport ? fixHeightWhenUsingMoveIcons - 0 : (getIconY(numberOfIcons) - iconsGapY) + iconsShiftY - iconsShiftX;
        this.toolBarWidth = 40;
        this.index = index;
        initialize();
    }

    protected XIVListToolBar(ToolBarAction[] actionEnum, int index, Image[][] icons, String[] tooltips, int fixHeightWhenUsingMoveIcons,
            ActionListener al) {
        this.actionEnum = actionEnum;
        this.actionListener = al;
        this.withMovingSupport = fixHeightWhenUsingMoveIcons > 0;
        this.numberOfIcons = actionEnum.length;
        this.toolBarHeight = withMovingSupport ? fixHeightWhenUsingMoveIcons - 0 : (getIconY(numberOfIcons) - iconsGapY) + iconsShiftY - iconsShiftX;
        this.toolBarWidth = 40;
        this.index = index;
        this.icons = icons;
        // names shares the caller's tooltips array while the tooltips field is a copy, so
        // setIconText writes reach the caller's array but reason texts written by updateTooltip do
        // not.
        names = tooltips;
        this.tooltips = Arrays.copyOf(names, names.length);
        initialize();
    }

    /**
     * Only toolbars built from an action list are refreshed. Separator slots are skipped and keep
     * whatever enable state they already had.
     */
    public void refreshStatesAndTooltips() {
        if (actions == null)
            return;        
        // Tooltip and enable slots are indexed by the action's position i, separators included.
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i) instanceof XIVActionSeparator)
                continue;
            Action action = actions.get(i);
            ReasonIDs reasonID = null;
            String[] reasonArgs = null;
            boolean enabled = ((XIVAction<?>)action).isEnabled();
            if (action instanceof XIVAction<?>) {
                reasonID = ((XIVAction<?>) action).getReasonIdEnum();
                reasonArgs = ((XIVAction<?>) action).getReasonArgs();
            }
            
            // This goes through forceEnabled, so the read-mode check in setEnabled is not applied
            // to an action's own enabled flag.
            forceEnabled(i, enabled, reasonID, reasonArgs);
        }
    }

    private void forceEnabled(int iconIndex, boolean enableItem, ReasonIDs id, String... args) {
        iconsEnableState[iconIndex] = enableItem;
        
        updateTooltip(iconIndex, enableItem, id, args);
    }
    
    private void updateTooltip(int iconIndex, boolean enableItem, ReasonIDs reasonID, String... args) {
        // A reason message replaces the tooltip only for a disabled icon that has a reason;
        // otherwise the tooltip falls back to the slot's name.
        if (!enableItem && reasonID != null) {
            tooltips[iconIndex] = ActionsTooltips.getInstance().getTooltip(reasonID, args);
        } else {
            tooltips[iconIndex] = names[iconIndex];
        }
    }
    
    public JToolTip createToolTip() {
        return XIVToolTip.createToolTip(this);
    }

    public Point getToolTipLocation(MouseEvent event) {
        return XIVToolTip.getTooltipLocation(event, this);
    }

    private void initialize() {
        XIVLayout.setComponentSize(this, new Dimension(toolBarWidth, toolBarHeight));
        setBorder(null);
        setEnabled(false);
        setOpaque(false);
        setBackground(XIVImages.transparentBG);

        iconsEnableState = new boolean[numberOfIcons];

        iconsAreas = new XIVComponentArea[numberOfIcons];
        for (int i = 0; i < numberOfIcons; i++) {
            // Each hit area sits at the same x offset as the drawn image and at the y from
            // getIconY, so hit testing matches painting.
            iconsAreas[i] = new XIVComponentArea(new Rectangle(iconsShiftX, getIconY(i), iconsAreaSize, iconsAreaSize));
            // IDs are one-based, so slot 0 gets the ID "1".
            iconsAreas[i].setID(Integer.toString(i + 1));
        }

        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // Moving clears the pressed flag, so the hover image comes back after a click.
                mousePressed = false;
                int last = activeIcon;
                activeIcon = -1;

                for (int i = 0; i < numberOfIcons; i++) {
                    if (iconsAreas[i].inside(e.getX(), e.getY())) {
                        activeIcon = i;
                        break;
                    }
                }
                // Tooltip and repaint are updated only when the hovered icon changes, not on every
                // mouse move.
                if (last != activeIcon) {
                    log.debug("Going to repaint ... last, activeIcon: " + last + "," + activeIcon);
                    if (activeIcon < 0) {
                        setToolTipText(null);
                    } else {
                        // Tooltips are switched back on here because a press turns the shared
                        // ToolTipManager off for every component.
                        ToolTipManager.sharedInstance().setEnabled(true);

                        setToolTipText(tooltips[activeIcon]);
                        AreasRendererPanel.resetTooltip();
                    }
                    repaint();
                }
            }
        });

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Presses outside an icon, or on a disabled one, do nothing.
                if (activeIcon >= 0 && iconsEnableState[activeIcon]) {
                    log.debug("Going to peform toolbar action " + activeIcon);
                    mousePressed = true;
                    // Tooltips stay off while the action runs and are turned back on when it
                    // returns normally.
                    ToolTipManager.sharedInstance().setEnabled(false);

                    // button is not disabled
                    if (actions != null) {
                        actions.get(activeIcon).actionPerformed(new ActionEvent(this, -1, ""));
                    } else {
                        ToolBarAction actionID = actionEnum[activeIcon];
                        if (actionListener != null) {
                            // The event ID and the command string both carry the action's ordinal,
                            // so listeners can tell which enum constant was pressed.
                            ActionEvent evt = new ActionEvent(XIVListToolBar.this, actionID.ordinal(), Integer.toString(actionID.ordinal()));
                            actionListener.actionPerformed(evt);
                        } else {
                            // With no listener, the toolbar's list index and the action are passed
                            // to the shared dispatcher.
                            XIVToolBarActions.performAction(index, actionID);
                        }
                    }
                    ToolTipManager.sharedInstance().setEnabled(true);

                }
            }
        });

    }

    /**
     * Disabled icons with a reason get the toolbar text for that reason, with each "@@" replaced
     * by the icon's name; for example, a reason text "@@ is locked" on an icon named "Delete"
     * gives "Delete is locked".
     */
    private void updateTooltip(int iconIndex, boolean enableItem, String reasonID) {
        if (!enableItem && reasonID != null) {
            String toolTipForToolBar = XIVToolTips.getInstance().getToolTipForToolBar(reasonID);
            tooltips[iconIndex] = toolTipForToolBar.replace("@@", names[iconIndex]);
        } else {
            tooltips[iconIndex] = names[iconIndex];
        }
    }

    public int getToolbarSize() {
        return numberOfIcons;

    }

    /**
     * Goes through setEnabled, so in read mode every icon ends up disabled with the NOT_PERMITED
     * tooltip.
     */
    public void setAllEnabled() {
        for (int i = 0; i < numberOfIcons; i++) {
            setEnabled(i);
        }
    }

    public void setEnabled(int iconIndex) {
        setEnabled(iconIndex, true);
    }

    public void setEnabled(int iconIndex, boolean enableItem, String reasonID) {
        // In read mode no item can be enabled, and the tooltip always shows the NOT_PERMITED
        // reason, overriding the caller's reason.
        boolean permitted = XIVState.getCurrentSystem().getMode() != Constants.MODE_READ;

        iconsEnableState[iconIndex] = permitted && enableItem;
        if(!permitted){
        	reasonID = "NOT_PERMITED";
        }
        
        updateTooltip(iconIndex, iconsEnableState[iconIndex], reasonID);

    }

    public void setEnabled(int iconIndex, boolean enableItem) {
        boolean permitted = XIVState.getCurrentSystem().getMode() != Constants.MODE_READ;

        iconsEnableState[iconIndex] = permitted && enableItem;
        
        // When permitted, the null reason makes the tooltip fall back to the icon's plain name.
        updateTooltip(iconIndex, iconsEnableState[iconIndex], permitted ? null : "NOT_PERMITED");
    }

    public void setEnabled(ToolBarAction action) {
        setEnabled(action, true);
    }

    public void setEnabled(ToolBarAction action, boolean enableItem) {
        setEnabled(action, enableItem, null);
    }

    public void setEnabled(ToolBarAction action, boolean enableItem, String reasonID) {
        // Matches by identity against actionEnum, so this is for enum-built toolbars; every slot
        // holding that action is updated, not just the first.
        for (int iconIndex = 0; iconIndex < getActionEnum().length; iconIndex++) {
            if (action == getActionEnum()[iconIndex]) {
                setEnabled(iconIndex, enableItem, reasonID);
            }
        }
    }
    
    public void setIconText(ToolBarAction action, String text) {
        setIconText(action, text, text);
    }
    
    public void setIconText(ToolBarAction action, String text, String tooltip) {
        for (int iconIndex = 0; iconIndex < getActionEnum().length; iconIndex++) {
            if (action == getActionEnum()[iconIndex]) {
                setIconText(iconIndex, text, tooltip);
            }
        }
    }
    
    /**
     * Warning, this method won't work with dynamic toolbar
     */
    private void setIconText(int index, String text, String tooltip) {
        // The new name reaches the tooltip right away only if the icon is enabled; a disabled icon
        // keeps its reason text until its state is set again.
        this.names[index] = text;
        if (this.iconsEnableState[index]) {
            updateTooltip(index, true, null);
        }        
    }

    public void forceEnabled(int iconIndex) {
        forceEnabled(iconIndex, true);
    }

    public void forceEnabled(int iconIndex, boolean enableItem) {
        // The forceEnabled family skips the read-mode check that setEnabled applies.
        iconsEnableState[iconIndex] = enableItem;
        // A null reason means a disabled icon gets its plain name as the tooltip.
        updateTooltip(iconIndex, enableItem, null);
    }

    public void forceEnabled(int iconIndex, boolean enableItem, String reasonID) {
        iconsEnableState[iconIndex] = enableItem;
        updateTooltip(iconIndex, enableItem, reasonID);
    }

    public void forceEnabled(ToolBarAction action, boolean enableItem, String reasonID) {
        for (int iconIndex = 0; iconIndex < getActionEnum().length; iconIndex++) {
            if (action == getActionEnum()[iconIndex]) {
                forceEnabled(iconIndex, enableItem, reasonID);
            }
        }
    }

    public void forceEnabled(ToolBarAction action, boolean enableItem) {
        forceEnabled(action, enableItem, null);
    }

    public void forceEnabled(ToolBarAction action) {
        forceEnabled(action, true);
    }

    /**
     * Normally icon i starts at 10 + i*(8+size), e.g. y=74 for i=2 and 24-pixel icons. In moving
     * mode, the last icon sits one icon-plus-gap above the bottom margin, and the one before it
     * sits a further 4+size higher.
     */
    private int getIconY(int i) {
        if(withMovingSupport && i >= numberOfIcons - 2)
        	return getToolbarHeight() - (numberOfIcons < 7 ? iconsDownShiftY : iconsDownShiftYBig) - iconsGapY - iconsAreaSize - ((numberOfIcons - 1 - i) * (iconsGapY + iconsAreaSize)); 
        return 10 + i * (iconsShiftX + iconsAreaSize);
    }
    
    public int getToolbarHeight() {
		return toolBarHeight;
	}
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        for (int i = 0; i < numberOfIcons; i++) {
            // An enabled icon shows its over image only while hovered and not pressed, otherwise
            // its up image; a disabled icon always shows its disabled image.
            g.drawImage(getIcons(i)[iconsEnableState[i] ? ((activeIcon == i && !mousePressed) ? STATE_OVER : STATE_UP) : STATE_DISABLE],
                    iconsShiftX, getIconY(i), this);
        }
    }

    /**
     * List-built toolbars take images from each action; enum-built toolbars use the icons array.
     */
    private Image[] getIcons(int actionIndex) {
    	if(actions == null)
    		return icons[actionIndex];
    	return actions.get(actionIndex).getIcons();    	
	}

	/**
	 * Returns the first slot whose hit area contains the point, or -1 when the point is over no
	 * icon.
	 */
	public int areaIndexAtPoint(Point p) {
        int overArea = -1;
        for (int i = 0; i < numberOfIcons; i++) {
            if (iconsAreas[i].inside((int) p.getX(), (int) p.getY())) {
                overArea = i;
                break;
            }
        }
        return overArea;
    }

    public Rectangle getAreaBoundsByPoint(Point p) {
        int areaIndex = areaIndexAtPoint(p);
        // No icon under the point gives null rather than a rectangle.
        if (areaIndex == -1)
            return null;
        return iconsAreas[areaIndex].getBoundingBox();
    }

    public ToolBarAction[] getActionEnum() {
        return actionEnum;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }
}
