package com.obtaren.windows;

import com.obtaren.UserActionsLogger;
import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVToolTips;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVAbstractInternalFrame;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.Menu.XIVPopupMenu;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.Thread.AnimationThread;
import com.obtaren.common.util.Thread.CallBackAnimationInterface;
import com.obtaren.common.util.Thread.CallBackTimeInterface;
import com.obtaren.common.util.Thread.TimeThread;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.UserView;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The class represents the dock and its functionality.
 * 
 */
public class XIVDock extends JComponent implements CallBackAnimationInterface, CallBackTimeInterface {
        
    private static final int IGNORE_EXPAND_INSET = 10;  // from the right border of the dock
    private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger(XIVDock.class);
    
    /**
     * Collapsed-icon geometry with one entry per real category index (0 to 6). The icon height is
     * Y2 - Y1, for example 35 - 10 = 25 for index 0.
     */
    private static final int[] iconX1_collapsed = {10, 7, 15, 16, 10, 20, 23};
    private static final int[] iconY1_collapsed = {10, 15, 13, 21, 8, 13, 19};
    private static final int[] iconX2_collapsed = {65, 63, 79, 65, 68, 73, 77};
    private static final int[] iconY2_collapsed = {35, 38, 36, 46, 32, 38, 50};
    private static final int[] selectedYoffset = {20, 25, 21, 30, 18, 25, 35};

    /**
     * Per-category geometry of the magnified icons: seven rows, one for each real category index
     * from getDockCategoryRealIndex, and 50 columns indexed by the magnification step from
     * getIconSize (0 to 49). iconX1/iconY1 are the offset of the visible shape inside the image,
     * and iconX2/iconY2 are its far corner.
     */
    private static final int[][]iconX1 = {{15,15,16,16,16,17,18,18,18,19,19,19,20,20,20,20,22,22,22,24,24,24,24,25,25,26,27,27,27,28,28,29,29,30,30,30,31,32,32,32,33,33,33,35,35,35,35,36,36,36},
                                         {11,12,13,13,13,13,13,14,15,15,15,15,15,16,17,17,17,17,17,19,19,19,19,19,20,21,21,21,21,21,21,23,23,23,23,23,24,25,25,25,25,26,26,26,27,27,27,28,28,28},
                                         {23,25,25,26,26,27,28,28,29,29,30,32,32,33,33,34,35,35,36,36,38,39,39,40,40,41,42,42,43,43,44,45,45,47,47,48,49,49,50,50,51,52,53,54,54,55,56,56,57,57},
                                         {24,25,26,26,27,27,28,29,29,30,31,31,32,33,34,34,34,36,36,37,37,38,39,39,41,41,41,42,43,44,44,44,46,46,47,48,48,49,49,51,51,51,52,53,54,54,55,56,56,56},
                                         {16,16,17,17,17,18,19,19,19,20,20,20,21,22,22,23,23,23,24,24,24,26,26,26,27,27,27,28,29,29,29,30,30,30,32,32,32,33,33,33,34,35,35,36,36,36,36,37,38,38},
                                         {30,31,33,33,34,36,36,37,38,39,40,41,42,43,44,45,45,47,48,48,50,51,51,53,54,55,56,56,58,59,59,61,62,62,64,65,65,66,67,68,69,70,71,72,73,74,75,76,77,77},
                                         {36,37,38,39,40,41,42,43,44,45,46,47,48,49,50,51,53,53,55,55,57,57,59,59,61,61,63,63,65,65,67,67,69,69,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86}};

    private static final int[][] iconY1 = {{20,20,21,21,22,22,22,23,23,23,24,24,25,25,26,26,26,26,27,27,28,29,29,29,30,30,30,31,31,31,32,33,33,33,34,35,34,35,36,35,36,37,37,37,38,38,38,39,40,39},
                                          {23,23,25,26,26,27,27,28,28,29,31,31,32,32,33,33,34,35,36,37,37,38,38,39,40,40,42,42,43,43,44,45,45,46,47,48,48,49,50,50,51,51,53,53,54,55,55,56,56,57},
                                          {20,22,22,22,23,24,24,25,25,27,27,27,29,29,29,30,31,31,32,32,33,34,34,35,36,36,36,38,38,38,39,40,41,41,42,43,43,43,45,45,45,47,47,47,48,49,49,50,50,51},
                                          {33,34,34,36,37,37,39,40,40,41,43,43,44,45,46,47,48,49,50,50,51,53,53,54,56,56,57,58,59,60,61,61,63,64,64,65,67,67,68,69,70,71,71,73,74,74,75,77,77,78},
                                          {12,13,14,13,14,15,15,15,16,16,17,17,17,18,19,18,19,20,19,20,21,21,21,22,22,23,23,23,24,24,24,25,26,25,26,27,27,27,27,28,28,28,29,30,29,30,31,31,31,32},
                                          {20,20,21,22,23,23,23,24,24,26,26,27,27,27,28,29,30,30,31,31,31,33,33,34,34,34,36,36,37,37,38,38,39,40,40,41,41,41,43,43,44,44,45,45,46,47,47,48,48,48},
                                          {29,31,31,32,33,34,34,36,36,37,38,39,39,41,41,42,43,44,44,46,46,47,48,49,49,51,51,52,53,54,54,56,56,56,58,58,59,60,61,62,63,63,65,65,66,67,68,68,70,70}};

    
            
    private static final int[][] iconX2 = {{65,67,70,71,73,76,78,79,81,84,86,87,90,92,94,96,98,100,102,105,106,108,110,113,115,116,119,121,123,126,127,129,131,133,136,137,140,142,143,146,148,150,152,154,157,158,159,163,164,167},
                                          {63,65,67,69,71,73,74,77,79,81,83,84,86,89,91,92,94,96,98,101,102,104,106,108,110,112,114,116,118,119,121,124,126,128,129,131,133,136,138,139,141,143,145,146,149,151,153,155,156,158},
                                          {79,82,83,86,88,91,94,95,98,100,103,106,108,110,112,115,118,120,123,124,127,130,132,135,137,139,142,144,147,149,152,154,156,159,161,164,167,168,171,173,176,179,181,183,185,188,191,193,196,197},
                                          {65,67,69,71,73,74,77,78,80,81,84,86,87,90,91,93,95,97,99,101,102,105,106,108,110,112,113,115,118,119,121,123,125,127,128,131,132,134,136,139,140,142,143,146,147,149,151,153,154,156},
                                          {68,70,73,74,76,79,81,83,84,87,89,91,94,95,97,100,102,103,106,108,110,113,114,116,119,121,123,124,127,129,131,134,135,137,140,142,143,146,148,150,153,154,156,159,161,163,164,167,169,171},
                                          {73,76,79,80,83,86,87,90,92,94,97,99,101,104,106,109,110,113,116,117,120,123,125,127,130,132,134,136,139,142,143,146,149,150,153,156,157,160,162,165,167,169,172,174,176,179,182,183,186,188},
                                          {77,78,81,83,85,87,90,91,94,96,99,100,103,105,107,109,112,113,116,118,121,122,125,127,129,131,134,136,138,140,143,144,147,149,151,153,156,158,160,162,165,166,169,171,173,175,178,180,182,184}};
        
