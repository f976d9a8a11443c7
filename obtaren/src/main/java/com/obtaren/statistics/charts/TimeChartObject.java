/*
 * Shows statistics samples over time as a JFreeChart line chart inside a Swing panel. The
 * constructor builds an empty chart with three datasets and three renderers, wrapped in a
 * ChartRenderer. timeRangeChanged fetches samples for the filter's range through StorageFunctions,
 * then redraws through replaceData. replaceData either gives each filter row its own dataset and Y
 * axis, or puts every line on one axis, adding a limit line per host rate limit group.
 * setChartObjects and one public replaceData call (or setS_statistics) must come before any
 * redraw, since the redraw reads statisticsObjects, filters and s_statistics without null checks.
 */
package com.obtaren.statistics.charts;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.objects.HostRateLimitGroup;
import com.obtaren.host.HostRateLimitGroupUtils;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.XIVState;
import com.obtaren.statistics.ChartFilter;
import com.obtaren.statistics.ChartRenderer;
import com.obtaren.statistics.HRLGroupLimitForStatistics;
import com.obtaren.statistics.StatisticsCmd;
import com.obtaren.statistics.StatisticsFrame;
import com.obtaren.statistics.StatisticsSample;
import com.obtaren.statistics.objects.ChartObject;
import com.obtaren.statistics.objects.StatisticsObject;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

/**
 * Filter rows used throughout hold, by index: 0 I/O size, 1 I/O type, 2 I/O state, 3 counter
 * (field), 4 a one-based index into IO_A_F_NAMES where 0 means unused.
 */
public class TimeChartObject extends ChartObject {

	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(TimeChartObject.class);

	/** The JFreeChart object.. */
	private JFreeChart chart;
	/**
	 * Same plot as chart.getXYPlot(), cached so axes and datasets can be swapped without going
	 * through the chart.
	 */
	private XYPlot plot;
	/**
	 * Index-0 renderer of the plot, taken after fixChartRendererForZeroPointers installed it, so
	 * series colours set here reach the fixed renderer.
	 */
	private XYItemRenderer renderer;

	/** The time series data. */
	private Collection s_statistics;

	/**
	 * Chart's Enviornment Filter
	 */
	private ChartFilter chartFilter;

	/** Chart Renderer Enclosing JFreeChart Object */
	private ChartRenderer chartRenderer;

	/**
	 * The data set collection
	 */
	private TimeSeriesCollection[] dataSet = new TimeSeriesCollection[3];

	/**
	 * Holds The Inteface Name.
	 */
	private String interfaceName;

	/**
	 * Holds the statistics objects configuration.
	 */
	private StatisticsObject[] statisticsObjects = new StatisticsObject[12];

	/**
	 * Holds The Object Name.
	 */
	private String objectName;

	/**
	 * Holds the filters to display.
	 */
	private int[][] filters;

	/**
	 * Holds the multi item selection to display.
	 */
	private int multiItem;

	/**
	 * Holds the limits of the host rate limit groups shown on the chart.
	 */
	private HRLGroupLimitForStatistics[] groupsLimits = null;

	// Upper bounds of the Y axes
	private double[] yAxisRangeMax = { 300, 500, 150 };
	/**
	 * Indexed by the counter number handed to update1YAxisRange, as is yAxisRangeMax, so counters
	 * must lie in 0..2; each counter's first scaling is forced to auto.
	 */
	private boolean[] firstTimeAutoScale = { true, true, true };

	public TimeChartObject(int chartIndex) {
		super(chartIndex);
		// Builds the chart first because the ChartRenderer wraps the finished chart.
		initialize();
	}

	private void initialize() {
		chartFilter = new ChartFilter();
		chart = createChart();
		chartRenderer = new ChartRenderer(chart, this);
		// Stays false until the first replaceData call sets it to true.
		chartRenderer.setWasDataFound(false);
		setOpaque(false);
		setLayout(new BorderLayout());
		add(chartRenderer, BorderLayout.CENTER);
	}

	/**
	 * Prefixes the standard tooltip with the series' legend text and a Y axis name; DBIndex
	 * selects which axis counter names the field when the renderer has no Y title.
	 */
	private class DBTooltipGenerator extends StandardXYToolTipGenerator {
		private static final long serialVersionUID = 11L;
		private int DBIndex = 0;

