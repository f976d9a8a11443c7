/*
 * Shows a two-list move dialog for choosing volumes from the other pools and moving them into the
 * pool described by _pool. The constructor refreshes and caches the pools tree, then calls the
 * inherited initialize. Moving items between the lists only edits the _selectedVolumes name set.
 * updateLists maps those names back to the data vectors cached in _allVolumes, passes them to
 * SnapshotsOperations.moveVolumesToPool and closes the dialog.
 */
package com.obtaren.dialogs.volumes;

import com.obtaren.common.XIVComponents.List.XIVListUnselectableItem;
import com.obtaren.common.XIVComponents.List.XIVListsMoveDialog;
import com.obtaren.common.XIVComponents.Tree.NodeObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.snapshot.SnapshotsOperations;
import com.obtaren.snapshot.SnapshotsTrees;

import java.awt.Component;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class implements the "Add Volumes To Pool" Dialog window. 
 * 
 * 
 */
public class AddVolumesToPool extends XIVListsMoveDialog {
        /**
         * Element 0 is used as the target pool's name, and element 3 as an Integer matched against
         * each tree pool's data to leave that pool out of the left list.
         */
        private Vector<Object> _pool ;
        private Set<String> _selectedVolumes = null ;
        private DefaultMutableTreeNode _poolsTree ;
        /**
         * Maps a volume name to its data vector; because names are the keys, a name seen twice
         * keeps the last vector put.
         */
        private Map <String, Vector> _allVolumes = null ;
        /**
         * Fills _allVolumes only on the first build of the left list, so later rebuilds reuse that
         * first cache.
         */
        private boolean _firstInit ;
        private Component _componenetForUpdateAction;
        private MultipleCommandUserInterface _multiCmdUsrIfcForUpdateAction;
    
	public AddVolumesToPool(Vector<Object> pool, Component componenetForUpdateAction, MultipleCommandUserInterface multiCmdUsrIfcForUpdateAction) {	
		_pool = pool ;
		_componenetForUpdateAction = componenetForUpdateAction;
		_multiCmdUsrIfcForUpdateAction = multiCmdUsrIfcForUpdateAction;
		_selectedVolumes = new HashSet<String>() ;
		_allVolumes = new HashMap <String, Vector>() ;
		_firstInit = true ;
		// Update and get the pools tree data
		SnapshotsTrees.updatePoolsTree(false) ;
		_poolsTree = SnapshotsTrees.getTreePools() ;
		initialize() ;	
	}
	
	protected String getDialogTitle() {
		return "Add Volumes To Pool";
	}
	
	protected DefaultListModel getLeftList() {
		return getAvailableVolumesNames() ;
	}
	
	protected String getLeftTitle() {
		return "Available Volumes" ;
	}
	
	protected String getListsTitle() {
		return "Add Volumes To Pool " + _pool.get(0) ;
	}
	
	protected DefaultListModel getRightDisableList() {
		return new DefaultListModel();
	}

	protected DefaultListModel getRightList() {
		return new DefaultListModel();
	}

	protected String getRightTitle() {
		return "Selected Volumes" ;
	}

	protected void updateLists() {
		// The order follows HashSet iteration over the names, not the order in which they were
		// selected.
		Vector <Vector> selectedVolumes = new Vector <Vector> () ;
		for (String name : _selectedVolumes) {
			selectedVolumes.add(_allVolumes.get(name)) ;
		}
		SnapshotsOperations.moveVolumesToPool(selectedVolumes, (String)_pool.get(0),_componenetForUpdateAction , _multiCmdUsrIfcForUpdateAction );
		doClose() ;
	}
	
	protected void moveLeftItemToRight(int leftItemToMove) {
		DefaultListModel leftModel = (DefaultListModel)jListLeft.getModel();
		DefaultListModel rightModel = (DefaultListModel)jListRight.getModel();
		
		// Trimming removes the indent added in getAvailableVolumesNames, so the name matches the
		// _allVolumes keys; the left entry is not removed here, and a rebuild through
		// refreshLeftList skips names already selected.
		String volumeName = leftModel.getElementAt(leftItemToMove).toString().trim() ;
		_selectedVolumes.add(volumeName) ;
		rightModel.addElement(volumeName);
	}

	protected void moveRightItemToLeft(int rightItemToMove) {
		DefaultListModel rightModel = (DefaultListModel)jListRight.getModel();
		// Removes by value, which is the trimmed name string that moveLeftItemToRight added.
		_selectedVolumes.remove(rightModel.getElementAt(rightItemToMove)) ;
		rightModel.remove(rightItemToMove);	
	}

	protected void refreshLeftList() {
		jListLeft.setModel(getLeftList());	
	}
	
	/**
	 * Example: target pool A, pool B holding v1 with no CG and v2 in a CG, and pool C whose
	 * volumes are all in CGs. A is skipped; B gives header B and an indented v1, while v2 is
	 * skipped; C adds header C, and the final check drops it, leaving [B, indented v1].
	 */
	private DefaultListModel getAvailableVolumesNames() {
		// list the volumes of the other pools that are not in a consistency group, grouped under their pool name
		DefaultListModel names = new DefaultListModel();
		int index = 0 ;
		
		for (int i = 0 ; i < _poolsTree.getChildCount() ; i++) {
			DefaultMutableTreeNode pool = (DefaultMutableTreeNode)_poolsTree.getChildAt(i) ;
			NodeObject poolObject = (NodeObject)pool.getUserObject() ;
			if ( !Objects.equals((Integer)poolObject.getObjectData().get(3), (Integer)_pool.get(3)) ) {
				// Drop the previous pool header if no volumes were listed under it
				if (index > 0) {
					// A previous item without the indent is a header that got no volumes.
					String prevItem = names.get(index - 1).toString() ;
					if (!prevItem.startsWith(StorageUtil.getIndent(1)))
						names.remove(--index) ;
				}
				
				// The header is an unselectable item, so only indented volume names can be moved.
				if (pool.getChildCount() > 0)
					names.add(index++, new XIVListUnselectableItem((String)poolObject.getObjectData().get(0), true)) ;
				
				for (int j = 0 ; j < pool.getChildCount() ; j++) {
					DefaultMutableTreeNode volume = (DefaultMutableTreeNode)pool.getChildAt(j) ;
					NodeObject volObject = (NodeObject)volume.getUserObject() ;
					String volName = (String)volObject.getObjectData().get(0) ;
					if (_firstInit)
						_allVolumes.put(volName, volObject.getObjectData()) ;
					// An empty value in element 6 means the volume is in no consistency group;
					// only those volumes, and only ones not already selected, are listed.
					String volumeCG = volObject.getObjectData().get(6).toString() ;
					if (!_selectedVolumes.contains(volName) && volumeCG.length() == 0)
						names.add(index++, StorageUtil.getIndent(1) + volName) ;
				}
			}
		}
		
		// The loop drops an empty header only when it reaches the next pool, so a trailing empty
		// header has to be removed here.
		if (names.size() > 0 && !names.get(names.size() - 1).toString().startsWith(StorageUtil.getIndent(1)))
			names.remove(names.size() - 1) ;
		
		_firstInit = false ;
		
		return names;
	}



}
