package com.obtaren;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.dialogs.Security.Login;
import com.obtaren.dialogs.lap.LAPDialog;
import com.obtaren.dialogs.systems.CreateSystem;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.manager.SystemsManager;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.PortalLauncher;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;
import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Assume;
import org.junit.rules.ExternalResource;

import storagesystem.StorageSystem;
import storagesystem.StorageSystemServer;

/**
 * For the job tests: the storage-system stand-in (stubs/storage-system) served in this JVM on a
 * free port of this machine, and the program connected to it as its current system, logged in as
 * the stand-in's first user, in a home of its own (the program keeps its systems and settings
 * under ~/.xiv). The stand-in's licence starts "Not Accepted": start() accepts it through the
 * program's licence dialog, as a user does; connect() leaves it as it is. As a class rule
 * (new StandInSystem()) it is started before the class's tests, which need a display, and
 * stopped after them.
 */
public class StandInSystem extends ExternalResource {

	/** What the last job run on a thread of its own threw (the program sends the standard error to its log). */
	private static volatile Throwable failure;

	/** The windows and internal frames showing when the last action was chosen: none of them is that action's dialog. */
	private static final java.util.List<Component> open = new java.util.ArrayList<Component>();

	private ServerSocket server;
	public SystemState system;

	public StandInSystem() {
	}

	protected StandInSystem(StandInSystem other) {
		this(other.server, other.system);
	}

	private StandInSystem(ServerSocket server, SystemState system) {
		this.server = server;
		this.system = system;
	}