		public DBTooltipGenerator() {
			this(0);
		}

		public DBTooltipGenerator(int DBIndex) {
			// In the standard generator {2} is the Y value and {1} the X value, so the result
			// looks like "37 , 05 Mar 2020 10:15:00" with the value rounded to an integer.
			this("{2} , {1}", new SimpleDateFormat("dd MMM yyyy HH:mm:ss"), new DecimalFormat("0"), DBIndex);
		}

		public DBTooltipGenerator(String formatString, DateFormat dFormat, NumberFormat nFormat, int DBIndex) {
			super(formatString, dFormat, nFormat);
			this.DBIndex = DBIndex;
			// The time zone is set only when a system is selected; any failure is logged and the
			// default zone stays.
			try {
				if (XIVState.getCurrentSystem() != null)
					getXDateFormat().setTimeZone(ObjectsHelper.getTimeZone());
			} catch (Exception e) {
				log.warn("Couldn't set Chart Tooltip TimeZone to System Time Zone: " + e.getMessage());
			}
		}

		@Override
		public String generateToolTip(XYDataset dataset, int series, int item) {
			String yAxisTitle = chartRenderer.getAxisYTitle();
			// With an empty title the field name comes from this generator's counter, e.g. DBIndex
			// 1 with counter 2 gives IO_FIELDS_NAMES[2].
			if (yAxisTitle.equals(""))
				yAxisTitle = StatisticsSample.IO_FIELDS_NAMES[chartRenderer.getAxisYCounter()[DBIndex]];

			String legendItem = chartRenderer.getChartLegendItem(series);
			return ((legendItem == null) ? "" : legendItem + " :\n") + yAxisTitle + ": " + super.generateToolTip(dataset, series, item);
		}
	}

	private JFreeChart createChart() {
		// create a dataset...
		log.debug("Creating empty chart");
		// All three collections are created up front and reused by replaceData, which clears them
		// before refilling.
		for (int i = 0; i < 3; i++)
			dataSet[i] = new TimeSeriesCollection();

		// create a chart...
		JFreeChart newChart = ChartFactory.createTimeSeriesChart(null, null, null, null, false, true, false);
		// Must run before plot.getRenderer() so the renderer field and its tooltip generator refer
		// to the fixed renderer.
		fixChartRendererForZeroPointers(newChart);
		plot = newChart.getXYPlot();
		plot.setOrientation(PlotOrientation.VERTICAL);
		plot.setDomainGridlinePaint(XIVImages.chartGrid);
		plot.setRangeGridlinePaint(XIVImages.chartGrid);
		plot.setAxisOffset(new RectangleInsets(5, 5, 5, 5));
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		rangeAxis.setTickLabelFont(XIVImages.chartXfont);
		// The Y range is set explicitly by update1YAxisRange instead of by JFreeChart's auto
		// range.
		rangeAxis.setAutoRange(false);

		renderer = plot.getRenderer();
		for (int i = 0; i < 3; i++)
			renderer.setSeriesPaint(i, XIVImages.chartLine[i]);
		renderer.setBaseToolTipGenerator(new DBTooltipGenerator());

		return newChart;
	}

	/**
	 * Puts a lines-only XYLineAndShapeRendererFixed at renderer indices 0 to 2, copying the
	 * tooltip and URL generators of the current index-0 renderer. From the second pass on, index 0
	 * already holds the new renderer, which carries the copied generators, so all three end up
	 * with the same ones.
	 */
	public static void fixChartRendererForZeroPointers(JFreeChart chart) {
		for (int i = 0; i < 3; i++) {
			XYLineAndShapeRenderer renderer = new XYLineAndShapeRendererFixed(true, false);
			renderer.setBaseToolTipGenerator(((XYPlot) (Object) chart.getPlot()).getRenderer().getBaseToolTipGenerator());
			renderer.setURLGenerator(((XYPlot) (Object) chart.getPlot()).getRenderer().getURLGenerator());
			((XYPlot) (Object) chart.getPlot()).setRenderer(i, renderer);
		}
	}

