/*
 * Handles drag and drop inside the hosts tree table by passing the selected row indices as a
 * comma-separated string. exportString records the dragged view rows. importString maps the source
 * and drop rows to model rows through the HostsFrame, reads each row's type from the current
 * system's host table control list, and then does one of three things: moves a port to a host,
 * adds a host to a cluster, or removes a host from its cluster. Other combinations only show a
 * message. After the drop, cleanup fires a model change, clears the stored rows and target, and
 * asks the frame to restore its selection.
 */
package com.obtaren.host;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.dnd.StringTransferHandler;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.HostPort;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.XIVState;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class HostTransferHandler extends StringTransferHandler
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(HostTransferHandler.class);
	
// Put here variables to be transferred between two Hosts panes.
	private int[] rows = null;
	/**
	 * Drop row taken from the target table's selection in importString; cleanup resets it to -1.
	 */
	private int targetIndex = -1;

	/**
	 * The frame converts view rows to model rows, runs the cluster and port commands, and
	 * refreshes and restores the selection after a drop.
	 */
	private HostsFrame hostsFrameForRefreshFire;
	
	public HostTransferHandler(HostsFrame hostsFrame)
	{
		hostsFrameForRefreshFire = hostsFrame;
	}
	
	/**
	 * Every selected index is followed by a comma, so rows 3 and 5 export as "3,5,". String.split
	 * drops the trailing empty element.
	 */
	protected String exportString(JComponent c)
	{
		JTable source = (JTable)c;
		rows = source.getSelectedRows();
		StringBuffer buff = new StringBuffer();
		for (int i=0;i<rows.length;++i)
		{
			buff.append(rows[i]);
			buff.append(",");
		}
		log.debug("In exportString: " + rows.length + "; buff=<<" + buff.toString() + ">>");
		return buff.toString();
	}
	
	protected void importString(JComponent c, String data)
	{
		JTable target = (JTable) c;
		targetIndex = target.getSelectedRow();
		String[] values = data.split(",");
		log.debug("In importString: targetRow= " + targetIndex + ", values=<" + data + ">");
		// One dragged row exports as "3,", which splits to ["3"]. Any export with more than one
		// row is rejected with a message.
		if(values.length > 1)
		{
			MessageDialogs.showMessage(
					XIVProperties.getInstance().getMessageProperty("HOST_DD_MANY"), 
					"Hosts");
			return;
		}
		
		// Both view indices are converted by the frame to indices into the current system's host
		// table data and control lists, which are read in parallel below.
		int srcIndex = hostsFrameForRefreshFire.getRowIndex(Integer.parseInt(values[0])); 
		int dstIndex = hostsFrameForRefreshFire.getRowIndex(targetIndex);
		log.debug("Really dragged row is " + srcIndex + " to " + dstIndex);
		if(srcIndex == dstIndex)
		{
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_DD_SAME"), "Hosts");
			return;
		}
		
		Vector srcData = (Vector)XIVState.getCurrentSystem().getHostTableData().get(srcIndex);
		TreeTableRowControl srcControl = (TreeTableRowControl)XIVState.getCurrentSystem().getHostTableControl().get(srcIndex);
		Vector dstData = (Vector)XIVState.getCurrentSystem().getHostTableData().get(dstIndex);
		TreeTableRowControl dstControl = (TreeTableRowControl)XIVState.getCurrentSystem().getHostTableControl().get(dstIndex);
		int srcType = srcControl.getRowType();
		int dstType = dstControl.getRowType();
		log.debug("Source type is " + srcType + ", Dest type is " + dstType);
		
		// A port dropped on a standalone or clustered host row is moved to that host and returns
		// early, skipping the ancestor search below.
		if(srcType == HostsControlManager.PORT && 
				(dstType == HostsControlManager.HOST || dstType == HostsControlManager.HOST_IN_CLUSTER))
		{
			String portName = ((String)srcData.get(HostsTable.HostsTablesColumns.NAME.ordinal())).trim();
			String dstHostName = ((String)dstData.get(HostsTable.HostsTablesColumns.NAME.ordinal())).trim();
			HostPort port = (HostPort)ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.PORT, portName);
			Host destHost = (Host)ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.HOST, dstHostName);
			movePortFromOneHostToAnother(port, destHost);
			return;
		}

		// Findout if destination is Host assigned to Cluster (means that top destination node is Cluster). 
		if(dstType == HostsControlManager.HOST_IN_CLUSTER || dstType == HostsControlManager.PORT)
		{
			log.debug("Going to find root element of " + dstData.get(0).toString().trim() + " ...");
			// We need to go up and find a root node of the destination element.
			for(int i=dstIndex-1; i>=0; --i)
			{
				dstControl = (TreeTableRowControl)XIVState.getCurrentSystem().getHostTableControl().get(i);
				dstType = dstControl.getRowType();
				if(dstType == HostsControlManager.CLUSTER || dstType == HostsControlManager.HOST)
				{
					dstData = (Vector)XIVState.getCurrentSystem().getHostTableData().get(i);
					break;
				}
			}
		}

		// A host dropped on any row that resolves to a cluster is added to that cluster. Column 2
		// of the row data holds the name used for the object lookups in the branches below.
		if((srcType == HostsControlManager.HOST || srcType == HostsControlManager.HOST_IN_CLUSTER) 
				&& dstType == HostsControlManager.CLUSTER)
		{
		// Getting Host and Cluster objects
			String hostName = ((String)srcData.get(2)).trim(); 
			// Unlike the host name, the cluster name is used without trimming.
			String clusterName = (String)dstData.get(2);
			Host host = (Host)ObjectsManager.getInstance().getObjectByName(
					ObjectsManager.ObjectType.HOST, hostName);
			Cluster cluster = (Cluster)ObjectsManager.getInstance().getObjectByName(
					ObjectsManager.ObjectType.CLUSTER, clusterName);
			HostsUtils.addHostToCluster(host, cluster, hostsFrameForRefreshFire);
		}
		else if(srcType == HostsControlManager.HOST_IN_CLUSTER && dstType == HostsControlManager.HOST)
		{
			String hostName = ((String)srcData.get(2)).trim();
			Host host = (Host)ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.HOST, hostName);
			// The host's current cluster is looked up by the cluster name the host object stores.
			Cluster hostCluster = (Cluster)ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.CLUSTER, host.getCluster());
			removeHostFromCluster(host, hostCluster);
		}
		else if(srcType == HostsControlManager.HOST && dstType == HostsControlManager.HOST)
		{
			// Dropping one standalone host onto another only shows a message; nothing is changed
			// or refreshed.
			String hostName = ((String)srcData.get(2)).trim();
			MessageDialogs.showMessage(
					XIVProperties.getInstance().getMessageProperty("HOST_DD_NO_CLUSTER", hostName), 
					"Hosts");
			return;
		}
		else
		{
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_DD_INVALID"), "Hosts");
			return;
		}
		// Only the add-to-cluster and remove-from-cluster branches reach this refresh; every other
		// branch returns earlier.
		hostsFrameForRefreshFire.refreshTable();
	}

	/**
	 * Removing host from cluster has been requested.
	 */
	private void removeHostFromCluster(Host host, Cluster hostCluster)
	{
		log.debug("Going to remove host " + host.getName() + " from Cluster " + hostCluster.getName());
		// The removal command is built from the host and cluster names and run with the frame as
		// its UI context.
		String fullCommand = StorageFunctions.getRemoveFromClusterCommand(host.getName(), hostCluster.getName());
		StorageFunctions.runSetCommand(hostsFrameForRefreshFire, "cluster_remove_host ", fullCommand);
	}

	private void movePortFromOneHostToAnother(HostPort port, Host destHost)
	{
		HostPort.PortType portType = port.getType();
		String portHost = port.getHost();
		// A port dropped on the host that already owns it is reported the same way as dropping a
		// row onto itself.
		if(portHost.equals(destHost.getName()))
		{
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_DD_SAME"), "Hosts");
			return;
		}
		String message = XIVProperties.getInstance().getMessageProperty("HOST_PORT_REMOVE", 
				portType.toString(), port.getName(), portHost);
		// The move needs user confirmation. The add runs only if the removal reports success, so a
		// failed removal leaves the port on its original host.
		if(!MessageDialogs.confirmMessage(message, "Remove Port"))
		{
			return;
		}
		if(!HostsUtils.removePortFromHost(port.getName(), portType.toString(), 
				portHost, hostsFrameForRefreshFire))
			return;
		HostsUtils.addPortToHost(destHost.getName(), 
				port.getName(), portType.toString(), true, hostsFrameForRefreshFire);
	}

	protected void cleanup(JComponent c, boolean remove)
	{
		JTable source = (JTable) c;
		AbstractTableModel model = (AbstractTableModel) source.getModel();
		// The model is notified of a full data change, then the drag state is reset so a later
		// drag starts without leftover indices.
		model.fireTableDataChanged();
		rows = null;
		targetIndex = -1;
		hostsFrameForRefreshFire.restoreSelectionAfterDnD();
	}
}
