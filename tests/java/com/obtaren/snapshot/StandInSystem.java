package com.obtaren.snapshot;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.manager.ObjectsManager.ObjectType;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import storagesystem.StorageSystem;
import storagesystem.StorageSystemServer;

/**
 * For the job tests: the storage-system stand-in (stubs/storage-system) served on a free port of
 * this machine, and the program connected to it as its current system and logged in as the
 * stand-in's first user, as the portal is after login. The portal window is made as the portal
 * makes it before its login; the frames and the modal dialogs show in it.
 */
final class StandInSystem {

	/** The dialogs open when the last action was chosen: none of them is that action's. */
	private static final List<Component> open = new ArrayList<Component>();

	/** What the last chosen action threw (the program sends the standard error to its log). */
	private static volatile Throwable failure;

	private static final int POOLS_FRAME = 9;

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
		XIVState.setCurrentSystem(system);
		MishmashManager.getInstance().waitForChangesGet(system);
		showPortal();

		// what the systems summary does once the system is reached: version, user, preloaded
		// objects and status; then the changes poller loads the objects of the current system
		system.setSystemVersion((String) MishmashManager.getInstance().performCall(config.getUniqueId(), "version_get").get("version").getValue());
		system.initOldVersionSupports();
		system.setUserCatagory("storageadmin");
		Map<ObjectType, Collection<XIVAbstractObject>> preloaded = new HashMap<ObjectType, Collection<XIVAbstractObject>>();
		for (ObjectType type : SystemsSummaryThread.getInstance().collectPrefecthTypes(system)) {
			preloaded.put(type, ObjectsManager.getInstance().getObjectsFromServer(system, type, null));
		}
		system.setPreLoadedData(preloaded);
		system.setConnected(true);
		system.setSystemStatus("Full Redundancy");
		ChangesPoller.getInstance().notifyLoadNeeded(null);
		// the system's changes are followed while one of its frames shows
		show(POOLS_FRAME);
		return new StandInSystem(server, system);
	}

	/**
	 * The portal window as XIVPortal.init makes it before the login: images, look, content, sizes,
	 * menu bar and layers.
	 */
	private static void showPortal() throws Exception {
		XIVImages.getInstance().load();
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				XIVPortal portal = XIVPortal.getInstance();
				setStatic(XIVPortal.class, "portalFrame", portal);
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
	}

	private static Object invoke(Object owner, String method) throws Exception {
		Method m = owner.getClass().getDeclaredMethod(method);
		m.setAccessible(true);
		return m.invoke(owner);
	}

	private static void setStatic(Class<?> owner, String field, Object value) throws Exception {
		Field f = owner.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	void stop() throws Exception {
		MishmashManager.getInstance().removeSystem(system);
		server.close();
	}

	/** Sends a command through the program's command path, for what a test needs on the system first. */
	void send(String command) throws InterruptedException {
		ScriptCommandResultObject result = AdministratorCmd.getInstance().launchSetCommand(system.getUniqueId(),
				command.substring(0, command.indexOf(' ') + 1), command);
		if (!result.isSuccessful()) {
			throw new AssertionError(command + ": " + result.getXMLmsg());
		}
		MishmashManager.getInstance().waitForChangesGet(system);
	}

	/**
	 * The objects of a type as the program reads them, asked of the system now (the multi-system
	 * layer's kept lists may lag behind the system).
	 */
	Collection<XIVAbstractObject> objects(ObjectType type) {
		return ObjectsManager.getInstance().createObjectsFromResponse(type,
				MishmashManager.getInstance().performCall(system.getUniqueId(), type.getDbObjectType().getListCommandName()));
	}

	XIVLogicalObject find(ObjectType type, String name) {
		for (XIVAbstractObject object : objects(type)) {
			if (((XIVLogicalObject) object).getName().equals(name)) {
				return (XIVLogicalObject) object;
			}
		}
		return null;
	}

	/** The program's object of the type with the name, once its changes poller has brought it. */
	XIVLogicalObject object(final ObjectType type, final String name) throws Exception {
		return waitFor(new Callable<XIVLogicalObject>() {
			public XIVLogicalObject call() throws Exception {
				return ObjectsManager.getInstance().getObjectByName(type, name);
			}
		});
	}

	/** Shows the portal's frame with the id, as its view menu does, and gives it. */
	static <F extends XIVAbstractInternalFrameWithXTable> F show(final int frameId) throws Exception {
		return onEdt(new Callable<F>() {
			@SuppressWarnings("unchecked")
			public F call() {
				XIVDesktop.getInstance().setCurrentFrameVisible(frameId);
				return (F) XIVDesktop.getInstance().getFrameByID(frameId);
			}
		});
	}

	/** Fills the frame from the program's objects as it does when shown, and selects the rows, as a user does. */
	static <F extends XIVAbstractInternalFrameWithXTable> F select(final F frame, final XIVAbstractObject... selected) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				invoke(frame, "updateModel");
				frame.getTable().selectRowObjects(Arrays.asList(selected));
				if (frame.getSelectedRowCount() != selected.length) {
					throw new AssertionError("selected " + frame.getSelectedRowCount() + " of " + Arrays.asList(selected) + " in "
							+ frame.getTable().getRowCount() + " rows");
				}
				return null;
			}
		});
		return frame;
	}

	/**
	 * Chooses the action as its menu item does, if it is enabled; it runs on its own thread, so
	 * that the test can answer the modal dialogs it opens.
	 */
	static void choose(final XIVAction<?> action) throws Exception {
		failure = null;
		open.clear();
		open.addAll(dialogs(LayersManager.getInstance().getMainFrame().getLayeredPane(), new ArrayList<Component>()));
		if (!action.isEnabled()) {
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

	/** Waits for a showing modal dialog of the type in the main window. */
	static <T extends Component> T dialog(final Class<T> type) throws Exception {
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

	private static List<Component> dialogs(Component c, List<Component> found) {
		if (c instanceof JInternalFrame && c.isShowing()) {
			found.add(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				dialogs(child, found);
			}
		}
		return found;
	}

	private static <T extends Component> T find(Component c, Class<T> type) {
		if (type.isInstance(c) && c.isShowing() && !open.contains(c)) {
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

	/** Waits until the probe gives a value other than null or false; gives its last value after 20 s. */
	static <T> T waitFor(Callable<T> probe) throws Exception {
		T value = null;
		for (int i = 0; i < 200; i++) {
			if (failure != null) {
				throw new AssertionError("the action failed", failure);
			}
			value = probe.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(100);
		}
		return value;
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
