/*
 * Handles mouse and menu input for a panel that draws local and remote patch-panel ports, IP
 * interfaces and connections as hit-test areas held in the inherited areas list. mouseMove keeps
 * activeArea, the index of the area under the pointer, and mouseDown and the popup listener read
 * that index instead of hit-testing the click point again. A left press on a port or IP interface
 * starts a connection drag and records its origin in the dragged* fields; a press elsewhere starts
 * a rubber-band selection. mouseDragged then moves the end point, snapping it onto a valid port or
 * interface on the other side. Context menus are chosen by area type, protocol and monitoring, and
 * their items come back through actionPerformed, which maps each item ID to an operation.
 */
package com.obtaren.mirror;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PatchPanelsPopupMenus;
import com.obtaren.common.XIVComponents.Menu.State.TargetSchemeP10ButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.tips.TipsManager;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.apache.log4j.Logger;

/**
 * Patch Panels Component
 */
public class PatchPanelsMirror extends AreasRendererPanel implements ActionListener, XIVTooltipable, MultipleCommandUserInterface, ZoomComponent {

    private static final Logger log = Logger.getLogger(PatchPanelsMirror.class);	
    /**
     * Passed as the extra argument to the area lookup in mouseDown to find a second-level area
     * inside a left-clicked connection.
     */
    private static int CONNECTIONS_ID = -1;
    
    /**
     * Set outside this code; while null, mouseMove leaves the matching hover flag false.
     */
    private Rectangle localMachineTitleRect = null;
    /**
     * Recomputed on every mouseMove; unlike the filter hover flags, a change here does not trigger
     * a repaint.
     */
    private boolean isOverLocalMachineTitle = false;
    private Rectangle targetMachineTitleRect = null;
    private boolean isOverTargetMachineTitle = false;	
    
    private PatchPanelsPopupMenus targetSchemeP10PopupMenus = null;
    /**
     * Drag-direction flags: mouseDown sets at most one of the pair, and mouseExit and every press
     * that misses a valid component clear both.
     */
    private boolean remoteToLocal = false;
    private boolean localToRemote = false;
    /**
     * Set when a press misses every valid component, so mouseDragged treats the motion as a
     * selection drag rather than a connection drag.
     */
    private boolean multiSelectingConnections = false;
    /**
     * Origin of the current drag line; mouseDown assigns it and the current end in one chained
     * assignment, so each drag begins as a zero-length line.
     */
    private int draggedFromX = 0;
    private int draggedFromY = 0;
    /**
     * Module index and port of the remote end of a drag, with -1 meaning none; for an IP interface
     * spanning several ports the port stays -1.
     */
    private int draggedRemoteModule = -1;
    private int draggedRemotePortInModule = -1;
    /**
     * Read from string argument 5 of the remote FC port area when the drag starts.
     */
    private String draggedRemoteWWPNorIP = null;
    private String draggedRemoteIPInterfaceName = null;
    private String draggedRemoteIPInterfaceAddress = null;
    /**
     * Current end of the drag line, updated by mouseDragged and possibly snapped onto a port or
     * interface point.
     */
    private int toXpos = 0;
    private int toYpos = 0;
    /**
     * Local-side counterparts of the remote drag fields, filled when a drag starts from a local
     * port or local IP interface.
     */
    private int draggedLocalModule = -1;
    private int draggedLocalPortInModule = -1;
    private String draggedLocalIPInterfaceName = null;
    private String draggedLocalIPInterfaceAddress = null;
    private String targetProtocol;
    /**
     * mouseMove compares it with a fresh value of 99 and assigns it only when the two differ.
     */
    int targetOverIndex = 99;
    /**
     * Last area looked up; mouseMove, mouseDown and mouseDragged all overwrite it, and mouseMove
     * leaves it unchanged when the pointer moves off every area.
     */
    XIVComponentArea area;
    /**
     * Index into areas, or -1 when the pointer is over no area; it is cleared by mouseExit.
     */
    int activeArea = -1;
    private SystemState leftSystem;
    private SystemState rightSystem;
    
