/*
 * Shows the system's volumes beside the LUNs of one host or cluster and maps or unmaps them
 * through one shared selection listener and one transfer handler. The shown host or cluster, the
 * view modes and the LUN 0 flags are static, so every instance shares them and they are kept when
 * the frame is rebuilt. refresh() works out which volumes each LUN map holds, refills both tables,
 * gathers the hosts' private mappings for a cluster and the LUNs a containing cluster maps, and
 * then calls updateLuns(). updateLuns() rebuilds the suggested LUNs, the disabled rows and the
 * toolbar state. The updating and duringMultipleProcess flags stop the listener from calling
 * updateLuns() again while the code changes the selection itself, and rowDropped() passes drops on
 * to MappingLUNsUtil to map, move or unmap.
 */
package com.obtaren.forms;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVAbstractInternalFrame;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.forms.actions.ActionLunMapsEnableMappedVols;
import com.obtaren.forms.actions.ActionLunMapsShowMappedLuns;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableFrame;
import com.obtaren.xtable.drag.XDragAndDropable;
import com.obtaren.xtable.drag.XTransferHandler;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Frame 23: maps the volumes of the system (left table) to the LUNs of one host or cluster (right
 * table). Selected volumes take the selected free LUNs, and the next free LUNs are suggested for
 * the rest; volumes are mapped from the volumes table's menu or by dragging them onto the LUNs,
 * LUNs are unmapped from the LUNs table's menu or by dragging them back onto the volumes.
 */
public class MappingLUNsXFrame extends XIVAbstractInternalFrame implements XDragAndDropable {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(MappingLUNsXFrame.class);

	public enum LunsTableMode { FULL, ONLY_MAPPED_LUNS }

	/**
	 * Static, so setHostOrCluster can set it before a frame exists, and each instance reads the
	 * same value.
	 */
	private static XIVLogicalObject hostOrCluster = null;
	private static LunsTableMode lunTableMode = LunsTableMode.FULL;
	private static boolean enableMappedVolumes = false;
	/**
	 * Turned on by setLunZeroEnabled and turned off again by setHostOrCluster whenever the host or
	 * cluster changes.
	 */
	private static boolean lunZeroEnabled = false;
	/**
	 * Holds the result for the first LUN row from the last updateLuns, so static callers can read
	 * it without a frame.
	 */
	private static boolean lunZeroDisabled = true;
	/**
	 * Makes the next refresh() clear and save both tables' selections, so rows picked for the old
	 * host do not carry over to the new one.
	 */
	private static boolean hostChanged = false;

	private MappingVolsXTable volsTable = null;
	private MappingLUNsXTable lunsTable = null;
	private XTableFrame volsTableFrame = null;
	private XTableFrame lunsTableFrame = null;
	private final TransferHandler mappingTransferHandler = new XTransferHandler(this);
	/**
	 * Cleared and filled again by each updateLuns call; rows in this list are drawn as suggested.
	 */
	private final List<MappingLUNsXTable.LUNsTableObject> suggestedLUNs = new ArrayList<MappingLUNsXTable.LUNsTableObject>();
	/**
	 * Unique ids of volumes, taken from LunMap.getVolumeIndex, that the shown map holds;
	 * updateMappedVolumes fills this and the next set.
	 */
	private final Set<String> volumesMappedHere = new HashSet<String>();
	private final Set<String> volumesMappedElsewhere = new HashSet<String>();
	/** LUNs of the shown host that the cluster holding it maps */
	private final Set<Integer> containingClusterLuns = new HashSet<Integer>();
	/**
	 * Set from outside through setDuringMultipleProcess; while it is true, selection changes do
	 * not start updateLuns.
	 */
	private boolean duringMultipleProcess = false;
	/**
	 * True while this class changes selections or rebuilds state itself, so the listener skips
	 * those events.
	 */
	private boolean updating = false;

	/**
	 * The history parameter of frame 23: the host or cluster whose LUNs are shown.
	 */
	public static class FrameParameter {
		private final XIVLogicalObject hostOrCluster;

