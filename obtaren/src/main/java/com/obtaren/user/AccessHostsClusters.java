/*
 * Lets a user group's authorized hosts and clusters be picked in a two-list move dialog. The right
 * list starts from the given selection. The left list holds every cluster (when withClusters is
 * set) and every cluster-less host from ObjectsManager that is not already selected. Both models
 * are built on first request and reused after that. Clusters appear wrapped in XIVListGroupObject
 * and are unwrapped when read back. Moving an item right first asks UserUtils whether an object
 * tied to another group may proceed, and updateLists turns the final right list into newSelected
 * before closing.
 */
package com.obtaren.user;

import com.obtaren.common.XIVComponents.List.XIVListGroupObject;
import com.obtaren.common.XIVComponents.List.XIVListsMoveDialog;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListModel;

public class AccessHostsClusters extends XIVListsMoveDialog {
	private static final long serialVersionUID = 11L;
	private String title;
	private Collection<XIVAbstractObject> selected;
	private boolean withClusters;
	
	private DefaultListModel unselectedHosts = null;
	
	private DefaultListModel selectedHosts = null;
	//never add anything
	private DefaultListModel disableHosts = null;
	private UserGroup theGroup;
	private Collection<XIVAbstractObject> newSelected;
	//withClusters: if true then includes hosts and clusters, else only hosts
	public AccessHostsClusters(UserGroup theGroup, Collection<XIVAbstractObject> selected, boolean withClusters) {
		this.selected = selected;
		// Until updateLists runs, getNewSelected returns this same collection, so a dialog closed
		// without confirming reports the original selection.
		newSelected = selected; //init to current
		this.theGroup = theGroup;
		title = theGroup.getName();
		this.withClusters = withClusters;
		// Runs after every field that the list getters read has been set.
		initialize();
	}

	public Collection<XIVAbstractObject> getNewSelected() {
		return newSelected;
	}
	
	/**
	 * Linear equals scan over the original selection, not newSelected; it is used for clusters as
	 * well as hosts.
	 */
	private boolean isHostSelected(XIVAbstractObject host){
		for (XIVAbstractObject selcted : selected){
			if (host.equals(selcted))
				return true;
		}
		return false;
	}

	@Override
	protected void updateLists() {
		newSelected = new ArrayList<XIVAbstractObject>();
		// Group wrappers are unwrapped so that newSelected holds plain XIVAbstractObject instances
		// in right-list order.
		for (int i = 0; i < jListRight.getModel().getSize(); i++) {
			Object elementAt = jListRight.getModel().getElementAt(i);
			if (elementAt instanceof XIVListGroupObject) {
				newSelected.add((XIVAbstractObject) ((XIVListGroupObject) elementAt).getValue());				
			} else {
				newSelected.add((XIVAbstractObject) elementAt);
			}
		}
		doClose();
	}

	@Override
	protected DefaultListModel getLeftList() {
		if (unselectedHosts == null) {
			unselectedHosts = new DefaultListModel();
			if (withClusters){
				for (XIVAbstractObject oneCluster : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.CLUSTER)) {
					Cluster cluster = (Cluster) oneCluster;
					if (!isHostSelected(cluster)){
						unselectedHosts.addElement(new XIVListGroupObject(cluster));
					}	
				}			
			}
			for (XIVAbstractObject oneHost : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.HOST)) {
				Host host = (Host) oneHost;
				String clusterName = host.getCluster();
				// A host with a non-empty cluster name is never offered on its own; a null or
				// empty name marks a standalone host.
				if ((clusterName != null) && (clusterName.length() != 0))
					continue;
					
				if (isHostSelected(host)) {
					continue;
				}

				unselectedHosts.addElement(host);
			}			
		}
		return unselectedHosts;
	}

	@Override
	protected DefaultListModel getRightList() {
		if (selectedHosts == null) {
			selectedHosts = new DefaultListModel();
			for (XIVAbstractObject selected : this.selected) {
				// Only clusters are wrapped, matching how getLeftList shows them, so moved and
				// preselected clusters look the same.
				if (selected instanceof Cluster){
					selectedHosts.addElement(new XIVListGroupObject(selected));
				}
				else
					selectedHosts.addElement(selected);
			}

		}
		return selectedHosts;
	}

	@Override
	protected DefaultListModel getRightDisableList() {
		if (disableHosts == null) {
			disableHosts = new DefaultListModel();
		}
		return disableHosts;
	}

	@Override
	protected String getDialogTitle() {
		return "User Group Access Control";
	}

	@Override
	protected String getListsTitle() {
		return "Access Control for " + title;
	}

	@Override
	protected String getLeftTitle() {
		return "Unauthorized Hosts / Clusters";
	}

	@Override
	protected String getRightTitle() {
		return "Authorized Hosts / Clusters";
	}
	
	@Override
	protected void moveLeftItemToRight(int leftItemToMove) {
		DefaultListModel leftModel = (DefaultListModel) jListLeft.getModel();
		DefaultListModel rightModel = (DefaultListModel) jListRight.getModel();
		Object element = leftModel.getElementAt(leftItemToMove);
		List<XIVAbstractObject> checkedObject = new ArrayList<XIVAbstractObject>(1);
		if (element instanceof XIVListGroupObject) {
			checkedObject.add((XIVAbstractObject) ((XIVListGroupObject) element).getValue());
		} else {
			checkedObject.add((XIVAbstractObject) element);
		}
		// The check runs on the unwrapped object; if it refuses, the item stays in the left list
		// unchanged.
		boolean canContinue = UserUtils.canContinueAfterCheckBelongsToAnotherGroup(theGroup, checkedObject);
		if (canContinue){
			rightModel.addElement(element);
			leftModel.remove(leftItemToMove);
		}
	}
}
