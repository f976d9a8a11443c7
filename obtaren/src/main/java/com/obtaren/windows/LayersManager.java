/*
 * Stacks the main window's overlays on its JLayeredPane: the status bars, the all-systems bar, the
 * dock, a darkening veil, the search panel, modal dialogs, an input blocker and a progress panel.
 * Each modal internal frame gets its own JDesktopPane on a fresh layer number counted up from 151.
 * The showing call then pumps AWT events on its own thread until hideModalInternalFrame lists that
 * frame in closedFrames, and only then removes the layer and frees its number. The layer counter
 * nextAvailable, closedFrames and the focus stack are the state that ties showing, hiding and
 * closing together. initLayers must run before the other members, because nearly all of them use
 * the frame and layeredPane it records.
 */
package com.obtaren.windows;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.bars.AllSystemsStatusBar;
import com.obtaren.bars.PopupBar;
import com.obtaren.bars.StatusBar;
import com.obtaren.bars.StatusBarDrawer;
import com.obtaren.bars.UnclearedEventsBar;
import com.obtaren.bars.UtilizationBar;
import com.obtaren.bars.WatchBar;
import com.obtaren.commandsLog.CommandLogger;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Menu.XIVPopupMenu;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.XIVComponents.label.XIVStyledLabel;
import com.obtaren.common.search.XIVSearchPanel;
import com.obtaren.common.switchSystems.SwitchSystems;
import com.obtaren.common.util.EventPump;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.dialogs.CommandsLogPanel;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemMessages;
import com.obtaren.state.XIVState;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;
import org.jfree.util.Log;

/**
 * Only one instance exists, reached through getInstance. Apart from initLayers, no method here
 * synchronizes, so all calls share the same unguarded fields.
 */
public class LayersManager {
    private static final Logger log = Logger.getLogger(LayersManager.class);
    /**
     * Shared text style for bar labels. The communication status label below uses it.
     */
    public static final TextStyle BAR_TEXT_STYLE = new TextStyle(
            XIVImages.textBevelColor, Color.black, XIVImages.barFont, new Point(0, 1));
    /**
     * JLayeredPane paints higher layer numbers above lower ones. The stack from bottom to top is
     * status bars (90), all-systems bar (140), darkening veil (150), modal dialog layers (151
     * upward), search (250), input blocker (352) and progress panel (355).
     */
    private static final Integer STATUS_LAYER = new Integer(90);
    private static final Integer ALL_SYSTEMS_LAYER = new Integer(140); //just below modal internal frame layer
    private static final Integer DARKEN_LAYER = new Integer(150); //below modal internal frame layers
    private static final Integer SEARCH_LAYER = new Integer(250);
    private static final Integer BLOCKING_LAYER = new Integer(352); //just below progress layer
    private static final Integer PROGRESS_LAYER = new Integer(355);

    /**
     * Set at the end of the first initLayers call so later calls return at once.
     */
    boolean initialized = false;

    private XIVDock dock = null;
    /**
     * saveFocus pushes the current focus owner and restoreFocus pops it, so pushes and pops must
     * pair up. A null owner is pushed as is, and popping it later restores nothing.
     */
    private Deque<Component> focusStack = new LinkedList<>();
    /**
     * Offsets of the compatibility icon from the right and bottom edges of the darkening veil.
     */
    private int javaIconPixelsLeft = 45;
    private int javaIconPixelsUp = 68;

    private JPanel darkenPanel = null;
    private JLayeredPane layeredPane;
    private Container contentPane;
    private MenuBar menuBar;

    /**
     * START_LAYER is the first modal dialog layer. nextAvailable is one above the topmost dialog
     * layer in use. For example, with two dialogs open on 151 and 152, nextAvailable is 153; with
     * none open it equals START_LAYER.
     */
    private final static int START_LAYER = new Integer(151);
    private int nextAvailable = START_LAYER;
    /**
     * Frames reported closed by hideModalInternalFrame. The event pump in showModalInternalFrame
     * keeps running until its frame appears in this list.
     */
    private ArrayList<JInternalFrame> closedFrames = new ArrayList<>();
    /**
     * Focus target that restoreFocus uses when the popped entry is a JRootPane. It is cleared
     * after that one use.
     */
    private Component potentialFocusOwner = null;
    /**
     * True while closeAllDialogs runs, so showModalInternalFrame ignores new dialogs meanwhile.
     */
    private boolean closingAllDialogs = false;

    private JFrame frame;
    private boolean isSearchOpened;
    private JLayeredPane searchPanel;
    /**
     * Transparent full-frame panel placed on the blocking layer. initBlockingPanel gives it mouse
     * listeners so it takes mouse input itself.
     */
    private JPanel blockingPanel = new JPanel() {
    };
    /**
     * Tracks whether setGuiBlocked has installed the blocker, so repeated calls with the same
     * value change nothing.
     */
    private boolean blocked = false;

    /**
     * Held statically like the bar fields below, so it is built at most once per class load.
     */
    private static StatusBar jStatusPanel = null;
    private XIVStyledLabel jMachineStatusLabel;
    public JPanel jPanelStatusAndLog;
    public JPanel jpanelLog;

    private JPanel jPanelStatus = null;
    private JPanel jPanelBars = null;
    private JPanel jPanelCenter = null;
    private JPanel jPanelCenterCenter = null;
    private JPanel jPanelSW = null;

    private JPanel jPanelSE = null;

    private AllSystemsStatusBar jPanelSystemsLayer;
    private PopupBar jPanelPopup;
    private JPanel jPanelTooltipsLayer;

    /**
     * Preferred height of the popup bar while a popup is shown. SYSTEMS_BAR_LEFT_PANEL_HEIGHT is
     * its collapsed height.
     */
    public static final int BAR_HEIGHT_WITH_POPUP = 160;
    public static final int SYSTEMS_BAR_LEFT_PANEL_HEIGHT = 10;
    public static final int SYSTEMS_BAR_RIGHT_PANEL_HEIGHT = 15;
    /**
     * When false, pumpGuiEventsUntilConditionMet returns without waiting, or stops a wait already
     * in progress.
     */
    private boolean blockingAllowed = true;
    /**
     * The last map given to refereshSystemMessages. It is null before that, and
     * Collections.unmodifiableMap throws on null, so getCurrentSystemMessagesMap needs a refresh
     * first.
     */
    private Map<String, SystemMessages> systemsMessages;

    // Bars
    static UtilizationBar jUtilizationPanel = null;
    static XIVStyledLabel jUtilizationLabel = null;
    static UnclearedEventsBar jUnclearedEventsPanel = null;
    static WatchBar jPanelWatches = null;
    static JPanel jPanelStatusBars = null;


