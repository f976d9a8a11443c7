/*
 * Decides whether unmapping is available for the LUN map rows selected in a host frame's table,
 * and runs the unmap through HostsUtils. isEnabled chains three checks with short-circuit
 * evaluation, so only the first failing check records its reason id for the disabled state.
 * Selected rows are cast to LunMap throughout, so the action expects every selected row to be a
 * LunMap.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.host.HostsUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ActionVolumeUnmap extends XIVHostAction
{
	private static final long serialVersionUID = 11l;
	private static final String DISPLAY_NAME = "Unmap";

	public ActionVolumeUnmap(XIVAbstractInternalFrameWithXTable element)
	{
		super(DISPLAY_NAME, element, ActionVolumeUnmap.class.getName());
		// Marks the action as allowed for app-admin users; for them
		// isAllLunsInCurrentAccessControl adds a per-volume check.
		setAllowedForAppAdmin(true);
	}

	@Override
	public void doActionPerformed(ActionEvent e)
	{
		// Several selected rows go to the batch unmap with the frame passed twice; a single row is
		// cast to LunMap and unmapped alone.
		if (getElement().getSelectedRowCount() > 1)
				HostsUtils.unmapVolumes(getElement().getSelectedRowObjects(), getElement(), getElement());
		else
			HostsUtils.unmapVolume((LunMap)getElement().getSelectedRowObject(), getElement());
	}

	/**
	 * Returns true on an empty selection, and false as soon as one map is shared with its host's
	 * cluster.
	 */
	private boolean isNoLunMapUnderHostBelongsToCluster(ArrayList<XIVAbstractObject> selectedLunMaps)
	{
		for (XIVAbstractObject selectedLunMap : selectedLunMaps)
		{
			LunMap theLunMap = (LunMap)selectedLunMap;
			if (isLunMapUnderHostBelongsToCluster(theLunMap))
				return false;
		}
		return true;
	}

	private boolean isAllLunMapsNotUnderHostAndOriginatsFromCluster(ArrayList<XIVAbstractObject> selectedLunMaps)
	{
		if (isNoLunMapUnderHostBelongsToCluster(selectedLunMaps))
			return true;

		// Reached only when some selected map is also mapped through the host's cluster.
		setReasonId(ActionReasons.ReasonIDs.CANT_UNMAP_CLUSTER_VOLS);
		return false;
	}

	/**
	 * Follows the LUN map to its host, then to the host's cluster and the cluster's mappings, and
	 * returns true when a cluster mapping uses the same LUN index. For example, a host map on LUN
	 * 3 whose cluster also maps LUN 3 yields true. Any missing link (no host, no cluster, no
	 * mappings) yields false.
	 */
	private boolean isLunMapUnderHostBelongsToCluster(LunMap theLunMap)
	{
		Host lunHost = HostsUtils.getHostFromLunMap(theLunMap);

		boolean isLunUnderHost = lunHost != null;
		if (isLunUnderHost)
		{
			Cluster lunHostCluster = (Cluster)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.CLUSTER, lunHost.getClusterIndex());
			if (lunHostCluster != null)
			{
				// Cluster mappings are looked up under the LUN_MAP type by the cluster's map
				// index.
				Mappings clusterMapping = (Mappings)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, lunHostCluster.getMapIndex());
				if (clusterMapping != null)
				{
					for (LunMap clusterMap : clusterMapping.getMappings())
					{
						if (clusterMap.getLunIndex().equals(theLunMap.getLunIndex()))
							return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean isEnabled()
	{
		ArrayList<XIVAbstractObject> selectedLunMaps = getElement().getSelectedRowObjects();
		return (super.isEnabled()
				&& isAllLunMapsNotUnderHostAndOriginatsFromCluster(selectedLunMaps)
				&& isAllLunsInCurrentAccessControl(selectedLunMaps));
	}

	/**
	 * Users who are not app admins always pass. For app admins, each map's volume is looked up and
	 * maps whose volume is not found are skipped; SnapshotsUtil must then accept every remaining
	 * volume, otherwise the reason becomes NOT_PERMITED.
	 */
	protected boolean isAllLunsInCurrentAccessControl(Collection<XIVAbstractObject> lunMaps)
	{
		if (!UserCategories.isAppAdminUser())
			return true;
		List<XIVAbstractObject> volumes = new ArrayList<XIVAbstractObject>(lunMaps.size());
		for (XIVAbstractObject lunMap : lunMaps)
		{
			LunMap theLunMap = (LunMap)lunMap;
			Volume mappedVol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, theLunMap.getVolumeIndex());
			if (mappedVol == null)
				continue;
			volumes.add(mappedVol);
		}
		if (SnapshotsUtil.isAllSnapshotsInCurrentAccessControl(volumes))
			return true;
		setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
		return false;
	}
}
