package com.obtaren.event;

import com.obtaren.XIVProperties;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.SystemsManager;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collection;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import storagesystem.StorageSystem;
import storagesystem.StorageSystemServer;

/**
 * For the event job tests: the storage-system stand-in served on a free port of this machine, and
 * the program connected to it as its current system, logged in as the stand-in's first user, with
 * the portal's look and feel.
 */
final class StandIn {

	private final ServerSocket server;
	final SystemState system;

	private StandIn(ServerSocket server, SystemState system) {
		this.server = server;
		this.system = system;
	}

	static StandIn start() throws Exception {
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
					// the socket was closed by stop()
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
		// in the portal's list of systems, where the actions look a system up by its first IP
		SystemState system = SystemsManager.getInstance().addSystem(config);
		system.setUserCatagory("storageadmin");
		XIVState.setCurrentSystem(system);
		onEdt(new Callable<Void>() {
			public Void call() {
				XIVPortal.initializeLookAndFeel();
				try {
					// the portal's window, as its start sets it before the desktop is built
					Field portal = XIVPortal.class.getDeclaredField("portalFrame");
					portal.setAccessible(true);
					portal.set(null, XIVPortal.getInstance());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				JFrame main = new JFrame("main");
				main.setSize(1000, 700);
				main.setVisible(true);
				LayersManager.getInstance().initLayers(main);
				return null;
			}
		});
		return new StandIn(server, system);
	}

	void stop() throws Exception {
		MishmashManager.getInstance().removeSystem(system);
		SystemsManager.getInstance().remove(SystemsManager.getInstance().getSystemIndexFromSystemName("127.0.0.1", null));
		server.close();
	}

	/**
	 * Loads the types into the program's objects, as its loader does when a frame shows them:
	 * read from the system, then stored on the event thread.
	 */
	void load(final ObjectType... types) throws Exception {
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

	/** Chooses the action as its menu item does, if it is enabled, on a thread of its own. */
	static Thread choose(final XIVAction<?> action) throws Exception {
		if (!action.isEnabled()) {
			throw new AssertionError(action.getDisplayName() + " is disabled: " + action.getReasonID());
		}
		Thread thread = new Thread(action.getDisplayName()) {
			@Override
			public void run() {
				action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, action.getDisplayName()));
			}
		};
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/** Waits for a showing component of the type, in any window or in the main window's layers. */
	static <T extends Component> T dialog(final Class<T> type) throws Exception {
		T found = waitFor(new Callable<T>() {
			public T call() {
				for (Window w : Window.getWindows()) {
					T t = find(w, type);
					if (t != null) {
						return t;
					}
				}
				return null;
			}
		});
		if (found == null) {
			throw new AssertionError("no " + type.getSimpleName() + " opened");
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

	/** Waits until the probe gives a value other than null or false; gives null after 20 s. */
	static <T> T waitFor(Callable<T> probe) throws Exception {
		for (int i = 0; i < 200; i++) {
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
		final Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result[0] = call.call();
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}
}
