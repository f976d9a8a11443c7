/*
 * Dialog that reads an initial sync rate and a resync rate in MB/s and sends them to the system as
 * one "sync_rates_set" command. The constructor builds the content panel lazily through the
 * getters, seeds both fields with "1" and binds Enter on the content panel. Clicking Update, or
 * pressing Enter while Update is selected, runs the command. The dialog closes only when the
 * command reports success. Escape or Cancel close it without sending anything.
 */
package com.obtaren.mirror;

import com.obtaren.XIVLayout;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class UpdateSyncRates extends XIVDialogFrame {
	private static final long		serialVersionUID		= 11L;
	private static final Logger		log						= Logger.getLogger(UpdateSyncRates.class);
	private JPanel					jPanelAllCC				= null;
	private JLabel					jLabelInitialSyncRate	= null;
	private JLabel					jLabelResyncRate		= null;
	private JLabel					jLabelInitialSyncRateUnits= null;
	private JLabel					jLabelResyncRateUnits	= null;
	private JTextField				jTextInitialSyncRate	= null;
	private JTextField				jTextResyncRate			= null;
	private JButton					jButtonUpdate			= null;
	private JButton					jButtonCancel			= null;
	/**
	 * Shared by both buttons so that Escape closes the dialog while either button has focus; the
	 * text fields attach their own Escape handlers.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {		
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doClose();
		}
	};

	/**
	 * This is the default constructor
	 */
	public UpdateSyncRates() {
		super("Update Synchronization Rates", 2);
		initialize();
	}

	/**
	 * Order matters: getJPanelAllCC creates both text fields, so they exist before setText runs
	 * and before getFirstFocusedComponent reads the field directly.
	 */
	private void initialize() {
		this.setContentPane(getJPanelAllCC());
		getJTextInitialSyncRate().setText("1");
		getJTextResyncRate().setText("1");
		configureHotKeys();
	}
	
	/**
	 * This method returns the first focused UI control object.
	 * 
	 * @return A component.
	 */
	@Override
	protected JComponent getFirstFocusedComponent() {
		return jTextInitialSyncRate;
	}
	
	private void configureHotKeys() {
		// Enter is bound on the content panel and acts on whichever button is currently selected,
		// not on the focused field.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {			
			private static final long	serialVersionUID	= 11L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}
	
	private void handleHotKeys(int key) {
		if (key == KeyEvent.VK_ENTER) {
			// If neither button is selected, Enter does nothing.
			if (getJButtonUpdate().isSelected()) {
				if (checkValidity()) doUpdate();
			} else if (getJButtonCancel().isSelected()) {
				doClose();
			}
		} else if (key == KeyEvent.VK_ESCAPE)
			doClose();
	}

	private void doUpdate() {
		String initialSyncRate = getJTextInitialSyncRate().getText().trim();
		String resyncRate = getJTextResyncRate().getText().trim();
		
		log.info("Going to update synchronization rate: initial sync rate=" + initialSyncRate + ", resync rate=" + resyncRate);

		// The trailing space in the prefix separates the command name from its first argument.
		String fullCommand = "sync_rates_set "; 
		// An empty field leaves its argument out, so "5" and "" yield "sync_rates_set
		// initial_sync=5 " and send no resync value.
		if (!initialSyncRate.equals("")) fullCommand = fullCommand + "initial_sync=" + initialSyncRate + " ";
		if (!resyncRate.equals("")) fullCommand = fullCommand + "resync=" + resyncRate;

		// runSetCommand's boolean result decides whether the dialog closes, so on failure the
		// entered values stay for another try.
		if (StorageFunctions.runSetCommand(this, "sync_rates_set ", fullCommand, false, true)) {
			doClose();
		}
	}

	@Override
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {			
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);
			jLabelInitialSyncRate = StorageUtil.getLabel("Initial Sync Rate:", XIVLayout.dialogText);
			jLabelResyncRate = StorageUtil.getLabel("ReSync Rate:", XIVLayout.dialogText);
			// Each row is label, text field, then a fixed 50x20 units label, added in that order
			// to the content layout.
			jLabelInitialSyncRateUnits = StorageUtil.getLabel("   MB/s", new Dimension(50, 20));
			jLabelResyncRateUnits = StorageUtil.getLabel("   MB/s", new Dimension(50, 20));
			jPanelAllCC.add(jLabelInitialSyncRate, null);
			jPanelAllCC.add(getJTextInitialSyncRate(), null);
			jPanelAllCC.add(jLabelInitialSyncRateUnits, null);
			jPanelAllCC.add(jLabelResyncRate, null);
			jPanelAllCC.add(getJTextResyncRate(), null);
			jPanelAllCC.add(jLabelResyncRateUnits, null);
		}
		return jPanelAllCC;
	}
	
	@Override
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			// Both buttons must be added here, because Enter handling checks their selection
			// state.
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonUpdate());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}
	
	private JButton getJButtonUpdate() {
		if (jButtonUpdate == null) {
			jButtonUpdate = new XIVDialogButton(bfm);
			jButtonUpdate.setText("Update");
			// Update is registered as the dialog's default button.
			setDefaultButton(jButtonUpdate);
			jButtonUpdate.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (checkValidity())
						doUpdate();
				}
			});
			jButtonUpdate.addKeyListener(keyAdapter);
		}
		return jButtonUpdate;
	}
	
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doClose();
				}
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	private boolean checkValidity() {
		return true;
	}
	
	private JTextField getJTextInitialSyncRate() {
		if (jTextInitialSyncRate == null) {
			jTextInitialSyncRate = new JTextField();
			XIVLayout.setComponentSize(jTextInitialSyncRate, XIVLayout.spinnerDimension);
			jTextInitialSyncRate.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					// Typed characters that are not digits and that StorageUtil reports as visible
					// are consumed, so letters are blocked as they are typed. Pasted text bypasses
					// this check and is caught instead by the focus-lost check.
					if (!Character.isDigit(e.getKeyChar()) && StorageUtil.isKeyCharVisible(e.getKeyChar()))
						e.consume();
				}

				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
						doClose();
				}
			});
			jTextInitialSyncRate.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					defaultButtonSelectionKeeper.focusGained(e);
				}

				public void focusLost(FocusEvent e) {
					// On leaving the field, any text that fails isValidNo is replaced by "1"; for
					// example "0" or "" becomes "1".
					if (!isValidNo(jTextInitialSyncRate.getText().trim()))
						jTextInitialSyncRate.setText("1");
				}
			});
		}
		return jTextInitialSyncRate;
	}	
	
	private JTextField getJTextResyncRate() {
		if (jTextResyncRate == null) {
			jTextResyncRate = new JTextField();
			XIVLayout.setComponentSize(jTextResyncRate, XIVLayout.spinnerDimension);
			jTextResyncRate.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					if (!Character.isDigit(e.getKeyChar()) && StorageUtil.isKeyCharVisible(e.getKeyChar()))
						e.consume();
				}

				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
						doClose();
				}
			});
			jTextResyncRate.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					defaultButtonSelectionKeeper.focusGained(e);
				}

				public void focusLost(FocusEvent e) {
					// Uses the same reset rule as the initial-rate field, so a resync value of "0"
					// becomes "1" when focus leaves.
					if (!isValidNo(jTextResyncRate.getText().trim()))
						jTextResyncRate.setText("1");
				}
			});	
		}
		return jTextResyncRate;
	}
	
	
	/**
	 * A value is valid only if it is non-empty, passes StorageFunctions.isValidNumber and parses
	 * to a positive int. isValidNumber is checked first, so Integer.parseInt is reached only after
	 * it accepts the text.
	 */
	private boolean isValidNo(String value) {
		return (value.length() > 0 &&
				(StorageFunctions.isValidNumber(value) &&
				 Integer.parseInt(value) > 0));
	}
}
