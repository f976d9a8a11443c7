/*
 * Offers to download a GUI update patch and reports whether the download worked. The first OK
 * press checks the patch name. It then starts a FileDownload thread that fetches the patch from
 * the configured updates site into the update directory, disables both buttons and hands the OK
 * button and text area to that thread. A later OK press, made while Cancel is disabled, reads the
 * thread's result into downloadSucceeded and closes; callers read that result through
 * isDownloaded. Closing the frame, Escape and Cancel all go through doCancel.
 */
package com.obtaren.dialogs;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.FileDownload;
import com.obtaren.state.MachineConfiguration;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

public class NewUpdates extends XIVDialogFrame {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(NewUpdates.class);
	private JPanel jPanelAllCC = null;
	private JButton jButtonOK = null;
	private JButton jButtonCancel = null;
	private String patch = null;
	/**
	 * Set only from the download thread's result in doOK, so it stays false if the dialog closes
	 * before that.
	 */
	private boolean downloadSucceeded = false;
	private JButton jIcon = null;
	private JTextArea jTextArea = null;
	private JPanel jPanelData = null;
	/**
	 * Null until the download starts; once set, a further OK press collects the result instead of
	 * closing straight away.
	 */
	private FileDownload fileDownloadThread = null;

	public NewUpdates(String patch) {
		super("Upgrade XIV GUI", XIVLayout.alertDataWidth, XIVLayout.alertIconHeight + 2, 33, 2);
		this.patch = patch;
		initialize();
	}

