/*
 * Drives a multi-step Swing wizard that collects a rule's name, trigger type, minimum severity,
 * event code, destinations, snooze and escalation settings, then issues a rule_create command.
 * Step panels are built lazily by getStepContent on first visit. The base frame consults
 * checkStepValidity, shouldDisableNext and shouldEnableFinish to gate navigation. The trigger
 * radio buttons on step 2 switch the severity and event code steps between applicable and not
 * applicable and adjust the first entries of their combo boxes, which applyChanges later reads to
 * build the command. Enter and Escape are routed through handleHotKeys to whichever navigation
 * button is selected.
 */
package com.obtaren.Wizards;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardStep;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardTriggerButton;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardXML;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.XIVState;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

/**
 * Step indices 1 through 8 are used throughout. Index 8 is the finish step and appears only as a
 * literal in getStepContent.
 */
public class WizardRule extends XIVWizardFrame
{
    private static final long serialVersionUID = 11L;
    
    /**
     * Used only to trace the rule name just before the create command is sent.
     */
    private static final Logger log = Logger.getLogger(WizardRule.class);

    /**
     * One lazily created panel per step index, built in getStepContent and reused afterwards.
     * Index 0 has no case there, so its panel stays empty if requested.
     */
    private JPanel[] stepsPanels;
    
    // Step 1
    private JLabel jLabelRule = null;
    /**
     * Holds the rule name. Its text is validated in checkStepValidity, gates Next in
     * shouldDisableNext, becomes the rule= argument and, on success, the return object.
     */
    private JTextField jTextRule = null;
    
    // Step 2
    private JPanel jPanelTriggerSeverity = null;
    private JPanel jPanelTriggerEvent = null;
    private JPanel jPanelTriggerBoth = null;
    private JLabel jLabelTriggerSeverity = null;
    private JLabel jLabelTriggerEvent = null;
    private JLabel jLabelTriggerBoth = null;
    /**
     * Once createJPanelTrigger puts these three in a ButtonGroup, at most one is selected. Their
     * action listeners decide which of the severity and event code steps apply.
     */
    private JRadioButton jRadioSeverity = null;
    private JRadioButton jRadioEvent = null;
    private JRadioButton jRadioBoth = null;
    
    /**
     * Step indices as used with the base frame's steps array and path.
     */
    private static final int NAME_STEP = 1;
    private static final int CONDITION_STEP = 2;
    private static final int SEVERITY_STEP = 3;
    private static final int EVENT_STEP = 4;
    private static final int DESTINATION_STEP = 5;
    private static final int SNOOZE_STEP = 6;
    private static final int ESCALATION_STEP = 7;
    
    // Step 3
    private JLabel jLabelSeverity = null;
    /**
     * Its first item is toggled between a leading "None" entry and the plain severity list by the
     * trigger radio buttons.
     */
    private JComboBox jComboSeverity = null;
    
    // Step 4
    private JLabel jLabelEventCode = null;
    /**
     * Its first item is toggled between a leading "All" entry and the plain code list by the
     * trigger radio buttons.
     */
    private JComboBox jComboEventCode = null;
    
    // Step 5
    private JPanelWizardSelectDestinations jPanelSelectDestinations = null;
    private JPanel jPanelDestinationsButtons = null;
    private XIVWizardTriggerButton jButtonAddDestinationWizard = null;
    
    //Step 6
    private JPanelWizardSnooze jPanelSnooze = null;
    
    //Step 7
    private JPanelWizardEscalation jPanelEscalation = null;
    
    /**
     * Forwards every key press to handleHotKeys. It is handed to the escalation panel in
     * getJPanelEscalation so that panel's combo can drive the wizard.
     */
    private KeyAdapter comboKeyAdapter = new KeyAdapter()
    {
        @Override
        public void keyPressed(KeyEvent e)
        {
            handleHotKeys(e.getKeyCode());
        }
    };

    /**
     * Create a new wizard.
     *
     * @param	noSteps the number of steps for this wizard
     */
    public WizardRule(int noSteps)
    {
        super(noSteps);
        initialize();
    }

