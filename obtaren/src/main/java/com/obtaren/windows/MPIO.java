/*
 * Builds and runs a standalone Swing window for MPIO management. main configures logging, sets the
 * MPIO mode flag and, on the event dispatch thread, sets the look and feel and asks the singleton
 * frame to build and show itself. The content pane is a PortalPanel holding one centred child,
 * which the Tools menu actions swap; File exits the program and Help opens an About window. Menus
 * are created lazily by getters that cache them in fields, so the menu bar is assembled once. The
 * main frame stays disabled while the About window is open and is re-enabled when that window
 * closes.
 */
package com.obtaren.windows;

import com.obtaren.PortalPanel;
import com.obtaren.XIVImages;
import com.obtaren.bars.MainBar;
import com.obtaren.common.XIVComponents.Menu.XIVBarMenu;
import com.obtaren.common.XIVComponents.Menu.XIVMenu;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.logging.XIVAppender;
import com.obtaren.mpio.SamplePanel;
import com.obtaren.mpio.SamplePanel2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Main MPIO window
 */
public class MPIO extends JFrame {

    private static final long serialVersionUID = 5312734620114513958L;
    private static final Logger log = Logger.getLogger(MPIO.class);

    /**
     * Created on the first call to getJJMenuBar and returned unchanged by later calls.
     */
    private MainBar jMainBar = null;
    private XIVBarMenu jMenuTool;
    private XIVBarMenu jMenuFile;
    private XIVBarMenu jMenuHelp;

    /**
     * Non-null only between launchAboutDialog and the About window's windowClosed event; the
     * activation listener uses it to keep that window in front.
     */
    private AboutWindow aboutWin = null;
    /**
     * Static and set only by main, so isMpioMode reports false when this class is used without its
     * main having run.
     */
    private static boolean MPIO_MODE = false;

    private PortalPanel contentPane;

