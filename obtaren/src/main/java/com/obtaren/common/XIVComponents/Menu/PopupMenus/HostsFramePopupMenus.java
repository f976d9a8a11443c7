/*
 * Decides, for each item of the context menus on the hosts screen, whether it is enabled and which
 * tooltip key explains a disabled state. The outer class holds limit and existence checks that
 * read counts from XIVState's current system and its definitions. Each inner subclass covers one
 * menu kind: it casts the state to HostsButtonsState, compares getType() to fixed strings and then
 * branches on the item's ID. Each guard pairs a plain boolean test with a wrapper that writes a
 * tooltip key only when the test fails, so in an && chain only the first failing wrapper leaves
 * its key. Nested menus are never changed here.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Menu.State.HostsButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.host.HostsTable;
import com.obtaren.state.XIVState;

import java.awt.event.ActionListener;
import java.util.Vector;

public class HostsFramePopupMenus extends XIVPopUpMenusDynamicObject
{
	private static final long serialVersionUID = 11L;
	
	public HostsFramePopupMenus(String type)
	{
		super(type);
	}
	
	public HostsFramePopupMenus(String type, String subType, String fullClassName, ActionListener listener)
	{
		super(type, subType, fullClassName,  listener);
	}
	
	/**
	 * True when adding one more host would pass the system's host limit. With a limit of 16, 15
	 * existing hosts give 16 > 16, false, so adding is allowed; 16 existing hosts give 17 > 16,
	 * true.
	 */
	public static boolean isMaxHostsReached()
	{
		return ((XIVState.getCurrentSystem().getHosts().getSize() + 1) >
		XIVState.getCurrentSystemDefs().getMaxHosts().intValue()); //don't allow if max is already reached
	}
	
	/**
	 * Same test as for hosts, against the cluster count and cluster limit; a count equal to the
	 * limit already gives true.
	 */
	public static boolean isMaxClustersReached()
	{
		return ((XIVState.getCurrentSystem().getClusters().getSize() + 1) >
		XIVState.getCurrentSystemDefs().getMaxClusters().intValue()); //don't allow if max is already reached
	}
	
	/**
	 * Returns true when another host fits; otherwise it marks the item with the MAX_HOSTS_REACHED
	 * key and returns false, leaving the enabled flag to the caller.
	 */
	private boolean isMaxHostsNotReached(XIVTooltipExtendedMenuItem menuelem)
	{
		if (!isMaxHostsReached())
		{
			return true;
		}
		
		menuelem.setToolTip("MAX_HOSTS_REACHED");
		
		return false;
	}
	
	private boolean isMaxClustersNotReached(XIVTooltipExtendedMenuItem menuelem)
	{
		if (!isMaxClustersReached())
		{
			return true;
		}
		
		menuelem.setToolTip("MAX_CLUSTERS_REACHED");
		
		return false;
	}
	
	/**
	 * Plain items are left as they are at this level; each inner subclass replaces this with its
	 * own rules.
	 */
	@Override
	public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState property)
	{
	
	}
	
	@Override
	public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState property)
	{
	
	}
	
	/**
	 * A non-static inner class, so each instance needs an enclosing HostsFramePopupMenus; its type
	 * is fixed to "add" by the constructor.
	 */
	public class AddPopupMenu  extends HostsFramePopupMenus
	{
		private static final long serialVersionUID = 11L;
		
		public AddPopupMenu(String subType, String fullClassName, ActionListener listener)
		{
			super("add", subType, fullClassName, listener);
		}
		
		/**
		 * True only when the tree-table check passes and the menu is in full mode; if either fails
		 * the result is false.
		 */
		public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, HostsButtonsState property)
		{
			if (super.isPossibleActionForTreeTable(menuelem, property))
			{
				if (!super.isFullMode(menuelem))
				{
					return false;
				}
				
				return true;
			}
			
			return false;
		}
		
		/**
		 * Outside full mode nothing is changed, and IDs other than the two add IDs keep their
		 * state. The private limit helpers are not inherited, so these calls go to the enclosing
		 * instance, which gives the same answer because they read only XIVState.
		 */
		private void setAddMenu(XIVTooltipExtendedMenuItem menuelem, String ID, HostsButtonsState property)
		{
			if (super.isFullMode(menuelem))
			{
				if (ID.equals("MENU_ADD_CLUSTER"))
				{
					menuelem.setEnabled(isMaxClustersNotReached(menuelem));
				}
				else if (ID.equals("MENU_ADD_HOST"))
				{
					menuelem.setEnabled(isMaxHostsNotReached(menuelem));
				}
			}
		}
		
		
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVproperty)
		{
			// The caller must pass a HostsButtonsState; any other XIVButtonsState makes this cast
			// throw ClassCastException.
			HostsButtonsState property = (HostsButtonsState)XIVproperty;
			
			String ID = menuelem.getId();
			
			if (getType().equals("add"))
			{
				setAddMenu(menuelem, ID, property);
			}
		}
		
		@Override
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState property)
		{
		
		}
	}
	
	private boolean isMaxPortsNotReached(XIVTooltipExtendedMenuItem menuelem)
	{
		if (!isMaxPortsReached())
		{
			return true;
		}
		
		menuelem.setToolTip("MAX_PORTS_REACHED");
		
		return false;
	}
	
	private boolean isMaxPortsReached()
	{
		return ((XIVState.getCurrentSystem().getHostsPorts().getSize() + 1) >
		XIVState.getCurrentSystemDefs().getMaxPorts().intValue()); //don't allow if max is already reached
	}
	
	public class HostPopupMenu  extends HostsFramePopupMenus
	{
		private static final long serialVersionUID = 11L;
		
		public HostPopupMenu(String subType, String fullClassName, ActionListener listener)
		{
			super("host", subType, fullClassName, listener);
		}
		
		/**
		 * True when at least two clusters exist, as MENU_MOVE_TO_CL requires.
		 */
		private boolean isMoreThanOneClustersExist(HostsButtonsState property)
		{
			return (XIVState.getCurrentSystem().getClusters().getSize() > 1);
		}
		
		private boolean isMoreThanOneClustersExist(XIVTooltipExtendedMenuItem menuelem, HostsButtonsState property)
		{
			if (isMoreThanOneClustersExist(property))
			{
				return true;
			}
			
			menuelem.setToolTip("NO_CLUSTERS");
			
			return false;
		}
		
		/**
		 * Delegates to PopupMenuesQueryUtil; on false it sets NOT_ALL_HOSTS_IN_SAME_CLUSTER.
		 */
		private boolean areAllHostsInSameCluster(XIVTooltipExtendedMenuItem menuelem, HostsButtonsState property)
		{
			if (PopupMenuesQueryUtil.areAllHostsInSameCluster(property))
			{
				return true;
			}
			
			menuelem.setToolTip("NOT_ALL_HOSTS_IN_SAME_CLUSTER");
			
			return false;
		}
		
		/**
		 * True when at least one cluster exists, as MENU_ADD_CL requires; the wrapper below uses
		 * the same NO_CLUSTERS key as the two-cluster check.
		 */
		private boolean areClustersExist(HostsButtonsState property)
		{
			return (XIVState.getCurrentSystem().getClusters().getSize() > 0);
		}
		
		private boolean areClustersExist(XIVTooltipExtendedMenuItem menuelem, HostsButtonsState property)
		{
			if (areClustersExist(property))
			{
				return true;
			}
			
			menuelem.setToolTip("NO_CLUSTERS");
			
			return false;
		}
		
		/**
		 * Rules for hosts already in a cluster: adding to a cluster or creating one is always
		 * refused with HOST_IN_CLUSTER, while delete, remove and move need all selected hosts to
		 * share one cluster.
		 */
		private void setHostInClusterMenu(XIVTooltipExtendedMenuItem menuelem, HostsButtonsState property)
		{
			String ID = menuelem.getId();
			
			if (isPossibleActionForTreeTable(menuelem, property))
			{
				if (ID.equals("MENU_DELETE"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem) && areAllHostsInSameCluster(menuelem, property));
				}
				else if (ID.equals("MENU_RENAME"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem) && super.isOneItemSelected(menuelem, property));
				}
				else if (ID.equals("MENU_ADD_CL") || ID.equals("MENU_CREATE_CLUSTER"))
				{
					menuelem.setEnabled(false);
					menuelem.setToolTip("HOST_IN_CLUSTER");
				}
				else if (ID.equals("MENU_REMOVE_CL"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem) && areAllHostsInSameCluster(menuelem, property));
				}
				else if (ID.equals("MENU_MOVE_TO_CL"))
				{
					// Short-circuit order matters: if the hosts are in different clusters, the
					// cluster count is never checked and only the NOT_ALL_HOSTS_IN_SAME_CLUSTER
					// key is set.
					menuelem.setEnabled(super.isFullMode(menuelem) && areAllHostsInSameCluster(menuelem, property) && isMoreThanOneClustersExist(menuelem, property));
				}
				else if (ID.equals("MENU_ADD_PORT"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem) && super.isOneItemSelected(menuelem, property) && isMaxPortsNotReached(menuelem));
				}
				else if (ID.equals("MENU_MODIFY_LUNS"))
				{
					// An app admin may modify LUNs outside full mode, but one selected host is
					// still required.
					menuelem.setEnabled((super.isFullMode(menuelem) || super.isAllowActionsForAppAdmin(menuelem)) && super.isOneItemSelected(menuelem, property));
				}
			}
			
			// These read-only items depend only on the selection, so they are set even when the
			// tree-table check fails.
			if (ID.equals("MENU_MAPPINGS"))
			{
				menuelem.setEnabled(super.isOneItemSelected(menuelem, property));
			}
			else if (ID.equals("MENU_PROPERTIES_H"))
			{
				menuelem.setEnabled(super.isOneItemSelected(menuelem, property));
			}
		}
		
		/**
		 * Rules for hosts not in a cluster; removal from a cluster is always refused with
		 * HOST_NOT_IN_CLUSTER.
		 */
		private void setHostMenu(XIVTooltipExtendedMenuItem menuelem, HostsButtonsState property)
		{
			String ID = menuelem.getId();
			
			if (isPossibleActionForTreeTable(menuelem, property))
			{
				// With several items selected, MENU_CHANGE_TYPE falls through the chain, matches
				// no other ID and keeps its state rather than being disabled.
				if (ID.equals("MENU_CHANGE_TYPE") && super.isOneItemSelected(menuelem, property))
				{
					menuelem.setEnabled(super.isFullMode(menuelem));
				}
				else if (ID.equals("MENU_DELETE"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem));
				}
				else if (ID.equals("MENU_RENAME"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem) && super.isOneItemSelected(menuelem, property));
				}
				else if (ID.equals("MENU_CREATE_CLUSTER"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem) && isMaxClustersNotReached(menuelem));
				}
				else if (ID.equals("MENU_ADD_CL"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem) && areClustersExist(menuelem, property));
				}
				else if (ID.equals("MENU_REMOVE_CL"))
				{
					menuelem.setEnabled(false);
					menuelem.setToolTip("HOST_NOT_IN_CLUSTER");
				}
				else if (ID.equals("MENU_ADD_PORT"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem) && super.isOneItemSelected(menuelem, property) && isMaxPortsNotReached(menuelem));
				}
				else if (ID.equals("MENU_MODIFY_LUNS"))
				{
					// The same test is repeated in the else branch, so MENU_MODIFY_LUNS is decided
					// whatever the tree-table check returns: app admin rights, one selection and
					// at least one volume.
					menuelem.setEnabled(super.isAllowActionsForAppAdmin(menuelem) && super.isOneItemSelected(menuelem, property) && areAnyVolumesOrSnapshotsExists(menuelem));
				}

				else if (ID.equals("MENU_EDIT"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem) && super.isOneItemSelected(menuelem,property));
				}
				else if (ID.equals("MENU_LINK_MAP"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem) && super.isOneItemSelected(menuelem, property));
				}
				else if (ID.equals("MENU_UNLINK_MAP"))
					menuelem.setEnabled(super.isFullMode(menuelem) && super.isOneItemSelected(menuelem,property));
			}
			else if (ID.equals("MENU_MODIFY_LUNS"))
			{
				menuelem.setEnabled(super.isAllowActionsForAppAdmin(menuelem) && super.isOneItemSelected(menuelem, property) && areAnyVolumesOrSnapshotsExists(menuelem));
			}
			
			if (ID.equals("MENU_PROPERTIES"))
			{
				menuelem.setEnabled(super.isOneItemSelected(menuelem,property));
			}
			else if (ID.equals("MENU_MAPPINGS"))
			{
				menuelem.setEnabled(super.isOneItemSelected(menuelem, property));
			}
			else if (ID.equals("MENU_PROPERTIES_H"))
			{
				menuelem.setEnabled(super.isOneItemSelected(menuelem, property));
			}
		}
		
		/**
		 * With support10_0 set it returns true without reading any row. Otherwise it reads the MAP
		 * column of the selected row in the host table data and refuses with the DEFUALT_MAP key
		 * when it equals DEFAULT_MAP_NAME. The selected item must be a valid row index and the MAP
		 * cell a non-null String, or this throws.
		 */
		private boolean isNotDefaultMap(XIVTooltipExtendedMenuItem menuelem , HostsButtonsState property)
		{
			if (XIVState.getCurrentSystem().support10_0)
			{
				return true;
			}
			
			Vector theHost = (Vector)XIVState.getCurrentSystem().getHostTableData().get(property.getSelectedItem());
			
			String mapName = (String)theHost.get(HostsTable.HostsTablesColumns.MAP.ordinal());
			
			boolean defaultMap = mapName.equals(XIVState.getCurrentSystem().DEFAULT_MAP_NAME);
			
			if (defaultMap)
			{
				menuelem.setToolTip("DEFUALT_MAP");
				return false;
			}
			
			return true;
		}
		
		/**
		 * The two in-cluster types share setHostInClusterMenu and the two plain types share
		 * setHostMenu; any other type leaves the item unchanged.
		 */
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVproperty)
		{
			HostsButtonsState property = (HostsButtonsState)XIVproperty;
			
			if (getType().equals("HOST_IN_CLUSTER"))
			{
				setHostInClusterMenu(menuelem, property);
			}
			else if (getType().equals("HOST"))
			{
					setHostMenu(menuelem, property);
			}
			else if (getType().equals("HOST_IN_CLUSTER_IN_MAPPING"))
			{
				setHostInClusterMenu(menuelem, property);
			}
			else if (getType().equals("HOST_IN_MAPPING"))
			{
				setHostMenu(menuelem, property);
			}
		}
		
		@Override
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState property)
		{
		
		}
	}
	
	public class ClusterPopupMenu  extends HostsFramePopupMenus
	{
		private static final long serialVersionUID = 11L;
		
		public ClusterPopupMenu(String subType, String fullClassName, ActionListener listener)
		{
			super("cluster", subType, fullClassName, listener);
		}
		
		/**
		 * Items other than the listed IDs keep their state; delete needs only full mode, so
		 * several clusters may be deleted together.
		 */
		private void setClusterMenu(XIVTooltipExtendedMenuItem menuelem, HostsButtonsState property)
		{
			String ID = menuelem.getId();
			
			if (isPossibleActionForTreeTable(menuelem, property))
			{
				if (ID.equals("MENU_EDIT_CLUSTER"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem) && super.isOneItemSelected(menuelem, property));
				}
				else if (ID.equals("MENU_DELETE"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem));
				}
				else if (ID.equals("MENU_RENAME"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem) && super.isOneItemSelected(menuelem, property));
				}
				else if (ID.equals("MENU_C_MODIFY_LUNS"))
				{
					menuelem.setEnabled(super.isFullMode(menuelem) && super.isOneItemSelected(menuelem, property) && areAnyVolumesOrSnapshotsExists(menuelem));
				}
			}
			
			// Runs after the tree-table block, so for an app admin it overrides the result set
			// there for MENU_C_MODIFY_LUNS, dropping full mode but still requiring one selection
			// and at least one volume.
			if (super.isAllowActionsForAppAdmin(menuelem))
			{
				if (ID.equals("MENU_C_MODIFY_LUNS"))
				{
					menuelem.setEnabled(super.isOneItemSelected(menuelem, property) && areAnyVolumesOrSnapshotsExists(menuelem));
				}
			}
			
			if (ID.equals("MENU_MAPPINGS"))
			{
				menuelem.setEnabled(super.isOneItemSelected(menuelem, property));
			}
			else if (ID.equals("MENU_PROPERTIES_CL"))
			{
				menuelem.setEnabled(super.isOneItemSelected(menuelem, property));
			}
		}
		
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVproperty)
		{
			HostsButtonsState property = (HostsButtonsState)XIVproperty;
			
			if (getType().equals("cluster"))
			{
				setClusterMenu(menuelem, property);
			}
		}
		
		@Override
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState property)
		{
		
		}
	}
	
	/**
	 * True when the volumes object table has at least one entry.
	 */
	private boolean areAnyVolumesOrSnapshotsExists()
	{
		return (XIVState.getCurrentSystem().getVolumes().getS_objectTable().size() > 0);
	}
	
	/**
	 * On false it sets NO_VOLUMES_AVAILABLE; the three LUN items above call it last in their
	 * chains, so it runs only when the earlier checks pass.
	 */
	private boolean areAnyVolumesOrSnapshotsExists(XIVTooltipExtendedMenuItem menuelem)
	{
		if (areAnyVolumesOrSnapshotsExists())
		{
			return true;
		}
		
		menuelem.setToolTip("NO_VOLUMES_AVAILABLE");
		
		return false;
	}
	
	public class PortPopupMenu  extends HostsFramePopupMenus
	{
		private static final long serialVersionUID = 11L;
		
		public PortPopupMenu(String subType, String fullClassName, ActionListener listener)
		{
			super("port", subType, fullClassName, listener);
		}
		
		/**
		 * When the tree-table check fails this returns true; only when that check passes does it
		 * also require full mode and a single selection.
		 */
		public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, HostsButtonsState property)
		{
			if (super.isPossibleActionForTreeTable(menuelem, property))
			{
				if (!super.isFullMode(menuelem))
				{
					return false;
				}
				
				if (!super.isOneItemSelected(menuelem, property))
				{
					return false;
				}
			}
			
			return true;
		}
		
		private boolean areAllPortsOnSameHost(XIVTooltipExtendedMenuItem menuelem, HostsButtonsState property)
		{
			if (PopupMenuesQueryUtil.areAllPortsOnSameHost(property))
			{
				return true;
			}
			
			menuelem.setToolTip("NOT_ALL_PORTS_ON_SAME_HOST");
			
			return false;
		}
		
		/**
		 * Deleting ports needs all selected ports on one host and does not check full mode;
		 * properties depend only on a single selection and are set regardless of the tree-table
		 * check.
		 */
		private void setPortMenu(XIVTooltipExtendedMenuItem menuelem, String ID, HostsButtonsState property)
		{
			if (super.isPossibleActionForTreeTable(menuelem, property))
			{
				if (ID.equals("MENU_DELETE"))
				{
					menuelem.setEnabled(areAllPortsOnSameHost(menuelem, property));
				}
			}
			
			if (ID.equals("MENU_PROPERTIES_PORT"))
			{
				menuelem.setEnabled(super.isOneItemSelected(menuelem, property));
			}
		}
		
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVproperty)
		{
			HostsButtonsState property = (HostsButtonsState)XIVproperty;
			
			String ID = menuelem.getId();
			
			if (getType().equals("port"))
			{
				setPortMenu(menuelem, ID, property);
			}
		}
		
		@Override
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState property)
		{
		
		}
	}
	
	public class VolumePopupMenu  extends HostsFramePopupMenus
	{
		private static final long serialVersionUID = 11L;
		
		public VolumePopupMenu(String subType, String fullClassName, ActionListener listener)
		{
			super("volume", subType, fullClassName, listener);
		}
		
		/**
		 * Same gate as the add menu: the tree-table check plus full mode.
		 */
		public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, HostsButtonsState property)
		{
			if (super.isPossibleActionForTreeTable(menuelem, property))
			{
				if (!super.isFullMode(menuelem))
				{
					return false;
				}
				
				return true;
			}
			
			return false;
		}
		
		/**
		 * Walks every selected row and returns false at the first cluster-mapped volume whose LUN
		 * belongs to its host's containing cluster; other rows are skipped, and an empty selection
		 * gives true.
		 */
		private boolean canUnmapVolume(XIVTooltipExtendedMenuItem menuelem, HostsButtonsState property)
		{
			for (int i=0;i<property.getSelectedItems().length;i++)
			{
				int rowIndex = property.getSelectedItems()[i];
				// The same row index picks both the row control and the host table data row, so
				// both lists must share one row order.
				TreeTableRowControl control = (TreeTableRowControl)property.getTreeTableRowControl().get(rowIndex);
				boolean isInHostInCluster = control.getObjectID().startsWith("VolMappedToHostInCluster-");
				// The object ID is the prefix, the host name and the volume id, joined by '-'; the
				// host name is what lies between the first and the last '-', and may hold '-' itself.
				String objectID = control.getObjectID();
				// For example "VolMappedToHostInCluster-web-01-7" gives the host name "web-01".
				String hostName = objectID.substring(objectID.indexOf('-') + 1, objectID.lastIndexOf('-'));
				Vector slctVolData = (Vector)XIVState.getCurrentSystem().getHostTableData().get(rowIndex);
				// The LUN cell must hold an Integer; it is unboxed only for host-in-cluster rows,
				// where a null would throw.
				Integer lun = (Integer)slctVolData.get(HostsTable.HostsTablesColumns.LUN.ordinal());
				if (isInHostInCluster)
				{
					// Inside this branch the first operand is always false, so the result rests on
					// the LUN check alone.
					if (!isInHostInCluster || StorageFunctions.isLunBelongsToContainingCluster(lun.intValue(), hostName))
					{
						menuelem.setToolTip("CANT_UNMAP_CLUSTER_VOLS");
						return false;
					}
				}
			}
			
			return true;
		}
		
		private void setVolumeMenu(XIVTooltipExtendedMenuItem menuelem, String ID, HostsButtonsState property)
		{
			// Uses this menu's own isPossibleAction, so all three items need full mode and IDs not
			// listed keep their state.
			if (isPossibleAction(menuelem, property))
			{
				if (ID.equals("MENU_UNMAP"))
				{
					menuelem.setEnabled(canUnmapVolume(menuelem, property));
				}
				else if (ID.equals("MENU_V_MODIFY_LUNS"))
				{
					// Once the gate passes, modifying LUNs needs no further check here.
					menuelem.setEnabled(true);
				}
				else if (ID.equals("MENU_PROPERTIES_V"))
				{
					menuelem.setEnabled(super.isOneItemSelected(menuelem, property));
				}
			}
		}
		
		public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVproperty)
		{
			HostsButtonsState property = (HostsButtonsState)XIVproperty;
			
			String ID = menuelem.getId();
			
			if (getType().equals("volume"))
			{
				setVolumeMenu(menuelem, ID, property);
			}
		}
		
		@Override
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState property)
		{
		
		}
	}
}
