/*
 * Draws one connection between two machine views on the machines layer and turns clicks on it into
 * navigation to the connectivity frame. updateAreaSizeAndLocation finds both endpoint views,
 * projects their 3D base positions through the layer, and fills the 2D endpoints, the four arrays
 * of arc points, the hover areas and the component bounds. Nothing is drawn until that has
 * succeeded once. paintComponent then draws either a flat band of gradient lines or, while
 * hovered, a raised fan of cubic arcs. Sub-connections added through addSubConn feed the counters
 * and lists that decide the colour (mirroring possible, multipath), unless the Boolean overrides
 * were set.
 */
package com.obtaren.mirror.components;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.objects.Target;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.engine.CubicCurve3D;
import com.obtaren.engine.math.Number3D;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.layers.BasicMachinesLayer;
import com.obtaren.stage.AbstractStage;
import com.obtaren.stage.components.AbstractLayerComponent;
import com.obtaren.stage.components.LayerComponent;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.Action;

import org.apache.log4j.Logger;

@SuppressWarnings({ "serial" })
public class XIVConnection extends AbstractLayerComponent {
	// Spacing between neighbouring arcs in the 3D fan, before calculate3DConnection divides it by
	// the stage growth factor.
	protected static final int SPACE_BETWEEN_LINES_3D = 7;
	// The arc peak is raised by distance / 6; two machines 600 units apart get control points 100
	// units up.
	protected static final int HEIGHT_DIVIDER = 6;
	private static final Logger log = Logger.getLogger(XIVConnection.class);
	// Unit up vector; it is scaled and added to points to lift them along z before projection.
	private static Number3D AXIS_Z = new Number3D(0, 0, 1);
	// Wide band around the raised line, used as the hover area while the connection is hovered.
	protected XIVComponentArea overAreaUp;
	// Thin 8-pixel band along the base line, used as the hover area while not hovered; it is also
	// the marker that geometry has been computed.
	protected XIVComponentArea overAreaDown;

	private final static long serialVersionUID = 1L;

	private static final BasicStroke S1_6 = new BasicStroke((float) 1.6);
	private static final BasicStroke S2 = new BasicStroke((float) 2);
	private Dimension size;

	// Both lists stay null until addSubConn first needs them; every reader treats null as empty.
	private List<XIVSubConnnection> subConnsFirstToSecond;
	private List<XIVSubConnnection> subConnsSecondToFirst;
	// Running counts of up and down sub-connections per direction, kept by addSubConn and read by
	// isMirroringPossible.
	private int subConnsUpFirstToSecondCount = 0;
	private int subConnsDownFirstToSecondCount = 0;
	private int subConnsUpSecondToFirstCount = 0;
	private int subConnsDownSecondToFirstCount = 0;
	private String firstMachineName;
	private String secondMachineName;
	
	

	protected AbstractStage stage = null;

	// Projected endpoints, shifted into component-local coordinates by calculate3DConnection.
	protected Point source;
	protected Point dest;
	// Midpoint of the flat line, computed on the first unhovered paint and reused on later ones.
	protected Point flatLineNumPoint = null;

	// Sized by red_thick (28 entries), so each thick palette passed to drawCurves must have at
	// least 28 colours. Element i of the four arrays forms arc i.
	private Point[] sources_thick = new Point[red_thick.length];
	private Point[] midPoints1_thick = new Point[red_thick.length];
	private Point[] midPoints2_thick = new Point[red_thick.length];
	private Point[] dests_thick = new Point[red_thick.length];
	private String protocol;
	private boolean isSymmetric = true;
	private boolean isSatellite = false;
	private boolean isDMConnection = false;
	// A null value means "derive from sub-connections"; a non-null value overrides the derived
	// answer in the getters below.
	private Boolean isMirroringPossible;
	private Boolean isMultiPath;
	
	public XIVConnection(String fromMachineName, String toMachineName, AbstractStage stage, String protocol) {
		this(fromMachineName, toMachineName, stage, protocol, false);
	}
	
	
	// The ID comes from createID, so the connection can be looked up by "first-second" and
	// direction matters: A-B and B-A are different IDs.
	public XIVConnection(String fromMachineName, String toMachineName, AbstractStage stage, String protocol, boolean isDM) {
		super(createID(fromMachineName, toMachineName));
		this.stage = stage;
		firstMachineName = fromMachineName;
		secondMachineName = toMachineName;
		this.protocol = protocol;
		isDMConnection = isDM;
	}
	
	
	
	public Boolean getIsMirroringPossible() {
		return isMirroringPossible;
	}

	public void setIsMirroringPossible(Boolean isMirroringPossible) {
		this.isMirroringPossible = isMirroringPossible;
	}

	public Boolean getIsMultiPath() {
		return isMultiPath;
	}

	public void setIsMultiPath(Boolean isMultiPath) {
		this.isMultiPath = isMultiPath;
	}

	// Joins the names with a hyphen, for example "A" and "B" give "A-B".
	public static String createID(String firstMachineName, String secondMachineName) {
		return firstMachineName + "-" + secondMachineName;
	}

	// Casts the stage given to the constructor, so it throws ClassCastException if that stage is
	// not a ConnectivityStage.
	public ConnectivityStage getStage() {
		return (ConnectivityStage) stage;
	}
	
	
	public String getFirstMachineName() {
		return firstMachineName;
	}
	
	public String getSecondMachineName() {
		return secondMachineName;
	}
	
	
	@Override
	public void setOver(boolean isover) {
		super.setOver(isover);
		
	}
	
	// True when either endpoint name equals sysName, whichever direction the connection was built
	// in.
	public boolean isConnectedTo(String sysName) {
		return getFirstMachineName().equals(sysName) || getSecondMachineName().equals(sysName);
	}
	
	
	// Leaves the previous geometry untouched when the layer has no component list or either
	// endpoint view is missing. In that case a connection that was never laid out keeps
	// overAreaDown null, and paintComponent draws nothing for it.
	public void updateAreaSizeAndLocation() {
		BasicMachinesLayer machinesLayer = getMachinesLayer();
		
		if (machinesLayer.getAllLayerComponents() == null) {
			return;
		}
		
		XIVBasicMachineView first = (XIVBasicMachineView) machinesLayer.findLayerComponentByID(getFirstMachineName());
		XIVBasicMachineView second = (XIVBasicMachineView) machinesLayer.findLayerComponentByID(getSecondMachineName());

		if (first == null || second == null) {
			return;
		}
		
		calculate3DConnection(machinesLayer, first, second);
	}

