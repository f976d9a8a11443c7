/*
 * Runs in the background to check for a newer GUI version. It downloads an update properties file
 * from the configured updatesSite into the update directory and reads the latest version from it.
 * When that version is newer than the running one, it sets a shared flag and shows an information
 * dialog.
 */
package com.obtaren.manager;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.XIVAuthenticator;
import com.obtaren.common.util.FileUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.state.MachineConfiguration;
import com.obtaren.state.XIVState;

import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Authenticator;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class AutoUpdates extends Thread {

	private static final Logger log = Logger.getLogger(AutoUpdates.class);
	
	public AutoUpdates(){
		// Authenticator.setDefault is JVM-wide, so this XIVAuthenticator answers HTTP
		// authentication challenges for the download and for any other URL connection in the
		// process.
		Authenticator.setDefault(new XIVAuthenticator());
	}

	public void run() {
       	super.run();
       	log.info("XIV GUI Updates started.");

       	log.info("Getting most updated version from XIV Site ...");

        if(FileUtil.downloadFileHttp(XIVProperties.getInstance().getProperty("updatesSite") + "xivgui-auto-updates.properties", Constants.UPDATE_DIR + "xivgui-auto-updates.properties", null)){
        	Properties availableUpdates = new Properties();
        	try {
				// If the file cannot be read, the failure is only logged at debug level, and the
				// steps below run against an empty Properties.
				availableUpdates.load(new FileInputStream(Constants.UPDATE_DIR + "xivgui-auto-updates.properties"));
			} catch (IOException e) {
				log.debug("Couldn't load xivgui-auto-updates.properties properties: " + e.getMessage());
			}

        	// The version is looked up under phase11.0 first and phase11_0 second, so either
        	// spelling of the key in the file is accepted.
        	MachineConfiguration.GUI_LATEST_VERSION = availableUpdates.getProperty("phase11.0");
        	if(MachineConfiguration.GUI_LATEST_VERSION == null){
        		MachineConfiguration.GUI_LATEST_VERSION = availableUpdates.getProperty("phase11_0");
        	}

            log.debug("New Version is " + MachineConfiguration.GUI_LATEST_VERSION + " while current version is " + XIVProperties.getInstance().getProperty("version"));

            if(StorageUtil.compareVersions(MachineConfiguration.GUI_LATEST_VERSION, XIVProperties.getInstance().getProperty("version"))){
           		log.debug("GUI Should be updated.");
           		XIVState.s_availableUpdate = true;
           		// The dialog is built on the Swing event dispatch thread, as Swing components
           		// require, and not on this background thread.
           		SwingUtilities.invokeLater(new Runnable(){

					public void run() {
						MessageDialogs.showInfoMessage(XIVProperties.getInstance().getMessageProperty("VERSION_NEW_AVAILABLE", MachineConfiguration.GUI_LATEST_VERSION),
															"New GUI version is available",
															new Dimension(330, 280));
					}});
            }
        }

        log.info("XIV GUI Updates Thread terminated normally.");
	}
}
