package com.obtaren.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obtaren.dialogs.Security.Login;
import com.obtaren.dialogs.systems.CreateSystem;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.PortalLauncher;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The hardware view of a system, opened in the portal after login: the frame rebuilds the
 * machine tree, which asks the objects manager, which fetches the components from the system
 * through the multi-system layer. The system is the storage-system stand-in, started here on a
 * free port (six interface and nine data modules, all OK).
 */
public class MachineHardwareViewTest {

	private Process standIn;

	private int port;

	@Before
	public void startStandIn() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		String java = new File(new File(System.getProperty("java.home"), "bin"), "java").getPath();
		standIn = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "storagesystem.StorageSystemServer",
				String.valueOf(port)).redirectErrorStream(true).start();
		// the stand-in prints its first line once it listens
		new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
	}

	@After
	public void stopStandIn() throws Exception {
		standIn.destroy();
		standIn.waitFor();
	}

	@Test(timeout = 300000)
	public void hardwareViewShowsTheSystemsComponents() throws Exception {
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

		final Login login = waitFor(new Callable<Login>() {
			public Login call() {
				return showing(Login.class);
			}
		});
		assertNotNull("the login dialog opens", login);
		onEdt(new Callable<Object>() {
			public Object call() {
				for (JTextField field : all(login, JTextField.class)) {
					field.setText(field instanceof JPasswordField ? "adminadmin" : "admin");
				}
				for (AbstractButton button : all(login, AbstractButton.class)) {
					// the login button (the demo-mode box has an item listener only)
					if (button.getActionListeners().length > 0) {
						button.doClick();
					}
				}
				return null;
			}
		});
		// with no system yet the portal asks for one: the stand-in is added on its own port instead
		final CreateSystem addDialog = waitFor(new Callable<CreateSystem>() {
			public CreateSystem call() {
				return showing(CreateSystem.class);
			}
		});
		onEdt(new Callable<Object>() {
			public Object call() {
				for (AbstractButton button : all(addDialog, AbstractButton.class)) {
					if ("Cancel".equals(button.getText())) {
						button.doClick();
					}
				}
				return null;
			}
		});
		SystemConfiguration config = new SystemConfiguration();
		config.setMachineName("hardware");
		config.setMachineIP(0, "127.0.0.1");
		final SystemState system = SystemsManager.getInstance().addSystem(config);
		config.setUniqueId(MishmashManager.getInstance().addSystem(new String[] { "127.0.0.1:" + port }));
		while (!system.isConnected()) {
			Thread.sleep(100);
		}

		// the system's hardware frame (frame 1)
		onEdt(new Callable<Object>() {
			public Object call() {
				XIVPortal.getInstance().switchToSystem(SystemsManager.getInstance().getSystemsAmount() - 1, 0, 1);
				return null;
			}
		});
		final MachineTree tree = system.getMachineTree();
		assertNotNull("the tree is built from the system's components", waitFor(new Callable<Object>() {
			public Object call() {
				return tree.isRebuilding() || tree.getModule(0).getID() == -1 ? null : tree;
			}
		}));
		assertSame(system, XIVState.getCurrentSystem());
		assertTrue("the hardware view shows", MachineFrame.getMachineDrawing().isShowing());
		for (int i = 0; i < 15; i++) {
			assertEquals(i + 1, tree.getModule(i).getID());
			assertEquals(i >= 3 && i <= 8 ? "p9hw_interface" : "p9hw_data", tree.getModule(i).getType());
			assertEquals("OK", tree.getModule(i).getStatus());
		}
		assertEquals("OK", tree.getCache(0).getDisk(0).getStatus());
		assertEquals("OK", tree.getSwitch(0).getStatus());
		assertEquals("OK", tree.getUps(0).getStatus());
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
