/*
 * Draws a group of systems as one machine view on the mirror connectivity stage. It sums up the
 * member states in one label, a systems-count caption, an alert badge and connectivity circles.
 * Each layout pass through updatePositionSizeAndPaintParams runs three steps in order. It first
 * totals uncleared events and the highest alert over connected systems. Then createLabelAreas
 * works out the worst status, its text and the IOPS, hosts, volumes and capacity totals, and sizes
 * the short and long label rectangles. Last, it picks connectivity images from the connections
 * whose two ends both belong to the group. The paint and click methods read the fields these steps
 * leave behind. A non-status text mode is offered only while the combined status index is 1;
 * clicks open a text-mode popup, an error frame for connections that cannot mirror, or the
 * connectivity frame with a subclass-supplied parameter.
 */
package com.obtaren.mirror.components;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.layers.BasicMachinesLayer;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemState;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Subclasses provide only getFrameParam, the value handed to the connectivity frame when the view
 * is clicked; all status and layout work for the group is done here.
 */
public abstract class BasicGroupView extends XIVBasicMachineView {

	/**
	 * Slots in the inherited connectivityImages and connectivityOffsets arrays. Slots 0 to 4 hold
	 * an image together with its offset. Each *_NUM_INDEX slot holds only the offset of a counter.
	 * For the three connection kinds, the counter slot is the image slot plus 3 (2→5, 3→6, 4→7),
	 * and paintConnectivityImages relies on that spacing.
	 */
	protected static final int CONNECTIVITY_BASE_INDEX = 0;
	protected static final int CONNECTIVITY_BASE_OVER_INDEX = 1;
	protected static final int CONNECTIVITY_CON_POSSIBLE_INDEX = 2;
	protected static final int CONNECTIVITY_CON_IMPOSSIBLE_INDEX = 3;
	protected static final int CONNECTIVITY_CON_MULTIPATH_INDEX = 4;
	protected static final int CONNECTIVITY_CON_POSSIBLE_NUM_INDEX = 5;
	protected static final int CONNECTIVITY_CON_IMPOSSIBLE_NUM_INDEX = 6;
	protected static final int CONNECTIVITY_CON_MULTIPATH_NUM_INDEX = 7;
	protected static final int CONNECTIVITY_BASE_NUM_INDEX = 8;

	private static final long serialVersionUID = 1L;

	/**
	 * The list reference given to the constructor is stored as is, so changes the caller makes to
	 * it show up on the next layout pass.
	 */
	private List<SystemState> systemStates;

	/**
	 * -1 means no connected system gave an alert index; otherwise it is the highest index, used to
	 * pick a color from ComponentStatus.STATUS_ALERT_COLORS.
	 */
	private int maxAlert = -1;

	/**
	 * Sum of uncleared events over connected systems only; zero hides the bell and removes its
	 * reserved width.
	 */
	private int eventsCount = 0;

	/**
	 * Pixel width kept free at the right end of the label for the bell: 0 with no events, else the
	 * bell-font width of the count plus 12.
	 */
	private int unclearedSpace;
	private String statusText;
	/**
	 * Main color, second color and rebuild percent of the worst system found by
	 * updateStatusIndexAndTexts; -1 means no system has been taken yet.
	 */
	private int statusIndex = -1;
	private int statusIndexSecond = -1;
	private int rebuildDone = 0;
	/**
	 * Loaded only when maxAlert > -1 and left in place otherwise, which is why drawSystemAlert
	 * tests maxAlert rather than the image.
	 */
	private Image alertImage;

	/**
	 * Placeholders until the first updateStatusIndexAndTexts call, which rebuilds all four from
	 * the member totals.
	 */
	private String iopsText = "IOPS";
	private String hostsText = "Hosts";
	private String volumesText = "Volumes";
	private String utilizationText = "Utilization";
	private String name;

	public BasicGroupView(String name, BasicMachinesLayer machineLayer, List<SystemState> systemStates, ConnectivityStage stage) {
		// The identifier passed to the superclass carries the ~~G~~ prefix, while the plain name
		// is kept separately for what the label shows.
		super("~~G~~" + name, machineLayer, null, stage);
		this.systemStates = systemStates;
		this.name = name;
	}

	@Override
	protected Point[] getImagesOffsets() {
		// Both image hooks read XIVImages group tables by the current index, so group views take
		// their artwork and placement from there.
		return XIVImages.groupViewsOffsets;
	}

	@Override
	protected Image loadCurrentImage(int index) {
		return XIVImages.loadGroupImage(index);
	}

	@Override
	public Cursor getOverCursor(Point p) {
		// While the layer is dragging, no cursor is proposed. Otherwise the hand cursor shows only
		// over the impossible-connection counter, which mouseClicked treats as a link, and the
		// zoom cursor shows elsewhere. That counter area exists only after a hovered paint.
		if (!machinesLayer.isDragging())
		{
			if (connectionImpossibleNumArea != null && connectionImpossibleNumArea.contains(p))
				return XIVImages.HandCursor;
			else
				return XIVImages.getZoomCursor();
		}
		else
			return null;
	}

	/**
	 * Returns the stored list itself, so callers see and share the same instance the view
	 * aggregates.
	 */
	public List<SystemState> getSystemStates() {
		return systemStates;
	}

	@Override
	public void updatePositionSizeAndPaintParams(double angle, int machinesNumber) {

		// The order matters: counting events must come before createLabelAreas, because
		// unclearedSpace and thus both label widths depend on eventsCount.
		super.updatePositionSizeAndPaintParams(angle, machinesNumber);

		maxAlert = -1;
		eventsCount = 0;

		updateEventsCountAndMaxAlert();

		// The badge image is reloaded for the current index with the color of the highest alert,
		// e.g. maxAlert 2 takes STATUS_ALERT_COLORS[2].
		if (maxAlert > -1)
			alertImage = XIVImages.loadAlertGroupImage(index, ComponentStatus.STATUS_ALERT_COLORS[maxAlert]);

		// This also refreshes statusIndex, which decides the text mode, so anything that reads
		// getTextMode after this line sees the new status.
		createLabelAreas();

		updateConnectivityImages();
	}

	/**
	 * Picks which connectivity images exist for the current index and copies their offsets from
	 * the per-index tables. paintConnectivityImages later treats a null image as "nothing of that
	 * kind".
	 */
	private void updateConnectivityImages() {

		List<XIVConnection> connectionsInGroup = getConnectionsInGroup();
		// With no connection inside the group, every image slot is cleared; the null base image
		// then makes paintConnectivityImages return at once.
		if (connectionsInGroup.isEmpty())
		{ 
			for (int i = 0 ; i < connectivityImages.length ; i++)
				connectivityImages[i] = null;
			return;
		}
		// Counter slots as used in this class: [0] multipath, [1] mirroring possible, [2]
		// mirroring impossible.
		connectionsCounter = XIVConnectionGroup.countConnectionsStatus(connectionsInGroup);

		connectivityImages[CONNECTIVITY_BASE_INDEX] = XIVImages.loadConnectivityBaseViewImage(index);
		connectivityOffsets[CONNECTIVITY_BASE_INDEX] = connectivityBaseOffsets[index];
		connectivityOffsets[CONNECTIVITY_BASE_NUM_INDEX] = connectivityBaseNumOffsets[index];
		
		connectivityImages[CONNECTIVITY_BASE_OVER_INDEX] = XIVImages.loadConnectivityBaseOverViewImage(index);
		connectivityOffsets[CONNECTIVITY_BASE_OVER_INDEX] = connectivityBaseOverOffsets[index];

		// A kind with a zero count gets a null image but keeps its old offsets; those offsets are
		// never read, because painting skips null images.
		if (connectionsCounter[1] > 0)
		{
			connectivityImages[CONNECTIVITY_CON_POSSIBLE_INDEX] = XIVImages.loadConnectivityConnPossibleViewImage(index);
			connectivityOffsets[CONNECTIVITY_CON_POSSIBLE_INDEX] = connectivityConnPossibleOffsets[index];
			connectivityOffsets[CONNECTIVITY_CON_POSSIBLE_NUM_INDEX] = connectivityConnPossibleNumOffsets[index];
		}
		else
			connectivityImages[CONNECTIVITY_CON_POSSIBLE_INDEX] = null;

		// Cleared on each layout so that an impossible-counter area from an earlier layout or
		// index cannot stay clickable; only a hovered paint sets it again.
		connectionImpossibleNumArea = null;
		if ((connectionsCounter[2]) > 0)
		{
			connectivityImages[CONNECTIVITY_CON_IMPOSSIBLE_INDEX] = XIVImages.loadConnectivityConnImpossibleViewImage(index);
			connectivityOffsets[CONNECTIVITY_CON_IMPOSSIBLE_INDEX] = connectivityConnImpossibleOffsets[index];
			connectivityOffsets[CONNECTIVITY_CON_IMPOSSIBLE_NUM_INDEX] = connectivityConnImpossibleNumOffsets[index];
		}
		else
			connectivityImages[CONNECTIVITY_CON_IMPOSSIBLE_INDEX] = null;

		if (connectionsCounter[0] > 0)
		{
			connectivityImages[CONNECTIVITY_CON_MULTIPATH_INDEX] = XIVImages.loadConnectivityConnMultipathViewImage(index);
			connectivityOffsets[CONNECTIVITY_CON_MULTIPATH_INDEX] = connectivityConnMultipathOffsets[index];
			connectivityOffsets[CONNECTIVITY_CON_MULTIPATH_NUM_INDEX] = connectivityConnMultipathNumOffsets[index];
		}
		else
			connectivityImages[CONNECTIVITY_CON_MULTIPATH_INDEX] = null;


	}


