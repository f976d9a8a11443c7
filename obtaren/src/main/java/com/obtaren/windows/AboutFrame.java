/*
 * Shows an undecorated about box whose entire content is a custom-painted panel: background image,
 * GUI version and build, optional runtime details, server version lines and a trademark line. The
 * shared background image is loaded on the first setVisible(true). Any mouse press on the frame
 * closes it; a Ctrl/Meta+Alt+Shift right click first asks for a directory and dumps the database
 * there. Closing either disposes the frame or, in portal mode, hands disposal to the portal.
 */
package com.obtaren.windows;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.MishmashManager;
import com.obtaren.msms.Mishmash;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.apache.log4j.Logger;

public class AboutFrame extends XIVDialogFrame {


	private static final Font helpServerFontVersion = new Font("Arial", Font.BOLD, 11);
	private static final Font helpServerFontTitle = new Font("Arial", Font.BOLD, 12);
	private static final Font guiVersionFont = new Font("Arial", Font.BOLD, 14);
	
	public static final String ABOUT_PORTAL = "ABOUT";
	public static final String ABOUT_TOP = "ABOUT_TOP";
	public static final String ABOUT_MPIO = "ABOUT_MPIO";

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(AboutWindow.class);
	private JPanel jContentPane = null;
	/**
	 * These are defaults until the image loads; loadAboutImage overwrites both static fields with
	 * the image's dimensions, which then apply to every later instance.
	 */
	private static int windowWidth = 529;
	private static int windowHeight = 332;
	private final static RenderingHints aAliasTHelp =
		new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

	/**
	 * Shared by all instances and loaded once; it stays null until a frame is first made visible.
	 */
	private static Image aboutImage = null;
	private String aboutKey ;
	/**
	 * Set in initialize from the development-user check; when true, the panel also paints the Java
	 * runtime line and the Mishmash version.
	 */
	private boolean showExtraInfo = false;

	/**
	 * Offsets applied to the painted text; with these defaults the version line starts at x
	 * 15+15=30, y 0+150=150.
	 */
	private static int shiftInImageX = 15;
	private static int shiftInImageY = 0;

	/**
	 * Creates the about frame.
	 * @param aboutKey message key of the version text
	 */
	public AboutFrame(String aboutKey){
		this.aboutKey = aboutKey;
		initialize();
	}

	private void dumpDBIntoFile() {
		JFileChooser directoryChooser = new JFileChooser();
		directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		directoryChooser.setDialogTitle("Choose Dircetory for DB dump output");
		int returnVal = directoryChooser.showOpenDialog(XIVPortal.getInstance());
		// 0 is JFileChooser.APPROVE_OPTION, so cancel or error returns without dumping.
		if (0!=returnVal){
			return;
		}

		MishmashManager.getInstance().dumpDbIntoFile(directoryChooser.getSelectedFile().getAbsolutePath());
	}