    // *provider filters - start
    private static Rectangle localFilterRect = null;
    /**
     * Hit rectangles of the three connection filters; while one is null, hovering over it and
     * clicking it are both ignored.
     */
    private static Rectangle remoteFilterRect = null;
    private static Rectangle badFilterRect = null;
    /**
     * Hover state for the filters; mouseMove requests a repaint while any of them is true and when
     * the set as a whole changes.
     */
    private static boolean mouseOverLocalFilter = false;
    private static boolean mouseOverRemoteFilter = false;    
    private static boolean mouseOverBadFilter = false;
    /**
     * Filter toggles, all on at start; mouseDown flips at most one per click. Because they are
     * static, every instance of the panel shares them.
     */
    private static boolean isFilterLocalConnectionsOn=true;
    private static boolean isFilterRemoteConnectionsOn=true;
    private static boolean isFilterBadConnectionsOn=true;
    // *provider filters - end

    class PopupListener extends MouseAdapter {

        /**
         * On non-Windows systems a right-button press goes through mouseDown first, with
         * rightClick true, so the selection is updated before a popup is shown. Both press and
         * release then check for a popup because AWT reports the trigger on press on some
         * platforms and on release on others.
         */
        public void mousePressed(MouseEvent e) {
            if ((!Constants.isWindowsOS)
                    && (e.getButton() == MouseEvent.BUTTON3)) {
                mouseDown(e.getX(), e.getY(), true, ViewUtils.isCtrlOrMetaDown(e));
            }
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            // Read once and passed to whichever menu is shown.
            TargetSchemeP10ButtonsState state = getState();
            // Uses the activeArea from the last mouseMove, so a menu only appears while the
            // pointer is over an area.
            if (e.isPopupTrigger() && activeArea >= 0) {  // on pointing to a component
                XIVComponentArea area = areas.elementAt(activeArea);
                // String argument 0 is passed with the type and ID; an area that fails this check
                // gets no menu at all.
                if (!isComponentValid(area.getType(), area.getID(), area.getStrArg(0))) {
                    return;
                }
                log.debug("Going to show menu: area type " + area.getType());
                // The patch-panel menu is only offered while no right system is set.
                if (rightSystem == null && area.getType().equals("remotePP")) {
                    log.debug("show target patch panel");
                    targetSchemeP10PopupMenus.new PatchPanelPopupMenu("PatchPanel", null, getClassName(),
                            getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                } else if (isLocalPortArea(area)
                        && area.getBoolArg(0)) {
                    log.debug("show local port");
                    if (TargetProtocols.isFC(targetProtocol)) {
                        if (isTargetSystemMonitored()) {
                            targetSchemeP10PopupMenus.new FcLocalPortPopupMenu("fcLocalMonitoredPort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        } else {
                            targetSchemeP10PopupMenus.new FcLocalPortPopupMenu("fcLocalPort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        }

                    } else { // iSCSI
                        if (isTargetSystemMonitored()) {
                            targetSchemeP10PopupMenus.new ISCSILocalPortPopupMenu("iSCSILocalMonitoredPort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        } else {
                            targetSchemeP10PopupMenus.new ISCSILocalPortPopupMenu("iSCSILocalPort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        }
                    }

                } else if (isRemotePortArea(area)
                        && area.getBoolArg(0)) {
                    log.debug("show target port");
                    if (TargetProtocols.isFC(targetProtocol)) {
                        if (isTargetSystemMonitored()) {
                            targetSchemeP10PopupMenus.new FcRemotePortPopupMenu("fcRemoteMonitoredPort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        } else {
                            targetSchemeP10PopupMenus.new FcRemotePortPopupMenu("fcRemotePort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        }

                    } else { // iSCSI
                        if (isTargetSystemMonitored()) {
                            targetSchemeP10PopupMenus.new ISCSIRemotePortPopupMenu("iSCSIRemoteMonitoredPort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        } else {
                            targetSchemeP10PopupMenus.new ISCSIRemotePortPopupMenu("iSCSIRemotePort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        }
                    }

                } else if (area.getType().equals("localIPInterface")) {
                    log.debug("show local ip");
                    targetSchemeP10PopupMenus.new IPInterfacePopupMenu("IPInterface", null, getClassName(),
                            getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                } else if (area.getType().equals("remoteIPInterface")) {
                    log.debug("show remote ip");
                    targetSchemeP10PopupMenus.new IPInterfacePopupMenu("IPInterface", null, getClassName(),
                            getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                } else if (area.getType().equals("connection")) {
                    // auto-detect connectivity menu or the regular connectivity menu
                    if (area.getBoolArg(2)) {
                        log.debug("show target auto-detect connectivity menu");
                        targetSchemeP10PopupMenus.new AutoDetectConnectivityPopupMenu("autoDetectConnectivity", null, getClassName(),
                                getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                    } else {
                        log.debug("show target connectivity menu");
                        targetSchemeP10PopupMenus.new ConnectivityPopupMenu("Connectivity", null, getClassName(),
                                getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                    }
                }
            }
        }
    }

    /**
     * Target Scheme P10 Buttons button menu - Actions
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        // The source is cast without a check, so a source that is not an
        // XIVTooltipExtendedMenuItem throws ClassCastException. The item's ID then decides the
        // action, and an ID that matches no branch is ignored.
        XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) event.getSource();
        String actionID = itemSelected.getId();
        log.debug(actionID);

        if (actionID.equals("MENU_ADD_PORT_TO_IP")) {
            addPortToIP();
        } else if (actionID.equals("MENU_ADD")) {
            addComponent();
        } else if (actionID.equals("MENU_ADD_TARGET")) {
            addComponent();
        } else if (actionID.equals("MENU_ADD_PORT")) {
            addComponent();
        } else if (actionID.equals("MENU_EDIT")) {
            editIPInterfaceISCSI();
        } else if (actionID.equals("MENU_CONFIGURE")) {
            configurePort();
        } else if (actionID.equals("MENU_TEST_FC")) {
            // The local FC port test passes true and the remote one passes false.
            testFCPort(true);
        } else if (actionID.equals("MENU_TEST_FC_REMOTE")) {
            testFCPort(false);
        } else if (actionID.equals("MENU_DELETE")) {
            deleteComponent();
        } else if (actionID.equals("MENU_ACTIVATE")) {
            activateComponent(true);
        } else if (actionID.equals("MENU_DEACTIVATE")) {
            activateComponent(false);
        } else if (actionID.equals("MENU_RENAME")) {
            renameTarget(false);
        } else if (actionID.equals("MENU_PROPERTIES")) {
            showComponentProperties();
        } else if (actionID.equals("MENU_SELECT_TARGET")) {
            performAction(XIVToolBarActions.ToolBarAction.SWITCH);
        }
    }

    // on mouse leaves area
    public boolean mouseExit(int x, int y) {
        // Clears the hover index and both drag-direction flags; multiSelectingConnections is left
        // as it is.
        activeArea = -1;
        localToRemote = false;
        remoteToLocal = false;
        repaint();
        return true;
    }

    /**
     * MouseMove event on a component
     *
     * @param x int mouse x position
     * @param y int mouse y position
     * @param evt the mouse event
     * @return boolean true
     */
    public boolean mouseMove(int x, int y, MouseEvent evt) {
        int last = activeArea;
        // Hit-tests x,y against all areas and returns a negative index when no area contains the
        // point.
        activeArea = XIVComponentArea.getActiveArea(areas, x, y);
        int newOverTarget = 99;
       
        if (newOverTarget != targetOverIndex) {
            targetOverIndex = newOverTarget;
        }

        // The cached area and the tooltip change only when the hovered area changes; clearing the
        // tooltip lets the next hover rebuild it for the new area.
        if (activeArea != last) {
            if (activeArea >= 0) {
                area = areas.elementAt(activeArea);
            }
            setToolTipText(null);
        }

        // Captures whether any filter was hovered before the flags are recomputed, so a move off a
        // filter still causes one repaint.
        boolean oldFilterOver = mouseOverLocalFilter || mouseOverRemoteFilter || mouseOverBadFilter;
        mouseOverLocalFilter = (localFilterRect != null && localFilterRect.contains(x, y));
        mouseOverRemoteFilter = (remoteFilterRect != null && remoteFilterRect.contains(x, y));
        mouseOverBadFilter = (badFilterRect != null && badFilterRect.contains(x, y));
        boolean newFilterOver = mouseOverLocalFilter || mouseOverRemoteFilter || mouseOverBadFilter;
        // Repaints when the hovered area changes, when filter hover turns on or off, and on every
        // move while over a filter.
        if (activeArea != last || oldFilterOver != newFilterOver || newFilterOver) {
            repaint();
        }

        isOverLocalMachineTitle = (localMachineTitleRect != null
                && localMachineTitleRect.contains(x, y));
        isOverTargetMachineTitle = (targetMachineTitleRect != null
                && targetMachineTitleRect.contains(x, y));

        return true;
    }

    /**
     * Acts on the area chosen by the last mouseMove rather than hit-testing x,y, so it depends on
     * mouseMove having run for the current pointer position.
     */
    public boolean mouseDown(int x, int y, boolean rightClick,
            boolean isControlDown) {
        if (activeArea >= 0) {
            // in here we will be if clicked on component or on lines

            area = areas.elementAt(activeArea);

            // A left click on a connection refines area to a second-level area found with
            // CONNECTIONS_ID, keeping the connection area when that lookup finds nothing.
            if (area.getType().equals("connection") && !rightClick) {
                int secondLevelActiveArea = XIVComponentArea.getActiveArea(areas, x, y, CONNECTIONS_ID);
                if (secondLevelActiveArea > -1) {
                    area = areas.elementAt(secondLevelActiveArea);
                }
                TipsManager.getInstance().showTipMessage(TipsManager.TIPS.SELECT_CONNECTIVITY);
            }

            // drag only on left click, when the left system is not in mode 1
            // and the user is not a tech user
            if (!rightClick && leftSystem.getMode() != 1 && !UserCategories.isTechUser()) {
                // *FC - get line from remote port
                if (isRemotePortArea(area)
                        && TargetProtocols.isFC(targetProtocol)) {
                    // get line from remote port to local
                    if (rightSystem == null || isValidPortForConnections(false, 1, Integer.parseInt(area.getStrArg(1)), Integer.parseInt(area.getStrArg(2)), false)) {
                        remoteToLocal = true;
                        draggedRemoteModule = Integer.parseInt(area.getStrArg(1));
                        draggedRemotePortInModule = Integer.parseInt(area.getStrArg(2));
                        draggedRemoteWWPNorIP = area.getStrArg(5);
                        toXpos = draggedFromX = getRemoteConnectionPointX();
                        // Port areas carry a module index, which is converted to the real module
                        // number before the connection point is looked up.
                        toYpos = draggedFromY = getRemoteConnectionPointY(convertModuleIndexToModuleReal(draggedRemoteModule, false),
                                draggedRemotePortInModule);

                        if (isGen3System(false)
                                && !TargetProtocols.isFC(targetProtocol)) { // store ipInterface area (for connecting via IP)
                            XIVComponentArea ipInterfaceArea = getIPInterfaceArea(true,
                                    convertModuleIndexToModuleReal(draggedRemoteModule, false),
                                    draggedRemotePortInModule);
                            if (ipInterfaceArea != null) {
                                draggedRemoteIPInterfaceName = ipInterfaceArea.getStrArg(1);
                                draggedRemoteIPInterfaceAddress = ipInterfaceArea.getStrArg(2);
                            }
                        }
                    }
                } else if (isLocalPortArea(area)
                        && TargetProtocols.isFC(targetProtocol)) {
                    // get line from local port to remote
                    if (isValidPortForConnections(true, 1, Integer.parseInt(area.getStrArg(1)), Integer.parseInt(area.getStrArg(2)), false)) {
                        localToRemote = true;
                        draggedLocalModule = Integer.parseInt(area.getStrArg(1));
                        draggedLocalPortInModule = Integer.parseInt(area.getStrArg(2));
                        toXpos = draggedFromX = getLocalConnectionPointX();
                        toYpos = draggedFromY = getLocalConnectionPointY(convertModuleIndexToModuleReal(draggedLocalModule, true),
                                draggedLocalPortInModule);

                        if (isGen3System(true)
                                && !TargetProtocols.isFC(targetProtocol)) { // store ipInterface area (for connecting via IP)
                            XIVComponentArea ipInterfaceArea = getIPInterfaceArea(true,
                                    convertModuleIndexToModuleReal(draggedLocalModule, true),
                                    draggedLocalPortInModule);
                            if (ipInterfaceArea != null) {
                                draggedLocalIPInterfaceName = ipInterfaceArea.getStrArg(1);
                                draggedLocalIPInterfaceAddress = ipInterfaceArea.getStrArg(2);
                            }
                        }
                    }
                } else if (area.getType().equals("localIPInterface")) {
					// get line from local machine to remote (iSCSI)

                    localToRemote = true;
                    // String argument 6 gives the real module through getComponentID(..., 3).
                    // String argument 7 is the port list, where a comma after the first character
                    // means several ports: "1,2" gives -1 and "3" gives 3.
                    draggedLocalModule = StorageUtil.getComponentID(area.getStrArg(6), 3);
                    draggedLocalPortInModule = (area.getStrArg(7).indexOf(",") > 0)
                            ? (-1) : Integer.parseInt(area.getStrArg(7));
                    draggedLocalIPInterfaceName = area.getStrArg(1);	  // IP Interface Name
                    draggedLocalIPInterfaceAddress = area.getStrArg(2);	  // IP Interface Address

                    toXpos = draggedFromX = getIPInterfacePointX(true);
                    // The module here is converted from real to index, the reverse of the port
                    // branches, because the interface area holds the real module.
                    toYpos = draggedFromY = getIPInterfacePointY(true,
                            convertModuleRealToModuleIndex(draggedLocalModule, true), draggedLocalPortInModule);
                         
                } else if (area.getType().equals("remoteIPInterface")) {
					// get line from remote target to local (iSCSI)

                    remoteToLocal = true;
                    // Same parsing as the local interface, for a drag that starts at a remote IP
                    // interface.
                    draggedRemoteModule = StorageUtil.getComponentID(area.getStrArg(6), 3);
                    draggedRemotePortInModule = (area.getStrArg(7).indexOf(",") > 0)
                            ? (-1) : Integer.parseInt(area.getStrArg(7));
                    draggedRemoteIPInterfaceName = area.getStrArg(1);	  // IP Interface Name
                    draggedRemoteIPInterfaceAddress = area.getStrArg(2);	  // IP Interface Address

                    toXpos = draggedFromX = getIPInterfacePointX(false);
                    toYpos = draggedFromY = getIPInterfacePointY(false,
                            convertModuleRealToModuleIndex(draggedRemoteModule, false), draggedRemotePortInModule);
                }
            }
            // Runs after any drag setup, with area possibly refined to the second-level connection
            // area. A valid component is handed to performAreaAction with both flags, and an
            // invalid one is treated like a click on empty space.
            if (isComponentValid(area.getType(), area.getID(), area.getStrArg(0))) {
                performAreaAction(rightClick, isControlDown);
            } else {
                // Ctrl or Meta keeps the selected connections and clears everything else; a plain
                // click clears all.
                if (isControlDown) {
                    resetSelectedAllButConnections();
                } else {
                    resetSelectedAll();
                }
                // Cancels any connection drag begun above and anchors a selection rectangle at the
                // press point.
                localToRemote = false;
                remoteToLocal = false;
                // for selecting connectivity with a drag.
                toXpos = x;
                draggedFromX = x;
                toYpos = y;
                draggedFromY = y;
                multiSelectingConnections = true;
            }

        } else { // reset on clicking on empty area
            // Same reset as the invalid-component case: deselect, cancel any drag and start a
            // selection rectangle at x,y.
            if (isControlDown) {
                resetSelectedAllButConnections();
            } else {
                resetSelectedAll();
            }
            localToRemote = false;
            remoteToLocal = false;
            // for selecting connectivity with a drag.
            toXpos = x;
            draggedFromX = x;
            toYpos = y;
            draggedFromY = y;
            multiSelectingConnections = true;
        }

        // The toolbar is refreshed after the selection may have changed, before the filter
        // handling.
        updateToolBarState();

        // Filter clicks are tested against the filter rectangles, separate from the area logic, so
        // a click can both change the selection and toggle a filter. The else-if order toggles
        // only the first matching filter, checked local, then remote, then bad.
        boolean localFilterClicked = (localFilterRect != null && localFilterRect.contains(x, y));
        boolean remoteFilterClicked = (remoteFilterRect != null && remoteFilterRect.contains(x, y));
        boolean badFilterClicked = (badFilterRect != null && badFilterRect.contains(x, y));
        if (localFilterClicked) {
            isFilterLocalConnectionsOn = !isFilterLocalConnectionsOn;
        } else if (remoteFilterClicked) {
            isFilterRemoteConnectionsOn = !isFilterRemoteConnectionsOn;
        } else if (badFilterClicked) {
            isFilterBadConnectionsOn = !isFilterBadConnectionsOn;
        }
        // The areas are rebuilt only when a filter flag actually flipped.
        if(localFilterClicked||remoteFilterClicked||badFilterClicked){
            updateAreas();            
        }

        repaint();
        return true;
    }

    /**
     * Updates the end point of the line being dragged, snapping it to a
     * valid port or IP interface under the mouse, or of the selection drag.
     */
    public boolean mouseDragged(int x, int y) {
        // During a connection drag the end point follows the mouse unless it is over an area it
        // can snap to.
        if (remoteToLocal || localToRemote) {
            toXpos = x;
            toYpos = y;
            // change the end point according to the area underneath the line
            int targetArea = XIVComponentArea.getActiveArea(areas, x, y); // get area under the line			
            // Snaps the end onto the area under the pointer. For example, dragging from a remote
            // FC port over a local port area with module index 2 and port 1 that passes the
            // validity check moves the end to getLocalConnectionPointX() and the Y for the real
            // module of index 2, port 1. An invalid port leaves the end at the mouse.
            if (targetArea >= 0) {  // show predicted connection
                area = areas.elementAt(targetArea);
                if (remoteToLocal && isLocalPortArea(area)) {

                    if (isValidPortForConnections(true, 1, Integer.parseInt(area.getStrArg(1)), Integer.parseInt(area.getStrArg(2)), true)) {

                        int moduleInPP = Integer.parseInt(area.getStrArg(1));
                        int portInModule = Integer.parseInt(area.getStrArg(2));
                        toXpos = getLocalConnectionPointX();
                        toYpos = getLocalConnectionPointY(convertModuleIndexToModuleReal(moduleInPP, true), portInModule);
                    }
                } else if (localToRemote && isRemotePortArea(area)) {
                    if (isValidPortForConnections(false, 1, Integer.parseInt(area.getStrArg(1)), Integer.parseInt(area.getStrArg(2)), true)) {
                        int moduleInPP = Integer.parseInt(area.getStrArg(1));
                        int portInModule = Integer.parseInt(area.getStrArg(2));
                        toXpos = getRemoteConnectionPointX();
                        toYpos = getRemoteConnectionPointY(convertModuleIndexToModuleReal(moduleInPP, false), portInModule);
                    }
                } else if (area.getType().equals("localIPInterface")) {
                    int moduleInPP = StorageUtil.getComponentID(area.getStrArg(6), 3);
                    int portInModule = (area.getStrArg(7).indexOf(",") > 0)
                            ? (-1) : Integer.parseInt(area.getStrArg(7));
                    toXpos = getIPInterfacePointX(true);
                    toYpos = getIPInterfacePointY(true,
                            convertModuleRealToModuleIndex(moduleInPP, true), portInModule);
                } else if (area.getType().equals("remoteIPInterface")) {
                    int moduleInPP = StorageUtil.getComponentID(area.getStrArg(6), 3);
                    int portInModule = (area.getStrArg(7).indexOf(",") > 0)
                            ? (-1) : Integer.parseInt(area.getStrArg(7));
                    toXpos = getIPInterfacePointX(false);
                    toYpos = getIPInterfacePointY(false,
                            convertModuleRealToModuleIndex(moduleInPP, false), portInModule);
                }
            }
        } else if (multiSelectingConnections) {
            toXpos = x;
            toYpos = y;
            // for possible multiple connections selection.

        }
        // Repaints after every drag event so the line or rectangle follows the pointer.
        repaint();
        return true;	// for selecting by drag
    }

}
