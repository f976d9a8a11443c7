package com.obtaren.user;

import com.obtaren.XIVDesktop;
import com.obtaren.dialogs.Security.Login;
import com.obtaren.dialogs.lap.LAPDialog;
import com.obtaren.dialogs.systems.CreateSystem;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.windows.PortalLauncher;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import storagesystem.StorageSystem;
import storagesystem.StorageSystemServer;

/**
 * Drives the portal as its user does, against the storage-system stand-in served in this JVM on a
 * free port: the login dialog, the system's frames, the actions and their dialogs.
 */
class Portal {

	static volatile Throwable failure;

	static ServerSocket standIn;

	/**
	 * Serves a new stand-in system on a free port of this machine. The program keeps its systems
	 * list under the user's home: a home of its own leaves out the systems other runs stored.
	 */
	static void startStandIn() throws Exception {
		System.setProperty("user.home", java.nio.file.Files.createTempDirectory("portal").toString());
		standIn = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		final StorageSystemServer server = new StorageSystemServer(new StorageSystem());
		final Method serve = StorageSystemServer.class.getDeclaredMethod("serve", ServerSocket.class);
		serve.setAccessible(true);
		Thread thread = new Thread("storage system stand-in") {
			@Override
			public void run() {
				try {
					serve.invoke(server, standIn);
				} catch (Exception e) {
					// the socket was closed
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	static void stopStandIn() throws Exception {
		if (standIn != null) {
			standIn.close();
		}
	}

	/** Starts the portal as PortalLauncher.main does; it opens with its login dialog. */
	static void startPortal() {
		UIManager.put("RootPaneUI", "com.obtaren.common.XIVComponents.rootpane.XIVMetalRootPaneUI");
		Thread starter = new Thread("portal start") {
			@Override
			public void run() {
				new PortalLauncher().start(new String[0]);
			}
		};
		starter.setDaemon(true);
		starter.start();
	}

	/** Fills the login dialog that shows and presses its login button. */
	static void login(final String user, final String password) throws Exception {
		final Login login = waitFor(new Callable<Login>() {
			public Login call() throws Exception {
				return showing(Login.class);
			}
		});
		if (login == null) {
			throw new AssertionError("no login dialog");
		}
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JTextField) field(login, "jTextUser")).setText(user);
				((JPasswordField) field(login, "jTextPass")).setText(password);
				((AbstractButton) field(login, "jButtonOK")).doClick();
				return null;
			}
		});
	}

	/**
	 * With no system yet the portal asks for one, which can only name the system's address: the
	 * stand-in is added on its own port instead, as the dialog adds a system.
	 */
	static SystemState addStandIn() throws Exception {
		final Object asked = waitFor(new Callable<Object>() {
			public Object call() throws Exception {
				CreateSystem dialog = showing(CreateSystem.class);
				return dialog != null || SystemsManager.getInstance().isSystemsEmpty() ? dialog : Boolean.FALSE;
			}
		});
		if (asked instanceof CreateSystem) {
			onEdt(new Callable<Void>() {
				public Void call() throws Exception {
					((AbstractButton) field(asked, "jButtonCancel")).doClick();
					return null;
				}
			});
		}
		SystemConfiguration config = new SystemConfiguration();
		config.setMachineName("stand-in");
		config.setMachineIP(0, "127.0.0.1");
		// once the portal has started its multi-system layer and the systems summary
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SystemsSummaryThread.isRunning();
			}
		});
		SystemState system = SystemsManager.getInstance().addSystem(config);
		config.setUniqueId(MishmashManager.getInstance().addSystem(new String[] { "127.0.0.1:" + standIn.getLocalPort() }));
		return system;
	}

	/**
	 * A new login adds the systems again on the program's fixed port, where the stand-in isn't:
	 * once it has, the system is pointed at the stand-in's port again.
	 */
	static void readdStandIn(final SystemState system) throws Exception {
		final String before = system.getUniqueId();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !before.equals(system.getUniqueId());
			}
		});
		MishmashManager.getInstance().removeSystem(system);
		system.getSysConfig().setUniqueId(MishmashManager.getInstance().addSystem(new String[] { "127.0.0.1:" + standIn.getLocalPort() }));
	}

	/** Once connected the portal shows the system, and asks first to accept its licence. */
	static void acceptLicence() throws Exception {
		final LAPDialog lap = dialog(LAPDialog.class);
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				for (AbstractButton button : all(lap, AbstractButton.class)) {
					if ("Accept".equals(button.getText())) {
						button.doClick();
					}
				}
				return null;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((Component) XIVDesktop.getInstance().getFrameByID(1)).isShowing();
			}
		});
	}

	/** Shows the frame, as its item of the View menu does. */
	static void view(final String item) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				XIVPortal.viewActionPerformed(item);
				return null;
			}
		});
	}

	/** Chooses the action as its menu item does; it runs on its own thread and may open modal dialogs. */
	static void choose(final XIVAction<?> action) throws Exception {
		if (!onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return action.isEnabled();
			}
		})) {
			throw new AssertionError(action.getDisplayName() + " is disabled: " + action.getReasonID());
		}
		run(new Runnable() {
			public void run() {
				action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, action.getDisplayName()));
			}
		});
	}

	static void run(final Runnable job) {
		failure = null;
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					job.run();
				} catch (Throwable t) {
					failure = t;
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/** Waits for a showing dialog of the type. */
	static <T extends Component> T dialog(final Class<T> type) throws Exception {
		T found = waitFor(new Callable<T>() {
			public T call() throws Exception {
				return showing(type);
			}
		});
		if (found == null) {
			throw new AssertionError("no " + type.getSimpleName() + " opened", failure);
		}
		return found;
	}

	static <T> T showing(final Class<T> type) throws Exception {
		return onEdt(new Callable<T>() {
			public T call() {
				for (Window w : Window.getWindows()) {
					T found = find(w, type);
					if (found != null) {
						return found;
					}
				}
				return null;
			}
		});
	}

	private static <T> java.util.List<T> all(Component c, Class<T> type) {
		java.util.List<T> out = new java.util.ArrayList<T>();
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

	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c) && c.isShowing()) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void type(final Object dialog, final String name, final String text) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JTextComponent) field(dialog, name)).setText(text);
				return null;
			}
		});
	}

	/** Presses the button as the user does; off the event thread, as the dialogs wait there. */
	static void press(final Object dialog, final String button) throws Exception {
		final AbstractButton pressed = (AbstractButton) field(dialog, button);
		run(new Runnable() {
			public void run() {
				pressed.doClick();
			}
		});
	}

	static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Waits until the probe gives a value other than null or false; gives null after 60 s. */
	static <T> T waitFor(Callable<T> probe) throws Exception {
		for (int i = 0; i < 600; i++) {
			T value = probe.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(100);
		}
		return null;
	}

	static <T> T onEdt(final Callable<T> call) throws Exception {
		final Object[] result = new Object[1];
		final Exception[] failed = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result[0] = call.call();
				} catch (Exception e) {
					failed[0] = e;
				}
			}
		});
		if (failed[0] != null) {
			throw failed[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}
}
