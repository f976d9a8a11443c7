/*
 * Shows a borderless internal-frame login dialog that fades its fields in over a background image
 * and records the chosen user name and password into shared portal state. The constructor picks
 * the starting user name and mode, then initialize() builds the background panel, the inner grid
 * of fields and the login row, and binds Enter and Esc. Enter or the login button runs
 * checkValidity() and then doLogin(), while Esc or closing the frame runs doLater(); both end in
 * doClose(). The float alpha is shared by the animator and every widget painter, and capsLockOn is
 * shared by the password key listeners and the inner panel's painter.
 */
package com.obtaren.dialogs.Security;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.checkbox.XIVLoginCheckBoxUI;
import com.obtaren.common.XIVComponents.textfield.XIVLoginPasswordTextFieldUI;
import com.obtaren.common.XIVComponents.textfield.XIVLoginTextFieldUI;
import com.obtaren.common.tips.TipsManager;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.XIVLabel;
import com.obtaren.common.util.animate.AnimationListener;
import com.obtaren.common.util.animate.Animator;
import com.obtaren.manager.MishmashManager;
import com.obtaren.state.MachineConfiguration;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.AbstractLauncher;
import com.obtaren.windows.XIVPortal;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.apache.log4j.Logger;

public class Login extends XIVDialogFrame implements AnimationListener {
    private static final Color LABELS_BG_COLOR = Color.GRAY;
    /**
     * The light colour is used for label and field text and for the demo checkbox while it is
     * checked. The grey background colour is also used as the checkbox text colour while it is
     * unchecked, which dims it.
     */
    private static final Color LABELS_FG_COLOR = new Color(215, 215, 215);
    private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger(Login.class);
    /**
     * Stored as the last user and matched by initialize() to start the dialog with demo mode
     * already on.
     */
    private static final String DEMO_MODE_USERNAME = "p10demomode";
    private static final float ALPHA_UPPER_LIMIT = 1.0f;
    private static final float ALPHA_LOWER_LIMIT = 0.0f;
    private static final int ANIMATION_DURATION_MILLIS = 0;

    /**
     * Current fade level, from 0 to 1, used as the composite alpha by every fading widget; it
     * stays 0 until the animation or initialize() raises it.
     */
    private float alpha = 0.0f;

    private JPanel internalPanel = null;
    private JPanel bgPanel = null;
    private JPanel loginButtonPanel = null;
    private XIVButton jButtonOK = null;
    private JLabel jLabelUser = null;
    private JTextField jTextUser;
    private JLabel jLabelPass = null;
    private JPasswordField jTextPass = null;
    private JLabel jLabelLogin = null;

    private JCheckBox demoCheckBox = null;
    private Font usedFont = new Font("Arial", Font.BOLD, 8);
    /**
     * Holds the typed user name while demo mode is on, so changeDemoModeState() can restore it
     * when demo mode is turned off.
     */
    private String currentUserName;
    private String currentPassword;
    private boolean isDemoMode = false;

    /**
     * Read by the inner panel's painter to draw the caps lock warning, and written by the password
     * field's key and focus listeners.
     */
    private boolean capsLockOn = false;
    /**
     * Set once a letter's case betrays caps lock on platforms where the toolkit is not asked; from
     * then on, presses of the Caps Lock key toggle capsLockOn.
     */
    private boolean firstPassKeyPressedSinceFocus = false;

    /**
     * True unless the dialog was opened to change user or password; it selects the fade-in, the
     * first focused field and the fixed password written by doLater().
     */
    private boolean firstTime = true;
    /**
     * True only when no user name was passed in, meaning the name came from the system property.
     */
    private boolean firstGUILoad = false;
    /**
     * Stays true for Esc or close and is cleared only by doLogin(), so callers can tell the two
     * outcomes apart.
     */
    private boolean wasLoginCanceled = true;

