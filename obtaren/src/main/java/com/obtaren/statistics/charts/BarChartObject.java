/*
 * Builds a vertical bar chart of per-disk parameters for each data module in
 * XIVState.s_disks_parms and shows it through a ChartRenderer that fills this panel. The
 * constructor creates and styles an empty chart and marks the module range as unset.
 * replaceData(filters, multiItem) stores the filters and resolves the range, falling back to the
 * whole sample list. It then rebuilds the dataset with replaceDataset and pushes the title, legend
 * and time title to the renderer. rangeChanged and replaceData() replay the stored filters, so
 * replaceData(int[], boolean) must have run at least once before them.
 */
package com.obtaren.statistics.charts;

import com.obtaren.XIVImages;
import com.obtaren.state.XIVState;
import com.obtaren.statistics.ChartRenderer;
import com.obtaren.statistics.DataModuleSample;
import com.obtaren.statistics.DiskItemLabelGenerator;
import com.obtaren.statistics.objects.ChartObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

//=====================================================================
/**
 * <p>Title: XIV GUI Application</p>
 * <p>Description: Contains the part of the application which creates charts
 * 			one renderer contains one chart object which, in turn, contains filters
 * 			for the chart and chart itself
 * 		   </p>
 */

public class BarChartObject extends ChartObject
{

	private static final long serialVersionUID = 11L;
	
	/** Log4j initialization */
	private static final Logger log = Logger.getLogger(BarChartObject.class);
	
	private JFreeChart			chart;
	private CategoryPlot		plot;
	private BarRenderer			renderer;
	private ChartRenderer		chartRenderer;
	private CategoryDataset 	dataSet;
	/**
	 * Indices into DataModuleSample.DISK_PARMS; each filter gives one bar per disk in every data
	 * module.
	 */
	private int[] 				filters;
	private boolean				multiItem;
	/**
	 * Half-open index range [startRange, endRange) into XIVState.s_disks_parms; a negative start
	 * means the range has not been chosen yet.
	 */
	private int					startRange;
	private int					endRange;
	
	
	/**
	 *  Class constructor
	 */ 
		
	public BarChartObject(int chartIndex)
	{
		super(chartIndex);
		initialize();			
	}

	//-----------------------------------------------------------------------------
	/** 
	 * Component initialization method
	 */
	 
	private void initialize()
	{
		chart=createChart();
		log.debug("Is border visible?"+chart.isBorderVisible());
		
		chartRenderer = new ChartRenderer(chart, this);
		setOpaque(false);
		this.setLayout(new BorderLayout());
		this.add(chartRenderer, BorderLayout.CENTER);
		// Marks the range as unset, so the first replaceData widens it to every sample.
		setRange(-1,-1);
	}

	//-----------------------------------------------------------------------------
	/** 
	 * Creates basic bar chart
	 */
			
