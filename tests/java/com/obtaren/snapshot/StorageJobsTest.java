/*
 * Drives the program's pool, volume, snapshot and consistency group actions the way a user would,
 * and checks each outcome against what the system then lists. All tests share one StandInSystem,
 * created by the class rule, so objects made in one test stay for the tests after it; each test
 * therefore works in a pool with its own name. A typical test builds an action on a frame with an
 * object selected, answers the dialogs it opens, and passes a Callable from found, gone or
 * snapshotOf to waitFor. Helpers that touch Swing components do so through onEdt, and next finds
 * each dialog that follows the one just closed.
 */
package com.obtaren.snapshot;

import static com.obtaren.StandInSystem.all;
import static com.obtaren.StandInSystem.choose;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.frame;
import static com.obtaren.StandInSystem.mouse;
import static com.obtaren.StandInSystem.object;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.pressLater;
import static com.obtaren.StandInSystem.select;
import static com.obtaren.StandInSystem.type;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;
import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarMenu;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.dialogs.volumes.CreateCG;
import com.obtaren.dialogs.volumes.PoolSizeDialog;
import com.obtaren.dialogs.volumes.VolumeSizeDialog;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.mirror.components.XIVLinkedPathDisplay.PathDelimiter;
import com.obtaren.snapshot.actions.XIVActionCGCreate;
import com.obtaren.snapshot.actions.XIVActionCGCreateSnapshotGroup;
import com.obtaren.snapshot.actions.XIVActionPoolDelete;
import com.obtaren.snapshot.actions.XIVActionPoolRename;
import com.obtaren.snapshot.actions.XIVActionSnapshotDelete;
import com.obtaren.snapshot.actions.XIVActionVolumeAdd;
import com.obtaren.snapshot.actions.XIVActionVolumeAddToCG;
import com.obtaren.snapshot.actions.XIVActionVolumeCopyThisVolume;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateSnapshot;
import com.obtaren.snapshot.actions.XIVActionVolumeLock;
import com.obtaren.snapshot.actions.XIVActionVolumeResize;
import com.obtaren.state.SystemState;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.XTableModel;

import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.RepaintManager;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The jobs on pools, volumes, snapshots and consistency groups: each action is chosen on the
 * program's own frame, its dialogs are answered, and its command goes through the program's
 * command path (StorageFunctions, AdministratorCmd, the multi-system layer) to the stand-in.
 */
public class StorageJobsTest {

	// the portal's frame ids (XIVDesktop.getFrameByID)
	private static final int VOLUMES_AND_SNAPSHOTS = 7;
	private static final int CONSISTENCY_GROUPS = 8;
	private static final int POOLS = 9;
	private static final int VOLUMES_BY_POOLS = 10;
	/**
	 * These ids go to frame and select to reach each action's frame; the snapshot tree tests also
	 * look SNAPSHOT_TREE up directly through XIVDesktop.
	 */
	private static final int SNAPSHOT_TREE = 19;

	@ClassRule
	public static final StandInSystem system = new StandInSystem();

	@BeforeClass
	public static void follow() throws Exception {
		// Started once, with the pools frame's id, before the first test.
		system.startChangesPoller(POOLS);
	}

	@Test(timeout = 120000)
	public void poolIsCreatedRenamedAndDeleted() throws Exception {
		clickToolbar(POOLS, "Add Pool");
		PoolSizeDialog create = dialog(PoolSizeDialog.class);
		type(create, "jTextNames", "pool one");
		type(create, "jTextSize", "1013");
		pressLater(create, "jButtonOK");
		// found returns the listed pool or null, so the assertion fails if the pool never shows on
		// the system.
		assertNotNull("the new pool is on the system", waitFor(found(ObjectType.POOL, "pool one")));

		// The rename action is built on the pools frame with the new pool selected, then run by
		// choose; its dialog takes the new name.
		choose(new XIVActionPoolRename(select(StandInSystem.<PoolsXFrame>frame(POOLS), object(ObjectType.POOL, "pool one"))));
		XIVDialog rename = dialog(XIVDialog.class);
		type(rename, "jTextField", "pool two");
		pressLater(rename, "jButtonOK");
		assertNotNull("the pool has its new name", waitFor(found(ObjectType.POOL, "pool two")));

		choose(new XIVActionPoolDelete(select(StandInSystem.<PoolsXFrame>frame(POOLS), object(ObjectType.POOL, "pool two"))));
		pressLater(dialog(XIVDialog.class), "jButtonOK");
		// gone is true only once the system no longer lists a pool of that name.
		assertTrue("the pool is gone", waitFor(gone(ObjectType.POOL, "pool two")));
	}