	private void initialize() {

		setContentPane(getMainPanel());
		showExtraInfo = false;
		if (UserCategories.isXIVDevelopmentUser()){
			showExtraInfo = true;
		}


		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed( MouseEvent e ) {
				// Ctrl/Meta+Alt+Shift with right click dumps the DB before closing
				if (e.isAltDown() && ViewUtils.isCtrlOrMetaDown(e) && e.isShiftDown() && e.getButton() == MouseEvent.BUTTON3){
					dumpDBIntoFile();
				}
				// This runs for every button, so any press dismisses the box, after the optional
				// dump.
				close();
			}
		});
	}

	protected void close() {
		if (!XIVPortal.isPortalMode()){
			setVisible(false);
			dispose();
		}else{
			XIVPortal.getInstance().disposeAboutXIVGUIWindow();
		}
	}

	@Override
	public void setVisible(boolean b) {
		if (b)
			captureBG();
		super.setVisible(b);
	}

	private void captureBG() {
		try
		{
			// On an exception the cause is logged and the load is retried once; an exception from
			// that retry propagates out of setVisible.
			loadAboutImage(true);	
		}
		catch (java.lang.SecurityException e)
		{
			log.info("No permission to run Robot. " + e.getMessage());
			loadAboutImage(false);
		}
		catch (Exception  e)
		{
			log.info("Other exception while running Robot. " + e.getMessage());
			loadAboutImage(false);
		}
	}

	private void loadAboutImage(boolean bTranslucent)
	{
		// Only the first call loads anything, and the size read here affects a frame only when its
		// setContentPane runs afterwards, because setSize happens there.
		if (aboutImage == null)
		{
			aboutImage = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Login_BG.png").getImage();
			windowWidth = aboutImage.getWidth(null);
			windowHeight = aboutImage.getHeight(null);
		}
	}

	@Override
	public void setContentPane(Container c)
	{
		super.setContentPane(c);
		((BasicInternalFrameUI) this.getUI()).setNorthPane(null);
		setSize(windowWidth, windowHeight);
	}
	@Override
	protected JPanel getJPanelAllCC() {
		return null;
	}


	/**
	 * Left empty so the frame paints nothing itself; the non-opaque content panel draws
	 * everything.
	 */
	@Override
	protected void paintComponent(Graphics g) {
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel() {
		if (jContentPane == null) {
			jContentPane = new JPanel() {
				private static final long serialVersionUID = 11L;

				@Override
				protected void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;

					g2d.setRenderingHints(aAliasTHelp);
					super.paintComponent(g2d);

					g.drawImage(aboutImage, 0, 0, this);
					int stringX = AboutFrame.shiftInImageX + 15;
					int stringY = AboutFrame.shiftInImageY + 150;

					g.setColor(Color.WHITE);
					String guiVersion = XIVProperties.getInstance().getProperty("version");
					g.setFont(guiVersionFont);
					g.drawString(XIVProperties.getInstance().getMessageProperty(getAboutKey(),guiVersion), stringX, stringY);
					g.drawString(XIVProperties.getInstance().getMessageProperty(getAboutKey(),guiVersion), stringX, stringY);

					// The build text starts 3 pixels right of the version string, which is
					// measured while the 14-point version font is still set.
					int guiVersionWidth = g.getFontMetrics().stringWidth(XIVProperties.getInstance().getMessageProperty(getAboutKey(),guiVersion));
					String guiBuild = "build " + XIVProperties.getInstance().getProperty("build");
					g.setFont(helpServerFontVersion);
					g.drawString(guiBuild, guiVersionWidth+3 + stringX, stringY);
					g.drawString(guiBuild, guiVersionWidth+3 + stringX, stringY);

					if (showExtraInfo){
						String jreVer = " Java Version: " + System.getProperty("java.version") + " from " +
							System.getProperty("java.vendor");
						// Drawn 2 pixels left of the other lines, 30 below the version line; the
						// Mishmash version goes 50 below it.
						g.drawString(jreVer, stringX - 2, stringY +30);
						g.drawString(Mishmash.getMishmashVersion(), stringX, stringY +50);
					}

					// The server lines appear only when the desktop reports a visible-frame value
					// other than 0.
					if (XIVDesktop.getInstance().getCurrentFrameVisible()!=0 && XIVDesktop.getInstance().getCurrentFrameVisible()!=0){
						g.setFont(helpServerFontTitle);
						// MODE_XIV shows the full version on the first line and the build below;
						// other modes leave the first line blank and show the full version below.
						g.drawString("XIV Software Version: " + (XIVState.getCurrentSystem().getMode() == Constants.MODE_XIV ? 
								XIVState.getCurrentSystem().getSystemVersionFull() :
									""),stringX, AboutFrame.shiftInImageY + 263);
						g.setFont(helpServerFontVersion);
						try {
							// A null system or version string surfaces as NullPointerException; it
							// is logged, and only this line is skipped.
							g.drawString(XIVState.getCurrentSystem().getMode() == Constants.MODE_XIV ? XIVState.getCurrentSystem().SERVER_BUILD_VERSION : 
								XIVState.getCurrentSystem().getSystemVersionFull()+"" ,
								stringX, AboutFrame.shiftInImageY + 278);
						} catch (NullPointerException e) {
							log.info("Font metric calculation failed for Server Version");
						}
					}
                    String trademarkMessage = XIVProperties.getInstance().getMessageProperty("TRADEMARK", "\u00a9") + " ";
                    int firstY = 302;
                    AbstractLauncher.drawTrademark(g, trademarkMessage, AboutFrame.shiftInImageX, firstY, this);
				}
			};
			jContentPane.setOpaque(false);
		}
		return jContentPane;
	}

	protected String getAboutKey() {
		return aboutKey;
	}

	@Override
	protected JComponent getFirstFocusedComponent() {
		return null;
	}
	@Override
	protected ButtonsBar getJPanelButtons() {
		return null;
	}
}
