package com.obtaren.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.XIVDesktop;
import com.obtaren.core.MsmsException;
import com.obtaren.dialogs.Security.Login;
import com.obtaren.dialogs.lap.LAPDialog;
import com.obtaren.dialogs.systems.CreateSystem;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.statistics.charts.TimeChartObject;
import com.obtaren.statistics.objects.ObjectDialog;
import com.obtaren.windows.PortalLauncher;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import storagesystem.StorageSystem;
import storagesystem.StorageSystemServer;

/**
 * Job 13: the statistics frame of a system, opened in the portal after login (View > Statistics),
 * draws its performance chart over each time range from the statistics the system returns
 * through the multi-system layer, and compares volumes chosen in its objects dialog. The system
 * is the storage-system stand-in, served in this test on a free port.
 */
public class StatisticsJobTest {

	private ServerSocket server;

	@Before
	public void startStandIn() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("statistics-home").toString());
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		final StorageSystemServer standIn = new StorageSystemServer(new StorageSystem());
		final Method serve = StorageSystemServer.class.getDeclaredMethod("serve", ServerSocket.class);
		serve.setAccessible(true);
		Thread thread = new Thread("storage system stand-in") {
			@Override
			public void run() {
				try {
					serve.invoke(standIn, server);
				} catch (Exception e) {
					// the socket was closed by stopStandIn()
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	@After
	public void stopStandIn() throws Exception {
		server.close();
	}

	@Test(timeout = 300000)
	public void chartsOverTimeRangesFromTheSystemsStatistics() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		UIManager.put("RootPaneUI", "com.obtaren.common.XIVComponents.rootpane.XIVMetalRootPaneUI");
		Thread starter = new Thread("portal start") {
			@Override
			public void run() {
				new PortalLauncher().start(new String[0]);
			}
		};
		starter.setDaemon(true);
		starter.start();

		press(waitFor(showing(Login.class)), "", StorageSystem.FIRST_USER, StorageSystem.FIRST_PASSWORD);
		// with no system yet the portal asks for one: the stand-in is added on its own port instead
		press(waitFor(showing(CreateSystem.class)), "Cancel");
		SystemConfiguration config = new SystemConfiguration();
		config.setMachineName("statistics");
		config.setMachineIP(0, "127.0.0.1");
		final SystemState system = SystemsManager.getInstance().addSystem(config);
		// the portal starts its multi-system layer anew after the login, on its own thread
		for (int tries = 0; config.getUniqueId() == null; tries++) {
			try {
				config.setUniqueId(MishmashManager.getInstance().addSystem(new String[] { "127.0.0.1:" + server.getLocalPort() }));
			} catch (MsmsException stopped) {
				assertTrue(stopped.getMessage(), tries < 100);
				Thread.sleep(100);
			}
		}
		press(waitFor(showing(LAPDialog.class)), "Accept");
		// the portal shows the system once it is loaded; then View > Statistics
		waitFor(new Callable<Object>() {
			public Object call() {
				return ((Component) XIVDesktop.getInstance().getFrameByID(1)).isShowing() ? Boolean.TRUE : null;
			}
		});
		onEdt(new Callable<Object>() {
			public Object call() {
				XIVPortal.viewActionPerformed("STATISTICCS");
				return null;
			}
		});
		final StatisticsFrame frame = waitFor(showing(StatisticsFrame.class));
		Field charts = StatisticsFrame.class.getDeclaredField("jChartPanels");
		charts.setAccessible(true);
		final TimeChartObject chart = ((TimeChartObject[]) charts.get(frame))[system.getSelectedChart()];

		// each range of the slider: hour, day, week, month, year
		long[] spans = { 3600000L, 86400000L, 7 * 86400000L, 31 * 86400000L, 365 * 86400000L };
		for (int range = 0; range < spans.length; range++) {
			final int value = range;
			TimeSeries line = onEdt(new Callable<TimeSeries>() {
				public TimeSeries call() {
					frame.getTimeRangeSlider().setValue(value);
					return ((TimeSeriesCollection) chart.getChartPlot().getDataset()).getSeries(0);
				}
			});
			String what = "range " + range;
			assertEquals(what, chart.getChartFilter().getNoUnits(), line.getItemCount());
			long shown = line.getTimePeriod(line.getItemCount() - 1).getLastMillisecond() - line.getTimePeriod(0).getFirstMillisecond();
			assertTrue(what + " shows " + shown, shown > spans[range] * 9 / 10 && shown <= spans[range]);
			// the system's samples, not the zero samples the program adds where the system gave none
			assertTrue(what, line.getValue(line.getItemCount() / 2).intValue() > 0);
		}

		// three volumes compared, chosen in the objects dialog: a line each, all within the chart's scale
		for (String volume : new String[] { "vol_a", "vol_b", "vol_c" }) {
			assertEquals(0, MishmashManager.getInstance().performCall(config.getUniqueId(), "vol_create vol=" + volume + " size=17 pool=default_pool")
					.getStatus());
		}
		waitFor(new Callable<Object>() {
			public Object call() {
				return ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.VOLUME).size() == 3 ? Boolean.TRUE : null;
			}
		});
		onEdt(new Callable<Object>() {
			public Object call() throws Exception {
				frame.objectClicked(1);
				ObjectDialog dialog = showing(ObjectDialog.class).call();
				JList volumes = all(dialog, JList.class).get(0);
				volumes.setSelectionInterval(0, volumes.getModel().getSize() - 1);
				Method select = ObjectDialog.class.getDeclaredMethod("selectObjects");
				select.setAccessible(true);
				select.invoke(dialog);
				dialog.updateChartObjects();
				return null;
			}
		});
		XYPlot plot = chart.getChartPlot();
		assertEquals(3, plot.getDataset().getSeriesCount());
		assertEquals(DatasetUtilities.findRangeBounds(plot.getDataset()), plot.getDataRange(plot.getRangeAxis()));
	}

	/**
	 * Fills the dialog's text fields with the user, or the password, and presses its button ("":
	 * the one without a text, as the login's).
	 */
	private static void press(final Component dialog, final String button, final String... fields) throws Exception {
		assertNotNull(button, dialog);
		onEdt(new Callable<Object>() {
			public Object call() {
				for (JTextField text : fields.length == 0 ? new ArrayList<JTextField>() : all(dialog, JTextField.class)) {
					text.setText(fields[text instanceof JPasswordField ? 1 : 0]);
				}
				for (AbstractButton b : all(dialog, AbstractButton.class)) {
					if (button.equals(b.getText()) || button.isEmpty() && b.getActionListeners().length > 0) {
						b.doClick();
					}
				}
				return null;
			}
		});
	}

	private static <T> Callable<T> showing(final Class<T> type) {
		return new Callable<T>() {
			public T call() {
				for (Window w : Window.getWindows()) {
					for (T found : all(w, type)) {
						if (((Component) found).isShowing()) {
							return found;
						}
					}
				}
				return null;
			}
		};
	}

	private static <T> List<T> all(Component c, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(c)) {
			out.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				out.addAll(all(child, type));
			}
		}
		return out;
	}

	private static <T> T waitFor(Callable<T> probe) throws Exception {
		for (int i = 0; i < 1200; i++) {
			T found = onEdt(probe);
			if (found != null) {
				return found;
			}
			Thread.sleep(100);
		}
		return null;
	}

	private static <T> T onEdt(final Callable<T> call) throws Exception {
		final Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result[0] = call.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}
}
