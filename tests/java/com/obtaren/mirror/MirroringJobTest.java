package com.obtaren.mirror;

import static com.obtaren.StandInSystem.choose;
import static com.obtaren.StandInSystem.clickLater;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.mouse;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.pressLater;
import static com.obtaren.StandInSystem.run;
import static com.obtaren.StandInSystem.select;
import static com.obtaren.StandInSystem.type;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;
import com.obtaren.XIVDesktop;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.ScheduleInterval;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.dialogs.drp.CreateDataMigration;
import com.obtaren.dialogs.drp.CreateMirror;
import com.obtaren.dialogs.targets.CreatePort;
import com.obtaren.dialogs.targets.CreateTarget;
import com.obtaren.manager.ConnectivityThread;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.mirror.actions.DMUtils;
import com.obtaren.mirror.actions.XIVActionMirrorActivate;
import com.obtaren.mirror.actions.XIVActionMirrorCreate;
import com.obtaren.mirror.actions.XIVActionMirrorDelete;
import com.obtaren.mirror.components.XIVConnection;
import com.obtaren.stage.components.LayerComponent;
import com.obtaren.windows.LayersManager;
import com.obtaren.xtable.XTableModel;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Remote mirroring: a mirroring target is defined in the Define Target dialog, a volume
 * is mirrored to it in the Create Mirror dialog and the mirror is activated from the mirroring
 * frame, and a mirror deleted there leaves the frame; each command goes through the program's
 * command path to the storage-system stand-in.
 * A port is added to a target the program does not monitor, from the target's patch panel, and the
 * system's star view draws its target and their connection. Every schedule interval the system
 * lists is kept for the asynchronous mirror dialogs: a mirror's Properties offer each one below its
 * RPO, and after an interval is picked there they open again with it.
 */
public class MirroringJobTest {

	// the portal's frame id of Remote Mirroring (XIVDesktop.getFrameByID)
	private static final int MIRRORING = 11;

	@ClassRule
	public static final StandInSystem standIn = new StandInSystem();

