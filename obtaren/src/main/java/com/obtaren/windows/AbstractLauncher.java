/*
 * Base for splash or launcher windows. Subclasses supply the properties, the application key,
 * logging and the start and launch steps. Showing the window paints a captured screen background
 * (unless the window is non-opaque), a splash image, the title with version and build, a status
 * line with percentage and the trademark lines. Callers move the status forward through
 * updateStatus or setLoadingPercent, and each call repaints. Static helpers work out a centred
 * login position from saved window properties, substitute a single placeholder into messages and
 * merge three properties files. Shared static state covers the splash image, window size, text
 * offsets and a list of images that failed to load.
 */
package com.obtaren.windows;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationListener;
import com.sun.awt.AWTUtilities;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.ViewUtils;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JWindow;

public abstract class AbstractLauncher extends JWindow {

	private static final Color APP_NAME_AND_VERSION_COLOR = new Color(230, 230, 230);
	private static final Color TRADEMARKS_COLOR = new Color(230, 230, 230);
	private static final Color TRADEMARKS_BELOW_COLOR = new Color(50, 50, 50);
	/**
	 * Font size is 9 on Linux or Unix and 10 elsewhere; colours and offset are the same on all
	 * platforms.
	 */
	public static final TextStyle TRADEMARK_TEXT_STYLE =
			XIVUserHomeDir.isLinuxOrUnixOS ?
					new TextStyle(TRADEMARKS_BELOW_COLOR, TRADEMARKS_COLOR, new Font("Arial", Font.BOLD, 9), new Point(0, -1)) :
					new TextStyle(TRADEMARKS_BELOW_COLOR, TRADEMARKS_COLOR, new Font("Arial", Font.BOLD, 10), new Point(0, -1));

	/**
	 * Draws the trademark message in TRADEMARK_TEXT_STYLE, split at "registered" onto two lines 10
	 * pixels apart, the second 1 pixel further right. If the message lacks "registered", or the
	 * property is missing, the whole message stays on the first line.
	 */
	public static void drawTrademark(Graphics g, String trademarkMessage, int x, int firstY, Component comp) {
		// The second part keeps the word itself: " A B registered C" splits into " A B " and
		// "registered C".
		int registeredPos = trademarkMessage.indexOf("registered");
		if (registeredPos < 0) {
			registeredPos = trademarkMessage.length();
		}
		ViewUtils.drawStringByTextStyle(g, trademarkMessage.substring(0, registeredPos), x, firstY, TRADEMARK_TEXT_STYLE, comp);
		ViewUtils.drawStringByTextStyle(g, trademarkMessage.substring(registeredPos), x + 1, firstY + 10, TRADEMARK_TEXT_STYLE, comp);
	}

	public final static String LOGIN_BG_PNG = "Login_BG.png";
	private static final Font helpServerFontVersion = new Font("Arial", Font.BOLD, 11);

	public static final String ABOUT_PORTAL = "ABOUT";
	public static final String ABOUT_TOP = "ABOUT_TOP";
	public static final String ABOUT_MPIO = "ABOUT_MPIO";

	/**
	 * Fallbacks for the saved portal size and maximized flag when getProperties lacks winWidth,
	 * winHeight or winIsMax.
	 */
	private final static String DEFAULT_WIN_WIDTH = "1024";
	private final static String DEFAULT_WIN_HEIGHT = "763";
	private final static String DEFAULT_IS_MAXIMIZED = "false";

	private static final long serialVersionUID = 11L;
	private JPanel jContentPane = null;

	/**
	 * Static capture size; the opaque fallback replaces it with the image's own dimensions.
	 */
	protected static int windowWidth = 600;
	protected static int windowHeight = 455;
	public static final int trademarkRowWidth = 360;

