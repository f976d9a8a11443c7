/*
 * Runs an abstract multi-step wizard as an internal frame: a step-path panel (XIVWizardPathSteps)
 * holds, on its east side, a column with the current step's title, description and content, and a
 * four-button bar drives Back, Next, Finish and Cancel. Navigation moves currentStep through the
 * steps array, marks the step being left with path state 2 and the new one with state 1, and asks
 * subclass hooks whether a step is valid and which buttons to enable. The last step is a summary
 * built from finishData, which the subclass fills through addDataToFinish; pressing Finish there
 * calls applyChanges and closes when it returns true. Enter acts on whichever button carries the
 * "selected" marker, which restoreDefaultButtonSelection places on Finish or Next. A subclass must
 * set wizardXML, which supplies step short names and validity, and the buttons exist only once
 * getJPanelButtons or the button getters have run.
 */
package com.obtaren.common.XIVComponents.Wizard;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.Button.ButtonsFocusManager;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;

public abstract class XIVWizardFrame extends XIVDialogFrame
{
    private static final long serialVersionUID = 11L;

    private static final Logger log = Logger.getLogger(XIVWizardFrame.class);

    protected JPanel jContentPane = null;

    /**
     * Step-path panel that receives updatePathStepState calls on every step change; it also hosts
     * the step column.
     */
    protected XIVWizardPathSteps jPanelContent = null;
    private JPanel jPanelStep = null;
    private JPanel jPanelStepTitle = null;
    private JPanel jPanelStepDescription = null;
    private JPanel jPanelStepContent = null;

    private ButtonsBar jPanelButtons = null;

    protected JButton jButtonBack = null;
    protected JButton jButtonNext = null;
    protected JButton jButtonFinish = null;
    protected JButton jButtonCancel = null;

    /**
     * Finish is the primary default and Next the secondary; both are assigned only inside their
     * getters, so restoreDefaultButtonSelection needs those getters to have run.
     */
    private JButton jButtonPrimaryDefault  = null;
    private JButton jButtonSecondaryDefault = null;

    protected ButtonsFocusManager bfm = new ButtonsFocusManager();

    /**
     * Attach to step components so that gaining focus puts the default marker back on Finish or
     * Next, without moving focus.
     */
    protected FocusListener defaultButtonSelectionKeeper = new FocusAdapter()
    {
        @Override
        public void focusGained(FocusEvent e)
        {
            restoreDefaultButtonSelection();
        }
    };
    
    /**
     * On Back and Cancel, gaining focus clears the marker from Finish and Next, so Enter no longer
     * triggers them through that marker.
     */
    protected FocusListener defaultButtonSelectionCleaner = new FocusAdapter()
    {
        @Override
        public void focusGained(FocusEvent e)
        {
            if (jButtonPrimaryDefault != null)
                jButtonPrimaryDefault.setSelected(false);
            if (jButtonSecondaryDefault != null)
                jButtonSecondaryDefault.setSelected(false);
        }
    };
    