	@Test(timeout = 120000)
	public void volumeIsMirroredToANewTargetAndActivated() throws Exception {
		// The Define Target dialog reads the system's settings and its targets from what load
		// fetched.
		standIn.load(ObjectType.SYS_DEFS, ObjectType.SYSTEM_STATUS, ObjectType.TARGET);
		// as ConnectivityStage.createTarget opens it, without the portal window it darkens
		run(new Runnable() {
			public void run() {
				new CreateTarget(standIn.system, false, false).setVisible(true);
			}
		});
		CreateTarget define = dialog(CreateTarget.class);
		// The combo is editable; the name is typed into it on the event thread.
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JComboBox<?>) field(define, "jComboTargetName")).getEditor().setItem("remote");
				return null;
			}
		});
		// This is the class's own press, off the event thread.
		press(define, "jButtonDefine");
		Target target = (Target) waitFor(find(ObjectType.TARGET, "remote"));
		assertNotNull("the target is on the system", target);
		assertEquals(true, target.isMirroring());

		// the volume to mirror
		StorageFunctions.runSetCommand(standIn.system, LayersManager.getInstance().getMainFrame(), "vol_create ", "vol_create vol=v1 size=17 pool=default_pool", false, false, false);
		assertNotNull("the volume is on the system", waitFor(find(ObjectType.VOLUME, "v1")));
		// This reload puts v1 and remote where the frame and the Create Mirror dialog read them.
		standIn.load(ObjectType.SYS_DEFS, ObjectType.SYSTEM_STATUS, ObjectType.POOL, ObjectType.VOLUME, ObjectType.CG, ObjectType.TARGET,
				ObjectType.MIRROR);
		MirroringXFrame frame = onEdt(new Callable<MirroringXFrame>() {
			public MirroringXFrame call() {
				return new MirroringXFrame();
			}
		});
		XIVActionMirrorCreate createMirror = new XIVActionMirrorCreate(frame);
		assertTrue("Create Mirror is enabled", createMirror.isEnabled());
		// as the action opens it through SnapshotsUtil.createMirror, without the portal window it darkens
		run(new Runnable() {
			public void run() {
				new CreateMirror(null).setVisible(true);
			}
		});
		CreateMirror create = dialog(CreateMirror.class);
		// Nothing is chosen in the dialog. With one volume and one target loaded, its defaults are
		// v1 and remote, as the asserts below require.
		press(create, "jButtonCreate");
		Mirror mirror = (Mirror) waitFor(first(ObjectType.MIRROR));
		assertNotNull("the mirror is on the system", mirror);
		assertEquals("v1", mirror.getLocalName());
		assertEquals("remote", mirror.getTargetName());
		assertEquals(false, mirror.isActive());

		standIn.load(ObjectType.SYS_DEFS, ObjectType.SYSTEM_STATUS, ObjectType.VOLUME, ObjectType.TARGET, ObjectType.MIRROR);
		// No poller runs in this test, so the rows are put in the table by hand. Activate acts on
		// the selected row.
		final Collection<XIVAbstractObject> rows = objects(ObjectType.MIRROR);
		onEdt(new Callable<Void>() {
			public Void call() {
				((XTableModel) frame.getTable().getModel()).setRows(rows);
				frame.getTable().selectRowObjects(Arrays.asList(rows.iterator().next()));
				return null;
			}
		});
		choose(new XIVActionMirrorActivate(frame));
		assertEquals(Boolean.TRUE, waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((Mirror) objects(ObjectType.MIRROR).iterator().next()).isActive();
			}
		}));
	}

	@Test(timeout = 120000)
	public void deletedMirrorLeavesTheFrameAtOnce() throws Exception {
		// This setup goes straight to the system; only the deletion goes through the frame.
		standIn.send("target_define target=gone protocol=FC xiv_features=yes");
		standIn.send("vol_create vol=v2 size=17 pool=default_pool");
		standIn.send("mirror_create target=gone vol=v2 slave_vol=v2");
		try {
			// the frame follows the system's changes, as the portal's changes poller brings them
			standIn.startChangesPoller(MIRRORING);
			final MirroringXFrame frame = StandInSystem.frame(MIRRORING);
			final Callable<Mirror> inFrame = new Callable<Mirror>() {
				public Mirror call() {
					// Every row of the model is searched, not only those the table shows.
					for (Object row : ((XTableModel) frame.getTable().getModel()).collectAllRowsForSearch()) {
						if (row instanceof Mirror && "v2".equals(((Mirror) row).getLocalName())) {
							return (Mirror) row;
						}
					}
					return null;
				}
			};
			// Each poll reads the table model on the event thread.
			final Callable<Mirror> shown = new Callable<Mirror>() {
				public Mirror call() throws Exception {
					return onEdt(inFrame);
				}
			};
			Mirror mirror = waitFor(shown);
			assertNotNull("the mirror is in the frame", mirror);
			choose(new XIVActionMirrorDelete(select(frame, mirror)));
			// The confirmation is answered later, since choose does not return until it is closed.
			pressLater(dialog(XIVDialog.class), "jButtonOK");
			assertNotNull("the mirror is deleted on the system", waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return mirrorOf("v2") == null;
				}
			}));
			// Nothing here reloads mirrors: only the changes poller can take the row out of the
			// frame.
			assertNotNull("the frame no longer shows it", waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return shown.call() == null;
				}
			}));
		} finally {
			// the other job here takes the system's first volume and target
			if (mirrorOf("v2") != null) {
				standIn.send("mirror_delete vol=v2");
			}
			standIn.send("vol_delete vol=v2");
			standIn.send("target_delete target=gone");
		}
	}

	/** The mirror of the volume as the system lists it now, or null. */
	private static Mirror mirrorOf(String volume) {
		// This reads the system's mirrors now, not the loaded ones.
		for (XIVAbstractObject mirror : standIn.list(ObjectType.MIRROR)) {
			if (volume.equals(((Mirror) mirror).getLocalName())) {
				return (Mirror) mirror;
			}
		}
		return null;
	}

	@Test(timeout = 120000)
	public void portIsAddedToAnUnmonitoredTargetFromItsPatchPanel() throws Exception {
		// the full mode the login gives the storage administrator
		standIn.system.setModeBasedOnCategory("storageadmin");
		// xiv_features=no makes the target one the program does not monitor.
		standIn.send("target_define target=source protocol=FC xiv_features=no");
		standIn.load(ObjectType.SYS_DEFS, ObjectType.SYSTEM_STATUS, ObjectType.FC_PORT, ObjectType.TARGET, ObjectType.TARGET_PORT);
		// the target's patch panels, as the connectivity view zooms in to them
		final PatchPanelsMirror panels = onEdt(new Callable<PatchPanelsMirror>() {
			public PatchPanelsMirror call() {
				// Frame 0 is made current so that its connectivity stage is the one that draws.
				XIVDesktop.getInstance().setCurrentFrameVisible(0);
				ConnectivityStage stage = XIVDesktop.getInstance().getConnectivityFrame().getStage();
				PatchPanelsMirror p = new PatchPanelsMirror(true);
				p.init(standIn.system, "source", stage);
				stage.zoomInToComponent(p);
				p.switchToTarget("source");
				return p;
			}
		});
		// right-click in the middle of the target's patch panel
		final Rectangle patchPanel = waitFor(new Callable<Rectangle>() {
			public Rectangle call() throws Exception {
				for (Object area : (Collection<?>) field(panels, "areas")) {
					if ("remotePP".equals(((XIVComponentArea) area).getType())) {
						return ((XIVComponentArea) area).getRect();
					}
				}
				return null;
			}
		});
		// A rectangle of zero size cannot be hit by the click.
		assertTrue("the patch panel can be pointed at: " + patchPanel, patchPanel.width > 0 && patchPanel.height > 0);
		int x = (int) patchPanel.getCenterX(), y = (int) patchPanel.getCenterY();
		mouse(panels, MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON);
		mouse(panels, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON3);
		clickLater(dialog(JPopupMenu.class), "Add Port");
		CreatePort add = dialog(CreatePort.class);
		type(add, "jTextAddress", "5000000000AB7001");
		press(add, "jButtonAdd");
		assertEquals("source", waitFor(new Callable<String>() {
			public String call() {
				for (XIVAbstractObject port : objects(ObjectType.TARGET_PORT)) {
					if ("5000000000AB7001".equals(((TargetPort) port).getFCAddr())) {
						return ((TargetPort) port).getTargetName();
					}
				}
				return null;
			}
		}));
	}

	@Test(timeout = 120000)
	public void starViewDrawsTheSystemItsTargetAndTheirConnection() throws Exception {
		standIn.send("target_define target=star protocol=FC xiv_features=yes");
		standIn.send("target_port_add target=star fcaddress=5001738000AA0150");
		// Without the connectivity defined, the star view has no connection to draw.
		standIn.send("target_connectivity_define target=star local_port=1:FC_Port:9:4 fcaddress=5001738000AA0150");
		standIn.load(ObjectType.SYS_DEFS, ObjectType.SYSTEM_STATUS, ObjectType.FC_PORT, ObjectType.TARGET, ObjectType.TARGET_PORT,
				ObjectType.TARGET_CONNECTIVITY);
		// a run of the portal's connectivity timer, then the system's star view, as View Mirroring Connectivity zooms in to it
		ConnectivityThread.getInstance().run();
		int width = onEdt(new Callable<Integer>() {
			public Integer call() {
				XIVDesktop.getInstance().setCurrentFrameVisible(0);
				ConnectivityStage stage = XIVDesktop.getInstance().getConnectivityFrame().getStage();
				stage.zoomInToStarView(standIn.system.getFirstIP(), standIn.system.getMachineName(), false);
				// the frame's refresh, as the portal repeats it, places the system, its target and the connection between them
				XIVDesktop.getInstance().setCurrentFrameVisible(0);
				for (LayerComponent c : stage.getConnectionsLayer().getAllLayerComponents()) {
					if (((XIVConnection) c).isConnectedTo("star")) {
						return ((XIVConnection) c).getWidth();
					}
				}
				// 0 when no connection leads to star, which fails the assertion below.
				return 0;
			}
		});
		assertTrue("the connection to the target is drawn", width > 0);
	}

	@Test(timeout = 120000)
	public void dataMigrationIsDefinedIntoANewVolume() throws Exception {
		// This migration source is a target the program does not monitor.
		standIn.send("target_define target=dmsource protocol=FC xiv_features=no");
		standIn.load(ObjectType.SYS_DEFS, ObjectType.SYSTEM_STATUS, ObjectType.POOL, ObjectType.VOLUME, ObjectType.TARGET);
		run(new Runnable() {
			public void run() {
				DMUtils.createDataMigration();
			}
		});
		final CreateDataMigration define = dialog(CreateDataMigration.class);
		// a destination typed rather than chosen is made in the chosen pool
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JComboBox<?>) field(define, "jComboPrimary")).getEditor().setItem("migrated");
				((JTextField) field(define, "jTextSecondaryLUN")).setText("3");
				// Keep Source Updated
				((JCheckBox) field(define, "jCheckUpdateSource")).setSelected(true);
				return null;
			}
		});
		press(define, "jButtonCreate");
		DataMigration migration = (DataMigration) waitFor(first(ObjectType.DATA_MIGRATION));
		assertNotNull("the data migration is on the system", migration);
		assertEquals("migrated", migration.getLocalName());
		// A migration just defined is still initialising.
		assertEquals(Mirror.SyncStatus.INITALIZING, migration.getStatus());
		// its Properties (DMUtils.showDMProperties) show the type it was defined with
		assertEquals(DataMigration.SyncType.DATA_MIGRATION_UPDATE_SOURCE, migration.getType());
		assertNotNull("its volume is made", standIn.find(ObjectType.VOLUME, "migrated"));
	}

	@Test(timeout = 120000)
	public void everyIntervalTheSystemListsIsKept() throws Exception {
		standIn.send("target_define target=async protocol=FC xiv_features=yes");
		standIn.send("vol_create vol=av size=17 pool=default_pool");
		standIn.send("schedule_create schedule=xiv_gui_schedule_1800_1 interval=00:30:00");
		// rpo=7200 is two hours in seconds. The schedule's interval of 00:30:00 is below it.
		standIn.send("mirror_create vol=av target=async type=ASYNC_INTERVAL rpo=7200 schedule=xiv_gui_schedule_1800_1 slave_vol=avs");
		try {
			standIn.load(ObjectType.SYS_DEFS, ObjectType.SYSTEM_STATUS, ObjectType.SCHEDULE_INTERVAL, ObjectType.SCHEDULE);
			// the asynchronous mirror dialogs offer the kept intervals (MirrorUtils.getPossibleIntervals, ScheduleUtil)
			int listed = standIn.list(ObjectType.SCHEDULE_INTERVAL).size();
			// More than one interval is needed, or keeping just one would pass too.
			assertTrue("the system lists intervals", listed > 1);
			// The objects manager must keep every interval the system lists, none fewer.
			assertEquals(listed, ObjectsManager.getInstance().getObjectsByType(ObjectType.SCHEDULE_INTERVAL).size());
			int below = 0;
			for (XIVAbstractObject interval : standIn.list(ObjectType.SCHEDULE_INTERVAL)) {
				// This counts the intervals below the RPO. For example, listed intervals of 900,
				// 1800, 3600 and 7200 give below = 3, so 5 choices are offered.
				below += ((ScheduleInterval) interval).getInterval() < 7200 ? 1 : 0;
			}
			// its Properties offer never, min_interval and each interval below its RPO of 2 hours
			assertEquals(2 + below, MirrorUtils.getPossibleIntervals(mirrorOf("av")).size());
			// an interval picked there (XIVPropertyWindow's OK) is the one they show next time
			ScheduleUtil.changeInterval(LayersManager.getInstance().getMainFrame(), mirrorOf("av"), 900, "00:15:00", false);
			standIn.load(ObjectType.SCHEDULE);
			Vector<String> offered = MirrorUtils.getPossibleIntervals(mirrorOf("av"));
			// The selected index must point at the interval just picked.
			assertEquals("15 minutes", offered.get(MirrorUtils.getSelectedIntervalIndex(mirrorOf("av"), offered)));
		} finally {
			standIn.send("mirror_delete vol=av");
			standIn.send("vol_delete vol=av");
			standIn.send("target_delete target=async");
		}
	}

	private static Collection<XIVAbstractObject> objects(ObjectType type) {
		return standIn.objects(type);
	}

	/** The first object of the type on the system, or null. */
	private static Callable<Object> first(final ObjectType type) {
		return new Callable<Object>() {
			public Object call() {
				Collection<XIVAbstractObject> found = objects(type);
				// null on an empty type keeps waitFor asking.
				return found.isEmpty() ? null : found.iterator().next();
			}
		};
	}

	private static Callable<Object> find(final ObjectType type, final String name) {
		return new Callable<Object>() {
			public Object call() {
				return standIn.find(type, name);
			}
		};
	}

	/**
	 * Presses the button as the user does, but off the event thread: on it the program would wait
	 * for its objects loader, which the tests replace by load.
	 */
	private static void press(final Object dialog, final String button) throws Exception {
		// The button is looked up before the click leaves this thread.
		final AbstractButton pressed = (AbstractButton) field(dialog, button);
		run(new Runnable() {
			public void run() {
				pressed.doClick();
			}
		});
	}
}
