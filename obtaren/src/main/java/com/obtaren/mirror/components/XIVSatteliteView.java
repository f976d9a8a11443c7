/*
 * Draws a target system as a small satellite icon with a name label, placed on a circle around its
 * parent machine in the Machines layer, and reacts to hover and clicks. updatePaintParams must run
 * before any painting. It picks the far or medium image set from the camera distance and projects
 * the satellite position to 2D. It then sizes the component to cover a wedge-shaped hover polygon
 * and the full label, and stores the label rectangles in local coordinates. paintComponent draws
 * the label, icon and optional alert badge from that state, and a left click asks the
 * XIVConnection to zoom to patch panels.
 */
package com.obtaren.mirror.components;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.engine.math.Number3D;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.layers.MachinesLayer;
import com.obtaren.stage.AbstractStage;
import com.obtaren.stage.components.AbstractLayerComponent;
import com.obtaren.stage.components.LayerComponent;
import com.obtaren.stage.layers.AbstractStageLayer;
import com.obtaren.state.SystemState;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class XIVSatteliteView extends AbstractLayerComponent {
	private static final long serialVersionUID = 1L;
	/**
	 * Pixel width the label text is clipped to, unless the component is hovered; it also widens
	 * the left-aligned placement offset.
	 */
	private static final int MAX_STRING_WIDTH = 54;
	/**
	 * The four images stay null until updatePaintParams assigns the far or medium set, so painting
	 * or measuring before that call fails.
	 */
	private Image sattImage;
	private Image sattImage_dimmed;
	private Image alertImage;
	private Image alertImageDimmed;
	private Dimension currentSize = new Dimension();
	private String name;
	XIVComponentArea overArea = null;
	/**
	 * Satellite base point in local coordinates, computed in updatePaintParams after the component
	 * bounds are set.
	 */
	private Point offsetToBaseCenter;
	/**
	 * Label rectangle sized for clipped text; labelBoundsFull is sized for the whole name. Both
	 * are in local coordinates.
	 */
	private Rectangle labelBounds;
	XIVConnection connectionToSystem = null;
	private String error;
	private AbstractStage stage;
	private String protocol;
	private String scsiInitiator;
	private Point basePos2d = null;
	private Rectangle labelBoundsFull;

	/**
	 * The component ID becomes "Target: " plus the name. The preferred size starts at 150x50, and
	 * the connection is created from the source system to this target.
	 */
	public XIVSatteliteView(String name, String sourceSystemName, AbstractStage stage, String error, String targetProtocol) {
		super("Target: " + name);
		this.error = error;
		this.stage = stage;
		this.protocol = targetProtocol;
		currentSize.width = 150; 
		currentSize.height = 50;
		setName(name);
		setFont(new Font("Arial", Font.BOLD, 10));
		connectionToSystem = new XIVConnection(sourceSystemName, name, stage, targetProtocol);

	}
	
	public AbstractStage getStage(){
		return stage;
	}

	@Override
	public Dimension getPreferredSize() {
		return currentSize;
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Cursor getOverCursor(Point p) {
		return XIVImages.getZoomCursor();
	}

	@Override
	public void paintComponent(Graphics g) {	
		// Two hover notions are used: only hovering this component itself selects the unclipped
		// label, while hovering the parent machine also lights the images.
		g.setColor((isOver() ? Color.red : Color.blue));
		boolean over = isOver() || isMachineOver();
		Rectangle lblBounds = isOver() ? labelBoundsFull : labelBounds;
		paintLabel(g, name, lblBounds, over);
		// The +2 places the icon 2 pixels above the label's bottom edge, just right of the left
		// label cap.
		int sattImageHeight = sattImage.getHeight(null)+2;
		paintMainImage(g, lblBounds.x + XIVImages.small_left_on.getWidth(null),
				lblBounds.y + lblBounds.height - sattImageHeight, over ? sattImage : sattImage_dimmed, 1.0);
		if(isAlerting()){
			// The tooltip is set only while alerting, so it shows the current error text.
			setToolTipText(error);
			paintAlert(g, lblBounds.x, lblBounds.y + lblBounds.height - sattImageHeight, !over);
		}
	}


	private void paintMainImage(Graphics g, Insets insets, boolean over) {
		boolean dimmed = !over;
		Graphics2D graphics2D = (Graphics2D) g.create();
		graphics2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, dimmed ? 0.3f : 1.0f));
		graphics2D.drawImage(sattImage, insets.left, insets.top, this);
		graphics2D.dispose();
	}

	private void paintAlert(Graphics g, int x, int y, boolean dimmed) {
		Image alertImg = dimmed ? alertImageDimmed : alertImage;
		// The badge is shifted right by the left cap width plus the alert offset, and its bottom
		// is lined up with the satellite image bottom.
		g.drawImage(alertImg, x + XIVImages.small_left_on.getWidth(null) + getAlertOffset() , y + sattImage.getHeight(null) - alertImage.getHeight(null), null);
	}
	
	private boolean isMachineOver() {
		// Compares the Machines layer's last hovered component with this component's parent, so
		// hovering the owning machine highlights the satellite too.
		return ((AbstractStageLayer) getStage().getLayerByID("Machines")).getLastOverComponent() == getParent();
	}

	@Override
	protected void processEvent(AWTEvent e) {
		super.processEvent(e);
	}
	
	/**
	 * With clip true, the text area is always MAX_STRING_WIDTH. Otherwise it is the real text
	 * width when larger: a name measuring 80 px gives 80 unclipped and 54 clipped. The total width
	 * adds the icon/alert area and two right-cap widths. The rectangle starts 13 px above the
	 * bottom of the satellite image and is one cap image tall.
	 */
	private Rectangle computeLabelBounds(String text ,int x, int y, boolean clip) {
		int maxWidth = !clip && SwingUtilities.computeStringWidth(getFontMetrics(getFont()), text) > MAX_STRING_WIDTH ? SwingUtilities.computeStringWidth(getFontMetrics(getFont()), text)
				: XIVSatteliteView.MAX_STRING_WIDTH;

		int machineAndAlertWidth = getMachineAndAlertWidth();
		int fullWidth = machineAndAlertWidth + maxWidth + 
				XIVImages.small_right_off.getWidth(null)*2;
		return new Rectangle(x, y + sattImage.getHeight(null) - 13, fullWidth, 
				XIVImages.small_right_off.getHeight(null));		
	}
	
	private int getMachineAndAlertWidth() {
		// When alerting, the reserved width is the badge width plus its offset; otherwise it is
		// the plain satellite image width. Both get 2 px of padding.
		int alertWidth = isAlerting() ? (alertImage.getWidth(null) + getAlertOffset()) : sattImage.getWidth(null);
		return alertWidth + 2;
	}
	
	private int getAlertOffset(){
		// Truncated to an int: a satellite image 25 px wide gives an offset of 10.
		return (int)(sattImage.getWidth(null)/2.5);
	}
	
	public boolean isAlerting() {
		// Both null and the empty string count as no alert.
		return error != null && error.length() > 0;
	}
	
	protected void paintLabel(Graphics g, String machineName, Rectangle labelBounds, boolean over) {
		
		Image left = over ? XIVImages.small_left_on : XIVImages.small_left_off;
		Image center = over ? XIVImages.small_center_on : XIVImages.small_center_off;
		Image right = over ? XIVImages.small_right_on : XIVImages.small_right_off;

		ViewUtils.drawLeftCenterRightSlices(left, center, right, labelBounds, g, this);
		ViewUtils.enableAntiAliasing((Graphics2D) g);

		g.setColor(over ? XIVMachineView.overColorOn : XIVMachineView.overColorOff);

		// The name is shown in full only while hovered, matching the use of labelBoundsFull in
		// paintComponent.
		machineName = isOver() ? machineName : ViewUtils.getClippedText(machineName, getFontMetrics(getFont()),
				XIVSatteliteView.MAX_STRING_WIDTH);
		int stringWidth = SwingUtilities.computeStringWidth(getFontMetrics(getFont()), machineName);
		int leftWidth = left.getWidth(null);
		int alertWidth = getMachineAndAlertWidth();
		drawString(g, machineName, labelBounds, left, stringWidth, leftWidth, alertWidth);
		drawString(g, machineName, labelBounds, left, stringWidth, leftWidth, alertWidth);
	}

	private void drawString(Graphics g, String machineName, Rectangle labelBounds, Image left, int stringWidth,
			int leftWidth, int alertWidth) {
		// Centers the text in the space left after the left cap and the icon/alert area. For x=0,
		// width 120, leftWidth 5, alertWidth 30 and text width 40, x = 0+5+30+(120-10-40-30)/2 =
		// 55. The baseline sits 5 px above the cap's bottom.
		g.drawString(machineName, labelBounds.x + leftWidth + alertWidth +
				((labelBounds.width - leftWidth * 2 - stringWidth- alertWidth) / 2), labelBounds.y + left.getHeight(null) - 5);
	}

	@Override
	public String toString() {
		return "Sattelite " + getID();
	}

	@Override
	public List<? extends LayerComponent> getChildLayerComponents() {
		return null;
	}

	@Override
	public Point getOffsetToBaseCenter() {
		return offsetToBaseCenter;
	}

	@Override
	public XIVComponentArea getOverArea() {
		return overArea;
	}

	@Override
	public boolean isDraggable(MouseEvent e) {
		return ViewUtils.isCtrlOrMetaDown(e);
	}

	@Override
	public boolean isOver(int x, int y) {
		// The coordinates are ignored; the result is just the component's current hover state.
		return super.isOver();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only the primary button zooms; other buttons are ignored.
		if(connectionToSystem != null && e.getButton() == MouseEvent.BUTTON1)
			connectionToSystem.zoomToPatchPanels();
	}

	@Override
	public void mousePressed(MouseEvent mouseEvent) {

	}

	@Override
	public LayerComponent getDragComponent(MouseEvent evtLocal) {
		return null;
	}

	@Override
	public void mouseDraggedFromOther(Point localOverEvt,
			LayerComponent dragSourceComp) {

	}


	@Override
	public List<Action> getActions() {
		// A new empty list each time, so no context-menu actions are offered for a satellite.
		return new ArrayList<Action>();
	}
	
	public SystemState getSystem(){
		// Looks up the system by the connection's first machine name, passing null as the first
		// argument.
		return SystemsManager.getInstance().getSystem(null, getConnectionToSystem().getFirstMachineName());
	}

	public XIVConnection getConnectionToSystem() {
		return connectionToSystem;
	}
	
	public void updatePaintParams(Number3D machineBaseLocation3d, double sattAngle, double machineDistToCamera,
			double radius3d, double angleRange) {

		// Angles strictly between 0 and π count as right-aligned. There the label shifts only 5
		// px; otherwise it is pushed left by the text width plus the alert badge width.
		boolean rightAlign = sattAngle > 0 && sattAngle < Math.PI;
		int offsetFromBaseX;
		int offsetFromBaseY;
		// Beyond a camera distance of 13000 the smaller far image set is used, and the medium set
		// otherwise. Both branches compute the offsets the same way.
		if (machineDistToCamera > 13000) {
			sattImage = XIVImages.satteliteFar;
			sattImage_dimmed = XIVImages.satteliteFarDimmed;
			alertImage = XIVImages.satteliteAlertFar;
			alertImageDimmed = XIVImages.satteliteAlertFarDimmed;
			int offset = rightAlign ? -5 : MAX_STRING_WIDTH + alertImage.getWidth(null);
			offsetFromBaseX = sattImage.getWidth(null) + offset;
			offsetFromBaseY = sattImage.getHeight(null) - 5;
		} else {
			sattImage = XIVImages.satteliteMedium;
			sattImage_dimmed = XIVImages.satteliteMediumDimmed;
			alertImage = XIVImages.satteliteAlertMedium;
			alertImageDimmed = XIVImages.satteliteAlertMediumDimmed;
			int offset = rightAlign ? -5 : MAX_STRING_WIDTH + alertImage.getWidth(null);
			offsetFromBaseX = sattImage.getWidth(null) + offset;
			offsetFromBaseY = sattImage.getHeight(null) - 5;
		}
		MachinesLayer ml = (MachinesLayer)getStage().getLayerByID("Machines");
		Number3D sattPos3D = getPositionOnCircle3d(machineBaseLocation3d, radius3d, sattAngle);
		
		// The 3D satellite point is projected onto the Machines layer, then converted into the
		// parent's coordinate space, where setBounds works.
		Point basePosOnLayer2d = SwingUtilities.convertPoint(ml, ml.calculateLocation2DOnLayer(sattPos3D), getParent());  
		labelBounds = computeLabelBounds(name, basePosOnLayer2d.x - offsetFromBaseX, basePosOnLayer2d.y - offsetFromBaseY, true);
		labelBoundsFull = computeLabelBounds(name, basePosOnLayer2d.x - offsetFromBaseX, basePosOnLayer2d.y - offsetFromBaseY, false);
		Polygon poly = createPolyForOverArea(machineBaseLocation3d, sattAngle, radius3d, angleRange);
		Rectangle bounds = poly.getBounds();
		// The bounds must enclose both the hover wedge and the widest label, so hovering never
		// reaches outside the component.
		bounds = bounds.union(labelBoundsFull);
		overArea = new XIVComponentArea(poly);
		setBounds(bounds);
		offsetToBaseCenter = new Point(basePosOnLayer2d);
		// Everything computed in parent coordinates is moved by the bounds origin into local
		// coordinates. The polygon is shifted in place after being handed to XIVComponentArea.
		offsetToBaseCenter.translate(-bounds.x, -bounds.y);
		poly.translate(-bounds.x, -bounds.y);
		labelBounds.translate(-bounds.x, -bounds.y);
		labelBoundsFull.translate(-bounds.x, -bounds.y);
	}

	private Polygon createPolyForOverArea(Number3D machineBaseLocation3d,
			double sattAngle, double radius3d, double angleRange) {
		// Ranges above π are halved first. A step of half the range is then taken each side of the
		// satellite angle: π/2 gives a 90° wedge, and 3π/2 becomes 3π/4 with a step of 3π/8.
		if(angleRange > Math.PI)
			angleRange /= 2;
		double stepAngle = angleRange/2;
		// The wedge points use twice the satellite radius, so the hover area reaches beyond the
		// icon.
		Number3D sattPosPlusStep3D = getPositionOnCircle3d(machineBaseLocation3d, radius3d*2, sattAngle + stepAngle);
		Number3D sattPosMiddle3D = getPositionOnCircle3d(machineBaseLocation3d, radius3d*2, sattAngle);
		Number3D sattPosMinusStep3D = getPositionOnCircle3d(machineBaseLocation3d, radius3d*2, sattAngle - stepAngle);
		Polygon poly = createLocalShape2D(machineBaseLocation3d, sattPosMinusStep3D,
				sattPosMiddle3D, sattPosPlusStep3D);
		return poly;
	}

	public String getProtocol() {
		return protocol;
	}
	
	private Number3D getPositionOnCircle3d(Number3D centerLocation3d, double radius3d, double angle) {
		// Angle 0 points along +y and π/2 along +x; z is kept from the center. For radius 100 at
		// π/2, x grows by 100 and y by about 0.
		double x = Math.sin(angle) * radius3d;
		double y = Math.cos(angle) * radius3d;
		Number3D sattPos3D = new Number3D();
		sattPos3D.set(centerLocation3d);
		sattPos3D.x += x;
		sattPos3D.y += y;
		return sattPos3D;
	}

	public boolean isScsi() {
		// An exact, case-sensitive match; a null protocol returns false.
		return "iSCSI".equals(getProtocol());
	}
	
	public String getScsiInitiator() {
		return scsiInitiator;
	}
	
	public void setScsiInitiator(String scsiInitiator) {
		this.scsiInitiator = scsiInitiator;
	}

	private Polygon createLocalShape2D(Number3D ...points3d){
		MachinesLayer ml = (MachinesLayer)getStage().getLayerByID("Machines");
		Polygon p = new Polygon();
		// No points gives null rather than an empty polygon.
		if(points3d.length == 0) return null;
		Point startPoint = SwingUtilities.convertPoint(ml, ml.calculateLocation2DOnLayer(points3d[0]), getParent());  
		for (Number3D pos3d : points3d) {
			Point polyPoint = SwingUtilities.convertPoint(ml, ml.calculateLocation2DOnLayer(pos3d), getParent());  
			p.addPoint(polyPoint.x, polyPoint.y);
		}
		// The first projected point is added again at the end to close the outline back to the
		// machine base.
		p.addPoint(startPoint .x, startPoint .y);
		return p;
	}

	public String getAlert() {
		return error;
	}
}
