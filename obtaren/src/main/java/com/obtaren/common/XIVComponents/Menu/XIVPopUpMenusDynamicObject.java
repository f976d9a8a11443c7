/*
 * Builds a popup menu that, when it holds at least six items and the time manager's day limit is
 * not Never, hides items and nested menus whose use date is no longer valid unless their permanent
 * flag XOR pinned status keeps them. It then tidies separators and appends an arrow component to
 * each level that lost entries. Hovering that arrow for 1.5 seconds or pressing it reveals that
 * level. Alt+O toggles the whole menu between grown and collapsed, tracked through the wasHidden
 * list of levels. Alt+E toggles an edit mode in which a press flips an item's pin state instead of
 * running it.
 */
package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.stage.action.XIVActionGroup;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.XIVState;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

/**
 * <p> XIVPopUpMenusDynamicObject</p>
 * <p/>
 * The dynamic Menu, hides all items that weren't used within the limit set by the user,
 * this is only for large menus
 */
public class XIVPopUpMenusDynamicObject extends XIVPopUpMenusObject {

    private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger(XIVPopUpMenusDynamicObject.class);
    /**
     * Both images are loaded once at class initialization; the plain arrow is drawn normally and
     * dynamicArrowOver while the pointer is inside, both positioned using the plain arrow's size.
     */
    public static final Image dynamicArrow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER +
            "Popup" + Constants.RESOURCE_DELIMITER + "DynamicMenusArrow.png").getImage();
    private static final Image dynamicArrowOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER +
            "Popup" + Constants.RESOURCE_DELIMITER + "DynamicMenusArrowOver.png").getImage();


    /**
     * Arrow component placed at the end of a level that has hidden entries; its path locates that
     * level, and pressing it or hovering long enough reveals the hidden entries of that level
     * only.
     */
    class xivDynamicOpenItam extends JComponent {

        private static final long serialVersionUID = 11L;

        /**
         * Only the ancestor nested-menu ids are filled in; getInnerPopupMenuFromPath follows them
         * to the level, and an empty list means the top menu.
         */
        private XIVTooltipsTreePath path = null;
        /**
         * True while the pointer is over the component; it selects the highlight image and gates
         * the delayed grow.
         */
        private boolean inside = false;

        /**
         * Reached from the timer through the event thread; the inside check drops a grow that was
         * posted just before the pointer left, since cancelling the timer cannot recall a runnable
         * already queued.
         */
        public void maybeDynamicallyGrow(XIVTooltipsTreePath path) {
            if (inside) {
                dynamicallyGrow(path);
            }
        }

        /**
         * @param treePath - the tree path to a nested father one level above the dynamic open item
         */
        xivDynamicOpenItam(XIVTooltipsTreePath treePath) {
            path = treePath;
            initialize();
        }

        /**
         * Runs on the java.util.Timer thread, so it only posts the grow to the Swing event thread,
         * where component changes belong.
         */
        class growDynamiclyTask extends TimerTask {

            private XIVTooltipsTreePath path;

            public growDynamiclyTask(XIVTooltipsTreePath path) {
                this.path = path;
            }

            @Override
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        maybeDynamicallyGrow(path);
                    }
                });

            }
        }

        private void initialize() {
            addMouseListener(new MouseAdapter() {

                // Shared by the handlers of this one item so that leaving or pressing can cancel
                // the pending grow.
                Timer timer = null;

                public void mousePressed(MouseEvent e) {
                    // Pressing grows at once, so the pending delayed grow is cancelled to keep it
                    // from firing a second time.
                    if (timer != null) {
                        timer.cancel();
                    }
                    dynamicallyGrow(((xivDynamicOpenItam) e.getSource()).getTreePath());
                }

                private void openAfterDelay(XIVTooltipsTreePath path) {
                    timer = new Timer();
                    // Fires once after 1500 ms; leaving after one second cancels it, while staying
                    // two seconds grows the level.
                    timer.schedule(new growDynamiclyTask(path), 1500L);
                }

                public void mouseEntered(MouseEvent e) {
                    inside = true;
                    openAfterDelay(path);
                    repaint();
                }

                public void mouseExited(MouseEvent e) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    inside = false;
                    repaint();
                }
            });
        }

        public XIVTooltipsTreePath getTreePath() {
            return path;
        }

        public void paintComponent(Graphics g) {
            g.setColor(XIVImages.popupBGM);
            if (inside) {
                // Centred with the plain arrow's size and shifted 4 pixels down; for a
                // 100-pixel-wide item and a 16-pixel image, x is (100-16)/2 = 42.
                g.drawImage(dynamicArrowOver, (getWidth() - dynamicArrow.getWidth(null)) / 2, (getHeight() - dynamicArrow.getHeight(null)) / 2 + 4, null);
            } else {
                g.drawImage(dynamicArrow, (getWidth() - dynamicArrow.getWidth(null)) / 2, (getHeight() - dynamicArrow.getHeight(null)) / 2 + 4, null);
            }
        }
    }


    /**
     * hack to make the path conntains the full path leading to the right cell, the hack makes the path
     * refer to the clicked cell as the last item
     */
    public MenuElement[] getPath(JMenuItem menuItem) {
        // Builds a selection path ending with menuItem by keeping the current path up to the
        // item's parent. Example: selected [bar, popupA, itemX, popupB] with the item inside
        // popupA gives [bar, popupA, item]; when popupA is already last, the item is simply
        // appended.
        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        MenuElement oldPath[] = manager.getSelectedPath();
        int pathLength = oldPath.length;
        MenuElement newPath[];

        // With no current selection there is no chain to extend, so an empty path is returned.
        if (pathLength == 0) {
            return new MenuElement[0];
        }
        Component parent = menuItem.getParent();
        if (oldPath[pathLength - 1].getComponent() == parent) {
            newPath = new MenuElement[pathLength + 1];
            System.arraycopy(oldPath, 0, newPath, 0, pathLength);
            newPath[pathLength] = menuItem;
        } else {
            int i;
            // Searches from the deepest element; if the parent is absent the loop ends at -1 and
            // the result holds only the item.
            for (i = oldPath.length - 1; i >= 0; i--) {
                if (oldPath[i].getComponent() == parent) {
                    break;
                }
            }
            newPath = new MenuElement[i + 2];
            System.arraycopy(oldPath, 0, newPath, 0, i + 1);
            newPath[i + 1] = menuItem;
        }
        return newPath;
    }


    /**
     * Installed on each plain item during edit mode while the item's own mouse listeners are
     * disabled, so a press toggles the pin instead of running the action.
     */
    class PinItemMouseListener extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            XIVState.s_lastBarMenuItemPressedIndex = -1;
            changePin((XIVTooltipExtendedMenuItem) e.getSource());
        }

        public void mouseEntered(MouseEvent e) {
            ((XIVTooltipExtendedMenuItem) e.getSource()).setArmed(true);
            ((XIVTooltipExtendedMenuItem) e.getSource()).insideItem = true;
            ((XIVTooltipExtendedMenuItem) e.getSource()).repaint();

            // this is a hack to make tooltip working we need to - relapce the selected path (which contains all the
            // items leading to the menu on release button) with our path
            MenuSelectionManager manager = MenuSelectionManager.defaultManager();
            // With a mouse button held, the event goes to the default manager so drag selection
            // works as usual; only a plain hover rewrites the selected path.
            int modifiers = e.getModifiers();
            if ((modifiers & (InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK)) != 0) {
                MenuSelectionManager.defaultManager().processMouseEvent(e);
            } else {
                manager.setSelectedPath(getPath(((JMenuItem) e.getSource())));
            }
        }

        public void mouseExited(MouseEvent e) {
            ((XIVTooltipExtendedMenuItem) e.getSource()).insideItem = false;
            ((XIVTooltipExtendedMenuItem) e.getSource()).repaint();
        }
    };

    /**
     * Flips the stored pin state first, then redraws the item with the recomputed pinned flag, so
     * these two calls must stay in this order.
     */
    private void changePin(XIVTooltipExtendedMenuItem menuItem) {
        XIVMenuItemTimeManger.getInstance().changeMenuItemPinStatus(menuItem.getTreePath());
        menuItem.setToEditMode(isPinned(menuItem));
        menuItem.repaint();
    }

    /**
     * Wraps the ancestor ids in a path whose other fields are empty, resolves the popup for that
     * level and appends the arrow at its end; the arrow keeps this path for its later grow.
     */
    private void addOpenDynamicllyItem(Vector<String> nestedFathers) {
        XIVTooltipsTreePath path = new XIVTooltipsTreePath("", "", "");
        path.getNestedItemsBefore().addAll(nestedFathers);
        xivDynamicOpenItam openDynamic = new xivDynamicOpenItam(path);
        XIVPopupMenu con = getInnerPopupMenuFromPath(path);
        con.add(openDynamic);
    }

    private void removeOpenDynamiclly(XIVPopupMenu con) {
        removeOpenDynamiclly(con, false);
    }

    /**
     * find all the open dynamicly items and remove them, in the recursive case also search the nested menus
     * and remember the levels the items were removed from
     */
    private void removeOpenDynamiclly(XIVPopupMenu con, boolean rec) {
        // getComponents returns an array copy, so removing the arrow during the loop does not skip
        // entries.
        for (Component comp : con.getComponents()) {
            if (comp instanceof xivDynamicOpenItam) {
                if (rec) {
                    // wasHidden is filled only in the recursive form, so single-level grows leave
                    // the whole-menu toggle state untouched.
                    wasHidden.add(con);
                }
                con.remove((xivDynamicOpenItam) comp);
            } else {
                if (rec && comp instanceof XIVTooltipExtendedNestedMenu) {
                    removeOpenDynamiclly(((XIVTooltipExtendedNestedMenu) comp).getPopupMenu(), rec);
                }
            }
        }
    }

    /**
     * @param actions   - the actions to place in this menu
     * @param pListener - the listener to listen to this menu changes
     */
    public XIVPopUpMenusDynamicObject(List<? extends Action> actions, PopupMenuListener pListener) {
        // Items must exist before initialize, because it counts them to decide whether anything is
        // hidden.
        super(false);
        buildPopup(actions, pListener);
        initialize();
    }


    /**
     * @param context - the type of component that uses this popup menu; the menu starts empty
     */
    public XIVPopUpMenusDynamicObject(String context) {
        // initialize counts items at construction, so a menu that starts empty hides nothing; its
        // key listener still checks the size at each key press.
        super(context);
        initialize();
    }

    /**
     * @param type     - the type of component that uses this popup menu
     * @param subType  - the subType of component that uses this popup menu
     * @param listener - the menu listener to attach to the popup menu
     */
    public XIVPopUpMenusDynamicObject(String type, String subType, String fullClassName, ActionListener listener) {
        // initialize runs after the superclass constructor, so it sees whatever items that
        // constructor added.
        super(type, subType, fullClassName, listener);
        initialize();
    }

    /**
     * Hide all nested items that should be hidden by the user setting
     *
     * @param level        - the physical level we should hide items from
     * @param nestedFathers- the ids of all the fathers of this level (ancestors)
     * @return true iff all the level is hidden - all items in it are hidden and all sub menus
     */
    private boolean hideOldItemsInAllLevels(
            XIVPopupMenu level,
            Vector<String> nestedFathers) {
        return hideOldItemsInAllLevels(level, nestedFathers, false);
    }

    /**
     * Hide old items in all levels
     *
     * @param level           - the physical level we should hide items from
     * @param nestedFathers   - the ids of all the fathers of this level (ancestors)
     * @param onlyInWasHidden - only for components that are in the wasHidden vector
     * @return true iff all the level is hidden - all items in it are hidden and all sub menus
     */
    private boolean hideOldItemsInAllLevels(
            XIVPopupMenu level,
            Vector<String> nestedFathers,
            boolean onlyInWasHidden) {
        boolean isSubHiddenItems = false;
        // A level qualifies only if it is itself a dynamic menu with at least six items and, in
        // the re-hide pass, was recorded in wasHidden; nested popups of other types are still
        // searched but never pruned.
        boolean levelShouldBeHidden = ((level instanceof XIVPopUpMenusDynamicObject) && (((XIVPopUpMenusDynamicObject) level).isLargeMenu()) && (!onlyInWasHidden || wasHidden.contains(level)));
        // Starts false for a non-qualifying level, so such a level never reports itself fully
        // hidden; each pruning attempt ANDs its result in.
        boolean isAllHidden = levelShouldBeHidden;
        for (Component comp : level.getComponents()) {
            if (comp instanceof XIVTooltipExtendedMenuItem) {
                if (levelShouldBeHidden) {
                    boolean isHidden = hideMenuItem((XIVTooltipExtendedMenuItem) comp);
                    isAllHidden = isAllHidden && isHidden;
                    isSubHiddenItems = isSubHiddenItems || isHidden;
                }
            } else if (comp instanceof XIVTooltipExtendedNestedMenu) {
                // Copied so each sibling branch gets its own ancestor list; adding to the shared
                // vector would leak one sibling's id into the next.
                Vector<String> nestedBefore = (Vector<String>) nestedFathers.clone();
                nestedBefore.add(((XIVTooltipExtendedNestedMenu) comp).getId());
                // Children are processed first; a nested menu is considered for hiding only when
                // its sub-level reports everything hidden.
                if (hideOldItemsInAllLevels(((XIVTooltipExtendedNestedMenu) comp).getPopupMenu(), nestedBefore, onlyInWasHidden)) {
                    if (levelShouldBeHidden) {
                        boolean isHidden = hideNestedMenuItem((XIVTooltipExtendedNestedMenu) comp);
                        isSubHiddenItems = isSubHiddenItems || isHidden;
                        isAllHidden = isAllHidden && isHidden;
                    }
                }
            }
        }
        // Cleanup happens only where something was actually hidden; the arrow is added after
        // separators are tidied, so it takes no part in that pass.
        if (isSubHiddenItems) {
            hideExtraSeparators(level);
            addOpenDynamicllyItem(nestedFathers);
        }
        // In the re-hide pass the popup may already be showing, so its size is recomputed from the
        // remaining visible entries.
        if (onlyInWasHidden && levelShouldBeHidden) {
            level.updateSizeByVisibleItems();
            level.fixItemsSizes();
        }
        return isAllHidden;
    }

    /**
     * @param menueItem the menu item to hide
     * @return true if the item was hidden
     */
    private boolean hideNestedMenuItem(XIVTooltipExtendedNestedMenu menueItem) {
        // Hidden only when permanent XOR pinned is false and the time manager reports the date as
        // invalid. Example: permanent and pinned gives false, so a stale entry is hidden;
        // permanent and not pinned gives true, which keeps it regardless of date.
        if (!(menueItem.isPermanent() ^ isMenuItemPinned(menueItem.getTreePath())) &&
                !XIVMenuItemTimeManger.getInstance().isMenuItemDateValid(menueItem.getTreePath())) {
            menueItem.setVisible(false);
            return true;
        }
        return false;
    }


    private boolean isMenuItemPinned(XIVTooltipsTreePath key) {
        return XIVMenuItemTimeManger.getInstance().isMenuItemPinned(key);
    }

    private boolean isMenuItemDateValid(XIVTooltipsTreePath key) {
        return XIVMenuItemTimeManger.getInstance().isMenuItemDateValid(key);
    }

    /**
     * @param menueItem the menu item to hide
     */
    private boolean hideMenuItem(XIVTooltipExtendedMenuItem menueItem) {
        // Same rule as for nested menus: pinning a permanent item cancels its permanence.
        if (!(menueItem.isPermanent() ^ isMenuItemPinned(menueItem.getTreePath())) && !isMenuItemDateValid(menueItem.getTreePath())) {
            menueItem.setVisible(false);
            return true;
        }
        return false;
    }

    /**
     * hide separators without visible items between them, on the top and on the bottom of the menu
     */
    private void hideExtraSeparators(Container level) {
        // Worked case: [sep, A, sep, sep, B(hidden), sep] hides the first separator (before any
        // visible item), keeps the second as a candidate, hides the third and the last (a
        // candidate already exists, and hidden B does not reset it), then hides the candidate at
        // the end, leaving only A.
        Component lastVisiableSeparator = null;
        boolean beforeFirstItem = true;
        for (Component comp : level.getComponents()) {
            if (comp instanceof XIVMenuSeparator) {
                if (beforeFirstItem == false && lastVisiableSeparator == null) {
                    lastVisiableSeparator = comp;
                } else {
                    comp.setVisible(false);
                }
            } else {
                if (comp.isVisible()) {
                    lastVisiableSeparator = null;
                    beforeFirstItem = false;
                }

            }
        }
        if (lastVisiableSeparator != null) {
            lastVisiableSeparator.setVisible(false);
        }

    }

    private void buildPopup(List<? extends Action> actions, PopupMenuListener pListener) {
        // Returning here also skips attaching pListener, so a null action list yields an empty
        // menu with no listener.
        if (actions == null) {
            return;
        }
        for (Action action : actions) {
            if (action instanceof XIVActionSeparator) {
                add(new XIVMenuSeparator());
            } else if (action instanceof XIVActionGroup) {
                XIVActionGroup actionGroup =
                        (XIVActionGroup) action;

                boolean isPermanent = ((XIVActionGroup) action).isPermanent();
                // Each group's path uses the ACTIONS prefix and its action id twice; the pin and
                // date checks key on this path.
                XIVTooltipsTreePath path = new XIVTooltipsTreePath("ACTIONS", actionGroup.getActionID(), actionGroup.getActionID());
                XIVTooltipExtendedNestedMenu mi = new XIVTooltipExtendedNestedMenu(
                        (String) actionGroup.getValue(Action.NAME),
                        actionGroup.getActions(), actionGroup.getActionID(), isPermanent, path);

                mi.setEnabled(actionGroup.isEnabled());

                // A disabled group shows the reason it is disabled as its tooltip.
                if (!actionGroup.isEnabled())
                    mi.setToolTip(actionGroup.getReasonIdEnum(), actionGroup.getReasonArgs());

                add(mi);
            } else {
                add(action);
            }
        }

        if (pListener != null) {
            addPopupMenuListener(pListener);
        }

    }

    private boolean isLargeMenu() {
        // Five items leave the menu untouched; six or more make it large enough to hide entries
        // and react to the shortcuts.
        return getNoItems() >= 6;
    }

    private void initialize() {
        Vector<String> allNestedFathers = new Vector<String>();
        // Hiding runs once here, and only when a day limit is set and the menu is large; the Never
        // limit keeps every item visible.
        if (!XIVMenuItemTimeManger.getInstance().getDaysLimit().equals(XIVMenuItemTimeManger.dayLimit.Never) && isLargeMenu()) {
            hideOldItemsInAllLevels(this, allNestedFathers);
        }
        addMenuKeyListener(new MenuKeyListener() {

            public void menuKeyTyped(MenuKeyEvent e) {
            }

            public void menuKeyPressed(MenuKeyEvent e) {
                // Size is checked at each key press, so items added later can make the shortcuts
                // active.
                if (isLargeMenu()) {
                    if ((e.isAltDown()) && (e.getKeyCode() == KeyEvent.VK_O)) {
                        // Alt+O is ignored in edit mode because growing there would collapse the
                        // menu that edit mode expanded.
                        if (!inEditMode) {
                            dynamicallyGrow();
                        }
                    } else if ((e.isAltDown()) && (e.getKeyCode() == KeyEvent.VK_E)) {
                        moveToEditMode();
                    }
                }
            }

            public void menuKeyReleased(MenuKeyEvent e) {
            }
        });
    }

    private void insertHiddenItems(XIVPopupMenu level) {
        insertHiddenItems(level, false);
    }

    /**
     * Plain items, nested menus and separators are all shown; in the non-recursive form each
     * nested menu becomes visible with its popup closed, so revealing a level does not open its
     * sub-menus.
     */
    private void insertHiddenItems(XIVPopupMenu level, boolean rec) {
        for (Component comp : level.getComponents()) {
            if (comp instanceof XIVTooltipExtendedMenuItem) {
                ((XIVTooltipExtendedMenuItem) comp).setVisible(true);
            } else if (comp instanceof XIVTooltipExtendedNestedMenu) {
                if (rec) {
                    insertHiddenItems(((XIVTooltipExtendedNestedMenu) comp).getPopupMenu(), rec);
                } else {
                    ((XIVTooltipExtendedNestedMenu) comp).getPopupMenu().setVisible(false);//we don't want this nested menu to become visible
                }
                ((XIVTooltipExtendedNestedMenu) comp).setVisible(true);
            } else if (comp instanceof XIVMenuSeparator) {
                comp.setVisible(true);
            }
        }
        // Geometry is updated only for a popup that is showing.
        if (level.isVisible()) {
            level.updateWidth();
            level.updateSizeByVisibleItems();
            level.updateLocation();
        }
    }

    /**
     * Consumes one id per level, descending into the nested menu with that id; when the ids run
     * out the current container is returned (a nested menu component, not its popup), and an
     * unmatched id yields null.
     */
    private Container getInnerContainerFromPath(Container con, Iterator<String> currPath) {
        if (!currPath.hasNext()) {
            return con;
        }
        String id = currPath.next();
        for (Component comp : con.getComponents()) {
            if (comp instanceof XIVTooltipExtendedNestedMenu && ((XIVTooltipExtendedNestedMenu) comp).getId().equals(id)) {
                return getInnerContainerFromPath((XIVTooltipExtendedNestedMenu) comp, currPath);
            }
        }
        return null;
    }

    private XIVPopupMenu getInnerPopupMenuFromPath(XIVTooltipsTreePath path) {
        // No ancestors means the top level; otherwise the popup of the matched nested menu is the
        // level.
        if (path.getNestedItemsBefore().isEmpty()) {
            return this;
        }
        return ((XIVTooltipExtendedNestedMenu) getInnerContainerFromPath(this, path.getNestedItemsBefore().iterator())).getPopupMenu();
    }

    /**
     * @param path -  XIVTooltipsTreePath to open all nested menues till
     */
    public void openNestedMenues(XIVTooltipsTreePath path) {
        // Follows all of the path's ancestor ids and opens the popup of the last nested menu
        // matched.
        XIVTooltipExtendedNestedMenu nestedMenu = ((XIVTooltipExtendedNestedMenu) getInnerContainerFromPath(this, path.getNestedItemsBefore().iterator()));
        nestedMenu.setPopupMenuVisible(true);
    }

    /**
     * Reverses moveToEditMode at every level: restores the item's normal look, drops the shared
     * pin listener and re-enables the item's own listeners.
     */
    private void returnFromEditMode(Container level) {
        inEditMode = false;
        for (Component comp : level.getComponents()) {
            if (comp instanceof XIVTooltipExtendedMenuItem) {
                ((XIVTooltipExtendedMenuItem) comp).returnFromEditMode();
                ((XIVTooltipExtendedMenuItem) comp).removeMouseListener(pinItemMouseListener);
                ((XIVTooltipExtendedMenuItem) comp).enableMouseListeners();
                ((XIVTooltipExtendedMenuItem) comp).enableMouseMotionListeners();

            } else if (comp instanceof XIVTooltipExtendedNestedMenu) {
                returnFromEditMode(((XIVTooltipExtendedNestedMenu) comp).getPopupMenu());
            }
        }
        level.repaint();
    }

    /**
     * Acts as a toggle: leaving calls dynamicallyGrow, which collapses the levels recorded in
     * wasHidden again; entering first grows the whole menu unless it is already grown, so every
     * item can be pinned.
     */
    private void moveToEditMode() {
        if (inEditMode) {
            returnFromEditMode(this);
            dynamicallyGrow();
        } else {
            if (wasHidden.isEmpty()) {
                dynamicallyGrow();
            }
            moveToEditMode(this);
        }
    }

    /**
     * A single shared instance, so returnFromEditMode removes exactly the listener that
     * moveToEditMode added.
     */
    private PinItemMouseListener pinItemMouseListener = new PinItemMouseListener();

    private boolean isPinned(XIVTooltipExtendedMenuItem menuItem) {
        return menuItem.isPermanent() ^ isMenuItemPinned(menuItem.getTreePath());
    }

    /**
     * Set and cleared at every level by the edit-mode walks; Alt+O and the Alt+E toggle read it.
     */
    private boolean inEditMode = false;
    /**
     * Levels whose arrow a full grow removed; a non-empty list means the menu is fully grown, and
     * the next full grow collapses just these levels.
     */
    private Vector<XIVPopupMenu> wasHidden = new Vector<XIVPopupMenu>();

    /**
     * Each item takes its pin look from isPinned, and its own mouse handlers are switched off so a
     * press only toggles the pin.
     */
    private void moveToEditMode(Container level) {
        inEditMode = true;
        for (Component comp : level.getComponents()) {
            if (comp instanceof XIVTooltipExtendedMenuItem) {
                ((XIVTooltipExtendedMenuItem) comp).setToEditMode(isPinned(((XIVTooltipExtendedMenuItem) comp)));
                ((XIVTooltipExtendedMenuItem) comp).disableMouseListeners();
                ((XIVTooltipExtendedMenuItem) comp).disableMouseMotionListeners();
                ((XIVTooltipExtendedMenuItem) comp).addMouseListener(pinItemMouseListener);
            } else if (comp instanceof XIVTooltipExtendedNestedMenu) {
                moveToEditMode(((XIVTooltipExtendedNestedMenu) comp).getPopupMenu());
            }
        }
        level.repaint();
    }

    /**
     * Dynamicly grow the whole menu
     */
    public void dynamicallyGrow() {
        // Empty wasHidden means the menu is collapsed: remove all arrows, recording their levels,
        // and reveal everything. Otherwise re-hide only the recorded levels, close popups of
        // nested menus hidden again, and clear the record so the next call grows. If no level had
        // an arrow, the record stays empty and every call grows.
        if (wasHidden.isEmpty()) {

            removeOpenDynamiclly(this, true);
            insertHiddenItems(this, true);

        } else {
            hideOldItemsInAllLevels(this, new Vector<String>(), true);
            closeNestedMenusWOFather(this);
            wasHidden.clear();
            invalidate();
        }
    }


    /**
     * close the popup menus of all nested menus that are not visible, in all levels
     *
     * @param level - the level to check
     */
    private void closeNestedMenusWOFather(XIVPopupMenu level) {
        // Recurses only beneath invisible nested menus, whose popups would otherwise stay open
        // with no visible parent entry.
        for (Component comp : level.getComponents()) {
            if (!comp.isVisible()) {
                if (comp instanceof XIVTooltipExtendedNestedMenu) {
                    ((XIVTooltipExtendedNestedMenu) comp).getPopupMenu().setVisible(false);
                    closeNestedMenusWOFather(((XIVTooltipExtendedNestedMenu) comp).getPopupMenu());
                }
            }
        }
    }

    /**
     * Grow dynamicly a specific menu using the path to find it
     *
     * @param path - the treePath to the relevant menu
     */
    public void dynamicallyGrow(XIVTooltipsTreePath path) {
        // Grows one level only: wasHidden is untouched, and nested menus in it are shown with
        // their popups closed.
        XIVPopupMenu con = getInnerPopupMenuFromPath(path);
        log.debug("popup dynamicly going to grow.");
        removeOpenDynamiclly(con);
        insertHiddenItems(con);
    }

    @Override
    public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state) {
        // Ignores the state and enables the item.
        menuelem.setEnabled();
    }

    @Override
    public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state) {
        // Ignores the state and enables the nested menu.
        menuelem.setEnabled(true);
    }

}
