/*
 * Builds a skinned, modal-style internal dialog around a data panel that a subclass supplies. The
 * constructors turn an inner data size into gap, data-area and total sizes, then size the frame.
 * The layout tree is built lazily: setContentPane asks getJPanelAllCC for the data panel, and if
 * it gets one it installs fixed-size gutters, the data panel, a strip for optional extra text and
 * a button bar. setVisible routes showing and hiding through the LayersManager modal calls, and
 * paintComponent tiles the dialog and footer images behind the children.
 */
package com.obtaren.common.XIVComponents.Dialog;

import com.obtaren.PortalPanel;
import com.obtaren.UserActionsLogger;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.XIVComponents.Button.ButtonsFocusManager;
import com.obtaren.common.XIVComponents.iframe.XIVInternalFrameUI;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.core.common.util.Util;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.text.JTextComponent;

@SuppressWarnings({"FieldCanBeLocal", "StaticVariableMayNotBeInitialized", "CallToPrintStackTrace"})
public abstract class XIVDialogFrame extends JInternalFrame {
    private static final long serialVersionUID = 11L;

    public static final int EDIT = 0;

    public static final int RESET = 1;
    public static final String MODAL_PROPERTY = "MODAL";

    // Root panel, built once by getJContentPane; getContentPanel returns null until that has run.
    protected JPanel jContentPane = null;
    protected JPanel jPanelAll = null;

    // Gutter and footer panels around the data; each getter creates its panel once and sizes it
    // from the gaps and sizes computed in the constructor.
    protected JPanel jPanelAllN = null;
    protected JPanel jPanelAllW = null;
    protected JPanel jPanelAllE = null;
    protected JPanel jPanelAllC = null;
    protected JPanel jPanelBelowData = null;
    protected JPanel jPanelAllCS = null;
    // Drawn by the strip from getJPanelAllCS whenever Util.isEmpty reports it non-empty.
    private String extraTextToShow = null;

    // Read once at class load; if an image's height is not yet known, Image.getHeight returns -1
    // and that value feeds every height derived from it.
    private static int iFrameBottomHeight = XIVImages.IFrameBL.getHeight(null);
    private static int iFrameTitleHeight = XIVImages.IFrameTL.getHeight(null);

    protected JButton defaultButton = null;

    protected ButtonsFocusManager bfm = new ButtonsFocusManager();

    // Attach to components whose focus should show the default button as selected; does nothing
    // while no default button is set.
    protected FocusListener defaultButtonSelectionKeeper = new FocusAdapter() {
        public void focusGained(FocusEvent e) {
            if (defaultButton != null) {
                defaultButton.setSelected(true);
            }
        }
    };

    // Counterpart of defaultButtonSelectionKeeper: clears the default button's selected state when
    // the attached component gains focus.
    protected FocusListener defaultButtonSelectionCleaner = new FocusAdapter() {
        public void focusGained(FocusEvent e) {
            if (defaultButton != null) {
                defaultButton.setSelected(false);
            }
        }
    };
    // Cleared only inside the deferred focus runnable, so while getFirstFocusedComponent returns
    // null every later opened event tries again.
    private boolean firstTimeActivated = true;
    protected int dialogDataInternalHeight;
    protected int dialogDataWidth;
    protected int dialogDataHeight;
    // Total width adds a second pair of horizontal gaps around the data area; with width 444 and
    // no shift, 444 + 60 = 504 data width and 564 dialog width.
    protected int dialogWidth;
    protected int dialogHeight;
    protected int dialogHGap;
    protected int dialogVGap;
    private String title = null;
    protected JPanel jPanelAllCC = null;
    protected ButtonsBar jPanelButtons = null;

    private boolean packCalled = false;
    // When false, paintComponent skips the image tiling and only delegates to the superclass.
    private boolean paintBackground = true;

    public XIVDialogFrame(String title, int rows) {
        this(title, 444, rows, 0);
    }

    public XIVDialogFrame(String title, int dialogDataInternalWidth, int rows, int heightAddition) {
        // Row-based height: 29 px per row plus heightAddition, less 16 when there is at least one
        // row; for example 3 rows give 87 - 16 = 71, and 0 rows give just heightAddition.
        this(title, dialogDataInternalWidth, (rows * 29) + heightAddition - ((rows > 0) ? 16 : 0));
    }

    public XIVDialogFrame(String title, int dialogDataInternalWidth, int dialogDataInternalHeight) {
        this(title, dialogDataInternalWidth, dialogDataInternalHeight, 0, 0);
    }

