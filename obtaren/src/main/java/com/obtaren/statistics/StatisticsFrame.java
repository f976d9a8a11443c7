/*
 * Builds and drives a Swing statistics screen: four time charts in two rows, a disk-parameter bar
 * chart and a usage chart, above a strip of filter controls. A filter click adjusts the radio
 * selections, updateTimeChartFilter copies every control into the selected chart's ChartFilter,
 * and replaceChartData either redraws from data already held or fetches new table data with a
 * StatisticsCmd command. loadFilters works the other way, so the charts share one set of widgets
 * but keep separate settings. The selected-chart index lives in the system state; several methods
 * switch it to each locked, visible time chart in turn, reload the controls, apply a time range
 * and then restore it.
 */
package com.obtaren.statistics;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrame;
import com.obtaren.common.XIVComponents.Calendar.TimeRangeData;
import com.obtaren.common.XIVComponents.Calendar.XIVStatisticsCalendar;
import com.obtaren.common.XIVComponents.Calendar.XIVStatisticsCalendarField;
import com.obtaren.common.XIVComponents.slider.TimeRangeSlider;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.HostPort;
import com.obtaren.common.objects.HostRateLimitGroup;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.tips.TipsManager;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.XIVLabel;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.statistics.charts.BarChartObject;
import com.obtaren.statistics.charts.TimeChartObject;
import com.obtaren.statistics.charts.UsageChartObject;
import com.obtaren.statistics.objects.ObjectDialog;
import com.obtaren.statistics.objects.StatisticsHRLGroup;
import com.obtaren.statistics.objects.StatisticsHost;
import com.obtaren.statistics.objects.StatisticsHostFC;
import com.obtaren.statistics.objects.StatisticsHostiSCSI;
import com.obtaren.statistics.objects.StatisticsModule;
import com.obtaren.statistics.objects.StatisticsModuleFC;
import com.obtaren.statistics.objects.StatisticsModuleiSCSI;
import com.obtaren.statistics.objects.StatisticsObject;
import com.obtaren.statistics.objects.StatisticsObjectLabel;
import com.obtaren.statistics.objects.StatisticsPool;
import com.obtaren.statistics.objects.StatisticsTarget;
import com.obtaren.statistics.objects.StatisticsTargetFC;
import com.obtaren.statistics.objects.StatisticsTargetiSCSI;
import com.obtaren.statistics.objects.StatisticsVolume;
import com.obtaren.windows.XIVPortal;
import com.obtaren.windows.XIVTop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.jfree.chart.axis.DateAxis;

/**
 * Main statistics screen class. 
 * Might contain 2 sub panels: The filters panel and the charts panel.
 */
public class StatisticsFrame extends XIVAbstractInternalFrame
{
	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(StatisticsFrame.class);
	
	/**
	 * Number of time charts in the grid. Indices 0 to 3 address jChartPanels and
	 * isInLockedModeArray, and BAR_CHART (4) and USAGE_CHART (5) carry on the same index space
	 * used for the system's selected-chart value.
	 */
	private static final int NO_STATISTICS_CHARTS = 4;
	private static final int STATISTICS_CHART = 0;
	/**
	 * Equal to NO_STATISTICS_CHARTS, so a test such as "selected chart < BAR_CHART" means "one of
	 * the four time charts". The value is also compared directly against getSelectedChart().
	 */
	public static final int BAR_CHART = 4;
	private static final int USAGE_CHART = 5;
	
	private JPanel jContentPane = null;
	
	private JPanel jFilterPanel = null;
	/**
	 * Filter-strip width scaled back to a 1024-pixel window. adjustTableHeight records it once; 0
	 * means it has not been measured yet.
	 */
	private int jFilterPanelMinWidth = 0;
	
	// Bottom bar: filter panel + layout buttons + right spacer
	private JPanel jControlPanelH = null;
	/**
	 * Column of four layout buttons. switchFilterPanel hides it while a host-rate-limit group is
	 * selected.
	 */
	private JPanel jPanelLayoutControl = null;

	/**
	 * Built lazily by getJChartPanels. resetState sets every slot to null, and the row builders
	 * then create fresh charts in their place.
	 */
	private TimeChartObject[] jChartPanels = new TimeChartObject[NO_STATISTICS_CHARTS];
	private BarChartObject jBarChartPanel = null;
	private UsageChartObject jUsageChartPanel = null;
	
	private StatisticsCategoriesGroup jFilterCategory = null;
	/**
	 * Combo-box object filter for module, host and volume. switchFilterPanel always hides it;
	 * adjustTableHeight sets its width.
	 */
	private StatisticsFilterGroup jFilterObjectP9 = null;
	/**
	 * Group of four clickable object labels. In statistics mode the object popup is anchored on
	 * it, and it paints the open-dialog triangle.
	 */
	private StatisticsFilterGroup jFilterObjectP10 = null;
	/**
	 * Two-label object group shown only in usage mode. The popup is anchored on it instead of
	 * jFilterObjectP10 whenever chartMode is USAGE_CHART.
	 */
	private StatisticsFilterGroup jFilterUsageObject = null;
	private StatisticsFilterGroup jFilterAF = null;
	private StatisticsFilterGroup jFilterRW = null;
	private StatisticsFilterGroup jFilterHM = null;
	/**
	 * Records whether jFilterHM holds the "Mem.Hit" button. handleSSDFilter compares it with
	 * feature support and rebuilds the group when the two differ.
	 */
	private boolean withSSD = false; // Device is supporting SSD
	private StatisticsFilterGroup jFilterSize = null;
	private StatisticsFilterGroup jFilterCounter = null;
	/**
	 * IOPS/BW pair shown only in host-rate-limit group mode. Its buttons mirror jRadioCounter[0]
	 * and jRadioCounter[2].
	 */
	private StatisticsFilterGroup jFilterCounterForHRLGroups = null;
	private StatisticsFilterGroup jFilterTime = null;
	private StatisticsControlGroup jFilterControl = null;
	private StatisticsFilterGroup jFilterDisks = null;

	/** This array of StatisticsObject contains all of the statistics objects:
	 * (0) Module 
	 * (1) Volume
	 * (2) Host
	 * (3) Target
	 * (4) Module FC
	 * (5) Module iSCSI
	 * (6) Host FC
	 * (7) Host iSCSI
	 * (8) Target FC
	 * (9) Target iSCSI
	 * (10) Pools
	 * (11) HRL Groups
	 */
	private StatisticsObject[] statisticsObjects = new StatisticsObject[12];
	
	/** 
	 * Object labels of the statistics filter:
	 * (0) Modules
	 * (1) Volumes
	 * (2) Hosts
	 * (3) Targets
	 */
	private StatisticsObjectLabel[] statisticsObjectLabel = new StatisticsObjectLabel[NO_STATISTICS_CHARTS];
	/**
	 * Usage-view labels. getJUsageObjectLabel ties label 1 to object slot 1 (volumes) and label 0
	 * to slot 10 (pools).
	 */
	private StatisticsObjectLabel[] statisticsUsageObjectLabel = new StatisticsObjectLabel[2];

	/**
	 * Popup that hosts objectDialogContent. getJPopupDialog builds both once from initialize,
	 * before any select method can use objectDialogContent.
	 */
	private JPopupMenu objectPopupDialog;
	private ObjectDialog objectDialogContent;

	/**
	 * None of these radio arrays belongs to a ButtonGroup, so a Ctrl or Meta click can leave
	 * several checked; the filterXChanged handlers enforce a single choice otherwise. The AF order
	 * is abort, fail, succeeded; RW is read, write, R+W; HM is hit, miss, mem-hit, H+M; counter is
	 * IOPS, latency, BW; size index 4 is "any".
	 */
	private JRadioButton[] jRadioAF = new JRadioButton [3];
	private JRadioButton[] jRadioRW = new JRadioButton [3];
	private JRadioButton[] jRadioHM = new JRadioButton [4];
	private JRadioButton[] jRadioSize = new JRadioButton [5];
	private JRadioButton[] jRadioCounter = new JRadioButton [3];
	private JRadioButton[] jRadioCounterForHrlGroups = new JRadioButton [2];
	/**
	 * Slider mode and custom mode are exclusive through the static lastPeriods ButtonGroup.
	 */
	private JRadioButton jRadioTimeRangeSlider = null;
	private JRadioButton jRadioCustomTime = null;
	private TimeRangeSlider timeRangeSlider = null;
	/**
	 * Created once and reused. removeTimeRangeSliderListener and addTimeRangeSliderListener
	 * bracket programmatic slider changes with it, so setValue or setMaximum do not start a data
	 * reload.
	 */
	private ChangeListener timeRangeSliderChangeListener = null;
	
	private JPanel customDatePanel = null;
	private JLabel jLabelCustom = null;
	private XIVStatisticsCalendarField calendarField = null;
	
	/**
	 * Static groups, so every instance of this frame shares them.
	 */
	private static final ButtonGroup lastPeriods = new ButtonGroup();
	private static final ButtonGroup countersForHrlGroups = new ButtonGroup();
	
	/**
	 * One button per disk parameter slot. updateDiskParmsFromFile sets the texts and hides the
	 * slots that have no name.
	 */
	private JRadioButton[] jRadioDisk = new JRadioButton [DataModuleSample.MAX_DISK_PARMS];

	private JPanel jPanelAll = null;
	private JPanel jPanelCE = null;

	private StatisticsMainButton[] jMainLayoutButtons = new StatisticsMainButton[4];
	private JPanel jChartsPanel = null;

	/**
	 * Row 1 holds time charts 0 and 1, row 2 holds charts 2 and 3, row 3 the bar chart and row 4
	 * the usage chart. Each chart panel's visibility decides which rows show content.
	 */
	private JPanel jPanelRow1 = null;
	private JPanel jPanelRow2 = null;
	private JPanel jPanelRow3 = null;
	private JPanel jPanelRow4 = null;
	
	// Modes:
	// 0 - Stats
	// 4 - Disk
	// 5 - Usage
	private int chartMode = STATISTICS_CHART;
	/**
	 * Set while refresh or setActivated rebuilds state. The combo and object-apply paths then skip
	 * their data reloads, so the selection changes that loadFilters makes do not each start a
	 * fetch.
	 */
	private boolean freezeRefresh = false;
	/**
	 * Makes updateChartsTimezone run once per set of chart objects. resetState clears it so that
	 * new charts get their axes rebuilt.
	 */
	private boolean timeZoneInitialized = false;
	/**
	 * Read by the object filter groups' paintComponent to draw the open-dialog triangle. It is
	 * true from objectClicked until the popup is closed or canceled.
	 */
	private boolean objectOpened = false;
	/**
	 * Object type last opened by objectClicked. refreshObjectList uses it to choose which list to
	 * refill when a tab changes.
	 */
	private int openedObjectIndex = -1;
	
	// The last selected object (x in statisticsObjects[x])
	private int lastSelectedObjectIndex = -1;
	
	private int howManyAutoRefresh = 0;
	/**
	 * True only while showTipMessage runs. Any refresh during that call is then skipped.
	 */
	private boolean _isInTipMode = false;
	
	  
	/**
	 * Lock flag for each time chart. A locked chart follows time-range changes made on the
	 * selected chart; initialize starts every chart locked.
	 */
	private boolean[] isInLockedModeArray = new boolean [4];
	
