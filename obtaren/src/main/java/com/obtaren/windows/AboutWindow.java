/*
 * Shows a borderless about window over the portal. When it becomes visible it moves to the portal
 * panel's login position and uses a Robot to grab the screen pixels beneath. It then paints that
 * grab, a splash image and text lines for the GUI version, build, optional developer details,
 * server version and trademark. If screen capture fails, an opaque fallback image is loaded
 * instead, and the window resizes to it and moves its text origin. The image, size and text
 * offsets are static, so the first load decides them for every later instance; any mouse press
 * closes the window.
 */
package com.obtaren.windows;

import com.sun.awt.AWTUtilities;
import com.obtaren.XIVDesktop;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.MishmashManager;
import com.obtaren.msms.Mishmash;
import com.obtaren.state.XIVState;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JWindow;

import org.apache.log4j.Logger;

public class AboutWindow extends JWindow {

	private static final Font helpServerFontVersion = new Font("Arial", Font.BOLD,
			11);
	private static final Font helpServerFontTitle = new Font("Arial", Font.BOLD,
			12);
	private static final Font guiVersionFont = new Font("Arial", Font.BOLD, 14);

	public static final String ABOUT_PORTAL = "ABOUT";
	public static final String ABOUT_TOP = "ABOUT_TOP";
	public static final String ABOUT_MPIO = "ABOUT_MPIO";
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(AboutWindow.class);
	private JPanel jContentPane = null;

	/**
	 * Static and overwritten with the fallback image's size by loadAboutImage, so a later
	 * instance's initialize sizes itself to that image.
	 */
	private static int windowWidth = 600;
	private static int windowHeight = 455;
	private static final int trademarkRowWidth = 360 + 36;