	public List<XIVConnection> getConnectionsInGroup() {
		List<XIVConnection> connectionsInGroup = new ArrayList<XIVConnection>();
		ArrayList<XIVConnection> lastResultConnectionViews = getStage().getLastResultConnectionViews();

		for (XIVConnection xivConnection : lastResultConnectionViews) {
			// A connection counts only when both of its machine names match a member system; a
			// link from a member to a system outside the group is left out.
			boolean isConnectionInGroup = isMatchingSystemName(xivConnection.getFirstMachineName()) && isMatchingSystemName(xivConnection.getSecondMachineName());
			if (isConnectionInGroup)
				connectionsInGroup.add(xivConnection);
		}
		return connectionsInGroup;
	}

	@Override
	protected void paintConnectivityImages(Graphics g) {

		Graphics2D graphics2D = (Graphics2D) g.create();
		// Without a base image there are no connections in the group, so neither state draws
		// anything.
		if (connectivityImages[CONNECTIVITY_BASE_INDEX] == null)
			return;

		// Indexes above 60 ask paintConnectionNumber for the small circle variant.
		boolean isSmallCircle = index > 60;

		// Not hovered: only the base image and, if any exist, the impossible count are drawn.
		// circleOverArea is reset to its base size of 900 each time, undoing any enlargement made
		// while hovered.
		if (!isOver())
		{
			/*
			 * Paint connectivity state
			 */
			Point point = new Point(currentOffset.x - connectivityOffsets[CONNECTIVITY_BASE_INDEX].x, currentOffset.y - connectivityOffsets[CONNECTIVITY_BASE_INDEX].y);
			// Image positions are currentOffset minus the table offset, e.g. currentOffset (300,
			// 200) with base offset (53, 17) draws at (247, 183).
			graphics2D.drawImage(connectivityImages[CONNECTIVITY_BASE_INDEX],
					point.x,
					point.y,
					this);
			
			/*
			 * Paint the impossible counter
			 */
			int num = connectionsCounter[2];
			if (num > 0)
			{
				// The counter sits at the base image's drawn position plus the base number offset;
				// its short 2 selects the impossible style.
				Point numPoint = new Point(point.x + connectivityOffsets[CONNECTIVITY_BASE_NUM_INDEX].x, point.y + connectivityOffsets[CONNECTIVITY_BASE_NUM_INDEX].y);
				XIVConnectionGroup.paintConnectionNumber(graphics2D, numPoint, (short) 2, isSmallCircle, num);
			}
			
			/* 
			 * Save the circle over area
			 */
			circleOverArea = createCircleOverArea(900);
		}
		else
		{
			// Draws multipath (4), then impossible (3), then possible (2), so later kinds overlap
			// earlier ones; the base-over image drawn after the loop lies on top of all of them.
			for (int i = CONNECTIVITY_CON_MULTIPATH_INDEX ; i >= CONNECTIVITY_CON_POSSIBLE_INDEX ; i--)
			{
				if (connectivityImages[i] != null)
				{
					/*
					 * Paint connectivity state
					 */
					Point point = new Point(currentOffset.x - connectivityOffsets[i].x, currentOffset.y - connectivityOffsets[i].y);
					graphics2D.drawImage(connectivityImages[i],
							point.x,
							point.y,
							this);

					// The counter offset slot is the image slot plus 3, per the spacing of the
					// index constants.
					int numberOffsetIndex = i + 3;
					
					/*
					 * Paint the number of possible / impossible / multipath connections
					 */
					short counterIndex = (i == CONNECTIVITY_CON_POSSIBLE_INDEX) ? (short) 1 :
						(i == CONNECTIVITY_CON_MULTIPATH_INDEX) ? (short) 0 :
							(short) 2;
					
					// Maps image slot to counter slot: 2 (possible) → 1, 4 (multipath) → 0, 3
					// (impossible) → 2; the same short also selects the style in
					// paintConnectionNumber.
					int numToDraw = connectionsCounter[counterIndex];
					Point numPoint = new Point(point.x + connectivityOffsets[numberOffsetIndex].x, point.y + connectivityOffsets[numberOffsetIndex].y);
					Rectangle circleRect = XIVConnectionGroup.paintConnectionNumber(graphics2D, numPoint, counterIndex, isSmallCircle, numToDraw);

					// Save label clickable area of the impossible connection label
					if (i == CONNECTIVITY_CON_IMPOSSIBLE_INDEX) {
						// The rectangle returned for the impossible counter becomes the click and
						// hand-cursor target used by mouseClicked and getOverCursor.
						connectionImpossibleNumArea = circleRect;
					}
				}
			}

			// paint over
			graphics2D.drawImage(connectivityImages[CONNECTIVITY_BASE_OVER_INDEX],
					currentOffset.x - connectivityOffsets[CONNECTIVITY_BASE_OVER_INDEX].x, currentOffset.y - connectivityOffsets[CONNECTIVITY_BASE_OVER_INDEX].y, this);

			/*
			 * Enlarge the circle over area until it covers the impossible connection 
			 * number area
			 */
			if (connectionImpossibleNumArea != null) {
				// Grows the hover area in 10% steps of the base until it holds the impossible
				// counter: factor 1 gives 990, factor 2 gives 1080, and so on; the pointer can
				// then reach the counter without leaving the hover state.
				int factor = 1;
				while (!circleOverArea.contains(connectionImpossibleNumArea))
				{
					circleOverArea = createCircleOverArea(900 * (1 + 0.1 * factor));
					factor++;
				}
			}
			graphics2D.dispose();
		}		
	}

	@Override
	protected String getLabelText() {

		// Any mode other than STATUS appears only while statusIndex is 1, because getTextMode
		// otherwise forces STATUS.
		switch (getTextMode()) {
		case IOPS:
			return iopsText;
		case STATUS:
			return statusText;
		case UTILIZATION:
			return utilizationText;
		case HOSTS:
			return hostsText;
		case VOLUMES:
			return volumesText;
		default:
			return "";
		}
	}

	@Override
	public void createLabelAreas() {
		// Has to run before any measuring, since it sets statusIndex (which decides the text mode,
		// font and optimal width) and every label text.
		updateStatusIndexAndTexts();

		int optimalWidth = getOptimalWidth();

		String sysName = getGroupName();

		// The 14 pixels are the 7-pixel padding on each side, matching the x + 7 used when
		// paintLabel draws the name.
		int groupNameFullWidth = SwingUtilities.computeStringWidth(getFontMetrics(nameFont), sysName) + 14;
		int mainTextWidth = getFullTextWidth(getLabelText()) + 20;


		// The left, right and arrow pieces of the colored bar take up fixed width, so only the
		// rest is given to getPreferredOffsetFromCenter as room for the arrow to move.
		int leftWidth = XIVImages.barColorsMachineView[1][0].getWidth(null);
		int arrowWidth = XIVImages.barColorsMachineView[1][3].getWidth(null);
		int arrowHeight = XIVImages.barColorsMachineView[1][3].getHeight(null);
		int rightWidth = XIVImages.barColorsMachineView[1][2].getWidth(null);

		unclearedSpace = (eventsCount == 0) ? 0 : SwingUtilities.computeStringWidth(getFontMetrics(bellFont), Integer.toString(eventsCount)) + 12;

		// Example: optimal 100, name 116+14=130, main text 70+20=90 and 3 events whose count is 6
		// px wide (unclearedSpace 18) give a long width of max(100, 130, 90)+18 = 148 and a short
		// width of 100+18 = 118.
		int areaWidthLong = Math.max(optimalWidth, Math.max(groupNameFullWidth, mainTextWidth)) + unclearedSpace;

		int areaWidthShort = optimalWidth + unclearedSpace;

		// While dragging, the stored top location is used if present, so the label follows the
		// dragged position rather than the laid-out one.
		Point machineTop = (isDraggging() && machineTopLocation != null) ? machineTopLocation : getMachineTopCenter();

		int arrowOffsetFromCenterLong = getPreferredOffsetFromCenter(areaWidthLong - arrowWidth - leftWidth - rightWidth);
		// The bar starts half its width left of the machine's top center, moved further left by
		// the arrow offset; the bar is then centered on a point shifted by that offset.
		int xLong = machineTop.x - areaWidthLong / 2 - arrowOffsetFromCenterLong;

		int arrowOffsetFromCenterShort = getPreferredOffsetFromCenter(areaWidthShort - arrowWidth - leftWidth - rightWidth);
		int xShort = machineTop.x - arrowOffsetFromCenterShort - areaWidthShort / 2;

		arrowOffsetLong = arrowOffsetFromCenterLong;
		arrowOffsetShort = arrowOffsetFromCenterShort;

		// Both areas are arrowHeight tall and end at the machine's top y, so the label sits just
		// above the machine.
		labelAreaShort = new Rectangle(xShort, machineTop.y - arrowHeight, areaWidthShort, arrowHeight);
		labelAreaLong = new Rectangle(xLong, machineTop.y - arrowHeight, areaWidthLong, arrowHeight);
		
		// Shifting the rectangle by d and subtracting d from the arrow offset keeps rect.x +
		// arrowOffset equal to machineTop.x − width/2, so the arrow stays over the machine while
		// the bar is pushed back into view.
		int offsetX = getOffsetIfCut(labelAreaShort);
		labelAreaShort.translate(offsetX, 0);
		arrowOffsetShort -= offsetX;
		
		offsetX = getOffsetIfCut(labelAreaLong);
		labelAreaLong.translate(offsetX, 0);
		arrowOffsetLong -= offsetX;
	
	}