	// Builds a cubic arc over the straight line between the machines. The control points sit at
	// 30% and 70% of the distance and are lifted by distance / HEIGHT_DIVIDER. Example: dist 600
	// puts them 180 and 420 along the line, both at z 100. The wide plane band sets the component
	// bounds. Every 2D point is then shifted by the bound's origin so that painting works in local
	// coordinates.
	protected void calculate3DConnection(BasicMachinesLayer machinesLayer,
			XIVBasicMachineView first, XIVBasicMachineView second) {
		Rectangle boundingBox = null;
		Number3D firstLocation3D = first.getBaseLocation3D();
		Number3D secondLocation3D = second.getBaseLocation3D();
		Number3D firstToSecond = Number3D.sub(secondLocation3D, firstLocation3D);
		double dist = firstToSecond.modulo();
		// Normalizing after taking the modulo keeps dist as the true length while firstToSecond
		// becomes the unit direction used for both offsets.
		firstToSecond.normalize();
		Number3D firstOffset = Number3D.mult(firstToSecond, dist*0.3);
		double overHeight3d = dist / HEIGHT_DIVIDER;
		firstOffset.z = overHeight3d;
		Number3D secondOffset = Number3D.mult(firstToSecond, dist*0.7);
		secondOffset.z = overHeight3d;
		Number3D midPointFirst3D = Number3D.add(firstLocation3D, firstOffset);
		// Both midpoints are offset from the first machine, so the second lies 70% of the way
		// along, not 70% beyond the second machine.
		Number3D midPointSecond3D = Number3D.add(firstLocation3D, secondOffset);
		source = machinesLayer.calculateLocation2DOnLayer(firstLocation3D);
		dest = machinesLayer.calculateLocation2DOnLayer(secondLocation3D);
		Number3D camPos = machinesLayer.getCameraPosition();
	
		double elipseGrowthFactor = getStage().getGrowthFactor();
		// A larger growth factor packs the arcs closer in 3D; with factor 1 neighbouring arcs are
		// 7 units apart.
		double step3D = SPACE_BETWEEN_LINES_3D / elipseGrowthFactor;
		// Half-width is 50 * growth factor in pixels, lifted by a quarter of the arc height so
		// that the hover band follows the raised arcs.
		Polygon planeArea = createPolyByThickness(50 * elipseGrowthFactor,
				overHeight3d / 4, firstLocation3D, secondLocation3D, camPos);
		overAreaUp = new XIVComponentArea(planeArea);
		fillPoints3d(firstLocation3D, secondLocation3D, firstToSecond,
				midPointFirst3D, midPointSecond3D, camPos, step3D);
		
		// Bounds are taken from the wide band before any translation, because the translations
		// below move the polygons themselves.
		boundingBox = planeArea.getBounds();
		Polygon poly = createPolyByThickness(8, 0, firstLocation3D, secondLocation3D, camPos);
		overAreaDown = new XIVComponentArea(poly);
		poly.translate(-boundingBox.x, -boundingBox.y);
		this.setBounds(boundingBox);
		source.translate(-boundingBox.x, -boundingBox.y);
		dest.translate(-boundingBox.x, -boundingBox.y);
		planeArea.translate(-boundingBox.x, -boundingBox.y);

		translateByBoundingBox(boundingBox);
	}

	// Fills the four thick arrays with a sideways fan of points around the source, both control
	// points and the destination. All of them use the same direction and step, so arc i connects
	// the i-th point of each array.
	private void fillPoints3d(Number3D firstLocation3D,
			Number3D secondLocation3D, Number3D firstToSecond,
			Number3D midPointFirst3D, Number3D midPointSecond3D,
			Number3D camPos, double step3D) {
		fillPoints3D(firstLocation3D, camPos, sources_thick, step3D, firstToSecond, stage);
		fillPoints3D(midPointFirst3D, camPos, midPoints1_thick, step3D, firstToSecond, stage);
		fillPoints3D(midPointSecond3D, camPos, midPoints2_thick, step3D, firstToSecond, stage);
		fillPoints3D(secondLocation3D, camPos, dests_thick, step3D, firstToSecond, stage);
	}

	// Moves every fan point into component-local coordinates; it must run after setBounds uses the
	// same bounding box.
	private void translateByBoundingBox(Rectangle boundingBox) {
		translatePoints(sources_thick, -boundingBox.x, -boundingBox.y);
		translatePoints(midPoints1_thick, -boundingBox.x, -boundingBox.y);
		translatePoints(midPoints2_thick, -boundingBox.x, -boundingBox.y);
		translatePoints(dests_thick, -boundingBox.x, -boundingBox.y);				  
	}

	// Makes a four-corner band around the segment, thickness pixels on each side. Example: source
	// (0,0), dest (3,4), thickness 2 give offset (1.6,-1.2) and the corners (1,-1), (-1,1), (1,5),
	// (4,2) after int truncation.
	public static Polygon createOutlinePoly(double thickness, Point source,
			Point dest) {
		Point2D.Double perpendic = createPerpendicOffsetVec(thickness,
				source.x, source.y, dest.x, dest.y);
		Polygon poly = new Polygon();
		poly.addPoint((int) (source.x + perpendic.x), (int) (source.y + perpendic.y));
		poly.addPoint((int) (source.x - perpendic.x), (int) (source.y - perpendic.y));
		poly.addPoint((int) (dest.x - perpendic.x), (int) (dest.y - perpendic.y));
		poly.addPoint((int) (dest.x + perpendic.x), (int) (dest.y + perpendic.y));
		return poly;
	}

