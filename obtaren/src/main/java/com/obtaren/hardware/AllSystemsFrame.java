/*
 * Shows the hardware overview frame and keeps two actions on the systems toolbar in step with demo
 * mode and the number of registered systems: the add action and the mirror-connectivity action.
 * Each time the frame is shown, updateToolbarState works out the enabled flags and resizes the
 * main bar menu before the frame appears. Construction sets the title and an empty border. It also
 * sets a content pane laid out along the X axis and binds an A key on that pane, with a modifier
 * that depends on the platform.
 */
package com.obtaren.hardware;

import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVAbstractInternalFrame;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarMenu;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.manager.SystemsManager;
import com.obtaren.windows.XIVPortal;
import com.obtaren.windows.XIVTop;

import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AllSystemsFrame extends XIVAbstractInternalFrame
{
    private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger(AllSystemsFrame.class);
    private JPanel jContentPane = null;

    public AllSystemsFrame()
    {
        super(true);
        initialize();
    }

    /**
     * The toolbar is refreshed only when showing, so its state matches the system count at the
     * moment the frame appears. The portal icon is set to green on both show and hide unless top
     * mode is active. Only after that is the superclass asked to change visibility.
     */
    public void setVisible(boolean b)
    {
        if (b)
            updateToolbarState();

        if (!XIVTop.isTopMode())
            XIVPortal.setPortalIconToGreen();

        super.setVisible(b);
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize()
    {
        this.setTitle("Hardware");
        setContentPane(getJContentPane());
        this.setBorder(XIVLayout.emptyBorder);

        configureHotKeys();
    }

    private void configureHotKeys()
    {
        log.debug("isMacOS " + Constants.isMacOS);
        // The binding is attached through getJContentPane, so it lands on the same panel that
        // initialize installed as the content pane. On macOS the key is A with BUTTON3_MASK and
        // the handler only writes a debug line. Elsewhere it is Alt-A and the handler does
        // nothing.
        if (Constants.isMacOS)
        {
            new XIVKeyAction("Mac-A", java.awt.event.KeyEvent.VK_A,
                    java.awt.event.KeyEvent.BUTTON3_MASK, getJContentPane())
            {
                private static final long serialVersionUID = 11L;

                public void actionPerformed(ActionEvent evt)
                {
                    log.debug("YANIV: BUTTON3_MASK");
                }
            };
       } else
        {
            new XIVKeyAction("Alt-A", java.awt.event.KeyEvent.VK_A,
                    java.awt.event.KeyEvent.ALT_MASK, getJContentPane())
            {
                private static final long serialVersionUID = 11L;

                public void actionPerformed(ActionEvent evt)
                {
                }
            };
       }
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane()
    {
        // The panel is created lazily. The first call builds it, and every later call, from
        // initialize or configureHotKeys, returns that same instance.
        if (jContentPane == null)
        {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BoxLayout(jContentPane,
                    BoxLayout.X_AXIS));
        }
        return jContentPane;
    }

    protected void refresh(boolean visible)
    {

    }

    protected void setActivated()
    {

    }

    /**
     * Enable/Disable the "Add system" & mirror connectivity buttons according
     * to demo mode and the amount of systems. If the max amount of machines
     * is reached, disable the add button
     *  
     */
    public void updateToolbarState()
    {
        boolean isNotDemoMode = !XIVPortal.isDemoMode();
        // Example: outside demo mode with 512 registered systems this is false, so ADD is disabled
        // with reason "MAX_SYSTEMS". With 511 systems ADD stays enabled and the reason stays null.
        boolean isMaxMachinesNotReached = (SystemsManager.getInstance().getSystemsAmount() < 512);
        boolean isSystemsToolbarEnabled = isNotDemoMode && isMaxMachinesNotReached;

        XIVToolBarMenu systemsToolbar = XIVToolBarActions
                .getJSystemsToolBar();

        // Enable/Disable the add ACTION according to isSystemsToolbarEnabled
        String addSystemReason = null;
        // Demo mode is checked first, so when both conditions block adding, the reason passed is
        // "DEMO_MODE" rather than "MAX_SYSTEMS".
        if (!isNotDemoMode) {
        	addSystemReason = "DEMO_MODE";
        } else if (!isMaxMachinesNotReached) {
        	addSystemReason = "MAX_SYSTEMS";
        }
        systemsToolbar.forceEnabled(XIVToolBarActions.ToolBarAction.ADD, 
        		isSystemsToolbarEnabled, addSystemReason);

        // Enable/Disable the mirroring ACTION according to isNotDemoMode
        systemsToolbar.forceEnabled(XIVToolBarActions.ToolBarAction.GOTO_MIRROR_CONNECTIVITY, 
        		isNotDemoMode, "DEMO_MODE");

        // Set the menu length again
        XIVPortal.getMainBar().setDynamicMenuSize(systemsToolbar.getMenuWidth());

        // The repaint comes after both forceEnabled calls and the menu width update, so the
        // toolbar is redrawn with its final states and size.
        systemsToolbar.repaint();
    }

}