    // Empty title and one row, so the inner data height is 29 - 16 = 13.
    public XIVDialogFrame() {
        this("", 1);
    }

    @SuppressWarnings({"NonThreadSafeLazyInitialization"})
    public XIVDialogFrame(String title, int dialogDataInternalWidth, int dialogDataInternalHeight,
                          int shiftHGap, int shiftVGap) {
        setOpaque(false);
        // The UI must be installed before initialize, which reads the title bar height from the
        // UI's north pane.
        setUI(new XIVInternalFrameUI(this));
        this.setClosable(true);
        this.title = title;
        this.dialogDataInternalHeight = dialogDataInternalHeight;
        // Gaps shrink by the shift values; a shift of 10 leaves a 20 px gap on each side.
        this.dialogHGap = 30 - shiftHGap;
        this.dialogVGap = 30 - shiftVGap;
        this.dialogDataWidth = dialogDataInternalWidth + 2 * dialogHGap;
        this.dialogDataHeight = dialogDataInternalHeight + 2 * dialogVGap;
        this.dialogWidth = dialogDataWidth + 2 * dialogHGap;
        // Overridable and called from the constructor, so an override runs before the subclass's
        // own field initializers.
        initDialogHeight();

        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameOpened(InternalFrameEvent e) {
                // Focus moves on a later event-queue pass, after the frame's own activation;
                // getFirstFocusedComponent is called again there, so it must still return non-null
                // then.
                if (firstTimeActivated) {
                    JComponent component = getFirstFocusedComponent();
                    if (component != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                getFirstFocusedComponent().requestFocus();
                                firstTimeActivated = false;
                            }
                        });
                    }
                }
                // Skipped when there is no portal panel.
                final PortalPanel portalPanel = XIVPortal.getPortalPanel();
                if (portalPanel != null) {
                    portalPanel.reDarkIfNeeded();
                }
            }

            public void internalFrameClosed(InternalFrameEvent e) {
                super.internalFrameClosed(e);
            }

            public void internalFrameClosing(InternalFrameEvent e) {
                super.internalFrameClosing(e);
            }
        });
        // Must run after all sizes are set, because it sizes the frame from dialogWidth and
        // dialogHeight.
        initialize();
    }

    protected void initDialogHeight() {

        // The frame height adds the footer and title image heights to the data area.
        dialogHeight = dialogDataHeight + iFrameBottomHeight + iFrameTitleHeight;
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setResizable(false);
        this.setTitle(title);
        // The cast requires the installed UI to be a BasicInternalFrameUI; the north pane's
        // preferred height is added so the data area keeps its computed height below the title
        // bar.
        double frameTitleHeight = ((BasicInternalFrameUI) getUI()).getNorthPane().getPreferredSize().getHeight();
        this.setSize(dialogWidth, (int) (dialogHeight + frameTitleHeight));
    }

    // Showing makes the frame visible before handing it to the layers manager, and the closing log
    // line is written as soon as showModalInternalFrame returns; hiding acts only while visible,
    // so repeated hides do nothing.
    public void setVisible(boolean flag, JFrame frm) {
        if (flag) {
            super.setVisible(flag);
            UserActionsLogger.appendText("Opened dialog : " + this.getClass().getName());
            LayersManager.getInstance().showModalInternalFrame(this, frm);
            UserActionsLogger.appendText("Closed dialog : " + this.getClass().getName());
        } else {
            if (isVisible()) {
                LayersManager.getInstance().hideModalInternalFrame(this, frm);
                super.setVisible(flag);
            }
        }
    }

    @Override
    public void setVisible(boolean flag) {
        // Uses the layers manager's main frame as the owner.
        setVisible(flag, LayersManager.getInstance().getMainFrame());
    }

    // The field must not be null; for text fields, selecting all lets the user retype the value at
    // once.
    protected void markInvalidField(JComponent invalidField) {
        invalidField.requestFocus();
        if (invalidField instanceof JTextComponent) {
            ((JTextComponent) invalidField).selectAll();
        }
    }

    public JPanel getContentPanel() {
        return jContentPane;
    }

    public FlowLayout getContentLayout() {
        return StorageUtil.getFlowLayoutWithoutNorthSpace(0, 8);
    }

    // Created only on the first call; createJContentPane is the hook for the root panel, and the
    // layout tree is always placed in its center.
    protected final JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = createJContentPane();
            jContentPane.add(getJPanelAll(), BorderLayout.CENTER);
        }
        return jContentPane;
    }

    // The result receives the layout tree under BorderLayout.CENTER, so an override should keep a
    // BorderLayout.
    protected JPanel createJContentPane() {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BorderLayout());
        jPanel.setOpaque(false);
        return jPanel;
    }

    /**
     * This method initializes jPanelAll
     *
     * @return javax.swing.JPanel
     */
    protected final JPanel getJPanelAll() {
        if (jPanelAll == null) {
            jPanelAll = new JPanel(new BorderLayout());
            jPanelAll.setOpaque(false);
            // Gutters go north, west and east, the data panel goes in the center, and the button
            // area goes south.
            final JPanel center = new JPanel(new BorderLayout());
            center.setOpaque(false);
            center.add(getJPanelAllN(), BorderLayout.NORTH);
            center.add(getJPanelAllC(), BorderLayout.CENTER);
            center.add(getJPanelBelowData(), BorderLayout.SOUTH);
            center.add(getJPanelAllW(), BorderLayout.WEST);
            center.add(getJPanelAllE(), BorderLayout.EAST);
            jPanelAll.add(center, BorderLayout.CENTER);
        }
        return jPanelAll;
    }

    // The empty border reserves the given insets, and the component fills the rest.
    protected JPanel wrapWithInsets(JComponent comp, Insets insets) {
        JPanel wrap = new JPanel(new BorderLayout());
        wrap.setOpaque(false);
        wrap.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
        wrap.add(comp);
        return wrap;
    }

    // Hides through the layers manager first, then releases the frame.
    protected void doClose() {
        setVisible(false);
        dispose();
    }

    public void pack() {
        super.pack();
        packCalled = true;
    }

    /**
     * Uses the dialog's own framed content pane when a data panel is provided,
     * otherwise the given container.
     */
    public void setContentPane(Container c) {
        // Each call asks the subclass again and overwrites jPanelAllCC, but getJPanelAllC places
        // the panel only when it first builds the center; a null result keeps the given container
        // instead of the framed layout.
        jPanelAllCC = getJPanelAllCC();
        if (jPanelAllCC == null) {
            super.setContentPane(c);
        } else {
            super.setContentPane(getJContentPane());
            
        }
        if (packCalled) {
            return;
        }
    }

    // Adds the listener depth-first to the component and every JComponent descendant;
    // non-JComponent children and their subtrees are skipped.
    private void addRecursive(MouseMotionListener ml, JComponent comp) {
        comp.addMouseMotionListener(ml);
        Component[] childs = comp.getComponents();
        for (Component child : childs) {
            if (child instanceof JComponent) {
                addRecursive(ml, (JComponent) child);
            }
        }
    }

    /**
     * This method initializes jPanelAllN
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelAllN() {
        if (jPanelAllN == null) {
            jPanelAllN = new JPanel();
            jPanelAllN.setOpaque(false);
            // In the NORTH region, BorderLayout uses only the preferred height, the vertical gap,
            // and stretches the width.
            XIVLayout.setComponentSize(jPanelAllN, new Dimension(dialogDataHeight, dialogVGap));
        }
        return jPanelAllN;
    }

    private JPanel getJPanelAllW() {
        if (jPanelAllW == null) {
            jPanelAllW = new JPanel();
            jPanelAllW.setOpaque(false);
            // In the WEST and EAST regions only the preferred width, the horizontal gap, matters.
            XIVLayout.setComponentSize(jPanelAllW, new Dimension(dialogHGap, dialogDataHeight));
        }
        return jPanelAllW;
    }

    private JPanel getJPanelAllE() {
        if (jPanelAllE == null) {
            jPanelAllE = new JPanel();
            jPanelAllE.setOpaque(false);
            XIVLayout.setComponentSize(jPanelAllE, new Dimension(dialogHGap, dialogDataHeight));
        }
        return jPanelAllE;
    }

    /**
     * This method initializes jPanelAllC
     *
     * @return javax.swing.JPanel
     */
    protected final JPanel getJPanelAllC() {
        if (jPanelAllC == null) {
            jPanelAllC = new JPanel(new BorderLayout());
            jPanelAllC.setOpaque(false);

            // Asks the subclass only if setContentPane has not already stored its panel.
            if (jPanelAllCC == null) {
                jPanelAllCC = getJPanelAllCC();
            }
            jPanelAllC.add(jPanelAllCC, BorderLayout.CENTER);
            jPanelAllC.add(getJPanelAllCS(), BorderLayout.SOUTH);
        }
        return jPanelAllC;
    }

    protected JPanel getJPanelBelowData() {
        if (jPanelBelowData == null) {
            jPanelBelowData = new JPanel();
            jPanelBelowData.setLayout(new GridBagLayout());
            jPanelBelowData.setOpaque(false);
            // A null button bar leaves the area empty but still reserves the footer image height.
            if (getJPanelButtons() != null) {
                jPanelBelowData.add(getJPanelButtons());
            }
            XIVLayout.setComponentSize(jPanelBelowData, new Dimension(dialogDataWidth, iFrameBottomHeight));
        }
        return jPanelBelowData;
    }

    protected JPanel getJPanelAllCS() {
        if (jPanelAllCS == null) {
            jPanelAllCS = new JPanel() {
                private static final long serialVersionUID = 11L;

                // Paints with the antialiasing hints, then draws the text 10 px from the left with
                // its baseline 3 px above the bottom edge; colour and font come from the
                // overridable hooks below.
                public void paintComponent(Graphics g) {
                    final Graphics2D g2d = (Graphics2D) g;
                    g2d.setRenderingHints(XIVImages.aAliasT);
                    super.paintComponent(g2d);
                    if (!Util.isEmpty(extraTextToShow)) {
                        g2d.setColor(getExtraTextColor());
                        g2d.setFont(getExtraTextFont());
                        g2d.drawString(extraTextToShow, 10, this.getHeight() - 3);
                    }
                }
            };
            jPanelAllCS.setOpaque(false);
            XIVLayout.setComponentSize(jPanelAllCS, new Dimension(dialogDataWidth, dialogVGap));
        }
        return jPanelAllCS;
    }

    // Does not repaint; the new text appears on the next paint of the strip.
    public void setExtraTextToShow(String extraTextToShow) {
        this.extraTextToShow = extraTextToShow;
    }

    protected Color getExtraTextColor() {
        return Color.BLUE;
    }

    protected Font getExtraTextFont() {
        return XIVImages.dialogFontMsgItalic;
    }

    // The button must not be null; any previous default button keeps its selected state.
    protected void setDefaultButton(JButton button) {
        button.setSelected(true);
        this.defaultButton = button;
    }

    protected JButton getDefaultButton() {
        return defaultButton;
    }

    // Starts at the origin and stays there when comp is null, has no parent, or is not inside an
    // internal frame. Otherwise it centres on the containing internal frame: a frame at (100,50)
    // sized 400x300 with this dialog sized 200x100 and no insets gives (300-100, 200-50) =
    // (200,150).
    public void setLocationRelativeTo(Component comp) {
        Point zeroLocation = new Point(0, 0);
        this.setLocation(zeroLocation);
        if (comp != null && comp.getParent() != null) {
            Window frame = SwingUtilities.getWindowAncestor(comp.getParent());
            JInternalFrame containingFrame = ViewUtils.findContainingInternalFrame(comp);
            if (frame == null) {
                // A null argument just leaves the dialog at the origin.
                setLocationRelativeTo(null);
                return;
            }
            if (containingFrame != null) {
                int width = containingFrame.getWidth();
                int height = containingFrame.getHeight();
                int compMiddleX = containingFrame.getX() + width / 2;
                int compMiddleY = containingFrame.getY() + height / 2;

                int finalX = compMiddleX - this.getWidth() / 2 - frame.getInsets().left - this.getInsets().left;
                int finalY = compMiddleY - this.getHeight() / 2 - frame.getInsets().top - this.getInsets().top;
                this.setLocation(new Point(finalX, finalY));
            }
        }
    }

    protected void paintComponent(Graphics g) {
        if (!paintBackground) {
            super.paintComponent(g);
            return;
        }
        // Nine-slice tiling: corners are drawn at their natural size and edges and centre are
        // stretched, starting below the title height.
        int unitWidth = XIVImages.xDialogTL.getWidth(null);
        int unitTopHeight = XIVImages.xDialogTL.getHeight(null);
        int unitBottomHeight = XIVImages.xDialogBL.getHeight(null);
        int middleWidth = getWidth() - 2 * unitWidth;
        int titleHeight = iFrameTitleHeight;
        // The middle row gets whatever height is left after the title, the top and bottom tiles
        // and the footer.
        int middleHeight = getHeight() - (titleHeight + unitTopHeight + unitBottomHeight + iFrameBottomHeight);

        g.drawImage(XIVImages.xDialogTL, 0, titleHeight, this);
        g.drawImage(XIVImages.xDialogTM, unitWidth, titleHeight, middleWidth, unitTopHeight, this);
        g.drawImage(XIVImages.xDialogTR, unitWidth + middleWidth, titleHeight, this);

        // Shifts y so that the middle row starts below both the title and the top row.
        unitTopHeight += titleHeight;
        g.drawImage(XIVImages.xDialogML, 0, unitTopHeight, unitWidth, middleHeight, this);
        g.drawImage(XIVImages.xDialogMM, unitWidth, unitTopHeight, middleWidth, middleHeight, this);
        g.drawImage(XIVImages.xDialogMR, unitWidth + middleWidth, unitTopHeight, unitWidth, middleHeight, this);

        g.drawImage(XIVImages.xDialogBL, 0, unitTopHeight + middleHeight, this);
        g.drawImage(XIVImages.xDialogBM, unitWidth, unitTopHeight + middleHeight, middleWidth, unitBottomHeight, this);
        g.drawImage(XIVImages.xDialogBR, unitWidth + middleWidth, unitTopHeight + middleHeight, this);

        // The footer row is anchored to the bottom edge and repeats the corner-and-stretch scheme
        // with the frame footer images.
        int footerStartY = getHeight() - iFrameBottomHeight;
        int fotterWidth = XIVImages.IFrameBL.getWidth(null);
        middleWidth = getWidth() - 2 * fotterWidth;
        g.drawImage(XIVImages.IFrameBL, 0, footerStartY, this);
        g.drawImage(XIVImages.IFrameBM, fotterWidth, footerStartY, middleWidth, iFrameBottomHeight, this);
        g.drawImage(XIVImages.IFrameBR, fotterWidth + middleWidth, footerStartY, this);

        // Children and the superclass paint last, so they appear over the tiles.
        super.paintComponent(g);
    }

    // Returns comp's offset from the frame when it is showing, otherwise a position that centres
    // comp in the frame; frame.getLocationOnScreen throws IllegalComponentStateException if the
    // frame is not showing.
    private Point getLocationInFrame(Component comp, JFrame frame) {
        Point frameLocationOnScreen = frame.getLocationOnScreen();
        if (comp.isShowing()) {
            Point compLocationOnScreen = comp.getLocationOnScreen();
            return new Point(compLocationOnScreen.x - frameLocationOnScreen.x,
                    compLocationOnScreen.y - frameLocationOnScreen.y);
        }
        return new Point(frame.getWidth() / 2 - comp.getWidth() / 2, frame.getHeight() / 2 - comp.getHeight() / 2);
    }

    public void setPaintBackground(boolean paintBackground) {
        this.paintBackground = paintBackground;
    }

    protected void changeDialogHeight(int newRows, int heightAddition) {
        // Does nothing until the layout tree exists.
        if (jPanelAll == null) {
            return;
        }
        // The new inner height is 21 px per row plus 8 px before, between and after rows; for
        // example 3 rows give 63 + 32 = 95 plus heightAddition.
        dialogDataInternalHeight = newRows * 21 + (newRows + 1) * 8 + heightAddition;
        dialogDataHeight = dialogDataInternalHeight + 2 * dialogVGap;
        // As in initDialogHeight, this height includes the title image's height.
        dialogHeight = dialogDataHeight + iFrameBottomHeight + iFrameTitleHeight;
        // The data panel's height excludes XIVLayout.tableShadowHeight.
        XIVLayout.setComponentSize(jPanelAllC, new Dimension(dialogDataWidth, dialogDataHeight - XIVLayout.tableShadowHeight));
        XIVLayout.setComponentSize(getJPanelAllW(), new Dimension(dialogHGap, dialogDataHeight));
        XIVLayout.setComponentSize(jPanelAll, new Dimension(dialogWidth, dialogHeight));
        double frameTitleHeight = ((BasicInternalFrameUI) getUI()).getNorthPane().getPreferredSize().getHeight();

        this.setSize(dialogWidth, (int) (dialogHeight + frameTitleHeight));
        // Reinstalls the content pane, which asks the subclass for its data panel again.
        setContentPane(getJContentPane());
    }

    // The component focused the first time the dialog opens; null skips that focus step.
    protected abstract JComponent getFirstFocusedComponent();

    // Does nothing here; subclasses override it to handle action codes.
    protected void performAction(int action) {
    }

    // Called twice while building the button area; null means no buttons.
    protected abstract ButtonsBar getJPanelButtons();

    // Returning null makes setContentPane keep the given container and skip the framed layout.
    protected abstract JPanel getJPanelAllCC();

}
