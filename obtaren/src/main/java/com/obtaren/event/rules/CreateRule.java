/*
 * Swing dialog that collects the fields of an event rule and turns them into one rule_create or
 * rule_update command, which StorageFunctions.runSetCommand runs. A null rule means create mode; a
 * non-null rule means update mode, where the name is read-only and initEdit fills the other
 * fields. Every component is built lazily by its getter, and getJPanelAllCC builds them all before
 * initEdit writes into them. The Define/Update button and the Enter key both run checkValidity and
 * then doCreate, while Cancel and Escape close the dialog. performAction lets the destinations
 * field open the destination selector (action 0) or clear itself (action 1).
 */
package com.obtaren.event.rules;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVSelectField;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.EventSeverity;
import com.obtaren.common.objects.Rule;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.event.destinations.SelectDestinations;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.windows.XIVPortal;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;

import org.apache.log4j.Logger;

/**
 * Dialog for creating or updating an event rule
 *
 */

public class CreateRule extends XIVDialogFrame {

	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(CreateRule.class);

	private JPanel jPanelAllCC = null;

	private ButtonsBar jPanelButtons = null;
	private JButton jButtonCreate = null;
	private JButton jButtonCancel = null;

	private JLabel jLabelRule = null;
	private JTextField jTextRule = null;
	private JLabel jLabelSeverity = null;
	private JComboBox jComboSeverity = null;
	private JLabel jLabelCode = null;
	private JComboBox jComboCode = null;

	private JLabel jLabelDestinationsTitle = null;
	private XIVSelectField jSelectDestinations = null;
	
	private JLabel jLabelSnoozeTime = null;
	private JTextField jTextSnoozeTime = null;

	private JLabel jLabelEscalationRule = null;
	private XIVComboBox jComboEscalationRule = null;
	private JLabel jLabelEscalationTime = null;
	private JTextField jTextEscalationTime = null;

	/**
	 * Null selects create mode; otherwise this is the rule being updated. The mode decides the
	 * titles, the button text, which checks run and the command verb.
	 */
	private Rule rule = null;

	/**
	 * Shared by most fields so that Escape closes the dialog from wherever focus is.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				doClose();
			}
		}
	};		

	/**
	 * This is the default constructor - for new Rule
	 */
	public CreateRule() {
		this(null);
	}
	
	public CreateRule(Rule rule) {
		super(rule == null? "Create Rule": "Update Rule", 7);
		// Must be set before initialize, because building the panel reads rule to choose between
		// create and edit setup.
		this.rule = rule;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Building the content pane creates every field, so the hot keys are configured only after
		// the components exist.
		this.setContentPane(getJPanelAllCC());
		ToolTipManager.sharedInstance().setEnabled(true);
		configureHotKeys();
	}

	private void configureHotKeys() {
		// Enter on the content panel goes to handleHotKeys, which acts only when the Create or
		// Cancel button is in the selected state.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, this.getContentPanel()) {
		private static final long serialVersionUID = 11L;
			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}