	@Test(timeout = 120000)
	public void poolThresholdsAreReadAndKept() throws Exception {
		SystemState state = system.system;
		// Reads the thresholds before the first colour check; passing true is also used after the
		// redefinitions below.
		state.getVolumeThresholds(true);
		assertEquals("85% full is past the Warning threshold only", 2, state.getVolumeThresholdColor(85));
		// as the Thresholds dialog sends them: a threshold set, and one removed
		system.send("event_redefine_threshold severity=Warning threshold=70 code=STORAGE_POOL_VOLUME_USAGE_INCREASED");
		system.send("event_redefine_threshold severity=Major threshold=NONE code=STORAGE_POOL_VOLUME_USAGE_INCREASED");
		// Read again after the two redefinitions; without this the colour checks would use the
		// thresholds read above.
		state.getVolumeThresholds(true);
		assertEquals(2, state.getVolumeThresholdColor(75));
		assertEquals("with no Major threshold, 97% is past Minor", 3, state.getVolumeThresholdColor(97));
		// a pool 76% full alerts at Warning, from the systems summary
		system.send("pool_create pool=alerting size=1013 snapshot_size=0");
		system.send("vol_create vol=filling size=765 pool=alerting");
		String[] pool = waitFor(new Callable<String[]>() {
			public String[] call() {
				// The summary task runs on every call, so the alert list read on the next line can
				// include the pool once its volume is created.
				SystemsSummaryThread.getInstance().invokeSummaryTask();
				List<String[]> pools = SystemsSummaryThread.getInstance().getAlertingPoolsForSystem(system.system.getMachineName());
				// A null list is treated as empty, so the Callable returns null and the search
				// continues.
				for (String[] pool : pools == null ? Arrays.<String[]>asList() : pools) {
					if (pool[0].equals("alerting")) {
						return pool;
					}
				}
				return null;
			}
		});
		// The whole row is compared: the pool's name, then "1", then the percentage "76".
		assertEquals(Arrays.asList("alerting", "1", "76"), Arrays.asList(pool));
	}