	public StatisticsFrame()
	{
		super(false);
		// Adds the time-zone object type to the inherited typesToLoad list before the component
		// tree is built.
		typesToLoad.add(ObjectsManager.ObjectType.TIMEZONE);
		initialize(); 
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		// The content pane getter builds the whole component tree, including every filter group
		// and radio button. setSuspendedFilters below reads those fields, so it must run after
		// this call.
		this.setContentPaneWithInsets(getJContentPane());
		this.setBorder(XIVLayout.panelEmptyBorder);
		
		// Creates the popup and objectDialogContent, which the select and apply methods need.
		getJPopupDialog();
		// The starting state has the abort/fail group dimmed and the other filter groups active.
		setSuspendedFilters(true);
		for (int i = 0; i < isInLockedModeArray.length; i++)
			isInLockedModeArray[i] = true;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new JPanel(new BorderLayout(0, 1));
			jContentPane.add(getJPanelAll(), BorderLayout.CENTER);			
			jContentPane.setOpaque(false);
			jContentPane.setOpaque(false);
		}
		return jContentPane;
	}
	
	public void setLockMode(boolean isLocked, int chartIndex)
	{
		// Locking a chart copies the selected chart's time range to the other charts at once. That
		// source chart is the selected one, not necessarily chartIndex.
		isInLockedModeArray[chartIndex] = isLocked;
		if (isLocked)
			changeTimeRangeToOtherCharts();
	}
	
	public void changeTimeRangeToOtherCharts()
	{
		// Copies the selected chart's time range to every other visible, locked and already
		// initialized time chart. If the selected chart is the bar or usage chart, isInLockedMode
		// returns false and nothing happens.
		int selectedChartIndex = XIVState.getCurrentSystem().getSelectedChart(); 
		if (!isInLockedMode(selectedChartIndex))
			return;			
		// The start, end, custom flag and slider value are read before the loop. Each iteration
		// calls loadFilters for another chart, which rewrites the slider and custom radio from
		// that chart's filter.
		long startMS = jChartPanels[selectedChartIndex].getStartMS();
		long endMS = jChartPanels[selectedChartIndex].getEndMS();
		boolean isCustom = jRadioCustomTime.isSelected();
		int timeRangeSliderValue = timeRangeSlider.getValue();
		for (int i = 0; i < 4; i++)
		{
			ChartFilter chartFilter = jChartPanels[i].getChartFilter();
			if (i != selectedChartIndex && 
				XIVState.getCurrentSystem().isChartVisible(i) && 
				isInLockedMode(i) && 
				chartFilter.isFilterInitialized())
			{
				replaceChartTimeRangeIteration(startMS, endMS, isCustom, timeRangeSliderValue, i, chartFilter);
			}
		}
		// Restores the original selection and reloads its settings into the controls, because the
		// loop left the last target chart's filter in them.
		XIVState.getCurrentSystem().setSelectedChart(selectedChartIndex);
		loadFilters();
	}

	public void replaceChartTimeRangeIteration(long startMS, long endMS,
			boolean isCustom, int timeRangeSliderValue, int chartIndex, ChartFilter chartFilter) 
	{
		// Makes chartIndex the selected chart, because loadFilters,
		// replaceChartDataTimeRangeChange and the filter writes all act on the selected chart. The
		// caller must restore the previous selection afterwards.
		XIVState.getCurrentSystem().setSelectedChart(chartIndex);
		loadFilters();
		if (isCustom)
		{
			// A custom range is passed as explicit start and end milliseconds. A slider range is
			// instead stored in the target's filter, and its data is fetched again for that range.
			jChartPanels[chartIndex].timeRangeChanged(startMS, endMS, false);
		}
		else
		{
			chartFilter.setCustom(false);
			chartFilter.setRange(timeRangeSliderValue); 
			replaceChartDataTimeRangeChange(timeRangeSliderValue); // we just changed the Time Range
		}
		jChartPanels[chartIndex].rescaleGraph();				
	}

	public void doDragOnOtherCharts(long chartStartTime, long chartEndTime) 
	{
		// Mirrors a mouse drag on the selected chart onto the other visible, locked, initialized
		// time charts. It changes no selection and fetches no data.
		int selectedChartIndex = XIVState.getCurrentSystem().getSelectedChart(); 
		if (!isInLockedMode(selectedChartIndex))
			return;			
		for (int i = 0; i < 4; i++)
		{
			ChartFilter chartFilter = jChartPanels[i].getChartFilter();
			if (i != selectedChartIndex && 
				XIVState.getCurrentSystem().isChartVisible(i) && 
				isInLockedMode(i) && 
				chartFilter.isFilterInitialized())
			{
				jChartPanels[i].getChartRenderer().mouseDraggedInOtherChart(chartStartTime, chartEndTime);
			}
		}
	}

	 private void removeTimeRangeSliderListener() 
	 { 
		// Removes only the first listener. addTimeRangeSliderListener adds one only when none is
		// registered, so the slider holds at most one listener and each remove/add pair fully
		// detaches and reattaches it.
		ChangeListener[] changeListeners = timeRangeSlider.getChangeListeners();
		if (changeListeners.length > 0)
			timeRangeSlider.removeChangeListener(changeListeners[0]);
	 }
	 
	 private void addTimeRangeSliderListener() 
	 {
		// The listener object is created once; later calls reuse it.
		if (timeRangeSliderChangeListener == null)
			timeRangeSliderChangeListener = new javax.swing.event.ChangeListener() { 
				public void stateChanged(javax.swing.event.ChangeEvent e) 
				{   
			    	doTimeRangeValueChanged(timeRangeSlider.getValueIsAdjusting());
				}
			};
			
		// Register the listener only if no listener is registered yet
		if (timeRangeSlider.getChangeListeners().length == 0)
			timeRangeSlider.addChangeListener(timeRangeSliderChangeListener);			
	}
	  
	private void doTimeRangeValueChanged(boolean valueIsAdjusting) 
	{
		// Since we are moving the slider, it means that 'Custom' is off
		setCustomEnableDisable(false);
    	if (!valueIsAdjusting)
			updateTimeChartFilter();
    	
    	if (!valueIsAdjusting)
    	{
	    	// Update data only when the user releases the slider
			replaceChartDataTimeRangeChange(timeRangeSlider.getValue()); // we just changed the Time Range
			rescaleGraph();
			changeTimeRangeToOtherCharts();
    	}
	}
	
	/**
	 * This method is called after the frame is activated.
	 */
	protected void setActivated()
	{
		this.setTitle(Constants.TREE_2_STATISTICS);
		// Suppresses the combo and object reloads until refresh clears the flag. When a
		// host-rate-limit group is selected, the view returns to the normal statistics filter
		// through the desktop's frame instance.
		freezeRefresh = true;
		XIVPortal.getPortalPanel().requestFocus(); 
		handleSSDFilter();
		boolean groupMode = isHRLGroupMode();
		if (groupMode) 
		{
			freezeRefresh = false;
			XIVDesktop.getInstance().getStatisticsFrame().showStatisticsFilter();
		}
	}

	private void handleSSDFilter() 
	{
		// Rebuilds the hit/miss group in the same strip position when SSD support and withSSD
		// disagree. Setting jFilterHM to null makes getJFilterHM build a new group with 4 or 3
		// rows; the radio buttons are reused because jRadioHM caches them.
		if (FeatureSupport.Feature.SSD.isSupported() && !withSSD)
		{ 
			int index = removeComponent(getJFilterPanel(), jFilterHM);
			withSSD = true; jFilterHM = null;
			getJFilterPanel().add(getJFilterHM(), index);
		}
		else if (!FeatureSupport.Feature.SSD.isSupported() && withSSD)
		{ 
			int index = removeComponent(getJFilterPanel(), jFilterHM);
			withSSD = false; jFilterHM = null;
			getJFilterPanel().add(getJFilterHM(), index);
		}
	}

	private int removeComponent(JPanel panel, Component comp)
	{
		// Removes the first child equal to comp and returns its index. If comp is absent it
		// returns the child count, so a later add at that index appends at the end.
		int componentCount = panel.getComponentCount();
		for (int i = 0; i < componentCount; i++)
			if (panel.getComponent(i).equals(comp))
			{
				panel.remove(i);
				return i;
			}
		return componentCount;
	}

	protected void refresh(boolean visible)
	{
		// Does nothing when the frame is hidden.
		if (visible == false)
			return; 

		freezeRefresh = true;
		if (!_isInTipMode) // Don't refresh frame in tips mode 
		{ 
			// A user who fails the role check while the bar chart is selected is moved to the
			// statistics view, and the rest of the refresh is skipped.
			if (isAllowed())
			{ 
				showStatisticsFilter();
				return;
			}
			
			// loadFilters runs before the layout update so the controls already hold the selected
			// chart's settings when switchFilterPanel decides which groups to show.
			loadFilters();
			
			//We are now connected, lets version switch.
			switchViewBasedOnPhase();
			
			updateChartsLayout();
			
			jFilterCategory.setAreas();
			
			// Date axes are rebuilt only on the first refresh after construction or after
			// resetState.
			if (!timeZoneInitialized)
			{
				updateChartsTimezone();
				timeZoneInitialized = true;
			}
			
			updateSelectedObjectLabel();
		}
		freezeRefresh = false;
	}

	public boolean isAllowed()
	{
		// True when the user is neither a storage admin nor in the category tested by isXIVUser,
		// and the bar chart is selected.
		return !UserCategories.isStorageAdminUser() && 
				!UserCategories.isXIVUser() && 
				XIVState.getCurrentSystem().getSelectedChart() == BAR_CHART;
	}

	private void updateChartsTimezone() 
	{
		// Update charts time zone
		for (int i = 0; i < NO_STATISTICS_CHARTS; i++)
		{
			// Builds a new DateAxis in the default time zone that keeps the old axis label and
			// uses the chart tick font. A chart with no dataset gets a fixed "00:00" label format.
			// Every entry in jChartPanels must already exist.
			DateAxis newAxis = new DateAxis(jChartPanels[i].getChartPlot().getDomainAxis().getLabel(), TimeZone.getDefault());
			newAxis.setTickLabelFont(XIVImages.chartXfont);
			if (jChartPanels[i].getChartPlot().getDataset() == null)
				newAxis.setDateFormatOverride(new SimpleDateFormat("00:00"));
			jChartPanels[i].getChartPlot().setDomainAxis(newAxis);
		}
	}

	private void switchViewBasedOnPhase()
	{
		//Get the correct version for Categories sizes and spacing.
		XIVLayout.categoryFilterWidth = XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_0) ? 90 : 50;
		XIVLayout.setComponentSize(jFilterCategory, new Dimension(XIVLayout.categoryFilterWidth, XIVLayout.filterPanelThickness));
		XIVLayout.statisticsObjectShiftX = XIVLayout.calcStatisticsObjectX();
		
		adjustTableHeight();
	}

	private void resetOtherObjects(int selectedObject)
	{
		// A lone module selection keeps every other object. Otherwise objects other than
		// selectedObject are reset to their defaults as follows.
		if (selectedObject == 0 &&
				statisticsObjects[selectedObject].getObjectsNames().length == 1)
			return;	// Nothing to do... 
		for (int i = 0; i < statisticsObjects.length; i++)
		{
			// With a multi-name module selection, other objects with exactly one name are kept.
			// With a single name in another slot, only the module is kept: slot 2 holding {"h1"}
			// resets slots 1 and 3 to 11. With -1, or several names in a non-module slot, objects
			// holding exactly one name survive, but for a real slot only the module can survive.
			// The && binds tighter than ?:.
			if (i != selectedObject &&
				// Module has several FCs - a module may stay selected together with one of them
				(selectedObject == 0 ?
						statisticsObjects[i].getObjectsNames().length != 1 :
							selectedObject >= 0 && 
							statisticsObjects[selectedObject].getObjectsNames().length == 1 ? // A single object is selected
								i != 0 : // keep the module selection
									((i != 0 && selectedObject >= 0) || 
									statisticsObjects[i].getObjectsNames().length != 1)))
			{
				statisticsObjects[i].resetObject();
			}
		}
		updateSelectedObjectLabel();
	}

	public void showPopupObjects(boolean makeVisible)
	{
		// Hides the popup first so that showing it again repositions it. It opens above the active
		// object group, offset upward by the dialog height minus 4, and that strip area is
		// repainted so the triangle appears.
		objectPopupDialog.setVisible(false);
		if (makeVisible)
		{
			objectPopupDialog.show(chartMode == USAGE_CHART ? jFilterUsageObject : jFilterObjectP10, 0, -objectDialogContent.getDialogHeight() + 4);
			XIVPortal.getPortalPanel().repaint(
					XIVLayout.statisticsObjectShiftX - XIVLayout.portalShiftX, 
					XIVLayout.statisticsObjectShiftY - XIVLayout.portalShiftY, 
					chartMode == USAGE_CHART ? jFilterUsageObject.getWidth() : jFilterObjectP10.getWidth(), 
					chartMode == USAGE_CHART ? jFilterUsageObject.getHeight() : jFilterObjectP10.getHeight());
		}
		else
			resetOpenObject();
	}
	