	/**
	 * Rectangle2D.contains excludes the bottom edge (y must be below y + height). A value equal to
	 * the range axis lower bound, such as 0 on a 0-based axis, therefore plots exactly on the edge
	 * and fails the containment test. This subclass adds an entity for such points so they still
	 * get tooltips.
	 */
	public static final class XYLineAndShapeRendererFixed extends XYLineAndShapeRenderer {

		private static final long serialVersionUID = 11L;

		private XYLineAndShapeRendererFixed(boolean lines, boolean shapes) {
			super(lines, shapes);
		}

		/**
		 * Default drawSecondaryPass, plus an entity for items that lie just
		 * below the data area (within one pixel of its bottom edge).
		 */
		@Override
		protected void drawSecondaryPass(final Graphics2D g2, final XYPlot plot, final XYDataset dataset, final int pass, final int series, final int item, final ValueAxis domainAxis,
				final Rectangle2D dataArea, final ValueAxis rangeAxis, final CrosshairState crosshairState, final EntityCollection entities) {
			super.drawSecondaryPass(g2, plot, dataset, pass, series, item, domainAxis, dataArea, rangeAxis, crosshairState, entities);

			final double x1 = dataset.getXValue(series, item);
			final double y1 = dataset.getYValue(series, item);
			// Gaps (NaN) have no point and get no entity.
			if (Double.isNaN(y1) || Double.isNaN(x1))
				return;

			final PlotOrientation orientation = plot.getOrientation();
			final RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
			final RectangleEdge yAxisLocation = plot.getRangeAxisEdge();
			final double transX1 = domainAxis.valueToJava2D(x1, dataArea, xAxisLocation);
			final double transY1 = rangeAxis.valueToJava2D(y1, dataArea, yAxisLocation);

			double xx = transX1;
			double yy = transY1;
			// Swaps the screen coordinates when the plot is horizontal; this chart is created
			// vertical.
			if (orientation == PlotOrientation.HORIZONTAL) {
				xx = transY1;
				yy = transX1;
			}

			// Acts only when entities are collected and the point is outside the normal data area.
			if (entities != null && !dataArea.contains(xx, yy)) {
				final Rectangle2D newRect = (Rectangle2D) dataArea.clone();
				// One pixel taller, so only points up to one pixel below the bottom edge qualify.
				newRect.setRect(dataArea.getX(), dataArea.getY(), dataArea.getWidth(), dataArea.getHeight() + 1);
				if (newRect.contains(xx, yy))
					addEntity(entities, null, dataset, series, item, xx, yy);
			}
		}
	}

	public XYPlot getChartPlot() {
		return chart.getXYPlot();
	}

	/**
	 * multiItem names the dimension that varies between lines (0 type, 1 state, 2 size, 4 the
	 * filter index 4 entry); that dimension is left out, and the rest is read from the first
	 * filter row only. With multiItem 0 the subtitle is "state - size". A set index-4 entry
	 * replaces the whole subtitle, and multiItem 4 gives an empty one.
	 */
	private String getSubTitle(int multiItem, int[][] filters) {
		String subTitle = "";

		if (multiItem != 4 && filters[0][4] > 0)
			subTitle += StatisticsSample.IO_A_F_NAMES[filters[0][4] - 1];
		else if (multiItem != 4) {
			// I/O Type
			if (multiItem != 0)
				subTitle += StatisticsSample.IO_TYPES_NAMES[filters[0][1]];

			// I/O State
			if (multiItem != 1) {
				// " - " goes in only when both the text so far and the next name are non-empty, so
				// empty names add no stray separators.
				if (subTitle.length() > 0 && StatisticsSample.IO_STATES_NAMES[filters[0][2]].length() > 0)
					subTitle += " - ";
				subTitle += StatisticsSample.IO_STATES_NAMES[filters[0][2]];
			}

			// I/O Size
			if (multiItem != 2) {
				if (subTitle.length() > 0 && StatisticsSample.IO_SIZES_NAMES[filters[0][0]].length() > 0)
					subTitle += " - ";
				subTitle += StatisticsSample.IO_SIZES_NAMES[filters[0][0]];
			}
		}
		return subTitle;
	}

