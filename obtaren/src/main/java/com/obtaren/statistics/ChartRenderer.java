/*
 * Draws one statistics chart as a JFreeChart panel with its own frame, title bands, legend, action
 * icon bar, hover markers and a help overlay. Mouse moves find the icon or legend entry under the
 * pointer and, on non-bar charts, rebuild circlesOnGraphMap with the screen points of data items
 * near the pointer's x; paintComponent and getToolTipText read that map. A click on an icon turns
 * its area index into an action ID and sends it to the time, usage or bar handler, which computes
 * a new visible range and hands it to the parent ChartObject; save, print and background colour
 * are shared. Drags on time and usage charts record a time span that mouseReleased applies as a
 * zoom, and paintChartToGraphics renders the same texts plus the chart for printing and image
 * export.
 */
package com.obtaren.statistics;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.tooltip.AreasRenderer;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTipStatisticsData;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTipStatisticsView;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.PrintThread;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.state.XIVState;
import com.obtaren.statistics.charts.BarChartObject;
import com.obtaren.statistics.charts.TimeChartObject;
import com.obtaren.statistics.charts.UsageChartObject;
import com.obtaren.statistics.objects.ChartObject;
import com.obtaren.statistics.objects.XYItemEntityWrapper;
import com.obtaren.windows.XIVPortal;
import com.obtaren.windows.XIVTop;
import com.obtaren.windows.top.ekg.EkgTimeChartObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/**
 * Chart Renering object (containing the Chart image).
 */
public class ChartRenderer extends ChartPanel implements MouseListener, Printable, XIVTooltipable, AreasRenderer {

	/** Action identifiers */

	public static final int ACTION_ZOOM_IN = 0;
	/**
	 * Action IDs equal icon indexes outside top mode; in top mode getActionIDByArea adds 4, so the
	 * four top icons map to rescale, save, print and background colour.
	 */
	public static final int ACTION_ZOOM_OUT = 1;
	public static final int ACTION_SCROLL_LEFT = 2;
	public static final int ACTION_SCROLL_RIGHT = 3;
	public static final int ACTION_RESCALE = 4;
	public static final int ACTION_SAVE = 5;
	public static final int ACTION_PRINT = 6;
	public static final int ACTION_CHANGE_BACKGROUND_COLOR = 7;

	/**
	 * First index into XIVImages.statisticsPointers; hover markers are drawn with the BIG_POINTER
	 * row.
	 */
	public static final short BIG_POINTER = 0;
	public static final short SMALL_POINTER = 1;

