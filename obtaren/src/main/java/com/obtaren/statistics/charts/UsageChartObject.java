/*
 * Draws a time-series line chart of usage, grouped by hour, for one or several storage objects,
 * inside a ChartRenderer that fills this panel. timeRangeChanged stores the new window in the
 * ChartFilter and builds a command from the objects given to setChartObjects. It fetches rows into
 * s_statistics and calls replaceData, which refills the shared dataset through replaceDataset and
 * then sets the axes, colours, title and legend. Multi-line mode applies when the current system
 * has support10_0 and some object carries more than one name: that mode gives one series per name
 * and uses "usage_obj_get". The Y-axis top is kept in yAxisRangeMax between updates and is
 * recomputed only on the first update or when it falls below 1.
 */
package com.obtaren.statistics.charts;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.state.XIVState;
import com.obtaren.statistics.ChartFilter;
import com.obtaren.statistics.ChartRenderer;
import com.obtaren.statistics.StatisticsCmd;
import com.obtaren.statistics.UsageSample;
import com.obtaren.statistics.objects.ChartObject;
import com.obtaren.statistics.objects.StatisticsObject;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

/**
 * <p>Title: XIV GUI Application</p>
 * <p>Description: Contains the part of the application which creates charts
 * 			one renderer contains one chart object which, in turn, contains filters
 * 			for the chart and chart itself
 * 		   </p>
 */

public class UsageChartObject extends ChartObject {

	private static final long serialVersionUID = 11L;

	/** Log4j initialization */
	private static final Logger log = Logger
			.getLogger(UsageChartObject.class);

	private JFreeChart chart;
	private XYPlot plot;
	private XYItemRenderer renderer;
	/**
	 * UsageSample rows in time order; replaceDataset casts this to ArrayList, so it must be one.
	 */
	private Collection s_statistics;
	private ChartFilter chartFilter;
	private ChartRenderer chartRenderer;
	private TimeSeriesCollection dataSet =new TimeSeriesCollection(); 
	/**
	 * Objects for the command; one whose name list has more than one entry switches on multi-line
	 * mode.
	 */
	private StatisticsObject statisticsObjects[] = new StatisticsObject[12];
	/**
	 * Until setChartObjects runs, timeRangeChanged only records the window and fetches nothing.
	 */
	private boolean statisticsObjectsWereSet = false;
	/**
	 * Kept so replaceData() can rebuild with the last name; a " - Pool" prefix selects data column
	 * 2.
	 */
	private String objectName;
	/**
	 * Upper Y bound reused for every fixed-range update; the lower bound is always 0.
	 */
	private double yAxisRangeMax = 300;
	/**
	 * Forces the first Y-axis update to autoscale whatever the caller asks.
	 */
	private boolean firstTimeAutoScale = true;
	
	/**
	 * Class constructor
	 */

	public UsageChartObject(int chartIndex) {
		super(chartIndex);
		initialize();
	}


	// -----------------------------------------------------------------------------
	/**
	 * Component initialization method
	 */

	private void initialize() {
		chartFilter = new ChartFilter();
		chart = createChart();
		log.debug("Is border visible?" + chart.isBorderVisible());

		chartRenderer = new ChartRenderer(chart, this);
		chartRenderer.setWasObjectSelected(false);
		setOpaque(false);
		this.setLayout(new BorderLayout());
		this.add(chartRenderer, BorderLayout.CENTER);
	}
	
	
	//--------------------------------------------------------------------------------------------
	private class DBTooltipGenerator extends StandardXYToolTipGenerator{
		private static final long serialVersionUID = 11L;
		
