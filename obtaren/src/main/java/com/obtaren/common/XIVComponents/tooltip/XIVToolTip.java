/*
 * Draws a Swing tooltip as a balloon of nine image slices, swapping an arrow image into the corner
 * named by TipMode. Components hand it to ToolTipManager through createToolTip and
 * getTooltipLocation, which stores a mutable Point and the MouseEvent as client properties. On
 * each tip text, font or foreground change, the UI delegate builds an HTML view, applies embedded
 * XIVToolTipData to the shared manager delays, reshapes the view to an allowed aspect ratio and
 * sets the border. It then calls calculateTooltipLocation, which ranks four spots around a
 * sub-area and writes the winner into that Point. That call also sets backgroundRect and
 * tooltipInWindowsBounds, which addNotify reads to decide on a screen capture.
 */
package com.obtaren.common.XIVComponents.tooltip;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.snapshot.PoolPropertiesDialog;
import com.obtaren.stage.layers.AbstractStageLayer;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVDock;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.AbstractRowRenderer;
import com.obtaren.xtable.XTable;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicToolTipUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.View;

import org.apache.log4j.Logger;

/**
 * <code>XIVToolTip</code> represents a tooltip which can be registered 
 * at a {@link ToolTipManager "Shared Instance"}.
 * XIVToolTip paints a balloon shaped tip and resolves the location of the tool-tip, considering
 * the available window and screen space. <ul>
 * <li><h3><i> Text/Html/Css </i></h3> 
 * As with <code>JToolTip</code> you can use 'html' as the initial string of the tip text
 * and use simple 'css' styles and commands to style the text. Plain text is wrapped in html,
 * its new lines are converted to <code>&lt;br&gt;</code> tags.
 * <br> Use a trailing XML like comment at the end of the tip text in order to control various
 * tip properties (see {@link XIVToolTipData}):
 * <pre><code>
 * <!--<XIVTooltipData initialDelay="1" dismissDelay="1" reshowDelay="1"  />-->
 * </code></pre> 
 * <table BORDER COLS=2 WIDTH="60%" >
 * <tr><td><b>XIVTooltipData Properties </b></td><td><b>Purpose</b></td></tr>
 * <tr><td>initialDelay </td><td>Initial time between mouse hovering over tip context and displaying the tip</td></tr>
 * <tr><td>dismissDelay </td><td>Time tip remains visible on screen</td></tr>
 * <tr><td>reshowDelay  </td><td>Time between successive tool-tips</td></tr>
 * <tr><td>maxXtoYAspect </td><td>Maximum view aspect ratio (when a string exceeds space)</td></tr>
 * <tr><td>margins </td><td>desired padding around content</td></tr>
 * </table>
 * 
 * </li>
 * <li><h3><i> Tool-tip location </i></h3> 
 * XIVToolTip location is determined based on area/size of available space. The 
 * algorithm tries to place the tool-tip leaning on the tip-context at both sides, 
 * this means setup for the rectangle enclosing the tip-context and places the tool 
 * tip on the 'best available space' to be surrounded by the rectangle sides.
 * </li>
 * </ul>
 *     
 * @see JToolTip
 * */

public class XIVToolTip extends JToolTip {
	private static final Logger log = Logger.getLogger(XIVToolTip.class);
	
	/**
	 * Tip text that starts with this prefix selects a custom view instead of HTML. The view name
	 * is the text between this prefix and CUSTOM_VIEW_PARAMETERS. For example,
	 * "<CUSTOM_VIEW><ID=BAR_VIEW><PARAMS=..." yields "BAR_VIEW". The field is public and not
	 * final, so reassigning it changes the parsing for every tooltip.
	 */
	public static String CUSTOM_VIEW_PREFIX = "<CUSTOM_VIEW><ID=";
	/**
	 * Marks where the custom view name ends. Text that has the prefix but lacks this marker makes
	 * getCutomViewName call substring with an end index of -1, which throws.
	 */
	public static String CUSTOM_VIEW_PARAMETERS = "><PARAMS=";
	public static String PARAMS_SEPERATOR = ",";
	
	/**
	 * Client-property key on the target component for the Point that getTooltipLocation returns.
	 * updateXivToolTipRenderer later rewrites that Point's x and y in place.
	 */
	private static final String TOOLTIP_LOCATION = "tooltipLocation";
	/**
	 * Client-property key for the last MouseEvent seen by getTooltipLocation.
	 * updateXivToolTipRenderer passes it to calculateTooltipLocation to get the mouse position.
	 */
	private static final String MOUSE_EVENT = "mouseEvent";
	
	///
    /// Max X to Y aspect ratio
    ///
    public static final float MAX_ASPECT = 15f;
    
    ///
    /// Min X to Y aspect ratio
    ///
    public static final float MIN_ASPECT = 1f/3f;
    
    ///
    /// The delay, in milliseconds, before a tip will become visible
    ///
    public static final int DEFAULT_INITIAL_DELAY = 750;

    ///
    /// The delay, in milliseconds, before a tip hides while it is visible
    ///
    public static final int DEFAULT_DISMISS_DELAY = 4000;

    ///
    /// The delay, in milliseconds, before another tip can become visible right after this one closes
    ///
    public static final int DEFAULT_RESHOW_DELAY = 1;
    
    /**
     * Names the balloon corner that carries the arrow image in paint. None leaves all four corners
     * plain; calculateTooltipLocation sets it when the location had to be clamped onto the screen.
     */
    public enum TipMode {
        TopLeft,
        TopRight,
        BottomLeft,
        BottomRight,
        None
    }
    
    ///
    /// Offsets of the balloon's arrow tip from the tooltip corners (T L B R).
    ///
    private static final Insets TIP_EDGE_INSETS = new Insets(3, 14, 9, 19);
    /**
     * A factor for calculating dismissDelay, which is the time the tip will be displayed.
     * The string length is multiplied by this number.
     * */
    public static final int DISMISS_FACTOR = 53;

	/**
	 * Overwritten by calculateTooltipLocation on each location update, before paint reads it.
	 */
	protected TipMode tipMode = TipMode.TopLeft;

	/** The margins around the tool-tip */
	protected Insets baseInsets = new Insets(19,12,24,16);
	/** The initial border surrounding the tool-tip's content-pane */
	protected Border baseBorder = BorderFactory.createEmptyBorder(baseInsets.top, baseInsets.left, baseInsets.bottom, baseInsets.right);


	/**
	 * Stays null if the Robot constructor threw. It is used only by addNotify to capture the
	 * screen.
	 */
	private Robot robot;
	/**
	 * The tooltip's rectangle in screen coordinates, set by calculateTooltipLocation. While it is
	 * null, addNotify returns before installing the background-painting panel UI.
	 */
	private Rectangle backgroundRect;
	/**
	 * True when the whole tooltip rectangle lies inside the window's inner area. When it is false,
	 * addNotify captures the screen behind the tooltip.
	 */
	private boolean tooltipInWindowsBounds;
	/**
	 * Screen capture painted by the parent panel's replacement UI, or null when no capture was
	 * taken.
	 */
	private Image backgroundImage;
	/**
	 * The popup container that got the mouse-forwarding listener, kept so that removeNotify or the
	 * next isInHeavyWeightWin call can detach it.
	 */
	private Container motionListenerParent;
	private MouseMotionAdapter motionListener;


	/**
	 * Sets the HTML base, picks the balloon image set through the UI delegate, turns off opacity
	 * and applies the base padding. It also creates the Robot used for background captures.
	 */
	public XIVToolTip(boolean isStatisticsTooltip) {
		URL url = null;
		try {
			// The html base is the user dir, so relative resources in tooltip html
			// (e.g. local images) are resolved from there.
			String spec = "file:/" + Constants.USER_DIR.replace('\\', '/').replace(" " ,"%20") + "/"; 
			// Only backslashes and spaces are escaped. For example, a user dir of C:\My App gives
			// "file:/C:/My%20App/".
			url = new URL(spec);
		} catch (MalformedURLException e) {
			// On a malformed spec the URL stays null, and html.base is then set to null.
			e.printStackTrace();
		}
		putClientProperty("html.base", url);

		// setUI runs installUI, which calls updateXivToolTipRenderer. No tip text is set yet at
		// this point, so that first update finds no view and returns early.
		setUI(new XivToolTipUI(isStatisticsTooltip));
		// Non-opaque, so Swing does not fill the whole rectangle. Areas the balloon images leave
		// transparent show the parent panel, which may paint the captured background.
		setOpaque(false);
		setBorder(baseBorder);
		try {
			// Creating a Robot can fail, for example in a headless environment. The exception is
			// printed and robot stays null.
			robot = new Robot();
		} catch (AWTException e) {
			e.printStackTrace();
		}
	}
		
	public TipMode getTipMode() {
		return tipMode;
	}

	public void setTipMode(TipMode tipMode) {
		this.tipMode = tipMode;
	}

