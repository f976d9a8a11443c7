/*
 * Reorders the rows of a grouped tree table by a list of column directives while keeping child
 * rows right after their parent. sortByGroups picks the father rows (grand groups, or plain groups
 * when there are none), places the rows before the first father, then each father in sorted order
 * followed by its children. Child groups are sorted too, but the plain rows held by a group keep
 * their input order. Each row is placed through addRow, which renumbers its control and data row;
 * sortListByColumns orders index arrays in place with an exchange sort.
 */
package com.obtaren.common.XIVComponents.Tree;

import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.XIVImageIcon;
import com.obtaren.host.HostConnectedImage;
import com.obtaren.mirror.RDFProgressImage;
import com.obtaren.snapshot.PoolCapacitiesImage;
import com.obtaren.snapshot.PoolSnapshotsImage;
import com.obtaren.snapshot.PoolUsedImage;
import com.obtaren.snapshot.SnapshotsControlManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

class XIVTreeTableSorter {

	private static final Logger log = Logger
			.getLogger(XIVTreeTableSorter.class);

	/**
	 * Created on the first getInstance call and reused after that; apart from the logger, the
	 * sorter keeps no other state.
	 */
	private static XIVTreeTableSorter instance = null;
	
	private XIVTreeTableSorter() {
	}

	public static XIVTreeTableSorter getInstance(){
		if (instance == null){
			instance = new XIVTreeTableSorter();
		}
		return instance;
	}