	/**
	 * createLabelAreas and paintLabel both read the name through this method, so an override
	 * changes measuring and drawing together.
	 */
	protected String getGroupName() {
		return name;
	}


	/**
	 * Depends on the text mode, so the short label width changes when the status moves to or from
	 * index 1.
	 */
	private int getOptimalWidth() {
		return getTextMode().getOptimalWidth();
	}

	/**
	 * The "Not Available" set here is temporary; createLabelAreas replaces statusText through
	 * updateStatusIndexAndTexts later in the same layout pass.
	 */
	private void updateEventsCountAndMaxAlert() {
		eventsCount = 0;
		maxAlert = -1;

		statusText = "Not Available";

		// Disconnected systems add neither alerts nor events, so a group whose members are all
		// disconnected shows no badge and no bell.
		for (SystemState systemState : systemStates) {
			if (systemState.isConnected()) {
				maxAlert = Math.max(maxAlert, getMaxAlertIndex(systemState));
				eventsCount += systemState.getUnclearEvents().getSize();
			}
		}
	}

	private void drawSystemAlert(Graphics g, int x, int y) {
		// Does nothing while no connected system has an alert.
		if (maxAlert != -1)
			g.drawImage(alertImage, x, y, this);
	}


	@Override
	public boolean isMoveDestination() {
		// Returns true without looking at any state.
		return true;
	}

	@Override
	protected void paintLabel(Graphics g, String groupId, Rectangle rect, int arrowOffset) {
		String groupName = getGroupName();
		Graphics2D imageGraphics = ((Graphics2D)g);
		ViewUtils.enableAntiAliasing(imageGraphics);
		boolean isOver = isOver();
		// Hovering switches to the long area, which createLabelAreas made wide enough for the full
		// name and main text.
		Rectangle labelOverArea = isOver ? labelAreaLong : labelAreaShort;
		int optimalWidth = getOptimalWidth();
		int groupNameMaxWidth = optimalWidth - 14;
		// The name is clipped only in the short label, to optimal width minus the 14-pixel
		// padding; the long label shows it whole.
		groupName = isOver ? groupName : ViewUtils.getClippedText(groupName, getFontMetrics(nameFont), groupNameMaxWidth);

		if (labelOverArea != null)
		{
			// getStatusIndex adds 5 to the color in non-status modes, so the bar is drawn in
			// another color set while IOPS and similar texts are shown.
			drawColoredBarWithArrow(imageGraphics, labelOverArea, arrowOffset, getStatusIndex(), rebuildDone, statusIndexSecond);
			imageGraphics.setColor(Color.darkGray);
			imageGraphics.setFont(nameFont);
			// The name's baseline is the area's top edge, 7 pixels in from its left.
			imageGraphics.drawString(groupName, labelOverArea.x + 7, labelOverArea.y);
			drawSystemBell(imageGraphics, labelOverArea.x + labelOverArea.width, labelOverArea.y);

			// The main text may use the width minus the bell space and 20 pixels of margin; longer
			// text is clipped.
			int maxWidthForMainText = labelOverArea.width - unclearedSpace - 20;
			String mainText = ViewUtils.getClippedText(getLabelText(), getFontMetrics(getTextMode().getFont()), maxWidthForMainText);

			int mainTextWidth = SwingUtilities.computeStringWidth(getFontMetrics(getTextMode().getFont()), mainText);
			// Centers the text in the width less half the bell space, e.g. width 130,
			// unclearedSpace 20 and text width 60 give x + (130−10)/2 − 30 = x + 30.
			int mainTextX = labelOverArea.x + ((labelOverArea.width - unclearedSpace / 2) / 2) - mainTextWidth / 2;

			// The baseline sits one label-font size plus 6 below the top. STATUS is forced unless
			// statusIndex is 1, matching what getTextMode returns.
			drawStringByTextMode(imageGraphics, mainTextX , labelOverArea.y + getLabelFont().getSize() + 6, mainText,(statusIndex != 1) ? 
					BasicMachinesLayer.TextMode.STATUS : getTextMode());

			// The caption is drawn inside the label block, so it is not drawn when the selected
			// area is null.
			drawSystemsCount(systemStates.size(), imageGraphics);

			// The badge is drawn last and is positioned from alertGroupOffsets for the current
			// index, not from the label area.
			if (maxAlert > -1)
				drawSystemAlert(imageGraphics, currentOffset.x - XIVImages.alertGroupOffsets[index].x, currentOffset.y - XIVImages.alertGroupOffsets[index].y);

		}
	}


	/**
	 * Shows the short area in red, the name's maximum width in blue one pixel above it, and the
	 * bell space in orange two pixels above; it reads labelAreaShort, so it needs createLabelAreas
	 * to have run.
	 */
	private void paintDebugLines(Graphics g, int groupNameMaxWidth) {
		g.setColor(Color.red);
		g.drawRect(labelAreaShort.x, labelAreaShort.y, labelAreaShort.width, labelAreaShort.height);

		g.setColor(Color.blue);

		g.drawLine(labelAreaShort.x + 7, labelAreaShort.y - 1, labelAreaShort.x + groupNameMaxWidth + 7, labelAreaShort.y - 1);

		g.setColor(Color.orange);
		g.drawLine(labelAreaShort.x + groupNameMaxWidth + 7, labelAreaShort.y - 2, labelAreaShort.x + groupNameMaxWidth + 7 + unclearedSpace, labelAreaShort.y - 2);

	}

	private int getFullTextWidth(String text) {
		return SwingUtilities.computeStringWidth(getFontMetrics(getTextMode().getFont()), text);
	}

	/**
	 * Caption styles ordered from farthest to nearest; distanceThreshold is a lower bound on
	 * camera distance, and drawSystemsCount takes the first style whose bound is exceeded, so the
	 * declared order matters.
	 */
	enum SysCountTextStyle {
		VERY_VERY_FAR(17000, new Color(0, 0, 0, 120), new Color(255, 255, 255, 30), new Font("Verdana", Font.BOLD | Font.ITALIC,  7), 0, -2),
		VERY_FAR(14500, new Color(0, 0, 0, 110), new Color(255, 255, 255, 30), new Font("Verdana", Font.BOLD | Font.ITALIC,  8), 0, -1),
		FAR(13000, new Color(0, 0, 0, 88), new Color(255, 255, 255, 25), new Font("Verdana", Font.BOLD | Font.ITALIC,  9), 2, -2),
		CLOSE(12000, new Color(0, 0, 0, 90), new Color(255, 255, 255, 24), new Font("Verdana", Font.BOLD | Font.ITALIC,  10), 1, -2),
		VERY_CLOSE(11000, new Color(0, 0, 0, 88), new Color(255, 255, 255, 23), new Font("Verdana", Font.BOLD | Font.ITALIC,  10), 0, -1),
		VERY_VERY_CLOSE(0, new Color(0, 0, 0, 88), new Color(255, 255, 255, 23), new Font("Verdana", Font.BOLD | Font.ITALIC, 11), 0, -1);

		/**
		 * dark is the main text color and light the highlight drawn one pixel lower; offsetX and
		 * offsetY nudge both copies.
		 */
		public int distanceThreshold;
		public Color dark;
		public Color light;
		public Font font;
		public int offsetX;
		public int offsetY;

		SysCountTextStyle(int distanceThreshold, Color dark, Color light, Font font, int offsetX, int offsetY) {
			this.distanceThreshold = distanceThreshold;
			this.dark = dark;
			this.light = light;
			this.font = font;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		}
	}

	private void drawSystemsCount(int size, Graphics2D imageGraphics) {
		// Works on a copy, so the font, color and translations below do not leak into the caller's
		// graphics; the copy is disposed at the end.
		imageGraphics = (Graphics2D) imageGraphics.create();
		double distanceFromCamera = getDistanceFromCamera();
		SysCountTextStyle[] values = SysCountTextStyle.values();
		// Distances of 0 or less match no threshold, including VERY_VERY_CLOSE's 0, and keep this
		// farthest style.
		SysCountTextStyle selectedStyle = values[0];
		for (SysCountTextStyle style : values) {
			// Example: distance 12500 is not above 17000, 14500 or 13000 but is above 12000, so
			// CLOSE (10 pt) is chosen; a farther camera gives a smaller font.
			if (distanceFromCamera > style.distanceThreshold)
			{
				selectedStyle = style;
				break;
			}
		}

		// The caption runs between two per-index anchor points; only the start anchor's y is used
		// for the baseline.
		int leftX = currentOffset.x + sysCountStart[index].x;
		int rightX = currentOffset.x + sysCountEnd[index].x;
		int fullSpace = rightX - leftX;
		int y = currentOffset.y + sysCountStart[index].y - 0;
		// Singular for exactly one system, e.g. "1 System" and "4 Systems"; zero reads "0
		// Systems".
		String sizeText = size + (size == 1 ?  " System" : " Systems");

		FontMetrics fm = getFontMetrics(selectedStyle.font);
		int stringWidth = SwingUtilities.computeStringWidth(fm, sizeText);
		// Text that is too wide is clipped to the span and treated as filling it, so it starts at
		// leftX.
		if (stringWidth > fullSpace)
		{
			stringWidth = fullSpace;
			sizeText = ViewUtils.getClippedText(sizeText, fm, fullSpace);
		}
		// Centers the text in the span, e.g. span 60 and text 40 start at leftX + 10.
		int stringX = leftX + (fullSpace - stringWidth) / 2;
		imageGraphics.setFont(selectedStyle.font);
		imageGraphics.setColor(selectedStyle.light);
		// The highlight is drawn one pixel below the style offset; the later translate of −1 puts
		// the dark copy at the offset itself, giving an embossed look.
		imageGraphics.translate(0 + selectedStyle.offsetX, 1 + selectedStyle.offsetY);
		imageGraphics.drawString(sizeText, stringX, y);
		imageGraphics.translate(0, -1);
		imageGraphics.setColor(selectedStyle.dark);
		imageGraphics.drawString(sizeText, stringX, y);
		imageGraphics.dispose();
	}

