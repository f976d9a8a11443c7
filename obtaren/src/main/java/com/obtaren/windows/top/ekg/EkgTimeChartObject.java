package com.obtaren.windows.top.ekg;

import com.obtaren.XIVImages;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.state.XIVState;
import com.obtaren.statistics.ChartFilter;
import com.obtaren.statistics.ChartRenderer;
import com.obtaren.statistics.charts.TimeChartObject;
import com.obtaren.statistics.objects.StatisticsObject;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleInsets;

/**
 * Time based chart panel
 */
public class EkgTimeChartObject extends TimeChartObject {
	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(EkgTimeChartObject.class);

	private JFreeChart chart;
	private XYPlot plot;
	private XYItemRenderer itemRenderer;

	private ChartFilter chartFilter;
	private ChartRenderer chartRenderer;

	/**
	 * Three datasets and three Y axes, one per counter slot; yAxisRangeMax and firstTimeAutoScale
	 * follow the same indices.
	 */
	private TimeSeriesCollection[] dataSet = new TimeSeriesCollection[3];
	private StatisticsObject[] statisticsObjects = new StatisticsObject[12];

	// saves the upper ranges we used at the y axis the last time
	private double[] yAxisRangeMax = new double[] { 100.00, 4000.00, 300.00 };
	private boolean[] firstTimeAutoScale = new boolean[] { true, true, true };

	public EkgTimeChartObject() {
		super(0);
		initialize();
	}

	private void initialize() {
		chartFilter = new ChartFilter();

		chart = createChart();
		log.debug("Is border visible?" + chart.isBorderVisible());

		chartRenderer = new ChartRenderer(chart, this);
		setOpaque(false);
		BorderLayout bl = new BorderLayout();
		bl.setVgap(0);

		setLayout(bl);
		add(chartRenderer, BorderLayout.CENTER);
	}

	/**
	 * Tooltip generator showing the value and the date of a chart item
	 */
	private class DBTooltipGenerator extends StandardXYToolTipGenerator {
		private static final long serialVersionUID = 11L;

		private int DBIndex = 0;

		public DBTooltipGenerator() {
			this(0);
		}

		public DBTooltipGenerator(int DBIndex) {
			this(
				"{2} , {1}",
					new SimpleDateFormat("dd MMM yyyy HH:mm:ss"),
					new DecimalFormat("0"),
					DBIndex);
		}

		public DBTooltipGenerator(
			String formatString,
				java.text.DateFormat dFormat,
				java.text.NumberFormat nFormat,
				int DBIndex) {
			super(formatString, dFormat, nFormat);

			this.DBIndex = DBIndex;

			try {
				// If the time zone cannot be set, the tooltip keeps the formatter's default zone
				// and only a warning is logged.
				this.getXDateFormat().setTimeZone(ObjectsHelper.getTimeZone());
			} catch (Exception e) {
				log.warn("Couldn't set Chart Tooltip TimeZone to System Time Zone: " + e.getMessage());
			}
		}
	}

	/*
	 * Private Functions
	 */
	private JFreeChart createChart() {

		log.debug("Creating empty chart");

		for (int i = 0; i < 3; i++) {
			dataSet[i] = new TimeSeriesCollection();
		}

		JFreeChart timeChart =
			ChartFactory.createTimeSeriesChart(null, null, null, dataSet[0], false, true, false);

		plot = timeChart.getXYPlot();
		plot.setOrientation(PlotOrientation.VERTICAL);
		plot.setBackgroundPaint(XIVImages.transparentBG);
		plot.setDomainGridlinePaint(XIVImages.chartGrid);
		plot.setRangeGridlinePaint(XIVImages.chartGrid);
		plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		rangeAxis.setTickLabelFont(XIVImages.chartXfont);
		// Auto range is off at start; update1YAxisRange switches it on when needed and pins the
		// lower bound to zero.
		rangeAxis.setAutoRange(false);

		// The series Renderer can be located only via this method
		itemRenderer = plot.getRenderer();

		for (int i = 0; i < 3; i++) {
			itemRenderer.setSeriesPaint(i, XIVImages.chartLine[i]);
		}

		itemRenderer.setBaseToolTipGenerator(new DBTooltipGenerator());

		return timeChart;
	}