    /**
     * Initialize the GUI and listeners
     */
    private void initialize()
    {
        // This XML key selects the wizard and step texts returned by getWizardTitle, getStepTitle
        // and getStepDescription.
        wizardXML = new XIVWizardXML("wizard_rule_create");

        // Sized by noSteps, but getStepContent indexes it up to 8, so the constructor argument
        // must give at least nine slots.
        stepsPanels = new JPanel[noSteps];
        initializePath(0);
        
        // the severity and event code steps stay unused until a trigger is chosen
        jPanelContent.updatePathStepState(SEVERITY_STEP, XIVWizardStep.STEP_STATE_NOT_APPLICABLE);
        jPanelContent.updatePathStepState(EVENT_STEP, XIVWizardStep.STEP_STATE_NOT_APPLICABLE);
    }

    /**
     * @return the wizard title
     */
    @Override
    protected String getWizardTitle()
    {
        return "Wizard - " + wizardXML.getWizardName(); 
    }
    
    @Override
    protected String getStepTitle(int stepIndex)
    {
        return wizardXML.getStepLongName(stepIndex);
    }

    @Override
    protected String getStepDescription(final int stepIndex)
    {
        return wizardXML.getStepDescription(stepIndex);
    }

    /**
     * @param	stepIndex the particular step for which to return the content
     *
     * @return	panel the wizard content for the step
     */
    @Override
    protected JPanel getStepContent(final int stepIndex)
    {
        // Each panel is created once and reused, so returning to a step keeps what the user
        // already entered.
        if (stepsPanels[stepIndex] == null)
        {
            // Transparent panel that applies the shared anti-aliasing hints before normal
            // painting.
            stepsPanels[stepIndex] = new JPanel()
            {
                private static final long serialVersionUID = 11L;
                @Override
                public void paintComponent(Graphics g)
                {
                    Graphics2D g2d = (Graphics2D) g;
                    g2d.setRenderingHints(XIVImages.aAliasNT);
                    super.paintComponent(g2d);
                }
            };
            stepsPanels[stepIndex].setOpaque(false);
            XIVLayout.setComponentSize(stepsPanels[stepIndex], XIVLayout.wizardEBContent);

            // Each case fills the fresh panel. Any index without a case stays an empty panel.
            switch (stepIndex)
            {
                case NAME_STEP :
                    createJPanelRuleName(stepIndex);
                    break;
                case CONDITION_STEP :
                    createJPanelTrigger(stepIndex);
                    break;
                case SEVERITY_STEP :
                    createJPanelSeverity(stepIndex);
                    break;
                case EVENT_STEP :
                    createJPanelEventCode(stepIndex);
                    break;
                case DESTINATION_STEP :
                    createJPanelDestinations(stepIndex);
                    break;
                case SNOOZE_STEP :
                    createJPanelSnooze(stepIndex);
                    break;
                case ESCALATION_STEP :
                    createJPanelEscalation(stepIndex);
                    break;
                case 8 :
                    createJPanelFinish(stepIndex);
                    break;
            }
        }
        return stepsPanels[stepIndex];
    }

    /**
     * Overwritten to set focus on specific components for each step.
     * 
     * @return component to set focus on or null to default to first component
     */
    @Override
    protected JComponent getFocusElement(int stepIndex)
    {
        switch (stepIndex)
        {
            case NAME_STEP :
                return getJTextRule();

            case CONDITION_STEP :
                return getJRadioButtonSeverity();
                
            case SEVERITY_STEP :
                return getJComboSeverity();
                
            case EVENT_STEP :
                return getJComboEventCode();
                
            case SNOOZE_STEP:
                return getJPanelSnooze().getJCheckBoxYesNo();
                
            case ESCALATION_STEP:
                return getJPanelEscalation().getJCheckBoxYesNo();
                
            // Destination and finish steps fall through to null, letting the base frame focus the
            // first component.
            default :
                return null;
        }
    }