	// Lifts both endpoints by height3d divided by the growth factor, projects them through the
	// machines layer, and wraps the 2D segment in a band; height 0 gives a band on the base line.
	protected Polygon createPolyByThickness(double thickness, 
			double height3d, Number3D sourceLocation, Number3D targetLocation, Number3D camPos) {
		Number3D offsetUp = Number3D.mult(AXIS_Z, height3d / getStage().getGrowthFactor());
		Number3D raisedTarget = Number3D.add(targetLocation, offsetUp);
		Number3D raisedSource = Number3D.add(sourceLocation, offsetUp);
		
		BasicMachinesLayer ml = getMachinesLayer();
		
		Point posSource2d = ml.calculateLocation2DOnLayer(raisedSource);
		Point posTarget2d = ml.calculateLocation2DOnLayer(raisedTarget);
		return createOutlinePoly(thickness, posSource2d, posTarget2d);
	}

  // Builds a quad that runs from the base line lowered by offsetDown3d up to the line raised by
  // offsetUp3d, both scaled by the growth factor.
  private Polygon createPlanePoly(double offsetDown3d, double offsetUp3d, 
  		Number3D sourceLocation, Number3D targetLocation, Number3D camPos) {
    Number3D offsetUp = Number3D.mult(AXIS_Z, offsetUp3d / getStage().getGrowthFactor());
    Number3D offsetDown = Number3D.mult(AXIS_Z, offsetDown3d / getStage().getGrowthFactor());
    Number3D raisedTarget = Number3D.add(targetLocation, offsetUp);
    Number3D raisedSource = Number3D.add(sourceLocation, offsetUp);
    return createClosedPolygon(Number3D.sub(sourceLocation, offsetDown), 
    		Number3D.sub(targetLocation, offsetDown), 
    		raisedTarget, 
    		raisedSource);
  }

	// Projects each 3D point in order, then appends the first point again so that the outline ends
	// where it began; an empty argument list gives an empty polygon.
	private Polygon createClosedPolygon(Number3D... numbers3D) {
    Polygon polygon = new Polygon();
    BasicMachinesLayer ml = getMachinesLayer();
    for (Number3D number3D : numbers3D) {
	    Point pos2d = ml.calculateLocation2DOnLayer(number3D);
	    polygon.addPoint(pos2d.x, pos2d.y);
    }
    if (numbers3D.length > 0) {
	    Point first = ml.calculateLocation2DOnLayer(numbers3D[0]);
	    polygon.addPoint(first.x, first.y);
    }
	  return polygon;
  }
	
// Side vector perpendicular to both the line direction and the view ray from the camera, scaled to
// stepSize. It therefore points sideways on screen.
private Number3D createOffsetVec(Number3D camPos, double stepSize, Number3D location3D, Number3D sourceToDest) {
		Number3D camToPoint = Number3D.sub(location3D, camPos);
		Number3D offsetVec = Number3D.cross(sourceToDest, camToPoint, null);
		offsetVec.normalize();
		offsetVec = Number3D.mult(offsetVec, stepSize);
		return offsetVec;
	}

	// Rotates the direction vector a quarter turn to (dy, -dx) and scales it to length step.
	// Example: (0,0) to (3,4) with step 2 gives (4,-3), length 5, then (1.6,-1.2). When source
	// equals destination the length is 0 and both components become NaN.
	public static Point2D.Double createPerpendicOffsetVec(double step,
			double srcX, double srcY, double dstX, double dstY) {
		Point2D.Double perpendic = new Point2D.Double(dstX - srcX, dstY - srcY);
		double x = perpendic.x;
		perpendic.x = perpendic.y;
		perpendic.y = -x;
		double length = Math.sqrt(Math.pow(perpendic.x, 2)
				+ Math.pow(perpendic.y, 2));
		perpendic.x /= (length / step);
		perpendic.y /= (length / step);
		return perpendic;
	}

	// Moves the Point objects in place, so every array element must be non-null.
	protected void translatePoints(Point[] points, int offsetX, int offsetY) {
		for (Point p : points) {
			p.translate(offsetX, offsetY);
		}
	}

	// Looks up the layer registered under the ID "Machines"; the cast fails if that layer is of
	// another type.
	private BasicMachinesLayer getMachinesLayer() {
		return (BasicMachinesLayer) getStage().getLayerByID("Machines");
	}

	// Places toFill.length projected points along a side vector, centred on location3D. start sits
	// n/2 steps to one side (integer division) and element i is start + i steps. With 28 entries
	// the points run from -14 to +13 steps. The projection uses the given stage, not the machines
	// layer.
	public static void fillPoints3D(Number3D location3D, Number3D camPos,
			Point[] toFill, double stepSize, Number3D sourceToDest, AbstractStage stage) {
		Number3D camToPoint = Number3D.sub(location3D, camPos);
		Number3D sideVec = Number3D.cross(sourceToDest, camToPoint, null);
		sideVec.normalize();
		Number3D stepVec = Number3D.mult(sideVec, stepSize);
		// Cloned so that adding to offsetVec in the loop never alters stepVec.
		Number3D offsetVec = (Number3D) stepVec.clone();
		Number3D start = Number3D.sub(location3D, Number3D.mult(stepVec, toFill.length / 2));
		toFill[0] = stage.calculateLocation2DOnLayer(start);
		for (int i = 1; i < toFill.length; i++) {
			toFill[i] = stage.calculateLocation2DOnLayer(Number3D.add(start, offsetVec));
			offsetVec = Number3D.add(offsetVec, stepVec);
		}
	}
	
	
	// Splits the curve at parameter t (de Casteljau) and returns the split point
	public static Point2D.Double splitCurve(CubicCurve2D origCurve, CubicCurve2D firstSection, CubicCurve2D secondSection, double t) {
		// A null curve or a t outside [0,1] gives null, and neither section is touched.
		if (origCurve == null || t < 0.0 || t > 1.0) {
			return null;
		}
		
		double x1 = origCurve.getX1(); 
		double y1 = origCurve.getY1(); 
		double x2 = origCurve.getX2(); 
		double y2 = origCurve.getY2();
		double cx1 = origCurve.getCtrlX1();
		double cy1 = origCurve.getCtrlY1();
		double cx2 = origCurve.getCtrlX2();
		double cy2 = origCurve.getCtrlY2();
		// First level of linear interpolation between consecutive control points, then two further
		// levels down to the point on the curve. Example: (0,0),(0,10),(10,10),(10,0) at t 0.5
		// give m1 (0,5), m2 (5,10), m3 (10,5), mm1 (2.5,7.5), mm2 (7.5,7.5) and the split point
		// (5,7.5).
		double m1X = x1 + t * (cx1 - x1);
		double m1Y = y1 + t * (cy1 - y1);
		double m2x = cx1 + t * (cx2 - cx1);
		double m2y = cy1 + t * (cy2 - cy1);
		double m3x = cx2 + t * (x2 - cx2);
		double m3y = cy2 + t * (y2 - cy2);
		double mm1x = m1X + t * (m2x - m1X);
		double mm1y = m1Y + t * (m2y - m1Y);
		double mm2x = m2x + t * (m3x - m2x);
		double mm2y = m2y + t * (m3y - m2y);
		double splitPointx = mm1x + t * (mm2x - mm1x);
		double splitPointy = mm1y + t * (mm2y - mm1y);
		
		// Each section is optional; a null one is skipped, so callers can ask for only the split
		// point.
		if (firstSection != null) {
			firstSection.setCurve(x1, y1, m1X, m1Y, mm1x, mm1y, splitPointx,
					splitPointy);
		}

		if (secondSection != null) {
			secondSection.setCurve(splitPointx, splitPointy, mm2x, mm2y, m3x, m3y, x2, y2);
		}
		
		return new Point2D.Double(splitPointx, splitPointy);
	}