	private String[] getLegendItems(int multiItem, int[][] filters) {

		// A negative multiItem gives an empty array; the switch's default writes nothing, so it is
		// never indexed. Values above 4 give an array of nulls.
		String[] legendItems = new String[multiItem < 0 ? 0 : filters.length];

		if (runMultipleObjectsCommand()) {
			boolean hasUnlimitedGroup = false;
			int legendIndex = 0;
			// In multiple-objects mode there is one entry per object name and the filter rows are
			// ignored.
			legendItems = new String[statisticsObjects[getMultipleObjectIndex()].getObjectsNames().length];

			for (int i = 0; i < statisticsObjects[getMultipleObjectIndex()].getObjectsNames().length; i++) {
				String legendText = statisticsObjects[getMultipleObjectIndex()].getObjectsNames()[i];
				log.debug("Legend Object " + i + " is <" + legendText + ">");
				// if legend is "unlimited group" it should be the last one
				if ("Unlimited Group".equals(legendText)) {
					hasUnlimitedGroup = true;
					continue;
				}
				legendItems[legendIndex++] = legendText;
			}
			if (hasUnlimitedGroup)
				legendItems[legendIndex++] = "Unlimited Group";

		} else
			for (int i = 0; i < filters.length; i++)
				switch (multiItem) {
				case 0:
					legendItems[i] = StatisticsSample.IO_TYPES_LEGEND[filters[i][1]];
					break;
				case 1:
					legendItems[i] = StatisticsSample.IO_STATES_LEGEND[filters[i][2]];
					break;
				case 2:
					legendItems[i] = StatisticsSample.IO_SIZES_LEGEND[filters[i][0]];
					break;
				case 3:
					legendItems[i] = StatisticsSample.IO_FIELDS_NAMES[filters[i][3]];
					break;
				case 4:
					legendItems[i] = StatisticsSample.IO_A_F_NAMES[filters[i][4] - 1];
					break;
				default:
					break;
				}

		return legendItems;
	}

	/**
	 * The chart's own filter object; timeRangeChanged changes its time range and custom flag in
	 * place.
	 */
	public ChartFilter getChartFilter() {
		return chartFilter;
	}

	public void setChartObjects(StatisticsObject[] statisticsObjects) {
		// The first object's name becomes the interface name shown in the chart title; the array
		// is stored as given.
		interfaceName = statisticsObjects[0].getObjectName();
		this.statisticsObjects = statisticsObjects;
	}

	public StatisticsObject[] getStatisticsObjects() {
		return statisticsObjects;
	}

	/**
	 * Order matters: the filter gets the new range, the zoom is reset, and samples are fetched for
	 * that range before replaceData redraws with the stored filters.
	 */
	public void timeRangeChanged(long newStartMS, long newEndMS, boolean calledFromRenderer) {
		chartFilter.setTimeRange(newStartMS, newEndMS);
		restoreZoom();
		String command = StatisticsCmd.createCommand(this, statisticsObjects, -1);
		boolean hrlGroupCommand = command.indexOf("hrl_group=") != -1;
		// Multiple-objects comparisons and host rate limit group commands use "statistics_obj_get
		// "; all others use STATISTICS_GET[0].
		s_statistics = StorageFunctions.getTableData(XIVState.getCurrentSystem(), (runMultipleObjectsCommand() || hrlGroupCommand ? "statistics_obj_get " : Constants.STATISTICS_GET[0]),
				command, "STATISTICS_GET");
		replaceData();
		// Only the first change away from a preset range marks the filter custom and brings the
		// statistics frame forward.
		if (!chartFilter.isCustom()) {
			chartFilter.setCustom(true);
			XIVDesktop.getInstance().setCurrentFrameVisible(XIVLayout.STATISTICS_FRAME);
		}

		StatisticsFrame statsFrame = XIVDesktop.getInstance().getStatisticsFrame();
		// Only a change started from this chart's renderer is pushed to the other charts.
		if (calledFromRenderer)
			statsFrame.changeTimeRangeToOtherCharts();
	}

	public void mouseDraggedOnChart(long chartStartTime, long chartEndTime) {
		StatisticsFrame statsFrame = XIVDesktop.getInstance().getStatisticsFrame();
		// Passes the dragged range to the frame, which applies it to the other charts.
		statsFrame.doDragOnOtherCharts(chartStartTime, chartEndTime);
	}

	@SuppressWarnings("unchecked")
	public void setS_statistics(Collection newData) {
		// Elements are later cast to StatisticsSample, so the collection must hold only those.
		s_statistics = newData;
	}

