/*
 * Draws one monitored storage system on the connectivity stage and handles its mouse input and
 * context menu. The drawing covers the machine image (greyed when disconnected), an optional
 * license overlay, an alert badge, a multi-satellite icon with connection lines, and a label bar
 * holding the name, version, status text and uncleared-events bell.
 * updatePositionSizeAndPaintParams stores the per-position images and offsets, and
 * createLabelAreas stores the label, arrow and bell rectangles. paintComponent and the hit tests
 * (isOver, mouseMoved, mouseClicked, getOverCursor) then read those stored values. Satellite views
 * are kept in a list and placed on a ring by layoutContainer. The static removeMachine unregisters
 * a system from the managers and from the logging appender.
 */
package com.obtaren.mirror.components;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.logging.XIVAppender;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.util.GenericFilter;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.dialogs.systems.CreateSystem;
import com.obtaren.engine.math.Number3D;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.layers.BasicMachinesLayer;
import com.obtaren.mirror.layers.BasicMachinesLayer.TextMode;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.stage.components.DragCopy;
import com.obtaren.stage.components.LayerComponent;
import com.obtaren.state.SystemGroup;
import com.obtaren.state.SystemState;
import com.obtaren.state.UserView;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.XIVPortal;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class XIVMachineView extends XIVMonitoredMachineBasicView {
	
	private static final long serialVersionUID = 11L;
	/**
	 * Outline polygon around the connection from the base center to multiIconBase2d. It is rebuilt
	 * on every updatePositionSizeAndPaintParams and read by isOverMutliIconArea.
	 */
	private Polygon multiIconOverArea = null;
	private boolean isOverMultisattelite = false;
	/**
	 * setSattelites can replace this list, including with null, so every reader checks it for null
	 * first. addSattelite recreates it lazily.
	 */
	private List<XIVSatteliteView> sattelites = new ArrayList<XIVSatteliteView>();
	private Image unlicensedImage;
    private Image multiImage;
    private Image alertImage;
    /**
     * Recomputed only in setSattelites; it is true when any satellite view reports alerting.
     */
    private boolean isAlerting;
    /**
     * Set in createLabelAreas from the Gen3 feature check. It selects the version color, shifts
     * the version left and adds the G3 postfix.
     */
    private boolean isGen3System;
    /**
     * Anchor of the multi icon, equal to its top-left plus the per-index view offset. It is the
     * end point of the connection lines.
     */
    private Point multiIconBase2d = null;
    private static final Color VERSION_COLOR = new Color(99,105,127);
	private static final Color GEN3_VERSION_COLOR = new Color(146+14, 94+26, 57+28);
	private static final String N_A = "N/A";
	private static final String G_3 = " G3";

    private Font versionFont = new Font("Tahoma", Font.BOLD | Font.ITALIC, 8);
    private Font gen3PostfixFont = new Font("Tahoma", Font.BOLD | Font.ITALIC, 10);
    private Font versionFontBlocked = new Font("Tahoma", Font.ITALIC, 9);
    private Font bellFont = new Font("Arial", Font.BOLD, 9);
    /**
     * Result of getMaxAlertIndex. -1 means no alert; any other value indexes STATUS_ALERT_COLORS
     * and enables the alert badge.
     */
    private int maxAlert;
	private int multiIconX;
	private int multiIconY;
	private static final Logger log = Logger.getLogger(XIVMachineView.class);
	/**
	 * Horizontal space reserved at the label's right end for the bell badge. It is 0 with no
	 * uncleared events, otherwise the count's text width plus 12.
	 */
	private int unclearedSpace;
	/**
	 * SPACE_BEFORE_VERSION plus the width of the version text in versionFont. Blocked systems add
	 * a third of the help image width.
	 */
	private int versionSpace;
	/**
	 * Subtracted from the label's top-right corner to place the bell badge.
	 */
	private static final int BELLO_FFSET_Y = 5;
	private static final int BELL_OFFSET_X = 13;
	private int gen3PostfixSpace;
	/**
	 * Click and hover rectangle of the bell, derived from the long label area in createLabelAreas.
	 */
	private Rectangle bellArea;
	private boolean isOverBell = false;


	public XIVMachineView(String id, BasicMachinesLayer machineLayer, SystemState system, ConnectivityStage stage) {
		super(id, machineLayer, system, stage);
		
		
	}


	/**
	 * Updates both hover flags on every move. Multi-satellite hover is set only when no drag is
	 * running and the pointer is not on an opaque pixel of the main image, so the machine wins
	 * where the two overlap.
	 */
	public  void mouseMoved(Point mousePosition) {
		setOverBell(bellArea != null && bellArea.contains(mousePosition));
		setOverMultiSattelite(!isDraggging() && !isOverMainImage(mousePosition.x, mousePosition.y) &&
				isOverMutliIconArea(mousePosition.x,mousePosition.y));
	}


	/**
	 * Repaints even when the value did not change.
	 */
	private void setOverBell(boolean b) {
		isOverBell = b;
		repaint();
	}

    @Override
    public void mouseDraggedFromOther(Point localOverEvt, LayerComponent dragSource) {
        // When another machine view is dragged over this one while machines are being moved at top
        // level, a drag tip reading "Not a group" is shown.
        if (dragSource instanceof XIVMachineView && machinesLayer.isMovingMachine() && machinesLayer.getStage().
                isInTopLevel()) {            	
                    enableDragTipText(localOverEvt, "Not a group");
            }
        }

    private boolean isOverMainImage(int x, int y) {
		// Subtracts the insets so the alpha test runs in the image's own coordinates.
		Insets insets = getInsets();
		return isOverOpaquePixel(x - insets.left, y - insets.top,  currentImage);
	}


	 
	/**
	 * Paints the machine image, its connectivity and the label bar.
	 */ 
    public void paintComponent(Graphics g) {
        // Everything except the unlicensed overlay is composed in an off-screen ARGB buffer of the
        // component size. The buffer is copied to g with a single drawImage at the end.
        BufferedImage bImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D imageGraphics = bImage.createGraphics();

        // Connection lines and the multi icon are shown only to users who are not advanced and
        // only when at least one satellite exists.
        boolean showConnectivity = (!XIVSystems.getInstance().isAdvancedUser() && sattelites != null && !sattelites.isEmpty());
		if (showConnectivity) {
            XIVConnection.paintLines(imageGraphics, getOffsetToBaseCenter(), multiIconBase2d, multi_sattelite_colors);

            if (isOverMultisattelite) {
                XIVConnection.paintLines(imageGraphics, getOffsetToBaseCenter(), multiIconBase2d, multi_sattelite_colors);
			}
		}
        Insets insets = getInsets();
		// Block-GA systems skip the greyed-out path even when disconnected and are painted as if
		// connected.
		if (!isConnected()  && !system.isBlockGA()) {
            // A child graphics context keeps the dimming's composite and paint settings from
            // leaking into imageGraphics.
            Graphics2D diconnectedGraphics = (Graphics2D) imageGraphics.create();
            paintDisconnectedMachineImage(diconnectedGraphics, insets.left, insets.top, currentImage);
            diconnectedGraphics.dispose();
        } else {
        	paintMainImage(imageGraphics, insets.left, insets.top, currentImage, 1);
            // The unlicensed image is placed by subtracting the circle image offset from the base
            // center, so its own offset point lands on the base center.
            ELicenseStatus licenseStatusGet = XIVPortal.licenseStatusGet(system);
			if (ELicenseStatus.NOT_ACCEPTED.equals(licenseStatusGet)) {
            	Point offset = getCircleImageOffset();
				Point offsetToBase = getOffsetToBaseCenter();
				g.drawImage(unlicensedImage,offsetToBase.x-offset.x,offsetToBase.y-offset.y,this);
			}
    	}
        
	
		if (maxAlert > -1) {
				// The badge position is the base offset minus the alertOffsets entry for this
				// view's image index.
				drawSystemAlert(imageGraphics, currentOffset.x-XIVImages.alertOffsets[index].x,currentOffset.y-XIVImages.alertOffsets[index].y);
		}
		boolean isOver = isOver();
		if (showConnectivity) {
			// Because && binds tighter than ||, the icon is dimmed in three cases: a drag with a
			// pressed component, drag-action mode, or when neither this view nor the stage's
			// last-over layer counts as hovered.
			paintMultiIcon(imageGraphics, 
				machinesLayer.isDragging() && machinesLayer.getLastPressedComponent()!=null || 
				machinesLayer.isInDragActionMode() || 
				!isOver && !calculateOverStage(machinesLayer.getStage().getLastOverLayer()));
		}
		
			// Runs only when the JVM system property "debug" is exactly "true".
			if ("true".equals(System.getProperty("debug")) && system != null) {
				imageGraphics.setColor(Color.magenta);
				if (!system.isDataPreloaded() && system.getSystemStatus() != null) {
					imageGraphics.drawString("Missing Preloaded Data", getOffsetToBaseCenter().x - 50, getOffsetToBaseCenter().y - 30);
				}
				if (system.getPrefetchTask() != null) {
					imageGraphics.drawString("Task phase : " + system.getPrefetchTask().getPhase(), getOffsetToBaseCenter().x - 50, getOffsetToBaseCenter().y - 60);
				}
			}
			if (machinesLayer.getStage().isDebugPaints()) {
				imageGraphics.setColor(Color.white);
				// Prints the index and the angle as a multiple of pi. For example, an angle of
				// 1.5708 prints "0.500000 PI".
				imageGraphics.drawString(Integer.toString(index)+" ("+String.format("%f",angle/Math.PI) +" PI)",getOffsetToBaseCenter().x,getOffsetToBaseCenter().y);
			}
		
		
	
	// While hovered, the wider long label and its arrow offset are used; otherwise the short ones
	// are used.
	Rectangle labelOverArea = isOver
									? labelAreaLong
									: labelAreaShort;
	int arrowOffset = isOver
									? arrowOffsetLong
									: arrowOffsetShort;	
	// The name gets the label width minus bell, version, 14 px padding and G3 space. Example:
	// width 200, bell 0, version 40, no G3 gives 146. A longer name drops the version and takes
	// its 40 px, giving 186.
	int sysNameWidth = labelOverArea.width - unclearedSpace - versionSpace - 14 - gen3PostfixSpace;
	FontMetrics machineNameFM = getFontMetrics(nameFont);
	int fullSysNameWidth = SwingUtilities.computeStringWidth(machineNameFM, system.getMachineName());
	boolean skipVersionPaint = false;
	if (fullSysNameWidth > sysNameWidth) {
		skipVersionPaint = true;
		sysNameWidth+=versionSpace;
	}
	
	// A hovered label shows the full name; otherwise the name is clipped to sysNameWidth.
	String machineName = isOver ? system.getMachineName() : ViewUtils.getClippedText(system.getMachineName(), machineNameFM, sysNameWidth); 
	
	if (labelOverArea != null) {
		ViewUtils.enableAntiAliasing(imageGraphics);
		// In non-status text modes these indices come back shifted by 5 (see getStatusIndex).
		int statusIndex      = getStatusIndex();
		int statusIndexSecond = getStatusIndexSecond();
		int rebuildDone = getRebuildPercent();
		drawColoredBarWithArrow(imageGraphics, labelOverArea, arrowOffset, statusIndex, rebuildDone, statusIndexSecond);
		imageGraphics.setColor(Color.darkGray);
		imageGraphics.setFont(nameFont);
		int machineNameX = labelOverArea.x+7;
		imageGraphics.drawString(machineName, machineNameX, labelOverArea.y);
		// The version is right-aligned before the bell space. Example: x 10, width 200, bell 0,
		// version 40 gives 10+200-0-40-7+4 = 167. Gen3 systems move left by the postfix width so
		// that G3 fits after the version.
		int versionX = labelOverArea.x+labelOverArea.width-unclearedSpace-versionSpace-7+4;
		if (isGen3System) {
			versionX = versionX-gen3PostfixSpace;
		}
		imageGraphics.setColor(isGen3System?GEN3_VERSION_COLOR:VERSION_COLOR);
		imageGraphics.setFont(versionFont);
		if (!skipVersionPaint) {
			String systemVersionText = getSystemVersion();
			imageGraphics.drawString(systemVersionText, versionX, labelOverArea.y);
		}
		
		if (isGen3System) {			
			// The postfix is placed after the reserved version space even when the version text
			// itself was skipped.
			int gen3PostfixX = versionX + versionSpace;
			imageGraphics.setFont(gen3PostfixFont);
			imageGraphics.drawString(G_3, gen3PostfixX, labelOverArea.y);
		}
		if (system.isBlockGA()) {
			Image helpImg = isOver?XIVImages.helpOver:XIVImages.help;
			// The help image is right-aligned inside the label and appears only for blocked
			// systems.
			imageGraphics.drawImage(helpImg, labelOverArea.x + labelOverArea.width - helpImg.getWidth(null), labelOverArea.y, null);
		}
		// The badge is anchored at the label's top-right corner. drawSystemBell returns without
		// drawing when the system is disconnected or has no uncleared events.
		drawSystemBell(imageGraphics, labelOverArea.x + labelOverArea.width, labelOverArea.y);
		if (isOverBell) {
			drawSystemBell(imageGraphics, labelOverArea.x + labelOverArea.width, labelOverArea.y);
			drawSystemBell(imageGraphics, labelOverArea.x + labelOverArea.width, labelOverArea.y);
		}
		String labelText = getLabelText();
		// The status text is clipped to the label width minus the bell space and 20 px.
		labelText = ViewUtils.getClippedText(labelText, getFontMetrics(getLabelFont()), labelOverArea.width-unclearedSpace-20);
		int mainTextWidth = SwingUtilities.computeStringWidth(getFontMetrics(getLabelFont()), labelText);
		// The text is centered in the label width minus half the bell space. Example: x 10, width
		// 200, bell 20, text 60 gives 10 + 190/2 - 30 = 75.
		int mainTextX = labelOverArea.x+(labelOverArea.width-unclearedSpace/2)/2 - mainTextWidth/2;
		if (system.isBlockGA() && isOver) {
			labelText = "GUI Upgrade Needed";
		}
		// The baseline is the label font size plus 6 below the label top. Disconnected systems
		// always use STATUS mode here.
		drawStringByTextMode(imageGraphics, mainTextX, labelOverArea.y+getLabelFont().getSize()+6, labelText, isConnected()?getTextMode():TextMode.STATUS);
		
	}
	g.drawImage(bImage, 0, 0, null);
}


/**
 * Resolves the effective text mode. The layer-wide mode applies only when canShowNonStatusTextMode
 * allows it, otherwise STATUS. The label text, font, colors and status index shift all go through
 * this method.
 */
private TextMode getTextMode() {
    if (canShowNonStatusTextMode()) {
        return machinesLayer.getTextMode();
    }
    else {
        return TextMode.STATUS;
    }
}


/**
 * Draws the image, then draws it again into a second full-size buffer. A fill with SRC_IN tints
 * only that copy's opaque pixels with half-transparent grey, and the tinted copy is laid over the
 * first, greying out the machine.
 */
private void paintDisconnectedMachineImage(Graphics2D imageGraphics, int x, int y, Image currentImage) {
    imageGraphics.drawImage(currentImage, x, y, null);
    BufferedImage OImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
    Graphics oImageGraphics = OImage.getGraphics();
    
    Graphics2D dimGraphics = (Graphics2D) ((Graphics2D) oImageGraphics).create();
    dimGraphics.drawImage(currentImage, x, y, null);
    dimGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN));
    dimGraphics.setPaint(new Color(191, 191, 181, 127));
    dimGraphics.fillRect(0, 0, getWidth(), getHeight());
    dimGraphics.dispose();
    imageGraphics.drawImage(OImage, 0, 0, null);
}

	private String getSystemVersion() {
		// Returns "N/A" when Util.isEmpty reports the version empty or when it is the string "0";
		// otherwise returns the system's version.
		String version = system.getSystemVersion();
		String ver = !Util.isEmpty(version) && !"0".equals(version) ?  system.getSystemVersion():N_A;
		return ver;
	}


	private int getStatusIndex() {
		// Values -1 and 0 pass through unchanged. Other values are shifted by 5 outside STATUS
		// mode, for example 2 becomes 7, before going to drawColoredBarWithArrow.
		int mainColor = system.getSystemStatusBar().getMainColor();
		if (mainColor != -1 && mainColor != 0 && getTextMode() != TextMode.STATUS) {
			mainColor+=5;
		}
		return mainColor;
	}
	private int getRebuildPercent() {
        return system.getRebuildDone();
    }

	private int getStatusIndexSecond() {
		// Applies the same rule as getStatusIndex to the second bar color.
		int secondColor = system.getSystemStatusBar().getSecondColor();
		if (secondColor != -1 && secondColor !=0 && getTextMode() != TextMode.STATUS) {
			secondColor+=5;
		}
		return secondColor;
	}
    
    private void paintMultiIcon(Graphics g, boolean isDimmed) {
    	
        // Draws on a child graphics context, disposed at the end, at the top-left computed in
        // updatePositionSizeAndPaintParams.
        Graphics2D g2 = (Graphics2D) g.create();
        if (sattelites != null && !sattelites.isEmpty()) {
        	Image multiIconImage = multiImage;
			g2.drawImage(multiIconImage, multiIconX, multiIconY, this);
    		if (isAlerting) {
    			int alertIconX = (int) (multiIconX+multiImage.getWidth(null)*0.5);
    			int alertIconY = (int) (multiIconY+multiImage.getHeight(null)*0.65);
    			 // TODO add alert icon
    		}
        }
        g2.dispose();
    }
    
    /**
     * The label text, font and both colors are all taken from the effective text mode, so they
     * change together when the mode changes.
     */
    protected String getLabelText() {
        return getTextMode().getValue(getSystem());
    }
    
    protected Font getLabelFont() {
        return getTextMode().getFont();
    }

    protected Color getLabelLowerColor() {
        return getTextMode().getLowerColor();
    }

    protected Color getLabelUpperColor() {
        return getTextMode().getUpperColor();
    }


    protected void paintLabel(Graphics g, String machineName, boolean over) {
        // do nothing for machine view
        // the label is painted in paintComponent
    }

    /**
     * Draws a three-slice badge (left cap, stretched middle, right cap) ending at x. Example: text
     * "12" 12 px wide, left cap 10 px gives a middle of max(0, 12+6-10) = 8. The left cap goes at
     * x-18, and the text at x-8-10+4+(18-12)/2 = x-11.
     */
    private void drawSystemBell(Graphics g, int x, int y) {
		if (!system.isConnected()) {
			return;
		}
	   	int unclearedEvents = getUnclearedSize();

		// Painting also keeps the shared SystemState flag showUnclearedEventsImage in step with
		// the count: false when there are no events, true otherwise.
		if (unclearedEvents == 0) {
			if (system.showUnclearedEventsImage) {
				system.showUnclearedEventsImage = false;
			}
			return;
		}
		
		if (!system.showUnclearedEventsImage) {
			system.showUnclearedEventsImage = true;
		}
		// Moves the anchor from the label corner up and to the left by the bell offsets.
		x = x - BELL_OFFSET_X;
		y = y - BELLO_FFSET_Y;
		
		int barHeight = XIVImages.systemsBells[0][0].getHeight(null);
        int barLWidth = XIVImages.systemsBells[0][0].getWidth(null);
        
        g.setColor(XIVImages.systemBellColor);
		g.setFont(bellFont);
		int textWidth = g.getFontMetrics().stringWidth(unclearedEvents+"");
		int barMiddleWidth = Math.max(0, textWidth + 6 - barLWidth);
        g.drawImage(XIVImages.systemsBells[0][0], x - barMiddleWidth - barLWidth, y, this);
		
		g.drawImage(XIVImages.systemsBells[0][1], x - barMiddleWidth, y, barMiddleWidth, barHeight, this);
		g.drawImage(XIVImages.systemsBells[0][2], x, y, this);
		
		g.drawString(unclearedEvents+"", x - barMiddleWidth - barLWidth + 4+ 0 + (barLWidth + barMiddleWidth - textWidth)/2, y + 13);
	}


	/**
	 * The count comes from the SystemsSummaryThread singleton keyed by this view's ID.
	 * createLabelAreas and the paint path each read it separately.
	 */
	private int getUnclearedSize() {
		return SystemsSummaryThread.getInstance().getNumberOfUnclearedEvents(getID());
	}


	private void drawSystemAlert(Graphics g, int x, int y) {
	    // The badge is drawn only when the system is connected and an alert index exists.
	    if (!system.isConnected()) {
			return;
		}
        
		if (maxAlert == -1 )
			return;        
		g.drawImage(alertImage, x, y, this);
	}
	

	private int convertStatusPhasingInToReady(int componentStatus) {
		// Returns 2 for status value 5 and returns any other value unchanged.
		if (componentStatus==5) {
			return 2;
		}
		return componentStatus;
	}


	public Point getOffsetToBaseCenter() {
		// Returns the inherited field itself rather than a copy, so a caller that moves the Point
		// also moves this view's anchor.
		return currentOffset;
	}

	protected Image loadCurrentImage(int index) {
		// A single machine uses dedicated center images and offsets; otherwise the inherited
		// per-index versions are used.
		return isSingleMachine() ? XIVImages.machineViewCenter : super.loadCurrentImage(index);
	}

	protected Image loadCircleImage(int index) {
		return isSingleMachine()?XIVImages.machineCenterCircle : super.loadCircleImage(index);
	}

    public Point getCircleImageOffset() {
		return isSingleMachine()?XIVImages.machineCenterCircleOffset : super.getCircleImageOffset();
	}

	protected Point getMainImageOffset(Point[] imagesOffsets, Insets insets) {
		// For a single machine, the fixed center offset is shifted by the insets so it matches the
		// inset-relative drawing position.
		return isSingleMachine()?new Point(XIVImages.machineViewCenterOffsets.x+insets.left,
				XIVImages.machineViewCenterOffsets.y+insets.top):super.getMainImageOffset(imagesOffsets, insets);
	}


    public void updatePositionSizeAndPaintParams(double angle, int machinesNumber) {
		// The parent call has to run first because it sets index and currentOffset, which every
		// lookup below depends on.
		super.updatePositionSizeAndPaintParams(angle, machinesNumber);
		if (machinesNumber != 1) {
			unlicensedImage = XIVImages.loadUnlicensedCircleImage(index);
		} else {
			unlicensedImage = XIVImages.unlicensedCenter;
		}
		multiImage = XIVImages.loadMultiSattViewImage(index);
		Point offsetToMultiSatBase = XIVImages.machineBaseToMultiSattOffsets[index];
		
		// Example: currentOffset (100,80), base offset (30,-10), view offset (12,12) gives an icon
		// top-left of (118,58). Adding the view offset back gives a base of (130,70).
		multiIconX = currentOffset.x+offsetToMultiSatBase.x-XIVImages.multiSattsViewOffsets[index].x;
		multiIconY = currentOffset.y+offsetToMultiSatBase.y-XIVImages.multiSattsViewOffsets[index].y;
    	maxAlert = getMaxAlertIndex(system);
    	// With no alert, the previous alertImage is kept, but it is not drawn because maxAlert is
    	// -1.
    	if (maxAlert >-1) {
    		alertImage = XIVImages.loadAlertImage(index, ComponentStatus.STATUS_ALERT_COLORS[maxAlert]);
    	}
    	multiIconBase2d = new Point(multiIconX+XIVImages.multiSattsViewOffsets[index].x,multiIconY+XIVImages.multiSattsViewOffsets[index].y); 
    	// Builds a hover outline 5 px wide along the line from the machine base to the icon base.
    	multiIconOverArea = XIVConnection.createOutlinePoly(5,currentOffset,multiIconBase2d);	
	}


	public void createLabelAreas() {
		// Long width = max(name+version+14+G3, status text+20, optimal width) + bell space; short
		// width = optimal + bell space. Example: optimal 120, name+version 150, text 90, bell 0
		// gives long 150 and short 120.
		String sysName = system.getMachineName();
		String sysVersion = getSystemVersion();
		isGen3System = FeatureSupport.Feature.Gen3.isSupported(system);
		gen3PostfixSpace = isGen3System ? SwingUtilities.computeStringWidth(getFontMetrics(gen3PostfixFont), G_3):0;
		versionSpace = SPACE_BEFORE_VERSION + SwingUtilities.computeStringWidth(getFontMetrics(versionFont), sysVersion);
		if (system != null && system.isBlockGA()) {
			// Blocked systems reserve an extra third of the help image width so the name stops
			// before the help icon.
			versionSpace +=XIVImages.help.getWidth(null)/3;
		}
		int sysNameFullWidth = SwingUtilities.computeStringWidth(getFontMetrics(nameFont), sysName);
		int optimalWidth = getTextMode().getOptimalWidth();
		int nameAndVersionFullWidth = versionSpace+sysNameFullWidth+14+gen3PostfixSpace;
		int leftWidth =  XIVImages.barColorsMachineView[1][0].getWidth(null);
		int arrowWidth = XIVImages.barColorsMachineView[1][3].getWidth(null);
		int arrowHeight = XIVImages.barColorsMachineView[1][3].getHeight(null);
		int rightWidth =  XIVImages.barColorsMachineView[1][2].getWidth(null);
		int unclearedCount = getUnclearedSize();
		unclearedSpace = unclearedCount==0? 0:SwingUtilities.computeStringWidth(getFontMetrics(bellFont), Integer.toString(unclearedCount))+12;
		int labelTextWidth = SwingUtilities.computeStringWidth(getFontMetrics(getLabelFont()), getLabelText())+20;
		int areaWidthLong = Math.max(Math.max(nameAndVersionFullWidth, labelTextWidth),optimalWidth)+unclearedSpace;
		int areaWidthShort = optimalWidth+unclearedSpace;
		// During a drag, the stored machineTopLocation is used when set, so the label follows the
		// dragged position.
		Point machineTop = isDraggging() && machineTopLocation != null ? machineTopLocation : getMachineTopCenter();
		// The arrow offset is chosen from the width left after subtracting the arrow and both
		// caps. Each rectangle is then placed so that its arrow sits over the machine top.
		int arrowOffsetFromCenterLong = getPreferredOffsetFromCenter(areaWidthLong - arrowWidth - leftWidth-rightWidth);
		int xLong = machineTop.x-areaWidthLong/2-arrowOffsetFromCenterLong;
		int arrowOffsetFromCenterShort = getPreferredOffsetFromCenter(areaWidthShort - arrowWidth - leftWidth-rightWidth);
		int xShort = machineTop.x-arrowOffsetFromCenterShort-areaWidthShort/2;
		this.arrowOffsetLong = arrowOffsetFromCenterLong;
		this.arrowOffsetShort = arrowOffsetFromCenterShort;
		labelAreaShort = new Rectangle(xShort, machineTop.y-arrowHeight,areaWidthShort, arrowHeight);
		// A copy of the short area raised by half the arrow height. It is used only to widen the
		// hover hit test in isOver.
		labelAreaUpperShort = new Rectangle(xShort, machineTop.y-arrowHeight - arrowHeight/2,areaWidthShort, arrowHeight);
		
		labelAreaLong = new Rectangle(xLong, machineTop.y-arrowHeight,areaWidthLong, arrowHeight);
		// shift the label areas back into view when they are cut
		int offsetX = getOffsetIfCut(labelAreaShort);
		labelAreaShort.translate(offsetX, 0);
		// After the area is shifted back into view, the arrow offset moves the opposite way so the
		// arrow still points at the machine top.
		arrowOffsetShort-=offsetX;
		offsetX = getOffsetIfCut(labelAreaLong);
		labelAreaLong.translate(offsetX, 0);
		arrowOffsetLong-=offsetX;
		// Sits at the long label's right end and is 5 px taller above it. With no events it is
		// still 4 px wide and 16 px high.
		bellArea = new Rectangle(labelAreaLong.x + labelAreaLong.width - unclearedSpace - 5, labelAreaLong.y - 5, unclearedSpace + 4, 16);
	}
	
	



	public void mouseClicked(MouseEvent e) {
		// Blocked systems only show the BLOCK_GA message; no navigation or menu follows.
		if (system.isBlockGA()) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("BLOCK_GA"), system.getMachineName());
			return;
		}
		// The bell lies inside the long label, so it is checked first. Clicking it filters the
		// events frame to uncleared events and switches to this system, found by IP and name.
		if (bellArea.contains(e.getPoint())) {
			int sysIndex = SystemsManager.getInstance().getSystemIndexFromSystemName(getTargetFirstIp(), getTargetName());
			XIVDesktop.getInstance().getCurrentEventsFrame().filterUnclearedEvents();
			XIVPortal.getInstance().switchToSystem(sysIndex, -2, XIVLayout.EVENTS_FRAME, null, null, null);
		} else if (labelAreaLong.contains(e.getPoint())) {
		    // When non-status modes are not allowed, a label click does nothing at all rather than
		    // falling through to navigation.
		    if (!canShowNonStatusTextMode()) {
		        return;
		    }
			List<Action> actions = new ArrayList<Action>();
			
			// Builds one popup action per TextMode. Choosing one sets the layer-wide mode and
			// re-lays out all layers, because label widths depend on the mode.
			for (final TextMode textMode : TextMode.values()){
				XIVAction<TextMode> action = new XIVAction<TextMode>(textMode.getDisplayText(),
						textMode, textMode.name()) {
					private static final long serialVersionUID = 1L;

					public void doActionPerformed(ActionEvent e) {
						machinesLayer.setTextMode(getElement());
						machinesLayer.getStage().refreshAndLayoutLayers();
					}

					/** 
					 * Return true if this is the current text mode
					 */
					public boolean isSelected() {
						// Compares against the effective mode, so the check mark reflects what is
						// actually drawn.
						return getTextMode() == getElement();
					}
				};
				// Allowed in read-only mode because the action only changes the label mode and
				// refreshes.
				action.setAllowedForReadOnly(true);
				actions.add(action);
			}
			machinesLayer.getStage().showPopup(this, e, actions,  null);
		}
        else  {
            // Outside the label, a click on the multi-icon area opens the star view; any other
            // click opens the machine view.
            if (isOverMutliIconArea(e.getX(), e.getY())){
                switchToStarView(e);
            }
            else {
                switchToMachineView(e);
            }
		}
	}

	private double calcMultiIconAngle() {

    	// Adds 0.1 rad and wraps modulo 2 pi. Java's % keeps the sign, so a negative angle stays
    	// negative and is never inside the forbidden band.
    	double proposedMultiIconAngle = (angle+0.1)%(Math.PI*2);
		
    	
    	double minForbiddenAngle = 3*Math.PI/4;
		double maxForbiddenAngle = 5*Math.PI/4;
		
    	// Inside the open band (3pi/4, 5pi/4), the angle snaps to the nearer bound. Example: 2.6
    	// is 0.24 from 2.356 and 1.33 from 3.927, so it becomes 2.356.
    	if (proposedMultiIconAngle<maxForbiddenAngle && proposedMultiIconAngle >minForbiddenAngle) {
    		if (Math.abs(minForbiddenAngle-proposedMultiIconAngle)<Math.abs(maxForbiddenAngle-proposedMultiIconAngle)) {
    			proposedMultiIconAngle = minForbiddenAngle;
    		} else {
    			proposedMultiIconAngle = maxForbiddenAngle;
    		}
    	}
		return proposedMultiIconAngle;
	}


	private Image getFontByDistance(Image[] imgs, int [] distances, double distance) {
		// Returns the image at the first threshold that the distance exceeds, or the last image
		// when none is exceeded. Example: thresholds {300,200,100} and distance 250 give imgs[1].
		// imgs must be at least as long as distances.
		for (int i = 0; i < distances.length; i++) {
			if (distance > distances[i]) {
				return imgs[i];
			}
		}
		return imgs[imgs.length-1];
	}

    @Override
    public void setOver(boolean isover) {
        super.setOver(isover);
        // Leaving the view clears both hover flags, each of which repaints, and hides the drag
        // tip.
        if (!isover) {
        	setOverMultiSattelite(false);
        	setOverBell(false);
            disableDragTipText();
        }
    }


	private Polygon createMultiIconIArea(Point multiIconBase2d, double proposedMultiIconAngle) {
		
		int halfImageWidth = multiImage.getWidth(null)/2;
		int halfImageHeight = multiImage.getHeight(null)/2;
		int xOffsetFromCenter = 0;
		int yOffsetFromCenter = -halfImageHeight + 7;
		
		// The rectangle is put left of the base for angles below 0 or above pi, otherwise right of
		// it. Example: base (130,70), a 20x16 icon and angle 1 give x 135..155 and y 61..77.
		if (proposedMultiIconAngle<0 || proposedMultiIconAngle> Math.PI) {
			xOffsetFromCenter = -halfImageWidth - 4;
		} else {
			xOffsetFromCenter = halfImageWidth + 5;
		}
		int[] xpoints = {multiIconBase2d.x-halfImageWidth+ xOffsetFromCenter,
				multiIconBase2d.x+halfImageWidth+ xOffsetFromCenter,
				multiIconBase2d.x+halfImageWidth+ xOffsetFromCenter,
				multiIconBase2d.x-halfImageWidth+ xOffsetFromCenter};
		int[] ypoints = {multiIconBase2d.y - halfImageHeight + yOffsetFromCenter,
				multiIconBase2d.y-halfImageHeight+ yOffsetFromCenter,
				multiIconBase2d.y+halfImageHeight+ yOffsetFromCenter,
				multiIconBase2d.y+halfImageHeight+ yOffsetFromCenter};
				return new Polygon(xpoints,ypoints,xpoints.length);
	}

    private void setOverMultiSattelite(boolean overMultiSat) {
    	// Repaints unconditionally, like setOverBell.
    	isOverMultisattelite = overMultiSat;
		repaint();
	}

	public void clearSattelites() {
    	// Empties the list only. Child components added earlier through addSattelites are left in
    	// place, and isAlerting keeps its value.
    	if (sattelites != null) {
    		sattelites.clear();
    	}
    }
    
    protected void addSattelites() {
        // Adds each satellite view as a child component of this container.
        if (sattelites != null) {
            for (XIVSatteliteView sattelite : sattelites) {
                add(sattelite);
            }
        }
    }

    public void addSattelite(XIVSatteliteView sattelite) {
        // Recreates the list when setSattelites had stored null. isAlerting is not recomputed
        // here.
        if (sattelites == null) {
            sattelites = new ArrayList<XIVSatteliteView>();
        }
        sattelites.add(sattelite);
    }
    
    public boolean isOver(int x, int y) {
		// A point counts as over the view when it is in the short label, its raised strip, an
		// opaque main-image pixel, the multi-icon area or the circle area.
		if (labelAreaShort.contains(x, y)) {
			return true;
		}
		if (labelAreaUpperShort.contains(x, y)) {
			return true;
		}
		Insets insets = getInsets();
		boolean overOpaquePixel = isOverOpaquePixel(x-insets.left, y-insets.top, currentImage);
                boolean overMutliIconArea = isOverMutliIconArea(x,y);
                boolean overCircleArea = isOverCircleArea(x, y);
		return overOpaquePixel || overMutliIconArea || overCircleArea;
	}

    @Override
    public Cursor getOverCursor(Point p) {
        // Blocked systems show the zoom cursor everywhere. The label shows a hand cursor only when
        // its text mode can be changed.
        if (system != null && system.isBlockGA()) {
            return XIVImages.getZoomCursor();
        }
        if (canShowNonStatusTextMode() && labelAreaLong!= null && labelAreaLong.contains(p)) {
        	return XIVImages.HandCursor;
        }
    	return super.getOverCursor(p);
    }

	
    
	private boolean isOverCircleArea(int x, int y) {
		Polygon circleArea = getCircleArea();
		return circleArea.contains(x,y);
	}
    
    
    private boolean isOverMutliIconArea(int x, int y) {
    	// Hits either the connection outline or an opaque pixel of the icon image, tested in icon
    	// coordinates. multiIconOverArea must already have been built by
    	// updatePositionSizeAndPaintParams.
    	if (sattelites != null && !sattelites.isEmpty()) {
			return multiIconOverArea.contains(x, y) || isOverOpaquePixel(x-multiIconX,y-multiIconY,multiImage);
		}
		return false;
    }
	@Override
	public void layoutContainer(Container parent) {
		
		// With no satellites this does nothing; otherwise all satellites share one ring whose
		// radius grows with distance.
		if (sattelites == null || sattelites.size() == 0) {
			return;

		}
		layoutPart(sattelites,0,sattelites.size(), getSattRadius3D(true));
		
	}

	private double getSattRadius3D(boolean growWithDistance) {
        // The radius is 1200 for a single machine and 600 otherwise, scaled by the distance factor
        // and divided by the stage growth factor. Example: single machine, factor 1, growth 2
        // gives 600.
        double distanceFactor = growWithDistance ? createDistanceFactor(1, 1.7) : 1;
        
		
		double radius = isSingleMachine() ? 1200.0 : 600.0;
		return distanceFactor*radius/machinesLayer.getStage().getGrowthFactor();
	}
	
	private void layoutPart(List<XIVSatteliteView> satts, int from, int to, double radius3d) {
		// The ring is centered on the angle opposite the camera. Each satellite gets its slot
		// angle, the shared 3D base location, the camera distance, the radius and an angle range
		// equal to a constant divided by the count.
		double camAngle = calcCamAngleOpposite();
		double distanceFromCamera = getDistanceFromCamera();
		for (int i=from; i< to;i++) {
			XIVSatteliteView satt = satts.get(i);
			int count = to - from;
			double sattAngle = getAngleByIndex(count, i-from ,camAngle);
			double angleRange = 4.974188368183839/(to-from);
			satt.updatePaintParams(baseLocation3D, sattAngle,distanceFromCamera, radius3d, angleRange);
		}
	}
	
	@SuppressWarnings("unused")
	private Number3D getPositionOnCircle3d(Number3D centerLocation3d,
			double radius3d, double angle) {
		// Puts x on the sine and y on the cosine of the angle; z is copied unchanged from the
		// center.
		double x = Math.sin(angle)*radius3d;
		double y = Math.cos(angle)*radius3d;
		Number3D sattPos3D = new Number3D();
		sattPos3D.set(centerLocation3d);
		sattPos3D.x+=x;
		sattPos3D.y+=y;
		return sattPos3D;
	}

	private double getAngleByIndex(int sattsCount, int i, double angle) {
		// Spreads the satellites evenly over a full circle less the reserve, centered on angle,
		// each at the middle of its slot. With one satellite the result is exactly angle; with two
		// it is angle ± range/4.
		double reserve = 1.3089969389957472;
		double range = Math.PI*2-reserve;
		double radAngle = ((range)/sattsCount)*i+angle-range/2+(range)/sattsCount/2;
		// A single 2 pi is added to bring slightly negative results into range before the modulo.
		if (radAngle <0) {
			radAngle = radAngle+Math.PI*2;
		}
		radAngle = radAngle%(2*Math.PI);
		return radAngle;
	}


	public List<XIVSatteliteView> getSattelites() {
		return sattelites;
	}


	public void setSattelites(List<XIVSatteliteView> sattelites) {
		// Stores the caller's list reference and recomputes the alerting flag from it.
		this.sattelites = sattelites;
		isAlerting = checkAlerting();
	}
	
	private boolean checkAlerting() {
		if (sattelites == null) {
			return false;
		}
		for (XIVSatteliteView satteliteView : sattelites) {
			if (satteliteView.isAlerting()) {
				return true;
			}
		}
		return false;
	}


	public int getImageIndex() {
		return index;
	}


	public void mergeWithPreviousSelf(LayerComponent previous) {
		// Carries the hover state over from the view this one replaces. Multi-satellite hover is
		// only ever turned on here, while bell hover is copied either way.
		super.mergeWithPreviousSelf(previous);
		
		if (previous instanceof XIVMachineView) {
    		XIVMachineView prev = (XIVMachineView)previous;
    		if (prev.isOverMultiSattelite()) {
    			setOverMultiSattelite(true);
    		}
    		setOverBell(prev.isOverBell);
    	}
	}


	public boolean isOverMultiSattelite() {
		return isOverMultisattelite;
	}


	public List<XIVConnection> getSystemConnections() {
		// Returns the inherited field directly.
		return systemConnections;
		
	}  
	
	public void setSystemConnections(ArrayList<XIVConnection> systemConnections) {
		this.systemConnections = systemConnections;
	}




	/**
	 * Five translucent black strokes with alpha rising 3, 10, 20 and falling back, passed to
	 * XIVConnection.paintLines.
	 */
	private static final Color[] multi_sattelite_colors = {
    						new Color(0, 0, 0, 3),
    						new Color(0, 0, 0, 10),
							new Color(0, 0, 0, 20),
							new Color(0, 0, 0, 10),
							new Color(0, 0, 0, 3),
    };


    private static final int SPACE_BEFORE_VERSION = 4;

	@Override
	public List<Action> getActions() {
		// Takes the inherited actions and prepends this machine's actions.
		List<Action> actions = super.getActions();
		addModifyAndRemoveActions(actions);
		return actions;
	}


	private void addModifyAndRemoveActions(List<Action> actions) {
		
		// Every insert goes to index 0, so the menu reads bottom-up from here. The final order is
		// Modify IP, Remove, separator, Move, Create Group, separator, Enable, Suspend, the
		// license entry when present, separator, then the inherited actions.
		actions.add(0, new XIVActionSeparator());
		ELicenseStatus licenseStatus = XIVPortal.licenseStatusGet(system);
		// The license entry and its separator appear only when the license status is MODIFIED.
		if (ELicenseStatus.MODIFIED == licenseStatus) {
			
        	actions.add(0, new XIVAction<SystemState>("Read and Accept License", system, "pauseSystem") {

        		public void doActionPerformed(ActionEvent e) {
        			XIVPortal.licenseValidate(system);
        		}
        		
        		public boolean isEnabled() {
					return true;
        		}
            });
        	actions.add(0, new XIVActionSeparator());
        }
		actions.add(0, new XIVAction<SystemState>("Suspend Monitoring", system, "pauseSystem") {

            public void doActionPerformed(ActionEvent e) {
                // Suspend and Enable make the same controlSystem call; their isEnabled checks
                // decide which of the two can be chosen.
                SystemsManager.getInstance().controlSystem(system.getFirstIP(),system.getMachineName());
                machinesLayer.getStage().refreshAndLayoutLayers();
            }

            public boolean isEnabled() {
				if (XIVPortal.isDemoMode()) {
					setReasonId(ActionReasons.ReasonIDs.DEMO_MODE);
					return false;
				}
				// Disabled while paused; demo mode disables it first with its own reason.
				if (!system.isPlayStatus()) {
					setReasonId(ActionReasons.ReasonIDs.SYSTEM_PAUSED);
				}
                return system.isPlayStatus();
            }
        });

		actions.add(0, new XIVAction<SystemState>("Enable Monitoring",system,"playSystem") {
			public void doActionPerformed(ActionEvent e) {
                SystemsManager.getInstance().controlSystem(system.getFirstIP(),system.getMachineName());
                machinesLayer.getStage().refreshAndLayoutLayers();
			}
			
			
			public boolean isEnabled() {
				if (XIVPortal.isDemoMode()) {
					setReasonId(ActionReasons.ReasonIDs.DEMO_MODE);
					return false;
				}
				if (system.isPlayStatus()) {
					setReasonId(ActionReasons.ReasonIDs.SYSTEM_NOT_PAUSED);
				}
				// A system marked as removed cannot be resumed. This reason overrides the
				// not-paused reason set just above.
				if (system.isMarkedAsRemoved()) {
					setReasonId(ActionReasons.ReasonIDs.SUSPENDING_IN_PROGRESS, system.getMachineName());
					return false;
				}
				return !system.isPlayStatus();
			}
		});
		
		actions.add(0, new XIVActionSeparator());
		actions.add(0, new XIVAction<SystemState>("Create A Group Containing This System",
					system, "groupFromSystem") {

			public void doActionPerformed(ActionEvent e) {
				ConnectivityStage stage = XIVDesktop.getInstance().
					getConnectivityFrame().getStage();
				// A null name means no group was created, and nothing else happens. Otherwise the
				// system moves into the new group and the frame switches to it.
				String newGroupName = stage.addSystemGroup();
				if (newGroupName == null) {
					return;
				}
				XIVSystems.getInstance().moveSystemToGroup(getElement().getSysConfig(), newGroupName);
				XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME,
						new ConnectivityStage.ConnectivityFrameGroupParameter(newGroupName));
			}

			
			// Override this method to make the action permanent
			public boolean isPermanent() {
				return true;
			}
			
			public boolean isEnabled() {
				// Disabled in automatic views and anywhere below the top level.
				if (XIVSystems.getInstance().getCurrentView().isAutomaticView()) {
					setReasonId(ActionReasons.ReasonIDs.CANT_ADD_GROUP_IN_AUTOMATIC_VIEW,
							XIVSystems.getInstance().getCurrentView().getDisplayName());
					return false;
				}
				if (!XIVDesktop.getInstance().getConnectivityFrame().
						getStage().isInTopLevel()) {
					setReasonId(ActionReasons.ReasonIDs.ONLY_AVAILABLE_IN_TOP_LEVEL); 
					return false;
				}
				return true;
			}
		});
		
		actions.add(0, new XIVActionMoveSystemToGroup("Move System To ...",
				system, "moveToGroup"));
		
		actions.add(0, new XIVActionSeparator());
		
		actions.add(0, new XIVAction<SystemState>("Remove System" , system, "removeSystem", null, true) {
			
			public void doActionPerformed(ActionEvent e) {
                // Whether the system is last in its subgroup, or last in an automatic group below
                // top level, is worked out before removal because removal changes those counts.
                SystemGroup group = XIVSystems.getInstance().getCurrentView().
						findGroupOfSysConf(system.getSysConfig());
                boolean isLastInSubGroup = isLastInSubGroupId(system, group);
                
                boolean isLastInAutoGroup = XIVSystems.getInstance().
					getCurrentView().isAutomaticView() && !machinesLayer.getStage().
					isInTopLevel() && group.getSysConfigsCount() == 1;
				
				String systemName = system.getMachineName();
				if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().
						getMessageProperty("SYSTEM_DELETE", systemName), "Remove System " + systemName)) {
					return;
				}
				log.info(new XIVLogMessage(systemName, "Going to delete system " + systemName));
				// Systems without a unique ID are marked as removed first, which makes
				// removeMachine skip its background MishmashManager removal.
				if (system.getUniqueId() == null) {
					system.markAsRemoved(true);
				}
				removeMachine(system);
				// A last subgroup member navigates to its group view, and a last automatic-group
				// member goes to the connectivity frame; otherwise the current view is refreshed
				// in place.
				if (isLastInSubGroup) {
                	XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME,
                			new ConnectivityStage.ConnectivityFrameGroupParameter(group.getGroupId()));
                }
                else  if (isLastInAutoGroup) {
                	XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME);
                }
                else {
                	XIVState.updateArrowsInGeneralToolBar();
                	machinesLayer.getStage().refreshAndLayoutLayers();
    				XIVPortal.getInstance().getPathDisplay().refreshPath();
                }
	            XIVDesktop.getInstance().getConnectivityFrame().refreshToolbarState();
			}

			
			// Override this method to make the action permanent
			public boolean isPermanent() {
				return true;
			}

            public boolean isEnabled() {
                if (XIVPortal.isDemoMode()) {
                    setReasonId(ActionReasons.ReasonIDs.DEMO_MODE);
                    return false;
                }
                return super.isEnabled();
            }

            protected boolean isLastInSubGroupId(SystemState system, SystemGroup group) {
                // True only for a positive subgroup ID that holds exactly one system name; a null
                // group gives false.
                if (group==null) {
                    return false;
                }
                int subGroup = group.getSubGroupIdBySysName(system.getMachineName());
                Map<String, String> subGroupSystems = group.collectSysNames(subGroup);
                return subGroup>0 && subGroupSystems.size() == 1;
            }
		});
		actions.add(0, new XIVActionModifyIpAddresses(system));
	}
	
	public static final class XIVActionModifyIpAddresses extends XIVAction<SystemState> {
		public XIVActionModifyIpAddresses(SystemState element) {
			super("Modify IP Addresses", element, "modifyIpAddresses");
		}

		public void doActionPerformed(ActionEvent e) {
			// Opens the CreateSystem dialog for this system, centered on the portal panel.
			CreateSystem createSystemDialog = new CreateSystem(getElement(), XIVPortal.getInstance(), null);
			createSystemDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
			createSystemDialog.setVisible(true);
		}

		@Override
		public boolean isEnabled() {
			if (XIVPortal.isDemoMode()) {
				setReasonId(ActionReasons.ReasonIDs.DEMO_MODE);
				return false;
			}
			return true;
		}
		
	}
	public static class XIVActionMoveSystemToGroup extends XIVAction<SystemState> {
		private static final long serialVersionUID = 1L;
		/**
		 * Keeps only groups holding fewer than 8 system configurations.
		 */
		private GenericFilter<SystemGroup> nonFull = new GenericFilter<SystemGroup>() {

			public boolean include(SystemGroup group) {
				return group.getSysConfigsCount() < 8;
			}
			
		};

		public XIVActionMoveSystemToGroup(String displayName, SystemState element, String actionID) {
			super(displayName, element, actionID);
		}
		
		public boolean isPermanent() {
			return true;
		}

		@Override
		public void doActionPerformed(ActionEvent e) {
			XIVDialogParm parm = new XIVDialogParm();
			// Builds the choices from non-full groups, leaving out the system's current group,
			// sorted by ID.
			List<String> groupIds = new ArrayList<String>(
					XIVSystems.getInstance().getGroupsIds(nonFull));
			String groupId = getElement().getSysConfig().getGroupId();
			if (groupId != null) {
				groupIds.remove(groupId);
			}
			boolean topLevelAdded = false;
			Collections.sort(groupIds);
			if (canAddToTopLevel()) {
				// When "Top-Level View" is prepended, choosing index 0 maps to a null group ID,
				// meaning top level.
				groupIds.add(0, "Top-Level View");
				topLevelAdded = true;
			}
			parm.setList(groupIds.toArray());
			XIVDialog addGroupDialog = new XIVDialog("Move System " + getElement().getMachineName(),
					"Select A Group", 2, 5, parm);
			addGroupDialog.setVisible(true);
			String chosenGroupId = parm.getReturnString();
			
			if (chosenGroupId != null) { 
				if (topLevelAdded && parm.getReturnInt() == 0) {
					chosenGroupId = null;
				}
				// Layers are refreshed only when the move succeeds.
				if (XIVSystems.getInstance().tryToMoveSystemToGroup(getElement().getSysConfig(), chosenGroupId)) {
					XIVDesktop.getInstance().getConnectivityFrame().
						getStage().refreshAndLayoutLayers();
				}
			}
		}
		
		private boolean canAddToTopLevel() {
			// Top level is offered only while the stage is not at top level and the current view
			// accepts another system.
			return !isInTopLevel() && XIVSystems.getInstance().getCurrentView()
					.canAddSystem();
		}

		public boolean isEnabled() {
			UserView userView = XIVSystems.getInstance().getCurrentView();
			// Enablement follows the same list rules as doActionPerformed. It is disabled in
			// automatic views, or when neither top level nor another non-full group is available.
			if (userView.isAutomaticView()) {
				setReasonId(ActionReasons.ReasonIDs.CANT_MOVE_SYSTEM_IN_AUTOMATIC_VIEW, userView.getDisplayName());
				return false;
			}
			XIVDialogParm parm = new XIVDialogParm();
			List<String> nonFullGroupIds = new ArrayList<String>(
					XIVSystems.getInstance().getGroupsIds(nonFull));
			
			String groupId = getElement().getSysConfig().getGroupId();
			if (groupId != null ) {
				nonFullGroupIds.remove(groupId);
			}
			boolean canAddToTopLevel = canAddToTopLevel();
			if (!canAddToTopLevel && nonFullGroupIds.isEmpty()) {
				setReasonId(ActionReasons.ReasonIDs.NO_GROUP_AVAILABLE_FOR_MOVE);
				return false;
			}
			return true;
		}

		private boolean isInTopLevel() {
			return XIVDesktop.getInstance().getConnectivityFrame().
					getStage().isInTopLevel();
		}
	};
	
	
	 public LayerComponent getDragComponent(MouseEvent evtLocal) {
		 // Drag is allowed only for ungrouped systems and advanced users; otherwise null means no
		 // drag. The copy is not painted while the pointer is over a group view.
		 if (system.getSysConfig().getGroupId() == null && XIVSystems.getInstance().isAdvancedUser()) {
			 return new DragCopy(this){
				 @Override
				 public void paintComponent(Graphics g) {
					 if  (!(machinesLayer.getLastOverComponent() instanceof BasicGroupView)) {
						 super.paintComponent(g);
					 }
				 };
			 };
		 } else {
			 return null;
		 }
	 }

	public static void removeMachine(SystemState system) {
	    // Removes the system from SystemsManager. If the system is not marked removed and is being
	    // monitored, MishmashManager removal then runs on a new cached thread pool.
	    String systemName = system.getMachineName();
		try {
            SystemsManager.getInstance().removeSystem(system.getFirstIP(),systemName);
            ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
            if (!system.isMarkedAsRemoved() && system.isPlayStatus()) {
                newCachedThreadPool.execute(new Runnable(){
                    public void run() {
                        MishmashManager.getInstance().removeSystem(system);
                    }
                });
            }
		} catch (Exception e1) {
			// A failure in either manager step is logged, and the appender removal below still
			// runs.
			log.error("Failed to remove system from MSMS");
		}
		XIVAppender appender = XIVAppender.getInstance();
		// Skips the logging cleanup when the XIVAppender instance is null.
		if (appender != null) {
			appender.removeSystemAppender(systemName);
		}
	}
}
