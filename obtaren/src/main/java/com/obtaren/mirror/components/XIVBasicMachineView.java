/*
 * Draws one machine of a connectivity stage as a picture chosen by its angle around a circle, with
 * a name label bar above it, and handles hover highlighting, clicks that switch the portal to
 * another frame, and permission-checked actions. The layer sets the 2D and 3D base locations and
 * then calls updatePositionSizeAndPaintParams, which picks the image index, sizes and places the
 * component, and builds the hover polygons and label rectangles that paintComponent, isOver and
 * getCircleArea later read. Painting goes into an ARGB buffer that is copied to the screen and
 * then, when the stage does not highlight this view, overlaid with a dim color. The class is also
 * its own layout manager, and its layout hooks do nothing, so any children keep whatever bounds
 * they are given.
 */
package com.obtaren.mirror.components;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.engine.math.Number3D;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.layers.BasicMachinesLayer;
import com.obtaren.stage.AbstractStage;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.components.AbstractLayerComponent;
import com.obtaren.stage.components.LayerComponent;
import com.obtaren.stage.layers.AbstractStageLayer;
import com.obtaren.stage.layers.StageLayer;
import com.obtaren.state.MessagesManager;
import com.obtaren.state.StatusMessage;
import com.obtaren.state.SystemMessages;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemThread;
import com.obtaren.windows.XIVPortal;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Several protected hooks (paintConnectivityImages, getImagesOffsets, loadCurrentImage,
 * getMainImageOffset, isMoveDestination, getActions) return neutral defaults here, so a subclass
 * can add detail without changing the update and paint sequence.
 */
public class XIVBasicMachineView extends AbstractLayerComponent implements LayoutManager2
{
   private static final Logger log = Logger.getLogger(XIVBasicMachineView.class);
   protected static final double RESERVED_ANGLE_SPACE = 1.3089969389957472;
   protected static final BasicStroke S2 = new BasicStroke(2.0f);
   protected static final int STRING_INSETS_TOP = 14;
   protected static final int STRING_INSETS_MAIN = 20;
   protected static final int OUTER_ELLIPSE_HEIGHT = 300;
   protected static final int OUTER_ELLIPSE_WIDTH = 370;
   protected static final int INNER_ELLIPSE_HEIGHT = 200;
   protected static final int INNER_ELLIPSE_WIDTH = 270;
   protected static final double SINGLE_RADIUS = 600.0;
   protected static final double CIRCLE_RADIUS = 900.0;
   protected static final Font bellFont = new Font("Arial", Font.BOLD, 9);
   protected static final Font nameFont = new Font("Arial", Font.BOLD, 11);
   protected static final double [] IMAGES_DISTANCE_THRESHOLDS = { 13000, 0};
   protected static final int DUAL_ELLIPSE_LAYOUT_THRESHOLD = 12;
   protected static final Number3D axisX = new Number3D(1, 0, 0);
   protected static final long serialVersionUID = 1L;

   static {
      // Runs once when the class loads, so the connectivity images are in place before any
      // instance paints.
      XIVImages.loadTheConnectivityImages();
   }

/**
 * Dims with whatever color the stage reports at paint time, so a change of stage dim color shows
 * on the next repaint without any update here.
 */
protected  void drawDimLayer(Graphics g, BufferedImage bImage, Graphics2D imageGraphics) {
	drawDimLayer(g, bImage, imageGraphics, 
			getCurrentDimColor());
}
   
private Color getCurrentDimColor () {
	return this.machinesLayer.getStage().getCurrentDimColor();
}
   private ConnectivityStage stage; 
   
   
public ConnectivityStage getStage() {
	return stage;
}


public void setStage(ConnectivityStage stage) {
	this.stage = stage;
}


   /**
    * The SRC_IN composite keeps the fill color only where the buffer already has pixels, scaled by
    * their alpha, so only the machine and its label are tinted and transparent areas stay clear.
    * The buffer itself is overwritten, and it is drawn over the plain copy the caller already put
    * on g, so the dim color's own alpha decides how much of the plain drawing stays visible.
    */
   protected void drawDimLayer(Graphics g, BufferedImage bImage,
		Graphics2D imageGraphics, Color color) {
	   Graphics2D dimGraphics = (Graphics2D) imageGraphics.create();
		dimGraphics.drawRenderedImage(bImage, null);
		dimGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN));
		dimGraphics.setPaint(color);   
		// The fill uses the component size, which matches the buffer because paintComponent
		// creates the buffer at getWidth by getHeight.
		dimGraphics.fillRect(0,0,this.getWidth(),this.getHeight());
		dimGraphics.dispose();
		g.drawImage(bImage, 0,0,null);   	
		}


