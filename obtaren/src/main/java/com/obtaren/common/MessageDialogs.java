package com.obtaren.common;

import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.windows.LayersManager;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * MessageDialogs is a Controller for all types of Dialogs as Xiv User Messages/Rules/Popups
 * 
 */
public class MessageDialogs {

	private final static Logger log = Logger.getLogger(MessageDialogs.class);
	/**
	 * Guards both the queue loop in showMessage and confirmMessage; it is reset when the queue
	 * drains, after a confirm dialog closes, or on a disconnect message.
	 */
	private static boolean IS_ACTIVE = false;
	/**
	 * A HashSet, so the "first" message taken is whatever the iterator yields, not the oldest;
	 * MessageData does not override equals, so every call adds a distinct entry.
	 */
	private static Set<MessageData> messagesInQueue = new HashSet<MessageDialogs.MessageData>(); 
	public static final String SYSTEM_DISCONNECTED = "System Disconnected";
	
	/**
	 * Kept so a disconnect message can hide whatever dialog the queue loop is blocked on.
	 */
	private static XIVDialog currentVisibleDialog;
	
	/**
     * @return true if the tip check box was checked
     */
    public static boolean showTipMessage(String message) {
        XIVDialogParm parm = new XIVDialogParm();
        showMessage(message, "Tip", 3, true, LayersManager.getInstance().getMainFrame(), 1, parm, null);
        return parm.isReturnChecked();
    }

    /**
     * Mode 2 with a caller-supplied checkbox text; returns whether that checkbox was checked once
     * the dialog closes.
     */
    public static boolean showFileRetrievalCompletionMessage(String message,
                                                             String tipCheckBoxText, String title) {
        XIVDialogParm parm = new XIVDialogParm();
        showMessage(message, title, 2, true, LayersManager.getInstance().getMainFrame(), 2, parm, tipCheckBoxText);
        return parm.isReturnChecked();
    }
    
    /**
     * Creates the dialog Heading as Info
     * @param message - the message to be displayed
     * @param title   - the dialog title
     */
    public static void showInfoMessage(String message,String title) {
    	
        showMessage(message,title,2,true,LayersManager.getInstance().getMainFrame(),0,
        		null, null);
    }
    
    
    public static void showInfoMessage(String message,String title, Dimension size) {
    
        showMessage(message,title,2,true,LayersManager.getInstance().getMainFrame(),0,
        		null, null, size);
    }
    public static  void showMessage(String message,String title) {
        showMessage(message, title, true);
    }
    
    public static  void showMessage(String message,String title, Component parent) {
        showMessage(message, title, true, parent);
    }
    
    /**
     * The parent is always the main frame here; the given portal is only passed on to setVisible.
     */
    public static void showMessage(String message,String title, boolean darken, JFrame portal) {
        showMessage(message, title, 1, darken, LayersManager.getInstance().getMainFrame(),
        		0, null, null, portal, null);
    }

    public static void showMessage(String message,String title, boolean darken) {
        showMessage(message, title, 1, darken);
    }
    
    public static void showMessage(String message,String title, boolean darken, Component parent) {
        showMessage(message,title,1,darken, parent);
    }
    public static void showMessage(String message,String title,int iconIndex,boolean darken) {
        showMessage(message,title,iconIndex,darken, LayersManager.getInstance().getMainFrame());
    }
    public static void showMessage(String message,String title,int iconIndex,boolean darken, Component parent) {
        showMessage(message,title,iconIndex,darken, parent, 0, null, null);
    }
    public static  void showMessage(String message,String title,int iconIndex,boolean darken, Component parent,
    		int mode, XIVDialogParm parm, String tipCheckBoxText) {
		showMessage(message, title, iconIndex, darken, parent, mode,
				parm, tipCheckBoxText, LayersManager.getInstance()
						.getMainFrame(), null);

    }