	@Override
	public XYPlot getChartPlot() {
		return chart.getXYPlot();
	}

	@Override
	public ChartFilter getChartFilter() {
		return this.chartFilter;
	}

	@Override
	public void setChartObjects(StatisticsObject[] statisticsObjects) {
		this.statisticsObjects = statisticsObjects;
	}

	@Override
	public StatisticsObject[] getStatisticsObjects() {
		return this.statisticsObjects;
	}

	/**
	 * Find if there is an object with more than one option selected Return -1 if none
	 * found. Otherwise, return the index of object that was found
	 */
	private int getMultipleObjectIndex() {
		for (int i = 0; i < statisticsObjects.length; i++) {
			// Assumes every entry is non-null; the default array has 12 null slots until
			// setChartObjects is called.
			if (statisticsObjects[i].getObjectsNames().length > 1) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean runMultipleObjectsCommand() {
		return (XIVState.getCurrentSystem().support10_0 && (getMultipleObjectIndex() >= 0));
	}

	@Override
	public void updateTimeAxis() {
		chartRenderer.setAxisTimeTitle(this.chartFilter.getTimeTitle());
	}

	public void setAutoRefreshTimeLeft(int timeLeft) {
		chartRenderer.setTimeLeft(timeLeft);
	}

	@Override
	public ChartRenderer getChartRenderer() {
		return this.chartRenderer;
	}

	public XYItemRenderer getItemRenderer() {
		return this.itemRenderer;
	}

	/**
	 * Set (keep the same or auto) the y axis according to the current statistics selected
	 */
	@Override
	public void updateYAxisRange(boolean autoRange, int[] selectedCounters) {
		// A counter at index 1 means several axes are in use; a negative value marks an unused
		// slot.
		if (selectedCounters[1] >= 0) {
			// more than a single Y axis for each counter
			for (int i = 0; i < 3; i++) {
				if (selectedCounters[i] >= 0) {
					NumberAxis yAxis = (NumberAxis) plot.getRangeAxis(i);
					// Each later axis is stretched more so the lines separate: factors 0, 0.75 and
					// 1.5 for axes 0, 1 and 2.
					update1YAxisRange(autoRange, yAxis, selectedCounters[i], (i * 0.75));
				}
			}
		} else {
			NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
			update1YAxisRange(autoRange, yAxis, selectedCounters[0], 0.0);
		}
	}

	private void
		update1YAxisRange(boolean autoRange, NumberAxis yAxis, int i, double separateOnYAxisFactor) {
		// Here i indexes the range arrays, which hold 3 entries, so it must be 0 to 2.
		log.debug("Y Axis: autoRange? " + autoRange + ", rangeMax[" + i + "] = " + yAxisRangeMax[i]);

		if (firstTimeAutoScale[i]) {
			log.debug("firstTimeAutoScale[" + i + "] so use autoRange");

			// The first update for each slot always auto-scales so the stored maximum comes from
			// real data rather than the initial default.
			autoRange = true; // do the first AutoScale always
			firstTimeAutoScale[i] = false;
		}

		if (autoRange) {
			// use autoRange
			yAxis.setAutoRange(autoRange);
			yAxis.setAutoRangeIncludesZero(autoRange);

			// Keep the auto range upper bound (stretched by the separation factor) for later
			// use when not auto ranging
			yAxisRangeMax[i] = yAxis.getUpperBound();
			// Example: an auto upper bound of 200 with factor 0.75 is stored and shown as 350.
			yAxisRangeMax[i] = yAxisRangeMax[i] * (1 + separateOnYAxisFactor);
			yAxis.setRange(0, yAxisRangeMax[i]); // set lower bound to be ZERO

			log.debug("rangeTop[" + i + "] = " + yAxisRangeMax[i]);
		} else {
			// Set the Y axis range as we last worked with it
			yAxis.setRange(0, yAxisRangeMax[i]);
		}
	}

	public void timeRangeChanged(long newStartMS, long newEndMS) {

	}

	@Override
	public void restoreZoom() {
		chartRenderer.restoreZoom();
	}

	@Override
	public void helpPressed() {
		chartRenderer.changeShowHelp();
	}

	@Override
	public void refreshBG() {
		chartRenderer.updateBackgroundColor();
	}

}
