package com.obtaren.snapshot;

import com.obtaren.XIVProperties;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import storagesystem.StorageSystem;
import storagesystem.StorageSystemServer;

/**
 * For the job tests: the storage-system stand-in (stubs/storage-system) served on a free port of
 * this machine, and the program connected to it as its current system and logged in as the
 * stand-in's first user, as the portal is after login. Modal dialogs open in a plain main window.
 */
final class StandInSystem {

	private final ServerSocket server;
	final SystemState system;

	private StandInSystem(ServerSocket server, SystemState system) {
		this.server = server;
		this.system = system;
	}

	static StandInSystem start() throws Exception {
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		final StorageSystemServer standIn = new StorageSystemServer(new StorageSystem());
		final Method serve = StorageSystemServer.class.getDeclaredMethod("serve", ServerSocket.class);
		serve.setAccessible(true);
		final ServerSocket socket = server;
		Thread thread = new Thread("storage system stand-in") {
			@Override
			public void run() {
				try {
					serve.invoke(standIn, socket);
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
		SystemState system = new SystemState(config);
		system.setUserCatagory("storageadmin");
		XIVState.setCurrentSystem(system);
		onEdt(new Callable<Void>() {
			public Void call() {
				JFrame main = new JFrame("main");
				main.setSize(1000, 700);
				main.setVisible(true);
				LayersManager.getInstance().initLayers(main);
				return null;
			}
		});
		return new StandInSystem(server, system);
	}

	void stop() throws Exception {
		MishmashManager.getInstance().removeSystem(system);
		server.close();
	}

	/** The objects of a type as the program reads them from the system. */
	Collection<XIVAbstractObject> objects(ObjectType type) {
		return ObjectsManager.getInstance().getObjectsFromServer(system, type, null);
	}

	XIVLogicalObject find(ObjectType type, String name) {
		for (XIVAbstractObject object : objects(type)) {
			if (((XIVLogicalObject) object).getName().equals(name)) {
				return (XIVLogicalObject) object;
			}
		}
		return null;
	}

	/** Fills the frame with the system's objects of the type and selects the named ones, as a user does. */
	static <F extends XIVAbstractInternalFrameWithXTable> F select(final F frame, final Collection<XIVAbstractObject> rows,
			final XIVAbstractObject... selected) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				frame.getModel().setRows(rows);
				frame.getTable().selectRowObjects(Arrays.asList(selected));
				return null;
			}
		});
		return frame;
	}

	/** Chooses the action as its menu item does; it runs on the event thread and may open modal dialogs. */
	static void choose(final XIVAction<?> action) throws Exception {
		boolean enabled = onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return action.isEnabled();
			}
		});
		if (!enabled) {
			throw new AssertionError(action.getDisplayName() + " is disabled: " + action.getReasonID());
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, action.getDisplayName()));
			}
		});
	}

	/** Waits for a showing modal dialog of the type in the main window. */
	static <T extends Component> T dialog(final Class<T> type) throws Exception {
		T found = waitFor(new Callable<T>() {
			public T call() {
				return find(LayersManager.getInstance().getMainFrame().getLayeredPane(), type);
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