	public boolean runMultipleCommand() {
		return false;
	}

	/**
	 * Returns the first object slot holding more than one name, or -1. Index 0 is treated as
	 * comparing interfaces in replaceData. Every slot must be non-null.
	 */
	private int getMultipleObjectIndex() {
		for (int i = 0; i < statisticsObjects.length; i++) {
			if (statisticsObjects[i].getObjectsNames().length > 1)
				return i;
		}
		return -1;
	}

	public boolean runMultipleObjectsCommand() {
		return getMultipleObjectIndex() >= 0;
	}

	public void updateTimeAxis() {
		chartRenderer.setAxisTimeTitle(chartFilter.getTimeTitle());
	}

	public void updateYAxisRange(boolean autoRange, int[] selectedCounters) {
		// A counter in slot 1 means a second Y axis is in use. Axis i then gets headroom factor i
		// * 0.75 (none, ×1.75, ×2.5), so lines on different axes sit at different heights. With an
		// upper bound of 100, axis 2 becomes 0..250.
		if (selectedCounters[1] >= 0) {
			for (int i = 0; i < 3; i++) {
				if (selectedCounters[i] >= 0) {
					NumberAxis yAxis = (NumberAxis) plot.getRangeAxis(i);
					update1YAxisRange(autoRange, yAxis, selectedCounters[i], i * 0.75);
				}
			}
		} else {
			NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
			update1YAxisRange(autoRange, yAxis, selectedCounters[0], 0);
		}

	}

	/**
	 * i is a counter number, not an axis index; yAxisRangeMax[i] keeps that counter's last top so
	 * manual redraws reuse it.
	 */
	private void update1YAxisRange(boolean autoRange, NumberAxis yAxis, int i, double separateOnYAxisFactor) {
		log.debug("Y Axis: autoRange? " + autoRange + ", rangeMax[" + i + "] = " + yAxisRangeMax[i]);
		if (firstTimeAutoScale[i]) {
			log.debug("firstTimeAutoScale[" + i + "] so use autoRange");
			autoRange = true;
			firstTimeAutoScale[i] = false;
		}
		if (autoRange) {
			// Auto range is switched on only so getUpperBound reports the data's extent; the
			// following setRange switches auto range off again.
			yAxis.setAutoRange(autoRange);
			yAxis.setAutoRangeIncludesZero(autoRange);
			yAxisRangeMax[i] = yAxis.getUpperBound();
			yAxisRangeMax[i] = yAxisRangeMax[i] * (1 + separateOnYAxisFactor);
			yAxis.setRange(0, yAxisRangeMax[i]);
			log.debug("rangeTop[" + i + "] = " + yAxisRangeMax[i]);
		} else {
			yAxis.setRange(0, yAxisRangeMax[i]);
		}

		// A top below .01 forces integer tick labels; otherwise the axis formats normally.
		yAxis.setNumberFormatOverride(yAxisRangeMax[i] < .01 ? new DecimalFormat("0") : null);
	}

	// Replace existing data with new data
	private void replaceData() {
		// Redraws with the arguments of the last public replaceData call, so that call must have
		// happened first.
		replaceData(filters, multiItem, objectName, interfaceName);
	}

