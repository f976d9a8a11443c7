package com.obtaren.dialogs.systems;

import static com.obtaren.StandInSystem.all;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVIPField;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.dialogs.CommandsLogPanel;
import com.obtaren.dialogs.Security.Login;
import com.obtaren.dialogs.lap.LAPDialog;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.components.XIVMachineView.XIVActionModifyIpAddresses;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.PortalLauncher;
import com.obtaren.windows.XIVPortal;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import storagesystem.StorageSystem;
import storagesystem.StorageSystemServer;

/**
 * After the login, a system is added in the portal's Add System dialog at an address where
 * nothing answers, then its address is modified in the same dialog to the storage-system stand-in's,
 * which the portal then connects to; the system is then renamed in its settings dialog, and the
 * command shows in the commands log; a second stand-in added beside it is a system of its
 * own, which the portal switches to; a file imported whose system fails to build leaves the portal's
 * list of systems as it was.
 */
public class AddEditSystemJobTest {

	private ServerSocket server;

	private ServerSocket second;

	@After
	public void stop() throws Exception {
		if (server != null) {
			server.close();
		}
		if (second != null) {
			second.close();
		}
	}

	@Test(timeout = 300000)
	public void systemIsAddedThenEditedToItsAddress() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		// the program reaches a system on the port the code names, with TLS; the stand-in listens
		// there on a loopback address of its own, and another loopback address has nothing
		Random random = new Random();
		String live = "127." + (1 + random.nextInt(250)) + "." + random.nextInt(250) + "." + (1 + random.nextInt(250));
		String dead = "127." + (1 + random.nextInt(250)) + "." + random.nextInt(250) + "." + (1 + random.nextInt(250));
		server = StandInSystem.serveTls(StorageSystemServer.DEFAULT_PORT, InetAddress.getByName(live));

		// a home of its own, so no systems saved by other runs take part
		System.setProperty("user.home", Files.createTempDirectory("add-system").toString());
		UIManager.put("RootPaneUI", "com.obtaren.common.XIVComponents.rootpane.XIVMetalRootPaneUI");
		thread("portal start", new Runnable() {
			public void run() {
				new PortalLauncher().start(new String[0]);
			}
		});
		final Login login = waitFor(showing(Login.class));
		onEdt(new Callable<Object>() {
			public Object call() {
				for (JTextField field : all(login, JTextField.class)) {
					field.setText(field instanceof JPasswordField ? StorageSystem.FIRST_PASSWORD : StorageSystem.FIRST_USER);
				}
				for (AbstractButton button : all(login, AbstractButton.class)) {
					if (button.getActionListeners().length > 0) {
						button.doClick();
					}
				}
				return null;
			}
		});

		// with no system yet the portal opens its Add System dialog
		add(waitFor(showing(CreateSystem.class)), dead);
		final SystemState trying = waitFor(new Callable<SystemState>() {
			public SystemState call() {
				return SystemsManager.getInstance().getSystemsAmount() == 1 ? SystemsManager.getInstance().getSystem(0) : null;
			}
		});
		assertEquals(dead, trying.getSysConfig().getMachineIP(0));
		assertFalse(trying.isConnected());

