/*
 * Builds a Swing panel with a live one-minute time chart that plots IOPS, latency or bandwidth
 * samples for chosen volumes or hosts, using twelve one-second JFreeChart series in
 * EkgTimeChartObject. The updateHosts and updateVolumes methods collect the names offered in a
 * popup ObjectDialog, and applyObjectsToChart stores the chosen names in currentSelectedObjects
 * and statisticsObjects, then clears the series or moves them to new slots. Samples arrive through
 * addObjectObservation, with one series per selected object, or addObjectFullObservations, with
 * one series per shown counter. A Ctrl or Meta click on the counter radios splits the chart into a
 * multi-axis view with one dataset per counter, and a plain click goes back to one dataset and one
 * axis. The showIOPS, showLatency and showBW flags, currentObjectIndex and the selection arrays
 * are shared by all of these paths.
 */
package com.obtaren.windows.top.ekg;

import com.jgoodies.looks.Options;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.statistics.ChartFilter;
import com.obtaren.statistics.StatisticsFilterGroup;
import com.obtaren.statistics.objects.ObjectDialog;
import com.obtaren.statistics.objects.StatisticsHost;
import com.obtaren.statistics.objects.StatisticsObject;
import com.obtaren.statistics.objects.StatisticsVolume;
import com.obtaren.windows.XIVTop;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

/**
 * Uses BorderLayout, with the chart in the centre and the object and counter filter groups along
 * the bottom.
 */
public class XIVTopEkgPanel extends JPanel
{
	private static final long		serialVersionUID			= 11L;
	private static final Logger		log							= Logger.getLogger(XIVTopEkgPanel.class);

	/**
	 * Used only as the minimum height, with a minimum width of 1 set in the constructor.
	 */
	private static final int		MIN_PANEL_HEIGHT			= 290;
	/**
	 * These three indexes address rangeAxisTitles, rangeAxisMaximums and jRadioCounter, and are
	 * also the values passed to the renderer's setAxisYCounter.
	 */
	private static final int		IOPS_INDEX					= 0;
	private static final int		LATENCY_INDEX				= 1;
	private static final int		BANDWIDTH_INDEX				= 2;
	private static final int		RADIO_BUTTONS_SPACE			= 25;
	private static final String[]	rangeAxisTitles				= { "IOPS", "Latency (mS)", "Bandwidth (MBps)" };
	/**
	 * Starting upper bounds of the three range axes, in the same order as the titles;
	 * updateValuesRange later replaces them with ranges derived from live values.
	 */
	private static final double[]	rangeAxisMaximums			= { 100.0, 4000.0, 300.0 };

	/**
	 * Slot i holds the data of the i-th name in
	 * statisticsObjects[currentObjectIndex].getObjectsNames() when plotting objects, or the i-th
	 * shown counter in IOPS, latency, BW order when plotting full observations.
	 */
	private TimeSeries[]			chartObjects				= new TimeSeries[12];
	private JPanel					jFilterEkgObject;
	/**
	 * Passed to setMaximumItemAge of every series, so items older than this many one-second
	 * periods are dropped as newer ones are added.
	 */
	private int						maxItemAge;
	/**
	 * True while the object popup is open; the object filter group paints its triangle only while
	 * this is set.
	 */
	private boolean					objectOpened				= false;
	private EkgTimeChartObject		chartPanel;
	private NumberAxis				iopsAxis;
	private NumberAxis				latencyAxis;
	private NumberAxis				bwAxis;
	private XYItemRenderer			renderer0;
	private StatisticsFilterGroup	jFilterCounter				= null;
	private JRadioButton[]			jRadioCounter				= new JRadioButton[3];
	private JRadioButton[]			jRadioObject				= new JRadioButton[2];
	/**
	 * 1 for volumes and 2 for hosts; it picks both the radio the popup and triangle line up with
	 * and the list refreshObjectList rebuilds.
	 */
	private int						openedObjectIndex			= -1;
	private JPopupMenu				objectPopupDialog			= null;
	private ObjectDialog			objectDialogContent			= null;
	/**
	 * Indexed by object type: initialize fills slot 1 with a StatisticsVolume and slot 2 with a
	 * StatisticsHost, and the loops here skip null slots.
	 */
	private StatisticsObject[]		statisticsObjects			= new StatisticsObject[12];
	/**
	 * Per object type, the names now charted; a row of twelve nulls counts as an empty selection.
	 */
	private String[][]				currentSelectedObjects		= new String[12][12];
	/**
	 * Per object type, the names charted before the last change; repositionTimeSeries and
	 * switchToMultiRangeView read this row to find where old data sat.
	 */
	private String[][]				previousSelectedObjects		= new String[12][12];
	private Set<String>				hosts						= new HashSet<String>();
	private Set<String>				vols						= new HashSet<String>();
	/**
	 * Starts at 1, so before any selection the chart works on volumes.
	 */
	private int						currentObjectIndex			= 1;
	/**
	 * Starts at -1 so the first applyObjectsToChart call always sees a type change and fully
	 * clears the series.
	 */
	private int previousObjectIndex = -1;
	/**
	 * A plain click on a counter radio leaves exactly one of these three flags true; a Ctrl or
	 * Meta click copies them from the radio states.
	 */
	public boolean					showIOPS					= true;
	public boolean					showLatency					= false;
	public boolean					showBW						= false;
	/**
	 * Set by cleanChart(true, x) to x and cleared by testAndSetIsChartEmpty once a selection
	 * exists.
	 */
	boolean isChartIsEmpy=true;

	/**
	 * Multiplier applied in updateValuesRange, so each axis tops out at twice the value reported.
	 */
	private static final int		Y_AXIS_SCALE_FACTOR			= 2;

	/**
	 * maxAge becomes the maximum item age of all twelve series created in initialize.
	 */
	public XIVTopEkgPanel(int maxAge)
	{
		super(new BorderLayout());

		setMinimumSize(new Dimension(1, MIN_PANEL_HEIGHT));
		maxItemAge = maxAge;
		initialize();
	}