// -------------- 
// -------------- Statistics Types (Objects):
// -------------- 

	public void applyObjectsToChart(int objectIndex)
	{
		// Records the slot for refreshExistingSelectedObjects. An empty dialog selection stores
		// the slot's "all" placeholder and leaves the other objects untouched.
		lastSelectedObjectIndex  = objectIndex;
		String[] selectedObjects = objectDialogContent.getSelectedObjects();
		// Nothing selected - select all objects of this type
		if (selectedObjects.length == 0)
		{
			selectedObjects = new String [1];
			selectedObjects[0] = Constants.ST_ALL[objectIndex];
			statisticsObjects[objectIndex].setSelectedObjects(selectedObjects);
		}
		else
		{
			statisticsObjects[objectIndex].setSelectedObjects(selectedObjects);
			resetOtherObjects(objectIndex);
			// With several objects chosen, each filter group holding more than one checked button
			// is reduced to its default. Only the object selection is then multi-valued. For
			// example, volumes {"v1","v2"} with two counters checked leaves IOPS alone.
			if (selectedObjects.length > 1)
			{
				resetFilterAF(-1, false);
				resetFilterRW(-1, false);
				resetFilterHM(-1, false);
				resetFilterSize(-1, false);
				resetFilterCounter(-1, false);
			}
		}
		
		// A real host-rate-limit group selection takes the group path, which also switches the
		// filter panel. Every other case adjusts the slider maximum, stores the filter and
		// fetches, unless refresh is frozen or the range is invalid.
		if (objectIndex == 11 &&
		   !selectedObjects[0].equals(Constants.ST_ALL[objectIndex]))
			applyHostRateLimit(selectedObjects);
		else 
		{
			updateJRadioYearStatus();
			
			updateTimeChartFilter();
			if (!freezeRefresh && getCurrentTimeRange() >= 0)
				replaceChartData(getCurrentTimeRange());
	 		updateSelectedObjectLabel();
		}
	}
	
	private void applyHostRateLimit(String [] names)
	{
		// Turns names into group objects. "Unlimited Group" has no stored object, so a bare one
		// carrying only the name is built. Names that are not found are dropped, and nothing is
		// applied if none resolve.
		List<HostRateLimitGroup> hrlGroups = new ArrayList<HostRateLimitGroup>();
		
		if (names[0].equals(Constants.ST_ALL[11]))
			return;
		
		for (String oneHRLGroupName : names)
		{
			if (oneHRLGroupName.equals("Unlimited Group"))
			{
				HostRateLimitGroup hrlGroup = new HostRateLimitGroup();
				hrlGroup.setName("Unlimited Group");
				hrlGroups.add(hrlGroup);
			}
			else
			{
				HostRateLimitGroup hrlGroup = (HostRateLimitGroup)ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.HOST_RATE_LIMIT_GROUP, oneHRLGroupName);
				if (hrlGroup != null)
					hrlGroups.add(hrlGroup);
			}
		}
		if (hrlGroups.size() > 0)
			applyHostRateLimit(hrlGroups);
	}
	
	public void applyHostRateLimit(List<HostRateLimitGroup> hrlGroup)
	{
		// Unlike the generic path, this always resets every filter group to its default and
		// selects IOPS in the group counter pair. resetFilterCounter(-1, true) already checked
		// jRadioCounter[0], so the two counter groups agree.
		lastSelectedObjectIndex = 11;
		String[] selectedObjects = getHrlGroupNames(hrlGroup);
		statisticsObjects[lastSelectedObjectIndex].setSelectedObjects(selectedObjects);
		resetOtherObjects(lastSelectedObjectIndex);
		if (selectedObjects.length > 0)
		{
			resetFilterAF(-1, true);
			resetFilterRW(-1, true);
			resetFilterHM(-1, true);
			resetFilterSize(-1, true);
			resetFilterCounter(-1, true);
			getJRadioIOpsForHrlGroups().setSelected(true);
		}
		updateJRadioYearStatus();
		
		updateTimeChartFilter();
		if (!freezeRefresh && getCurrentTimeRange() >= 0)
			replaceChartData(getCurrentTimeRange());
 		updateSelectedObjectLabel();

 		// Group mode is now active, so this shows the group counter and hides the normal filter
 		// groups and layout buttons.
 		switchFilterPanel();
	}

	private String [] getHrlGroupNames(List<HostRateLimitGroup> hrlGroups)
	{
		// Returns names in the list order; an empty list gives an empty array.
		String [] hrlGroupsNames = new String[hrlGroups.size()];
		int i = 0;
		for (HostRateLimitGroup hostRateLimitGroup : hrlGroups)
			hrlGroupsNames[i++] = hostRateLimitGroup.getName();
		return hrlGroupsNames;
	}

	private void updateJRadioYearStatus()
	{
		// The year step (slider maximum 4) stays reachable only if, in statistics mode, every
		// object slot from 1 to 11 is at its "all" placeholder. Otherwise the maximum is 3. In bar
		// or usage mode the loop does not run, so the maximum is 4.
		boolean isYearEnabled = true;
		for (int i = 1; i < statisticsObjects.length && chartMode == STATISTICS_CHART; i ++)
			if (!(statisticsObjects[i].getObjectName().equals(Constants.ST_ALL[i])))
			{
				isYearEnabled = false;
				break;
			}
		// The listener is detached so that a maximum change which moves the slider value does not
		// start a fetch.
		removeTimeRangeSliderListener();
		timeRangeSlider.setMaximum(isYearEnabled ? 4 : 3);
		addTimeRangeSliderListener();
	
	}
	
	public void refreshExistingSelectedObjects()
	{
		if (lastSelectedObjectIndex < 0)
			return;
		// Drops the chosen names of the last-used object type that the system no longer holds.
		// Types whose ST_COL_NAMES entry is -1 keep every name without a lookup. If nothing
		// remains, the slot falls back to its "all" placeholder.
		String[] selectedObjects = statisticsObjects[lastSelectedObjectIndex].getObjectsNames();
		Vector<String> existingObjects = new Vector<String>();
		for (int i = 0; i < selectedObjects.length; i++)
			if (!(Constants.ST_COL_NAMES[lastSelectedObjectIndex] != -1 && 
					StorageFunctions.getXIVObjectFromName(StatisticsCmd.getTableFromObjectIndex(lastSelectedObjectIndex), Constants.ST_COL_NAMES[lastSelectedObjectIndex], statisticsObjects[lastSelectedObjectIndex].getObjectsNames()[i]) == null)
					)
				existingObjects.add(selectedObjects[i]);
		String [] existingNames;
		if (existingObjects.size() == 0)
			existingNames = new String[]{Constants.ST_ALL[lastSelectedObjectIndex]};
		else
		{
			existingNames = new String[existingObjects.size()];
			existingObjects.toArray(existingNames);
		}
		statisticsObjects[lastSelectedObjectIndex].setSelectedObjects(existingNames);
	}

	private void resetOpenObject()
	{
		resetOpenObject(-1);
	}
	
	private void resetOpenObject(int ignoreIndex)
	{
		// Marks an object as open only for a non-negative index. The repaint covers the object
		// group area, so the triangle appears or disappears.
		objectOpened = ignoreIndex >= 0; 
		XIVPortal.getPortalPanel().repaint(
				XIVLayout.statisticsObjectShiftX - XIVLayout.portalShiftX, 
				XIVLayout.statisticsObjectShiftY - XIVLayout.portalShiftY, 
				chartMode == USAGE_CHART ? jFilterUsageObject.getWidth() : jFilterObjectP10.getWidth(), 
				chartMode == USAGE_CHART ? jFilterUsageObject.getHeight() : jFilterObjectP10.getHeight());
	}
	
	public void objectClicked(int openObject)
	{
		// Only module (0), volume (1), host (2), target (3) and pool (10) open lists here. The FC
		// and iSCSI sub-types are reached through the dialog tabs and refreshObjectList.
		openedObjectIndex = openObject;
		resetOpenObject(openObject);
		switch (openObject)
		{
		case 2:
			selectHosts();
			break;
			
		case 1:
			selectVolumes();
			break;
			
		case 0:
			selectModules();
			break;
			
		case 3:
			selectTargets();
			break;
			
		case 10:
			selectPools();
			break;
		default:
			log.warn("Unknown object type clicked in statistics " + openObject);
			break;
		}
	}	

	public void refreshObjectList(int subObjectIndex)
	{
		// Called when a dialog tab changes. For hosts, modules and targets, tab 0 lists the base
		// objects, 1 the FC items and 2 the iSCSI items; other tab indices do nothing. Volumes and
		// pools are rebuilt and shown again in full.
		switch (openedObjectIndex)
		{
		case 2:
			switch (subObjectIndex)
			{
			case 0: fillHosts();
				break;
			case 1: fillHostFCs();
				break;
			case 2: fillHostiSCSIs();
				break;
			default:
				break;
			}
			break;
			
		case 1: selectVolumes();
			break;
			
		case 0:
			switch (subObjectIndex)
			{
			case 0: fillModules();
				break;
			case 1: fillModuleFCs();
				break;
			case 2: fillModuleiSCSIs();
				break;
			default:
				break;
			}
			break;
			
		case 3:
			switch (subObjectIndex)
			{
			case 0: fillTargets();
				break;
			case 1: fillTargetFCs();
				break;
			case 2: fillTargetiSCSIs();
				break;
			default:
				break;
			}
			break;
			
		case 10: selectPools();
		break;
		default:
			break;
		}
	}
	
	public void selectVolumes()
	{
	  	// The list model is set before markSelectedInModel so that the marks apply to the new
	  	// entries. In usage mode only volumes whose master id is "0" are listed.
	  	DefaultListModel listModel = new DefaultListModel();
		Collection<XIVAbstractObject> allVolumes = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.VOLUME);
		for (XIVAbstractObject obj : allVolumes)
		{
			String volName = ((Volume)obj).getName();
			// In usage mode, list only volumes without a master
			if (chartMode == USAGE_CHART && !((Volume)obj).getMasterId().equals("0"))
				continue;
			listModel.addElement(volName);
		}
		Util.sortListModel(listModel);
		objectDialogContent.setListModel(listModel);
		objectDialogContent.markSelectedInModel(statisticsObjects[1].getObjectsNames());
		objectDialogContent.setTitle(1);
		objectDialogContent.setObjectIndex(1);
		// Volumes have no FC or iSCSI sub-tabs.
		objectDialogContent.setNoExtraObjectTabs();
		showPopupObjects(true);
	}
	
	public void selectHosts()
	{
		// fillHosts also sets the object index, so the dialog knows which slot a later apply
		// writes to.
		fillHosts();
		objectDialogContent.setTitle(2);
		objectDialogContent.setObjectsTabNames(Constants.HOST_TYPES_GUI);
		showPopupObjects(true);
	}

	// On 10.0.0.c and later, list only hosts with up to 10 ports
	private void fillHosts() 
	{
		// Each host's ports are counted by scanning all host ports, so the cost grows with hosts
		// times ports. A host with 11 ports is left out, one with 10 stays. Host objects
		// themselves are added rather than their names.
		DefaultListModel listModel = new DefaultListModel();
		Collection<XIVAbstractObject> hosts = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.HOST);
		for (XIVAbstractObject oneHost : hosts)
		{
			Host host = (Host)oneHost;
			String hostName = host.getName();
			if(XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_0_0_c)){
				int hostPorts = 0;
				for (XIVAbstractObject oneObj : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.PORT)) {
					HostPort port = (HostPort)oneObj; 
					if(port.getHost().equals(hostName))
						++hostPorts;
				}
				log.debug("Host " + oneHost + " has ports: " + hostPorts);
				if (hostPorts <= 10) 
					listModel.addElement(oneHost);
			}else
				listModel.addElement(oneHost);
		}
		Util.sortListModel(listModel);
		
		objectDialogContent.setObjectIndex(2);
		objectDialogContent.setListModel(listModel);
		objectDialogContent.markSelectedInModel(statisticsObjects[2].getObjectsNames());
	}
	
	public void selectTargets()
	{
		// Tabs use TARGET_PORT_TYPES; fillTargets sets the object index and the list.
		fillTargets();
		objectDialogContent.setTitle(3);
		objectDialogContent.setObjectsTabNames(Constants.TARGET_PORT_TYPES);
		showPopupObjects(true);
	}
	
	
	// On 10.0.0.c and later, list only targets with up to 10 ports
	private void fillTargets()
	{
		// Same rule as fillHosts, but counting target ports by target name: with 10.0.0.c support
		// a target with more than 10 ports is left out.
		DefaultListModel listModel = new DefaultListModel();
		Collection<XIVAbstractObject> targets = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.TARGET);
		for (XIVAbstractObject targetObject: targets)
		{
			Target oneTarget = (Target)targetObject;
			String targetName = oneTarget.getName();
			if(XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_0_0_c)){
				int targetPorts = 0;
				for (XIVAbstractObject portObj : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.TARGET_PORT)) {
					TargetPort port = (TargetPort)portObj; 
					if(port.getTargetName().equals(targetName))
						++targetPorts;
				}
				log.debug("Target " + oneTarget + " has ports: " + targetPorts);
				if (targetPorts <= 10) 
					listModel.addElement(oneTarget);
			}else
				listModel.addElement(oneTarget);
		}
		Util.sortListModel(listModel);
		
		objectDialogContent.setObjectIndex(3);
		objectDialogContent.setListModel(listModel);
		objectDialogContent.markSelectedInModel(statisticsObjects[3].getObjectsNames());
	}
	
	public void selectPools()
	{
	  	// Pools have no sub-tabs; every pool name is listed and sorted.
	  	DefaultListModel listModel = new DefaultListModel();
		Collection<XIVAbstractObject> allPools = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.POOL);
		for (XIVAbstractObject obj : allPools)
		{
			listModel.addElement(((Pool)obj).getName());
		}
		Util.sortListModel(listModel);
		objectDialogContent.setTitle(10);
		objectDialogContent.setObjectIndex(10);
		objectDialogContent.setNoExtraObjectTabs();
		objectDialogContent.setListModel(listModel);
		objectDialogContent.markSelectedInModel(statisticsObjects[10].getObjectsNames());
		showPopupObjects(true);
	}
	
	public void selectModules()
	{
		// Modules share the target port tab names for their FC and iSCSI sub-lists.
		fillModules();
		objectDialogContent.setTitle(0);
		objectDialogContent.setObjectsTabNames(Constants.TARGET_PORT_TYPES);
		showPopupObjects(true);
	}

	private void fillModules()
	{
	  	// Lists only modules that allow I/O and have at least one FC or iSCSI port. The text after
	  	// the last ':' of the component ID becomes the entry, so "a:b:7" gives "7"; an ID without
	  	// ':' is used whole.
	  	DefaultListModel listModel = new DefaultListModel();
		Collection<XIVAbstractObject> modules = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.MODULE);
		for (XIVAbstractObject m : modules)
		{
			Module module = (Module)m;
			if (module.isIOAllowed() &&
				(module.getFCCount() > 0 || 
					module.getISCSICount() > 0)) // In the GUI,  make sure that the iscsi or fc parameter > 0 
			{
				listModel.addElement(module.getComponentID().substring(module.getComponentID().lastIndexOf(":") + 1));
			}
		}
		Util.sortListModel(listModel);
		objectDialogContent.setObjectIndex(0);
		objectDialogContent.setListModel(listModel);
		objectDialogContent.markSelectedInModel(statisticsObjects[0].getObjectsNames());
	}

	public void selectModuleFCs()
	{
		// Full FC port component IDs are listed, not the short module form.
		fillModuleFCs();
		objectDialogContent.setTitle(4);
		objectDialogContent.setObjectsTabNames(Constants.TARGET_PORT_TYPES);
		showPopupObjects(true);
	}

	private void fillModuleFCs()
	{
	  	DefaultListModel listModel = new DefaultListModel();
		Collection<XIVAbstractObject> allFcPorts = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.FC_PORT);
		for (XIVAbstractObject obj : allFcPorts)
		{
			listModel.addElement(((FCPort)obj).getComponentID());
		}
		Util.sortListModel(listModel);
		objectDialogContent.setObjectIndex(4);
		objectDialogContent.setListModel(listModel);
		objectDialogContent.markSelectedInModel(statisticsObjects[4].getObjectsNames());
	}
	
	public void selectModuleiSCSIs()
	{
		// Titles and tabs are set after filling, and the popup is shown last.
		fillModuleiSCSIs();
		objectDialogContent.setTitle(5);
		objectDialogContent.setObjectsTabNames(Constants.TARGET_PORT_TYPES);
		showPopupObjects(true);
	}

	private void fillModuleiSCSIs()
	{
	  	// Uses the names of the IP interfaces whose type is "iSCSI".
	  	DefaultListModel listModel = new DefaultListModel();
		Vector<IPInterface> ipInterfacesOfTypeISCSI = StorageFunctions.getIPInterfacesOfType("iSCSI");
		// Parse all the ports and get their values
		for (int i = 0; i < ipInterfacesOfTypeISCSI.size(); i++)
		{
			String onePort = ipInterfacesOfTypeISCSI.get(i).getName();
			listModel.addElement(onePort);
		}
		Util.sortListModel(listModel);
		objectDialogContent.setObjectIndex(5);
		objectDialogContent.setListModel(listModel);
		objectDialogContent.markSelectedInModel(statisticsObjects[5].getObjectsNames());
	}
	
	private DefaultListModel getHostsPorts(int type)
	{
		// type indexes HOST_TYPES_GUI, and a port is kept when its enum name equals that entry.
		// fillHostFCs passes 0 and fillHostiSCSIs passes 1.
		DefaultListModel listModel = new DefaultListModel();
		Collection<XIVAbstractObject> allPorts = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.PORT);
		// Parse all the ports and get their values
		for (XIVAbstractObject obj : allPorts)
		{
			// Get port name
			HostPort onePort = (HostPort)obj;
			String portName = onePort.getName();
			
			// Get port type
			HostPort.PortType portType = onePort.getType();
			
			// Now if this port type is the same type as type parameter, add it
			if ((portType.name().equals(Constants.HOST_TYPES_GUI[type])))
				listModel.addElement(portName);
		}
		Util.sortListModel(listModel);
		return listModel;
	}
	
	public void selectHostFCs()
	{
		// Tabs use HOST_TYPES_GUI, matching the host view.
		fillHostFCs();
		objectDialogContent.setTitle(6);
		objectDialogContent.setObjectsTabNames(Constants.HOST_TYPES_GUI);
		showPopupObjects(true);
	}

	private void fillHostFCs()
	{
		// The object index is set before the model so that the dialog reports slot 6 on apply.
		objectDialogContent.setObjectIndex(6);
		objectDialogContent.setListModel(getHostsPorts(0));
		objectDialogContent.markSelectedInModel(statisticsObjects[6].getObjectsNames());
	}
	
	public void selectHostiSCSIs()
	{
		// Same as selectHostFCs but for slot 7.
		fillHostiSCSIs();
		objectDialogContent.setTitle(7);
		objectDialogContent.setObjectsTabNames(Constants.HOST_TYPES_GUI);
		showPopupObjects(true);
	}

	private void fillHostiSCSIs()
	{
		// Fills slot 7 from the host ports that match HOST_TYPES_GUI[1].
		objectDialogContent.setObjectIndex(7);
		objectDialogContent.setListModel(getHostsPorts(1));
		objectDialogContent.markSelectedInModel(statisticsObjects[7].getObjectsNames());
	}
	
	private DefaultListModel getTargetPorts(int type)
	{
		// Keeps ports whose protocol equals HOST_TYPES_GUI[type]. For entry 0 the FC address is
		// the list text; for any other entry the SCSI address is.
		DefaultListModel listModel = new DefaultListModel();
		Collection<XIVAbstractObject> allPorts = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.TARGET_PORT);
		// Parse all the ports and get their values
		for (XIVAbstractObject obj : allPorts)
		{
			// Get port protocol
			TargetPort onePort = (TargetPort)obj;
			String portProtocol = onePort.getProtocol();
			
			// Now if this port type is the same type as type parameter, add it
			if ((portProtocol.equals(Constants.HOST_TYPES_GUI[type])))
			{
				String portName;
				if (portProtocol.equals(Constants.HOST_TYPES_GUI[0]))
					portName = onePort.getFCAddr();
				else
					portName = onePort.getSCSIAddr();
				listModel.addElement(portName);
			}
		}
		Util.sortListModel(listModel);
		return listModel;
	}
	
	public void selectTargetFCs()
	{
		// Shows target ports that match HOST_TYPES_GUI[0], in slot 8.
		fillTargetFCs();
		objectDialogContent.setTitle(8);
		objectDialogContent.setObjectsTabNames(Constants.TARGET_PORT_TYPES);
		showPopupObjects(true);
	}

	private void fillTargetFCs()
	{
		// Writes slot 8 with protocol entry 0.
		objectDialogContent.setObjectIndex(8);
		objectDialogContent.setListModel(getTargetPorts(0));
		objectDialogContent.markSelectedInModel(statisticsObjects[8].getObjectsNames());
	}
	
	public void selectTargetiSCSIs()
	{
		// Shows target ports that match HOST_TYPES_GUI[1], in slot 9.
		fillTargetiSCSIs();
		objectDialogContent.setTitle(9);
		objectDialogContent.setObjectsTabNames(Constants.TARGET_PORT_TYPES);
		showPopupObjects(true);
	}

	private void fillTargetiSCSIs()
	{
		// Writes slot 9 with protocol entry 1.
		objectDialogContent.setObjectIndex(9);
		objectDialogContent.setListModel(getTargetPorts(1));
		objectDialogContent.markSelectedInModel(statisticsObjects[9].getObjectsNames());
	}
	
// -------------- 
// -------------- Charts Layout:
// -------------- 

	private void updateChartLayoutButtons(int hideIndex)
	{
		// Hides exactly one of the four layout buttons, the one at hideIndex, and shows the rest.
		for (int i = 0; i < 4; i++)
			getJMainLayoutButton(i).setVisible(i != hideIndex);
	}
	
 	private void updateChartsLayout()
	{
		// Chart visibility comes from the system state. The button to hide is chosen by the first
		// visible chart among 1, 3 and 2 in that order; with only chart 0 visible, button 0 is
		// hidden.
		for (int i = 0; i < NO_STATISTICS_CHARTS; i++) 
		{
			jChartPanels[i].refreshBG();
			jChartPanels[i].setVisible(XIVState.getCurrentSystem().isChartVisible(i));
		}
		
		if (XIVState.getCurrentSystem().isChartVisible(1))
			updateChartLayoutButtons(3);
		else if (XIVState.getCurrentSystem().isChartVisible(3))
			updateChartLayoutButtons(2);
		else if (XIVState.getCurrentSystem().isChartVisible(2))
			updateChartLayoutButtons(1);
		else
			updateChartLayoutButtons(0);
		
		jBarChartPanel.refreshBG();
		jBarChartPanel.setVisible(XIVState.getCurrentSystem().isChartVisible(BAR_CHART));

		jUsageChartPanel.refreshBG();
		jUsageChartPanel.setVisible(XIVState.getCurrentSystem().isChartVisible(USAGE_CHART));
		
		// Usage takes priority over bar, and statistics is the fallback. chartMode then drives
		// switchFilterPanel.
		chartMode = XIVState.getCurrentSystem().isChartVisible(USAGE_CHART) ? USAGE_CHART : 
					XIVState.getCurrentSystem().isChartVisible(BAR_CHART) ? BAR_CHART : STATISTICS_CHART;
		
		switchFilterPanel();
	}
	
// -------------- 
// -------------- Charts Time Range:
// -------------- 

	private int getCurrentTimeRange()
	{
		// Returns -1 for the bar chart and for a custom range outside usage mode; callers treat -1
		// as "do not load". Filter flags are checked from hour to year, and the first one set
		// wins.
		if (XIVState.getCurrentSystem().getSelectedChart() == BAR_CHART)
			return -1;
		
		ChartFilter chartFilter = getChartFilter();
		if (chartFilter.isHour())
			return ChartFilter.RANGE_HOUR;
		if (chartFilter.isDay())
			return ChartFilter.RANGE_DAY;
		if (chartFilter.isWeek())
			return ChartFilter.RANGE_WEEK;
		if (chartFilter.isMonth())
			return ChartFilter.RANGE_MONTH;
		if (chartFilter.isYear())
			return ChartFilter.RANGE_YEAR;
		if (chartFilter.isCustom())
			return chartMode == USAGE_CHART ? ChartFilter.RANGE_CUSTOM : -1;
		
		return -1;
	}
	
// -------------- 
// -------------- Charts Object Label
// -------------- 

	private String getCurrentObject()
	{
		// Slot 0 (module) is skipped because callers pass the module name separately to
		// replaceData. The first other slot not at its placeholder gives " - " plus ST_NAME for
		// that slot plus the object name; otherwise the result is empty.
		for (int i = 1; i < statisticsObjects.length; i ++)
			if (!(statisticsObjects[i].getObjectName().equals(Constants.ST_ALL[i])))
				return " - " + Constants.ST_NAME[i] + statisticsObjects[i].getObjectName();
		return "";
	}

	private void updateSelectedObjectLabel()
	{
		// In statistics mode the 12 slots fold onto four labels: module {0,4,5}, volume {1}, host
		// {2,6,7,11} and target {3,8,9}. Pools (10) map to none. A label is highlighted if any of
		// its slots is not at "all". Bar mode changes nothing.
		switch (chartMode)
		{
		case STATISTICS_CHART:
			// We use update Array for 4 objects
			boolean[] selectionStatus = new boolean[]{false, false, false, false};
			
			for (int i = 0; i <= 11; i ++)
			{
				String objectName = statisticsObjects[i].getObjectName();
				int labelIndex;
				switch (i)
				{
				case 2:
				case 6:
				case 7:
				case 11:
					labelIndex = 2;
					break;
				case 1:
					labelIndex = 1;
					break;
				case 0:
				case 4:
				case 5:
					labelIndex = 0;
					break;
				case 3:
				case 8:
				case 9:
					labelIndex = 3;
					break;
				default:
					labelIndex = -1;
					break;
				}
				if (labelIndex >= 0)
					selectionStatus[labelIndex] = selectionStatus[labelIndex] || !objectName.equals(Constants.ST_ALL[i]);
			}
			for (int i = 0; i < selectionStatus.length; i++)
				statisticsObjectLabel[i].setSelected(selectionStatus[i]);
			break;
			
		case USAGE_CHART:
			for (int i = 0; i < statisticsUsageObjectLabel.length; i++)
			{
				// Each usage label follows one object slot, given by its getIndex.
				int objectIndex = statisticsUsageObjectLabel[i].getIndex(); 
				String objectName = statisticsObjects[objectIndex].getObjectName();
	 			statisticsUsageObjectLabel[i].setSelected(
						!objectName.equals(Constants.ST_ALL[objectIndex]));
			}
			break;
			
		default: 
			break;
		}			
	}