    private static final int[][] iconY2 = {{54,56,58,59,60,62,65,65,68,68,69,71,72,75,75,79,78,82,81,83,85,86,87,89,93,93,94,95,97,98,100,104,103,104,106,107,111,110,112,113,115,117,118,120,121,125,124,129,128,130},
                                          {59,61,64,65,67,69,71,72,74,76,79,80,82,84,86,87,89,91,93,95,97,98,100,102,104,105,108,110,111,113,115,117,118,120,123,125,126,128,130,131,133,135,138,139,141,143,145,146,148,150},
                                          {56,59,60,62,64,66,67,69,71,73,75,76,78,80,81,84,85,87,89,90,92,94,95,97,99,101,102,105,106,108,110,111,114,115,116,119,121,122,124,126,127,129,131,132,135,136,138,140,142,143},
                                          {71,72,74,77,79,80,83,85,87,88,91,93,95,96,99,101,102,105,107,109,110,113,115,117,119,121,123,125,127,129,131,133,135,137,139,141,143,145,147,149,151,153,155,157,159,161,163,165,167,169},
                                          {49,51,53,54,56,58,59,60,62,64,66,67,68,70,72,73,75,76,77,79,81,83,84,85,87,89,90,92,93,94,96,98,100,101,103,104,106,107,109,111,111,113,115,117,118,120,121,123,124,126},
                                          {58,60,61,64,65,67,69,71,72,75,76,78,79,81,83,86,87,89,90,92,94,97,98,100,101,103,106,107,109,110,112,114,116,118,120,122,123,125,127,129,130,132,134,135,138,140,142,143,145,146},
                                          {77,79,81,84,86,88,90,93,94,97,99,102,103,106,108,111,112,115,117,120,121,124,125,128,130,133,134,137,139,142,143,146,148,149,152,154,157,159,161,163,166,167,170,172,174,177,179,180,184,186}};
    
    
    /**
     * Magnification table with one row per pointer position inside an icon (0 to 49, as returned
     * by getPosInIcon) and five columns for the icon's distance from the pointed icon, -2 to +2.
     * The pointed icon (column 2) always gets 49. The icons one and two steps away grow or shrink
     * as the pointer moves down the icon: in row 0 the icon above gets 48 and the one below 24,
     * while in row 49 it is the other way round.
     */
    private static final int[][]distanceFactor = {{23,48,49,24,1},{23,48,49,24,1},{22,47,49,25,1},{22,47,49,25,2},{21,46,49,26,2},{21,46,49,26,2},{20,45,49,27,3},{20,45,49,27,3},{19,44,49,28,3},{19,44,49,28,4},{18,43,49,29,4},{18,43,49,29,4},{17,42,49,30,5},{17,42,49,30,5},{16,41,49,31,6},{16,41,49,31,6},{15,40,49,32,7},{15,40,49,32,7},{14,39,49,33,8},{14,39,49,33,8},{13,38,49,34,9},{13,38,49,34,9},{12,37,49,35,10},{12,37,49,35,10},{11,36,49,36,11},{11,36,49,36,11},{10,35,49,37,12},{10,35,49,37,12},{9,34,49,38,13},{9,34,49,38,13},{8,33,49,39,14},{8,33,49,39,14},{7,32,49,40,15},{7,32,49,40,15},{6,31,49,41,16},{6,31,49,41,16},{5,30,49,42,17},{5,30,49,42,17},{4,29,49,43,18},{4,29,49,43,18},{4,28,49,44,19},{3,28,49,44,19},{3,27,49,45,20},{3,27,49,45,20},{2,26,49,46,21},{2,26,49,46,21},{2,25,49,47,22},{1,25,49,47,22},{1,24,49,48,23},{1,24,49,48,23}};

    private JPanel nPanel, mainPanel, sPanel, wPanel, ePanel;
    private static int dockGapN = 0, dockGapS = 0, dockGapE = 0;
    private static final int dockGapW = 0;
    public static final int dockWidth = 441;
    public static final int dockWidthExtra = 368; 
    private static final int dockInternalGapW = 3;
    private static final int TIME_FOR_POPUP = 200;
             
    private int[] iconX = {4, 3, 2, 8, 4, 6, 13};

    /**
     * Rows are indexed by XIVState.s_dockSizeIndicator (0 to 3) and columns by real category
     * index, so the indicator must stay below 4.
     */
    private int[][] popupShiftX = { {-70,-70,-70,-70,-70,-70,-70}, // small icons
                                    {-41,-43,-50,-61,-45,-48,-56},
                                    {-8, -13,-17,-40,-15,-22,-40},
                                    {26, 20, 19, -14,16, 8,  -23},  // big icons
                                     };
    /**
     * One entry per s_dockSizeIndicator value, the same as the rows of popupShiftX.
     */
    private int[] popupShiftY = { -30, -16, -8, 0 }; 
    private int expandAnimationLength = 20;
    private int iconGap = 12;
    private int posInIcon = -1;
    private int mouseY = -1;
    private boolean dockIsVisible = false;
    private boolean dockIsEnabled = false;
    private boolean dockIsExpanded = false;
    private boolean expandAnimation = false;
    private String[] activeSystems;
    private List<UserView> views = new ArrayList<UserView>();
    
    Vector<XIVComponentArea> areas = new Vector<XIVComponentArea>(10, 5);
    XIVComponentArea area;
    int activeArea = -1, activeCategory = -1;
    
    AnimationThread runAnimationThread = null;
    TimeThread timerThread = null;
    int animationIndex = -1;
    