    public static  void showMessage(String message,String title,int iconIndex,boolean darken, Component parent,
    		int mode, XIVDialogParm parm, String tipCheckBoxText, Dimension size) {
		showMessage(message, title, iconIndex, darken, parent, mode, parm,
				tipCheckBoxText, LayersManager.getInstance().getMainFrame(),
				size);

    }
    /**
     * show a message (if not currently busy with another message)
     * a queue will be created for holding all other messages for later use 
     * @param iconIndex 
     * @param darken 
     * @param parent 
     * @param mode 
     */
    public static void showMessage(String message,String title,int iconIndex,
    		boolean darken, Component parent, int mode, XIVDialogParm parm,
    		String tipCheckBoxText, JFrame portal, Dimension size) {
    	log.debug("showMessage: " + title + ", message: " + message);
    	
    	// A disconnect drops every pending message and hides the visible one, so the disconnect
    	// notice is shown next instead of waiting behind them.
    	if(SYSTEM_DISCONNECTED.equals(title)) {
    		IS_ACTIVE = false;
    		messagesInQueue.clear();
    		if((currentVisibleDialog != null) && currentVisibleDialog.isVisible())
    			currentVisibleDialog.setVisible(false);
    	}
    	
    	// Queued even when message is null or another dialog is active; the loop already running
    	// picks it up later.
    	MessageData msgData = new MessageData(message, title, iconIndex, darken, parent, mode, parm, tipCheckBoxText, portal, size);
    	
    	// add the message to queue
    	addRemoveMessageToQueue(msgData, true);
    	
    	// A nested call made while a dialog is open only queues its message, and the outer loop
    	// shows it after the current dialog closes.
    	if(message != null && !IS_ACTIVE) {// show the message only if not another message is being shown now
	          	IS_ACTIVE = true;

	          	// go through all messages in Queue
	            while(!messagesInQueue.isEmpty())  {
	            	
	            	// the first in the queue
	            	msgData = messagesInQueue.iterator().next();
	            	
	            	XIVDialog dialog = new XIVDialog(msgData.getTitle(), msgData.getMessageText(),
        				 msgData.getIconIndex(), msgData.getMode(), msgData.getParm(), msgData.getSize());
	            	currentVisibleDialog = dialog;
	            	
	            	// Tests the caller's own tipCheckBoxText rather than the queued message's, so
	            	// a queued message's checkbox text is applied only when the current caller
	            	// passed one.
	            	if (tipCheckBoxText != null) {
	            		dialog.setTipCheckBoxText(msgData.getTipCheckBoxText());
	            	}
	            	
	            	dialog.setLocationRelativeTo(msgData.getParent());
	            	// Blocks until the dialog closes, so the message is removed from the queue
	            	// only after the user dismisses it.
	            	dialog.setVisible(true,msgData.getPortal()); // show the message in modal mode
	            	// remove the message of the queue
	            	addRemoveMessageToQueue(msgData, false);
	            }
	            
            }
    }

    /**
     * Add or remove a message object to/from {@link #messagesInQueue} queue in a synchronized way,
     * while updating {@link #IS_ACTIVE} state as needed
     * @param message           - the message object to add or remove
     * @param isAddOperation    - indicates if message should be added or removed
     *                              true for adding message, false for removing message
     *
     */
    private static synchronized void addRemoveMessageToQueue(MessageData message, boolean isAddOperation) {

    	// Synchronized only around the set itself; IS_ACTIVE is also read and written outside this
    	// lock by showMessage and confirmMessage.
    	if (isAddOperation){
    		messagesInQueue.add(message);
        }
    	else {
    		messagesInQueue.remove(message);

    		// if this is the last message in the queue, unblock showing messages again
            if (messagesInQueue.isEmpty()){
        		IS_ACTIVE = false;
        		currentVisibleDialog = null;
        	}
    	}
    }
    
    public static boolean confirmMessage(String message,String title) {
        return confirmMessage(message, title, true);
    }
    
    public static boolean confirmMessage(String message,String title, Component parent) {
        // Passing a parent component turns darkening off, unlike the other overloads, which
        // default it to true.
        return confirmMessage(message, title, false, 9, parent);
    }
    
    public static boolean confirmMessage(String message,String title, boolean darken) {
        // Dialog mode 9 is the default confirm mode for these overloads.
        return confirmMessage(message, title, darken, 9);
    }

    public static boolean confirmMessage(String message,String title, boolean darken, int dialogMode) {
        return confirmMessage(message, title, darken, dialogMode, LayersManager.getInstance().getMainFrame());
    }
    public static boolean confirmMessage(String message,String title, boolean darken, int dialogMode, Component parent) {
        return confirmMessage(message, title, darken, dialogMode, parent, 0);
    }

