/*
 * Shows a dialog for editing a host's CHAP name and secret; the host name is displayed but cannot
 * be edited. The constructor stores the original values and builds the panel, whose lazily created
 * text fields are filled from those values. Update, or Enter while Update is selected, first
 * checks that the two CHAP fields are either both filled or both empty. It then sends one
 * host_update command with only the changed values and closes the dialog when the command
 * succeeds. Cancel and Escape in any field or button close the dialog without sending anything.
 */
package com.obtaren.dialogs.groups;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class EditGroup extends XIVDialogFrame {

	private static final long serialVersionUID=11L; 

    /* main panel and its content panes */
    private JPanel jPanelAllCC = null;

    /* buttons */
    private ButtonsBar jPanelButtons = null;
	private JButton jButtonUpdate = null;
	private JButton jButtonCancel = null;

	/**
	 * The original values passed in. They fill the text fields and are the baseline doUpdate
	 * compares against to decide what to send.
	 */
	private String hostName;
	private String chapName;
	private String chapSecret;
	
	
    private final static Logger log = Logger.getLogger(EditGroup.class);
    /* GUI Component Definitions */
    private JLabel jLabelHostName = null;
    private JLabel jLabelChapName = null;
    private JLabel jLabelChapSecret = null;
    
    private JTextField jTextHostName = null;
    private JTextField jTextChapName = null;
    private JTextField jTextChapSecret = null;

    
    /**
     * One Escape handler shared by both buttons. Each text field adds its own listener that does
     * the same thing.
     */
    private KeyAdapter keyAdapter = new KeyAdapter() {
    	public void keyPressed(KeyEvent e) {
    	   if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
    		   doClose();
    	   }
		}
    };
    
    
    public EditGroup(String hostName, String chapName, String chapSecret) {
        super("Edit Host", 3);
        // These must be assigned before initialize(), because building the panel copies them into
        // the text fields through the lazy getters.
        this.hostName = hostName;
        this.chapName = chapName;
        this.chapSecret = chapSecret;
        initialize();
    }
    
    private void initialize() {
        this.setContentPane(getJPanelAllCC());
		configureHotKeys();
    }
	
	private void configureHotKeys() {
		// Only Enter is bound on the content panel. What it does depends on which button is
		// selected, decided in handleHotKeys.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID=11L; 
			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}
    
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			// Buttons are added in this order, so Update comes before Cancel in the bar.
			jPanelButtons.addButton(getJButtonUpdate());
			jPanelButtons.addButton(getJButtonCancel());
		}
        return jPanelButtons;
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

    private JButton getJButtonUpdate() {
        if (jButtonUpdate == null) {
            jButtonUpdate = new XIVDialogButton(bfm);
            jButtonUpdate.setText("Update");
            // Update is made the default button for the dialog.
            setDefaultButton(jButtonUpdate);
            jButtonUpdate.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                	// The same validate-then-update path is used by the Enter hot key, so both
                	// entry points apply identical rules.
                	if(checkValidity()) {
                		doUpdate();
                	}
                }
            });
            jButtonUpdate.addKeyListener(keyAdapter);
        }
        return jButtonUpdate;
    }
    
    protected JPanel getJPanelAllCC() {
        if (jPanelAllCC == null) {
            // Labels and fields are added as alternating pairs (host, CHAP name, CHAP secret), and
            // the content layout places them in that order.
            jPanelAllCC = new JPanel(getContentLayout());
            jPanelAllCC.setOpaque(false);
            
            jLabelHostName = StorageUtil.getLabel("Host Name:", XIVLayout.dialogText);
            jLabelChapName = StorageUtil.getLabel("CHAP Name:", XIVLayout.dialogText);
            jLabelChapSecret = StorageUtil.getLabel("CHAP Secret:", XIVLayout.dialogText);
            
            jPanelAllCC.add(jLabelHostName, null);
            jPanelAllCC.add(getJTextHostName(), null);
            jPanelAllCC.add(jLabelChapName, null);
            jPanelAllCC.add(getJTextChapName(), null);
            jPanelAllCC.add(jLabelChapSecret, null);
            jPanelAllCC.add(getJTextChapSecret(), null);
        }
        return jPanelAllCC;
    }
    
	private boolean checkValidity() {
		// Input is trimmed, so a field holding only spaces counts as empty.
		boolean isChapNameEmpty = getJTextChapName().getText().trim().equals("");
		boolean isChapSecretEmpty = getJTextChapSecret().getText().trim().equals("");
		// Exactly one field is filled. For example, name "init1" with an empty secret is rejected.
		// Both empty or both filled passes.
		if (isChapNameEmpty != isChapSecretEmpty) {
			String msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_HALF_FILLED");
			// The CHAP name field is marked whichever of the two fields is the empty one.
			JComponent compToMark = getJTextChapName();
			MessageDialogs.showMessage(msg, "Edit Host", false);
			markInvalidField(compToMark);
			return false;
		}
		return true;
	}    
    
	private void doUpdate() {
		String chapName = getJTextChapName().getText().trim();
		String chapSecret = getJTextChapSecret().getText().trim();
		// Trimmed input is compared with the stored originals. A null original never equals the
		// text, so it always counts as changed.
		boolean chapNameChanged = !chapName.equals(this.chapName);
		boolean chapSecretChanged = !chapSecret.equals(this.chapSecret);
		// When nothing changed, the dialog closes without running any command.
		if (!(chapNameChanged || chapSecretChanged)) {
			doClose();
			return;
		}
		
		// Example: for host h1 with only the secret changed, the command becomes host_update
		// host=<quoted h1> iscsi_chap_secret=<quoted secret>. A changed value that is now empty is
		// still appended.
		StringBuilder fullCommand = new StringBuilder("host_update host="+ StorageUtil.addQuoteToName(hostName));
		if (chapNameChanged) {
			fullCommand.append(" iscsi_chap_name="+StorageUtil.addQuoteToName(chapName));
		}
		if (chapSecretChanged) {
			fullCommand.append(" iscsi_chap_secret="+StorageUtil.addQuoteToName(chapSecret));
		}
		// The dialog closes only when the command reports success, so after a failure the user can
		// correct the values and retry.
		if (StorageFunctions.runSetCommand(this, "host_update ",fullCommand.toString(), "OPERATION_FAILED", "Failed", false, true)) {
			doClose();
		}		
	}

	
    private JTextField getJTextHostName() {
        if (jTextHostName == null) {

        	jTextHostName = new JTextField(){
        		private static final long serialVersionUID=11L; 
        		// Rendering hints are set on the graphics before the default painting so the text
        		// is drawn with them. The same override is used for all three fields.
        		public void paintComponent(Graphics g) {
        			Graphics2D g2d = (Graphics2D) g;
        			g2d.setRenderingHints( XIVImages.aAliasT);
        			super.paintComponent(g);
        		}
        	};

        	// The host name stays read-only because it identifies the host in the update command.
        	jTextHostName.setEditable(false);
        	ViewUtils.setDisabledDialogComponentLookAndFeel(jTextHostName);
        	XIVLayout.setComponentSize(jTextHostName, XIVLayout.dialogField);
        	jTextHostName.setText(hostName);
        	jTextHostName.addKeyListener(new KeyAdapter() {
        		public void keyPressed(KeyEvent e) {
        			if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
        				doClose();
        			}
        		}
        	});
        	
        	jTextHostName.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextHostName;
    }
    
    private JTextField getJTextChapName() {
        if (jTextChapName == null) {

        	jTextChapName = new JTextField(){
        		private static final long serialVersionUID=11L; 
        		public void paintComponent(Graphics g) {
        			Graphics2D g2d = (Graphics2D) g;
        			g2d.setRenderingHints( XIVImages.aAliasT);
        			super.paintComponent(g);
        		}
        	};

        	XIVLayout.setComponentSize(jTextChapName, XIVLayout.dialogField);
        	jTextChapName.setText(chapName);
        	jTextChapName.addKeyListener(new KeyAdapter() {
        		public void keyPressed(KeyEvent e) {
        			if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
        				doClose();
        			}
        		}
        	});
        	
        	jTextChapName.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextChapName;
    }

    private JTextField getJTextChapSecret() {
        if (jTextChapSecret == null) {

        	jTextChapSecret = new JTextField(){
        		private static final long serialVersionUID=11L; 
        		public void paintComponent(Graphics g) {
        			Graphics2D g2d = (Graphics2D) g;
        			g2d.setRenderingHints( XIVImages.aAliasT);
        			super.paintComponent(g);
        		}
        	};

        	XIVLayout.setComponentSize(jTextChapSecret, XIVLayout.dialogField);
        	jTextChapSecret.setText(chapSecret);
        	jTextChapSecret.addKeyListener(new KeyAdapter() {
        		public void keyPressed(KeyEvent e) {
        			if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
        				doClose();
        			}
        		}
        	});
        	
        	jTextChapSecret.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextChapSecret;
    }
    
    /**
     * Returns the field directly rather than through the getter. It is already built because the
     * constructor creates the whole panel.
     */
    protected JComponent getFirstFocusedComponent() {
    	return jTextChapName;
    }

	private void handleHotKeys(int key) {
		if (KeyEvent.VK_ENTER == key) {
			// If neither button is selected, Enter does nothing here.
			if (getJButtonUpdate().isSelected()) {
				if(checkValidity()) {
					doUpdate();
				}
			} else if (getJButtonCancel().isSelected()) {
				doClose();
			}
		} else if (KeyEvent.VK_ESCAPE == key) {
			doClose();
		}
	}
    
}
