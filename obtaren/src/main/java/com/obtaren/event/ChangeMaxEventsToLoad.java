/*
 * Dialog for editing the maximum number of events to load, kept within 100 to 100000, for one of
 * two settings chosen by isAllEvents. The text field starts at
 * EventsXFrame.getMaxEventsToShowInTable. Change, from its button or from Enter while it is
 * selected, validates the value, clamps it, writes the chosen property to XIVProperties, stores it
 * and closes. Cancel or Escape clears the field and closes without saving.
 */
package com.obtaren.event;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

public class ChangeMaxEventsToLoad extends XIVDialogFrame{

	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(ChangeMaxEventsToLoad.class);

	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;


	private JButton jButtonChange = null;
	private JButton jButtonCancel = null;


	private JLabel jLabelMax = null;
	private JTextField jTextMax = null;

	/**
	 * Chooses both the starting value that is read and the property that is written.
	 */
	private boolean isAllEvents = false;

	/**
	 * This default is overwritten in initialize before the text field is created.
	 */
	private int maxEventsToLoad = 10000;
	
	/**
	 * A shared Escape handler, attached to both buttons and forwarded from the text field, so
	 * Escape cancels from any of them.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
	    @Override
	    public void keyPressed( KeyEvent e) {
	      if( e.getKeyCode() == KeyEvent.VK_ESCAPE ){
	    	 doCancel();
	      }
	    }
	  }; 
	
	public ChangeMaxEventsToLoad(boolean isAllEvents) {
		super("Change max events", 1);
		this.isAllEvents = isAllEvents;
		initialize();
	}
	

	private void initialize() {
		// Must run before setContentPane, because building the panel creates the text field filled
		// with maxEventsToLoad. Otherwise the field would show the 10000 default.
		maxEventsToLoad = EventsXFrame.getMaxEventsToShowInTable(isAllEvents);
		setContentPane(getJPanelAllCC());

		addInternalFrameListener(new InternalFrameAdapter(){
			@Override
			public void internalFrameActivated(InternalFrameEvent e) {	
				log.debug("windowActivated - create cg");
				XIVPortal.getPortalPanel().repaint();
			}

		});

		configureHotKeys();
	}

	private void configureHotKeys(){
		// Enter on the content panel goes to handleHotKeys, which acts according to which button
		// is selected.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()){
			private static final long serialVersionUID = 11L;
			@Override
			public void actionPerformed(ActionEvent evt){
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}


	@Override
	protected ButtonsBar getJPanelButtons(){
		if( jPanelButtons == null){
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonChange());
			jPanelButtons.addButton(getJButtonCancel());		
		}
		return jPanelButtons;
	}
	
	private JButton getJButtonCancel(){
		if( jButtonCancel == null ){
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");

			jButtonCancel.addActionListener( new ActionListener(){
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doCancel();
				}
			});

			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	private JButton getJButtonChange(){
		if( jButtonChange == null ){
			jButtonChange = new XIVDialogButton(bfm);
			jButtonChange.setText("Change");

			setDefaultButton(jButtonChange);

			jButtonChange.addActionListener( new ActionListener(){
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// An invalid value shows a message, marks the field and leaves the dialog
					// open.
					if( checkValidity()){
						doChange();
					}	
				}
			});

			jButtonChange.addKeyListener(keyAdapter);
		}
		return jButtonChange;
	}
	
	@Override
	protected JPanel getJPanelAllCC(){
		if( jPanelAllCC == null){
			jPanelAllCC = new JPanel( getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelMax = StorageUtil.getLabel("Max Events: ", XIVLayout.dialogText, true);
			
			jPanelAllCC.add(jLabelMax, null);
			jPanelAllCC.add(getJTextMax(), null);
		}
		return jPanelAllCC;
	}


	private void doCancel(){
		jTextMax.setText("");
		doClose();
	}

	private boolean checkValidity(){
		  
		if( !isValidValue() ){
			// The message arguments are the same inclusive bounds that isValidValue checks.
			String msg = XIVProperties.getInstance().getMessageProperty("EVENTS_MAX_INVALID", "100", "100000");
			MessageDialogs.showMessage(msg, "Change max events", false);
			markInvalidField(jTextMax);
			return false;
		}
		return true;
	}
		

	/**
	 * Returns the trimmed field text, which is empty after doCancel.
	 */
	public String getCG() {
		return jTextMax.getText().trim();
	}