	/**
	 * Skips the class's tests, rather than failing them, where no display can be opened.
	 */
	@Override
	protected void before() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		StandInSystem started = start();
		server = started.server;
		system = started.system;
	}

	@Override
	protected void after() {
		// The server stays null when before() was skipped or threw, and then there is nothing to
		// stop.
		if (server != null) {
			try {
				stop();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Connected, with the licence accepted in the program's licence dialog. */
	public static StandInSystem start() throws Exception {
		StandInSystem standIn = connect();
		standIn.acceptLicence();
		return standIn;
	}

	/**
	 * Connected as the portal is after its login (version, user category, current system) and
	 * the portal's window shown, where the frames and dialogs live; the licence is not asked.
	 */
	public static StandInSystem connect() throws Exception {
		ServerSocket server = serve();
		XIVProperties.getInstance().setProperty("last_user", StorageSystem.FIRST_USER);
		XIVState.s_userPass = StorageSystem.FIRST_PASSWORD;
		SystemConfiguration config = new SystemConfiguration();
		config.setMachineName("stand-in");
		config.setMachineIP(0, "127.0.0.1");
		config.setUniqueId(MishmashManager.getInstance().addSystem(new String[] { "127.0.0.1:" + server.getLocalPort() }));
		// in the portal's list of systems, as its Add System dialog puts it there
		XIVSystems.getInstance().addSystem(config, -1);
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
				// portalFrame is static, so it is set with a null owner; it is private, hence the
				// reflection.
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

	/**
	 * The whole portal started as PortalLauncher.main does, logged in through its login dialog as
	 * the stand-in's first user, with the stand-in added as a system; once it reports connected.
	 * The portal asks for the licence when it first shows the system (see show).
	 */
	public static StandInSystem login() throws Exception {
		final StandInSystem standIn = login(StorageSystem.FIRST_PASSWORD);
		if (waitFor(60, new Callable<Boolean>() {
			public Boolean call() {
				return standIn.system.isConnected();
			}
		}) == null) {
			throw new AssertionError("the stand-in never reports connected");
		}
		return standIn;
	}

	/**
	 * The whole portal started as PortalLauncher.main does, its login dialog answered as the
	 * stand-in's first user with the password, and the stand-in added as a system.
	 */
	public static StandInSystem login(String password) throws Exception {
		ServerSocket server = serve();
		// UIManager defaults apply only to root panes made after them, so this is set before the
		// launcher makes its first window.
		UIManager.put("RootPaneUI", "com.obtaren.common.XIVComponents.rootpane.XIVMetalRootPaneUI");
		// The launcher runs on a thread of its own so that this thread stays free to answer the
		// login dialog it shows. As a daemon, it does not keep the JVM alive after the tests.
		Thread starter = new Thread("portal start") {
			@Override
			public void run() {
				new PortalLauncher().start(new String[0]);
			}
		};
		starter.setDaemon(true);
		starter.start();
		answerLogin(password);
		// with no system yet the portal asks for one, which names only an address: the stand-in is
		// added on its own port instead, as that dialog adds a system
		final CreateSystem asked = waitFor(60, showing(CreateSystem.class));
		// This is null when no Add System dialog showed within 60 s; then there is nothing to
		// cancel.
		if (asked != null) {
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
		config.setUniqueId(MishmashManager.getInstance().addSystem(new String[] { "127.0.0.1:" + server.getLocalPort() }));
		return new StandInSystem(server, system);
	}

	/** Answers the login dialog that shows as the stand-in's first user with the password. */
	private static void answerLogin(final String password) throws Exception {
		final Login login = waitFor(120, showing(Login.class));
		if (login == null) {
			throw new AssertionError("no login dialog");
		}
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JTextField) field(login, "jTextUser")).setText(StorageSystem.FIRST_USER);
				((JPasswordField) field(login, "jTextPass")).setText(password);
				((AbstractButton) field(login, "jButtonOK")).doClick();
				return null;
			}
		});
	}

	/**
	 * Change User, as its menu item does, logged in again as the stand-in's first user. A new
	 * login adds the systems again on the program's fixed port, where the stand-in isn't: once it
	 * has, the system is pointed at the stand-in's port again.
	 */
	public void changeUser() throws Exception {
		final String before = system.getUniqueId();
		run(new Runnable() {
			public void run() {
				XIVPortal.getInstance().changeUser();
			}
		});
		answerLogin(StorageSystem.FIRST_PASSWORD);
		// The unique id changes once the new login has added the systems again. After 60 s without
		// a change, the re-pointing below runs anyway.
		waitFor(60, new Callable<Boolean>() {
			public Boolean call() {
				return !before.equals(system.getUniqueId());
			}
		});
		MishmashManager.getInstance().removeSystem(system);
		system.getSysConfig().setUniqueId(MishmashManager.getInstance().addSystem(new String[] { "127.0.0.1:" + server.getLocalPort() }));
	}

	/** A home of its own, then the stand-in served on a free port of this machine. */
	private static ServerSocket serve() throws Exception {
		// Each call gets a fresh empty home, so no systems or settings kept under ~/.xiv by an
		// earlier run reach this one. The property must be set before the program reads it.
		System.setProperty("user.home", Files.createTempDirectory("stand-in-home").toString());
		// Port 0 lets the system pick a free port; the socket is bound to loopback only.
		return serve(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
	}

	/**
	 * The stand-in served over TLS (as the program speaks on the port Constants.REMOTE_SOCKET_PORT
	 * names) on the port and address, with its certificate set as this JVM's trust store.
	 */
	public static ServerSocket serveTls(int port, InetAddress address) throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"), "storage-system-standin");
		File trustStore = new File(dir, "truststore.p12");
		Method createContext = StorageSystemServer.class.getDeclaredMethod("createContext", File.class, File.class);
		createContext.setAccessible(true);
		SSLContext context = (SSLContext) createContext.invoke(null, dir, trustStore);
		// These properties take effect only if this JVM has not yet built its default SSL context.
		System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		return serve(context.getServerSocketFactory().createServerSocket(port, 50, address));
	}

	/** Serves a new stand-in system on the socket, until the socket is closed. */
	public static ServerSocket serve(final ServerSocket server) throws Exception {
		final StorageSystemServer standIn = new StorageSystemServer(new StorageSystem());
		final Method serve = StorageSystemServer.class.getDeclaredMethod("serve", ServerSocket.class);
		serve.setAccessible(true);
		Thread thread = new Thread("storage system stand-in") {
			@Override
			public void run() {
				try {
					serve.invoke(standIn, server);
				} catch (Exception e) {
					// the socket was closed
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
		return server;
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

	/** Opens the licence dialog as the portal does for a system not accepted yet, and accepts it. */
	public void acceptLicence() throws Exception {
		XIVPortal.licenseValidate(system);
		acceptShownLicence();
	}

	/** Presses Accept in the licence dialog that shows, as the user does, and waits for it to close. */
	public static void acceptShownLicence() throws Exception {
		final LAPDialog lap = waitFor(60, showing(LAPDialog.class));
		if (lap == null) {
			throw new AssertionError("no licence dialog", failure);
		}
		onEdt(new Callable<Void>() {
			public Void call() {
				// Every button labelled Accept is clicked, not just the first.
				for (AbstractButton button : all(lap, AbstractButton.class)) {
					if ("Accept".equals(button.getText())) {
						button.doClick();
					}
				}
				return null;
			}
		});
		if (waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lap.isClosed();
			}
		}) == null) {
			throw new AssertionError("the licence dialog stays open");
		}
	}

	/**
	 * Shows the system's frame with the id, as the portal switches to a system; the first time the
	 * portal asks for the licence in its modal dialog, which is accepted as a user does.
	 */
	public void show(final int frameId) throws Exception {
		final int index = SystemsManager.getInstance().getSystemIndexFromSystemName(system.getSysConfig().getMachineIP(0), null);
		run(new Runnable() {
			public void run() {
				try {
					// invokeAndWait blocks its caller until switchToSystem returns, which may be
					// only after the modal licence dialog closes. The waiting is therefore done on
					// a job thread, and this thread stays free to accept the licence.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							XIVPortal.getInstance().switchToSystem(index, 0, frameId);
						}
					});
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		final Callable<LAPDialog> lap = showing(LAPDialog.class);
		Callable<Object> shown = new Callable<Object>() {
			public Object call() throws Exception {
				// The probe gives the licence dialog when one shows, or else whether the frame
				// shows. A frame not there yet throws, which waitFor counts as not yet until its
				// last try.
				Object asked = lap.call();
				return asked != null ? asked : ((Component) XIVDesktop.getInstance().getFrameByID(frameId)).isShowing();
			}
		};
		// the portal asks once more when it switched to the lone system itself at the same time
		while (waitFor(shown) instanceof LAPDialog) {
			acceptShownLicence();
		}
		if (!Boolean.TRUE.equals(waitFor(shown))) {
			throw new AssertionError("frame " + frameId + " does not show", failure);
		}
	}

	/**
	 * What the systems summary does once the system is reached (preloaded objects, connected,
	 * status), then the changes poller loads the objects of the current system and follows its
	 * changes while the frame with the id shows.
	 */
	public void startChangesPoller(int frameId) throws Exception {
		// The preloaded data is set before the system is marked connected, in the order the
		// systems summary does it.
		Map<ObjectType, Collection<XIVAbstractObject>> preloaded = new HashMap<ObjectType, Collection<XIVAbstractObject>>();
		for (ObjectType type : SystemsSummaryThread.getInstance().collectPrefecthTypes(system)) {
			preloaded.put(type, ObjectsManager.getInstance().getObjectsFromServer(system, type, null));
		}
		system.setPreLoadedData(preloaded);
		system.setConnected(true);
		system.setSystemStatus("Full Redundancy");
		ChangesPoller.getInstance().notifyLoadNeeded(null);
		frame(frameId);
	}

	/** Shows the portal's frame with the id, as its view menu does, and gives it. */
	public static <F extends XIVAbstractInternalFrameWithXTable> F frame(final int frameId) throws Exception {
		return onEdt(new Callable<F>() {
			@SuppressWarnings("unchecked")
			public F call() {
				XIVDesktop.getInstance().setCurrentFrameVisible(frameId);
				return (F) XIVDesktop.getInstance().getFrameByID(frameId);
			}
		});
	}

	/** Shows the frame, as its item of the portal's View menu does. */
	public static void view(final String item) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				XIVPortal.viewActionPerformed(item);
				return null;
			}
		});
	}

	/** Sends a command through the program's command path, for what a test needs on the system first. */
	public void send(String command) throws InterruptedException {
		// The second argument is the command's first word with its trailing space. For example,
		// "vol_create vol=v1" gives "vol_create ". A command with no space gives "", since indexOf
		// returns -1.
		ScriptCommandResultObject result = AdministratorCmd.getInstance().launchSetCommand(system.getUniqueId(),
				command.substring(0, command.indexOf(' ') + 1), command);
		if (!result.isSuccessful()) {
			throw new AssertionError(command + ": " + result.getXMLmsg());
		}
		// This waits so that reads right after it see the change.
		MishmashManager.getInstance().waitForChangesGet(system);
	}

	/** The objects of the type as the program reads them from the system now. */
	public Collection<XIVAbstractObject> objects(ObjectType type) {
		return ObjectsManager.getInstance().getObjectsFromServer(system, type, null);
	}

	/** The object of the type with the name as the program reads it from the system now, or null. */
	public XIVLogicalObject find(ObjectType type, String name) {
		return named(objects(type), name);
	}

	/**
	 * The objects of the type as the system lists them now, asked with the type's list command
	 * (the multi-system layer's kept lists may lag behind the system).
	 */
	public Collection<XIVAbstractObject> list(ObjectType type) {
		return ObjectsManager.getInstance().createObjectsFromResponse(type,
				MishmashManager.getInstance().performCall(system.getUniqueId(), type.getDbObjectType().getListCommandName()));
	}

	/** The object of the type with the name as the system lists it now, or null. */
	public XIVLogicalObject listed(ObjectType type, String name) {
		return named(list(type), name);
	}

	private static XIVLogicalObject named(Collection<XIVAbstractObject> objects, String name) {
		for (XIVAbstractObject object : objects) {
			// Every object of the type must be an XIVLogicalObject, or the cast throws.
			if (((XIVLogicalObject) object).getName().equals(name)) {
				return (XIVLogicalObject) object;
			}
		}
		return null;
	}

	/** The program's object of the type with the name, once its changes poller has brought it. */
	public static XIVLogicalObject object(final ObjectType type, final String name) throws Exception {
		return waitFor(new Callable<XIVLogicalObject>() {
			public XIVLogicalObject call() throws Exception {
				return ObjectsManager.getInstance().getObjectByName(type, name);
			}
		});
	}

	/**
	 * Loads the types into the program's objects as its loader does (read from the system, stored
	 * on the event thread), once the multi-system layer has caught up with the system.
	 */
	public void load(final ObjectType... types) throws Exception {
		MishmashManager.getInstance().waitForChangesGet(system);
		for (final ObjectType type : types) {
			// This is a one-element array read after the call. Math.max keeps the index at least
			// 1, so 0 is stored as 1.
			final int[] changeIndex = new int[1];
			final Collection<XIVAbstractObject> objects = ObjectsManager.getInstance().getObjectsFromServer(system, type, changeIndex);
			onEdt(new Callable<Void>() {
				public Void call() {
					// The type's objects are replaced, not merged with the ones held before.
					ObjectsManager.getInstance().clearObjects(type);
					for (XIVAbstractObject object : objects) {
						ObjectsManager.getInstance().addObject(type, object, Math.max(1, changeIndex[0]), system);
					}
					return null;
				}
			});
		}
	}

	/** Fills the frame from the program's objects as it does when shown, and selects the rows, as a user does. */
	public static <F extends XIVAbstractInternalFrameWithXTable> F select(final F frame, final Object... rows) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				// updateModel is private to the base class, so it is looked up there and not on
				// the frame's own class.
				Method update = XIVAbstractInternalFrameWithXTable.class.getDeclaredMethod("updateModel");
				update.setAccessible(true);
				update.invoke(frame);
				// Clearing first leaves exactly the given rows selected.
				frame.getTable().clearSelection();
				frame.getTable().selectRowObjects(Arrays.asList(rows));
				return null;
			}
		});
		return frame;
	}

	/** Chooses the enabled action as its menu item does, on a thread of its own, since it may open modal dialogs. */
	public static Thread choose(final XIVAction<?> action) throws Exception {
		if (!onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return action.isEnabled();
			}
		})) {
			throw new AssertionError(action.getDisplayName() + " is disabled: " + action.getReasonID());
		}
		onEdt(new Callable<Void>() {
			public Void call() {
				// This is a snapshot of what shows now, so that showing() finds only what the
				// action opens. It is static and replaced on each choose.
				open.clear();
				for (Window w : Window.getWindows()) {
					for (Component c : all(w, Component.class)) {
						if ((c instanceof Window || c instanceof JInternalFrame) && c.isShowing()) {
							open.add(c);
						}
					}
				}
				return null;
			}
		});
		return run(new Runnable() {
			public void run() {
				action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, action.getDisplayName()));
			}
		});
	}

	/** Runs the job on a thread of its own; what it throws is kept for the next dialog not found. */
	public static Thread run(final Runnable job) {
		// This is cleared before the job starts, so that an earlier job's failure is not reported
		// for this one. It is volatile because it is written on the job's thread and read on the
		// test's.
		failure = null;
		Thread thread = new Thread("job") {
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
		return thread;
	}

	/** Waits for a showing component of the type, in any window (the modal dialogs are in the main window's layers). */
	public static <T extends Component> T dialog(final Class<T> type) throws Exception {
		T found = waitFor(showing(type));
		if (found == null) {
			throw new AssertionError("no " + type.getSimpleName() + " opened", failure);
		}
		return found;
	}

	/** A probe for a showing component of the type in any window, other than the dialogs open before the last action was chosen. */
	public static <T> Callable<T> showing(final Class<T> type) {
		return new Callable<T>() {
			public T call() throws Exception {
				return onEdt(new Callable<T>() {
					public T call() {
						for (Window w : Window.getWindows()) {
							for (T found : all(w, type)) {
								if (((Component) found).isShowing() && !open.contains(found)) {
									return found;
								}
							}
						}
						return null;
					}
				});
			}
		};
	}

	/** The components of the type in c, c included. */
	public static <T> java.util.List<T> all(Component c, Class<T> type) {
		java.util.List<T> out = new java.util.ArrayList<T>();
		// The search is depth-first, with c before its children, so the outermost match comes
		// first.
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

	/** Types into the dialog's text field (or other component with a text) of that name, as the user does. */
	public static void type(Object dialog, String field, final String text) throws Exception {
		final Object component = field(dialog, field);
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				// This needs a public setText(String) on the component's class, because getMethod
				// finds only public methods.
				component.getClass().getMethod("setText", String.class).invoke(component, text);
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

	/** Presses the dialog's button later on the event thread, as a user does, without waiting: a modal dialog may then hold that thread. */
	public static void pressLater(Object dialog, String button) throws Exception {
		final AbstractButton pressed = (AbstractButton) field(dialog, button);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pressed.doClick();
			}
		});
	}

	/** Clicks the menu's item with the text later on the event thread, as a user does: it may open a modal dialog. */
	public static void clickLater(Component menu, String text) {
		// Only the first item with the text is clicked.
		for (final JMenuItem item : all(menu, JMenuItem.class)) {
			if (text.equals(item.getText())) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						item.doClick();
					}
				});
				return;
			}
		}
		throw new AssertionError("no item " + text);
	}

	/** The mouse event at the point, on the event thread, as the component gets it from the user's mouse. */
	public static void mouse(final Component component, final int id, final int x, final int y, final int button) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				// The event is a popup trigger only for the right button; it has click count 1 and
				// no modifiers.
				component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, x, y, 1, button == MouseEvent.BUTTON3, button));
				return null;
			}
		});
	}

	public static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only the class's own fields, so superclasses are walked in turn.
		// Where names shadow, the most derived field wins.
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

	/** Waits until the probe gives a value other than null or false; gives that value, or null after 30 s. */
	public static <T> T waitFor(Callable<T> probe) throws Exception {
		return waitFor(30, probe);
	}

	/** Waits until the probe gives a value other than null or false; gives that value, or null after the seconds. */
	public static <T> T waitFor(int seconds, Callable<T> probe) throws Exception {
		// Tries are 100 ms apart, so 30 s gives 300 tries, plus the time the probe itself takes.
		for (int i = 0; i < seconds * 10; i++) {
			T value;
			try {
				value = probe.call();
			} catch (RuntimeException e) {
				// the program may change what the probe reads meanwhile (its object maps are read
				// here from the test's thread); the last try lets it through
				if (i == seconds * 10 - 1) {
					throw e;
				}
				value = null;
			}
			// Boolean.FALSE counts as not yet, so a Boolean probe waits until it gives true.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * This must not be called on the event thread: invokeAndWait throws an Error there.
	 */
	public static <T> T onEdt(final Callable<T> call) throws Exception {
		// The arrays carry the result and exception out of the anonymous Runnable. The exception
		// is rethrown on the caller's thread, which keeps its own type.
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