    /**
     * Constructs and initiates the dock
     */
    public XIVDock() {
        initialize();
    }
    
    /**
     * Sets the layout and add the dock parts and resize it
     */
    private void initialize() {
        setLayout(new BorderLayout());
        add(getNorthPanel(), BorderLayout.NORTH);
        add(getWestPanel(), BorderLayout.WEST);
        add(getMainPanel(), BorderLayout.CENTER);
        add(getEastPanel(), BorderLayout.EAST);
        add(getSouthPanel(), BorderLayout.SOUTH);
        
        resizeDockPanel();
    }

    /**
     * 
     * @return a general popup X shift according to the icons size (category)
     */
    private int getPopupShiftX() {
        return popupShiftX[XIVState.s_dockSizeIndicator][getDockCategoryRealIndex(activeCategory)];
    }

    /**
     * @return the popup Y shift according to GUI size
     */
    private int getPopupShiftY() {
        return popupShiftY[XIVState.s_dockSizeIndicator];
    }
    
    /**
     * Handles a mouse moved event.  If the mouse is moved over the icons in the dock,
     * the dock expands; the popup of the pointed icon opens after a short delay.  
     * 
     * @param x X coordinate of the mouse position when the mouse move event was fired
     * @param y Y coordinate of the mouse position when the mouse move event was fired
     */
    private void mouseMovedInDock(int x, int y) {
        
        int lastActiveArea = activeArea;
        final int lastPosInIcon = posInIcon;
        final int lastMouseY = mouseY;
        
        // Movement in the 10-pixel strip at the right edge of the main panel is ignored, so the
        // dock neither expands nor changes selection there.
        if (mainPanel.getWidth() - x < IGNORE_EXPAND_INSET) {
            return;
        }

        activeArea = XIVComponentArea.getActiveArea(areas, x, y);
        if (activeArea >= 0) {
            area = areas.elementAt(activeArea);
            // Moving over the popup background keeps the current category and timer untouched, so
            // the open popup stays.
            if (area.getType().equals("DOCK_POPUP")) {
                return;
            }
            if (area.getType().equals("DOCK_POPUP_ITEM")) {
                // Hovering a different popup item only needs its highlight repainted. The timer
                // and the icon magnification must not react to it.
                if (activeArea != lastActiveArea) {
                    repaintMainPanel();
                    return;
                } 
            } else {
                // Leaving a popup or item area for an icon counts as coming from outside the
                // icons, so the popup animation of a non-icon index is not cancelled.
                if (lastActiveArea >= getDockCategoriesLength()) {
                    lastActiveArea = -1;
                }
            }
        }


        if (activeArea >= 0) {
            if (area.getType().equals("DOCK_ICON")) {
                posInIcon = getPosInIcon(y);
            }
        } else {
            posInIcon = -1;
        }
        
        mouseY = y;
        // Runs before the expand or shrink below, so an area change restarts the popup delay even
        // if the area is reverted further down.
        updateTimer(activeArea,  lastActiveArea);
        
        if (activeArea < 0 && isDockExpanded()) { // out of dock
            shrinkDock();
        } else if (activeArea >= 0 && !isDockExpanded()) {  // in dock area
            expandDock();
        }
        
        // The areas are rebuilt on every paint from the magnified sizes, so an icon that grows can
        // slide under a still pointer. A move into a lower area is kept only if the pointer
        // actually went down, and a move into a higher area only if it went up. Otherwise the
        // previous area and position are restored to stop the selection from flickering between
        // neighbours.
        if (activeArea == lastActiveArea) {
           if (activeArea < 0 || posInIcon == lastPosInIcon) {
                // No change : no active area or position 
                return;
            }
            repaintMainPanel();
        } else if (activeArea > lastActiveArea) {     
            // moving down in dock
            if (lastActiveArea < 0 || mouseY > lastMouseY) {
                 // no change (probably), went down : first time in area or valid mouse move
               return;
            }
            // mouse moved from icon to icon
            activeArea = lastActiveArea;
            posInIcon = lastPosInIcon;
        } else {  
            // moving up from bottom (not going into icons yet) or moving up in dock
           if (activeArea < 0) {
                repaintMainPanel();
            } else if (mouseY >= lastMouseY) {
                // Moving up from icon to icon
                activeArea = lastActiveArea;
                posInIcon = lastPosInIcon;
            }
        }        
    }
      
    /**
     * Processes the mouse click event.  When a popup item is selected
     * it shrinks the dock and takes an action according to the selected item. 
     *  
     * @param x X coordinate of the mouse position when the event was fired
     * @param y Y coordinate of the mouse position when the event was fired
     */
    public boolean mouseDown(int x, int y) {
        if (!dockIsEnabled) {
            return true;
        }
        // activeArea can still point past the rebuilt area list, so it is bounds-checked before
        // use.
        if (activeArea < 0 || activeArea >= areas.size()) {
            return true;
        }
        area = areas.elementAt(activeArea);
        if (area.getType().equals("DOCK_POPUP_ITEM")) {
            performAreaAction();
        }
        return true;
    }

    /**
     * Takes an action according to the selected item 
     */
    private void performAreaAction() {
        // Called from mouseDown. Read selected GUI state and perform action.
        UserActionsLogger.appendText("Clicked on dock");
        if (area.getType().equals("DOCK_ICON")) {
            // DOCK_ICON areas carry the category in argument 0. DOCK_POPUP_ITEM areas carry the
            // item in argument 0 and the category in argument 1, as set in setAreas.
            int category = Integer.parseInt(area.getStrArg(0));
            // The area is cleared and the timer updated before shrinking, so the popup timer is
            // cancelled and the popup is animated closed.
            activeArea = -1;
            updateTimer(activeArea, category);
            shrinkDock();
            if (category == 0) {
                XIVPortal.switchToFrame(0);
            }
        } else if (area.getType().equals("DOCK_POPUP_ITEM")) {
            int item = Integer.parseInt(area.getStrArg(0));
            int category = Integer.parseInt(area.getStrArg(1));
            activeArea = -1;
            updateTimer(activeArea, category);
            shrinkDock();
            // Category 0 is the systems category. Its item list depends on the user mode and on
            // whether several systems are connected, as built in getActiveCategoryItems.
            if (category == 0) {
                if(XIVSystems.getInstance().isAdvancedUser()) {
                    if(item == 0) {
                        XIVPortal.switchToFrame(0, null, null);
                    } else if(item == 1) {
                        //load all alerts
                        XIVPortal.switchToFrame(XIVLayout.ERROR_MESSAGES_FRAME, "All Systems");
                    } else if(item == 2) {
                        //load all events
                        XIVPortal.switchToFrame(XIVLayout.ALL_EVENTS_FRAME);                        
                    } else {
                        XIVPortal.getInstance().openSwitchSystems(false);
                    }
                } else if(SystemsManager.getInstance().isSingleSystemMode() || item > 2) {
                    switchToSpecificSystem(item);
                    XIVState.updateGeneralToolBar();
                } else {
                    if (item == 0) {
                        XIVPortal.switchToFrame(0);
                    } else if (item == 1) {
                        // load all alerts
                        XIVPortal.switchToFrame(XIVLayout.ERROR_MESSAGES_FRAME, "All Systems");
                    } else {
                        // load all events
                        XIVPortal.switchToFrame(XIVLayout.ALL_EVENTS_FRAME);
                    }
                }
            } else {
                performItemAction(category, item);
            }
        }
    }