protected static final int MAX_STRING_WIDTH=115;
private static final int SPACE_AND_INSETS=12;

	public static final Color overColorOff = new Color(0x84847D);
   /**
    * Text color of the name label drawn by paintLabel.
    */
   public static final Color overColorOn = new Color(0xFFFFFF);
   /**
    * Scratch vectors reused by getMachineTopCenter, getMachineCorner and calcCamAngleOpposite;
    * each call overwrites them instead of allocating.
    */
   protected Number3D topCenter3D = new Number3D();
   protected Number3D corner3D = new Number3D();
   protected Number3D camPosDrop3D = new Number3D();
   protected XIVComponentArea overArea = new XIVComponentArea(0,0,0,0);
   /**
    * Angle passed to updatePositionSizeAndPaintParams after negative values have been raised by
    * full turns; it drives the label arrow offset, createDistanceFactor and the debug text.
    */
   protected double angle;
   /**
    * Hover polygons in this component's coordinates, rebuilt on every position update; the small
    * one has a third of the radius and is used while a connection that does not involve this
    * machine is hovered.
    */
   protected Polygon circleOverArea=null;
   protected Polygon circleSmallOverArea=null;
   protected Point baseLocation;
   protected Image currentImage = null;
   protected Image currentImageDisconnected = null;
   protected Image [] connectivityImages = new Image [5];
   protected Point []connectivityOffsets = new Point [9];
   protected int [] connectionsCounter ;
   protected Image currentCircleImage = null;
   protected Point currentCircleImageOffset = null;
   protected Point currentOffset;
   protected Dimension currentSize = new Dimension();
   protected BasicMachinesLayer machinesLayer;
   protected SystemState system;
   protected Number3D baseLocation3D;
   protected Point machineTopLocation;
   /**
    * Starts at -1 so the first position update always differs and loads the images.
    */
   protected int index = -1;
   protected List<XIVConnection> systemConnections;
   /**
    * The long label holds the full name and is used while hovered; the short one has a fixed width
    * of 120 and clips the name. Both are rebuilt by createLabelAreas.
    */
   protected Rectangle labelAreaLong = null;
   protected Rectangle labelAreaShort = null;
   protected Rectangle labelAreaUpperShort;
   protected Rectangle connectionImpossibleNumArea = null;
   /**
    * Horizontal shift of the label arrow from the label's center, already corrected for any shift
    * that kept the label inside the layer.
    */
   protected int arrowOffsetLong;
   protected int arrowOffsetShort;
   /**
    * Drag tip position and text are set together by enableDragTipText and cleared together by
    * disableDragTipText.
    */
   private Point dragLabelPos;
   private String dragTipText = null;	

   public XIVBasicMachineView(String id, BasicMachinesLayer machineLayer, SystemState system, ConnectivityStage stage)
   {
      super(id);
      initialize(machineLayer, system, stage);
   }

   private void initialize(BasicMachinesLayer machinesLayer, SystemState system, ConnectivityStage stage)
   {
      this.machinesLayer = machinesLayer;
      this.system = system;
      // Registering itself as layout manager means child components are never moved or resized by
      // layout, since layoutContainer is empty.
      setLayout(this);
      setOpaque(false);
      setFont(XIVImages.systemNameFont);
      setDoubleBuffered(true);
      // The empty border gives room for the label around the image: at least 250 pixels per side,
      // or the name's width if wider, and 100 above and below. These insets are added to the image
      // size in currentSize and shift the main image in paintComponent.
      int sideBorder = Math.max(250, getFontMetrics(XIVImages.systemNameFont).stringWidth(getID()));
      setBorder(BorderFactory.createEmptyBorder(100, sideBorder, 100, sideBorder));
      setStage(stage);
   }

   @Override
   public Dimension getPreferredSize()
   {
      // Holds an empty Dimension until the first position update fills it in.
      return currentSize;
   }

   /**
    * Angle 0 points along +y and pi/2 along +x, with z left unchanged; for example radius 600 at
    * angle pi/2 moves the center 600 along x and about 0 along y.
    */
   private Number3D getPositionOnCircle3d(Number3D centerLocation3d, double radius3d, double angle)
   {
      double x = Math.sin(angle) * radius3d;
      double y = Math.cos(angle) * radius3d;
      Number3D sattPos3D = new Number3D();
      sattPos3D.set(centerLocation3d);
      sattPos3D.x += x;
      sattPos3D.y += y;
      return sattPos3D;
   }
   
   @Override
   public void addLayoutComponent(Component comp, Object constraints)
   {   
   }
   public void addNotify()
   {
      super.addNotify();
   }
   
   public float getLayoutAlignmentX(Container target)
   {
      return 0.0f;
   }
   
   public float getLayoutAlignmentY(Container target)
   {
      return 0.0f;
   }
   
   public void invalidateLayout(Container target)
   {
      // Do nothing
   }
   
   public Dimension maximumLayoutSize(Container target)
   {
      return target.getMaximumSize();
   }
   
   @Override
   public void mouseClicked(MouseEvent e)
   {
      // A single left click on a connected machine opens its star view.
      switchToStarView(e);
   }

public Point getDragLabelPos() {
	return dragLabelPos;
}
public String getDragTipText() {
	return dragTipText;
}
   
   protected void switchToStarView(MouseEvent e)
   {
      // Only single left clicks on a connected view that has a system go on to switch frames.
      if(e.getClickCount() != 1) return;
      if(e.getButton() != MouseEvent.BUTTON1) return;
      boolean connected = isConnected();
	if(!connected || system == null) return;
      // The wait cursor is put back in the finally block, including on the early return for an
      // unknown system.
      XIVPortal.getInstance().setCursor(XIVImages.WaitCursor);
      try {

      ConnectivityStage.ConnectivityFrameStarParameter sfp = new ConnectivityStage.ConnectivityFrameStarParameter(getTargetFirstIp(), this.getTargetName(), false);
      
      	int indexOfSystem = SystemsManager.getInstance().getSystemIndexFromSystemName(this.getTargetFirstIp(), this.getTargetName());
      	// A system the manager cannot find by IP and name leaves the current frame as it is.
      	if (indexOfSystem == -1){
      		return;
      	}
   	XIVPortal.getInstance().switchToSystem(indexOfSystem,-1, XIVLayout.MIRROR_CONNECTIVITY_FRAME, null, sfp, null);

	}finally{
   		XIVPortal.getInstance().setCursor(XIVImages.DefaultCursor);
	}

   }

/**
 * Same guards as switchToStarView, but opens the machine frame, and the looked-up index is passed
 * on without a -1 check.
 */
protected void switchToMachineView(MouseEvent e)
{
   if(e.getClickCount() != 1) return;
   if(e.getButton() != MouseEvent.BUTTON1) return;
   
   boolean connected = isConnected();
   if(connected && system != null) {
      XIVPortal.getInstance().setCursor(XIVImages.WaitCursor);
      try{

      int indexOfSystem = SystemsManager.getInstance().getSystemIndexFromSystemName(this.getTargetFirstIp(), this.getTargetName());
   	XIVPortal.getInstance().switchToSystem(indexOfSystem,-1, XIVLayout.MACHINE_FRAME);
   }    
   finally{
   		XIVPortal.getInstance().setCursor(XIVImages.DefaultCursor);
   	}

   }
   
}