// -------------- 
// -------------- Chart data:
// -------------- 	

	private int[][] getCurrentFilters(int[] multiGroupAndCount)
	{
		// Builds one row per chart series with columns 0 size, 1 read/write, 2 hit/miss, 3 counter
		// and 4 abort/fail. The first pass copies each group's first checked index into every row.
		// The second pass overwrites the multi-valued group's column row by row.
		int[][] filters = new int[multiGroupAndCount[1]][5];
		log.debug("filters length " + filters.length);
		// Only abort and fail count, stored as i+1, so "Succeeded" or no selection leaves column 4
		// at 0.
		for (int i = 0; i < jRadioAF.length - 1 ; i++)
		{
			if (jRadioAF[i].isSelected())
			{
				for (int j = 0; j < filters.length; j++)
					filters[j][4] = i + 1;
				break;
			}
		}
		for (int i = 0; i < jRadioRW.length ; i++)
		{
			if (jRadioRW[i].isSelected())
			{
				for (int j = 0; j < filters.length; j++)
					filters[j][1] = i;
				break;
			}
		}
		for (int i = 0; i < jRadioHM.length ; i++)
		{
			if (jRadioHM[i].isSelected())
			{
				for (int j = 0; j < filters.length; j++)
					filters[j][2] = i;
				break;
			}
		}
		for (int i = 0; i < jRadioSize.length ; i++)
		{
			if (jRadioSize[i].isSelected())
			{
				for (int j = 0; j < filters.length; j++)
					filters[j][0] = i;
				break;
			}
		}
		for (int i = 0; i < jRadioCounter.length ; i++)
		{
			if (jRadioCounter[i].isSelected())
			{
				for (int j = 0; j < filters.length; j++)
					filters[j][3] = i;
				break;
			}
		}
		// Example: group 1 with hit and miss checked, R+W, any size and IOPS gives rows
		// [4,2,0,0,0] and [4,2,1,0,0]. The default branch covers the size group and the -1 case,
		// where the single row is rewritten with the same value.
		int index = 0;
		switch (multiGroupAndCount[0])
		{
		case 0:
			for (int i = 0; i < jRadioRW.length ; i++)
				if (jRadioRW[i].isSelected())
				{
					filters[index++][1] = i;
				}
			break;
		case 1:
			for (int i = 0; i < jRadioHM.length ; i++)
				if (jRadioHM[i].isSelected())
				{
					filters[index++][2] = i;
				}
			break;
		case 3:
			for (int i = 0; i < jRadioCounter.length ; i++)
				if (jRadioCounter[i].isSelected())
				{
					filters[index++][3] = i;
				}
			break;
		case 4:
			for (int i = 0; i < jRadioAF.length - 1 ; i++)
				if (jRadioAF[i].isSelected())
				{
					filters[index++][4] = i + 1;
				}
			break; 
		default:
			for (int i = 0; i < jRadioSize.length ; i++)
				if (jRadioSize[i].isSelected())
				{
					filters[index++][0] = i;
				}
			break;
		}
		for (int i = 0; i < filters.length ; i++)
		{
			for (int j = 0; j < filters[0].length; j++)
			{
				log.debug("Filter[" + i + "][" + j + "]=" + filters[i][j]);
			}
		}
		return filters;
	}

	public void replaceChartDataTimeRangeChange(int currentRange)
	{
		// Dispatches a fresh fetch to the usage chart or the selected time chart; a negative range
		// is ignored.
		if (currentRange < 0)
			return;
		if (chartMode == USAGE_CHART)
			replaceUsageChartData(currentRange, true);
		else
			replaceChartData(currentRange, true);
	}

	public void replaceChartData()
	{
		// Redraws the selected time chart from data it already holds, using the current filters;
		// nothing is fetched. The bar chart is skipped because its range is -1.
		if (getCurrentTimeRange() < 0)
			return;
		int[] multiGroupAndCount = getGroupAndMaxCountFilterCheckedCheckBoxes();
		log.debug("Going to refresh chart " + XIVState.getCurrentSystem().getSelectedChart());
		jChartPanels[XIVState.getCurrentSystem().getSelectedChart()].replaceData(getCurrentFilters(multiGroupAndCount), multiGroupAndCount[0], getCurrentObject(), statisticsObjects[0].getObjectName());
		rescaleGraph();
	}

	public void replaceChartData(int timeRange)
	{
		// Usage mode uses the range stored in its filter and ignores timeRange. Time charts pass
		// -1 to the command builder when custom is selected.
		if (getCurrentTimeRange() < 0)
			return;
		if (chartMode == USAGE_CHART)
			replaceUsageChartData(getCurrentTimeRange(), true);
		else
			replaceChartData(jRadioCustomTime.isSelected() ? -1 : timeRange, true);
		rescaleGraph();
	}
	
	public void replaceChartData(int timeRange, boolean refreshDataFromSystem)
	{
		if (refreshDataFromSystem)
		{
			// The fetch path serves only the four time charts; for the bar or usage chart the
			// method returns before redrawing.
			if (XIVState.getCurrentSystem().getSelectedChart() >= BAR_CHART)
				return;
			// reset zoom before reloading the data
			jChartPanels[XIVState.getCurrentSystem().getSelectedChart()].restoreZoom();
			
			String command = StatisticsCmd.createCommand(jChartPanels[XIVState.getCurrentSystem().getSelectedChart()],
						 					 statisticsObjects, timeRange);
			// Host-rate-limit commands, and charts that run multi-object commands, use
			// "statistics_obj_get "; all others use STATISTICS_GET[0].
			boolean hrlGroupCommand = command.indexOf("hrl_group=") != -1;
			jChartPanels[XIVState.getCurrentSystem().getSelectedChart()].setS_statistics(StorageFunctions.getTableData(XIVState.getCurrentSystem(), 
																						 !jChartPanels[XIVState.getCurrentSystem().getSelectedChart()].runMultipleObjectsCommand() && !hrlGroupCommand ?
																						 Constants.STATISTICS_GET[0] : "statistics_obj_get ", 
																						 command, "STATISTICS_GET"));
		}
		// The redraw uses the current filter controls whether or not data was fetched.
		int[] multiGroupAndCount = getGroupAndMaxCountFilterCheckedCheckBoxes();
		jChartPanels[XIVState.getCurrentSystem().getSelectedChart()].replaceData(getCurrentFilters(multiGroupAndCount), multiGroupAndCount[0], getCurrentObject(), statisticsObjects[0].getObjectName());
	}

	public void replaceUsageChartData(int currentRange, boolean shouldReload)
	{
		if (currentRange < 0)
			return;
		// A null command means the object choice cannot form a usage query, so the chart is
		// cleared and a message is shown. With shouldReload false the chart redraws from the data
		// it already holds.
		String command = StatisticsCmd.createCommand(jUsageChartPanel, statisticsObjects, currentRange);
		if (command == null)
		{
			jUsageChartPanel.cleanChart();
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("USAGE_INVALID"), "Get Usage");
		}
		else
		{
			if (shouldReload)
				jUsageChartPanel.setS_statistics(StorageFunctions.getTableData(XIVState.getCurrentSystem(), 
						jUsageChartPanel.runMultipleObjectsCommand() ? "usage_obj_get "  : "usage_get ", command, "USAGE_GET"));
			jUsageChartPanel.replaceData(getCurrentObject());
		}
	}
	
	public void replaceBarChartData(boolean updateRange)
	{
		// The result goes into the shared XIVState.s_disks_parms; an empty table leaves the chart
		// unchanged.
		XIVState.s_disks_parms = StorageFunctions.getTableData(XIVState.getCurrentSystem(), "cache_node_status_get ", "STATISTICS_GET");
		if (XIVState.s_disks_parms.size() == 0)
			return;
		
		int howManySelected = countFilterCheckedRadioButtons(jRadioDisk);
		// More checked parameters than StatisticsSample.getNoOfObjects() allows falls back to the
		// first parameter alone.
		if (howManySelected > StatisticsSample.getNoOfObjects())
		{
			resetFilterDisks(0); // select first Disk parm
			howManySelected = 1;
		}
		int[] filters = new int[howManySelected];
		log.debug("filters length " + filters.length);
		// filters lists the checked indices in order; radios 0 and 2 give {0,2}, and because there
		// are two the chart is drawn in multi-series mode.
		int index = 0;
		for (int i = 0; i < jRadioDisk.length ; i++)
		{
			if (jRadioDisk[i].isSelected())
			{
				filters[index++] = i;
			}
		}
		for (int i = 0; i < filters.length ; i++)
		{
			log.debug("Filter[" + i + "]=" + filters[i]);
		}
		if (updateRange)
			jBarChartPanel.setRange(0, XIVState.s_disks_parms.size());		
		jBarChartPanel.replaceData(filters, filters.length > 1);
	}
	
	private int countFilterCheckedRadioButtons(JRadioButton[] filterCheckBoxes)
	{
		// Counts checked buttons; every array entry must be non-null.
		int howManySelected = 0;
		for (int i = 0; i < filterCheckBoxes.length ; i++)
		{
			if (filterCheckBoxes[i].isSelected())
				howManySelected ++; 
		}
		return howManySelected;
	}
	
	private int[] getGroupAndMaxCountFilterCheckedCheckBoxes()
	{
		// Returns {group, count} for the first group with more than one button checked, in the
		// order read/write 0, hit/miss 1, size 2, counter 3, abort/fail 4. These codes match the
		// switch in getCurrentFilters. With none it returns {-1, 1}; two hit/miss buttons give {1,
		// 2}.
		int[] groupAndMax = new int[2];
		int howManySelected;
		
		howManySelected = countFilterCheckedRadioButtons(jRadioRW);
		if (howManySelected > 1)
		{
			groupAndMax[0] = 0;
			groupAndMax[1] = howManySelected;
			return groupAndMax;
		}
		howManySelected = countFilterCheckedRadioButtons(jRadioHM);
		if (howManySelected > 1)
		{
			groupAndMax[0] = 1;
			groupAndMax[1] = howManySelected;
			return groupAndMax;
		}
		howManySelected = countFilterCheckedRadioButtons(jRadioSize);
		if (howManySelected > 1)
		{
			groupAndMax[0] = 2;
			groupAndMax[1] = howManySelected;
			return groupAndMax;
		}
		howManySelected = countFilterCheckedRadioButtons(jRadioCounter);
		if (howManySelected > 1)
		{
			groupAndMax[0] = 3;
			groupAndMax[1] = howManySelected;
			return groupAndMax;
		}
		howManySelected = countFilterCheckedRadioButtons(jRadioAF);
		if (howManySelected > 1)
		{
			groupAndMax[0] = 4;
			groupAndMax[1] = howManySelected;
			return groupAndMax;
		}
		groupAndMax[0] = -1;
		groupAndMax[1] = 1;
		return groupAndMax;
	}

