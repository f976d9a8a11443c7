/*
 * Maps and unmaps volumes on MappingLUNsXFrame against the class's StandInSystem; each test first
 * creates its own pool, volumes and hosts with CLI commands and reloads TYPES so ObjectsManager
 * holds them. The frame is restored with a FrameParameter for a host or cluster and refreshed,
 * actions run through choose, and outcomes are read back from the system's LUN maps by lunOf
 * rather than from the frame. Because the rule is shared by every test in the class, each test
 * uses names of its own, pools p to t and hosts h1 to h6, so one test's objects do not clash with
 * another's.
 */
package com.obtaren.forms;

import static com.obtaren.StandInSystem.choose;
import static com.obtaren.StandInSystem.clickLater;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.press;
import static com.obtaren.StandInSystem.select;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtaren.XIVDesktop;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.forms.actions.ActionLunMapsEnableMappedVols;
import com.obtaren.forms.mappingLunsActions.XIVActionLUNsMap;
import com.obtaren.forms.mappingLunsActions.XIVActionLUNsUnmap;
import com.obtaren.host.HostsAndClustersXFrame;
import com.obtaren.host.actions.ActionHostModifyLunMapping;
import com.obtaren.StandInSystem;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.XTable;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * A volume is mapped to a host on the LUN mapping frame, shown in the LUN Mapping view (whose
 * popup and double-click open the host's mapping), and unmapped again; the commands go through the
 * program's command path to the stand-in.
 */
public class LunMappingJobTest {

	/**
	 * The object types reloaded before each check, covering what the mapping frame and the LUN
	 * Mapping view read.
	 */
	private static final ObjectType[] TYPES = { ObjectType.SYS_DEFS, ObjectType.POOL, ObjectType.VOLUME, ObjectType.HOST,
			ObjectType.CLUSTER, ObjectType.LUN_MAP, ObjectType.USER };

	@ClassRule
	public static final StandInSystem system = new StandInSystem();

	@Test(timeout = 120000)
	public void volumeIsMappedToTheFirstFreeLunAndUnmapped() throws Exception {
		system.send("pool_create pool=p size=1013 snapshot_size=0");
		system.send("vol_create vol=v1 size=17 pool=p");
		system.send("host_define host=h1");
		// a cluster too: the mapping frame, as the portal switches to it, reads the loaded clusters
		system.send("cluster_create cluster=c0");
		// Loaded only after all four commands, so the host, the volume and the cluster are all in
		// ObjectsManager together.
		system.load(TYPES);
		final Host host = (Host) ObjectsManager.getInstance().getObjectByName(ObjectType.HOST, "h1");
		final Volume volume = (Volume) ObjectsManager.getInstance().getObjectByName(ObjectType.VOLUME, "v1");
		// StandInSystem's frame overload of select, selecting the host on a new
		// HostsAndClustersXFrame before the action is built on it; isEnabled is read on the EDT.
		final HostsAndClustersXFrame hosts = select(new HostsAndClustersXFrame(), host);
		assertTrue("the storage administrator may map to any host", onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return new ActionHostModifyLunMapping(hosts).isEnabled();
			}
		}));

		// as StorageFunctions.goToMapping opens it for the host with the volumes chosen on the volumes frame
		final MappingLUNsXFrame frame = onEdt(new Callable<MappingLUNsXFrame>() {
			public MappingLUNsXFrame call() {
				MappingLUNsXFrame.restoreMappingLunsxFrame(new MappingLUNsXFrame.FrameParameter(host));
				MappingLUNsXFrame frame = XIVDesktop.getInstance().getXMappingLUNsFrame();
				frame.refresh();
				frame.updateVolumesSelection(Arrays.asList(volume));
				return frame;
			}
		});
		// LUN 0 stays disabled until it is enabled, so the volume is offered LUN 1
		assertEquals(1, frame.getSuggestedLUNs().size());
		assertEquals(Integer.valueOf(1), frame.getSuggestedLUNs().get(0).lun);
		// choose runs the map action on the frame; the mapping is then read back from the system's
		// map for h1.
		choose(new XIVActionLUNsMap(frame));
		assertEquals("v1 is mapped to h1 at LUN 1", Integer.valueOf(1), waitFor(lunOf(host, volume)));

		system.load(TYPES);
		// View > Hosts and Clusters > LUN Mapping (frame 6) shows the volume in the host's column at its LUN
		final Callable<JTable> view = new Callable<JTable>() {
			public JTable call() throws Exception {
				XIVDesktop.getInstance().setCurrentFrameVisible(6);
				return (JTable) StandInSystem.field(XIVDesktop.getInstance().getLUNsFrame(), "jLunTable");
			}
		};
		final JTable matrix = onEdt(view);
		// Row 1 of the matrix is read as LUN 1, where the map put v1.
		assertEquals("v1", matrix.getValueAt(1, matrix.getColumn("h1").getModelIndex()));
		// the cell's popup offers Modify LUN Mapping, which opens the host's mapping, and so does a double-click
		final Callable<Boolean> mappingOfH1 = new Callable<Boolean>() {
			public Boolean call() {
				// The portal is on h1's mapping when the current frame parameter equals one built
				// for h1.
				return new MappingLUNsXFrame.FrameParameter(host).equals(XIVState.getCurrentFrameParameter());
			}
		};
		// the full mode the login gives the storage administrator
		system.system.setModeBasedOnCategory("storageadmin");
		// A right-button press on LUN 1 in h1's column, with the popup-trigger flag onCell sets
		// for BUTTON3, opens the cell's popup; clickLater then picks its Modify LUN Mapping item.
		onCell(matrix, "h1", MouseEvent.MOUSE_PRESSED, 1, MouseEvent.BUTTON3);
		clickLater(dialog(JPopupMenu.class), "Modify LUN Mapping");
		assertTrue("the popup opens the host's mapping", waitFor(mappingOfH1));
		onEdt(new Callable<Void>() {
			public Void call() {
				// Back on the view with no selection, so the double-click that follows is proven
				// on its own.
				XIVPortal.switchToFrame(6);
				matrix.clearSelection();
				return null;
			}
		});
		assertFalse("back on the view", onEdt(mappingOfH1));
		// A press selects the cell first, then a click event with a count of 2 is the
		// double-click.
		onCell(matrix, "h1", MouseEvent.MOUSE_PRESSED, 1, MouseEvent.BUTTON1);
		onCell(matrix, "h1", MouseEvent.MOUSE_CLICKED, 2, MouseEvent.BUTTON1);
		assertTrue("a double-click opens it too", waitFor(mappingOfH1));
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				// The frame is refreshed before LUN 1's row object is selected, so the row holds
				// the mapping just made.
				frame.refresh();
				XTable luns = (XTable) StandInSystem.field(frame, "lunsTable");
				luns.selectRowObjects(Arrays.asList(frame.getLunByRow(1)));
				return null;
			}
		});
		choose(new XIVActionLUNsUnmap(frame));
		// Unmapping asks for confirmation.
		press(dialog(XIVDialog.class), "jButtonOK");
		assertTrue("v1 is no longer mapped to h1", waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return lunOf(host, volume).call() == null;
			}
		}));

		// a host renamed on the system, its LUNs left as they are, shows its new name in its column
		system.load(TYPES);
		// The view is shown once before the rename, so it already has h1's column when the rename
		// arrives.
		onEdt(view);
		system.send("host_rename host=h1 new_name=h1r");
		system.load(TYPES);
		// findColumn gives -1 for a missing name, so a column still headed h1 fails the assert.
		assertTrue("the column follows the host's name", ((AbstractTableModel) onEdt(view).getModel()).findColumn("h1r") >= 0);
	}

	@Test(timeout = 120000)
	public void volumesMappedElsewhereAreDisabledUntilEnabled() throws Exception {
		system.send("pool_create pool=q size=1013 snapshot_size=0");
		system.send("vol_create vol=w1 size=17 pool=q");
		system.send("host_define host=h2");
		system.send("host_define host=h3");
		// w1 is put on h2's map at LUN 1 before loading, so h3's frame sees it as mapped
		// elsewhere.
		system.send("map_vol host=h2 vol=w1 lun=1");
		system.load(TYPES);
		final Volume volume = (Volume) ObjectsManager.getInstance().getObjectByName(ObjectType.VOLUME, "w1");
		final MappingLUNsXFrame frame = open(ObjectsManager.getInstance().getObjectByName(ObjectType.HOST, "h3"));
		assertTrue("a volume of another host's map is disabled", frame.isVolumeDisabled(volume));
		// The enable action is built on h3's frame and run directly on the EDT.
		final ActionLunMapsEnableMappedVols enable = new ActionLunMapsEnableMappedVols(frame);
		onEdt(new Callable<Void>() {
			public Void call() {
				enable.actionPerformed(null);
				return null;
			}
		});
		try {
			assertFalse("enabled, it can be mapped to this host too", frame.isVolumeDisabled(volume));
			// open(h2) refreshes the desktop's mapping frame for h2 and the test keeps reading it
			// through frame, now as h2's map.
			open(ObjectsManager.getInstance().getObjectByName(ObjectType.HOST, "h2"));
			assertTrue("a volume of the shown map stays disabled", frame.isVolumeDisabled(volume));
		} finally {
			// setEnableMappedVolumes is called on the class, so it is turned off again here, even
			// on a failed assert, and the other tests on the shared rule start with it off.
			MappingLUNsXFrame.setEnableMappedVolumes(false);
		}
	}

	@Test(timeout = 120000)
	public void volumeMappedToAClusterCantBeUnmappedFromItsHost() throws Exception {
		system.send("pool_create pool=r size=1013 snapshot_size=0");
		system.send("vol_create vol=x1 size=17 pool=r");
		system.send("cluster_create cluster=c1");
		system.send("host_define host=h4 cluster=c1");
		system.load(TYPES);
		final Volume volume = (Volume) ObjectsManager.getInstance().getObjectByName(ObjectType.VOLUME, "x1");
		// The frame is opened for the cluster; mapping there puts x1 on its member host's map,
		// which lunOf reads through h4.
		final MappingLUNsXFrame frame = open(ObjectsManager.getInstance().getObjectByName(ObjectType.CLUSTER, "c1"));
		onEdt(new Callable<Void>() {
			public Void call() {
				frame.updateVolumesSelection(Arrays.asList(volume));
				return null;
			}
		});
		choose(new XIVActionLUNsMap(frame));
		final Host host = (Host) ObjectsManager.getInstance().getObjectByName(ObjectType.HOST, "h4");
		assertEquals("the cluster's volume is on its host's map", Integer.valueOf(1), waitFor(lunOf(host, volume)));

		system.load(TYPES);
		// open(host) refreshes the same frame for h4; its row 1 holds the cluster's volume.
		open(host);
		assertEquals("x1", frame.getLunByRow(1).getName());
		assertTrue("the cluster's LUN is disabled on the host", frame.isLunDisabled(1));
		// Selecting the row on the EDT must leave getSelectedLUNs empty, because the LUN came from
		// the cluster.
		int selected = onEdt(new Callable<Integer>() {
			public Integer call() throws Exception {
				XTable luns = (XTable) StandInSystem.field(frame, "lunsTable");
				luns.selectRowObjects(Arrays.asList(frame.getLunByRow(1)));
				return frame.getSelectedLUNs().size();
			}
		});
		assertEquals("it can't be chosen for unmapping from the host", 0, selected);
	}

	@Test(timeout = 120000)
	public void volumeDroppedOnAFreeLunIsMappedAtThatLun() throws Exception {
		system.send("pool_create pool=s size=1013 snapshot_size=0");
		system.send("vol_create vol=y1 size=17 pool=s");
		system.send("host_define host=h5");
		system.load(TYPES);
		final Volume volume = (Volume) ObjectsManager.getInstance().getObjectByName(ObjectType.VOLUME, "y1");
		final Host host = (Host) ObjectsManager.getInstance().getObjectByName(ObjectType.HOST, "h5");
		final MappingLUNsXFrame frame = open(host);
		system.system.setModeBasedOnCategory("storageadmin");
		// as the volumes table's drag ends on the row of LUN 5
		onEdt(new Callable<Void>() {
			public Void call() {
				// rowDropped gets the row object of LUN 5 and the dragged volumes in a list of
				// their own.
				frame.rowDropped(frame.getLunByRow(5), new ArrayList<Object>(Arrays.asList(volume)));
				return null;
			}
		});
		// lunOf gives 5 only if the drop's LUN was used instead of the first free one, which would
		// be 1.
		assertEquals("y1 is mapped to h5 at LUN 5", Integer.valueOf(5), waitFor(lunOf(host, volume)));
	}

	@Test(timeout = 120000)
	public void volumesMappedNextToALunNearTheTopGetLunsOfTheirOwn() throws Exception {
		system.send("pool_create pool=t size=1013 snapshot_size=0");
		system.send("host_define host=h6");
		final List<Volume> volumes = new ArrayList<Volume>();
		for (String name : new String[] { "z1", "z2", "z3" }) {
			system.send("vol_create vol=" + name + " size=17 pool=t");
		}
		system.load(TYPES);
		for (String name : new String[] { "z1", "z2", "z3" }) {
			volumes.add((Volume) ObjectsManager.getInstance().getObjectByName(ObjectType.VOLUME, name));
		}
		final Host host = (Host) ObjectsManager.getInstance().getObjectByName(ObjectType.HOST, "h6");
		final MappingLUNsXFrame frame = open(host);
		// top is the highest LUN number, e.g. a maximum of 512 LUNs gives 511.
		final int top = XIVState.getCurrentSystemDefs().getMaxLuns() - 1;
		// three volumes and the LUN below the top one: the top LUN and the one below the chosen are offered
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				frame.updateVolumesSelection(volumes);
				((XTable) StandInSystem.field(frame, "lunsTable")).selectRowObjects(Arrays.asList(frame.getLunByRow(top - 1)));
				return null;
			}
		});
		choose(new XIVActionLUNsMap(frame));
		Set<Integer> luns = waitFor(new Callable<Set<Integer>>() {
			public Set<Integer> call() throws Exception {
				Set<Integer> luns = new HashSet<Integer>();
				for (Volume volume : volumes) {
					luns.add(lunOf(host, volume).call());
				}
				// Null until all three volumes are mapped, since a null in the set means one still
				// has no LUN.
				return luns.contains(null) ? null : luns;
			}
		});
		// With a maximum of 512 the chosen LUN is 510 and the volumes get 509, 510 and 511; a set
		// of three values also proves that no LUN is shared.
		assertEquals("each volume has a LUN of its own", new HashSet<Integer>(Arrays.asList(top - 2, top - 1, top)), luns);
	}

	/** The user's mouse event on the column's cell at LUN 1, placed as the table is laid out then. */
	private static void onCell(final JTable matrix, final String column, final int id, final int clicks, final int button) throws Exception {
		// Cell 1 of the column is located from the table's layout on the EDT, and the event lands
		// 5 pixels inside it; the popup-trigger flag is set only for BUTTON3.
		onEdt(new Callable<Void>() {
			public Void call() {
				Rectangle cell = matrix.getCellRect(1, matrix.getColumn(column).getModelIndex(), true);
				matrix.dispatchEvent(new MouseEvent(matrix, id, System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, clicks,
						button == MouseEvent.BUTTON3, button));
				return null;
			}
		});
	}

	/** The mapping frame of the host or cluster, as StorageFunctions.goToMapping shows it. */
	private static MappingLUNsXFrame open(final XIVLogicalObject host) throws Exception {
		// Restores the frame from a FrameParameter for the host or cluster, then refreshes it; the
		// returned frame is the desktop's mapping frame.
		return onEdt(new Callable<MappingLUNsXFrame>() {
			public MappingLUNsXFrame call() {
				MappingLUNsXFrame.restoreMappingLunsxFrame(new MappingLUNsXFrame.FrameParameter(host));
				MappingLUNsXFrame frame = XIVDesktop.getInstance().getXMappingLUNsFrame();
				frame.refresh();
				return frame;
			}
		});
	}

	/** The LUN at which the host's map holds the volume on the system now, or null. */
	private static Callable<Integer> lunOf(final Host host, final Volume volume) {
		return new Callable<Integer>() {
			public Integer call() {
				// Reads the maps straight from the system with getObjectsFromServer, not from the
				// loaded objects, so it sees a change without a reload. A map is the host's when
				// its unique id equals the host's map index, and the volume is matched by its
				// unique id; null when either is missing, which the unmap check waits for.
				for (XIVAbstractObject map : ObjectsManager.getInstance().getObjectsFromServer(system.system, ObjectType.LUN_MAP, null)) {
					if (map.getUniqueId().equals(host.getMapIndex())) {
						for (LunMap lun : ((Mappings) map).getMappings()) {
							if (lun.getVolumeIndex().equals(volume.getUniqueId())) {
								return lun.getLunIndex();
							}
						}
					}
				}
				return null;
			}
		};
	}
}