    /**
     * Switches to the system whose name is shown at the given item
     *
     */
    private void switchToSpecificSystem(int item) {
         // Relies on activeSystems having been filled by buildActiveSystems for the list currently
         // shown.
         XIVPortal.switchToSystemBySystemName(null, activeSystems[item]);
    }

    /**
     * Returns whether an item applies to the current system's version and user type. Anything not
     * listed is valid.
     */
    private boolean isValidItem(int category, int item) {
        if (category == 3) {
            if (item == 1 || item == 3) {
                return XIVState.getCurrentSystem().support10_0;
            }
        } else if (category == 4) {
            if (item == 2 || item == 3) {
                return !XIVState.getCurrentSystem().support10_0;
            } else if (item == 4) {
                return false;
            } else if (item == 0) {
                return !XIVState.getCurrentSystem().support10_0 || !UserCategories.isTechUser();
            } else if (item == 1) {
                return !XIVState.getCurrentSystem().support10_0 || !UserCategories.isTechUser();
            } else if (item == 0) {
                return !XIVState.getCurrentSystem().support10_0 || !UserCategories.isTechUser();
            } else if (item == 6) {
                return XIVState.getCurrentSystem().support10_0;
            }
        } else if (category == 1 && item == 2) {
            return !XIVState.getCurrentSystem().support10_0 || !UserCategories.isTechUser();
        }
        return true;
    }

    /**
     * 
     * @return the number of the dock category lines
     */
    private int getDockCategoriesLength() {
        // Without a current system the full default category list is used. Otherwise the count
        // depends on the user context and the system version.
        SystemState currentSystem = XIVState.getCurrentSystem();
        if (currentSystem == null) {
            return Constants.DOCK_CATEGORIES.length;
        }
        return XIVToolTips.getInstance().getDockCatagories(
                getDockMenuBarContext(), "supportFrom" + currentSystem.getSystemVersion()).length;
    }

    /**
     * 
     * @return the type of the specific user, whether it's demo mode/technician/default
     */
    private String getDockMenuBarContext() {
        if (XIVPortal.isDemoMode()) {
            return "Demo";
        }
        if (UserCategories.isTechUser()) {
            return "Technician";
        }
        return "default";
    }

    /**
     * Get the correct icon for Technician user.
     * @param index
     * @return 4 for index 2 and 5 for index 3 for a Technician user, or the original index otherwise
     */
    private int getDockCategoryRealIndex(int index) {
        // A technician sees different artwork and titles for categories 2 and 3: real indices 4
        // and 5. That index selects the icon, geometry and title, while the plain index still
        // drives layout and areas.
        if (UserCategories.isTechUser()) {
            if (index == 2) {
                return 4;
            }
            if (index == 3) {
                return 5;
            }
        }
        return index;
    }

    /**
     * Get the given category lines
     * @param activeCategory index of dock line category
     * @return the items of the given category
     */
    private String[] getActiveCategoryItems(int activeCategory) {
        // -1 means no popup is open, so the list is empty.
        if (activeCategory == -1) {
            return new String[0];
        } else if (activeCategory == 0) {
            if(XIVSystems.getInstance().isAdvancedUser()) {
                return getSystemsViews();
            }
            return buildActiveSystems(activeCategory);
        } else if (XIVState.getCurrentSystem() == null) {
            return new String[0];
        } else {
            return XIVToolTips.getInstance().getDockCatagoryItems(getDockMenuBarContext(), 
                    "supportFrom" + XIVState.getCurrentSystem().getSystemVersion(), activeCategory);
        }
    }

    /**
     * 
     * @return list of the systems-init names (all systems/all alerts/all events/switch system)
     */
    private String[] getSystemsViews() {
        String viewsNames[] = new String[4];
        viewsNames[0] = "All Systems";
        viewsNames[1] = "All Alerts";
        viewsNames[2] = "All Events";
        viewsNames[3] = "Switch Systems";
        return viewsNames;
    }
    
    /**
     * Build views names list
     * @param activeCategory index of dock line category
     * @return list of the views names dock
     */
    private String[] buildViewsNames(int activeCategory) {
        views.clear();
        XIVSystems xivSystems = XIVSystems.getInstance();
        views.addAll(xivSystems.getUserViews());
        views.add(xivSystems.createAutomaticViewByState());
        views.add(xivSystems.createAutomaticViewByVersion());        
        String viewsNames[] = new String[views.size()];
        for(int i = 0; i < views.size(); i++) {
            viewsNames[i] = views.get(i).getDisplayName();
        }
        return viewsNames;
    }
    
