/*
 * Launches the portal application. main registers a custom root pane UI class and calls start,
 * which loads the properties, shows a centred launcher frame and then hands control to XIVPortal
 * with Mac support added. Messages go to standard output with a level prefix.
 */
package com.obtaren.windows;

import java.awt.Color;
import java.util.Properties;

import javax.swing.UIManager;

/**
 * This is the launcher for the portal application
 */
public class PortalLauncher extends AbstractLauncher {
    private static final long serialVersionUID = 111L;

    /**
     * Launcher main
     *
     * @param args
     */
    public static void main(String[] args) {
        // default to our own RootPaneUI for non-native look and feels
        UIManager.put("RootPaneUI", "com.obtaren.common.XIVComponents.rootpane.XIVMetalRootPaneUI");
        // The root pane UI key is put before the launcher frame is constructed, so the launcher
        // frame's own root pane picks it up too.
        AbstractLauncher launcher = new PortalLauncher();
        launcher.start(args);
    }

    /**
     * Hides the launcher frame and then releases its native resources.
     */
    public void close() {
        setVisible(false);
        dispose();
    }

    
    @Override
    protected void error(String err) {
        System.out.println("Error : " + err);
    }
    
    @Override
    protected void info(String info) {
        System.out.println("Info : " + info);
    }
    
    @Override
    protected void debug(String debug) {
        System.out.println("Debug : " + debug);
    }
    
    @Override
    public String getApplicationKey() {
        return "ABOUT";
    }
    
    @Override
    public void launchApplication(String[] args) {
        XIVPortal.getInstance().init(args,this);
        addMacSupportIfNeeded(XIVPortal.getInstance());
    }

    private Properties properties;
    
    @Override
    public void start(String[] args) {
        // getProperties returns this field, so it is null until this line runs.
        properties = createAndLoadDefaultProperties(args);
        
        // Create the main window
        setSize(windowWidth,windowHeight);
        // place main content pane on the frame        
        setContentPane(getJContentPane());
        setBackground(new Color(0xCCCCCC));
        centerWindow();
        setVisible(true);

        // The application is launched last, once the launcher frame is already visible.
        launchApplication(args);
    }
    
    @Override
    protected Properties getProperties() {
        return properties;
    }
    
}