	// Same de Casteljau split as splitCurve, on Number3D control points. The first section keeps
	// the original source, the second keeps the original destination, and they meet at the
	// returned point.
	public static Number3D splitCurve3d(CubicCurve3D origCurve,
			CubicCurve3D firstSection, CubicCurve3D secondSection, double t) {
		if (origCurve == null || t < 0.0 || t > 1.0) {
			return null;
		}
	
		Number3D m1 = getBetweenPoint3D(origCurve.getSource(), origCurve.getMidPoint1(), t);
		Number3D m2 = getBetweenPoint3D(origCurve.getMidPoint1(), origCurve.getMidPoint2(), t);
		Number3D m3 = getBetweenPoint3D(origCurve.getMidPoint2(), origCurve.getDest(), t);
		Number3D mm1 = getBetweenPoint3D(m1, m2, t);
		Number3D mm2 = getBetweenPoint3D(m2, m3, t);
		Number3D splitPoint = getBetweenPoint3D(mm1, mm2, t);
		
		if (firstSection != null) {
			firstSection.setSource(origCurve.getSource());
			firstSection.setMidPoint1(m1);
			firstSection.setMidPoint2(mm1);
			firstSection.setDest(splitPoint);
		}
	
		if (secondSection != null) {
			secondSection.setSource(splitPoint);
			secondSection.setMidPoint1(mm2);
			secondSection.setMidPoint2(m3);
			secondSection.setDest(origCurve.getDest());
		}
		
		return splitPoint;
	}
	
	
	// Linear interpolation A + (B - A) * t. t 0 gives A, t 1 gives B, and t 0.25 from (0,0,0) to
	// (4,8,0) gives (1,2,0).
	public static Number3D getBetweenPoint3D(Number3D pointA, Number3D pointB, double t) {
		return Number3D.add(pointA, Number3D.mult((Number3D.sub(pointB, pointA)), t));
	}
	
	
	// Same fan as fillPoints3D, but it keeps the 3D points and does no projection, so the stage
	// argument is not used for the result.
	public static void fillPoints3DWithNumber3D(Number3D location3D, Number3D camPos,
			Number3D[] toFill, double stepSize, Number3D sourceToDest, AbstractStage stage) {
		Number3D camToPoint = Number3D.sub(location3D, camPos);
		Number3D sideVec = Number3D.cross(sourceToDest, camToPoint, null);
		sideVec.normalize();
		Number3D stepVec = Number3D.mult(sideVec, stepSize);
		Number3D offsetVec = (Number3D) stepVec.clone();
		Number3D start = Number3D.sub(location3D, Number3D.mult(stepVec, toFill.length / 2));
		toFill[0] = start;
		for (int i = 1; i < toFill.length; i++) {
			toFill[i] = Number3D.add(start, offsetVec);
			offsetVec = Number3D.add(offsetVec, stepVec);
		}
	}