    /**
     * Build active system list dock
     * @param activeCategory index of dock line category
     * @return list of the active (connected) systems
     */
    private String[] buildActiveSystems(int activeCategory) {
        // Collects the machine names of connected systems, sorted. In multi-system mode the three
        // fixed category-0 entries are put in front, so item indices 0 to 2 are those entries.
        String activeItems = "";
        for (int i = 0; i < SystemsManager.getInstance().getSystemsAmount(); i++) {
            if (SystemsManager.getInstance().getSystem(i).isConnected()) {
                activeItems += SystemsManager.getInstance().getSystem(i).getMachineName() + ",";
            }
        }
        // split drops trailing empty strings, so the trailing comma does not add an item.
        activeSystems = activeItems.split(",");
        
        Arrays.sort(activeSystems);
        
        if (!SystemsManager.getInstance().isSingleSystemMode()) {
            activeItems = Constants.DOCK_ITEMS[activeCategory][0] + "," +
            Constants.DOCK_ITEMS[activeCategory][1] + "," +
            Constants.DOCK_ITEMS[activeCategory][2] + ",";
        } else {
            activeItems = "";
        }
        for (int i = 0; i < activeSystems.length; i++) {
            activeItems += activeSystems[i] + ",";
        }
        activeSystems = activeItems.split(",");
        return activeSystems;
    }

    /**
     *  Select the correct menu option accoring to user in a specific dock category
     * @param category index of dock line category (home, my alerts...)
     * @param item index of the item selected of the given category
     */
    private void performItemAction(int category, int item) {
        // The item index must match the ID list for the same context and system version that
        // supplied the shown items.
        String actionID = XIVToolTips.getInstance().getDockCatagoryItemsIDs(getDockMenuBarContext(),
    "supportFrom" + XIVState.getCurrentSystem().getSystemVersion(), category)[item];
        XIVPortal.viewActionPerformed(actionID);
    }

    /**
     * 
     * @param y coordinate of the mouse in the icon area
     * @return correct index on the given Y coordinate
     */
    private int getPosInIcon(int y) {
        // Maps the pointer's Y inside the icon area to a row of distanceFactor. Example: area Y
        // 100, height 80 and pointer at 140 give (40 / 80) * 50 = 25.
        double yPosInIcon = ((y - area.getRect().getY()) / area.getRect().getHeight()) * iconY1[0].length;
        return (int) yPosInIcon;
    }    

    /**
     * Build the north of the dock
     * @return the north dock
     */
    private JPanel getNorthPanel() {
        if (nPanel == null) {
            nPanel = new JPanel() {                
                private static final long serialVersionUID = 11L;
                
                public void paintComponent(Graphics g) {
                    super.paintComponent(g);
                }
            };
            nPanel.setOpaque(false);
            // The north and south gaps are placeholders here. resizeDockPanel sets the real sizes.
            XIVLayout.setComponentSize(nPanel, new Dimension(dockWidth, dockGapN));
        }
        return nPanel;
    }


    /**
     * Build the south of the dock
     * @return south dock
     */
    private JPanel getSouthPanel() {
        if (sPanel == null) {
            sPanel = new JPanel() {
                private static final long serialVersionUID = 11L;
                public void paintComponent(Graphics g) {
                    super.paintComponent(g);
                }
            };
            sPanel.setOpaque(false);
            XIVLayout.setComponentSize(sPanel, new Dimension(dockWidth, dockGapS));
        }
        return sPanel;
    }

