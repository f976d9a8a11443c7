/*
 * Builds the dialog that adds or edits a performance class: a name, an IOPS limit and a bandwidth
 * limit, each entered either as a total or per interface. The constructor stores the group being
 * edited (null means add) and builds the panel through lazy getters; in edit mode several getters
 * refill their fields from that group on every call. Each Total/Per Interface combo rewrites the
 * range shown in both labels, and paintComponent draws a "* Total" hint beside a row when
 * per-interface input is chosen. Add/Update runs checkValidity and then doCreate, which clears
 * isCanceled and hides the dialog. Callers then read isCanceled and the per-interface getters,
 * which divide totals by the number of interface modules.
 */
package com.obtaren.host;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.objects.HostRateLimitGroup;
import com.obtaren.common.objects.SysDefs;
import com.obtaren.common.util.GenericFilter;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.XIVDocFilter;
import com.obtaren.manager.ObjectsManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

public class CreateHostRateLimitGroup extends XIVDialogFrame
{
    /**
     * One filter instance is shared by both numeric fields and every dialog instance; it uses the
     * no-argument ValidPositiveIntegerFilter, so the upper bound is Integer.MAX_VALUE.
     */
    private static final XIVDocFilter VALID_INT_DOC_FILTER = new XIVDocFilter(new ValidPositiveIntegerFilter());

    private static final long serialVersionUID = 11L;

    private static final Logger log = Logger.getLogger(CreateHostRateLimitGroup.class);

    /** Holds value of property For CC. */
    private JPanel jPanelAllCC;

    private static final int SPACE_BETWEEN_TEXT_AND_COMBO = 10;
    private static final String PER_INTERFACE = "Per Interface";
    private static final String TOTAL = "Total";
    /**
     * TOTAL is listed before PER_INTERFACE in the choices of both combos.
     */
    private String[] totalOrPerIf = { TOTAL, PER_INTERFACE };
    /**
     * Font and colour used only for the "* Total" hint that paintComponent draws.
     */
    private static final TextStyle totalTextStyle  = new TextStyle(XIVImages.qosTotalFont, XIVImages.qosSmallFontColor);

    /** Holds value of property Minimum Limit Value. This value doesn't change in the per interface case.
     *  In the total number case we need to multiply it by the number of interface modules. */
    private int MIN_LIMIT_VALUE = 1;

    /** If we are in edit mode, hrlGroup contains a reference to the currently edited HostRateLimitGroup. */
    private HostRateLimitGroup hrlGroup = null;