	/**
	 * Allocates a resources for a new tooltip and handles background capture & display if needed. 
	 * 
	 */
	@Override
	public void addNotify() {
		// The parent is cast straight to JPanel, so the tooltip must sit inside a JPanel
		// container. Any other parent type throws here.
		super.addNotify();

		JPanel panel = (JPanel)getParent();
		backgroundImage = null;

		// This call also registers the mouse-forwarding listener on the heavyweight or medium
		// weight container, if it finds one.
		boolean isInHeavyWeightWin = isInHeavyWeightWin(panel); 
		
		// capture the bg image when the tooltip is within a heavyweight component
		// or is not within the bounds of the window
		if((isInHeavyWeightWin || !tooltipInWindowsBounds) && (backgroundRect != null)){
			// Captures the screen area the tooltip will cover, using the bounds computed by the
			// last calculateTooltipLocation.
			backgroundImage = robot.createScreenCapture(backgroundRect);
			log.debug("BG Capture");

		}else{
			// Without a computed rectangle the method returns before the panel UI below is
			// installed, so the panel keeps its current UI.
			if(backgroundRect == null){
				log.warn("RECT IS NULL!!!!!!!!!!!!!!!!!!!!!! ");
				return;
			}
			backgroundImage = null;
		}

		// Replaces the panel's UI with one whose paint draws only the captured image at the panel
		// origin, and nothing when no capture exists.
		panel.setUI( new PanelUI() {
			@Override
			public void paint(Graphics g, JComponent c) {
				if(backgroundImage != null){
					g.drawImage(backgroundImage, 0, 0, XIVToolTip.this);
				}
			}

		});
	}

	@Override
	public void removeNotify() {
		// Detaches the forwarding listener so that the popup container stops passing mouse moves
		// for a tooltip that is no longer shown.
		if (motionListenerParent != null) {
			motionListenerParent.removeMouseMotionListener(motionListener);
			motionListenerParent = null;
			motionListener = null;
		}
		super.removeNotify();
	}

	/**
	 * Walks up from the given component and stops at the first ancestor whose class is a
	 * heavyweight or medium weight popup container. On a match it installs a listener that
	 * forwards mouse moves over the popup to the target component, then returns true. It returns
	 * false for a null component or when no ancestor matches.
	 */
	protected boolean isInHeavyWeightWin(JComponent comp) {
		if(comp != null){
			Container parent = comp.getParent();
				while(parent != null){
					// Matched by simple class name rather than by type, so a renamed class would
					// no longer match.
					if(parent.getClass().getSimpleName().equals("HeavyWeightWindow") ||
							parent.getClass().getSimpleName().equals("MediumWeightComponent")){
						log.warn("heavyWeight window in "+parent.getX()+ ","+parent.getY());
						// The previous listener is removed before it is replaced, so this tooltip
						// keeps at most one forwarding listener registered at a time.
						if (motionListenerParent != null) {
							motionListenerParent.removeMouseMotionListener(motionListener);
						}
						motionListenerParent = parent;
						motionListener = new MouseMotionAdapter() {
							@Override
							public void mouseMoved(MouseEvent e) {
								// The event is converted into the target component's coordinates
								// and redispatched to it. This lets the tooltip machinery keep
								// tracking the cursor while it moves over the tooltip's own
								// window.
								MouseEvent normalizedMouseEvent = SwingUtilities.convertMouseEvent(comp, e, getComponent());
								getComponent().dispatchEvent(normalizedMouseEvent);
							}									
						};
						parent.addMouseMotionListener(motionListener);
						return true;
					}
					parent = parent.getParent();
				}
		}
		return false;
	}

	/**
	 * Returns a location in the target component's coordinates, or null when there are no
	 * propositions. Side effects: it sets tipMode, tooltipInWindowsBounds and backgroundRect. The
	 * component must be showing with a window ancestor, because getLocationOnScreen and the window
	 * insets are read.
	 */
	protected Point calculateTooltipLocation(JComponent comp, MouseEvent evt, TipMode desiredTipMode) {
		Window windowAncestor = SwingUtilities.getWindowAncestor(comp);
		Insets windowsInsets = windowAncestor.getInsets();
		// The preferred size depends on the view size and border set earlier in
		// updateXivToolTipRenderer, so this must run after those steps.
		Dimension tooltipSize = getPreferredSize();

		int winWidth = windowAncestor.getWidth();
		int winHeight = windowAncestor.getHeight();

		List<PropositionPoint> initialPropositions = createLocationPropositions(evt.getPoint(), comp, tooltipSize, desiredTipMode);
		if(initialPropositions.isEmpty()) {
			return null;
		}
		// The first proposition is the desired mode's candidate. It is kept as the fallback used
		// when no candidate passes isValidPoint.
		Point bestPropostion = initialPropositions.get(0);
		List<Point> propositions = new ArrayList<>();
		for(PropositionPoint point : initialPropositions){
			// A candidate is kept only if the tooltip at that point stays on screen, stays inside
			// the window and dock area, and does not overflow its frame.
			if(isValidPoint(comp, point)) {
				propositions.add(point);
			}
		}
		if(propositions.isEmpty()){
			propositions.add(bestPropostion);
		}

		bestPropostion = propositions.get(0);

		Point selectedPoint = null;
		if (bestPropostion instanceof PropositionPoint) {
			this.setTipMode(((PropositionPoint)bestPropostion).getTipMode());
		} else {
			this.setTipMode(getTipModeByPosition(bestPropostion,evt.getPoint()));
		}
		
		if ( selectedPoint == null ) {
			selectedPoint = bestPropostion; 
		} 
		
		final int xOffsetFromPos = 0;
		final int yOffsetFromPos = 0;
		// getLocationWhenOffscreen returns null when the point is fully on screen. Otherwise it
		// returns a position clamped into the usable screen area, and the arrow is dropped,
		// because the balloon has moved away from its anchor.
		Point newLocaction = getLocationWhenOffscreen(selectedPoint, xOffsetFromPos, yOffsetFromPos);
		boolean offScreen = (newLocaction != null);
		if (offScreen) {
			this.setTipMode(TipMode.None);
		}
		Point screenLocation = null;
		if (offScreen) {
			// The tip location is outside the screen bounds...
			screenLocation = newLocaction;
		} else {
			// Use the computed screen location
			screenLocation = new Point(selectedPoint);
			// selectedPoint is in the target component's coordinates, so it is converted relative
			// to getComponent().
			SwingUtilities.convertPointToScreen(screenLocation, getComponent());
		}   
		int tooltipWidth = (int)getPreferredSize().getWidth();
		int tooltipHeight  = (int)getPreferredSize().getHeight();
		Point winPosition = windowAncestor.getLocationOnScreen();
		// The window's content area on screen, without insets. For example, a window at (100,50)
		// sized 800x600 with insets top 30 and left, right and bottom 8 gives (108,80,784,562).
		Rectangle winBounds = new Rectangle(winPosition.x + windowsInsets.left,
				winPosition.y + windowsInsets.top,
				winWidth - windowsInsets.left - windowsInsets.right,
				winHeight - windowsInsets.top - windowsInsets.bottom);
		Rectangle tooltipBounds = new Rectangle(screenLocation.x,screenLocation.y,tooltipWidth,tooltipHeight);

		// Rectangle.contains is true only if the entire tooltip rectangle fits inside the window
		// content area.
		tooltipInWindowsBounds = winBounds.contains(tooltipBounds);

		// Uses the clamped screen position when the tip was off screen, so the captured background
		// matches where the tooltip is drawn.
		backgroundRect = new Rectangle(
				screenLocation.x,
				screenLocation.y,
				tooltipWidth,
				tooltipHeight 
				);

		// The returned value is the selected proposition in component coordinates. The clamped
		// screen position feeds only backgroundRect.
		return selectedPoint;
	}

	/**
	 * Applies all three placement checks to the tooltip's current preferred size at the given
	 * point, which is in target component coordinates.
	 */
	private boolean isValidPoint(JComponent comp, Point point) {
		final Window windowAncestor = SwingUtilities.getWindowAncestor(comp);
		Dimension tooltipSize = getPreferredSize();
		return !isOffScreen(point,0,0) && !isOutsideWin(comp, point, windowAncestor, tooltipSize) && !mediumWeightPopupWillBeUsed(point, tooltipSize,comp);
	}
	
	/**
	 * True when the tooltip rectangle on screen extends past the nearest frame, dialog, window,
	 * applet or internal frame ancestor on either axis. The fit helpers return a positive number
	 * for that overshoot.
	 */
	private boolean mediumWeightPopupWillBeUsed(Point point, Dimension size, JComponent insideComponent) {
		Point locationOnscreen = getLocationOnscreen(point);
		Rectangle popupRect = new Rectangle(locationOnscreen.x,locationOnscreen.y,size.width,size.height);
		int y = getPopupFitHeight(popupRect, insideComponent);
		int x = getPopupFitWidth(popupRect,insideComponent);
		
		// The fit helpers return 0 when the rectangle fits. Otherwise they return the overshoot
		// past the far edge plus 5, so only a rectangle ending beyond the frame's right or bottom
		// edge yields a positive value here.
		return ((x > 0) || (y > 0));
	}
	