    /**
     * Build the west of the dock
     * @return west dock
     */
    private JPanel getWestPanel() {
        if (wPanel == null) {
            wPanel = new JPanel() {
                private static final long serialVersionUID = 11L;
                public void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    g.setColor(XIVImages.darkenBG);
                    g.fillRect(0, 0, this.getWidth(), this.getHeight());
                }
            };
            wPanel.setOpaque(false);
            XIVLayout.setComponentHeightFitSize(wPanel, dockGapW);
        }
        return wPanel;
    }

    /**
     * Build the east of the dock
     * @return east dock
     */
    private JPanel getEastPanel() {
        if (ePanel == null) {
            ePanel = new JPanel() {
                private static final long serialVersionUID = 11L;
                
                public void paintComponent(Graphics g) {
                    super.paintComponent(g);
                }
            };
            ePanel.setOpaque(false);
            XIVLayout.setComponentHeightFitSize(ePanel, dockGapE);
        }
        return ePanel;
    }    

    /**
     * Shrinks the dock and stops the animation
     */
    public void shrinkDock() {
        dockIsExpanded = false;
        resizeDockPanel();
        
        // Stops any running expand or popup animation. animationIndex is reset so nothing is drawn
        // half open.
        try{ 
            if(runAnimationThread != null) {
                runAnimationThread.interrupt();
            }
        } catch(Exception e) {
          // do nothing
        }
        animationIndex = -1;
        repaintMainPanel();
    }

    /**
     * Start to expand the dock
     */
    private void expandDock() {
        dockIsExpanded = true;
        // Any open popup menu is hidden first so it does not overlap the expanded dock.
        XIVPopupMenu.hideLastShownMenu();
        resizeDockPanel();
        repaintMainPanel();
        runExpandAnimation();
    }
   
    /**
     * Enables or disables the dock interaction
     * @param dockIsEnabled true/false  
     */
    public void setDockIsEnabled(boolean dockIsEnabled) {
        this.dockIsEnabled = dockIsEnabled;
    }

    /**
     * @return true if the dock is expanded otherwise false (shrinked)
     */
    public boolean isDockExpanded() {
        return dockIsExpanded;
    }
    
    /**
     * @return true if the active category index is not negative and less then the dock amount.
     */
    private boolean isValidActiveCategory() {
        return (activeCategory >= 0) && (activeCategory < getDockCategoriesLength());
    }
    
    /**
     * Resize the dock
     */
    public void resizeDockPanel() {
        // The gaps centre the dock vertically. Example: with a window height of 868, collapsed,
        // north is 61 + (868 - 768) / 2 + 114 = 225 and south is 43 + 50 + 141 = 234. Expanded,
        // the gaps are measured from the window's minimum height instead, which gives the dock
        // more room.
        dockGapN = 61 + (XIVLayout.winCurrentHeight - (isDockExpanded() ? XIVLayout.winMinHeight : 768)) / 2;
        dockGapS = 43 + (XIVLayout.winCurrentHeight - (isDockExpanded() ? XIVLayout.winMinHeight : 768)) / 2;
        dockGapE = XIVLayout.winCurrentWidth - dockWidth;
        if (!isDockExpanded()) {
            dockGapN += 114;
            dockGapS += 141;
            // When collapsed the east gap also takes up dockWidthExtra, so only the narrow part of
            // the dock stays in the layout.
            dockGapE += (dockWidthExtra);
        }
        XIVLayout.setComponentSize(nPanel, new Dimension(dockWidth, dockGapN));
        XIVLayout.setComponentSize(sPanel, new Dimension(dockWidth, dockGapS));
        XIVLayout.setComponentHeightFitSize(ePanel, dockGapE);
        
        // Hiding and showing the panels again makes their container lay them out with the new
        // sizes.
        nPanel.setVisible(false);
        sPanel.setVisible(false);
        ePanel.setVisible(false);
        nPanel.setVisible(true);
        sPanel.setVisible(true);
        ePanel.setVisible(true);
    }
    
    public void setDockIsVisible(boolean dockIsVisible) {
        this.dockIsVisible = dockIsVisible;
    }

    public boolean isDockVisible() {
        return dockIsVisible;
    }
    
    /**
     * Builds and return main panel of the dock, used internally.
     * Paint the dock and handle mouse activity
     * 
     * @return main panel of the dock
     */
    private JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel() {
                private static final long serialVersionUID = 11L;
                public void paintComponent(Graphics g) {
                    try {
                        super.paintComponent(g);
                        if (dockIsVisible) {
                            paintDockElements(g);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }                   
                }
            };    
            
            mainPanel.setOpaque(false);
            mainPanel.addMouseListener(new MouseAdapter() {
                // Leaving the panel clears the active area before shrinking, so later clicks do
                // nothing until the pointer moves again.
                public void mouseExited(MouseEvent e) {                    
                    activeArea = -1;
                    shrinkDock();
                } 
                public void mouseEntered (MouseEvent e) {
                    // Uses the same right-edge strip as mouseMovedInDock, so entering through it
                    // does not expand the dock.
                    if (mainPanel.getWidth()-e.getX() > IGNORE_EXPAND_INSET) {
                        expandDock();
                    }
                } 
                public void mousePressed(MouseEvent e) {
                    mouseDown(e.getX(), e.getY());
                }
            });
            
            mainPanel.addMouseMotionListener(new MouseMotionAdapter() {
                public void mouseMoved(MouseEvent e) {
                    mouseMovedInDock(e.getX(),e.getY());
                }
            });                
        }
        return mainPanel;
    }
    
    /**
     * Set dock components areas
     */
    public void setAreas() {
        // Area order is part of the protocol: icons get indices 0 to n-1 (n =
        // getDockCategoriesLength), the popup background gets n, and popup items get n+1+i.
        // mouseMovedInDock and paintDockElements depend on these indices.
        areas.removeAllElements();
        
        int shapeCounter = 0;
        int iconMargin = (iconGap/2) + 1;     
        
        // create icons
        for(int i = 0; i < getDockCategoriesLength(); i++) {
            // The icon area reaches 40 pixels left of the icon and half a gap above and below it,
            // so the gaps between icons still count as icons.
            area = new XIVComponentArea((new Rectangle(getIconX(i,i)-40, 
                        getIconY(i)- iconMargin, getIconW(i)+40, 
                        (getIconH(i) + (iconMargin*2)))));
            area.setType("DOCK_ICON");
            area.setID("DOCK_ICON" + "-" + i);
            area.setStrArg(0, i+"");
            areas.addElement(area);
            shapeCounter ++;
        }
        
        // create items        
        if (isValidActiveCategory()) {
            // create popup category
            area = new XIVComponentArea(new Rectangle(128 + getPopupShiftX(), 
                    getIconY(activeCategory)- 40 + getPopupShiftY(), 250, 230));
            area.setType("DOCK_POPUP");
            area.setID("DOCK_POPUP" + "-" + activeCategory);
            area.setStrArg(0, activeCategory+"");
            areas.addElement(area);
            shapeCounter ++;
            
            // create popup items
            if (activeCategory < Constants.DOCK_ITEMS.length) {
                for(int i = 0; i < getActiveCategoryItems(activeCategory).length; i++) {
                    area = new XIVComponentArea(new Rectangle(172 + getPopupShiftX(), 
                            getIconY(activeCategory)+ 20 + (i * 25) + getPopupShiftY(), 186, 27));
                    area.setType("DOCK_POPUP_ITEM");
                    area.setID("DOCK_POPUP_ITEM" + "-" + i);
                    area.setStrArg(0, i+"");
                    area.setStrArg(1, activeCategory+"");
                    areas.addElement(area);
                    shapeCounter ++;
                }
            }
        }
    }
    
    /**
    * Get icon X position of the specified index
    * <p>
    * The X position is shifted by a third of the current size of the
    * icon given by the second index.
    *
    * @param iconIndex index of the icon to return its X position
    * @param index an icon that effects the returned icon's X position
    * @return X coordinate of the specified icon
    */
    private int getIconX(int iconIndex, int index) {
        // Example: iconX 4 and a neighbour magnified to size 30 give 4 + 10 = 14.
        return iconX[iconIndex] + getIconSize(index) * 1 / 3;
    }
    
    /**
     * Get icon Y position of the specified index
     * <p>
     * This method returns a valid Y coordinate regardless of the inputed
     * icon index (for which icon to get the position value), and regardless
     * of which icon is being animated/expanded or neighboring expanded icons.
     *
     * @param index index of the icon to return its Y position
     * @return valid Y coordinates of the specified icon
     */
    private int getIconY(int index) {
        // The Y position is the first icon's Y plus the heights and gaps of every earlier icon at
        // its current magnification, so one growing icon pushes all later icons down.
        return getFirstIconY() + getIconHeightsUpToExcluded(index);
    }
    
    /**
     * Returns Size of specified icon.
     * <p>
     * This method returns icon size of the specified index (from edge distance).<br>
     * If icon specified by the inputed index is not in distance to be resized,
     * zero is returned by default.
     *
     * @param index index of icon to get its size
     * @return the magnification step of the icon
     */
    private int getIconSize(int index) {
        int distanceFromIndex;

        // No magnification without a pointed area, while disabled, or in size mode 0.
        if (activeArea < 0) {
            return 0;
        }
        if (!dockIsEnabled) {
            return 0;
        }
        
        // While the pointer is over a popup or popup item (area index at or past the icon count),
        // the icons magnify around the category whose popup is open instead.
        distanceFromIndex = index - (activeArea < getDockCategoriesLength() ? activeArea : activeCategory);
        
        // Only the pointed icon and two neighbours on each side are magnified, so only columns 0
        // to 4 of distanceFactor are ever read.
        if (Math.abs(distanceFromIndex) > 2) return 0;
        
        if (XIVState.s_dockSizeIndicator == 0) return 0;

        // Example: posInIcon 0, distance 0 and s_dockSizeIndicator 3 give 49 * 3/3 = 49. At
        // animation frame 10 of 20 that becomes 49 * 10 / 20 = 24. With s_dockSizeIndicator 1 the
        // full size is (int)(49 / 3.0) = 16.
        if (expandAnimation && animationIndex >= 0) {
            return(
                (int) (distanceFactor[posInIcon][distanceFromIndex+2] 
                    * ((double)XIVState.s_dockSizeIndicator/3.0))
                ) * animationIndex / expandAnimationLength;
        } else {
            return (int) (distanceFactor[posInIcon][distanceFromIndex+2] 
                    * ((double)XIVState.s_dockSizeIndicator/3.0));
        }
    }
        
    private int firstIconY;
    private int firstIconInFrame;
    
    /**
     * Gets upper starting position of the first visible icon.
     * <p>
     * The returned coordinates are icon-size mode related.  If the dock is enlarged
     * larger icons are used, thus suitable coordinates are returned.
     *
     * @return coordinates of the upper starting position of the first visible icon
     */
    private int getFirstIconY() {
        // Centres the icon column in the main panel. The collapsed dock is moved 13 pixels lower.
        final int calculatedY =
                (mainPanel.getHeight() - getIconHeightsUpToExcluded(getDockCategoriesLength()) - iconGap) / 2
                        + (isDockExpanded() ? 0 : 13);
        
        if (XIVState.s_dockSizeIndicator > 0) {
            return calculatedY;  // case of big icons use calculated Y
        }
        
        // small icons: the expanded dock keeps the first icon at its collapsed position,
        // which is remembered in main frame coordinates
        if (isDockExpanded()) {
            return SwingUtilities.convertPoint(LayersManager.getInstance().getMainFrame(), 0,
                    firstIconInFrame, mainPanel).y;
        }
        final int firstIconY = calculatedY;
        firstIconInFrame = SwingUtilities.convertPoint(mainPanel, 0, firstIconY,
                LayersManager.getInstance().getMainFrame()).y;
        return firstIconY;
    }

    /**
     * @return the icons height
     */
    public int getIconsHeight() {
        return getIconHeightsUpToExcluded(getDockCategoriesLength());
    }
    
    /**
     * Calculates the height of all the icons, starting from 0 and upward.
     * When a zero is inputed, a zero length icon is assumed.
     * <p>
     * This procedure is used to determined the starting Y position of each icon to print.
     * <p>
     * iconGap contains the whitespace between icons!
     *
     * @param index number of icons to calculate the sum of their heights
     * @return the calculated sum of all sizes
     */
    private int getIconHeightsUpToExcluded(int index) {
        int totalHeight = 0;
        // Each icon adds its current height plus iconGap. Index 0 gives 0, and the full category
        // count gives the whole column height including the gap after the last icon.
        for (int i = 0; i < index; i++) {
            totalHeight += getIconH(i) + iconGap;
        }
        return totalHeight;
    }

    private int getIconW(int index) {
        if (expandedWithMagnification()) {
            // The width never drops below 150 expanded or 97 collapsed, so narrow icons still get
            // a wide hit area.
            return Math.max(150, iconX2[index][getIconSize(index)]- iconX1[index][getIconSize(index)]); 
        } else {
            return Math.max(97, iconX2_collapsed[index]- iconX1_collapsed[index]); 
        }
    }
    
    private int getIconH(int index) {
        if (expandedWithMagnification()) {
            return iconY2[index][getIconSize(index)]- iconY1[index][getIconSize(index)]; 
        } else {
            return iconY2_collapsed[index]- iconY1_collapsed[index]; 
        }
    }
    
    private void cancelLastPopupAnimation(int lastActiveArea) {
log.debug("Going to cancel animation " + lastActiveArea);
        // Only an area that had a popup, or whose popup was pending, can need closing.
        if (lastActiveArea < 0) {
            return;
        }
        
        if (runAnimationThread != null) {
            runAnimationThread.interrupt();
log.debug("Sent interrupt " );
            // The interrupted thread is dropped here instead of waiting for its own callback, so
            // the reverse animation started next is not cleared by it.
            setRunAnimation(false);
        }
        // The reverse animation plays on the category that was open.
        activeCategory = lastActiveArea;
        runPopupAnimation(true);
    }
    
    private void runPopupAnimation(boolean collapse) {
log.debug("Going to run popup animation " + activeCategory );
        if (activeCategory < 0) {
            return;
        }
log.debug("Going to run " + (collapse ? "Reverse" : "") + " Popup Animation on category " + activeCategory );
        
        if (isValidActiveCategory()) {
log.debug("Going to draw animation at Y " + getIconY(activeCategory) + " of active "  + activeCategory);
            // Popup animation length is 15 frames plus one per item. paintDockElements draws the
            // items only on the last frame (15 + items - 1).
            int animationLength = 15 + getActiveCategoryItems(activeCategory).length;
            if (collapse) {
                // The closing animation starts from the frame already shown, so a half-open popup
                // closes from where it is.
                runAnimationThread = new AnimationThread(animationIndex < 0 ? animationLength : animationIndex, 
                                10, false, this);
            } else {
                runAnimationThread = new AnimationThread(animationLength, 16, true, this);
            }
            runAnimationThread.start();
        }
    }
    
    private void runExpandAnimation() {
        if (!dockIsEnabled) {
            return;
        }
log.debug("Going to run Expand Animation on category " + activeCategory );
        expandAnimation = true;
        // 20 frames at step 6. The frame number scales the magnification in getIconSize.
        runAnimationThread = new AnimationThread(expandAnimationLength, 6, true, this);
        runAnimationThread.start();
    }
    
    public void updateAnimationIndex(int animationIndex) {
        this.animationIndex = animationIndex;
        repaintMainPanel();
    }
    
    /**
     * Called when an animation thread ends. Frames are reset only after the expand animation or
     * when the dock is collapsed, so an open popup keeps its final frame while the dock stays
     * expanded.
     */
    public void setRunAnimation(boolean runAnimation) {
        if (!runAnimation) {
            runAnimationThread = null;
            if (expandAnimation || !isDockExpanded()) {
                expandAnimation = false;
                animationIndex = -1;
            }
        }
    }
    
    private void cancelLastTimer() {
        if (timerThread != null) {
            timerThread.interrupt();
            timerThread = null;
        }        
    }
    
    /**
     * A new 200 ms timer replaces any running one. Its timeout opens the popup of the area the
     * pointer is on.
     */
    private void startNewTimer() {
        if (timerThread != null) {
            timerThread.interrupt();
        }
        timerThread = new TimeThread(TIME_FOR_POPUP, -1L, this);
        timerThread.start();
    }
    
    public void callBackAfterTimeout(int timePassed) {
        // The popup opens for whatever area is active when the delay ends, not when the timer
        // started.
        activeCategory = activeArea;
        runPopupAnimation(false);
        repaintMainPanel();        
    }
    
    /**
     * Leaving every area always cancels the timer and closes the last popup. Moving to a new area
     * also restarts the delay. Staying in the same area changes nothing.
     */
    private void updateTimer(int activeArea, int lastActiveArea) {
        if (activeArea < 0) {
            cancelLastTimer();
            cancelLastPopupAnimation(lastActiveArea);
        } else {
            if (activeArea != lastActiveArea) {
                cancelLastTimer();
                cancelLastPopupAnimation(lastActiveArea);
                startNewTimer();
            }
        }
    }
    
    public boolean contains(int x, int y) {
        // Only points inside the main panel's bounds can hit the dock. The gap panels around it
        // let events pass through.
        if (x >= mainPanel.getX() && x <= (mainPanel.getX() + mainPanel.getWidth()) &&
            y >= mainPanel.getY() && y <= (mainPanel.getY() + mainPanel.getHeight())) {         
            return super.contains(x, y);
        }
        return false;
    }
    
    private void repaintMainPanel() {
        XIVPortal.getPortalPanel().repaint();
    }
     
    protected void paintDockElements(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHints(XIVImages.aAliasT);
        super.paintComponent(g);
        // The popup is drawn only after the expand animation, while enabled, and while a category
        // is active.
        if (!expandAnimation && dockIsEnabled && animationIndex >= 0 && isValidActiveCategory()) {
            // Once its animation thread has ended, a partly open category-0 popup jumps to its
            // last frame, so the system list is shown in full.
            if (activeCategory == 0 && animationIndex > 0 && runAnimationThread == null) {
                animationIndex = (15 + getActiveCategoryItems(activeCategory).length) - 1;
            }
            if (animationIndex >= 0) {
                g.drawImage(XIVImages.getDockPopupAni(animationIndex), 
                        86 + getPopupShiftX(),
                        getIconY(activeCategory) - 21 + getPopupShiftY(),
                        this); 
                g.setColor(Color.white);
                // The title appears from frame 12 on, once the popup image is large enough for it.
                if (animationIndex > 11) {
                    // Draw title
                    g.setFont(XIVImages.dockPopupTitleFont);
                    // The title is centred in a 150-pixel band.
                    int titlePos = (150 - g.getFontMetrics().stringWidth(
                            Constants.DOCK_CATEGORIES[getDockCategoryRealIndex(activeCategory)])) / 2;
                    g.drawString(Constants.DOCK_CATEGORIES[getDockCategoryRealIndex(activeCategory)],
                            208 + titlePos + getPopupShiftX(),
                            getIconY(activeCategory) + 7 + getPopupShiftY());
                }
                // Draw items
                g.setFont(XIVImages.dockPopupItemFont);
                if (animationIndex == (15 + getActiveCategoryItems(activeCategory).length) - 1 && activeCategory < Constants.DOCK_ITEMS.length) {
                    for(int i = 0; i < getActiveCategoryItems(activeCategory).length; i++) {
                        // An item is highlighted when the pointer is on its area, at index n+1+i
                        // as laid out in setAreas.
                        if (activeArea == getDockCategoriesLength()+i+1) {
                            g.setColor(new Color(255, 201, 89));
                        } else {
                            g.setColor(Color.white);
                        }
                        String itemText = getActiveCategoryItems(activeCategory)[i];
                        while (g.getFontMetrics().stringWidth(itemText) > 152) {
                            itemText = itemText.substring(0, itemText.length()-3) + "..";
                        }                        
                        g.drawString(   itemText,
                                192 + getPopupShiftX(),
                                getIconY(activeCategory)+ 38 + (i * 25) + getPopupShiftY());
                    }
                }
            }            
        } 
        
        for (int i = 0; i < getDockCategoriesLength(); i++) {
            // The image and geometry come from the real index j, while the layout slot comes from
            // the plain index i.
            int j = getDockCategoryRealIndex(i);
            if (expandedWithMagnification()) {
                g.drawImage(dockIsEnabled
                                ? XIVImages.getDockIcon(j, getIconSize(i))
                                : XIVImages.getDockIconDis(j),
                        3 + getIconX(j, i) - iconX1[j][getIconSize(i)],
                        getIconY(i) - iconY1[j][getIconSize(i)],
                        this);
            } else {    // collapsed

                Image dockIcon = XIVImages.getDockIcon(j);
                // In the collapsed dock the category of the current frame is marked with a circle
                // centred behind its icon.
                if (j == ((XIVAbstractInternalFrame) XIVDesktop.getInstance().getCurrentFrame()).getMyDockCatagory()) {
                    int iconWidth = dockIcon.getWidth(this);
                    int circleWidth = XIVImages.dockSelectedCircle.getWidth(this);
                    g.drawImage(XIVImages.dockSelectedCircle,
                            9 + getIconX(j, i) - iconX1_collapsed[j] - ((circleWidth - iconWidth) / 2),
                            getIconY(i) - iconY1_collapsed[j] + selectedYoffset[j],
                            this);
                }
                g.drawImage(dockIcon,
                        9 + getIconX(j, i) - iconX1_collapsed[j],
                        getIconY(i) - iconY1_collapsed[j],
                        this);
            }
            
            if (XIVState.s_dockSizeIndicator == 999) {
                g.drawString(Constants.DOCK_CATEGORIES[j], 6, getIconY(i)+47); 
            }
        }
        // Areas are rebuilt after every paint, so hit-testing always follows the sizes just drawn.
        setAreas();
    }

    /**
     * @return combination of dock extended (expanded) and the correct magnification.
     */
    private boolean expandedWithMagnification() {
        // Size mode 0 keeps the collapsed geometry even when the dock is expanded.
        return dockIsExpanded && XIVState.s_dockSizeIndicator != 0;
    }
}