protected void enableDragTipText (Point mousePosLocal, String dragTipText){
	dragLabelPos = mousePosLocal;
	this.dragTipText = dragTipText;
}

protected void disableDragTipText(){
	dragLabelPos = null;
	dragTipText = null;
}

   /**
    * Linear search of the systems manager by equals on each thread's system; returns -1 when none
    * matches. The argument must be non-null because equals is called on it.
    */
   protected int indexOf(SystemState system) {

	SystemsManager sysThreads = SystemsManager.getInstance();
	for (int i=0;i< sysThreads.size();i++){
		SystemThread systemThread = sysThreads.get(i);
    	if (system.equals(systemThread.getSystem())){
    		return i;
    	}
    }
	return -1;
}
   
   @Override
   public void mouseMoved(Point mousePosition){
   }
   
   
   @Override
   public void mousePressed(MouseEvent mouseEvent) {
      // Records the top center at press time so that createLabelAreas keeps the label anchored
      // there while this view is being dragged.
      machineTopLocation = getMachineTopCenter();
   }

   @Override
   public void paintComponent(Graphics g)
   {
      // A fresh ARGB buffer at component size is used each paint so that drawDimLayer can tint
      // exactly the pixels painted into it.
      BufferedImage bImage = new BufferedImage(getWidth(), getHeight(), 
      BufferedImage.TYPE_INT_ARGB);
      Graphics2D imageGraphics = bImage.createGraphics();
      imageGraphics.setFont(getFont());
      Insets insets = getInsets();
      // A disconnected machine shows the dimmed variant of the image loaded for the same index.
      if(isConnected()) {
         paintMainImage(imageGraphics, insets.left, insets.top, currentImage, 1.0);
      } else {
         paintMainImage(imageGraphics, insets.left, insets.top, currentImageDisconnected, 1.0);
      }
      paintConnectivityImages(imageGraphics);
      String machineName = getLabelText();
      // Hovering swaps the clipped short label for the long label with the full name.
      if(!isOver())
         paintLabel(imageGraphics, machineName, labelAreaShort, arrowOffsetShort);
      else
         paintLabel(imageGraphics, machineName, labelAreaLong, arrowOffsetLong);
      if(machinesLayer.getStage().isDebugPaints()) {
         imageGraphics.setColor(Color.white);
         // Debug text shows the image index and the angle in multiples of pi; for example an angle
         // of pi/2 prints "0.500000 PI".
         imageGraphics.drawString(Integer.toString(index) + " (" + String.format("%f", angle / Math.PI) + " PI)", getOffsetToBaseCenter().x,
               getOffsetToBaseCenter().y);
      }
      g.drawImage(bImage, 0,0,null);
      // Dims when the stage does not highlight this view, and also when highlighting has just
      // begun (not highlighted before) while the mouse is not over this view.
      if(!machinesLayer.getStage().isHilighted(this) || ( !machinesLayer.getStage().wasPreviouslyHilighted(this) &&
      machinesLayer.getStage().isHilighted(this) && !isOver() ) )
      	drawDimLayer(g, bImage, imageGraphics);
      // The buffer's graphics is disposed only after drawDimLayer, which derives its own graphics
      // from it.
      imageGraphics.dispose();
   }
   
    /**
     * Empty hook; paintComponent calls it after the main image and before the label.
     */
    protected void paintConnectivityImages(Graphics g) {
	
}
    /** @noinspection SameParameterValue*/
   protected void drawColoredBarWithArrow(Graphics2D imageGraphics, Rectangle labelOverArea, int arrowOffset, 
      int statusIndex, int percent, int statusIndexSecond)
   {
      Image left, right, arrow, center;
      // Each status row of barColorsMachineView holds left, center, right and arrow images at
      // positions 0 to 3. With no second status one bar is drawn; otherwise the same rectangle is
      // drawn twice, once per status, both with the given percent and with the final flag false
      // and then true. The arrow sits at the rectangle's center plus arrowOffset.
      if(statusIndexSecond == -1) {
         left = XIVImages.barColorsMachineView[statusIndex][0];
         center = XIVImages.barColorsMachineView[statusIndex][1];
         right = XIVImages.barColorsMachineView[statusIndex][2];
         arrow = XIVImages.barColorsMachineView[statusIndex][3];
         ViewUtils.drawLeftCenterArrowRight(imageGraphics, left, center, arrow, right, 
            labelOverArea.width / 2 + arrowOffset, labelOverArea);
      } else {
         left = XIVImages.barColorsMachineView[statusIndex][0];
         center = XIVImages.barColorsMachineView[statusIndex][1];
         right = XIVImages.barColorsMachineView[statusIndex][2];
         arrow = XIVImages.barColorsMachineView[statusIndex][3];
         ViewUtils.drawLeftCenterArrowRight(imageGraphics, left, center, arrow, right, 
            labelOverArea.width / 2 + arrowOffset, labelOverArea, percent, false);
         left = XIVImages.barColorsMachineView[statusIndexSecond][0];
         center = XIVImages.barColorsMachineView[statusIndexSecond][1];
         right = XIVImages.barColorsMachineView[statusIndexSecond][2];
         arrow = XIVImages.barColorsMachineView[statusIndexSecond][3];
         ViewUtils.drawLeftCenterArrowRight(imageGraphics, left, center, arrow, right, 
            labelOverArea.width / 2 + arrowOffset, labelOverArea, percent, true);
      }
   }
   
   /**
    * True when this view is being dragged; or it is hovered, may act as a drag target and is
    * connected; or no drag is under way and the mouse is over empty stage, a connection touching
    * this machine or a machine connected to it; or a drag action is under way and this view is its
    * source or destination.
    */
   public boolean calculateHilighted()
   {
      boolean connOver = isLastOverConnectionIncludesThis();
      boolean currentOverMachineIsConnectedToMe = isLastOverMachineConnsIncludesThis();
      AbstractStage stage = machinesLayer.getStage();
      AbstractStageLayer lastOverLayer = stage.getLastOverLayer();
      boolean overStage = calculateOverStage(lastOverLayer);
      boolean isMouseover = isOver();
      boolean isInDragAction = machinesLayer.isInDragActionMode();
      // In drag action mode the destination and source must be non-null, since equals is called on
      // them.
      boolean isOneOfDragActionComps = isInDragAction && 
	      (machinesLayer.getDragActionDestination().equals(this) || 
	       machinesLayer.getDragActionSource().equals(this));
      boolean layerDrag = ( machinesLayer.isDragging() && machinesLayer.getLastPressedComponent() != null );
      boolean moving = ( layerDrag && machinesLayer.isMovingMachine() );
      // A drop target is allowed when the layer is not dragging, when a machine is being moved and
      // this view is a move destination (never, by the default isMoveDestination), or when the
      // pressed component is dragging a connection.
      boolean enableDragDest = !layerDrag || ( moving && isMoveDestination() ) || 
      						( layerDrag && machinesLayer.isDraggingConnection(machinesLayer.getLastPressedComponent()) );
      boolean hilighted = isDraggging() || 
      	( isMouseover && enableDragDest && isConnected() ) ||
      	 ( !isInDragAction && !layerDrag && 
      (overStage || connOver || currentOverMachineIsConnectedToMe) ) ||
      		 ( isInDragAction && isOneOfDragActionComps);
   	return hilighted;

   }

   protected void drawStringByTextMode(Graphics g, int x, int y, String s, BasicMachinesLayer.TextMode tm)
   {
      // Draws the lower color one pixel below and shifted by the nudge offset, then undoes both
      // translations and draws the upper color at x, y, giving an offset shadow. The graphics ends
      // with its original translation, and its font is changed only when a lower color is given.
      g.translate(tm.getNudgeOffset().x, tm.getNudgeOffset().y);
      g.translate(0, 1);
      if(tm.getLowerColor() != null) {
         g.setFont(tm.getFont());
         g.setColor(tm.getLowerColor());
         g.drawString(s, x, y);
      }
      g.translate(-tm.getNudgeOffset().x, -tm.getNudgeOffset().y);
      g.translate(0, -1);
      if(tm.getUpperColor() != null) {
         g.setColor(tm.getUpperColor());
         g.drawString(s, x, y);
      }
   }
   
   
