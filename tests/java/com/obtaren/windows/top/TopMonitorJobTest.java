package com.obtaren.windows.top;

import static com.obtaren.StandInSystem.all;
import static com.obtaren.StandInSystem.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.manager.SocketSessionCmds;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.statistics.StatisticsCategoriesGroup;
import com.obtaren.windows.TopLauncher;
import com.obtaren.windows.XIVTop;
import com.obtaren.windows.XIVTopArguments;
import com.obtaren.windows.top.ekg.EkgTimeChartObject;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import storagesystem.StorageSystem;

/**
 * The top monitor as TopLauncher starts it shows its login; logged in and a system chosen,
 * it fills the volumes and hosts tables and the performance chart from the system's counters. The
 * system is the storage-system stand-in, served in this test on a free port (the top monitor speaks
 * TLS on the port Constants.REMOTE_SOCKET_PORT names, so that port is pointed at it).
 */
public class TopMonitorJobTest {

	private static ServerSocket server;

	@BeforeClass
	public static void startStandIn() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("top-home").toString());
		server = StandInSystem.serveTls(0, InetAddress.getLoopbackAddress());
		Constants.REMOTE_SOCKET_PORT[1] = server.getLocalPort();
	}

	@AfterClass
	public static void stopStandIn() throws Exception {
		server.close();
	}

	@Test(timeout = 180000)
	public void loginThenLiveCountersOfTheChosenSystem() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		// a volume and a host for the tables, and the system in the systems list as the portal keeps it
		XIVProperties.getInstance().setProperty("last_user", StorageSystem.FIRST_USER);
		SocketSessionCmds admin = new SocketSessionCmds("127.0.0.1", Constants.REMOTE_SOCKET_PORT[1], "", 0, true, "test");
		admin.runAdminCommand("vol_create vol=top_vol size=17 pool=default_pool", true, StorageSystem.FIRST_PASSWORD, false);
		admin.runAdminCommand("host_define host=top_host", true, StorageSystem.FIRST_PASSWORD, false);
		SystemConfiguration config = new SystemConfiguration();
		config.setMachineName("standin");
		config.setMachineIP(0, "127.0.0.1");
		XIVSystems.getInstance().addSystem(config, -1);

		new Thread("top") {
			@Override
			public void run() {
				TopLauncher.main(new String[0]);
			}
		}.start();
		// a wrong password is taken, and refused once a system is chosen: the login asks again
		XIVTopLogin login = logIn("wrong");
		assertEquals("", errorShown(login));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				all(XIVTop.getInstance(), JComboBox.class).get(0).setSelectedItem("standin");
			}
		});
		assertNotNull(waitFor(new Callable<Object>() {
			public Object call() {
				return showing(XIVTopLogin.class);
			}
		}));
		assertEquals("Invalid user or password", errorShown(login));
		logIn(StorageSystem.FIRST_PASSWORD);
		// the volumes and hosts tables fill from the counters, refreshed every few seconds
		final List<JTable> tables = all(XIVTop.getInstance(), JTable.class);
		assertNotNull("the live view fills both tables", waitFor(new Callable<Object>() {
			public Object call() {
				return tables.get(0).getRowCount() == 1 && tables.get(1).getRowCount() == 1 ? Boolean.TRUE : null;
			}
		}));
		assertEquals("top_vol", tables.get(0).getValueAt(0, 1));
		assertEquals("top_host", tables.get(1).getValueAt(0, 1));
		// the stand-in's counters: 350 microseconds a command
		assertEquals(0.35, (Double) tables.get(0).getValueAt(0, 3), 0.001);

		// a press on the volume's row puts it into the performance chart, which then draws its IOPS
		onEdt(new Callable<Object>() {
			public Object call() {
				JTable volumes = tables.get(0);
				Rectangle row = volumes.getCellRect(0, 1, true);
				volumes.dispatchEvent(new MouseEvent(volumes, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, row.x + 2, row.y + 2, 1, false,
						MouseEvent.BUTTON1));
				return null;
			}
		});
		final XYPlot chart = all(XIVTop.getInstance(), EkgTimeChartObject.class).get(0).getChartPlot();
		assertNotNull("the chart draws the volume's last minute", waitFor(new Callable<Object>() {
			public Object call() {
				TimeSeries samples = ((TimeSeriesCollection) chart.getDataset(0)).getSeries(0);
				return samples.getItemCount() >= 2
						&& chart.getDomainAxis().getRange().contains(samples.getTimePeriod(samples.getItemCount() - 1).getFirstMillisecond()) ? Boolean.TRUE : null;
			}
		}));

		// four more volumes Ctrl-pressed into the chart, then the first Ctrl-pressed out again: the
		// other four lines move up a slot and keep what they drew
		for (int i = 1; i <= 4; i++) {
			admin.runAdminCommand("vol_create vol=top_vol" + i + " size=17 pool=default_pool", true, StorageSystem.FIRST_PASSWORD, false);
		}
		assertNotNull("the live view lists the five volumes", waitFor(new Callable<Object>() {
			public Object call() {
				return tables.get(0).getRowCount() == 5 ? Boolean.TRUE : null;
			}
		}));
		final TimeSeriesCollection lines = (TimeSeriesCollection) chart.getDataset(0);
		for (int i = 1; i <= 4; i++) {
			ctrlPress(tables.get(0), "top_vol" + i);
		}
		assertNotNull("the fifth volume's line draws", waitFor(new Callable<Object>() {
			public Object call() {
				return lines.getSeries(4).getItemCount() >= 2 ? Boolean.TRUE : null;
			}
		}));
		ctrlPress(tables.get(0), "top_vol");
		assertTrue("the fifth volume's line moves to the fourth slot with its samples", onEdt(new Callable<Integer>() {
			public Integer call() {
				return lines.getSeries(3).getItemCount();
			}
		}) >= 2);
	}

	/**
	 * Under all interfaces, a volume reported on two interfaces has one row, its latency taken over
	 * its IOs on both: 100 IOs at 1 ms on one and 100 at 3 ms on the other show 2 ms.
	 */
	@Test(timeout = 60000)
	public void latencyOfAVolumeOnTwoInterfacesCountsBoth() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		// no fetch while the counters are put in, as while a table header is pressed
		final XIVTop top = onEdt(new Callable<XIVTop>() {
			public XIVTop call() throws Exception {
				topField("mousePressed").set(null, true);
				return XIVTop.getInstance();
			}
		});
		assertNotNull(waitFor(new Callable<Object>() {
			public Object call() throws Exception {
				return topField("refreshWorker").get(null) == null ? Boolean.TRUE : null;
			}
		}));
		double latency = onEdt(new Callable<Double>() {
			@SuppressWarnings("unchecked")
			public Double call() throws Exception {
				try {
					Vector<HashMap<String, XIVTop.ObjectData>> previous = (Vector<HashMap<String, XIVTop.ObjectData>>) topField("previousVolumesData").get(null);
					Vector<HashMap<String, XIVTop.ObjectData>> current = (Vector<HashMap<String, XIVTop.ObjectData>>) topField("currentVolumesData").get(null);
					Vector<HashMap<String, XIVTop.ObjectData>> hosts = (Vector<HashMap<String, XIVTop.ObjectData>>) topField("currentHostsData").get(null);
					double[] previousTime = (double[]) topField("previousTime").get(null);
					double[] currentTime = (double[]) topField("currentTime").get(null);
					for (int i = 0; i < XIVTop.MAX_INODES; i++) {
						previous.get(i).clear();
						current.get(i).clear();
						hosts.get(i).clear();
					}
					// 4 seconds apart, 100 IOs more on each interface: 100 ms of latency more on the first, 300 ms on the second
					for (int i = 0; i < 2; i++) {
						previous.get(i).put("1", top.new ObjectData(1, "vol", 100, 100000, 1600, false));
						current.get(i).put("1", top.new ObjectData(1, "vol", 200, 200000 + i * 200000, 3200, true));
						previousTime[i] = 10;
						currentTime[i] = 14;
					}
					topField("noInterfaces").set(null, 2);
					topMethod("refreshUI").invoke(top);
					JTable volumes = all(top, JTable.class).get(0);
					assertEquals(1, volumes.getRowCount());
					return (Double) volumes.getValueAt(0, 3);
				} finally {
					topMethod("reset").invoke(top);
					topField("mousePressed").set(null, false);
				}
			}
		});
		assertEquals(2.0, latency, 0.001);
	}

	/** The portal starts the top monitor logged in, without the user's password on its command line. */
	@Test(timeout = 60000)
	public void portalLaunchKeepsThePasswordOffTheCommandLine() throws Exception {
		XIVProperties.getInstance().setProperty("last_user", StorageSystem.FIRST_USER);
		XIVState.s_userPass = StorageSystem.FIRST_PASSWORD;
		SystemConfiguration config = new SystemConfiguration();
		config.setMachineName("standin");
		config.setMachineIP(0, "127.0.0.1");
		StatisticsCategoriesGroup.runTopApplication(new SystemState(config));
		// the command line as another user's process list shows it; the top monitor is not let run
		List<String> args = null;
		for (ProcessHandle top : ProcessHandle.current().children().toList()) {
			args = Arrays.asList(top.info().arguments().orElse(new String[0]));
			top.destroyForcibly();
		}
		assertTrue(args.contains("-e") && args.contains(StorageSystem.FIRST_USER));
		assertFalse("the password stays off the command line", args.contains("-p"));
	}

	/** An option given without its value is taken as an invalid argument instead of stopping the top monitor's start. */
	@Test
	public void optionWithoutItsValueIsAnInvalidArgument() {
		XIVTopArguments.getInstance().parseArguments(new String[] { "-m" });
		assertTrue(XIVTopArguments.getInstance().isInvalidArgument());
	}

	/** Presses the volume's row with Ctrl held, as the top monitor reads Ctrl from the table's keys. */
	private static void ctrlPress(final JTable table, final String name) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL,
						KeyEvent.CHAR_UNDEFINED));
				for (int row = 0; row < table.getRowCount(); row++) {
					if (name.equals(table.getValueAt(row, 1))) {
						Rectangle cell = table.getCellRect(row, 1, true);
						table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, cell.x + 2,
								cell.y + 2, 1, false, MouseEvent.BUTTON1));
						return null;
					}
				}
				return null;
			}
		});
	}

	/** Waits for the login, and logs in as the stand-in's first user with the password. */
	private static XIVTopLogin logIn(final String password) throws Exception {
		final XIVTopLogin login = waitFor(new Callable<XIVTopLogin>() {
			public XIVTopLogin call() {
				return showing(XIVTopLogin.class);
			}
		});
		assertNotNull("the login shows", login);
		onEdt(new Callable<Object>() {
			public Object call() {
				for (JTextField field : all(login, JTextField.class)) {
					field.setText(field instanceof JPasswordField ? password : StorageSystem.FIRST_USER);
				}
				for (AbstractButton button : all(login, AbstractButton.class)) {
					if ("OK".equals(button.getText())) {
						button.doClick();
					}
				}
				return null;
			}
		});
		assertNotNull("the login closes", waitFor(new Callable<Object>() {
			public Object call() {
				return login.isShowing() ? null : Boolean.TRUE;
			}
		}));
		return login;
	}

	private static Field topField(String name) throws Exception {
		Field field = XIVTop.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static Method topMethod(String name) throws Exception {
		Method method = XIVTop.class.getDeclaredMethod(name);
		method.setAccessible(true);
		return method;
	}

	private static String errorShown(XIVTopLogin login) throws Exception {
		Field error = XIVTopLogin.class.getDeclaredField("errorText");
		error.setAccessible(true);
		return (String) error.get(login);
	}

	private static <T> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			for (T found : all(w, type)) {
				if (((Component) found).isShowing()) {
					return found;
				}
			}
		}
		return null;
	}

	private static <T> T waitFor(Callable<T> probe) throws Exception {
		for (int i = 0; i < 600; i++) {
			T found = onEdt(probe);
			if (found != null) {
				return found;
			}
			Thread.sleep(100);
		}
		return null;
	}

}