	/**
	 * This method initializes jPanelButtons
	 * 
	 * @return com.obtaren.bars.ButtonsBar
	 */
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			// The bar holds two buttons, with Create placed before Cancel.
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonCreate());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	/**
	 * This method initializes jButtonCancel
	 * 
	 * @return javax.swing.JButton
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
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jButtonCreate
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCreate() {
		if (jButtonCreate == null) {
			jButtonCreate = new XIVDialogButton(bfm);
			// The same button serves both modes, labelled "Define" for a new rule and "Update" for
			// an existing one.
			jButtonCreate.setText(rule == null? "Define": "Update");
			this.setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Validation comes first, so doCreate only ever sees input that passed every
					// check.
					if (checkValidity()) {
						doCreate();
					}
				}
			});
			jButtonCreate.addKeyListener(keyAdapter);
		}
		return jButtonCreate;
	}


	/**
	 * This method initializes jPanelAllCC	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelRule = StorageUtil.getLabel("Rule Name:", XIVLayout.dialogText, true);
			jLabelSeverity = StorageUtil.getLabel("Min Severity:", XIVLayout.dialogText);
			jLabelCode = StorageUtil.getLabel("Event Code:", XIVLayout.dialogText);
			jLabelDestinationsTitle = StorageUtil.getLabel("Destinations:", XIVLayout.dialogText, true);
			jLabelSnoozeTime = StorageUtil.getLabel("Snooze (Minutes):", XIVLayout.dialogText);
			jLabelEscalationRule = StorageUtil.getLabel("Escalation Rule:", XIVLayout.dialogText);
			jLabelEscalationTime = StorageUtil.getLabel("Escalation (Minutes):", XIVLayout.dialogText);
			
			// Labels and fields are added in alternating pairs, and this order sets their order in
			// the layout.
			jPanelAllCC.add(jLabelRule, null);
			jPanelAllCC.add(getJTextRule(), null);
			jPanelAllCC.add(jLabelSeverity, null);
			jPanelAllCC.add(getJComboMinSeverity(), null);
			jPanelAllCC.add(jLabelCode, null);
			jPanelAllCC.add(getJComboCode(), null);
			jPanelAllCC.add(jLabelDestinationsTitle, null);
			jPanelAllCC.add(getJSelectDestinations(), null);
			jPanelAllCC.add(jLabelSnoozeTime, null);
			jPanelAllCC.add(getJTextSnoozeTime(), null);
			jPanelAllCC.add(jLabelEscalationRule, null);
			jPanelAllCC.add(getJComboEscalationRule(), null);
			jPanelAllCC.add(jLabelEscalationTime, null);
			jPanelAllCC.add(getJTextEscalationTime(), null);

			// Runs only after every field above exists, because initEdit writes into the combos
			// and text fields.
			if (rule != null) {
				initEdit();
			}
		}

		return jPanelAllCC;
	}
	
	private void initEdit() {
		// Any casing of "None" is normalised to "None", so it matches the "None" item the severity
		// combo inserts; for example "none" selects "None".
		String minSeverity = rule.getMinSeverity().equalsIgnoreCase("None") 
							? "None": rule.getMinSeverity();
		StorageUtil.setComboboxItem(minSeverity, jComboSeverity); 
		StorageUtil.setComboboxItem(rule.getEventCode(), jComboCode);
		jSelectDestinations.setText(rule.getDestinationsAsString());
		// A snooze of zero or less leaves the field empty, and doCreate sends an empty field back
		// as snooze_time=0.
		if (rule.getSnoozeTime().intValue() > 0) {
			jTextSnoozeTime.setText(rule.getSnoozeTime().toString());
		}
		StorageUtil.setComboboxItem(rule.getEscalationRule(), jComboEscalationRule);
		// An escalation time of zero or less likewise stays empty.
		if (rule.getEscalationTime().intValue() > 0) {
			jTextEscalationTime.setText(rule.getEscalationTime().toString());
		}
	}

	private boolean checkValidity() {
		// Checks run in a fixed order and stop at the first failure. That failure shows a message
		// titled by mode, marks the offending field and returns false.
		JComponent invalidField = null;
		String msg = "";
		
		// The four name checks run only in create mode, because an update cannot change the name.
		// Length is tested before emptiness, validity and uniqueness, and the message is given
		// "63".
		if ((rule == null) && StorageFunctions.isNameTooLong(jTextRule.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("RULE_TOO_LONG", "63");
			invalidField = jTextRule;
		} else if ((rule == null) && Util.isEmpty(jTextRule.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("RULE_EMPTY");
			invalidField = jTextRule;
		} else if ((rule == null) && !StorageFunctions.isValidName(jTextRule.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("RULE_INVALID");
			invalidField = jTextRule;
		} else if ((rule == null) && !StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.RULE, jTextRule.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("RULE_EXIST");
			invalidField = jTextRule;
		} else if (Util.isEmpty(jSelectDestinations.getText())) {
			msg = XIVProperties.getInstance().getMessageProperty("RULE_DESTINATIONS_EMPTY");
			invalidField = jSelectDestinations;
		} else if (!StorageFunctions.isValidNumber(jTextSnoozeTime.getText())) {
			msg = XIVProperties.getInstance().getMessageProperty("RULE_SNOOZE_TIME_INVALID");
			invalidField = jTextSnoozeTime;
		} else if (!Util.isEmpty(jTextEscalationTime.getText()) && Util.isEmpty(jComboEscalationRule.getSelectedItem().toString().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("RULE_ESCALATION_RULE_EMPTY");
			invalidField = jComboEscalationRule;
		} else if (Util.isEmpty(jTextEscalationTime.getText()) && !Util.isEmpty(jComboEscalationRule.getSelectedItem().toString().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("RULE_ESCALATION_TIME_EMPTY");
			invalidField = jTextEscalationTime;
		} else if (!StorageFunctions.isValidNumber(jTextEscalationTime.getText())) {
			msg = XIVProperties.getInstance().getMessageProperty("RULE_ESCALATION_TIME_INVALID");
			invalidField = jTextEscalationTime;
			// Escalation Time MUST BE LOWER THAN THE SNOOZE TIME
		} else if (!Util.isEmpty(jTextEscalationTime.getText()) && !Util.isEmpty(jTextSnoozeTime.getText()) 
				&& (Integer.parseInt(jTextEscalationTime.getText()) >= Integer.parseInt(jTextSnoozeTime.getText()))) {
			msg = XIVProperties.getInstance().getMessageProperty("RULE_ESCALATION_TIME_SMALLER");
			invalidField = jTextEscalationTime;
		} else {
			return true;
		}

		// Reached only when one branch above set msg and invalidField.
		MessageDialogs.showMessage(msg, rule == null? "Create Rule": "Update Rule", false);
		markInvalidField(invalidField);
		return false;
	}

	private void doCreate() {
		String ruleName = jTextRule.getText().trim();
		log.debug("Going to " + (rule == null? "create": "update") + " Rule " + ruleName);
		// Assumes each combo has a selected item, which the defaults set in the getters provide.
		String minSeverity = jComboSeverity.getSelectedItem().toString();
		// "None" is sent lowercase, giving min_severity=none; other severities are sent as shown
		// in the combo.
		if (minSeverity.equals("None")) {
			minSeverity = minSeverity.toLowerCase();
		}
		// Builds a command such as: rule_create rule=<quoted name> min_severity=none codes=All,
		// followed by destinations and snooze_time.
		StringBuffer fullCommandSB = new StringBuffer(rule == null ? "rule_create " : "rule_update ")
				.append("rule=").append(StorageUtil.addQuoteToName(ruleName))
				.append(" ").append("min_severity=").append(minSeverity);

		String eventCode = jComboCode.getSelectedItem().toString();
		fullCommandSB.append(" ").append("codes=").append(eventCode);
		
		if (!Util.isEmpty(jSelectDestinations.getText())) {
			// The parameter name comes from Constants.DESTINATIONS_NAME[1], and the comma-joined
			// list is passed through addQuoteToName.
			fullCommandSB.append(" ").append(Constants.DESTINATIONS_NAME[1]).append(StorageUtil.addQuoteToName(jSelectDestinations.getText()));
		}

		// An empty snooze field is sent as 0.
		String ruleSnooze = "0";
		if (!Util.isEmpty(jTextSnoozeTime.getText())) {
			ruleSnooze = jTextSnoozeTime.getText();
		} 
		fullCommandSB.append(" ").append("snooze_time=").append(ruleSnooze);
		
		// The escalation pair is sent only when a rule is chosen, and its time is then guaranteed
		// non-empty by checkValidity.
		if (!Util.isEmpty(jComboEscalationRule.getSelectedItem().toString().trim())) {
			fullCommandSB.append(" ").append("escalation_rule=").append(StorageUtil.addQuoteToName(jComboEscalationRule.getSelectedItem().toString().trim()));
			fullCommandSB.append(" ").append("escalation_time=").append(jTextEscalationTime.getText());
		} else if (rule != null) {  // this is update case - with empty values 
			// In update mode with no escalation chosen, an empty quoted rule and time 0 are sent
			// so that the rule's previous escalation is overwritten.
			fullCommandSB.append(" ").append("escalation_rule=").append(StorageUtil.addQuoteToName(""));
			fullCommandSB.append(" ").append("escalation_time=").append("0");
		}
		
		String fullCommand = fullCommandSB.toString();
		// "rule_create " is passed in both modes. The dialog closes only on success, so after a
		// failure the user can correct the input and retry.
		if (StorageFunctions.runSetCommand(this, "rule_create ",
				fullCommand, "OPERATION_FAILED", "Failed", false)) {
			doClose();
		}
	}

	private void selectDestinations() {
		// The current comma-separated text seeds the selector's initial selection, and "All" and
		// true are passed through unchanged.
		SelectDestinations newSelectDestinationDialog = new SelectDestinations(
				"All", new Vector<String>(Arrays.asList(jSelectDestinations.getText().split(","))), true);
		newSelectDestinationDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		newSelectDestinationDialog.setVisible(true);
		// The selector's result is read after setVisible returns and is joined back into the
		// field's text.
		jSelectDestinations.setText(StorageUtil.getCollectionAsString(newSelectDestinationDialog.getNewSelected()));   	
	}
	
	private JTextField getJTextRule() {
		if (jTextRule == null) {
			if (rule == null) {
				jTextRule = new JTextField();
			} else {
				// In update mode the name field paints with anti-aliasing hints, is not editable
				// and is styled as disabled, showing the existing rule name.
				jTextRule = new JTextField(){
					private static final long serialVersionUID = 11L;
					public void paintComponent(Graphics g) {					    
						Graphics2D g2d = (Graphics2D) g;
						g2d.setRenderingHints(XIVImages.aAliasT);
						super.paintComponent(g);
					}
				};
				jTextRule.setEditable(false);
				ViewUtils.setDisabledDialogComponentLookAndFeel(jTextRule);
				jTextRule.setText(rule.getName());
			}
			XIVLayout.setComponentSize(jTextRule, XIVLayout.dialogField);
			jTextRule.addKeyListener(keyAdapter);
			jTextRule.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextRule;
	}

	private JComboBox getJComboMinSeverity() {
		if (jComboSeverity == null) {
			  // Severity choices come from the EVENT_SEVERITY objects held by ObjectsManager.
			  Collection<XIVAbstractObject> eventSeverities = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.EVENT_SEVERITY);
			  Vector<String> severities = new Vector<String>();
			  for (XIVAbstractObject eventSeverity : eventSeverities) {
				  severities.add(((EventSeverity)eventSeverity).getSeverity());
			  }
			  jComboSeverity = new XIVComboBox(severities);
			  XIVLayout.setComponentSize(jComboSeverity, XIVLayout.dialogField);
			  
			  // "None" is added at the top unless it is already first. It is preselected only in
			  // create mode, because in update mode initEdit chooses the item.
			  if (!jComboSeverity.getItemAt(0).toString().equals("None")) {
				  jComboSeverity.insertItemAt("None", 0);
				  if (rule == null) {
					  jComboSeverity.setSelectedIndex(0);
				  }
			  }
			  
			  jComboSeverity.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (jComboSeverity.isPopupVisible()) return;  // keys pressed while the popup is open belong to the popup
						handleHotKeys(e.getKeyCode());
					}
				});		
			jComboSeverity.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboSeverity;
	}
	
	private JComboBox getJComboCode() {
		if (jComboCode == null) {
			jComboCode = new XIVComboBox(ObjectsHelper.getEventCodes());
			XIVLayout.setComponentSize(jComboCode, XIVLayout.dialogField);
			// "All" is added at the top and selected unless it is already the first event code,
			// which makes "All" the default code.
			if (!jComboCode.getItemAt(0).toString().equals("All")) {
				jComboCode.insertItemAt("All", 0);
				jComboCode.setSelectedIndex(0);
			}
			jComboCode.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (jComboCode.isPopupVisible()) return;  // keys pressed while the popup is open belong to the popup
					handleHotKeys(e.getKeyCode());
				}
			});		
			jComboCode.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboCode;
	}
	
	private XIVComboBox getJComboEscalationRule() {
		if (jComboEscalationRule == null) {
			// When the list of rules has a single entry, the combo is disabled with the
			// NO_ALERTING_RULE_DEFINED reason.
			String[] alertingRules = StorageFunctions.getRules(true);
			jComboEscalationRule = new XIVComboBox(alertingRules);
			if (alertingRules.length == 1) {
				jComboEscalationRule.setEnabled(false, ActionReasons.ReasonIDs.NO_ALERTING_RULE_DEFINED);
			}
			XIVLayout.setComponentSize(jComboEscalationRule, XIVLayout.dialogField);
			jComboEscalationRule.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Index 0 means no escalation. Choosing any later entry makes the escalation
					// time editable, and going back to index 0 locks and clears it.
					boolean isEnabled = jComboEscalationRule.getSelectedIndex() > 0;
					jTextEscalationTime.setEditable(isEnabled);
					if (jComboEscalationRule.getSelectedIndex() == 0) {
						jTextEscalationTime.setText("");
					}
				}
			});
			jComboEscalationRule.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (jComboEscalationRule.isPopupVisible()) return;  // keys pressed while the popup is open belong to the popup
					handleHotKeys(e.getKeyCode());
				}
			});		
			jComboEscalationRule.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboEscalationRule;
	}
	
	private XIVSelectField getJSelectDestinations() {
		if (jSelectDestinations == null) {
			// The select field receives this dialog and "None". The same adapter and listener are
			// passed three times, once per argument the field takes.
			jSelectDestinations = new XIVSelectField(this, "None");
			XIVLayout.setComponentSize(jSelectDestinations, XIVLayout.dialogField);
			jSelectDestinations.addKeyListener(keyAdapter, keyAdapter, keyAdapter);
			jSelectDestinations.addFocusListener(defaultButtonSelectionKeeper, defaultButtonSelectionKeeper, defaultButtonSelectionKeeper);
		}
		return jSelectDestinations;
	}

	private JTextField getJTextSnoozeTime() {
		if (jTextSnoozeTime == null) {
			jTextSnoozeTime = new JTextField();
			XIVLayout.setComponentSize(jTextSnoozeTime, XIVLayout.dialogField);
			jTextSnoozeTime.addKeyListener(keyAdapter);
			jTextSnoozeTime.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextSnoozeTime;
	}

	private JTextField getJTextEscalationTime() {
		if (jTextEscalationTime == null) {
			// On every repaint the look is reapplied from the current editability, so the
			// escalation rule listener's setEditable calls show up visually.
			jTextEscalationTime = new JTextField(){
				private static final long serialVersionUID = 11L;
				protected void paintComponent(Graphics  g) {
					super.paintComponent(g);
					if (isEditable()) {
						ViewUtils.setEnabledDialogComponentLookAndFeel(this);
					} else {
						ViewUtils.setDisabledDialogComponentLookAndFeel(this);			
					}
				}
			};
			XIVLayout.setComponentSize(jTextEscalationTime, XIVLayout.dialogField);
			// The field starts locked until an escalation rule is chosen.
			jTextEscalationTime.setEditable(false);
			jTextEscalationTime.addKeyListener(keyAdapter);
			jTextEscalationTime.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextEscalationTime;
	}

	/**
	 * Component that receives the initial focus
	 */	
	protected JComponent getFirstFocusedComponent() {
		// Focus starts on the name field in both modes, even though it is read-only in update
		// mode.
		return jTextRule;
	} 	

	/**
	 * Action 0 opens the destination selector, action 1 clears the destinations, and any other
	 * value is only logged.
	 */
	public void performAction(int action) {
		switch (action) {
			case 0:
				selectDestinations();
				break;
			case 1:
				jSelectDestinations.setText("");
				break;
			default:
				log.error("Invalid action " + action);
				break;
		}
	}

	private void handleHotKeys(int key) {
		// Enter acts through whichever button is in the selected state: Cancel closes, and Create
		// validates and then creates. When neither button is selected, Enter does nothing.
		if (key == KeyEvent.VK_ENTER) {
			if (jButtonCancel.isSelected()) {
				doClose();
			} else if (jButtonCreate.isSelected()) {
				if (checkValidity()) { 
					doCreate();
				}  
			}
		} else if (key == KeyEvent.VK_ESCAPE) {
			doClose();
		}
	}
}