	private JFreeChart createChart()
	{
		// create an empty chart
		log.debug("Creating empty chart");
		dataSet = new DefaultCategoryDataset();
		JFreeChart newChart=ChartFactory.createBarChart(
				null, null, null, 
				dataSet,
				PlotOrientation.VERTICAL,
				false, true, false
			);	

		plot = newChart.getCategoryPlot();
		plot.setOrientation(PlotOrientation.VERTICAL);
		plot.setBackgroundPaint(XIVImages.transparentBG);
		plot.setDomainGridlinePaint(XIVImages.chartGrid);
		plot.setRangeGridlinePaint(XIVImages.chartGrid);
		plot.setAxisOffset(new RectangleInsets(5,5,5,5));
		CategoryAxis axis = plot.getDomainAxis();
		axis.setTickLabelFont(XIVImages.chartXfont);
		// Tilts category labels up by PI/6 radians (30 degrees) so long "Data Module" names fit.
		axis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6));
		log.debug("Original margins: " + axis.getLowerMargin() + "-" + axis.getCategoryMargin() + "-" + axis.getUpperMargin());
		axis.setLowerMargin(0.02);
		axis.setCategoryMargin(.1);
		axis.setUpperMargin(0.02);

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		rangeAxis.setTickLabelFont(XIVImages.chartXfont);

		renderer = (BarRenderer)plot.getRenderer();
		renderer.setDrawBarOutline(false);
		log.debug("Original margins within category: "+renderer.getItemMargin());
		// Space between bars inside one category, as a fraction of the category width.
		renderer.setItemMargin(0.3);
		renderer.setBaseItemLabelGenerator(new DiskItemLabelGenerator());
		renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(
				ItemLabelAnchor.OUTSIDE6, TextAnchor.BOTTOM_CENTER));
		renderer.setBaseItemLabelPaint(Color.white);
		return newChart;
	}

	//-----------------------------------------------------------------------------
	public void rangeChanged(int start, int end){
		this.setRange(start, end);
        replaceData();
	}
	
	//-----------------------------------------------------------------------------
	/**
	 * set the data range for this chart
	 * @param start
	 * @param end
	 */
	public void setRange(int start, int end){
		startRange = start;
		endRange = end;
	}
	
	//-----------------------------------------------------------------------------
	public int getStartRange(){
		return startRange;
	}
	
	//-----------------------------------------------------------------------------
	public int getEndRange(){
		return endRange;
	}
	
	
	//-----------------------------------------------------------------------------
	public void replaceData(){
		replaceData(this.filters, this.multiItem);
	}
	
	//-----------------------------------------------------------------------------
	public void replaceData(int[] filters, boolean multiItem){	
		log.debug("Replacing Chart Data - How many lines? "+filters.length+", multi item? "+multiItem);
		this.filters = filters;
		this.multiItem = multiItem;
		// An unset range becomes the whole list; for example, 6 samples give 0 to 6.
		if(startRange < 0)
			setRange(0,XIVState.s_disks_parms.size());
		// Bar values are labelled when fewer than 4 modules are shown with one filter, or when at
		// most one module is shown with any number of filters. For example, 0-3 with one filter
		// shows labels, but 0-3 with two filters hides them.
		renderer.setBaseItemLabelsVisible((endRange - startRange < 4 && filters.length == 1) || (endRange-startRange < 2));
		// The big label font is used only for a single module with fewer than 3 filters.
		renderer.setBaseItemLabelFont((endRange-startRange == 1 && filters.length<3)?XIVImages.chartBarBfont:XIVImages.chartBarSfont);
		plot.setDataset(replaceDataset("", 0, filters));
		String chartTitle = "Data Modules - Disks Statuses";
		String[] legendItems;
		legendItems = new String[filters.length];
		for(int i = 0; i < filters.length; i++){
			legendItems[i] = DataModuleSample.DISK_PARMS[filters[i]];
		}
		
		
		chartRenderer.setChartTitle(chartTitle);
		chartRenderer.setChartLegend(legendItems);
		// Reads sample 0, so the sample list must not be empty here.
		chartRenderer.setAxisTimeTitle(((DataModuleSample)XIVState.s_disks_parms.get(0)).getDmTime());
	}

	//------------------------------------------------------------------------------
	public void refreshBG()
	{
		chartRenderer.updateBackgroundColor();
	}
	//-----------------------------------------------------------------------------

	//-----------------------------------------------------------------------------
	/** 
	 * This method sets dataset into chart depending on the filter settings
	 * 
	 * @param name
	 */
			
	private CategoryDataset replaceDataset(
				String name,
				double base,
				int[] filters
			)
	{
		log.debug("XIVState.s_disks_parms.size() = "+XIVState.s_disks_parms.size()+", filters size = "+filters.length+", Range: "+startRange+"-"+endRange);
		
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		for(int i = startRange; i < endRange; i++){
			DataModuleSample dm = (DataModuleSample)XIVState.s_disks_parms.get(i);
			for (int j = 0; j < XIVState.getCurrentSystem().MAX_DISKS_NODE; j++) {
				for(int k = 0; k < filters.length; k++)
					dataset.addValue(dm.getDiskData(j, filters[k]), DataModuleSample.DISK_PARMS[filters[k]]+" of Disk "+j, "Data Module "+dm.getDm());
			}
		}
		// Colours each row by its filter, cycling through four bar colours. For example, with 2
		// filters, disk 3 filter 1 is row 7 and gets chartBar[1].
		for(int i = 0; i < XIVState.getCurrentSystem().MAX_DISKS_NODE; i++){
			for(int k = 0; k < filters.length; k++)
				renderer.setSeriesPaint(filters.length*i+k, XIVImages.chartBar[k%4]);
		}
		// "Data found" means at least one positive value. "Object selected" means at least one
		// row, which an empty range or empty filters never produces.
		chartRenderer.setWasDataFound(isDataFound(dataset));
		chartRenderer.setWasObjectSelected(dataset.getRowCount()>0);
		return dataset;
	}
	
	//----------------------------------------------------------------------
	/**
	 * Checks if new dataset contains
	 * any data
	 *  
	 * @param dataset
	 */
	
	private boolean isDataFound(DefaultCategoryDataset dataset)
	{
		// Scans every cell and returns true at the first value whose int part is above zero;
		// otherwise it returns false.
		Iterator columns = dataset.getColumnKeys().iterator();
		Iterator rows = dataset.getRowKeys().iterator();
		Object rowItem, colItem;
		while (columns.hasNext())
		{
			colItem = columns.next();
			rows = dataset.getRowKeys().iterator();
			while (rows.hasNext())
			{
				rowItem = rows.next();
				if (dataset.getValue((Comparable<?>)rowItem,(Comparable<?>)colItem).intValue()>0) return true;
			}
		}
		return false;
	}

		
}