	/**
	 * Returns the arrow point of a tooltip whose top-left corner is at point. For example,
	 * TopRight with point (100,200) and width 250 gives (100+250-19, 200+3) = (331,203).
	 */
	protected Point getTipEdgePosition(Point point, TipMode currentTipMode, Dimension dim) {

		switch (currentTipMode) {
		case BottomLeft :
			return new Point(
					point.x + TIP_EDGE_INSETS.left,
					point.y + (int)dim.getHeight() - TIP_EDGE_INSETS.bottom
					);
		case BottomRight :
			return new Point(
					point.x + (int)dim.getWidth() - TIP_EDGE_INSETS.right,
					point.y + (int)dim.getHeight() - TIP_EDGE_INSETS.bottom
					);
		case TopLeft :
			return new Point(
					point.x + TIP_EDGE_INSETS.left,
					point.y + TIP_EDGE_INSETS.top
					);
		case TopRight :
			return new Point(
					point.x + (int)dim.getWidth() - TIP_EDGE_INSETS.right,
					point.y + TIP_EDGE_INSETS.top
					);
		// TipMode.None has no arrow, so the point is returned unchanged.
		default :
			return point;
		}
	}

	// Whether the point lies outside the rectangle (its edges count as inside).
	protected boolean isPointOutsideComponent(Point propositionPoint, Rectangle visibleRect) {
		if (propositionPoint.getY() < visibleRect.y) {
			return true;
		}
		if (propositionPoint.getX() < visibleRect.x) {
			return true;
		}
		if (propositionPoint.getY() > visibleRect.getY() + visibleRect.getHeight()) {
			return true;
		}
		if (propositionPoint.getX() > visibleRect.getX() + visibleRect.getWidth()) {
			return true;
		}
		return false;
	}

	/**
	 * Converts the point to window coordinates and rejects any tooltip rectangle that crosses the
	 * window insets. It also rejects one that overlaps the dock strip while the dock is visible.
	 */
	protected boolean isOutsideWin(JComponent comp, Point point, Window window, Dimension tooltipSize) {
		Point winPoint = SwingUtilities.convertPoint(comp, point, window);
		
		Insets winInsets = window.getInsets();
		int winHeight = window.getHeight();
		int winWidth = window.getWidth();
		if (winPoint.getY() < winInsets.top) {
			return true;
		}
		if (winPoint.getX() < winInsets.left) {
			return true;
		}
		if (winPoint.getY() + tooltipSize.height > winHeight - winInsets.bottom ) {
			return true;
		}
		if (winPoint.getX() + tooltipSize.width > winWidth -  winInsets.right) {
			return true;
		}

		// The dock rectangle is 47 px wide at x 0 and vertically centered. For example,
		// winCurrentHeight 800, icon height 300 and a main frame top inset of 30 give y =
		// (800-300)/2 - 30 = 220, so the rectangle is (0,220,47,300).
		XIVDock xivDock = XIVPortal.getInstance().getXIVDock();
		if(xivDock.isDockVisible()){
			int iconsHeight = xivDock.getIconsHeight();
			int y = (XIVLayout.winCurrentHeight - iconsHeight) / 2 - LayersManager.getInstance().getMainFrame().getInsets().top;
			Rectangle dockRect = new Rectangle(0, y, 47, iconsHeight);
	   		if(dockRect.intersects(new Rectangle(winPoint.x, winPoint.y, 
	   				tooltipSize.width, 
	   				tooltipSize.height))){
	   			return true;
	   		}
	   	}	
		return false;
	}
	