	/**
	 * Returns a two-element vector, with the new controls at index 0 and the new data rows at
	 * index 1. Each group row in the input must be followed by the rows it holds, with their count
	 * in group parameter 2. dataToControlPointer is the data column that receives each row's new
	 * index.
	 */
	public Vector sortByGroups(Vector<TreeTableRowControl> controlsBeforeSort, Vector<Vector<Object>> dataBeforeSort,
			ArrayList<XIVTableSorter.Directive> sortingColumns, int noOfFathers, int dataToControlPointer) {

		Vector<Object> rowsWithControls = new Vector<Object>();
		Vector<TreeTableRowControl> controls = new Vector<TreeTableRowControl>();
		Vector<Vector<Object>> data = new Vector<Vector<Object>>();

		int[] fathersList = {}; // The initial index of fathers elements in the control and data vectors

		if (sortingColumns.size() == 0){
			// No need to sort. Just prepare the data and control.
			rowsWithControls.add(controlsBeforeSort);
			rowsWithControls.add(dataBeforeSort);

			// With no directives the input vectors themselves are returned, and no row is
			// renumbered.
			return rowsWithControls;
		}

		boolean isStartingFromGrandGroups = true;
		// When noOfFathers is zero or less the fathers list stays empty, so every row counts as
		// leading and isStartingFromGrandGroups stays true.
		if (noOfFathers > 0){
			fathersList = getGrandGroupsElements(controlsBeforeSort);
			if (fathersList.length == 0) {
				// no grand Groups found
				isStartingFromGrandGroups = false; 
				fathersList = getGroupsElements(controlsBeforeSort);
			}
		}

		// Leading rows are those in [0, first father); with no fathers this range is the whole
		// table.
		int rowsBeforeFirstGroup = (fathersList.length > 0 ? fathersList[0] : controlsBeforeSort.size());
		int[] childsArr = {};
		int ungroupedElements = 0;
		
		// Add the elements placed before the first father to the results vector
		int rowIndexCounter = 0;
		int groupIndex = 0;
		int subGroupIndex = 0;
		// In grand-group mode the leading child groups are sorted, or the leading plain rows if
		// there are no child groups; in group mode the leading plain rows keep their input order.
		if (isStartingFromGrandGroups){
			// Ignore grand childs. take only childs.
			childsArr = getChildsElements(controlsBeforeSort,0, rowsBeforeFirstGroup);
			if (childsArr.length == 0) {
				// no childs groups found. take the plain rows
				childsArr = getGrandChildsElements(controlsBeforeSort,0, rowsBeforeFirstGroup);
			}
			sortListByColumns(controlsBeforeSort, dataBeforeSort, sortingColumns, childsArr);
		} else {
			childsArr = getGrandChildsElements(controlsBeforeSort,0, rowsBeforeFirstGroup);
		}

		for (int i = 0; i < childsArr.length; i++) {
			TreeTableRowControl oneControl = new TreeTableRowControl(controlsBeforeSort.get(childsArr[i]));
			// Leading rows get group ID 0 and realIndex equal to their position among the leading
			// rows. In grand-group mode each gets a new sub-group ID starting at 1, while in group
			// mode they all share sub-group 0.
			addRow(controlsBeforeSort, dataBeforeSort,  controls, data, dataToControlPointer, childsArr[i], rowIndexCounter++, i, groupIndex, (isStartingFromGrandGroups ? ++subGroupIndex: subGroupIndex));
			// The rows held by this row are added in input order with group ID -1 and their
			// parent's sub-group ID; their realIndex is -1 unless all rows are expanded.
			for (int j = 1; oneControl.getGroupParms() != null &&
			   j <= (((Integer) oneControl.getGroupParm(2)).intValue());
			   j++) {
				addRow(controlsBeforeSort, dataBeforeSort,  controls, data, dataToControlPointer, (childsArr[i] + j), rowIndexCounter++, (TreeControlManager.shouldExpandAll() ? (rowIndexCounter - 1) : -1), -1, subGroupIndex);
			}
			ungroupedElements++;
		}

		// Add the fathers (sorted) with their childs
		sortListByColumns(controlsBeforeSort, dataBeforeSort, sortingColumns, fathersList);

		// fathersList now lists the father indexes in sorted order; only the index array was
		// reordered, not the input vectors.
		for (int i = 0; i < fathersList.length; i++) {
			TreeTableRowControl oneControl = new TreeTableRowControl(controlsBeforeSort.get(fathersList[i]));
			// Each father's realIndex counts on from the ungrouped rows, so with 2 leading rows
			// the first father gets realIndex 2; in expand-all mode it is its new row index, as
			// for its children.
			addRow(controlsBeforeSort, dataBeforeSort,  controls, data, dataToControlPointer, fathersList[i], rowIndexCounter++, (TreeControlManager.shouldExpandAll() ? (rowIndexCounter - 1) : (i+ungroupedElements)), (oneControl.isGrandGroup() ? ++groupIndex : groupIndex), ++subGroupIndex);
			// The father just added got a new sub-group ID, and, if it is a grand group, a new
			// group ID (two grand groups get 1 and 2). noOfChilds is the length of the input range
			// right after the father that holds its rows.
			int noOfChilds = (Integer) oneControl.getGroupParm(2);

			// Under a grand group the child groups are sorted, or its plain rows if it has no
			// child groups; under a plain group the rows keep their input order.
			if (oneControl.isGrandGroup()){
				// Only child groups
				childsArr = getChildsElements(controlsBeforeSort, (fathersList[i] + 1), noOfChilds);

				if (childsArr.length == 0) {
					// no childs groups found. add only grand childs
					childsArr = getGrandChildsElements(controlsBeforeSort, (fathersList[i] + 1), noOfChilds);
				}
				sortListByColumns(controlsBeforeSort, dataBeforeSort, sortingColumns, childsArr);

			} else {
				childsArr = getGrandChildsElements(controlsBeforeSort,(fathersList[i] + 1), noOfChilds);
			}

			for (int j = 0; j < childsArr.length; j++) {
				TreeTableRowControl oneChildControl = new TreeTableRowControl(controlsBeforeSort.get(childsArr[j]));
				// Child groups take the father's group ID and a new sub-group ID; plain children
				// get group ID -1 and the current sub-group ID.
				addRow(controlsBeforeSort, dataBeforeSort, controls, data, dataToControlPointer, childsArr[j], rowIndexCounter++, (TreeControlManager.shouldExpandAll() ? (rowIndexCounter - 1) : -1), (oneChildControl.isGroup() ? groupIndex : -1), (oneChildControl.isGroup() ? ++subGroupIndex : subGroupIndex));
				// Rows held by a child group follow it in input order and are not sorted.
				if (oneChildControl.getGroupParms() != null && oneChildControl.getGroupParm(2) != null) {
					for (int h = 1;
						 h <= (((Integer) oneChildControl.getGroupParm(2)).intValue());
						 h++) {
						addRow(controlsBeforeSort, dataBeforeSort, controls, data, dataToControlPointer, (childsArr[j] + h), rowIndexCounter++, (TreeControlManager.shouldExpandAll() ? (rowIndexCounter - 1) : -1), -1, subGroupIndex);
					}
				}
			}
		}

		// The data rows in the result are the same Vector objects as in dataBeforeSort, now
		// holding their new index.
		rowsWithControls.add(controls);
		rowsWithControls.add(data);

		return rowsWithControls;
	}

