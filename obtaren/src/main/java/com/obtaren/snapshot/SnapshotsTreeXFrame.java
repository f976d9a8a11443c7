/*
 * Builds a tree of volumes and their snapshots for a panel and fills the share and clones tables
 * when an object is selected. getTreeModel reads every volume from ObjectsManager and puts master
 * volumes (master id "0") under an unnamed root, sorted by name. It then hangs each snapshot under
 * the node of the volume it was taken from, making repeated passes so snapshots of snapshots find
 * their parents. The right-click menu depends on whether the clicked node holds a master volume or
 * a snapshot. isUpdateNeeded compares a cached volume change index with the shared one, and
 * setActivated resets that cache so the next check reports a change.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVInternalTreeFrame;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.actions.XIVActionSnapshotChangeDeletionPriority;
import com.obtaren.snapshot.actions.XIVActionSnapshotCopyThisSnapshot;
import com.obtaren.snapshot.actions.XIVActionSnapshotDelete;
import com.obtaren.snapshot.actions.XIVActionSnapshotDuplicate;
import com.obtaren.snapshot.actions.XIVActionSnapshotDuplicateAdvanced;
import com.obtaren.snapshot.actions.XIVActionSnapshotFormat;
import com.obtaren.snapshot.actions.XIVActionSnapshotLock;
import com.obtaren.snapshot.actions.XIVActionSnapshotMapSelectedVolumes;
import com.obtaren.snapshot.actions.XIVActionSnapshotMapSelectedVolumesManually;
import com.obtaren.snapshot.actions.XIVActionSnapshotOverwrite;
import com.obtaren.snapshot.actions.XIVActionSnapshotProperties;
import com.obtaren.snapshot.actions.XIVActionSnapshotRename;
import com.obtaren.snapshot.actions.XIVActionSnapshotResize;
import com.obtaren.snapshot.actions.XIVActionSnapshotRestore;
import com.obtaren.snapshot.actions.XIVActionSnapshotUnlock;
import com.obtaren.snapshot.actions.XIVActionSnapshotViewVolumeMapping;
import com.obtaren.snapshot.actions.XIVActionVolumeAdd;
import com.obtaren.snapshot.actions.XIVActionVolumeAddToCG;
import com.obtaren.snapshot.actions.XIVActionVolumeCopyThisVolume;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateCGWithSelectedVols;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateMirror;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateMirroredSnapshot;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateSnapshot;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateSnapshotAdvanced;
import com.obtaren.snapshot.actions.XIVActionVolumeDelete;
import com.obtaren.snapshot.actions.XIVActionVolumeFormat;
import com.obtaren.snapshot.actions.XIVActionVolumeLock;
import com.obtaren.snapshot.actions.XIVActionVolumeMapSelectedVols;
import com.obtaren.snapshot.actions.XIVActionVolumeMapSelectedVolsManual;
import com.obtaren.snapshot.actions.XIVActionVolumeMoveToPool;
import com.obtaren.snapshot.actions.XIVActionVolumeOverwriteSnapshot;
import com.obtaren.snapshot.actions.XIVActionVolumeProperties;
import com.obtaren.snapshot.actions.XIVActionVolumeRemoveFromCG;
import com.obtaren.snapshot.actions.XIVActionVolumeRename;
import com.obtaren.snapshot.actions.XIVActionVolumeResize;
import com.obtaren.snapshot.actions.XIVActionVolumeRestore;
import com.obtaren.snapshot.actions.XIVActionVolumeUnlock;
import com.obtaren.snapshot.actions.XIVActionVolumeViewVolMapping;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.xtable.XTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

/**
 * Snapshot Panel 
 */


public class SnapshotsTreeXFrame extends XIVInternalTreeFrame{
	
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(SnapshotsTreeXFrame.class);


	@Override
	protected String getXFrameTitle() {
		return Constants.TREE_3_VOLUME_TITLES[7];
	}

	@Override
	protected boolean isSnapshotsTreeXFrame() {
		// Because this returns true, refreshClonesTables always leaves
		// snapshotsPanelHeaderSelected false, since it ANDs with the negation of this flag.
		return true;
	}

