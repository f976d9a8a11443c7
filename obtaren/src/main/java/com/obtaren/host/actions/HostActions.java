/*
 * Builds the lists of Swing actions shown in the host and cluster frames: a fixed toolbar set, and
 * context-menu sets chosen by the type of the first selected row. Each call creates new action
 * objects bound to the given frame, and XIVActionSeparator entries split each menu into groups.
 * Host menus vary with whether the first host names a cluster and, for editing, with the version
 * the current system supports.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.HostPort;
import com.obtaren.common.objects.LunMap;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.XTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class HostActions
{
    /**
     * Toolbar actions do not depend on the selection: add host, then add cluster.
     */
    public static List<XIVAction<?>> getToolbarActions(XIVAbstractInternalFrameWithXTable frame)
    {
        ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
        actions.add(new ActionHostAdd(frame));
        actions.add(new ActionClusterAdd(frame));
        return actions;
    }

    /**
     * Only the first selected row decides the menu, so a mixed selection gets the menu of
     * whichever type comes first. The list must not be empty, because get(0) throws on an empty
     * list; a row that is not a Host, Cluster or HostPort gets an empty list.
     */
    public static List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects, XIVAbstractInternalFrameWithXTable frame)
    {
        Object row = selectedRowObjects.get(0);
        if (row instanceof Host)
        {
            return getHostActions(table, selectedRowObjects, frame);
        }
        else if (row instanceof Cluster)
        {
            return getClusterActions(table, selectedRowObjects, frame);
        }
        else if (row instanceof HostPort)
        {
			return getHostPortActions(table, selectedRowObjects, frame);
        }
        return new ArrayList<Action>();
    }

	/**
	 * Variant for the volumes-by-hosts view: Cluster rows share the regular cluster menu, Host
	 * rows get a shorter host menu, and LunMap rows get only the unmap action.
	 */
	public static List<? extends Action> getRowsActionsForVolumesByHosts(XTable table, List<?> selectedRowObjects, XIVAbstractInternalFrameWithXTable frame)
	{
		Object row = selectedRowObjects.get(0);
		if (row instanceof Host)
		{
			return getHostActionsForVolumesByHosts(table, selectedRowObjects, frame);
		}
		else if (row instanceof Cluster)
		{
			return getClusterActions(table, selectedRowObjects, frame);
		}
		else if (row instanceof LunMap)
		{
			return getLunMapActionsForVolumesByHosts(table, selectedRowObjects, frame);
		}
		return new ArrayList<Action>();
	}

	/**
	 * Unlike getHostActions, this menu has no cluster-membership or port entries, only edit,
	 * delete, rename, mapping and properties.
	 */
	private static List<? extends Action> getHostActionsForVolumesByHosts(XTable table, List<?> selectedRowObjects, XIVAbstractInternalFrameWithXTable frame) 
	{
		ArrayList<Action> actions = new ArrayList<Action>();

		Object row = selectedRowObjects.get(0); // take the first selected host
		String cluster = ((Host)row).getCluster();
		// A null or empty cluster name counts as not being in a cluster.
		boolean isInCluster = cluster != null && !cluster.isEmpty();
		
		// Edit is offered for a host outside a cluster, and for a clustered host only when the
		// current system supports Version_10_2_0_a.
		if (!isInCluster || XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_0_a))
			actions.add(new ActionHostEdit(frame));

		actions.add(new ActionHostDelete(frame));
		actions.add(new ActionHostRename(frame));

		actions.add(new XIVActionSeparator());

		actions.add(new ActionHostModifyLunMapping(frame));

		actions.add(new XIVActionSeparator());

		actions.add(new ActionHostViewLunMapping(frame));

		actions.add(new XIVActionSeparator());

		actions.add(new ActionHostProperties(frame));

		return actions;
	}

	private static List<? extends Action> getLunMapActionsForVolumesByHosts(XTable table, List<?> selectedRowObjects, XIVAbstractInternalFrameWithXTable frame)
	{
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new ActionVolumeUnmap(frame));
		return actions;
	}

	/**
	 * Ports can only be deleted or inspected from this menu.
	 */
	private static List<? extends Action> getHostPortActions(XTable table, List<?> selectedRowObjects, XIVAbstractInternalFrameWithXTable frame)
	{
		ArrayList<Action> actions = new ArrayList<Action>();
		actions.add(new ActionPortDelete(frame));
		actions.add(new XIVActionSeparator());
		actions.add(new ActionPortProperties(frame));
		return actions;
	}

	/**
	 * The cluster menu is the same whichever cluster rows are selected.
	 */
	private static List<? extends Action> getClusterActions(XTable table, List<?> selectedRowObjects, XIVAbstractInternalFrameWithXTable frame)
	{
		ArrayList<Action> actions = new ArrayList<Action>();

		actions.add(new ActionClusterEdit(frame));

		actions.add(new ActionClusterDelete(frame));

		actions.add(new ActionClusterRename(frame));

		actions.add(new XIVActionSeparator());

		actions.add(new ActionClusterModifyLunMapping(frame));

		actions.add(new ActionClusterViewLunMapping(frame));

		actions.add(new XIVActionSeparator());

		actions.add(new ActionClusterProperties(frame));

		return actions;
	}

	private static List<? extends Action> getHostActions(XTable table, List<?> selectedRowObjects, XIVAbstractInternalFrameWithXTable frame)
    {
        // Cluster state is read from the first selected host only, so with several hosts selected
        // the menu reflects that one host.
        Object row = selectedRowObjects.get(0); // take the first selected host
        String cluster = ((Host)row).getCluster();
        boolean isInCluster = cluster != null && !cluster.isEmpty();
        
        ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
        
		if (!isInCluster || XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_0_a))
			actions.add(new ActionHostEdit(frame));
        
        actions.add(new ActionHostDelete(frame));
        actions.add(new ActionHostRename(frame));

        actions.add(new XIVActionSeparator());

        actions.add(new ActionHostClusterCreate(frame));
        actions.add(new ActionHostAddToCluster(frame));
        // Remove-from-cluster and move-to-cluster entries appear only when the first host is in a
        // cluster, while create-cluster and add-to-cluster are always listed.
        if (isInCluster)
        {
            actions.add(new ActionHostRemoveFromCluster(frame));
            actions.add(new ActionHostMoveToCluster(frame));
        }

        actions.add(new XIVActionSeparator());

        actions.add(new ActionHostAddPort(frame));

        actions.add(new XIVActionSeparator());
        
        actions.add(new ActionHostModifyLunMapping(frame));
        
        actions.add(new ActionHostViewLunMapping(frame));
        
        actions.add(new XIVActionSeparator());

        actions.add(new ActionHostProperties(frame));

        return actions;
    }
}