	/**
	 * Appends a copy of the control at elementIndex and the data row itself. The new rowIndex is
	 * written into the row's dataToControlPointer cell, so the input data rows change too.
	 * realIndex, group ID and sub-group ID are stored on the copy as given.
	 */
	private void addRow(Vector<TreeTableRowControl> controlsBeforeSort, Vector<Vector<Object>> dataBeforeSort,  Vector<TreeTableRowControl> controls, Vector<Vector<Object>> data, 
			int dataToControlPointer, int elementIndex, int rowIndex, int realIndex, int groupId, int subGroupId){
		TreeTableRowControl oneControl = new TreeTableRowControl(controlsBeforeSort.get(elementIndex));
		Vector<Object> oneData = dataBeforeSort.get(elementIndex);
		oneData.set(dataToControlPointer, new Integer(rowIndex));
		oneControl.setRowIndex(rowIndex);
		oneControl.setRealIndex(realIndex);
		oneControl.setGroupID(groupId);
		oneControl.setSubGroupID(subGroupId);

		controls.add(oneControl);
		data.add(oneData);
	}

	/**
	 * Returns, in ascending order, the indexes in [startIndex, startIndex + noOfChilds) whose
	 * control is a group but not a grand group, trimmed to the count found. For example, start 5,
	 * count 4 and groups at 5 and 7 give {5, 7}. The range must lie within controlsBeforeSort.
	 */
	private int[] getChildsElements(Vector<TreeTableRowControl> controlsBeforeSort, int startIndex, int noOfChilds){

		int[] childs = new int[noOfChilds];
		TreeTableRowControl control;
		int childsCounter = 0;

		for (int i = startIndex; i < (startIndex + noOfChilds); i++) {
			control = controlsBeforeSort.get(i);
			if (control.isGroup() && !control.isGrandGroup()) {
				childs[childsCounter++] = i;
			}
		}

		if (noOfChilds > childsCounter) {
			// There are some grand childs objects (not groups)
			childs = Arrays.copyOf(childs, childsCounter);
		}

		return childs;
	}

    /**
     * Same scan, but it keeps rows that are neither a group nor a grand group; with start 5, count
     * 4 and groups at 5 and 7 it gives {6, 8}.
     */
    private int[] getGrandChildsElements(Vector<TreeTableRowControl> controlsBeforeSort, int startIndex, int noOfGrandChilds){

		int[] grandChilds = new int[noOfGrandChilds];
		TreeTableRowControl control;
		int grandChildsCounter = 0;

		for (int i = startIndex; i < (startIndex + noOfGrandChilds); i++) {
			control = controlsBeforeSort.get(i);
			if (!control.isGroup() && !control.isGrandGroup()) {
				grandChilds[grandChildsCounter++] = i;
			}
		}

		if (noOfGrandChilds > grandChildsCounter) {
			// Some of the elements are groups
			grandChilds = Arrays.copyOf(grandChilds, grandChildsCounter);
		}

		return grandChilds;
	}

	/**
	 * Indexes of every grand-group row, in input order.
	 */
	private int[] getGrandGroupsElements(Vector<TreeTableRowControl> controlsBeforeSort){
		Collection<Integer> ggList = new ArrayList<Integer>();

		for (int i = 0; i < controlsBeforeSort.size(); i++) {
			if (controlsBeforeSort.get(i).isGrandGroup()) {
				ggList.add(i);
			}
		}
		return convertIntegerListToIntArr(ggList);
	}