    @Override
    protected String checkStepValidity(int stepIndex)
    {
        // Returns a localized message that blocks the step, or null when the step is acceptable.
        // Only the name, snooze and escalation steps have checks here.
        switch (stepIndex)
        {
            case NAME_STEP :
                // The checks run in this order, so an overlong name is reported before emptiness,
                // invalid characters or a duplicate. "63" is passed as the message argument.
                if (StorageFunctions.isNameTooLong(jTextRule.getText()))
                    return XIVProperties.getInstance().getMessageProperty("RULE_TOO_LONG", "63");
    
                // Unlike shouldDisableNext, this trims first, so a name of only spaces enables
                // Next but is rejected here.
                if (Util.isEmpty(jTextRule.getText().trim()))
                    return XIVProperties.getInstance().getMessageProperty("RULE_EMPTY");
                
                if (!StorageFunctions.isValidName(jTextRule.getText()))
                {
                    return XIVProperties.getInstance().getMessageProperty("RULE_INVALID");
                }
    
                // Uniqueness is checked last, against existing objects of type RULE.
                if (!StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.RULE, jTextRule.getText()))
                    return XIVProperties.getInstance().getMessageProperty("RULE_EXIST");
                
                return null;
                
            case SNOOZE_STEP:
                // The snooze time is validated only while the snooze checkbox is in use. An
                // unchecked box always passes.
                if (getJPanelSnooze().isUseCheckBoxTrue() && !StorageFunctions.isValidNumber(getJPanelSnooze().getJTextSnoozeTime().getText()))
                    return XIVProperties.getInstance().getMessageProperty("RULE_SNOOZE_TIME_INVALID");
                
                return null;
                
            case ESCALATION_STEP:
                // The escalation time is checked the same way. Only if it passes and both times
                // are in use and non-empty are they compared. Example: snooze 30 with escalation
                // 20 gives the smaller-time message, while escalation 30 or 45 passes.
                if (getJPanelEscalation().isUseCheckBoxTrue() && !StorageFunctions.isValidNumber(getJPanelEscalation().getJTextEscalationTime().getText()))
                    return XIVProperties.getInstance().getMessageProperty("RULE_ESCALATION_TIME_INVALID");
                else
                    // when both snooze and escalation are used, escalation time may not be below snooze time
                    if (getJPanelEscalation().isUseCheckBoxTrue() && !com.obtaren.common.util.Util.isEmpty(getJPanelEscalation().getJTextEscalationTime().getText()) && getJPanelSnooze().isUseCheckBoxTrue() && !com.obtaren.common.util.Util.isEmpty(getJPanelSnooze().getJTextSnoozeTime().getText()))
                        if (Integer.parseInt(getJPanelEscalation().getJTextEscalationTime().getText()) < Integer.parseInt(getJPanelSnooze().getJTextSnoozeTime().getText()))
                            return XIVProperties.getInstance().getMessageProperty("RULE_ESCALATION_TIME_SMALLER");
                return null;
                
            default :
                return null;
        }
    }

    @Override
    protected boolean shouldDisableNext(int stepIndex)
    {
        switch (stepIndex)
        {
            case NAME_STEP :
                // Only a zero-length name disables Next here. Content rules are left to
                // checkStepValidity.
                return jTextRule.getText().length() == 0;
                
            case CONDITION_STEP :
                // Next stays disabled until one of the three trigger options is chosen.
                return !getJRadioButtonSeverity().isSelected() && !getJRadioButtonEvent().isSelected() && !getJRadioButtonBoth().isSelected();
                
            case DESTINATION_STEP:
                // At least one destination must be chosen. applyChanges relies on this when it
                // strips the leading comma.
                return !getJPanelSelectDestinations().anyDestinationSelected();
                
            case SNOOZE_STEP:
                return !getJPanelSnooze().validSnoozeTime();
                
            case ESCALATION_STEP:
                return !getJPanelEscalation().validEscalation();
                
            default :
                return false;
        }
    }
    
    @Override
    protected boolean shouldEnableFinish(int stepIndex)
    {
        // Finish is offered from the destination step onward, whenever Next would be allowed
        // there, so snooze and escalation can be left at their current settings. It is never
        // offered on the name, trigger, severity or event steps.
        switch (stepIndex)
        {
            case DESTINATION_STEP:
            case SNOOZE_STEP:
            case ESCALATION_STEP:
                return !shouldDisableNext(stepIndex);
            default :
                return false;
        }
    }

    @Override
    protected void updateFinishStepContent()
    {
        // Builds the summary shown on the finish step. Severity and event code are listed only
        // when their step applies and a real value is chosen rather than "None" or "All".
        addDataToFinish("Rule Name:", jTextRule.getText());

        if (steps[SEVERITY_STEP].isApplicable() && !jComboSeverity.getSelectedItem().toString().trim().equals("None"))
            addDataToFinish("Min Severity:", jComboSeverity.getSelectedItem().toString().trim());
        if (steps[EVENT_STEP].isApplicable() && !jComboEventCode.getSelectedItem().toString().trim().equals("All"))
            addDataToFinish("Event Code:", jComboEventCode.getSelectedItem().toString().trim());
        addDataToFinish("Destinations:", jPanelSelectDestinations.getRightList());
        // Snooze and escalation lines follow their checkboxes, not step applicability.
        if (getJPanelSnooze().getJCheckBoxYesNo().isSelected())
            addDataToFinish("Snooze (Minutes):", getJPanelSnooze().getJTextSnoozeTime().getText());
        if (getJPanelEscalation().getJCheckBoxYesNo().isSelected())
        {
            addDataToFinish("Escalation Rule:", getJPanelEscalation().getJComboEscalationRule().getSelectedItem().toString());
            addDataToFinish("Escalation (Minutes):", getJPanelEscalation().getJTextEscalationTime().getText());
        }
    }

    @Override
    protected boolean applyChanges()
    {
        // The command is built up piece by piece. Example: name R1, severity "None", event code
        // "All", destination D1 and neither checkbox give rule_create with rule= the quoted R1,
        // then min_severity=none, then the destinations argument.
        String ruleName = jTextRule.getText();
        log.debug("Going to create Rule " + ruleName);

        // Both combo selections are read regardless of which trigger was chosen or which steps
        // currently apply.
        String minSeverity = jComboSeverity.getSelectedItem().toString();        
        
        // The "None" entry is sent in lower case. Any other severity is sent exactly as listed.
        if (minSeverity.equals("None"))
            minSeverity = minSeverity.toLowerCase();
        
        String fullCommand = ("rule_create rule=" + 
                StorageUtil.addQuoteToName(ruleName) + " " + "min_severity=" + minSeverity);
        
        String eventCode = jComboEventCode.getSelectedItem().toString();        

        // The codes argument is left out entirely when "All" is selected.
        if (!eventCode.equals("All"))
            fullCommand += " codes=" + eventCode;
        
        String destinations = "";
        
        // Each chosen destination is prefixed with a comma: D1 and D2 give ",D1,D2", and
        // substring(1) then leaves "D1,D2". This needs at least one destination in the list.
        for (int i = 0; i < jPanelSelectDestinations.getRightList().size(); i++)
        {
            destinations += "," + jPanelSelectDestinations.getRightList().getElementAt(i).toString();
        }
        
        destinations = destinations.substring(1);

        // quote the destination string
        fullCommand += " " + Constants.DESTINATIONS_NAME[1] + StorageUtil.addQuoteToName(destinations);

        // Snooze and escalation arguments are appended only when their checkboxes are selected,
        // with the times sent as typed.
        if (getJPanelSnooze().getJCheckBoxYesNo().isSelected())
        {
            fullCommand += " snooze_time=" + getJPanelSnooze().getJTextSnoozeTime().getText();
        }
        
        if (getJPanelEscalation().getJCheckBoxYesNo().isSelected())
        {
            // The escalation rule name is trimmed and quoted, like the rule name.
            fullCommand += " escalation_rule=" + StorageUtil.addQuoteToName(getJPanelEscalation().getJComboEscalationRule().getSelectedItem().toString().trim());
            fullCommand += " escalation_time=" + getJPanelEscalation().getJTextEscalationTime().getText();
        }
                
        // runSetCommand receives the command name, the full text and the failure message key. Its
        // boolean result becomes this method's result.
        boolean rc = StorageFunctions.runSetCommand(this, "rule_create ",
                fullCommand, "OPERATION_FAILED", "Failed", false);

        // On success, the rule name becomes the return object, which a caller can read after the
        // wizard closes, as the add-destination button does with its nested wizard.
        if (rc)
            returnObject = ruleName;
        
        return rc;
    }

    /*
     * UI initialization code
     */
    
    /**
     * This method initializes step panel
     */
    private void createJPanelRuleName(int stepIndex)
    {
        // Label first, then the name field, in the step panel's default layout.
        jLabelRule = StorageUtil.getLabel("Rule Name:", XIVLayout.wizardText);
        stepsPanels[stepIndex].add(jLabelRule, null);
        stepsPanels[stepIndex].add(getJTextRule(), null);
    }
    
    /**
     * This method initializes jTextRule
     */
    private JTextField getJTextRule()
    {
        if (jTextRule == null)
        {
            jTextRule = new JTextField();
            XIVLayout.setComponentSize(jTextRule, XIVLayout.wizardField);
            // keyTyped listeners run before the character is inserted into the document. So a
            // visible key enables Next directly, while other keys fall back to the current text
            // length.
            jTextRule.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyTyped(KeyEvent e)
                {
                    // set the Next button enabled if a visible key or if the field is not empty
                    if (StorageUtil.isKeyCharVisible(e.getKeyChar()))
                        getJButtonNext().setEnabled(true);
                    else
                        getJButtonNext().setEnabled(jTextRule.getText().length() > 0);
                    
                    restoreDefaultButtonSelection();
                }
            });
            
            // The shared key adapter and focus keeper hook the field into the same key and
            // default-button handling as the wizard's other components.
            jTextRule.addKeyListener(keyAdapter);
            jTextRule.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextRule;
    }

    /**
     * This method initializes step panel
     */
    private void createJPanelTrigger(int stepIndex)
    {
        // Rows are stacked vertically, one per trigger option.
        stepsPanels[stepIndex].setLayout(new BoxLayout(stepsPanels[stepIndex], BoxLayout.Y_AXIS));
        stepsPanels[stepIndex].add(getJPanelTriggerSeverity(), null);
        stepsPanels[stepIndex].add(getJPanelTriggerEvent(), null);
        stepsPanels[stepIndex].add(getJPanelTriggerBoth(), null);
        
        // The group makes the three radios mutually exclusive. It is created once because this
        // step panel is built only once.
        ButtonGroup triggerOptions = new ButtonGroup();
        triggerOptions.add(getJRadioButtonSeverity());
        triggerOptions.add(getJRadioButtonEvent());
        triggerOptions.add(getJRadioButtonBoth());
    }

    /**
     * A row of radio button, fixed gap and label. The event and both rows below are built the same
     * way.
     */
    private JPanel getJPanelTriggerSeverity()
    {
        if (jPanelTriggerSeverity == null)
        {
            jPanelTriggerSeverity = new JPanel();
            jPanelTriggerSeverity.setLayout(new BoxLayout(jPanelTriggerSeverity, BoxLayout.X_AXIS));
            jPanelTriggerSeverity.setOpaque(false);
            XIVLayout.setComponentSize(jPanelTriggerSeverity, XIVLayout.wizardSmallFieldRowD);
            jLabelTriggerSeverity = StorageUtil.getLabel("Severity only", XIVLayout.wizardSmallFieldTextD);
            
            jPanelTriggerSeverity.add(getJRadioButtonSeverity(), null);
            jPanelTriggerSeverity.add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
            jPanelTriggerSeverity.add(jLabelTriggerSeverity, null);   
        }

        return jPanelTriggerSeverity;
    }

    private JPanel getJPanelTriggerEvent()
    {

        if (jPanelTriggerEvent == null)
        {
            jPanelTriggerEvent = new JPanel();
            jPanelTriggerEvent.setLayout(new BoxLayout(jPanelTriggerEvent, BoxLayout.X_AXIS));
            jPanelTriggerEvent.setOpaque(false);
            XIVLayout.setComponentSize(jPanelTriggerEvent, XIVLayout.wizardSmallFieldRowD);
            jLabelTriggerEvent = StorageUtil.getLabel("Event Code only", XIVLayout.wizardSmallFieldTextD);
            
            jPanelTriggerEvent.add(getJRadioButtonEvent(), null);
            jPanelTriggerEvent.add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
            jPanelTriggerEvent.add(jLabelTriggerEvent, null);   
        }

        return jPanelTriggerEvent;
    }

    private JPanel getJPanelTriggerBoth()
    {

        if (jPanelTriggerBoth == null)
        {
            jPanelTriggerBoth = new JPanel();
            jPanelTriggerBoth.setLayout(new BoxLayout(jPanelTriggerBoth, BoxLayout.X_AXIS));
            jPanelTriggerBoth.setOpaque(false);
            XIVLayout.setComponentSize(jPanelTriggerBoth, XIVLayout.wizardSmallFieldRowD);
            jLabelTriggerBoth = StorageUtil.getLabel("Both severity and event code", XIVLayout.wizardSmallFieldTextD);
            
            jPanelTriggerBoth.add(getJRadioButtonBoth(), null);
            jPanelTriggerBoth.add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
            jPanelTriggerBoth.add(jLabelTriggerBoth, null);   
        }

        return jPanelTriggerBoth;
    }
         
    public JRadioButton getJRadioButtonSeverity()
    {
        if (jRadioSeverity == null)
        {
            jRadioSeverity = new JRadioButton();
            jRadioSeverity.setOpaque(false);
            XIVLayout.setComponentSize(jRadioSeverity, XIVLayout.wizardSmallField);
            
            jRadioSeverity.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseExited(MouseEvent e)
                { 
                    jPanelContent.repaint();
                }
            });
            
            jRadioSeverity.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Choosing any trigger enables Next, matching shouldDisableNext for this step.
                    getJButtonNext().setEnabled(true);
                    restoreDefaultButtonSelection();
                    
                    // Severity only: the severity step goes back to its previous state, and the
                    // event code step is marked not applicable.
                    jPanelContent.updatePathStepState(SEVERITY_STEP, steps[SEVERITY_STEP].getPreviousState());
                    jPanelContent.updatePathStepState(EVENT_STEP, XIVWizardStep.STEP_STATE_NOT_APPLICABLE);
                    jPanelContent.repaint();
                    
                    // Removing "None" forces a real minimum severity. The guard keeps a second
                    // click from removing a real entry once "None" is gone.
                    if (jComboSeverity.getItemAt(0).toString().equals("None"))
                        jComboSeverity.removeItemAt(0);                    
                }
            });
            
            jRadioSeverity.addKeyListener(keyAdapter);
            jRadioSeverity.addFocusListener(defaultButtonSelectionKeeper);
        }
        
        return jRadioSeverity;
    }
        
    public JRadioButton getJRadioButtonEvent()
    {
        if (jRadioEvent == null)
        {
            jRadioEvent = new JRadioButton();
            jRadioEvent.setOpaque(false);
            XIVLayout.setComponentSize(jRadioEvent, XIVLayout.wizardSmallField);
            
            jRadioEvent.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseExited(MouseEvent e)
                { 
                    jPanelContent.repaint();
                }
            });
            
            jRadioEvent.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    getJButtonNext().setEnabled(true);
                    restoreDefaultButtonSelection();
                                        
                    // Event code only: the mirror of the severity case, with the severity step
                    // marked not applicable.
                    jPanelContent.updatePathStepState(SEVERITY_STEP, XIVWizardStep.STEP_STATE_NOT_APPLICABLE);
                    jPanelContent.updatePathStepState(EVENT_STEP, steps[EVENT_STEP].getPreviousState());                                        
                    jPanelContent.repaint();
                    
                    // Removing "All" forces a specific event code. The guard leaves the list alone
                    // once "All" is already gone.
                    if (jComboEventCode.getItemAt(0).toString().equals("All"))
                        jComboEventCode.removeItemAt(0);                       
                }
            });
            
            jRadioEvent.addKeyListener(keyAdapter);
            jRadioEvent.addFocusListener(defaultButtonSelectionKeeper);
        }
        
        return jRadioEvent;
    }
  
    public JRadioButton getJRadioButtonBoth()
    {
        if (jRadioBoth == null)
        {
            jRadioBoth = new JRadioButton();
            jRadioBoth.setOpaque(false);
            XIVLayout.setComponentSize(jRadioBoth, XIVLayout.wizardSmallField);
            
            jRadioBoth.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseExited(MouseEvent e)
                { 
                    jPanelContent.repaint();
                }
            });
            
            jRadioBoth.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    getJButtonNext().setEnabled(true);
                    restoreDefaultButtonSelection();
                    
                    // Both steps apply again, each restored to its previous state.
                    jPanelContent.updatePathStepState(SEVERITY_STEP, steps[SEVERITY_STEP].getPreviousState());
                    jPanelContent.updatePathStepState(EVENT_STEP, steps[EVENT_STEP].getPreviousState());
                    jPanelContent.repaint();
                    
                    // "None" and "All" are put back at the top and selected only if missing, so
                    // repeated clicks never add duplicates. With both selected, applyChanges sends
                    // min_severity=none and no codes argument.
                    if (!(jComboSeverity.getItemAt(0).toString().equals("None")))
                    {
                        jComboSeverity.insertItemAt("None", 0);
                        jComboSeverity.setSelectedIndex(0);         
                    }
                    
                    if (!(jComboEventCode.getItemAt(0).toString().equals("All")))
                    {  
                        jComboEventCode.insertItemAt("All", 0);
                        jComboEventCode.setSelectedIndex(0);    
                    }
                }
            });
            
            jRadioBoth.addKeyListener(keyAdapter);
            jRadioBoth.addFocusListener(defaultButtonSelectionKeeper);
        }
        
        return jRadioBoth;
    }
    
    /**
     * This method initializes jPanelSeverity
     */
    private void createJPanelSeverity(int stepIndex)
    {
        jLabelSeverity = StorageUtil.getLabel("Min Severity:", XIVLayout.wizardText);
        stepsPanels[stepIndex].add(jLabelSeverity, null);
        stepsPanels[stepIndex].add(getJComboSeverity(), null);
    }
    
    /**
     * This method initializes jComboSeverity
     */
    private JComboBox getJComboSeverity()
    {

        if (jComboSeverity == null)
        {
            // Filled with the severities reported for the current system.
            jComboSeverity = new XIVComboBox(XIVState.getCurrentSystem().getEventsSeverities());
            XIVLayout.setComponentSize(jComboSeverity, XIVLayout.wizardField);
            
            // Only closing the popup does anything: the whole frame is repainted.
            jComboSeverity.addPopupMenuListener(new PopupMenuListener()
            {
                public void popupMenuCanceled(PopupMenuEvent e)
                {              
                }

                public void popupMenuWillBecomeVisible(PopupMenuEvent e)
                {
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
                {
                    repaint();
                }
            });
                        
            jComboSeverity.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent e)
                {
                    // While the popup is open, keys are left to the list, so Enter and Escape pick
                    // or close items instead of driving the wizard.
                    if (jComboSeverity.isPopupVisible())
                        return;
                    
                    handleHotKeys(e.getKeyCode());
                }
            });
            
            jComboSeverity.addFocusListener(defaultButtonSelectionKeeper);
        }
        
        return jComboSeverity;
    }

    /**
     * This method initializes jPanelEventCode
     */
    private void createJPanelEventCode(int stepIndex)
    {
        jLabelEventCode = StorageUtil.getLabel("Event Code:", XIVLayout.wizardText);
        stepsPanels[stepIndex].add(jLabelEventCode, null);
        stepsPanels[stepIndex].add(getJComboEventCode(), null);
    }
    
    /**
     * This method initializes jComboEventCode
     */
    private JComboBox getJComboEventCode()
    {
        if (jComboEventCode == null)
        {
            // Filled with the codes from ObjectsHelper.getEventCodes.
            jComboEventCode = new XIVComboBox(ObjectsHelper.getEventCodes());
            XIVLayout.setComponentSize(jComboEventCode, XIVLayout.wizardField);
            
            jComboEventCode.addPopupMenuListener(new PopupMenuListener()
            {
                public void popupMenuCanceled(PopupMenuEvent e)
                {
                }

                public void popupMenuWillBecomeVisible(PopupMenuEvent e)
                {
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
                {
                    repaint();
                }
            });
                        
            jComboEventCode.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent e)
                {
                    if (jComboEventCode.isPopupVisible())
                        return;
                    
                    handleHotKeys(e.getKeyCode());
                }
            });
            
            // tool tips are enabled only while the event code combo has focus
            jComboEventCode.addFocusListener(new FocusListener()
            {  
                public void focusGained(FocusEvent e)
                {
                    // Only focus gain is forwarded to defaultButtonSelectionKeeper. The
                    // ToolTipManager switch is the shared instance, so leaving this combo turns
                    // tooltips off application-wide.
                    defaultButtonSelectionKeeper.focusGained(e);
                    ToolTipManager.sharedInstance().setEnabled(true);
                }
                
                public void focusLost(FocusEvent e)
                {
                    ToolTipManager.sharedInstance().setEnabled(false);
                }
            });
        }
        
        return jComboEventCode;
    }
    
    private void createJPanelDestinations(int stepIndex)
    {        
        stepsPanels[stepIndex].add(getJPanelSelectDestinations(), null);
        stepsPanels[stepIndex].add(getJPanelDestinationsButtons(), null);
    }

    private JPanelWizardSelectDestinations getJPanelSelectDestinations()
    {
        if (jPanelSelectDestinations == null)
        {
            jPanelSelectDestinations = new JPanelWizardSelectDestinations(this, getJButtonNext(), getJButtonFinish(), "", true);
            // The selector's components get the same key adapter and focus keeper as this wizard's
            // own fields.
            jPanelSelectDestinations.setListeners(keyAdapter, defaultButtonSelectionKeeper);
        }        
        return jPanelSelectDestinations;
        
    }

    private JPanel getJPanelDestinationsButtons()
    {     
        if (jPanelDestinationsButtons == null)
        {
            jPanelDestinationsButtons = new JPanel();
            jPanelDestinationsButtons.setLayout(new BoxLayout(jPanelDestinationsButtons, BoxLayout.X_AXIS));
            jPanelDestinationsButtons.setOpaque(false);
            jPanelDestinationsButtons.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
            XIVLayout.setComponentSize(jPanelDestinationsButtons, XIVLayout.wizardListButtonsD);

            jPanelDestinationsButtons.add(getJButtonAddDestinationWizard(), null);
        }
        
        return jPanelDestinationsButtons;
    }

    /**
     * This method initializes jButtonAddDestinationWizard
     */
    private JButton getJButtonAddDestinationWizard()
    {
        if (jButtonAddDestinationWizard == null)
        {
            jButtonAddDestinationWizard = new XIVWizardTriggerButton("Create Destination",
                    XIVLayout.wizardStepListTableWidth);

            jButtonAddDestinationWizard.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Opens a nested destination wizard with 12 steps at the nested location.
                    // After setVisible returns, a non-null return object is added by its string
                    // form to the destination list.
                    XIVWizardFrame wf = new WizardDestination(12);
                    wf.setLocation(getNestedWizardLocation());
                    wf.setVisible(true);

                    if (wf.getReturnObject() != null)
                        jPanelSelectDestinations.addNewDestinationToList(wf.getReturnObject().toString());
                }
            });

            jButtonAddDestinationWizard.addKeyListener(keyAdapter);
            jButtonAddDestinationWizard.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jButtonAddDestinationWizard;
    }
    
    private void createJPanelSnooze(int stepIndex)
    {
        stepsPanels[stepIndex].add(getJPanelSnooze(), null);     
    }
    
    /**
     * This method initializes jPanelSnooze
     */
    private JPanelWizardSnooze getJPanelSnooze()
    {
        if (jPanelSnooze == null)
        {
            // The snooze panel receives the Next and Finish buttons and shares the wizard's key
            // and focus listeners.
            jPanelSnooze = new JPanelWizardSnooze(getJButtonNext(), getJButtonFinish());
            jPanelSnooze.setListeners(keyAdapter, defaultButtonSelectionKeeper);
        }
        return jPanelSnooze;
    }
    
    private void createJPanelEscalation(int stepIndex)
    {
        stepsPanels[stepIndex].add(getJPanelEscalation(), null);     
    }


    /**
     * This method initializes jPanelEscalation
     */
    private JPanelWizardEscalation getJPanelEscalation()
    {
        if (jPanelEscalation == null)
        {
            // Unlike the snooze panel, it also receives the nested wizard location and
            // comboKeyAdapter.
            jPanelEscalation = new JPanelWizardEscalation(getJButtonNext(), getJButtonFinish(), getNestedWizardLocation());
            jPanelEscalation.setListeners(keyAdapter, comboKeyAdapter, defaultButtonSelectionKeeper);
        }
        
        return jPanelEscalation;
    }
    
    /**
     * This method initializes jPanelFinish
     */
    private void createJPanelFinish(int stepIndex)
    {
        // The finish panel is supplied by the base frame and shown at step 8.
        stepsPanels[stepIndex].add(getJPanelFinish(), null);
    }
    
    /**
     * Method used to configure the special hot keys (such as "escape", "enter") to actions for this wizard.
     */
    @Override
    protected void configureHotKeys()
    {
        // Only Enter is bound on the content pane here. Escape reaches handleHotKeys only through
        // key listeners such as those on the combo boxes and comboKeyAdapter.
        new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, jContentPane)
        {
            private static final long serialVersionUID = 11L;

            public void actionPerformed(ActionEvent evt)
            {
                handleHotKeys(KeyEvent.VK_ENTER);
            }
        };
    }

    /**
     * Handles the hot key action based on the current selected element.
     * 
     * @param key the key event code.
     */
    private void handleHotKeys(int key)
    {
        // Enter acts on whichever navigation button is marked selected, checked in the order
        // cancel, back, next, finish. If none is, nothing happens. Escape always cancels, and
        // every other key is ignored.
        if (key == KeyEvent.VK_ENTER)
        {
            if (jButtonCancel.isSelected())
                doCancel();
            else if (jButtonBack.isSelected())
                goBack();
            else if (jButtonNext.isSelected())
                goNext();
            else if (jButtonFinish.isSelected())
                goLast();
        }
        else if (key == KeyEvent.VK_ESCAPE)
        {
            doCancel();
        }
    }
}