		private int DBIndex = 0;
        public DBTooltipGenerator(){
        	this(0);
        }
        public DBTooltipGenerator(int DBIndex){
        	// Pattern "{2} , {1}" gives the y value, then the x time, shown with no decimals and
        	// as day, month, year and time to the second.
        	this("{2} , {1}", new SimpleDateFormat("dd MMM yyyy HH:mm:ss"), new DecimalFormat("0"), DBIndex);
        }
        public DBTooltipGenerator(String formatString, DateFormat dFormat, NumberFormat nFormat, int DBIndex){
        	super(formatString, dFormat, nFormat);
            this.DBIndex = DBIndex;
            // setting time zone to X Axis format object, read from the
            // current system's time zone
            try {
				// perform the timezone setting only with a current system loaded
				if (XIVState.getCurrentSystem() != null)
				{
					// Tooltip times follow the loaded system's time zone; any failure only logs a
					// warning and keeps the default zone.
					this.getXDateFormat().setTimeZone(ObjectsHelper.getTimeZone());
				}
			} catch (Exception e) {
				log.warn("Couldn't set Chart Tooltip TimeZone to System Time Zone: " +
						e.getMessage());
			}
        }
        @Override
        public String generateToolTip(XYDataset dataset, int series, int item) {
        	String yAxisTitle,legendItem;
        	String res="";
        	
        	yAxisTitle = UsageChartObject.this.chartRenderer.getAxisYTitle(); 
        	// Falls back to "Usage (%)" when the renderer has no Y title. When a legend name
        	// exists it goes first, followed by " :" and a line break.
        	if (yAxisTitle.equals("")) yAxisTitle = "Usage (%)";
			legendItem = UsageChartObject.this.chartRenderer.getChartLegendItem(series);
			res = ((legendItem==null)?"":legendItem+" :\n")+yAxisTitle+": ";
			
            res += super.generateToolTip(dataset, series, item);
            return res;
        }
    }
	//-----------------------------------------------------------------------------
	/**
	 * Creates basic time chart
	 */

	private JFreeChart createChart() {
		// create an empty chart
		log.debug("Creating empty chart");
		JFreeChart newChart = ChartFactory.createTimeSeriesChart(null, null,
				null, dataSet, false, true, false);
		TimeChartObject.fixChartRendererForZeroPointers(newChart);
		// configure plot
		plot = newChart.getXYPlot();
		plot.setOrientation(PlotOrientation.VERTICAL);
		plot.setDomainGridlinePaint(XIVImages.chartGrid);
		plot.setRangeGridlinePaint(XIVImages.chartGrid);
		plot.setAxisOffset(new RectangleInsets(5, 5, 5, 5));

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		rangeAxis.setTickLabelFont(XIVImages.chartXfont);
		plot.getDomainAxis().setTickLabelFont(XIVImages.chartXfont);

		((DateAxis)plot.getDomainAxis()).setDateFormatOverride(new SimpleDateFormat("00:00"));
		// Autorange is off so that update1YAxisRange alone decides the visible range.
		rangeAxis.setAutoRange(false);
		renderer = plot.getRenderer();

		// Colours the first three series; replaceData recolours as many as there are lines.
		for (int i = 0; i < 3; i++)
			renderer.setSeriesPaint(i, XIVImages.chartLine[i]);
		
		renderer.setBaseToolTipGenerator(new DBTooltipGenerator());		

		return newChart;
	}

	// -----------------------------------------------------------------------------
	public XYPlot getChartPlot() {
		return chart.getXYPlot();
	}

	public void cleanChart()
	{
		// Gives the plot a new empty collection; the dataSet field keeps its series until the next
		// rebuild.
		chart.getXYPlot().setDataset(new TimeSeriesCollection());
		chartRenderer.setChartTitle("");
		chartRenderer.setAxisTimeTitle("");
		chartRenderer.setChartLegend(getLegendItems());
		chartRenderer.setWasObjectSelected(false);
	}
	
	private String getSubTitle()
	{
		return "";
	}
	
	private String[] getLegendItems()
	{
		// Single-object mode has no legend; multi-line mode lists the names in series order.
		String[] legendItems = new String[0];
		if (runMultipleObjectsCommand())
		{
			legendItems = new String[statisticsObjects[getMultipleObjectIndex()].getObjectsNames().length];
			for (int i=0; i<statisticsObjects[getMultipleObjectIndex()].getObjectsNames().length; i++)
			{
				log.debug("Legend Object "+i+" is <"+statisticsObjects[getMultipleObjectIndex()].getObjectsNames()[i]+">");
				legendItems[i] = statisticsObjects[getMultipleObjectIndex()].getObjectsNames()[i];
			}
		}
		return legendItems;
	}
	