    /**
     * Shared Escape handler. getJText adds it to every text field, and it is also added to both
     * buttons, so Escape closes the dialog from any of them.
     */
    private KeyAdapter keyAdapter = new KeyAdapter()
    {
        public void keyPressed(KeyEvent e)
        {
            if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                doClose();
            }
        }
    };

    private JLabel jLabelHrlGroupName;

    /** Holds value of property For Max IOPS. */
    private JLabel jLabelHrlGroupMaxIo;
    private JLabel jLabelHrlGroupMaxBw;
    private JTextField jTextHrlGroupName;

    /** Holds value of property For Max IOPS. */
    private JTextField jTextMaxIops;

    /** Holds value of property For Max Bandwidth. */
    private JTextField jTextMaxBw;
    private JComboBox comboIo = null;
    private JComboBox comboBw = null;

    /** Holds value of property jButtonCancel. */
    private JButton jButtonCancel;
    private JButton jButtonCreate;

    /** Holds value of property isCanceled. */
    private boolean isCanceled = true;

    public CreateHostRateLimitGroup(HostRateLimitGroup group)
    {
        // A null group selects the add title; otherwise the edit title is used.
        super( (group == null ? "Add Performance Class" : "Edit Performance Class"), 500, 3, -12);
        hrlGroup = group;
        initialize();
    }

    private void initialize()
    {
        setContentPane(getJPanelAllCC());
        configureHotKeys();
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // When IOPS is entered per interface and the field is not empty, the implied total is
        // drawn to the right of the IOPS row at y 100 (the bandwidth hint is at y 126), clipped to
        // fit. For example, 500 per interface with 6 modules draws "* Total 3000". If the text is
        // not an int, multiplyByNumOfInterfaces returns it unchanged.
        if(PER_INTERFACE.equals(getJComboIoTotalOrPerIf().getSelectedItem()))
        {
            String iopsPerInterface = getHRLGroupMaxIops();
            if(iopsPerInterface.length() > 0)
            {
                String text = "* Total " + multiplyByNumOfInterfaces(iopsPerInterface);
                text = ViewUtils.getClippedTextAtTheEnd(text, g.getFontMetrics(totalTextStyle.getFont()), 80, 10);
                ViewUtils.drawStringByTextStyle(g, text, 533, 100, totalTextStyle, this);

            }
        }

        if(PER_INTERFACE.equals(getJComboBwTotalOrPerIf().getSelectedItem()))
        {
            String bwPerInterface = getHRLGroupMaxBw();
            if(bwPerInterface.length() > 0)
            {
                String text = "* Total " + multiplyByNumOfInterfaces(bwPerInterface);
                text = ViewUtils.getClippedTextAtTheEnd(text, g.getFontMetrics(totalTextStyle.getFont()), 80, 10);
                ViewUtils.drawStringByTextStyle(g, text, 533, 126, totalTextStyle, this);

            }
        }
    }

    /**
     * Built once. Rows are added in this order: name label and field, then the IOPS row, then the
     * bandwidth row. Creating the labels already creates both combos and, through their listeners,
     * both numeric fields. The label fields are assigned before any combo selection change can
     * call updateLabelsText, which dereferences them.
     */
    protected JPanel getJPanelAllCC()
    {
        if (jPanelAllCC == null)
        {
            jPanelAllCC = new JPanel(getContentLayout());
            jPanelAllCC.setOpaque(false);

            jLabelHrlGroupName = StorageUtil.getLabel("Name:", XIVLayout.dialogText, true);
            jLabelHrlGroupMaxIo = StorageUtil.getLabel(getIoLabelTextWithLimits(), XIVLayout.dialogText, false);
            jLabelHrlGroupMaxBw = StorageUtil.getLabel(getBwLabelTextWithLimits(), XIVLayout.dialogText, false);

            jPanelAllCC.add(jLabelHrlGroupName,null);
            jPanelAllCC.add(getJTextName(),null);

            JPanel maxIoPanel = new JPanel();
            maxIoPanel.setOpaque(false);
            maxIoPanel.setLayout(new BoxLayout(maxIoPanel, BoxLayout.X_AXIS));
            // Each row is as wide as the label column plus the field column, so the label, text
            // box and combo sit in one line matching the name row.
            XIVLayout.setComponentSize(maxIoPanel, new Dimension(XIVLayout.dialogText.width + XIVLayout.dialogField.width,
                    XIVLayout.dialogField.height));

            maxIoPanel.add(jLabelHrlGroupMaxIo);
            maxIoPanel.add(getJTextMaxIops());
            maxIoPanel.add(Box.createHorizontalStrut(SPACE_BETWEEN_TEXT_AND_COMBO));
            maxIoPanel.add(getJComboIoTotalOrPerIf());

            JPanel maxBwPanel = new JPanel();
            maxBwPanel.setOpaque(false);
            maxBwPanel.setLayout(new BoxLayout(maxBwPanel, BoxLayout.X_AXIS));
            XIVLayout.setComponentSize(maxBwPanel, new Dimension(XIVLayout.dialogText.width + XIVLayout.dialogField.width,
                    XIVLayout.dialogField.height));

            maxBwPanel.add(jLabelHrlGroupMaxBw);
            maxBwPanel.add(getJTextMaxBw());
            maxBwPanel.add(Box.createHorizontalStrut(SPACE_BETWEEN_TEXT_AND_COMBO));
            maxBwPanel.add(getJComboBwTotalOrPerIf());

            jPanelAllCC.add(maxIoPanel);
            jPanelAllCC.add(maxBwPanel);


        }
        return jPanelAllCC;
    }

    /** Returns the limit MaxBw (if param (isIops) false) or limit MaxIo (if param
    *  true) per interface from the SysDefs */
    private Integer getMaxIopsBwPerInterface(boolean isIops)
    {
        // Uses the first SYS_DEFS object. iterator().next() throws NoSuchElementException if none
        // is registered.
        SysDefs sysDefs = (SysDefs)ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SYS_DEFS).iterator().next();
        return isIops ? sysDefs.getMaxHrlGroupIORate() : sysDefs.getMaxHrlGroupBWRate();
    }

    /**
     * This method initializes jTextHrlGroupName
     *
     * @return JTextField
     */
    private JTextField getJTextName()
    {
        if (jTextHrlGroupName == null)
        {
            jTextHrlGroupName = new JTextField();
            jTextHrlGroupName = getJText(jTextHrlGroupName, null, null);

            jTextHrlGroupName.addKeyListener(new KeyAdapter()
            {
                public void keyTyped(KeyEvent e)
                {
                    // Once the text is longer than 62 characters, further printable keystrokes are
                    // consumed, which caps typed names at 63. Text that does not arrive through
                    // keyTyped is still caught by the length check in checkValidity.
                    if ((jTextHrlGroupName.getText().length() > 62) && StorageUtil.isKeyCharVisible(e.getKeyChar()))
                    {
                        e.consume();
                    }
                }
                public void keyPressed(KeyEvent e)
                {
                    keyAdapter.keyPressed(e);
                }
            });
        }
        // This check sits outside the creation block, so every call in edit mode resets the name
        // from the group and keeps it read-only. The edited group's name can never change.
        if (hrlGroup != null)
        {
            jTextHrlGroupName.setText(hrlGroup.getName());
            jTextHrlGroupName.setEditable(false);
        }
        return jTextHrlGroupName;
    }

    /**
     * This method initializes jTextMaxIops
     *
     * @return JTextField
     */
    private JTextField getJTextMaxIops()
    {
        if (jTextMaxIops == null)
        {
            jTextMaxIops = new JTextField();
            jTextMaxIops = getJText(jTextMaxIops,createTextDimension(), VALID_INT_DOC_FILTER);
            jTextMaxIops.addKeyListener(new KeyAdapter()
            {
                public void keyTyped(KeyEvent e)
                {
                    repaint();
                }
            });
        }
        if (hrlGroup != null)
        {
            // In edit mode the field is preloaded from the group. With Per Interface selected it
            // shows the group's stored rate; with Total it shows the per-machine figure from
            // HostRateLimitGroupUtils. Because this runs on each call, reading the field through
            // this getter reloads it.
            Integer text = PER_INTERFACE.equals(getJComboIoTotalOrPerIf().getSelectedItem()) ? hrlGroup.getMaxIoRate() : HostRateLimitGroupUtils.getMaxIoRatePerMachine(hrlGroup);
            setText(jTextMaxIops, text.toString());
        }
        return jTextMaxIops;
    }

    private JComboBox getJComboBwTotalOrPerIf()
    {
        if (comboBw == null)
        {
            comboBw = new XIVComboBox(totalOrPerIf);
            // The field passed in is ignored by the listener. Any selection change refreshes both
            // range labels and repaints the total hints.
            comboBw.addActionListener(createListenerToUpdateTextAndLabels(getJTextMaxBw()));
            comboBw.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    // While the popup is open, keys belong to list navigation; only a closed combo
                    // forwards Enter or Escape to handleHotKeys.
                    if(comboBw.isPopupVisible())
                    {
                        return; // the set of keys that mean something was already handled.
                    }
                    handleHotKeys(e.getKeyCode());
                }
            });
            XIVLayout.setComponentSize(comboBw,createComboDimension());
        }
        return comboBw;
    }

    public ActionListener createListenerToUpdateTextAndLabels(final JTextField tf)
    {
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                updateLabelsText();
            }
        };
    }

    /**
     * Called when either combo changes. Both labels are recomputed because each reads its own
     * combo, and repaint makes paintComponent add or remove the total hints.
     */
    protected void updateLabelsText()
    {
        jLabelHrlGroupMaxIo.setText(getIoLabelTextWithLimits());
        jLabelHrlGroupMaxBw.setText(getBwLabelTextWithLimits());
        repaint();
    }

    private String getBwLabelTextWithLimits()
    {
        // The multiplier is 1 per interface; otherwise it is the module count, so the label shows
        // the range for a total. For example, a per-interface maximum of 100000 with 6 modules
        // gives "Bandwidth Limit (6-600,000):". The number is grouped by the default locale's
        // NumberFormat.
        int mult = getJComboBwTotalOrPerIf().getSelectedItem() == PER_INTERFACE ? 1 : (int) HostRateLimitGroupUtils.getNumberOfInterfaceModules();
        return "Bandwidth Limit (" + MIN_LIMIT_VALUE*mult + "-" +
                NumberFormat.getInstance().format(getMaxIopsBwPerInterface(false)*mult) + "):";
    }

    private String getIoLabelTextWithLimits()
    {
        int mult = getJComboIoTotalOrPerIf().getSelectedItem() == PER_INTERFACE ? 1 : (int) HostRateLimitGroupUtils.getNumberOfInterfaceModules();
        return "IOps Limit (" + MIN_LIMIT_VALUE*mult + "-" +
                NumberFormat.getInstance().format(getMaxIopsBwPerInterface(true)*mult) + "):";
    }

    private JComboBox getJComboIoTotalOrPerIf()
    {
        if (comboIo == null)
        {
            comboIo = new XIVComboBox(totalOrPerIf);
            comboIo.addActionListener(createListenerToUpdateTextAndLabels(getJTextMaxIops()));
            comboIo.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    if(comboIo.isPopupVisible())
                    {
                        return; // the set of keys that mean something was already handled.
                    }
                    handleHotKeys(e.getKeyCode());
                }
            });
            XIVLayout.setComponentSize(comboIo,createComboDimension());
        }
        return comboIo;
    }

    /**
     * Single place where the numeric fields are filled in edit mode.
     */
    private void setText(JTextField  field, String  text)
    {
        field.setText(text);
    }

    /**
     * This method initializes jTextMaxBw
     *
     * @return JTextField
     */
    private JTextField getJTextMaxBw()
    {
        if (jTextMaxBw == null)
        {
            jTextMaxBw = new JTextField();
            jTextMaxBw = getJText(jTextMaxBw,createTextDimension(), VALID_INT_DOC_FILTER);
            jTextMaxBw.addKeyListener(new KeyAdapter()
            {
                public void keyTyped(KeyEvent e)
                {
                    repaint();
                }
            });
        }
        if (hrlGroup != null)
        {
            Integer text = PER_INTERFACE.equals(getJComboIoTotalOrPerIf().getSelectedItem()) ? hrlGroup.getMaxBwRate() : HostRateLimitGroupUtils.getMaxBwRatePerMachine(hrlGroup);
            setText(jTextMaxBw, text.toString());
        }
        return jTextMaxBw;
    }

    private Dimension createTextDimension()
    {
        // Numeric fields are 80 pixels wide so the label, the strut and the 123-pixel combo share
        // one row.
        return new Dimension(80,XIVLayout.dialogField.height );
    }

    private Dimension createComboDimension()
    {
        return new Dimension(123,XIVLayout.dialogField.height );
    }

    private JTextField getJText(JTextField jText, Dimension dim, DocumentFilter filter)
    {
        // A null size falls back to the standard dialog field size; the name field passes null.
        // Only the numeric fields pass a document filter.
        XIVLayout.setComponentSize(jText, dim != null ? dim : XIVLayout.dialogField);
        jText.addKeyListener(keyAdapter);
        if (filter != null)
        {
            ((AbstractDocument)jText.getDocument()).setDocumentFilter(filter);
        }
        jText.addFocusListener(defaultButtonSelectionKeeper);
        return jText;
    }

    protected ButtonsBar getJPanelButtons(){
        if(jPanelButtons == null){
            // Two buttons are added in order: Add/Update first, then Cancel.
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
    private JButton getJButtonCancel()
    {
        if (jButtonCancel == null)
        {
            jButtonCancel = new XIVDialogButton(bfm);
            jButtonCancel.setText("Cancel");
            jButtonCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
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
     * @return javax.swing.JButton
     */
    private JButton getJButtonCreate()
    {
        if (jButtonCreate == null)
        {
            jButtonCreate = new XIVDialogButton(bfm);
            jButtonCreate.setText(hrlGroup == null ? "Add" : "Update");
            // Add/Update is registered as the dialog's default button.
            setDefaultButton(jButtonCreate);
            jButtonCreate.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (checkValidity())
                    {
                        doCreate();
                    }
                }
            });
            jButtonCreate.addKeyListener(keyAdapter);
        }

        return jButtonCreate;
    }

    /**
     * Checks run in a fixed order and the first failure wins: name too long, empty, invalid
     * characters or already used; both limits empty; IOPS not a number or out of range; bandwidth
     * not a number or out of range. On failure the message is shown under the dialog title, the
     * offending field is marked, and false is returned. One empty limit is allowed as long as the
     * other is filled.
     */
    protected boolean checkValidity()
    {
        JComponent invalidField = null;
        String msg = "";
        if (StorageFunctions.isNameTooLong(getHRLGroupName()))
        {
            msg = XIVProperties.getInstance().getMessageProperty("HRL_GROUP_NAME_TOO_LONG", "63");
            invalidField = jTextHrlGroupName;
        }
        else if (Util.isEmptyTrimmed(getHRLGroupName()))
        {
            msg = XIVProperties.getInstance().getMessageProperty("HRL_GROUP_NAME_EMPTY");
            invalidField = jTextHrlGroupName;
        }
        else if (!StorageFunctions.isValidName(getHRLGroupName()))
        {
            msg = XIVProperties.getInstance().getMessageProperty("HRL_GROUP_NAME_INVALID");
            invalidField = jTextHrlGroupName;
        }
        else if (hrlGroup == null && ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.HOST_RATE_LIMIT_GROUP, getHRLGroupName()) != null)
        {
            msg = XIVProperties.getInstance().getMessageProperty("HRL_GROUP_NAME_EXIST");
            invalidField = jTextHrlGroupName;
        }
        else if (Util.isEmptyTrimmed(getHRLGroupMaxIops()) && Util.isEmptyTrimmed(getHRLGroupMaxBw()))
        {
            msg = XIVProperties.getInstance().getMessageProperty("HRL_GROUP_VALUE_EMPTY");
            invalidField = jTextMaxIops;
        }
        else if (!StorageFunctions.isValidNumber(getHRLGroupMaxIops(),true))
        {
            msg = XIVProperties.getInstance().getMessageProperty("HRL_GROUP_DIGIT_INVALID");
            invalidField = jTextMaxIops;
        }
        else if (! Util.isEmptyTrimmed(getHRLGroupMaxIops()) && ! isInRange(true))
        {
            // The message bounds are scaled into whichever unit the user chose. For example, with
            // 6 modules and a per-interface maximum of 100000, the Total message shows 6 and
            // 600,000.
            short numberOfInterfaceModules = PER_INTERFACE.equals(getJComboIoTotalOrPerIf().getSelectedItem())? 1 :
                HostRateLimitGroupUtils.getNumberOfInterfaceModules();

            msg = XIVProperties.getInstance().getMessageProperty("HRL_GROUP_VALUE_NOT_IN_RANGE_IOPS",Integer.toString(
                    MIN_LIMIT_VALUE*numberOfInterfaceModules),
                    ""+ NumberFormat.getInstance().format(numberOfInterfaceModules*getMaxIopsBwPerInterface(true)));
            invalidField = jTextMaxIops;
        }
        else if (!StorageFunctions.isValidNumber(getHRLGroupMaxBw(),true))
        {
            msg = XIVProperties.getInstance().getMessageProperty("HRL_GROUP_DIGIT_INVALID");
            invalidField = jTextMaxBw;
        }

        else if (! Util.isEmptyTrimmed(getHRLGroupMaxBw()) && ! isInRange(false))
        {
            short numberOfInterfaceModules = PER_INTERFACE.equals(getJComboBwTotalOrPerIf().getSelectedItem()) ? 1 :
                HostRateLimitGroupUtils.getNumberOfInterfaceModules();

            msg = XIVProperties.getInstance().getMessageProperty("HRL_GROUP_VALUE_NOT_IN_RANGE_BW",Integer.toString(
                    MIN_LIMIT_VALUE*numberOfInterfaceModules),
                    ""+ NumberFormat.getInstance().format(numberOfInterfaceModules*getMaxIopsBwPerInterface(false)));

            invalidField = jTextMaxBw;
        }
        else
        {
            return true;
        }
        MessageDialogs.showMessage(msg,hrlGroup == null ? "Add Performance Class" : "Edit Performance Class" , false);
        markInvalidField(invalidField);
        return false;
    }

    /**
     * The per-interface value is compared with MIN_LIMIT_VALUE and the per-interface maximum from
     * SysDefs. The division is in float, so a total of 3000 with 6 modules compares 500.0. A total
     * of 5 gives about 0.83, which fails the minimum of 1.
     */
    private boolean isInRange(boolean isIops)
    {
        float iopsOrBwPerInterface = getIopsOrBwPerInterface(isIops);
        return ( (iopsOrBwPerInterface >= MIN_LIMIT_VALUE) &&
                 (iopsOrBwPerInterface <= getMaxIopsBwPerInterface(isIops)));
    }

    /**
     * Marks the dialog as confirmed and hides it. The caller can still read the entered values
     * afterwards through the public getters.
     */
    private void doCreate()
    {
        isCanceled = false;
        setVisible(false);
    }

    private void configureHotKeys()
    {

        // Enter pressed anywhere in the content panel is routed to handleHotKeys, the same path
        // the combos use.
        new XIVKeyAction("Enter",KeyEvent.VK_ENTER,0,getContentPanel())
        {
            private static final long serialVersionUID = 11L;

            public void actionPerformed(ActionEvent evt)
            {
                handleHotKeys(KeyEvent.VK_ENTER);
            }
        };
    }

    private void handleHotKeys(int  key)
    {
        // Enter acts on whichever button isSelected reports. Create validates first, just like the
        // click path; if neither button is selected, nothing happens.
        if (key == KeyEvent.VK_ENTER)
        {
            if (getJButtonCreate().isSelected())
            {
                if (checkValidity())
                {
                    doCreate();
                }
            }
            else if (getJButtonCancel().isSelected())
            {
                doClose();
            }
        }
        else if (key == KeyEvent.VK_ESCAPE)
        {
            doClose();
        }
    }

    /** Getter for property isCanceled.
	 * @return Value of property isCanceled.
	 */
	public boolean isCanceled()
    {
		// Stays true unless doCreate ran, so closing by Escape, Cancel or any other route reads as
		// canceled.
		return isCanceled;
	}

	/** Getter for property HRL Group Name.
	 * @return Value of property HostRateLimitGroupName.
	 */
	public String  getHRLGroupName()
    {

        // If the field has not been built yet, it is created (and filled in edit mode) and its
        // untrimmed text is returned. Otherwise the text is trimmed. The two numeric getters below
        // follow the same pattern.
        return jTextHrlGroupName == null ? getJTextName().getText() : jTextHrlGroupName.getText().trim();
	}

    /** Getter for property Max Bandwidth.
     * @return Value of property Max Bandwidth.
     */
    public String  getHRLGroupMaxBw()
    {
        String maxBwText;
        maxBwText = jTextMaxBw == null ? getJTextMaxBw().getText() : jTextMaxBw.getText().trim();
        return maxBwText;
    }

    /** Getter for property Max IOPs.
         * @return Value of property Max IOPs.
         */
        public String  getHRLGroupMaxIops()
        {
            return jTextMaxIops == null ? getJTextMaxIops().getText() : jTextMaxIops.getText().trim();
        }

    /**
     * An empty field counts as 0. checkValidity calls isInRange only for non-empty text that
     * isValidNumber accepted, so Float.parseFloat is reached with a number there.
     */
    private float getIopsOrBwPerInterface(boolean isIops)
    {
        float value;
        if (isIops)
        {
            String max = getHRLGroupMaxIops();
            value = Util.isEmptyTrimmed(max)? 0 : Float.parseFloat(max);
            if (getJComboIoTotalOrPerIf().getSelectedItem() == TOTAL)
            {
                value = value/HostRateLimitGroupUtils.getNumberOfInterfaceModules();
            }
        }
        else
        {
            String max = getHRLGroupMaxBw();
            value = Util.isEmptyTrimmed(max)? 0 : Float.parseFloat(max);
            if (getJComboBwTotalOrPerIf().getSelectedItem() == TOTAL)
            {
                value = value/HostRateLimitGroupUtils.getNumberOfInterfaceModules();
            }
        }
        return value;
    }

    public String  getHRLGroupMaxIopsPerInterface()
    {
        String max = getHRLGroupMaxIops();
        // Returns the value in per-interface units: a total is divided by the module count with
        // integer truncation, and an empty field stays empty. For example, a total of 1000 with 6
        // modules returns "166".
        if (getJComboIoTotalOrPerIf().getSelectedItem() != PER_INTERFACE)
        {
            if (! Util.isEmptyTrimmed(max))
            {
                max = divideByNumOfInterfaces(max);
            }
        }
        return max;
    }

    public String  getHRLGroupMaxBwPerInterface()
    {
        String max = getHRLGroupMaxBw();
        if (getJComboBwTotalOrPerIf().getSelectedItem() != PER_INTERFACE)
        {
            if (! Util.isEmptyTrimmed(max))
            {
                max = divideByNumOfInterfaces(max);
            }
        }
        return max;
    }

    private String divideByNumOfInterfaces(String max)
    {
        try
        {
            // A parse failure, or an ArithmeticException if the module count is 0, is caught, and
            // the text is returned as entered.
            int division = Integer.parseInt(max) / HostRateLimitGroupUtils.getNumberOfInterfaceModules();
            return Integer.toString(division);
        }
        catch (Exception e)
        {
            return max;
        }
    }

    private String multiplyByNumOfInterfaces(String perInterface)
    {
        try
        {
            // A parse failure is caught and the text is returned as entered, so the hint then
            // shows the raw input.
            int product = Integer.parseInt(perInterface) * HostRateLimitGroupUtils.getNumberOfInterfaceModules();
            return Integer.toString(product);
        }
        catch (Exception e)
        {
            return perInterface;
        }
    }


    /**
     * In add mode the empty name field gets focus first. In edit mode the name is filled and
     * read-only, so focus goes to the IOPS field.
     */
    protected JComponent getFirstFocusedComponent()
    {
        if(getJTextName().getText().isEmpty()) return getJTextName();
        else return getJTextMaxIops();

    }

    /**
     * Opens an add-mode dialog (null group) through the ViewUtils test frame.
     */
    public static void main(String[] args)
    {
        CreateHostRateLimitGroup h= new CreateHostRateLimitGroup(null);
        ViewUtils.showTestDialogFrame(h);
    }

    /**
     * Decides whether an edit to a numeric field is kept, based on the text it would produce.
     * Blank text passes; otherwise the trimmed text must parse as an int from 1 to max. "0", "-5",
     * "12a" and anything beyond int range are rejected, so a field cannot begin with 0, while "05"
     * would parse as 5 and pass.
     */
    private static final class ValidPositiveIntegerFilter extends GenericFilter<String>
    {

        private int max = Integer.MAX_VALUE;
        public ValidPositiveIntegerFilter()
        {
        }

        public ValidPositiveIntegerFilter(int max)
        {
            this.max = max;
        }

        @Override
        public boolean include(String finalText)
        {
            // Blank text is allowed so the user can delete every digit while typing a new value;
            // checkValidity then decides whether an empty field is acceptable.
            if(finalText == null || finalText.trim().isEmpty())
            {
                return true;
            }
            finalText = finalText.trim();
            //check if the final text is positive integer
            int num = 0;
            try
            {
            num = Integer.parseInt(finalText);
            }
            catch (Exception e)
            {
                return false; //The final text is not number
            }

                if(num > 0 && num <= max) return true;
                return false;
            }
        }
}