// -------------- 
// -------------- Filter Handling:
// -------------- 
	
	private void setSuspendedTimeP9()
	{
		// A specific host or volume combo entry (index above 0) caps the slider maximum at 2. No
		// branch here raises it again; updateJRadioYearStatus does that.
		boolean specificVolumeSelected = ((StatisticsVolume)statisticsObjects[1]).getJComboVolume().getSelectedIndex() > 0;
		boolean specificHostSelected = ((StatisticsHost)statisticsObjects[2]).getJComboHost().getSelectedIndex() > 0;
		
		boolean makeColorDisable = specificVolumeSelected || specificHostSelected;
		if (makeColorDisable)
		{
			removeTimeRangeSliderListener();
			timeRangeSlider.setMaximum(2);
			addTimeRangeSliderListener();
		}
	}

	private void setSuspendedFilters(boolean setAFSuspended)
	{
		// The abort/fail group and the other groups are always in opposite states. true dims
		// abort/fail and activates the rest; false does the reverse.
		jFilterAF.setSuspended(setAFSuspended);
		for (int i = 0; i < jRadioAF.length; i++)
			jRadioAF[i].setForeground(setAFSuspended ? XIVImages.statisticsObjectDim : XIVImages.statisticsObjectOpen);
		jFilterAF.setFirstSuspended(setAFSuspended);
		jFilterAF.setLastSuspended(setAFSuspended);
		
		jFilterRW.setSuspended(!setAFSuspended); 
		for (int i = 0; i < jRadioRW.length; i++) 
			jRadioRW[i].setForeground(!setAFSuspended ? XIVImages.statisticsObjectDim : XIVImages.statisticsObjectOpen);
		jFilterRW.setFirstSuspended(!setAFSuspended); 

		jFilterHM.setSuspended(!setAFSuspended);
		for (int i = 0; i < jRadioHM.length ; i++)
			jRadioHM[i].setForeground(!setAFSuspended ? XIVImages.statisticsObjectDim : XIVImages.statisticsObjectOpen);
		
		jFilterSize.setSuspended(!setAFSuspended);
		for (int i = 0; i < jRadioSize.length; i++)
			jRadioSize[i].setForeground(!setAFSuspended ? XIVImages.statisticsObjectDim : XIVImages.statisticsObjectOpen);
		
		jFilterCounter.setSuspended(!setAFSuspended);
		for (int i = 0; i < jRadioCounter.length; i++)
			jRadioCounter[i].setForeground(!setAFSuspended ? XIVImages.statisticsObjectDim : XIVImages.statisticsObjectOpen);
		jFilterCounter.setLastSuspended(!setAFSuspended); 
		
		// The filter strip area is repainted only outside top mode.
		if (!XIVTop.isTopMode())
			XIVPortal.getPortalPanel().repaint(XIVLayout.statisticsCategoryShiftX - XIVLayout.portalShiftX,
											   XIVLayout.statisticsCategoryShiftY - XIVLayout.portalShiftY,
											   XIVLayout.winCurrentWidth, XIVLayout.filterPanelThickness);
	}
	
	
	private void showTipMessage()
	{
		// The flag is raised only while the tip call runs, so any refresh during it does nothing.
		_isInTipMode = true;
		TipsManager.getInstance().showTipMessage(TipsManager.TIPS.STATISTICS_FILTER, Constants.COMMAND_KEY);
		_isInTipMode = false;
	}
	
	private void filterAFChanged(int clickedIndex, boolean multiLine)
	{
		showTipMessage();
		
		int howManySelected = countFilterCheckedRadioButtons(jRadioAF);
		// With two or more checked on a multi-click, the other groups drop to one choice and
		// objects not holding exactly one name are reset. "Succeeded" is cleared when abort or
		// fail was clicked. For example, Ctrl-clicking fail while abort is checked leaves both
		// checked and "Succeeded" off.
		if (howManySelected > 1 && multiLine)
		{
			resetFilterRW(-1, false);
			resetFilterHM(-1, false);
			resetFilterSize(-1, false);
			resetFilterCounter(-1, false);
			resetOtherObjects(-1);
			if (clickedIndex < 2)
				jRadioAF[2].setSelected(false);
		}
		else
		{
			// A plain click, or a multi-click that left nothing checked, keeps only the clicked
			// button. Choosing "Succeeded" also restores the read/write, hit/miss and size
			// defaults, but not the counter.
			if (!multiLine || howManySelected == 0)
			{
				resetFilterAF(clickedIndex, true);
				if (clickedIndex == 2)
				{ 
					// Selecting 'Succeeded' restores the default filters
					resetFilterRW(-1, true); 
					resetFilterHM(-1, true);
					resetFilterSize(-1, true); 
				}
			}
		}
		// The abort/fail group becomes active and the other groups dim.
		setSuspendedFilters(false);
	}

	private void filterRWChanged(int clickedIndex, boolean multiLine)
	{
		// Same multi-select rule as the abort/fail handler, applied to read/write.
		showTipMessage();
		
		int howManySelected = countFilterCheckedRadioButtons(jRadioRW);
		if (howManySelected > 1 && multiLine)
		{
			resetFilterHM(-1, false);
			resetFilterSize(-1, false);
			resetFilterCounter(-1, false);
			resetOtherObjects(-1); 
		}
		else
		{
			if (!multiLine || howManySelected == 0)
				resetFilterRW(clickedIndex, true);
		}
		// Any read/write change clears every abort/fail button, because resetFilterAF with -1
		// checks none, and dims that group.
		resetFilterAF(-1, true); 
		setSuspendedFilters(true);
	}

	private void filterHMChanged(int clickedIndex, boolean multiLine)
	{
		// Hit/miss counterpart of filterRWChanged; it also clears abort/fail.
		showTipMessage();
		
		int howManySelected = countFilterCheckedRadioButtons(jRadioHM);
		if (howManySelected > 1 && multiLine)
		{
			resetFilterRW(-1, false);
			resetFilterSize(-1, false);
			resetFilterCounter(-1, false);
			resetOtherObjects(-1); 
		}
		else
		{
			if (!multiLine || howManySelected == 0)
				resetFilterHM(clickedIndex, true);
		}
		resetFilterAF(-1, true); 
		setSuspendedFilters(true);
	}

	private void filterSizeChanged(int clickedIndex, boolean multiLine)
	{
		// Size counterpart; a multi-select here resets read/write, hit/miss and counter.
		showTipMessage();
		
		int howManySelected = countFilterCheckedRadioButtons(jRadioSize);
		if (howManySelected > 1 && multiLine)
		{
			resetFilterRW(-1, false);
			resetFilterHM(-1, false);
			resetFilterCounter(-1, false);
			resetOtherObjects(-1); 
		}
		else
		{
			if (!multiLine || howManySelected == 0)
				resetFilterSize(clickedIndex, true);
		}
		resetFilterAF(-1, true); 
		setSuspendedFilters(true);
	}

	private void filterCounterChanged(int clickedIndex, boolean multiLine)
	{
		// Counter counterpart. The host-rate-limit counter pair also arrives here, with index 0
		// for IOPS or 2 for BW.
		showTipMessage();
		
		int howManySelected = countFilterCheckedRadioButtons(jRadioCounter);
		if (howManySelected > 1 && multiLine)
		{
			resetFilterRW(-1, false);
			resetFilterHM(-1, false);
			resetFilterSize(-1, false);
			resetOtherObjects(-1); 
		}
		else
		{
			if (!multiLine || howManySelected == 0)
				resetFilterCounter(clickedIndex, true);
		}
		resetFilterAF(-1, true); 
		setSuspendedFilters(true);
	}

	private void filterDisksChanged(int clickedIndex, boolean multiLine)
	{
		// A plain click, or a state with exactly one checked, keeps only the clicked index. An
		// index of -1 from a text lookup miss selects parameter 0.
		int howManySelected = countFilterCheckedRadioButtons(jRadioDisk);
		if (howManySelected == 1 || !multiLine)
			resetFilterDisks(clickedIndex); 
	}


	// Stores the state of the filter controls in the current chart's filter
	private void updateTimeChartFilter()
	{
		// The bar chart is skipped because getChartFilter has no filter for index 4.
		if (XIVState.getCurrentSystem().getSelectedChart() == BAR_CHART)
			return;
		ChartFilter chartFilter = getChartFilter();
		chartFilter.setAbort(jRadioAF[0].isSelected()); chartFilter.setFail(jRadioAF[1].isSelected()); chartFilter.setNone(jRadioAF[2].isSelected());  
		chartFilter.setRead(jRadioRW[0].isSelected());  chartFilter.setWrite(jRadioRW[1].isSelected());  chartFilter.setReadWrite(jRadioRW[2].isSelected());
		chartFilter.setHit(jRadioHM[0].isSelected());   chartFilter.setMiss(jRadioHM[1].isSelected());   chartFilter.setMemoryHit(jRadioHM[2].isSelected());   chartFilter.setHitMiss(jRadioHM[3].isSelected());
		chartFilter.setLess8(jRadioSize[0].isSelected()); chartFilter.setLess64(jRadioSize[1].isSelected()); chartFilter.setLess512(jRadioSize[2].isSelected()); chartFilter.setMore512(jRadioSize[3].isSelected()); chartFilter.setAnySize(jRadioSize[4].isSelected());
		chartFilter.setIOps(jRadioCounter[0].isSelected()); chartFilter.setLatency(jRadioCounter[1].isSelected()); chartFilter.setBW(jRadioCounter[2].isSelected());
		// In custom mode the stored slider range is left as it was, so switching back to slider
		// mode restores it.
		if (!jRadioCustomTime.isSelected())
			chartFilter.setRange(timeRangeSlider.getValue());
		chartFilter.setCustom(jRadioCustomTime.isSelected());
		
		// All 12 object slots are copied, so each chart keeps its own object choice.
		chartFilter.setHostNames(statisticsObjects[2].getObjectsNames());
		chartFilter.setVolumeNames(statisticsObjects[1].getObjectsNames());
		chartFilter.setTargetNames(statisticsObjects[3].getObjectsNames());
		chartFilter.setModuleNames(statisticsObjects[0].getObjectsNames());
		chartFilter.setModuleFCNames(statisticsObjects[4].getObjectsNames());
		chartFilter.setModuleiSCSINames(statisticsObjects[5].getObjectsNames());
		chartFilter.setHostFCNames(statisticsObjects[6].getObjectsNames());
		chartFilter.setHostiSCSINames(statisticsObjects[7].getObjectsNames());
		chartFilter.setTargetFCNames(statisticsObjects[8].getObjectsNames());
		chartFilter.setTargetiSCSINames(statisticsObjects[9].getObjectsNames());
		chartFilter.setPoolNames(statisticsObjects[10].getObjectsNames());
		chartFilter.setHrlGroupNames(statisticsObjects[11].getObjectsNames());
	}

	private ChartFilter getChartFilter() 
	{
		// Index 5 maps to the usage chart; any other index goes directly into jChartPanels, so
		// callers must exclude the bar chart (4) first.
		if (XIVState.getCurrentSystem().getSelectedChart() == USAGE_CHART)
			return jUsageChartPanel.getChartFilter();
		else
			return jChartPanels[XIVState.getCurrentSystem().getSelectedChart()].getChartFilter();
	}
	
	// Loads the current chart's filter into the filter controls (initializing it on first use)
	private synchronized void loadFilters()
	{
		// The bar chart has no ChartFilter here, so its controls are left unchanged.
		if (XIVState.getCurrentSystem().getSelectedChart() == BAR_CHART)
			return;
		
		ChartFilter chartFilter = getChartFilter();
		
		// On first use the defaults go into the controls and are stored, the filter is marked
		// initialized, and then a time range is copied from a locked chart. Setting the flag first
		// stops the nested loadFilters calls in changeTimeRangeToCurrentChart from resetting this
		// chart again.
		if (!chartFilter.isFilterInitialized())
		{
			log.debug("Show statistics frame " + XIVState.getCurrentSystem().getSelectedChart() + " for the first time - Reset.");
			resetFilters();
			updateTimeChartFilter();
			chartFilter.setFilterInitialized(true);
			changeTimeRangeToCurrentChart();
		}

		jRadioAF[0].setSelected(chartFilter.isAbort());   jRadioAF[1].setSelected(chartFilter.isFail());	  jRadioAF[2].setSelected(chartFilter.isNone());
		jRadioRW[0].setSelected(chartFilter.isRead());    jRadioRW[1].setSelected(chartFilter.isWrite());	  jRadioRW[2].setSelected(chartFilter.isReadWrite());
		jRadioHM[0].setSelected(chartFilter.isHit());     jRadioHM[1].setSelected(chartFilter.isMiss());	  jRadioHM[2].setSelected(chartFilter.isMemoryHit()); jRadioHM[3].setSelected(chartFilter.isHitMiss());
		jRadioSize[0].setSelected(chartFilter.isLess8()); jRadioSize[1].setSelected(chartFilter.isLess64());  jRadioSize[2].setSelected(chartFilter.isLess512()); jRadioSize[3].setSelected(chartFilter.isMore512()); jRadioSize[4].setSelected(chartFilter.isAnySize());
		jRadioCounter[0].setSelected(chartFilter.isIOps()); jRadioCounter[1].setSelected(chartFilter.isLatency()); jRadioCounter[2].setSelected(chartFilter.isBW());
		if (!chartFilter.isCustom())
		{
			getJRadioTimeSlider().setSelected(true);
			setCustomEnableDisable(false);
			// The listener is detached so that setValue does not fire a fetch. A value the user is
			// still dragging is not overwritten.
			removeTimeRangeSliderListener();
			if (!timeRangeSlider.getValueIsAdjusting()) // Don't override a value the user is still dragging
				timeRangeSlider.setValue(chartFilter.getTimeRangeForSlider());
			addTimeRangeSliderListener();
		}
		else
		{
			jRadioCustomTime.setSelected(true);
			setCustomEnableDisable(true);
		}
		log.debug("Does chart number " + XIVState.getCurrentSystem().getSelectedChart() + " has a custom time? " +
				chartFilter.isCustom() + ", isCustom? " + jRadioCustomTime.isSelected());

		// Before version 10.0 the combos take only the first stored name; later versions restore
		// the full name arrays for all 12 slots.
		if (!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_0))
		{
			String filterModule = chartFilter.getModuleName(0);
			String filterHost = chartFilter.getHostName(0);
			String filterVolume = chartFilter.getVolumeName(0);
			statisticsObjects[0].selectItem(filterModule);	
			statisticsObjects[2].selectItem(filterHost);	
			statisticsObjects[1].selectItem(filterVolume);	
		}
		else
		{
			statisticsObjects[2].setSelectedObjects(chartFilter.getHostNames());
			statisticsObjects[1].setSelectedObjects(chartFilter.getVolumeNames());
			statisticsObjects[3].setSelectedObjects(chartFilter.getTargetNames());
			statisticsObjects[0].setSelectedObjects(chartFilter.getModuleNames());
			statisticsObjects[4].setSelectedObjects(chartFilter.getModuleFCNames());
			statisticsObjects[5].setSelectedObjects(chartFilter.getModuleiSCSINames());
			statisticsObjects[6].setSelectedObjects(chartFilter.getHostFCNames());
			statisticsObjects[7].setSelectedObjects(chartFilter.getHostiSCSINames());
			statisticsObjects[8].setSelectedObjects(chartFilter.getTargetFCNames());
			statisticsObjects[9].setSelectedObjects(chartFilter.getTargetiSCSINames());
			statisticsObjects[10].setSelectedObjects(chartFilter.getPoolNames());
			statisticsObjects[11].setSelectedObjects(chartFilter.getHRLGroupsNames());
		}
	}

	private void changeTimeRangeToCurrentChart()
	{
		// Finds the first other visible, locked and initialized time chart; the newly selected
		// chart's own lock is not checked. If none is found, nothing happens.
		int selectedChartIndex = XIVState.getCurrentSystem().getSelectedChart();
		int lockedChartIndex = -1;
		for (int i = 0; i < 4 && lockedChartIndex == -1; i ++)
		{
			ChartFilter chartFilter = jChartPanels[i].getChartFilter();
			if (i != selectedChartIndex && 
				XIVState.getCurrentSystem().isChartVisible(i) && 
				isInLockedMode(i) && 
				chartFilter.isFilterInitialized())
			{
				lockedChartIndex = i;
			}
		}
		if (lockedChartIndex == -1)
			return;
		// That chart is selected briefly and its filter loaded into the controls, because its
		// slider value and custom flag are read from the widgets. The range is then applied to the
		// original chart, and the original selection is restored.
		XIVState.getCurrentSystem().setSelectedChart(lockedChartIndex);
		loadFilters();
		long startMS = jChartPanels[lockedChartIndex].getStartMS();
		long endMS = jChartPanels[lockedChartIndex].getEndMS();
		boolean isCustom = jRadioCustomTime.isSelected();
		int timeRangeSliderValue = timeRangeSlider.getValue();
		replaceChartTimeRangeIteration(startMS, endMS, isCustom, timeRangeSliderValue, selectedChartIndex, jChartPanels[selectedChartIndex].getChartFilter());
		XIVState.getCurrentSystem().setSelectedChart(selectedChartIndex);
		loadFilters();
	}

	private void resetFilters()
	{
		// Defaults: abort/fail none, read/write R+W, hit/miss H+M, size any, counter IOPS. Then
		// objects go to "all", the time slider is reset (a time chart also fetches here) and disk
		// parameter 0 is selected.
		resetFilterAF(-1, true);
		resetFilterRW(-1, true);
		resetFilterHM(-1, true);
		resetFilterSize(-1, true);
		resetFilterCounter(-1, true);
		
		if (!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_0))
		{
			statisticsObjects[0].selectItem(Constants.ST_ALL[0]);	
			statisticsObjects[2].selectItem(Constants.ST_ALL[2]);	
			statisticsObjects[1].selectItem(Constants.ST_ALL[1]);	
		}
		else
		{
			statisticsObjects[2].resetObject();
			statisticsObjects[1].resetObject();
			statisticsObjects[3].resetObject();
			statisticsObjects[0].resetObject();
			statisticsObjects[4].resetObject();
			statisticsObjects[5].resetObject();
			statisticsObjects[6].resetObject();
			statisticsObjects[7].resetObject();
			statisticsObjects[8].resetObject();
			statisticsObjects[9].resetObject();
			statisticsObjects[10].resetObject();
			statisticsObjects[11].resetObject();
		}	
		resetFilterTime();
		resetFilterDisks(-1);
	}
	
	private void resetFilterAF(int clickedIndex, boolean resetAnyway)
	{
		// With resetAnyway false the group is rebuilt only if its checked count is not exactly 1.
		// A negative index leaves every abort/fail button unchecked, unlike the other groups,
		// which fall back to a default.
		if (resetAnyway || countFilterCheckedRadioButtons(jRadioAF) != 1)
		{
			for (int i = 0; i < jRadioAF.length; i++) 
				jRadioAF[i].setSelected(false);
			if (clickedIndex >= 0)
				jRadioAF[clickedIndex].setSelected(true);
		}	
	}
	
	private void resetFilterRW(int clickedIndex, boolean resetAnyway)
	{
		// Same rule; a negative index selects R+W (index 2).
		if (resetAnyway || countFilterCheckedRadioButtons(jRadioRW) != 1)
		{
			for (int i = 0; i < jRadioRW.length; i++)
				jRadioRW[i].setSelected(false);
			if (clickedIndex < 0 )
				clickedIndex = 2;
			jRadioRW[clickedIndex].setSelected(true);
		}
	}
	
	private void resetFilterHM(int clickedIndex, boolean resetAnyway)
	{
		// A negative index selects H+M (index 3). That button exists with or without SSD support.
		if (resetAnyway || countFilterCheckedRadioButtons(jRadioHM) != 1)
		{
			for (int i = 0; i < jRadioHM.length ; i++)
				jRadioHM[i].setSelected(false);
			if (clickedIndex < 0 )
				clickedIndex = 3;
			jRadioHM[clickedIndex].setSelected(true);
		}
	}
	
	private void resetFilterSize(int clickedIndex, boolean resetAnyway)
	{
		// A negative index selects "any" size (index 4).
		if (resetAnyway || countFilterCheckedRadioButtons(jRadioSize) != 1)
		{
			for (int i = 0; i < jRadioSize.length ; i++)
				jRadioSize[i].setSelected(false);
			if (clickedIndex < 0 )
				clickedIndex = 4;
			jRadioSize[clickedIndex].setSelected(true);
		}
	}
	
	private void resetFilterCounter(int clickedIndex, boolean resetAnyway)
	{
		// A negative index selects IOPS (index 0).
		if (resetAnyway || countFilterCheckedRadioButtons(jRadioCounter) != 1)
		{
			for (int i = 0; i < jRadioCounter.length ; i++)
				jRadioCounter[i].setSelected(false);
			if (clickedIndex < 0 )
				clickedIndex = 0;
			jRadioCounter[clickedIndex].setSelected(true);
		}
	}
	
	private void resetFilterTime()
	{
		// Usage mode sets the slider to 2 without fetching. Other modes set it to 0 and fetch that
		// range. The listener is detached for both.
		removeTimeRangeSliderListener();
		if (chartMode == USAGE_CHART)
		{
			getJRadioTimeSlider().setSelected(true);
			timeRangeSlider.setValue(2);
		}
		else
		{
			getJRadioTimeSlider().setSelected(true);
			timeRangeSlider.setValue(0);
			replaceChartDataTimeRangeChange(0);	// we just changed the Time Range
		}
		addTimeRangeSliderListener();
	}

	private void resetFilterDisks(int clickedIndex)
	{
		// Leaves exactly one disk radio checked; a negative index means parameter 0.
		for (int i = 0; i < jRadioDisk.length; i++) 
			jRadioDisk[i].setSelected(false);
		if (clickedIndex < 0 )
			clickedIndex = 0;
		jRadioDisk[clickedIndex].setSelected(true);
	}

	private void switchFilterPanel()
	{
		// A selected host-rate-limit group overrides statistics mode. The object combos and the
		// abort/fail to counter groups are hidden and the group counter pair is shown. The time
		// group is hidden only in bar mode.
		boolean statisticsMode = chartMode == STATISTICS_CHART;
		boolean usageMode = chartMode == USAGE_CHART;
		boolean groupMode = isHRLGroupMode(); 
		
		statisticsMode    = statisticsMode && !groupMode;
		
		((StatisticsModule)statisticsObjects[0]).getJComboModule().setVisible(statisticsMode);
		((StatisticsHost)statisticsObjects[2]).getJComboHost().setVisible(statisticsMode);
		((StatisticsVolume)statisticsObjects[1]).getJComboVolume().setVisible(statisticsMode);

		jFilterAF.setVisible(statisticsMode);
		jFilterRW.setVisible(statisticsMode);
		jFilterHM.setVisible(statisticsMode);
		jFilterSize.setVisible(statisticsMode);
		jFilterCounter.setVisible(statisticsMode);
		jFilterCounterForHRLGroups.setVisible(groupMode);
		jFilterTime.setVisible(statisticsMode || usageMode || groupMode);

		// Usage mode starts the slider at 1; the other modes start it at 0. updateJRadioYearStatus
		// then sets the maximum.
		if (usageMode) 
		{
			removeTimeRangeSliderListener();
			timeRangeSlider.setMinimum(1);
			addTimeRangeSliderListener();
		}
		else
			timeRangeSlider.setMinimum(0);

		updateJRadioYearStatus();
		jFilterDisks.setVisible(chartMode == BAR_CHART);
		
		jFilterUsageObject.setVisible(usageMode);
		
		getJFilterAF().setVisible(false);
		getJFilterObjectP10().setVisible(statisticsMode);
		getJFilterObjectP9().setVisible(false);
		getJFilterUsageObject().setVisible(usageMode);

		jPanelLayoutControl.setVisible(!groupMode); 	// Always off for group mode
		
		// Each switch to bar mode reads the disk parameter names from the file again.
		if (chartMode == BAR_CHART)
			updateDiskParmsFromFile();
		
	}

	private boolean isHRLGroupMode()
	{
		// True when the group slot holds anything other than its "all" placeholder.
		return !(statisticsObjects[11].getObjectName().equals(Constants.ST_ALL[11]));
	}

	private void updateDiskParmsFromFile() 
	{
		// Each line of the file is joined with commas and the result is split on commas, so lines
		// "A" and "B,C" give {A, B, C}. A file that is missing or unreadable keeps the four
		// built-in names.
		String allParms = "";
		String[] diskParms = {"Latency-Max", "Latency-Avg", "Destage-q", "Fetch-q"};
		try (BufferedReader br = new BufferedReader(new FileReader(XIVProperties.installPropertiesPath + "xiv-disk-parms.ini")))
		{
			String line;
			while ((line = br.readLine()) != null) 
			{
	           allParms += (line + ",");
			}
			diskParms = allParms.split(",");
		}
		catch (FileNotFoundException exp)
		{
			log.warn("Couldn't find disk parms file xiv-disk-parms.ini - Use default");
		}
		catch (IOException exp)
		{
			log.warn("Couldn't read disk parms file xiv-disk-parms.ini - Use default");
		}
		
		// Up to MAX_DISK_PARMS names go into the shared DataModuleSample.DISK_PARMS and onto the
		// radios. Leftover slots are blanked, unchecked and hidden.
		int realParmsNo = Math.min(diskParms.length, DataModuleSample.MAX_DISK_PARMS);
		for (int i = 0; i < realParmsNo ; i++)
		{
			DataModuleSample.DISK_PARMS[i] = diskParms[i];
			jRadioDisk[i].setText(DataModuleSample.DISK_PARMS[i]);
			jRadioDisk[i].setVisible(true);
		}		
		for (int j = realParmsNo; j < DataModuleSample.MAX_DISK_PARMS ; j++)
		{
			DataModuleSample.DISK_PARMS[j] = "";
			jRadioDisk[j].setText(DataModuleSample.DISK_PARMS[j]);
			jRadioDisk[j].setSelected(false);
			jRadioDisk[j].setVisible(false);
		}		
	}