	public ChartFilter getChartFilter()
	{
		return chartFilter;
	}
	
	public void setChartObjects(StatisticsObject[] statisticsObjects)
	{
		this.statisticsObjects = statisticsObjects;
		this.statisticsObjectsWereSet = true;
	}
	
	public StatisticsObject[] getStatisticsObjects()
	{
		return statisticsObjects;
	}
	
	public void setS_statistics(Collection newData)
	{
		s_statistics = newData;
	}
	
	private int getMultipleObjectIndex()
	{
		// Returns the first object with more than one name, or -1 when there is none.
		for (int i=0; i<statisticsObjects.length; i++)
			if (statisticsObjects[i].getObjectsNames().length>1) return i;
		return -1;
	}
	
	public boolean runMultipleObjectsCommand()
	{
		// Needs a loaded current system; both conditions are required for multi-line mode.
		return (XIVState.getCurrentSystem().support10_0 &&
				getMultipleObjectIndex()>=0);
	}
	
	public void updateTimeAxis()
	{
		chartRenderer.setAxisTimeTitle(chartFilter.getTimeTitle());
	}
	
	public void updateYAxisRange(boolean autoRange)
	{
		NumberAxis yAxis1 = (NumberAxis) plot.getRangeAxis();
		update1YAxisRange(autoRange, yAxis1);
	}
	
	private void update1YAxisRange(boolean autoRange, NumberAxis yAxis)
	{
		log.debug("Y Axis: autoRange? "+autoRange+", rangeMax = "+yAxisRangeMax);
		// The first call always autoscales, so the initial 300 is never shown.
		if(firstTimeAutoScale){
			log.debug("firstTimeAutoScale so use autoRange");
			autoRange = true;
			firstTimeAutoScale = false;
		}
		if (autoRange)
		{
			// Lets JFreeChart size the axis from the data including zero, then freezes that top
			// with setRange, which turns autorange off again. For example, a computed top of 120
			// gives 0-120 on every later fixed update.
			yAxis.setAutoRange(autoRange);
			yAxis.setAutoRangeIncludesZero(autoRange);
			yAxisRangeMax = yAxis.getUpperBound();
			yAxis.setRange(0, yAxisRangeMax);
			log.debug("rangeTop = "+yAxisRangeMax);
		}
		else
		{
			// Keeps the stored top even if new data rises above it.
			yAxis.setRange(0,yAxisRangeMax);
		}
	}
	
	public void timeRangeChanged(long newStartMS, long newEndMS)
	{
		log.debug("newStart = "+new Date(newStartMS)+", newEnd = "+new Date(newEndMS));

		// The window and zoom reset are applied before the early return, so they take effect even
		// with no objects set.
		chartFilter.setUsageTimeRange(newStartMS,newEndMS);
		restoreZoom();
		if (!statisticsObjectsWereSet) 
			return;
		String command  = StatisticsCmd.createCommand(this, statisticsObjects, -1);
		// A null command clears the chart and reports an invalid usage request instead of
		// fetching.
		if (command == null)
		{
			cleanChart();
			MessageDialogs.showMessage(
					XIVProperties.getInstance().getMessageProperty("USAGE_INVALID"),
					"Get Usage");
			return;
		}
		s_statistics = StorageFunctions.getTableData(XIVState.getCurrentSystem(),
				(runMultipleObjectsCommand() ? 
						"usage_obj_get " : 
						"usage_get "),
				command,
				"USAGE_GET");
		replaceData();
		// After a fetch the filter switches to custom and the statistics frame is shown, unless it
		// is already custom.
		if (!chartFilter.isCustom())
		{
			chartFilter.resetToCustom();
			XIVDesktop.getInstance().setCurrentFrameVisible(XIVLayout.STATISTICS_FRAME);
		}
	}
	
	// -----------------------------------------------------------------------------
	public void replaceData() {
		replaceData(this.objectName);
	}