	@Override
	protected void refreshClonesTables(XIVAbstractObject xivObject) {
		// Both tables are cleared before any check, so a null selection leaves them empty.
		shareTableModel.clearRows();
		clonesTableModel.clearRows();
	
		// A selected header gets tableHeaderBG and an unselected one gets selectedBG.
		sharePanelHeaderSelected = (xivObject != null);
		jPanelShareHeader.setBackground(sharePanelHeaderSelected ? XIVImages.tableHeaderBG : XIVImages.selectedBG);	
		snapshotsPanelHeaderSelected = ((xivObject != null) && !isSnapshotsTreeXFrame());
		jPanelSnapshotsHeader.setBackground(snapshotsPanelHeaderSelected ? XIVImages.tableHeaderBG : XIVImages.selectedBG);
					
		// A null selection clears both header titles and returns before the Volume cast below.
		if (xivObject == null) {		
			jPanelSnapshotsHeaderTitle = "";
			jPanelShareHeaderTitle = "";
			return;
		}
		jPanelSnapshotsHeaderTitle = "";
		getJPanelSnapshotsHeader().repaint();
		
		// An empty master name marks a master volume here, whereas getTreeModel uses a master id
		// of "0"; the cast requires every selected object to be a Volume, or a ClassCastException
		// is thrown.
		if( ((Volume) xivObject).getMasterName().equals("") ) 
		{
			//This is a master volume. 
			jPanelShareHeaderTitle = "Volume Data";
			getJPanelShareHeader().repaint();
		
			buildShareTableForMasterObject((Volume) xivObject);
		} 
		else
		{
			//This object is a snapshot. 
			jPanelShareHeaderTitle = "Snapshot Data";
			getJPanelShareHeader().repaint();
			
			buildShareTableForSnapshotObject((Volume) xivObject); 
		}
	}
	
	/**
	 * Records the volume change counter last seen; any later change to the shared
	 * counter makes isUpdateNeeded report true.
	 */
	private int volumeChangeIndex = ObjectsManager.ObjectType.VOLUME.getChangeIndex();
	@Override
	protected boolean isUpdateNeeded() {
		// When the indexes differ, the new index is stored, so only the first call after a change
		// returns true: cached 4 and shared 5 gives true and caches 5, and the next call gives
		// false.
		if (volumeChangeIndex==ObjectsManager.ObjectType.VOLUME.getChangeIndex())
			return false;
		volumeChangeIndex = ObjectsManager.ObjectType.VOLUME.getChangeIndex();
		return true;
	}
	@Override
	protected void setActivated()
	{
		// Setting -1 makes the next isUpdateNeeded return true unless the shared index is itself
		// -1, so the frame reloads on activation.
		volumeChangeIndex=-1;
		super.setActivated();
	}
	
