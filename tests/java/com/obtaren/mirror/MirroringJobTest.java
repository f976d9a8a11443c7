package com.obtaren.mirror;

import static com.obtaren.StandInSystem.choose;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.pressLater;
import static com.obtaren.StandInSystem.run;
import static com.obtaren.StandInSystem.select;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.dialogs.drp.CreateMirror;
import com.obtaren.dialogs.targets.CreateTarget;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.mirror.actions.XIVActionMirrorActivate;
import com.obtaren.mirror.actions.XIVActionMirrorCreate;
import com.obtaren.mirror.actions.XIVActionMirrorDelete;
import com.obtaren.windows.LayersManager;
import com.obtaren.xtable.XTableModel;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Remote mirroring (job 11): a mirroring target is defined in the Define Target dialog, a volume
 * is mirrored to it in the Create Mirror dialog and the mirror is activated from the mirroring
 * frame, and a mirror deleted there leaves the frame; each command goes through the program's
 * command path to the storage-system stand-in.
 */
public class MirroringJobTest {

	// the portal's frame id of Remote Mirroring (XIVDesktop.getFrameByID)
	private static final int MIRRORING = 11;

	@ClassRule
	public static final StandInSystem standIn = new StandInSystem();

	@Test(timeout = 120000)
	public void volumeIsMirroredToANewTargetAndActivated() throws Exception {
		standIn.load(ObjectType.SYS_DEFS, ObjectType.SYSTEM_STATUS, ObjectType.TARGET);
		// as ConnectivityStage.createTarget opens it, without the portal window it darkens
		run(new Runnable() {
			public void run() {
				new CreateTarget(standIn.system, false, false).setVisible(true);
			}
		});
		CreateTarget define = dialog(CreateTarget.class);
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JComboBox<?>) field(define, "jComboTargetName")).getEditor().setItem("remote");
				return null;
			}
		});
		press(define, "jButtonDefine");
		Target target = (Target) waitFor(find(ObjectType.TARGET, "remote"));
		assertNotNull("the target is on the system", target);
		assertEquals(true, target.isMirroring());

		// the volume to mirror
		StorageFunctions.runSetCommand(standIn.system, LayersManager.getInstance().getMainFrame(), "vol_create ", "vol_create vol=v1 size=17 pool=default_pool", false, false, false);
		assertNotNull("the volume is on the system", waitFor(find(ObjectType.VOLUME, "v1")));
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
		press(create, "jButtonCreate");
		Mirror mirror = (Mirror) waitFor(new Callable<Object>() {
			public Object call() {
				Collection<XIVAbstractObject> mirrors = objects(ObjectType.MIRROR);
				return mirrors.isEmpty() ? null : mirrors.iterator().next();
			}
		});
		assertNotNull("the mirror is on the system", mirror);
		assertEquals("v1", mirror.getLocalName());
		assertEquals("remote", mirror.getTargetName());
		assertEquals(false, mirror.isActive());

		standIn.load(ObjectType.SYS_DEFS, ObjectType.SYSTEM_STATUS, ObjectType.VOLUME, ObjectType.TARGET, ObjectType.MIRROR);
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
		standIn.send("target_define target=gone protocol=FC xiv_features=yes");
		standIn.send("vol_create vol=v2 size=17 pool=default_pool");
		standIn.send("mirror_create target=gone vol=v2 slave_vol=v2");
		try {
			// the frame follows the system's changes, as the portal's changes poller brings them
			standIn.startChangesPoller(MIRRORING);
			final MirroringXFrame frame = StandInSystem.frame(MIRRORING);
			final Callable<Mirror> inFrame = new Callable<Mirror>() {
				public Mirror call() {
					for (Object row : ((XTableModel) frame.getTable().getModel()).collectAllRowsForSearch()) {
						if (row instanceof Mirror && "v2".equals(((Mirror) row).getLocalName())) {
							return (Mirror) row;
						}
					}
					return null;
				}
			};
			final Callable<Mirror> shown = new Callable<Mirror>() {
				public Mirror call() throws Exception {
					return onEdt(inFrame);
				}
			};
			Mirror mirror = waitFor(shown);
			assertNotNull("the mirror is in the frame", mirror);
			choose(new XIVActionMirrorDelete(select(frame, mirror)));
			pressLater(dialog(XIVDialog.class), "jButtonOK");
			assertNotNull("the mirror is deleted on the system", waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return mirrorOf("v2") == null;
				}
			}));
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
		for (XIVAbstractObject mirror : standIn.list(ObjectType.MIRROR)) {
			if (volume.equals(((Mirror) mirror).getLocalName())) {
				return (Mirror) mirror;
			}
		}
		return null;
	}

	private static Collection<XIVAbstractObject> objects(ObjectType type) {
		return standIn.objects(type);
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
		final AbstractButton pressed = (AbstractButton) field(dialog, button);
		run(new Runnable() {
			public void run() {
				pressed.doClick();
			}
		});
	}
}