	private void doChange(){	
		// Since checkValidity has already passed, updateValue returns early here with the parsed
		// number.
		updateValue();

		log.debug("Going to change max events in table to : " + maxEventsToLoad);

		String property = isAllEvents ? "all_events_max_to_fetch" : "events_max_to_fetch"; 

		XIVProperties.getInstance().setProperty(property, String.valueOf(maxEventsToLoad) );
		XIVProperties.getInstance().store();
		
		doClose();
	}

	private JTextField getJTextMax() {
		if (jTextMax == null) {
			jTextMax = new JTextField();
			jTextMax.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					// Consumes characters that are not digits and that StorageUtil reports as
					// visible, so letters never reach the field.
					if (!Character.isDigit(e.getKeyChar())   && StorageUtil.isKeyCharVisible(e.getKeyChar())) {
						e.consume();
					}		
				}

				@Override
				public void keyReleased(KeyEvent e) {
					super.keyReleased(e);
					// "100000" has 6 characters, so typing a seventh digit clamps the field to
					// 100000 at once.
					if( jTextMax.getText().length() > String.valueOf(100000).length() ){
						updateValue();
					}
				}

				@Override
				public void keyPressed( KeyEvent e) {
					keyAdapter.keyPressed(e);
				}

			});
			XIVLayout.setComponentSize(jTextMax, XIVLayout.dialogField);
			jTextMax.addFocusListener(defaultButtonSelectionKeeper);

			jTextMax.setText(String.valueOf(maxEventsToLoad));
		}
		return jTextMax;
	}

	@Override
	protected JComponent getFirstFocusedComponent(){
		return jTextMax;
	}
	
	private void handleHotKeys(int key){
		
		if( key == KeyEvent.VK_ENTER ){
			// Enter does nothing unless one of the two buttons is selected.
			if( getJButtonChange().isSelected() ){
				if( checkValidity()){
					doChange();
				}	
			}
			else if( getJButtonCancel().isSelected() ) {
				doCancel();
			}
		}
		else if( key ==  KeyEvent.VK_ESCAPE ){
			doCancel();
		}	
	}
	
	
	// Clamps the entered value into the allowed range [100, 100000]
	private void updateValue(){
		// Traces: "1234567" is longer than 6 characters and becomes 100000. "" becomes 100. "50"
		// parses below range and becomes 100. "500" is valid and returns unchanged.
		if( jTextMax.getText().trim().length() > String.valueOf(100000).length() ){
			
			maxEventsToLoad = 100000;
			
		} else if( jTextMax.getText().trim().length() == 0 ){
			maxEventsToLoad = 100;
			
		}else {
			maxEventsToLoad = Integer.valueOf(jTextMax.getText());
		
			if( isValidValue() ){
				// For a valid value the field text is left exactly as typed.
				return;
			} else if( maxEventsToLoad > 100000 ){
				maxEventsToLoad = 100000;
				
			}else if( maxEventsToLoad < 100  ){
				maxEventsToLoad = 100;
			}
		}
		
		// Writes the clamped number back, so the field shows the value that will be stored.
		jTextMax.setText(String.valueOf(maxEventsToLoad));	
	}
	
	private boolean isValidValue(){
		// The length checks run first, so empty or over-long text is rejected without being
		// parsed. The range check is inclusive at both 100 and 100000.
		if( jTextMax.getText().trim().length() > String.valueOf(100000).length() ||
				jTextMax.getText().trim().length() == 0	){
			return false;
		}
		int val = Integer.valueOf(jTextMax.getText());
		return (val >= 100 && val <= 100000 );
	}

}