	@Override
	protected DefaultTreeModel getTreeModel() {
		Collection<XIVAbstractObject> allVolumes = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.VOLUME);
		List<XIVAbstractObject> snapshotsToBeAdded = new ArrayList<XIVAbstractObject>();
		List<XIVAbstractObject> volumesToBeAdded = new ArrayList<XIVAbstractObject>();
		HashMap<String, DefaultMutableTreeNode> nodes = new HashMap<String, DefaultMutableTreeNode>();
		
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		for (XIVAbstractObject obj : allVolumes) {
			Volume vol = (Volume) obj;
			// Volumes with master id "0" become top-level nodes; all others wait to be attached as
			// snapshots.
			boolean isMaster = vol.getMasterId().equals("0");
			if (isMaster) {
				volumesToBeAdded.add(vol);
			} else {
				snapshotsToBeAdded.add(vol);
			}
		}
		// Only the masters are sorted, with case-sensitive String.compareTo; snapshots keep the
		// collection's iteration order under their parent.
		Collections.sort(volumesToBeAdded, new Comparator<XIVAbstractObject>() {
			@Override
			public int compare(XIVAbstractObject o1, XIVAbstractObject o2) {
				return ((Volume)o1).getName().compareTo(((Volume)o2).getName());
			}
		});
		for (XIVAbstractObject vol : volumesToBeAdded) {
			addVolumeTo(nodes, (Volume)vol, root);
		}
		// Passes repeat until every snapshot is placed or a pass places none. For example, if
		// snapshot B of snapshot A is iterated before A, pass 1 skips B and places A, and pass 2
		// places B.
		boolean snapshotsWereAdded = true;
		while(!snapshotsToBeAdded.isEmpty() && snapshotsWereAdded) {
			int originalSize = snapshotsToBeAdded.size();
			Iterator<XIVAbstractObject> iterator = snapshotsToBeAdded.iterator();
			while(iterator.hasNext()) {
				Volume snapshot = (Volume) iterator.next();
				String snapshotFromId = snapshot.getSnapshotFromUid();
				// Parents are found by matching getSnapshotFromUid against the getUniqueId keys
				// that addVolumeTo stores.
				DefaultMutableTreeNode masterVolNode = nodes.get(snapshotFromId);
				if (masterVolNode == null) {
					continue;
				}
				addVolumeTo(nodes, snapshot, masterVolNode);
				iterator.remove();
			}
			// If a pass placed nothing, the remaining parents can never appear, so the loop stops
			// instead of spinning forever.
			snapshotsWereAdded = snapshotsToBeAdded.size() < originalSize;
		}
		// This should normally be empty - it only contains volumes whose parent volume doesn't exist
		// In this case, we add the child volume under the original volume the snapshot was created from
		for (XIVAbstractObject snapshot : snapshotsToBeAdded) {
			// Leftover snapshots fall back to a node keyed by their master id; this works only if
			// that id equals some volume's unique id, and any snapshot with no match is left out
			// of the tree.
			DefaultMutableTreeNode masterVolNode = nodes.get(((Volume)snapshot).getMasterId());
			if (masterVolNode != null) {
				addVolumeTo(nodes, (Volume)snapshot, masterVolNode);
			}
		}
		return new DefaultTreeModel(root);
	}
	
	/**
	 * Registers the node under the volume's unique id so later snapshots can find it as a parent;
	 * a duplicate id replaces the map entry, but both nodes stay in the tree.
	 */
	private void addVolumeTo(HashMap<String, DefaultMutableTreeNode> nodes, Volume vol, DefaultMutableTreeNode masterVolNode) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(vol);
		nodes.put(vol.getUniqueId(), node);
		masterVolNode.add(node);
	}

	@Override
	protected List<XIVAction<?>> getToolbarActions() {
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		// The toolbar add action gets a null frame, while the row actions get this frame.
		actions.add(new XIVActionVolumeAdd(null));

		return actions;
	}

	@Override
	protected List<? extends Action> getRowsActions(XTree tree, int[] selectedRows) {
		// The decision uses the tree's last selected node, not selectedRows; with no selection the
		// menu is empty.
		DefaultMutableTreeNode clickedNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		if (clickedNode == null) {
			return new ArrayList<Action>();
		}
		Volume vol = (Volume) clickedNode.getUserObject();
		// Master volumes get the volume menu and everything else gets the snapshot menu.
		if (SnapshotsUtil.isMasterVolume(vol)) {
			return getVolumeActions(tree, vol);
		} else {
			return getSnapshotsActions();
		}
	}

	/**
	 * Builds the snapshot context menu; list order is menu order and each XIVActionSeparator
	 * starts a new group.
	 */
	private List<? extends Action> getSnapshotsActions() {
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();

		actions.add(new XIVActionSnapshotResize(this));
		actions.add(new XIVActionSnapshotDelete(this));
		actions.add(new XIVActionSnapshotFormat(this));
		actions.add(new XIVActionSnapshotOverwrite(this));
		
		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionSnapshotRename(this));
		actions.add(new XIVActionSnapshotChangeDeletionPriority(this));

		actions.add(new XIVActionSeparator());
		
		actions.add(new XIVActionSnapshotDuplicate(this));
		actions.add(new XIVActionSnapshotDuplicateAdvanced(this));
		
		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionSnapshotCopyThisSnapshot(this));
		actions.add(new XIVActionSnapshotRestore(this));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionSnapshotLock(this));
		actions.add(new XIVActionSnapshotUnlock(this));
				
		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionSnapshotMapSelectedVolumes(this));
		actions.add(new XIVActionSnapshotMapSelectedVolumesManually(this));
		actions.add(new XIVActionSnapshotViewVolumeMapping(this));
		
		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionSnapshotProperties(this));
		return actions;
	}

	/**
	 * Builds the master-volume context menu in display order, grouped by separators; the tree and
	 * row arguments are not read.
	 */
	private ArrayList<XIVAction<?>> getVolumeActions(XTree tree, Volume row) {
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new XIVActionVolumeResize(this));
		actions.add(new XIVActionVolumeDelete(this));
		actions.add(new XIVActionVolumeFormat(this));
		
		actions.add(new XIVActionSeparator());
		
		actions.add(new XIVActionVolumeRename(this));
		
		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeCreateCGWithSelectedVols(this));
		actions.add(new XIVActionVolumeAddToCG (this));
		actions.add(new XIVActionVolumeRemoveFromCG (this));
		
		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeMoveToPool (this));
		
		actions.add(new XIVActionSeparator());
		
		actions.add(new XIVActionVolumeCreateSnapshot(this));
		actions.add(new XIVActionVolumeCreateSnapshotAdvanced(this));	
		actions.add(new XIVActionVolumeOverwriteSnapshot (this));
		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeCopyThisVolume(this));
		actions.add(new XIVActionVolumeRestore(this));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeLock(this));
		actions.add(new XIVActionVolumeUnlock(this));
		
		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeCreateMirror(this));
		actions.add(new XIVActionVolumeCreateMirroredSnapshot(this));
		
		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeMapSelectedVols(this));
		actions.add(new XIVActionVolumeMapSelectedVolsManual(this));
		actions.add(new XIVActionVolumeViewVolMapping(this));
		
		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeProperties(this));
		
		return actions;
		
	}

	@Override
	public boolean isRowObjectsHaveTheSameParent(List objects) {
		if (objects.size() < 2) {
			return true;
		}
		Volume firstVol = (Volume) objects.get(0);
		String masterId = firstVol.getMasterId();
		for (Object object : objects) {
			Volume vol = (Volume) object; 
			if (!vol.getMasterId().equals(masterId)) {
				return false;
			}
		}
		return true;
	}
}