	private void initialize()
	{
		setOpaque(false);
		// One dataset holds all twelve series while the chart shows a single counter;
		// switchToMultiRangeView later splits them into per-counter datasets.
		TimeSeriesCollection dataset = new TimeSeriesCollection();

		for (int i = 0; i < 12; i++)
		{
			// a key of its own: the renderer finds a series' bounds by its key
			chartObjects[i] = new TimeSeries(String.valueOf(i), Second.class);
			chartObjects[i].setMaximumItemAge(maxItemAge);
			dataset.addSeries(chartObjects[i]);
		}

		// The three range axes are built the same way: no auto range, a fixed range from 0 to
		// their entry in rangeAxisMaximums with margins, and integer ticks. The tick font set
		// last, XIVImages.chartXfont, replaces the one set first.
		iopsAxis = new NumberAxis();
		iopsAxis.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 20));
		iopsAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 8));
		iopsAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		iopsAxis.setAutoRange(false);
		iopsAxis.setRangeWithMargins(0, (rangeAxisMaximums[IOPS_INDEX]));

		iopsAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		iopsAxis.setTickLabelFont(XIVImages.chartXfont);

		latencyAxis = new NumberAxis();
		latencyAxis.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 12));
		latencyAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 14));
		latencyAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		latencyAxis.setAutoRange(false);
		latencyAxis.setRangeWithMargins(0, (rangeAxisMaximums[LATENCY_INDEX]));

		latencyAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		latencyAxis.setTickLabelFont(XIVImages.chartXfont);

		bwAxis = new NumberAxis();
		bwAxis.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 12));
		bwAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 14));
		bwAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		bwAxis.setAutoRange(false);
		bwAxis.setRangeWithMargins(0, (rangeAxisMaximums[BANDWIDTH_INDEX]));

		bwAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		bwAxis.setTickLabelFont(XIVImages.chartXfont);

		// Shows the last 60 seconds with no margins, so the newest sample sits on the right edge;
		// the tick labels stay hidden until updateTimeRange finds a selection.
		DateAxis domainAxis = new DateAxis("");
		domainAxis.setFixedAutoRange(60000); // milliseconds = 60 seconds
		domainAxis.setStandardTickUnits(DateAxis.createStandardDateTickUnits());
		domainAxis.setLowerMargin(0.0);
		domainAxis.setUpperMargin(0.0);
		domainAxis.setTickLabelsVisible(false);
		domainAxis.setLabelPaint(XIVImages.chartSubTitle);
		domainAxis.setTickLabelFont(XIVImages.chartXfont);

		chartPanel = new EkgTimeChartObject();
		add(chartPanel, BorderLayout.CENTER);

		renderer0 = chartPanel.getItemRenderer();
		// This stroke applies to every series drawn by the chart's own renderer.
		renderer0.setBaseStroke(new BasicStroke(1.2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
		for (int i = 0; i < 12; i++)
		{
			// Series i gets chartLine[i], the same palette switchToMultiRangeView uses to colour
			// axis i, so an axis matches the colour of its line.
			renderer0.setSeriesPaint(i, XIVImages.chartLine[i]);
		}
		// The default index 0 makes tooltips read entry 0 of the renderer's axis-Y counter array.
		renderer0.setBaseToolTipGenerator(new DBTooltipGenerator());

		XYPlot plot = chartPanel.getChartPlot();
		plot.setDataset(0, dataset);
		plot.setOrientation(PlotOrientation.VERTICAL);
		plot.setDomainGridlinePaint(XIVImages.chartGrid);
		plot.setRangeGridlinePaint(XIVImages.chartGrid);
		plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));

		plot.setDomainAxis(domainAxis);
		// Starts with the IOPS axis only, matching the IOPS radio, which is created already
		// selected.
		plot.setRangeAxis(iopsAxis);

		chartPanel.getChartRenderer().setAxisYTitle(rangeAxisTitles[IOPS_INDEX]);
		// Renderer actions 4 to 6 stay disabled until updateTimeRange sees a non-empty selection.
		chartPanel.getChartRenderer().setActionEnabled(4, false);
		chartPanel.getChartRenderer().setActionEnabled(5, false);
		chartPanel.getChartRenderer().setActionEnabled(6, false);
		chartPanel.getChartRenderer().setWasObjectSelected(false);

		JPanel filtersPanel = new JPanel(new BorderLayout());
		filtersPanel.setOpaque(false);
		filtersPanel.add(getJFilterEkgObject(), BorderLayout.WEST);
		filtersPanel.add(getJFilterCounter(), BorderLayout.CENTER);

		add(filtersPanel, BorderLayout.SOUTH);
		// Creates objectDialogContent, which applyObjectsToChart(int), selectVolumes, fillHosts
		// and resetChart all read.
		getJPopupDialog();
		// These must exist before loadFilters: its reset path runs resetFilterCounter, then
		// filterCounterChanged, then setSingleIopsAxis, which reads
		// statisticsObjects[currentObjectIndex].
		statisticsObjects[1] = new StatisticsVolume();
		statisticsObjects[2] = new StatisticsHost();
		loadFilters();
	}

	private void setObjectIndex(int objectIndex)
	{
		currentObjectIndex = objectIndex;
	}

	public int getCurrentObjectIndex()
	{
		return currentObjectIndex;
	}

	/**
	 * Rebuilds the set from scratch out of the first XIVTop.MAX_INODES maps, so the vector must
	 * hold at least that many. Each entry's name field is used rather than its key, so the same
	 * host reported in several maps is kept once.
	 */
	public void updateHosts(Vector<HashMap<String, XIVTop.ObjectData>> hosts)
	{
		this.hosts.clear();
		for (int i = 0; i < XIVTop.MAX_INODES; i++)
		{
			HashMap<String, XIVTop.ObjectData> ifcData = hosts.get(i);
			for (String hostID : ifcData.keySet())
				if (!this.hosts.contains(ifcData.get(hostID).name))
					this.hosts.add(ifcData.get(hostID).name);
		}
	}

	/**
	 * Same rebuild as updateHosts, for volume names; the vector must hold at least
	 * XIVTop.MAX_INODES maps.
	 */
	public void updateVolumes(Vector<HashMap<String, XIVTop.ObjectData>> volumes)
	{
		vols.clear();
		for (int i = 0; i < XIVTop.MAX_INODES; i++)
		{
			HashMap<String, XIVTop.ObjectData> ifcData = volumes.get(i);
			for (String volID : ifcData.keySet())
				if (!vols.contains(ifcData.get(volID).name))
					vols.add(ifcData.get(volID).name);
		}
	}
	/**
	 * Returns true while the current type has no selection, without touching the flag. Otherwise
	 * it returns the flag and clears it, so after cleanChart(true, true) only the first call with
	 * a selection returns true and later calls return false until the next full clean.
	 */
	public boolean testAndSetIsChartEmpty(){
		if (isEmptySelection(currentSelectedObjects[currentObjectIndex])){
			return true;
		}
		boolean empty= isChartIsEmpy;
		isChartIsEmpy=false;
		return empty;
	}
	/**
	 * Shows or hides the time axis labels and time title, and turns actions 4 to 6 on or off,
	 * depending on whether the current object type has any non-null selected name; the title is
	 * built from now as both ends of the range.
	 */
	public void updateTimeRange(long now)
	{
		if (isEmptySelection(currentSelectedObjects[currentObjectIndex]))
		{
			chartPanel.getChartPlot().getDomainAxis().setTickLabelsVisible(false);
			chartPanel.getChartRenderer().setAxisTimeTitle("");
			chartPanel.getChartRenderer().setActionEnabled(4, false);
			chartPanel.getChartRenderer().setActionEnabled(5, false);
			chartPanel.getChartRenderer().setActionEnabled(6, false);
		}
		else
		{
			chartPanel.getChartRenderer().setAxisTimeTitle(ChartFilter.getTimeTitleDay(now, now));
			chartPanel.getChartPlot().getDomainAxis().setTickLabelsVisible(true);
			chartPanel.getChartRenderer().setActionEnabled(4, true);
			chartPanel.getChartRenderer().setActionEnabled(5, true);
			chartPanel.getChartRenderer().setActionEnabled(6, true);
		}
	}

	/**
	 * Null, or an array whose entries are all null, counts as empty; for example {null, "v1"} is
	 * not empty.
	 */
	private boolean isEmptySelection(String[] selection)
	{
		if (selection == null)
			return true;

		for (String string : selection)
		{
			if (string != null)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Takes its names from the popup dialog's current selection.
	 */
	public void applyObjectsToChart(int objectIndex)
	{
		String[] selectedObjects = objectDialogContent.getSelectedObjects();
		applyObjectsToChart(objectIndex, selectedObjects);
	}

	/**
	 * An empty array resets the chart to the type's ST_ALL entry. Otherwise the names go into the
	 * type's statistics object, and a legend is shown when there are several names or one counter.
	 * A single name with several counters becomes the chart title instead. Other object types are
	 * then reset, and several names force the counters back to one, because resetFilterCounter(-1,
	 * false) acts only when the count differs from 1.
	 */
	public void applyObjectsToChart(int objectIndex, String[] selectedObjects)
	{
		setObjectIndex(objectIndex);

		if (selectedObjects.length == 0)
		{
			clearSelectedObjects(objectIndex);
			resetChart();
		}
		else
		{
			statisticsObjects[objectIndex].setSelectedObjects(selectedObjects);

			if ((selectedObjects.length > 1) || (countFilterCheckedRadioButtons(jRadioCounter) == 1))
			{
				chartPanel.getChartRenderer().setChartLegend(selectedObjects);
			}
			else
			{
				chartPanel.getChartRenderer().setChartTitle(selectedObjects[0]);
			}
			resetOtherObjects(objectIndex);
			if (selectedObjects.length > 1)
			{
				resetFilterCounter(-1, false);
			}
		}

		// The shift must come before cleanChart, because repositionTimeSeries maps the old row's
		// slot positions onto the new ones.
		previousSelectedObjects[objectIndex] = currentSelectedObjects[objectIndex];
		currentSelectedObjects[objectIndex] = selectedObjects;

		// The series are fully cleared when the object type changed or when both the old and new
		// selections hold exactly one name; otherwise the existing data is moved to the slots the
		// names now occupy.
		cleanChart(objectIndex != previousObjectIndex || ((selectedObjects.length == 1) && (previousSelectedObjects[objectIndex].length == 1)), true);

		previousObjectIndex = objectIndex;
		// Both radios are resynced because a click toggles a radio whatever the real selection is.
		updateSelectedObjectRadio();
		chartPanel.getChartRenderer().setWasObjectSelected(selectedObjects.length > 0);
	}

	/**
	 * Same previous/current shift as applyObjectsToChart, but it reads the names from the dialog.
	 */
	private void updateCurrentSelectedObject(int objectIndex)
	{
		previousSelectedObjects[objectIndex] = currentSelectedObjects[objectIndex];
		currentSelectedObjects[objectIndex] = objectDialogContent.getSelectedObjects();
	}

	/**
	 * Replaces the type's selection with its single ST_ALL entry and empties the legend;
	 * updateSelectedObjectRadio treats ST_ALL as nothing selected.
	 */
	private void clearSelectedObjects(int objectIndex)
	{
		String[] selectedObjects = new String[1];
		selectedObjects[0] = Constants.ST_ALL[objectIndex];
		statisticsObjects[objectIndex].setSelectedObjects(selectedObjects);
		chartPanel.getChartRenderer().setChartLegend(new String[0]);
	}

	/**
	 * With cleanAll, the twelve series are emptied and rescaleFirstSample is stored for
	 * testAndSetIsChartEmpty; otherwise the data is kept and moved between slots.
	 */
	private void cleanChart(boolean cleanAll, boolean rescaleFirstSample)
	{
		if (cleanAll)
		{
			for (int i = 0; i < 12; i++)
				chartObjects[i].clear();
			isChartIsEmpy=rescaleFirstSample;
		}
		else
			repositionTimeSeries();
		chartPanel.repaint();
	}

	private void repositionTimeSeries()
	{
		// Snapshot copies are needed because moves overwrite slots that later iterations may still
		// read as sources.
		TimeSeries[] temp = new TimeSeries[12];
		for (int i = 0; i < 12; i++)
		{
			temp[i] = new TimeSeries("", Second.class);
			for (int j = 0; j < chartObjects[i].getItemCount(); j++)
				temp[i].add(chartObjects[i].getDataItem(j));
		}

		// One flag per chart slot, set when the slot receives moved data.
		boolean[] chartWasUpdated = new boolean[chartObjects.length];
		// Example: previous {"a","b"} and new order {"b","a"}. For "a", slot 1 is refilled from
		// copy 0 and flagged, then slot 0 is cleared. For "b", slot 0 is refilled from copy 1, and
		// flagged slot 1 is kept, so the data is swapped. Names no longer present have their slot
		// cleared unless it was already refilled. Slots past the previous row's length are not
		// touched.
		for (int i = 0; i < previousSelectedObjects[currentObjectIndex].length; i++)
		{
			int newIndex = getSelectedObjectIndex(previousSelectedObjects[currentObjectIndex][i]);

			if (newIndex != -1)
			{
				if (newIndex != i)
				{
					chartObjects[newIndex].clear();
					for (int j = 0; j < temp[i].getItemCount(); j++)
						chartObjects[newIndex].add(temp[i].getDataItem(j));
					chartWasUpdated[newIndex] = true;

					if (!chartWasUpdated[i])
						chartObjects[i].clear();
				}
			}
			else if (!chartWasUpdated[i])
				chartObjects[i].clear();
		}
	}

	/**
	 * Returns the position of name among the current type's object names, matched with
	 * case-sensitive equals; null or a missing name gives -1.
	 */
	private int getSelectedObjectIndex(String name)
	{
		if (name == null)
		{
			return -1;
		}
		String[] selectedObjects = statisticsObjects[currentObjectIndex].getObjectsNames();
		for (int i = 0; i < selectedObjects.length; i++)
		{
			if (name.equals(selectedObjects[i]))
			{
				return i;
			}
		}
		return -1;
	}

	public boolean isObjectSelected(String name)
	{
		return getSelectedObjectIndex(name) != -1;
	}

	/**
	 * Each other type with a non-null statistics object is reset, and its previous row is made
	 * equal to its current row; passing -1, as filterCounterChanged does, resets every type.
	 */
	private void resetOtherObjects(int selectedObject)
	{
		if ((selectedObject == 0)
				&& (statisticsObjects[selectedObject].getObjectsNames().length == 1))
			return;
		for (int i = 0; i < statisticsObjects.length; i++)
		{
			if ((i != selectedObject)
					&& (statisticsObjects[i] != null))
			{
				statisticsObjects[i].resetObject();
				previousSelectedObjects[i] = currentSelectedObjects[i];
			}
		}
		updateSelectedObjectRadio();
	}

	/**
	 * Radio 0 stands for type 1 (volumes) and radio 1 for type 2 (hosts); a radio is shown as
	 * selected only when its type holds a name other than its ST_ALL entry.
	 */
	private void updateSelectedObjectRadio()
	{
		for (int i = 0; i < jRadioObject.length; i++)
		{
			int objectIndex = (i == 0) ? 1 : 2;
			String objectName = statisticsObjects[objectIndex].getObjectName();
			jRadioObject[i].setSelected((objectName != null) && (!Constants.ST_ALL[objectIndex].equals(objectName)));
		}
	}

	/**
	 * The series slot comes from the name's position in the selection, so the name must be
	 * currently selected. addOrUpdate replaces any value already stored for that second.
	 */
	public void addObjectObservation(String name, double y, RegularTimePeriod second)
	{
		int selectedObjectIndex = getSelectedObjectIndex(name);
		chartObjects[selectedObjectIndex].addOrUpdate(second, y);
	}

	/**
	 * Shown counters are packed into consecutive slots in IOPS, latency, BW order. For example,
	 * with latency and BW shown, latency goes to slot 0 and BW to slot 1, the same numbering
	 * switchToMultiRangeView uses for its datasets.
	 */
	public void addObjectFullObservations(double iops, double latency, double bw, RegularTimePeriod second)
	{
		int i = 0;
		if (showIOPS)
			chartObjects[i++].addOrUpdate(second, iops);
		if (showLatency)
			chartObjects[i++].addOrUpdate(second, latency);
		if (showBW)
			chartObjects[i].addOrUpdate(second, bw);
	}

	/**
	 * Built on first call. The subclass paints the popup triangle at the opened radio's x minus 3,
	 * the same offset showPopupObjects uses to place the popup.
	 */
	private JPanel getJFilterEkgObject()
	{
		if (jFilterEkgObject == null)
		{
			jFilterEkgObject = new StatisticsFilterGroup(1, 2, true, true, false, true)
			{

							private static final long	serialVersionUID	= 11L;

							@Override
							public void paintComponent(Graphics g)
							{
								super.paintComponent(g);

								if (objectOpened)
								{
									g.drawImage(XIVImages.statisticsDialogTriangle,
											jRadioObject[(openedObjectIndex == 1) ? 0 : 1].getX() - 3, 0, this);
								}
							}
			};
			jFilterEkgObject.setOpaque(false);

			jFilterEkgObject.setLayout(new BoxLayout(jFilterEkgObject, BoxLayout.X_AXIS));
			JLabel lblSpc1 = StorageUtil.getLabel("", new Dimension(RADIO_BUTTONS_SPACE, 20));
			jFilterEkgObject.add(lblSpc1, null);
			jFilterEkgObject.add(getJRadioVolumes(), null);
			JLabel lblSpc2 = StorageUtil.getLabel("", new Dimension(RADIO_BUTTONS_SPACE, 20));
			jFilterEkgObject.add(lblSpc2, null);
			jFilterEkgObject.add(getJRadioHosts(), null);
			JLabel lblSpc3 = StorageUtil.getLabel("", new Dimension(RADIO_BUTTONS_SPACE, 20));
			jFilterEkgObject.add(lblSpc3, null);
		}
		return jFilterEkgObject;
	}

	/**
	 * Releasing the mouse opens the dialog for type 1 and then resyncs the radios, so the radio's
	 * checked state reflects the real selection rather than the click.
	 */
	private JRadioButton getJRadioVolumes()
	{
		if (jRadioObject[0] == null)
		{
			jRadioObject[0] = new JRadioButton();
			jRadioObject[0].setOpaque(false);
			jRadioObject[0].setText(Constants.ST_TITLE[1]);
			jRadioObject[0].setSelected(false);
			jRadioObject[0].addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseReleased(MouseEvent e)
				{
					objectClicked(1);
					updateSelectedObjectRadio();
				}
			});
			jRadioObject[0].setFocusable(false);
		}
		return jRadioObject[0];
	}

	/**
	 * Same as the volumes radio, but for type 2 (hosts).
	 */
	private JRadioButton getJRadioHosts()
	{
		if (jRadioObject[1] == null)
		{
			jRadioObject[1] = new JRadioButton();
			jRadioObject[1].setOpaque(false);
			jRadioObject[1].setText(Constants.ST_TITLE[2]);
			jRadioObject[1].setSelected(false);
			jRadioObject[1].addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseReleased(MouseEvent e)
				{
					objectClicked(2);
					updateSelectedObjectRadio();
				}
			});
			jRadioObject[1].setFocusable(false);
		}
		return jRadioObject[1];
	}

	/**
	 * Built on first call, with IOPS, latency and BW radios in jRadioCounter index order.
	 */
	private JPanel getJFilterCounter()
	{
		if (jFilterCounter == null)
		{
			jFilterCounter = new StatisticsFilterGroup(1, 3, true, false, true, true);
			jFilterCounter.setOpaque(false);

			jFilterCounter.setLayout(new BoxLayout(jFilterCounter, BoxLayout.X_AXIS));
			JLabel lblSpc1 = StorageUtil.getLabel("", new Dimension(RADIO_BUTTONS_SPACE, 20));
			jFilterCounter.add(lblSpc1, null);
			jFilterCounter.add(getJRadioIOps(), null);
			JLabel lblSpc2 = StorageUtil.getLabel("", new Dimension(RADIO_BUTTONS_SPACE, 20));
			jFilterCounter.add(lblSpc2, null);
			jFilterCounter.add(getJRadioLatency(), null);
			JLabel lblSpc3 = StorageUtil.getLabel("", new Dimension(RADIO_BUTTONS_SPACE, 20));
			jFilterCounter.add(lblSpc3, null);
			jFilterCounter.add(getJRadioBW(), null);
		}
		return jFilterCounter;
	}

	/**
	 * A plain click makes the clicked counter the only one shown; with Ctrl or Meta the flags are
	 * copied from the radios, which already reflect the click.
	 */
	private void refreshRadiosState(int clickedIndex, boolean isCtrlDown)
	{
		if (!isCtrlDown)
		{
			switch (clickedIndex)
			{
			case IOPS_INDEX:
				showIOPS = true;
				showLatency = false;
				showBW = false;
				break;
			case LATENCY_INDEX:
				showIOPS = false;
				showLatency = true;
				showBW = false;
				break;
			case BANDWIDTH_INDEX:
				showIOPS = false;
				showLatency = false;
				showBW = true;
				break;
			}
		}
		else
		{
			showIOPS = jRadioCounter[IOPS_INDEX].isSelected();
			showLatency = jRadioCounter[LATENCY_INDEX].isSelected();
			showBW = jRadioCounter[BANDWIDTH_INDEX].isSelected();
		}
	}

	/**
	 * Undoes the split made by switchToMultiRangeView: all twelve series are emptied and placed
	 * back into a single dataset 0.
	 */
	private void restoreSingleDataSet()
	{
		TimeSeriesCollection dataset = new TimeSeriesCollection();

		for (int i = 0; i < 12; i++)
		{
			chartObjects[i].clear();
			dataset.addSeries(chartObjects[i]);
		}

		XYPlot plot = chartPanel.getChartPlot();
		plot.setDataset(0, dataset);

	}

	/**
	 * Created already selected, as the default counter.
	 */
	private JRadioButton getJRadioIOps()
	{
		if (jRadioCounter[IOPS_INDEX] == null)
		{
			jRadioCounter[IOPS_INDEX] = new JRadioButton();
			jRadioCounter[IOPS_INDEX].setOpaque(false);
			jRadioCounter[IOPS_INDEX].setBackground(XIVImages.transparentBG);
			jRadioCounter[IOPS_INDEX].setText("IOPS");
			jRadioCounter[IOPS_INDEX].setSelected(true);
			jRadioCounter[IOPS_INDEX].addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseReleased(MouseEvent e)
				{
					// This state is taken before refreshRadiosState changes the flags, so the
					// handler can tell whether the view actually changed.
					boolean iopsAlreadyShown = showIOPS && !showLatency && !showBW;

					refreshRadiosState(IOPS_INDEX, ViewUtils.isCtrlOrMetaDown(e));

					// A plain click on an IOPS view that is already single re-selects the radio,
					// which the click may have toggled off, and reloads stored data without
					// rescaling.
					if (iopsAlreadyShown && showIOPS && !showLatency && !showBW)
					{
						jRadioCounter[IOPS_INDEX].setSelected(true);
						restoreStoredDataToChart(!iopsAlreadyShown);
						return;
					}
					filterCounterChanged(IOPS_INDEX, ViewUtils.isCtrlOrMetaDown(e));
					updateSelectedObjectRadio();

					if (showIOPS && !showLatency && !showBW)
					{
						// The series are cleared only when switching to IOPS from another view;
						// stored data is then reloaded, with the Y axis rescaled only in that
						// case.
						setSingleIopsAxis();
						if (!iopsAlreadyShown)
							cleanChart(true, false);
					}
					restoreStoredDataToChart(!iopsAlreadyShown);
				}
			});
			jRadioCounter[IOPS_INDEX].setFocusable(false);
		}
		return jRadioCounter[IOPS_INDEX];
	}

	/**
	 * Makes IOPS the only range axis, at index 0, and drops datasets and axes 1 and 2. The labels
	 * are painted black instead of the per-line colours used in the multi-range view. The legend
	 * lists the type's names unless the first name is null or the type's ST_ALL entry; the names
	 * array must not be empty.
	 */
	private void setSingleIopsAxis()
	{
		iopsAxis.setAutoRange(false);
		iopsAxis.setAutoRangeIncludesZero(true);
		iopsAxis.setTickLabelFont(XIVImages.chartXfont);
		iopsAxis.setLabelPaint(Color.black);
		iopsAxis.setTickLabelPaint(Color.black);

		chartPanel.getChartPlot().setRangeAxis(0, iopsAxis);
		chartPanel.getChartPlot().setDataset(1, null);
		chartPanel.getChartPlot().setRangeAxis(1, null);
		chartPanel.getChartPlot().setDataset(2, null);
		chartPanel.getChartPlot().setRangeAxis(2, null);

		chartPanel.getChartRenderer().setAxisYCounter(0, 0);
		chartPanel.getChartRenderer().setAxisYCounter(1, -1);
		chartPanel.getChartRenderer().setAxisYCounter(2, -1);
		chartPanel.getChartRenderer().setAxisYTitle(rangeAxisTitles[0]);
		String[] selectedObjects = statisticsObjects[currentObjectIndex].getObjectsNames();
		chartPanel.getChartRenderer().setChartLegend(((selectedObjects != null) && (selectedObjects[0] != null) && (!selectedObjects[0].equals(Constants.ST_ALL[currentObjectIndex]))) ? selectedObjects
				: new String[0]);
	}

	/**
	 * Same handler logic as the IOPS radio, for latency.
	 */
	private JRadioButton getJRadioLatency()
	{
		if (jRadioCounter[LATENCY_INDEX] == null)
		{
			jRadioCounter[LATENCY_INDEX] = new JRadioButton();
			jRadioCounter[LATENCY_INDEX].setOpaque(false);
			jRadioCounter[LATENCY_INDEX].setBackground(XIVImages.transparentBG);
			jRadioCounter[LATENCY_INDEX].setText("Latency");
			jRadioCounter[LATENCY_INDEX].addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseReleased(MouseEvent e)
				{
					boolean latencyAlreadyShown = showLatency && !showIOPS && !showBW;

					refreshRadiosState(LATENCY_INDEX, ViewUtils.isCtrlOrMetaDown(e));

					if (latencyAlreadyShown && showLatency && !showIOPS && !showBW)
					{
						jRadioCounter[LATENCY_INDEX].setSelected(true);
						restoreStoredDataToChart(!latencyAlreadyShown);
						return;
					}
					filterCounterChanged(LATENCY_INDEX, ViewUtils.isCtrlOrMetaDown(e));
					updateSelectedObjectRadio();

					if (showLatency && !showIOPS && !showBW)
					{
						setSingleLatencyAxis();
						if (!latencyAlreadyShown)
							cleanChart(true, false);
					}
					restoreStoredDataToChart(!latencyAlreadyShown);
				}
			});
			jRadioCounter[LATENCY_INDEX].setFocusable(false);
		}
		return jRadioCounter[LATENCY_INDEX];
	}

	/**
	 * Same as setSingleIopsAxis, but with the latency axis and title.
	 */
	private void setSingleLatencyAxis()
	{
		latencyAxis.setAutoRange(false);
		latencyAxis.setAutoRangeIncludesZero(true);
		latencyAxis.setTickLabelFont(XIVImages.chartXfont);
		latencyAxis.setLabelPaint(Color.black);
		latencyAxis.setTickLabelPaint(Color.black);

		chartPanel.getChartPlot().setRangeAxis(0, latencyAxis);
		chartPanel.getChartPlot().setDataset(1, null);
		chartPanel.getChartPlot().setRangeAxis(1, null);
		chartPanel.getChartPlot().setDataset(2, null);
		chartPanel.getChartPlot().setRangeAxis(2, null);

		chartPanel.getChartRenderer().setAxisYCounter(0, LATENCY_INDEX);
		chartPanel.getChartRenderer().setAxisYCounter(1, -1);
		chartPanel.getChartRenderer().setAxisYCounter(2, -1);
		chartPanel.getChartRenderer().setAxisYTitle(rangeAxisTitles[LATENCY_INDEX]);
		String[] selectedObjects = statisticsObjects[currentObjectIndex].getObjectsNames();
		chartPanel.getChartRenderer().setChartLegend(((selectedObjects != null) && (selectedObjects[0] != null) && (!selectedObjects[0].equals(Constants.ST_ALL[currentObjectIndex]))) ? selectedObjects
				: new String[0]);
	}

	/**
	 * Same handler logic as the IOPS radio, for bandwidth.
	 */
	private JRadioButton getJRadioBW()
	{
		if (jRadioCounter[BANDWIDTH_INDEX] == null)
		{
			jRadioCounter[BANDWIDTH_INDEX] = new JRadioButton();
			jRadioCounter[BANDWIDTH_INDEX].setOpaque(false);
			jRadioCounter[BANDWIDTH_INDEX].setBackground(XIVImages.transparentBG);
			jRadioCounter[BANDWIDTH_INDEX].setText("BW");
			jRadioCounter[BANDWIDTH_INDEX].addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseReleased(MouseEvent e)
				{
					boolean bwAlreadyShown = showBW && !showIOPS && !showLatency;

					refreshRadiosState(BANDWIDTH_INDEX, ViewUtils.isCtrlOrMetaDown(e));

					if (bwAlreadyShown && showBW && !showLatency && !showIOPS)
					{
						jRadioCounter[BANDWIDTH_INDEX].setSelected(true);
						restoreStoredDataToChart(!bwAlreadyShown);
						return;
					}
					filterCounterChanged(BANDWIDTH_INDEX, ViewUtils.isCtrlOrMetaDown(e));
					updateSelectedObjectRadio();

					if (showBW && !showIOPS && !showLatency)
					{
						setSingleBwAxis();
						if (!bwAlreadyShown)
							cleanChart(true, false);
					}
					restoreStoredDataToChart(!bwAlreadyShown);
				}
			});
			jRadioCounter[BANDWIDTH_INDEX].setFocusable(false);
		}
		return jRadioCounter[BANDWIDTH_INDEX];
	}

	/**
	 * Same as setSingleIopsAxis, but with the bandwidth axis and title.
	 */
	private void setSingleBwAxis()
	{
		bwAxis.setAutoRange(false);
		bwAxis.setAutoRangeIncludesZero(true);
		bwAxis.setTickLabelFont(XIVImages.chartXfont);
		bwAxis.setLabelPaint(Color.black);
		bwAxis.setTickLabelPaint(Color.black);

		chartPanel.getChartPlot().setRangeAxis(0, bwAxis);
		chartPanel.getChartPlot().setDataset(1, null);
		chartPanel.getChartPlot().setRangeAxis(1, null);
		chartPanel.getChartPlot().setDataset(2, null);
		chartPanel.getChartPlot().setRangeAxis(2, null);

		chartPanel.getChartRenderer().setAxisYCounter(0, BANDWIDTH_INDEX);
		chartPanel.getChartRenderer().setAxisYCounter(1, -1);
		chartPanel.getChartRenderer().setAxisYCounter(2, -1);
		chartPanel.getChartRenderer().setAxisYTitle(rangeAxisTitles[BANDWIDTH_INDEX]);
		String[] selectedObjects = statisticsObjects[currentObjectIndex].getObjectsNames();
		chartPanel.getChartRenderer().setChartLegend(((selectedObjects != null) && (selectedObjects[0] != null) && (!selectedObjects[0].equals(Constants.ST_ALL[currentObjectIndex]))) ? selectedObjects
				: new String[0]);
	}

	/**
	 * The count is of radios as they stand after the click. A Ctrl click with several checked
	 * resets the other types, clears the series and builds the multi-range view. A plain click, or
	 * one leaving none checked, goes through resetFilterCounter, which checks only the clicked
	 * radio and calls back with Ctrl set and a count of 1. That call takes the single-axis branch,
	 * so the recursion ends after one level.
	 */
	private void filterCounterChanged(int clickedIndex, boolean isCtrlDown)
	{
		int howManySelected = countFilterCheckedRadioButtons(jRadioCounter);
		refreshRadiosState(clickedIndex, isCtrlDown);
		if ((howManySelected > 1) && (isCtrlDown))
		{
			resetOtherObjects(-1);
			cleanChart(true, false);
			switchToMultiRangeView();
		}
		else if ((!isCtrlDown) || (howManySelected == 0))
			resetFilterCounter(clickedIndex, true);

		if (isCtrlDown)
		{
			// Example: with two counters checked, only index 2 is cleared here, keeping the
			// renderers, datasets and axes at 0 and 1 that were just built.
			if (howManySelected > 1)
				for (int j = howManySelected; j < 3; j++)
				{ // Clean unused series
					chartPanel.getChartPlot().setRenderer(j, null);
					chartPanel.getChartPlot().setDataset(j, null);
					chartPanel.getChartPlot().setRangeAxis(j, null);
					chartPanel.getChartRenderer().setAxisYCounter(j, -1);
				}
			else if (howManySelected == 1)
			{
				// A single checked counter after a Ctrl click rebuilds the single dataset and the
				// matching axis, then reloads stored data without rescaling.
				chartPanel.getChartRenderer().setChartTitle("");
				restoreSingleDataSet();
				if (showIOPS)
					setSingleIopsAxis();
				else if (showLatency)
					setSingleLatencyAxis();
				else
					setSingleBwAxis();
				restoreStoredDataToChart(false);
			}
		}
	}

	/**
	 * With resetAnyway false it acts only when the number of checked radios is not 1; a negative
	 * index falls back to IOPS.
	 */
	private void resetFilterCounter(int clickedIndex, boolean resetAnyway)
	{
		if ((resetAnyway) || (countFilterCheckedRadioButtons(jRadioCounter) != 1))
		{
			for (int i = 0; i < jRadioCounter.length; i++)
			{
				jRadioCounter[i].setSelected(false);
			}

			if (clickedIndex < 0)
				clickedIndex = 0;
			jRadioCounter[clickedIndex].setSelected(true);
			filterCounterChanged(clickedIndex, true);
		}
	}

	private int countFilterCheckedRadioButtons(JRadioButton[] filterCheckBoxes)
	{
		int howManySelected = 0;
		for (int i = 0; i < filterCheckBoxes.length; i++)
		{
			if (filterCheckBoxes[i].isSelected())
				howManySelected++;
		}
		return howManySelected;
	}

	private void resetOpenObject()
	{
		resetOpenObject(-1);
	}

	/**
	 * The open state is true only for a non-negative index; the repaint adds or removes the
	 * triangle.
	 */
	private void resetOpenObject(int ignoreIndex)
	{
		objectOpened = (ignoreIndex >= 0) ? true : false;
		jFilterEkgObject.repaint();
	}

	/**
	 * Types 1 and 2 open the volumes or hosts list; any other value is logged.
	 */
	public void objectClicked(int openObject)
	{
		openedObjectIndex = openObject;
		resetOpenObject(openObject);

		switch (openObject)
		{
		case 1:
			selectVolumes();
			break;
		case 2:
			selectHosts();
			break;
		default:
			log.warn("Unknown object type clicked in statistics " + openObject);
		break;
		}
	}

	/**
	 * Volume names are sorted case-insensitively, the type's current names are marked, and the
	 * dialog is set to type 1 with no extra tabs before it is shown.
	 */
	public void selectVolumes()
	{
		String[] volsArr = vols.toArray(new String[0]);
		Arrays.sort(volsArr, ViewUtils.comparatorIgnoreCase);
		DefaultListModel listModel = new DefaultListModel();
		for (String vol : volsArr)
			listModel.addElement(vol);
		objectDialogContent.setListModel(listModel);
		objectDialogContent.markSelectedInModel(statisticsObjects[1].getObjectsNames());
		objectDialogContent.setTitle(1);
		objectDialogContent.setObjectIndex(1);
		objectDialogContent.setNoExtraObjectTabs();
		showPopupObjects(true);
	}

	/**
	 * Hosts use the same flow as volumes, with an empty set of object tab names.
	 */
	public void selectHosts()
	{
		fillHosts();
		objectDialogContent.setTitle(2);
		objectDialogContent.setObjectsTabNames(new String[0]);
		showPopupObjects(true);
	}

	private void fillHosts()
	{
		String[] hostsArr = hosts.toArray(new String[0]);
		Arrays.sort(hostsArr, ViewUtils.comparatorIgnoreCase);
		DefaultListModel listModel = new DefaultListModel();
		for (String host : hostsArr)
			listModel.addElement(host);
		objectDialogContent.setObjectIndex(2);
		objectDialogContent.setListModel(listModel);
		objectDialogContent.markSelectedInModel(statisticsObjects[2].getObjectsNames());
	}

	/**
	 * Hiding first lets a repeat call reposition the popup. It opens above the object filter
	 * group, shifted up by the dialog height minus 2 and aligned with the triangle.
	 */
	public void showPopupObjects(boolean makeVisible)
	{
		objectPopupDialog.setVisible(false);

		if (makeVisible)
		{
			objectPopupDialog.show(jFilterEkgObject,
					jRadioObject[(openedObjectIndex == 1) ? 0 : 1].getX() - 3,
					-objectDialogContent.getDialogHeight() + 2);
			objectOpened = true;
			jFilterEkgObject.repaint();
		}
		else
			resetOpenObject();
	}

	/**
	 * The popup and its ObjectDialog are built once. Both the setVisible override, when the popup
	 * is hidden with the cancel client property set to true, and the will-become-invisible
	 * listener clear the open state and triangle.
	 */
	public JPopupMenu getJPopupDialog()
	{
		if (objectPopupDialog == null)
		{
			objectPopupDialog = new JPopupMenu()
			{
							private static final long	serialVersionUID	= 11L;

							@Override
							public void setVisible(boolean makeVisible)
							{
								Boolean isCanceled = (Boolean) getClientProperty("JPopupMenu.firePopupMenuCanceled");
								if ((isCanceled != null) && (!makeVisible) && (isCanceled))
								{
									resetOpenObject();
								}

								super.setVisible(makeVisible);
							}
			};

			objectPopupDialog.setOpaque(false);
			objectPopupDialog.setBorder(XIVLayout.emptyBorder);
			objectPopupDialog.setLightWeightPopupEnabled(true);
			// This JGoodies Looks option is global, not tied to this popup.
			Options.setPopupDropShadowEnabled(false);

			objectDialogContent = new ObjectDialog();
			objectDialogContent.setEkgPanel(this);
			objectPopupDialog.add(objectDialogContent);

			objectPopupDialog.addPopupMenuListener(new PopupMenuListener()
			{

				@Override
				public void popupMenuCanceled(PopupMenuEvent e)
				{
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
				{
					resetOpenObject();
				}

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e)
				{
				}
			});
		}
		return objectPopupDialog;
	}

	/**
	 * The first time a ChartFilter is seen, the counters and both object types are reset; after
	 * that, selections are always loaded from the filter's host and volume names.
	 */
	private synchronized void loadFilters()
	{
		ChartFilter chartFilter = chartPanel.getChartFilter();

		if (!chartFilter.isFilterInitialized())
		{
			resetFilters();
			chartFilter.setFilterInitialized(true);
		}

		statisticsObjects[2].setSelectedObjects(chartFilter.getHostNames());
		statisticsObjects[1].setSelectedObjects(chartFilter.getVolumeNames());

	}
	/**
	 * This runs resetFilterCounter, which checks only IOPS and ends in setSingleIopsAxis, then
	 * resets both object types.
	 */
	private void resetFilters(){
		resetFilterCounter(-1, true);                              // iops
		statisticsObjects[1].resetObject();
		statisticsObjects[2].resetObject();
	}

	/**
	 * For volumes the whole list is rebuilt; for hosts only sub-index 0 refills the list, and any
	 * other index does nothing.
	 */
	public void refreshObjectList(int subObjectIndex)
	{
		switch (openedObjectIndex)
		{
		case 1:
			selectVolumes();
			break;
		case 2:
			switch (subObjectIndex)
			{
			case 0:
				fillHosts();
				break;
			default:
				break;
			}

			break;
		default:
			break;
		}
	}

	private void switchToMultiRangeView()
	{
		// Only the first name previously selected for the current type is kept, and it becomes the
		// chart title.
		String[] firstSelectedObject = new String[1];
		firstSelectedObject[0] = (previousSelectedObjects[currentObjectIndex].length > 0) ? previousSelectedObjects[currentObjectIndex][0]
				: null;
		currentSelectedObjects[currentObjectIndex] = new String[] { firstSelectedObject[0] };
		statisticsObjects[currentObjectIndex].setSelectedObjects(firstSelectedObject);
		chartPanel.getChartRenderer().setChartTitle(((firstSelectedObject[0] == null) ? "" : firstSelectedObject[0]));
		chartPanel.getChartRenderer().setAxisYTitle(-1);

		// i counts the shown counters, so datasets, axes and colours are numbered 0 upward without
		// gaps. For example, with latency and BW, latency uses dataset 0 on the left and BW uses
		// dataset 1 on a right-hand axis coloured chartLine[1].
		int i = 0;
		ArrayList<String> newLegend = new ArrayList<String>();

		if (showIOPS)
		{
			TimeSeriesCollection dataset0 = new TimeSeriesCollection();
			dataset0.addSeries(chartObjects[i]);

			iopsAxis.setRange(0, rangeAxisMaximums[IOPS_INDEX]);
			iopsAxis.setAutoRange(false);
			iopsAxis.setAutoRangeIncludesZero(true);
			iopsAxis.setTickLabelFont(XIVImages.chartXfont);
			iopsAxis.setLabelPaint(XIVImages.chartLine[i]);
			iopsAxis.setTickLabelPaint(XIVImages.chartLine[i]);

			chartPanel.getChartPlot().setDataset(i, dataset0);
			chartPanel.getChartPlot().mapDatasetToRangeAxis(i, i);
			chartPanel.getChartPlot().setRangeAxis(i, iopsAxis);
			chartPanel.getChartRenderer().setAxisYCounter(i, IOPS_INDEX);
			newLegend.add(i++, rangeAxisTitles[IOPS_INDEX]);
		}

		if (showLatency)
		{
			TimeSeriesCollection dataset1 = new TimeSeriesCollection();
			dataset1.addSeries(chartObjects[i]);

			latencyAxis.setRange(0, rangeAxisMaximums[LATENCY_INDEX]);
			latencyAxis.setAutoRange(false);
			latencyAxis.setAutoRangeIncludesZero(true);
			latencyAxis.setTickLabelFont(XIVImages.chartXfont);
			latencyAxis.setLabelPaint(XIVImages.chartLine[i]);
			latencyAxis.setTickLabelPaint(XIVImages.chartLine[i]);

			// Latency in slot 0 keeps the chart's own renderer; in a later slot it gets its own
			// renderer and tooltip index.
			if (i > 0)
			{
				XYItemRenderer rendererDB2 = new StandardXYItemRenderer();
				rendererDB2.setSeriesPaint(0, XIVImages.chartLine[i]);
				rendererDB2.setBaseToolTipGenerator(new DBTooltipGenerator(i));
				chartPanel.getChartPlot().setRenderer(i, rendererDB2);
			}
			chartPanel.getChartPlot().setDataset(i, dataset1);
			chartPanel.getChartPlot().mapDatasetToRangeAxis(i, i);
			chartPanel.getChartPlot().setRangeAxis(i, latencyAxis);
			if (i > 0)
				chartPanel.getChartPlot().setRangeAxisLocation(i, AxisLocation.BOTTOM_OR_RIGHT);
			chartPanel.getChartRenderer().setAxisYCounter(i, LATENCY_INDEX);
			newLegend.add(i++, rangeAxisTitles[LATENCY_INDEX]);
		}

		if (showBW)
		{
			TimeSeriesCollection dataset3 = new TimeSeriesCollection();
			dataset3.addSeries(chartObjects[i]);
			bwAxis.setRange(0, rangeAxisMaximums[BANDWIDTH_INDEX]);
			bwAxis.setAutoRange(false);
			bwAxis.setAutoRangeIncludesZero(true);
			bwAxis.setTickLabelFont(XIVImages.chartXfont);
			bwAxis.setLabelPaint(XIVImages.chartLine[i]);
			bwAxis.setTickLabelPaint(XIVImages.chartLine[i]);

			// Bandwidth always gets its own renderer, even in slot 0.
			XYItemRenderer rendererDB2 = new StandardXYItemRenderer();
			rendererDB2.setSeriesPaint(0, XIVImages.chartLine[i]);
			rendererDB2.setBaseToolTipGenerator(new DBTooltipGenerator(i));
			chartPanel.getChartPlot().setRenderer(i, rendererDB2);
			chartPanel.getChartPlot().setDataset(i, dataset3);
			chartPanel.getChartPlot().mapDatasetToRangeAxis(i, i);
			chartPanel.getChartPlot().setRangeAxis(i, bwAxis);
			if (i > 0)
				chartPanel.getChartPlot().setRangeAxisLocation(i, AxisLocation.BOTTOM_OR_RIGHT);
			chartPanel.getChartRenderer().setAxisYCounter(i, BANDWIDTH_INDEX);
			newLegend.add(i++, rangeAxisTitles[BANDWIDTH_INDEX]);
		}
		// The legend lists counter titles, not object names.
		String[] legend = new String[newLegend.size()];
		newLegend.toArray(legend);
		chartPanel.getChartRenderer().setChartLegend(legend);
	}

	/**
	 * Computed from the radios, not from the show flags.
	 */
	public boolean isMultiRangeView()
	{
		return (countFilterCheckedRadioButtons(jRadioCounter) > 1);
	}

	/**
	 * Builds a new axis titled and ranged for the given index, configured like the three axes made
	 * in initialize.
	 */
	private NumberAxis getRangeAxis(int index)
	{
		NumberAxis newRangeAxis = new NumberAxis(rangeAxisTitles[index]);
		newRangeAxis.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 12));
		newRangeAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 14));
		newRangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		newRangeAxis.setAutoRange(false);
		newRangeAxis.setRangeWithMargins(0, (rangeAxisMaximums[index]));
		newRangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		newRangeAxis.setTickLabelFont(XIVImages.chartXfont);
		return newRangeAxis;
	}

	public NumberAxis getIopsAxis()
	{
		return iopsAxis;
	}

	public NumberAxis getLatencyAxis()
	{
		return latencyAxis;
	}

	public NumberAxis getBwAxis()
	{
		return bwAxis;
	}

	/**
	 * Prefixes tooltips with the counter name. DBIndex selects which entry of the renderer's
	 * axis-Y counter array names the counter when the axis title is empty.
	 */
	private class DBTooltipGenerator extends StandardXYToolTipGenerator
	{

		private static final long	serialVersionUID	= 11L;
		private int					DBIndex				= 0;

		public DBTooltipGenerator()
		{
			this(0);
		}

		public DBTooltipGenerator(int DBIndex)
		{
			// In StandardXYToolTipGenerator, {2} is the y value and {1} the x value, so tooltips
			// read the value, then the date.
			this("{2} , {1}", new SimpleDateFormat("dd MMM yyyy HH:mm:ss"), new DecimalFormat("###.##"), DBIndex);
		}

		public DBTooltipGenerator(String formatString, DateFormat dFormat, NumberFormat nFormat, int DBIndex)
		{
			super(formatString, dFormat, nFormat);
			this.DBIndex = DBIndex;

			try
			{
				// If the time zone cannot be set, the failure is logged and the format's default
				// time zone is kept.
				getXDateFormat().setTimeZone(ObjectsHelper.getTimeZone());
			}
			catch (Exception e)
			{
				log.warn("Couldn't set Chart Tooltip TimeZone to System Time Zone: " + e.getMessage());
			}
		}

		@Override
		public String generateToolTip(XYDataset dataset, int series, int item)
		{
			// A non-empty axis title is used as the prefix; otherwise the title is looked up
			// through the counter index for this generator's dataset.
			String yAxisTitle = chartPanel.getChartRenderer().getAxisYTitle();

			if (yAxisTitle.equals(""))
				yAxisTitle = rangeAxisTitles[chartPanel.getChartRenderer().getAxisYCounter()[DBIndex]];
			return yAxisTitle + ": " + super.generateToolTip(dataset, series, item);
		}
	}

	/**
	 * Each axis tops out at twice the value given, but never below 10. For example, IOPS 30 gives
	 * 0 to 60, IOPS 3 gives 0 to 10, and latency 0.5 gives 0 to 10.
	 */
	public void updateValuesRange(long iops, double latency, long bwValue)
	{
		getLatencyAxis().setRange(0, Math.max(latency * Y_AXIS_SCALE_FACTOR, 10));
		getIopsAxis().setRange(0, Math.max(iops * Y_AXIS_SCALE_FACTOR, 10));
		getBwAxis().setRange(0, Math.max(bwValue * Y_AXIS_SCALE_FACTOR, 10));
	}

	/**
	 * The chart returns to single IOPS, the dialog and the type's selection are cleared, and the
	 * current row is re-read from the now-empty dialog. All series are then cleared with a
	 * first-sample rescale pending, and the time range update is queued on the event thread.
	 */
	public void resetChart()
	{
		resetFilter();
		objectDialogContent.clearSelection();
		clearSelectedObjects(currentObjectIndex);
		updateCurrentSelectedObject(currentObjectIndex);
		cleanChart(true, true);
		chartPanel.getChartRenderer().setChartTitle("");
		chartPanel.getChartRenderer().setActionEnabled(4, false);
		chartPanel.getChartRenderer().setActionEnabled(5, false);
		chartPanel.getChartRenderer().setActionEnabled(6, false);
		chartPanel.getChartRenderer().setWasObjectSelected(false);
		updateSelectedObjectRadio();

		SwingUtilities.invokeLater(new Runnable()
		{
						@Override
						public void run()
						{
							updateTimeRange(System.currentTimeMillis());
						}
		});
	}

	/**
	 * The radios are set directly, which does not run their mouse handlers.
	 */
	private void resetFilter()
	{
		getJRadioIOps().setSelected(true);
		getJRadioLatency().setSelected(false);
		getJRadioBW().setSelected(false);
		setSingleIopsAxis();
	}

	/**
	 * The getters create any radio that does not exist yet, so this also works before the filter
	 * groups are built.
	 */
	public void setFilterEnableState(boolean enabled)
	{
		getJRadioIOps().setEnabled(enabled);
		getJRadioLatency().setEnabled(enabled);
		getJRadioBW().setEnabled(enabled);
		getJRadioHosts().setEnabled(enabled);
		getJRadioVolumes().setEnabled(enabled);
	}

	/**
	 * Asks the XIVTop instance to re-insert stored data for each non-null current name; the Y axis
	 * is rescaled only when at least one name was found and rescale is true.
	 */
	private void restoreStoredDataToChart(boolean rescale)
	{
		boolean shouldRescale = false;
		for (int i = 0; i < currentSelectedObjects[currentObjectIndex].length; i++)
		{
			String objectName = currentSelectedObjects[currentObjectIndex][i];
			if (objectName != null)
			{
				XIVTop.getInstance().insertExistingDataToChart(objectName);
				shouldRescale = true;
			}
		}

		if (shouldRescale && rescale)
			chartPanel.getChartRenderer().rescaleYAxisForTimeChart();
	}
	/**
	 * Returns the panel's own array, so changes made by the caller show up in the panel.
	 */
	public String[] getCurrentSelectedObjects(int objectIndex){
		return currentSelectedObjects[objectIndex];
	}
}
