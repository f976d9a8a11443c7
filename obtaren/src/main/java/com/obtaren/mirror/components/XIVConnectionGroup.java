/*
 * Draws one bundled link that stands for several connections between the same pair of machines,
 * and reports how many of them are multipath, mirrorable or not mirrorable. calculate3DConnection
 * must run before painting: it builds a raised 3D cubic curve, splits it into two side curves and
 * up to three center curves, projects them into point arrays and shifts them into this component's
 * coordinates. drawConnectionOver then paints the center curves into an off-screen image, shades
 * that image, draws the count circles over it and adds the side curves. The red count circle's
 * bounds are kept so that mouseClicked and getOverCursor can react to clicks and hovering on it.
 */
package com.obtaren.mirror.components;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.engine.CubicCurve3D;
import com.obtaren.engine.math.Funcs;
import com.obtaren.engine.math.Number2D;
import com.obtaren.engine.math.Number3D;
import com.obtaren.mirror.layers.BasicMachinesLayer;
import com.obtaren.stage.AbstractStage;
import com.obtaren.windows.XIVPortal;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class XIVConnectionGroup extends XIVConnection {

	/**
	 * BIG_CIRCLE and SMALL_CIRCLE pick the first index of XIVImages.connectionCircleImages.
	 * MULTIPATH, POSSIBLE and IMPOSSIBLE index both the counters from countConnectionsStatus and
	 * the second index of that image table.
	 */
	private static final int SIDE_CURVES_DISTANCE = 20;
	public static final short BIG_CIRCLE = 0;
	public static final short SMALL_CIRCLE = 1;
	public static final short MULTIPATH = 0;
	public static final short POSSIBLE = 1;
	public static final short IMPOSSIBLE = 2;

	public static final TextStyle connectionNumberBigTextStyle = new TextStyle(new Color(0, 0, 0, 90),
			new Color(255, 255, 255, 230), XIVImages.connectionsCircleFontBig, new Point(0, 1));
	public static final TextStyle connectionNumberSmallTextStyle = new TextStyle(new Color(0, 0, 0, 90),
			new Color(255, 255, 255, 230), XIVImages.connectionsCircleFontSmall, new Point(0, 1));

	private static final long serialVersionUID = 1L;
	private CubicCurve3D originalCubicCurve3D;
	private CubicCurve3D firstSideCurve3D = new CubicCurve3D();
	private CubicCurve3D secondSideCurve3D = new CubicCurve3D();
	/**
	 * Each array is indexed [side][strand]: side 0 is the curve leaving the first machine and side
	 * 1 the curve reaching the second. Each side holds one point per entry of red_thick.
	 */
	private Point[][] sources_thick = new Point[2][red_thick.length];
	private Point[][] midPoints1_thick = new Point[2][red_thick.length];
	private Point[][] midPoints2_thick = new Point[2][red_thick.length];
	private Point[][] dests_thick = new Point[2][red_thick.length];
	/**
	 * Indexed [slot][strand] for the up to three center curves. The slot for each connection
	 * status comes from getCurvesFixedIndexes, not from the status constant itself.
	 */
	private Point[][] center_sources = new Point[3][red_thick.length];
	private Point[][] center_midPoints1 = new Point[3][red_thick.length];
	private Point[][] center_midPoints2 = new Point[3][red_thick.length];
	private Point[][] center_dests = new Point[3][red_thick.length];
	private Number3D startOfMiddle;
	private Number3D endOfMiddle;
	/**
	 * Every connection added here is counted and drawn. Nothing in this class removes connections
	 * or checks for duplicates.
	 */
	List<XIVConnection> connections = new ArrayList<>();
	/**
	 * Bounds of the painted red (not mirrorable) count circle in this component's coordinates, or
	 * null when none is shown. drawNumber sets it and drawInnerCurves/drawInnerCurvesNumbers clear
	 * it.
	 */
	private Rectangle redCircleBounds = null;
	/**
	 * Centre between the two side curves' inner ends. drawConnectionOver sets it before
	 * drawLineShadowsOnImage reads it.
	 */
	private Number2D middle;

	public XIVConnectionGroup(String fromMachineName, String toMachineName, AbstractStage stage) {
		super(fromMachineName, toMachineName, stage, "FC");
	}

	public void addConnection(XIVConnection conn) {
		connections.add(conn);
	}

	/**
	 * True as soon as any member is zoomable, so an empty group returns false.
	 */
	@Override
	protected boolean isZoomable() {
		for (XIVConnection conn : this.connections) {
			if (conn.isZoomable()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True only if every member is empty, so a group with no members counts as empty.
	 */
	@Override
	public boolean isEmpty() {
		for (XIVConnection conn : this.connections) {
			if (!conn.isEmpty()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Requires every member to be multipath. On an empty list the loop never runs and the result
	 * is true.
	 */
	@Override
	public boolean isMultiPath() {
		for (XIVConnection conn : this.connections) {
			if (!conn.isMultiPath()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * True if at least one member can be mirrored. drawNumber and drawConnectionOver use this to
	 * choose when to show the red circle and which color to use.
	 */
	@Override
	public boolean isMirroringPossible() {
		for (XIVConnection conn : this.connections) {
			if (conn.isMirroringPossible()) {
				return true;
			}
		}

		return false;
	}

	@Override
	protected void drawNumber(Point numPoint, Graphics g, boolean isOver, short counterToDraw) {
		// counterToDraw indexes the counters directly, so only MULTIPATH, POSSIBLE or IMPOSSIBLE
		// are valid.
		int[] counters = countConnectionsStatus(this.connections);
		int count = counters[counterToDraw];

		// Without hovering, a circle is drawn only when the group mixes mirrorable and
		// non-mirrorable members. drawInnerCurvesNumbers always passes isOver as true.
		if (isOver || (this.isMirroringPossible() && counters[IMPOSSIBLE] > 0)) {
			Rectangle paintConnectionNumber = paintConnectionNumber(g, numPoint, counterToDraw, false, count);
			if (counterToDraw == IMPOSSIBLE) {
				redCircleBounds = paintConnectionNumber;
			}
		}
	}

	/**
	 * Centers the chosen circle image on numPoint, writes count centered inside it and returns the
	 * image rectangle, which callers use for hit testing.
	 */
	public static Rectangle paintConnectionNumber(Graphics g, Point numPoint, short counterToDraw, boolean isSmall,
			int count) {
		// One-digit counts use the narrow image and anything from 10 upward uses the wide one: 7
		// picks index 0, 12 picks index 1.
		int isWideIndex = (count < 10) ? 0 : 1;
		Image imageToDraw = XIVImages.connectionCircleImages[isSmall ? SMALL_CIRCLE : BIG_CIRCLE][counterToDraw][isWideIndex];
		TextStyle style = isSmall ? connectionNumberSmallTextStyle : connectionNumberBigTextStyle;
		int imageWidth = imageToDraw.getWidth(null);
		int imageHeight = imageToDraw.getHeight(null);
		int x = numPoint.x - imageWidth / 2;
		int y = numPoint.y - imageHeight / 2;
		g.drawImage(imageToDraw, x, y, null);
		String text = Integer.toString(count);
		FontMetrics fontMetrics = g.getFontMetrics(style.getFont());
		int textWidth = fontMetrics.stringWidth(text);
		// Centers the font's line height vertically in the image and then moves down by the ascent
		// to reach the baseline. For example, an image height of 24, font height 14 and ascent 11
		// gives y + 5 + 11 = y + 16, and the string is drawn one pixel higher.
		int yForText = y + (imageHeight - fontMetrics.getHeight()) / 2 + fontMetrics.getAscent();
		ViewUtils.drawStringByTextStyle(g, text, numPoint.x - textWidth / 2, yForText - 1, style, null);

		return new Rectangle(x, y, imageWidth, imageHeight);
	}

	/**
	 * Puts each connection into exactly one bucket, so the three counters always add up to the
	 * list size. Multipath takes precedence, and only non-multipath connections are split by
	 * whether mirroring is possible.
	 */
	public static int[] countConnectionsStatus(List<XIVConnection> connections) {
		int[] counters = new int[] { 0, 0, 0 };

		for (XIVConnection conn : connections) {
			if (conn.isMultiPath()) {
				counters[MULTIPATH]++;
			} else {
				if (conn.isMirroringPossible()) {
					counters[POSSIBLE]++;
				} else {
					counters[IMPOSSIBLE]++;
				}
			}
		}

		return counters;
	}

	@Override
	public List<Action> getActions() {
		return null;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Reacts only to clicks inside the red circle that was painted last. When no red circle is
		// shown the bounds are null and clicks are ignored.
		if (redCircleBounds != null && redCircleBounds.contains(e.getPoint())) {
			List<Map<String, String>> systemNameList = new ArrayList<>();
			for (XIVConnection conn : connections) {
				if (!conn.isMirroringPossible()) {
					// Each non-mirrorable connection gets its own single-entry map from first to
					// second machine name, so repeated machine pairs remain separate list entries.
					Map<String, String> currentMap = new HashMap<>(1);
					currentMap.put(conn.getFirstMachineName(), conn.getSecondMachineName());
					systemNameList.add(currentMap);
				}
			}

			XIVPortal.switchToFrame(XIVLayout.ERROR_MESSAGES_FRAME, systemNameList);
		}
	}

	@Override
	public Cursor getOverCursor(Point p) {
		// The hand cursor signals that the red circle can be clicked. Anywhere else this returns
		// null.
		if (redCircleBounds != null && redCircleBounds.contains(p)) {
			return XIVImages.HandCursor;
		}

		return null;
	}

	@Override
	protected void calculate3DConnection(BasicMachinesLayer machinesLayer, XIVBasicMachineView first,
			XIVBasicMachineView second) {
		Rectangle boundingBox = null;
		Number3D firstLocation3D = first.getBaseLocation3D();
		Number3D secondLocation3D = second.getBaseLocation3D();
		// source and dest start in layer coordinates and are moved into component coordinates
		// further below.
		this.source = machinesLayer.calculateLocation2DOnLayer(firstLocation3D);
		this.dest = machinesLayer.calculateLocation2DOnLayer(secondLocation3D);
		double distance2d = Number2D.distance(source.x, source.y, dest.x, dest.y);
		// splitFirst depends on the on-screen length and sets how far along the connection the two
		// raised control points sit. splitSecond mirrors it from the other end, so 0.3 gives 0.7.
		double splitFirst = Funcs.linearTransform(50, 500, 0.3, 0.37, distance2d);
		double splitSecond = 1 - splitFirst;

		Number3D firstToSecond = Number3D.sub(secondLocation3D, firstLocation3D);
		// The length is read before normalizing because normalize turns firstToSecond into a unit
		// vector.
		double dist = firstToSecond.modulo();
		firstToSecond.normalize();

		// Both control points are measured from the first machine and lifted by a sixth of the 3D
		// length. For a length of 600 and splitFirst 0.3 they sit 180 and 420 along the line, each
		// 100 high.
		Number3D firstOffset = Number3D.mult(firstToSecond, dist * splitFirst);
		double overHeight3d = dist / 6;
		firstOffset.z = overHeight3d;
		Number3D secondOffset = Number3D.mult(firstToSecond, dist * (splitSecond));
		secondOffset.z = overHeight3d;
		Number3D midPointFirst3D = Number3D.add(firstLocation3D, firstOffset);
		Number3D midPointSecond3D = Number3D.add(firstLocation3D, secondOffset);
		this.originalCubicCurve3D = new CubicCurve3D(firstLocation3D, midPointFirst3D, midPointSecond3D,
				secondLocation3D);

		Number3D middleOffset = Number3D.mult(firstToSecond, dist * (0.5));
		middleOffset.z = overHeight3d;
		// The first side curve is the part of the full curve before splitFirst, and the second
		// side curve is the part after splitSecond. The middle stretch is left for the center
		// curves.
		splitCurve3d(this.originalCubicCurve3D, this.firstSideCurve3D, null, splitFirst);
		splitCurve3d(this.originalCubicCurve3D, null, this.secondSideCurve3D, splitSecond);

		Number3D camPos = machinesLayer.getCameraPosition();

		// fix thickness by the size of layers
		double elipseGrowthFactor = this.getStage().getGrowthFactor();
		// The spread shrinks as the stage grows: a growth factor of 2 gives 3.5.
		double step3D = 7 / elipseGrowthFactor;

		// The hover area is 80 scaled by the growth factor, and its polygon's bounds become this
		// component's bounds.
		Polygon planeArea = createPolyByThickness(80 * elipseGrowthFactor, overHeight3d / 4, firstLocation3D,
				secondLocation3D, camPos);
		this.overAreaUp = new XIVComponentArea(planeArea);

		fillPoints3d(this.firstSideCurve3D, firstToSecond, camPos, step3D, 0);
		fillPoints3d(this.secondSideCurve3D, firstToSecond, camPos, step3D, 1);
		boundingBox = planeArea.getBounds();

		// second area fixed thickness 8px
		Polygon poly = createPolyByThickness(8, 0, firstLocation3D, secondLocation3D, camPos);
		this.overAreaDown = new XIVComponentArea(poly);

		// the second area translated to start from 0,0
		poly.translate(-boundingBox.x, -boundingBox.y);

		this.setBounds(boundingBox);
		// Must run before source and dest are translated, because calculateFlatNumPoint takes the
		// midpoint in layer coordinates and shifts the result itself. The machine with the larger
		// screen y, which is lower on screen, is passed as the one whose label may be covered.
		calculateFlatNumPoint(source.y > dest.y ? first : second, source.y > dest.y, boundingBox);
		this.source.translate(-boundingBox.x, -boundingBox.y);
		this.dest.translate(-boundingBox.x, -boundingBox.y);
		planeArea.translate(-boundingBox.x, -boundingBox.y);
		translateByBoundingBox(boundingBox);

		// startOfMiddle and endOfMiddle are the points at splitFirst and splitSecond on a fresh
		// curve with the same control points. They bound the stretch that the center curves span.
		CubicCurve3D cubicCurve3D = new CubicCurve3D(firstLocation3D, midPointFirst3D, midPointSecond3D,
				secondLocation3D);
		this.startOfMiddle = splitCurve3d(cubicCurve3D, null, null, splitFirst);
		this.endOfMiddle = splitCurve3d(cubicCurve3D, null, null, splitSecond);

		calculate3DConnectionCenter(machinesLayer, this.startOfMiddle, this.endOfMiddle, boundingBox, splitFirst,
				splitSecond);
	}

	/**
	 * Places the flat-line count at the midpoint of source and dest. If the big circle there would
	 * overlap the lower machine's label, the point moves halfway toward the other machine. For
	 * source (0,100) and dest (200,0), the midpoint (100,50) becomes (150,25).
	 */
	private void calculateFlatNumPoint(XIVBasicMachineView lowerMachine, boolean sourceIsLower, Rectangle boundingBox) {
		flatLineNumPoint = getMiddlePoint(source, dest);
		flatLineNumPoint.translate(-boundingBox.x, -boundingBox.y);
		int numElipseDiameter = XIVImages.connectionCircleImages[BIG_CIRCLE][0][0].getWidth(null);
		// The label test is done in the lower machine's coordinate space, so the circle rectangle
		// is built around the converted point.
		Point newPoint = SwingUtilities.convertPoint(this, flatLineNumPoint, lowerMachine);
		Rectangle numberRect = new Rectangle(newPoint.x - numElipseDiameter / 2, newPoint.y - numElipseDiameter / 2,
				numElipseDiameter, numElipseDiameter);

		if (lowerMachine.isIntersectsLabelArea(numberRect)) {
			// Returns to layer coordinates first, because source and dest are still untranslated
			// when this runs.
			flatLineNumPoint.translate(boundingBox.x, boundingBox.y);
			flatLineNumPoint = getMiddlePoint(flatLineNumPoint, sourceIsLower ? dest : source);
			flatLineNumPoint.translate(-boundingBox.x, -boundingBox.y);
		}
	}

	public Point getMiddlePoint(Point p1, Point p2) {
		return new Point((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
	}

	/**
	 * Builds the three center curves between startOfMiddle and endOfMiddle and shifts them into
	 * component coordinates. Their shared control points come from part of the original curve's
	 * second half.
	 */
	private void calculate3DConnectionCenter(BasicMachinesLayer machinesLayer, Number3D startOfMiddle,
			Number3D endOfMiddle, Rectangle boundingBox, double splitFirst, double splitSecond) {

		Number3D firstToSecond = Number3D.sub(endOfMiddle, startOfMiddle);
		CubicCurve3D temp = new CubicCurve3D();
		CubicCurve3D secondSideCurveFull = new CubicCurve3D();

		// Takes the part of the original curve after splitFirst, then keeps its leading part up to
		// splitSecond squared: 0.7 gives 0.49. That piece's control points seed the center curves.
		splitCurve3d(this.originalCubicCurve3D, null, secondSideCurveFull, splitFirst);
		splitCurve3d(secondSideCurveFull, temp, null, splitSecond * splitSecond);
		Number3D midPointFirst3D = temp.getMidPoint1();
		Number3D midPointSecond3D = temp.getMidPoint2();

		// fix thickness by the size of layers
		double elipseGrowthFactor = this.getStage().getGrowthFactor();
		double step3D = 7 / elipseGrowthFactor;

		Number3D[] midNumbers3DFirst = new Number3D[4];
		Number3D[] midNumbers3DSecond = new Number3D[4];
		Number3D camPos = machinesLayer.getCameraPosition();

		// The spread grows as splitSecond shrinks: step3D 3.5 with splitSecond 0.7 gives 70 / 0.7
		// / 2 = 50. This separates the three center curves around each control point.
		fillPoints3DWithNumber3D(midPointFirst3D, camPos, midNumbers3DFirst, (step3D * 20) / splitSecond / 2,
				firstToSecond, this.stage);
		fillPoints3DWithNumber3D(midPointSecond3D, camPos, midNumbers3DSecond, (step3D * 20) / splitSecond / 2,
				firstToSecond, this.stage);

		// Slot i uses control-point entries i + 1, so entry 0 of each four-entry array is not read
		// here.
		for (int i = 0; i < 3; i++) {
			fillPoints3dForCenter(startOfMiddle, firstToSecond, midNumbers3DFirst[i + 1], midNumbers3DSecond[i + 1],
					endOfMiddle, camPos, step3D, i);
			translateByBoundingBoxForCenter(boundingBox, i);
		}
	}

	private void fillPoints3dForCenter(Number3D firstLocation3D, Number3D firstToSecond, Number3D midPointFirst3D,
			Number3D midPointSecond3D, Number3D secondLoctaion3D, Number3D camPos, double step3D, int index) {
		// Every center curve shares the same start and end and uses a spread of 0.3 of step3D,
		// which makes them thinner than the side curves.
		fillPoints3D(firstLocation3D, camPos, this.center_sources[index], step3D * .3, firstToSecond, this.stage);
		fillPoints3D(midPointFirst3D, camPos, this.center_midPoints1[index], step3D * .3, firstToSecond, this.stage);
		fillPoints3D(midPointSecond3D, camPos, this.center_midPoints2[index], step3D * .3, firstToSecond, this.stage);
		fillPoints3D(secondLoctaion3D, camPos, this.center_dests[index], step3D * .3, firstToSecond, this.stage);
	}

	private void translateByBoundingBoxForCenter(Rectangle boundingBox, int index) {
		translatePoints(this.center_sources[index], -boundingBox.x, -boundingBox.y);
		translatePoints(this.center_midPoints1[index], -boundingBox.x, -boundingBox.y);
		translatePoints(this.center_midPoints2[index], -boundingBox.x, -boundingBox.y);
		translatePoints(this.center_dests[index], -boundingBox.x, -boundingBox.y);
	}

	@Override
	protected void drawConnectionOver(Graphics g) {
		// Multipath and mirrorable groups both use green side curves, and only a group with no
		// mirrorable member uses red.
		Color[] colors = isMultiPath() ? green_thick_no_halo : isMirroringPossible() ? green_thick_no_halo
				: red_thick_no_halo;

		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// The middle strand of each side curve's inner end marks the gap between the sides, and
		// that gap decides the off-screen image size.
		Point2D.Double endOfFirst = new Point2D.Double(dests_thick[0][dests_thick[0].length / 2].getX(),
				dests_thick[0][dests_thick[0].length / 2].getY());
		Point2D.Double startOfSecond = new Point2D.Double(sources_thick[1][sources_thick[1].length / 2].getX(),
				sources_thick[1][sources_thick[1].length / 2].getY());

		double factor = 1.1;
		// A square 1.1 times the gap, centered on the gap: a gap of 100 gives a 110-pixel image
		// whose origin is 55 pixels up and left of middle.
		double imageWidth = startOfSecond.distance(endOfFirst) * factor;
		middle = Number2D.getMiddleOf(startOfSecond, endOfFirst);

		Number2D offsetVec = new Number2D(-imageWidth / 2, -imageWidth / 2);
		Point2D.Double imageStart = Number2D.add(middle, offsetVec);

		BufferedImage image = new BufferedImage((int) imageWidth, (int) imageWidth, BufferedImage.TYPE_INT_ARGB_PRE);

		Graphics2D imgG = (Graphics2D) image.getGraphics();
		// Shifts the image's graphics so curves given in component coordinates land inside the
		// image.
		imgG.translate((int) -imageStart.getX(), (int) -imageStart.getY());

		imgG.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		imgG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		int[] curvesIndex = getCurvesFixedIndexes();
		// Order matters: curves are painted first, shadows then darken only what the curves
		// covered, and the numbers go onto g after the image. This keeps the circles unshaded and
		// lets them reach past the image's edges.
		drawInnerCurves(imgG, curvesIndex);
		drawLineShadowsOnImage(endOfFirst, startOfSecond, imageStart, image, imgG);
		((Graphics2D) g).drawImage(image, (int) imageStart.x, (int) imageStart.y, null);
		drawInnerCurvesNumbers((Graphics2D) g, curvesIndex);

		drawSideCurves(g, colors, this.sources_thick[0], this.midPoints1_thick[0], this.midPoints2_thick[0],
				this.dests_thick[0]);
		drawSideCurves(g, colors, this.sources_thick[1], this.midPoints1_thick[1], this.midPoints2_thick[1],
				this.dests_thick[1]);
	}

	private static final Color gradBlack = new Color(0, 0, 0, 75);
	private static final Color transparentColor = new Color(0, 0, 0, 0);

	/**
	 * To make the line by start-end points more shadowed.
	 */
	private void drawLineShadowsOnImage(Point2D.Double endOfFirst, Point2D.Double startOfSecond,
			Point2D.Double imageStart, BufferedImage image, Graphics2D imgG) {
		// SRC_ATOP keeps the image's existing alpha, so the gradients darken only pixels the
		// center curves already painted.
		imgG.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP));

		double gradiendWidthFactor = 0.4;
		// Each gradient runs from 75-alpha black at a gap end to fully transparent 40 percent of
		// the way toward middle. Past that point the paint stays transparent, so only the ends are
		// darkened.
		Number2D sec = Number2D.getPointBetween(startOfSecond, middle, gradiendWidthFactor);
		imgG.setPaint(new GradientPaint((int) startOfSecond.x, (int) startOfSecond.y, gradBlack, (int) sec.x,
				(int) sec.y, transparentColor));
		imgG.fillRect((int) imageStart.x, (int) imageStart.y, image.getWidth(), image.getHeight());

		Number2D first = Number2D.getPointBetween(endOfFirst, middle, gradiendWidthFactor);
		imgG.setPaint(new GradientPaint((int) endOfFirst.x, (int) endOfFirst.y, gradBlack, (int) first.x, (int) first.y,
				transparentColor));
		imgG.fillRect((int) imageStart.x, (int) imageStart.y, image.getWidth(), image.getHeight());
	}

	/**
	 * NOTE!! that this method must be call in the same order as in
	 * getCurvesFixedIndexes or drawInnerCurvesNumbers.
	 */
	private void drawInnerCurves(Graphics2D imgG, int[] curvesIndex) {
		// Drawn in the order red, multipath, green, so later curves paint over earlier ones where
		// they cross.
		int currentIndex = curvesIndex[IMPOSSIBLE];
		if (currentIndex != -1) {
			drawCurves(imgG, red_thick_no_halo, this.center_sources[currentIndex],
					this.center_midPoints1[currentIndex], this.center_midPoints2[currentIndex],
					this.center_dests[currentIndex]);
		} else {
			// With no non-mirrorable members there is no red circle, so the bounds are cleared and
			// clicks and the hand cursor stop.
			redCircleBounds = null;
		}

		currentIndex = curvesIndex[MULTIPATH];
		if (currentIndex != -1) {
			drawCurves(imgG, multipath_thick_no_halo, this.center_sources[currentIndex],
					this.center_midPoints1[currentIndex], this.center_midPoints2[currentIndex],
					this.center_dests[currentIndex]);
		}

		currentIndex = curvesIndex[POSSIBLE];
		if (currentIndex != -1) {
			drawCurves(imgG, green_thick_no_halo, this.center_sources[currentIndex],
					this.center_midPoints1[currentIndex], this.center_midPoints2[currentIndex],
					this.center_dests[currentIndex]);
		}
	}

	/**
	 * NOTE!! that this method must be call in the same order as in
	 * getCurvesFixedIndexes or drawInnerCurves.
	 */
	private void drawInnerCurvesNumbers(Graphics2D imgG, int[] curvesIndex) {
		int currentIndex = curvesIndex[IMPOSSIBLE];
		if (currentIndex != -1) {
			// Each number sits on its own center curve, at a position that depends on the slot.
			Point numPoint = getMiddlePointOnCurveForCircle(currentIndex);
			drawNumber(numPoint, imgG, true, IMPOSSIBLE);
		} else {
			redCircleBounds = null;
		}

		currentIndex = curvesIndex[MULTIPATH];
		if (currentIndex != -1) {
			Point numPoint = getMiddlePointOnCurveForCircle(currentIndex);
			drawNumber(numPoint, imgG, true, MULTIPATH);
		}

		currentIndex = curvesIndex[POSSIBLE];
		if (currentIndex != -1) {
			Point numPoint = getMiddlePointOnCurveForCircle(currentIndex);
			drawNumber(numPoint, imgG, true, POSSIBLE);
		}

	}

	/**
	 * Rebuilds the slot's middle strand as a 2D curve and picks a point on it by slot: 0.75 along
	 * for slot 2, 0.25 for slot 0 and 0.5 for slot 1. This keeps circles on different curves apart
	 * along the length.
	 */
	public Point getMiddlePointOnCurveForCircle(int currentIndex) {
		int midIndex = this.center_sources[currentIndex].length / 2;
		CubicCurve2D.Double curve = new CubicCurve2D.Double(this.center_sources[currentIndex][midIndex].getX(),
				this.center_sources[currentIndex][midIndex].getY(),
				this.center_midPoints1[currentIndex][midIndex].getX(),
				this.center_midPoints1[currentIndex][0].getY(), this.center_midPoints2[currentIndex][0].getX(),
				this.center_midPoints2[currentIndex][midIndex].getY(),
				this.center_dests[currentIndex][midIndex].getX(), this.center_dests[currentIndex][midIndex].getY());

		Point2D.Double numPoint;
		if (currentIndex == IMPOSSIBLE) {
			numPoint = splitCurve(curve, null, null, 0.75);
		} else {
			if (currentIndex == MULTIPATH) {
				numPoint = splitCurve(curve, null, null, 0.25);
			} else {
				numPoint = splitCurve(curve, null, null, 0.5);
			}
		}

		return new Point((int) numPoint.getX(), (int) numPoint.getY());
	}

	//
	// this methodology is needed since we have 3 circles but in many cases
	// there aren't connections of all three types, so we must know which
	// circle to draw.
	//
	private int[] getCurvesFixedIndexes() {
		// Turns the status counts into slot numbers, with -1 meaning no curve. A single status
		// uses the center slot 1, all three use 0, 1 and 2, and with two statuses multipath stays
		// at 0, non-mirrorable at 2, and mirrorable takes whichever of those is left.
		int[] indexes = countConnectionsStatus(this.connections);
		int numberOfCurves = 0;
		for (int i = 0; i < indexes.length; i++) {
			if (indexes[i] > 0) {
				numberOfCurves += 1;
			}
		}

		if (numberOfCurves == 3) {
			indexes[IMPOSSIBLE] = 2;
			indexes[POSSIBLE] = 1;
			indexes[MULTIPATH] = 0;
		} else {
			if (numberOfCurves == 2) {
				boolean multipathPainted = indexes[MULTIPATH] > 0;
				// Tracing counts {0,3,1}: multipath becomes -1, mirrorable first gets 1 and is
				// then moved to 0 because multipath is absent, and non-mirrorable gets 2. Counts
				// {2,3,0} give 0, 2 and -1.
				for (int i = 0; i < indexes.length; i++) {
					if (indexes[i] > 0) {
						indexes[i] = i;
						if (i == POSSIBLE) {
							indexes[POSSIBLE] = multipathPainted ? 2 : 0;
						}
					} else {
						indexes[i] = -1;
					}
				}
			} else {
				// This branch also covers an empty group. All counts are zero, so every slot
				// becomes -1 and nothing is drawn.
				for (int i = 0; i < indexes.length; i++) {
					if (indexes[i] > 0) {
						indexes[i] = 1;
					} else {
						indexes[i] = -1;
					}
				}
			}
		}

		return indexes;
	}

	/**
	 * @param curveIndex
	 *            - 0 for the first side curve, 1 for the second side curve.
	 */
	protected void fillPoints3d(CubicCurve3D cubicCurve3D, Number3D firstToSecond, Number3D camPos, double step3D,
			int curveIndex) {
		// Side 0 uses a 0.25 spread at the machine end and 1.1 at the inner end, and side 1 is the
		// reverse. With step3D 3.5 this gives 0.875 and 3.85, so the strands fan out toward the
		// middle.
		float thickEnd1 = curveIndex == 1 ? 1.1f : 0.25f;
		float thickEnd2 = curveIndex == 0 ? 1.1f : 0.25f;

		fillPoints3D(cubicCurve3D.getSource(), camPos, this.sources_thick[curveIndex], step3D * thickEnd1,
				firstToSecond, this.stage);
		fillPoints3D(cubicCurve3D.getMidPoint1(), camPos, this.midPoints1_thick[curveIndex], step3D, firstToSecond,
				this.stage);
		fillPoints3D(cubicCurve3D.getMidPoint2(), camPos, this.midPoints2_thick[curveIndex], step3D, firstToSecond,
				this.stage);
		fillPoints3D(cubicCurve3D.getDest(), camPos, this.dests_thick[curveIndex], step3D * thickEnd2, firstToSecond,
				this.stage);
	}

	/**
	 * Moves both side curves' points from layer to component coordinates, using the same offset as
	 * source, dest and the hover areas.
	 */
	protected void translateByBoundingBox(Rectangle boundingBox) {
		for (int i = 0; i < 2; i++) {
			translatePoints(this.sources_thick[i], -boundingBox.x, -boundingBox.y);
			translatePoints(this.midPoints1_thick[i], -boundingBox.x, -boundingBox.y);
			translatePoints(this.midPoints2_thick[i], -boundingBox.x, -boundingBox.y);
			translatePoints(this.dests_thick[i], -boundingBox.x, -boundingBox.y);
		}
	}

	private void drawCurves(Graphics g, Color[] colors, Point[] sources, Point[] midPoints1, Point[] midPoints2,
			Point[] destPoints) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Draws one curve per strand in the color with the same index and skips null entries.
		// colors therefore needs at least as many entries as sources, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < sources.length; i++) {
			if (colors[i] != null) {
				CubicCurve2D.Double curve = new CubicCurve2D.Double(sources[i].getX(), sources[i].getY(),
						midPoints1[i].getX(), midPoints1[i].getY(), midPoints2[i].getX(), midPoints2[i].getY(),
						destPoints[i].getX(), destPoints[i].getY());
				g.setColor(colors[i]);
				((Graphics2D) g).draw(curve);
			}
		}
	}

	private void drawSideCurves(Graphics g, Color[] colors, Point[] sources, Point[] midPoints1, Point[] midPoints2,
			Point[] destPoints) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Same per-strand drawing as drawCurves, applied here to the two side curves.
		for (int i = 0; i < sources.length; i++) {
			if (colors[i] != null) {
				CubicCurve2D.Double curve = new CubicCurve2D.Double(sources[i].getX(), sources[i].getY(),
						midPoints1[i].getX(), midPoints1[i].getY(), midPoints2[i].getX(), midPoints2[i].getY(),
						destPoints[i].getX(), destPoints[i].getY());
				g.setColor(colors[i]);
				((Graphics2D) g).draw(curve);
			}
		}
	}

	/**
	 * array of colors, every color represents an horizontal pixel
	 * line (every color next to each other)
	 */
	private static final Color[] green_thick_no_halo = new Color[] { 
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(149, 227, 154, 0),
			new Color(116, 218, 123, 255),
			new Color(100, 211, 108, 255),
			new Color(83, 212, 92, 255),
			new Color(67, 205, 77, 255),
			new Color(54, 198, 66, 255),
			new Color(54, 198, 66, 255),
			new Color(41, 191, 51, 255),
			new Color(41, 191, 51, 255),
			new Color(28, 184, 40, 255),
			new Color(27, 177, 39, 255),
			new Color(26, 168, 36, 255),
			new Color(25, 161, 35, 255),
			new Color(58, 172, 67, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0) };

	private static final Color[] red_thick_no_halo = new Color[] { 
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(240, 149, 149, 0),
			new Color(235, 117, 117, 0),
			new Color(228, 69, 69, 255),
			new Color(228, 69, 69, 255),
			new Color(210, 30, 30, 255),
			new Color(210, 30, 30, 255),
			new Color(210, 30, 30, 255),
			new Color(210, 30, 30, 255),
			new Color(210, 30, 30, 255),
			new Color(210, 30, 30, 255),
			new Color(210, 30, 30, 255),
			new Color(210, 30, 30, 255),
			new Color(192, 69, 69, 240),
			new Color(192, 69, 69, 240),
			new Color(235, 117, 117, 0),
			new Color(240, 149, 149, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 0) };

	/**
	 * Used only for the multipath center curve. It is the one color table here that is not final.
	 */
	private static Color[] multipath_thick_no_halo = new Color[] { 
			new Color(28, 184, 40, 10),
			new Color(28, 184, 40, 10),
			new Color(28, 184, 40, 20),
			new Color(28, 184, 40, 20),
			new Color(28, 184, 40, 25),
			new Color(28, 184, 40, 20),
			new Color(28, 184, 40, 255),
			new Color(28, 184, 40, 255),
			new Color(28, 184, 40, 25),
			new Color(28, 184, 40, 25),
			new Color(28, 184, 40, 20),
			new Color(28, 184, 40, 10),
			new Color(28, 184, 40, 10),
			new Color(28, 184, 40, 3),
			new Color(28, 184, 40, 3),
			new Color(28, 184, 40, 3),
			new Color(28, 184, 40, 3),
			new Color(28, 184, 40, 3),
			new Color(28, 184, 40, 20),
			new Color(28, 184, 40, 25),
			new Color(28, 184, 40, 255),
			new Color(28, 184, 40, 255),
			new Color(28, 184, 40, 25),
			new Color(28, 184, 40, 25),
			new Color(28, 184, 40, 20),
			new Color(28, 184, 40, 5),
			new Color(28, 184, 40, 5),
			new Color(28, 184, 40, 5) };

	@Override
	protected Color[] getShadowColors() {
		return shadow_colors;
	}

	/**
	 * An instance array returned as-is by getShadowColors, so changing its contents affects this
	 * group only.
	 */
	private Color[] shadow_colors = new Color[] { 
			new Color(0, 0, 0, 1),
			new Color(0, 0, 0, 2),
			new Color(0, 0, 0, 3),
			new Color(0, 0, 0, 4),
			new Color(0, 0, 0, 3),
			new Color(0, 0, 0, 3),
			new Color(0, 0, 0, 4),
			new Color(0, 0, 0, 2),
			new Color(0, 0, 0, 2),
			new Color(0, 0, 0, 4),
			new Color(0, 0, 0, 3),
			new Color(0, 0, 0, 3),
			new Color(0, 0, 0, 2),
			new Color(0, 0, 0, 2) };
}