	private void initialize(){
        this.setContentPane(getJPanelAllCC());
        // Closing the frame with its own control is routed through doCancel, the same path as the
        // Cancel button.
        this.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameActivated(InternalFrameEvent e) {
				XIVPortal.getPortalPanel().reDarkIfNeeded();
			}
        	@Override
        	public void internalFrameClosing(InternalFrameEvent e) {
        		doCancel();
        	}
        });
        configureHotKeys();
	}
	
 	private void configureHotKeys(){
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()){
			private static final long serialVersionUID = 11L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				// OK is set selected when it is created, so Enter normally acts as an OK press.
				if (jButtonOK.isSelected())
					doOK();
				else if (jButtonCancel.isSelected())
					doCancel();
			}};
		new XIVKeyAction("Esc", KeyEvent.VK_ESCAPE, 0, true, getContentPanel()){
			private static final long serialVersionUID = 11L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				doCancel();
			}};
	}
    @Override
    protected ButtonsBar getJPanelButtons() {
		if(jPanelButtons==null) {
			jPanelButtons  = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonOK());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
    }
	 
	public void doOK(){
   		// Cancel still being enabled means no download has started yet; a name that fails
   		// isPlainFileName is logged and the dialog closes without downloading.
   		if(jButtonCancel.isEnabled() && !isPlainFileName(patch)){
   			log.warn("Update patch name is not a plain file name: " + patch);
   			doCancel();
   		}
   		else if(jButtonCancel.isEnabled()){
    		// The in-progress message starts with "0%" as its argument.
    		jTextArea.setText(XIVProperties.getInstance().getMessageProperty("VERSION_NEW_UPDATE_DOWNLOAD_IN_PROGRESS", "0%"));
    		// Both buttons are disabled so that the buttons can neither start the download a
    		// second time nor cancel the dialog while it runs.
    		jButtonCancel.setEnabled(false);
    		jButtonOK.setEnabled(false);
    		// Source is updatesSite + "phase11/" + patch and target is Constants.UPDATE_DIR +
    		// patch, so for patch "gui.zip" the file is written to UPDATE_DIR + "gui.zip"; the
    		// plain-name check stops the name from adding another directory to either path.
    		fileDownloadThread = new FileDownload(XIVProperties.getInstance().getProperty("updatesSite") + "phase" + 11 + "/" + patch, Constants.UPDATE_DIR + patch, 
    				jButtonOK, jTextArea);
    		fileDownloadThread.start();
    	}
    	else if(fileDownloadThread != null) {
    		// Reached only after the download started; the result is read at the moment OK is
    		// pressed again.
    		downloadSucceeded = fileDownloadThread.isDownloadSucceeded();
    		log.debug("Download succeeded? " + downloadSucceeded);
    		doCancel();
    	}
    	else 
    		doCancel();
	}

	public boolean isDownloaded(){
		return downloadSucceeded;
	}

	/**
	 * Accepts a name only if it is non-null and non-empty, is not "." or "..", has no slash or
	 * backslash, and File.getName returns it unchanged; "update.zip" passes, while
	 * "dir/update.zip", ".." and null fail.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& new File(name).getName().equals(name);
	}

	public void doCancel(){
		doClose();
	}

	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doCancel();
				}
			});
		}
		return jButtonCancel;
	}
	
	private JButton getJButtonOK() {
		if (jButtonOK == null) {
			jButtonOK = new XIVDialogButton(bfm);
			jButtonOK.setText("OK");
			jButtonOK.setSelected(true);
			setDefaultButton(jButtonOK);
			jButtonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doOK();
				}
			});
		}
		return jButtonOK;
	}
	
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(StorageUtil.getFlowLayout());
			jPanelAllCC.setOpaque(false);
			jPanelAllCC.add(getJIcon(), null);
 			jPanelAllCC.add(getJPanelData(), null);
		}
		return jPanelAllCC;
	}

	private JButton getJIcon() {
		if (jIcon == null) {
			jIcon = new JButton(); 
			jIcon.setMargin(XIVLayout.rButtonInsets);
			XIVLayout.setComponentSize(jIcon, XIVLayout.alertIconD);
			jIcon.setBorder(null);
			jIcon.setContentAreaFilled(false);
			jIcon.setFocusPainted(false);
			jIcon.setFocusable(false);
			jIcon.setHorizontalAlignment(SwingConstants.LEFT);
			// Uses alertIcon when the first alertIcons entry is null, otherwise the third entry.
			jIcon.setIcon(XIVImages.alertIcons[0] == null ? XIVImages.alertIcon : XIVImages.alertIcons[2]);
		}
		return jIcon;
	}

	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea(){
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D)g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g2d);
				}
			};
			// The message is filled with the latest GUI version and the running version property.
			jTextArea.setText(XIVProperties.getInstance().getMessageProperty("VERSION_NEW_UPDATE", MachineConfiguration.GUI_LATEST_VERSION, 
					XIVProperties.getInstance().getProperty("version")));
			XIVLayout.setComponentSize(jTextArea, XIVLayout.alertMessageD);
			jTextArea.setBackground(XIVImages.transparentBG);
			jTextArea.setDisabledTextColor(XIVImages.alertText);
			jTextArea.setLineWrap(true);
			jTextArea.setWrapStyleWord(true);
			// Disabled and without a highlighter, the area only displays text;
			// setDisabledTextColor above sets the colour it is drawn in.
			jTextArea.setEnabled(false);
			jTextArea.setHighlighter(null);
			jTextArea.setOpaque(false);
			jTextArea.setMargin(XIVLayout.alertTextAreaInsets);
			jTextArea.setFont(XIVImages.dialogFontBig);
		}
		return jTextArea;
	}
	
	private JPanel getJPanelData() {
		if (jPanelData == null) {
			jPanelData = new JPanel();
			jPanelData.setLayout(new BorderLayout());
			jPanelData.setOpaque(false);
			XIVLayout.setComponentSize(jPanelData, XIVLayout.alertMessageD);
			jPanelData.add(getJTextArea(), BorderLayout.NORTH);
		}
		return jPanelData;
	}

	@Override
	protected JComponent getFirstFocusedComponent() {
		return null;
	}
	
	 public static void main(String args[]){
		 
	 }
}