	/**
	 * Indexes of every row with the group flag set, in input order, including grand groups that
	 * also carry that flag.
	 */
	private int[] getGroupsElements(Vector<TreeTableRowControl> controlsBeforeSort){
		Collection<Integer> gList = new ArrayList<Integer>();

		for (int i = 0; i < controlsBeforeSort.size(); i++) {
			if (controlsBeforeSort.get(i).isGroup()) {
				gList.add(i);
			}
		}
		return convertIntegerListToIntArr(gList);
	}

	private int[] convertIntegerListToIntArr(Collection<Integer> list) {

		int[] intArr = new int[list.size()];
		int i = 0;
		for (Integer val : list) {
			intArr[i++] = val.intValue();
		}

		return intArr;
	}

	// Sort a list. Each element in the list is the Index of the actual data, to be sorted by.
	private void sortListByColumns(Vector<TreeTableRowControl> controlsBeforeSort, Vector<Vector<Object>> dataBeforeSort, ArrayList<XIVTableSorter.Directive> sortingColumns, int[] list) {

		// A simple exchange sort algorithm
		Vector data1,data2;
		Object value1, value2;
		String text1, text2;
		int numeric1, numeric2;
		long long1, long2;

		// An empty list is left as it is.
		if (list.length == 0) return;

		// A leading default pool or non-CG group row keeps its first position and is never compared.
		int i = (skipForSorting(controlsBeforeSort,list[0]) ? 1 : 0);
		// For each position i, every later entry is compared and swapped in when it should come
		// first. After the inner loop, list[i] holds the first remaining entry in the requested
		// order. Only the first entry is checked for skipping.
		for (; i < (list.length -1); i++) {
		  for (int j = i+1; j < list.length; j++) {
			  int directiveIndex = 0;
			  // Directives are tried in order: the first one on which the pair differs decides,
			  // and a tie moves on to the next one.
			  for(XIVTableSorter.Directive directive: sortingColumns){
				  directiveIndex++;

				  int column = directive.getColumn();
				  int direction = directive.getDirection();
				  // Reset for each directive so values from an earlier column cannot leak into
				  // this comparison.
				  text1 = "";
				  text2 = "";
				  numeric1 = 0;
				  numeric2 = 0;
				  long1 = 0;
				  long2 = 0;

				  try{
						data1 = dataBeforeSort.get(list[i]);
						data2 = dataBeforeSort.get(list[j]);
						value1 = data1.get(column);
						value2 = data2.get(column);

						// When either cell is an icon, both are ranked by number. Known image
						// types supply their own rank, any other ImageIcon gives one digit parsed
						// from its text, and a cell that is not an icon ranks -1.
						if (value1 instanceof ImageIcon || value2 instanceof ImageIcon) {
							numeric1 = -1;
							numeric2 = -1;

							if (value1 instanceof RDFProgressImage) {
								numeric1 = ((RDFProgressImage) data1.get(column)).getPriority();
							}
                            else if (value1 instanceof PoolCapacitiesImage) {
                                numeric1 = ((PoolCapacitiesImage) data1.get(column)).getPriority();
                            }
							else if (value1 instanceof PoolSnapshotsImage) {
								numeric1 = ((PoolSnapshotsImage) data1.get(column)).getPriority();
							}
							 else if (value1 instanceof PoolUsedImage) {
								 numeric1 = ((PoolUsedImage) data1.get(column)).getPoolFillLevel();
							 }
                            else if (value1 instanceof HostConnectedImage) {
                                numeric1 = ((HostConnectedImage) data1.get(column)).getPortsAmount();
                            }
                            else if (value1 instanceof XIVImageIcon) {
                                numeric1 = ((XIVImageIcon) data1.get(column)).getSortIndex();
                            }
							else if (value1 instanceof ImageIcon) {
								// Takes the single character five places from the end of the
								// icon's toString: for a text ending in "state3.gif" that is 3. A
								// failed parse is caught below, and the ranks stay as set before
								// it.
								numeric1 = Integer.parseInt(value1.toString().substring(value1.toString().length()-5, value1.toString().length()-4));
							 }

							if (value2 instanceof RDFProgressImage) {
								numeric2 = ((RDFProgressImage) data2.get(column)).getPriority();
							}
                            else if (value2 instanceof PoolCapacitiesImage) {
                                numeric2 = ((PoolCapacitiesImage) data2.get(column)).getPriority();
                            }
                            else if (value2 instanceof PoolSnapshotsImage) {
								numeric2 = ((PoolSnapshotsImage) data2.get(column)).getPriority();
							}
							else if (value2 instanceof PoolUsedImage) {
								numeric2 = ((PoolUsedImage) data2.get(column)).getPoolFillLevel();
							}
                            else if (value2 instanceof HostConnectedImage) {
                                numeric2 = ((HostConnectedImage) data2.get(column)).getPortsAmount();
                            }
                            else if (value2 instanceof XIVImageIcon) {
                                numeric2 = ((XIVImageIcon) data2.get(column)).getSortIndex();
                            }
                            else if (value2 instanceof ImageIcon) {
								numeric2 = Integer.parseInt(value2.toString().substring(value2.toString().length()-5, value2.toString().length()-4));
							}

						} else {
							// The type of value1 picks the comparison, and value2 is cast the same
							// way. A null second string counts as empty, and Double values are cut
							// to int, so 2.9 and 2.1 tie.
							if(value1 instanceof String) {
								text1 = (String) data1.get(column);
								text2 = (data2.get(column) != null ? (String) data2.get(column) : "");
							} else if (value1 instanceof Integer) {
								numeric1 = ((Integer) data1.get(column)).intValue();
								numeric2 = ((Integer) data2.get(column)).intValue();
							} else if (value1 instanceof Double) {
								numeric1 = ((Double)data1.get(column)).intValue();
								numeric2 = ((Double)data2.get(column)).intValue();
							} else if (value1 instanceof Long) {
								long1 = ((Long)data1.get(column)).longValue();
								long2 = ((Long)data2.get(column)).longValue();
							}
						}
					}
					catch (Exception e){
						// Ignore all exceptions
					}

					// If the two object are equal in all their sort columns, then we decide according to their ObjID
					if ( numeric1 == numeric2  &&
						 long1 == long2 &&
						 text1.length() == 0 && text2.length() == 0 &&
						 directiveIndex == sortingColumns.size()) {

						// Reached only on the last directive when it tied on numbers with no text;
						// equal non-empty strings skip this step. The object IDs then decide,
						// always in ascending order.
						direction = 1;
						text1 = controlsBeforeSort.get(list[i]).getObjectID();
						text2 = controlsBeforeSort.get(list[j]).getObjectID();
					}

					// Direction 1 sorts ascending and -1 descending; kinds not used for this
					// column stay 0 or "", so they never decide. For example, ascending with
					// Integers 7 and 3, 7 > 3, so the two indexes swap.
					if ((direction == 1 && (numeric1 > numeric2 || long1 > long2 || text1.compareToIgnoreCase(text2) > 0)) ||
						(direction == -1 && (numeric1 < numeric2 || long1 < long2 || text1.compareToIgnoreCase(text2) < 0)))
					{
						int temp = list[i];
						list[i] = list[j];
						list[j] = temp;
						// After a swap the directive loop stops, and the new list[i] is compared
						// with the next j.
						break;
					}
					else if (!(numeric1 == numeric2 && long1 == long2 && text1.compareTo(text2) == 0)){
						break;
					}
			  }
		  }
		}
	}

	/**
	 * Used only for the first entry of a list, so just a leading row of these types stays in
	 * place.
	 */
	private boolean skipForSorting(Vector controlsBeforeSort, int row){

		// The default pool and non-CG group rows are kept out of the sorting
		int rowType = ((TreeTableRowControl) controlsBeforeSort.get(row)).getRowType();
		return rowType == SnapshotsControlManager.DEFAULT_POOL_G || rowType == SnapshotsControlManager.NON_CG_G;
	}

}