	public void replaceData(int[][] filters, int multiItem, String objectName, String interfaceName) {
		log.debug("Replacing Chart Data - How many lines? " + filters.length + ", multi item? " + multiItem);
		this.filters = filters;
		this.multiItem = multiItem;
		this.objectName = objectName;
		this.interfaceName = interfaceName;

		String systemTitle = "";
		// The "all" value is shown as is. Object slot 0 having several names gives "Compare
		// Interfaces"; anything else gives "Interface " plus the name.
		String chartTitle = interfaceName.equals(Constants.ST_ALL[0]) ? interfaceName : (getMultipleObjectIndex() == 0 ? "Compare Interfaces" : "Interface " + interfaceName);

		String objectTitle;
		// In compare mode the first three characters are dropped as a " - " prefix, so " - vol1"
		// becomes " for vol1".
		if (!runMultipleObjectsCommand() && !(objectName.indexOf(Constants.ST_NAME[0]) > 0 && !objectName.contains("IP")))
			objectTitle = objectName;
		else if ("Compare Interfaces".equals(chartTitle) && !objectName.equals(""))
			objectTitle = " for " + objectName.substring(" - ".length());
		else
			objectTitle = "";

		// Clears all three counters so values from an earlier, wider layout don't linger.
		for (int i = 0; i < 3; i++)
			chartRenderer.setAxisYCounter(i, -1);

		// One dataset and Y axis per filter row, indexed through dataSet, so at most three rows
		// fit; the third slot is cleared first for the two-row case.
		if (multiItem == 3 && filters.length > 1) {
			resetDB(2);

			chartRenderer.setAxisYTitle(-1);

			for (int i = 0; i < filters.length; i++) {
				log.debug("Ami: Multiple Counters Selected: filters[" + i + "][3]=" + filters[i][3]);
				//set the Y axis counter value for code usage of DB tooltip.
				chartRenderer.setAxisYCounter(i, filters[i][3]);
				plot.setDataset(i, replaceAdditionalDataset(dataSet[i], "", 0, filters, i));
				// Binds dataset i to axis i, so each counter is scaled on its own axis.
				plot.mapDatasetToRangeAxis(i, i);
				if (i > 0) {
					XYItemRenderer seriesRenderer = plot.getRenderer(i);
					seriesRenderer.setSeriesPaint(0, XIVImages.chartLine[i]);
					seriesRenderer.setBaseToolTipGenerator(new DBTooltipGenerator(i));
					// A new axis per redraw, coloured like its line, on the right side.
					NumberAxis additionalYAxis = new NumberAxis();
					additionalYAxis.setRange(0, yAxisRangeMax[i]);
					additionalYAxis.setAutoRange(false);
					additionalYAxis.setAutoRangeIncludesZero(true);
					additionalYAxis.setTickLabelFont(XIVImages.chartXfont);
					additionalYAxis.setLabelPaint(XIVImages.chartLine[i]);
					additionalYAxis.setTickLabelPaint(XIVImages.chartLine[i]);
					plot.setRangeAxis(i, additionalYAxis);
					plot.setRangeAxisLocation(i, AxisLocation.BOTTOM_OR_RIGHT);
				}else{
					NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
					yAxis.setLabelPaint(XIVImages.chartLine[i]);
					yAxis.setTickLabelPaint(XIVImages.chartLine[i]);
				}
				// Runs after each axis is attached. Axes not yet built still have counter -1 and
				// are skipped, and on the first pass only the primary axis is scaled.
				updateYAxisRange(shouldAutoRescale(), chartRenderer.getAxisYCounter());
				// clear any date format override on the time axis
				((DateAxis) plot.getDomainAxis()).setDateFormatOverride(null);
			}
		} else {
			// Single-axis mode; replaceDataset also rebuilds groupsLimits, which the lines below
			// read.
			plot.setDataset(replaceDataset(dataSet[0], "", 0, filters));
			chartRenderer.setAxisYCounter(0, filters[0][3]);
			chartRenderer.setAxisYTitle(filters[0][3]);
			updateYAxisRange(shouldAutoRescale(), chartRenderer.getAxisYCounter());
			NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
			yAxis.setLabelPaint(Color.black);
			yAxis.setTickLabelPaint(Color.black);
			// clear any date format override on the time axis
			((DateAxis) plot.getDomainAxis()).setDateFormatOverride(null);

			// Series count: one per object or filter row, plus one limit series per non-null group
			// limit.
			int linesOnChart = runMultipleObjectsCommand() ? statisticsObjects[getMultipleObjectIndex()].getObjectsNames().length : filters.length;
			boolean hrlGroupsChart = groupsLimits != null;
			Stroke originalSeriesStroke = plot.getRenderer().getSeriesStroke(0);

			if (hrlGroupsChart) {
				for (int i = 0; i < groupsLimits.length; i++)
					if (groupsLimits[i] != null)
						linesOnChart++;
			}

			// With host rate limit groups, series alternate data and limit. Limit series (odd i)
			// get a zero-width white stroke. Data series take colour i / 2, which matches their
			// group's limit colour: i = 2 uses chartLine[1], the second limited group's colour.
			for (int i = 0; i < linesOnChart; i++) {
				// On host rate limit group charts every odd series is a limit line, drawn thin and white
				if (hrlGroupsChart && i % 2 == 1)
					plot.getRenderer().setSeriesStroke(i, new BasicStroke(0));
				else
					plot.getRenderer().setSeriesStroke(i, originalSeriesStroke);
				renderer.setSeriesPaint(i, hrlGroupsChart ? (i % 2 == 1 ? Color.white : XIVImages.chartLine[i / 2]) : XIVImages.chartLine[i]);
			}

			// Removes the second and third datasets and axes left by multi-counter mode.
			for (int i = 1; i < 3; i++)
				resetDB(i);
		}

		// Hands over the limits built by the most recent replaceDataset call.
		chartRenderer.setGroupsLimits(groupsLimits);
		chartRenderer.cancelShowHelp();
		chartRenderer.setChartTitle(systemTitle + chartTitle + objectTitle);
		chartRenderer.setChartSubTitle(getSubTitle(multiItem, filters));
		chartRenderer.setChartLegend(getLegendItems(multiItem, filters));
		chartRenderer.setWasDataFound(true);
		updateTimeAxis();
	}

