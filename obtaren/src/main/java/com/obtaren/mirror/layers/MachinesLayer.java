/*
 * Draws and handles the machine layer of the connectivity stage: the machine views, a perspective
 * text image naming the current group, a tooltip for the view under the mouse, a wedge of drop
 * areas and a drag arrow. refresh() rebuilds the child views from the stage's last result and
 * sorts them by layout index. startLayout() then rebuilds the group text image, which
 * paintComponent draws each frame. setDragging() and mouseDragged() share moveAreas and
 * activeArea: the first builds the wedge polygons between neighbouring machines, and the second
 * picks the wedge under the mouse. Projecting 3D points to layer pixels is done throughout by
 * calculateLocation2DOnLayer.
 */
package com.obtaren.mirror.layers;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.WarpTransform;
import com.obtaren.engine.math.Number3D;
import com.obtaren.engine.math.Rectangle3D;
import com.obtaren.manager.MishmashManager;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.ConnectivityStage.ConnectivityViewEnum;
import com.obtaren.mirror.components.GroupView;
import com.obtaren.mirror.components.XIVBasicMachineView;
import com.obtaren.mirror.components.XIVConnection;
import com.obtaren.mirror.components.XIVMachineView;
import com.obtaren.stage.components.LayerComponent;
import com.obtaren.state.SystemGroup;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.XIVPortal;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MachinesLayer extends BasicMachinesLayer {
    /**
     * Both text styles use colours with very low alpha, so the group name and the second line show
     * as faint watermark text.
     */
    private static final TextStyle GROUP_TEXT_STYLE = new TextStyle(new Color(80,80,80,60) , new Color(60,60,60,0), new Font("Arial", Font.BOLD, 28), new Point(0,-2));
    private static final TextStyle SYSTEMS_TEXT_STYLE = new TextStyle(new Color(80,80,80,60) , new Color(60,60,60,0), new Font("Arial", Font.BOLD, 24), new Point(0,-2));

    private static final int TOP_LEFT = 0;
    private static final int TOP_RIGHT = 1;
    private static final int BOTTOM_RIGHT = 2;
    private static final int BOTTOM_LEFT = 3;
    private static final boolean DRAG_CONNECTION_ENABLE = false;
    private static final int COMPENSATION_HEIGHT = 25;
    private static Number3D AXIS_Z = new Number3D(0,0,1); //the Z axis
    private static final long serialVersionUID = 11L;
    /**
     * Written on each drag() call and used as the loose end of the connection line painted while a
     * connection is dragged.
     */
    private Point dragMousePosOnLayer; //used for painting during drag
    private XIVBasicMachineView dragActionSource = null;
    private XIVBasicMachineView dragActionDest = null;
    private static final Number3D zeroPoint3D = new Number3D(0, 0, 0);

    /**
     * Hiding or cancelling the popup clears both drag action ends, so isInDragActionMode() returns
     * false afterwards.
     */
    protected PopupMenuListener popupListener = new PopupMenuListener() {

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            disableDragActionMode();
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
            disableDragActionMode();
        }
    };
    private Image groupTextImage;
    private Rectangle3D textRectangle3D;
    /**
     * Keyed by the projected rectangle, the group name and the screen location, so a layout that
     * moves or renames the text gets a new entry instead of reusing a stale image.
     */
    private Map<GroupTextImageData, Image> cacheMap = new HashMap<GroupTextImageData, Image> ();
    private Point groupTextImageLocation;


    public MachinesLayer(ConnectivityStage mirrorStage) {
        super(mirrorStage);
    }


    @Override
    public ConnectivityStage getStage() {
        return super.getStage();
    }

    /* (non-Javadoc)
     * @see com.obtaren.mirror.layers.BasicMachinesLayer#refresh()
     */
    @Override
    public void refresh() {
        // Every child is removed first, so the layer holds exactly the views from the latest
        // result and none from an earlier refresh.
        removeAll();
        ArrayList<XIVBasicMachineView> newViews = getStage().getLastResultMachineViews();
        int size = newViews.size();
        // Angle offsets are reset only when the number of systems changes; a refresh with the same
        // count keeps the current rotation.
        if (lastRefreshSystemsAmount != size) {
            resetAngleOffset(size);
        }
        lastRefreshSystemsAmount = size;
        Collections.sort(newViews, new Comparator<XIVBasicMachineView>() {

            @Override
            public int compare(XIVBasicMachineView mv1, XIVBasicMachineView mv2) {
                // Orders by ascending layout index, for example indexes 3, 0, 2 become 0, 2, 3,
                // and machineViews keeps that order for createMoveAreas.
                return mv1.getLayoutIndex() - mv2.getLayoutIndex();
            }
        });
        setMachineViews(newViews);
        for (XIVBasicMachineView basicMachineView : newViews) {
            add(basicMachineView);
        }
        // Sized to the new view count so later z-order sorting has one slot per child.
        zOrderSortArray = new JComponent[newViews.size()];
    }

    /* (non-Javadoc)
     * @see com.obtaren.mirror.layers.BasicMachinesLayer#startLayout()
     */
    @Override
    public void startLayout() {
        super.startLayout();
        // Runs after the parent layout so the 3D to 2D projection used for the text corners
        // matches the current layout.
        initGroupTextImageAndPosition();
    }

    /**
     * Create (or take from cache) the warped group name image shown in group and sub group views.
     */
    private void initGroupTextImageAndPosition() {
        // The text is shown only in the group and sub group views; any other view clears the image
        // so paintComponent skips it.
        if (getStage().getActiveView() != ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY_GROUP &&
                getStage().getActiveView() != ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY_SUB_GROUP) {
            groupTextImage = null;
        } else {
            double width = 6000;
            double height = 4000;
            double widthToHeightFactor = height / width;
            // With one system or none, the text plane moves 2000 units down along y, so it sits
            // away from the single machine in the middle.
            int offset= lastRefreshSystemsAmount > 1 ? 0 : 2000;
            Number3D topLeft3d = new Number3D(-width/2, -height/2 + offset, 0);
            Number3D topRight3d = new Number3D(width/2, -height/2 + offset, 0);
            Number3D bottomRight3d = new Number3D(width/2, height/2 + offset, 0);
            Number3D bottomLeft3d = new Number3D(-width/2, height/2 + offset, 0);
            textRectangle3D = new Rectangle3D(topLeft3d, topRight3d, bottomRight3d, bottomLeft3d);
            String currentGroupId = getStage().getCurrentGroupId();
            if (getStage().getActiveView() == ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY_SUB_GROUP) {
                int size = getStage().getLastResultMachineViews().size();
                // In the sub group view the label comes from the group id, the sub group id and
                // the number of views in the last result.
                currentGroupId =  SystemGroup.createSubGroupName(currentGroupId,
                        getStage().getCurrentSubGroupId(), size);
            }
            /*
             * Calculate new image location for imageResult image data object.
             */
            Point[] imgResultPoints2d = calculateLocation2DOnLayer(topLeft3d,
                    topRight3d, bottomRight3d, bottomLeft3d);
            Point topLeftStraight2d = new Point(imgResultPoints2d[BOTTOM_LEFT]);
            int imgWidth = imgResultPoints2d[BOTTOM_RIGHT].x - imgResultPoints2d[BOTTOM_LEFT].x;
            // The height keeps the 3D plane's 4000:6000 ratio in pixels; for example a projected
            // bottom edge 300 pixels wide gives an image 200 pixels high.
            int imgHeight = (int) (imgWidth * widthToHeightFactor);
            topLeftStraight2d.translate(0, -imgHeight);
            // This simplifies to (bottomLeft.x, topLeft.y): the left of the projected bottom edge
            // and the top of the projected top edge, which becomes the top-left corner where the
            // image is drawn.
            groupTextImageLocation = new Point(imgResultPoints2d[BOTTOM_LEFT].x, imgResultPoints2d[BOTTOM_LEFT].y - (imgResultPoints2d[BOTTOM_LEFT].y-imgResultPoints2d[0].y));

            GroupTextImageData currentData = new GroupTextImageData(textRectangle3D, currentGroupId, groupTextImageLocation);

            if (cacheMap.containsKey(currentData)) {
                groupTextImage = cacheMap.get(currentData);
            } else {
                // Moves the four projected corners into image coordinates, with x relative to
                // bottomLeft.x and y relative to topLeft.y, matching groupTextImageLocation. This
                // must follow the cache key, which was built from the untranslated location.
                translate(imgResultPoints2d, -topLeftStraight2d.x, -imgResultPoints2d[TOP_LEFT].y);

                Point imgTopLeft2d = imgResultPoints2d[TOP_LEFT];
                Point imgTopRight2d = imgResultPoints2d[TOP_RIGHT];
                Point imgBottomRight2d = imgResultPoints2d[BOTTOM_RIGHT];
                Point imgBottomLeft2d = imgResultPoints2d[BOTTOM_LEFT];

                Image normalTextImage = createGroupTextImage(currentGroupId, getGroupTextStyle(),"Systems", SYSTEMS_TEXT_STYLE, this,  imgWidth, imgHeight);
                // The flat text image is drawn upright at imgWidth by imgHeight and then warped
                // onto the translated corners, so on screen it matches the perspective of the
                // machine plane.
                BufferedImage warpedImage = WarpTransform.createWarpedImage(normalTextImage, imgTopLeft2d, imgTopRight2d, imgBottomRight2d, imgBottomLeft2d);
                groupTextImage = warpedImage;

                cacheMap .put(currentData, groupTextImage);
            }
        }
    }

    /**
     * Shifts every point in place; the callers' Point objects change, not copies.
     */
    private void translate(Point[] imgResultPoints2d, int i, int j) {
        for (Point point : imgResultPoints2d) {
            point.translate(i, j);
        }
    }

    private TextStyle getGroupTextStyle() {
        return GROUP_TEXT_STYLE;
    }


    /**
     * Draws two centred lines on a transparent ARGB image of the given size: the text clipped to
     * the image width, and the second line below it.
     */
    private static BufferedImage createGroupTextImage(String text,
            TextStyle style, String secondLineText,
            TextStyle secondLineStyle, Component comp,int imageWidth, int imageHeight) {


        BufferedImage img = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D graphics = img.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        ViewUtils.enableAntiAliasing(graphics);


        int centerX = img.getWidth()/2;
        int centerY = img.getHeight()/2;

        graphics.setFont(style.getFont());
        // Clipping to the full image width keeps a long group name inside the image before it is
        // centred.
        text = ViewUtils.getClippedText(text, graphics.getFontMetrics(style.getFont()), imageWidth);

        int stringWidth = graphics.getFontMetrics(style.getFont()).stringWidth(text);
        int stringHeight = graphics.getFontMetrics(style.getFont()).getHeight();

        int startStringX = centerX - (stringWidth / 2);
        // The first baseline is half a font height below the centre; for example a 200 pixel image
        // and a 32 pixel font put it at y 116.
        int startStringY = centerY + (stringHeight / 2);

        graphics.setColor(Color.gray);
        ViewUtils.drawStringByTextStyle(graphics , text , startStringX , startStringY, style, comp);

        text = secondLineText;
        stringWidth = graphics.getFontMetrics(secondLineStyle.getFont()).stringWidth(text);
        startStringX = centerX - (stringWidth / 2);
        // The second baseline is 1.5 first-line heights lower; in the example above that is 116 +
        // 48 = 164, using the first font's height even though the second font differs.
        ViewUtils.drawStringByTextStyle(graphics, text, startStringX, (int)(startStringY+(stringHeight * 1.5)), secondLineStyle, comp);

        graphics.dispose();
        return img;
    }

    /**
     * Set drag position for last pressed comp painting.
     *
     * {@inheritDoc}
     */
    @Override
    protected void drag(MouseEvent localLayerCompEvt, Point mousePosOnLayer) {
        super.drag(localLayerCompEvt, mousePosOnLayer);
        // Stored after the parent drag so painting uses the newest pointer position.
        dragMousePosOnLayer = mousePosOnLayer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void dropDraggedComponent(MouseEvent mouseEventForOverComp, LayerComponent dragSource) {

        super.dropDraggedComponent(mouseEventForOverComp, dragSource);
    }


    /**
     * Read once when the class loads; the empty-state images are then centred with these sizes on
     * each paint.
     */
    private static int emptyGroupWidth = XIVImages.emptyGroupText.getWidth(null);
    private static int emptyGroupHeight = XIVImages.emptyGroupText.getHeight(null);
    private static int noSystemsWidth = XIVImages.noSystemsText.getWidth(null);
    private static int noSystemsHeight = XIVImages.noSystemsText.getHeight(null);

    /**
     * Paint the tip text of the component under the mouse.
     *
     * {@inheritDoc}
     */
    @Override
    protected void paintChildren(Graphics g) {
        super.paintChildren(g);
        LayerComponent lastOverComponent = getLastOverComponent();
        // The tip is painted after the children so it lies on top of every machine view, and only
        // when the view under the mouse has a label position.
        if (lastOverComponent != null && ((XIVBasicMachineView) lastOverComponent).getDragLabelPos() != null) {
            drawTipText(g, (XIVBasicMachineView)lastOverComponent);
        }
    }

    public void drawTipText(Graphics g, XIVBasicMachineView view) {
        // A copy of the graphics is translated to the view's location, so dragLabelPos is read in
        // that view's coordinates and the caller's graphics stay unchanged.
        Graphics tipGraphics = g.create();
        Point viewLocation = view.getLocation();
        tipGraphics.translate(viewLocation.x,viewLocation.y);
        tipGraphics.setFont(view.getFont());
        String text = view.getDragTipText();
        Point dragLabelPos = view.getDragLabelPos();

        FontMetrics fontMetrics = getFontMetrics(tipGraphics.getFont());
        int stringWidth = SwingUtilities.computeStringWidth(fontMetrics, text);
        // The nine-slice tooltip width is the text plus both side caps minus 16 pixels of overlap;
        // the height is fixed at 58.
        int width = stringWidth + XIVImages.tooltipCenterLeft.getWidth(null) + XIVImages.tooltipCenterRight.getWidth(null) - 16;
        Rectangle bounds = new Rectangle(width, 58);
        bounds.translate(dragLabelPos.x - (width - stringWidth) / 2 + 19, dragLabelPos.y - 11);
        // How far the tooltip's right edge passes the layer's right edge, measured in layer
        // coordinates by adding view.getX(). For example, an edge at 820 on an 800-pixel layer
        // gives 20, and the box and text both move 20 left.
        int outOfParentSpaceOffset = bounds.x + bounds.width + view.getX() - getWidth();
        if(outOfParentSpaceOffset > 0) {
            bounds.translate(-outOfParentSpaceOffset, 0);
        } else {
            // A negative overflow is clamped to zero, so a tip that fits is never moved right.
            outOfParentSpaceOffset = 0;
        }
        ViewUtils.drawNineSlices(XIVImages.tooltipSlices, bounds,tipGraphics, null);
        ViewUtils.enableAntiAliasing((Graphics2D) tipGraphics);
        tipGraphics.setColor(Color.darkGray);
        tipGraphics.drawString(text, dragLabelPos.x + 17 - outOfParentSpaceOffset, dragLabelPos.y + 20);
        tipGraphics.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // With no machines, a centred message is drawn 25 pixels above centre: the empty group
        // text inside a group, the no systems text at top level.
        if (machineViews.isEmpty()) {
            if (!getStage().isInTopLevel()) {
                g.drawImage(XIVImages.emptyGroupText, (getWidth() - emptyGroupWidth) / 2,
                        (getHeight() - emptyGroupHeight) / 2 - COMPENSATION_HEIGHT, MachinesLayer.this);
            } else {
                g.drawImage(XIVImages.noSystemsText, (getWidth() - noSystemsWidth) / 2,
                        (getHeight() - noSystemsHeight) / 2 - COMPENSATION_HEIGHT, MachinesLayer.this);
            }
        }

        if (isDragging()) {
            LayerComponent lastPressedComponent = getLastPressedComponent();

            if (isMovingMachine()) {
                LayerComponent lastOverComponent = getLastOverComponent();
                // The arrow needs a machine view pressed over a group view, and it is drawn only
                // when that group can accept a system.
                if (lastPressedComponent instanceof XIVMachineView && lastOverComponent instanceof GroupView) {
                    GroupView groupView = (GroupView) lastOverComponent;
                    XIVMachineView machineView = (XIVMachineView) lastPressedComponent;

                    if (groupView.canAddSystem()) {
                        Number3D source3d = machineView.getBaseLocation3D();
                        Number3D target3d = groupView.getBaseLocation3D();
                        Polygon arrowPoly = createArrowPolygon(source3d, target3d);
                        drawArrowPoly(arrowPoly, (Graphics2D) g);
                    }
                }
            } else if (isDraggingConnection(lastPressedComponent)) {
                Point origin = ((Component)lastPressedComponent).getLocation();
                // The line starts at the base centre of the pressed component when it has an
                // offset, otherwise at its top-left location.
                Point offset = lastPressedComponent.getOffsetToBaseCenter();
                if (offset != null) {
                    origin.x += offset.x;
                    origin.y += offset.y;
                }
                XIVConnection.paintConnection(g, origin, dragMousePosOnLayer,
                        false, false, true, false);
            }
        }
        // Drawn after the drag feedback, so the group text lies above the arrow and the connection
        // line.
        if (groupTextImage != null) {
            g.drawImage(groupTextImage , groupTextImageLocation.x, groupTextImageLocation.y, this);
        }

        // The add countdown is shown only when the JVM runs with -Ddebug=true and there are
        // systems left to add.
        if ("true".equals(System.getProperty("debug"))) {
            AtomicInteger systemsCountdown = MishmashManager.getInstance().getSystemsCountdown();
            if (systemsCountdown != null && systemsCountdown.intValue() > 0) {
                g.drawString("Systems left to add countdown = " + systemsCountdown ,getWidth()/2 - 100, getHeight()/2);
            }

        }

    }

    /**
     * Drag connections is disable at this moment.
     */
    @Override
    public boolean isDraggingConnection(LayerComponent lastPressedComponent) {
        return false;
    }

    /**
     * Draw the arrow polygon.
     *
     * @param arrowPoly
     * @param g the graphics2D object
     */
    private void drawArrowPoly(Polygon arrowPoly, Graphics2D g) {
        // Two outlines, one dark and one light, are drawn with the same 2 pixel stroke, then the
        // shape is filled with a translucent blue.
        g.setStroke(new BasicStroke(2));
        g.setColor(new Color(45,50,50,60));
        g.drawPolygon(arrowPoly);
        g.setStroke(new BasicStroke(2));
        g.setColor(new Color(128,128,128,12));
        g.drawPolygon(arrowPoly);
        g.setColor(new Color(6, 73, 136,20));
        g.fill(arrowPoly);
    }

    /**
     * Create the arrow polygon.
     */
    private Polygon createArrowPolygon(Number3D source3d, Number3D target3d) {
        //3d algebra...
        Number3D sourceToTarget = Number3D.sub(target3d, source3d);
        // The cross product with the Z axis gives a vector in the machine plane at a right angle
        // to the arrow, used to widen the arrow on both sides.
        Number3D perpendicVec = Number3D.cross(sourceToTarget, AXIS_Z, null);
        perpendicVec.normalize();

        double length = sourceToTarget.modulo();
        // The shaft is shortened by an offset scaled down by the growth factor, so the tip stops
        // before the target's centre; all four arrow sizes shrink by the same factor.
        length -= 780/getStage().getGrowthFactor(); // empiric value that need to tune with size of machine view
        Number3D tipVec = (Number3D) sourceToTarget.clone();
        tipVec.normalize();
        // The tip lies on the source-to-target line, at the shortened length from the source.
        Number3D tip = Number3D.add(source3d, Number3D.mult(tipVec, length));


        double baseWidth = 180/getStage().getGrowthFactor(); //empiric value
        Number3D baseRight = Number3D.add(source3d, Number3D.mult(perpendicVec, baseWidth));
        Number3D baseLeft = Number3D.add(source3d, Number3D.mult(perpendicVec, -baseWidth));

        double headHeight = 600/getStage().getGrowthFactor(); //empiric value
        // The head starts headHeight before the tip, on both sides of the shaft.
        Number3D headBaseRight = Number3D.add(baseRight, Number3D.mult(tipVec, length - headHeight));
        Number3D headBaseLeft = Number3D.add(baseLeft, Number3D.mult(tipVec, length - headHeight));

        double headWidth = 200/getStage().getGrowthFactor();
        Number3D headTipRight = Number3D.add(headBaseRight, Number3D.mult(perpendicVec, headWidth));
        Number3D headTipLeft = Number3D.add(headBaseLeft, Number3D.mult(perpendicVec, -headWidth));

        // The seven corners go round the arrow outline, from the right base along the right side
        // to the tip and back down the left side.
        return createClosedPolygon(baseRight, headBaseRight, headTipRight, tip, headTipLeft, headBaseLeft, baseLeft);
    }

    /**
     * Create a Polygon object representing the input Number3Ds.
     *
     * @param numbers3D The Number3Ds of the corners of the Polygon.
     * @return The Polygon.
     */
    private Polygon createClosedPolygon(Number3D... numbers3D) {
        Polygon p = new Polygon();
        for (Number3D number3D : numbers3D) {
            Point pos2d = calculateLocation2DOnLayer(number3D);
            p.addPoint(pos2d.x, pos2d.y);
        }
        // The first corner is added again at the end, so a seven-corner arrow yields an
        // eight-point polygon; an empty input yields an empty polygon.
        if(numbers3D.length > 0){
            Point first = calculateLocation2DOnLayer(numbers3D[0]);
            p.addPoint(first.x,first.y);
        }
        return p;
    }

    /**
     * Projects each point separately, keeping the input order in the result array.
     */
    private Point[] calculateLocation2DOnLayer(Number3D... numbers3D) {
        Point[] result = new Point[numbers3D.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = calculateLocation2DOnLayer(numbers3D[i]);
        }
        return result;
    }

    private void enableDragActionMode(XIVBasicMachineView source,
            XIVBasicMachineView dest) {
        dragActionSource = source;
        dragActionDest = dest;
    }

    /**
     * Returns the dragActionSource.
     *
     * @return the dragActionSource
     */
    @Override
    public XIVBasicMachineView getDragActionSource() {
        return dragActionSource;
    }

    /**
     * Returns the dragActionDest.
     *
     * @return the dragActionDest
     */
    @Override
    public XIVBasicMachineView getDragActionDestination() {
        return dragActionDest;
    }

    /**
     * indication if layer in drag action mode.
     *
     * @return {@code true} if in drag action mode.
     */
    @Override
    public boolean isInDragActionMode() {
        // Both ends must be set; one end alone does not count as drag action mode.
        return (dragActionSource != null) && (dragActionDest != null);
    }

    /**
     * drag mode cancelled, clear drag action mode data
     */
    private void disableDragActionMode() {
        dragActionSource = null;
        dragActionDest = null;
    }


    /**
     * Mouse dragging begin or finished action, repaint.
     *
     * @param isDragging indication if we are dragging
     */
    @Override
    public void setDragging(boolean isDragging , MouseEvent e) {
        if(isDragging){
            // The default cursor is set before and after the parent call, so it stays in place
            // even if the parent's drag handling sets its own cursor.
            XIVPortal.getInstance().setCursor(XIVImages.DefaultCursor);
        }
        super.setDragging(isDragging,e);
        if(isDragging){
            XIVPortal.getInstance().setCursor(XIVImages.DefaultCursor);
        }
        // Move areas are cleared on every start or end of a drag, so areas from an earlier drag
        // never outlive it.
        moveAreas.clear();
        int maskCtrlBtn1 = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK;
        // All three modifiers must be held together, Shift, Ctrl and button 1; the masked value
        // must equal the whole mask, so any two alone do not build move areas.
        if (isDragging &&
                (e.getModifiersEx() & maskCtrlBtn1) == maskCtrlBtn1 &&
                getLastPressedComponent() instanceof XIVBasicMachineView) {
            createMoveAreas();
        }
        repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e)  {

        super.mouseReleased(e);
    }


    @Override
    public void mouseDragged(MouseEvent e)  {
        LayerComponent lastOverComponent = getLastPressedComponent();
        // Users who are not advanced cannot drag a machine view whose system is missing or whose
        // user category is read only or technician; the event is dropped before any parent
        // handling.
        if(!XIVSystems.getInstance().isAdvancedUser() && lastOverComponent instanceof XIVMachineView){
            SystemState system = ((XIVBasicMachineView)lastOverComponent).getSystem();
            if(system == null ||
                    UserCategories.getUserCategory(system.getUserCategory()).equals("Read Only")||
                            UserCategories.getUserCategory(system.getUserCategory()).equals("Technician")){
                return;
            }
        }
        super.mouseDragged(e);
        Point mousePos = e.getPoint();
        // Every area is tested, so when areas overlap the last one in the list that contains the
        // mouse becomes the active area.
        for (XIVComponentArea area : moveAreas) {
            if (area.inside(mousePos.x, mousePos.y)) {
                activeArea = area;
            }
        }
    }

    private void createMoveAreas() {
        LayerComponent lastPressedComponent = getLastPressedComponent();
        XIVBasicMachineView pressedMachine = (XIVBasicMachineView) lastPressedComponent;
        int size = machineViews.size();
        for (int i = 0; i < size; i++) {
            XIVBasicMachineView currentMachine = machineViews.get(i);
            // The modulo wraps the last machine round to the first, so the machines form a closed
            // ring of neighbouring pairs.
            int nextIndex = (i+1)%size;
            XIVBasicMachineView nextMachine = machineViews.get(nextIndex);
            // Pairs that touch the pressed machine are skipped. For example, with four machines
            // and index 1 pressed, only pairs (2,3) and (3,0) get areas, with insert indexes 3 and
            // 0.
            if (nextMachine != pressedMachine &&
                    currentMachine != pressedMachine) {
                moveAreas.add(createMoveArea(currentMachine, nextMachine, nextIndex));
            }
        }
    }

    private XIVComponentArea createMoveArea(XIVBasicMachineView startMachine, XIVBasicMachineView endMachine, int newInsertIndex) {
        Polygon poly = new Polygon();
        int polyStepsCount = 15;
        XIVComponentArea area = new XIVComponentArea(poly);
        double angleStart = startMachine.getAngle();
        double angleEnd = endMachine.getAngle();
        // The angle span from start to end is wrapped into positive radians. For example, a start
        // of 5.5 and an end of 0.5 give -5.0, then 1.28 after adding 2π.
        double areaAngleRange = angleEnd - angleStart;
        if (areaAngleRange < 0) {
            areaAngleRange += Math.PI*2.0;
        }
        // The wedge starts at the projected 3D origin, so each area is a pie slice from the centre
        // to the arc between the two machines.
        Point zero2d = calculateLocation2DOnLayer(zeroPoint3D);
        poly.addPoint(zero2d.x, zero2d.y);
        double angleStep = areaAngleRange/polyStepsCount;
        // The arc is sampled 15 times from the start angle, and the end point is added after the
        // loop, giving 17 points with the centre.
        for (int i= 0; i < polyStepsCount; i++) {
            double curAngle = angleStart + angleStep*i;
            Point currPoint2D = calculateLocation2DOnLayer(getPositionOnCircleByAngle(curAngle));
            poly.addPoint(currPoint2D.x, currPoint2D.y);
        }
        Point pointEnd2d = calculateLocation2DOnLayer(getPositionOnCircleByAngle(angleEnd));
        poly.addPoint(pointEnd2d.x, pointEnd2d.y);
        return area;
    }

    /* (non-Javadoc)
     * @see com.obtaren.mirror.layers.BasicMachinesLayer#moveDraggedComponent(com.obtaren.stage.components.LayerComponent, int, int)
     */
    @Override
    protected void moveDraggedComponent(LayerComponent draggedComp, int newX, int newY) {
        super.moveDraggedComponent(draggedComp, newX, newY);
        // The connections layer is laid out again after each move, so its lines follow the
        // machine's new position.
        getStage().getLayerByID("Connections").startLayout();
    }
}