	public void replaceData(String objectName) {
		log.debug("Replacing Usage Chart Data");
		// Stored so that later replaceData() calls reuse this name.
		this.objectName = objectName;
		String chartTitle = "Usage";
		String objectTitle;
		// In multi-line mode the legend names the lines, so the title gets no object name.
		if (runMultipleObjectsCommand()) objectTitle="";
		else objectTitle=objectName;
		for (int i=0; i<3; i++)
			chartRenderer.setAxisYCounter(i, -1);

		// replaceDataset empties and refills the same dataSet instance, then returns it.
		plot.setDataset(replaceDataset(dataSet,"", 0));
		chartRenderer.setAxisYCounter(0, 0);
		chartRenderer.setAxisYTitle(-1);
		
		// Autoscale runs only when the stored top is below 1, for example after an earlier scale
		// over no data.
		updateYAxisRange(shouldAutoRescale());
		NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
		yAxis.setLabelPaint(Color.black);
		yAxis.setTickLabelPaint(Color.black);		
		// Clears both format overrides, which removes the "00:00" placeholder ticks.
		yAxis.setNumberFormatOverride(null);
		((DateAxis)plot.getDomainAxis()).setDateFormatOverride(null);
		
		int linesOnChart = runMultipleObjectsCommand() ? statisticsObjects[getMultipleObjectIndex()].getObjectsNames().length : 1;
		
		for (int i=0; i<linesOnChart; i++)
			renderer.setSeriesPaint(i, XIVImages.chartLine[i]);
		
		chartRenderer.cancelShowHelp();
		chartRenderer.setChartTitle(chartTitle+objectTitle);
		chartRenderer.setChartSubTitle(getSubTitle());
		chartRenderer.setChartLegend(getLegendItems());
		chartRenderer.setAxisYTitle(3);
		this.updateTimeAxis();
	}
	
	private boolean shouldAutoRescale()
	{
		if (yAxisRangeMax < 1) return true;
		else return false;
	}

	// -----------------------------------------------------------------------------
	public void restoreZoom() {
		chartRenderer.restoreZoom();
	}

	public void helpPressed() {
		chartRenderer.changeShowHelp();
	}

	// ------------------------------------------------------------------------------
	public void refreshBG() {
		chartRenderer.updateBackgroundColor();
	}

	// -----------------------------------------------------------------------------

	// -----------------------------------------------------------------------------
	/**
	 * This method sets dataset into chart depending on the filter settings
	 * 
	 * @param name
	 */