	// Fills toFill with offsets perpendicular to the source-target line, centered around it
	private static void fillOffsetPoints2D(Point2D.Double source,
			Point2D.Double target, double stepSize, Point[] toFill) {
		// One-pixel steps across the line when called from paintLines. For a horizontal line and 5
		// slots, the offset is (0,-1) and start is (0,2), giving offsets 2, 1, 0, -1, -2.
		Point2D.Double offsetVec = createPerpendicOffsetVec(stepSize, source.x, source.y, target.x, target.y);
		double offsetVecX = offsetVec.x;
		double offsetVecY = offsetVec.y;
		Point start = new Point((int) (-offsetVecX * toFill.length / 2),
				(int) (-offsetVecY * toFill.length / 2));
		toFill[0] = start;
		for (int i = 1; i < toFill.length; i++) {
			// Offsets are added to the truncated int start, so fractional steps round per element
			// rather than accumulate exactly.
			toFill[i] = new Point((int) (start.x + offsetVecX),
					(int) (start.y + offsetVecY));
			offsetVecX += offsetVec.x;
			offsetVecY += offsetVec.y;
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		// overAreaDown is set only by calculate3DConnection, so a connection whose endpoints were
		// never found paints nothing.
		if (overAreaDown == null) {
			return;
		}
		boolean over = isOver();
		this.isEmpty();
		((Graphics2D)g).setStroke(S2);
		ViewUtils.enableAntiAliasing((Graphics2D) g);
		BasicMachinesLayer machinesLayer = getMachinesLayer();
		LayerComponent lastOverComponent = machinesLayer.getLastOverComponent();
		// In star view, hovering either endpoint machine highlights this connection as well. This
		// happens only when no drag is under way and the pointer is not over that machine's
		// multi-satellite part.
		if (getStage().isInStarView() && !machinesLayer.isDragging() && !machinesLayer.isInDragActionMode() && lastOverComponent instanceof XIVBasicMachineView) {
			XIVBasicMachineView view = (XIVBasicMachineView) lastOverComponent;
			String machineName = view.getTargetName();
			boolean overSatt = view instanceof XIVMachineView && ((XIVMachineView)view).isOverMultiSattelite();
			if (!overSatt && (machineName.equals(this.firstMachineName) || machineName.equals(this.secondMachineName))) {
				over = true;
			}
		}
		// The hovered form draws a soft shadow band along the flat line and then the arc fan on
		// top with a thinner stroke; the unhovered form draws only the flat gradient band.
		if (over) {
			paintLines(g, source, dest, getShadowColors());
			((Graphics2D)g).setStroke(S1_6);
			drawConnectionOver(g);
		} else {
			paintConnection(g, source, dest, isMirroringPossible(), isMultiPath(), false, false);
			if (flatLineNumPoint == null) {
				flatLineNumPoint = new Point((source.x + dest.x) / 2, (source.y + dest.y) / 2);
			}
			// drawNumber does nothing here; subclasses can override it to label the line at its
			// midpoint.
			drawNumber(flatLineNumPoint, g, over, (short) 2);
		}
		
	}

	// Overridable so subclasses can change the shadow band drawn under hovered arcs.
	protected Color[] getShadowColors() {
		return shadow_colors;
	}


	// Multipath takes precedence over mirroring state; all three palettes have 28 colours,
	// matching the thick point arrays.
	protected void drawConnectionOver(Graphics g) {
		Color[] colors = isMultiPath() ? multipath_thick: (isMirroringPossible() ? green_thick : red_thick);
		drawCurves(g, colors, sources_thick, dests_thick,
				midPoints1_thick, midPoints2_thick);
	}

	// Draws one cubic arc per index using element i of each array. Only the middle arc (index
	// length/2) is used to place the label point, which is returned.
	private Point drawCurves(Graphics g, Color[] colors, Point[] sources,
			Point[] dests, Point[] midPoints1, Point[] midPoints2) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		Point numPoint = null;
		for (int i = 0; i < sources.length; i++) {
			g.setColor(colors[i]);
			CubicCurve2D.Double curve = new CubicCurve2D.Double(sources[i].getX(), sources[i].getY(), midPoints1[i].getX(), midPoints1[i].getY(),
					midPoints2[i].getX(), midPoints2[i].getY(), dests[i].getX(), dests[i].getY());
			if (i == sources.length / 2) {
				numPoint = getNumPoint(curve, curve.getFlatness());
			}
			 ((Graphics2D) g).draw(curve);
	
		}
		return numPoint;
	}

	// Hook for subclasses; counterToDraw is passed as 2 by paintComponent.
	protected void drawNumber(Point numPoint, Graphics g, boolean isOver, short counterToDraw) {
		// Do nothing
	}

	// Flattens the curve into line segments and returns the end of the first segment after the
	// start point. A flatness above 1 is reduced by 1 before use, giving a finer flattening and a
	// vertex nearer the start.
	protected static Point getNumPoint(Shape curve, double flatness) {
		PathIterator iter = curve.getPathIterator(new AffineTransform(), flatness > 1 ? flatness-1 : flatness);
		iter.next();
		double[] d = new double[6];
		iter.currentSegment(d);
		return new Point((int)d[0], (int)d[1]);
	}

	// DM connections always count as unmonitored. Otherwise the second machine counts only when
	// the systems manager knows it and reports it as connected.
	private boolean isSecondMachineMonitored() {
		if (isDMConnection) {	
			return false;
		}
		SystemState secondMachine = SystemsManager.getInstance().getSystem(null, secondMachineName);
		return secondMachine != null && secondMachine.isConnected();

	}

	// An explicit mirroring flag marks the connection as non-empty even with no sub-connections;
	// otherwise it is empty only when both directions have none.
	public boolean isEmpty() {
		if (isMirroringPossible != null) {
			return false;
		}
		
		return getSubConnectionsCount() == 0;
	}


	// Drag mode overrides everything and gives blue. Otherwise multipath gives the multipath
	// palette, a possible mirror gives green, and anything else gives red. thick chooses the wide
	// palette of each pair.
	public static void paintConnection(Graphics g, Point source, Point dest, boolean isMirroringPossible, boolean isMultiPath, boolean dragMode, boolean thick) {
		Color[] colors = null;
		colors = dragMode ? (thick ? blue_thick : blue_thin) : (isMultiPath ? (thick ? multipath_thick : multipath_thin) : (isMirroringPossible ? (thick ? green_thick : green_thin) : (thick ? red_thick : red_thin)));
		paintLines(g, source, dest, colors);
	}

