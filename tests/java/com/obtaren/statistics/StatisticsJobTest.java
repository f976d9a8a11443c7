package com.obtaren.statistics;

import static com.obtaren.StandInSystem.all;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.showing;
import static com.obtaren.StandInSystem.view;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.objects.HostRateLimitGroup;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.statistics.charts.TimeChartObject;
import com.obtaren.statistics.objects.ObjectDialog;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The statistics frame of a system, opened in the portal after login (View > Statistics),
 * draws its performance chart over each time range from the statistics the system returns
 * through the multi-system layer, compares volumes chosen in its objects dialog, and draws the
 * disks of each data module in its bar chart. The system
 * is the storage-system stand-in (tests' StandInSystem).
 */
public class StatisticsJobTest {

	private StandInSystem standIn;

	@Before
	public void startStandIn() throws Exception {
		// The test is skipped, not failed, when there is no display, because the frame and dialogs
		// are real Swing windows.
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		standIn = StandInSystem.login();
		standIn.show(1);
	}

	@After
	public void stopStandIn() throws Exception {
		if (standIn != null) {
			standIn.stop();
		}
	}

	@Test(timeout = 300000)
	public void chartsOverTimeRangesFromTheSystemsStatistics() throws Exception {
		final SystemState system = standIn.system;
		view("STATISTICCS");
		final StatisticsFrame frame = waitFor(showing(StatisticsFrame.class));
		// jChartPanels is private and read by reflection, so this name must match the field in
		// StatisticsFrame.
		Field charts = StatisticsFrame.class.getDeclaredField("jChartPanels");
		charts.setAccessible(true);
		final TimeChartObject chart = ((TimeChartObject[]) charts.get(frame))[system.getSelectedChart()];

		// each range of the slider: hour, day, week, month, year
		long[] spans = { 3600000L, 86400000L, 7 * 86400000L, 31 * 86400000L, 365 * 86400000L };
		for (int range = 0; range < spans.length; range++) {
			final int value = range;
			// The slider and the chart dataset are touched only on the event dispatch thread.
			TimeSeries line = onEdt(new Callable<TimeSeries>() {
				public TimeSeries call() {
					frame.getTimeRangeSlider().setValue(value);
					return ((TimeSeriesCollection) chart.getChartPlot().getDataset()).getSeries(0);
				}
			});
			String what = "range " + range;
			assertEquals(what, chart.getChartFilter().getNoUnits(), line.getItemCount());
			long shown = line.getTimePeriod(line.getItemCount() - 1).getLastMillisecond() - line.getTimePeriod(0).getFirstMillisecond();
			// The shown span must be more than nine tenths of the range and no more than the
			// range. For an hour that means more than 3,240,000 ms and at most 3,600,000 ms.
			assertTrue(what + " shows " + shown, shown > spans[range] * 9 / 10 && shown <= spans[range]);
			// the system's samples, not the zero samples the program adds where the system gave none
			assertTrue(what, line.getValue(line.getItemCount() / 2).intValue() > 0);
		}
		// the IOPS the watch bar and the system's tile show, from the systems summary
		assertEquals(Boolean.TRUE, waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return system.getIOpsTotal() > 0;
			}
		}));
		// the latency (ms) and bandwidth (MBps) charts, chosen as the user clicks their buttons; the
		// first click may bring the program's tip on choosing several, which is closed
		for (int counter = 1; counter <= 2; counter++) {
			final JRadioButton button = ((JRadioButton[]) StandInSystem.field(frame, "jRadioCounter"))[counter];
			// The click is posted and not waited for, so the test thread stays free to close the
			// tip.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false));
				}
			});
			// Returning null keeps waitFor polling until the tip is closed and the button is
			// selected.
			TimeSeries line = waitFor(new Callable<TimeSeries>() {
				public TimeSeries call() throws Exception {
					XIVDialog tip = showing(XIVDialog.class).call();
					if (tip != null) {
						StandInSystem.pressLater(tip, "jButtonOK");
						return null;
					}
					return onEdt(new Callable<TimeSeries>() {
						public TimeSeries call() {
							return button.isSelected() ? ((TimeSeriesCollection) chart.getChartPlot().getDataset()).getSeries(0) : null;
						}
					});
				}
			});
			assertTrue(button.getText(), line.getValue(line.getItemCount() / 2).intValue() > 0);
		}

		// three volumes compared, chosen in the objects dialog: a line each, all within the chart's scale
		for (String volume : new String[] { "vol_a", "vol_b", "vol_c" }) {
			// A status of 0 is taken as success. All three volumes must be created for the count
			// below to reach 3.
			assertEquals(0, MishmashManager.getInstance().performCall(system.getUniqueId(), "vol_create vol=" + volume + " size=17 pool=default_pool")
					.getStatus());
		}
		waitFor(new Callable<Object>() {
			public Object call() {
				// The dialog is opened only after the objects manager holds all three volumes,
				// because the dialog's list is then selected in full.
				return ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.VOLUME).size() == 3 ? Boolean.TRUE : null;
			}
		});
		onEdt(new Callable<Object>() {
			public Object call() {
				frame.objectClicked(1);
				return null;
			}
		});
		final ObjectDialog dialog = dialog(ObjectDialog.class);
		onEdt(new Callable<Object>() {
			public Object call() throws Exception {
				JList volumes = all(dialog, JList.class).get(0);
				volumes.setSelectionInterval(0, volumes.getModel().getSize() - 1);
				// selectObjects is private and is called by reflection, before updateChartObjects.
				Method select = ObjectDialog.class.getDeclaredMethod("selectObjects");
				select.setAccessible(true);
				select.invoke(dialog);
				dialog.updateChartObjects();
				return null;
			}
		});
		XYPlot plot = chart.getChartPlot();
		assertEquals(3, plot.getDataset().getSeriesCount());
		// The range axis must span exactly the bounds of the three lines.
		assertEquals(DatasetUtilities.findRangeBounds(plot.getDataset()), plot.getDataRange(plot.getRangeAxis()));

		// the disks bar chart: each data module's disks, from the system's cache node status
		onEdt(new Callable<Object>() {
			public Object call() {
				frame.showDisksFilter();
				return null;
			}
		});
		// This is read after showDisksFilter has returned on the event thread. The first module's
		// first disk must show a nonzero value.
		assertTrue(((DataModuleSample) XIVState.s_disks_parms.get(0)).getDiskData(0, 0) > 0);

		// the hosts outside any performance class, charted as the QoS frame does: the system has no
		// hosts, so the group's samples are zeros from the range's start (times in seconds)
		onEdt(new Callable<Object>() {
			public Object call() {
				system.updateChartLayout(0);
				HostRateLimitGroup unlimited = new HostRateLimitGroup();
				unlimited.setName("Unlimited Group");
				frame.applyHostRateLimit(Collections.singletonList(unlimited));
				return null;
			}
		});
		Collection<?> samples = (Collection<?>) StandInSystem.field(chart, "s_statistics");
		assertEquals(chart.getChartFilter().getNoUnits(), samples.size());
		// The start is turned from ms to seconds and rounded down to whole hundreds: 123,456,789
		// ms becomes 123,456 s, which becomes 123,400.
		assertEquals(chart.getChartFilter().getStartMS() / 1000 / 100 * 100, ((StatisticsSample) samples.iterator().next()).getIoTimeMS());
	}
}