	private static final RenderingHints aAliasTHelp = new RenderingHints(
			RenderingHints.KEY_TEXT_ANTIALIASING,
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

	/**
	 * Shared by all instances and loaded only while null, so whichever variant loads first
	 * (transparent splash or opaque fallback) stays for the rest of the run.
	 */
	private static Image aboutImage = null;
	private BufferedImage windowBGImage = null;
	private String statusText = "";
	private String aboutKey;
	private boolean showExtraInfo = false;

	/**
	 * Text origin: the title lands at (shiftInImageX + 15, shiftInImageY + 150), which is (65,
	 * 150) by default and (-26, 77) once the fallback image sets (-41, -73).
	 */
	private static int shiftInImageX = 50;
	private static int shiftInImageY = 0;

	/**
	 * On macOS the window is made non-opaque before initialize, so transparent pixels of the
	 * painted image let the desktop show through.
	 */
	public AboutWindow(String aboutKey) {
		if (XIVUserHomeDir.isMacOS) {
			AWTUtilities.setWindowOpaque(this, false);
		}
		this.aboutKey = aboutKey;
		initialize();
	}

	/**
	 * Asks for a directory, parented on the portal, and passes its absolute path to
	 * MishmashManager; cancelling or closing the dialog returns without dumping.
	 */
	private void dumpDBIntoFile() {
		JFileChooser directoryChooser = new JFileChooser();
		directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		directoryChooser
				.setDialogTitle("Choose Dircetory for DB dump output");
		int result = directoryChooser.showOpenDialog(XIVPortal.getInstance());
		if (JFileChooser.APPROVE_OPTION != result) {
			return;
		}
		MishmashManager.getInstance().dumpDbIntoFile(
				directoryChooser.getSelectedFile().getAbsolutePath());
	}

	private void initialize() {
		this.setSize(windowWidth, windowHeight);
		this.setContentPane(getJContentPane());
		setBackground(new Color(204, 204, 204));

		// Developer users get the Java and Mishmash version lines drawn in paintComponent.
		showExtraInfo = false;
		if (UserCategories.isXIVDevelopmentUser()) {
			showExtraInfo = true;
		}

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Alt plus Ctrl or Meta plus Shift with the right button (BUTTON3) opens the dump
				// dialog first; the dialog is modal, so close runs only after it returns.
				if (e.isAltDown() && ViewUtils.isCtrlOrMetaDown(e)
						&& e.isShiftDown()) {
					if (e.getButton() == MouseEvent.BUTTON3) {
						dumpDBIntoFile();
					}
				}
				close();
			}
		});
	}

	/**
	 * In portal mode the portal disposes the window itself; otherwise the window hides and
	 * releases its native resources here.
	 */
	protected void close() {
		if (!XIVPortal.isPortalMode()) {
			setVisible(false);
			dispose();
		} else {
			XIVPortal.getInstance().disposeAboutXIVGUIWindow();
		}
	}

	/**
	 * The background grab must happen before super.setVisible, while the window is still hidden,
	 * so the capture shows what lies under it rather than the window.
	 */
	@Override
	public void setVisible(boolean makeVisible) {
		if (makeVisible) {
			captureBG();
		}
		super.setVisible(makeVisible);
	}

	private void captureBG() {
		try {
			Robot robot = new Robot();
			// Positioning first makes the capture rectangle match where the window will appear.
			// Any failure, such as no Robot support or no permission, falls back to the opaque
			// image and leaves windowBGImage as it was.
			setLocationAsLogin();
			Rectangle aboutRect = new Rectangle(getX(), getY(), windowWidth, windowHeight);
			windowBGImage = robot.createScreenCapture(aboutRect);
			loadAboutImage(true);
		} catch (AWTException e) {
			log.info("Can't initialize Robot. " + e.getMessage());
			loadAboutImage(false);
		} catch (SecurityException e) {
			log.info("No permission to run Robot. " + e.getMessage());
			loadAboutImage(false);
		} catch (Exception e) {
			log.info("Other exception while running Robot. " + e.getMessage());
			loadAboutImage(false);
		}
	}

	/**
	 * Example: if centering on the portal panel yields (300, 200), the window ends at (304, 224).
	 */
	protected void setLocationAsLogin() {
		setLocationRelativeTo(XIVPortal.getPortalPanel());
		Point location = getLocation();
		location.translate(4, 24);
		setLocation(location);
	}

	/**
	 * The opaque branch re-centres on the portal panel without the (4, 24) offset, sizes the
	 * window to the image and moves the text origin to match that image.
	 */
	private void loadAboutImage(boolean withTransparency) {
		if (aboutImage == null) {
			String imagePath = withTransparency ? "images" + Constants.RESOURCE_DELIMITER + "Splash_BG.png" : "images" + Constants.RESOURCE_DELIMITER + "HelpAboutNoTrans.png";
			aboutImage = JwsResourcesUtil.getImageIconByPath(imagePath).getImage();
			if (withTransparency == false) {
				log.info("Can't use transparent splash. Use alternative Image." );
				setLocationRelativeTo(XIVPortal.getPortalPanel());
				shiftInImageX = -41;
				shiftInImageY = -73;
				windowWidth = aboutImage.getWidth(null);
				windowHeight = aboutImage.getHeight(null);
				setSize(windowWidth, windowHeight);
			}
		}
	}

	/**
	 * Created once and reused. Each paint draws the screen grab, then the about image on top of
	 * it, then the text, so the text sits above both images.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel() {

				private static final long serialVersionUID = 11L;

				@Override
				protected void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(aAliasTHelp);
					super.paintComponent(g2d);

					if (windowBGImage != null) {
						g.drawImage(windowBGImage, 0, 0, this);
					}

					g.drawImage(aboutImage, 0, 0, this);

					int stringX = shiftInImageX + 15;
					int stringY = shiftInImageY + 150;

					// //////////////////////////////////////////////////////
					// draw XIV GUI version
					// //////////////////////////////////////////////////////
					g.setColor(Color.WHITE);
					String guiVersion = XIVProperties.getInstance()
							.getProperty("version");
					g.setFont(guiVersionFont);
					g.drawString(
							XIVProperties.getInstance().getMessageProperty(
									getAboutKey(), guiVersion), stringX, stringY);
					g.drawString(
							XIVProperties.getInstance().getMessageProperty(
									getAboutKey(), guiVersion), stringX, stringY);

					// Measured while guiVersionFont is still set, so the width matches the title
					// as drawn and the build text starts 3 pixels after it.
					int guiVersionWidth = g.getFontMetrics().stringWidth(
							XIVProperties.getInstance().getMessageProperty(
									getAboutKey(), guiVersion));

					// //////////////////////////////////////////////////////
					// draw XIV GUI Build (just after the version)
					// //////////////////////////////////////////////////////
					String guiBuild = "build "
							+ XIVProperties.getInstance().getProperty("build");
					g.setFont(helpServerFontVersion);
					g.drawString(guiBuild, guiVersionWidth + 3 + stringX, stringY);
					g.drawString(guiBuild, guiVersionWidth + 3 + stringX, stringY);

					// //////////////////////////////////////////////////////
					// display extra info for developers only
					// //////////////////////////////////////////////////////
					if (showExtraInfo) {
						// These lines use helpServerFontVersion, still set from the build line;
						// Java is shifted 2 pixels left and 30 pixels down, and Mishmash 50 down.
						String jreVer = " Java Version: "
								+ System.getProperty("java.version") + " from "
								+ System.getProperty("java.vendor");
						g.drawString(jreVer, stringX - 2, stringY + 30);
						g.drawString(Mishmash.getMishmashVersion(), stringX, stringY + 50);
					}

					// //////////////////////////////////////////////////////
					// draw XIV Server version (for active system only; MPIO has none)
					// //////////////////////////////////////////////////////
					if (!MPIO.isMpioMode() && XIVDesktop.getInstance().getCurrentFrameVisible() != 0
							&& XIVDesktop.getInstance()
									.getCurrentFrameVisible() != 0) {

						g.setFont(helpServerFontTitle);
						// The version is shown only when the current system's mode is MODE_XIV; otherwise
						// only the label is drawn.
						g.drawString(
								"XIV Software Version: " + (XIVState.getCurrentSystem().getMode() == Constants.MODE_XIV ? XIVState.getCurrentSystem().getSystemVersionFull() : ""), stringX,
								shiftInImageY + 263);

						g.setFont(helpServerFontVersion);
						try {
							// In MODE_XIV this line shows SERVER_BUILD_VERSION, otherwise the full
							// system version string; a NullPointerException while reading it is
							// only logged, and the line is skipped.
							g.drawString((XIVState.getCurrentSystem().getMode() == Constants.MODE_XIV ? XIVState.getCurrentSystem().SERVER_BUILD_VERSION : "" + XIVState.getCurrentSystem().getSystemVersionFull()),
									stringX, shiftInImageY + 278);
						} catch (NullPointerException e) {
							log.info("Font metric calculation failed for Server Version");
						}
					}

					// The TRADEMARK message has "©" substituted and a trailing space added. It is
					// drawn at the fixed y of 302, which ignores shiftInImageY, while x follows
					// shiftInImageX.
					String trademarkMessage = XIVProperties.getInstance()
							.getMessageProperty("TRADEMARK", "©")
							+ " ";
					int firstY = 302;
					AbstractLauncher.drawTrademark(g, trademarkMessage, shiftInImageX, firstY, this);
				}
			};

		}
		return jContentPane;
	}

	/**
	 * Key given to the constructor; it selects which message property supplies the title line,
	 * with the GUI version substituted into it.
	 */
	protected String getAboutKey() {
		return aboutKey;
	}

}