    public static void main(String[] args) {
        // Logging is set up before anything else so that later log calls, including the one just
        // below, go through it.
        XIVAppender.configureLogger("MPIO", "log4j-mpio.lcf");
        // tells the shared classes there is no portal in this program
        MPIO_MODE = true;
        log.error("mpio test");

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The look and feel is set first, on the event dispatch thread, so that the frame
                // is built with it.
                XIVPortal.initializeLookAndFeel();
                // The first getInstance call constructs the frame through the holder class, so
                // here the frame is created on the event dispatch thread.
                MPIO.getInstance().createAndShowGUI();
            }
        });
    }

    /**
     * Posts a further runnable even when called from the event dispatch thread, so initialize and
     * setVisible run after the current event finishes. Each call reruns initialize, adding another
     * window listener and a fresh content pane.
     */
    public void createAndShowGUI() {
        //Schedule a job for the event-dispatching thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                initialize();
                setVisible(true);
            }
        });
    }

    private void initialize() {
        setSize(new Dimension(1024, 723));
        // Passing null centres the frame on the screen.
        setLocationRelativeTo(null);

        // If the frame is activated while the About window is showing, focus goes back to the
        // About window, so the disabled main frame cannot end up in front of it.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {
                if (aboutWin != null) {
                    if (aboutWin.isVisible()) {
                        aboutWin.toFront();
                        aboutWin.requestFocus();
                    }
                }
            }
        });
    
        
        // Closing the main frame ends the whole JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        setTitle("MPIO Management");
      
        XIVImages.getInstance().load();

        // create everything
        contentPane = new PortalPanel();
        // BorderLayout lets setCurrentPanel place the chosen panel in CENTER so that it fills the
        // frame.
        contentPane.setLayout(new BorderLayout());
        setContentPane(contentPane);
        setJMenuBar(getJJMenuBar());
    }

    /**
     * Makes current the only child of the content pane; if it is already the first child, it
     * returns without relayout. sample and sample2 create a new panel on each call, so picking the
     * same Tools item twice replaces the panel with a fresh one unless the panel classes define
     * equals otherwise.
     */
    public void setCurrentPanel(JPanel current) {
        if (contentPane.getComponentCount() > 0) {
            if (contentPane.getComponent(0).equals(current)) {
                return;
            }
        }
        contentPane.removeAll();
        contentPane.add(current, BorderLayout.CENTER);
        // revalidate makes the layout recompute after the swap; without it the new panel may not
        // be laid out until the next resize.
        contentPane.revalidate();
    }

    private JMenuBar getJJMenuBar() {
        // The bar is built and filled only once; the menu order File, Tools, Help set here is the
        // order shown.
        if (jMainBar == null) {
            jMainBar = new MainBar();
            jMainBar.setOpaque(false);

            // File -> (Exit)
            jMainBar.add(this.getJMenuFile());
            // Tools ->
            jMainBar.add(this.getJMenuTool());
            // Help ->
            jMainBar.add(this.getJMenuHelp());

            // Visible menu helps to know how many menu items in this menu. (Usually used for right hand side menu)
            jMainBar.setMenuNum(jMainBar.getMenuCount());
        }
        return jMainBar;
    }

    /**
     * This method initializes XIVBarMenu (Help menu items Creation)
     * 
     * @return {@link XIVBarMenu}
     */
    private XIVMenu getJMenuHelp() {
        if (jMenuHelp == null) {
            jMenuHelp = new XIVBarMenu("Help", false, 2, -9,
                    "HELP_MPIO", null, new ActionListener() {
                        // The event source is cast without a check, so each menu item reporting
                        // here must be an XIVTooltipExtendedMenuItem.
                        public void actionPerformed(ActionEvent e) {
                            // Use the event to distinguish between the menu
                            // option or extended tooltip menu item.
                            XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) e.getSource();
                            String actionID = itemSelected.getId();

                            log.debug(actionID);
                            // Only MENU_ABOUT leads to an action; any other id is just logged at
                            // debug level.
                            if (actionID.equals("MENU_ABOUT")) {
                                launchAboutDialog();
                            }
                        };
                    });

            jMenuHelp.setMnemonic('h');
        }
        return jMenuHelp;
    }

    /**
     * Creates a new About window on each call and disables this frame before showing it. The
     * listener re-enables the frame on windowClosed, which Swing delivers only after the About
     * window is disposed, not when it is just hidden.
     */
    protected void launchAboutDialog() {
        aboutWin = new AboutWindow("ABOUT_MPIO");
        aboutWin.setLocationRelativeTo(this);
        this.setEnabled(false);
        aboutWin.setVisible(true);
        aboutWin.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // The frame is enabled again before requestFocus, because a disabled frame cannot
                // take focus.
                setEnabled(true);  // Re-enable main window
                MPIO.this.requestFocus();
                // Clearing the field stops the activation listener from bringing a closed window
                // forward.
                aboutWin = null;
            }
        });
    }

    private JMenu getJMenuFile() {
        if (jMenuFile == null) {
            jMenuFile = new XIVBarMenu("File", true, 2,
                    -9, "FILE", null, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) e.getSource();
                            String actionID = itemSelected.getId();
                            log.debug(actionID);
                            // MENU_EXIT is the only id handled; other File items are only logged.
                            if (actionID.equals("MENU_EXIT")) {
                                exitApplication();
                            }
                        };
                    });

            jMenuFile.setMnemonic('f');
        }
        return jMenuFile;
    }

    /**
     * This method initializes XIVBarMenu
     * 
     * @return {@link XIVMenu}
     */
    private XIVMenu getJMenuTool() {
        if (jMenuTool == null) {
            jMenuTool = new XIVBarMenu("Tools", false, 2,
                    -9, "TOOLS_MPIO", null, new ActionListener() {
                        // The work is deferred with invokeLater, so the panel swap happens after
                        // the menu event has been fully handled; e is final so that the runnable
                        // can read it.
                        public void actionPerformed(final ActionEvent e) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // Use the event to distinguish between the menu
                                    // option or extended tooltip menu item.
                                    XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) e.getSource();
                                    String actionID = itemSelected.getId();

                                    log.debug(actionID);

                                    // Each id maps to one panel factory; an unknown id is logged
                                    // and changes nothing.
                                    if (actionID.equals("MENU_MPIO_SAMPLE")) {
                                        sample();
                                    } else if (actionID.equals("MENU_MPIO_SAMPLE2")) {
                                        sample2();
                                    }
                                }
                            });
                        };
                    });
            jMenuTool.setMnemonic('t');
        }
        return jMenuTool;
    }

    protected void sample() {
        setCurrentPanel(new SamplePanel());
    }

    protected void sample2() {
        setCurrentPanel(new SamplePanel2());
    }

    protected void exitApplication() {
        // Exits with status 0 right away.
        System.exit(0);
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads SingletonHolder, and class
     * initialisation runs only once even when threads race.
     */
    private static class SingletonHolder {
        private final static MPIO INSTANCE = new MPIO();
    }

    public static MPIO getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static boolean isMpioMode() {
        return MPIO_MODE;
    }

}
