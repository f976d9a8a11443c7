/*
 * Lets Volume rows and LunMap rows be matched to each other by volume index. checkObjectsEqual
 * pairs a Volume with a LunMap in either order by that index and defers to the parent rule
 * otherwise. getIndicesOfRowObjects finds which filtered rows belong to a requested set. When one
 * side holds Volumes and the other LunMaps, it first maps both sides to index keys, then does a
 * plain membership test.
 */
package com.obtaren.xtable;

import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Volume;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LunMapVolumesXTableModel extends XTableModel {

	private static final long serialVersionUID = 11L;	
	
	@Override
	protected boolean checkObjectsEqual(Object userObject, Object otherObj) {
		// Only mixed Volume/LunMap pairs are handled here; any other pair keeps the parent's
		// equality.
		if (userObject instanceof Volume && otherObj instanceof LunMap)
			return ((Volume)userObject).getIndex().toString().equals(((LunMap)otherObj).getVolumeIndex().toString());
		else if (userObject instanceof LunMap && otherObj instanceof Volume)
			return ((LunMap)userObject).getVolumeIndex().equals(((Volume)otherObj).getIndex().toString());
		return super.checkObjectsEqual(userObject, otherObj);
	}
	
	@Override
	protected List<Integer> getIndicesOfRowObjects(Set rowObjects) {
		List<Integer> indices = new ArrayList<Integer>();
		List rows = getFilteredRows();

		// An empty request or no filtered rows yields an empty list.
		if (rowObjects.isEmpty() || rows.isEmpty()) {
			return indices;
		}

		int size = rows.size();

		// Each flag scans a whole collection; a collection holding both types sets both of its
		// flags.
		boolean isSentObjectContainsLunMap = isCollectionContainsLunMap(rowObjects);
		boolean isSentObjectContainsVolumes = isCollectionContainsVolume(rowObjects);
		boolean isRowObjectContainsLunMap = isCollectionContainsLunMap(rows);
		boolean isRowObjectContainsVolumes = isCollectionContainsVolume(rows);

		// in case of volume/lunmap mixing, we take the volume index and convert to String, so it will match the lunmap's index
		if ((isRowObjectContainsVolumes && isSentObjectContainsLunMap)
				|| (isRowObjectContainsLunMap && isSentObjectContainsVolumes)) {
			// New collections are built so the caller's set and the filtered rows stay untouched.
			List<Object> newRowsList = new ArrayList<Object>(size);
			Set<Object> newRowsObjectsSet = new HashSet<Object>(rowObjects.size());

			// every volume row is replaced with its index.toString(), every sent lunmap with its getVolumeIndex()
			if (isRowObjectContainsVolumes && isSentObjectContainsLunMap) {
				// One entry is added per row in the same order, so positions in newRowsList still
				// match filtered row indices.
				for (Object rowObject : rows) {
					if (rowObject instanceof Volume)
						newRowsList.add(((Volume) rowObject).getIndex().toString());
					else
						newRowsList.add(rowObject);
				}
				for (Object obj : rowObjects) {
					if (obj instanceof LunMap) {
						newRowsObjectsSet.add(((LunMap) obj).getVolumeIndex());
					} else {
						newRowsObjectsSet.add(obj);
					}
				}
			} else if (isRowObjectContainsLunMap && isSentObjectContainsVolumes) {
				// every lunmap row is replaced with its getVolumeIndex(), every sent volume with its index.toString()

				for (Object rowObject : rows) {
					if (rowObject instanceof LunMap) {
						newRowsList.add(((LunMap) rowObject).getVolumeIndex());
					} else {
						newRowsList.add(rowObject);
					}
				}
				for (Object obj : rowObjects) {
					if (obj instanceof Volume) {
						newRowsObjectsSet.add(((Volume) obj).getIndex().toString());
					} else {
						newRowsObjectsSet.add(obj);
					}
				}
			}
			// From here the loop compares keys instead of objects.
			rows = newRowsList;
			rowObjects = newRowsObjectsSet;
		}

		// Example: rows [Volume index 5, Volume index 7] and a sent LunMap whose volume index
		// equals "7" become ["5","7"] and {"7"}, giving [1].
		for (int i = 0; i < size; i++) {
			if (rowObjects.contains(rows.get(i)))
				indices.add(i);
		}
		return indices;
	}

	/**
	 * Returns on the first LunMap found; an empty collection gives false.
	 */
	private boolean isCollectionContainsLunMap(Collection objects) {
		for (Object object : objects) {
			if (object instanceof LunMap) {
				return true;
			}
		}
		return false;
	}

	private boolean isCollectionContainsVolume(Collection objects) {
		for (Object object : objects) {
			if (object instanceof Volume) {
				return true;
			}
		}
		return false;
	}
	
}
