/*
 * Builds a wizard step as a vertical panel with a check box and label row on top and a
 * subclass-supplied content panel below it. Subclasses provide the label text, the content panel
 * and a hook for wider wizard state, and must call initialize() to build the layout. A click on
 * the check box, or the first focus it gains, runs updateState. That method calls the subclass
 * hook, enables or disables each direct child of the content panel and recolors it, recolors the
 * label, and repaints an ancestor four levels up.
 */
package com.obtaren.common.XIVComponents.Wizard;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.util.StorageUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

// A wizard step with a yes/no check box that enables or disables the step's content panel.
public abstract class XIVWizardYesNoStep extends JPanel {

    private static final long   serialVersionUID  = 11L;

    // Main Panel
    private JPanel              jPanelYesNo       = null;

    // Up Boxes
    private JLabel              jLabelYesNo       = null;
    /**
     * Created lazily by getJCheckBoxYesNo, which initialize reaches through getJPanelYesNo; until
     * then it is null.
     */
    protected JCheckBox         jCheckBoxYesNo    = null;
    
    /**
     * Makes the first focus gain sync the content panel with the check box once, so a box
     * preselected with setSelected (which fires no ActionEvent) still gets its content state
     * applied.
     */
    private   boolean           firstTimeFocused  = true;
        
    /**
     * This method initializes this
     * 
     */
    protected void initialize() {

        // Set Wizard Size
        setSize(418, 184);
        
        // Set wizard layout
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Set Wizard background color and transparency
        setOpaque(false);
        setBackground(XIVImages.transparentBG);

        // Add inner components
        add(getJPanelYesNo(), null);
        // getYesNoContent is called here and again in every updateState, and only the panel
        // returned there is enabled or disabled, so it has to be the same instance that is added
        // here.
        add(getYesNoContent(), null);
    }

    /**
     * This method initializes jPanelYesNo
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelYesNo() {
        // Built once; jLabelYesNo is assigned only inside this block, and updateState depends on
        // it being set.
        if (jPanelYesNo == null) {
            
            jPanelYesNo = new JPanel();
            jPanelYesNo.setLayout(new BoxLayout(jPanelYesNo, BoxLayout.X_AXIS));
            XIVLayout.setComponentSize(jPanelYesNo, XIVLayout.wizardSmallFieldRowD);            
            jPanelYesNo.setOpaque(false);
            jPanelYesNo.setBackground(XIVImages.transparentBG);
            // The 10-pixel bottom inset separates the check box row from the content panel below
            // it.
            jPanelYesNo.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
            
            // The label text is read once, so later changes in the subclass's string do not show.
            jLabelYesNo = StorageUtil.getLabel(getYesNoString(), XIVLayout.wizardYesNoTextD);
            
            jPanelYesNo.add(getJCheckBoxYesNo(), null);
            jPanelYesNo.add(Box.createRigidArea(XIVLayout.wizardSmallFieldHGapD), null);
            jPanelYesNo.add(jLabelYesNo, null);
            
        }
        return jPanelYesNo;
    }

    /**
     * Only direct children of the content panel change; components nested inside those children
     * keep their state. Labels keep their background, and others turn white when enabled or take
     * the disabled background otherwise.
     */
    private void updateState(boolean makeEnable) {
        
        // Here need to alter all of the components that need to be alter by the state of "this"        
        updateWizardState();
        
        JPanel contentPanel = getYesNoContent();
        for (int i = 0; i < contentPanel.getComponentCount(); ++i) {            
            contentPanel.getComponent(i).setEnabled(makeEnable);
            if (!(contentPanel.getComponent(i) instanceof JLabel)) {
                contentPanel.getComponent(i).setBackground(makeEnable ? Color.WHITE : XIVImages.wizardDisableBG);
            }
        }

        // The label color follows the check box selection, which both callers also pass as
        // makeEnable.
        jLabelYesNo.setForeground(jCheckBoxYesNo.isSelected() ? XIVImages.tableTitle : Color.BLACK);

        // Need to do repaint after all - to repaint, and alter buttons
        this.getParent().getParent().getParent().getParent().repaint();
        
    }

    
    
    /**
     * This method initializes jCheckBoxYesNo
     * 
     * @return javax.swing.JCheckBox
     */
    public JCheckBox getJCheckBoxYesNo() {
        if (jCheckBoxYesNo == null) {
            
            jCheckBoxYesNo = new JCheckBox();
            jCheckBoxYesNo.setOpaque(false);            
            XIVLayout.setComponentSize(jCheckBoxYesNo, XIVLayout.wizardSmallField);
            
            jCheckBoxYesNo.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {}

                @Override
                public void focusGained(FocusEvent e) {
                    // Runs updateState only on the very first focus; after that only action events
                    // update the content.
                    if (firstTimeFocused) {
                        firstTimeFocused = false;
                        updateState(jCheckBoxYesNo.isSelected());
                    }
                }
            });

            
            // Action events come from user clicks or doClick, not from setSelected, so a
            // programmatic change is not reflected here.
            jCheckBoxYesNo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateState(jCheckBoxYesNo.isSelected());
                }
            });
            
            
        }

        return jCheckBoxYesNo;
    }

    /**
     * Reads the field directly, so it throws NullPointerException if called before the check box
     * is created.
     */
    public boolean isUseCheckBoxTrue() {
        return jCheckBoxYesNo.isSelected();
    }

    /**
     * Text for the label next to the check box, read once when the row is built.
     */
    protected abstract String getYesNoString();

    /**
     * Panel whose direct children are enabled or disabled by the check box.
     */
    protected abstract JPanel getYesNoContent();

    /**
     * Called at the start of every updateState, before the content panel is changed.
     */
    protected abstract void updateWizardState(); 
    
}