// -------------- 
// -------------- GUI Handling for jPanelControlHB:
// -------------- 

	/**
	 * Recalculates the width of the P9 object filter from the current window width.
	 */
	public void adjustTableHeight()
	{
		log.debug("Robin, nothing is needed to be done, yet, not like in the tables frames");
		log.debug("calculating statistics filter width: =====================================================================");
		log.debug("jFilterPanel.getWidth() = " + jFilterPanel.getWidth());
		log.debug("jFilterPanelMinWidth = " + jFilterPanelMinWidth);
		// The minimum is recorded once, when the panel is wider than 100 pixels, as width + 1024 -
		// window width. The P9 width is minimum + (window - 1024) - (category width + 625 + right
		// image width). A 900-pixel panel at window 1200 gives 724; at window 1400 with category
		// 90 and image 20 the result is 365.
		if (jFilterPanelMinWidth == 0)
			if (jFilterPanel.getWidth() > 100) // Means it inited at init time correctly   
				jFilterPanelMinWidth = jFilterPanel.getWidth() + 1024 - XIVLayout.winCurrentWidth;
		int newWidth = jFilterPanelMinWidth + (XIVLayout.winCurrentWidth - 1024) - (XIVLayout.categoryFilterWidth + 625 + XIVLayout.rightFilterImageWidth + 0);
		log.debug("Calculating jFilterObjectP9 newWidth: " + newWidth);
		XIVLayout.setComponentSize(jFilterObjectP9, new Dimension(newWidth, XIVLayout.filterPanelThickness));
	}