	/**
	 * With the initial tops {300, 500, 150} this returns false; a stored top of 0.4 would force
	 * auto scaling.
	 */
	private boolean shouldAutoRescale() {
		// autoscale if any axis has an upper bound below 1
		for (int i = 0; i < yAxisRangeMax.length; i++)
			if (yAxisRangeMax[i] < 1)
				return true;
		return false;
	}

	private void resetDB(int index) {
		// Clears both the dataset and its axis, so nothing drawn for that index remains.
		plot.setDataset(index, null);
		plot.setRangeAxis(index, null);
	}

	public void restoreZoom() {
		chartRenderer.restoreZoom();
	}

	public void helpPressed() {
		chartRenderer.changeShowHelp();
	}

	public void refreshBG() {
		chartRenderer.updateBackgroundColor();
	}

	public void rescaleGraph() {
		chartRenderer.rescaleYAxisForTimeChart();
	}

	public ChartRenderer getChartRenderer() {
		return chartRenderer;
	}

	// **************************************************************************
	// ***********************************Utility Methods************************
	// **************************************************************************

	/**
	 * Refills the dataset with one series per chart line, plus a limit series
	 * for each host rate limit group.
	 * 
	 * @param name
	 *            The name of the series.
	 * @param base
	 *            Not used.
	 * @param filters
	 *            The filters of the lines to create.
	 * 
	 * @return The dataset.
	 */