	@Test(timeout = 120000)
	public void volumeIsCreatedResizedAndLocked() throws Exception {
		system.send("pool_create pool=volumes size=1013 snapshot_size=0");
		final Volume created = addVolume("volumes", "vol one", "51");
		assertNotNull("the new volume is on the system", created);
		assertEquals("volumes", created.getPoolName());

		choose(new XIVActionVolumeResize(select(StandInSystem.<VolumesAndSnapshotsXFrame>frame(VOLUMES_AND_SNAPSHOTS), object(ObjectType.VOLUME, "vol one"))));
		VolumeSizeDialog resize = dialog(VolumeSizeDialog.class);
		// The unit is chosen before the size is typed, so 103 is read in GB.
		pick((JComboBox) field(resize, "jComboUnit"), "GB");
		type(resize, "jTextSize", "103");
		pressLater(resize, "jButtonOK");
		// The resize brings a second dialog, which must be confirmed before the command is sent.
		pressLater(dialog(XIVDialog.class), "jButtonOK");
		assertTrue("the volume grew", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Compares with the size captured at creation; created is final so this anonymous
				// class can read it.
				return ((Volume) system.listed(ObjectType.VOLUME, "vol one")).getSize() > created.getSize();
			}
		}));

		choose(new XIVActionVolumeLock(select(StandInSystem.<VolumesAndSnapshotsXFrame>frame(VOLUMES_AND_SNAPSHOTS), object(ObjectType.VOLUME, "vol one"))));
		pressLater(dialog(XIVDialog.class), "jButtonOK");
		assertTrue("the volume is locked", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((Volume) system.listed(ObjectType.VOLUME, "vol one")).isLocked();
			}
		}));
	}

	@Test(timeout = 120000)
	public void volumeIsCopiedOnAConfirmationNamingBoth() throws Exception {
		system.send("pool_create pool=copies size=1013 snapshot_size=0");
		system.send("vol_create vol=source size=34 pool=copies");
		system.send("vol_create vol=destination size=17 pool=copies");
		// Its result is dropped; it runs before the copy dialog opens so that the destination
		// created just above is looked up before pick searches the dialog's combo for it.
		object(ObjectType.VOLUME, "destination");
		choose(new XIVActionVolumeCopyThisVolume(select(StandInSystem.<VolumesAndSnapshotsXFrame>frame(VOLUMES_AND_SNAPSHOTS), object(ObjectType.VOLUME, "source"))));
		XIVDialog destination = dialog(XIVDialog.class);
		pick(destination.getJComboField(), "destination");
		pressLater(destination, "jButtonOK");
		// The confirmation is whichever XIVDialog shows next that is not the destination dialog.
		XIVDialog confirm = next(destination);
		assertEquals("Are you sure you want to copy volume source to volume destination, overwriting the destination's data?",
				field(confirm, "message"));
		final JTextArea area = (JTextArea) field(confirm, "jTextArea");
		assertTrue("the message's last line shows within its area", onEdt(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The rectangle of the caret position at the document's end; its bottom must not
				// pass the area's height less the bottom inset, or the last line would be cut off.
				Rectangle end = area.modelToView(area.getDocument().getLength());
				return end.y + end.height <= area.getHeight() - area.getInsets().bottom;
			}
		}));
		pressLater(confirm, "jButtonOK");
		// One more dialog follows the confirmation and is accepted as well.
		pressLater(next(confirm), "jButtonOK");
		assertTrue("the destination holds the source's size", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The destination was created at 17 and the source at 34, so equal sizes mean the
				// copy reached the destination.
				return ((Volume) system.listed(ObjectType.VOLUME, "destination")).getSize().equals(((Volume) system.listed(ObjectType.VOLUME, "source")).getSize());
			}
		}));
	}

	@Test(timeout = 120000)
	public void snapshotIsCreatedAndDeleted() throws Exception {
		// This pool has snapshot space, unlike the pools of the volume tests, which set
		// snapshot_size=0.
		system.send("pool_create pool=snapshots size=1013 snapshot_size=206");
		system.send("vol_create vol=master size=17 pool=snapshots");
		choose(new XIVActionVolumeCreateSnapshot(select(StandInSystem.<VolumesAndSnapshotsXFrame>frame(VOLUMES_AND_SNAPSHOTS), object(ObjectType.VOLUME, "master"))));
		// With a null group, any volume whose master is "master" counts as its snapshot.
		Volume snapshot = (Volume) waitFor(snapshotOf("master", null));
		assertNotNull("the volume has a snapshot", snapshot);

		// The snapshot is selected by the name the system gave it.
		choose(new XIVActionSnapshotDelete(select(StandInSystem.<VolumesAndSnapshotsXFrame>frame(VOLUMES_AND_SNAPSHOTS), object(ObjectType.VOLUME, snapshot.getName()))));
		pressLater(dialog(XIVDialog.class), "jButtonOK");
		assertTrue("the snapshot is gone", waitFor(gone(ObjectType.VOLUME, snapshot.getName())));
	}

	@Test(timeout = 120000)
	public void snapshotTreeKeepsItsTwoColumnsOnEveryVisit() throws Exception {
		for (int visit = 0; visit < 2; visit++) {
			// Showing the pools frame first makes each pass a fresh visit to the snapshot tree.
			frame(POOLS);
			Object tree = onEdt(new Callable<Object>() {
				public Object call() {
					XIVDesktop.getInstance().setCurrentFrameVisible(SNAPSHOT_TREE);
					return XIVDesktop.getInstance().getFrameByID(SNAPSHOT_TREE);
				}
			});
			// Two columns on both passes shows the second visit adds none to the shared table
			// model.
			assertEquals(2, ((XTableModel) field(tree, "shareTableModel")).getColumnCount());
		}
	}

	@Test(timeout = 120000)
	public void addVolumeOnTheSnapshotTreesEmptySpaceOpensTheCreateDialog() throws Exception {
		system.send("pool_create pool=tree size=1013 snapshot_size=0");
		// Result dropped; it makes the program hold the new pool before the tree's popup item
		// runs.
		object(ObjectType.POOL, "tree");
		final SnapshotsTreeFrame tree = onEdt(new Callable<SnapshotsTreeFrame>() {
			public SnapshotsTreeFrame call() {
				return XIVDesktop.getInstance().getSnapshotsTreeFrame();
			}
		});
		// the add-volume item of the tree's popup on empty space
		final XIVTooltipExtendedMenuItem item = new XIVTooltipExtendedMenuItem("MENU_ADD_VOLUME", "Add Volume", false, false, new Properties(), null);
		StandInSystem.run(new Runnable() {
			public void run() {
				tree.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "Add Volume"));
			}
		});
		// Reaching a VolumeSizeDialog is the test; Cancel closes it without creating a volume.
		pressLater(dialog(VolumeSizeDialog.class), "jButtonCancel");
	}

	@Test(timeout = 120000)
	public void consistencyGroupGetsAVolumeAndASnapshotGroup() throws Exception {
		system.send("pool_create pool=groups size=1013 snapshot_size=206");
		system.send("vol_create vol=member size=17 pool=groups");
		object(ObjectType.POOL, "groups");
		// Creating a group needs no selected object, only the consistency groups frame.
		choose(new XIVActionCGCreate(select(StandInSystem.<ConsistencyGroupsXFrame>frame(CONSISTENCY_GROUPS))));
		CreateCG create = dialog(CreateCG.class);
		type(create, "jTextName", "group");
		// The pool is picked from the dialog's combo by its shown text.
		pick((JComboBox) field(create, "jComboPool"), "groups");
		pressLater(create, "jButtonCreate");
		assertNotNull("the group is on the system", waitFor(found(ObjectType.CG, "group")));
		assertEquals("groups", ((ConsistencyGroup) object(ObjectType.CG, "group")).getPoolName());

		choose(new XIVActionVolumeAddToCG(select(StandInSystem.<VolumesAndSnapshotsXFrame>frame(VOLUMES_AND_SNAPSHOTS), object(ObjectType.VOLUME, "member"))));
		XIVDialog choice = dialog(XIVDialog.class);
		pick(choice.getJComboField(), "group");
		pressLater(choice, "jButtonOK");
		assertTrue("the volume is in the group", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "group".equals(((Volume) system.listed(ObjectType.VOLUME, "member")).getConsistencyGroupName());
			}
		}));

		// Fetched again after the volume joined, so the action works on the group as it stands
		// now.
		ConsistencyGroup group = (ConsistencyGroup) object(ObjectType.CG, "group");
		choose(new XIVActionCGCreateSnapshotGroup(select(StandInSystem.<ConsistencyGroupsXFrame>frame(CONSISTENCY_GROUPS), group)));
		Volume snapshot = (Volume) waitFor(snapshotOf("member", "group"));
		assertNotNull("the group's volume has a snapshot in a snapshot group", snapshot);
		final String name = snapshot.getName();
		// system.listed reads the system's own listing; this check reads the program's
		// ObjectsManager, which must also hold the snapshot with its group.
		assertNotNull("the program follows the snapshot into its group", waitFor(new Callable<Object>() {
			public Object call() {
				Volume followed = (Volume) ObjectsManager.getInstance().getObjectByName(ObjectType.VOLUME, name);
				return followed != null && "group".equals(followed.getConsistencyGroupName()) ? followed : null;
			}
		}));
	}

	@Test(timeout = 120000)
	public void volumeSizeIsHeldToThePoolsRoom() throws Exception {
		// room for volumes in whole units of 17 GB: 412 GB (24 units) less 51 (3) for snapshots less 34 (2)
		system.send("pool_create pool=sizes size=412 snapshot_size=51");
		system.send("vol_create vol=small size=34 pool=sizes");
		// once the program holds the pool with that volume in it
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Pool pool = (Pool) ObjectsManager.getInstance().getObjectByName(ObjectType.POOL, "sizes");
				// A non-zero volumes-used value means the program's pool already includes "small",
				// so the size dialog works from the reduced room.
				return pool != null && pool.getVolumesUsed() > 0;
			}
		}));
		// 5000 is more than the pool can hold, so the dialog must cut the volume down to the room
		// left.
		Volume big = addVolume("sizes", "big", "5000");
		assertNotNull("a volume is made of the room left", big);
		// 327 is 412 less 51 less 34; a volume built in whole units of 17 GB stays within it.
		assertTrue("no larger than the room: " + big.getSize(), big.getSize() <= 327);
		Pool pool = (Pool) system.listed(ObjectType.POOL, "sizes");
		// The pool's used hard space, size less free, must equal what its volumes use.
		assertEquals("the hard space used is the volumes'", pool.getVolumesUsed().intValue(), pool.getSize() - pool.getFree());
	}

	@Test(timeout = 120000)
	public void actionsAreRefusedWhereTheJobsCannotRun() throws Exception {
		system.send("pool_create pool=rules size=1013 snapshot_size=0");
		system.send("vol_create vol=held size=17 pool=rules");
		system.send("vol_lock vol=held");
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The refusal reasons read the program's copy of the volume, so the wait is on the
				// program seeing the lock, not just the command.
				return ((Volume) object(ObjectType.VOLUME, "held")).isLocked();
			}
		}));

		XIVActionPoolDelete delete = new XIVActionPoolDelete(select(StandInSystem.<PoolsXFrame>frame(POOLS), object(ObjectType.POOL, "rules")));
		// A pool that still holds a volume cannot be deleted, and the action reports
		// POOL_HAS_VOLUMES as the reason.
		assertEquals(false, delete.isEnabled());
		assertEquals(ReasonIDs.POOL_HAS_VOLUMES, delete.getReasonIdEnum());

		XIVActionVolumeResize resize = new XIVActionVolumeResize(select(StandInSystem.<VolumesAndSnapshotsXFrame>frame(VOLUMES_AND_SNAPSHOTS), object(ObjectType.VOLUME, "held")));
		// A locked volume cannot be resized; the reason is VOL_LOCKED_MODIFY.
		assertEquals(false, resize.isEnabled());
		assertEquals(ReasonIDs.VOL_LOCKED_MODIFY, resize.getReasonIdEnum());
	}

	@Test(timeout = 120000)
	public void utilizationBarSwitchesBetweenHardAndSoftOnAClick() throws Exception {
		final JLabel label = XIVPortal.getUtilizationLabel();
		Callable<String> shown = new Callable<String>() {
			public String call() throws Exception {
				return onEdt(new Callable<String>() {
					public String call() {
						XIVPortal.updateUtilizationBar();
						// The first five characters are the mode's prefix, "Hard:" or "Soft:".
						return label.getText().substring(0, 5);
					}
				});
			}
		};
		String before = shown.call();
		// a click on the bar's switch icon
		mouse(XIVPortal.getUtilizationBar(), MouseEvent.MOUSE_CLICKED, 247, 12, MouseEvent.BUTTON1);
		// Whichever mode was shown before, one click must show the other.
		assertEquals(before.equals("Hard:") ? "Soft:" : "Hard:", shown.call());
	}

	@Test(timeout = 120000)
	public void volumeJoinsAGroupOnceItsMigrationIsSynchronized() throws Exception {
		system.send("pool_create pool=migrations size=1013 snapshot_size=0");
		system.send("cg_create cg=joining pool=migrations");
		system.send("target_define target=dmorigin protocol=FC xiv_features=no");
		// create_vol=yes has the migration create the volume "migrating" in the pool, which
		// addToGroupRefusal then selects.
		system.send("dm_define target=dmorigin vol=migrating lun=1 create_vol=yes pool=migrations");
		object(ObjectType.CG, "joining");
		assertEquals("while it synchronizes", ReasonIDs.VOL_HAS_UNSYNC_DM_CG, addToGroupRefusal(Mirror.SyncStatus.INITALIZING));
		system.send("dm_activate vol=migrating");
		// null means the action is enabled, so the volume may join the group once synchronized.
		assertEquals("once synchronized", null, addToGroupRefusal(Mirror.SyncStatus.SYNCHRONIZED));
	}

	@Test(timeout = 120000)
	public void aMessageSentWhileAConfirmationIsOpenShowsOnceItCloses() throws Exception {
		system.send("pool_create pool=asked size=1013 snapshot_size=0");
		choose(new XIVActionPoolDelete(select(StandInSystem.<PoolsXFrame>frame(POOLS), object(ObjectType.POOL, "asked"))));
		XIVDialog confirm = dialog(XIVDialog.class);
		// as the program's other threads send theirs while the user is being asked
		MessageDialogs.showMessage("Pool asked is kept.", "Pool");
		pressLater(confirm, "jButtonCancel");
		// The message sent while the confirmation was open must show only after Cancel closed it,
		// as the next dialog.
		XIVDialog message = next(confirm);
		assertEquals("Pool asked is kept.", field(message, "message"));
		pressLater(message, "jButtonOK");
	}

	@Test(timeout = 120000)
	public void aComboPopupsFirstRowLeavesTheOtherCombosCornersRound() throws Exception {
		system.send("pool_create pool=choices size=1013 snapshot_size=0");
		// Ten volumes give the destination combo more rows than it shows at once.
		for (int i = 0; i < 10; i++) {
			system.send("vol_create vol=choice_" + i + " size=17 pool=choices");
		}
		// Waits on the last volume created, so all ten are offered in the dialog.
		object(ObjectType.VOLUME, "choice_9");
		choose(new XIVActionVolumeCopyThisVolume(select(StandInSystem.<VolumesAndSnapshotsXFrame>frame(VOLUMES_AND_SNAPSHOTS), object(ObjectType.VOLUME, "choice_0"))));
		final XIVDialog destination = dialog(XIVDialog.class);
		// Copies of the two corner arrays; assertArrayEquals later compares their elements, so the
		// test fails if painting puts other images into these shared slots.
		final Image[][] corners = { XIVImages.dropboxSelectedImages[0][0].clone(), XIVImages.dropboxSelectedImages[1][0].clone() };
		// the popup opened and its top row selected, as the user's mouse does; it scrolls past eight rows
		onEdt(new Callable<Void>() {
			public Void call() {
				JComboBox combo = destination.getJComboField();
				combo.showPopup();
				// In the basic combo UI, accessible child 0 is the popup, whose list holds the
				// rows.
				JList list = ((ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
				list.setSelectedIndex(list.getFirstVisibleIndex());
				// Painting into an off-screen image runs the renderer for the selected top row
				// without needing the screen.
				list.paint(new BufferedImage(list.getWidth(), list.getHeight(), BufferedImage.TYPE_INT_ARGB).getGraphics());
				combo.hidePopup();
				return null;
			}
		});
		assertArrayEquals("the shared top row keeps its corners", corners[0], XIVImages.dropboxSelectedImages[0][0]);
		assertArrayEquals("the small combos' top row keeps its corners", corners[1], XIVImages.dropboxSelectedImages[1][0]);
		pressLater(destination, "jButtonCancel");
	}

	@Test(timeout = 120000)
	public void thePathsDelimiterRepaintsWhenTheMouseEnters() throws Exception {
		frame(POOLS);
		// as the portal lays its path out when the window is sized or the systems' summary comes
		onEdt(new Callable<Void>() {
			public Void call() {
				XIVPortal.refreshPathDisplay();
				return null;
			}
		});
		final PathDelimiter delimiter = waitFor(StandInSystem.showing(PathDelimiter.class));
		final List<JComponent> repainted = new ArrayList<JComponent>();
		// The current manager is kept so it can be put back after the recording one has seen the
		// mouse event.
		final RepaintManager manager = RepaintManager.currentManager(delimiter);
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				repainted.add(c);
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		try {
			mouse(delimiter, MouseEvent.MOUSE_ENTERED, 1, 1, MouseEvent.NOBUTTON);
		} finally {
			// Restored in finally, so later painting goes through the original manager even if the
			// event throws.
			RepaintManager.setCurrentManager(manager);
		}
		// A dirty region added for the delimiter shows the mouse entry asked for a repaint.
		assertTrue("the delimiter is painted in its over style", repainted.contains(delimiter));
	}

	/** Why Add To Consistency Group is refused for the migrating volume once its migration shows the status, or null. */
	private static ReasonIDs addToGroupRefusal(final Mirror.SyncStatus status) throws Exception {
		// Waits until the program holds the volume's migration with the given status, so the
		// action below is built on that state.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				DataMigration dm = SnapshotsUtil.getVolumeDM((Volume) object(ObjectType.VOLUME, "migrating"));
				return dm != null && dm.getStatus() == status;
			}
		}));
		final XIVActionVolumeAddToCG add = new XIVActionVolumeAddToCG(select(StandInSystem.<VolumesAndSnapshotsXFrame>frame(VOLUMES_AND_SNAPSHOTS), object(ObjectType.VOLUME, "migrating")));
		return onEdt(new Callable<ReasonIDs>() {
			public ReasonIDs call() {
				// Read on the event thread: null when the action is enabled, otherwise the reason
				// it is refused.
				return add.isEnabled() ? null : add.getReasonIdEnum();
			}
		});
	}

	/** Creates a volume in the pool from the volumes by pools frame; gives the volume, or null. */
	private static Volume addVolume(String pool, String name, String size) throws Exception {
		choose(new XIVActionVolumeAdd(select(StandInSystem.<VolumesByPoolsXFrame>frame(VOLUMES_BY_POOLS), object(ObjectType.POOL, pool))));
		final VolumeSizeDialog create = dialog(VolumeSizeDialog.class);
		// it opens at one volume unit, with no error shown
		assertEquals("17 GB, no error", "17 ", onEdt(new Callable<String>() {
			public String call() throws Exception {
				Object error = field(create, "extraTextToShow");
				// A null error adds nothing, so only the space follows the size.
				return ((JTextField) field(create, "jTextSize")).getText() + " " + (error == null ? "" : error);
			}
		}));
		type(create, "jTextNames", name);
		type(create, "jTextSize", size);
		pressLater(create, "jButtonOK");
		// null if the volume is never listed, which the callers assert against.
		return (Volume) waitFor(found(ObjectType.VOLUME, name));
	}

	private static Callable<Object> found(final ObjectType type, final String name) {
		return new Callable<Object>() {
			public Object call() {
				return system.listed(type, name);
			}
		};
	}

	private static Callable<Boolean> gone(final ObjectType type, final String name) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return system.listed(type, name) == null;
			}
		};
	}

	/** A snapshot of the master, in a snapshot group of the consistency group if one is named. */
	private static Callable<Object> snapshotOf(final String master, final String group) {
		return new Callable<Object>() {
			public Object call() {
				for (XIVAbstractObject object : system.list(ObjectType.VOLUME)) {
					Volume volume = (Volume) object;
					if (master.equals(volume.getMasterName())
							&& (group == null || group.equals(volume.getConsistencyGroupName()) && volume.getSnapshotGroupName().length() > 0)) {
						return volume;
					}
				}
				return null;
			}
		};
	}

	/**
	 * Moves the mouse onto the right end of the item (its text, when the toolbar shows text) on the
	 * frame's toolbar and presses it, queued as Swing delivers a user's mouse to the toolbar.
	 */
	private static void clickToolbar(int frameId, final String name) throws Exception {
		frame(frameId);
		onEdt(new Callable<Void>() {
			public Void call() {
				for (Window w : Window.getWindows()) {
					for (XIVToolBarMenu bar : all(w, XIVToolBarMenu.class)) {
						// indexOf is -1 when this bar lacks the name, and the loop below then does
						// not run.
						int index = Arrays.asList(bar.getToolbarActionsNames()).indexOf(name);
						// Scanning from the right edge leftwards, the first x inside the item is
						// its rightmost point.
						for (int x = bar.getWidth(); bar.isShowing() && index >= 0 && x > 0; x--) {
							if (bar.areaIndexAtPoint(new Point(x, bar.getHeight() / 2)) == index) {
								EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
								// Posted to the system queue rather than dispatched here, so the
								// move and the press are handled in order after this event-thread
								// task returns.
								queue.postEvent(new MouseEvent(bar, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, bar.getHeight() / 2, 0, false));
								queue.postEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
										x, bar.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
								return null;
							}
						}
					}
				}
				// Reached only when no showing toolbar in any window has an item with that name.
				throw new AssertionError(name + " is not on a showing toolbar");
			}
		});
	}

	/** The dialog that shows once the one before it has closed. */
	private static XIVDialog next(final XIVDialog before) throws Exception {
		XIVDialog found = waitFor(new Callable<XIVDialog>() {
			public XIVDialog call() throws Exception {
				XIVDialog showing = StandInSystem.showing(XIVDialog.class).call();
				// Compared by identity, so the dialog just closed is never returned as the next
				// one.
				return showing != before ? showing : null;
			}
		});
		assertNotNull("a dialog follows", found);
		return found;
	}

	/** Picks the item shown as the text, as a user does. */
	private static void pick(final JComboBox combo, final String text) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				for (int i = 0; i < combo.getItemCount(); i++) {
					// String.valueOf lets items of any type match by their shown text.
					if (String.valueOf(combo.getItemAt(i)).equals(text)) {
						combo.setSelectedIndex(i);
						return null;
					}
				}
				// Thrown when no item's text matches, so a missing choice fails the test here.
				throw new AssertionError(text + " is not offered");
			}
		});
	}
}