    // ensures font will be with anti alias on
    private static final RenderingHints aAliasTHelp = new RenderingHints(
        RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    /**
     * Taken from the background image size and applied by setContentPane(), so the frame is
     * exactly as large as its artwork.
     */
    private int windowWidth;
    private int windowHeight;

    private XIVPortal portal;
    private Image bgImage;
    /**
     * The focus owner saved when the fade starts, given focus again when it ends.
     */
    private Component focusedComponent;

    /**
     * A null userName falls back to the operating system user name and marks the first GUI load;
     * changeUserPass=true turns off the fade-in and focuses the user field.
     */
    public Login(String userName, boolean changeUserPass, XIVPortal portal) {
        super("Login", 2);
        this.portal = portal;
        if (userName != null) {
            currentUserName = userName;
        } else {
            firstGUILoad = true;
            currentUserName = getDefaultUserName();
        }
        currentPassword = "";
        firstTime = !changeUserPass;
        setPaintBackground(false);
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Starting with the demo user toggles demo mode on before any layout. This stores the demo
        // name as currentUserName, so turning demo off later clears both fields rather than
        // restoring that name.
        if (currentUserName != null && currentUserName.equals(DEMO_MODE_USERNAME)) {
            changeDemoModeState();
        }
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameActivated(InternalFrameEvent e) {
                toFront();
            }

            // Closing the frame goes through the same path as Esc, so it counts as a cancelled
            // login.
            public void internalFrameClosing(InternalFrameEvent e) {
                doLater();
            }
        });