	private XYDataset replaceDataset(TimeSeriesCollection dataSet, String name, double base, int[][] filters) {
		// The state below carries the current line's group details from the setup step into the
		// sample loop.
		boolean isIops = false;
		int limitIndex = 0;
		String groupName = null;
		HostRateLimitGroup hrlGroup = null;

		dataSet.removeAllSeries();
		TimeSeries limitSeries = null;
		TimeSeries unlimitedGroupSerie = null;
		int linesOnChart = runMultipleObjectsCommand() ? statisticsObjects[getMultipleObjectIndex()].getObjectsNames().length : filters.length;
		// Group mode is active when object slot 11 holds something other than its "all" value.
		boolean isHRLGroup = !statisticsObjects[11].getObjectName().equals(Constants.ST_ALL[11]);
		
		if (isHRLGroup)
			groupsLimits = new HRLGroupLimitForStatistics[StatisticsSample.getNoOfObjects() / 2];
		else
			groupsLimits = null;

		for (int j = 0; j < linesOnChart; j++) {
			// a key of its own for each line: the renderer finds a series' bounds by its key
			TimeSeries series = new TimeSeries(name + j, chartFilter.getTimePeriod().getClass());
			// In multiple-objects mode every line shares filter row 0 and lines differ by object
			// index j; otherwise each line has its own row.
			int field = filters[runMultipleObjectsCommand() ? 0 : j][3];
			if (isHRLGroup) {
				limitSeries = new TimeSeries("HostRateLimit" + j, chartFilter.getTimePeriod().getClass());
				// Counter 0 is treated as IOPS and compared with the group's IO rate limit; other
				// counters use the bandwidth limit.
				isIops = (field == 0);
				groupName = statisticsObjects[11].getObjectsNames()[j];
				hrlGroup = (HostRateLimitGroup) ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.HOST_RATE_LIMIT_GROUP, groupName);
			}
			
			// Every series starts at the filter's first period and advances getItersPerUnit
			// periods per sample. A step count of zero would repeat a period, which TimeSeries.add
			// rejects.
			RegularTimePeriod period = chartFilter.getTimePeriod();
			for (Object oneSample : s_statistics) {
				StatisticsSample statSample = (StatisticsSample) oneSample;
				series.add(period,
						statSample.getIOData(
								runMultipleObjectsCommand() ? j : 0,
								filters[runMultipleObjectsCommand() ? 0 : j][0], 
								filters[runMultipleObjectsCommand() ? 0 : j][1], 
								filters[runMultipleObjectsCommand() ? 0 : j][2], 
								field, 
								filters[runMultipleObjectsCommand() ? 0 : j][4]));
				
				// The unlimited group gets no limit values.
				if (isHRLGroup && !groupName.equals("Unlimited Group"))
					limitSeries.add(period, isIops ? HostRateLimitGroupUtils.getMaxIoRatePerMachine(hrlGroup) : HostRateLimitGroupUtils.getMaxBwRatePerMachine(hrlGroup));
				
				log.debug("Adding: " + period.toString());

				for (int k = 0; k < chartFilter.getItersPerUnit(); k++)
					period = period.next();
			}
			
			if (isHRLGroup) {
				// Held back and added after all others; it has no limit series, so the data/limit
				// pairs before it keep the odd/even pattern.
				if (groupName.equals("Unlimited Group")) {
					unlimitedGroupSerie = series;
				} else {
					dataSet.addSeries(series);
					HRLGroupLimitForStatistics hrlLimit = new HRLGroupLimitForStatistics(isIops ? HostRateLimitGroupUtils.getMaxIoRatePerMachine(hrlGroup) : HostRateLimitGroupUtils.getMaxBwRatePerMachine(hrlGroup), isIops, groupName, XIVImages.chartLine[limitIndex], null);
					// limitIndex counts limited groups only, so group k's colour matches the data
					// series at 2k.
					groupsLimits[limitIndex++] = hrlLimit;
					dataSet.addSeries(limitSeries);
				}
			} else {
				dataSet.addSeries(series);
			}
		}

		if (unlimitedGroupSerie != null)
			dataSet.addSeries(unlimitedGroupSerie);

		return dataSet;

	}

	
	/**
	 * Builds one series from filter row dsIndex for dataset dsIndex, always reading object index
	 * 0; each collection holds one series, so the shared empty key is harmless.
	 */
	private XYDataset replaceAdditionalDataset(TimeSeriesCollection dataSet, String name, double base, int[][] filters, int dsIndex) {
		log.debug("XIVState.s_statistics.size() = " + s_statistics.size() + ", filters size = " + filters.length);
		log.debug("=====================> Replace data with:");
		log.debug("Class: \t \t" + chartFilter.getTimePeriod().getClass());
		log.debug("Range MS: \t" + chartFilter.getStartMS() + " - " + chartFilter.getEndMS());
		log.debug("Class Range :" + chartFilter.getTimePeriod().getFirstMillisecond());
		log.debug("Class Range Start :" + new Date(chartFilter.getTimePeriod().getFirstMillisecond()).toString());
		log.debug("--------------------------------------------------------------------------");

		dataSet.removeAllSeries();
		TimeSeries series = new TimeSeries(name, chartFilter.getTimePeriod().getClass());
		RegularTimePeriod period = chartFilter.getTimePeriod();
		for (Object oneSample : s_statistics) {
			StatisticsSample statSample = (StatisticsSample) oneSample;
			series.add(period, statSample.getIOData(0, filters[dsIndex][0], filters[dsIndex][1], filters[dsIndex][2], filters[dsIndex][3], filters[dsIndex][4]));

			for (int k = 0; k < chartFilter.getItersPerUnit(); k++)
				period = period.next();
		}

		dataSet.addSeries(series);

		return dataSet;
	}
	/**
	 * Range start and end come straight from the chart's filter.
	 */
	public long getStartMS() {
		return chartFilter.getStartMS();
	}

	public long getEndMS() {
		return chartFilter.getEndMS();
	}

}