		final XIVActionModifyIpAddresses modify = new XIVActionModifyIpAddresses(trying);
		thread("modify", new Runnable() {
			public void run() {
				modify.actionPerformed(new ActionEvent(modify, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		add(waitFor(showing(CreateSystem.class)), live);
		final SystemState connected = waitFor(new Callable<SystemState>() {
			public SystemState call() {
				for (int i = 0; i < SystemsManager.getInstance().getSystemsAmount(); i++) {
					if (SystemsManager.getInstance().getSystem(i).isConnected()) {
						return SystemsManager.getInstance().getSystem(i);
					}
				}
				return null;
			}
		});
		assertNotNull("the portal connects to the system at its new address", connected);
		assertEquals(live, connected.getSysConfig().getMachineIP(0));
		// the portal, with this one system, shows it once it is reached, asking first for its licence
		StandInSystem.acceptShownLicence();

		// its settings: the system is renamed on the system
		thread("settings", new Runnable() {
			public void run() {
				StorageFunctions.configureSystem(connected, true);
			}
		});
		final ConfigureSystem settings = waitFor(showing(ConfigureSystem.class));
		onEdt(new Callable<Object>() {
			public Object call() throws Exception {
				((JTextComponent) ((Map<?, ?>) field(settings, "configurableComponents")).get("system_name")).setText("renamed");
				((AbstractButton) field(settings, "jButtonUpdate")).doClick();
				return null;
			}
		});
		assertEquals("renamed", waitFor(new Callable<String>() {
			public String call() {
				return "renamed".equals(connected.getMachineName()) ? connected.getMachineName() : null;
			}
		}));

		// the rename is in the commands log the portal opens
		XIVPortal.getInstance().openCommandsLog();
		assertNotNull("the command is in the log", waitFor(new Callable<Object>() {
			public Object call() throws Exception {
				XIVTableModel model = (XIVTableModel) field(CommandsLogPanel.getInstance(), "commandsDataModel");
				return model != null && model.getDataVector().toString().contains("config_set name=system_name value=\"renamed\"") ? model : null;
			}
		}));

		// a second stand-in, at another address, added in the same dialog, is a system of its own;
		// the portal switches to it, asking first for its licence
		String other = live;
		while (other.equals(live) || other.equals(dead)) {
			other = "127." + (1 + random.nextInt(250)) + "." + random.nextInt(250) + "." + (1 + random.nextInt(250));
		}
		second = StandInSystem.serveTls(StorageSystemServer.DEFAULT_PORT, InetAddress.getByName(other));
		thread("add", new Runnable() {
			public void run() {
				XIVPortal.getInstance().addSystem();
			}
		});
		add(waitFor(showing(CreateSystem.class)), other);
		final String otherAddress = other;
		final SystemState added = waitFor(new Callable<SystemState>() {
			public SystemState call() {
				for (int i = 0; i < SystemsManager.getInstance().getSystemsAmount(); i++) {
					SystemState system = SystemsManager.getInstance().getSystem(i);
					if (system.isConnected() && otherAddress.equals(system.getSysConfig().getMachineIP(0))) {
						return system;
					}
				}
				return null;
			}
		});
		assertNotEquals(connected.getUniqueId(), added.getUniqueId());
		thread("switch", new Runnable() {
			public void run() {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							XIVPortal.switchToSystemBySystemName(otherAddress, added.getMachineName());
						}
					});
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		assertEquals(added, waitFor(new Callable<SystemState>() {
			public SystemState call() throws Exception {
				// the portal may ask again while the system still loads
				if (showing(LAPDialog.class).call() != null) {
					StandInSystem.acceptShownLicence();
				}
				return XIVState.getCurrentSystem() == added ? added : null;
			}
		}));
		assertTrue("the first system stays connected", connected.isConnected());

		// File > Import Systems with a file that parses but whose system fails to build (it has
		// no active manager): the portal keeps the systems it had
		final List<String> had = addresses();
		final File file = Files.createTempFile("systems", ".xml").toFile();
		Files.write(file.toPath(), ("<systems><system><name value=\"other\"/><management id=\"1\"><ip value=\"" + dead
				+ "\"/></management></system></systems>").getBytes());
		final Thread importing = StandInSystem.run(new Runnable() {
			public void run() {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								Method importSystems = XIVPortal.class.getDeclaredMethod("importSystems");
								importSystems.setAccessible(true);
								importSystems.invoke(XIVPortal.getInstance());
							} catch (Exception e) {
								throw new IllegalStateException(e);
							}
						}
					});
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		final JFileChooser chooser = waitFor(showing(JFileChooser.class));
		onEdt(new Callable<Object>() {
			public Object call() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
				return null;
			}
		});
		Object told = waitFor(new Callable<Object>() {
			public Object call() throws Exception {
				XIVDialog message = showing(XIVDialog.class).call();
				return message != null ? message : importing.isAlive() ? null : "no message";
			}
		});
		assertEquals(had, addresses());
		assertTrue("the portal tells the file is not valid", told instanceof XIVDialog);
		StandInSystem.pressLater(told, "jButtonOK");
	}

	/** The first addresses of the systems in the portal's list. */
	private static List<String> addresses() throws Exception {
		return onEdt(new Callable<List<String>>() {
			public List<String> call() {
				List<String> addresses = new ArrayList<String>();
				for (SystemConfiguration system : XIVSystems.getInstance()) {
					addresses.add(system.getMachineIP(0));
				}
				return addresses;
			}
		});
	}

	/** Types the address into the dialog's first address field and presses Add (Update). */
	private static void add(final CreateSystem dialog, final String ip) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() throws Exception {
				((XIVIPField[]) field(dialog, "jTextIPs"))[0].setIPText(ip);
				((AbstractButton) field(dialog, "jButtonAdd")).doClick();
				return null;
			}
		});
	}

	private static void thread(String name, Runnable run) {
		StandInSystem.run(run).setName(name);
	}

	/** Waits up to 120 s until the probe gives a value other than null. */
	private static <T> T waitFor(Callable<T> probe) throws Exception {
		T found = StandInSystem.waitFor(120, probe);
		if (found == null) {
			throw new AssertionError("timed out");
		}
		return found;
	}
}