	/**
	 * The size of this font sets how far below the label top the main text baseline goes.
	 */
	private Font getLabelFont() {
		return getTextMode().getFont();
	}

	@SuppressWarnings("unused")
	private Color getLabelUpperColor() {
		return getTextMode().getLowerColor();
	}

	private Color getLabelLowerColor() {
		return getTextMode().getLowerColor();
	}

	/**
	 * Returns the text mode for the group; falls back to the status mode
	 * when non-status text modes can't be shown.
	 * @return <code>TextMode</code>
	 */
	protected BasicMachinesLayer.TextMode getTextMode() {
		// The result follows statusIndex, so it can change only after updateStatusIndexAndTexts
		// runs during layout.
		if (canShowNonStatusTextMode())
			return machinesLayer.getTextMode();
		else
			return BasicMachinesLayer.TextMode.STATUS;
	}

	@Override
	protected boolean canShowNonStatusTextMode() {
		// Show available text if statusindex == green.
		return statusIndex == 1;
	}


	/**
	 * Draws a three-piece badge with the uncleared-event count, ending at the label's right edge;
	 * with no events nothing is drawn, which matches unclearedSpace being 0.
	 */
	private void drawSystemBell(Graphics g, int x, int y) {

		int unclearedEvents = eventsCount;
		if (unclearedEvents == 0)
			return;

		// Moves the anchor 13 pixels left and 5 up from the label's top-right corner; the right
		// piece is drawn at this x.
		x -= 13;
		y -= 5;

		int barHeight = XIVImages.systemsBells[0][0].getHeight(null);

		int barLWidth = XIVImages.systemsBells[0][0].getWidth(null);


		g.setColor(XIVImages.systemBellColor);
		g.setFont(bellFont);

		int textWidth = g.getFontMetrics().stringWidth(unclearedEvents + "");
		// The stretched middle piece covers whatever the left cap cannot, e.g. cap width 10 and
		// text 14 give max(0, 20−10) = 10, so the cap starts at x−20.
		int barMiddleWidth = Math.max(0, (textWidth + 6) - barLWidth);

		g.drawImage(XIVImages.systemsBells[0][0], x - barMiddleWidth - barLWidth, y, this);
		g.drawImage(XIVImages.systemsBells[0][1], x - barMiddleWidth, y, barMiddleWidth, barHeight, this);
		g.drawImage(XIVImages.systemsBells[0][2], x, y, this);

		// Centers the count over cap and middle with a 4-pixel nudge; in the example above,
		// x−20+4+(20−14)/2 = x−13, with the baseline 13 pixels below y.
		g.drawString(unclearedEvents + "", x - barMiddleWidth - barLWidth + 4 + 0 + (barLWidth + barMiddleWidth - textWidth) / 2, y + 13);
	}

	/**
	 * Picks the worst member by severity score, counts how many members share that state, builds
	 * the status text, sums the connected members' totals into the other texts, and then applies
	 * the suspended and loading overrides. The returned index is not used by createLabelAreas.
	 */
	private int updateStatusIndexAndTexts() {

		statusIndex = -1;
		statusIndexSecond = -1;
		rebuildDone = 0;

		// An empty group reads "Not Available"; a non-empty group starts from "All Unavailable"
		// until a member replaces it.
		statusText = systemStates.isEmpty() ? "Not Available" : "All Unavailable";
		boolean allPaused = true;
		int worstStatusCount = 0;

		int iopsTotal = 0;
		int hostsTotal = 0;
		int volumesTotal = 0;
		int snapshotsTotal = 0;
		double usedCapacity = 0;
		double totalCapacity = 0;

		int numberOfLoadingMachines = 0;
		float sumOfLoadingPercents = 0 ;
		boolean showLoadingStatus = true;//if true, status changes to "loading". only if all machines are offline OR loading.
		boolean atLeastOneMachineIsLoading = false;
		/*
		 * Calculate highest status in group
		 */
		for (SystemState systemState : systemStates) {
			// allPaused survives only if no member is in play status, and it stays true for an
			// empty list.
			if (systemState.isPlayStatus())
				allPaused = false;
			int sysColor = systemState.getSystemStatusBar().getMainColor();

			int sysSecondColor = systemState.getSystemStatusBar().getSecondColor();
			int sysRebuildPercent = systemState.getRebuildDone();
			String sysStatusText = systemState.getSystemStatusBar().getText();

			// Totals count connected members only; a single connected member also rules out the
			// loading text.
			if (systemState.isConnected())
			{
				showLoadingStatus = false;
				iopsTotal += systemState.getIOpsTotal();
				usedCapacity += systemState.getAllocatedHardCapacity();
				totalCapacity += systemState.getUserHardCapacity();
				hostsTotal += systemState.getHostsTotal();
				volumesTotal += systemState.getVolumesTotal();
				snapshotsTotal += systemState.getSnapshotsTotal();
				
			}
			String systemStatus = systemState.getSystemStatus();
			// Counts every member, not just loading ones, so the loading average is taken over the
			// whole group.
			numberOfLoadingMachines++;
			if (systemStatus != null && systemStatus.startsWith("Loading ("))
			{
				atLeastOneMachineIsLoading = true;//"loading" is showed only if all machines are offline OR loading.
				// The text between "Loading (" and the next "%)" must be an integer, or parseInt
				// throws; e.g. "Loading (40%)" adds 40. Members with a non-null status not
				// starting with "Trying" add 100, while null or "Trying" statuses add 0.
				sumOfLoadingPercents +=  Integer.parseInt(systemStatus.substring("Loading (".length() , systemStatus.indexOf("%)", "Loading (".length())));
			}
			else if (systemStatus != null && !systemStatus.startsWith("Trying"))
				sumOfLoadingPercents += 100;


			// A rebuild percent counts only when the member has a second color; the group's
			// current score uses the same rule on its stored fields.
			int sysScore = calculateSeverityScore(sysColor, sysSecondColor == -1 ? 0 : sysRebuildPercent);
			int currentScore = calculateSeverityScore(statusIndex, statusIndexSecond == -1 ? 0 : rebuildDone);

			// Before any member is taken, the current score is −1×200 = −200, so the first member
			// with color 0 or more replaces the defaults; a tie in score goes to the member whose
			// text isHigherByText ranks as worse.
			if (sysScore > currentScore || (sysScore == currentScore && isHigherByText(sysStatusText, statusText))) {
				statusIndex = sysColor;
				statusIndexSecond = sysSecondColor;
				rebuildDone = sysRebuildPercent;
				statusText = getStatusGrouptext(sysStatusText, statusIndex);
				worstStatusCount = 1;
			} else {
				// A member that is not the new worst adds to the count only if both colors match
				// and its text counts as the same status per samePrefix.
				if (sysColor == statusIndex && sysSecondColor == statusIndexSecond && samePrefix(sysStatusText, sysColor, statusText))
					worstStatusCount++;
			}
		}

		// Only an empty group reaches here with −1; it is shown as index 0.
		if (statusIndex == -1)
			statusIndex = 0;

		// Appends the number of members sharing the worst state, e.g. two members with "No Spare"
		// give "No Spare (2)"; the suspended and loading overrides below discard it.
		if (worstStatusCount > 0)
			statusText += " (" + worstStatusCount + ')';
		// Used and total are converted together, so the pair always shares one unit: TB once the
		// total passes 100000, GB otherwise.
		boolean convert = totalCapacity > 100000;

		String used = convert ? StorageUtil.convertGbToTb(usedCapacity) : Integer.toString((int)usedCapacity);
		String total = convert ? StorageUtil.convertGbToTb(totalCapacity) : Integer.toString((int)totalCapacity);

		// A negative used sum drops the used part: if the total is also negative the text is
		// "Utilization: N/A", otherwise only the total and unit appear.
		if (usedCapacity < 0)
		{
			if (totalCapacity < 0 )
				utilizationText = "Utilization: N/A" ;
			else
				utilizationText = total + " " + (convert ? "TB" : "GB");
		}
		else
			utilizationText =  used + " of " + total + " " + (convert ? "TB" : "GB") + " (" + StorageUtil.getUsedPercentage(usedCapacity, totalCapacity)  + "%)" ;


		// These sums cover connected members only; the number in brackets after the volumes is the
		// snapshot total.
		iopsText = "IOPS: " + iopsTotal;
		hostsText = "Hosts: " + hostsTotal;
		volumesText = "Volumes: " + volumesTotal + "(" + snapshotsTotal + ")";

		// allPaused stays true for an empty list, so the emptiness check keeps "Not Available" for
		// an empty group.
		if (allPaused && !systemStates.isEmpty())
			statusText = "Monitoring Suspended";

		// Applied last, so it overrides "Monitoring Suspended". Example: no connected members,
		// statuses "Loading (40%)", "Loading (80%)" and "Trying…" give 120/3 = 40 and the text
		// "Loading (40%)".
		if (showLoadingStatus && atLeastOneMachineIsLoading)
		{
			int percent =(int) (sumOfLoadingPercents/numberOfLoadingMachines);
			statusText = "Loading (" + percent + "%)";
		}

		return statusIndex;
	}