// -------------- 
// -------------- getters
// -------------- 

	private JPanel getJFilterPanel()
	{
		// The order of the adds sets the left-to-right order of the strip, and handleSSDFilter
		// puts the rebuilt hit/miss group back at its old index. P9 and P10 must come before
		// anything reads statisticsObjects, because their getters fill all 12 slots. The whole
		// strip is then made non-focusable.
		if (jFilterPanel == null)
		{
			jFilterPanel = new JPanel();
			jFilterPanel.setLayout(new BoxLayout(jFilterPanel, BoxLayout.X_AXIS));
			XIVLayout.setComponentWidthFitSize(jFilterPanel, XIVLayout.filterPanelThickness);
	        jFilterPanel.setOpaque(false);
	        jFilterPanel.add(getJFilterCategory(), null);
	        jFilterPanel.add(getJFilterObjectP9(), null);
	        jFilterPanel.add(getJFilterObjectP10(), null);
	        jFilterPanel.add(getJFilterUsageObject(), null);
	        jFilterPanel.add(getJFilterAF(), null);
	        jFilterPanel.add(getJFilterRW(), null);
	        jFilterPanel.add(getJFilterHM(), null);
	        jFilterPanel.add(getJFilterSize(), null);
	        jFilterPanel.add(getJFilterCounter(), null);
	        jFilterPanel.add(getJFilterCounterForHRLGroups(), null);
	        jFilterPanel.add(getJFilterTime(), null);
	        jFilterPanel.add(getJFilterDisks(), null);
	        jFilterPanel.add(getJFilterControl(), null);
	        setNonFocusableRecursive(jFilterPanel);
		}
		return jFilterPanel;
	}

	private JPanel getJControlPanelH()
	{
		if (jControlPanelH == null)
		{
			// Horizontal bottom bar: the filter strip, then the layout buttons, then a right
			// spacer.
			jControlPanelH = new JPanel();
			jControlPanelH.setLayout(new BoxLayout(jControlPanelH, BoxLayout.X_AXIS));
			XIVLayout.setComponentWidthFitSize(jControlPanelH, XIVLayout.filterPanelThickness);
	        jControlPanelH.setOpaque(false);
	        jControlPanelH.add(getJFilterPanel(), null);
	        jControlPanelH.add(getJPanelLayoutControl(), null);
	        jControlPanelH.add(getJPanelControlE(), null);
		}
		return jControlPanelH;
	}

	private JPanel getJPanelLayoutControl()
	{
		if (jPanelLayoutControl == null)
		{
			// Vertical stack of the four layout buttons with an empty border; it is not opaque, so
			// the red background is not painted.
			jPanelLayoutControl = new JPanel();
			jPanelLayoutControl.setLayout(new BoxLayout(jPanelLayoutControl, BoxLayout.Y_AXIS));
			jPanelLayoutControl.setBackground(Color.red);
			jPanelLayoutControl.setOpaque(false);
			XIVLayout.setComponentSize(jPanelLayoutControl, XIVLayout.controlLayoutD);
			jPanelLayoutControl.setBorder(BorderFactory.createEmptyBorder(4, 7, 5, 3));
			for (int i = 0; i < 4; i ++) 
				jPanelLayoutControl.add(getJMainLayoutButton(i), null);
		}
		return jPanelLayoutControl;
	}

	private JPanel getJChartPanels(int index)
	{
		// Created once per index; the index is also the chart's id.
		if (jChartPanels[index] == null)
		{
			jChartPanels[index] = new TimeChartObject(index);
		}

		return jChartPanels[index];
	}
	
	private JPanel getJBarChartPanel()
	{
		// The bar chart is built with id BAR_CHART.
		if (jBarChartPanel == null)
		{
			jBarChartPanel = new BarChartObject(BAR_CHART);
		}
		
		return jBarChartPanel;
	}	

	private JPanel getJUsageChartPanel()
	{
		// The usage chart is built with id USAGE_CHART.
		if (jUsageChartPanel == null)
		{
			jUsageChartPanel = new UsageChartObject(USAGE_CHART);
		}
		
		return jUsageChartPanel;
	}	

	private JPanel getJFilterAF()
	{
		if (jFilterAF == null)
		{
			// Three rows by one column: abort, fail, succeeded.
			jFilterAF = new StatisticsFilterGroup(3, 1);
			XIVLayout.setComponentSize(jFilterAF, XIVLayout.smallFilterAFD);
	        jFilterAF.setOpaque(false);
	        jFilterAF.add(getJRadioA(), null);
	        jFilterAF.add(getJRadioF(), null);
	        jFilterAF.add(getJRadioN(), null);
		}
		return jFilterAF;
	}

	private JPanel getJFilterRW()
	{
		if (jFilterRW == null)
		{
			// Three rows by one column: read, write, R+W.
			jFilterRW = new StatisticsFilterGroup(3, 1);
			XIVLayout.setComponentSize(jFilterRW, XIVLayout.smallFilterD);
	        jFilterRW.setOpaque(false);
	        jFilterRW.add(getJRadioR(), null);
	        jFilterRW.add(getJRadioW(), null);
	        jFilterRW.add(getJRadioRW(), null);
		}
		return jFilterRW;
	}

	private JPanel getJFilterHM()
	{
		if (jFilterHM == null)
		{
			// Four rows with SSD support, three without. The mem-hit button is always created, so
			// loops over jRadioHM never meet null, but it is added to the group only with SSD
			// support.
			jFilterHM = new StatisticsFilterGroup(withSSD ? 4 : 3, 1);
			XIVLayout.setComponentSize(jFilterHM, XIVLayout.smallFilterD);
	        jFilterHM.setOpaque(false);
	        jFilterHM.add(getJRadioH(), null);
	        jFilterHM.add(getJRadioM(), null);
	        JRadioButton jRadioSSD = getJRadioSSD();
	        if (withSSD) jFilterHM.add(jRadioSSD, null);
	        jFilterHM.add(getJRadioHM(), null);
		}
		return jFilterHM;
	}

	private JPanel getJFilterObjectP9()
	{
		if (jFilterObjectP9 == null)
		{
			// Adding the combos also creates object slots 0, 2 and 1 through their lazy getters.
			jFilterObjectP9 = new StatisticsFilterGroup(3, 1, true, true);
	        jFilterObjectP9.setOpaque(false);
	        jFilterObjectP9.add(getJComboModule(), null);
	        jFilterObjectP9.add(getJComboHost(), null);
	        jFilterObjectP9.add(getJComboVolume(), null);
		}
		return jFilterObjectP9;
	}

	private JPanel getJFilterObjectP10()
	{
		if (jFilterObjectP10 == null)
		{
			// Draws the open-dialog triangle over the group while an object list is open.
			jFilterObjectP10 = new StatisticsFilterGroup(4, 1, true, true) {
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g)
				{
					super.paintComponent(g);
					if (objectOpened)
						g.drawImage(XIVImages.statisticsDialogTriangle, 0, 2, this);
				}
			};
	        jFilterObjectP10.setOpaque(false);
	        for (int i = 0; i < statisticsObjectLabel.length; i ++) 
	        	jFilterObjectP10.add(getJObjectLabel(i), null);
			// Slots 3 to 11 are created here. Together with the P9 combos this fills all 12
			// statisticsObjects, so this getter must run before any method reads them.
			statisticsObjects[3] = new StatisticsTarget();
			statisticsObjects[4] = new StatisticsModuleFC();
			statisticsObjects[5] = new StatisticsModuleiSCSI();
			statisticsObjects[6] = new StatisticsHostFC();
			statisticsObjects[7] = new StatisticsHostiSCSI();
			statisticsObjects[8] = new StatisticsTargetFC();
			statisticsObjects[9] = new StatisticsTargetiSCSI();
			statisticsObjects[10] = new StatisticsPool();
			statisticsObjects[11] = new StatisticsHRLGroup();
		}
		return jFilterObjectP10;
	}

	private JPanel getJFilterUsageObject()
	{
		if (jFilterUsageObject == null)
		{
			// Same triangle painting as the P10 group, for the usage view.
			jFilterUsageObject = new StatisticsFilterGroup(2, 1, true, true) {
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g)
				{
					super.paintComponent(g);
					if (objectOpened)
						g.drawImage(XIVImages.statisticsDialogTriangle, 0, 2, this);
				}
			};
	        jFilterUsageObject.setOpaque(false);
	        for (int i = 0; i < statisticsUsageObjectLabel.length; i ++)
	        	jFilterUsageObject.add(getJUsageObjectLabel(i), null);
		}
		return jFilterUsageObject;
	}

	private StatisticsObjectLabel getJObjectLabel(int index)
	{
		if (statisticsObjectLabel[index] == null)
		{
			// The label index equals object slots 0 to 3, so loops over labels and slots line up.
			statisticsObjectLabel[index] = new StatisticsObjectLabel(4, index); // as 4-4 layout ObjectP10 
		}
		return statisticsObjectLabel[index];
	}

	private StatisticsObjectLabel getJUsageObjectLabel(int index)
	{ 
		if (statisticsUsageObjectLabel[index] == null)
		{
			// Label 1 follows slot 1 (volumes); label 0 follows slot 10 (pools).
			statisticsUsageObjectLabel[index] = new StatisticsObjectLabel(2, index == 1 ? 1 : 10); // volumes or pools
		}
		return statisticsUsageObjectLabel[index];
	}

	private JPanel getJFilterCategory()
	{
		if (jFilterCategory == null)
		{
			jFilterCategory = new StatisticsCategoriesGroup();
			jFilterCategory.setOpaque(false);
			// Built with the current category width; switchViewBasedOnPhase resizes it later.
			XIVLayout.setComponentSize(jFilterCategory, new Dimension(XIVLayout.categoryFilterWidth, XIVLayout.filterPanelThickness));
		}
		return jFilterCategory;
	}

	
	private JComboBox getJComboModule()
	{
		if (statisticsObjects[0] == null)
		{
			// A module choice stores the filter and reloads the data unless refresh is frozen or
			// the range is invalid.
			statisticsObjects[0] = new StatisticsModule();
			((StatisticsModule)statisticsObjects[0]).getJComboModule().addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					updateTimeChartFilter();
					if (!freezeRefresh && getCurrentTimeRange() >= 0)
						replaceChartData(-1);
				}
			});
		}
		return ((StatisticsModule)statisticsObjects[0]).getJComboModule();
	}

	private JComboBox getJComboHost()
	{
		if (statisticsObjects[2] == null)
		{
			// Host and volume combos exclude each other. A specific host resets the volume combo
			// to index 0, which fires the volume listener. setSuspendedTimeP9 runs first, so the
			// slider cap applies before the reload.
			statisticsObjects[2] = new StatisticsHost();
			((StatisticsHost)statisticsObjects[2]).getJComboHost().addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setSuspendedTimeP9();
					if (((StatisticsHost)statisticsObjects[2]).getJComboHost().getSelectedIndex() > 0)
					{
						((StatisticsVolume)statisticsObjects[1]).getJComboVolume().setSelectedIndex(0);
					}
					updateTimeChartFilter();
					if (!freezeRefresh && getCurrentTimeRange() >= 0)
						replaceChartData(-1);
				}
			});
		}
		return ((StatisticsHost)statisticsObjects[2]).getJComboHost();
	}
	
	private JComboBox getJComboVolume()
	{
		if (statisticsObjects[1] == null)
		{
			// Mirror of the host combo: a specific volume resets the host combo to index 0.
			statisticsObjects[1] = new StatisticsVolume();
			((StatisticsVolume)statisticsObjects[1]).getJComboVolume().addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setSuspendedTimeP9();
					if (((StatisticsVolume)statisticsObjects[1]).getJComboVolume().getSelectedIndex() > 0)
					{
						((StatisticsHost)statisticsObjects[2]).getJComboHost().setSelectedIndex(0);
					}
					updateTimeChartFilter();
					if (!freezeRefresh && getCurrentTimeRange() >= 0)
						replaceChartData(-1);
				}
			});
		}
		return ((StatisticsVolume)statisticsObjects[1]).getJComboVolume();
	}
	
	private JRadioButton getJRadioA()
	{
		if (jRadioAF[0] == null)
		{
			// Each filter radio handler follows the same order: adjust the group selection, copy
			// the controls into the chart filter, then redraw from the data held. A Ctrl or Meta
			// click allows several choices.
			jRadioAF[0] = new JRadioButton();
			jRadioAF[0].setOpaque(false);
			jRadioAF[0].setOpaque(false);
			jRadioAF[0].setFont(XIVImages.statisticsRadioFont);
			jRadioAF[0].setText(StatisticsSample.IO_A_F_FULL[0]);
			jRadioAF[0].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterAFChanged(0, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioAF[0];
	}

	private JRadioButton getJRadioF()
	{
		if (jRadioAF[1] == null)
		{
			jRadioAF[1] = new JRadioButton();
			jRadioAF[1].setOpaque(false);
			jRadioAF[1].setOpaque(false);
			jRadioAF[1].setFont(XIVImages.statisticsRadioFont);
			jRadioAF[1].setText(StatisticsSample.IO_A_F_FULL[1]);
			jRadioAF[1].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterAFChanged(1, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioAF[1];
	}

	private JRadioButton getJRadioN()
	{
		if (jRadioAF[2] == null)
		{
			// "Succeeded" always passes false, so it never takes part in a multi-selection.
			jRadioAF[2] = new JRadioButton();
			jRadioAF[2].setOpaque(false);
			jRadioAF[2].setOpaque(false);
			jRadioAF[2].setFont(XIVImages.statisticsRadioFont);
			jRadioAF[2].setText("Succeeded");
			jRadioAF[2].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterAFChanged(2, false);			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioAF[2];
	}

	private JRadioButton getJRadioR()
	{
		if (jRadioRW[0] == null)
		{
			// Read: a Ctrl or Meta click may add it alongside write or R+W.
			jRadioRW[0] = new JRadioButton();
			jRadioRW[0].setOpaque(false);
			jRadioRW[0].setOpaque(false);
			jRadioRW[0].setFont(XIVImages.statisticsRadioFont);
			jRadioRW[0].setText(StatisticsSample.IO_TYPES_FULL[0]);
			jRadioRW[0].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterRWChanged(0, ViewUtils.isCtrlOrMetaDown(e));			 
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioRW[0];
	}

	private JRadioButton getJRadioW()
	{
		if (jRadioRW[1] == null)
		{
			jRadioRW[1] = new JRadioButton();
			jRadioRW[1].setOpaque(false);
			jRadioRW[1].setOpaque(false);
			jRadioRW[1].setFont(XIVImages.statisticsRadioFont);
			jRadioRW[1].setText(StatisticsSample.IO_TYPES_FULL[1]);
			jRadioRW[1].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterRWChanged(1, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioRW[1];
	}

	private JRadioButton getJRadioRW()
	{
		if (jRadioRW[2] == null)
		{
			// R+W is the read/write default that resetFilterRW chooses.
			jRadioRW[2] = new JRadioButton();
			jRadioRW[2].setOpaque(false);
			jRadioRW[2].setOpaque(false);
			jRadioRW[2].setFont(XIVImages.statisticsRadioFont);
			jRadioRW[2].setText("R+W");
			jRadioRW[2].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterRWChanged(2, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioRW[2];
	}

	private JRadioButton getJRadioH()
	{
		if (jRadioHM[0] == null)
		{
			jRadioHM[0] = new JRadioButton();
			jRadioHM[0].setOpaque(false);
			jRadioHM[0].setFont(XIVImages.statisticsRadioFont);
			jRadioHM[0].setText(StatisticsSample.IO_STATES_FULL[0]);
			jRadioHM[0].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterHMChanged(0, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioHM[0];
	}

	private JRadioButton getJRadioM()
	{
		if (jRadioHM[1] == null)
		{
			jRadioHM[1] = new JRadioButton();
			jRadioHM[1].setOpaque(false);
			jRadioHM[1].setFont(XIVImages.statisticsRadioFont);
			jRadioHM[1].setText(StatisticsSample.IO_STATES_FULL[1]);
			jRadioHM[1].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterHMChanged(1, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioHM[1];
	}

	private JRadioButton getJRadioSSD()
	{
		if (jRadioHM[2] == null)
		{
			// Created even without SSD support so that index 2 of jRadioHM is always filled.
			jRadioHM[2] = new JRadioButton();
			jRadioHM[2].setOpaque(false);
			jRadioHM[2].setFocusPainted(false);
			jRadioHM[2].setFont(XIVImages.statisticsRadioFont);
			jRadioHM[2].setText("Mem.Hit");
			jRadioHM[2].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterHMChanged(2, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioHM[2];
	}

	private JRadioButton getJRadioHM()
	{
		if (jRadioHM[3] == null)
		{
			// H+M is the hit/miss default and sits at index 3 in both layouts.
			jRadioHM[3] = new JRadioButton();
			jRadioHM[3].setOpaque(false);
			jRadioHM[3].setFont(XIVImages.statisticsRadioFont);
			jRadioHM[3].setText("H+M");
			jRadioHM[3].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterHMChanged(3, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioHM[3];
	}

	private JPanel getJFilterSize()
	{
		if (jFilterSize == null)
		{
			// Three rows by two columns. A blank label fills the first cell, and the buttons are
			// added as large, small, huge, medium, any, an order that differs from their indices.
			jFilterSize = new StatisticsFilterGroup(3, 2);
			XIVLayout.setComponentSize(jFilterSize, XIVLayout.bigFilterSizeD);
	        jFilterSize.setOpaque(false);
	        jFilterSize.add(new JLabel(""), null);
	        jFilterSize.add(getJRadioLarge(), null);
	        jFilterSize.add(getJRadioSmall(), null);
	        jFilterSize.add(getJRadioHuge(), null);
	        jFilterSize.add(getJRadioMedium(), null);
	        jFilterSize.add(getJRadioAny(), null);
		}
		return jFilterSize;
	}

	private JRadioButton getJRadioSmall()
	{
		if (jRadioSize[0] == null)
		{
			jRadioSize[0] = new JRadioButton();
			jRadioSize[0].setOpaque(false);
			jRadioSize[0].setOpaque(false);
			jRadioSize[0].setFont(XIVImages.statisticsRadioFont);
			jRadioSize[0].setText(StatisticsSample.IO_SIZES_LEGEND[0]);
			jRadioSize[0].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterSizeChanged(0, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioSize[0];
	}

	private JRadioButton getJRadioMedium()
	{
		if (jRadioSize[1] == null)
		{
			jRadioSize[1] = new JRadioButton();
			jRadioSize[1].setOpaque(false);
			jRadioSize[1].setOpaque(false);
			jRadioSize[1].setFont(XIVImages.statisticsRadioFont);
			jRadioSize[1].setText(StatisticsSample.IO_SIZES_LEGEND[1]);
			jRadioSize[1].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterSizeChanged(1, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioSize[1];
	}

	private JRadioButton getJRadioLarge()
	{
		if (jRadioSize[2] == null)
		{
			jRadioSize[2] = new JRadioButton();
			jRadioSize[2].setOpaque(false);
			jRadioSize[2].setOpaque(false);
			jRadioSize[2].setFont(XIVImages.statisticsRadioFont);
			jRadioSize[2].setText(StatisticsSample.IO_SIZES_LEGEND[2]);
			jRadioSize[2].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterSizeChanged(2, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioSize[2];
	}

	private JRadioButton getJRadioHuge()
	{
		if (jRadioSize[3] == null)
		{
			jRadioSize[3] = new JRadioButton();
			jRadioSize[3].setOpaque(false);
			jRadioSize[3].setOpaque(false);
			jRadioSize[3].setFont(XIVImages.statisticsRadioFont);
			jRadioSize[3].setText(StatisticsSample.IO_SIZES_LEGEND[3]);
			jRadioSize[3].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterSizeChanged(3, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioSize[3];
	}

	private JRadioButton getJRadioAny()
	{
		if (jRadioSize[4] == null)
		{
			// "Any" (index 4) is the size default.
			jRadioSize[4] = new JRadioButton();
			jRadioSize[4].setOpaque(false);
			jRadioSize[4].setOpaque(false);
			jRadioSize[4].setFont(XIVImages.statisticsRadioFont);
			jRadioSize[4].setText(StatisticsSample.IO_SIZES_LEGEND[4]);
			jRadioSize[4].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterSizeChanged(4, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioSize[4];
	}

	private JPanel getJFilterCounter()
	{
		if (jFilterCounter == null)
		{
			// Three rows by one column: IOPS, latency, BW.
			jFilterCounter = new StatisticsFilterGroup(3, 1);
			XIVLayout.setComponentSize(jFilterCounter, XIVLayout.smallFilterD);
        	jFilterCounter.setOpaque(false);
        	jFilterCounter.add(getJRadioIOps(), null);
	        jFilterCounter.add(getJRadioLatency(), null);
	        jFilterCounter.add(getJRadioBW(), null);
       }
		return jFilterCounter;
	}
	
	private JPanel getJFilterCounterForHRLGroups()
	{
		if (jFilterCounterForHRLGroups == null)
		{
			// The pair joins the static countersForHrlGroups ButtonGroup, so exactly one of them
			// is checked.
			jFilterCounterForHRLGroups = new StatisticsFilterGroup(2, 1, true, true);
        	jFilterCounterForHRLGroups.setOpaque(false);
        	jFilterCounterForHRLGroups.add(getJRadioIOpsForHrlGroups(), null);
        	jFilterCounterForHRLGroups.add(getJRadioBWForHrlGroups(), null);
        	countersForHrlGroups.add(getJRadioIOpsForHrlGroups());
	        countersForHrlGroups.add(getJRadioBWForHrlGroups());
       }
		return jFilterCounterForHRLGroups;
	}

	private JRadioButton getJRadioIOpsForHrlGroups()
	{
		
		if (jRadioCounterForHrlGroups[0] == null)
		{
			// Clicking mirrors the state into jRadioCounter[0] and then runs the normal counter
			// logic with index 0, so both counter groups stay in step.
			jRadioCounterForHrlGroups[0] = new JRadioButton();
			jRadioCounterForHrlGroups[0].setOpaque(false);
			jRadioCounterForHrlGroups[0].setOpaque(false);
			jRadioCounterForHrlGroups[0].setFont(XIVImages.statisticsRadioFont);
			jRadioCounterForHrlGroups[0].setText("IOPS");
			jRadioCounterForHrlGroups[0].setSelected(true);
			jRadioCounterForHrlGroups[0].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					getJRadioIOps().setSelected(jRadioCounterForHrlGroups[0].isSelected());
					filterCounterChanged(0, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioCounterForHrlGroups[0];
	}

	private JRadioButton getJRadioBWForHrlGroups()
	{
		
		if (jRadioCounterForHrlGroups[1] == null)
		{
			// BW here maps to counter index 2, not 1, because latency has no counterpart in group
			// mode.
			jRadioCounterForHrlGroups[1] = new JRadioButton();
			jRadioCounterForHrlGroups[1].setOpaque(false);
			jRadioCounterForHrlGroups[1].setOpaque(false);
			jRadioCounterForHrlGroups[1].setFont(XIVImages.statisticsRadioFont);
			jRadioCounterForHrlGroups[1].setText("BW");
			jRadioCounterForHrlGroups[1].setSelected(false);
			jRadioCounterForHrlGroups[1].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					getJRadioBW().setSelected(jRadioCounterForHrlGroups[1].isSelected());
					filterCounterChanged(2, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioCounterForHrlGroups[1];
	}
	
	private JRadioButton getJRadioIOps()
	{
		if (jRadioCounter[0] == null)
		{
			// Keeps the group-mode IOPS button in step with this one.
			jRadioCounter[0] = new JRadioButton();
			jRadioCounter[0].setOpaque(false);
			jRadioCounter[0].setOpaque(false);
			jRadioCounter[0].setFont(XIVImages.statisticsRadioFont);
			jRadioCounter[0].setText("IOPS");
			jRadioCounter[0].setSelected(true);
			jRadioCounter[0].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					getJRadioIOpsForHrlGroups().setSelected(jRadioCounter[0].isSelected());
					filterCounterChanged(0, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioCounter[0];
	}

	private JRadioButton getJRadioLatency()
	{
		if (jRadioCounter[1] == null)
		{
			jRadioCounter[1] = new JRadioButton();
			jRadioCounter[1].setOpaque(false);
			jRadioCounter[1].setOpaque(false);
			jRadioCounter[1].setFont(XIVImages.statisticsRadioFont);
			jRadioCounter[1].setText("Latency");
			jRadioCounter[1].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterCounterChanged(1, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioCounter[1];
	}

	private JRadioButton getJRadioBW()
	{
		if (jRadioCounter[2] == null)
		{
			// Keeps the group-mode BW button in step with this one.
			jRadioCounter[2] = new JRadioButton();
			jRadioCounter[2].setOpaque(false);
			jRadioCounter[2].setOpaque(false);
			jRadioCounter[2].setFont(XIVImages.statisticsRadioFont);
			jRadioCounter[2].setText("BW");
			jRadioCounter[2].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					getJRadioBWForHrlGroups().setSelected(jRadioCounter[2].isSelected());
					filterCounterChanged(2, ViewUtils.isCtrlOrMetaDown(e));			
					updateTimeChartFilter();
					replaceChartData();
				}
			});
		}
		return jRadioCounter[2];
	}

	private JPanel getJFilterTime()
	{
		if (jFilterTime == null)
		{
			// Two rows: the slider-mode radio with the slider, then the custom radio with the
			// calendar panel. Both radios go into lastPeriods, so they exclude each other.
			jFilterTime = new StatisticsFilterGroup(2, 1, false);
			XIVLayout.setComponentSize(jFilterTime, XIVLayout.bigFilterTimeD);
			jFilterTime.setOpaque(false);
			JPanel subPanel = new JPanel(new BorderLayout(5, 1));
			subPanel.add(getJRadioTimeSlider(), BorderLayout.WEST);
			subPanel.add(getTimeRangeSlider(), BorderLayout.CENTER);
			subPanel.setOpaque(false);
			jFilterTime.add(subPanel, null);
			subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
			subPanel.add(getJRadioCustom());
			subPanel.add(getCustomDatePanel());
			subPanel.setOpaque(false);
			jFilterTime.add(subPanel, null);
			lastPeriods.add(jRadioCustomTime);  
			lastPeriods.add(jRadioTimeRangeSlider);
		}
		return jFilterTime;
	}

	private JPanel getCustomDatePanel()
	{
		if (customDatePanel == null)
		{
			customDatePanel = new JPanel();
			customDatePanel.setOpaque(false);
			// The label acts like a link. A left press selects custom mode and opens the calendar,
			// and hovering shows it in bold.
			jLabelCustom = new XIVLabel();
			jLabelCustom.setText("Custom");
			jLabelCustom.setFont(XIVImages.statisticsRadioFont);
			jLabelCustom.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mousePressed(java.awt.event.MouseEvent e)
				{
	                if (e.getButton() == MouseEvent.BUTTON1) {
						getJRadioCustom().setSelected(true);
						customRadioSelected();
						calendarField.actionPerformed(null); // Open the calendar
					}
				}
				
				public void mouseExited(java.awt.event.MouseEvent e)
				{
					jLabelCustom.setFont(XIVImages.statisticsRadioFont);
					repaint();
				}
			});
			jLabelCustom.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
			{
				public void mouseMoved(java.awt.event.MouseEvent e)
				{
					jLabelCustom.setFont(XIVImages.timeSliderBoldFont);
					repaint();
				}
			});
			calendarField = new XIVStatisticsCalendarField(null, "yyyy-MM-dd HH:mm:ss");
			calendarField.getCalendarButton().addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					getJRadioCustom().setSelected(true);
					customRadioSelected();
				}
			});
			
			// On "timeRangeChanged" the start and end milliseconds go to the usage chart or the
			// selected time chart, which is then rescaled and its range copied to the locked
			// charts. The slider is repainted on every property change.
			calendarField.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) 
				{
					if (e.getPropertyName().equals("timeRangeChanged"))
					{
						TimeRangeData timeRangeData = (TimeRangeData)e.getNewValue();
						long newStartMS = timeRangeData.getTimeInMS(true);
						long newEndMS = timeRangeData.getTimeInMS(false);
						int selectedChart = XIVState.getCurrentSystem().getSelectedChart();
						if (selectedChart == USAGE_CHART)
						{
							jUsageChartPanel.timeRangeChanged(newStartMS, newEndMS);
						}
						else
						{
							jChartPanels[selectedChart].timeRangeChanged(newStartMS, newEndMS, false);
						}
						rescaleGraph();
						changeTimeRangeToOtherCharts();
					}
					timeRangeSlider.repaint();
				}
			});
			customDatePanel.add(calendarField, null);						
			customDatePanel.add(jLabelCustom, null);
		}
		return customDatePanel;
	}

	protected boolean isInLockedMode(int selectedChart)
	{
		// Indices 4 and above (bar, usage) are never locked.
		if (selectedChart < isInLockedModeArray.length)
			return isInLockedModeArray[selectedChart];
		return false;
	}
	
	public TimeRangeSlider getTimeRangeSlider()
	{
		if (timeRangeSlider == null)
		{
			// Clicking the slider while slider mode is off leaves custom mode and reloads the data
			// through doTimeRangeValueChanged(false).
			timeRangeSlider = new TimeRangeSlider();
			addTimeRangeSliderListener();
	        // add mouse listener
			timeRangeSlider.addMouseListener( new MouseAdapter ()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (!getJRadioTimeSlider().isSelected())
						doTimeRangeValueChanged(false);
				}
			}
			);
		}
		return timeRangeSlider;
	}

	protected void setNonFocusableRecursive(JComponent comp)
	{ 
		// Turns off focus for comp and every JComponent below it; a null comp is ignored.
		if (comp == null)
			return;
		comp.setFocusable(false);
		for (int i = 0; i < comp.getComponentCount(); i ++)
		{
			Component child = comp.getComponent(i);
			if (child instanceof JComponent)
				setNonFocusableRecursive((JComponent) child); 
		}
	}
	
	private JRadioButton getJRadioCustom()
	{
		if (jRadioCustomTime == null)
		{
			// Choosing custom only switches mode; data is fetched when the calendar reports a new
			// range.
			jRadioCustomTime = new TimeRadioButton();
			jRadioCustomTime.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					customRadioSelected();
				}
			});
		}
		
		return jRadioCustomTime;
	}

	private JRadioButton getJRadioTimeSlider()
	{
		if (jRadioTimeRangeSlider == null)
		{
			// Choosing slider mode stores the filter, fetches the current slider range, rescales
			// and copies the range to the locked charts.
			jRadioTimeRangeSlider = new TimeRadioButton();
			jRadioTimeRangeSlider.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					log.debug("TimeSliderRadio? " + timeRangeSlider.getValue());
					setCustomEnableDisable(false);
					updateTimeChartFilter();
					replaceChartDataTimeRangeChange(timeRangeSlider.getValue());	// we just changed the Time Range
					rescaleGraph();
					changeTimeRangeToOtherCharts();
					getTimeRangeSlider().repaint();
				}
			});
		}
		
		return jRadioTimeRangeSlider;
	}
	
	protected void setCustomEnableDisable(boolean isCustom)
	{
		// The custom radio is not set here; lastPeriods unselects it when the slider radio is
		// selected.
		jRadioTimeRangeSlider.setSelected(!isCustom);
		timeRangeSlider.setSliderEnabled(!isCustom);		
	}

	private JRadioButton getJRadioDisks(int index)
	{
		if (jRadioDisk[index] == null)
		{
			// The texts come from the file, so the handler finds the clicked index by looking its
			// text up in DISK_PARMS. It then fetches and redraws the bar chart.
			jRadioDisk[index] = new JRadioButton();
			jRadioDisk[index].setOpaque(false);
			jRadioDisk[index].setOpaque(false);
			jRadioDisk[index].setFont(XIVImages.statisticsRadioFont);
			jRadioDisk[index].setText("");
			jRadioDisk[index].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(java.awt.event.MouseEvent e)
				{
					filterDisksChanged(StorageUtil.findStringPositionInArray(DataModuleSample.DISK_PARMS, 
																		 ((JRadioButton)e.getSource()).getText()), 
									   ViewUtils.isCtrlOrMetaDown(e)
									   );			
					replaceBarChartData(false);
				}
			});
		}
		return jRadioDisk[index];
	}

	private JPanel getJFilterDisks()
	{
		if (jFilterDisks == null)
		{
			// Three rows by four columns of disk parameter radios.
			jFilterDisks = new StatisticsFilterGroup(3, (int)Math.ceil(4.0));
	        jFilterDisks.setOpaque(false);
	        for (int i = 0; i < DataModuleSample.MAX_DISK_PARMS ; i ++) 
	        	jFilterDisks.add(getJRadioDisks(i), null);
		}
		return jFilterDisks;
	}

	public void showDisksFilter()
	{
		// The mode is set before switchFilterPanel so the disk group and the parameter names are
		// ready before the fetch.
		chartMode = BAR_CHART;
		switchFilterPanel();
		XIVState.getCurrentSystem().updateChartLayout(BAR_CHART);
		replaceBarChartData(false);
		XIVDesktop.getInstance().setCurrentFrameVisible(XIVLayout.STATISTICS_FRAME);
	}
	
	public void refreshChart()
	{
		// Names that no longer exist are dropped first, and then each mode reloads its own data.
		refreshExistingSelectedObjects();
		if (chartMode == STATISTICS_CHART)
			refreshCharts();
		else
			if (chartMode == BAR_CHART)
				replaceBarChartData(false);
			else
				if (chartMode == USAGE_CHART)
					replaceUsageChartData(getCurrentTimeRange(), true);
		updateSelectedObjectLabel();
    	repaint();
	}

	 private void refreshCharts()
	 {
		 // After the selected chart reloads, each other visible, locked and initialized chart is
		 // selected in turn and its filter loaded, so getCurrentTimeRange returns that chart's own
		 // range. The original selection is restored at the end.
		 replaceChartDataTimeRangeChange(getCurrentTimeRange()); // we just changed the Time Range
		 int selectedChartIndex = XIVState.getCurrentSystem().getSelectedChart(); 
		 if (!isInLockedMode(selectedChartIndex))
				return;			
		 for (int i = 0; i < 4; i++)
		 {
			ChartFilter chartFilter = jChartPanels[i].getChartFilter();
			if (i != selectedChartIndex && 
				XIVState.getCurrentSystem().isChartVisible(i) && 
				isInLockedMode(i) && 
				chartFilter.isFilterInitialized())
			{
				XIVState.getCurrentSystem().setSelectedChart(i);
				loadFilters();
				replaceChartDataTimeRangeChange(getCurrentTimeRange()); // we just changed the Time Range
			}
		 }
		 XIVState.getCurrentSystem().setSelectedChart(selectedChartIndex);
		 loadFilters();
	}

	public void showStatisticsFilter()
	{
		// Leaving group mode sets the group slot back to "all", clears the dialog marks, and calls
		// applyObjectsToChart(0), which stores the module placeholder and reloads.
		chartMode = STATISTICS_CHART;
		boolean groupMode = isHRLGroupMode();
		if (groupMode)
		{
			String[] selectedObjects = new String [1];
			selectedObjects[0] = Constants.ST_ALL[11];
			statisticsObjects[11].setSelectedObjects(selectedObjects);
			this.objectDialogContent.clearSelectedObjects();
			applyObjectsToChart(0);
		}
		switchFilterPanel();
		XIVState.getCurrentSystem().updateChartLayout(STATISTICS_CHART);
		XIVDesktop.getInstance().setCurrentFrameVisible(XIVLayout.STATISTICS_FRAME);
	}

	public void showUsageFilter()
	{
		// Usage mode: the slider minimum becomes 1 and the usage object labels are shown.
		chartMode = USAGE_CHART;
		switchFilterPanel();
		XIVState.getCurrentSystem().updateChartLayout(USAGE_CHART);
		XIVDesktop.getInstance().setCurrentFrameVisible(XIVLayout.STATISTICS_FRAME);
	}

	private JPanel getJFilterControl()
	{
		if (jFilterControl == null)
		{
			// Sized by controlFilterD at the end of the filter strip.
			jFilterControl = new StatisticsControlGroup();
			XIVLayout.setComponentSize(jFilterControl, XIVLayout.controlFilterD);
			jFilterControl.setOpaque(false);
		}
		return jFilterControl;
	}
	
	private JPanel getJPanelAll()
	{
		if (jPanelAll == null)
		{
			// An empty top spacer (25 top, 84 left), the chart rows in the center and the control
			// bar at the bottom.
			jPanelAll = new JPanel();
			jPanelAll.setLayout(new BorderLayout());
			jPanelAll.setOpaque(false);
			jPanelAll.setOpaque(false);
			jPanelAll.add(createEmptyPanel(new Insets(25, 84, 0, 0)), BorderLayout.NORTH);
			jPanelAll.add(getJChartsPanel(), BorderLayout.CENTER);
			jPanelAll.add(getJControlPanelH(), BorderLayout.SOUTH);
		}
		return jPanelAll;
	}
	
	// Creates an empty transparent panel with the given insets
	protected JPanel createEmptyPanel(Insets insets)
	{
		// Empty border panel with BorderLayout, so a component can be added later.
		JPanel wrap = new JPanel(new BorderLayout());
		wrap.setOpaque(false); 
		wrap.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
		return wrap;
	}
	
	// Wraps a component in a transparent panel with the given insets
	protected JPanel wrapWithInsets(JComponent comp, Insets insets)
	{
		// Same border as createEmptyPanel, with comp added at the center.
		JPanel wrap = new JPanel(new BorderLayout());
		wrap.setOpaque(false); 
		wrap.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
		wrap.add(comp);
		return wrap;
	}

	private JPanel getJPanelControlE()
	{
		if (jPanelCE == null)
		{
			// Fixed-size spacer at the right end of the control bar.
			jPanelCE = new JPanel();
			jPanelCE.setOpaque(false);
			XIVLayout.setComponentSize(jPanelCE, XIVLayout.controlCED);
		}
		return jPanelCE;
	}

	private JButton getJMainLayoutButton(int index)
	{ 
		// The button index is passed to StatisticsMainButton; each button has the same fixed size.
		if (jMainLayoutButtons[index] == null)
		{
			jMainLayoutButtons[index] = new StatisticsMainButton(index);
			XIVLayout.setComponentSize(jMainLayoutButtons[index], XIVLayout.layoutButtonD);
		}
		return jMainLayoutButtons[index];
	}
	
	
	/**
	 * This method initializes jChartsPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJChartsPanel()
	{
		// Four rows stacked vertically; the visibility of each chart panel decides how much of
		// each row shows.
		if (jChartsPanel == null)
		{
			jChartsPanel = new JPanel();
			jChartsPanel.setLayout(new BoxLayout(jChartsPanel, BoxLayout.Y_AXIS));
			jChartsPanel.setOpaque(false);
			jChartsPanel.setOpaque(false);
			jChartsPanel.add(getJPanelRow1(), null);
			jChartsPanel.add(getJPanelRow2(), null);
			jChartsPanel.add(getJPanelRow3(), null);
			jChartsPanel.add(getJPanelRow4(), null);
		}
		return jChartsPanel; 
	}
	
	private void create2ChartsIn1Row(JPanel rowPanel, int leftChartIndex)
	{
		// Does nothing before the row exists. Otherwise it clears the row and adds charts
		// leftChartIndex and leftChartIndex+1 through the lazy getter, so charts nulled by
		// resetState are created again.
		if (rowPanel == null)
			return;
		rowPanel.removeAll();
		for (int i = 0; i < 2; i++)
				rowPanel.add(getJChartPanels(leftChartIndex + i), null);
	}
	
	private void createBarChartsIn1Row(JPanel rowPanel)
	{
		// Replaces the row's content with the bar chart, creating it if needed.
		if (rowPanel == null)
			return;
		rowPanel.removeAll();
		rowPanel.add(getJBarChartPanel(), null);
	}	

	private void createUsageChartsIn1Row(JPanel rowPanel)
	{
		// Replaces the row's content with the usage chart, creating it if needed.
		if (rowPanel == null)
			return;
		rowPanel.removeAll();
		rowPanel.add(getJUsageChartPanel(), null);
	}	

	private JPanel getJPanelRow1()
	{
		if (jPanelRow1 == null)
		{
			jPanelRow1 = new JPanel();
			jPanelRow1.setLayout(new BoxLayout(jPanelRow1, BoxLayout.X_AXIS));
			jPanelRow1.setOpaque(false);
			jPanelRow1.setOpaque(false);
			// Row 1 holds time charts 0 and 1.
			create2ChartsIn1Row(jPanelRow1, 0);
		}
		return jPanelRow1;
	}

	private JPanel getJPanelRow2()
	{
		if (jPanelRow2 == null)
		{
			jPanelRow2 = new JPanel();
			jPanelRow2.setLayout(new BoxLayout(jPanelRow2, BoxLayout.X_AXIS));
			jPanelRow2.setOpaque(false);
			jPanelRow2.setOpaque(false);
			// Row 2 holds time charts 2 and 3.
			create2ChartsIn1Row(jPanelRow2, 2);
		}
		return jPanelRow2;
	}

	private JPanel getJPanelRow3()
	{
		if (jPanelRow3 == null)
		{
			jPanelRow3 = new JPanel();
			jPanelRow3.setLayout(new BoxLayout(jPanelRow3, BoxLayout.X_AXIS));
			jPanelRow3.setOpaque(false);
			jPanelRow3.setOpaque(false);
			createBarChartsIn1Row(jPanelRow3);
		}
		return jPanelRow3;
	}

	private JPanel getJPanelRow4()
	{
		if (jPanelRow4 == null)
		{
			jPanelRow4 = new JPanel();
			jPanelRow4.setLayout(new BoxLayout(jPanelRow4, BoxLayout.X_AXIS));
			jPanelRow4.setOpaque(false);
			jPanelRow4.setOpaque(false);
			createUsageChartsIn1Row(jPanelRow4);
		}
		return jPanelRow4;
	}
	
	public JPopupMenu getJPopupDialog()
	{
		if (objectPopupDialog == null)
		{
			// setVisible is overridden so that a popup closing by cancel (Swing's
			// "JPopupMenu.firePopupMenuCanceled" client property is true) clears the open-object
			// state and its triangle.
			objectPopupDialog = new JPopupMenu() {
				private static final long serialVersionUID = 11L;
				@Override
				public void setVisible(boolean makeVisible) 
				{
				    Boolean isCanceled = (Boolean)getClientProperty("JPopupMenu.firePopupMenuCanceled");
				    if (isCanceled != null && !makeVisible && isCanceled) 
				    	resetOpenObject();
				    super.setVisible(makeVisible);
				}
			};

			objectPopupDialog.setOpaque(false);
			objectPopupDialog.setBorder(XIVLayout.emptyBorder);
			objectPopupDialog.setLightWeightPopupEnabled(true);
			objectDialogContent = new ObjectDialog(); 
			objectPopupDialog.add(objectDialogContent);
		}
		
		return objectPopupDialog;
	}

	public void resetState()
	{
		// Drops every chart object and builds new ones in the existing rows. The time-zone axes
		// are rebuilt on the next visible refresh.
		log.debug("Reset Statistics Charts");
		for (int i = 0; i < NO_STATISTICS_CHARTS; i ++)
		{
			jChartPanels[i] = null;
		}
		timeZoneInitialized = false;
		jBarChartPanel = null;
		jUsageChartPanel = null;
		create2ChartsIn1Row(jPanelRow1, 0);
		create2ChartsIn1Row(jPanelRow2, 2);
		createBarChartsIn1Row(jPanelRow3);
		createUsageChartsIn1Row(jPanelRow4);
	}

	public void forceCloseObjectDialogPopup() 
	{	
		// Clears only the flag; no repaint happens and the popup's visibility is not touched.
		objectOpened = false;
	}
	
	public void rescaleGraph()
	{
		 // Only the four time charts are rescaled.
		 if (XIVState.getCurrentSystem().getSelectedChart() < BAR_CHART)
			 	jChartPanels[XIVState.getCurrentSystem().getSelectedChart()].rescaleGraph();
	}
	
    protected List<XIVAction<?>> getToolbarActions()
    {
    	// The frame offers no toolbar actions.
    	ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
        return actions;
    }
    
    private void customRadioSelected()
    {
		// Slider mode is disabled and the calendar's range data is reset. The custom flag is
		// stored in the chart filter before any fetch, which waits for the calendar's
		// timeRangeChanged event.
		setCustomEnableDisable(true);
		((XIVStatisticsCalendar)calendarField.getXIVCalendar()).initTimeRangeData();
		updateTimeChartFilter();
		getTimeRangeSlider().repaint();
    }
}