	// Draws one straight line per colour, each shifted a pixel across the segment. The band is
	// therefore as many pixels wide as the palette has entries, and a 2-pixel stroke makes
	// neighbours overlap.
	public static void paintLines(Graphics g, Point source, Point dest,
			Color[] colors) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D)g).setStroke(S2);
		Point[] offsetPoints = new Point[colors.length];
		fillOffsetPoints2D(new Point2D.Double(source.x, source.y), new Point2D.Double(dest.x, dest.y), 1, offsetPoints);
		for (int c = 0; c < colors.length; c++) {
			g.setColor(colors[c]);
				g.drawLine(source.x + offsetPoints[c].x, source.y
						+ offsetPoints[c].y, dest.x + offsetPoints[c].x, dest.y
						+ offsetPoints[c].y);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		return size;
	}

	@Override
	public Point getOffsetToBaseCenter() {
		return null;
	}

	@Override
	public XIVComponentArea getOverArea() {
		// While hovered, the wider raised band is the hit area, so the pointer must leave that
		// larger band before hover ends.
		return isOver() ? overAreaUp : overAreaDown;
	}

	@Override
	public boolean isDraggable(MouseEvent e) {
		return false;
	}
	
	@Override
	public boolean isOver(int x, int y) {
		return false;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Clicks act only in star view; elsewhere they are ignored.
		if (isZoomable()) {
			zoomToPatchPanels();
		}
	}

	protected boolean isZoomable() {
		if (((ConnectivityStage)stage).isInStarView()) {
			return true;
		}
		return false;
	}

	@Override
	public void mousePressed(MouseEvent mouseEvent) {
		
	}
	
	// Puts the current system first when it is this connection's second machine. Example: for A-B
	// viewed from B, the frame opens with B then A. Unless this is a DM connection, a monitored
	// other machine first has its remote target tested and set, and any error is shown instead of
	// navigating.
	public void zoomToPatchPanels() {
		boolean switchMachinesOrderWhenZooming = XIVState.getCurrentSystem().getMachineName().equals(secondMachineName);
		if (isDMConnection) {
			navigateToPatchPanels(switchMachinesOrderWhenZooming);
		} else {
			String targetName = switchMachinesOrderWhenZooming ? firstMachineName : secondMachineName;
			LayerComponent layerComp = getStage().findLayerComponentByID(targetName);
			SystemState targetSystem = SystemsManager.getInstance().getSystem(null, targetName);
			// Both a monitored view and a known system state are required for the target test;
			// otherwise navigation happens without it.
			if (layerComp instanceof XIVMonitoredMachineView && targetSystem != null) {
				Target target = ((XIVMonitoredMachineView) layerComp).getTarget();
				String error = ConnectivityStage.testAndSetRemoteToLocalTarget(null, targetSystem, target.getProtocol(), true, true, getStage());
				if (error == null) {
					navigateToPatchPanels(switchMachinesOrderWhenZooming); 
				} else {
					MessageDialogs.showMessage(error, "Remote Target Definition");
				}
			} else {
				navigateToPatchPanels(switchMachinesOrderWhenZooming);
			}
		}
	}

	private void navigateToPatchPanels(boolean switchMachinesOrderWhenZooming) {
		// The frame parameter receives the machines in the same order that zoomToPatchPanels
		// chose, along with the DM flag.
		XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME,  new ConnectivityStage.ConnectivityFrameParameter(switchMachinesOrderWhenZooming ? secondMachineName : firstMachineName, switchMachinesOrderWhenZooming ? firstMachineName : secondMachineName, isDMConnection));
	}
	
	public String getProtocol() {
		return protocol;
	}
	
	
	@Override
	public LayerComponent getDragComponent(MouseEvent evtLocal) {
		return null;
	}
	
	@Override
	public String toString() {
		return getID();
	}

	@Override
	public List<Action> getActions() {
		return null;
	}

	// Null lists count as zero, so the total is valid before any sub-connection is added.
	public int getSubConnectionsCount() {
		int firstToSecCount = subConnsFirstToSecond == null ? 0 : subConnsFirstToSecond.size(); 
		int secToFirstCount = subConnsSecondToFirst == null ? 0 : subConnsSecondToFirst.size();
		return firstToSecCount + secToFirstCount;
	}
	
	// Direction comes only from comparing the from-name with the first machine. Any other name,
	// including one that matches neither endpoint, goes to the second-to-first list. Nothing
	// checks for duplicates, so adding the same sub-connection twice counts it twice.
	public void addSubConn(XIVSubConnnection subConn) {
		String fromMachineName = subConn.getFromMachineName();
		List<XIVSubConnnection> subConns = null;
		boolean up = subConn.isUp();
		if (fromMachineName.equals(firstMachineName)) {
			if (subConnsFirstToSecond == null) {
				subConnsFirstToSecond = new ArrayList<XIVSubConnnection>();
			}
			subConns = subConnsFirstToSecond;
			if (up) {
				subConnsUpFirstToSecondCount++;
			} else {
				subConnsDownFirstToSecondCount++;
			}
		} else {
			if (subConnsSecondToFirst == null) {
				subConnsSecondToFirst = new ArrayList<XIVSubConnnection>();
			}
			subConns = subConnsSecondToFirst;
			if (up) {
				subConnsUpSecondToFirstCount++;
			} else {
				subConnsDownSecondToFirstCount++;
			}
		}
		subConns.add(subConn);
	}
	
	
	
	// Without an override, multipath needs more than one distinct up module pair in each
	// direction; a single direction with many paths is not enough.
	public boolean isMultiPath() {
		if (isMultiPath != null) {
			return isMultiPath;
		}
		return countDifferentModulesUp(subConnsFirstToSecond) > 1 && countDifferentModulesUp(subConnsSecondToFirst) > 1;  
	}
	
	// Greedy pairing: an up sub-connection counts only when neither its local nor its remote
	// module is taken already, so the result depends on list order. Pairs (1,5),(1,6),(2,6) give
	// 2, while (1,6),(1,5),(2,6) give 1.
	private int countDifferentModulesUp(List<XIVSubConnnection> subConns) {
		if (subConns == null || subConns.isEmpty()) {
			return 0;
		}
		HashSet<Integer> localModules = new HashSet<Integer>();
		HashSet<Integer> remoteModules = new HashSet<Integer>();
		
		for (XIVSubConnnection subConnnection : subConns) {
			if (subConnnection.isUp() && !localModules.contains(subConnnection.getLocalModule()) 
					&& !remoteModules.contains(subConnnection.getRemoteModule())) {
				localModules.add(subConnnection.getLocalModule());
				remoteModules.add(subConnnection.getRemoteModule());
			}
		}
		
		return remoteModules.size();
	}

	// Without an override, it needs at least one up link from first to second. It also needs a
	// return link unless the second machine is unmonitored; a DM connection therefore needs only
	// the forward link.
	public boolean isMirroringPossible() {
		if (isMirroringPossible != null) {
			return isMirroringPossible;
		}
		return subConnsUpFirstToSecondCount > 0 && (!isSecondMachineMonitored() || subConnsUpSecondToFirstCount > 0);
	}

	// Uses only the forward counter and ignores the isMirroringPossible override.
	public boolean isMirroringPossibleFirstToSecond() {
		return subConnsUpFirstToSecondCount > 0 ;
	}
	
	
	
	// Palettes are read edge to edge across the band: index i colours line or arc i, so the array
	// length sets the band width. This one has 24 entries and is reached only through paintLines,
	// which sizes its offsets from the palette.
	private static final Color[] blue_thick = { 
		new Color(255, 255, 255, 6),
		new Color(255, 255, 255, 18),
		new Color(255, 255, 255, 39),
		new Color(255, 255, 255, 65),
		new Color(255, 255, 255, 100),
		new Color(255, 255, 255, 140),
		new Color(255, 255, 255, 179),
		new Color(255, 255, 255, 179),
		new Color(255, 255, 255, 179),
		new Color(166, 194, 209, 240),
		new Color(139, 174, 195, 255),
		new Color(99, 146, 174, 255),
		new Color(64, 118, 149, 255),
		new Color(56, 103, 131, 255),
		new Color(85, 124, 147, 240),  
		new Color(255, 255, 255, 179),
		new Color(255, 255, 255, 179),
		new Color(255, 255, 255, 179),
		new Color(255, 255, 255, 140),
		new Color(255, 255, 255, 100),
		new Color(255, 255, 255, 65),
		new Color(255, 255, 255, 39),
		new Color(255, 255, 255, 18),
		new Color(255, 255, 255, 6),
	};
	
	private static final Color[] blue_thin = { 
			new Color(222, 222, 222, 255),
			new Color(169, 196, 211, 255),
			new Color(103, 158, 187, 255),
			new Color(59, 117, 151, 255),
			new Color(113, 142, 158, 255),
	};
	
	private static final Color[] green_thick = { 
		new Color(255, 255, 255, 6),
		new Color(255, 255, 255, 18),
		new Color(255, 255, 255, 39),
		new Color(255, 255, 255, 65),
		new Color(255, 255, 255, 100),
		new Color(255, 255, 255, 140),
		new Color(255, 255, 255, 179),
		new Color(255, 255, 255, 179),
		new Color(255, 255, 255, 179),
		new Color(149, 227, 154, 240),
		new Color(116, 218, 123, 255),
		new Color(116, 218, 123, 255),
		new Color(67, 205, 77, 255),
		new Color(67, 205, 77, 255),
		new Color(28, 184, 40, 255),
		new Color(28, 184, 40, 255),
		new Color(25, 161, 35, 255),
		new Color(25, 161, 35, 255),
		new Color(58, 172, 67, 240),
		new Color(255, 255, 255, 179),
		new Color(255, 255, 255, 179),
		new Color(255, 255, 255, 179),
		new Color(255, 255, 255, 140),
		new Color(255, 255, 255, 100),
		new Color(255, 255, 255, 65),
		new Color(255, 255, 255, 39),
		new Color(255, 255, 255, 18),
		new Color(255, 255, 255, 6),
	};
	
	protected static final Color[] multipath_thick = { 
			new Color(255, 255, 255, 0),
			new Color(255, 255, 255, 18),
			new Color(255, 255, 255, 39),
			new Color(255, 255, 255, 65),
			new Color(255, 255, 255, 100),
			new Color(255, 255, 255, 140),
			new Color(255, 255, 255, 179),
			new Color(149, 227, 154, 240),
			new Color(116, 218, 123, 255),
			new Color(67, 205, 77, 255),
			new Color(28, 184, 40, 255),
			new Color(25, 161, 35, 240),
			new Color(255, 255, 255, 10),
			new Color(255, 255, 255, 10),	
			new Color(58, 172, 67, 240),
			new Color(149, 227, 154, 240),
			new Color(116, 218, 123, 255),
			new Color(67, 205, 77, 255),
			new Color(28, 184, 40, 255),
			new Color(25, 161, 35, 255),
			new Color(58, 172, 67, 240),
			new Color(255, 255, 255, 179),
			new Color(255, 255, 255, 140),
			new Color(255, 255, 255, 100),
			new Color(255, 255, 255, 65),
			new Color(255, 255, 255, 39),
			new Color(255, 255, 255, 18),
			new Color(255, 255, 255, 0),
	};
	private static final Color[] green_thin = { 
		new Color(10, 155, 0, 20),
		new Color(10, 155, 0, 30),
		new Color(10, 155, 0, 30),
		new Color(10, 155, 0, 30),
		new Color(10, 155, 0, 20),
	};
	
	private static final Color[] multipath_thin = { 
			new Color(10, 155, 0, 20),
			new Color(10, 155, 0, 30),
			new Color(10, 155, 0, 30),
			new Color(10, 155, 0, 5),
			new Color(255, 255, 255, 0),
			new Color(10, 155, 0, 5),
			new Color(10, 155, 0, 30),
			new Color(10, 155, 0, 30),
			new Color(10, 155, 0, 20),
		};
	
	// Its length (28) also sizes the four thick point arrays declared above, so changing it
	// changes how many arcs are computed.
	protected static final Color[] red_thick = { 
			new Color(255, 255, 255, 6),
			new Color(255, 255, 255, 18),
			new Color(255, 255, 255, 39),
			new Color(255, 255, 255, 65),
			new Color(255, 255, 255, 100),
			new Color(255, 255, 255, 140),
			new Color(255, 255, 255, 179),
			new Color(255, 255, 255, 179),
			new Color(255, 255, 255, 179),
			new Color(240, 149, 149, 240),
			new Color(235, 117, 117, 255),
			new Color(228, 69, 69, 255),
			new Color(228, 69, 69, 255),
			new Color(210, 30, 30, 255),
			new Color(210, 30, 30, 255),
			new Color(210, 30, 30, 255),
			new Color(210, 30, 30, 255),
			new Color(192, 60, 60, 240), 
			new Color(192, 60, 60, 240),
			new Color(255, 255, 255, 179),
			new Color(255, 255, 255, 179),
			new Color(255, 255, 255, 179),
			new Color(255, 255, 255, 140),
			new Color(255, 255, 255, 100),
			new Color(255, 255, 255, 65),
			new Color(255, 255, 255, 39),
			new Color(255, 255, 255, 18),
			new Color(255, 255, 255, 6),
		};
	
	private static final Color[] black_medium = { 
		new Color(0, 0, 0, 13),
		new Color(0, 0, 0, 30),
		new Color(0, 0, 0, 0),
		new Color(0, 0, 0, 0),
		new Color(0, 0, 0, 0),
		new Color(0, 0, 0, 30),
		new Color(0, 0, 0, 13),
	};
	
	private static final Color[] black_non_symmetric = { 
		new Color(0, 0, 0, 13),
		new Color(0, 0, 0, 20),
		new Color(0, 0, 0, 13),
		};
	
	private static final Color[] black_thick_non_symmetric = { 
		new Color(0, 0, 0, 0),
		new Color(0, 0, 0, 0),
		new Color(255, 255, 255, 0),
		new Color(255, 255, 255, 2),
		new Color(255, 255, 255, 3),
		new Color(255, 255, 255, 6),
		new Color(255, 255, 255, 10),
		new Color(255, 255, 255, 14),
		new Color(255, 255, 255, 17),
		new Color(255, 255, 255, 17),
		new Color(255, 255, 255, 17),
		new Color(255, 255, 255, 20),
		new Color(255, 255, 255, 40),		
		new Color(0, 0, 0, 20),
		new Color(0, 0, 0, 40),
		new Color(0, 0, 0, 20),
		
		new Color(255, 255, 255, 40),
		new Color(255, 255, 255, 20),
		
		new Color(0, 0, 0, 0),
		new Color(0, 0, 0, 0),
		new Color(0, 0, 0, 0),
		new Color(255, 255, 255, 17),
		new Color(255, 255, 255, 17),
		new Color(255, 255, 255, 17),
		new Color(255, 255, 255, 14),
		new Color(255, 255, 255, 10),
		new Color(255, 255, 255, 6),
		new Color(255, 255, 255, 3),
		new Color(255, 255, 255, 2),
		new Color(255, 255, 255, 0),
		};
	
	private static final Color[] black_thick_symmetric = { 
		new Color(0, 0, 0, 0),
		new Color(255, 255, 255, 0),
		new Color(255, 255, 255, 2),
		new Color(255, 255, 255, 3),
		new Color(255, 255, 255, 6),
		new Color(255, 255, 255, 10),
		new Color(255, 255, 255, 14),
		new Color(255, 255, 255, 17),
		new Color(255, 255, 255, 17),
		new Color(255, 255, 255, 17),
		new Color(0, 0, 0, 5),
		new Color(0, 0, 0, 20),
		new Color(0, 0, 0, 50),
		new Color(0, 0, 0, 0),	
		new Color(0, 0, 0, 0),
		new Color(0, 0, 0, 0),	
		new Color(0, 0, 0, 0),
		new Color(0, 0, 0, 0),	
		new Color(0, 0, 0, 0),
		new Color(0, 0, 0, 50),
		new Color(0, 0, 0, 20),
		new Color(255, 255, 255, 17),
		new Color(255, 255, 255, 17),
		new Color(255, 255, 255, 17),
		new Color(255, 255, 255, 14),
		new Color(255, 255, 255, 10),
		new Color(255, 255, 255, 6),
		new Color(255, 255, 255, 3),
		new Color(255, 255, 255, 2),
		new Color(255, 255, 255, 0),
		};
	
	private static final Color[] red_thin = { 
		new Color(223, 0, 0, 20),
		new Color(223, 0, 0, 30),
		new Color(223, 0, 0, 30),
		new Color(223, 0, 0, 30),
		new Color(223, 0, 0, 20),
	};
	
	private static final Color[] sattelite_blue_thick = { 
		new Color(0, 0, 0, 20),
		new Color(0, 0, 0, 30),
		new Color(0, 0, 0, 30),
		new Color(0, 0, 0, 30),
		new Color(0, 0, 0, 20),
	};
	
	private static final Color[] sattelite_red_thick = { 
		new Color(223, 0, 0, 10),
		new Color(223, 0, 0, 150),
		new Color(223, 0, 0, 100),
	};
	
	private static final Color[] sattelite_green_thick = { 
		new Color(10, 155, 0, 100),
		new Color(10, 155, 0, 150),
		new Color(10, 155, 0, 100),
	};
	
	private static final Color[] sattelite_red_thin = { 
		new Color(223, 0, 0, 15),
		new Color(223, 0, 0, 30),
		new Color(223, 0, 0, 15),
	};
	
	private static final Color[] sattelite_green_thin = { 
		new Color(10, 155, 0, 15),
		new Color(10, 155, 0, 30),
		new Color(10, 155, 0, 15),
	};
	
	private static final Color[] sattelite_black_medium = { 
		new Color(0, 0, 0, 11),
		new Color(0, 0, 0, 2),
		new Color(0, 0, 0, 0),
		new Color(0, 0, 0, 2),
		new Color(0, 0, 0, 11),
	};
	
	private static final Color[] sattelite_black_thick = { 
		new Color(0, 0, 0, 100),
		new Color(0, 0, 0, 8),
		new Color(0, 0, 0, 0),
		new Color(0, 0, 0, 8),
		new Color(0, 0, 0, 100),
	};
	


	// An instance field, unlike the static palettes; its 14 near-transparent entries make a wide
	// faint band under hovered arcs.
	private final Color[] shadow_colors = new Color[]  { 
		new Color(0, 0, 0, 1),
		new Color(0, 0, 0, 1),
		new Color(0, 0, 0, 2),
		new Color(0, 0, 0, 3),
		new Color(0, 0, 0, 4),
		new Color(0, 0, 0, 2),
		new Color(0, 0, 0, 2),
		new Color(0, 0, 0, 2),
		new Color(0, 0, 0, 2),		
		new Color(0, 0, 0, 4),
		new Color(0, 0, 0, 3),		
		new Color(0, 0, 0, 2),
		new Color(0, 0, 0, 1),
		new Color(0, 0, 0, 1),
	};

	@Override
	public Cursor getOverCursor(Point p) {
		// The zoom cursor appears exactly when a click would navigate, that is in star view.
		return isZoomable() ? XIVImages.getZoomCursor() : super.getOverCursor(p);
		
	}

	public void setSymmetric(boolean b) {
		isSymmetric = b;
	}

	public void setSatellite(boolean b) {
		this.isSatellite = b;
	}

	public boolean isDMConnection() {
		return isDMConnection;
	}

}