	/**
	 * Dashed stroke (1 px on, 2 px off) for the vertical line drawn through the hovered markers in
	 * paintCirclePointsOverGraph.
	 */
	public static final BasicStroke lineStroke = new BasicStroke(1.2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 1f, 2f }, 1f);
	
    private static final String ZOOM_IN = "Zoom In";
    private static final String ZOOM_OUT = "Zoom Out";
    private static final String SCROLL_LEFT = "Scroll Left" ;
    private static final String SCROLL_RIGHT = "Scroll Right";
    private static final String SCALE = "Rescale";
    private static final String SAVE = "Save";    
    private static final String PRINT = "Print";
    private static final String CHANGE_BACKGROUND_COLOR = "Change Background Color";
    
    private static final int VALUES_TOOLTIP_OFFSET = 50;
    
	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(ChartRenderer.class);

	/** Icon locations on the Bar. */

	int xShift = 9;
	/**
	 * xShift and yShift place the icon bar and its top image; margin shrinks each icon's hit
	 * rectangle by 3 px on every side.
	 */
	int yShift = 27;
	int margin = 3;

	/**
	 * Per-icon geometry indexed by icon position; the top arrays match the last four normal
	 * entries in width, height and x shift but place the icons at the top. The last entry's
	 * negative y shift (-52) is measured from the component's bottom edge, not from yShift.
	 */
	private static final int[] iconsShiftX = { 7, 7, 6, 15, 8, 8, 5, 5 };
	private static final int[] iconsTopShiftX = { 8, 8, 5, 5 };
	private static final int[] iconsShiftY = { 8, 32, 56, 56, 81, 107, 130, -52 };
	private static final int[] iconsTopShiftY = { 8, 32, 56, -52 };
	private static final int[] iconsWidth = { 25, 25, 16, 16, 21, 21, 26, 27 };
	private static final int[] iconsTopWidth = { 21, 21, 26, 27 };
	private static final int[] iconsHeight = { 27, 27, 24, 24, 23, 20, 22, 23 };
	private static final int[] iconsTopHeight = { 23, 20, 22, 23 };

	/**
	 * Size of the legend background's left cap, read once from the image and used to place the
	 * stretched middle piece.
	 */
	private static final int legendBGLWidth = XIVImages.chartLegendL.getWidth(null);
	private static final int legendBGLHeight = XIVImages.chartLegendL.getHeight(null);

	/** Heights of the title areas. */

	private static final int subTitleHeight = 51;
	/**
	 * Heights of the sub-title band above the plot and the time-title band below it; both feed
	 * graphMargins and clearTitlesBG.
	 */
	private static final int timeTitleHeight = 23;

	/** Graph borders. */

	private static final int chartTopFrameMiddleHeight = XIVLayout.chartFrameTopMiddleHeight-6;
	/**
	 * Visible thickness of the top and bottom frame pieces, taken 6 and 3 px less than the frame
	 * images so titles may overlap them slightly.
	 */
	private static final int chartBottomFrameMiddleHeight = XIVLayout.chartFrameBottomMHeight-3;

	/**
	 * Border insets in the order top, left, bottom, right, as passed to createEmptyBorder;
	 * ChartPanel draws the chart inside these insets, leaving room for frame, titles and icon bar.
	 */
	private static final int graphMargins[] = { chartTopFrameMiddleHeight + subTitleHeight, 48, chartBottomFrameMiddleHeight + timeTitleHeight, 22 };

	/** Icon tooltips. */

	protected static final String[] TOOLTIPS = {
		ZOOM_IN, ZOOM_OUT, 
		SCROLL_LEFT, SCROLL_RIGHT,
		SCALE, SAVE, PRINT, 
		CHANGE_BACKGROUND_COLOR, "", "","", "", "", "", "", "", "", ""
	};
	
	/** Top icon tooltips. */
	
	protected static final String[] TOP_TOOLTIPS ={
		SCALE, SAVE, PRINT, CHANGE_BACKGROUND_COLOR, "", "","", "", "", "", "", "", "", ""
	};
	
	
	/** Legends up to this length are never cut; a cut legend ends with the suffix. */
	private static final int legendMinLength = 2;
	private static final String legendSuffix = "..";

	/** Number of icons per bar. */

	private int iconsCount = XIVTop.isTopMode() ? 4 : 8;

	/** Graph icon positions. */

	private XIVComponentArea[] areas = new XIVComponentArea[iconsCount];
	/**
	 * One hit area per legend entry, sized and labelled by paintLegend so mouseMoved can show the
	 * full legend text as a tooltip even when the drawn text is cut.
	 */
	private XIVComponentArea[] legendAreas = new XIVComponentArea[12];
	
	/**
	 * Index into areas of the icon under the pointer, or -1 when none; set by mouseMoved and read
	 * by clicks, tooltips and icon painting.
	 */
	private int overArea = -1;
	
	/**
	 * Hovered data items mapped to their screen points; rebuilt on each mouse move, cleared when
	 * the mouse leaves and when the time title changes.
	 */
	private Map<XYItemEntityWrapper, Point> circlesOnGraphMap = new  HashMap<XYItemEntityWrapper, Point>(12);
	/**
	 * Screen point of the marker whose event button was pressed, kept until mouseReleased handles
	 * or drops it.
	 */
	private Point circlePointPressed = null;

	private ChartObject parent;
	private JFreeChart chart;

	private String chartTitle = "";
	private String chartSubTitle = "";
	private String [] chartLegend = new String[0];
	private String axisYTitle = "";
	/**
	 * Three Y-axis counter slots handed to TimeChartObject.updateYAxisRange; initialize sets them
	 * to {0, -1, -1}.
	 */
	private int[] axisYCounter = new int[3];
	
	private String axisTimeTitle = "";

	/**
	 * Pixel x where the current drag began, -1 when no drag is in progress.
	 */
	private int xDragged = -1;
	/**
	 * Domain values of the dragged span; -1 means none, and paintMouseDraggedInOtherChart draws
	 * only when end minus start is positive.
	 */
	private long chartMouseDragStartTime = -1;
	private long chartMouseDragEndTime = -1;
	
	/**
	 * Index 0..4 into the chartBGColor arrays, advanced by the background colour action.
	 */
	private int currentBGColor = 0;
	/**
	 * Refresh countdown in seconds: above 0 shows a countdown, 0 shows a refreshing note, negative
	 * shows nothing.
	 */
	private int timeLeft = -1;

	private boolean showHelp = false;

	/**
	 * Size of one help box corner image and of the stretched middle of the help box.
	 */
	private int helpUnit = XIVImages.helpTL.getWidth(null);
	private int helpMWidth = 326;
	private int helpMHeight = 140;

	private boolean isTimeChart;
	private boolean isUsageChart;
	private boolean isBarChart;

	/**
	 * Text for an icon or legend entry under the pointer; while non-null it replaces the data
	 * tooltip.
	 */
	private String tipText = null;

	/**
	 * Both arrays are filled lazily by getIconImages and getIconsEnabledState.
	 */
	private Image[][] iconImages;
	private boolean[] iconsEnabledState;

	/**
	 * Fraction of the height at which the background gradient reaches its second colour.
	 */
	private float limitFactor = 0.6f;
	
	private boolean noDataFoundInRange = false;
	private boolean noDataFoundAtAll = false;
	private boolean noSelectedObjects = false;
	/**
	 * Screen bounds of the lock icon, set to -1 values whenever the icon is not drawn so clicks
	 * cannot hit it.
	 */
	private Rectangle lockIconBounds = new Rectangle(-1, -1, -1, -1);
	
	/**
	 * Limits are sorted in descending order by setGroupsLimits; groupsLimitsForPaint is built from
	 * them on the next paint and reset to null whenever the limits change.
	 */
	private List<HRLGroupLimitForStatistics> groupsLimits = null;
	private List<HRLGroupLimitForStatisticsComposite> groupsLimitsForPaint = null;
	
	
	/** The constructor. */

	public ChartRenderer(JFreeChart chart, ChartObject parent) {
		super(chart);
		this.chart = chart;
		this.parent = parent;
		// Exact class checks: a subclass of these chart types is not matched, and
		// EkgTimeChartObject counts as a time chart.
		isTimeChart = parent.getClass() == TimeChartObject.class || parent.getClass() == EkgTimeChartObject.class;
		isUsageChart = parent.getClass() == UsageChartObject.class;
		isBarChart = parent.getClass() == BarChartObject.class;
		
		// Mouse domain zoom only for time and usage charts outside top mode, range zoom only for
		// bar charts, and no context menu.
		super.setDomainZoomable((isTimeChart || isUsageChart) && !XIVTop.isTopMode());	
		super.setRangeZoomable(isBarChart);	
		super.setPopupMenu(null);
		
		// Has no effect while the panel has zero height; componentResized applies the gradient
		// once a size is known.
		updateBackgroundColor();

		initialize();
	}

	
	/**
	 *  Retrieve Tooltip text.
	 */
	
	@Override
	public String getToolTipText(MouseEvent evt) {
		// Builds the data tooltip only when markers are shown and the pointer is not over an icon
		// or legend entry; each marker's pointer index is its dataset index plus its series index.
		if(!circlesOnGraphMap.isEmpty() && tipText == null){
			String title = null;
			boolean groupMode = groupsLimits != null && groupsLimits.size() > 0;
			List<XIVToolTipStatisticsData> data = new ArrayList<XIVToolTipStatisticsData>(circlesOnGraphMap.size());
			for(XYItemEntityWrapper entityWrap : circlesOnGraphMap.keySet()){
				XIVToolTipStatisticsData tooltipData =	new XIVToolTipStatisticsData(entityWrap.getDataSetIndex() + 
						entityWrap.getSeriesIndex(), entityWrap.getSerieName(), entityWrap.getValueLabel(), entityWrap.getValue());
				// With group limits each line is a pair of series and only even series are
				// collected, so halving maps series 0, 2, 4 to legend entries 0, 1, 2; series 4
				// gets chartLegend[2].
				if(groupMode){
					int newPointerIndex = tooltipData.getPointerIndex() / 2;
					if(chartLegend.length > newPointerIndex){
						tooltipData.setSerieName(chartLegend[newPointerIndex]);
					}
					tooltipData.setPointerIndex(newPointerIndex);
				}
				data.add(tooltipData);
				// The tooltip title is the time of whichever marker the map yields first.
				if(title == null){
					title = entityWrap.getTime();
				}
			}
			return XIVToolTipStatisticsView.getBarViewToolTipText(title, data);
		}
		return tipText;
	}

	/**
	 * Get the Tooltip Text with some extra area around
	 */
	private String getToolTipExtandArea(MouseEvent evt) {
		// Probes a 7 by 7 pixel square around the event; translatePoint changes the event itself,
		// so every shift is undone before the next one.
		boolean overACircle = false;
		int pointerRadius = 3;
		String tooltip = null;
		
		for(int x = -pointerRadius; x <= pointerRadius; x++){
			for(int y = -pointerRadius; y <= pointerRadius; y++){
				evt.translatePoint(x, y);
				if(tooltip == null){
					tooltip = super.getToolTipText(evt);
				}
				for(XYItemEntityWrapper entityWrap : circlesOnGraphMap.keySet()){
					if(evt.getPoint().equals(circlesOnGraphMap.get(entityWrap))){
						overACircle = true;
					}
				}
				evt.translatePoint(-x, -y);
			}
		}
		
		// Returns the first non-null panel tooltip found in the square, but only when some probed
		// point equals a marker's point exactly.
		return overACircle ? tooltip : null;
	}

	/**
	 *  Initialize the object.
	 */

	private void initialize() {

		// Border insets equal graphMargins, so the plot sits inside the frame, title bands and
		// icon bar.
		setBorder(BorderFactory.createEmptyBorder(graphMargins[0], graphMargins[1], graphMargins[2], graphMargins[3]));
		
		setOpaque(false);

		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				int last = overArea;
				overArea = -1;
				int i;
				// The first icon whose hit area contains the pointer wins.
				for (i = 0; i < iconsCount; i++) {
					if (areas[i].inside(e.getX(), e.getY())) {
						overArea = i;
						break;
					}	
				}
				// Toggling the shared ToolTipManager off and on hides a tooltip that is still
				// showing once the pointer leaves the icons.
				if(overArea == -1){
					tipText = null;
					ToolTipManager.sharedInstance().setEnabled(false);
					ToolTipManager.sharedInstance().setEnabled(true);
				} else{
					tipText = getTooltips()[overArea];
				}
				
				// Legend hits are checked after icons and overwrite tipText, but overArea stays as
				// found so clicks still go to icons only.
				for (i = 0; i < legendAreas.length; i++) {
					if (legendAreas[i].inside(e.getX(), e.getY())) {
						tipText = legendAreas[i].getID();
						break;
					}	
				}
				
				// Repaints only when the hovered icon changes, to avoid repainting on every move.
				if (last != overArea) {
					log.debug("Going to repaint ... last, overArea: " + last +"," + overArea);
					repaint();
				}
				
				// Markers are recomputed for every move on non-bar charts; comparing with the old
				// size also repaints when markers disappear, which erases them.
				int oldSize = circlesOnGraphMap.size();
				if(!isBarChart){
					handlePointsOverGraph(e.getX());
					if(circlesOnGraphMap.size() > 0 || oldSize > circlesOnGraphMap.size()){
						removeFarPointsOverGraph(e.getPoint());
						repaint();
					}
				}
			}

			// Keeps the marker closest to the mouse by Euclidean distance paintable, switching
			// shouldPaint off for each marker it displaces; on a tie the earlier one stays.
			private void removeFarPointsOverGraph(Point mousePoint) {
				Point closestPoint = null;
				XYItemEntityWrapper closestKey = null;
				
				for(XYItemEntityWrapper key: circlesOnGraphMap.keySet()){
					Point currPoint = circlesOnGraphMap.get(key);
					if (closestPoint == null){
						closestPoint = currPoint;
						closestKey = key;
						closestKey.setShouldPaint(true);
					} else if (closestPoint.distance(mousePoint) > currPoint.distance(mousePoint)){
						closestPoint = currPoint;
						closestKey.setShouldPaint(false);
						closestKey = key;
						closestKey.setShouldPaint(true);
					} 
				}
			}
		});

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// The first click on a chart that is not selected only selects it and shows the
				// statistics frame; icons are not acted on, but the lock icon still toggles.
				if (XIVState.getCurrentSystem().getSelectedChart() != parent.getChartIndex()) {
					XIVState.getCurrentSystem().setSelectedChart(parent.getChartIndex());
					XIVDesktop.getInstance().setCurrentFrameVisible(XIVLayout.STATISTICS_FRAME);
					handleLockPressed(e);
					return;
				}
				
				// An icon click runs its action and closes help; a click elsewhere while help is
				// shown just closes it.
				if (overArea >= 0) {
					showHelp = false;					
					performAreaAction();
				}
				else if (showHelp) {
					showHelp = false;
					repaint();
				}
				
				handleLockPressed(e);
				handleEventButtonPressed(e);
			}
			
			// Each marker has an event button directly above its pointer image; the pointer image
			// size places that button, and if several buttons contain the press the last one found
			// wins.
			private void handleEventButtonPressed(MouseEvent e) {
				circlePointPressed = null;
				for (XYItemEntityWrapper entity : circlesOnGraphMap.keySet()) {
					Image image = XIVImages.statisticsPointers[BIG_POINTER][entity.getSeriesIndex()];
					Point p = circlesOnGraphMap.get(entity);
					int imageX = p.x - image.getWidth(null)/2;
					int imageY = p.y - image.getHeight(null)/2;
					Rectangle eventRect = getEventButtonRectangle(imageX, imageY);
					if(eventRect.contains(e.getPoint())){
						circlePointPressed = p;
					}
				}
				
				// Repaints only when a button was hit so it is drawn in its pressed state.
				if(circlePointPressed != null){
					repaint();
				}
			}
			
			
			// Toggles this chart's lock mode in the statistics frame when the press lands on the
			// lock icon drawn by paintLockUnlockStatus.
			public void handleLockPressed(MouseEvent e) {
				if(lockIconBounds.contains(e.getPoint())) {
					StatisticsFrame statsFrame = XIVDesktop.getInstance().getStatisticsFrame();
					boolean inLockedMode = statsFrame.isInLockedMode(parent.getChartIndex());
					statsFrame.setLockMode(!inLockedMode, parent.getChartIndex());
					repaint();
				}
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				// Clearing the markers hides them and empties the data tooltip once the pointer
				// leaves.
				circlesOnGraphMap.clear();
				repaint();
			}
			
		});

		// Geometry arrays are chosen once for the mode in force at construction.
		int[] widths = getIconWidths();
		int[] heights = getIconHeights();
		int[] shiftsY = getIconShiftsY();
		int[] shiftsX = getIconShiftsX();

		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Only the last icon is repositioned, since its y is measured from the bottom
				// edge; the others hang from the fixed yShift.
				int i = iconsCount - 1;

				areas[i].setRectLocation(xShift + shiftsX[i] + margin, getHeight() + shiftsY[i] + margin);
				updateBackgroundColor();
			}
		});

		// Hit rectangles are the icon images shrunk by margin; icon 0 in normal mode gets x
		// 9+7+3=19, y 27+8+3=38, size 25-6 by 27-6, that is 19 by 21. The last icon starts at
		// yShift plus its negative shift until the first resize moves it.
		for (int i = 0; i < iconsCount; i++)
			areas[i] = new XIVComponentArea(new Rectangle(xShift + shiftsX[i] + margin, yShift + shiftsY[i] + margin, widths[i] - 2 * margin, heights[i] - 2 * margin));
		for (int i = 0; i < legendAreas.length; i++)
			legendAreas[i] = new XIVComponentArea(new Rectangle());
		
		// Slot 0 starts at counter 0 and the other two at -1.
		for (int i = 0; i <3; i++){
			axisYCounter[i] = -1;
		}
		axisYCounter[0] = 0;
	}

	/**
	 * Area index into tooltip text; the top array begins with rescale because area 0 in top mode
	 * is the rescale icon.
	 */
	protected String[] getTooltips() {
		return XIVTop.isTopMode() ? TOP_TOOLTIPS : TOOLTIPS;
	}

	private int[] getIconHeights() {
		return XIVTop.isTopMode() ? iconsTopHeight : iconsHeight;
	}

	private int[] getIconWidths() {
		return XIVTop.isTopMode() ? iconsTopWidth : iconsWidth;
	}

	private int[] getIconShiftsX() {
		return XIVTop.isTopMode() ? iconsTopShiftX : iconsShiftX;
	}

	private int[] getIconShiftsY() {
		return XIVTop.isTopMode() ? iconsTopShiftY : iconsShiftY;
	}

	/**
	 * Vertical gradient from the first to the second colour of the current set; with height 500 it
	 * ends at y = 300 and the second colour fills below.
	 */
	public void updateBackgroundColor() {
		if(getHeight() == 0){
			return;
		}
		int bottomGradientLimit = (int)(getHeight() * limitFactor);
		Color fromColor = XIVImages.chartBGColor1[currentBGColor];
		Color toColor = XIVImages.chartBGColor2[currentBGColor];
		chart.setBackgroundPaint(new GradientPaint(0, 0, fromColor, 0, bottomGradientLimit, toColor));
	}

	public void restoreZoom() {
		super.restoreAutoDomainBounds();
	}

	/**
	 * Icons get the plain tooltip, everything else the statistics tooltip built from the markers.
	 */
	@Override
	public JToolTip createToolTip() {
		if (overArea != -1) {
			return XIVToolTip.createToolTip(this);
		} else {
			return XIVToolTip.createStatisticsToolTip(this);
		}
	}

	/**
	 * Returns the tooltip location to display other than at the default location at the mouse pointer
	 */
	public Point getToolTipLocation(MouseEvent event) {
		
		return XIVToolTip.getTooltipLocation(event, this);
	}

	/** Perform a graph zoom, scroll and rescale action. */

	private void performAreaAction() {
		
		// In demo mode area indexes below 4 do nothing: zoom and scroll in normal mode, and every
		// icon in top mode, where only four areas exist.
		if (XIVPortal.isDemoMode()) {
			if(overArea < 4) return;
		}
		
		log.debug("Going to peform action "+ overArea);

		// Icons disabled by paintComponent or setActionEnabled ignore clicks.
		if (!isActiveAreaActionEnabled()) {
			return;
		}

		// Any parent that is neither a time nor a usage chart is handled as a bar chart.
		if (isTimeChart) {
			performTimeAreaAction();
		} else if (isUsageChart) {
			performUsageAreaAction();
		} else {
			performBarAreaAction();
		}
	}
	
	/**
	 * The area goes through its action ID to an icon index, which comes back to the same index in
	 * both modes.
	 */
	private boolean isActiveAreaActionEnabled() {
		int actionID = getActionIDByArea(overArea);
		int iconIndex = getIconIndexByActionID(actionID);
		return getIconsEnabledState()[iconIndex];
	}

	private void performTimeAreaAction() {
		long currentVisibleStartMS = ((TimeChartObject) parent).getChartFilter().getStartMS();
		long currentVisibleEndMS = ((TimeChartObject) parent).getChartFilter().getEndMS();
		log.debug("Current chart Range: " + currentVisibleStartMS + " - " + currentVisibleEndMS);
		log.debug("Current first visible time is: " + new Date(currentVisibleStartMS).toString());

		// Every step is a quarter of the visible width. With a view from 0 to 4 hours: zoom in
		// gives 1h to 3h, zoom out gives -2h to 6h, and scrolling moves both ends by 3h.
		long shift = (currentVisibleEndMS - currentVisibleStartMS) / 4;
		int actionID = getActionIDByArea(overArea);
		
		switch (actionID) {
		case ACTION_ZOOM_IN:
			currentVisibleStartMS += shift;
			currentVisibleEndMS -= shift;
			log.debug("New chart Range: " + currentVisibleStartMS + " - " + currentVisibleEndMS);

			((TimeChartObject) parent).timeRangeChanged(currentVisibleStartMS, currentVisibleEndMS, true);
			break;
		case ACTION_ZOOM_OUT:
			currentVisibleStartMS -= 2 * shift;
			// Zoom out and scroll left never start earlier than 31536000000 ms before now, and
			// zoom out and scroll right never end after now, so clamping can shorten the view.
			currentVisibleStartMS = Math.max(currentVisibleStartMS, System.currentTimeMillis() - 31536000000L);
			currentVisibleEndMS += 2 * shift;
			currentVisibleEndMS = Math.min(currentVisibleEndMS, System.currentTimeMillis());
			log.debug("New chart Range: " + currentVisibleStartMS + " - " + currentVisibleEndMS);

			((TimeChartObject) parent).timeRangeChanged(currentVisibleStartMS, currentVisibleEndMS, true);
			break;
		case ACTION_SCROLL_LEFT:
			currentVisibleStartMS -= 3 * shift;
			currentVisibleStartMS = Math.max(currentVisibleStartMS, System.currentTimeMillis() - 31536000000L);
			currentVisibleEndMS -= 3 * shift;
			log.debug("New chart Range: " + currentVisibleStartMS + " - " + currentVisibleEndMS);

			((TimeChartObject) parent).timeRangeChanged(currentVisibleStartMS, currentVisibleEndMS, true);
			break;
		case ACTION_SCROLL_RIGHT:
			currentVisibleStartMS += 3 * shift;
			currentVisibleEndMS += 3 * shift;
			currentVisibleEndMS = Math.min(currentVisibleEndMS, System.currentTimeMillis());
			log.debug("New chart Range: " + currentVisibleStartMS + " - " + currentVisibleEndMS);

			((TimeChartObject) parent).timeRangeChanged(currentVisibleStartMS, currentVisibleEndMS, true);
			break;
		case ACTION_RESCALE:
			log.debug("Going to rescale Y Axis");
			rescaleYAxisForTimeChart();
			break;
		default:
			// Save, print and background colour are the same for every chart type.
			performCommonAreaAction(actionID);
			break;
		}
	}

	/**
	 * Passes true and the Y counters to the time chart to recompute its Y range; mouseReleased
	 * makes the same call with false.
	 */
	public void rescaleYAxisForTimeChart() {
		((TimeChartObject)parent).updateYAxisRange(true, axisYCounter);
	}
	
	/**
	 * Uses the same quarter-width steps as the time chart, starting from the usage start; it
	 * switches on the raw area index, which equals the action ID outside top mode.
	 */
	private void performUsageAreaAction() {
		long currentVisibleStartMS = ((UsageChartObject) parent).getChartFilter().getUsageStartMS();
		long currentVisibleEndMS = ((UsageChartObject) parent).getChartFilter().getEndMS();
		log.debug("Current chart Range: " + currentVisibleStartMS + " - " + currentVisibleEndMS);
		log.debug("Current first visible time is: " + new Date(currentVisibleStartMS).toString());

		long shift = (currentVisibleEndMS - currentVisibleStartMS) / 4;

		switch (overArea) {
		case ACTION_ZOOM_IN:
			currentVisibleStartMS += shift;
			currentVisibleEndMS -= shift;
			log.debug("New chart Range: " + currentVisibleStartMS + " - " + currentVisibleEndMS);

			((UsageChartObject) parent).timeRangeChanged(currentVisibleStartMS, currentVisibleEndMS);
			break;
		case ACTION_ZOOM_OUT:
			currentVisibleStartMS -= 2 * shift;
			currentVisibleStartMS = Math.max(currentVisibleStartMS, System.currentTimeMillis() - 31536000000L);
			currentVisibleEndMS += 2 * shift;
			currentVisibleEndMS = Math.min(currentVisibleEndMS, System.currentTimeMillis());
			log.debug("New chart Range: " + currentVisibleStartMS + " - " + currentVisibleEndMS);

			((UsageChartObject) parent).timeRangeChanged(currentVisibleStartMS, currentVisibleEndMS);
			break;
		case ACTION_SCROLL_LEFT:
			currentVisibleStartMS -= 3 * shift;
			currentVisibleStartMS = Math.max(currentVisibleStartMS, System.currentTimeMillis() - 31536000000L);
			currentVisibleEndMS -= 3 * shift;
			log.debug("New chart Range: " + currentVisibleStartMS + " - " + currentVisibleEndMS);

			((UsageChartObject) parent).timeRangeChanged(currentVisibleStartMS, currentVisibleEndMS);
			break;
		case ACTION_SCROLL_RIGHT:
			currentVisibleStartMS += 3 * shift;
			currentVisibleEndMS += 3 * shift;
			currentVisibleEndMS = Math.min(currentVisibleEndMS, System.currentTimeMillis());
			log.debug("New chart Range: " + currentVisibleStartMS + " - " + currentVisibleEndMS);

			((UsageChartObject) parent).timeRangeChanged(currentVisibleStartMS, currentVisibleEndMS);
			break;
		case ACTION_RESCALE:
			log.debug("Going to rescale Y Axis");
			((UsageChartObject) parent).updateYAxisRange(true);
			break;
		default:
			performCommonAreaAction(overArea);
			break;
		}
	}

	private void performBarAreaAction() {
		// Bar ranges are category positions between 0 and the size of XIVState.s_disks_parms.
		double startDouble = ((BarChartObject) parent).getStartRange();
		double endDouble = ((BarChartObject) parent).getEndRange();
		log.debug("Current Range: " + startDouble + " - " + endDouble + " from total range of 0-" + XIVState.s_disks_parms.size());

		int currentStartRange;
		int currentEndRange;

		double shift = (endDouble - startDouble) / 4.0d;
		int actionID = overArea;

		switch (actionID) {
		case ACTION_ZOOM_IN:
			// A range one category wide or less is not zoomed further.
			if (endDouble - startDouble <= 1) {
				break;
			}
			startDouble += shift;
			endDouble -= shift;
			// The start is rounded up and the end down, and the end is kept at least one past the
			// start; 0..20 with shift 5 becomes 5..15.
			currentStartRange = (int) Math.ceil(startDouble);
			currentEndRange = (int) Math.max(1 + currentStartRange, Math.floor(endDouble));
			log.debug("New chart Range: " + currentStartRange + " - " + currentEndRange);

			((BarChartObject) parent).rangeChanged(currentStartRange, currentEndRange);
			break;
		case ACTION_ZOOM_OUT:
			startDouble -= 2 * shift;
			endDouble += 2 * shift;
			// Zoom out doubles the width and clamps to the available categories; 0..20 becomes
			// -10..30, clamped to 0..size.
			currentStartRange = (int) Math.max(Math.floor(startDouble), 0);
			currentEndRange = (int) Math.min(XIVState.s_disks_parms.size(), Math.ceil(endDouble));
			log.debug("New chart Range: " + currentStartRange + " - " + currentEndRange);

			((BarChartObject) parent).rangeChanged(currentStartRange, currentEndRange);
			break;
		case ACTION_SCROLL_LEFT:
			// Scrolling moves by a full width and keeps that width after clamping: 20..40 goes to
			// 0..20, and with 45 categories scrolling right from 20..40 gives an end of 60 clamped
			// to 45 and a start of 25.
			startDouble -= 4 * shift;
			currentStartRange = (int) Math.max(startDouble, 0);
			currentEndRange = currentStartRange + (int) (4 * shift);
			log.debug("New chart Range: " + currentStartRange + " - " + currentEndRange);

			((BarChartObject) parent).rangeChanged(currentStartRange, currentEndRange);
			break;
		case ACTION_SCROLL_RIGHT:
			endDouble += 4 * shift;
			currentEndRange = (int) Math.min(XIVState.s_disks_parms.size(), endDouble);
			currentStartRange = currentEndRange - (int) (4 * shift);
			log.debug("New chart Range: " + currentStartRange + " - " + currentEndRange);

			((BarChartObject) parent).rangeChanged(currentStartRange, currentEndRange);
			break;
		case ACTION_RESCALE:
			log.debug("Going to rescale Y Axis");
			// ChartPanel's restoreAutoBounds resets both axes to fit the data.
			restoreAutoBounds();
			break;
		default:
			performCommonAreaAction(actionID);
			break;
		}

	}

	/**
	 * Top mode shifts area 0..3 to action 4..7, since its bar holds only the last four actions.
	 */
	private int getActionIDByArea(int area) {
		return XIVTop.isTopMode() ? area + 4 : area;
	}

	/**
	 * These actions handling are standard for both, Time and Bar charts.
	 */

	private void performCommonAreaAction(int actionID) {

		switch (actionID) {
		case ACTION_SAVE:
			exportChart();
			break;
		case ACTION_PRINT:
			printChart();
			break;
		default:
			// Every action other than save and print, the background colour action included,
			// cycles through five colour sets: 4 wraps to 0.
			currentBGColor = (currentBGColor + 1) % 5;
			updateBackgroundColor();
			break;
		}
	}

	/** Mouse drag & zoom - only for TimeChart and UsageChart. */

	public void mouseDragged(MouseEvent mEvent) {
		
		// remember position
		if (xDragged < 0) xDragged = mEvent.getX();

		// zooming
		final boolean zoomable = isDomainZoomable();
		// Shows the zoom cursor only when domain zoom was enabled in the constructor.
		if (zoomable) {
			setCursor(XIVImages.getZoomCursor());
		}

		// Time and usage charts turn the drag's pixel ends into domain values on the screen data
		// area, capping the end at the axis upper bound, instead of using ChartPanel's own zoom
		// rectangle; a leftward drag gives a negative span, which is not painted.
		if(isTimeChart || isUsageChart){
			XYPlot plot = (XYPlot) chart.getPlot();
			RectangleEdge domainAxisLocation = plot.getDomainAxisEdge();
			Rectangle2D plotArea = getScreenDataArea();
			
			long chartStartTime = (long) plot.getDomainAxis().java2DToValue(xDragged, plotArea, domainAxisLocation);
			long chartEndTime = (long) plot.getDomainAxis().java2DToValue(mEvent.getX(), plotArea, domainAxisLocation);
			long maxChartTime = (long) plot.getDomainAxis().getUpperBound();
			if(chartEndTime > maxChartTime){
				chartEndTime = maxChartTime;
			}
			
			// The span is stored and painted here and also passed to
			// TimeChartObject.mouseDraggedOnChart for time charts.
			mouseDraggedInOtherChart(chartStartTime, chartEndTime);	
			
			if(isTimeChart){
				((TimeChartObject) parent).mouseDraggedOnChart(chartStartTime, chartEndTime);	
			}
		} else {
			super.mouseDragged(mEvent);
		}
	}

	

	/**
	 * Stores a dragged time span and repaints; this chart's own drags come through here as well.
	 */
	public void mouseDraggedInOtherChart(long chartStartTime, long chartEndTime) {
		chartMouseDragStartTime = chartStartTime;
		chartMouseDragEndTime = chartEndTime;
		repaint();
	}
	
	public void mouseReleased(MouseEvent mEvent) {
		// ChartPanel's own release handling runs first, completing its zoom for bar charts.
		super.mouseReleased(mEvent);
		
		setCursor(XIVImages.DefaultCursor);
		
		// Only a real drag counts: xDragged stays -1 on a plain click. A rightward drag applies
		// the stored span as the new visible range; a leftward or zero-width drag recomputes the Y
		// range with false instead.
		if (!XIVTop.isTopMode() && !XIVPortal.isDemoMode() && (isTimeChart || isUsageChart) && xDragged >= 0) {
			if (xDragged < mEvent.getX()) {
				DateAxis timeAxis = (DateAxis) ((XYPlot) chart.getPlot()).getDomainAxis();
				log.debug("\n\nMinimum Date is " + timeAxis.getMinimumDate().toString() + " at Default Time Zone " + TimeZone.getDefault().getDisplayName() + " - " + TimeZone.getDefault().getID() + ". Need to fix DateAxis Range by <" + getFixTimeZoneDayLightSaving() + ">\n");

				long currentVisibleStartMS = chartMouseDragStartTime;
				long currentVisibleEndMS = chartMouseDragEndTime;
				log.debug("After Zoom -  New chart Range: " + currentVisibleStartMS + " - " +currentVisibleEndMS);
				log.debug("After Zoom -  New chart Range: " + new Date(currentVisibleStartMS) + " - " +new Date(currentVisibleEndMS) + " in time zone: " +TimeZone.getDefault().getDisplayName());
				if(isTimeChart){
					((TimeChartObject) parent).timeRangeChanged(currentVisibleStartMS, currentVisibleEndMS, true);
				} else{
					((UsageChartObject) parent).timeRangeChanged(currentVisibleStartMS, currentVisibleEndMS);
				}

			} else {
				if(isTimeChart){
					((TimeChartObject)parent).updateYAxisRange(false, axisYCounter);
				} else{
					((UsageChartObject)parent).updateYAxisRange(false);
				}
			}
		}
		// Drag state is always reset so the next drag starts fresh and the span rectangle
		// disappears.
		xDragged = -1;
		chartMouseDragEndTime = -1;
		chartMouseDragStartTime = -1;
		
		// Passing -1, -1 to the time chart clears the span it was given during the drag.
		if(isTimeChart){
			((TimeChartObject) parent).mouseDraggedOnChart(-1, -1);	
		}
		
		handleEventButtonReleased();
	}
	
	/**
	 * On release over a pressed event button, opens the events frame for a window of one slider
	 * unit either side of that point's time.
	 */
	public void handleEventButtonReleased() {
		if(circlePointPressed != null){
			
			XYItemEntity pressedEntity = null;
			for(XYItemEntityWrapper entity : circlesOnGraphMap.keySet()){
				if(circlesOnGraphMap.get(entity).equals(circlePointPressed)){
					pressedEntity = entity.getEntity();
					break;
				}
			}
			// The pressed point may have been cleared meanwhile (e.g. the mouse left the chart)
			if(pressedEntity == null){
				circlePointPressed = null;
				repaint();
				return;
			}
			// The item's x value is read as epoch milliseconds.
			Date date = new Date(pressedEntity.getDataset().getX(pressedEntity.getSeriesIndex(), pressedEntity.getItem()).longValue());
						
			StatisticsFrame statsFrame = XIVDesktop.getInstance().getStatisticsFrame();
			// The window unit is the calendar field of the statistics frame's time range slider;
			// with an hour field and a point at 10:30 the window runs from 09:30 to 11:30 in
			// ObjectsHelper's time zone.
			int calendarField = statsFrame.getTimeRangeSlider().getCalendarFieldByValue();
			
			Calendar cal = Calendar.getInstance(ObjectsHelper.getTimeZone());
			cal.setTime(date);
	        cal.add(calendarField, -1);
	        Date startDate = cal.getTime(); 
	        
	        cal.setTime(date);
	        cal.add(calendarField, 1);
	        Date endDate = cal.getTime(); 
	        
	        // The frame parameter is a single-entry map from window start to window end.
	        Map<Date,Date> frameParam = new HashMap<Date, Date>(1);
	        frameParam.put(startDate, endDate);
	        
	        XIVPortal.switchToFrame(XIVLayout.EVENTS_FRAME ,frameParam);
			circlePointPressed = null;
			repaint();
			return;
		}
	}

	/**
	 * Always 0; it only appears in a debug message of mouseReleased.
	 */
	private long getFixTimeZoneDayLightSaving() {
		return 0;
	}

	public void changeShowHelp() {
		showHelp = !showHelp;
		repaint();
	}

	public void cancelShowHelp() {
		showHelp = false;
		repaint();
	}

	/**
	 * Repaints only the 160 by 18 strip near the bottom right, where paintYAxisMessage draws the
	 * countdown.
	 */
	public void setTimeLeft(int timeLeft) {
		this.timeLeft = timeLeft;
		repaint(getWidth() - 190, getHeight() - 46, 160, 18);
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	/**
	 * A negative counter gives an empty title; any other value indexes
	 * StatisticsSample.IO_FIELDS_NAMES.
	 */
	public void setAxisYTitle(int axisYCounter) {
		this.axisYTitle = axisYCounter < 0 ? "" : StatisticsSample.IO_FIELDS_NAMES[axisYCounter];
	}
	
	public void setAxisYTitle(String title) {
		this.axisYTitle = title;
	}
	
	/**
	 * Index selects one of the three slots 0..2.
	 */
	public void setAxisYCounter(int index, int axisYCounter) {
		this.axisYCounter[index] = axisYCounter;
	}
	
	
	/**
	 * Returns the field itself, so changes by callers reach later Y-axis rescales.
	 */
	public int[] getAxisYCounter() {
		return axisYCounter;
	}
	
	public String getAxisYTitle() {
		return axisYTitle;
	}
	
	/**
	 * While the pointer is over the chart the markers are cleared, since their screen points
	 * belong to the data shown before.
	 */
	public void setAxisTimeTitle(String axisTimeTitle) {
		this.axisTimeTitle = axisTimeTitle;
		Point mousePosition = getMousePosition();
		if (mousePosition != null) {
			circlesOnGraphMap.clear();
			repaint();
		}
	}

	public void setChartSubTitle(String chartSubTitle) {
		this.chartSubTitle = chartSubTitle;
	}

	public void setChartLegend(String[] chartLegend) {
		this.chartLegend = chartLegend;
	}
	
	/**
	 * Returns null for an index outside the legend.
	 */
	public String getChartLegendItem(int index){
		if(index >= 0 && index < chartLegend.length){
			return chartLegend[index];
		}
		return null;
	}

	/** Menu Printing. */

	public int print(Graphics g, PageFormat pf, int pageIndex) {

		// The chart fits on one page, drawn into the imageable area; any other page index ends the
		// print job.
		if (pageIndex != 0)
			return Printable.NO_SUCH_PAGE;

		int x = (int) pf.getImageableX();
		int y = (int) pf.getImageableY();
		int w = (int) pf.getImageableWidth();
		int h = (int) pf.getImageableHeight();

		paintChartToGraphics(g, x, y, w, h);

		return Printable.PAGE_EXISTS;
	}

	private String getChartExportedData() {
		String exportedStr; 
		// Bar charts export their category data, every other chart its XY data.
		if(isBarChart){
			exportedStr = exportBarChart();
		}else{
			exportedStr = exportTimeChart();
		}
		
		return exportedStr;
	}

	/**
	 * Export formatted Bar chart data.
	 *  
	 * @return Exported bar chart data
	 */
	private String exportBarChart() {
		// Row keys are expected as "<header> of <disk>", grouped by disk with one key per header,
		// and the number of disks is taken to equal the number of columns; with 2 columns and 6
		// row keys there are 3 headers per disk.
		StringBuffer headers = new StringBuffer(",");
		StringBuffer data = new StringBuffer();
		CategoryDataset categoryDataset = chart.getCategoryPlot().getDataset();
		
		List<String> columnKeys = categoryDataset.getColumnKeys();
		int columnCount = columnKeys.size();
		List<String> rowKeys = categoryDataset.getRowKeys();
		int numberOfHeaders = rowKeys.size() / columnCount;
		for(int i = 0; i < numberOfHeaders; i++){
			String rowKey = rowKeys.get(i);
			// Header text is everything before the last " of "; "Read of Disk1" gives "Read".
			headers.append(rowKey.substring(0, rowKey.lastIndexOf(" of "))).append(",");
		}

		List<String> diskNames = new ArrayList<String>(columnCount);
		for(int i = 0; i < columnCount; i++){
			String rowKey = rowKeys.get(i * numberOfHeaders);
			// The +4 skips " of "; disk names come from the first key of each disk group, at 0, 3,
			// 6 and so on.
			diskNames.add(rowKey.substring(rowKey.lastIndexOf(" of ") + 4));
		}
		
		List<String> leftHeaders = new ArrayList<String>(rowKeys.size());
		for(String colKey : columnKeys){
			for(String disk : diskNames){
				// One output row per column and disk pair, labelled with the column key then the
				// disk name.
				leftHeaders.add(colKey + " " + disk);
			}
		}
		
		int moduleNum = 0;
		int diskIndex = 0;
		int numberOfDisks = diskNames.size();
		
		// diskIndex picks the disk's group of row keys and moduleNum the column; after the last
		// disk of a column an extra newline leaves a blank line before the next column.
		for(String leftHeader : leftHeaders){
			data.append(leftHeader).append(",");
			for(int i = 0; i < numberOfHeaders; i++){
				String rowKey = rowKeys.get(diskIndex * numberOfHeaders + i);
				String columnKey = columnKeys.get(moduleNum);
				data.append(categoryDataset.getValue(rowKey, columnKey)).append(",");
			}
			diskIndex = (diskIndex + 1) % numberOfDisks;
			if(diskIndex == 0){
				data.append("\n");
				moduleNum++;
			}
			data.append("\n");
		}
		
		headers.append("\n").append(data);		
		return headers.toString();
	}

	/** Export formatted Time chart data. */

	public String exportTimeChart() {

		// Sample times are written as year-month-day.hour-minute-second in ObjectsHelper's time
		// zone, each part zero-padded to two digits; Calendar months start at 0, hence the +1.
		GregorianCalendar calendar = new GregorianCalendar(ObjectsHelper.getTimeZone());
		String headers = ",";
		String data = "";

		XYDataset firstDB = chart.getXYPlot().getDataset(0);

		// One row per item of series 0 in dataset 0; every other series is read at the same item
		// index.
		for (int i = 0; i < firstDB.getItemCount(0); i++) {

			calendar.setTimeInMillis(firstDB.getX(0, i).longValue());

			String sampleTime = calendar.get(Calendar.YEAR) + "-" + StorageUtil.addLeadingChar(1 + calendar.get(Calendar.MONTH), 2, "0") + "-" + StorageUtil.addLeadingChar(calendar.get(Calendar.DAY_OF_MONTH), 2, "0") + "."
					+ StorageUtil.addLeadingChar(calendar.get(Calendar.HOUR_OF_DAY), 2, "0") + "-" + StorageUtil.addLeadingChar(calendar.get(Calendar.MINUTE), 2, "0") + "-" + StorageUtil.addLeadingChar(calendar.get(Calendar.SECOND), 2, "0");

			data += sampleTime + ",";

			for (int j = 0; j < chart.getXYPlot().getDatasetCount(); j++) {
				XYDataset db = chart.getXYPlot().getDataset(j);

				if (db != null) {

					for (int k = 0; k < db.getSeriesCount(); k++) {

						// A series is written when the plot reports at most one series or a legend
						// entry exists for its index.
						if (chart.getXYPlot().getSeriesCount() <= 1 || chartLegend.length > k) {
							if (i == 0) {
								// Headers are written on the first row only; the legend entry is
								// chosen by series index when the plot has several series,
								// otherwise by dataset index.
								String legendItem =  chartLegend.length == 0? "" : chartLegend[chart.getXYPlot().getSeriesCount() > 1 ? k : j];
								headers += chartTitle + " " + chartSubTitle + " " + getAxisYTitle() + " " + legendItem + ",";
							}
							// Values are truncated to int.
							data += (int) db.getYValue(k, i) + ",";
						}
					}
				}
			}
			data += "\n";
		}

		headers += "\n" + data;

		return headers;
	}

	/**
	 * Export chart using a Save Dialog
	 */
	public void exportChart() {
		log.debug("Going to export chart");
		// The suggested name contains the machine name and the formatted current time and ends in
		// .csv.
		String suggestedFileName = "XIV-Stats-"  +
			XIVState.getCurrentSystem().getMachineName() + "-" + 
			XIVState.dateTimeFormatter.format(new Date()).toString() + ".csv";
		// The dialog belongs to the portal unless an XIVTop instance exists, then to its frame.
		boolean isPortalVisible =  !XIVTop.hasInstance();
		List<String> fileNameAndPath = showSaveDialog(suggestedFileName, isPortalVisible);

		if(fileNameAndPath != null){
			String fileName = fileNameAndPath.get(0);
			String fullPath = fileNameAndPath.get(1);
			
			log.debug("Going to export chart to " + fullPath);
			
			// The format comes from the chosen name's extension, ignoring case; images are
			// rendered at 1024 by 768.
			if(fileName.toLowerCase().endsWith(".png")) { // save chart as PNG file
				saveChartAsPNG(fullPath, 1024, 768);
			}
			else if(fileName.toLowerCase().endsWith(".jpg") || fileName.toLowerCase().endsWith(".jpeg")){
				saveChartAsJPEG(fullPath, 1024, 768);
			}
			else if(fileName.toLowerCase().endsWith(".csv")) {
				String exportedData = getChartExportedData();
				if (exportedData == null ) return;
				
				try {
					// A file that cannot be opened only logs an error; nothing is shown to the
					// user.
					PrintWriter pw = new PrintWriter(new FileOutputStream(new File(fullPath)));
					pw.println(exportedData);
					pw.close();
				} catch (FileNotFoundException e) {
					log.error("Couldn't export chart data. File not found: " + fileName);
				}
			} else {
				log.warn("Couldn't export chart data. Not a valid file format: " + fileName);
			}

		}else{
			log.debug("User cancelled export command");
		}
	}

	/**
	 * Show a Save dialog and return the filename
	 * @param suggestedFileName
	 * @return list where the first element is the file name (without full path) and the second element is the full path (file name included) 
	 */
	public List<String> showSaveDialog(String suggestedFileName,
			boolean isPortalVisible) {
		// Returns null when the dialog is cancelled.
		List<String> fileNameAndPath = null;
		String title = "Export chart to file";
		// A one-element array so the filter listener below can change the extension that is
		// appended after the dialog closes.
		String[] fileExt = { "csv" };

		JFileChooser fc = new JFileChooser(suggestedFileName); 
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.addChoosableFileFilter(new FileNameExtensionFilter("JPG image (*.jpg,*.jpeg)", "jpg", "jpeg"));
		fc.addChoosableFileFilter(new FileNameExtensionFilter("PNG image (*.png)", "png"));
		fc.addChoosableFileFilter(new FileNameExtensionFilter("CSV document (*.csv)", "csv"));	

		fc.setDialogTitle(title);

		fc.setSelectedFile(new File(suggestedFileName));
		
		// Switching filters swaps the extension of the selected name, so "stats.csv" becomes
		// "stats.png" under the PNG filter.
		fc.addPropertyChangeListener("fileFilterChanged", new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				Object o = evt.getNewValue();
				if (o instanceof FileNameExtensionFilter) {
					FileNameExtensionFilter filter = (FileNameExtensionFilter) o;
					String ex = filter.getExtensions()[0];
					fileExt[0] = ex;
					File selectedFile = fc.getSelectedFile();
					if(selectedFile == null){
						selectedFile = new File(suggestedFileName);
					}
					String path = selectedFile.getName();
					int extensionPos = path.lastIndexOf(".");
					if(extensionPos >= 0){
						path = path.substring(0, extensionPos);
					}
					fc.setSelectedFile(new File(path + "." + ex));
				}
			}
		});
		
		// Show dialog;
		int returnVal = fc.showSaveDialog(isPortalVisible ? XIVPortal.getInstance() : XIVTop.getInstance().getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			fileNameAndPath = new ArrayList<String>(2);
			String fileName = file.getName();
			String fullPath = file.getPath();
			// The extension is appended when the name does not end with it; "report" under the CSV
			// filter becomes "report.csv".
			if(!(fileName.endsWith(fileExt[0]))){
				fileName += "." + fileExt[0];
				fullPath += "." + fileExt[0];
			}
			
			fileNameAndPath.add(fileName);
			fileNameAndPath.add(fullPath);
		} 
		
		return fileNameAndPath;
	}

	/**
	 * Print chart
	 */
	
	public void printChart() {
		// Printing runs on its own thread, with this panel as the Printable.
		PrintThread printTable = new PrintThread(this, false);
		printTable.start();
	}

	/** Paint chart Components. */

	private void clearTitlesBG(Graphics g, int w, int h) {

		// Paints the sub-title band in the gradient's top colour and the time-title band in its
		// bottom colour, between the left and right margins, so earlier text does not show
		// through.
		g.setColor(XIVImages.chartBGColor1[currentBGColor]);
		g.fillRect(graphMargins[1], chartTopFrameMiddleHeight, w - graphMargins[1] - graphMargins[3], subTitleHeight);

		g.setColor(XIVImages.chartBGColor2[currentBGColor]);
		g.fillRect(graphMargins[1], h - chartBottomFrameMiddleHeight - timeTitleHeight, w - graphMargins[1] - graphMargins[3], timeTitleHeight);
	}

	private int getMaxChartWidthForLegend() {
		// Width budget for the legend by chart layout: full width is 693 px plus whatever the
		// window exceeds 1024 by, half width is 283 plus half that excess. At a window width of
		// 1280 these are 949 and 411; layout 2 gives chart 0 the full width and the others half.
		if (XIVState.getCurrentSystem() == null || XIVState.getCurrentSystem().getChartLayout() < 2) {
			return 693 + (XIVLayout.winCurrentWidth - 1024);
		} else {
			if (XIVState.getCurrentSystem().getChartLayout() == 2) {
				if (parent.getChartIndex() == 0) {
					return 693 + (XIVLayout.winCurrentWidth - 1024);
				} else {
					return 283 + (XIVLayout.winCurrentWidth - 1024) / 2;
				}
			} else if(XIVState.getCurrentSystem().getChartLayout() == 3) {
				return 283 + (XIVLayout.winCurrentWidth - 1024) / 2;
			} else if (XIVState.getCurrentSystem().getChartLayout() == StatisticsFrame.BAR_CHART) {
				return 693 + (XIVLayout.winCurrentWidth - 1024);
			} else if (XIVState.getCurrentSystem().getChartLayout() == 5) {
				return 693 + (XIVLayout.winCurrentWidth - 1024);
			} else {
				log.debug("Dev, should not get here. Chart Layout " + XIVState.getCurrentSystem().getChartLayout());
				// Any layout not listed gets a fixed 99 px.
				return 99;
			}
		}
	}


	/**
	 * Each legend entry reserves 17 px for its colour icon; when the texts fit in the rest nothing
	 * is cut.
	 */
	private int getLegendCharsCut(Graphics g) {
		int maxChartWidthForLegend = getMaxChartWidthForLegend();
		final int nameBaseWidth = 17;
		final int maxChartWidthForLegendText = maxChartWidthForLegend - (nameBaseWidth * chartLegend.length);
		int totalLegendTextWidth = 0;
		int maxLegendLength = 0;
		for(int i = 0; i < chartLegend.length; i++){
			totalLegendTextWidth += g.getFontMetrics(XIVImages.chartLegendfont).stringWidth(chartLegend[i]);
			maxLegendLength = Math.max(maxLegendLength, chartLegend[i].length());
		}
		
		
		if(totalLegendTextWidth <= maxChartWidthForLegendText){
			return 0;
		}
		
		int legendCharsCut = 0;
		// Tries ever larger cuts until the texts fit or the cut passes the longest entry; the
		// count is raised after each test, so if cut 1 is the first that fits, 2 is returned.
		while(totalLegendTextWidth > maxChartWidthForLegendText && legendCharsCut <= maxLegendLength){
			totalLegendTextWidth = 0;
			for(int i = 0; i < chartLegend.length; i++){
				String legendAfterCut = getLegendAfterCut(chartLegend[i], legendCharsCut);
				totalLegendTextWidth += g.getFontMetrics(XIVImages.chartLegendfont).stringWidth(legendAfterCut);
			}
			legendCharsCut++;
		}
		

		return legendCharsCut;
	}


	/**
	 * A null entry becomes the suffix alone.
	 */
	private String getLegendAfterCut(String legend, int legendCharsCut) {
		if(legend == null){
			return legendSuffix;
		}
		// Entries of at most two characters are never cut.
		if(legendCharsCut == 0 || legend.length() <=  legendMinLength ){
			return legend;
		} else {
			if(legend.length() - legendCharsCut - legendSuffix.length() <= 0){
				return legendSuffix;
			}
			// Keeps the length minus the cut minus the suffix, then adds the suffix: "Volume1"
			// with a cut of 2 keeps 7-2-2 = 3 characters and becomes "Vol..".
			return legend.substring(0, legend.length() - legendCharsCut - legendSuffix.length()) + legendSuffix;
		}
	}


	/**
	 * Legend entries are laid out right to left from w + shiftX, each taking its text width plus
	 * 20 px for its colour icon and gap.
	 */
	private int paintLegend(Graphics g, int w, int shiftX, int y) {
		g.setColor(XIVImages.chartSubTitle);
		g.setFont(XIVImages.chartLegendfont);

		int legendCharsCut = getLegendCharsCut(g);
		
		int legendX = w + shiftX;
		int legendY = y + 2;

		// The first pass only measures, to find the left edge of the background.
		for (int i = chartLegend.length - 1; i >= 0; i--) {
			String legendToDraw = getLegendAfterCut(chartLegend[i], legendCharsCut);
			int textWidth = g.getFontMetrics(XIVImages.chartLegendfont).stringWidth(legendToDraw);
			legendX -= textWidth + 20;
		}

		if (chartLegend.length > 0) {
			// 16 px more of background on the left; the background is a left cap, a middle
			// stretched to fill, and a right cap at the right edge.
			legendX -= 16;
			int legendMWidth = w + shiftX - legendX - legendBGLWidth;
			g.drawImage(XIVImages.chartLegendL, legendX, legendY, this);
			g.drawImage(XIVImages.chartLegendM, legendX + legendBGLWidth, legendY, legendMWidth, legendBGLHeight, this);
			g.drawImage(XIVImages.chartLegendR, w + shiftX, legendY, this);
		}

		legendX = w + shiftX;
		// The second pass draws each colour icon just left of the current edge, then the text left
		// of the icon, and records a hit area holding the full legend text.
		for (int i = chartLegend.length - 1; i >= 0; i--) {
			g.drawImage(XIVImages.chartLegend[i], legendX - 18, legendY + 3, this);
			String legendToDraw = getLegendAfterCut(chartLegend[i], legendCharsCut);
			int textWidth = g.getFontMetrics(XIVImages.chartLegendfont).stringWidth(legendToDraw);
			legendX -= textWidth + 20;
			g.drawString(legendToDraw, legendX, legendY + 15);
			legendAreas[i].setRectBounds(legendX - 5, legendY, textWidth + 20, 20);
			legendAreas[i].setID(chartLegend[i]);
		}

		// Returns the legend's right edge, which paintSubTitle uses to centre the sub-title.
		return w + shiftX;
	}

	private void paintTitle(Graphics g, int w, int alignY) {

		g.setColor(XIVImages.chartTitle);
		g.setFont(XIVImages.chartTitlefont);

		String showTitle = chartTitle;
		FontMetrics fm = g.getFontMetrics(XIVImages.chartTitlefont);
		int textWidth = fm.stringWidth(showTitle);
		int maxWidth = getMaxChartWidthForLegend() + 120;
		// A title wider than the legend budget plus 120 px drops everything up to the first " - "
		// (when that is not at the start) and is then clipped to fit.
		if (textWidth > maxWidth) { // Cut chart title
			int posAfterSystemName = showTitle.indexOf(" - ");
			if(posAfterSystemName > 0){
				showTitle = showTitle.substring(posAfterSystemName + 3);
			}
			showTitle = ViewUtils.getClippedText(showTitle, fm, maxWidth);
			textWidth = fm.stringWidth(showTitle);
		}
		// Centred in the given width.
		int alignX = (w - textWidth) / 2;

		g.drawString(showTitle, alignX, alignY);
	}

	private void paintSubTitle(Graphics g, int legendX, int yAxisX, int y) {
		g.setColor(XIVImages.chartSubTitle);
		g.setFont(XIVImages.chartSubTitlefont);

		int alignX = legendX - 60;
		int textWidth = g.getFontMetrics(XIVImages.chartSubTitlefont).stringWidth(chartSubTitle);
		// Centres the sub-title between x = 60 and the legend edge; with the edge at 700 and a 100
		// px text it starts at (640-100)/2 + 60 = 330.
		alignX = (alignX - textWidth) / 2 + 60;
		g.drawString(chartSubTitle, alignX, y + subTitleHeight - 9);
	}

	private int paintYAxisTitle(Graphics g, int x, int y) {
		g.setColor(XIVImages.chartSubTitle);
		g.setFont(XIVImages.chartSubTitlefont);

		int yAxisX = x;
		int textWidth = g.getFontMetrics(XIVImages.chartSubTitlefont).stringWidth(axisYTitle);

		// Drawn on the sub-title baseline, 9 px above the band's bottom; returns the x just past
		// the text.
		g.drawString(axisYTitle, yAxisX, y + subTitleHeight - 9);
		yAxisX += textWidth;

		return yAxisX;
	}

	private void paintYAxisMessage(Graphics g, String msg, int w, int y, boolean withBG) {
		// Countdown colour by seconds left: more than 10 uses colour 0, 4 to 10 colour 1, 3 or
		// fewer colour 2; with a background the text is white.
		g.setColor(withBG ? Color.white : XIVImages.chartSubTitleMsg[timeLeft > 10 ? 0 : timeLeft > 3 ? 1 : 2]);
		g.setFont(XIVImages.chartBarSfont);

		int textWidth = g.getFontMetrics(XIVImages.chartBarSfont).stringWidth(msg);

		if (withBG) {
			// Three-piece background behind the right-aligned message, whose text ends 41 px
			// before the given width.
			g.drawImage(XIVImages.barRefreshing[0], w - textWidth - 48, y - 10, this);
			g.drawImage(XIVImages.barRefreshing[1], w - textWidth - 44, y - 10, textWidth + 5, 14, this);
			g.drawImage(XIVImages.barRefreshing[2], w - 39, y - 10, this);
		}

		g.drawString(msg, w - textWidth - 41, y);
	}

	private void paintXAxisTitle(Graphics g, int w, int h, int y) {
		g.setColor(XIVImages.chartSubTitle);
		g.setFont(XIVImages.chartSubTitlefont);

		int textWidth = g.getFontMetrics(XIVImages.chartSubTitlefont).stringWidth(axisTimeTitle);
		// Centred in the width plus a 25 px offset.
		int alignX = 16 + 9 + (w - textWidth) / 2;
		g.drawString(axisTimeTitle, alignX, h - y - 1);
		// The lock icon appears only when several charts are visible, outside top mode and with a
		// time title; otherwise its bounds are reset so clicks miss it.
		if(!XIVState.getCurrentSystem().isOnlyOneChartVisible() && !XIVTop.isTopMode() && !axisTimeTitle.isEmpty()) {
			paintLockUnlockStatus(g, alignX + textWidth, h - y - 1);
		} else{
			lockIconBounds.setBounds(-1, -1, -1, -1);
		}
	}

	/**
	 * Shows the locked or unlocked image from the statistics frame's state and records its bounds
	 * for handleLockPressed.
	 */
	private void paintLockUnlockStatus(Graphics g, int x, int y) {
		ImageIcon img;
		StatisticsFrame statsFrame = XIVDesktop.getInstance().getStatisticsFrame();
		img = statsFrame.isInLockedMode(parent.getChartIndex()) ? XIVImages.chartLocked : 
			XIVImages.chartUnLocked;
		g.drawImage(img.getImage(), x + 10, y - 10, null);
		
		lockIconBounds.setBounds(x + 10, y - 10, img.getIconWidth(), img.getIconHeight());
	}

	public Insets getInsets() {
		return super.getInsets();
	}
	
	/**
	 * ChartPanel paints the chart inside the border first; the title bands are then cleared and
	 * redrawn over it.
	 */
	private void paintChartToScreen(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHints(XIVImages.aAliasT);
		super.paintComponent(g);
		int w = getWidth();
		int h = getHeight();
		
		// Text baseline band starts 9 px below the top frame.
		int y = chartTopFrameMiddleHeight + 9;
		clearTitlesBG(g, w, h);

		// On screen the legend ends 49 px from the right edge.
		int legendX = paintLegend(g, w, -49, y);
		int yAxisX = paintYAxisTitle(g, graphMargins[1] + 10, y);

		// The countdown and the refreshing note share the bottom-right spot, chosen by timeLeft.
		if (timeLeft > 0) {
			paintYAxisMessage(g, "Next refresh in " + timeLeft + " seconds", w, h - y + 2, false);
		}
		else if (timeLeft == 0) {
			paintYAxisMessage(g, "Refreshing...", w, h - y + 2, true);
		}
		paintSubTitle(g, legendX, yAxisX, y);	
		paintXAxisTitle(g, w, h, y);
	}
		
	/**
	 * Draws titles, legend and chart into an arbitrary rectangle, for printing and image export;
	 * no frame, icons, markers or help are drawn.
	 */
	private void paintChartToGraphics(Graphics g, int x, int y, int w, int h) {		
		Graphics2D g2d = (Graphics2D) g;
		
		g2d.setRenderingHints(XIVImages.aAliasT);
	
		int yShift = y + chartTopFrameMiddleHeight - 8;
		
		paintTitle(g, w + x, yShift- 5);
		
		int legendX = paintLegend(g, w, x - 22, yShift);
		int yAxisX = paintYAxisTitle(g, x+5, yShift -20);
		paintSubTitle(g, legendX, yAxisX, yShift);		
		paintXAxisTitle(g, w+x, h + 2*y, yShift - 15);
	

		// The chart takes the area from 30 px below the title line down, 64 px shorter than the
		// target height.
		chart.draw(g2d, new Rectangle2D.Double(x, yShift + 30, w, h - 64), getAnchor(), null);
		
		paintGroupLimitText(g);
	}

	/**
	 * Paint order sets layering: chart and markers, frame, no-data notice, icon bar and icons,
	 * title, limit texts, drag rectangle, then help on top.
	 */
	public void paintComponent(Graphics g) {
		paintChartToScreen(g);
		paintCirclePointsOverGraph(g);
		
		// chartType 1 selects the images for a chart that is not the selected one, 0 those for the
		// selected chart.
		int chartType = (XIVState.getCurrentSystem()!= null && XIVState.getCurrentSystem().getSelectedChart() != parent.getChartIndex()) ? 1 : 0;

		g.drawImage(XIVImages.chartFrameLT[chartType], 0, 0, this);
		g.drawImage(XIVImages.chartFrameRT[chartType], getWidth() - XIVLayout.chartFrameRightWidth, 0, this);
		g.drawImage(XIVImages.chartFrameLB[chartType], 0, getHeight() - XIVLayout.chartFrameBottomHeight, this);
		g.drawImage(XIVImages.chartFrameRB[chartType], getWidth() - XIVLayout.chartFrameRightWidth, getHeight() - XIVLayout.chartFrameBottomHeight, this);

		g.drawImage(XIVImages.chartFrameL[chartType], 0, XIVLayout.chartFrameTopHeight, XIVImages.chartFrameL[0].getWidth(null), getHeight() - XIVLayout.chartFrameTopHeight - XIVLayout.chartFrameBottomHeight, this);
		g.drawImage(XIVImages.chartFrameR[chartType], getWidth() - XIVImages.chartFrameR[0].getWidth(null), XIVLayout.chartFrameTopHeight, XIVImages.chartFrameR[0].getWidth(null),
				getHeight() - XIVLayout.chartFrameTopHeight - XIVLayout.chartFrameBottomHeight, this);

		g.drawImage(XIVImages.chartFrameT[chartType], XIVLayout.chartFrameLeftWidth, 0, getWidth() - XIVLayout.chartFrameLeftWidth - XIVLayout.chartFrameRightWidth, XIVLayout.chartFrameTopMiddleHeight, this);
		g.drawImage(XIVImages.chartFrameB[chartType], XIVLayout.chartFrameLeftWidth, getHeight() - XIVLayout.chartFrameBottomMHeight, getWidth() - XIVLayout.chartFrameLeftWidth - XIVLayout.chartFrameRightWidth, XIVLayout.chartFrameBottomMHeight,
				this);

		// A notice image centred over the plot when nothing is selected, or else when no data lies
		// in range.
		if (noSelectedObjects || noDataFoundInRange) {
			Image bgTextImage;
			if(noSelectedObjects){
				bgTextImage = XIVImages.chartNotSelectedBG;
			}else{
				bgTextImage = XIVImages.chartNoDataBG;
			}
			g.drawImage(bgTextImage, (getWidth() / 2) - (bgTextImage.getWidth(null) / 2) + 16, (getHeight() / 2) - (bgTextImage.getHeight(null) / 2) + 10, null);
		}

		// The bar middle stretches between its top image at yShift and its bottom image 20 px
		// above the bottom edge.
		int y1 = yShift + XIVImages.chartBarT[0].getHeight(null);
		int y2 = 20 + XIVImages.chartBarB[0].getHeight(null);

		g.drawImage(XIVImages.chartBarT[chartType], xShift, yShift, this);
		g.drawImage(XIVImages.chartBarM[chartType], xShift, y1, XIVImages.chartBarM[0].getWidth(null), getHeight() - y1 - y2, this);
		g.drawImage(XIVImages.chartBarB[chartType], xShift, getHeight() - y2, this);

		int[] shiftsX = getIconShiftsX();
		int[] shiftsY = getIconShiftsY();

		Image[][] iconImages = getIconImages();
		boolean[] enabledState = getIconsEnabledState();

		for (int i = 0; i < iconsCount; i++) {

			// On an unselected chart, or with no objects or no data in range, only icon 7 stays
			// enabled, plus icon 1 outside top mode when some data exists at all; these states
			// feed isActiveAreaActionEnabled.
			if(chartType == 1 || noSelectedObjects || noDataFoundInRange) {
				enabledState[i] = i == 7 || (!noDataFoundAtAll && !XIVTop.isTopMode() && i == 1);
			}
			else {
				enabledState[i] = true;
			}
			// Image column 2 marks the hovered enabled icon, column 0 a normal one and column 1 a
			// disabled icon or any icon on an unselected chart; the last icon is placed from the
			// bottom edge.
			g.drawImage(iconImages[i][enabledState[i] && chartType != 1  ? (i == overArea ? 2 : chartType) : 1], xShift + shiftsX[i], (i == iconsCount - 1 ? getHeight() : yShift) + shiftsY[i], this);
		}

		paintTitle(g, getWidth(), 20);		

		paintGroupLimitText(g);
		
		paintMouseDraggedInOtherChart(g);

		if (showHelp) {
			int shiftX = (getWidth() - helpMWidth - 2 * helpUnit) / 2 - 1;
			int shiftY = (getHeight() - helpMHeight - 2 * helpUnit) / 2;
			
			g.drawImage(XIVImages.helpTL, shiftX, shiftY, this);
			g.drawImage(XIVImages.helpTM, shiftX + helpUnit, shiftY, helpMWidth, helpUnit, this);
			g.drawImage(XIVImages.helpTR, shiftX + helpUnit + helpMWidth, shiftY, this);
			g.drawImage(XIVImages.helpML, shiftX, shiftY + helpUnit, helpUnit, helpMHeight, this);
			g.drawImage(XIVImages.helpMM, shiftX + helpUnit, shiftY + helpUnit, helpMWidth, helpMHeight, this);
			g.drawImage(XIVImages.helpMR, shiftX + helpUnit + helpMWidth, shiftY + helpUnit, helpUnit, helpMHeight, this);
			g.drawImage(XIVImages.helpBL, shiftX, shiftY + helpUnit + helpMHeight, this);
			g.drawImage(XIVImages.helpBM, shiftX + helpUnit, shiftY + helpUnit + helpMHeight, helpMWidth, helpUnit, this);
			g.drawImage(XIVImages.helpBR, shiftX + helpUnit + helpMWidth, shiftY + helpUnit + helpMHeight, this);

			int yCounter = 0;
			int spacing = 21;
			
			g.setFont(XIVImages.helpFont);
			g.setColor(XIVImages.helpTitleFG);
			
			g.drawString("Quick Help", shiftX + (helpMWidth + 2 * helpUnit - g.getFontMetrics(XIVImages.helpFont).stringWidth("Instructions")) / 2, shiftY + 22);
			shiftX=shiftX+25;
			shiftY=shiftY+45;
			
			g.setColor(XIVImages.helpContentFG);
			
			int posY = shiftY + spacing * yCounter++;
			g.drawImage(XIVImages.helpTime, shiftX - 18, posY - 12, this);
			g.drawString("- Displays the last hour, day, week, month or year.", shiftX, posY);
			
			posY = posY + spacing;
			g.drawImage(XIVImages.helpCtrl, shiftX - 24,  posY - 16, this);
			g.drawString("- Ctrl-key plus selection displays multiple graphs", shiftX, posY);
			
			posY = posY + spacing;
			g.drawString("  on the same chart.", shiftX, posY);
			
			posY = posY + spacing;
			g.drawImage(iconImages[0][0], shiftX - 29 + shiftsX[0], posY - 16, this);
			g.drawString("- Zooms in and out on the X-axis (time scale).", shiftX, posY);
			
			posY = posY + spacing;
			g.drawImage(iconImages[2][0], shiftX - 29 + shiftsX[2], posY - 16, this);
			g.drawImage(iconImages[3][0], shiftX - 29 + shiftsX[3], posY - 16, this);

			g.drawString("- Pans the visible chart area to the left or to the right.", shiftX, posY);
			
			posY = posY + spacing;
			g.drawImage(iconImages[4][0], shiftX - 29 + shiftsX[4], posY -16, this);
			g.drawString("- Rescales graphs on the Y-axis to fill the chart's", shiftX, posY);
			
			posY = posY + spacing;
			g.drawString("  visible area.", shiftX, posY);
		}
	}

	/**
	 * Draws each marker marked for painting, its pointer image picked by dataset index plus series
	 * index and centred on the point; outside top mode its event button shows as pressed, hovered
	 * or idle.
	 */
	public void paintCirclePointsOverGraph(Graphics g) {
		
		for(XYItemEntityWrapper entity : circlesOnGraphMap.keySet()){
			if(!entity.getShouldPaint()){
				continue;
			}
			Image image = XIVImages.statisticsPointers[BIG_POINTER][entity.getDataSetIndex() + entity.getSeriesIndex()];
			Point p = circlesOnGraphMap.get(entity);
			int imageX = p.x - image.getWidth(null)/2;
			int imageY = p.y - image.getHeight(null)/2;
			g.drawImage(image, imageX, imageY, this);
			if(!XIVTop.isTopMode()){
				Rectangle eventRect = getEventButtonRectangle(imageX, imageY);
				if(circlePointPressed != null && p.equals(circlePointPressed)){
					g.drawImage(XIVImages.statisticsEventDown, eventRect.x, eventRect.y, this);
				} else{
					Point mousePosition = getMousePosition();
					if(mousePosition != null && eventRect.contains(mousePosition)){
						g.drawImage(XIVImages.statisticsEventOver, eventRect.x, eventRect.y, this);
					} else{
						g.drawImage(XIVImages.statisticsEventUp, eventRect.x, eventRect.y, this);
					}
				}
			}
		}
		// The dashed vertical line crosses the data area at the x of the first marker in the map;
		// the stroke stays set on the Graphics afterwards.
		if(!circlesOnGraphMap.isEmpty()){
			int x = circlesOnGraphMap.values().iterator().next().x;
			((Graphics2D) g).setStroke(lineStroke);
			((Graphics2D) g).drawLine(x, (int) getScreenDataArea().getY(), x,  (int) (getScreenDataArea().getY() + getScreenDataArea().getHeight()));
		}
	}
	
	
	/**
	 * The event button has the idle image's size and sits directly above the pointer image's
	 * top-left corner.
	 */
	private Rectangle getEventButtonRectangle(int imageX, int imageY) {
		return new Rectangle(imageX, imageY - XIVImages.statisticsEventUp.getHeight(null), XIVImages.statisticsEventUp.getWidth(null), XIVImages.statisticsEventUp.getHeight(null));
	}
	
	/**
	 * On the first paint after limits change this builds groupsLimitsForPaint and requests a
	 * repaint; later paints take the cached branch, which refreshes graphics, width, plot area and
	 * y for the current axis and paints each group.
	 */
	private void paintGroupLimitText(Graphics g) {
		
		if(groupsLimits == null || groupsLimits.size() == 0){
			return;
		}
		
		g.setFont(XIVImages.chartLegendfont);
		XYPlot plot = (XYPlot) chart.getPlot();
		RectangleEdge rangeAxisLocation = plot.getRangeAxisEdge();
		Rectangle2D plotArea = getScreenDataArea();
		
		if(groupsLimitsForPaint != null){
			for(HRLGroupLimitForStatisticsComposite group : groupsLimitsForPaint){
				group.setGraphics(g);
				group.setChartWidth(getWidth());
				group.setPlotArea(plotArea);
				// Limit values become screen y through the range axis on the current data area, so
				// they follow rescaling.
				double transY = plot.getRangeAxis().valueToJava2D(group.getLimit(), plotArea, rangeAxisLocation);
				group.setYCoordinate((int)transY);
				group.paintGroupLimitText();
			}
			return;
		}
		
		groupsLimitsForPaint = new ArrayList<HRLGroupLimitForStatisticsComposite>();
		for(HRLGroupLimitForStatistics hrlGroupLimit : groupsLimits){
			// Null limits and limits of zero or below are skipped.
			if(hrlGroupLimit == null || hrlGroupLimit.getLimit() <=0){
				continue;
			}
			double transY = plot.getRangeAxis().valueToJava2D(hrlGroupLimit.getLimit(), plotArea, rangeAxisLocation);
			addGroupToGroupLimitForPaint(hrlGroupLimit, (int)transY, g, plotArea);
		}
		
		repaint();
	}


	/**
	 * Merges a limit into the first group whose y overlaps it, or starts a new group, so close
	 * limit texts are drawn together.
	 */
	private void addGroupToGroupLimitForPaint(HRLGroupLimitForStatistics hrlGroupLimit, int yCoordinate, Graphics g, Rectangle2D plotArea) {
		if(groupsLimitsForPaint == null){
			groupsLimitsForPaint = new ArrayList<HRLGroupLimitForStatisticsComposite>();
		}
		if(groupsLimitsForPaint.isEmpty()){
			groupsLimitsForPaint.add(new HRLGroupLimitForStatisticsComposite(hrlGroupLimit, getWidth(), yCoordinate, plotArea, g));
			return;
		}

		for(HRLGroupLimitForStatisticsComposite group : groupsLimitsForPaint){
			if(group.isOverlaps(yCoordinate)){
				group.addToGroupsList(hrlGroupLimit, yCoordinate);
				return;
			}
		}
		
		groupsLimitsForPaint.add(new HRLGroupLimitForStatisticsComposite(hrlGroupLimit, getWidth(), yCoordinate, plotArea, g));
	}


	/**
	 * Outlines the dragged span across the full value range of the plot.
	 */
	private void paintMouseDraggedInOtherChart(Graphics g) {
		if(chartMouseDragEndTime - chartMouseDragStartTime > 0){
			XYPlot plot = (XYPlot) chart.getPlot();
			Rectangle2D plotArea = getScreenDataArea();
			int leftX = (int)plot.getDomainAxis().valueToJava2D(chartMouseDragStartTime, plotArea, plot.getDomainAxisEdge());
			int rightX =(int)plot.getDomainAxis().valueToJava2D(chartMouseDragEndTime, plotArea, plot.getDomainAxisEdge());

			int topY  = (int)plot.getRangeAxis().valueToJava2D(plot.getRangeAxis().getUpperBound(), plotArea, plot.getRangeAxisEdge());
			int buttomY  = (int)plot.getRangeAxis().valueToJava2D(plot.getRangeAxis().getLowerBound(), plotArea, plot.getRangeAxisEdge());
			
			g.drawRect(leftX, topY, rightX - leftX, buttomY - topY);
		}
	}

	/**
	 * Chosen once on first use and kept, so the mode must not change afterwards.
	 */
	private Image[][] getIconImages() {
		if (iconImages == null) {
			iconImages = XIVTop.isTopMode() ? XIVImages.topChartBarIcons : XIVImages.chartBarIcons;
		}
		return iconImages;
	}
	
	/**
	 * Sized to the number of icon image rows, every entry starting enabled.
	 */
	private boolean[] getIconsEnabledState() {
		if (iconsEnabledState == null) {
			int length = getIconImages().length;
			iconsEnabledState = new boolean[length];
			for (int i = 0; i < iconsEnabledState.length; i++) {
				iconsEnabledState[i] = true;
			}
		}
		return iconsEnabledState;
	}
	
	/**
	 * Callers pass action IDs; they become icon indexes by subtracting 4 in top mode.
	 */
	public void setActionEnabled(int actionID, boolean enabled) {
		int iconIndex = getIconIndexByActionID(actionID);
		getIconsEnabledState()[iconIndex] = enabled;
	}
	
	private int getIconIndexByActionID(int actionID) {
		if (XIVTop.isTopMode()) {
			return actionID - 4;
		} else {
			return actionID;
		}
	}

	/**
	 * Same hit test as mouseMoved, but without changing any state.
	 */
	public int areaIndexAtPoint(Point p) {
		int overArea = -1;
		for (int i = 0; i < iconsCount; i++) {
			if (areas[i].inside((int) p.getX(), (int) p.getY())) {
				overArea = i; 
				break;
			}	
		}
		
		return overArea;
	}

	public Rectangle getAreaBoundsByPoint(Point p) {
		// Every icon area lies left of x = 42, so a point further right gets a zero-size rectangle
		// at the current mouse position, when it is known.
		if ((int) p.getX() > 50){ 
			Point mouse = getMousePosition();
			if (mouse != null) {
				return new Rectangle((int)mouse.getX(), (int)mouse.getY(), 0, 0);
			}
		}
		int areaIndex = areaIndexAtPoint(p);
		
		if (areaIndex == -1) {
			// Outside any icon the result is a zero-size rectangle at the point; on an icon it is
			// that icon's hit box.
			return new Rectangle(p);
		} else {
			return areas[areaIndex].getBoundingBox();
		}
	}
	
	// Save chart as JPEG file
	private void saveChartAsJPEG(String fileName, int width, int height){
		saveChartAsImage(fileName, width, height, "jpg");
	}

	// Save chart as PNG file
	private  void saveChartAsPNG(String fileName, int width, int height) {
		saveChartAsImage(fileName, width, height, "png");
	}

	/**
	 * Save chart as image file using <formatName>
	 */
	private void saveChartAsImage(String fileName, int width, int height, String formatName) {
		// Create a blank, RGB image
		BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = bi.createGraphics();
		
		// RGB images have no alpha, so the area is filled white before the chart is drawn over it.
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		paintChartToGraphics(g, 0, 0, width, height);
		
		try {
			File file = new File(fileName);
			// formatName is "jpg" or "png"; a write failure is only logged.
			ImageIO.write(bi, formatName, file);
		} catch (IOException e) {
			log.error("Couldn't export chart to image", e);
		}
		
	}

	public void setWasDataFound(boolean dataFoundInRange, boolean dataFoundAtAll) {
		// Stored negated; the one-argument form marks data as missing altogether, which keeps the
		// zoom-out icon disabled in the no-data state.
		this.noDataFoundInRange = !dataFoundInRange;
		noDataFoundAtAll = !dataFoundAtAll;
	}
	
	public void setWasDataFound(boolean dataFound) {
		setWasDataFound(dataFound, false);
	}
	
	public void setWasObjectSelected(boolean objectSelected) {
		this.noSelectedObjects = !objectSelected;
	}

	public void setGroupsLimits(HRLGroupLimitForStatistics[] groupsLimitsArray) {
		// Dropping the painted groups makes the next paint rebuild them from the new limits.
		groupsLimitsForPaint = null;
		if(groupsLimitsArray == null){
			groupsLimits = null;
			return;
		}
		groupsLimits = new ArrayList<HRLGroupLimitForStatistics>(groupsLimitsArray.length);
		for(int i = 0; i < groupsLimitsArray.length; i++){
			if(groupsLimitsArray[i] != null){
				groupsLimits.add(groupsLimitsArray[i]);
			}
		}
		// Null limits are dropped and the rest sorted from largest to smallest by their natural
		// order.
		Collections.sort(groupsLimits, Collections.reverseOrder());
	}

	private void handlePointsOverGraph(int mouseX) {
		
		// Markers always start empty, so a failed search leaves none.
		circlesOnGraphMap.clear();
		
		if (getChartRenderingInfo() == null){
			return;
		}
		EntityCollection allEntities = getChartRenderingInfo().getEntityCollection();
		
		Map<XYDataset, List<ChartEntity>> dividedByDataSetsEntities = divideEntitiesByDataSets(allEntities);
		
		if (dividedByDataSetsEntities.isEmpty()){
			return;
		}
		
		// Each dataset is searched at the mouse x, then alternately 1, 2 and 3 px right and left
		// until a match: with x = 200 the order is 200, 201, 199, 202, 198, 203, 197.
		for (XYDataset dataSet : dividedByDataSetsEntities.keySet()) {
			boolean found = false; 
			int dataSetIndex = getDataSetIndex(dataSet);
			List<ChartEntity> entities = dividedByDataSetsEntities.get(dataSet); 

			found = getMatchingGraphsInGivenX(dataSetIndex, entities, mouseX);
			
			// Try adjusting x's left and right if we didn't find any points, starting from 1 because we already tested if 0
			for (int offset = 1; !found && offset <=3 ;offset++) {
				found = getMatchingGraphsInGivenX(dataSetIndex, entities, mouseX + offset);
				if (!found) {
					found = getMatchingGraphsInGivenX(dataSetIndex, entities, mouseX - offset);
				}
			}
		}
	}
	
	
	
	/**
	 * Position of the dataset among the plot's first three; a dataset not found there counts as 0.
	 */
	private int getDataSetIndex(XYDataset dataSet) {
		for(int i = 0; i < 3; i++){
			XYDataset currDataSet = ((XYPlot) chart.getPlot()).getDataset(i);
			if(dataSet.equals(currDataSet)){
				return i;
			}
		}
		return 0;
	}


	private Map<XYDataset, List<ChartEntity>> divideEntitiesByDataSets(EntityCollection allEntities) {
		Map<XYDataset, List<ChartEntity>> dividedByDataSetsEntities = new HashMap<XYDataset, List<ChartEntity>>(3);
		// Groups the rendered item entities by their dataset, keeping their order within each
		// list.
		for (Object ent: allEntities.getEntities()) {
			XYItemEntity entity = (XYItemEntity)ent;
			List<ChartEntity> currentEntities = dividedByDataSetsEntities.get(entity.getDataset());
			if (currentEntities == null) {
				currentEntities = new ArrayList<ChartEntity>();
				dividedByDataSetsEntities.put(entity.getDataset(), currentEntities);			
			}
			currentEntities.add(entity);
		}
		return dividedByDataSetsEntities;
	}

	
    private boolean getMatchingGraphsInGivenX(int dataSetIndex, List<ChartEntity> entities, int mouseX){
    	boolean foundEntity = false;
    	XYPlot plot = (XYPlot) chart.getPlot();
    	RectangleEdge rangeAxisLocation = plot.getRangeAxisEdge(dataSetIndex);
		RectangleEdge domainAxisLocation = plot.getDomainAxisEdge(dataSetIndex);
		Rectangle2D plotArea = getScreenDataArea();
		Insets insets = getInsets();

		// Scans every pixel row of the data area at the given x and collects each entity whose
		// area contains that point.
		for (int i = 0;  i < plotArea.getHeight(); i++) { // scan each screen unit vertically
		   // insets.top is removed because the screen data area includes the border insets while
		   // entity areas are in chart coordinates.
		   double currentY = plotArea.getY() -insets.top + i;
		   List<XYItemEntity> matchedEntities = getAllEntitiesAtPoint(entities, mouseX, insets, currentY);
		   if (matchedEntities != null) {
			   for(XYItemEntity entity: matchedEntities){
				    int seriesIndex = entity.getSeriesIndex();
				    // With group limits only even series are kept, one per series pair.
				    if(groupsLimits != null && groupsLimits.size() > 0 && seriesIndex % 2 != 0){
				    	continue;
				    }
				    foundEntity = true;
				    // The marker sits at the item's own data value, not at the scanned row.
				    double transY = plot.getRangeAxis(dataSetIndex).valueToJava2D(entity.getDataset().getYValue(seriesIndex, entity.getItem()), plotArea, rangeAxisLocation);
					double transX = plot.getDomainAxis().valueToJava2D(entity.getDataset().getXValue(seriesIndex, entity.getItem()), plotArea, domainAxisLocation);
					XYItemEntityWrapper key = new XYItemEntityWrapper(dataSetIndex, entity);
					// For an equal key already in the map, the point whose x is nearer the mouse
					// is kept.
					if(!circlesOnGraphMap.containsKey(key)){
						circlesOnGraphMap.put(key, new Point((int)transX,(int)transY));
					}else if(Math.abs(circlesOnGraphMap.get(key).x - mouseX) > Math.abs(transX - mouseX)){
						circlesOnGraphMap.remove(key);
						circlesOnGraphMap.put(key, new Point((int)transX,(int)transY));
					}
			    }
		   }
		}
		return foundEntity;
	}
	
	private List<XYItemEntity> getAllEntitiesAtPoint(List<ChartEntity> entities, int mouseX, Insets insets, double currentY){
		List<XYItemEntity> matchedEntities = null;
		// convert from screen to data space
		int x = (int) ((mouseX - insets.left) / getScaleX());
		int y = (int) (currentY / getScaleY());
		for (ChartEntity entity : entities) {
			if (entity.getArea().contains(x, y)) {
				if (matchedEntities == null) {
					matchedEntities = new ArrayList<XYItemEntity>();
				}
				matchedEntities.add((XYItemEntity)entity);
			}
		}
		return matchedEntities;
	}
}
