/*
 * Draws a status bar showing system utilization, with a hoverable switch icon and an alert badge
 * for pools whose usage is alerting. recalcAlerts fetches the alerting pools for the current
 * system and stores them in alertingPools, whose non-null value turns on the badge, popup and
 * alert click handling. When an alert first appears on the same machine, the badge fades in and
 * slides into place, and the pools popup opens when that animation ends. Each pool record is a
 * String array holding the pool name, the alert level ("1", "2" or other) and the usage percentage
 * as text.
 */
package com.obtaren.bars;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.tooltip.AreasRenderer;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.util.animate.AnimationAdapter;
import com.obtaren.common.util.animate.AnimationListener;
import com.obtaren.common.util.animate.Animator;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.XTable;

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
import javax.swing.JToolTip;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

public class UtilizationBar extends JPanel implements XIVTooltipable, AreasRenderer {

	private static final long serialVersionUID = 11L;

	private boolean mouseOverAlert;
	private int leftWidth, leftHeight, internalGapX, internalGapY;
	private int leftImageSize = -1;
	/**
	 * mainColor picks the bar color row; secondColor and leftImageSize stay at -1 until
	 * updateCroppedImage supplies a split point.
	 */
	private int mainColor = 0, secondColor = -1;

	int x = 239;
	int y = 4;
	int w = 17;
	int h = 17;

	/**
	 * Hit area of the switch icon, drawn at the same x and y in paintComponent.
	 */
	private Rectangle switchRect = new Rectangle(x, y, w, h);
	private Rectangle alertRect = new Rectangle(0, 8,
			XIVImages.worstPoolUtilizationRed.getWidth(null), 20);

	/**
	 * A 1x1 point centered on the badge and 3 pixels above it, returned as the tooltip anchor for
	 * every mouse point.
	 */
	private Rectangle alertRectForTooltip = new Rectangle(alertRect.x
			+ alertRect.width / 2, alertRect.y - 3, 1, 1);

	private List<String[]> alertingPools;

	private String lastMachineName;

	/**
	 * Hovering anywhere in this badge-sized area at the origin opens the pools popup.
	 */
	private Rectangle showPopupRect = new Rectangle(0, 0,
			XIVImages.worstPoolUtilizationRed.getWidth(null),
			XIVImages.worstPoolUtilizationRed.getHeight(null));

	private float alpha = 1.0f;
	/**
	 * Vertical shift applied while the badge is drawn; it is animated from -20 to 0 so the badge
	 * slides into place.
	 */
	private int coordinateOffset = 0;

	boolean lastStateOver = false;

	public UtilizationBar(int leftWidth, int leftHeight, int internalGapX,
			int internalGapY) {
		this.leftWidth = leftWidth;
		this.leftHeight = leftHeight;
		this.internalGapX = internalGapX;
		this.internalGapY = internalGapY;

		initialize();
	}

