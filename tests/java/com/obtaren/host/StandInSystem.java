package com.obtaren.host;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.manager.SystemsManager;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collection;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import storagesystem.StorageSystem;
import storagesystem.StorageSystemServer;

/**
 * For the job tests of hosts, mapping and IP interfaces: the storage-system stand-in served on a
 * free port of this machine, the program connected to it as its current system (logged in as the
 * stand-in's first user), and the portal's window and desktop, where the frames and dialogs live.
 */
public final class StandInSystem {

	private static volatile Throwable failure;

	private final ServerSocket server;
	public final SystemState system;

	private StandInSystem(ServerSocket server, SystemState system) {
		this.server = server;
		this.system = system;
	}

	public static StandInSystem start() throws Exception {
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		final StorageSystemServer standIn = new StorageSystemServer(new StorageSystem());
		final Method serve = StorageSystemServer.class.getDeclaredMethod("serve", ServerSocket.class);
		serve.setAccessible(true);
		Thread thread = new Thread("storage system stand-in") {
			@Override
			public void run() {
				try {
					serve.invoke(standIn, server);
				} catch (Exception e) {
					// stop() closed the socket
				}
			}
		};
		thread.setDaemon(true);
		thread.start();

		XIVProperties.getInstance().setProperty("last_user", StorageSystem.FIRST_USER);
		XIVState.s_userPass = StorageSystem.FIRST_PASSWORD;
		SystemConfiguration config = new SystemConfiguration();
		config.setMachineName("stand-in");
		config.setMachineIP(0, "127.0.0.1");
		config.setUniqueId(MishmashManager.getInstance().addSystem(new String[] { "127.0.0.1:" + server.getLocalPort() }));
		SystemState system = SystemsManager.getInstance().addSystem(config);
		system.setSystemVersion((String) MishmashManager.getInstance().performCall(config.getUniqueId(), "version_get").get("version").getValue());
		system.initOldVersionSupports();
		system.setUserCatagory("storageadmin");
		XIVState.setCurrentSystem(system);
		XIVImages.getInstance().load();
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				// the portal's window as XIVPortal.init makes it before the login
				XIVPortal portal = XIVPortal.getInstance();
				Field frame = XIVPortal.class.getDeclaredField("portalFrame");
				frame.setAccessible(true);
				frame.set(null, portal);
				XIVPortal.initializeLookAndFeel();
				portal.setContentPane((Container) invoke(portal, "getJContentPane"));
				invoke(portal, "sizing");
				invoke(portal, "recalculateSizes");
				XIVLayout.recalcShiftsAndSizes(true);
				portal.setJMenuBar((JMenuBar) invoke(portal, "getJJMenuBar"));
				LayersManager.getInstance().initLayers(portal);
				portal.setVisible(true);
				return null;
			}
		});
		return new StandInSystem(server, system);
	}

	private static Object invoke(Object owner, String method) throws Exception {
		Method m = owner.getClass().getDeclaredMethod(method);
		m.setAccessible(true);
		return m.invoke(owner);
	}

	public void stop() throws Exception {
		MishmashManager.getInstance().removeSystem(system);
		server.close();
	}

	/** Sends a command through the program's command path, for what a test needs on the system first. */
	public void send(String command) {
		ScriptCommandResultObject result = AdministratorCmd.getInstance().launchSetCommand(system.getUniqueId(),
				command.substring(0, command.indexOf(' ') + 1), command);
		if (!result.isSuccessful()) {
			throw new AssertionError(command + ": " + result.getXMLmsg());
		}
	}

	/** The object of the type with the name as the program reads it from the system now, or null. */
	public XIVLogicalObject find(ObjectType type, String name) {
		for (XIVAbstractObject object : ObjectsManager.getInstance().getObjectsFromServer(system, type, null)) {
			if (((XIVLogicalObject) object).getName().equals(name)) {
				return (XIVLogicalObject) object;
			}
		}
		return null;
	}

	/**
	 * Loads the types into the program's objects as its loader does (read from the system, stored
	 * on the event thread), once the multi-system layer has caught up with the system.
	 */
	public void load(final ObjectType... types) throws Exception {
		MishmashManager.getInstance().waitForChangesGet(system);
		for (final ObjectType type : types) {
			final int[] changeIndex = new int[1];
			final Collection<XIVAbstractObject> objects = ObjectsManager.getInstance().getObjectsFromServer(system, type, changeIndex);
			onEdt(new Callable<Void>() {
				public Void call() {
					ObjectsManager.getInstance().clearObjects(type);
					for (XIVAbstractObject object : objects) {
						ObjectsManager.getInstance().addObject(type, object, Math.max(1, changeIndex[0]), system);
					}
					return null;
				}
			});
		}
	}

	/** Chooses the enabled action as its menu item does, on a thread of its own, since it may open modal dialogs. */
	public static void choose(final XIVAction<?> action) throws Exception {
		failure = null;
		if (!onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return action.isEnabled();
			}
		})) {
			throw new AssertionError(action.getDisplayName() + " is disabled: " + action.getReasonID());
		}
		Thread thread = new Thread(action.getDisplayName()) {
			@Override
			public void run() {
				try {
					action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, action.getDisplayName()));
				} catch (Throwable t) {
					failure = t;
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/** Waits for a showing dialog of the type in the main window. */
	public static <T extends Component> T dialog(final Class<T> type) throws Exception {
		T found = waitFor(new Callable<T>() {
			public T call() {
				return find(LayersManager.getInstance().getMainFrame().getLayeredPane(), type);
			}
		});
		if (found == null) {
			throw new AssertionError("no " + type.getSimpleName() + " opened", failure);
		}
		return found;
	}

	private static <T extends Component> T find(Component c, Class<T> type) {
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

	/** Types into the dialog's text field of that name, as the user does. */
	public static void type(Object dialog, String field, final String text) throws Exception {
		final JTextComponent component = (JTextComponent) field(dialog, field);
		onEdt(new Callable<Void>() {
			public Void call() {
				component.setText(text);
				return null;
			}
		});
	}

	/** Presses the dialog's button of that name. */
	public static void press(Object dialog, String button) throws Exception {
		final AbstractButton component = (AbstractButton) field(dialog, button);
		onEdt(new Callable<Void>() {
			public Void call() {
				component.doClick();
				return null;
			}
		});
	}

	public static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// a field of a superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Waits until the probe gives a value other than null or false; gives that value, or null after 20 s. */
	public static <T> T waitFor(Callable<T> probe) throws Exception {
		for (int i = 0; i < 200; i++) {
			T value = probe.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(100);
		}
		return null;
	}

	public static <T> T onEdt(final Callable<T> call) throws Exception {
		final Object[] result = new Object[1];
		final Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result[0] = call.call();
				} catch (Exception e) {
					thrown[0] = e;
				}
			}
		});
		if (thrown[0] != null) {
			throw thrown[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}
}