	/**
	 * 
	 * @param mousePos
	 * @param targetComp
	 * @param tooltipSize
	 * @param desiredTipMode may be null, BottomRight is preferred then.*/
	private List<PropositionPoint> createLocationPropositions(Point mousePos,JComponent targetComp, Dimension tooltipSize, TipMode desiredTipMode) {
		ArrayList<PropositionPoint> list = new ArrayList<PropositionPoint>();
		final Rectangle subArea = getSubArea(mousePos,targetComp);

		//foreach of the 4 default option..
		Map<TipMode, PropositionPoint> locationsMap = new HashMap<TipMode, PropositionPoint>(4);
		locationsMap.put(TipMode.BottomRight, createVerticalDownRightPropostion(mousePos, targetComp, tooltipSize, subArea));
		locationsMap.put(TipMode.BottomLeft, 	createVerticalDownLeftPropostion(mousePos, targetComp, tooltipSize, subArea));
		locationsMap.put(TipMode.TopRight, 		createVerticalUpRightPropostion(mousePos, targetComp, tooltipSize, subArea));
		locationsMap.put(TipMode.TopLeft, 		createVerticalUpLeftPropostion(mousePos, targetComp, tooltipSize, subArea));
		
		// A null desired mode falls back to BottomRight, which places the tooltip below and to the
		// right of the mouse.
		if(desiredTipMode == null) {
			desiredTipMode = TipMode.BottomRight;
		}
		
		// Adds every candidate except the desired one. HashMap iteration order is not defined, so
		// the order among equally optimal candidates depends on the map.
		for (Iterator<TipMode> iterator = locationsMap.keySet().iterator(); iterator.hasNext();) {
			TipMode tipMode = iterator.next();
			PropositionPoint propositionPoint = locationsMap.get(tipMode);
			if(propositionPoint != null) {
				if(!tipMode.equals(desiredTipMode)) {
					list.add(propositionPoint);
				} 
			}
		}
		

		// The comparator only moves optimal candidates ahead of the rest. Collections.sort is
		// stable, so each group keeps its previous order.
		Collections.sort(list,new Comparator<XIVToolTip.PropositionPoint>() {
			@Override
			public int compare(PropositionPoint p1, PropositionPoint p2) {
				if ( p1.isOptimal() && !p2.isOptimal() ) {
					return -1;
				} else if ( !p1.isOptimal() && p2.isOptimal() ) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		
		// The desired candidate is inserted first whatever its optimal flag, so
		// calculateTooltipLocation tries it before all others.
		if(locationsMap.containsKey(desiredTipMode)) {
			list.add(0, locationsMap.get(desiredTipMode));
		}
		
		log.debug("creating location proposition for targetComp = "+targetComp.getClass().getSimpleName() +" ");
		
		return list;
	}
	
	/**
	 * Places the tooltip below the sub-area, with its top-left arrow 3 px above the area's bottom
	 * edge. For example, mouse x 200 and area (0,100,400,20) give y = 117. setHorizontalPosition
	 * first tries 240, which is inside the area, so if it is valid x = 240-14 = 226 and the
	 * candidate is optimal.
	 */
	protected PropositionPoint createVerticalDownRightPropostion(Point mousePos,JComponent targetComp, Dimension tooltipSize, Rectangle subArea) {
		int x = (int)(mousePos.getX())//objects location
		-TIP_EDGE_INSETS.left //balloon rounded edge
		;
		int y = subArea.y+subArea.height; y-=TIP_EDGE_INSETS.top;
		int offsetToEdge = -TIP_EDGE_INSETS.left;
		PropositionPoint propPoint = new PropositionPoint(x,y,TipMode.TopLeft);
		setHorizontalPosition((int)(mousePos.getX()), subArea, offsetToEdge, y, propPoint,40, targetComp);
		// An empty (0x0) sub-area means there is nothing to lean on, so the tooltip is offset 13
		// px down and right from the mouse. For example, mouse (50,60) gives (63,73).
		if(subArea.width == 0 && subArea.height == 0){
			// no sub area, place the tip next to the mouse
			propPoint.x = mousePos.x + 13;
			propPoint.y = mousePos.y + 13;
			// The candidate is optimal only if its right end, the point shifted by the tooltip
			// width, stays inside the component's visible rectangle.
			propPoint.setOptimal(!isPointOutsideComponent(createOffsetPoint(propPoint, tooltipSize.width, propPoint.y), targetComp.getVisibleRect()));
			propPoint.setTipMode(TipMode.TopLeft);
			return propPoint;
		}
		return propPoint;
	}

	/**
	 * Places the tooltip above the sub-area, with its bottom arrow 9 px below the area's top. The
	 * initial y is the area's middle, so that setHorizontalPosition's containment test judges x
	 * alone. The real y is applied afterwards.
	 */
	protected PropositionPoint createVerticalUpRightPropostion(Point mousePos,JComponent targetComp, Dimension tooltipSize, Rectangle subArea) {
		int x = (int)(mousePos.getX())//objects location
		-TIP_EDGE_INSETS.left //balloon rounded edge
		;
		int y = subArea.y - tooltipSize.height;     y+=TIP_EDGE_INSETS.bottom;
		int offsetToEdge = -TIP_EDGE_INSETS.left;
		// The mid-area y makes isPointOutsideComponent depend only on x during the horizontal
		// search.
		PropositionPoint propPoint = new PropositionPoint(x,subArea.y + subArea.height/2,TipMode.BottomLeft);
		setHorizontalPosition((int)(mousePos.getX()), subArea, offsetToEdge, y, propPoint, 40, targetComp);
		propPoint.y = y;
		if(subArea.width == 0 && subArea.height == 0){
			// no sub area, place the tip next to the mouse
			propPoint.x = x+15;
			propPoint.y = y -10;
			propPoint.setOptimal(!isPointOutsideComponent(createOffsetPoint(propPoint, tooltipSize.width, propPoint.y), targetComp.getVisibleRect()));
			propPoint.setTipMode(TipMode.BottomLeft);
			return propPoint;
		}
		return propPoint;
	}

	/**
	 * Tries arrow x positions at mouse+d, mouse+d/2, mouse-d and mouse-d/2. The first one inside
	 * the sub-area whose tooltip top-left (x+offsetToEdgeX, candidateY) passes isValidPoint is
	 * stored and marked optimal. Left-side callers pass d = -40, so their order is -40, -20, +40,
	 * +20. If none fits, the point leans on an area edge and keeps its previous optimal flag.
	 */
	private void setHorizontalPosition(int mousePosX, Rectangle subArea, int offsetToEdgeX, int candidateY, PropositionPoint propPoint, int optimalDistance,JComponent comp) {
		int halfOptimal = optimalDistance / 2;
		//the preferred initial location of tip...
		propPoint.x = mousePosX + optimalDistance;
		// offsetToEdgeX converts the arrow's x into the tooltip's left edge, because isValidPoint
		// checks the rectangle from its top-left corner.
		if ( !isPointOutsideComponent(propPoint, subArea) && isValidPoint(comp,createOffsetPoint(propPoint, offsetToEdgeX, candidateY)) ) {
			propPoint.x+=offsetToEdgeX;
			propPoint.setOptimal(true);
			return;
		}
		//check halfOptimal
		propPoint.x = mousePosX + halfOptimal;
		if ( !isPointOutsideComponent(propPoint, subArea) && isValidPoint(comp,createOffsetPoint(propPoint, offsetToEdgeX, candidateY)) ) {
			propPoint.x+=offsetToEdgeX;
			propPoint.setOptimal(true);
			return;
		}
		//Check -optimal
		propPoint.x = mousePosX - optimalDistance;
		if ( !isPointOutsideComponent(propPoint, subArea) && isValidPoint(comp,createOffsetPoint(propPoint, offsetToEdgeX, candidateY)) ) {
			propPoint.x+=offsetToEdgeX;
			propPoint.setOptimal(true);
			return;
		}
		//check-halfOptimal
		propPoint.x = mousePosX - halfOptimal;
		if ( !isPointOutsideComponent(propPoint, subArea) && isValidPoint(comp,createOffsetPoint(propPoint, offsetToEdgeX, candidateY)) ) {
			propPoint.x+=offsetToEdgeX;
			propPoint.setOptimal(true);
			return;
		}
		// No candidate fits, lean on the sub area's edge
		TipMode propTipMode = propPoint.getTipMode();
		if(propTipMode.equals(TipMode.BottomLeft) || propTipMode.equals(TipMode.TopLeft)) {
			propPoint.x = subArea.x + subArea.width;
		} else if(propTipMode.equals(TipMode.BottomRight) || propTipMode.equals(TipMode.TopRight)) {
			propPoint.x = subArea.x;
		}
		propPoint.x+=offsetToEdgeX;
	}

	/**
	 * Returns a new point and leaves propPoint untouched, so trial positions do not disturb the
	 * candidate.
	 */
	private Point createOffsetPoint(PropositionPoint propPoint, int offsetX, int candidateY) {
		return new Point(propPoint.x + offsetX, candidateY);
	}

	/**
	 * The arrow sits at the tooltip's top-right, so the left edge lies width-19 px left of the
	 * arrow. For example, width 200 gives an offset of -181. With mouse x 300, the first try is
	 * arrow x 260, giving a left edge of 79.
	 */
	protected PropositionPoint createVerticalDownLeftPropostion(Point mousePos,JComponent targetComp, Dimension tooltipSize, Rectangle subArea) {
		int offsetToEdge = -tooltipSize.width + TIP_EDGE_INSETS.right;
		int x = (int)(mousePos.getX()) +offsetToEdge;
		int y = subArea.y + subArea.height;  y-=TIP_EDGE_INSETS.top;
		PropositionPoint propPoint = new PropositionPoint(x,y,TipMode.TopRight);
		setHorizontalPosition((int)(mousePos.getX()), subArea, offsetToEdge, y, propPoint, -40, targetComp);
		
		// determine optimization of option...
		if(subArea.width == 0 && subArea.height == 0){
			propPoint.x = x-20;
			propPoint.y = y +15;
			propPoint.setOptimal(!isPointOutsideComponent(createOffsetPoint(propPoint, tooltipSize.width, propPoint.y), targetComp.getVisibleRect()));
			propPoint.setTipMode(TipMode.TopRight);
		} 
		
		return propPoint;
	}

	/**
	 * Mirror of the up-right case, with the arrow at the bottom-right. The search runs with y one
	 * pixel inside the area's top, so that only x decides containment.
	 */
	protected PropositionPoint createVerticalUpLeftPropostion(Point mousePos,JComponent targetComp, Dimension tooltipSize, Rectangle subArea) {
		int offsetToEdge = -tooltipSize.width + TIP_EDGE_INSETS.right;
		int x = (int)(mousePos.getX()) +offsetToEdge;
		int y = subArea.y - tooltipSize.height;      y +=TIP_EDGE_INSETS.bottom;
		PropositionPoint propPoint = new PropositionPoint(x,subArea.y + 1,TipMode.BottomRight);
		setHorizontalPosition((int)(mousePos.getX()), subArea, offsetToEdge, y, propPoint, -40, targetComp);
		propPoint.y = y;
	
		if(subArea.width == 0 && subArea.height == 0){
			// no sub area, place the tip next to the mouse
			propPoint.x = x-17;
			propPoint.y = y -10;
			propPoint.setOptimal(!isPointOutsideComponent(createOffsetPoint(propPoint, tooltipSize.width, propPoint.y), targetComp.getVisibleRect()));
			propPoint.setTipMode(TipMode.BottomRight);
		} 
		
		return propPoint;
	}

	/**
	 * Returns the region, in comp coordinates, that the balloon should lean on: the hovered cell,
	 * header column, renderer sub-area or stage area. Otherwise it returns the visible size.
	 */
	protected Rectangle getSubArea(Point point, JComponent comp) {
		if ( comp instanceof AbstractStageLayer) {
			// Stage layers ignore the mouse point and use the stage's own tooltip area.
			return ((AbstractStageLayer)comp).getStage().getTooltipArea();
		}

		if (comp instanceof AreasRenderer) {
			return ((AreasRenderer)comp).getAreaBoundsByPoint(point);
		}

		if ( comp instanceof JList ) {
			JList list = (JList)comp;
			int index = list.locationToIndex(point);
			// The cell under the point is clipped to the visible rectangle, so a partly scrolled
			// cell counts only its shown part.
			return comp.getVisibleRect().intersection(list.getCellBounds(index, index));

		}

		if ( comp instanceof JTable ) {
			JTable table = (JTable)comp;
			int rowAtPoint = table.rowAtPoint(point);
			int columnAtPoint = table.columnAtPoint(point);
			// includeSpacing true returns the cell including the intercell spacing.
			Rectangle cellRect = table.getCellRect(rowAtPoint, columnAtPoint, true);
			
			// Check for rowRenderer
			if ( (comp instanceof XTable) && ((XTable)table).isTopLevelRowWithRowRenderer(rowAtPoint)) {

				// translate changes the passed point in place, so it is in cell-relative
				// coordinates from here on.
				point.translate(0, -cellRect.y); // Translate to cell coordinates
				TableCellRenderer cellRenderer = table.getCellRenderer(rowAtPoint, columnAtPoint);
				// Top-level rows that have a row renderer must prepare an AbstractRowRenderer, or
				// this cast throws.
				AbstractRowRenderer rowRenderer = (AbstractRowRenderer)table.prepareRenderer(cellRenderer, rowAtPoint, columnAtPoint);

				Rectangle subAreaForToolTip = rowRenderer.getSubAreaForToolTip(point);
				if ( subAreaForToolTip != null ) {
					return subAreaForToolTip;
				}
			}
			// limit the cell area height
			cellRect.height = Math.min(cellRect.height, 50);
			return cellRect;
		}

		// When the panel returns no sub-area, the checks continue and end at the default.
		if ( comp instanceof PoolPropertiesDialog.BarSizePanel ) {
			Rectangle subAreaForToolTip = ((PoolPropertiesDialog.BarSizePanel)comp).getSubAreaForToolTip(point);
			
			if ( subAreaForToolTip != null ) {
				return subAreaForToolTip;
			}
		}

		if ( comp instanceof JTableHeader ) {
			JTableHeader header = (JTableHeader)comp;
			return header.getHeaderRect(header.getTable().columnAtPoint(point));
		}

		// Default to the component's visible rectangle if no other clue to the subArea
		return new Rectangle((int)comp.getVisibleRect().getWidth(),(int)comp.getVisibleRect().getHeight());
	}

	/**
	 * Assumes the arrow sits at the top-left inset and names the quadrant of that edge relative to
	 * the mouse. For example, proposition (100,50) and mouse (120,80) give an edge at (114,53),
	 * which is above and left of the mouse, so the result is BottomRight.
	 */
	protected TipMode getTipModeByPosition(Point proposition, Point mousePos) {
    	int edgeX = proposition.x + TIP_EDGE_INSETS.left;
    	int edgeY = proposition.y + TIP_EDGE_INSETS.top;
    	if(edgeX < mousePos.x && edgeY < mousePos.y){
    		return TipMode.BottomRight;
    	}
    	if(edgeX < mousePos.x && edgeY >= mousePos.y){
    		return TipMode.TopRight;
    	}
    	if(edgeX >= mousePos.x && edgeY >= mousePos.y){
    		return TipMode.TopLeft;
    	}
    	return TipMode.BottomLeft;
    }

	/**
	 * A point counts as off screen exactly when clamping would move it.
	 */
	protected boolean isOffScreen(Point compPosition, int xOffset, int yOffset) {
		return getLocationWhenOffscreen(compPosition,xOffset,yOffset) != null;
	}

	/**
	 * compPosition is in target component coordinates. The result is true when the tooltip's right
	 * edge passes the usable screen width. For example, with a usable screen of 1920 px, x 1700
	 * and width 300 give 2000 > 1920.
	 */
	protected boolean isOffScreenToTheRight(Point compPosition) {
		Point compLocationOnScreen = getComponent().getLocationOnScreen();
		Dimension size = getPreferredSize();
		int locactionOnScreenX = compPosition.x + compLocationOnScreen.x;
		Rectangle sBounds = getScreenBounds();
		if ((locactionOnScreenX - sBounds.x + size.width) > sBounds.width) {
			return true;
		}
		return false;
	}

	/**
	 * Same check as isOffScreenToTheRight, vertically, against the usable screen height.
	 */
	protected boolean isOffScreenDown(Point compPosition) {
		Point compLocationOnScreen = getComponent().getLocationOnScreen();
		Dimension size = getPreferredSize();
		int locationOnScreenY = compPosition.y + compLocationOnScreen.y;
		Rectangle sBounds = getScreenBounds();
		if ((locationOnScreenY - sBounds.y + size.height) > sBounds.height) {
			return true;
		}
		return false;
	}

	/**
	 * Clamps the tooltip into the usable screen area, one axis at a time. For example, screen
	 * (0,0,1920,1040) with width 300 at x 1700 becomes x 1620. When the tooltip is wider than the
	 * screen, Math.max pins it to the left edge. Returns null when nothing moved.
	 */
	protected Point getLocationWhenOffscreen(Point compPosition, int xOffset, int yOffset) {
		// converting the tip location to screen coordinates
		Point compLocationOnScreen = getComponent().getLocationOnScreen();
		Dimension size = getPreferredSize();

		Point tipLocationOnScreen = new Point(compPosition.x + xOffset, compPosition.y + yOffset);
		tipLocationOnScreen.x +=  compLocationOnScreen.x;
		tipLocationOnScreen.y +=  compLocationOnScreen.y;

		Rectangle sBounds = getScreenBounds();
		// A copy of the original is kept so that clamping on either axis can be detected by
		// comparing the two.
		Point tipLocationOrig = new Point(tipLocationOnScreen);
		// x axis cases
		if (tipLocationOnScreen.x < sBounds.x) {
			tipLocationOnScreen.x = sBounds.x;
		} else if ((tipLocationOnScreen.x - sBounds.x + size.width) > sBounds.width) {
			tipLocationOnScreen.x =  sBounds.x + Math.max(0,sBounds.width - size.width);
		}
		// y axis cases
		if (tipLocationOnScreen.y < sBounds.y) {
			tipLocationOnScreen.y = sBounds.y;
		} else if ((tipLocationOnScreen.y - sBounds.y + size.height) > sBounds.height) {
			tipLocationOnScreen.y = sBounds.y + Math.max(0,sBounds.height - size.height);
		}

		// determine if offscreen
		if (tipLocationOrig.equals(tipLocationOnScreen)) {
			// OnScreen case
			return null;
		}
		return tipLocationOnScreen;
	}
	
	/**
	 * Converts component-relative coordinates to screen coordinates, with no clamping.
	 */
	protected Point getLocationOnscreen(Point compPosition) {
		Point compLocationOnScreen = getComponent().getLocationOnScreen();
		Point tipLocationOnScreen = new Point(compPosition.x, compPosition.y);
		tipLocationOnScreen.x +=  compLocationOnScreen.x;
		tipLocationOnScreen.y +=  compLocationOnScreen.y;
		return tipLocationOnScreen;
	}

	/**
	 * The bounds of the target component's screen, minus the toolkit's screen insets such as a
	 * taskbar. The target component must have a graphics configuration.
	 */
	protected Rectangle getScreenBounds() {
		GraphicsConfiguration gc = getComponent().getGraphicsConfiguration();
		Rectangle sBounds = gc.getBounds();
		Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		sBounds.x += screenInsets.left;
		sBounds.y += screenInsets.top;
		sBounds.width -= (screenInsets.left + screenInsets.right);
		sBounds.height -= (screenInsets.top + screenInsets.bottom);
		return sBounds;
	}

	/**
	 * Adds the data's padding to baseInsets. Multi-line text gets 5 px more on the left and 4 px
	 * more on the right, written into the given Insets object itself. For example, null insets
	 * with broken gives (0,5,0,4) and a border of (19,17,24,20). Null insets without broken
	 * returns baseBorder.
	 */
	protected Border getMarginBorder(Insets insets, boolean broken) {
		if ( broken ) {
			if(insets == null) {
				insets = new Insets(0, 5, 0, 4);
			} else {
				insets.left+=5;
				insets.right+=4;
			}
		}
		if (insets == null)
			return baseBorder;
		else
			return BorderFactory.createEmptyBorder(
					baseInsets.top + insets.top,
					baseInsets.left + insets.left,
					baseInsets.bottom + insets.bottom,
					baseInsets.right + insets.right
			);
	}

	/**
	 * Returns null for null or blank text. Otherwise it wraps the text in one styled paragraph
	 * with newlines turned into <br>. For example, "a\nb" with "center" gives "<html><body><p
	 * style=\"text-align: center;\">a<br>b</p></body></html>".
	 */
	public static String createHtmlString(String tipText, String align) {
		if(tipText == null || tipText.trim().length() == 0){
			return null;
		}
		StringBuilder sb = new StringBuilder("<html><body>"+
		"<p style=\"text-align: "+ align+";\">");
		sb.append(tipText.replace("\n", "<br>"));
		sb.append("</p></body></html>");
		return sb.toString();
	}
	
	///
	/// Handles the custom tool tip UI.
	///
	protected class XivToolTipUI extends BasicToolTipUI
	{
		/**
		 * Each row array is ordered left, center, right.
		 */
		Image[] topImages;
		Image[] middleImages;
		Image[] bottomImages;
		/**
		 * Ordered TopLeft, TopRight, BottomLeft, BottomRight, which are the indexes paint uses for
		 * each TipMode.
		 */
		Image[] arrowImages;
		
		/**
		 * Minimum content width and height. A preferred size below either one triggers reshaping,
		 * and reshaping never goes below them.
		 */
		private static final int MIN_SPAN_X = 48;
		private static final int MIN_SPAN_Y = 18;
		/**
		 * Created lazily, then reused for every component this UI is installed on.
		 */
		private XivToolTipPropertyChangeHandler sharedPropertyChangedListener;
		/**
		 * Data parsed from the most recent HTML string. It feeds the delays, the max aspect, the
		 * margins and the desired tip mode.
		 */
		private XIVToolTipData tooltipData;
		
		public XivToolTipUI(boolean isStatisticsTooltip)
		{
			super();
			
			if(isStatisticsTooltip){
				
				topImages = XIVImages.statisticsBalloonTop;
				middleImages = XIVImages.statisticsBalloonMiddle;
				bottomImages = XIVImages.statisticsBalloonBottom;
				arrowImages = new Image[] {
						XIVImages.statisticsBalloonTopLeftArrow,
						XIVImages.statisticsBalloonTopRightArrow,
						XIVImages.statisticsBalloonBottomLeftArrow,
						XIVImages.statisticsBalloonBottomRightArrow };
				
				
			} else {

				// tooltipSlices holds nine images in row order: 0-2 top, 3-5 middle, 6-8 bottom.
				topImages = new Image[] {
						XIVImages.tooltipSlices[0],
						XIVImages.tooltipSlices[1],
						XIVImages.tooltipSlices[2] };
				
				middleImages = new Image[] {
						XIVImages.tooltipSlices[3],
						XIVImages.tooltipSlices[4],
						XIVImages.tooltipSlices[5] };
				
				bottomImages = new Image[] {
						XIVImages.tooltipSlices[6],
						XIVImages.tooltipSlices[7],
						XIVImages.tooltipSlices[8] };
				
				arrowImages = new Image[] {
						XIVImages.tooltipTopLeft_T,
						XIVImages.tooltipTopRight_T,
						XIVImages.tooltipBottomLeft_T,
						XIVImages.tooltipBottomRight_T};
			}
		}
		
		@Override
		public void installUI( JComponent c )
		{
			// Installs defaults, updates the renderer once for the current text, then adds the
			// listener that handles later changes.
			super.installDefaults(c);
			updateXivToolTipRenderer((JToolTip)c);
			installListeners(c);
		}
		
		@Override
		protected void installListeners(JComponent c) {
			// Does not call super, so the custom handler is the listener this method adds.
			c.addPropertyChangeListener(createChangeListener());
		}
		
		private XivToolTipPropertyChangeHandler createChangeListener() {
			if ( this.sharedPropertyChangedListener == null ) {
				this.sharedPropertyChangedListener = new XivToolTipPropertyChangeHandler();
			}
			return this.sharedPropertyChangedListener;
		}
		
		///
		/// Updates the html view, the size and the location of the tooltip
		///
		protected void updateXivToolTipRenderer(JToolTip tooltip)
		{
			// Builds the view, applies the embedded data, reshapes the view, then updates the
			// border and the location. This order matters because each step reads what the
			// previous one set.
			String tipText = tooltip.getTipText();
			// HTML text is used as is. Plain text is wrapped and centered by createHtmlString.
			String htmlString = ((tipText != null) && (BasicHTML.isHTMLString(tipText)))
					? tipText : createHtmlString(tipText,"center");
					View view = createView(tooltip, htmlString);
					
					// A custom view replaces the HTML view under BasicHTML.propertyKey, so sizing
					// and painting use it. An unknown view name yields null and stores null, which
					// makes paint return early.
					if (tipText != null && tipText.startsWith(CUSTOM_VIEW_PREFIX)) {
						view = getCustomView(tipText);
						tooltip.putClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey, view);
					}
					
					if (view == null)
					{
						return;
					}

					// Must run before reshaping, because getMaxAspect reads the maxXtoYAspect from
					// the data parsed here.
					updateFromTooltipDataPhase1(htmlString);
					boolean broken = ensureViewDimensionAccordingToMaxAspect(view);
					// Multi-line plain text is rebuilt left-aligned and reshaped again. HTML text
					// is rebuilt unchanged, and custom views skip this step.
					if (broken && !(tipText != null && tipText.startsWith(CUSTOM_VIEW_PREFIX))){
						// text spans several lines, use left alignment
						htmlString = ((tipText != null) && (BasicHTML.isHTMLString(tipText)))
								? tipText : createHtmlString(tipText,"left");
						view = createView(tooltip, htmlString);
						if (view == null){
							return;
						}
						broken = ensureViewDimensionAccordingToMaxAspect(view);
					}
					// Sets the border only after the line-break result is known, because
					// multi-line text gets wider side padding.
					updateFromTooltipDataPhase2(htmlString, broken);

					// RECALC location
					JComponent targetComp = tooltip.getComponent();
					if (targetComp != null) {
						Point newLocation = null;
						try {
							// A null mode makes createLocationPropositions fall back to
							// BottomRight.
							TipMode desiredTipMode = tooltipData == null ? null : tooltipData.getDesiredTipMode();
							newLocation = XIVToolTip.this.calculateTooltipLocation(targetComp, (MouseEvent) targetComp.getClientProperty(MOUSE_EVENT),desiredTipMode);
						} catch ( Exception e) {
							log.error("Failed to calculate new tooltip loaction", e);
						}
						if (newLocation != null) {
							// This is the Point that getTooltipLocation returned. Changing its
							// fields instead of replacing it lets a holder of that same object see
							// the new position.
							Point currentManagerPoint = (Point) targetComp.getClientProperty(TOOLTIP_LOCATION);
							if(currentManagerPoint != null){
								currentManagerPoint.x = newLocation.x;
								currentManagerPoint.y = newLocation.y;
								log.debug("====>>> Changed new location of tooltip to " + newLocation.x + "," + newLocation.y
										+" for comp "+targetComp.getClass().getSimpleName());
							}
						} else {
							log.debug("newLocation is null");
						}
					} else {
						log.debug("tooltip component is null");
					}
					
		}

		/**
		 * Only the names BAR_VIEW and STATISTICS_VIEW map to views. Any other name returns null.
		 */
		private View getCustomView(String tipText) {
			
			String customViewName = getCutomViewName(tipText);
			if (customViewName.equals("BAR_VIEW")) {
				return new XIVToolTipBarView(null, tipText);
			} else if (customViewName.equals("STATISTICS_VIEW")) {
				return new XIVToolTipStatisticsView(null, tipText);
			}
			
			return null;
		}

		
		///
		/// Extracts the custom view name from the custom view header
		///
		private String getCutomViewName(String tipText) {
			// For example, "<CUSTOM_VIEW><ID=STATISTICS_VIEW><PARAMS=a,b" gives "STATISTICS_VIEW".
			return tipText.substring(CUSTOM_VIEW_PREFIX.length(), tipText.indexOf(CUSTOM_VIEW_PARAMETERS));
		}

		private View createView(JToolTip tooltip, String htmlString) {
			
			// updateRenderer stores the built View under BasicHTML.propertyKey, or null for
			// non-HTML text, and the next line reads it back.
			BasicHTML.updateRenderer(tooltip, htmlString);
			View view = (View)tooltip.getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey);
			
			return view;
		}
		
		private void updateFromTooltipDataPhase1(String htmlString) {
			if(htmlString != null )
				tooltipData = XIVToolTipData.extractXivTooltipData(htmlString);
			// These delays belong to the shared ToolTipManager, so each update changes them for
			// every tooltip until the next update.
			ToolTipManager.sharedInstance().setInitialDelay(tooltipData == null ? DEFAULT_INITIAL_DELAY : tooltipData.getInitialDelay());
			// Without data, the dismiss delay is 53 ms per character of the HTML string, wrapper
			// included. For example, "Hello" gains a 61-character centered wrapper, giving 66 × 53
			// = 3498 ms.
			ToolTipManager.sharedInstance().setDismissDelay(tooltipData == null ? calculateDismissDelayByText(htmlString) : tooltipData.getDismissDelay());
			ToolTipManager.sharedInstance().setReshowDelay(tooltipData == null ? DEFAULT_RESHOW_DELAY : tooltipData.getReshowDelay());
		}

		private void updateFromTooltipDataPhase2(String htmlString, boolean broken) {
			XIVToolTip.this.setBorder(getMarginBorder((tooltipData == null ? null : tooltipData.getInsets()), broken));
		}

		private int calculateDismissDelayByText(String htmlString) {
			return htmlString.length()*DISMISS_FACTOR;
		}
		/**
		 * Redefine the preferred size of the view and split lines of text in order to fit
		 * longer lines more squeezed or larger appropriately.
		 * @return whether the text takes more than a single line
		 * */
		private boolean ensureViewDimensionAccordingToMaxAspect(View view) {
			//width
			float prefSpanX = view.getPreferredSpan(View.X_AXIS);
			//height
			float prefSpanY = view.getPreferredSpan(View.Y_AXIS); 
			// Reshapes when the width/height ratio is outside [1/3, max aspect] or either span is
			// below 48x18.
			if (!isAspectValid(prefSpanX, prefSpanY) || isSmallerThanMinContentArea(prefSpanX, prefSpanY))	{
				float minSpanX = view.getMinimumSpan(View.X_AXIS);
				float minSpanY = view.getMinimumSpan(View.Y_AXIS);
				// Keeps the text area while choosing the limit aspect: the max for wide text, 1/3
				// for tall text. For example, 600x15 with max 15 gives an area of 9000, newSpanY =
				// sqrt(600) = 24 and newSpanX = 360.
				float area = prefSpanX * prefSpanY;
				float newAspect = prefSpanX > prefSpanY ? getMaxAspect() : getMinAspect();
				int newSpanY = (int) Math.sqrt(area / newAspect);
				int newSpanX = (int) (newAspect * newSpanY);
				// Overrides with height and width of content
				newSpanX= (int) Math.max(newSpanX, minSpanX);
				newSpanY= (int) Math.max(newSpanY, minSpanY);
				// Not smaller than the minimal content area
				newSpanX = Math.max(newSpanX, MIN_SPAN_X);
				newSpanY = Math.max(newSpanY, MIN_SPAN_Y);
				// Setting the size makes the view lay out again at that width, so the following
				// reads give the wrapped dimensions.
				view.setSize(newSpanX, newSpanY);
				prefSpanX = view.getPreferredSpan(View.X_AXIS);
				// Now we use setSize() with these initial values and keep decreasing the width until the height changes
				float currentSpanY = prefSpanY = view.getPreferredSpan(View.Y_AXIS); 
				float currentSpanX = prefSpanX = view.getPreferredSpan(View.X_AXIS); 
				// Narrows the width by 1 px at a time until the wrapped height changes. It stops
				// early at the view's minimum width or at MIN_SPAN_X.
				while (currentSpanY == prefSpanY && currentSpanX > 0 && currentSpanX >= minSpanX && currentSpanX >= MIN_SPAN_X) {
					currentSpanX--;	
					view.setSize(currentSpanX, prefSpanY);
					currentSpanY = view.getPreferredSpan(View.Y_AXIS);
				}
				// The loop ended with a changed height, so revert the last decrease
				view.setSize(currentSpanX+1, prefSpanY);
				// Reports multiple lines when the final height exceeds 18 px.
				return view.getPreferredSpan(View.Y_AXIS) > MIN_SPAN_Y;
			}
			return false;
		}

		private float getMinAspect() {
			return MIN_ASPECT;
		}
		private float getMaxAspect() {
			// A value from the embedded data replaces MAX_ASPECT.
			return this.tooltipData != null? this.tooltipData.getMaxXtoYAspect() : MAX_ASPECT;
		}


		private boolean isSmallerThanMinContentArea(float prefSpanX, float prefSpanY) {
			if ( prefSpanX < MIN_SPAN_X ) {
				return true;
			}
			if ( prefSpanY < MIN_SPAN_Y ) {
				return true;
			}
			return false;
		}

		private boolean isAspectValid(float prefSpanX, float prefSpanY) {
			// A zero height gives an infinite ratio, which is invalid. When both spans are 0 the
			// result is NaN, which passes both tests, but isSmallerThanMinContentArea still
			// triggers reshaping.
			float aspect = prefSpanX/ prefSpanY;
			return !(aspect > getMaxAspect()) && !(aspect < getMinAspect());
		}
	
		
        //helper function for debugging
        private void printViewProps(View htmlView) {
			System.out.println("X_AXIS:");
			System.out.println("getMaximumSpan: " + htmlView.getMaximumSpan(View.X_AXIS));
			System.out.println("getMinimumSpan: " + htmlView.getMinimumSpan(View.X_AXIS));
			System.out.println("getPreferredSpan: " + htmlView.getPreferredSpan(View.X_AXIS));
			System.out.println("getResizeWeight: " + htmlView.getResizeWeight(View.X_AXIS));
			System.out.println("Y_AXIS:");
			System.out.println("getMaximumSpan: " + htmlView.getMaximumSpan(View.Y_AXIS));
			System.out.println("getMinimumSpan: " + htmlView.getMinimumSpan(View.Y_AXIS));
			System.out.println("getPreferredSpan: " + htmlView.getPreferredSpan(View.Y_AXIS));
			System.out.println("getResizeWeight: " + htmlView.getResizeWeight(View.Y_AXIS));
		}

		/** Paints the tooltip with a 9-slice style
         * @param g A Graphics2D.
         * @param c A tooltip which uses XivToolTipUI as its uiDelegate.*/
        @Override
		public void paint(Graphics g, JComponent c)
        {
        	// Without a view nothing is painted, not even the balloon.
        	if (c.getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey) == null) {
        		return;
			
        	}
            enableAntiAliasing((Graphics2D)g);
            XIVToolTip tip = (XIVToolTip)c;
            TipMode tipMode = tip.getTipMode();
            // Only the corner named by the tip mode takes its arrow image. TipMode.None keeps all
            // four corners plain.
            Image topLeftImage = tipMode == TipMode.TopLeft ?        arrowImages[0] : topImages[0]  ;
            Image topRightImage = tipMode == TipMode.TopRight ?      arrowImages[1] : topImages[2]  ;
            Image bottomLeftImage = tipMode == TipMode.BottomLeft ?  arrowImages[2] : bottomImages[0] ;
            Image bottomRightImage = tipMode == TipMode.BottomRight ?arrowImages[3] : bottomImages[2] ;
            Image centerImage = middleImages[1];
            
            Dimension size = XIVToolTip.this.getSize();
            int topLeftWidth = topLeftImage.getWidth(c);
            int topLeftHeight = topLeftImage.getHeight(c);
            g.drawImage(topLeftImage, 0, 0, topLeftWidth, topLeftHeight, c);
                      
            int topRightWidth = topRightImage.getWidth(c);
            int topRightHeight = topRightImage.getHeight(c);
            g.drawImage(topRightImage, size.width - topRightWidth, 0, topRightWidth, topRightHeight,c);
            
            int bottomLeftWidth = bottomLeftImage.getWidth(c);
            int bottomLeftHeight = bottomLeftImage.getHeight(c);
            g.drawImage(bottomLeftImage, 0, size.height - bottomLeftHeight, bottomLeftWidth, bottomLeftHeight,c);
            
            int bottomRightWidth = bottomRightImage.getWidth(c);
            int bottomRightHeight = bottomRightImage.getHeight(c);
            g.drawImage(bottomRightImage, size.width - bottomRightWidth, size.height - bottomRightHeight, bottomRightWidth, bottomRightHeight,c);

            // The center and edge slices stretch between the corners. For example, width 200 with
            // corners 20 and 25 px wide leaves 155 px.
            int centerWidth = size.width -topLeftWidth - topRightWidth;
            int centerHeight = size.height - topLeftHeight - bottomLeftHeight;
            g.drawImage(centerImage, topLeftWidth, topLeftHeight, centerWidth, centerHeight, c);
            g.drawImage(topImages[1], topLeftWidth, 0, centerWidth, topLeftHeight,c);
            g.drawImage(bottomImages[1], bottomLeftWidth, size.height-bottomLeftHeight, centerWidth, bottomLeftHeight,c);
            g.drawImage(middleImages[0], 0, topLeftHeight, topLeftWidth, centerHeight,c);
            g.drawImage(middleImages[2], size.width - topRightWidth, topLeftHeight, bottomRightWidth, centerHeight,c);
            
            ///
            /// Done drawing the bubble, now let the default UI draw the text
            ///
            c.getInsets();
            // The base UI draws the view inside the border insets, which keep the text inside the
            // balloon images.
            super.paint(g, c);
        }
        
        
        private void enableAntiAliasing(Graphics2D g2) {
            // Smooths the text and asks for quality rendering of the scaled slices.
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        }

		class XivToolTipPropertyChangeHandler implements PropertyChangeListener {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				String name = e.getPropertyName();
				// These three properties change the view's size, so each one reruns the whole
				// renderer update, including location.
				if (name.equals("tiptext") || "font".equals(name) || "foreground".equals(name)) {
					updateXivToolTipRenderer((JToolTip) e.getSource());
				}
			}
		}
	}
	
	/**
	 * Sets XIVToolTip to appear in Xiv Look & Feel.
	 * Can handle html Tool-tip content.
	 * <br>The inner tip data (init delay, dismiss delay, reshow delay, max x-to-y aspect) can be set using an 
	 * XML like comment at the end of the text:
	 * 		<pre><code>
	 * 			<!--<xivTooltipData dismissDelay = "2" >-->
	 * 		</code></pre>
	 * 
	 * @param comp A component which holds a tooltip. 
	 * @param text The tooltip text can be spread over multiple lines. the tip text can 
	 * be displayed in both html with css styling commands and in ordinary text.
	 * @see JComponent
	 * @see XIVToolTipData
	 *  
	 */
	public static void setTooltip(JComponent comp, String text) {
		// Same as passing no data, so the text is set unchanged.
		setTooltip(comp, text, (XIVToolTipData)null);
	}
	
	
	public static void setTooltip(JComponent comp, String text, XIVToolTipData data) {
		if (data != null){
			// The data is embedded in the text as a comment, which updateFromTooltipDataPhase1
			// parses back out.
			text = XIVToolTipData.insertTooltipDataIntoText(text, data);
		}	  
	    comp.setToolTipText(text);   
	}
	/**
	 * Shared by all components. It holds the component from the previous getTooltipLocation call.
	 */
	private static JComponent lastComp;
	
	/**
	 * Returns the tooltip location kept on the component, which the tooltip updates
	 * once its size is known, or null if the component has no tooltip text for the event.
	 * 
	 **/
	public static Point getTooltipLocation(MouseEvent event, JComponent comp) {
		// True when the same component asked on the previous call.
		boolean newComp = comp == lastComp;
		lastComp = comp;
		Point p = (Point)comp.getClientProperty(TOOLTIP_LOCATION);

		if (p == null) {
			// First request: 10 px below the mouse. For example, event (40,25) gives (40,35).
			p = new Point(event.getX(), event.getY() + 10);

		} else if (newComp) {
			// On a repeat request from the same component, a fresh copy is stored, so the object
			// handed out now is different from the one returned before.
			p = new Point(p);
		}
		
		comp.putClientProperty(TOOLTIP_LOCATION, p);
		// Stored before the text check, so both properties are set even when null is returned.
		comp.putClientProperty(MOUSE_EVENT, event);

		String text = comp.getToolTipText(event);         
		// A null location lets ToolTipManager place the tip in its default way.
		if(text == null) {
			return null;
		}

		return p;
	}
	
	/**
	 * Components return this from createToolTip. setFont and setForeground fire the property
	 * changes the UI handler listens to.
	 */
	public static XIVToolTip createToolTip(JComponent comp) {
		XIVToolTip tip = new XIVToolTip(false);
		tip.setComponent(comp);
		tip.setFont(XIVImages.tooltipFont);
		tip.setForeground(XIVImages.tooltipColor);
		return tip;
	}
	
	/**
	 * Same as createToolTip but with the statistics balloon images.
	 */
	public static XIVToolTip createStatisticsToolTip(JComponent comp) {
		XIVToolTip tip = new XIVToolTip(true);
		tip.setComponent(comp);
		tip.setFont(XIVImages.tooltipFont);
		tip.setForeground(XIVImages.tooltipColor);
		return tip;
	}
	
	public static void resetTooltip() {
		// Disabling the manager hides any visible tooltip. It is enabled again on the next
		// event-dispatch cycle.
		ToolTipManager.sharedInstance().setEnabled(false);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ToolTipManager.sharedInstance().setEnabled(true);
			}
		});
	}
	
	
	/**
	 * Demo frame: editing the text pane updates its own tooltip live, and four bordered icons show
	 * short plain-text tips.
	 */
	public static void main(String[] args) {
	  JFrame f= new JFrame();
	  TextPaneDemo textPane = new TextPaneDemo();
	  // The relative image source resolves against the html.base set in the constructor.
	  String text = "This is a string you can edit right now and see the resulting tooltip.<br> " +
	  		"Image usage example: <img src=\"images/Tables/Locked1.png\">";
	  text += "<br>\nTo totally control the style/alignment of this text, start the text with html, head and body tags and use css style attributes";
	  text += "<br>\nYou can also change the values of XIVTooltipData in the hidden comment below and see the result:\n"+
	         	(new XIVToolTipData()).toHtmlComment();
      
	  textPane.setText(text);
	  textPane.getDocument().addDocumentListener(new DocumentListener() {

		@Override
		public void changedUpdate(DocumentEvent e) {
			// Each document change resets the tip text, which fires "tiptext" and rebuilds the
			// view and location.
			textPane.setToolTipText(textPane.getText());
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			textPane.setToolTipText(textPane.getText());
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			textPane.setToolTipText(textPane.getText());
		}});
	  textPane.setToolTipText(textPane.getText());
		JPanel panel = new JPanel(new BorderLayout());
		
		f.add(panel);
		
		panel.setBackground(Color.lightGray);

		JScrollPane scroller = new JScrollPane(textPane); 
	    JPanel iconsPanel = new JPanel();
	    
	    JLabel icon1 = new MyLabel(new ImageIcon(XIVImages.unclearedEvents));
	    icon1.setBorder(BorderFactory.createLineBorder(Color.black));
	    iconsPanel.add(icon1);
    	JLabel icon2 = new MyLabel(new ImageIcon(XIVImages.barSwitch));
    	iconsPanel.add(icon2);
    	icon2.setBorder(BorderFactory.createLineBorder(Color.black));
    	JLabel icon3 = new MyLabel(new ImageIcon(XIVImages.barSystemUtilB));
    	icon3.setBorder(BorderFactory.createLineBorder(Color.black));
    	iconsPanel.add(icon3);
    	JLabel icon4 = new MyLabel(new ImageIcon(XIVImages.targetPortLinkDown));
    	icon4.setBorder(BorderFactory.createLineBorder(Color.black));
    	iconsPanel.add(icon4);
    	icon1.setToolTipText("dffsfsfdf ds");
    	icon2.setToolTipText("dffs fsfdfds");
    	icon3.setToolTipText("df fsfsfdfds");
    	icon4.setToolTipText("dff sfsfdfds");
	   	panel.add(iconsPanel,BorderLayout.NORTH);
		panel.add(new JLabel("Status"), BorderLayout.SOUTH);
		panel.add(new JLabel("____________"), BorderLayout.WEST);
		panel.add(new JLabel("____________"), BorderLayout.EAST);
		


		panel.add(scroller);

		f.pack();
		Dimension preferredSize = new Dimension(300,300);
		panel.setPreferredSize(preferredSize);
		panel.setMinimumSize(preferredSize);
		f.setVisible(true);
		f.pack();
		
		

		f.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(1);
			}
		});
	}

	/**
	 * Shows the two overrides a component needs to use this tooltip: creation and location.
	 */
	static class MyLabel extends JLabel {
		public MyLabel() {
		}

		public MyLabel(Icon image, int horizontalAlignment) {
			super(image, horizontalAlignment);
		}

		public MyLabel(Icon image) {
			super(image);
		}

		public MyLabel(String text, Icon icon, int horizontalAlignment) {
			super(text, icon, horizontalAlignment);
		}

		public MyLabel(String text, int horizontalAlignment) {
			super(text, horizontalAlignment);
		}

		public MyLabel(String text) {
			super(text);
		}

		@Override
		public JToolTip createToolTip() {
			return XIVToolTip.createToolTip(this);
		}

		@Override
		public Point getToolTipLocation(MouseEvent event) {
			return XIVToolTip.getTooltipLocation(event, this);
		}
	}


	/**
	 * Same two overrides on a text pane, used by the demo.
	 */
	static class TextPaneDemo extends JTextPane implements XIVTooltipable {
		@Override
		public JToolTip createToolTip() {
			return XIVToolTip.createToolTip(this);
		}
		@Override
		public Point getToolTipLocation(MouseEvent event) {
			return XIVToolTip.getTooltipLocation(event, this);
		}

    }
	///
    /// A candidate tooltip location in the component coordinate system,
    /// with the tip mode it is meant for
    ///
    class PropositionPoint extends Point {
		/**
		 * False until setHorizontalPosition finds a fitting spot or the empty-area branch confirms
		 * the point fits the visible rectangle.
		 */
		private boolean isOptimal = false;
		/**
		 * Null for the constructors that take no mode. setHorizontalPosition's edge fallback reads
		 * it.
		 */
		private TipMode tipMode;
		
    	public TipMode getTipMode() {
			return tipMode;
		}


		public void setTipMode(TipMode tipMode) {
			this.tipMode = tipMode;
		}


		public PropositionPoint() {
    		super();
    	}
    	
    	public PropositionPoint(int x, int y, TipMode tipMode) {
    		this(x, y);
    		setTipMode(tipMode);
    	}
    	
		public PropositionPoint(int x, int y) {
			super(x,y);
		}
    	
    	public PropositionPoint(Point p, TipMode tipMode) {
    		this(p);
    		setTipMode(tipMode);
    	}
    	
    	
		public PropositionPoint(Point p) {
			super(p);
		}
		
		public PropositionPoint(TipMode mode) {
			super();
			tipMode = mode;
		}
		public boolean isOptimal() {
			return isOptimal;
		}
		public void setOptimal(boolean isOptimal) {
			this.isOptimal = isOptimal;
		}
		
		@Override
		public String toString() {
			// Prints only the mode and the flag, not the coordinates.
			return tipMode+ " isOptimal="+isOptimal;
		}
	}
    
    // Mimics the check of the tooltip popup against its parent frame,
    // to tell whether a medium weight popup would be used.
    private int getPopupFitWidth(Rectangle popupRectInScreen,Component invoker) {
		// Finds the nearest frame, dialog or window ancestor and uses its bounds as they are. For
		// an applet or internal frame ancestor, it builds the bounds from its location on screen.
		// Returns 0 when there is no such ancestor.
		if (invoker != null) {
            Container parent = invoker.getParent();

            while (parent != null) {
                if (parent instanceof JFrame || parent instanceof
                    JDialog || parent instanceof JWindow) {
                    return getWidthAdjust(parent.getBounds(),
                            popupRectInScreen);
                } else if (parent instanceof JApplet ||
                           parent instanceof JInternalFrame) {
                    // Reuses one rectangle across calls instead of allocating a new one each time.
                    if (popupFrameRect == null) {
                        popupFrameRect = new Rectangle();
                    }
                    Point p = parent.getLocationOnScreen();
                    popupFrameRect.setBounds(p.x,p.y,parent.getBounds().width,
                                        parent.getBounds().height);
                    return getWidthAdjust(popupFrameRect, popupRectInScreen);
                }
                parent = parent.getParent();
            }
        }
		return 0;
    }

	/**
	 * Vertical counterpart of getPopupFitWidth, with the same ancestor search.
	 */
	private int getPopupFitHeight(Rectangle popupRectInScreen,Component invoker) {
	        if (invoker != null) {
	            Container parent = invoker.getParent();

	            while (parent != null) {
	                if (parent instanceof JFrame || parent instanceof
	                    JDialog || parent instanceof JWindow) {
	                    return getHeightAdjust(parent.getBounds(),
	                            popupRectInScreen);
	                } else if (parent instanceof JApplet ||
	                           parent instanceof JInternalFrame) {
	                    if (popupFrameRect == null) {
	                        popupFrameRect = new Rectangle();
	                    }
	                    Point p = parent.getLocationOnScreen();
	                    popupFrameRect.setBounds(p.x,p.y,parent.getBounds().width,
	                                        parent.getBounds().height);
	                    return getHeightAdjust(popupFrameRect, popupRectInScreen);
	                }
	                parent = parent.getParent();
	            }
	        }
	        return 0;
	    }

	    private int getHeightAdjust(Rectangle a,Rectangle b) {
	        if (b.y >= a.y && (b.y + b.height) <= (a.y + a.height)) {
	            return 0;
	        } else {
	            // For example, a frame (0,0,800,600) and a popup at y 590 with height 30 give
	            // 620-600+5 = 25.
	            return b.y + b.height - (a.y + a.height)+5;
	        }
	    }

	    private int getWidthAdjust(Rectangle a,Rectangle b) {
	        if (b.x >= a.x && (b.x + b.width) <= (a.x + a.width)) {
	            return 0;
	        } else {
	            // For example, a frame width 800 and a popup at x 780 with width 40 give 820-800+5
	            // = 25.
	            return b.x + b.width - (a.x + a.width)+5;
	        }
	    }


	    /**
	     * Scratch rectangle shared by both fit methods. It is overwritten on each call that
	     * reaches an applet or internal frame.
	     */
	    private Rectangle popupFrameRect = null;

}