		public FrameParameter(XIVLogicalObject hostOrCluster) {
			this.hostOrCluster = hostOrCluster;
		}

		public XIVLogicalObject getHostOrCluster() {
			return hostOrCluster;
		}

		@Override
		public boolean equals(Object obj) {
			// Two parameters are equal only when both name equal host or cluster objects that are
			// not null.
			return obj instanceof FrameParameter && hostOrCluster != null && hostOrCluster.equals(((FrameParameter) obj).hostOrCluster);
		}

		@Override
		public int hashCode() {
			return hostOrCluster == null ? 0 : hostOrCluster.hashCode();
		}
	}

	public MappingLUNsXFrame() {
		super(false);
		typesToLoad.add(ObjectsManager.ObjectType.VOLUME);
		typesToLoad.add(ObjectsManager.ObjectType.HOST);
		typesToLoad.add(ObjectsManager.ObjectType.CLUSTER);
		typesToLoad.add(ObjectsManager.ObjectType.LUN_MAP);
		setOpaque(false);
		initialize();
	}

	private void initialize() {
		volsTable = new MappingVolsXTable(this);
		lunsTable = new MappingLUNsXTable(this);

		volsTableFrame = new XTableFrame("Volumes", createViewport(volsTable));
		lunsTableFrame = new XTableFrame("LUNs", createViewport(lunsTable));
		volsTable.setTableFrame(volsTableFrame);
		lunsTable.setTableFrame(lunsTableFrame);

		ListSelectionListener selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips adjusting events and the code's own selection changes, so one change leads
				// to at most one updateLuns.
				if (!e.getValueIsAdjusting() && !updating && !duringMultipleProcess) {
					updateLuns();
				}
			}
		};
		// The same listener watches both tables, because suggestions depend on the selected
		// volumes and the selected LUNs together.
		volsTable.getSelectionModel().addListSelectionListener(selectionListener);
		lunsTable.getSelectionModel().addListSelectionListener(selectionListener);

		JPanel panel = new JPanel(new GridLayout(1, 2, 20, 0));
		panel.setOpaque(false);
		panel.add(volsTableFrame);
		panel.add(lunsTableFrame);
		setContentPaneWithInsets(panel);
		setTitle(Constants.TREE_2_LUNS_VOL_MAPPING);
	}

	private XIVViewport createViewport(XTable table) {
		XIVViewport viewport = new XIVViewport();
		viewport.setView(table);
		viewport.setOpaque(false);
		// Setting the handler on the viewport as well as the tables lets a drop on the empty area
		// below the rows still reach rowDropped.
		viewport.setTransferHandler(mappingTransferHandler);
		return viewport;
	}

	// ---------------------------------------------------------------- the host or cluster shown

	public static void setHostOrCluster(XIVLogicalObject newHostOrCluster) {
		// With no host shown yet, any call counts as a change, including a call with null.
		if (hostOrCluster == null || !hostOrCluster.equals(newHostOrCluster)) {
			hostChanged = true;
			lunZeroEnabled = false;
		}
		hostOrCluster = newHostOrCluster;
	}

	public static XIVLogicalObject getHostOrCluster() {
		return hostOrCluster;
	}

	/**
	 * Called when frame 23 is switched to, also from the history: the parameter names the host or
	 * cluster to show.
	 */
	public static void restoreMappingLunsxFrame(Object frameParameter) {
		if (frameParameter instanceof FrameParameter) {
			setHostOrCluster(((FrameParameter) frameParameter).getHostOrCluster());
		}
	}

	/**
	 * @return the index of the LUN map of the host or cluster shown, or null when none is
	 */
	public static String getMapIndex() {
		// Only a Host or a Cluster has a map index; any other object, or null, gives null.
		if (hostOrCluster instanceof Host) {
			return ((Host) hostOrCluster).getMapIndex();
		}
		if (hostOrCluster instanceof Cluster) {
			return ((Cluster) hostOrCluster).getMapIndex();
		}
		return null;
	}

	// ---------------------------------------------------------------- view modes

	public static LunsTableMode getLunTableMode() {
		return lunTableMode;
	}

	public static void setLunTableMode(LunsTableMode mode) {
		lunTableMode = mode;
	}

	public static boolean isEnableMappedVolumes() {
		return enableMappedVolumes;
	}

	public static void setEnableMappedVolumes(boolean enable) {
		enableMappedVolumes = enable;
	}

	public static boolean isLunZeroDisabled() {
		return lunZeroDisabled;
	}

	public void setLunZeroEnabled() {
		lunZeroEnabled = true;
		updateLuns();
	}

	// ---------------------------------------------------------------- LUNs

	public static boolean isLunFree(MappingLUNsXTable.LUNsTableObject lun) {
		// A LUN with no volume name, null or empty, is free.
		return lun.name == null || lun.name.length() == 0;
	}

	public boolean isLunFree(int row) {
		MappingLUNsXTable.LUNsTableObject lun = getLunByRow(row);
		// A row that yields no object is counted as free.
		return lun == null || isLunFree(lun);
	}

	public MappingLUNsXTable.LUNsTableObject getLunByRow(int row) {
		return lunsTable == null ? null : (MappingLUNsXTable.LUNsTableObject) lunsTable.getRow(row);
	}

	public boolean isLunDisabled(int row) {
		return isLunDisabled(getLunByRow(row));
	}

	/**
	 * LUN 0 stays disabled while free until the user enables it; a host's LUN that its cluster
	 * maps can be changed only through the cluster.
	 */
	public boolean isLunDisabled(MappingLUNsXTable.LUNsTableObject lun) {
		if (lun == null) {
			return false;
		}
		// Example: LUN 0 with no volume and not enabled by the user is disabled; once it holds a
		// volume, only the cluster rule below applies.
		if (lun.lun.intValue() == 0 && !lunZeroEnabled && isLunFree(lun)) {
			return true;
		}
		return containingClusterLuns.contains(lun.lun);
	}

	public boolean isLunSuggested(int row) {
		MappingLUNsXTable.LUNsTableObject lun = getLunByRow(row);
		return lun != null && suggestedLUNs.contains(lun);
	}

	public boolean isLunSelected(MappingLUNsXTable.LUNsTableObject lun) {
		return getSelectedLUNs().contains(lun);
	}

	@SuppressWarnings("unchecked")
	public List<MappingLUNsXTable.LUNsTableObject> getSelectedLUNs() {
		List<MappingLUNsXTable.LUNsTableObject> luns = new ArrayList<MappingLUNsXTable.LUNsTableObject>();
		if (lunsTable != null) {
			luns.addAll(lunsTable.getSelectedRowObjects());
		}
		return luns;
	}

	public List<MappingLUNsXTable.LUNsTableObject> getSuggestedLUNs() {
		return suggestedLUNs;
	}

	public boolean areAllSelectedLunsFree() {
		for (MappingLUNsXTable.LUNsTableObject lun : getSelectedLUNs()) {
			if (!isLunFree(lun)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the selected volumes can go to the selected free LUNs and the suggested ones, one
	 * LUN each; this is when mapping is offered.
	 */
	public boolean shouldPresentVolumesToMapOnLunTable() {
		int volumes = getSelectedVolumes().size();
		int luns = getSelectedLUNs().size();
		// Example: 3 volumes, 1 free LUN selected and 2 suggested gives 3 == 1 + 2, so mapping is
		// offered; with only 1 suggestion it is not.
		return volumes > 0 && areAllSelectedLunsFree() && luns <= volumes && volumes == luns + suggestedLUNs.size();
	}

	// ---------------------------------------------------------------- volumes

	public List<Volume> getSelectedVolumes() {
		List<Volume> volumes = new ArrayList<Volume>();
		if (volsTable != null) {
			for (Object row : volsTable.getSelectedRowObjects()) {
				if (row instanceof Volume) {
					volumes.add((Volume) row);
				}
			}
		}
		return volumes;
	}

	/**
	 * @return the volumes that a LUN map other than the shown one holds
	 */
	public Collection<Volume> getVolumesMappedOnOtherHosts() {
		List<Volume> volumes = new ArrayList<Volume>();
		for (XIVAbstractObject obj : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.VOLUME)) {
			if (volumesMappedElsewhere.contains(obj.getUniqueId())) {
				volumes.add((Volume) obj);
			}
		}
		return volumes;
	}

	/**
	 * A volume that the shown map holds can't be mapped again; one that another map holds only
	 * while mapped volumes are enabled.
	 */
	public boolean isVolumeDisabled(Volume volume) {
		if (volume == null) {
			return true;
		}
		String id = volume.getUniqueId();
		// Example: a volume that another map holds is disabled while enableMappedVolumes is false
		// and enabled once it is true; a volume the shown map holds stays disabled either way.
		return volumesMappedHere.contains(id) || (!enableMappedVolumes && volumesMappedElsewhere.contains(id));
	}

	public boolean isVolumeDisabled(int row) {
		if (volsTable == null) {
			return false;
		}
		Object volume = volsTable.getRow(row);
		// Rows that are not Volume objects are disabled too.
		return !(volume instanceof Volume) || isVolumeDisabled((Volume) volume);
	}

	public void updateVolumesSelection(List<Volume> volumes) {
		volsTable.clearSelection();
		volsTable.selectRowObjects(volumes);
		// The selection is saved before updateLuns runs, so the tables keep this selection as
		// their saved one.
		volsTable.saveSelection();
		updateLuns();
	}

	// ---------------------------------------------------------------- state

	public TransferHandler getMappingTransferHandler() {
		return mappingTransferHandler;
	}

	public void setDuringMultipleProcess(boolean duringMultipleProcess) {
		this.duringMultipleProcess = duringMultipleProcess;
	}

	public void resetSelection() {
		// Because updating is set, the two clears and saves start no listener calls; there is a
		// single updateLuns afterwards.
		updating = true;
		volsTable.clearSelection();
		lunsTable.clearSelection();
		volsTable.saveSelection();
		lunsTable.saveSelection();
		updating = false;
		updateLuns();
	}

	private void updateMappedVolumes() {
		volumesMappedHere.clear();
		volumesMappedElsewhere.clear();
		String mapIndex = getMapIndex();
		for (XIVAbstractObject obj : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.LUN_MAP)) {
			Mappings mappings = (Mappings) obj;
			// With no map shown, mapIndex is null, this test is false for every map, and all
			// mapped volumes go to the elsewhere set.
			boolean isShownMap = mappings.getUniqueId().equals(mapIndex);
			for (LunMap lunMap : mappings.getMappings()) {
				(isShownMap ? volumesMappedHere : volumesMappedElsewhere).add(lunMap.getVolumeIndex());
			}
		}
	}

	/**
	 * For a cluster: the LUNs that its hosts map on their own, which a cluster mapping overrides.
	 */
	private void updatePrivateMappings() {
		if (!(hostOrCluster instanceof Cluster)) {
			return;
		}
		Cluster cluster = (Cluster) hostOrCluster;
		// Looks up the cluster's own LUN map to find which LUN numbers the cluster itself maps.
		Mappings clusterMap = (Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, cluster.getMapIndex());
		Set<Integer> clusterLuns = new HashSet<Integer>();
		if (clusterMap != null) {
			for (LunMap lunMap : clusterMap.getMappings()) {
				clusterLuns.add(lunMap.getLunIndex());
			}
		}
		for (XIVAbstractObject obj : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.HOST)) {
			Host host = (Host) obj;
			// Only hosts whose cluster index matches this cluster are counted.
			if (!cluster.getUniqueId().equals(host.getClusterIndex())) {
				continue;
			}
			Mappings hostMap = (Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, host.getMapIndex());
			if (hostMap == null) {
				continue;
			}
			for (LunMap lunMap : hostMap.getMappings()) {
				// A LUN number that the cluster maps is skipped; only the host's own mappings on
				// other LUNs are recorded.
				if (clusterLuns.contains(lunMap.getLunIndex())) {
					continue;
				}
				// Adds the volume id to every shown row whose LUN number matches, so this must run
				// after lunsTable.refresh has built the rows.
				for (int row = 0; row < lunsTable.getRowCount(); row++) {
					MappingLUNsXTable.LUNsTableObject lun = getLunByRow(row);
					if (lun.lun.equals(lunMap.getLunIndex())) {
						lun.privateMappingVolumeUniqeIDs.add(lunMap.getVolumeIndex());
					}
				}
			}
		}
	}

	/**
	 * Suggests free LUNs for the selected volumes that the selected LUNs don't cover, then updates
	 * what is disabled and the actions' state.
	 */
	public void updateLuns() {
		updating = true;
		// The finally block clears updating even when a step throws; otherwise the listener would
		// stay silenced.
		try {
			suggestedLUNs.clear();
			volsTable.updateDisabledVols();
			List<MappingLUNsXTable.LUNsTableObject> selectedLuns = getSelectedLUNs();
			// Example: 4 volumes and 1 LUN selected gives 3 LUNs still needed.
			int needed = getSelectedVolumes().size() - selectedLuns.size();
			// Suggestions are made only when every selected LUN is free and the full LUN list is
			// shown.
			if (needed > 0 && areAllSelectedLunsFree() && lunTableMode == LunsTableMode.FULL) {
				int from = 0;
				if (!selectedLuns.isEmpty()) {
					// The search starts after the greatest selected LUN in the row objects'
					// natural order; for example, selecting LUN 5 starts it at 6.
					from = Collections.max(selectedLuns).lun.intValue() + 1;
				}
				// Passes the start, the system's maximum LUN count and the number of LUNs still
				// needed.
				suggestedLUNs.addAll(MappingLUNsUtil.findFreeLunRows(from, XIVState.getCurrentSystemDefs().getMaxLuns().intValue(), needed, true));
			}
			lunZeroDisabled = isLunDisabled(0);
			lunsTable.updateDisabledLuns();
		} finally {
			updating = false;
		}
		// Repaints and the toolbar update come after updating is cleared, so they see the finished
		// state.
		lunsTable.repaint();
		volsTable.repaint();
		refreshToolbarState();
	}

	/**
	 * Reads the volumes and the LUNs of the shown host or cluster again.
	 */
	public void refresh() {
		updating = true;
		try {
			if (hostChanged) {
				hostChanged = false;
				volsTable.clearSelection();
				lunsTable.clearSelection();
				volsTable.saveSelection();
				lunsTable.saveSelection();
			}
			// The mapped-volume sets are filled before the tables refresh, so disabled volumes are
			// known when rows are rebuilt.
			updateMappedVolumes();
			volsTable.refresh();
			lunsTable.refresh();
			updatePrivateMappings();
			// Collects every LUN that holds a volume and that MappingLUNsUtil says belongs to the
			// cluster containing the shown map; isLunDisabled then disables it.
			containingClusterLuns.clear();
			for (int row = 0; row < lunsTable.getRowCount(); row++) {
				MappingLUNsXTable.LUNsTableObject lun = getLunByRow(row);
				if (!isLunFree(lun) && MappingLUNsUtil.isLunBelongsToContainingCluster(lun, getMapIndex())) {
					containingClusterLuns.add(lun.lun);
				}
			}
		} finally {
			updating = false;
		}
		// The frame and LUNs table titles are updated only when a host or cluster is set;
		// otherwise the old titles stay.
		if (hostOrCluster != null) {
			String type = hostOrCluster instanceof Cluster ? "Cluster " : "Host ";
			setTitle(Constants.TREE_2_LUNS_VOL_MAPPING + type + hostOrCluster.getName());
			lunsTableFrame.setTitle(type + hostOrCluster.getName());
		}
		// Called outside the guarded block so suggestions and toolbar state match the data that
		// was just loaded.
		updateLuns();
	}

	public void adjustTableHeight() {
	}

	@Override
	protected void setActivated() {
	}

	@Override
	protected void refresh(boolean visible) {
		if (visible) {
			refresh();
		}
	}

	@Override
	protected List<XIVAction<?>> getToolbarActions() {
		List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new ActionLunMapsEnableMappedVols(this));
		actions.add(new ActionLunMapsShowMappedLuns(this));
		return actions;
	}

	@Override
	public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results) {
		// System change events are unfrozen before the refresh, so the refresh reads the state
		// after the commands.
		XIVState.getCurrentSystem().setFreezeChanges(false);
		refresh();
	}

	@Override
	public void handleMultiCommandError(Exception e) {
		// The error is only logged at debug level here; after that it unfreezes and refreshes just
		// as in the success case.
		log.debug(e.getMessage(), e);
		XIVState.getCurrentSystem().setFreezeChanges(false);
		refresh();
	}

	// ---------------------------------------------------------------- drag and drop

	/**
	 * Volumes dropped on the LUNs are mapped from the LUN they are dropped on; a LUN dropped on a
	 * free LUN moves there; LUNs dropped on the volumes are unmapped.
	 */
	@SuppressWarnings("unchecked")
	public void rowDropped(Object draggedTo, List<Object> objectsList) {
		// In read mode, drops change nothing.
		if (objectsList == null || objectsList.isEmpty() || XIVState.getCurrentSystem().getMode() == Constants.MODE_READ) {
			return;
		}
		// The dropped volumes and the target LUN become the selection, and updateLuns suggests
		// LUNs for the remaining volumes; mapping starts only if the check below passes.
		if (objectsList.get(0) instanceof Volume && draggedTo instanceof MappingLUNsXTable.LUNsTableObject) {
			updating = true;
			volsTable.clearSelection();
			volsTable.selectRowObjects(objectsList);
			lunsTable.clearSelection();
			lunsTable.selectRowObjects(Collections.singletonList(draggedTo));
			updating = false;
			updateLuns();
			if (shouldPresentVolumesToMapOnLunTable()) {
				// mapLuns is given only the frame, so it works from the selection and the
				// suggestions set up just above.
				MappingLUNsUtil.mapLuns(this);
			}
		} else if (objectsList.get(0) instanceof MappingLUNsXTable.LUNsTableObject) {
			List<MappingLUNsXTable.LUNsTableObject> luns = new ArrayList<MappingLUNsXTable.LUNsTableObject>();
			for (Object lun : objectsList) {
				luns.add((MappingLUNsXTable.LUNsTableObject) lun);
			}
			if (draggedTo instanceof MappingLUNsXTable.LUNsTableObject) {
				MappingLUNsXTable.LUNsTableObject target = (MappingLUNsXTable.LUNsTableObject) draggedTo;
				// A move happens only for a single LUN dropped on a free LUN that is not disabled;
				// any other LUN-on-LUN drop is ignored.
				if (luns.size() == 1 && isLunFree(target) && !isLunDisabled(target)) {
					MappingLUNsUtil.moveLUNs(luns, Collections.singletonList(target), this);
				}
			} else {
				// unmapLUNs is given only the frame, so the dragged LUNs are made the LUN
				// selection first.
				updating = true;
				lunsTable.clearSelection();
				lunsTable.selectRowObjects(luns);
				updating = false;
				MappingLUNsUtil.unmapLUNs(this);
			}
		}
	}

	public void cleanupPostDrag(Object draggedFrom, List<Object> objectsList, boolean moved) {
	}

	/**
	 * Volumes may be dropped only on a LUN row; LUN rows may be dropped anywhere, and rowDropped
	 * decides between moving and unmapping.
	 */
	public boolean canImport(Object draggedTo, List<Object> draggedFromList) {
		if (draggedFromList == null || draggedFromList.isEmpty()) {
			return false;
		}
		if (draggedFromList.get(0) instanceof Volume) {
			return draggedTo instanceof MappingLUNsXTable.LUNsTableObject;
		}
		return draggedFromList.get(0) instanceof MappingLUNsXTable.LUNsTableObject;
	}
}
