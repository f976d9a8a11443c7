/*
 * Connects the macOS application menu to an Aboutable: About marks the event handled and asks the
 * application to show its About window, while Quit and Preferences do nothing.
 */
package com.obtaren.windows;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

public class MyApplicationAdapter extends ApplicationAdapter {
    private Aboutable application;
    
    public MyApplicationAdapter( Aboutable application ) {
        this.application = application;
    }
    public void handleQuit(ApplicationEvent e) {
    }
    public void handleAbout(ApplicationEvent e) {
        e.setHandled(true);
        application.showAboutWindow();
    }
    public void handlePreferences(ApplicationEvent e) {
    }

}
