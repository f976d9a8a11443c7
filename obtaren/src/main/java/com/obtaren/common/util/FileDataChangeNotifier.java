package com.obtaren.common.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Observable;

import javax.swing.Timer;

/**
 * A FileDataChangeNotifier is an Observable which notifies the Observers when the file has changed
 *  
 */
public class FileDataChangeNotifier extends Observable implements ActionListener
{
    /**
     * Polls every 15 seconds on the Swing timer, so observers are notified on the event dispatch
     * thread. The timer is never stopped here.
     */
    private Timer pollTimer = new Timer(15000, this);
        
    private long lastModified;
	private String file;
    /**
     * 
     * @param filePath - specifies a file, and activation of scanning for changes.
     */
    public FileDataChangeNotifier(String filePath)
    {
    	file = filePath;
    	File f = new File(file);
    	// A missing file reports 0. Creating it later changes the value and triggers a
    	// notification.
    	lastModified = f.lastModified();	
    	pollTimer.start();
    }
    
    /**
     * Notifies his observers when the file has been changed
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
    	File f = new File(file);
    	long actualLastModified = f.lastModified();
    	// Any change fires, including a timestamp moving backwards or the file being deleted.
    	if (lastModified != actualLastModified)
    	{
    		lastModified = actualLastModified;
    		setChanged();
    		notifyObservers();
    	}    	
    }
}