	private XYDataset replaceDataset(TimeSeriesCollection dataSet,
			String name, double base) {
		log.debug("XIVState.s_statistics.size() = " + s_statistics.size());
		log.debug("=====================> Replace usage data with:");
		log.debug("Class: \t \t"+Hour.class);
		log.debug("Range MS: \t"+chartFilter.getUsageStartMS()+" - "+chartFilter.getEndMS());
		log.debug("Range Time: \t"+
				(new Date(chartFilter.getUsageStartMS())).toString()+" - "+
				(new Date(chartFilter.getEndMS())).toString());
		log.debug("--------------------------------------------------------------------------");
		dataSet.removeAllSeries();
		
		// in demo mode the samples are shifted so that the last one falls on the current time
		long lastSampleTime = s_statistics.size() > 0 ? 
				((UsageSample) ((ArrayList) s_statistics).get(s_statistics.size() - 1)).getIoTimeMS()
				* 1000 : 0;
		long demoTimeDiff = XIVPortal.isDemoMode() ? 
				System.currentTimeMillis() - lastSampleTime : 0;
		// set dataset
		int samplesCounter=0;
		int linesOnChart = runMultipleObjectsCommand() ? statisticsObjects[getMultipleObjectIndex()].getObjectsNames().length : 1;
		// One series per line; with name "" the keys are "0", "1" and so on.
		for(int j = 0; j < linesOnChart; j++){
			// a key of its own for each line: the renderer finds a series' bounds by its key
			TimeSeries series = new TimeSeries(name + j,Hour.class);
			
			// If there is no data, or the window opens before the first sample, zero points pad
			// the gap. One goes at the hour holding the window start, and one at the hour before
			// the first sample, capped at the window end.
			if(s_statistics.isEmpty() || 
					chartFilter.getUsageStartMS() < 
					(((UsageSample) ((ArrayList) s_statistics)
									.get(0)).getIoTimeMS() * 1000 + demoTimeDiff)){
				long minAvailableTime;
				if (s_statistics.isEmpty())
					minAvailableTime = chartFilter.getEndMS();
				else
					minAvailableTime = ((UsageSample) ((ArrayList) s_statistics)
							.get(0)).getIoTimeMS() * 1000 + demoTimeDiff;
				if (minAvailableTime>chartFilter.getEndMS())
					minAvailableTime = chartFilter.getEndMS();
				
				// first Hour, starting a bit earlier that required START time
				RegularTimePeriod dummyPeriod = new Hour(new Date(chartFilter.getUsageStartMS()));
				log.debug("Adding pre-value: "+dummyPeriod.toString()+": 0");
				series.add(dummyPeriod, 0);
				
				// now the last one ending just when data starts
				samplesCounter++;
				dummyPeriod = new Hour(new Date(minAvailableTime));
				dummyPeriod = dummyPeriod.previous();
				log.debug("Adding pre-value: "+dummyPeriod.toString()+": 0");
				// addOrUpdate covers the case where both pad hours coincide. For example, a start
				// at 10:20 and a first sample at 11:05 both give the 10:00 hour, which gets 0 once
				// while the counter still rises by 2.
				series.addOrUpdate(dummyPeriod, 0);	
				samplesCounter++;
			}
			log.debug("Create Usage Series: "+name+", "+Hour.class.getName());
			log.debug("Usage statistics size: "+s_statistics.size());
			for (int i = 0; i < s_statistics.size(); i++) {
				// Line j reads column j in multi-line mode and column 0 otherwise; pool names read
				// a second index of 2 instead of 0.
				int value = ((UsageSample) ((ArrayList) s_statistics)
						.get(i)).getIOData(runMultipleObjectsCommand() ? j : 0, isFilteringPools() ? 2 : 0);
				// Both window bounds are inclusive.
				if (chartFilter.getEndMS() >= 
							(((UsageSample) ((ArrayList) s_statistics)
									.get(i)).getIoTimeMS() * 1000 + demoTimeDiff) &&
				chartFilter.getUsageStartMS() <= 
							(((UsageSample) ((ArrayList) s_statistics)
									.get(i)).getIoTimeMS() * 1000 + demoTimeDiff))
				{
					RegularTimePeriod period = new Hour(new Date(
						((UsageSample) ((ArrayList) s_statistics).get(i)).getIoTimeMS() * 1000 + demoTimeDiff));
					// Scales down by 1024 with rounding; for example, 3072 gives 3 and 1536 gives
					// 2. Samples in the same hour overwrite each other, so the last one wins.
					value = (int) Math.round(value / (double) 1024);
					log.debug("Adding sample: "+period.toString()+": "+value);					
					series.addOrUpdate(period, value);
					samplesCounter++;
				}
				else
				{
					log.debug("DANA-Ignoring (out of range):"+
							new Date(((UsageSample) ((ArrayList) s_statistics)
									.get(i)).getIoTimeMS() * 1000 + demoTimeDiff).toString());
				}
					
			}
			log.debug("Total number of samples: "+samplesCounter);
			// add the series to your data set
			dataSet.addSeries(series);
		}
		chartRenderer.setWasObjectSelected(true);
		// Data counts as found only when the average number of points per line, in integer
		// division, exceeds 1. For example, 3 points over 2 lines gives 1, which counts as not
		// found.
		chartRenderer.setWasDataFound(samplesCounter/linesOnChart>1,s_statistics.size()>0);
		return dataSet;
	}
	
	private boolean isFilteringPools()
	{
		// A null name never counts as a pool.
		return objectName != null && objectName.startsWith(" - Pool");
	}

}