        // The size must be read before setContentPane(), because that override applies windowWidth
        // and windowHeight. The panel is placed 150 down and 50 across.
        windowWidth = getBGImage().getWidth(null);
        windowHeight = getBGImage().getHeight(null);
        setContentPane(getBGPanel(150, 50));
        configureHotKeys();
        // Without the fade, alpha is set straight to 1 so the widgets paint fully opaque at once.
        // The first focused field is still the one chosen in getFirstFocusedComponent().
        if (firstTime) {
            initAnimation();
        } else {
            alpha = 1f;
        }
    }

    private String getDefaultUserName() {
        return System.getProperty("user.name");
    }

    private void initAnimation() {
        // Animates the "alpha" property from 0 to 1 with this dialog as the listener, and
        // getAlpha/setAlpha match that property name. The listener callbacks lock and restore
        // focus around the fade.
        Animator.animate(this, "alpha", Float.valueOf(ALPHA_LOWER_LIMIT),
            Float.valueOf(ALPHA_UPPER_LIMIT), ANIMATION_DURATION_MILLIS, this);
    }

    @Override
    public void setContentPane(Container c) {
        // Removing the north pane drops the internal frame's title bar, so only the background
        // image and its widgets show.
        super.setContentPane(c);
        ((BasicInternalFrameUI) getUI()).setNorthPane(null);
        setSize(windowWidth, windowHeight);
    }

    @Override
    protected JPanel getJPanelAllCC() {
        return null;
    }

    private void configureHotKeys() {
        // Enter only logs in after checkValidity() passes; on failure, checkValidity() has already
        // shown a message.
        new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, this) {
            private static final long serialVersionUID = 11L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                if (checkValidity()) {
                    doLogin();
                }
            }
        };
        // Esc is close the dialog
        new XIVKeyAction("Esc", KeyEvent.VK_ESCAPE, 0, true, this) {
            private static final long serialVersionUID = 11L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                doLater();
            }
        };
    }

    @Override
    protected void doClose() {
        // Hides the dialog relative to the portal and disposes it. After that, the porting tip is
        // shown only if the system flag asks for it, and the flag is reset first so the tip
        // appears once.
        setVisible(false, portal);
        dispose();
        // shows the tip message
        if (XIVSystems.getInstance().shouldShouldShowPortingTip()) {
            XIVSystems.getInstance().resetPortingTip();
            TipsManager.getInstance().showTipMessage(TipsManager.TIPS.PORTING_TIP);
        }
    }

    private boolean isValidXMLContentForPass() {
        // The array from getPassword() is a separate copy. Each character is tested on its own,
        // and each checked character is blanked in that copy as the loop passes it.
        char[] pass = jTextPass.getPassword();
        for (int i = 0; i < pass.length; i++) {
            if (!StorageFunctions.isValidXMLContent(pass[i] + "")) {
                return false;
            }
            pass[i] = ' ';
        }
        return true;
    }

    /**
     * Runs the checks in order and stops at the first failure: an empty name (skipped in demo
     * mode), then isUsernameValid, then a case-insensitive match on Constants.MODES[2], which
     * passes at once and skips the XML and password checks, then the name's XML content, then the
     * password's. A failure shows the message with the portal as owner and marks the user field.
     */
    private boolean checkValidity() {
        JComponent invalidField = jTextUser;
        String msg = null;
        String userName = jTextUser.getText().trim();
        if (!isDemoMode && Util.isEmpty(userName)) {
            msg = XIVProperties.getInstance().getMessageProperty("USER_NAME_EMPTY");
        } else if (!StorageFunctions.isUsernameValid(userName)) {
            // The text "63" is passed as the argument of the too-long message.
            msg = XIVProperties.getInstance().getMessageProperty("USER_NAME_TOO_LONG", "63");
        } else if (userName.equalsIgnoreCase(Constants.MODES[2])) {
            return true;
        } else if (!StorageFunctions.isValidXMLContent(userName)) {
            msg = XIVProperties.getInstance().getMessageProperty("USER_NAME_INVALID");
        } else if (!isValidXMLContentForPass()) {
            msg = XIVProperties.getInstance().getMessageProperty("USER_PASS_INVALID");
        } else {
            return true;
        }

        if (msg != null) {
            MessageDialogs.showMessage(msg, "Login", false, portal);
        }

        markInvalidField(invalidField);

        return false;
    }

    /**
     * Used by Esc and frame closing. wasLoginCanceled stays true, and only on a first-time open is
     * a fixed string written to the shared password before closing.
     */
    private void doLater() {
        if (firstTime) {
            // placeholder password used when the login is skipped
            XIVState.s_userPass = new String("1@-~");
        }
        doClose();
    }

    private void doLogin() {
        log.debug("Going to login.");
        // In demo mode the disabled, empty user field is ignored and the demo user name is stored
        // as the last user instead.
        String userName = isDemoMode ? DEMO_MODE_USERNAME : jTextUser.getText().trim();
        XIVProperties.getInstance().setProperty("last_user", userName);
        XIVProperties.getInstance().store();
        // The password goes into shared state as a String, and wasLoginCanceled is cleared before
        // doClose() so the result is set by the time the dialog is hidden.
        XIVState.s_userPass = new String(jTextPass.getPassword());
        XIVPortal.getUserBar().updateSize();
        wasLoginCanceled = false;
        doClose();

        // These run after the dialog is closed. A failure in resetState is logged and does not
        // undo the login already recorded.
        XIVPortal.setGuiInitialized(true);
        try {
            XIVPortal.resetState();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * A text field that first paints the matching slice of the background at the current alpha, so
     * it fades in with the image.
     */
    class FadingTextField extends JTextField {
        private static final long serialVersionUID = 11L;

        @Override
        protected void paintComponent(Graphics g) {
            paintBGOnComponentWithAlpha(g, this);
            super.paintComponent(g);
        }
    }

    class FadingLabel extends XIVLabel {
        private static final long serialVersionUID = 11L;

        /**
         * The buffered argument is not used; the label is always built with false.
         */
        public FadingLabel(boolean buffered) {
            super(false);
        }

        @Override
        public void paintComponent(Graphics g) {
            paintBGOnComponentWithAlpha(g, this);
            super.paintComponent(g);
        }
    }

    /**
     * This method initializes jTextUser
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getJTextUser() {
        if (jTextUser == null) {
            // The field is assigned before getFirstFocusedComponent() runs. That call may build
            // the password field, which attaches listeners to jTextUser and needs it to exist.
            jTextUser = new FadingTextField();
            jTextUser.setUI(new XIVLoginTextFieldUI());
            jTextUser.setText(currentUserName);
            JComponent firstFocusedComponent = getFirstFocusedComponent();
            firstFocusedComponent.requestFocus();
            jTextUser.setForeground(LABELS_FG_COLOR);
            jTextUser.setBackground(LABELS_BG_COLOR);
            jTextUser.setFont(XIVImages.dialogFontMiddle);
            XIVLayout.setComponentSize(jTextUser, getTextBoxDimensions());
            jTextUser.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    // Text is selected on focus only once the fade has reached full opacity, so
                    // focus given during or right after the animation does not select it.
                    if (getAlpha() == ALPHA_UPPER_LIMIT) {
                        jTextUser.selectAll();
                    }
                }
            });
            jTextUser.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextUser;
    }

    /**
     * Acts only on machines where MachineConfiguration reports the development team. It replaces a
     * typed prefix with the full user name it maps to, and any Throwable from the lookup is
     * ignored so the dialog keeps working.
     */
    private void quickLoginUser() {
        if (!MachineConfiguration.isDevelopmentTeam()) {
            return;
        }
        String userPrefix = jTextUser.getText().trim();
        try {
            String user = MachineConfiguration.getUserFromUserPrefix(userPrefix);
            if (!user.equals(userPrefix)) {
                jTextUser.setText(user);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Also development-team only: it fills the password stored for the typed user when one exists,
     * leaving the field unchanged on null or on any Throwable.
     */
    private void quickLogin() {
        if (!MachineConfiguration.isDevelopmentTeam()) {
            return;
        }
        String user = jTextUser.getText().trim();
        try {
            String pass = MachineConfiguration.getPasswordForUser(user);
            if (pass != null) {
                jTextPass.setText(pass);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * This method initializes jTextPass
     * 
     * @return javax.swing.JPasswordField
     */
    private JPasswordField getJTextPass() {
        if (jTextPass == null) {
            jTextPass = new JPasswordField() {
                private static final long serialVersionUID = 11L;

                @Override
                protected void paintComponent(Graphics g) {
                    paintBGOnComponentWithAlpha(g, this);
                    super.paintComponent(g);
                }

            };

            jTextPass.setUI(new XIVLoginPasswordTextFieldUI());
            jTextPass.setForeground(LABELS_FG_COLOR);
            jTextPass.setBackground(LABELS_BG_COLOR);
            jTextPass.setFont(XIVImages.dialogFontMiddle);
            XIVLayout.setComponentSize(jTextPass, getTextBoxDimensions());
            // Called once at creation, so a known user's password is filled before any focus
            // event.
            quickLogin();
            jTextPass.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    jTextPass.selectAll();
                    quickLogin();
                }
            });
            // These user-field listeners live here because they call quickLoginUser(), which reads
            // the user field. The lookup runs when the field gains focus and when Ctrl or Meta
            // plus Space is released in it.
            jTextUser.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    quickLoginUser();
                }
            });
            jTextUser.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    if (ViewUtils.isCtrlOrMetaDown(e) && e.getKeyCode() == KeyEvent.VK_SPACE) {
                        quickLoginUser();
                    }
                }
            });
            jTextPass.addFocusListener(new FocusListener() {

                @Override
                public void focusGained(FocusEvent e) {
                    defaultButtonSelectionKeeper.focusGained(e);
                    // Only Windows and macOS ask the toolkit for the real Caps Lock state;
                    // elsewhere the key listener infers it. Focus loss always clears the flag and
                    // the inference state, and repainting the inner panel shows or hides the
                    // warning.
                    if (Constants.isWindowsOS || Constants.isMacOS) {
                        capsLockOn = getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
                        internalPanel.repaint();
                    }
                }

                @Override
                public void focusLost(FocusEvent e) {
                    capsLockOn = false;
                    firstPassKeyPressedSinceFocus = false;
                    internalPanel.repaint();
                }
            });

            jTextPass.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    // Other platforms infer caps lock from a word character whose case disagrees
                    // with the Shift key. For example, 'A' without Shift or 'a' with Shift sets
                    // capsLockOn, while digits are skipped because they have no case. After that
                    // first detection, pressing Caps Lock flips the flag.
                    if (Constants.isWindowsOS || Constants.isMacOS) {
                        capsLockOn = getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
                    } else if (e.getKeyCode() == KeyEvent.VK_CAPS_LOCK
                        && firstPassKeyPressedSinceFocus) {
                        capsLockOn = !capsLockOn;
                    } else if (String.valueOf(e.getKeyChar()).matches("\\w")) {
                        if (((String.valueOf(e.getKeyChar()).toLowerCase().equals(
                            String.valueOf(e.getKeyChar())) && e.isShiftDown()) || (String
                            .valueOf(e.getKeyChar()).toUpperCase()
                            .equals(String.valueOf(e.getKeyChar())) && !e.isShiftDown()))
                            && !StorageFunctions.isValidNumber(String.valueOf(e.getKeyChar()))) {
                            capsLockOn = true;
                            firstPassKeyPressedSinceFocus = true;
                        }
                    }
                    internalPanel.repaint();
                }
            });
        }
        return jTextPass;
    }

    @Override
    protected JComponent getFirstFocusedComponent() {
        // Demo mode focuses the checkbox. A first-time open with a known user name focuses the
        // password. Otherwise the user field is focused.
        if (isDemoMode) {
            return getDemoModeCheckBox();
        } else if (firstTime && !firstGUILoad) {
            return getJTextPass();
        } else {
            return getJTextUser();
        }
    }

    public boolean wasLoginCanceled() {
        return wasLoginCanceled;
    }

    private Image getBGImage() {
        if (bgImage == null) {
            bgImage = JwsResourcesUtil
                .getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Login_BG.png")
                .getImage();
        }
        return bgImage;
    }

    private JPanel getBGPanel(int distanceFromTop, int distanceFromLeft) {
        if (bgPanel == null) {
            // A null layout lets the inner panel be placed at an absolute offset. The panel paints
            // the image at its own size and then the trademark text.
            bgPanel = new JPanel(null) {
                private static final long serialVersionUID = 11L;

                @Override
                public void paintComponent(Graphics g) {
                    // ensures font is drawn with Ant Alias on
                    Graphics2D g2d = (Graphics2D) g;
                    g2d.setRenderingHints(aAliasTHelp);
                    g.drawImage(getBGImage(), 0, 0, this);

                    drawTrademarkText(g);
                }
            };
            JPanel internalPanel = getInternalPanel();
            Insets insets = bgPanel.getInsets();
            Dimension size = internalPanel.getPreferredSize();
            // For getBGPanel(150, 50) the inner panel sits 50 pixels across and 150 down, plus the
            // panel's insets, at its preferred size.
            internalPanel.setBounds(distanceFromLeft + insets.left, distanceFromTop + insets.top,
                size.width, size.height);
            bgPanel.add(internalPanel);
        }
        return bgPanel;
    }

    private void drawTrademarkText(Graphics g) {
        // The message property is formatted with "©" as its argument and followed by a space, then
        // drawn at x 15, y 302 of the background.
        String trademarkMessage = XIVProperties.getInstance().getMessageProperty("TRADEMARK", "©")
            + " ";
        int firstY = 302;
        AbstractLauncher.drawTrademark(g, trademarkMessage, 15, firstY, this);
    }

    /**
     * This copies the part of the background image found at the given component's location,
     * converted into frame coordinates and sized to the component's width and height. The copy is
     * drawn at 0,0 with the current alpha, so widths fade in together with it.
     */
    private void paintBGOnComponentWithAlpha(Graphics g, Component component) {
        // The composite set on g stays in force for the widget's own painting that follows, so the
        // widget's content fades in at the same alpha. The location is converted from screen
        // coordinates, so the widget must be showing.
        Point topLeft = getComponentLocationInFrame(component);
        int lowerRightX = topLeft.x + component.getWidth();
        int lowerRightY = topLeft.y + component.getHeight();
        AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
            getAlpha());
        ((Graphics2D) g).setComposite(alphaComposite);
        g.drawImage(getBGImage(), 0, 0, component.getWidth(), component.getHeight(), topLeft.x,
            topLeft.y, lowerRightX, lowerRightY, null);
    }

    /**
     * This method initializes internalPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getInternalPanel() {
        // Grid layout: User label and field on row 1, Password label and field on row 2, and the
        // login row on row 3 under the fields. Rows 2 and 3 get a 21-pixel top inset to space them
        // out.
        final GridBagLayout layout = new GridBagLayout();
        if (internalPanel == null) {

            internalPanel = new JPanel(layout) {

                private static final long serialVersionUID = 11L;

                @Override
                public void paintComponent(final Graphics g) {
                    // Paints the panel and, when caps lock is on, a warning.
                    // Get the Graphics2D to use its functions.
                    final Graphics2D g2d = (Graphics2D) g;
                    g2d.setRenderingHints(XIVImages.aAliasT);
                    super.paintComponent(g2d);
                    // The warning is drawn in the panel's own coordinates at (115, 78), which is
                    // the gap under the password row.
                    if (capsLockOn) {
                        g2d.setColor(Color.red);
                        g2d.setFont(XIVImages.dialogFontMsgItalic);
                        g2d.drawString("CAPS LOCK is Active", 115, 78);
                    }
                }
            };

            // Left non-opaque so the background panel's image shows through behind the fading
            // widgets.
            internalPanel.setOpaque(false);

            jLabelUser = new FadingLabel(false);
            XIVLayout.setComponentSize(jLabelUser, getLabelDimensions());
            jLabelUser.setFont(XIVImages.dialogFontMiddle);
            jLabelUser.setText("User:");
            jLabelUser.setForeground(LABELS_FG_COLOR);
            internalPanel.add(jLabelUser, getConstraints(1, 1));
            internalPanel.add(getJTextUser(), getConstraints(1, 2));
            int rowsHeightInset = 21;
            jLabelPass = new FadingLabel(false);
            jLabelPass.setText("Password:");
            XIVLayout.setComponentSize(jLabelPass, getLabelDimensions());
            jLabelPass.setFont(XIVImages.dialogFontMiddle);
            jLabelPass.setForeground(LABELS_FG_COLOR);
            GridBagConstraints constraints = getConstraints(2, 1);
            constraints.insets = new Insets(rowsHeightInset, 0, 0, 0);
            internalPanel.add(jLabelPass, constraints);

            constraints = getConstraints(2, 2);
            constraints.insets = new Insets(rowsHeightInset, 0, 0, 0);
            internalPanel.add(getJTextPass(), constraints);

            constraints = getConstraints(3, 2);

            constraints.insets = new Insets(rowsHeightInset, 0, 0, 0);

            internalPanel.add(getLoginButtonPanel(), constraints);

        }
        return internalPanel;
    }

    private Component getLoginButtonPanel() {
        if (loginButtonPanel == null) {
            loginButtonPanel = new JPanel();
            loginButtonPanel.setLayout(new GridBagLayout());
            // The Login label is half as wide as a normal label: 115 / 2 = 57 pixels at integer
            // division.
            int labelWidth = getLabelDimensions().width / 2;
            int labelHeight = getLabelDimensions().height;
            jLabelLogin = new FadingLabel(false);
            jLabelLogin.setText("   Login");
            XIVLayout.setComponentSize(jLabelLogin, new Dimension(labelWidth, labelHeight));
            jLabelLogin.setFont(XIVImages.dialogFontMiddle);
            jLabelLogin.setForeground(LABELS_FG_COLOR);
            GridBagConstraints constraints = getConstraints(1, 1);
            constraints.anchor = GridBagConstraints.WEST;
            loginButtonPanel.add(getDemoModeCheckBox(), constraints);
            loginButtonPanel.setOpaque(false);
            constraints = getConstraints(1, 2);
            // Only the Login label takes extra width, which pushes the label and the button to the
            // right edge while the checkbox stays on the left.
            constraints.weightx = 1;
            constraints.anchor = GridBagConstraints.EAST;
            loginButtonPanel.add(jLabelLogin, constraints);
            constraints = getConstraints(1, 3);
            constraints.anchor = GridBagConstraints.EAST;
            loginButtonPanel.add(getJButtonOK(), constraints);

            // Sized like a text box, 214 by 21, so the login row lines up under the fields.
            XIVLayout.setComponentSize(loginButtonPanel, getTextBoxDimensions());
        }
        return loginButtonPanel;
    }

    /**
     * This method initializes jButtonOK
     * 
     * @return XIVButton
     */
    private XIVButton getJButtonOK() {
        if (jButtonOK == null) {
            jButtonOK = new XIVButton(true, false, bfm) {
                private static final long serialVersionUID = 11L;

                @Override
                protected void paintComponent(Graphics g) {
                    paintBGOnComponentWithAlpha(g, this);
                    super.paintComponent(g);
                }
            };
            jButtonOK.setContentAreaFilled(false);
            jButtonOK.setOpaque(false);
            jButtonOK.setIcon(XIVImages.loginButtonUp);
            jButtonOK.setDisabledIcon(XIVImages.loginButtonUp);
            jButtonOK.setSelectedIcon(XIVImages.loginButtonFocus);
            jButtonOK.setPressedIcon(XIVImages.loginButtonDown);
            jButtonOK.setRolloverIcon(XIVImages.loginButtonOver);
            jButtonOK.setRolloverSelectedIcon(XIVImages.loginButtonOverFocus);
            // Halving and then doubling drops an odd pixel: an icon 75 wide gives a button 74
            // wide.
            int iconWidth = XIVImages.loginButtonUp.getIconWidth() / 2;
            int iconHeight = XIVImages.loginButtonUp.getIconHeight();
            XIVLayout.setComponentSize(jButtonOK, new Dimension(iconWidth * 2, iconHeight));
            jButtonOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (checkValidity()) {
                        // When every bit of 9 is set in the action's modifiers, MishmashManager
                        // recording is switched on before the login proceeds.
                        if ((e.getModifiers() & 9) == 9) {
                            MishmashManager.isRecording = true;
                        }
                        doLogin();
                    }
                }
            });
        }
        return jButtonOK;
    }

    /**
     * Row comes first and column second, the reverse of GridBagConstraints' usual x-then-y order.
     */
    private GridBagConstraints getConstraints(int gridy, int gridx) {
        return getConstraints(gridy, gridx, 1, 1);
    }

    private GridBagConstraints getConstraints(int gridy, int gridx, int gridheight, int gridwidth) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = gridy;
        constraints.gridx = gridx;
        constraints.gridheight = gridheight;
        constraints.gridwidth = gridwidth;
        return constraints;
    }

    /**
     * A new Dimension is returned on each call, so callers may change it without affecting others.
     */
    private Dimension getLabelDimensions() {
        return new Dimension(115, 21);
    }

    private Dimension getTextBoxDimensions() {
        return new Dimension(214, 21);
    }

    /**
     * This method initializes the demo mode checkbox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getDemoModeCheckBox() {
        if (demoCheckBox == null) {
            demoCheckBox = new JCheckBox("Demo Mode") {
                private static final long serialVersionUID = 11L;

                @Override
                protected void paintComponent(Graphics g) {
                    paintBGOnComponentWithAlpha(g, this);
                    super.paintComponent(g);
                }
            };
            demoCheckBox.setFocusPainted(false);
            demoCheckBox.setUI(new XIVLoginCheckBoxUI());
            // The initial selection is set before the item listener is added, so restoring demo
            // mode here does not toggle it a second time.
            demoCheckBox.setSelected(isDemoMode);
            if (isDemoMode) {
                demoCheckBox.setForeground(LABELS_FG_COLOR);
            } else {
                demoCheckBox.setForeground(LABELS_BG_COLOR);
            }

            demoCheckBox.setOpaque(false);

            demoCheckBox.setFont(XIVImages.dialogFontMiddle);
            demoCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    changeDemoModeState();
                }
            });
        }
        return demoCheckBox;
    }

    /**
     * Turning demo mode on saves and clears both fields and disables them. Turning it off enables
     * them and restores the saved values, or clears them when the saved name is the demo user. The
     * checkbox text colour follows the state.
     */
    private void changeDemoModeState() {
        if (isDemoMode) {
            getJTextPass().setEnabled(true);
            getJTextUser().setEnabled(true);
            if (!currentUserName.equals(DEMO_MODE_USERNAME)) {
                getJTextUser().setText(currentUserName);
                getJTextPass().setText(currentPassword);
            } else {
                getJTextUser().setText("");
                getJTextPass().setText("");
            }
            isDemoMode = false;
            getDemoModeCheckBox().setForeground(LABELS_BG_COLOR);
        } else {
            currentUserName = getJTextUser().getText();
            getJTextUser().setText("");
            getJTextUser().setEnabled(false);
            currentPassword = new String(getJTextPass().getPassword());
            getJTextPass().setText("");
            getJTextPass().setEnabled(false);
            isDemoMode = true;
            getDemoModeCheckBox().setForeground(LABELS_FG_COLOR);
        }
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;

    }

    public float getAlpha() {
        return this.alpha;
    }

    @Override
    public void animationStarted() {
        // Focusable state is removed for the duration of the fade, so input cannot land in widgets
        // that are still transparent.
        focusedComponent = getFocusOwner();
        setControlsEnabled(false);
    }

    @Override
    public void animationFinished() {
        setControlsEnabled(true);
        if (focusedComponent != null) {
            focusedComponent.requestFocus();
        }
    }

    @Override
    public void animationProgress(double progress, Object currentValue) {
    }

    /**
     * Only focusability is switched; the widgets stay enabled and still paint normally.
     */
    private void setControlsEnabled(boolean focusable) {
        getJTextPass().setFocusable(focusable);
        getJTextUser().setFocusable(focusable);
        getDemoModeCheckBox().setFocusable(focusable);
        getJButtonOK().setFocusable(focusable);
    }

    public void setLocationWithInsets(Point location) {
        setLocation(AbstractLauncher.getLoginLocationWithInsets(location));
    }

    /**
     * Converts the component's screen position into this frame's coordinates, which
     * paintBGOnComponentWithAlpha() uses as the source rectangle in the background image.
     */
    public Point getComponentLocationInFrame(Component component) {
        Point location = new Point(component.getLocationOnScreen());
        SwingUtilities.convertPointFromScreen(location, this);
        return location;
    }

    @Override
    protected ButtonsBar getJPanelButtons() {
        return null;
    }

}
