/*
 * Paints a status bar for the current system and, when hardware alerts exist, an alert icon at its
 * left edge with a hover popup listing up to three alerts. recalcAlerts fetches the alert list for
 * the current machine, and a non-null list turns on the hover popup, the click handler and the
 * icon drawing. paintComponent hands the bar body to StatusBarDrawer using mainColor, secondColor
 * and leftImageSize, then draws the icon using alpha and coordinateOffset, which startAnimation
 * drives through Animator. setCurrentColor clears the crop state until updateCroppedImage supplies
 * it again.
 */
package com.obtaren.bars;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.util.animate.AnimationAdapter;
import com.obtaren.common.util.animate.AnimationListener;
import com.obtaren.common.util.animate.Animator;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.state.StatusMessage;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class StatusBar extends JPanel {
	private static final long serialVersionUID = 11L;

	// constants for drawing
	public static final Color RED_TEXT_COLOR = new Color(198, 26, 26);
	public static final Color ORANGE_TEXT_COLOR = new Color(255, 150, 0);
	public static final Color YELLOW_TEXT_COLOR = new Color(186, 175, 16);

	private int leftWidth;
	private int leftHeight;
	private int internalGapX;
	private int internalGapY;

	/**
	 * -1 means no cropped width has been given since the last setCurrentColor; otherwise it holds
	 * the value already shifted by internalGapX.
	 */
	private int leftImageSize = -1;

	private int mainColor = 0; // index into bar colors corresponding to system color
	private int secondColor = -1;
	private String text = "Trying .. ";

	/**
	 * Hover uses showPopupRect and clicks use alertRect; both take the size of the red alert icon,
	 * but alertRect starts 8 pixels lower.
	 */
	private Rectangle alertRect = new Rectangle(0, 8, XIVImages.worstPoolUtilizationRed.getWidth(null),
			XIVImages.worstPoolUtilizationRed.getHeight(null));
	private Rectangle showPopupRect = new Rectangle(0, 0, XIVImages.worstPoolUtilizationRed.getWidth(null),
			XIVImages.worstPoolUtilizationRed.getHeight(null));
	private boolean mouseOverAlert;
	/**
	 * Null means no alerts, and showingAlert tests only for null. A non-null empty list still
	 * counts as showing, but drawAlertImage then draws no icon.
	 */
	private List<StatusMessage> alertingHW;

	/**
	 * alpha and coordinateOffset are the names recalcAlerts passes to startAnimation as property
	 * strings, matching the accessors below.
	 */
	private float alpha = 1f;
	private int coordinateOffset = 0;
	/**
	 * The machine name seen by the previous recalcAlerts call, so that switching systems does not
	 * trigger the alert animation.
	 */
	private String lastMachineName;

	/**
	 * @param leftWidth
	 *            width of left half circle image
	 * @param leftHeight
	 *            height of left half circle image
	 * @param internalGapX
	 *            number of pixels to shift circle to the right
	 * @param internalGapY
	 *            number of pixels between circle and bottom edge
	 */
	public StatusBar(int leftWidth, int leftHeight, int internalGapX, int internalGapY) {
		this.leftWidth = leftWidth;
		this.leftHeight = leftHeight;
		this.internalGapX = internalGapX;
		this.internalGapY = internalGapY;
		initilalize();
	}

	private void initilalize() {
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// draw hand cursor
				if (showingAlert() && showPopupRect.contains(e.getPoint())) {
					mouseOverAlert = true;
					showPopup(false);
				} else {
					mouseOverAlert = false;
					LayersManager.getInstance().hidePopup();
				}
			}
		});

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				// check that popup was closed properly
				Point p = e.getPoint();
				int mouseX = p.x;
				// The icon sits at the left edge, so only an exit across that edge (x <= 0) hides
				// the popup here.
				if (mouseOverAlert && mouseX <= 0) {
					mouseOverAlert = false;
					LayersManager.getInstance().hidePopup();
				}
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// switch frame when alert image is clicked
				if (showingAlert() && alertRect.contains(e.getPoint())) {
					XIVPortal.switchToFrame(XIVLayout.MACHINE_FRAME);
				}
			}
		});
	}

	@Override
	public Cursor getCursor() {
		// Overriding getCursor lets the hand cursor follow mouseOverAlert without calling
		// setCursor on every move.
		if (mouseOverAlert) {
			return XIVImages.HandCursor;
		}
		return super.getCursor();
	}

	public boolean showingAlert() {
		return alertingHW != null;
	}

	public void setCurrentColor(int mainColor) {
		this.mainColor = mainColor;
		leftImageSize = -1; // reset until updateCroppedImage is called
		secondColor = -1;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void updateCroppedImage(int leftImageSize, int secondColor) {
		// The stored size includes internalGapX, so 30 with a gap of 4 is stored and returned as
		// 34.
		this.leftImageSize = leftImageSize + internalGapX;
		this.secondColor = secondColor;
	}

	public int getMainColor() {
		return mainColor;
	}

	public int getSecondColor() {
		return secondColor;
	}

	public int getLeftImageSize() {
		return leftImageSize;
	}

	public int getLeftWidth() {
		return leftWidth;
	}

	public int getLeftHeight() {
		return leftHeight;
	}

	public String getText() {
		return text;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHints(XIVImages.aAliasT);
		super.paintComponent(g2d);

		// Aligns the left image to the bottom edge. For a height of 40, a leftHeight of 30 and an
		// internalGapY of 4, imageY is 6.
		int imageY = this.getBounds().height - leftHeight - 0/* bottomSlop */- internalGapY;

		StatusBarDrawer.drawStatusBar(this, g, XIVImages.barColors, mainColor, leftImageSize, secondColor, getWidth(),
				leftWidth, leftWidth, leftHeight, 0, imageY);

		drawAlertImage(g);
	}

	private void showPopup(boolean withAnimation) {
		// calculate number of lines needed
		int numberOfLines = (alertingHW.size() > 3) ? 3 : alertingHW.size();

		String[] componentName = new String[numberOfLines];
		String[][] strings = new String[numberOfLines][2];
		Color[][] colors = new Color[numberOfLines][2];
		Image[][] images = new Image[numberOfLines][2];
		String[] componentIndexes = new String[numberOfLines];

		int index = 0;
		// sort list
		if (alertingHW != null) {
			// Sorts the list in place so the first three entries after sorting are the ones shown;
			// the order follows the severity type's compareTo, and a null severity on the left
			// compares as equal.
			Collections.sort(alertingHW, new Comparator<StatusMessage>() {
				public int compare(StatusMessage o1, StatusMessage o2) {
					if (o1.getAlertSeverity() == null)
						return 0;

					return o1.getAlertSeverity().compareTo(o2.getAlertSeverity());
				}
			});
		}

		// fill all arrays
		for (StatusMessage msg : alertingHW) {
			// use at most 3 alerts
			if (index == numberOfLines) {
				break;
			}
			componentName[index] = msg.getComponentName();
			strings[index][0] = msg.getAlertLeftText();
			strings[index][1] = msg.getAlertRightText();

			// The severity colour string selects the row background slices, and a separate
			// RED/ORANGE/other match picks the left text colour.
			int colorIndex = AllSystemsStatusBar.getColorIndex(msg.getAlertSeverity().getColorString());
			colors[index][1] = Color.BLACK;

			// decide what color use for left
			Color textColor;
			String color = msg.getAlertSeverity().getColorString();
			if (color.equalsIgnoreCase("RED")) {
				textColor = RED_TEXT_COLOR;
			} else if (color.equalsIgnoreCase("ORANGE")) {
				textColor = ORANGE_TEXT_COLOR;
			} else {
				textColor = YELLOW_TEXT_COLOR;
			}
			colors[index][0] = textColor;

			images[index][0] = XIVImages.POPUP_ROW_SLICES[colorIndex][0].getImage();
			images[index][1] = XIVImages.POPUP_ROW_SLICES[colorIndex][1].getImage();
			index++;
		}

		Integer[] indexes = new Integer[numberOfLines];
		// Every row links to the machine frame.
		Arrays.fill(indexes, new Integer(XIVLayout.MACHINE_FRAME));

		String[] columns = new String[numberOfLines];
		Arrays.fill(columns, null);

		// The arrow is centred on the icon, 5 pixels left of its middle, and the popup's left edge
		// sits 50 pixels left of the icon. Both are taken at the panel's bottom and then converted
		// to screen coordinates.
		Point arrowLocation = new Point(alertRect.x + alertRect.width / 2 - 5, getBounds().height);
		Point leftLocation = new Point(alertRect.x - 50, getBounds().height);

		SwingUtilities.convertPointToScreen(arrowLocation, this);
		SwingUtilities.convertPointToScreen(leftLocation, this);

		LayersManager.getInstance().showPopup(arrowLocation, leftLocation, alertingHW.size(), "Hardware Alerts", strings,
				colors, images, indexes, componentIndexes, columns, XIVLayout.MACHINE_FRAME, XIVLayout.MACHINE_FRAME, withAnimation);
	}

	/**
	 * Draws the alert image matching the highest alert severity
	 */
	private void drawAlertImage(Graphics g) {
		Image img = null;
		if (alertingHW != null && !alertingHW.isEmpty()) {
			String highestSeverity = AllSystemsStatusBar.getHighestSeverityColorString(alertingHW);
			int index = AllSystemsStatusBar.getColorIndex(highestSeverity);
			// Colour index 2 selects the red icon, 1 the orange one, and anything else the yellow
			// one.
			if (index == 2) {
				img = XIVImages.worstPoolUtilizationRed;
			} else if (index == 1) {
				img = XIVImages.worstPoolUtilizationOrange;
			} else {
				img = XIVImages.worstPoolUtilizationYellow;
			}
		}

		if (img != null) {
			// Drawing on a copy keeps the composite and translation from affecting the caller's
			// Graphics.
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getAlpha()));
			// During the animation the offset runs from -20 to 0, sliding the icon down into place
			// while it fades in.
			g2d.translate(0, getCoordinateOffset());
			g2d.drawImage(img, alertRect.x, this.getBounds().height - alertRect.height - 1, null);
		}
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public int getCoordinateOffset() {
		return coordinateOffset;
	}

	public void setCoordinateOffset(int offset) {
		this.coordinateOffset = offset;
	}

	public void recalcAlerts() {
		String oldLastMachineName = lastMachineName;
		List<StatusMessage> alertingHW = SystemsSummaryThread.getInstance().getAlertingHWForSystem(
				XIVState.getCurrentSystem().getMachineName());
		// animate alert image only when an alert newly appears for the same system
		boolean oldShowingAlert = showingAlert();
		this.alertingHW = alertingHW;
		lastMachineName = XIVState.getCurrentSystem().getMachineName();

		// Animates only when alerts go from none to some, the machine is the same as on the
		// previous call, and the desktop's current visible frame is not 0.
		boolean shouldAnimateAlertImage = !oldShowingAlert && showingAlert()
				&& lastMachineName.equals(oldLastMachineName)
				&& XIVDesktop.getInstance().getCurrentFrameVisible() != 0;
		if (shouldAnimateAlertImage) {
			AnimationAdapter animationAdapter = new AnimationAdapter() {
				@Override
				public void animationFinished() {
					// start popup to animate
					showPopup(true);
				}
			};
			// Fades and slides the icon over 700 ms, then opens the popup with animation.
			startAnimation(-20, 700, "alpha", "coordinateOffset", animationAdapter);
		}
	}

	protected void startAnimation(int offset, int duration, String alpha, String offsetStr, AnimationListener listener) {
		// Starting at zero alpha keeps the icon from showing at full opacity before the first
		// animation step. The listener is attached only to the offset animation, which has the
		// same duration as the fade.
		setAlpha(0f);
		// fade in alert image
		Animator.animate(this, alpha, new Float(0f), new Float(1f), duration);
		// slide alert image from the offset into place
		Animator.animate(this, offsetStr, new Integer(offset), new Integer(0), duration, listener);
	}
}
