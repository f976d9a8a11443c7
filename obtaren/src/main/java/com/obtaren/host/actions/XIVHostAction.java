/*
 * Base class for host-view actions, giving subclasses guard methods to combine in their enabled
 * checks. Each guard returns true when its condition allows the action; otherwise it records a
 * reason id, with arguments where needed, through setReasonId and returns false. HostsUtils
 * computes the conditions, and the selection is read from the frame's table.
 */
package com.obtaren.host.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Host;
import com.obtaren.host.HostsUtils;
import com.obtaren.stage.action.XIVFrameWithHierarchcalObjectAction;
import com.obtaren.state.XIVState;

import java.util.List;

public abstract class XIVHostAction extends XIVFrameWithHierarchcalObjectAction
{
    private static final long serialVersionUID = 11l;

    public XIVHostAction(String displayName, XIVAbstractInternalFrameWithXTable element, String actionID)
    {
        super(displayName, element, actionID);
    }

    protected boolean isClusterExist()
    {
        if (HostsUtils.isClusterExist())
            return true;

        setReasonId(ActionReasons.ReasonIDs.NO_CLUSTERS);
        return false;
    }

    /**
     * Every selected row is cast to Host; the first host found in a cluster sets HOST_IN_CLUSTER
     * and stops the scan, and an empty selection passes.
     */
    protected boolean isNoHostBelongsToCluster()
    {
        for (Object host : getElement().getTable().getSelectedRowObjects())
        {
            if (HostsUtils.isHostBelongsToCluster((Host)host))
            {
                setReasonId(ActionReasons.ReasonIDs.HOST_IN_CLUSTER);
                return false;
            }
        }
        return true;
    }
    
    protected boolean areAllHostsInTheSameCluster(String action)
    {
        if (HostsUtils.areAllHostsInTheSameCluster(getElement().getTable().getSelectedRowObjects()))
            return true;

        // The given action string goes along with the reason id as its argument.
        setReasonId(ActionReasons.ReasonIDs.NOT_ALL_HOSTS_IN_SAME_CLUSTER, action);
        return false;
    }
    
    protected boolean isAllPortsBelongToSameHost(List<?> ports)
    {
        if (HostsUtils.isAllPortsBelongToSameHost(getElement().getTable().getSelectedRowObjects()))
            return true;
        
        setReasonId(ActionReasons.ReasonIDs.NOT_ALL_PORTS_IN_SAME_HOSTS);
        return false;
    }

    protected boolean isMaxClustersNotReached()
    {
        if (HostsUtils.isMaxClustersReached())
        {
            // The reason carries the object kind and the system's limit turned into a string, here
            // Clusters and the value of getMaxClusters().
            setReasonId(ActionReasons.ReasonIDs.MAX_OBJECTS_REACHED, "Clusters", XIVState.getCurrentSystemDefs().getMaxClusters()+"");
            return false;
        }

        return true;
    }

    protected boolean isMaxHostsNotReached()
    {
        if (HostsUtils.isMaxHostsReached())
        {
            setReasonId(ActionReasons.ReasonIDs.MAX_OBJECTS_REACHED, "Hosts", XIVState.getCurrentSystemDefs().getMaxHosts()+"");
            return false;
        }

        return true;
    }

    protected boolean isMoreThanOneClustersExist()
    {
        if (HostsUtils.isMoreThanOneClustersExist())
            return true;

        // A failure here reports the same NO_CLUSTERS reason as isClusterExist.
        setReasonId(ActionReasons.ReasonIDs.NO_CLUSTERS);
        return false;
    }
    
    protected boolean isMaxPortsNotReached()
    {
        if (HostsUtils.isMaxPortsReached())
        {
            setReasonId(ActionReasons.ReasonIDs.MAX_OBJECTS_REACHED, "Ports", XIVState.getCurrentSystemDefs().getMaxPorts()+"");
            return false;
        }

        return true;
    }

    /**
     * Narrows the inherited element to the frame type taken by the constructor, so callers can
     * reach its table and selection without a cast.
     */
    @Override
    public XIVAbstractInternalFrameWithXTable getElement()
    {
        return (XIVAbstractInternalFrameWithXTable)super.getElement();
    }
}