    /**
     * Shows a confirmation dialog unless another message is currently shown.
     * @return the user's answer, or false if no dialog was shown
     */
    public static boolean confirmMessage(String message,String title, boolean darken, 
    		int dialogMode, Component parent, int dialogIcon) {
        log.debug("confirmMessage: " + title + ", message: " + message);
        // A confirm request made while another message is showing is dropped and read as "no"
        // rather than queued.
        if(message != null && !IS_ACTIVE) {// show the message only if not another message is being shown now
          	IS_ACTIVE = true;
          	XIVDialogParm parm = new XIVDialogParm();
            XIVDialog dialog = new XIVDialog(title, message, dialogIcon, dialogMode, parm);
            dialog.setLocationRelativeTo(parent);
            dialog.setVisible(true); // show the message in modal mode
            // Reset as soon as the dialog closes; the messages queued meanwhile are shown next.
            IS_ACTIVE = false;
            if (!messagesInQueue.isEmpty()) {
            	MessageData queued = messagesInQueue.iterator().next();
            	addRemoveMessageToQueue(queued, false);
            	showMessage(queued.getMessageText(), queued.getTitle(), queued.getIconIndex(), queued.isModal(),
            			queued.getParent(), queued.getMode(), queued.getParm(), queued.getTipCheckBoxText(),
            			queued.getPortal(), queued.getSize());
            }
        return parm.isReturnBoolean();
        }
        return false;
    }

	/**
	 * Does not check or set IS_ACTIVE, so it can open on top of a queued message; the result is
	 * read from parm after the modal dialog closes.
	 */
	public static String inputTextMessage(String title, String message,
			int dialogMode, Component parent, int dialogIcon, XIVDialogParm parm) {
		XIVDialog dialog = new XIVDialog(title, message, dialogIcon, dialogMode, parm);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true); // show the message in modal mode
        return parm.getReturnString();
	}

	/**
	 * 
	 * MessageData holds messages parameters.
	 * 
	 * 
	 */
	private static class MessageData {

		
		/** the message to be displayed. */
		private String messageText;
		/** the dialog title. */
		private String title;
		/** the icon index. */
		private int iconIndex;
		/** the darken flag. */
		private boolean isModal;
		/** the parent. */
		private Component parent;
		
		private String tipCheckBoxText;
		
		private int mode;
		
		private XIVDialogParm parm;
		
		private JFrame portal;
		
		private Dimension size;
		
		public MessageData(String messageText, String title,
				int iconIndex, boolean isModal, Component parent, int mode, XIVDialogParm parm, String tipCheckBoxText, JFrame portal
				, Dimension size) {
			super();
			this.messageText = messageText;
			this.title = title;
			this.iconIndex = iconIndex;
			this.isModal = isModal;
			this.parent = parent;
			this.mode = mode;
			this.parm = parm;
			this.tipCheckBoxText = tipCheckBoxText;
			this.portal = portal;
			this.size = size;
		}
		public MessageData(String messageText, String title,
				int iconIndex, boolean isModal, Component parent, int mode, XIVDialogParm parm, String tipCheckBoxText, JFrame portal) {
			this(messageText, title, iconIndex, isModal, parent, mode, parm, tipCheckBoxText, portal, null);
		}
		/**
		 * Gets the message text.
		 * 
		 */
		public String getMessageText() {
			return messageText;
		}
		/**
		 * Gets the title.
		 * 
		 */
		public String getTitle() {
			return title;
		}
		/**
		 * Gets the icon index.
		 * 
		 */
		public int getIconIndex() {
			return iconIndex;
		}
		/**
		 * Is modal.
		 * 
		 */
		public boolean isModal() {
			return isModal;
		}
		/**
		 * Gets the parent.
		 * 
		 */
		public Component getParent() {
			return parent;
		}
		public String getTipCheckBoxText() {
			return tipCheckBoxText;
		}
		public int getMode() {
			return mode;
		}
		public void setMode(int mode) {
			this.mode = mode;
		}
		public XIVDialogParm getParm() {
			return parm;
		}
		public void setParm(XIVDialogParm parm) {
			this.parm = parm;
		}
		public JFrame getPortal() {
			return portal;
		}
		
		public Dimension getSize() {
			return this.size;
		}
	}
	

}