	/**
	 * Any two texts that both contain "%" count as the same. For color 0 the member's text becomes
	 * "All Unavailable", because getStatusGrouptext stored that group text for the worst member.
	 */
	private boolean samePrefix(String sysStatusText, int colorIndex, String statusText) {
		if (sysStatusText.contains("%") && statusText.contains("%"))
			return true;
		if (colorIndex == 0)
			sysStatusText = "All Unavailable";
		return sysStatusText.equals(statusText);
	}


	/**
	 * Non-status modes exist only while statusIndex is 1, so the shift turns 1 into 6; −1 and 0
	 * are never shifted.
	 */
	private int getStatusIndex() {
		int mainColor = statusIndex;
		if (mainColor != -1 && mainColor != 0 && getTextMode() != BasicMachinesLayer.TextMode.STATUS)
			mainColor += 5;
		return mainColor;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// While the status index is 1, any click inside the long label opens a popup with one
		// checkable action per text mode instead of navigating.
		if (canShowNonStatusTextMode() && labelAreaLong.contains(e.getPoint()))
		{
			List<Action> actions = new ArrayList<Action>();
			BasicMachinesLayer.TextMode[] values = BasicMachinesLayer.TextMode.values();
			for (final BasicMachinesLayer.TextMode textMode : values) {
				actions.add(new XIVAction<BasicMachinesLayer.TextMode>(textMode.getDisplayText(), textMode, textMode.name())
				{
					private static final long serialVersionUID = 1L;

					@Override
					public void doActionPerformed(ActionEvent e) {

						// Setting the mode on the layer changes it for the whole layer; the stage
						// refresh then lays out every layer again so labels are re-measured for
						// the new texts.
						BasicGroupView.this.machinesLayer.setTextMode(getElement());
						BasicGroupView.this.machinesLayer.getStage().refreshAndLayoutLayers();
					}

					@Override
					public boolean isSelected() {
						// Marks the entry for the mode this view would show now, which is the
						// layer's mode while the status index is 1.
						return BasicGroupView.this.getTextMode() == getElement();
					}
				});
			}
			machinesLayer.getStage().showPopup(this, e, actions, null);
		}
		else if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1)
		{
			// The counter area exists only after a hovered paint, so a click on the counter is
			// recognized only when the view was drawn hovered.
			if (connectionImpossibleNumArea != null && connectionImpossibleNumArea.contains(e.getPoint()))
			{
				/* Pass only the connections whose mirroring is impossible */ 
				List<XIVConnection> connectionsInGroup = getConnectionsInGroup();
				// Each entry is a one-pair map from the first machine name to the second, one map
				// per connection that cannot mirror, kept in list order.
				List<Map<String, String>> systemNameList = new ArrayList<Map<String, String>>();
				for (XIVConnection conn : connectionsInGroup) {
					if (!conn.isMirroringPossible())
					{
						Map<String, String> currentMap = new HashMap<String, String>(1);
						currentMap.put(conn.getFirstMachineName(), conn.getSecondMachineName());
						systemNameList.add(currentMap);
					}
				}


				// Opens the error-messages frame with just the connections inside the group whose
				// mirroring is impossible.
				XIVPortal.switchToFrame(XIVLayout.ERROR_MESSAGES_FRAME, systemNameList);
			}
			else
			{
				// The wait cursor is shown while switching, and the finally block puts the default
				// cursor back even if the switch throws.
				XIVPortal.getInstance().setCursor(XIVImages.WaitCursor);
				try
				{

					XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME, getFrameParam());
				}
				finally
				{
					XIVPortal.getInstance().setCursor(XIVImages.DefaultCursor);
				}
			}
		}
	}

	/**
	 * Subclass-specific argument for the connectivity frame opened by a plain left click on the
	 * view.
	 */
	protected abstract Object getFrameParam();

	/**
	 * Breaks ties in severity score by text. At index 3, "Non Redundant" wins; at index 2, "No
	 * Spare" wins; at index 1, the text later in GREEN_STATUSES_ORDER wins; any other index gives
	 * false. Equal texts never count as higher.
	 */
	private boolean isHigherByText(String sysStatusText, String currentStatusText) {
		if (sysStatusText.equals(currentStatusText))
			return false;
		if (3 == statusIndex)
			return sysStatusText.equals("Non Redundant");
		else if (2 == statusIndex)
			return sysStatusText.equals("No Spare");
		else if (1 == statusIndex)
			return ViewUtils.indexOf(GREEN_STATUSES_ORDER, sysStatusText) > ViewUtils.indexOf(GREEN_STATUSES_ORDER, currentStatusText);
		return false;
	}


	/**
	 * Green statuses from least to most severe, so "Charging" outranks "Redistributing", which
	 * outranks "Full Redundancy".
	 */
	private static final String[] GREEN_STATUSES_ORDER = new String[]{
		"Full Redundancy", 
		"Redistributing",
		"Charging"};

	/**
	 * Score is color×200 minus the rebuild percent. Color 5 scores as 1 plus 100, placing it
	 * between 1 (200) and 2 (400). Example: color 2 with a 30% rebuild scores 370, below a plain
	 * color 2's 400.
	 */
	private int calculateSeverityScore(int sysColor, int sysRebuildPercent) {
		int colorScore = 0;
		if (sysColor == 5)
		{
			sysColor = 1;
			colorScore = 100;
		}
		colorScore += sysColor * 200 - sysRebuildPercent;
		return colorScore;
	}

	/**
	 * Any text in Constants.AUTHENTICATION_ERRORS collapses to "Authentication Failure". Texts
	 * starting with "Trying" stay as they are even at color 0. Any other color-0 text becomes "All
	 * Unavailable".
	 */
	private String getStatusGrouptext(String text, int colorIndex) {
		if (ViewUtils.contains(Constants.AUTHENTICATION_ERRORS, text))
			return "Authentication Failure";
		if (text.startsWith("Trying"))
			return text;
		if (colorIndex == 0)
			return "All Unavailable";
		return text;
	}

	/**
	 * Per-index anchors for the systems-count caption, added to currentOffset: start gives the
	 * left x and baseline y, end gives the right x; both are read with the current index.
	 */
	Point[] sysCountStart = new Point[] {new Point(-41, 22),new Point(-42, 22),new Point(-44, 23),new Point(-45, 24),new Point(-46, 25),new Point(-46, 26),new Point(-47, 26),new Point(-47, 27),new Point(-48, 28),new Point(-49, 30),new Point(-50, 30),new Point(-50, 31),new Point(-51, 32),new Point(-51, 33),new Point(-51, 34),new Point(-51, 35),new Point(-52, 36),new Point(-52, 37),new Point(-52, 38),new Point(-52, 39),new Point(-51, 40),new Point(-51, 41),new Point(-51, 42),new Point(-49, 42),new Point(-49, 43),new Point(-48, 43),new Point(-47, 44),new Point(-46, 44),new Point(-45, 45),new Point(-44, 44),new Point(-42, 45),new Point(-40, 44),new Point(-39, 45),new Point(-38, 44),new Point(-36, 44),new Point(-35, 43),new Point(-33, 43),new Point(-31, 42),new Point(-30, 42),new Point(-29, 41),new Point(-28, 40),new Point(-27, 39),new Point(-26, 38),new Point(-25, 37),new Point(-23, 36),new Point(-23, 35),new Point(-21, 34),new Point(-21, 33),new Point(-20, 32),new Point(-20, 31),new Point(-19, 30),new Point(-18, 30),new Point(-19, 28),new Point(-18, 27),new Point(-18, 26),new Point(-17, 26),new Point(-16, 25),new Point(-16, 24),new Point(-16, 23),new Point(-16, 22),new Point(-17, 22),new Point(-16, 21),new Point(-16, 20),new Point(-16, 20),new Point(-16, 19),new Point(-16, 19),new Point(-16, 18),new Point(-16, 17),new Point(-17, 17),new Point(-16, 16),new Point(-16, 16),new Point(-17, 16),new Point(-18, 15),new Point(-17, 15),new Point(-18, 14),new Point(-18, 15),new Point(-18, 14),new Point(-19, 14),new Point(-19, 13),new Point(-19, 14),new Point(-19, 14),new Point(-19, 13),new Point(-20, 13),new Point(-20, 13),new Point(-20, 13),new Point(-20, 13),new Point(-20, 13),new Point(-21, 13),new Point(-22, 13),new Point(-22, 12),new Point(-23, 12),new Point(-23, 12),new Point(-23, 13),new Point(-24, 13),new Point(-25, 13),new Point(-25, 13),new Point(-26, 13),new Point(-26, 13),new Point(-26, 13),new Point(-27, 13),new Point(-27, 14),new Point(-28, 14),new Point(-28, 13),new Point(-29, 14),new Point(-30, 14),new Point(-30, 15),new Point(-31, 14),new Point(-32, 15),new Point(-32, 15),new Point(-33, 16),new Point(-33, 16),new Point(-35, 16),new Point(-35, 17),new Point(-36, 17),new Point(-37, 18),new Point(-37, 19),new Point(-38, 19),new Point(-39, 20),new Point(-40, 20),new Point(-41, 21)};

	Point[] sysCountEnd = new Point[] {new Point(19, 22),new Point(19, 22),new Point(18, 23),new Point(19, 24),new Point(19, 25),new Point(20, 26),new Point(20, 26),new Point(21, 27),new Point(21, 28),new Point(21, 30),new Point(22, 30),new Point(23, 31),new Point(23, 32),new Point(24, 33),new Point(24, 34),new Point(26, 35),new Point(26, 36),new Point(27, 37),new Point(28, 38),new Point(29, 39),new Point(31, 40),new Point(32, 41),new Point(33, 42),new Point(35, 42),new Point(36, 43),new Point(37, 43),new Point(38, 44),new Point(40, 44),new Point(42, 45),new Point(43, 44),new Point(45, 45),new Point(46, 44),new Point(47, 45),new Point(48, 44),new Point(50, 44),new Point(51, 43),new Point(52, 43),new Point(53, 42),new Point(53, 42),new Point(53, 41),new Point(54, 40),new Point(54, 39),new Point(54, 38),new Point(54, 37),new Point(55, 36),new Point(54, 35),new Point(54, 34),new Point(54, 33),new Point(53, 32),new Point(52, 31),new Point(52, 30),new Point(52, 30),new Point(50, 28),new Point(50, 27),new Point(49, 26),new Point(49, 26),new Point(48, 25),new Point(47, 24),new Point(46, 23),new Point(45, 22),new Point(44, 22),new Point(43, 21),new Point(42, 20),new Point(41, 20),new Point(41, 19),new Point(40, 19),new Point(39, 18),new Point(38, 17),new Point(37, 17),new Point(37, 16),new Point(36, 16),new Point(35, 16),new Point(34, 15),new Point(33, 15),new Point(33, 14),new Point(32, 15),new Point(32, 14),new Point(30, 14),new Point(30, 13),new Point(29, 14),new Point(28, 14),new Point(29, 13),new Point(28, 13),new Point(27, 13),new Point(27, 13),new Point(27, 13),new Point(26, 13),new Point(25, 13),new Point(24, 13),new Point(24, 12),new Point(23, 12),new Point(23, 12),new Point(23, 13),new Point(22, 13),new Point(22, 13),new Point(21, 13),new Point(21, 13),new Point(21, 13),new Point(21, 13),new Point(20, 13),new Point(21, 14),new Point(20, 14),new Point(20, 13),new Point(20, 14),new Point(19, 14),new Point(20, 15),new Point(19, 14),new Point(19, 15),new Point(19, 15),new Point(19, 16),new Point(19, 16),new Point(18, 16),new Point(18, 17),new Point(18, 17),new Point(18, 18),new Point(19, 19),new Point(19, 19),new Point(18, 20),new Point(19, 20),new Point(18, 21)};
	/**
	 * Per-index connectivity placement. Image offsets (base, base-over, possible, impossible,
	 * multipath) are subtracted from currentOffset. The *NumOffsets tables are added to the drawn
	 * image position to place the matching counter.
	 */
	Point[] connectivityBaseOffsets = new Point[] {new Point(53, 17),new Point(54, 18),new Point(56, 19),new Point(57, 19),new Point(58, 20),new Point(58, 20),new Point(59, 21),new Point(60, 21),new Point(61, 22),new Point(62, 22),new Point(63, 23),new Point(63, 24),new Point(64, 24),new Point(65, 26),new Point(66, 26),new Point(66, 26),new Point(67, 27),new Point(68, 28),new Point(68, 28),new Point(68, 29),new Point(68, 29),new Point(68, 30),new Point(69, 30),new Point(68, 31),new Point(68, 32),new Point(68, 32),new Point(68, 32),new Point(67, 33),new Point(66, 32),new Point(65, 33),new Point(64, 32),new Point(63, 33),new Point(63, 32),new Point(62, 33),new Point(63, 32),new Point(63, 32),new Point(63, 32),new Point(63, 31),new Point(64, 30),new Point(64, 30),new Point(63, 29),new Point(64, 29),new Point(63, 28),new Point(63, 28),new Point(62, 27),new Point(62, 26),new Point(61, 26),new Point(61, 26),new Point(60, 24),new Point(60, 24),new Point(59, 23),new Point(58, 22),new Point(58, 22),new Point(57, 21),new Point(56, 21),new Point(54, 20),new Point(54, 20),new Point(53, 19),new Point(52, 19),new Point(51, 18),new Point(51, 17),new Point(49, 17),new Point(49, 17),new Point(48, 16),new Point(46, 16),new Point(46, 15),new Point(45, 15),new Point(44, 15),new Point(44, 14),new Point(43, 14),new Point(42, 14),new Point(42, 13),new Point(42, 13),new Point(41, 13),new Point(40, 13),new Point(40, 12),new Point(39, 12),new Point(39, 12),new Point(38, 12),new Point(38, 11),new Point(37, 11),new Point(36, 12),new Point(36, 11),new Point(35, 11),new Point(35, 11),new Point(34, 11),new Point(34, 11),new Point(34, 11),new Point(34, 11),new Point(34, 11),new Point(35, 11),new Point(35, 11),new Point(35, 11),new Point(36, 11),new Point(36, 11),new Point(37, 11),new Point(37, 11),new Point(37, 11),new Point(37, 11),new Point(38, 12),new Point(38, 11),new Point(39, 11),new Point(39, 12),new Point(40, 12),new Point(41, 12),new Point(41, 12),new Point(42, 13),new Point(42, 13),new Point(43, 13),new Point(44, 13),new Point(44, 14),new Point(46, 14),new Point(46, 14),new Point(47, 15),new Point(48, 15),new Point(48, 15),new Point(49, 16),new Point(50, 16),new Point(51, 17),new Point(52, 17)};
	Point[] connectivityBaseOverOffsets = new Point[] {new Point(61, 19),new Point(62, 20),new Point(63, 21),new Point(64, 22),new Point(66, 22),new Point(66, 23),new Point(68, 24),new Point(69, 23),new Point(69, 24),new Point(71, 25),new Point(72, 26),new Point(73, 27),new Point(73, 29),new Point(76, 29),new Point(77, 29),new Point(76, 29),new Point(77, 30),new Point(79, 32),new Point(80, 32),new Point(79, 34),new Point(79, 35),new Point(79, 35),new Point(79, 35),new Point(78, 36),new Point(79, 37),new Point(78, 37),new Point(78, 38),new Point(78, 38),new Point(78, 39),new Point(77, 38),new Point(68, 39),new Point(66, 38),new Point(66, 39),new Point(65, 38),new Point(66, 38),new Point(67, 36),new Point(66, 37),new Point(66, 37),new Point(67, 35),new Point(65, 35),new Point(67, 34),new Point(66, 34),new Point(66, 32),new Point(65, 33),new Point(63, 31),new Point(67, 30),new Point(63, 30),new Point(65, 29),new Point(63, 27),new Point(63, 28),new Point(60, 26),new Point(61, 25),new Point(61, 25),new Point(59, 24),new Point(57, 23),new Point(55, 22),new Point(55, 23),new Point(55, 22),new Point(55, 21),new Point(53, 20),new Point(54, 19),new Point(51, 19),new Point(52, 19),new Point(49, 17),new Point(47, 16),new Point(48, 16),new Point(47, 16),new Point(47, 16),new Point(46, 15),new Point(45, 15),new Point(42, 15),new Point(43, 14),new Point(42, 14),new Point(41, 14),new Point(41, 13),new Point(42, 13),new Point(38, 13),new Point(38, 12),new Point(38, 13),new Point(38, 12),new Point(38, 12),new Point(37, 12),new Point(37, 12),new Point(35, 12),new Point(35, 12),new Point(35, 11),new Point(35, 11),new Point(35, 11),new Point(36, 11),new Point(34, 12),new Point(35, 12),new Point(42, 12),new Point(41, 12),new Point(43, 11),new Point(43, 11),new Point(42, 12),new Point(43, 12),new Point(43, 12),new Point(44, 12),new Point(43, 12),new Point(44, 12),new Point(44, 12),new Point(45, 13),new Point(45, 13),new Point(46, 13),new Point(47, 13),new Point(48, 13),new Point(48, 14),new Point(49, 15),new Point(51, 15),new Point(49, 15),new Point(52, 15),new Point(53, 15),new Point(54, 15),new Point(56, 16),new Point(56, 16),new Point(56, 17),new Point(58, 17),new Point(59, 18),new Point(60, 19)};
	Point[] connectivityBaseNumOffsets = new Point[] {new Point(96, 16),new Point(98, 16),new Point(100, 17),new Point(102, 17),new Point(103, 18),new Point(105, 19),new Point(107, 19),new Point(109, 20),new Point(110, 20),new Point(111, 21),new Point(114, 21),new Point(115, 22),new Point(116, 23),new Point(118, 24),new Point(120, 24),new Point(121, 24),new Point(122, 25),new Point(123, 26),new Point(124, 26),new Point(125, 27),new Point(126, 27),new Point(126, 28),new Point(128, 29),new Point(128, 29),new Point(128, 30),new Point(128, 30),new Point(128, 30),new Point(128, 31),new Point(127, 30),new Point(126, 31),new Point(3, 30),new Point(2, 31),new Point(2, 30),new Point(1, 31),new Point(3, 30),new Point(3, 30),new Point(4, 30),new Point(4, 29),new Point(5, 29),new Point(5, 28),new Point(6, 27),new Point(7, 27),new Point(6, 26),new Point(7, 26),new Point(7, 25),new Point(8, 24),new Point(8, 24),new Point(8, 24),new Point(8, 23),new Point(8, 22),new Point(9, 21),new Point(9, 21),new Point(9, 20),new Point(8, 20),new Point(8, 19),new Point(8, 19),new Point(9, 18),new Point(8, 17),new Point(8, 17),new Point(8, 16),new Point(8, 16),new Point(7, 15),new Point(7, 15),new Point(7, 15),new Point(6, 15),new Point(7, 14),new Point(6, 13),new Point(5, 13),new Point(6, 13),new Point(5, 12),new Point(5, 12),new Point(5, 12),new Point(5, 11),new Point(5, 11),new Point(4, 11),new Point(4, 11),new Point(4, 11),new Point(3, 11),new Point(3, 10),new Point(3, 10),new Point(2, 10),new Point(2, 10),new Point(2, 10),new Point(1, 10),new Point(2, 10),new Point(1, 10),new Point(1, 10),new Point(1, 10),new Point(0, 10),new Point(1, 10),new Point(1, 9),new Point(68, 10),new Point(69, 10),new Point(69, 10),new Point(69, 10),new Point(70, 10),new Point(71, 10),new Point(71, 10),new Point(71, 10),new Point(72, 10),new Point(73, 10),new Point(74, 10),new Point(74, 10),new Point(76, 11),new Point(76, 11),new Point(77, 11),new Point(78, 11),new Point(78, 11),new Point(80, 11),new Point(81, 12),new Point(82, 12),new Point(84, 12),new Point(84, 13),new Point(86, 13),new Point(87, 13),new Point(88, 14),new Point(90, 15),new Point(91, 15),new Point(93, 15),new Point(94, 15)};
	Point[] connectivityConnPossibleOffsets = new Point[] {new Point(62, 53),new Point(63, 56),new Point(55, 57),new Point(63, 55),new Point(59, 55),new Point(50, 61),new Point(59, 63),new Point(64, 61),new Point(72, 68),new Point(64, 69),new Point(64, 65),new Point(72, 69),new Point(72, 77),new Point(70, 79),new Point(67, 79),new Point(72, 82),new Point(64, 83),new Point(68, 88),new Point(66, 89),new Point(74, 85),new Point(66, 91),new Point(73, 89),new Point(78, 89),new Point(77, 92),new Point(79, 101),new Point(79, 96),new Point(69, 100),new Point(72, 98),new Point(77, 102),new Point(73, 99),new Point(235, 102),new Point(236, 94),new Point(239, 96),new Point(231, 97),new Point(230, 99),new Point(227, 101),new Point(221, 101),new Point(219, 95),new Point(220, 98),new Point(217, 96),new Point(215, 94),new Point(213, 83),new Point(212, 81),new Point(209, 83),new Point(202, 79),new Point(201, 80),new Point(203, 78),new Point(197, 74),new Point(195, 77),new Point(195, 68),new Point(186, 66),new Point(185, 70),new Point(183, 67),new Point(184, 59),new Point(181, 60),new Point(176, 63),new Point(173, 60),new Point(169, 51),new Point(166, 53),new Point(167, 50),new Point(161, 51),new Point(159, 51),new Point(153, 47),new Point(154, 45),new Point(143, 42),new Point(153, 45),new Point(145, 41),new Point(143, 40),new Point(145, 39),new Point(140, 38),new Point(141, 39),new Point(140, 38),new Point(138, 38),new Point(132, 35),new Point(135, 33),new Point(133, 36),new Point(130, 34),new Point(132, 31),new Point(130, 33),new Point(124, 32),new Point(129, 32),new Point(128, 35),new Point(126, 30),new Point(123, 30),new Point(125, 31),new Point(123, 32),new Point(120, 31),new Point(126, 30),new Point(125, 29),new Point(121, 30),new Point(124, 30),new Point(32, 30),new Point(41, 30),new Point(35, 30),new Point(32, 30),new Point(34, 31),new Point(37, 30),new Point(39, 30),new Point(45, 30),new Point(33, 34),new Point(33, 33),new Point(36, 31),new Point(41, 37),new Point(37, 32),new Point(36, 31),new Point(38, 31),new Point(38, 37),new Point(40, 35),new Point(47, 35),new Point(39, 37),new Point(31, 38),new Point(45, 41),new Point(44, 42),new Point(46, 38),new Point(47, 44),new Point(53, 44),new Point(54, 44),new Point(51, 47),new Point(50, 51),new Point(51, 48)};
	Point[] connectivityConnPossibleNumOffsets = new Point[] {new Point(116, 19),new Point(118, 21),new Point(110, 22),new Point(119, 19),new Point(116, 19),new Point(109, 25),new Point(119, 26),new Point(125, 25),new Point(134, 31),new Point(126, 32),new Point(128, 28),new Point(137, 31),new Point(138, 39),new Point(137, 40),new Point(135, 40),new Point(142, 43),new Point(135, 44),new Point(140, 48),new Point(139, 49),new Point(149, 45),new Point(143, 51),new Point(151, 49),new Point(157, 49),new Point(158, 52),new Point(161, 60),new Point(162, 55),new Point(153, 60),new Point(157, 57),new Point(163, 62),new Point(160, 58),new Point(147, 62),new Point(149, 53),new Point(153, 56),new Point(146, 56),new Point(146, 59),new Point(144, 60),new Point(140, 60),new Point(139, 55),new Point(141, 58),new Point(139, 56),new Point(139, 54),new Point(138, 43),new Point(138, 41),new Point(137, 43),new Point(132, 40),new Point(131, 41),new Point(135, 39),new Point(130, 35),new Point(129, 39),new Point(130, 30),new Point(123, 29),new Point(123, 33),new Point(121, 30),new Point(123, 23),new Point(121, 23),new Point(118, 27),new Point(116, 24),new Point(113, 15),new Point(111, 18),new Point(113, 15),new Point(107, 17),new Point(106, 17),new Point(100, 13),new Point(102, 12),new Point(92, 9),new Point(103, 13),new Point(95, 9),new Point(94, 8),new Point(96, 7),new Point(92, 6),new Point(93, 7),new Point(92, 7),new Point(90, 7),new Point(84, 4),new Point(88, 2),new Point(86, 6),new Point(83, 4),new Point(85, 2),new Point(83, 3),new Point(77, 3),new Point(82, 3),new Point(82, 5),new Point(79, 1),new Point(77, 1),new Point(79, 2),new Point(77, 4),new Point(74, 2),new Point(80, 1),new Point(78, 1),new Point(74, 1),new Point(76, 1),new Point(79, 1),new Point(88, 2),new Point(82, 1),new Point(78, 1),new Point(80, 3),new Point(83, 1),new Point(85, 1),new Point(92, 1),new Point(79, 4),new Point(80, 4),new Point(83, 2),new Point(88, 7),new Point(84, 3),new Point(83, 1),new Point(85, 1),new Point(85, 6),new Point(88, 4),new Point(95, 4),new Point(87, 6),new Point(80, 6),new Point(94, 9),new Point(93, 10),new Point(96, 6),new Point(97, 12),new Point(104, 12),new Point(106, 11),new Point(103, 14),new Point(103, 17),new Point(104, 14)};
	Point[] connectivityConnImpossibleOffsets = new Point[] {new Point(20, 46),new Point(14, 47),new Point(21, 46),new Point(17, 47),new Point(9, 46),new Point(14, 53),new Point(18, 56),new Point(28, 53),new Point(18, 55),new Point(23, 53),new Point(17, 58),new Point(17, 60),new Point(24, 62),new Point(18, 65),new Point(16, 65),new Point(22, 70),new Point(19, 72),new Point(7, 73),new Point(21, 76),new Point(9, 77),new Point(24, 77),new Point(12, 78),new Point(12, 84),new Point(16, 81),new Point(4, 84),new Point(9, 88),new Point(3, 82),new Point(3, 86),new Point(4, 83),new Point(16, 87),new Point(227, 87),new Point(231, 89),new Point(233, 83),new Point(227, 87),new Point(228, 83),new Point(224, 84),new Point(221, 84),new Point(221, 79),new Point(214, 86),new Point(216, 74),new Point(214, 78),new Point(209, 73),new Point(211, 74),new Point(207, 73),new Point(205, 68),new Point(200, 66),new Point(202, 70),new Point(193, 65),new Point(193, 66),new Point(192, 67),new Point(189, 60),new Point(184, 59),new Point(185, 60),new Point(183, 54),new Point(178, 53),new Point(169, 49),new Point(172, 50),new Point(166, 47),new Point(168, 46),new Point(163, 48),new Point(162, 42),new Point(154, 42),new Point(154, 40),new Point(152, 40),new Point(148, 39),new Point(150, 35),new Point(147, 39),new Point(143, 36),new Point(144, 35),new Point(142, 30),new Point(142, 35),new Point(137, 33),new Point(136, 33),new Point(134, 33),new Point(131, 29),new Point(134, 29),new Point(132, 30),new Point(127, 26),new Point(126, 29),new Point(124, 29),new Point(126, 27),new Point(127, 27),new Point(124, 27),new Point(127, 26),new Point(125, 25),new Point(121, 25),new Point(122, 27),new Point(123, 25),new Point(120, 28),new Point(119, 25),new Point(123, 27),new Point(-8, 26),new Point(-5, 25),new Point(0, 27),new Point(-2, 27),new Point(3, 24),new Point(7, 28),new Point(2, 25),new Point(3, 25),new Point(2, 26),new Point(-5, 28),new Point(2, 28),new Point(9, 29),new Point(-3, 29),new Point(10, 30),new Point(5, 27),new Point(8, 29),new Point(-2, 30),new Point(7, 32),new Point(7, 31),new Point(3, 32),new Point(0, 34),new Point(4, 35),new Point(14, 37),new Point(5, 35),new Point(14, 36),new Point(8, 38),new Point(8, 38),new Point(4, 39),new Point(12, 44)};
	Point[] connectivityConnImpossibleNumOffsets = new Point[] {new Point(89, 18),new Point(84, 19),new Point(92, 17),new Point(89, 18),new Point(82, 17),new Point(89, 24),new Point(94, 26),new Point(105, 23),new Point(97, 25),new Point(102, 23),new Point(98, 27),new Point(100, 29),new Point(108, 31),new Point(103, 33),new Point(103, 34),new Point(110, 39),new Point(108, 40),new Point(98, 41),new Point(113, 44),new Point(103, 44),new Point(120, 45),new Point(109, 45),new Point(110, 52),new Point(116, 48),new Point(105, 51),new Point(111, 55),new Point(106, 49),new Point(107, 53),new Point(109, 50),new Point(122, 54),new Point(120, 54),new Point(125, 56),new Point(128, 50),new Point(123, 54),new Point(125, 50),new Point(122, 51),new Point(121, 51),new Point(122, 46),new Point(116, 54),new Point(119, 41),new Point(119, 46),new Point(115, 40),new Point(118, 42),new Point(116, 41),new Point(116, 36),new Point(112, 35),new Point(116, 39),new Point(108, 33),new Point(109, 35),new Point(110, 36),new Point(108, 29),new Point(105, 29),new Point(106, 30),new Point(106, 24),new Point(102, 23),new Point(95, 20),new Point(99, 21),new Point(94, 18),new Point(98, 17),new Point(94, 20),new Point(93, 14),new Point(86, 14),new Point(87, 12),new Point(86, 13),new Point(83, 12),new Point(86, 9),new Point(84, 12),new Point(80, 10),new Point(82, 9),new Point(81, 4),new Point(81, 9),new Point(77, 8),new Point(76, 8),new Point(74, 8),new Point(72, 4),new Point(75, 5),new Point(74, 6),new Point(68, 2),new Point(68, 4),new Point(66, 5),new Point(68, 3),new Point(70, 3),new Point(67, 3),new Point(70, 2),new Point(68, 1),new Point(64, 2),new Point(65, 4),new Point(66, 2),new Point(63, 5),new Point(62, 1),new Point(65, 3),new Point(49, 2),new Point(53, 2),new Point(57, 4),new Point(55, 4),new Point(60, 1),new Point(64, 4),new Point(59, 1),new Point(61, 1),new Point(59, 2),new Point(53, 4),new Point(60, 4),new Point(67, 4),new Point(56, 5),new Point(68, 6),new Point(64, 3),new Point(67, 4),new Point(58, 5),new Point(67, 7),new Point(67, 6),new Point(65, 6),new Point(61, 8),new Point(66, 9),new Point(77, 11),new Point(68, 8),new Point(79, 10),new Point(74, 11),new Point(74, 11),new Point(71, 11),new Point(80, 16)};
	Point[] connectivityConnMultipathOffsets = new Point[] {new Point(-24, 31),new Point(-25, 31),new Point(-24, 34),new Point(-24, 36),new Point(-25, 38),new Point(-26, 36),new Point(-24, 37),new Point(-26, 42),new Point(-28, 40),new Point(-27, 40),new Point(-28, 41),new Point(-22, 41),new Point(-28, 45),new Point(-29, 45),new Point(-31, 52),new Point(-30, 48),new Point(-33, 50),new Point(-33, 52),new Point(-34, 54),new Point(-35, 55),new Point(-37, 52),new Point(-38, 60),new Point(-38, 56),new Point(-40, 62),new Point(-41, 57),new Point(-42, 62),new Point(-43, 62),new Point(-41, 62),new Point(-46, 60),new Point(-45, 63),new Point(198, 62),new Point(207, 60),new Point(200, 61),new Point(205, 65),new Point(202, 63),new Point(204, 61),new Point(190, 59),new Point(194, 56),new Point(188, 57),new Point(188, 55),new Point(188, 58),new Point(183, 53),new Point(184, 54),new Point(188, 54),new Point(183, 51),new Point(178, 50),new Point(174, 46),new Point(171, 47),new Point(172, 43),new Point(168, 44),new Point(165, 42),new Point(158, 40),new Point(160, 38),new Point(161, 40),new Point(156, 40),new Point(153, 34),new Point(150, 35),new Point(148, 35),new Point(142, 33),new Point(142, 33),new Point(137, 30),new Point(138, 30),new Point(139, 29),new Point(132, 28),new Point(133, 27),new Point(130, 27),new Point(131, 26),new Point(125, 25),new Point(128, 25),new Point(123, 25),new Point(121, 25),new Point(116, 21),new Point(117, 21),new Point(117, 21),new Point(115, 22),new Point(118, 21),new Point(116, 22),new Point(111, 22),new Point(113, 18),new Point(111, 18),new Point(114, 20),new Point(108, 21),new Point(108, 19),new Point(111, 20),new Point(107, 18),new Point(109, 21),new Point(108, 17),new Point(107, 17),new Point(104, 18),new Point(112, 19),new Point(108, 19),new Point(-25, 19),new Point(-25, 19),new Point(-24, 18),new Point(-24, 17),new Point(-24, 18),new Point(-24, 19),new Point(-24, 20),new Point(-24, 20),new Point(-23, 19),new Point(-24, 18),new Point(-23, 18),new Point(-23, 19),new Point(-23, 20),new Point(-23, 20),new Point(-23, 21),new Point(-23, 22),new Point(-23, 22),new Point(-23, 21),new Point(-23, 24),new Point(-23, 23),new Point(-22, 24),new Point(-23, 23),new Point(-23, 25),new Point(-23, 25),new Point(-23, 29),new Point(-24, 26),new Point(-22, 26),new Point(-23, 30),new Point(-24, 29)};
	Point[] connectivityConnMultipathNumOffsets = new Point[] {new Point(56, 13),new Point(57, 13),new Point(58, 15),new Point(59, 17),new Point(60, 19),new Point(61, 17),new Point(64, 18),new Point(64, 23),new Point(63, 20),new Point(65, 21),new Point(66, 21),new Point(74, 21),new Point(69, 25),new Point(69, 25),new Point(69, 32),new Point(72, 28),new Point(70, 30),new Point(71, 31),new Point(72, 33),new Point(73, 34),new Point(72, 31),new Point(72, 39),new Point(73, 35),new Point(74, 41),new Point(74, 36),new Point(73, 41),new Point(73, 41),new Point(76, 40),new Point(72, 39),new Point(73, 41),new Point(79, 41),new Point(89, 38),new Point(82, 40),new Point(88, 43),new Point(86, 42),new Point(89, 40),new Point(77, 38),new Point(81, 35),new Point(76, 36),new Point(77, 34),new Point(79, 37),new Point(75, 32),new Point(78, 33),new Point(83, 33),new Point(81, 31),new Point(77, 30),new Point(74, 26),new Point(73, 27),new Point(75, 23),new Point(72, 24),new Point(71, 22),new Point(66, 21),new Point(69, 18),new Point(71, 21),new Point(68, 21),new Point(67, 15),new Point(65, 16),new Point(65, 16),new Point(60, 14),new Point(61, 15),new Point(57, 12),new Point(60, 12),new Point(61, 11),new Point(56, 11),new Point(58, 10),new Point(56, 10),new Point(58, 9),new Point(53, 8),new Point(56, 8),new Point(53, 8),new Point(51, 8),new Point(47, 5),new Point(48, 4),new Point(49, 4),new Point(47, 6),new Point(50, 5),new Point(50, 6),new Point(44, 7),new Point(47, 2),new Point(45, 3),new Point(48, 5),new Point(43, 5),new Point(43, 4),new Point(47, 5),new Point(43, 3),new Point(45, 6),new Point(44, 2),new Point(43, 2),new Point(40, 3),new Point(48, 4),new Point(43, 4),new Point(39, 4),new Point(40, 4),new Point(40, 3),new Point(40, 2),new Point(40, 3),new Point(40, 4),new Point(41, 5),new Point(41, 5),new Point(42, 3),new Point(42, 3),new Point(43, 3),new Point(43, 3),new Point(44, 5),new Point(44, 4),new Point(45, 5),new Point(45, 6),new Point(45, 5),new Point(46, 4),new Point(46, 8),new Point(48, 6),new Point(49, 7),new Point(49, 6),new Point(49, 8),new Point(50, 8),new Point(52, 12),new Point(52, 9),new Point(54, 9),new Point(55, 12),new Point(55, 11)};

}