    /**
     * Attach to lists in step content so that a selection change puts the default marker back.
     */
    protected ListSelectionListener listSelectionListener = new ListSelectionListener()
    {
        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            restoreDefaultButtonSelection();
        }
    };
    
    /**
     * Added to all four buttons, so Escape cancels while any of them has focus.
     */
    protected KeyAdapter keyAdapter = new KeyAdapter()
    {
        @Override
        public void keyPressed(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                doCancel();
        }
    };

    private JLabel jLabelStepTitle = null;
    private JTextPane  jPaneStepDescription = null;
    
    /**
     * One XIVWizardStep per step, created in the constructor; the last index is always the Finish
     * (summary) step.
     */
    protected XIVWizardStep[] steps;
    protected int noSteps = 0;
    /**
     * Index of the visible step, from 0 to noSteps - 1; changed only by the navigation methods and
     * initializePath.
     */
    protected int currentStep = 0;

    private JPanel jPanelFinish = null;
    private JScrollPane jScrollPaneFinish = null;
    private JPanel jPanelFinishContent = null;

    /**
     * One inner vector per summary entry: a heading label followed by its value labels.
     */
    private Vector<Vector<JLabel>> finishData = new Vector<Vector<JLabel>>();

    /**
     * Must be set by the subclass before setVisible(true); if it is null or reports itself
     * invalid, the wizard refuses to show.
     */
    protected XIVWizardXML wizardXML;
    
    /**
     * This class only initializes it to null; a subclass sets it and callers read it through
     * getReturnObject.
     */
    protected Object returnObject = null;

    /**
     * noSteps sizes the steps array, and the steps are created before initialize() so listeners
     * and layout can use them.
     */
    public XIVWizardFrame(int noSteps)
    {
        this.noSteps = noSteps;
        steps = new XIVWizardStep[noSteps];
        for(int i = 0; i < noSteps; i++)
            steps[i] = new XIVWizardStep();

        initialize();
    }
    
    private void initialize()
    {
        setResizable(false);
        setTitle("Wizard");
        setSize(735, 495);
        setContentPane(getJContentPane());
        // The close box does nothing by itself; the internalFrameClosing handler below routes it
        // through doCancel and its confirmation.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addInternalFrameListener(new InternalFrameAdapter()
        {
            public void internalFrameActivated(InternalFrameEvent e)
            {
                // On every activation the current step is redrawn and focus goes to the default
                // button, so returning from another frame refreshes buttons and content.
                updateWizardStep();
                restoreDefaultButtonSelection(true);
            }

        	public void internalFrameClosing(InternalFrameEvent e) 
        	{
        		doCancel();
        	}
        });

        this.configureHotKeys();
    }
    
    protected void configureHotKeys()
    {
        // Enter with no modifiers on the content pane dispatches on the selected marker, checking
        // Cancel, then Back, then Next, then Finish; if none is selected nothing happens.
        new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, jContentPane)
        {
            private static final long serialVersionUID = 11L;
            
            public void actionPerformed(ActionEvent evt)
            {
				if(jButtonCancel.isSelected())
				{
					doCancel();
				}
				else if(jButtonBack.isSelected())
				{
					goBack();
				}
				else if(jButtonNext.isSelected())
				{
					goNext();
				}
				else if(jButtonFinish.isSelected())
				{
					goLast();
				}
            }
        };
    }
  
    /**
     * Showing is blocked with an error message when isValidWizard fails; hiding is never blocked.
     */
    public void setVisible(boolean makeVisible)
    {
        if(makeVisible)
        {
            if(! isValidWizard())
            {
                MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("WIZARD_ERROR"), "Wizard Error", this);
                return;
            }
        }
        
        super.setVisible(makeVisible);
    }

    /**
     * Names every step for the path panel and marks the starting step as current; wizardXML must
     * already be set. The last step is always named "Finish", whatever the XML holds.
     */
    protected void initializePath(int currentStep)
    {
        this.currentStep = currentStep;
        for(int i = 0; i < noSteps; i++)
            steps[i].setStepName(i == noSteps - 1 ? "Finish" : wizardXML.getStepShortName(i));
        jPanelContent.updatePathStepState(currentStep, 1);
    }

    /**
     * getLocation returns a new Point, so translating it leaves the frame itself in place. The
     * result is the frame's position shifted right and down by winTitleHeight each, e.g. (100, 80)
     * with a height of 20 gives (120, 100).
     */
    protected Point getNestedWizardLocation()
    {
        Point wizardLocationOnScreen = this.getLocation();
        wizardLocationOnScreen.translate(XIVLayout.winTitleHeight, XIVLayout.winTitleHeight);
        return wizardLocationOnScreen;
    }

    private boolean isValidWizard()
    {
        if(wizardXML == null)
            return false;
        return wizardXML.isValidWizard();
    }

    /**
     * Builds the content pane lazily around the step-path panel, which already holds the step
     * column.
     */
    protected JPanel getJPanelAllCC()
    {
        if(jContentPane == null)
        {
            jContentPane = new JPanel(new BorderLayout());
            jContentPane.setOpaque(false);
            jContentPane.add(getJPanelContent(), BorderLayout.CENTER);
        }
        return jContentPane;
    }

    /**
     * Stacks title, description and content vertically; the order of the add calls is the
     * top-to-bottom order on screen.
     */
    private JPanel getJPanelStep()
    {
        if (jPanelStep == null)
        {
            jPanelStep = new JPanel();
            jPanelStep.setLayout( new BoxLayout(jPanelStep, BoxLayout.Y_AXIS) );
            jPanelStep.setOpaque(false);
            XIVLayout.setComponentHeightFitSize(jPanelStep, 512);
            jPanelStep.add(getJPanelStepTitle(), null);
            jPanelStep.add(getJPanelStepDescription(), null);
            jPanelStep.add(getJPanelStepContent(), null);
        }
        return jPanelStep;
    }
    
    private JPanel getJPanelStepTitle()
    {
        if (jPanelStepTitle == null)
        {
            jPanelStepTitle = new JPanel(new BorderLayout());
            jPanelStepTitle.setBorder(BorderFactory.createEmptyBorder(18, 0, 0, 0));
            jPanelStepTitle.setOpaque(false);
            
            Dimension panelD = new Dimension(512, 50);
            XIVLayout.setComponentSize(jPanelStepTitle, panelD );          
            // The label is given the panel's full 512 by 50 size and starts empty;
            // updateWizardStep fills its text.
            jLabelStepTitle = StorageUtil.getLabel("", panelD, XIVImages.wizardStepTitleFont);
            jLabelStepTitle.setHorizontalAlignment(SwingConstants.CENTER);
            jLabelStepTitle.setVerticalAlignment(SwingConstants.TOP);
            jPanelStepTitle.add(jLabelStepTitle, BorderLayout.CENTER);
        }
        return jPanelStepTitle;
    }
    
    private JPanel getJPanelStepDescription()
    {
        if(jPanelStepDescription == null)
        {
            jPanelStepDescription = new JPanel(new BorderLayout()) 
            {
                protected void paintComponent(Graphics g)
                {
                    int imageHeight = XIVImages.wizardMM.getHeight(null);
                    int startX = XIVImages.wizardTL.getWidth(null);
                    // The image starts above the panel by its own height and is stretched down to
                    // the bottom, so only its lower part shows. Its width is 512 minus 1.5 times
                    // the width of wizardTL, e.g. a width of 20 gives x = 20 and width 482.
                    g.drawImage(XIVImages.wizardMM, startX, 0 - imageHeight, 512 - (int)(startX * 1.5), getHeight() + imageHeight, this);
                }
            };
            jPanelStepDescription.setOpaque(false);
              
            XIVLayout.setComponentSize(jPanelStepDescription, new Dimension(512, 68));
            jPanelStepDescription.add(getJPaneStepDescription(""), BorderLayout.CENTER);
        }
        return jPanelStepDescription;
    }
    
    private JPanel getJPanelStepContent()
    {
        if (jPanelStepContent == null)
        {
            jPanelStepContent = new JPanel();
            jPanelStepContent.setLayout( new BoxLayout(jPanelStepContent, BoxLayout.Y_AXIS) );
            jPanelStepContent.setOpaque(false);
            jPanelStepContent.setBorder(XIVLayout.stepContentBorder);
            // The container starts empty; updateWizardStep adds every step's content here on its
            // first run.
            XIVLayout.setComponentSize(jPanelStepContent, new Dimension(512, 220));
        }
        return jPanelStepContent;
    }
    
    public static int wizardsouthDataNGap = 18;
    /**
     * Computed once at class load, so later changes to wizardsouthDataNGap do not change it.
     */
    private static int wizardSouthDataHeight = wizardsouthDataNGap + XIVLayout.buttonsBGSideHeight;
    
    /**
     * Creates the bar and, through the getters, all four buttons and the two default-button
     * fields; nothing else in this class calls it.
     */
    protected ButtonsBar getJPanelButtons()
    {
        if (jPanelButtons == null)
        {
            jPanelButtons = new ButtonsBar(4);
            jPanelButtons.addButton(getJButtonBack());
            jPanelButtons.addButton(getJButtonNext());
            jPanelButtons.addButton(getJButtonFinish());
            jPanelButtons.addButton(getJButtonCancel());
        }
        return jPanelButtons;
    }
    
    private JButton getJButtonBack()
    {
        if (jButtonBack == null)
        {
            jButtonBack = new XIVDialogButton(bfm);
            jButtonBack.setText("Back");
            // Back starts disabled because the wizard opens on step 0.
            jButtonBack.setEnabled(false);
            jButtonBack.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    goBack();
                }
            });
            jButtonBack.addFocusListener(defaultButtonSelectionCleaner);
            jButtonBack.addKeyListener(keyAdapter);
        }
        return jButtonBack;
    }

    protected JButton getJButtonNext()
    {
        if (jButtonNext == null)
        {
            jButtonNext = new XIVDialogButton(bfm);
            jButtonNext.setText("Next");
            // Next becomes the fallback default when Finish is disabled.
            jButtonSecondaryDefault = jButtonNext;
            jButtonNext.addActionListener(new java.awt.event.ActionListener()
            { 
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    goNext();
                }
            });
            jButtonNext.addKeyListener(keyAdapter);
        }
        return jButtonNext;
    }
    
    protected JButton getJButtonFinish()
    {
        if (jButtonFinish == null)
        {
            jButtonFinish = new XIVDialogButton(bfm);
            jButtonFinish.setText("Finish");
            // Finish starts disabled and becomes the primary default whenever it is enabled.
            jButtonFinish.setEnabled(false);
            jButtonPrimaryDefault = jButtonFinish;
            jButtonFinish.addActionListener(new java.awt.event.ActionListener()
            { 
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    goLast();
                }
            });
            jButtonFinish.addKeyListener(keyAdapter);
        }
        return jButtonFinish;
    }
    
    private JButton getJButtonCancel()
    {
        if (jButtonCancel == null)
        {
            jButtonCancel = new XIVDialogButton(bfm);
            jButtonCancel.setText("Cancel");
            jButtonCancel.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    doCancel();
                }
            });
            jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
            jButtonCancel.addKeyListener(keyAdapter);
        }
        return jButtonCancel;
    }
    
    /**
     * Leaves the current step with state 2, then steps backwards over steps that are not
     * applicable or are disabled, landing on the nearest earlier step that is both applicable and
     * enabled. For example, from step 3 with step 2 not applicable, it lands on step 1. Next is
     * re-enabled because a later step now exists, and Back is turned off only on reaching index 0.
     */
    protected synchronized void goBack()
    {
        jPanelContent.updatePathStepState(currentStep, 2);
        do
            currentStep--;
        while(! steps[currentStep].isApplicable() || steps[currentStep].isDisable());
        jPanelContent.updatePathStepState(currentStep, 1);

        jButtonNext.setEnabled(true);
        if (currentStep == 0)
            jButtonBack.setEnabled(false);
        
        updateWizardStep();
    }
    
    protected synchronized void goNext()
    {
        // A non-null message from the subclass keeps the wizard on this step and shows the
        // message.
        String msg = checkStepValidity(currentStep);
        if (msg != null)
        {
            MessageDialogs.showMessage(msg, getWizardTitle(), false, this);
            return;
        }
        
        jPanelContent.updatePathStepState(currentStep, 2);
        // Skips only steps that are not applicable; unlike goBack it does not check isDisable. For
        // example, with 4 steps, from step 1 with step 2 not applicable it reaches 3, the last
        // step, and goes on to goLast(false).
        do
            currentStep++;
        while(! steps[currentStep].isApplicable());
        jPanelContent.updatePathStepState(currentStep, 1);
        
        jButtonBack.setEnabled(true);
        
        // Reaching the last step by Next builds the summary page instead of a plain redraw.
        if (currentStep == noSteps - 1)
        {
            goLast(false);
        }
        else
        {
            updateWizardStep();
        }
    }

    /**
     * Handler for Finish and for Enter on Finish: after validation it applies when already on the
     * summary step, and otherwise jumps there first.
     */
    protected synchronized void goLast()
    {
        String msg = checkStepValidity(currentStep);
        if (msg != null)
        {
            MessageDialogs.showMessage(msg, getWizardTitle(), false, this);
            return;
        }
        
        goLast(currentStep == noSteps - 1); // Apply only if we are at the last step already
    }
    
    /**
     * With true, it only applies and closes on success. With false, it moves to the last step,
     * fixes the button states for the summary page and rebuilds the summary.
     */
    private synchronized void goLast(boolean applyChanges)
    {
        if (applyChanges)
        {
            apply();
        }
        else
        {
            jPanelContent.updatePathStepState(currentStep, 2);
            currentStep = noSteps - 1;
            jPanelContent.updatePathStepState(currentStep, 1);

            jButtonBack.setEnabled(true);
            jButtonNext.setEnabled(false);
            jButtonFinish.setEnabled(true);
            
            log.debug("Wizard " + getWizardTitle() + " is at the Finish step.");
            updateWizardLastStep();
        }
    }
    
    /**
     * Moves straight to any index with no validation and no applicability check. Next is enabled
     * below the last step and Back above step 0. Unlike goLast(false), it does not rebuild the
     * summary.
     */
    public synchronized void jumpStep(int step)
    {
        jPanelContent.updatePathStepState(currentStep, 2);
        currentStep = step;
        jPanelContent.updatePathStepState(currentStep, 1);
        jButtonNext.setEnabled(currentStep < noSteps - 1);
        jButtonBack.setEnabled(currentStep > 0 );
        
        updateWizardStep();
    }
    
    /**
     * When applyChanges returns false the wizard stays open on the current step.
     */
    private void apply()
    {
        if (applyChanges())
            doClose();
    }

    /**
     * Order matters: the old entries are cleared, the subclass refills finishData, the labels are
     * laid out, and only then is the step shown.
     */
    private void updateWizardLastStep()
    {
        finishData.clear();
        updateFinishStepContent();
        printFinishDataIntoFinishPanel();
        
        updateWizardStep();
    }
    
    private void updateWizardStep()
    {
        log.debug("Wizard " + getWizardTitle() + " has " + noSteps + " steps. CurrentStep is " + currentStep);
        
        // The frame title takes the form "wizard title - step title", recomputed on each change.
        setTitle(getWizardTitle() + " - " + getStepTitle(currentStep));
        jLabelStepTitle.setText(getStepTitle(currentStep));
        jPaneStepDescription.setText(getStepDescription(currentStep));
        // Every step's content panel is added only once, in index order, on the first call; later
        // calls only toggle visibility. getStepContent must therefore return the same panel for an
        // index each time.
        if (jPanelStepContent.getComponentCount() == 0)
            for(int i = 0; i < noSteps; i++)
                jPanelStepContent.add(getStepContent(i), null);
        
        for(int i = 0; i < noSteps; i++)
        {
            getStepContent(i).setVisible(i == currentStep);
            if (i == currentStep)
            {
                if (getFocusElement(currentStep) != null)
                    getFocusElement(currentStep).requestFocus();
                
                // On the last step the Finish text comes from the XML short name, and the Next and
                // Finish enable states set by goLast(false) are left as they are.
                if (i == noSteps - 1)
                {
                    jButtonFinish.setText(wizardXML.getStepShortName(i));
                }
                else
                {
                    jButtonFinish.setText("Finish");
                    getJButtonNext().setEnabled(! shouldDisableNext(currentStep));
                    getJButtonFinish().setEnabled(shouldEnableFinish(currentStep));
                }
                
                // This focus request comes after the focus-element request above, and moves focus
                // to Finish or Next when either is enabled.
                restoreDefaultButtonSelection(true);
            }
        }
        
        log.debug("Repaint wizard content ...");
        jPanelContent.repaint();
    }

    protected void doCancel()
    {
        // Reads steps[1], so the wizard needs at least two steps.
        log.debug("Cancel on step " + currentStep + ", step 1 state: " + steps[1].getState());
        // Closes without asking only on the first step while step 1 is still disabled. Otherwise
        // the user must confirm the exit.
        if(currentStep == 0 && steps[1].getState() == XIVWizardStep.STEP_STATE_DISABLE)
        {
            this.doClose();
        }
        else
        {
            if(MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("WIZARD_EXIT"), "Exit Wizard", this))
            {
                this.doClose();
            }
        }
    }

    private JPanel getJPanelContent()
    {
        if(jPanelContent == null)
        {
            jPanelContent = new XIVWizardPathSteps(this);
            jPanelContent.setLayout(new BorderLayout());
            jPanelContent.setOpaque(false);
            jPanelContent.add(getJPanelStep(), BorderLayout.EAST );
            // The path panel gets the same steps array, so name and state changes on the steps
            // affect what it shows.
            jPanelContent.updatePathSteps(steps);
        }
        return jPanelContent;
    }
    
    /**
     * value is used only when the pane is first created; later calls return the existing pane and
     * ignore it. The default style is set to justified before the document is built, so all
     * description text is justified.
     */
    private JTextPane getJPaneStepDescription(String value)
    {
        if(jPaneStepDescription == null)
        {
            StyleContext context = new StyleContext();
            Style style = context.getStyle(StyleContext.DEFAULT_STYLE);
            StyleConstants.setAlignment(style, StyleConstants.ALIGN_JUSTIFIED);
            
            StyledDocument document = new DefaultStyledDocument(context);
            jPaneStepDescription = new JTextPane(document)
            {
                private static final long serialVersionUID = 11L;

                public void paintComponent(Graphics g)
                {
                      Graphics2D g2d = (Graphics2D)g;
                      // Rendering hints are applied before the normal paint, so the description
                      // text is drawn with them.
                      g2d.setRenderingHints(XIVImages.aAliasNT);
                      super.paintComponent(g2d);
                }
            };
            jPaneStepDescription.setOpaque(false);
            jPaneStepDescription.setFont(XIVImages.wizardStepDescFont);
            jPaneStepDescription.setText(value);
            jPaneStepDescription.setEditable(false);
            // Not focusable, so tabbing skips the description and focus stays with the step
            // content and buttons.
            jPaneStepDescription.setFocusable(false);
            jPaneStepDescription.setBorder(BorderFactory.createEmptyBorder(0, 50, 0, 30));
            
            XIVLayout.setComponentSize(jPaneStepDescription, new Dimension(512, 68));
        }
        return jPaneStepDescription;
    }
  
    /**
     * Lays out the summary area as a horizontal box holding only the scroll pane, at the
     * wizardEBFinish size.
     */
    protected JPanel getJPanelFinish()
    {
        if (jPanelFinish == null)
        {
            jPanelFinish = new JPanel();
            jPanelFinish.setLayout( new BoxLayout(jPanelFinish, BoxLayout.X_AXIS) );
            jPanelFinish.setOpaque(false);
            XIVLayout.setComponentSize(jPanelFinish, XIVLayout.wizardEBFinish);
            jPanelFinish.add(getJScrollPaneFinish(), null);
        }
        return jPanelFinish;
    }
    
    private JScrollPane getJScrollPaneFinish()
    {
        if (jScrollPaneFinish == null)
        {
            jScrollPaneFinish = new JScrollPane()
            {
                private static final long serialVersionUID = 11L;
                
                // Draws over the finished paint, so these lines sit on top of the viewport's bevel
                // border. When the vertical bar shows, the top line stops short of the bar plus
                // one pixel, e.g. width 300 and bar 17 give a line from 0 to 281, and a single
                // pixel at x = 282.
                private void fixScrollBorder(Graphics g)
                {
                    log.debug("Is scroll bar visible?" + getVerticalScrollBar().isVisible());
                    int scrollBarWidth = getVerticalScrollBar().isVisible()? getVerticalScrollBar().getWidth() + 1 : 0;                    

                    // Top border.
                    g.setColor( XIVImages.wizardFixScrollT );
                    g.drawLine(0, 0, getWidth() - 1 - scrollBarWidth, 0);
                    
                    // Bottom border.
                    g.setColor( XIVImages.wizardFixScrollB );
                    g.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
                    
                    // Scroll's top border.
                    if(getVerticalScrollBar().isVisible())
                    {
                        g.setColor( XIVImages.wizardFixScrollC );
                        g.drawLine(getWidth() - scrollBarWidth, 0, getWidth() - scrollBarWidth, 0);
                    }
                    
                    Graphics2D g2d = (Graphics2D) g;
                    g2d.setPaint( XIVImages.wizardFixScrollL );
                    g.drawLine(0, 0, 0, getHeight() - 1);

                    // The right edge gets a line only when no scroll bar occupies it.
                    if(! getVerticalScrollBar().isVisible())
                        g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
                }

                public void paint(Graphics g)
                {
                    super.paint(g);
                    fixScrollBorder(g);
                }
            };
            jScrollPaneFinish.setOpaque(false);
            jScrollPaneFinish.setViewportBorder(BorderFactory.createLoweredBevelBorder());
            jScrollPaneFinish.getViewport().setOpaque(false);
            jScrollPaneFinish.setViewportView(getJPanelFinishContent());
            // Only vertical scrolling is used, because entries are stacked in a vertical box.
            jScrollPaneFinish.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        }
        return jScrollPaneFinish;
    }
    
    protected JPanel getJPanelFinishContent()
    {
        if (jPanelFinishContent == null)
        {
            jPanelFinishContent = new JPanel();
            jPanelFinishContent.setOpaque(false);
            jPanelFinishContent.setLayout( new BoxLayout(jPanelFinishContent, BoxLayout.Y_AXIS) );
        }
        return jPanelFinishContent;
    }
    
    /**
     * Rebuilds the panel from finishData, putting a gap before the first entry and after each one.
     * Two entries give gap, entry 1, gap, entry 2, gap.
     */
    private void printFinishDataIntoFinishPanel()
    {
        jPanelFinishContent.removeAll();
        jPanelFinishContent.add(Box.createRigidArea(XIVLayout.wizardEBFinishGap), null);
        for (int i = 0; i < finishData.size(); i++)
        {
            Vector<JLabel> oneDataObject = finishData.get(i);
            for (int j = 0; j < oneDataObject.size(); j++)
                jPanelFinishContent.add(oneDataObject.get(j), null);
            jPanelFinishContent.add(Box.createRigidArea(XIVLayout.wizardEBFinishGap), null);
        }
    }
    
    /**
     * Adds one entry whose heading is indented 2 spaces in the summary title font and whose value
     * is indented 8 spaces. This form adds the entry even when value is empty.
     */
    protected void addDataToFinish(String name, String value)
    {
        Vector<JLabel> oneData = new Vector<JLabel>();
        oneData.add(StorageUtil.getLabel(addLeftShiftS(name), XIVImages.wizardFinishStepTitle));
        oneData.add(new JLabel(addLeftShiftL(value)));
        finishData.add(oneData);
    }

    /**
     * An empty array adds nothing, not even the heading; values must not be null.
     */
    protected void addDataToFinish(String name, String[] values)
    {
        if (values.length == 0)
            return;
        Vector<JLabel> oneData = new Vector<JLabel>();
        oneData.add(StorageUtil.getLabel(addLeftShiftS(name), XIVImages.wizardFinishStepTitle));
        for (int i = 0; i < values.length; i++)
            oneData.add(new JLabel(addLeftShiftL(values[i])));
        finishData.add(oneData);
    }

    /**
     * Elements are shown through toString; an empty model adds nothing.
     */
    protected void addDataToFinish(String name, DefaultListModel valuesModel)
    {
        if (valuesModel.size() == 0)
            return;
        Vector<JLabel> oneData = new Vector<JLabel>();
        oneData.add(StorageUtil.getLabel(addLeftShiftS(name), XIVImages.wizardFinishStepTitle));
        for (int i = 0; i < valuesModel.size(); i++)
            oneData.add(new JLabel(addLeftShiftL(valuesModel.getElementAt(i).toString())));
        finishData.add(oneData);
    }

    private String addLeftShiftS(String value)
    {
        return "  " + value;
    }
    
    private String addLeftShiftL(String value)
    {
        return "        " + value;
    }
    
    public Object getReturnObject()
    {
        return returnObject;
    }

    /**
     * Used by the listeners above, so focus and list changes re-mark the default button without
     * stealing focus.
     */
    public void restoreDefaultButtonSelection()
    {
        restoreDefaultButtonSelection(false);
    }

    /**
     * The base version has no first focused component; it returns null.
     */
    protected JComponent getFirstFocusedComponent()
    {
        return null;
    }
    
    /**
     * Finish wins when enabled and Next is then unmarked. Otherwise Next is marked, and Finish
     * keeps whatever marker it had, which Enter never reaches because it checks Next first. With
     * neither enabled nothing changes.
     */
    private void restoreDefaultButtonSelection(boolean focusToo)
    {
        if (jButtonPrimaryDefault.isEnabled())
        {
            jButtonPrimaryDefault.setSelected(true);
            jButtonSecondaryDefault.setSelected(false);
            if (focusToo)
                jButtonPrimaryDefault.requestFocus();
        }
        else if (jButtonSecondaryDefault.isEnabled())
        {
            jButtonSecondaryDefault.setSelected(true);
            if (focusToo)
                jButtonSecondaryDefault.requestFocus();
        }
    }

    /**
     * The subclass must override the following functions
     * 
     */

    protected abstract String getWizardTitle();

    /**
     * Used both in the frame title suffix and in the large title label.
     */
    protected abstract String getStepTitle(int step);

    /**
     * Set as the description text each time the step changes.
     */
    protected abstract String getStepDescription(int step);

    /**
     * Must return the same panel for an index on every call, because all panels are added once and
     * then shown one at a time.
     */
    protected abstract JPanel getStepContent(int step);

    /**
     * May return null, in which case no focus request is made for that step.
     */
    protected abstract JComponent getFocusElement(int step);

    /**
     * Consulted only on steps other than the last one.
     */
    protected abstract boolean shouldDisableNext(int step);

    /**
     * Consulted only on steps other than the last one, because the last step's Finish is enabled
     * by goLast(false).
     */
    protected abstract boolean shouldEnableFinish(int step);

    /**
     * Return null when the step is valid; any other string is shown to the user and blocks Next
     * and Finish.
     */
    protected abstract String checkStepValidity(int step);

    /**
     * Called just after finishData is cleared, and expected to refill it through addDataToFinish.
     */
    protected abstract void updateFinishStepContent();

    /**
     * Returning true closes the wizard; returning false keeps it open on the summary step.
     */
    protected abstract boolean applyChanges();
}