/**
 * Default answer used by calculateHilighted; this base view is never a move destination.
 */
public boolean isMoveDestination() {
	return false;
}

/**
 * True when nothing is hovered on the last hovered layer or the hovered component is a
 * disconnected machine view, so hovering empty stage highlights every view.
 */
protected boolean calculateOverStage(AbstractStageLayer lastOverLayer) {
	return lastOverLayer == null || (lastOverLayer.getLastOverComponent() == null) ||
      (lastOverLayer.getLastOverComponent() instanceof XIVMachineView && 
		!((XIVMachineView)(lastOverLayer.getLastOverComponent())).isConnected());
}
   
protected boolean isLastOverMachineConnsIncludesThis()
   {
      // Applies only in star view. Matches this view's target name against both ends of each
      // connection of the hovered machine, and gives false while that machine is over a multi
      // satellite.
      if(!machinesLayer.getStage().isInStarView()) return false;
      LayerComponent lastOverComponent = machinesLayer.getLastOverComponent();
      if(lastOverComponent instanceof XIVBasicMachineView) {
         XIVBasicMachineView view = (XIVBasicMachineView)(lastOverComponent);
         if(view instanceof XIVMachineView && ((XIVMachineView)view).isOverMultiSattelite()) return false;
         String thisMachineName = this.getTargetName();
         List<XIVConnection> sysConns = ((XIVBasicMachineView)lastOverComponent).getSystemConnections();
         if(sysConns != null) {
            for (XIVConnection connection : sysConns) {
               if(connection.getFirstMachineName().equals(thisMachineName) || 
                     connection.getSecondMachineName().equals(thisMachineName)) return true;
            }
         }
      }
      return false;
   }

   protected boolean isLastOverConnectionIncludesThis()
   {
      StageLayer lastOverLayer = machinesLayer.getStage().getLastOverLayer();
      if(lastOverLayer != null) {
         // Only a layer whose ID is "Connections" counts, and the hovered connection's machine
         // names are compared with getID rather than getTargetName.
         if(lastOverLayer.getID().equals("Connections")) {
            LayerComponent lastOverComponentOnConnLayer = ((AbstractStageLayer) lastOverLayer).getLastOverComponent();
            if(lastOverComponentOnConnLayer instanceof XIVConnection) {
               return getID().equals(((XIVConnection) lastOverComponentOnConnLayer).getFirstMachineName()) ||
                     getID().equals(((XIVConnection) lastOverComponentOnConnLayer).getSecondMachineName());
            }
         }
      }
      return false;
   }
   
   protected String getLabelText()
   {
      return getID();
   }


   /**
    * A null rectangle paints nothing. When not hovered the name is clipped to the rectangle width
    * minus 12 and both cap widths; for example width 120 with 10-pixel caps leaves 88. The text is
    * centered on the rectangle, with its baseline at the vertical middle plus half the font size
    * minus 7.
    */
   protected void paintLabel(Graphics g,String machineName, Rectangle rect, int arrowOffset)
   {
      if (rect == null) return;
      Image left = XIVImages.large_left_on;
      Image center = XIVImages.large_center_on;
      Image right = XIVImages.large_right_on;
      Image arrow = XIVImages.large_arrow_on;
      int fullStringWidth = SwingUtilities.computeStringWidth(getFontMetrics(getFont()), machineName);
	  int maxStringWidth = rect.width - SPACE_AND_INSETS - left.getWidth(null)-right.getWidth(null);
	  int stringWidth = isOver()?fullStringWidth:Math.min(maxStringWidth,fullStringWidth);
	  machineName = isOver()?machineName:ViewUtils.getClippedText(machineName, getFontMetrics(getFont()), maxStringWidth);
      int stringStartX=  rect.x+(rect.width/2)-stringWidth/2;
      ViewUtils.drawLeftCenterArrowRight((Graphics2D)g, left, center, arrow, right, 
            rect.width/2 + arrowOffset, rect);
      ViewUtils.enableAntiAliasing((Graphics2D)g);
	  g.setColor(overColorOn);
	  g.drawString(machineName, stringStartX, rect.y + (rect.height/2) + g.getFont().getSize()/2 - 7);
	}
      
   @Override
   public Point getOffsetToBaseCenter()
   {
      return currentOffset;
   }
   
   
   /**
    * Must follow setBaseLocation and setBaseLocation3D, since the location and polygons use them.
    * Example: angle -pi/2 becomes 3pi/2 (stored), then plus pi/2 modulo 2pi gives 0 for picking
    * the image.
    */
   public void updatePositionSizeAndPaintParams(double angle, int machinesNumber)
   {
      // Adds full turns until the angle is non-negative; values above 2pi are left as they are.
      for(;angle<0;angle+=Math.PI*2);
      this.angle = angle;
      angle += Math.PI/2.0;
      angle = angle % (Math.PI * 2);
      Point [] imagesOffsets = getImagesOffsets();
      int numOfMachineViews = imagesOffsets.length;
      int newIndex = calculateImageIndex(angle, imagesOffsets, numOfMachineViews);
      // Images are reloaded only when the index changes, so small angle changes that stay within
      // one slot cost nothing.
      if(newIndex != index) {
         index = newIndex;
         currentImage = loadCurrentImage(newIndex);
         currentImageDisconnected = loadCurrentImageDimmed(newIndex);
         currentCircleImage = loadCircleImage(newIndex);
         
      }
      
      currentCircleImageOffset = getCircleImageOffset();
      Insets insets = getInsets();
      currentOffset = getMainImageOffset(imagesOffsets, insets);
      // currentImage must be loaded at this point, since its size plus the insets gives the
      // component size.
      currentSize = new Dimension(
         currentImage.getWidth(this) + insets.left + insets.right,
         currentImage.getHeight(this) + insets.top + insets.bottom);
      Point offsetToBaseCenter = getOffsetToBaseCenter();
      // Placing the top-left at baseLocation minus the base-center offset puts the image's base
      // center exactly on baseLocation; with no offset the top-left itself goes there.
      int topLeftX = offsetToBaseCenter==null?baseLocation.x:baseLocation.x-offsetToBaseCenter.x;
      int topLeftY = offsetToBaseCenter==null?baseLocation.y:baseLocation.y-offsetToBaseCenter.y;
      setSize(currentSize);
      setLocation(new Point(topLeftX, topLeftY));
      // The polygons are built after setLocation because createLocalShape2D converts layer points
      // into this component's coordinates, which depend on its location.
      this.circleOverArea = createCircleOverArea(CIRCLE_RADIUS);
      this.circleSmallOverArea = createCircleOverArea(CIRCLE_RADIUS/3.0);
      // Label areas come last: they use the machine top in component coordinates and
      // getOffsetIfCut reads the new location.
      createLabelAreas();
   }
   
   private int calculateImageIndex(double angle, Point[] imagesOffsets, int numOfMachineViews)
   {
      // Splits the full turn into as many slots as there are images and shifts by one. With 8
      // images an angle of pi gives 4 + 1 = 5, and an angle just under 2pi gives 7 + 1 = 8, which
      // wraps to 0.
      int index = (int)((angle/(Math.PI*2))*numOfMachineViews) + 1;
      if (index < 0) index +=  imagesOffsets.length;
      else if (index > imagesOffsets.length - 1) index -=  imagesOffsets.length;
      return index;
   }
   
   public Point getCircleImageOffset()
   {
      // Reads the current index, so it is valid only after the first position update.
      return XIVImages.machineCirclesOffsets[index];
   }

   protected Point getMainImageOffset(Point[] imagesOffsets, Insets insets)
   {
      // Offset of the image's base center within this component: the stored image offset for the
      // index plus the left and top insets.
      return new Point(imagesOffsets[index].x + insets.left, imagesOffsets[index].y + insets.top);
   }
   
   public void createLabelAreas()
   {
      // The long width is the larger of 12 plus the name width plus both caps, and 120; for
      // example an 80-pixel name with 10-pixel caps gives 112, so 120 is used. The short width is
      // always 120.
      int optimalWidth = 120;
      String sysName = getID();
      Image left = XIVImages.large_left_on;
      Image right = XIVImages.large_right_on;
      Image arrow = XIVImages.large_arrow_on;
      int nameFullWidth = SwingUtilities.computeStringWidth(getFontMetrics(getFont()), sysName);
      int fullLongRectWidth = SPACE_AND_INSETS + nameFullWidth + left.getWidth(null) + right.getWidth(null);
      int leftWidth = left.getWidth(null);
	  int arrowWidth = arrow.getWidth(null);
	  int arrowHeight = arrow.getHeight(null);
	  int rightWidth = right.getWidth(null);
	  int areaWidthLong = Math.max(fullLongRectWidth,optimalWidth);
      int areaWidthShort = optimalWidth;
      // While dragging, the label stays at the top center recorded on mouse press instead of
      // following the projection.
      Point machineTop = isDraggging() && machineTopLocation!=null?
    		  machineTopLocation : getMachineTopCenter();
      int arrowOffsetFromCenterLong = getPreferredOffsetFromCenter(areaWidthLong - arrowWidth - leftWidth - rightWidth);
      
      // Subtracting the arrow offset places the arrow over the machine top while the bar extends
      // to one side; both rectangles are one arrow high with their bottom at the machine top.
      int xLong = machineTop.x - areaWidthLong/2 - arrowOffsetFromCenterLong;
      int arrowOffsetFromCenterShort = getPreferredOffsetFromCenter(areaWidthShort - arrowWidth - leftWidth - rightWidth);
      int xShort = machineTop.x - arrowOffsetFromCenterShort - areaWidthShort/2;
      arrowOffsetLong = arrowOffsetFromCenterLong;
      arrowOffsetShort = arrowOffsetFromCenterShort;
      labelAreaShort = new Rectangle(xShort, machineTop.y - arrowHeight, areaWidthShort, arrowHeight);
      // Sits one arrow height above the short label and is not shifted by getOffsetIfCut.
      labelAreaUpperShort = new Rectangle(xShort, machineTop.y - arrowHeight - arrowHeight, areaWidthShort, arrowHeight);
      labelAreaLong = new Rectangle(xLong, machineTop.y - arrowHeight, areaWidthLong, arrowHeight);
      // If a label would leave the layer it is shifted back, and its arrow offset is reduced by
      // the same amount so the arrow still points at the machine.
      int offsetX = getOffsetIfCut(labelAreaShort);
      labelAreaShort.translate(offsetX, 0);
      arrowOffsetShort -= offsetX;
      offsetX = getOffsetIfCut(labelAreaLong);
      labelAreaLong.translate(offsetX, 0);
      arrowOffsetLong -= offsetX;
   }
   
   protected Image loadCircleImage(int index)
   {
      return XIVImages.loadCircleImage(index);
   }
   
   protected Image loadCurrentImage(int index)
   {
      SystemState.Version version = system!=null?system.getSystemVersionEnum():null;
      return XIVImages.loadMachineViewImage(index, version);
   }

   protected Image loadCurrentImageDimmed(int index)
   {
      SystemState.Version version = system!=null?system.getSystemVersionEnum():null;
      return XIVImages.loadMachineViewDimImage(index, version);
   }

   protected Point[] getImagesOffsets()
   {
      return XIVImages.machineViewsOffsets;
   }
   
   /** Arrow offset from the label center, a share of areaWidth that depends on the angle. */
   protected int getPreferredOffsetFromCenter(int areaWidth)
   {
      // The result equals -sin(angle)/2 times the width, ranging from -width/2 to width/2: with
      // width 60, angle pi/2 gives -30, angle 3pi/2 gives 30 and angle 0 gives 0. A negative width
      // means there is no free space, and 0 is returned.
      if(areaWidth < 0) return 0;
      double sin = (-Math.sin(angle) + 1.0) / 2.0 - 0.5;
      return (int)(sin * areaWidth);
   }

   protected int getOffsetIfCut(Rectangle area)
   {
      // Works in layer coordinates by adding this component's location. The left margin is 20 in
      // the all-systems frame and 70 elsewhere; the right margin is 20. Example: a label starting
      // at layer x 50 outside the all-systems frame returns +20. Past the right margin the result
      // is negative, and the left check wins when both apply.
      int baseInset = 20;
      int leftInset =  XIVDesktop.getInstance().isCurrentlyInAllSystemsFrame() ? baseInset : baseInset + 50;
      int rightInset = baseInset;
      Point location = getLocation();
      int startX = area.x + location.x;
      if(startX < leftInset) {
         return leftInset - startX;
      } else {
         int layerEnd = machinesLayer.getWidth() - rightInset;
         int endX = startX + area.width;
         if(endX > layerEnd) return layerEnd - endX;
      }
      return 0;
   }
   
   protected Polygon createCircleOverArea( double circleRadius)
   {
      // The radius is divided by the stage growth factor, and the circle is sampled at 50 points
      // around baseLocation3D at its own height before being projected.
      double radius3D = circleRadius / machinesLayer.getStage().getGrowthFactor();
      int polyPointsSize = 50;
      double angleOffset = Math.PI*2 / polyPointsSize; // full circle
	  Number3D [] points3d = new Number3D[polyPointsSize];
      for(int i = 0; i < polyPointsSize; ++i) {
         points3d[i] = getPositionOnCircle3d(baseLocation3D, radius3D, angleOffset * i);
      }
      return createLocalShape2D(points3d);
   }
   
   protected Polygon createLocalShape2D(Number3D ... points3d)
   {
      Polygon p = new Polygon();
      // An empty argument gives null. Otherwise each point is projected onto the layer and
      // converted to this component's coordinates, and the first point is added again at the end,
      // so 50 samples give 51 polygon points.
      if(points3d.length == 0) {
         return null;
      }
      Point startPoint = SwingUtilities.convertPoint(machinesLayer,
         machinesLayer.calculateLocation2DOnLayer(points3d[0]), this);
      for (Number3D pos3d : points3d) {
         Point polyPoint = SwingUtilities.convertPoint(machinesLayer,
            machinesLayer.calculateLocation2DOnLayer(pos3d), this);
         p.addPoint(polyPoint.x, polyPoint.y); 
      }
      p.addPoint(startPoint.x, startPoint.y); // close it
      return p;
   }

   
   public void setBaseLocation3D(Number3D location3D)
   {
      baseLocation3D = location3D;
   }
   
   protected double createDistanceFactor(double closestVal, double farthestVal)
   {
      // Moves from closestVal at angle 0 to farthestVal at angle pi along a cosine curve; for
      // example closest 0.5 and farthest 1 at angle pi/2 gives 0.75.
      double resultRange = farthestVal - closestVal;
      return .5 * (1 - Math.cos(angle)) * resultRange + closestVal;
   }
   
   public Point getMachineTopCenter()
   {
      topCenter3D.set(baseLocation3D);
      // The top is raised by 950 over the growth factor and moved 100 along -y. A single machine
      // instead gets a fixed height of 1150 over the growth factor, not added to its base height.
      topCenter3D.z += 950 / machinesLayer.getStage().getGrowthFactor();
      topCenter3D.y -= 100;
      if(isSingleMachine()) topCenter3D.z = 1150 / machinesLayer.getStage().getGrowthFactor();
      Point topCenter2DOnLayer = machinesLayer.calculateLocation2DOnLayer(topCenter3D);
      return SwingUtilities.convertPoint(machinesLayer, topCenter2DOnLayer, this);
   }
   
   public Point getMachineCorner()
   {
      // The corner lies on the ground plane (z 0), offset by 150 along x and 170 along y, both
      // divided by the growth factor.
      corner3D.set(baseLocation3D);
      corner3D.z = 0;
      corner3D.y += 170 / machinesLayer.getStage().getGrowthFactor();
      corner3D.x += 150 / machinesLayer.getStage().getGrowthFactor();
      if(isSingleMachine()) {
      }
      Point corner2DOnLayer = machinesLayer.calculateLocation2DOnLayer(corner3D);
      return SwingUtilities.convertPoint(machinesLayer, corner2DOnLayer, this);
   }
   
   protected boolean isSingleMachine()
   {
      // A machine placed at the 3D origin in x and y is treated as the single machine of the
      // stage.
      return baseLocation3D.x == 0 && baseLocation3D.y == 0;
   }
   
   public Number3D getBaseLocation3D()
   {
      return baseLocation3D;
   }
   
   public double getDistanceFromCamera()
   {
      Number3D camPos = machinesLayer.getCameraPosition();
      Number3D basePos = getBaseLocation3D();
      // Straight-line distance in 3D between the machine's base and the layer's camera.
      return Number3D.sub(basePos, camPos).modulo();
   }
   
   public void setBaseLocation(Point baseLocation)
   {
      this.baseLocation = baseLocation;
   }

   public double getAngle()
   {
      return angle;
   }
    
   public Point getBaseLocation()
   {
      return baseLocation;
   }
   
   @Override
   public XIVComponentArea getOverArea()
   {
      return null;
   }
   
   protected boolean canShowNonStatusTextMode()
   {
      return system.getSystemStatusBar().getMainColor() == 1;
   }
   
   public void setOver(boolean isover)
   {
      super.setOver(isover);
   }
   
   /**
    * Tests the long label first, then an opaque pixel of the current image (shifted by the insets,
    * where paintComponent draws it), then the hover polygon. labelAreaLong must already be built
    * by createLabelAreas.
    */
   public boolean isOver(int x, int y)
   {
   	// Check overLabel..
	if (labelAreaLong.contains(x,y)){
		return true;
	}
      Insets insets = getInsets();
      return isOverOpaquePixel(x - insets.left, y - insets.top, currentImage) ||
               isOverCircleArea(x, y);
   }
   
   private boolean isOverCircleArea(int x, int y)
   {
      Polygon circleArea = getCircleArea();
      return circleArea.contains(x,y);
   }
   
   /**
    * Defaults to the full circle polygon built in updatePositionSizeAndPaintParams.
    */
   protected Polygon getCircleArea()
   {
      StageLayer lastOverLayer = machinesLayer.getStage().getLastOverLayer();
      Polygon result = circleOverArea; 
      if (lastOverLayer instanceof AbstractStageLayer) {
         LayerComponent comp = ((AbstractStageLayer)lastOverLayer).getLastOverComponent();
         if (comp instanceof XIVConnection) {
            // use the smaller area when the hovered connection doesn't involve this machine
            XIVConnection conn = (XIVConnection)comp;
            if(!conn.getFirstMachineName().equals(getTargetName()) && !conn.getSecondMachineName().equals(getTargetName())) {
               result = circleSmallOverArea;
            }
         }
      }
      return result;
   }
   
   public boolean isDraggable(MouseEvent e)
   {
      return false;
   }
   
   @Override
   public void removeLayoutComponent(Component comp) {
   }
   @Override
   public Dimension minimumLayoutSize(Container parent) {
      return parent.getMinimumSize();
   }
   @Override
   public Dimension preferredLayoutSize(Container parent) {
      return parent.getPreferredSize();
   }
   @Override
   public void addLayoutComponent(String name, Component comp) {
   }
   @Override
   public void layoutContainer(Container parent) {
   }
   
   public int getLayoutIndex() {
      // Views without a system report -1 as layout index.
      if(getSystem() == null) return -1;
      return getSystem().getSysConfig().getLayoutIndex();
   }
   
   public SystemState getSystem() {
      return system;
   }
   
   public String toString() {
      return "MachineView : " + getID();
   }
   
   @Override
   public LayerComponent getDragComponent(MouseEvent evtLocal) {
      return null;
   }
   
   
   protected XIVAction createViewFrameAction(String displayName, String id, int frame, final Object frameParameter, String ... allowedCategories) {
      // Shortcut for an action that is not disabled and has no preset reason.
      return createViewFrameAction(displayName, id, frame, frameParameter, false, null, allowedCategories);
   }
   protected XIVAction createViewFrameAction(String displayName, String id, final int frame, final Object frameParameter, final boolean isDisabled, final ActionReasons.ReasonIDs reason,
   		final String ... allowedCategories) {
      XIVAction action = new XIVAction<SystemState>(displayName, getSystem(), id){
         private static final long serialVersionUID = 1L;
         @Override
         public void doActionPerformed(ActionEvent e){
        	// The system index is looked up at run time from the first IP and target name, so the
        	// action follows the system even if its position in the manager changes.
        	int sysIndex = SystemsManager.getInstance().getSystemIndexFromSystemName(XIVBasicMachineView.this.getTargetFirstIp(), XIVBasicMachineView.this.getTargetName());
           
         	// The events frame is switched to with -2 as the second argument, and every other frame
         	// uses -1.
         	if (frame == XIVLayout.EVENTS_FRAME)
         		XIVPortal.getInstance().switchToSystem(sysIndex,-2, frame, null, frameParameter, null);
         	else
         		XIVPortal.getInstance().switchToSystem(sysIndex,-1, frame, null, frameParameter, null);
           }

         @Override
         public boolean isEnabled() {
        	boolean allowed = allowedCategories.length == 0; // empty means all allowed
             for(String categ : allowedCategories){
      	       if (UserCategories.isUserCategory(XIVBasicMachineView.this.getSystem(), categ) ){
      	    	   allowed = true;
      	    	   break;
      	       }
             }
             if (!allowed){
      	       	setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
      	       	return false;
  	    	}
             // The not-connected reason is recorded without returning, so a disabled action then
             // overwrites it with its given reason; the category check runs first and fails with
             // NOT_PERMITED.
             boolean connected = XIVBasicMachineView.this.isConnected();
         	if (!connected){
         		setReasonId(ActionReasons.ReasonIDs.SYSTEM_NOT_CONNECTED, XIVBasicMachineView.this.getTargetName());
             	}
             if (isDisabled){
             	setReasonId(reason);
             	return false;
             }
	         return connected;     
         }         
      };
      return action;
   }
   protected XIVAction createGenericAction(String displayName, String id, final ActionListener action, final Object frameParameter, final String ... allowedCategories) {
	      
	      // Runs the given listener and applies the same category and connection checks as
	      // createViewFrameAction, without a disabled flag.
	      XIVAction gAction = new XIVAction<SystemState>(displayName, getSystem(), id){
	         private static final long serialVersionUID = 1L;
	         @Override
	         public void doActionPerformed(ActionEvent e){
	        	 action.actionPerformed(e);	        	
	           }

	         @Override
	         public boolean isEnabled() {
	        	boolean allowed = allowedCategories.length == 0; // empty means all allowed
	             for(String categ : allowedCategories){
	      	       if (UserCategories.isUserCategory(XIVBasicMachineView.this.getSystem(), categ) ){
	      	    	   allowed = true;
	      	    	   break;
	      	       }
	             }
	             if (!allowed){
	      	       	setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
	      	       	return false;
	  	    	}
	             boolean connected = XIVBasicMachineView.this.isConnected();
	         	if (!connected){
	         		// This branch runs only with a non-null system, because isConnected reports
	         		// true when there is no system.
	         		setReasonId(ActionReasons.ReasonIDs.SYSTEM_NOT_CONNECTED, XIVBasicMachineView.this.getSystem().getMachineName());
	             	}
		         	return connected;
	         }
	      };
	      return gAction;
	   }
	   

   
   public Image getCurrentCircleImage() {    
      return currentCircleImage;   
   }
   
   public int getImageIndex() {
      return index;
   }

   public List<XIVConnection> getSystemConnections() {
      return systemConnections;
   }

   public void setSystemConnections(List<XIVConnection> systemConnections) {
      this.systemConnections = systemConnections;
   }

   public boolean isMatchingSystemName(String sysName) {
      // False when there is no system; sysName must be non-null since equals is called on it.
      SystemState system = getSystem();
      if(system!=null)
         return sysName.equals(system.getMachineName());
      return false;
   }

   public List<Action> getActions()
   {
   	return null;
   }

   protected double calcCamAngleOpposite()
   {
      // The camera is dropped onto the ground plane, and the angle between the camera-to-machine
      // direction and +x (0 to pi, from acos) is shifted back by pi/2 and wrapped. A machine
      // straight along +x from the camera gives 3pi/2, along +y gives 0; since acos ignores the
      // sign of y, a machine along -y also gives 0.
      camPosDrop3D.set(machinesLayer.getCameraPosition());
      camPosDrop3D.z = 0;
      Number3D camToMachine = Number3D.sub(baseLocation3D, camPosDrop3D);
      camToMachine.normalize();
      double camToMachineAngle = Math.acos(Number3D.dot(camToMachine, axisX));
      double angleAdjusted = camToMachineAngle-Math.PI/2;
      if(angleAdjusted < 0) angleAdjusted += Math.PI*2;
      return angleAdjusted;
   }


   public String getTargetName() {
   	// Falls back to the component ID when no system is attached.
   	if(system != null ) return system.getMachineName();
   	else return getID();
   }
   public String getTargetFirstIp()
   {
      if(system != null )
         return system.getFirstIP();
      else return null;
   }
   
   public boolean isConnected() {
      // A view without a system counts as connected, which lets such views be highlighted and
      // painted with the normal image.
      if(system != null) return system.isConnected();
      return true; // default
   }

   protected int getMaxAlertIndex(SystemState system) {
      // Returns -1 when there are no stored messages or none for this machine name. Connectivity
      // and utilization messages and those without a severity are skipped, and the highest
      // remaining alert index is returned.
      Map<String, SystemMessages> lastSystemMessges = MessagesManager.getInstance().getLastSystemMessges();
      if(lastSystemMessges == null)return -1;
      SystemMessages systemMessages = lastSystemMessges.get(system.getMachineName());
      if(systemMessages==null) return -1;
      List<StatusMessage> listOfMessages = systemMessages.getListOfMessages();
      int currentAlertIndex,maxAlertIndex = -1;
      for (StatusMessage statusMessage : listOfMessages) {
         if ( (statusMessage.getType() == StatusMessage.MessageType.CONNECTIVITY) || 
    		  (statusMessage.getType() == StatusMessage.MessageType.UTILIZATION)  ) continue;
         ComponentStatus.StatusAlert alertSeverity = statusMessage.getAlertSeverity();
	      if(alertSeverity == null)continue;
	      currentAlertIndex = alertSeverity.getAlertIndex();
         if(maxAlertIndex < currentAlertIndex)
            maxAlertIndex = currentAlertIndex;
            
      }
      
      return maxAlertIndex;
	}
   
   private int getUpsRealIndex(SystemState system, int upsIndex) {
	   // Reverses the index within the per-rack count; for example with UPS_PER_R of 3, index 0
	   // maps to 2 and index 2 to 0.
	   int upsRealIndex = system.UPS_PER_R  - 1 - upsIndex ;	
	return upsRealIndex;
   }

   private int getSwitchRealIndex(SystemState system, int switchIndex) {
	   // Same reversal for switches; with SWITCH_PER_R of 4, index 1 maps to 2.
	   int switchRealIndex = system.SWITCH_PER_R  - 1 - switchIndex ;	
	return switchRealIndex;
   }
   
   public boolean isOverStatusText(Point p){
	   // False until createLabelAreas has built the long label.
	   return labelAreaLong!=null && labelAreaLong.contains(p);
   }
   
   /**
    * Requires the long label to exist, since it is used without a null check.
    */
   public boolean isIntersectsLabelArea(Rectangle otherRect) {
	   return labelAreaLong.intersects(otherRect);
   }
   
   
}
