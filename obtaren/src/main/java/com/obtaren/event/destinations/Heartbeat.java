/*
 * Dialog that edits a heartbeat schedule string of the form HH:00 followed by comma-separated day
 * names or Every Day. The constructor stores the incoming string, builds a seven-cell day grid and
 * a 24-cell hour grid, and then preselects cells from that string. Update checks that an hour is
 * chosen, rebuilds the string from the grids and closes. Cancel closes without touching the
 * string, so getNewSelected returns either the edited value or the original one.
 */
package com.obtaren.event.destinations;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Heartbeat extends XIVDialogFrame {
	private static final long serialVersionUID = 11L;
	
	/**
	 * This order defines the day grid's cell indexes and the order of day names in the saved
	 * string.
	 */
	private static final String[] days = {
		"Sun",
		"Mon",
		"Tue",
		"Wed",
		"Thu",
		"Fri",
		"Sat"
	};

	private JPanel jPanelAllCC = null;  
	private JButton jButtonUpdate = null;
	private JButton jButtonCancel = null;  

	private JLabel jLabelTitle = null;
	private JLabel jLabelSeparator = null;
	
	private GroupTimeItems jPanelDays = null;
	private GroupTimeItems jPanelHours = null;
	private JPanel jPanelTitle = null;
	
	private String newSelected;
	
	public Heartbeat(String currentState) {
		super("Select Time", 324, 248, 30, 35);
		newSelected = currentState;
		
		initialize();
	}

	private void initialize() {
		this.setContentPane(getJPanelAllCC());
		configureHotKeys();
		updateCurrentState();
	}

	private void configureHotKeys() {
		// Enter acts on whichever dialog button is in the selected state: Cancel closes, and
		// Update validates and then saves.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;
			public void actionPerformed(ActionEvent evt) {
				if (jButtonCancel.isSelected()) {	
					doClose();
				}
				else if (jButtonUpdate.isSelected()) { 
					if (checkValidity()) {
						doUpdate();
					}
				}
			}
		};
	}

	private void updateCurrentState() {
		// An empty state leaves both grids unselected.
		if (newSelected.length()==0)
			return;
		
		// stored hours are shifted by one relative to the panel index (index 0 is hour 01)
		int hour = (Integer.parseInt(newSelected.substring(0, 2))+23)%24; 
		// For example, stored 01 maps to cell 0, and stored 00 maps to cell 23, which is the cell
		// labelled 00.
		jPanelHours.setSelected(hour, true);
		
		// Skips the six characters of HH:00 and the comma; for 09:00,Mon,Wed this leaves Mon,Wed.
		String selectedDays = newSelected.substring(6);
		if (selectedDays.equals("Every Day"))
			return;
		
		// Days are matched by substring, so each three-letter name found anywhere in the remainder
		// selects its cell.
		for (int i=0; i<days.length; i++) {
			if (selectedDays.indexOf(days[i])>=0) {
				jPanelDays.setSelected(i, true);
			}
		}
	}
	
	/**
	 * This method initializes jPanelButtons	
	 * 	
	 * @return com.obtaren.bars.ButtonsBar	
	 */
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonUpdate());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	/**
	 * This method initializes jButtonCancel	
	 * 	
	 * @return JButton	
	 */
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doClose();
				}
			});
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jButtonUpdate	
	 * 	
	 * @return JButton	
	 */
	private JButton getJButtonUpdate() {
		if (jButtonUpdate == null) {
			jButtonUpdate = new XIVDialogButton(bfm);
			jButtonUpdate.setText("Update");
			this.setDefaultButton(jButtonUpdate);
			jButtonUpdate.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (checkValidity()) {
						doUpdate();
					}
				}
			});
		}
		return jButtonUpdate;
	}
	
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);
			
			jLabelSeparator = new JLabel() {
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					g.setColor(XIVImages.separatorTColor);
					// Draws two adjacent one-pixel lines in different colours around the vertical
					// middle; for a height of 10 they fall at y=5 and y=6.
					g.drawLine(0, (this.getHeight()-2)/2+1, this.getWidth(), (this.getHeight()-2)/2+1);
					g.setColor(XIVImages.separatorBColor);
					g.drawLine(0, (this.getHeight()-2)/2+2, this.getWidth(), (this.getHeight()-2)/2+2);
				}
			};
			XIVLayout.setComponentSize(jLabelSeparator, XIVLayout.heartbeatSeparatorD);
			
			jPanelAllCC.add(getJPanelTitle(), null);
			jPanelAllCC.add(getJPanelDays(), null);
			jPanelAllCC.add(jLabelSeparator, null);
			jPanelAllCC.add(getJPanelHours(), null);
		}
		return jPanelAllCC;
	}
	
	public String getNewSelected() {
		return newSelected;
	}

	private boolean checkValidity() {
		// Only an hour is required, because selecting no days is later saved as Every Day.
		if (jPanelHours.isSelected())
			return true;
		
		MessageDialogs.showMessage(
				XIVProperties.getInstance().getMessageProperty("DESTINATION_HEARTBEAT_SELECT_HOUR"),
				"Select Time", false);
		return false;
	}
	
	private void doUpdate() {
		int[] selectedDays = jPanelDays.getAllSelected();
		int selectedHour = jPanelHours.getFirstSelected();
		
		newSelected = "";
		// Selecting no days or all seven both store Every Day, so reopening the dialog with that
		// string shows the day grid empty.
		if (selectedDays.length==0 || selectedDays.length==7) {
			newSelected = newSelected + "," + "Every Day";
		} else {
			for (int i=0; i<selectedDays.length; i++) {
				newSelected = newSelected + "," + days[selectedDays[i]];
			}
		}
		
		// The cell index maps back to an hour by adding 1 mod 24, the inverse of
		// updateCurrentState. For example, cell 8 with Mon and Wed gives 09:00,Mon,Wed, and cell
		// 23 gives 00:00.
		newSelected = StorageUtil.addLeadingChar((selectedHour+1)%24, 2, "0") + ":00" + newSelected;
		
		doClose();
	}
	
	private JPanel getJPanelDays() {
		if (jPanelDays == null) {
			// Day cells are built without a group reference, so a click toggles each day on its
			// own.
			jPanelDays = new GroupTimeItems(1, 7, 7, 0, XIVLayout.heartbeatDaysD);
			for (int i=0; i<7; i++) {
				jPanelDays.add(new TimeItemPanel(days[i]), null);
			}
		}
		return jPanelDays;
	}
	
	private JPanel getJPanelHours() {
		if (jPanelHours == null) {
			// A 4 by 6 grid of 24 hour cells with 24 pixels of padding on each side.
			jPanelHours = new GroupTimeItems(4, 6, 7, 24, XIVLayout.heartbeatHoursD);
			for (int i=0; i<4; i++) {
				for (int j=0; j<6; j++) {
					// Cells are labelled 01 through 23 and then 00. Each gets the group and its
					// own index, so a click keeps a single hour selected.
					jPanelHours.add(new TimeItemPanel(StorageUtil.addLeadingChar((6*i+j+1)%24, 2, "0"), jPanelHours, 6*i+j), null);
				}
			} 
		}
		return jPanelHours;
	}
	
	private JPanel getJPanelTitle() {
		if (jPanelTitle == null) {
			jPanelTitle = new JPanel();
			jPanelTitle.setOpaque(false);
			jPanelTitle.setBackground(XIVImages.transparentBG);
			XIVLayout.setComponentSize(jPanelTitle, XIVLayout.heartbeatTitleD);
			
			jLabelTitle = StorageUtil.getLabel("Select Heartbeat Days and Hour", 
					XIVLayout.heartbeatTitleD, XIVImages.tableTitleFont);
			jLabelTitle.setHorizontalAlignment(JLabel.CENTER);
			
			jPanelTitle.add(jLabelTitle, null);
		}
		return jPanelTitle;
	}

	protected JComponent getFirstFocusedComponent() {
		return null;
	}
}
