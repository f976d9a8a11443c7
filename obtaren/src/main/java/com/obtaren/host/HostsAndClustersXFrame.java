/*
 * Internal frame that shows clusters, hosts and ports as a tree table. The constructor registers
 * the three object types to load, and updateModel rebuilds the tree with
 * generateHostsAndClustersTree. In that tree, cluster nodes hold hosts whose cluster index
 * matches, each host holds its FC and iSCSI ports, and objects without a parent go under an
 * ungrouped node placed last. Each of the six columns reads its value according to the row
 * object's type and returns an empty string for other types. Double-click, delete, properties, row
 * actions, toolbar actions and drag and drop are passed, by the selected object's type, to the
 * action classes, HostActions or HostsUtils.
 */
package com.obtaren.host;

import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.HostPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.host.actions.ActionClusterDelete;
import com.obtaren.host.actions.ActionClusterModifyLunMapping;
import com.obtaren.host.actions.ActionClusterProperties;
import com.obtaren.host.actions.ActionHostDelete;
import com.obtaren.host.actions.ActionHostModifyLunMapping;
import com.obtaren.host.actions.ActionHostProperties;
import com.obtaren.host.actions.ActionPortProperties;
import com.obtaren.host.actions.HostActions;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.HostsAndClustersRowRenderer;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XTreeBuilder;
import com.obtaren.xtable.XTreeLevel;
import com.obtaren.xtable.XTreeLevelInfo;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class HostsAndClustersXFrame extends XIVAbstractInternalFrameWithXTable implements MultipleCommandUserInterface
{
	public HostsAndClustersXFrame()
	{
		super(false);
		// Cluster, host and port objects are the three kinds the tree below is built from.
		typesToLoad.add(ObjectsManager.ObjectType.CLUSTER);
		typesToLoad.add(ObjectsManager.ObjectType.HOST);
		typesToLoad.add(ObjectsManager.ObjectType.PORT);
	}

	private static final long serialVersionUID = 11L;

	/**
	 * Title of the tree node that gathers objects with no parent cluster; it is passed to the tree
	 * builder.
	 */
	public static final String ungroupedObjectsTitle = "Standalone Hosts";
	
    protected void initialize()
    {
    	super.initialize();
        // Select-all starts from index 1, so index 0 is left out of a select-all.
        getXTableFrame().setFirstIndexForSelectAll(1);
        // The ungrouped node starts expanded.
        table.setUngroupedExpandedByDefault(true);
    }
    
	protected void doubleClick(Point point)
    {	
		// Read mode is excluded from the row actions
		if (UserCategories.allowActionsForAppAdmin() && XIVState.getCurrentSystem().getMode()!=Constants.MODE_READ)
		{
			// Hosts and clusters open their LUN mapping action and ports open their properties.
			// Any other row type does nothing here and does not fall back to the base
			// double-click.
			if (getTable().getSelectedRowObject() instanceof Host)
			{
				performAction(new ActionHostModifyLunMapping(this));
			}
			else if (getTable().getSelectedRowObject() instanceof Cluster)
			{
				performAction(new ActionClusterModifyLunMapping(this));
			}
			else if (getTable().getSelectedRowObject() instanceof HostPort)
			{
				showProperties();			
			}
		}
		else
		{
			// Users without app-admin actions, or systems in read mode, get the base class
			// double-click behaviour.
			super.doubleClick(point);
		}
    }
	
	protected String getFrameTitle() 
	{
		return "Hosts and Clusters";
	}

	public XTable getTable()
	{
		return super.getTable();
	}

	private XTableModel getModel()
	{
		return (XTableModel)getTable().getModel();
	}
	
	protected void createTableAndModel()
	{
		super.createTableAndModel();
		// The row renderer is installed only after the base class has created the table.
		getTable().setRowRenderer(new HostsAndClustersRowRenderer());
	}
	
	protected void setModelColumns() 
	{
        XTableModel model = getModel();
        
        // The name is shown for any logical object. Only hosts get an icon, so cluster and port
        // rows show none.
        model.addColumn(new AbstractXColumn("Name", 548, AbstractXColumn.XVisibility.ALWAYS) 
      	{  
            public Object getValue(Object row) 
            { 
				if (row instanceof XIVLogicalObject)
				{
					return ((XIVLogicalObject)row).getName(); 
				}
				return "";
            }
            public ImageIcon getRowIcon(Object row)
			{
				if (row instanceof Host)
				{
					return XIVImages.hostSmall; 
				}
            	else
            	{
                	return null;
                }
            }
      	});        

        // The value is each object's own type, so host, cluster and port rows each show a
        // different kind of value; anything else shows an empty string.
        model.addColumn(new AbstractXColumn("Type", 115, AbstractXColumn.XVisibility.USER) 
        { 
            public Object getValue(Object row) 
            { 
				if (row instanceof Host)
				{
					return ((Host)row).getType(); 
				}
            	if(row instanceof Cluster)
            	{
                	return ((Cluster)row).getType(); 
                }
            	if(row instanceof HostPort)
            	{
            		return ((HostPort)row).getType();
            	}
            	return "";
            } 
        });

        // Only hosts and clusters have a creator; port rows show an empty string.
        model.addColumn(new AbstractXColumn("Creator", AbstractXColumn.XVisibility.USER) 
        { 
            public Object getValue(Object row) 
            { 
				if (row instanceof Host)
				{
					return ((Host)row).getCreator(); 
				}
				if (row instanceof Cluster)
				{
					return ((Cluster)row).getCreator(); 
				}
				return "";
            } 
        });

        // Only hosts report a cluster name; cluster and port rows both show an empty string.
        model.addColumn(new AbstractXColumn("Cluster", 100, AbstractXColumn.XVisibility.USER) 
        { 
            public Object getValue(Object row) 
            { 
            	if (row instanceof Host)
            	{
            		return ((Host)row).getCluster();
            	}
            	else if (row instanceof Cluster)
            	{
            		return "";
            	}
                else
                {
                	return "";
                }
            } 
        });

        // The CHAP name exists only for hosts.
        model.addColumn(new AbstractXColumn("CHAP Name", AbstractXColumn.XVisibility.USER) 
        { 
            public Object getValue(Object row)
            { 
				if (row instanceof Host)
				{
            		return ((Host)row).getChapName();
				}
				else
				{
					return "";
				}
            } 
        });

        // Access shows the user group of hosts and clusters; ports show an empty string.
        model.addColumn(new AbstractXColumn("Access", 100, AbstractXColumn.XVisibility.USER) 
        { 
            public Object getValue(Object row) 
            { 
				if (row instanceof Host)
				{
            		return ((Host)row).getUserGroup();
				}
				else if (row instanceof Cluster)
				{
					return ((Cluster)row).getUserGroup();
				}
                else
                {
                	return "";
                }
            } 
        });  
	}

	protected Map<String, XIVComparator> getTopLevelSorters()
	{
		// LinkedHashMap keeps the sorters in insertion order.
		Map<String, XIVComparator> sorters = new LinkedHashMap<String, XIVComparator>();
		sorters.put("Cluster Type", new XIVComparator(new Comparator<Object>(){
			public int compare(Object o1, Object o2) 
			{
				// Non-cluster rows compare as an empty string, so they sort before any cluster
				// whose type string is non-empty: "" compared with "X" gives a negative result.
				String first = o1 instanceof Cluster ? ((Cluster)o1).getType().toString() : "";
				String second = o2 instanceof Cluster ? ((Cluster)o2).getType().toString() : "";
				return first.compareTo(second);
			}}));
		return sorters;
	}

    protected void updateModel()
    {
    	// Each update builds a fresh tree and gives it to the model as the new root.
    	getModel().setTreeRoot(generateHostsAndClustersTree());
    }

	protected List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects)
	{
		return HostActions.getRowsActions(table, selectedRowObjects, this);
	}

	protected List<XIVAction<?>> getToolbarActions()
	{
		return HostActions.getToolbarActions(this);
	}

	protected void updateToolbarState()
	{
		//do nothing
	}

	/**
	 * The frame implements MultipleCommandUserInterface, but results and errors from multi-command
	 * runs are ignored here.
	 */
	public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results)
	{
		//do nothing
	}

	public void handleMultiCommandError(Exception e)
	{
		//do nothing
	}

	/**
	 * Only host and cluster rows start a delete action; port and ungrouped rows are ignored.
	 */
	public void deleteObject()
	{
		Object selectedRow = getSelectedRowObject();
		if(selectedRow instanceof Host)
		{
			performAction(new ActionHostDelete(this));
		}
		else if(selectedRow instanceof Cluster)
		{
			performAction(new ActionClusterDelete(this));
		}
	}

	/**
	 * The properties action is chosen by the selected row's type; other rows do nothing.
	 */
	public void showProperties()
	{
		Object selectedRow = getSelectedRowObject();
		if(selectedRow instanceof Host)
		{
			performAction(new ActionHostProperties(this));
		}
		else if(selectedRow instanceof Cluster)
		{
			performAction(new ActionClusterProperties(this));
		}
		else if(selectedRow instanceof HostPort)
		{
			performAction(new ActionPortProperties(this));
		}
	}

	public void rowDropped(Object rowDraggedTo, List<Object> draggedObjects)
	{
		// canImport reports whether a drop is allowed and rowDropped carries it out; both are
		// delegated to HostsUtils with this frame.
		HostsUtils.rowDropped(rowDraggedTo, draggedObjects, this);
	}

	public boolean canImport(Object rowDraggedTo, List<Object> draggedObjects)
	{
		return HostsUtils.canImport(rowDraggedTo, draggedObjects);
	}

	public static DefaultMutableTreeNode generateHostsAndClustersTree()
    {
    	XTreeBuilder treeBuilder = new XTreeBuilder();
    	// The cluster level has no overrides, so clusters are top-level nodes.
    	XTreeLevel clusterLevel = new XTreeLevel();
    	clusterLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.CLUSTER));
    	XTreeLevel hostLevel = new XTreeLevel();
    	// The host level overrides how children and parents are found. A host's children are its
    	// FC ports followed by its iSCSI ports, both looked up by host name, and its parent is
    	// matched through the host's cluster index.
    	hostLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.HOST) {
			public Collection<XIVAbstractObject> getChildrenObjectList(XIVAbstractObject object)
			{
				Collection<XIVAbstractObject> ports = new ArrayList<XIVAbstractObject>();
				ports.addAll(HostsUtils.getFcPorts(((Host)object).getName()));
				ports.addAll(HostsUtils.getISCSIPorts(((Host)object).getName()));
				return ports;
			}
			public String getParentUniqueId(XIVAbstractObject object)
			{
				return ((Host)object).getClusterIndex();
			}
    	});
    	treeBuilder.addLevel(clusterLevel);
    	treeBuilder.addLevel(hostLevel);
    	// The ungrouped node is placed after all cluster nodes.
    	treeBuilder.setUngroupedNodeIsLast(true);
		return treeBuilder.buildTree(ungroupedObjectsTitle);

    }
}