    /**
     * The instance is created on the first call, when the JVM initializes SingletonHolder. Class
     * initialization runs only once, so every caller gets the same object.
     */
    public static LayersManager getInstance() {

        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final LayersManager INSTANCE = new LayersManager();
    }

    /**
     * Records the frame's layered pane, content pane and menu bar, then prepares the blocker and
     * search panel. In portal mode it also creates the dock. Finally it installs the resize
     * listener, the darkening layer and the key filter.
     */
    public synchronized void initLayers(JFrame frm) {
        if (initialized) return;
        frame = frm;
        layeredPane = frm.getLayeredPane();
        contentPane = frm.getContentPane();
        menuBar = frm.getMenuBar();
        initBlockingPanel();
        initSearchPanel();

        if (XIVPortal.isPortalMode()) {
            getDock(frm);
        }

        // Each resize clamps open dialogs back inside the frame, re-places the search panel and
        // bottom bars, and recenters the login.
        layeredPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                repositionAllInternalFrames();
                adjustLayeredComponentsToPortal();
                XIVPortal.getInstance().centerLogin();
            }
        });

        // Shadows the field, but holds the same pane taken from the same frame.
        JLayeredPane layeredPane = frm.getLayeredPane();

        // The veil is added once, hidden. showModalInternalFrame and closeAllDialogs only toggle
        // its visibility.
        layeredPane.add(createDarkenLayer(frm), DARKEN_LAYER, 0);

        // A KeyEventDispatcher that returns true marks the event as handled and stops further
        // dispatch. While progress runs, every key except Y, N and Alt+F4 is swallowed. For
        // example, Enter is dropped, but Y still reaches the progress panel.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {
                if (isProgressShowingAndRunning()) {
                    return e.getKeyCode() != KeyEvent.VK_Y && e.getKeyCode() != KeyEvent.VK_N && (e.getKeyCode() != KeyEvent.VK_F4 || !e.isAltDown());
                } else
                    return false;
            }
        });
        initialized = true;
    }

    /**
     * A component with mouse listeners receives the mouse events over its area itself. Registering
     * this do-nothing adapter therefore stops clicks and moves from reaching the components under
     * the blocker.
     */
    private void initBlockingPanel() {
        blockingPanel.setOpaque(false);
        MouseAdapter adapter = new MouseAdapter() {
        };
        blockingPanel.addMouseListener(adapter);
        blockingPanel.addMouseMotionListener(adapter);
    }

    public JFrame getMainFrame() {
        return frame;
    }

    /**
     * Sizes the panel to the frame and shows it above all other layers. It then pumps events on
     * the calling thread, so the call returns only when removeProgressPanel empties the progress
     * layer or MultipleCommandsUtil reports an error. The focus pushed here is popped by
     * removeProgressPanel.
     */
    public void setProgressPanel(JPanel progressPanel) {
        ViewUtils.bindSize(frame, progressPanel);
        layeredPane.add(progressPanel, PROGRESS_LAYER, 0);
        saveFocus();
        progressPanel.requestFocus();
        progressPanel.setVisible(true);
        while (isProgressShowingAndRunning())
            LayersManager.pumpOneEvent();


    }

    //pumps GUI events until the condition is met or blocking is no longer allowed
    public void pumpGuiEventsUntilConditionMet(final XIVCondition cond) {
        // The wait cursor is set again on each pass and cleared to null afterwards, so the frame
        // falls back to its inherited cursor.
        if (!blockingAllowed) return;
        while (!cond.isConditionMet() && blockingAllowed) {
            frame.setCursor(XIVImages.WaitCursor);
            log.info("waiting on " + cond);
            LayersManager.pumpOneEvent();
        }
        frame.setCursor(null);
    }

    /**
     * Toggles only on a change of state. Blocking adds the blocker on layer 352, which covers
     * everything except progress, disables portal menus and shows the wait cursor. Unblocking
     * reverses all three.
     */
    public void setGuiBlocked(boolean block) {
        if (block && !blocked) {
            blocked = true;
            setMenuActionsBlocked(frame, true);
            addBlockingPanel();
            frame.setCursor(XIVImages.WaitCursor);
        } else if (!block && blocked) {
            blocked = false;
            setMenuActionsBlocked(frame, false);
            removeBlockingPanel();
            frame.setCursor(XIVImages.DefaultCursor);
        }
    }

    /**
     * The search panel is built once and reused. isSearchOpened tells whether it is on the layered
     * pane.
     */
    private void initSearchPanel() {
        searchPanel = new XIVSearchPanel();
        isSearchOpened = false;
    }

    public boolean isSearchOpened() {
        return isSearchOpened;
    }

    /**
     * The location is fixed before the panel is added, so it first appears at the right edge. The
     * flag stops a second add.
     */
    public void showSearchPanel() {
        if (isSearchOpened) return;
        searchPanel.setCursor(XIVImages.DefaultCursor);
        adjustLayeredComponentsToPortal();
        layeredPane.add(searchPanel, SEARCH_LAYER, 0);
        searchPanel.requestFocus();
        layeredPane.repaint();
        isSearchOpened = true;
    }


    /**
     * Runs on every resize and before search opens, so the search panel and both bottom bars
     * follow the frame size.
     */
    public void adjustLayeredComponentsToPortal() {
        adjustSearchPanelLocation();
        adjustStatusPanelBounds();
        adjustSystemsLayerBounds();
    }

    /**
     * Width spans the frame interior. The top is set so the panel bottom sits just above the
     * interior bottom, 10 pixels minus an offset of 10 for one system or 5 otherwise. Example:
     * frame 1000x800, insets top 30, bottom 8, sides 8, preferred height 50, one system gives
     * width 984 and y = 800-8-30-50-10+10 = 712.
     */
    private void adjustStatusPanelBounds() {
        if (jPanelStatus == null)
            return;
        final Insets insets = getMainFrame().getInsets();
        final Dimension size = getMainFrame().getSize();
        int width = size.width - insets.left - insets.right;
        int height = (int) jPanelStatus.getPreferredSize().getHeight();
        int x = 0;
        int additionalOffset = SystemsManager.getInstance().getSystemsAmount() == 1 ? 10 : 5;
        int y = size.height - insets.bottom - insets.top - height - 10 + additionalOffset;
        jPanelStatus.setBounds(x, y, width, height);
    }

    /**
     * Keeps the bar's current height and pins it to the interior bottom; any open popup is hidden
     * first. Example: with the frame above and height 20, y = 800-8-30-20 = 742.
     */
    private void adjustSystemsLayerBounds() {
        if (jPanelSystemsLayer == null)
            return;
        final Insets insets = getMainFrame().getInsets();
        final Dimension size = getMainFrame().getSize();
        int width = size.width - insets.left - insets.right;
        int height = jPanelSystemsLayer.getBounds().height;
        int x = 0;
        int y = size.height - insets.bottom - insets.top - height;

        jPanelSystemsLayer.hidePopup();
        jPanelSystemsLayer.setBounds(x, y, width, height);
    }

    /**
     * Aligns the panel with the portal panel's right edge, overhanging 4 pixels, at a fixed y of
     * 28. Example: portal width 1200 and search width 300 give x = 904.
     */
    private void adjustSearchPanelLocation() {
        if (searchPanel == null || XIVPortal.getPortalPanel() == null) return;
        int x = XIVPortal.getPortalPanel().getWidth() - searchPanel.getWidth() + 4;
        int y = 28;
        searchPanel.setLocation(x, y);
    }


    /**
     * Removes everything on the search layer, then pops the focus stack and repaints.
     */
    public void hideSearchPanel() {
        if (!isSearchOpened) return;
        Component[] progressComps = layeredPane.getComponentsInLayer(SEARCH_LAYER);
        for (Component comp : progressComps) {
            layeredPane.remove(comp);
        }
        restoreFocus();
        layeredPane.repaint();
        isSearchOpened = false;
    }


    /**
     * The blocker is sized to the frame, and focus is pushed before it asks for focus.
     * removeBlockingPanel pops that entry.
     */
    private void addBlockingPanel() {

        ViewUtils.bindSize(frame, blockingPanel);
        layeredPane.add(blockingPanel, BLOCKING_LAYER, 0);
        saveFocus();
        blockingPanel.requestFocus();
        blockingPanel.setVisible(true);
    }

    /**
     * Emptying the progress layer ends the wait loop in setProgressPanel. It also pops the focus
     * pushed there.
     */
    public void removeProgressPanel() {
        Component[] progressComps = layeredPane.getComponentsInLayer(PROGRESS_LAYER);
        for (Component comp : progressComps) {
            if (comp != null)
                layeredPane.remove(comp);
        }
        restoreFocus();
    }

    /**
     * Removes every component on the blocking layer and pops one focus entry.
     */
    public void removeBlockingPanel() {
        Component[] progressComps = layeredPane.getComponentsInLayer(BLOCKING_LAYER);
        for (Component comp : progressComps) {
            layeredPane.remove(comp);
        }
        restoreFocus();
    }

    /**
     * True only when the progress layer holds a component and MultipleCommandsUtil reports no
     * error. It returns false before initLayers, when layeredPane is still null. The key filter,
     * pumpOneEvent and the setProgressPanel loop all rely on this test.
     */
    public boolean isProgressShowingAndRunning() {
        if (layeredPane != null) {
            Component[] progressComps = layeredPane.getComponentsInLayer(PROGRESS_LAYER);
            if (progressComps != null && progressComps.length > 0 && !MultipleCommandsUtil.isErrorOccured())
                return true;
        }
        return false;
    }

    /**
     * The veil fills its whole area with getDarkenPanelColor. While the login or about dialog is
     * open, it also draws the compatibility icon. The icon width and height terms cancel, so on a
     * 1000x800 veil the icon is drawn at (955, 732).
     */
    private JComponent createDarkenLayer(JFrame frame) {

        darkenPanel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                g.setColor(getDarkenPanelColor());
                g.fillRect(0, 0, getWidth(), getHeight());
                if (XIVPortal.isAboutOrLoginDialogOpened())
                    g.drawImage(XIVImages.javaCompatibleIcon.getImage(),
                            getWidth() - javaIconPixelsLeft + XIVImages.javaCompatibleIcon.getIconWidth() - XIVImages.javaCompatibleIcon.getIconWidth()
                            , getHeight() - javaIconPixelsUp - XIVImages.javaCompatibleIcon.getIconHeight() + XIVImages.javaCompatibleIcon.getIconHeight()
                            , null);

            }
        };
        ViewUtils.bindSizeForever(frame, darkenPanel);
        // Not opaque, so Swing still paints the layers beneath before this panel's own fill.
        darkenPanel.setOpaque(false);
        darkenPanel.setVisible(false);

        return darkenPanel;
    }

    public void setDarkened(boolean darken) {
    }

    /**
     * Null-guarded because it can be called before initLayers has created the veil.
     */
    private void setDarkenedPanelVisible(boolean darken) {
        if (darkenPanel != null)
            darkenPanel.setVisible(darken);
    }

    /**
     * Reports false while SwitchSystems is open, even if the veil is visible.
     */
    public boolean isDarkened() {
        return (darkenPanel != null) && darkenPanel.isVisible() && !SwitchSystems.isOpen();
    }

    /**
     * Container.add first removes a component already in the container, so calling this after
     * getDock re-adds the dock rather than duplicating it.
     */
    public void addDockLayer(JFrame frame) {
        frame.getLayeredPane().add(getDock(frame), JLayeredPane.PALETTE_LAYER, 0);
    }

    private XIVDock createDock() {
        return new XIVDock();
    }

    /**
     * Creates the dock on first use, binds its size to the given frame and places it on
     * PALETTE_LAYER, above the status layer. Later calls ignore the argument and return the same
     * dock.
     */
    public XIVDock getDock(JFrame portal) {
        if (dock == null) {

            dock = createDock();
            ViewUtils.bindSizeForever(portal, dock);
            portal.getLayeredPane().add(dock, JLayeredPane.PALETTE_LAYER, 0);
        }
        return dock;
    }

    /**
     * Builds the status bar and its centred label once. The label starts with the text
     * "Communication Loss".
     */
    private StatusBar getJStatusPanel() {

        if (jStatusPanel == null) {
            jMachineStatusLabel = new XIVStyledLabel("Communication Loss", JLabel.CENTER);
            jMachineStatusLabel.setTextStyle(BAR_TEXT_STYLE);
            jMachineStatusLabel.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
            jStatusPanel = new StatusBar(XIVLayout.barLeftWidth, XIVLayout.barLeftHeight, 4, 0);
            jStatusPanel.setLayout(new BorderLayout());
            jStatusPanel.setOpaque(false);
            jStatusPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
            XIVLayout.setComponentSize(jStatusPanel, XIVLayout.barDimension);
            jStatusPanel.add(jMachineStatusLabel, BorderLayout.CENTER);
        }
        return jStatusPanel;
    }


    /**
     * Null until getJStatusPanel has run as part of building the status panel.
     */
    public JLabel getMachineStatusLabel() {
        return jMachineStatusLabel;
    }

    /**
     * Clamps an internal frame's position so it may hang at most 9 pixels off the left, 8 off the
     * top, 14 past the right and 18 past the bottom. Example: desktop width 800, frame width 300,
     * x 600 gives 600+300-14 = 886 > 800, so x becomes 514. Other component types come back
     * unchanged.
     */
    private Point getPositionInsideDesktop(JComponent f, int x, int y) {
        Point p = new Point();

        if (f instanceof JInternalFrame) {
            JInternalFrame frame = (JInternalFrame) f;
            JDesktopPane desk = frame.getDesktopPane();
            Dimension d = desk.getSize();
            if (x < -9)
                x = -9;
            else if (x + frame.getWidth() - 14 > d.width) {
                x = d.width - frame.getWidth() + 14;
            }
            if (y < -8)
                y = -8;


            else if (y + frame.getHeight() - 18 > d.height) {
                y = d.height - frame.getHeight() + 18;
            }
        }
        p.x = x;
        p.y = y;
        return p;
    }

    /**
     * Each dialog gets its own transparent desktop sized to the frame. Its desktop manager clamps
     * drags through getPositionInsideDesktop. The mouse listeners make the pane consume clicks and
     * moves, so nothing below the dialog reacts while it is up.
     */
    private JComponent createModalLayer(JFrame portal, Integer id) {

        JDesktopPane modalPane = new JDesktopPane();

        modalPane.setDesktopManager(new DefaultDesktopManager() {
            public void dragFrame(JComponent f, int x, int y) {
                Point p = getPositionInsideDesktop(f, x, y);
                super.dragFrame(f, p.x, p.y);
            }
        });
        modalPane.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
            }
        });
        modalPane.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                super.mouseMoved(e);
            }
        });
        modalPane.setOpaque(false);
        ViewUtils.bindSize(portal, modalPane);
        return modalPane;

    }

    /**
     * Uses the main frame recorded by initLayers.
     */
    public void showModalInternalFrame(JInternalFrame dialogInternalFrame) {
        showModalInternalFrame(dialogInternalFrame, frame);

    }

    public void showModalInternalFrame(final JInternalFrame dialogInternalFrame, final JFrame frm) {
        // Dialogs requested while closeAllDialogs runs are dropped.
        if (closingAllDialogs) return;

        // The focus pushed here is popped by restoreFocus at the end of this method.
        XIVPopupMenu.hideLastShownMenu();
        saveFocus();

        // Clears any earlier close mark, so a frame shown again is not treated as closed the
        // moment its pump starts.
        closedFrames.remove(dialogInternalFrame);
        setDarkenedPanelVisible(true);

        // Check if frame was already added to desktopPane, if so exit the routine.
        if (isAlreadyShown(dialogInternalFrame)) {
            return;
        }

        // Get location of top most frame
        // Use the height and width of the top most frame to calculate centered
        // location
        Rectangle topMostFrameBounds = getTopMostFrameBounds(frm);
        // Each dialog gets its own layer number, so a dialog opened from another paints above it.
        Integer layerID = allocateLayerID();
        JComponent desktopLayer = createModalLayer(frm, layerID);
        layeredPane.add(desktopLayer, layerID, 0);
        desktopLayer.add(dialogInternalFrame);

        desktopLayer.setVisible(true);
        try {
            dialogInternalFrame.setSelected(true);

        } catch (PropertyVetoException e) {
            Log.error("Failed to set frame focus ", e);
        }
        // Only frames still at (0,0) are centred on the frame below. Example: below-frame bounds
        // (100,50,600,400), dialog 200x100, insets left 4 and top 24. The middle is (400,250), so
        // x = 400-100-4 = 296 and y = 250-50-24 = 176, each then raised to at least 0.
        if (dialogInternalFrame.getX() == 0 && dialogInternalFrame.getY() == 0) {
            int width = topMostFrameBounds.width;
            int height = topMostFrameBounds.height;
            int x;
            int y;
            final int compMiddleX = topMostFrameBounds.x + width / 2;
            final int compMiddleY = topMostFrameBounds.y + height / 2;
            x = compMiddleX - dialogInternalFrame.getWidth() / 2 - dialogInternalFrame.getInsets().left;
            y = compMiddleY - (dialogInternalFrame.getHeight()) / 2 - dialogInternalFrame.getInsets().top;

            Log.debug("Setting internal frame location to "+x+","+y);
            Log.debug("topMostFrameBounds="+topMostFrameBounds);
            Log.debug("portal.isVisible()"+frm.isVisible());

            x = Math.max(0, x);
            y = Math.max(0, y);

            dialogInternalFrame.setLocation(new Point(x, y));
        }
        setMenuActionsBlocked(frame, true);
        // The condition holds while the frame is not in closedFrames. hideModalInternalFrame flips
        // it, and only then does pumpEvents return here.
        EventPump pump = new EventPump(new XIVCondition() {
            @Override
            public boolean isConditionMet() {
                return !isClosed(dialogInternalFrame);
            }
        });
        try {
            pump.pumpEvents();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        // Cleanup after close: the close mark is dropped so the list does not keep the frame. The
        // layer number is read back from the desktop, which is then removed, and its number
        // released.
        closedFrames.remove(dialogInternalFrame);
        layerID = JLayeredPane.getLayer(desktopLayer);
        frm.getLayeredPane().remove(desktopLayer);
        deallocateLayerID(layerID);
        // Only after the last dialog layer is freed are the veil and menus released. Example:
        // closing the inner of two nested dialogs leaves nextAvailable at 152, so the veil stays.
        if (nextAvailable == START_LAYER) {
            setDarkenedPanelVisible(false);
            setMenuActionsBlocked(frame, false);
        }
        frm.getLayeredPane().repaint();

        restoreFocus();

    }

    /**
     * Only an XIVPortal frame has menus to block; any other frame is left alone.
     */
    private void setMenuActionsBlocked(JFrame frm, boolean block) {
        if (frm instanceof XIVPortal)
            ((XIVPortal) frm).setActionsAndMenusBlocked(block);
    }

    private void saveFocus() {
        focusStack.offerFirst(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
    }

    /**
     * Runs later on the event thread, after the current removals and repaint are queued. An
     * ordinary component gets focus back. A JRootPane entry means focus was at window level, so
     * potentialFocusOwner is used once instead. A null entry does nothing.
     */
    private void restoreFocus() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Component first = focusStack.pollFirst();
                if (first != null && !(first instanceof JRootPane)) {
                    first.requestFocus();
                    setFrameSelectedIfNeeded(first);

                } else if (first instanceof JRootPane && potentialFocusOwner != null) {
                    potentialFocusOwner.requestFocus();
                    setFrameSelectedIfNeeded(potentialFocusOwner);

                    potentialFocusOwner = null;
                }
            }
        });
    }

    /**
     * Deselecting and then reselecting an XIVDialogFrame puts it through a selection change even
     * when it was already selected.
     */
    private void setFrameSelectedIfNeeded(Component first) {
        JInternalFrame iFrame = ViewUtils.findContainingInternalFrame(first);
        if (iFrame instanceof XIVDialogFrame) {
            try {
                iFrame.setSelected(false);
                iFrame.setSelected(true);
            } catch (PropertyVetoException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * JInternalFrame does not override equals, so contains compares identity.
     */
    private boolean isClosed(JInternalFrame dialogInternalFrame) {
        return closedFrames.contains(dialogInternalFrame);
    }

    // This method will determine if system event queue is empty
    protected static boolean isEventQueueEmpty() {
        // peekEvent returns null when nothing is queued; it does not remove anything.
        return null == Toolkit.getDefaultToolkit().getSystemEventQueue().peekEvent();
    }

    /**
     * Waits in getNextEvent until an event arrives, then dispatches it by hand. A close or closing
     * event from the main frame is never dispatched; if progress is running, MultipleCommandsUtil
     * is told the application is closing. It returns false only on ThreadDeath or interruption and
     * logs any other failure.
     */
    protected static boolean pumpOneEvent() {
        Thread.yield();

        EventQueue theQueue;
        boolean bContinue = true;
        theQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        try {
            AWTEvent event = theQueue.getNextEvent();
            if (event.getSource() == getInstance().getMainFrame() && (event.getID() == WindowEvent.WINDOW_CLOSED || event.getID() == WindowEvent.WINDOW_CLOSING)) {
                if (getInstance().isProgressShowingAndRunning())
                    MultipleCommandsUtil.setClosingApplication();

            } else {
                dispatchEvent(event);
            }
            return (bContinue);
        } catch (ThreadDeath td) {
            return (false);
        } catch (InterruptedException ie) {
            return (false);
        } catch (Exception e) {
            log.error("Unexpected exception :", e);
        } catch (Throwable e) {
            log.error("Unexpected exception :" + e.getMessage());
        }
        return (true);
    }

    // A simple pumpOneEvent method, used to dispatch events, avoiding custom postprocessing of closing frame,
    // required by main pumpOneEvent().
    protected static boolean pumpOneEventSimple() {
        // Unlike pumpOneEvent, this drops every event whose source is the main frame, not only
        // window closes.
        Thread.yield();

        EventQueue theQueue;
        boolean bContinue = true;
        theQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        try {
            AWTEvent event = theQueue.getNextEvent();
            if (event.getSource() != getInstance().getMainFrame()) {
                dispatchEvent(event);
            }
            return (bContinue);
        } catch (ThreadDeath td) {
            return (false);
        } catch (InterruptedException ie) {
            return (false);
        } catch (Exception e) {
            log.error("Unexpected exception :", e);
        } catch (Throwable e) {
            log.error("Unexpected exception :" + e.getMessage());
        }
        return (true);
    }


    /**
     * Handles the same three cases as EventQueue dispatch: an ActiveEvent, such as an invokeLater
     * runnable, runs itself, and other events go to their Component or MenuComponent source.
     * Events from any other source are dropped.
     */
    protected static void dispatchEvent(final AWTEvent event) {
        final Object src = event.getSource();
        if (event instanceof ActiveEvent) {
            ((ActiveEvent) event).dispatch();
        } else if (src instanceof Component) {
            ((Component) src).dispatchEvent(event);
        } else if (src instanceof MenuComponent) {
            ((MenuComponent) src).dispatchEvent(event);
        }
    }

    protected static void addNullAWTEvent() {
        // Posting an empty runnable puts an event on the queue, so a thread waiting in
        // getNextEvent wakes up.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            }
        });
    }


    /**
     * True when the rectangle passes the layered pane's right or bottom edge. Negative coordinates
     * are not tested.
     */
    private boolean isOffscreen(int x, int y, int width, int height) {
        int maxX = layeredPane.getWidth();
        int maxY = layeredPane.getHeight();

        return ((x + width) > maxX) || ((y + height) > maxY);
    }

    /**
     * Gets the bounds of the top most internal frame. If no frames are open,
     * uses the parent frame.
     */
    private Rectangle getTopMostFrameBounds(JFrame portal) {
        // The topmost dialog sits on layer nextAvailable-1, as the first child of that layer's
        // desktop. An empty desktop yields the desktop's own bounds.
        if (nextAvailable == START_LAYER) {
            return new Rectangle(0, 0, portal.getWidth(), portal.getHeight());
        }

        Component[] layerComps = layeredPane.getComponentsInLayer(nextAvailable - 1);
        if (layerComps == null || layerComps.length == 0) {
            return new Rectangle(0, 0, portal.getWidth(), portal.getHeight());
        }

        JDesktopPane pane = (JDesktopPane) layerComps[0];
        return pane.getComponentCount() == 0 ? pane.getBounds()
                : ((JInternalFrame) pane.getComponent(0)).getBounds();
    }


    /**
     * Returns null below START_LAYER or for an empty layer. The casts require the layer to hold a
     * desktop whose first child is an internal frame.
     */
    private JInternalFrame getInternalFrameByLayerIndex(JFrame portal, int layerIndex) {
        if (layerIndex < START_LAYER) {
            return null;
        }

        Component[] layerComps = layeredPane.getComponentsInLayer(layerIndex);
        if (layerComps == null || layerComps.length == 0) {
            return null;
        }

        JDesktopPane pane = (JDesktopPane) layerComps[0];
        return (JInternalFrame) pane.getComponent(0);
    }

    /**
     * Walks from the topmost dialog layer downward and stops at the first layer with no frame.
     * Example: with nextAvailable at 153 it checks 152 and 151, then stops because 150 is below
     * START_LAYER.
     */
    public void repositionAllInternalFrames() {
        int currentIndex = nextAvailable - 1;
        JInternalFrame internalFrame = getInternalFrameByLayerIndex(frame, currentIndex--);
        while (internalFrame != null) {
            internalFrame.setLocation(getPositionInsideDesktop(internalFrame, internalFrame.getX(), internalFrame.getY()));
            internalFrame = getInternalFrameByLayerIndex(frame, currentIndex--);
        }
    }


    /**
     * Hides each dialog from the top down and counts nextAvailable back to START_LAYER. It then
     * lifts the veil and menu block and queues a disconnection message. The message is built
     * later, on the event thread, from the current system's machine name.
     */
    public void closeAllDialogs() {
        closingAllDialogs = true;
        XIVPortal portal = XIVPortal.getInstance();
        while (nextAvailable > START_LAYER) {
            JInternalFrame internalFrame = getInternalFrameByLayerIndex(portal, nextAvailable - 1);
            if (internalFrame != null) {
                internalFrame.setVisible(false);
            }
            nextAvailable--;
        }

        // After the loop nextAvailable equals START_LAYER, so this branch always resets the state.
        if (nextAvailable <= START_LAYER) {
            nextAvailable = START_LAYER;
            setDarkenedPanelVisible(false);
            setMenuActionsBlocked(frame, false);
        }

        closingAllDialogs = false;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                MessageDialogs.showMessage("Current system disconnected (" + XIVState.getCurrentSystem().getMachineName() + ").", "System Disconnected");
            }

        });
    }

    /**
     * @return the next available layer ID
     */
    private Integer allocateLayerID() {
        // Hands out the current counter and moves it up by one. With no dialogs open the first ID
        // is 151 and the next is 152.
        Integer newLayerID = new Integer(nextAvailable);
        nextAvailable++;

        return newLayerID;
    }

    /**
     * getDesktopPaneForComponent walks up the frame's ancestors to a JDesktopPane. If that desktop
     * is already inside this layered pane, the frame is on screen.
     */
    private boolean isAlreadyShown(JInternalFrame dialogInternalFrame) {
        if (layeredPane == null)
            return false;
        JDesktopPane desktop = JOptionPane.getDesktopPaneForComponent(dialogInternalFrame.getParent());
        if (layeredPane.isAncestorOf(desktop)) {
            return true;
        }
        return false;
    }

    /**
     * Only records the close. The waiting showModalInternalFrame call removes the layer and
     * restores focus once its pump returns.
     */
    public void hideModalInternalFrame(JInternalFrame dialogInternalFrame, JFrame frm) {
        closedFrames.add(dialogInternalFrame);
    }

    /**
     * @param layerID ID of a layer to return
     */
    private void deallocateLayerID(int layerID) {
        // Freeing always lowers the counter by one, whichever layer is passed, so layers must be
        // freed in reverse order of allocation. Example: with 151 and 152 in use, nextAvailable
        // 153 drops to 152. DEFAULT_LAYER (0) frees nothing, and the counter never goes below
        // START_LAYER.
        if (layerID != JLayeredPane.DEFAULT_LAYER.intValue()) {
            nextAvailable--;
        }
        nextAvailable = Math.max(START_LAYER, nextAvailable);
    }

    /**
     * Standalone demo: a combo box inside an internal frame, on a desktop at layer 200 of a
     * 500x500 frame. Closing the window exits with status 1.
     */
    public static void main(String[] args) {

        try {
            UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
        } catch (UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        }
        JPanel p = new JPanel();
        p.add(new XIVComboBox(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}));
        JFrame f = new JFrame();
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(1);
            }
        });
        f.setContentPane(new JLabel("content"));
        f.setSize(new Dimension(500, 500));
        f.setVisible(true);
        JDesktopPane desktopPane = new JDesktopPane();
        f.getLayeredPane().add(desktopPane, new Integer(200), 0);
        desktopPane.setBounds(f.getBounds());
        desktopPane.setOpaque(false);
        JInternalFrame iFrame = new JInternalFrame();
        desktopPane.add(iFrame);
        iFrame.setBounds(50, 50, 200, 300);
        iFrame.setContentPane(p);
        iFrame.setVisible(true);
        desktopPane.setVisible(true);
    }

    public void setPotentialFocusOwner(Component focusOwner) {
        this.potentialFocusOwner = focusOwner;
    }


    /**
     * Hiding removes the first component on PALETTE_LAYER. Showing re-adds this.dock, so getDock
     * must have created the dock first, since Container.add rejects null.
     */
    public void setDockVisible(JFrame frm, boolean show) {
        if (!show) {
            Component[] palleteLayerComps = frm.getLayeredPane().getComponentsInLayer(JLayeredPane.PALETTE_LAYER);
            if (palleteLayerComps.length > 0) {
                Component dock = palleteLayerComps[0];
                frm.getLayeredPane().remove(dock);
            }

        } else frm.getLayeredPane().add(this.dock, JLayeredPane.PALETTE_LAYER, 0);
    }


    /**
     * This method initializes panelStatusAndLog
     *
     * @return JPanel
     */
    private JPanel getJPanelStatusAndLog() {
        // Built once: status panel on top, embedded command log below. Building it also builds the
        // status panel, which adds itself to the status layer, and marks the command log view as
        // open.
        if (jPanelStatusAndLog == null) {
            jPanelStatusAndLog = new JPanel();
            jPanelStatusAndLog.setLayout(new BorderLayout());
            jPanelStatusAndLog.setOpaque(false);
            XIVLayout.setComponentWidthFitSize(jPanelStatusAndLog, XIVLayout.statusPanelThickness);
            jpanelLog = new JPanel();
            jpanelLog.setLayout(new BorderLayout());
            jpanelLog.setOpaque(false);
            CommandsLogPanel.setEmbedded(true);
            jpanelLog.add(CommandsLogPanel.getInstance());
            jPanelStatusAndLog.add(getInstance().getJPanelStatus(), BorderLayout.NORTH);
            jPanelStatusAndLog.add(jpanelLog, BorderLayout.SOUTH);
            CommandLogger.getInstance().setViewOpen();
        }
        return jPanelStatusAndLog;
    }

    /**
     * Built once and added straight to the status layer, so initLayers must have run. Its bounds
     * are set only by adjustStatusPanelBounds. It holds the side spacers, the bars in the centre
     * and the popup bar on top.
     */
    JPanel getJPanelStatus() {
        if (jPanelStatus == null) {
            jPanelStatus = new JPanel() {
                private static final long serialVersionUID = 2099722266254452347L;

                protected void paintComponent(Graphics g) {
                    final int imgHeight = XIVImages.statusbarBG.getHeight(null);
                    // The background image is bottom-aligned. Example: a 60-pixel panel and a
                    // 40-pixel image give y = 20, leaving the top 20 pixels transparent for the
                    // popup bar.
                    final int y = getHeight() - imgHeight;
                    ViewUtils.drawLeftCenterRightSlices(null, XIVImages.statusbarBG, null
                            , new Rectangle(0, y, getWidth(), imgHeight), g, null);
                };
            };
            jPanelStatus.setLayout(new BorderLayout());
            jPanelStatus.setOpaque(false);
            JPanel panelSW = getJPanelSW();
            jPanelStatus.add(panelSW,BorderLayout.WEST);
            JPanel panelBars = getJPanelBars();
            jPanelStatus.add(panelBars,BorderLayout.CENTER);
            JPanel panelSE = getJPanelSE();
            jPanelStatus.add(panelSE,BorderLayout.EAST);   
            jPanelStatus.add(getjPanelPopup(),BorderLayout.NORTH);   

            layeredPane.add(jPanelStatus,STATUS_LAYER,0);
        }
        return jPanelStatus;
    }
    
    public void showPopup(final Point arrowLocation,final Point leftLocation, final int numberOfErrors,
            String header,final String[][] texts, final Color[][] colors, Image[][] borderImages
            , Integer[] frameIndexes, String[] componentIndexes,
            Object[] frameParams,final Integer labelFrameIndex,
            final Integer headerFrameIndex,  boolean doAnimation){
        // Without animation, the all-systems popup is hidden first so two popups do not show at
        // once.
        if (!doAnimation)
            getJPanelSystemsLayer().hidePopup();
        
        getjPanelPopup().setAnimating(doAnimation);
        // convertPointFromScreen changes the given Points in place, so the caller's arrow and left
        // points come back in popup-bar coordinates. The portal's left inset is then added to
        // each.
        SwingUtilities.convertPointFromScreen(arrowLocation, getjPanelPopup());
        SwingUtilities.convertPointFromScreen(leftLocation, getjPanelPopup());
        int arrowX=XIVPortal.getInstance().getInsets().left+arrowLocation.x;
        int left=XIVPortal.getInstance().getInsets().left+leftLocation.x;
        // The overload is chosen by whether componentIndexes is null. Both receive
        // BAR_HEIGHT_WITH_POPUP and a centred arrow.
        if (componentIndexes == null)
            getjPanelPopup().showPopup(header,
                    arrowX, left, BAR_HEIGHT_WITH_POPUP,numberOfErrors,
                    texts, colors, borderImages
                    , frameIndexes, frameParams, labelFrameIndex, headerFrameIndex, StatusBarDrawer.ArrowType.CENTER);
        else
            getjPanelPopup().showPopup(header,
                    arrowX, left, BAR_HEIGHT_WITH_POPUP,numberOfErrors,
                    texts, colors, borderImages
                    , frameIndexes, componentIndexes, frameParams, labelFrameIndex, headerFrameIndex, StatusBarDrawer.ArrowType.CENTER,
                    (String[][])null,null);
    }
    
    public boolean isAnimating(){
        return getjPanelPopup().isAnimating();
    }
    public void hidePopup(){
        getjPanelPopup().hidePopup();
    }
    
    

    /**
     * Built once as a PopupBar that grows to 160 pixels when a popup shows and shrinks back when
     * it is reset. Each change reruns adjustStatusPanelBounds, because the status panel's top is
     * derived from its preferred height. The bottom edge therefore stays put while the top moves.
     */
    private PopupBar getjPanelPopup(){
        if (jPanelPopup == null){
            jPanelPopup = new PopupBar(SYSTEMS_BAR_LEFT_PANEL_HEIGHT) {
                private static final long serialVersionUID = -2673878078584283461L;

                private void maximize() {
                    setPreferredSize(new Dimension(1, BAR_HEIGHT_WITH_POPUP));

                    revalidate();

                    // Let the bars layer know of the size change on popup        
                    adjustStatusPanelBounds();
                }

                @Override
                public void showPopup(String title, int arrowX, int left, int bottomY,
                        int popupHeight, String[][] texts,
                        Color[][] comboColors, Image[][] contents,
                        Integer[] frameIndexes, Object[] frameParams,
                        Integer labelFrameIndex, Integer headerFrameIndex,
                        StatusBarDrawer.ArrowType arrowType) {
                    maximize();
                    // bottomY and arrowType are ignored: BAR_HEIGHT_WITH_POPUP and CENTER are
                    // always passed up.
                    super.showPopup(title, arrowX, left, BAR_HEIGHT_WITH_POPUP, popupHeight, texts, comboColors, contents, frameIndexes, frameParams, labelFrameIndex, headerFrameIndex, StatusBarDrawer.ArrowType.CENTER);
                }

                @Override
                public void showPopup(String title, int arrowX, int left, int bottomY,
                        int popupHeight, String[][] texts,
                        Color[][] comboColors, Image[][] contents,
                        Integer[] frameIndexes, String[] componentIndexes, Object[] frameParams,
                        Integer labelFrameIndex, Integer headerFrameIndex,
                        StatusBarDrawer.ArrowType arrowType, String[][] systemsNames, String[] componentNames) {
                    maximize();
                    super.showPopup(title, arrowX, left, BAR_HEIGHT_WITH_POPUP, popupHeight, texts, comboColors, contents, frameIndexes, componentIndexes, frameParams, labelFrameIndex, headerFrameIndex, StatusBarDrawer.ArrowType.CENTER,systemsNames,componentNames);
                }

                @Override
                protected void resetPanelHeight(int newHeight) {
                            // Acts only while popupData is set and clears it, so a second reset
                            // does nothing.
                            if (popupData!=null){
                        popupData=null;
                        setPreferredSize(new Dimension(1, newHeight));
                        revalidate();
                        // Let the bars layer know of the size change on popup Hide Window
                        adjustStatusPanelBounds();

                            }

                }
            };

            // The bar may grow from 10 pixels collapsed up to 160 pixels with a popup. Its width
            // is left to the BorderLayout.
            jPanelPopup.setMinimumSize(new Dimension(1,SYSTEMS_BAR_LEFT_PANEL_HEIGHT ));
            jPanelPopup.setPreferredSize(new Dimension(1,SYSTEMS_BAR_LEFT_PANEL_HEIGHT));
            jPanelPopup.setMaximumSize(new Dimension(1, BAR_HEIGHT_WITH_POPUP));
            jPanelPopup.revalidate();
        }
        return jPanelPopup;
    }

    /**
     * This method initializes panelSW
     * 
     * @return JPanel
     */
    private JPanel getJPanelSW() {
        // Fixed-size left spacer. Its paintComponent only sets a colour, so nothing is drawn and
        // the panel stays transparent.
        if (jPanelSW == null) {
            jPanelSW = new JPanel() {
                protected void paintComponent(Graphics g) {
                    g.setColor(Color.red);
                };
            };
            jPanelSW.setOpaque(false);
            XIVLayout.setComponentSize(jPanelSW, XIVLayout.leftBorderDimension);
        }
        return jPanelSW;
    }

    /**
     * This method initializes panelBars
     * 
     * @return JPanel
     */
    private JPanel getJPanelBars() {
        if (jPanelBars == null) {
            // A CardLayout holding a single card, "B", the status bars panel.
            jPanelBars = new JPanel(new CardLayout()) {
                protected void paintComponent(Graphics g) {
                    g.setColor(Color.blue);

                };
            };
            jPanelBars.setOpaque(false);
            JPanel panelStatusBars = getJPanelStatusBars();
            jPanelBars.add(panelStatusBars,"B");
            panelStatusBars.setVisible(true);
        }
        return jPanelBars;
    }

    /**
     * This method initializes panelStatusBars
     * 
     * @return JPanel
     */
    private JPanel getJPanelStatusBars() {
        // Utilization, watches and machine status sit in the centre, with the uncleared events bar
        // on the east.
        if (jPanelStatusBars == null) {
            jPanelStatusBars = new JPanel() {
                protected void paintComponent(Graphics g) {
                    g.setColor(Color.orange);

                };
            };
            jPanelStatusBars.setLayout(new BorderLayout());
            jPanelStatusBars.setOpaque(false);
            jPanelStatusBars.add(getJPanelCenter(),BorderLayout.CENTER);
            jPanelStatusBars.add(getJUnclearedEventsPanel(),BorderLayout.EAST);
        }
        return jPanelStatusBars;
    }
    
    /**
     * This method initializes panelCenter
     * 
     * @return JPanel
     */
    private JPanel getJPanelCenter() {
        // Utilization bar west, watch bar centre, machine status bar east.
        if (jPanelCenter == null) {
            jPanelCenter = new JPanel();
            jPanelCenter.setLayout(new BorderLayout());
            jPanelCenter.setOpaque(false);
            UtilizationBar utilizationPanel = getJUtilizationPanel();
            jPanelCenter.add(utilizationPanel, BorderLayout.WEST);
            JPanel panelCenterCenter = getJPanelCenterCenter();
            jPanelCenter.add(panelCenterCenter, BorderLayout.CENTER);
            StatusBar statusPanel = getJStatusPanel();
            jPanelCenter.add(statusPanel, BorderLayout.EAST);   
        }
        return jPanelCenter;
    }
    private UtilizationBar getJUtilizationPanel(){
        if (jUtilizationPanel == null){
            // The label starts as "Used: Unknown" and uses a translucent style, with alpha 84 and
            // 165, unlike BAR_TEXT_STYLE.
            jUtilizationLabel = new XIVStyledLabel("Used: Unknown", JLabel.CENTER);
            jUtilizationLabel.setTextStyle(new TextStyle(new Color(255, 255, 255, 84), new Color(0, 0, 0, 165), XIVImages.barFont, new Point(0, 1)));
            jUtilizationLabel.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
            jUtilizationPanel = new UtilizationBar(XIVLayout.barLeftWidth, XIVLayout.barLeftHeight, 4, 0);
            jUtilizationPanel.setLayout(new BorderLayout());
            jUtilizationPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
            jUtilizationPanel.setOpaque(false);
            XIVLayout.setComponentSize(jUtilizationPanel, XIVLayout.barDimension);
            jUtilizationPanel.add(jUtilizationLabel, BorderLayout.CENTER);
        }
        return jUtilizationPanel;
    }

    /**
     * This method initializes panelCenterCenter
     * 
     * @return JPanel
     */
    private JPanel getJPanelCenterCenter() {
        if (jPanelCenterCenter == null) {
            FlowLayout flowLayout = new FlowLayout();
            jPanelCenterCenter = new JPanel();
            jPanelCenterCenter.setLayout(flowLayout);
            jPanelCenterCenter.setOpaque(false);
            // Zero gaps let the watch bar sit flush without FlowLayout padding.
            flowLayout.setHgap(0);
            flowLayout.setVgap(0);
            jPanelCenterCenter.add(getJPanelWatches(), null);         
        }
        return jPanelCenterCenter;
    }

    /**
     * This method initializes panelWatches
     * 
     * @return JPanel
     */
    private WatchBar getJPanelWatches() {
        if (jPanelWatches == null) {
            jPanelWatches = new WatchBar(3);
        }
        return jPanelWatches;
    }

    private UnclearedEventsBar getJUnclearedEventsPanel(){
        if (jUnclearedEventsPanel == null){
            // Starts hidden, at the fixed events-bar size.
            jUnclearedEventsPanel = new UnclearedEventsBar();
            jUnclearedEventsPanel.setOpaque(false);
            XIVLayout.setComponentSize(jUnclearedEventsPanel, XIVLayout.barEventsDimension);
            jUnclearedEventsPanel.setVisible(false);
        }
        return jUnclearedEventsPanel;
    }

    /**
     * This method initializes panelSE
     * 
     * @return JPanel
     */
    private JPanel getJPanelSE() {
        if (jPanelSE == null) {
            // Right spacer, the same size as the left one, so the bars stay centred.
            jPanelSE = new JPanel() {
                protected void paintComponent(Graphics g) {
                    g.setColor(Color.green);

                };
            };
            jPanelSE.setOpaque(false);
            XIVLayout.setComponentSize(jPanelSE, XIVLayout.leftBorderDimension);
        }
        return jPanelSE;
    }
    
    /**
     * These getters return null until their panels have been built.
     */
    public JPanel getLogPanel() {
        return jpanelLog;
    }

    public JComponent getStatusAndLogPanel() {
        return jPanelStatusAndLog;
    }

    public StatusBar getStatusBar() {
        return jStatusPanel;
    }

    public WatchBar getWatchBar() {
        return jPanelWatches;
    }
    
    public void setBlockingAllowed(boolean allowed) {
        blockingAllowed = allowed;
    }

    public Map<String, SystemMessages> getCurrentSystemMessagesMap() {
        return Collections.unmodifiableMap(systemsMessages);
    }

    /**
     * Stores the map and passes it to the systems bar. The bar field is used directly, so
     * getJPanelSystemsLayer must have run first.
     */
    public void refereshSystemMessages(Map<String, SystemMessages> systemsMessages) {
        this.systemsMessages = systemsMessages;
        jPanelSystemsLayer.refresh(systemsMessages);
    }

    public void refreshCurrentSystemStatusBars() {
        // Failures in the watch and machine-status updates are logged so the remaining updates
        // still run. The last two updates are not guarded, and their exceptions propagate.
        try {
            XIVPortal.updateWatchStatus();
        } catch (Exception e) {
            log.error("failed to update system iops bar", e);
        }
        try {
            XIVPortal.updateMachineStatus();
        } catch (Exception e) {
            log.error("failed to update machine status bar", e);
        }
        XIVPortal.updateUtilizationBarP10();
        XIVPortal.updateEventsBar(false);
    }

    public AllSystemsStatusBar getJPanelSystemsLayer() {
        // Built once, positioned along the frame bottom and placed on the all-systems layer, just
        // below the darkening veil.
        if (jPanelSystemsLayer == null) {
            jPanelSystemsLayer = new AllSystemsStatusBar();
            adjustSystemsLayerBounds();
            layeredPane.add(jPanelSystemsLayer, ALL_SYSTEMS_LAYER, 0);
        }
        return jPanelSystemsLayer;
    }

    public static Color getDarkenPanelColor() {
        // The login dialog gets its own veil colour. All other dialogs share darkenBG.
        return XIVPortal.isLoginDialogOpened() ? XIVImages.loginDarkenBG : XIVImages.darkenBG;
    }


}
