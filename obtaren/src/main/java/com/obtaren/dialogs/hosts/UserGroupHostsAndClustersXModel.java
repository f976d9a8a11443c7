/*
 * Lists the volumes that a user group can reach through its hosts and clusters, as a one-column
 * table. The constructor fills the filter combo with "All" followed by the group's clusters and
 * then its hosts. It then loads the table and reloads it on each combo selection. Loading walks
 * the LUN map of the selected host or cluster, or of every one under "All", and sets the distinct
 * volumes found as rows.
 */
package com.obtaren.dialogs.hosts;

import com.obtaren.common.XIVComponents.List.XIVListGroupObject;
import com.obtaren.common.XIVComponents.List.XIVListString;
import com.obtaren.common.XIVComponents.List.XIVListToolBar;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVComponents.combo.XIVComboListRenderer;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingConstants;

public class UserGroupHostsAndClustersXModel extends XIVListsDialogXModel {
	private static final long serialVersionUID = 11L;
	private final UserGroup userGroup;
	/**
	 * A single "Volume Name" column; its alignment entry sits at the same index below.
	 */
	private static final String[] headers = { "Volume Name" };
	private static final int[] headers_alleinment = new int[] { SwingConstants.LEFT };
	/**
	 * Built by updateFilters(); combo index i maps to filters.get(i - 1) because index 0 is "All".
	 */
	Vector<XIVLogicalObject> filters;

	public UserGroupHostsAndClustersXModel(UserGroup userGroup) {
		this.userGroup = userGroup;
		setTitle(userGroup.getName() + " Accessible Volumes");
		// getListFilters() also fills the filters field, which must happen before the first
		// refreshTable() call.
		jComboFilter.setModel(new DefaultComboBoxModel<>(getListFilters()));
		jComboFilter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
		jComboFilter.setRenderer(new XIVComboListRenderer(false));
		// Initial load for whichever combo item is selected after the model is set.
		refreshTable();
	}

	@Override
	protected void updateTitle() {
		jLabelTableTitle.setText(getDialogTitle());
	}

	@Override
	protected void setModelColumns(XTableModel tableModel) {
		// The cell value is the row object itself, that is, the volume object stored in the rows.
		tableModel.addColumn(new AbstractXColumn(headers[0], AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				return row;
			}
		});
	}

	@Override
	protected void setGroupsModelColumns(XTableModel tableModel) {

	}

	@Override
	protected void setButtonsBasedOnSelection() {

	}

	@Override
	protected void doubleClicked() {

	}

	@Override
	public void refreshTable(boolean mustRefresh) {
		// A false argument returns without doing anything; only true clears and reloads rows.
		if (!mustRefresh)
			return;
		// Rows are cleared first so that a filter with no mappings does not leave the previous
		// rows in place.
		clearRows();
		refreshTable();
	}

	private void refreshTable() {
		// One collection is shared across all hosts and clusters under "All", so a volume mapped
		// to several of them is listed once.
		Collection<XIVAbstractObject> mappedVols = new ArrayList<>();
		// An index of -1 means no item is selected, so the table is left as it is.
		if (filters == null || jComboFilter.getSelectedIndex() == -1)
			return;
		if (jComboFilter.getSelectedIndex() == 0) {
			for (XIVLogicalObject hostOrCluster : filters)
				addVolsByHostOrCluster(mappedVols, hostOrCluster);
		} else {
			// Subtracting 1 skips the "All" entry. Example: with filters [C1, H1], combo index 2
			// selects H1.
			XIVLogicalObject xivLogicalObject = filters.get(jComboFilter.getSelectedIndex() - 1);
			addVolsByHostOrCluster(mappedVols, xivLogicalObject);
		}
	}

	private void addVolsByHostOrCluster(Collection<XIVAbstractObject> mappedVols, XIVLogicalObject xivLogicalObject) {
		String mapIndex;
		// Any object that is not a Host is cast to Cluster; filters only ever holds these two
		// types.
		if (xivLogicalObject instanceof Host)
			mapIndex = ((Host) xivLogicalObject).getMapIndex();
		else
			mapIndex = ((Cluster) xivLogicalObject).getMapIndex();
		// Both hosts and clusters resolve their volumes through a LUN map index.
		addVolOFMappedIndex(mappedVols, mapIndex);
	}

	private void addVolOFMappedIndex(Collection<XIVAbstractObject> mappedVols, String mapIndex) {
		Mappings mapping = (Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, mapIndex);
		for (LunMap oneMap : mapping.getMappings()) {
			XIVAbstractObject volume = ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, oneMap.getVolumeIndex());
			// contains() is a linear scan, which keeps the rows free of duplicates.
			if (!mappedVols.contains(volume))
				mappedVols.add(volume);
		}
		// Called after each host or cluster with the cumulative collection, so the last call
		// leaves the complete set. If nothing is iterated, it is not called.
		getXModel().setRows(mappedVols);
	}

	@Override
	protected String getDialogTitle() {
		return "Host/Cluster";
	}

	@Override
	protected String[] getListHeaders() {
		return headers;
	}

	@Override
	protected int[] getColumnsAlignments() {
		return headers_alleinment;
	}

	@Override
	protected XIVListToolBar getToolbar() {
		return null;
	}

	/**
	 * Clusters are added before hosts, matching the order shown in the combo. An object is
	 * included when the group has access to everything or its user group name equals this group's
	 * name. A null group leaves the list empty.
	 */
	private void updateFilters() {
		filters = new Vector<>();
		if (userGroup == null)
			return;

		for (XIVAbstractObject cluster : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.CLUSTER)) {
			if (!(userGroup.getAccessAll() || userGroup.getName().equals(((Cluster) cluster).getUserGroup())))
				continue;
			filters.add((Cluster) cluster);
		}

		for (XIVAbstractObject host : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.HOST)) {
			if (!(userGroup.getAccessAll() || userGroup.getName().equals(((Host) host).getUserGroup())))
				continue;
			filters.add((Host) host);
		}
	}

	/**
	 * The returned array has one more slot than filters, for "All". Example: clusters C1 and C2
	 * plus host H1 give [All, C1, C2, H1]. Clusters are wrapped as group objects and hosts as list
	 * strings.
	 */
	@Override
	protected Object[] getListFilters() {
		updateFilters();
		Object[] filtersNames = new Object[filters.size() + 1];
		XIVLogicalObject xivLogicalObject;
		int i = 0;
		filtersNames[i++] = new XIVListString("All", true, null);
		for (; i < filtersNames.length; i++) {
			xivLogicalObject = filters.get(i - 1);
			if (xivLogicalObject instanceof Cluster)
				filtersNames[i] = new XIVListGroupObject(xivLogicalObject.getName());
			else
				filtersNames[i] = new XIVListString(xivLogicalObject.getName(), true, null);
		}
		return filtersNames;
	}

}
