/*
 * Launches the Top application in the same steps as the portal launcher, minus the root pane UI
 * setting. start loads the properties, shows a centred launcher frame and then initializes XIVTop
 * with the arguments, adding Mac support for its instance. Messages go to standard output with a
 * level prefix.
 */
package com.obtaren.windows;

import java.awt.Color;
import java.util.Properties;

/**
 * This is the launcher for the Top application
 */
public class TopLauncher extends AbstractLauncher {
    private static final long serialVersionUID = 222L;

    /**
     * Launcher main
     *
     * @param args
     */
    public static void main(String[] args) {
        AbstractLauncher launcher = new TopLauncher();
        launcher.start(args);
    }

    @Override
    public String getApplicationKey() {
        return "ABOUT_TOP";
    }
    
    @Override
    public void launchApplication(String[] args) {
        // XIVTop is set up through its static initialize, and getInstance is read only after that
        // call.
        XIVTop.initialize(args, this);
        addMacSupportIfNeeded(XIVTop.getInstance());
    }
    
    protected void close() {
        setVisible(false);
        dispose();
    }
    private Properties properties;
    
    @Override
    public void start(String[] args) {
        // getProperties returns this field, so it is null until start has run.
        properties = createAndLoadDefaultProperties(args);
        // Create the main window
        setSize(windowWidth,windowHeight);
        // place main content pane on the frame        
        setContentPane(getJContentPane());
        setBackground(new Color(0xCCCCCC));
        centerWindow();
        setVisible(true);

        // Runs after the launcher frame is visible.
        launchApplication(args);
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
    protected Properties getProperties() {
        return properties;
    }
}