	private static final RenderingHints aAliasTHelp = new RenderingHints(
			RenderingHints.KEY_TEXT_ANTIALIASING,
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

	/**
	 * Shared by all launchers and loaded only while null, so the first variant loaded stays for
	 * every later one.
	 */
	private static Image aboutImage = null;

	private BufferedImage windowBGImage = null;

	private String currentStatusText = "";
	/**
	 * Initial value is 5; when null, the status line is drawn without the percentage suffix.
	 */
	private Integer loadingPercent = new Integer(5);

	/**
	 * Computed on the first getCenterLocation call and reused afterwards, so later property
	 * changes do not move it.
	 */
	private Point centerLocation;

	private static int shiftInImageX = 50;
	private static int shiftInImageY = 0;

	/**
	 * Every ERRORED load from getImageIconByPath appends its path here; it is not cleared, so
	 * repeated failures repeat entries.
	 */
	public static List<String> failedImages = new ArrayList<String>();

	public abstract String getApplicationKey();

	public abstract void start(String[] args);

	public abstract void launchApplication(String[] args);

	protected abstract void error(String logMessage);

	protected abstract void info(String logMessage);

	protected abstract void debug(String logMessage);

	protected abstract Properties getProperties();
	/**
	 * On macOS the window is non-opaque, which makes captureBG skip the screen grab.
	 */
	public AbstractLauncher(){
		if (XIVUserHomeDir.isMacOS) {
			AWTUtilities.setWindowOpaque(this, false);
		}
	}
	/**
	 * The background is captured before the window shows; hiding resets the background to grey and
	 * repaints.
	 */
	@Override
	public void setVisible(boolean makeVisible) {
		if (makeVisible) {
			captureBG();
		} else {
			clearBackground();
		}
		super.setVisible(makeVisible);
	}

	/**
	 * The grab uses the window's current position, so callers must place the window (for example
	 * with centerWindow) before setVisible(true). Any exception switches to the opaque fallback
	 * image.
	 */
	private void captureBG() {
		try {
			if (AWTUtilities.isWindowOpaque(this)) {
				Robot robot = new Robot();
				Rectangle aboutRect = new Rectangle(getX(), getY(), windowWidth,
						windowHeight);
				windowBGImage = robot.createScreenCapture(aboutRect);
			}
			loadAboutImage(true);
		} catch (AWTException e) {
			info("Can't initialize Robot. " + e.getMessage());
			loadAboutImage(false);
		} catch (SecurityException e) {
			info("No permission to run Robot. " + e.getMessage());
			loadAboutImage(false);
		} catch (Exception e) {
			info("Other exception while running Robot. " + e.getMessage());
			loadAboutImage(false);
		}
	}

	/**
	 * The fallback sizes the window to the image, re-centres it on the portal panel and moves the
	 * text origin to (-13, -73), so the title lands at (2, 77).
	 */
	private void loadAboutImage(boolean withTransparency) {
		if (aboutImage == null) {
			String delimiter = getResourceDelimiter();
			String imagePath = withTransparency ? "images" + delimiter
					+ "Splash_BG.png" : "images" + delimiter
					+ "HelpAboutNoTrans.png";
			aboutImage = getImageIconByPath(imagePath).getImage();
			if (withTransparency == false) {
				windowWidth = aboutImage.getWidth(null);
				windowHeight = aboutImage.getHeight(null);
				setSize(windowWidth, windowHeight);
				setLocationRelativeTo(XIVPortal.getPortalPanel());
				shiftInImageX = -13;
				shiftInImageY = -73;
			}
		}
	}

	private void clearBackground() {
		setBackground(new Color(204, 204, 204));
		repaint();
	}

	/**
	 * Unlike updateStatus, this stores null as given, which hides the percentage.
	 */
	public void setLoadingPercent(Integer loadingPercent) {
		this.loadingPercent = loadingPercent;
		repaint();
	}

	public Integer getLoadingPercent() {
		return this.loadingPercent;
	}

	/** This method initializes jContentPane */
	protected JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel() {

				private static final long serialVersionUID = 111L;

				@Override
				protected void paintComponent(Graphics g) {
					// The whole panel is wiped with the graphics background colour before the
					// grab, splash and text are layered on top.
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(aAliasTHelp);
					g.clearRect(0, 0, getWidth(), getHeight());
					super.paintComponent(g2d);

					if (windowBGImage != null) {
						g.drawImage(windowBGImage, 0, 0, this);
					}

					g.drawImage(aboutImage, 0, 0, this);
					g.setColor(APP_NAME_AND_VERSION_COLOR);
					g.setFont(new Font("Arial", Font.BOLD, 13));

					int stringX = shiftInImageX + 15;
					int stringY = shiftInImageY + 150;

					// Properties are read on every paint. Example: the message "GUI {$~1}" with
					// version "1.2" becomes "GUI 1.2"; a missing key gives an empty title, so the
					// build starts at stringX + 3.
					Properties properties = getProperties();
					String guiVersion = properties.getProperty("version");
					String aboutText = insertValueIntoMessage(
							properties.getProperty(getApplicationKey()),
							guiVersion);
					g.drawString(aboutText, stringX, stringY);
					g.drawString(aboutText, stringX, stringY);

					int guiVersionWidth = g.getFontMetrics().stringWidth(
							aboutText);

					String guiBuild = "build "
							+ properties.getProperty("build");
					g.setFont(helpServerFontVersion);
					g.drawString(guiBuild, guiVersionWidth + 3 + stringX,
							stringY);
					g.drawString(guiBuild, guiVersionWidth + 3 + stringX,
							stringY);

					g.setFont(new Font("Arial", Font.BOLD, 13));

					// The status line is drawn bold at 11 points in grey 210.
					g.setFont(new Font("Arial", Font.BOLD, 11));
					g.setColor(new Color(230 - 20, 230 - 20, 230 - 20));
					// Example: status "Loading" with 40 draws "Loading (40%)" at stringX + 21,
					// shiftInImageY + 255; an empty status draws nothing.
					if (currentStatusText != null
							&& !currentStatusText.isEmpty()) {
						String text = loadingPercent != null ? currentStatusText
								+ " (" + loadingPercent + "%)" : currentStatusText;
						g.drawString(text, stringX + 21, shiftInImageY + 255);
					}
					// A missing TRADEMARK property yields a message of a single space.
					String trademarkMessage = insertValueIntoMessage(
							getProperties().getProperty("TRADEMARK"), "©") + " ";
					int firstY = 302;
					// Fixed x of 50, so unlike the title these lines ignore shiftInImageX.
					drawTrademark(g, trademarkMessage, 50, firstY, this);
				}
			};

		}
		return jContentPane;
	}

	/**
	 * ImageIcon loads from a file-system path here. A failure is reported through error and
	 * recorded in failedImages, but the icon is still returned.
	 */
	public ImageIcon getImageIconByPath(String iconPath) {
		ImageIcon imageIcon = new ImageIcon(iconPath);
		int imageLoadStatus = imageIcon.getImageLoadStatus();
		if (imageLoadStatus == MediaTracker.ERRORED) {
			error("Failed to load image: " + iconPath);
			failedImages.add(iconPath);
		}
		return imageIcon;
	}

	/**
	 * Null arguments keep the previous text or percentage, so either value can be updated alone.
	 */
	public void updateStatus(String statusText, Integer toPercent) {
		if (statusText != null) {
			this.currentStatusText = statusText;
		}
		if (toPercent != null) {
			this.loadingPercent = toPercent;
		}
		repaint();
	}

	protected void centerWindow() {
		setLocation(getCenterLocation());
	}

	/**
	 * Example with a 1920x1080 screen, the defaults 1024x763 and a 600x455 login image: (212,
	 * 154), then insets give (212, 117). The x offset adds 448 - 31, giving 629. The y offset adds
	 * 158.5 + 30, so y = 305.5, which the compound assignment truncates to 305; maximized gives
	 * 290. A non-numeric winWidth or winHeight throws NumberFormatException.
	 */
	public Point getCenterLocation() {
		if (this.centerLocation == null) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

			int portalWidth = Integer.parseInt(getProperties().getProperty(
					"winWidth", DEFAULT_WIN_WIDTH));
			int portalHeight = Integer.parseInt(getProperties().getProperty(
					"winHeight", DEFAULT_WIN_HEIGHT));

			boolean isMaximized = new Boolean(getProperties().getProperty(
					"winIsMax", DEFAULT_IS_MAXIMIZED)).booleanValue();

			java.awt.Image loginImage = JwsResourcesUtil
					.getImageIconByPath(
							"images" + getResourceDelimiter() + LOGIN_BG_PNG)
					.getImage();

			int x = (portalWidth - loginImage.getWidth(null)) / 2;
			int y = (portalHeight - loginImage.getHeight(null)) / 2;

			this.centerLocation = getLoginLocationWithInsets(new Point(x, y));
			this.centerLocation.x += (dim.getWidth() - (double) portalWidth) / 2.0 - 31.0;
			this.centerLocation.y += (dim.getHeight() - (double) portalHeight) / 2.0 + 30.0;
			if (isMaximized) {
				this.centerLocation.y -= 15;
			}
		}
		return this.centerLocation;
	}

	/**
	 * Net shift is (0, -37); the result is a new Point and the argument is not changed.
	 */
	public static Point getLoginLocationWithInsets(Point location) {
		Point locationInFrame = new Point(location.x, location.y);
		locationInFrame.x += -3;
		locationInFrame.y += -17;
		locationInFrame.x += 3;
		locationInFrame.y += -20;

		return locationInFrame;
	}

	/**
	 * Only the first "{$~1}" is replaced, and a null value inserts the text "null". Example:
	 * "v{$~1}-x" with "2" gives "v2-x".
	 */
	protected static String insertValueIntoMessage(String message, String value) {
		if (message == null) {
			return "";
		}
		int pos = message.indexOf("{$~1}");
		if (pos < 0) {
			return message;
		}
		return message.substring(0, pos)
				+ value
				+ message.substring(pos + "{$~1}".length());
	}

	/**
	 * Uses the platform file separator, so every resource path built here is a file-system path.
	 */
	protected static String getResourceDelimiter() {
		return File.separator;
	}

	/**
	 * The three arrays are matched by index: the version and message files come from
	 * user.dir/properties and the general file from USER_XIV_HOME/properties. All three load into
	 * one Properties object, so a key in a later file overrides an earlier one. Missing or
	 * unreadable files are reported on stdout and skipped.
	 */
	protected static Properties createAndLoadDefaultProperties(
			String[] commandLineArguments) {
		String versionFileName = null;
		String msgFileName = null;
		String generalFileName = null;

		String propertiesDirName = "properties";

		versionFileName = "xiv-version.properties";
		msgFileName = "xiv-msg.properties";
		generalFileName = "xiv-general.properties";

		String userDir = System.getProperty("user.dir");
		String homeDir = XIVUserHomeDir.USER_XIV_HOME;
		String[] propertiesDirNames = new String[] { userDir, userDir, homeDir };

		String[] propertiesFileNames = new String[] { versionFileName,
				msgFileName, generalFileName

		};

		// Load the properties for use with the application
		Properties properties = new Properties();
		for (int i = 0; i < propertiesFileNames.length; i++) {

			String propFileName = propertiesFileNames[i];
			// Loading properties
			StringBuffer pathBuilder = new StringBuffer();
			pathBuilder.append(propertiesDirNames[i]);
			pathBuilder.append(getResourceDelimiter());
			pathBuilder.append(propertiesDirName);
			pathBuilder.append(getResourceDelimiter());
			pathBuilder.append(propFileName);

			File propertiesPath = new File(pathBuilder.toString());

			if (!propertiesPath.exists()) {
				System.out.println("Properties file not found");
			} else {
				try {
					properties.load(new FileInputStream(propertiesPath));
				} catch (FileNotFoundException fnfe) {
					System.out.println("Properties file not found");
				} catch (IOException ioe) {
					System.out.println("Error loading properties");
				}
			}
		}
		return properties;
	}
	/**
	 * Only on macOS: the adapter class is loaded by name and its first public constructor is
	 * called with the Aboutable. Construction errors are printed, and the result is then
	 * registered as an application listener.
	 */
	protected void addMacSupportIfNeeded(final Aboutable aboutable){
		if(XIVUserHomeDir.isMacOS) {
			System.out.println("Going to add application listener...");
			Application macApplication = Application.getApplication();
			Object macAdapter = null;
			try {
				macAdapter = Class.forName("com.obtaren.windows.MyApplicationAdapter").getConstructors()[0].newInstance(aboutable);
			} catch (Exception e) {
				e.printStackTrace();
			}
			macApplication.addApplicationListener((ApplicationListener) macAdapter);
		}
	}

}