	private void initialize() {

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A click on the alert badge jumps to the pools frame sorted by usage, highest
				// first, instead of toggling the indicator.
				if (showingAlert() && alertRect.contains(e.getPoint())) {
					XIVPortal
							.switchToFrame(XIVLayout.POOLS_FRAME);

					XTable table = XIVDesktop.getInstance().getXPoolsFrame().getTable();
					table.sortByColumnNameIfExists("Usage", SortOrder.DESCENDING);
					XIVPortal.setModeChanged(true);
					XIVPortal.refreshCurrentFrame();
					return;
				}

				// Outside the badge a click toggles the stored indicator: 1 becomes 2, and 2
				// becomes 3, which the subtraction turns back into 1.
				XIVState.s_storageIndicator++;
				if (XIVState.s_storageIndicator > 2) {
					XIVState.s_storageIndicator -= 2;
				}
				if (XIVState.s_storageIndicator > 3) {
					XIVState.s_storageIndicator -= 3;
				}
				XIVProperties.getInstance().store(
						"utilization",
						XIVState.s_storageIndicator);
				XIVPortal.updateUtilizationBar();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				Point p = e.getPoint();
				// The popup is hidden only when the pointer leaves through the left edge.
				boolean inXRange = p.x <= 0;
				if (mouseOverAlert && inXRange) {
					mouseOverAlert = false;
					LayersManager manager = LayersManager.getInstance();

					manager.hidePopup();
				}
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseMoved(MouseEvent e) {
				// lastStateOver changes only when the pointer crosses the switch bounds, so the
				// panel repaints on each crossing and not on every move.
				if (!lastStateOver && switchRect.contains(e.getX(), e.getY())) {
					lastStateOver = true;
					repaint();
				} else if (lastStateOver
						&& !switchRect.contains(e.getX(), e.getY())) {
					lastStateOver = false;
					repaint();
				}

				if (showingAlert() && showPopupRect.contains(e.getPoint())) {
					mouseOverAlert = true;
					showPopup(false);
				} else {
					// While the popup is animating it is left open, so the animated popup opened
					// by recalcAlerts is not closed by stray moves.
					if (!LayersManager.getInstance().isAnimating()) {
						mouseOverAlert = false;
						LayersManager.getInstance().hidePopup();
					}
				}
			}
		});

	}

	@Override
	public Cursor getCursor() {
		// The hand cursor shows only while the pointer is over the alert badge.
		if (mouseOverAlert)
			return XIVImages.HandCursor;

		return super.getCursor();
	}

	public boolean showingAlert() {
		return alertingPools != null;
	}

	/**
	 * A new main color resets the split point to -1, so a previous updateCroppedImage result is
	 * not kept.
	 */
	public void setCurrentColor(int indicator) {
		mainColor = indicator;
		leftImageSize = -1;
	}

	public void updateCroppedImage(int indicator, int secondIndicator) {
		// internalGapX is added to the supplied width to give the split point passed to
		// StatusBarDrawer.
		leftImageSize = indicator + internalGapX;
		secondColor = secondIndicator;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHints(XIVImages.aAliasT);
		super.paintComponent(g2d);
		// Places the bar image leftHeight plus internalGapY pixels above the bottom edge.
		int imageY = getBounds().height - leftHeight - 0 - internalGapY;

		StatusBarDrawer.drawStatusBar(
				this,
				g,
				XIVImages.barColors,
				mainColor,
				leftImageSize, secondColor, getWidth(), leftWidth, leftWidth,
				leftHeight, 0, imageY);

		// The switch icon and then the alert badge are drawn over the bar, in that order.
		g.drawImage((lastStateOver ? XIVImages.barSwitchOver
				: XIVImages.barSwitch), x, y, this);
		drawAlertImage(g);
	}

	/**
	 * The caller must ensure alertingPools is non-null; the sizes are read before the null check
	 * below.
	 */
	private void showPopup(boolean withAnimation) {
		// At most three pool rows are shown; for five alerting pools numberOfLines is 3.
		int numberOfLines = (alertingPools.size() > 3 ? 3 : alertingPools.size());
		String[][] strings = new String[numberOfLines][2];
		Color[][] colors = new Color[numberOfLines][2];
		Image[][] images = new Image[numberOfLines][2];
		Color color = null;
		int index = 0;
		if (alertingPools != null) {
			// highest usage first
			Collections.sort(alertingPools, new Comparator<String[]>() {
				public int compare(String[] o1, String[] o2) {
					double o1SeverityIndex = Double.valueOf(o1[2]);
					double o2SeverityIndex = Double.valueOf(o2[2]);
					return -1*Double.compare(o1SeverityIndex, o2SeverityIndex );
				}
			});
		}
		// The list is sorted in place, so these rows and frameParams below both take the three
		// highest-usage pools, in the same order.
		for (String[] alertData : alertingPools) {
			if (index == numberOfLines)
				break;

			// The usage text is rounded to a whole percent, so "87.6" is shown as "88%".
			int percentage = (int) Math.round(Double.valueOf(alertData[2]));
			strings[index][0] = percentage + "%";
			strings[index][1] = "Pool " + alertData[0];
			int imagesIndex = 0;
			// Level "1" maps to yellow text with image row 0, and "2" maps to orange with row 1.
			// Any other level maps to red with row 2.
			if (alertData[1].equals("1")) {
				color = StatusBar.YELLOW_TEXT_COLOR;
				imagesIndex = 0;
			} else if (alertData[1].equals("2")) {
				color = StatusBar.ORANGE_TEXT_COLOR;
				imagesIndex = 1;
			} else {
				color = StatusBar.RED_TEXT_COLOR;
				imagesIndex = 2;
			}
			colors[index][0] = color;
			colors[index][1] = Color.BLACK;
			images[index][0] = XIVImages.POPUP_ROW_SLICES[imagesIndex][0]
					.getImage();
			images[index][1] = XIVImages.POPUP_ROW_SLICES[imagesIndex][1]
					.getImage();
			index++;
		}

		Integer[] indexes = new Integer[numberOfLines];
		Arrays.fill(indexes, XIVLayout.POOLS_FRAME);
		// With more than three pools, an extra entry lists every pool name, including those not
		// shown as rows.
		boolean hasMoreLabel = alertingPools.size() > 3;

		String[] frameParams = new String[numberOfLines
				+ (hasMoreLabel ? 1 : 0)];
		for (int i = 0; i < frameParams.length
				- (hasMoreLabel ? 1 : 0); i++) {
			frameParams[i] = alertingPools.get(i)[0];
		}

		if (hasMoreLabel) {
			String moreLabelParam = "";
			for (String[] currentAlertPool : alertingPools) {
				// Each name is followed by a comma, so pools A, B, C and D give "A,B,C,D," as the
				// extra entry.
				moreLabelParam +=  currentAlertPool[0]+",";
			}
			frameParams[numberOfLines] = moreLabelParam;
		}

		// The arrow points at the badge's horizontal center, 2 pixels left, at the bar's bottom
		// edge; the popup's left edge starts 50 pixels left of the bar.
		Point arrowLocation = new Point(alertRect.x + alertRect.width / 2 - 2,
				getBounds().height);
		Point leftLocation = new Point(-50, getBounds().height);

		SwingUtilities.convertPointToScreen(arrowLocation, this);
		SwingUtilities.convertPointToScreen(leftLocation, this);
		LayersManager.getInstance()
				.showPopup(arrowLocation, leftLocation, alertingPools.size(),
						"Pools Alerts", strings, colors, images, indexes, null,
						frameParams, XIVLayout.POOLS_FRAME,
						XIVLayout.POOLS_FRAME, withAnimation);
	}

	@Override
	public JToolTip createToolTip() {
		return XIVToolTip.createToolTip(this);
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		return XIVToolTip.getTooltipLocation(event, this);
	}

	private void drawAlertImage(Graphics g) {

		Image img = null;
		// The badge color follows the highest alert level among the pools. The level starts at 1,
		// so only levels above 1 raise it.
		if (alertingPools != null && alertingPools.size() > 0) {
			int maxAlert = 1;

			for (String[] strings : alertingPools) {
				int currentAlert = Integer.parseInt(strings[1]);
				if (currentAlert > maxAlert) {
					maxAlert = currentAlert;
				}
			}
			if (maxAlert == 1) {
				img = XIVImages.worstPoolUtilizationYellow;
			} else if (maxAlert == 2) {
				img = XIVImages.worstPoolUtilizationOrange;
			} else {
				img = XIVImages.worstPoolUtilizationRed;
			}
		}
		if (img != null) {

			// The fade and slide are applied to a copy of the graphics context, so the alpha and
			// the translation do not affect the caller's context.
			Graphics2D g2d = (Graphics2D) g.create();

			g2d.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, getAlpha()));
			g2d.translate(0, getCoordinateOffset());
			g2d.drawImage(img, alertRect.x, getBounds().height
					- alertRect.height - 2, null);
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
		coordinateOffset = offset;
	}

	@Override
	public int areaIndexAtPoint(Point p) {
		return 0;
	}

	@Override
	public Rectangle getAreaBoundsByPoint(Point p) {
		return alertRectForTooltip;
	}

	/**
	 * The list is replaced on every call, and the current machine name is recorded so the next
	 * call can tell a system switch from a new alert.
	 */
	public void recalcAlerts() {

		String oldLastMachineName = lastMachineName;
		 List<String[]> alertingPools =
		SystemsSummaryThread.getInstance().getAlertingPoolsForSystem(XIVState.getCurrentSystem().getMachineName());
		lastMachineName = XIVState.getCurrentSystem().getMachineName();
		boolean oldShowingAlert = showingAlert();
		this.alertingPools = alertingPools;
		// The badge animates only when alerts go from absent to present on the same machine while
		// getCurrentFrameVisible is not 0. A switch to another system shows the badge without
		// animation.
		boolean shouldAnimateAlertImage = !oldShowingAlert && showingAlert()
				&& lastMachineName.equals(oldLastMachineName)
				&& XIVDesktop.getInstance().getCurrentFrameVisible() != 0;

		if (shouldAnimateAlertImage) {
			AnimationAdapter animationAdapter = new AnimationAdapter() {
				@Override
				public void animationFinished() {
					showPopup(true);
				}
			};
			startAnimation(-20, 700, "alpha", "coordinateOffset",
					animationAdapter);
		}

	}

	/**
	 * Alpha is reset to 0 before the animations start, so the badge does not flash at full
	 * opacity; the two property names refer to the alpha and coordinateOffset accessors defined
	 * here.
	 */
	protected void startAnimation(int offset, int duration, String alpha,
			String offsetStr, AnimationListener listener) {
		setAlpha(0f);

		Animator.animate(this, alpha, 0f, 1f, duration);
		Animator.animate(this, offsetStr, offset, 0, duration, listener);
	}

	/**
	 * Maps alert level "1" to 2 and "2" to 3; any other value, including null, maps to 4.
	 */
	public static int getColorIndexFromMessege(String alertDataColor) {
		if ("1".equals(alertDataColor)) {
			return 2;
		}

		if ("2".equals(alertDataColor)) {
			return 3;
		}

		return 4;
	}
}
