/*
 * Shows the hardware drawing of the current system in an internal frame and drives it from
 * visibility changes. A single MachineHW panel is kept in a static field and created on first use,
 * with mouse listeners that forward exits, presses and moves to it. Showing the frame rebuilds the
 * drawing's tree and areas. The first show after being hidden also zooms to a module named by the
 * current frame parameter and, in high-level GUI mode, starts a 100 ms repaint timer. Hiding stops
 * the timer and resets zoom.
 */
package com.obtaren.hardware;

import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVAbstractInternalFrame;
import com.obtaren.hardware.actions.ActionSystemConfigure;
import com.obtaren.hardware.actions.ActionSystemLaunchTop;
import com.obtaren.hardware.actions.ActionSystemLaunchXcli;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class MachineFrame extends XIVAbstractInternalFrame
{
    private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger(MachineFrame.class);

    private JPanel jContentPane = null;
    /**
     * The field is static, so every MachineFrame shares one drawing panel. getMachineDrawing
     * returns null until getPanelHW has run during some frame's construction.
     */
    private static MachineHW panelHW = null;

    private boolean isFirstTimeVisibleAfterSwitchMachineHW = true;

    public MachineFrame()
    {
        super(false);
        initialize();
    }

    private void initialize()
    {
        this.setTitle(Constants.TREE_2_SYSTEM);
        setContentPane(getJContentPane());
        this.setBorder(XIVLayout.emptyBorder);
        // Adds fourteen object types to the inherited typesToLoad list.
        typesToLoad.add(ObjectsManager.ObjectType.UPS);
        typesToLoad.add(ObjectsManager.ObjectType.NODE);
        typesToLoad.add(ObjectsManager.ObjectType.DISK);
        typesToLoad.add(ObjectsManager.ObjectType.MODULE);
        typesToLoad.add(ObjectsManager.ObjectType.SWITCH);
        typesToLoad.add(ObjectsManager.ObjectType.RPS);
        typesToLoad.add(ObjectsManager.ObjectType.UPS_NMC);
        typesToLoad.add(ObjectsManager.ObjectType.PSU);
        typesToLoad.add(ObjectsManager.ObjectType.FAN);
        typesToLoad.add(ObjectsManager.ObjectType.SERVICE);
        typesToLoad.add(ObjectsManager.ObjectType.ATS);
        typesToLoad.add(ObjectsManager.ObjectType.PORT);
        typesToLoad.add(ObjectsManager.ObjectType.FC_PORT); 
        typesToLoad.add(ObjectsManager.ObjectType.SSD);       
    }

    /**
     * Add all the specific toolbar actions to this frame toolbar
     */
    @Override
    protected List<XIVAction<?>> getToolbarActions()
    {
        // Actions appear in list order: configure, a separator, the XCLI and top launchers, and,
        // only in single-system mode, an Add System entry at the end.
        ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
        actions.add(new ActionSystemConfigure(this));
        actions.add(new XIVActionSeparator());
        actions.add(new ActionSystemLaunchXcli(this));
        actions.add(new ActionSystemLaunchTop(this));
        
        if (SystemsManager.getInstance().isSingleSystemMode())
        {
        	// Add single-system-mode only menu item to add systems
        	actions.add(new ConnectivityStage.XIVActionAddSystem("Add System", null, "AddSystem", null));
        }
        return actions;
    }
    
    /**
     * Fires every 100 ms on the Swing event thread and repaints the shared drawing only while this
     * frame is visible. setVisible starts and stops it.
     */
    private Timer lightsTimer = new Timer( 100, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isVisible())
				getMachineDrawing().repaint();
		} });
    
    public void setVisible(boolean b)
    {
        // This is true only on a hidden-to-shown transition. Calling setVisible(true) again on a
        // visible frame leaves it false, so marking the tree as rebuilding and the zoom step
        // happen once per activation.
        boolean justActivated =  !this.isVisible() && b;
    	if (justActivated)
    		XIVState.getCurrentSystem().getMachineTree().markAsRebuilding();

        super.setVisible(b);

        try
        {
            if (b)
            {
                // The tree and areas are rebuilt on every call with true, not only on activation.
                getMachineDrawing().rebuildTree();
                getMachineDrawing().setAreas();
                // On activation, the zoom and timer start are deferred with invokeLater so they
                // run after the current event. On a repeat show the timer is started if needed in
                // high-level GUI mode and stopped otherwise.
                if (justActivated) 
                	SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            zoomToModuleIfNeeded();
                            if (XIVPortal.isHighLevelGUIMode())
                            	lightsTimer.start();
                        }
                    });
                else if (XIVPortal.isHighLevelGUIMode())
                {
                	if (!lightsTimer.isRunning())
                		lightsTimer.start();
                }
                else
                	lightsTimer.stop();
            }
            else
            {
            	// lightsTimer is set by a field initializer, which runs after the superclass
            	// constructor, so it can still be null if setVisible is reached before then.
            	if(lightsTimer != null )lightsTimer.stop();
	           	if(getMachineDrawing()!=null)
	           	{
	           		getMachineDrawing().resetZoomMode();
	           	}
            }
        }
        catch (Exception e)
        {
            log.error("failed to refresh machine hw frame", e);
        }
    }

	private void zoomToModuleIfNeeded()
	{
		String frameParam = (String) XIVState.getCurrentFrameParameter();
		if (!getMachineDrawing().isZoomed() && (null != frameParam) && !frameParam.equals(""))
		{
		    // The frame parameter is 1-based: "3" zooms to index 2. It is cleared afterwards, so
		    // later activations do not zoom again. An already zoomed drawing, or a null or empty
		    // parameter, leaves everything unchanged.
		    int index = (Integer.valueOf(frameParam).intValue() - 1) ;
		    getMachineDrawing().zoomByIndex(index);
		    XIVState.replaceCurrentFrameParameter(null);
		}
	}

    public static MachineHW getMachineDrawing()
    {
        return panelHW;
    }

    private JPanel getJContentPane()
    {
        if (jContentPane == null)
        {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BoxLayout(jContentPane,
                    BoxLayout.X_AXIS));
            jContentPane.setOpaque(false);
            jContentPane.add(getPanelHW(), null);
        }
        return jContentPane;
    }

    private MachineHW getPanelHW()
    {
        if (panelHW == null)
        {
            panelHW = new MachineHW();
            panelHW.setName("panelHW");
            panelHW.setOpaque(false);
            panelHW.addMouseListener(new MouseAdapter()
            {
                public void mouseExited(MouseEvent e)
                {
                    panelHW.mouseExit(e.getX(), e.getY());
                }

                public void mousePressed(MouseEvent e)
                {
                    // The third argument is true only for a right-button (BUTTON3) press while the
                    // current system has support10_0 set.
                    panelHW.mouseDown(e.getX(), e.getY(), 
                    		 XIVState.getCurrentSystem().support10_0 && e.getButton()==MouseEvent.BUTTON3);
                }
            });
            panelHW.addMouseMotionListener(new MouseMotionAdapter()
            {
                public void mouseMoved(MouseEvent e)
                {
                    panelHW.mouseMove(e.getX(), e.getY());
                }
            });

            // Areas are set once when the panel is created; setVisible calls setAreas again on
            // every show.
            panelHW.setAreas();
        }
        return panelHW;
    }

    protected void refresh(boolean visible){}

    protected void setActivated(){}
}
