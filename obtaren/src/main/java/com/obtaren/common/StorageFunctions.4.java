/*
 * Static lookups and list builders over a storage system's objects, feeding name checks and
 * selection lists. Two data sources are used: older row tables read from the current system in
 * XIVState, where each row is a Vector indexed by column ordinals, and typed objects fetched from
 * the ObjectsManager singleton. The row scanners return the first or every row whose cells match,
 * and the list builders filter objects, collect their names and usually sort them. The class keeps
 * no mutable state of its own; each call reads the current system or manager again.
 * ParameterGetter lets a caller say which value of an object a uniqueness check compares.
 */
package com.obtaren.common;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.List.XIVListString;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.User;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.SystemsManager;
import com.obtaren.snapshot.ConsistencyGroupUtil;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.user.UserUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

public class StorageFunctions {

	/**
	 * Callback that pulls one comparable value out of an object, so a single check can compare
	 * mirror local names, data-migration local names and so on.
	 */
	public interface ParameterGetter {

		Object getParameter(XIVAbstractObject obj);
	}

	/**
	 * Default limit used by the one-argument isNameTooLong; a 63-character name passes, a
	 * 64-character name fails.
	 */
	private static final int XIV_MAX_NAME_LENGTH = 63;

	/**
	 * Packs the two column/value pairs into arrays and defers to getAllObjectsFromNames, so both
	 * columns must match exactly.
	 */
	public static Vector<Vector> getAllObjectsFrom2NamesCross(Vector tableToCheck, int nameColumn0, String nameValue0,
			int nameColumn1, String nameValue1) {
		int[] nameColumns = new int[2];
		String[] nameValues = new String[2];
		nameColumns[0] = nameColumn0;
		nameValues[0] = nameValue0;
		nameColumns[1] = nameColumn1;
		nameValues[1] = nameValue1;

		return getAllObjectsFromNames(tableToCheck, nameColumns, nameValues);
	}

	public static Vector<Vector> getAllObjectsFrom3NamesCross(Vector tableToCheck, int nameColumn0, String nameValue0,
			int nameColumn1, String nameValue1, int nameColumn2, String nameValue2) {

		int[] nameColumns = new int[3];
		String[] nameValues = new String[3];
		nameColumns[0] = nameColumn0;
		nameValues[0] = nameValue0;
		nameColumns[1] = nameColumn1;
		nameValues[1] = nameValue1;
		nameColumns[2] = nameColumn2;
		nameValues[2] = nameValue2;

		return getAllObjectsFromNames(tableToCheck, nameColumns, nameValues);
	}

	/**
	 * A row matches only when every listed column equals its value; for columns {0, 2} and values
	 * {"a", "b"}, the row ["a", x, "b"] matches whatever x is.
	 */
	public static Vector<Vector> getAllObjectsFromNames(Vector tableToCheck, int[] nameColumns, String[] nameValues) {
		Vector<Vector> matchingRows = new Vector<Vector>();
		try {
			for (int i = 0; i < tableToCheck.size(); i++) {
				Vector oneRow = (Vector) tableToCheck.get(i);
				boolean match = true;
				for (int j = 0; j < nameColumns.length; j++) {
					// The && short-circuits, so once a row has failed a column, its later cells
					// are not read or cast.
					match = match && ((String) oneRow.get(nameColumns[j])).equals(nameValues[j]);
				}

				if (match) {
					matchingRows.add(oneRow);
				}
			}
		} catch (NullPointerException e) {

		}

		return matchingRows;
	}

	/**
	 * Substring rather than exact match: searching "vol" returns the first row whose cell holds
	 * e.g. "myvol1"; null when nothing matches or a null is met.
	 */
	public static Vector getObjectContainingName(Vector tableToCheck, int nameColumn, String nameValue) {
		try {
			for (int i = 0; i < tableToCheck.size(); i++) {
				Vector oneRow = (Vector) tableToCheck.get(i);
				if (((String) oneRow.get(nameColumn)).contains(nameValue)) {
					return oneRow;
				}
			}

			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * Returns only the first row where both name columns equal their values, or null.
	 */
	public static Vector getObjectFrom2NameCross(Vector tableToCheck, int nameColumn, String nameValue, int nameColumn2,
			String nameValue2) {
		try {
			for (int i = 0; i < tableToCheck.size(); i++) {
				Vector oneRow = (Vector) tableToCheck.get(i);
				if (((String) oneRow.get(nameColumn)).equals(nameValue)
						&& ((String) oneRow.get(nameColumn2)).equals(nameValue2)) {
					return oneRow;
				}
			}

			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * The index column is cast to Integer and compared by value; a cell of another type throws
	 * ClassCastException, which is not caught here.
	 */
	public static Vector getObjectFromIndexAndNameCross(Vector tableToCheck, int indexColumn, int indexValue,
			int nameColumn, String nameValue) {
		try {
			for (int i = 0; i < tableToCheck.size(); i++) {
				Vector oneRow = (Vector) tableToCheck.get(i);
				if (((Integer) oneRow.get(indexColumn)).intValue() == indexValue
						&& ((String) oneRow.get(nameColumn)).equals(nameValue)) {
					return oneRow;
				}
			}

			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	public static Vector getObjectFrom3NameCross(Vector tableToCheck, int nameColumn, String nameValue, int nameColumn2,
			String nameValue2, int nameColumn3, String nameValue3) {
		try {
			for (int i = 0; i < tableToCheck.size(); i++) {
				Vector oneRow = (Vector) tableToCheck.get(i);
				if (((String) oneRow.get(nameColumn)).equals(nameValue)
						&& ((String) oneRow.get(nameColumn2)).equals(nameValue2)
						&& ((String) oneRow.get(nameColumn3)).equals(nameValue3)) {
					return oneRow;
				}
			}

			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * First row whose integer index column equals indexValue, or null if none matches or a null is
	 * met.
	 */
	public static Vector getObjectFromIndex(Vector tableToCheck, int indexColumn, int indexValue) {
		try {
			for (int i = 0; i < tableToCheck.size(); i++) {
				Vector oneRow = (Vector) tableToCheck.get(i);
				if (((Integer) oneRow.get(indexColumn)).intValue() == indexValue) {
					return oneRow;
				}
			}

			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	@Deprecated
	public static boolean isVolsContainMappedVol(Vector<Vector> volsToCheck, int ColIndex) {
		for (int i = 0; i < XIVState.getCurrentSystem().getLUNMaps().getSize(); i++) {
			Vector oneMap = (Vector) XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(i);
			Vector oneMapLuns = (Vector) oneMap.get(1);
			for (int j = 0; j < oneMapLuns.size(); j++) {
				int volumeIndex = ((Integer) ((Vector) oneMapLuns.get(j)).get(1)).intValue();
				for (Vector oneVol : volsToCheck) {
					if (((Integer) oneVol.get(ColIndex)).intValue() == volumeIndex) {
						return true;
					}
				}
			}
		}

		return false;
	}

	@Deprecated
	public static boolean isCurrentAccessControlContainVolFromCG(String CGName) {
		// Collects the indexes (column 2) of volumes whose column 6 holds the group name, then
		// asks the access-control check about that set.
		Vector<Integer> volsIndex = new Vector<Integer>();
		for (Vector vol : (Vector<Vector>) XIVState.getCurrentSystem().getVolumes().getS_objectTable()) {
			if (((String) vol.get(6)).equals(CGName)) {
				volsIndex.add((Integer) vol.get(2));
			}
		}

		return isCurrentAccessControlContainVolFromVols(volsIndex);
	}

	@Deprecated
	public static boolean isVolMappedtoCurrentAccessControl(Integer volumeIndex) {
		// Wraps the single index in a one-element vector so the multi-volume check can be reused.
		Vector<Integer> vols = new Vector<Integer>();
		vols.add(volumeIndex);

		return isCurrentAccessControlContainVolFromVols(vols);
	}

	@Deprecated
	public static boolean isUserApplicationAdminOrNotExisting(String creatorUser) {
		Vector theUser = getObjectFromName(XIVState.getCurrentSystem().getUsers().getS_objectTable(),
				Constants.UsersTablesColumns.NAME.ordinal(), creatorUser);
		if (theUser != null) {
			String creatorCatagory = (String) theUser.get(Constants.UsersTablesColumns.CATEGORY.ordinal());
			if (!creatorCatagory.equals(UserCategories.getUserCategories()[1])) {
				return false;
			}
		}
		return true;
	}

	@Deprecated
	public static boolean isCurrentAccessControlContainVolFromVols(Vector<Integer> volsIndex) {
		return false;
	}

	public static boolean isNameTooLong(String name) {
		return isNameTooLong(name, XIV_MAX_NAME_LENGTH);
	}

	public static boolean isNameTooLong(String name, int maxLength) {
		return isNameTooLong(name, maxLength, 0);
	}

	public static boolean isNameTooLong(String name, int maxLength, int extensionLength) {
		// The extension length is added before comparing: a 60-character name with a 4-character
		// extension gives 64 > 63, so it is too long.
		return name.length() + extensionLength > maxLength;
	}

	public static boolean isNameTooLong(char[] name, int maxLength) {
		return name.length > maxLength;
	}

	public static boolean isNameTooShort(char[] name, int minLength) {
		return name.length < minLength;
	}

	public static boolean isNameTooShort(String name, int minLength) {
		return name.length() < minLength;
	}

	@Deprecated
	public static String[] getLUNsMaps() {
		// Two extra slots are reserved ahead of the map names for the fixed entries placed at the
		// front.
		String[] maps = new String[2 + XIVState.getCurrentSystem().getLUNMaps().getSize()];
		// Empty strings sort ahead of any non-empty map name, so after Arrays.sort these two slots
		// are still at indexes 0 and 1 and can be overwritten with the fixed labels.
		maps[0] = "";
		maps[1] = "";
		for (int i = 0; i < XIVState.getCurrentSystem().getLUNMaps().getSize(); i++) {
			String mapName = (String) ((Vector) XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(i))
					.get(Constants.LunsMapsTableColumns.NAME.ordinal());
			maps[i + 2] = mapName;
		}
		Arrays.sort(maps);
		maps[0] = "Add a new LUN Map";
		maps[1] = "None";
		return maps;
	}

	/**
	 * Each entry is a pair vector of [map index, LUN list]; the LUN list of the first entry with
	 * the requested index is returned.
	 */
	public static Vector getLUNMapsFromIndex(Vector lunsMaps, int mapIndex) {
		for (Object lunMapObj : lunsMaps) {
			Vector lunMap = (Vector) lunMapObj;
			int curMapIndex = ((Integer) lunMap.get(0)).intValue();
			if (curMapIndex == mapIndex) {
				return (Vector) lunMap.get(1);
			}
		}

		// An unknown index yields a new empty Vector rather than null, so callers can iterate the
		// result directly.
		return new Vector();
	}

	public static String[] getUserGroups() {
		// TreeSet gives the names sorted and drops duplicate names.
		TreeSet<String> userGroups = new TreeSet<String>();
		for (XIVAbstractObject userGroup : ObjectsManager.getInstance().getObjectsByType(ObjectType.USER_GROUP)) {
			userGroups.add(((UserGroup) userGroup).getName());
		}

		return userGroups.toArray(new String[userGroups.size()]);
	}

	/**
	 * Counts users per group unique id, then keeps the groups that can still take
	 * numberOfUsersToAdd more users; with a limit of 8, a group of 6 stays for 2 new users but is
	 * dropped for 3.
	 */
	public static String[] getAvailableUserGroupsNames(int numberOfUsersToAdd) {
		ArrayList<String> userGroups = new ArrayList<String>();
		HashMap<String, Integer> userGroupsChildsCounter = new HashMap<String, Integer>();
		for (XIVAbstractObject user : ObjectsManager.getInstance().getObjectsByType(ObjectType.USER)) {
			String userGroupUniqueId = UserUtils.getUserGroupUniqueIdByName(((User) user).getGroup());
			// Users whose group name does not resolve to a unique id are left out of every count.
			if (userGroupUniqueId == null) {
				continue;
			}

			if (!userGroupsChildsCounter.containsKey(userGroupUniqueId)) {
				userGroupsChildsCounter.put(userGroupUniqueId, 0);
			}

			userGroupsChildsCounter.put(userGroupUniqueId, Integer.valueOf(userGroupsChildsCounter
					.get(userGroupUniqueId).intValue() + 1));
		}

		// Groups with no counted users fall back to a count of 0; the result keeps the manager's
		// iteration order and is not sorted.
		for (XIVAbstractObject ug : ObjectsManager.getInstance().getObjectsByType(ObjectType.USER_GROUP)) {
			Integer userGroupChilds = userGroupsChildsCounter.get(ug.getUniqueId());
			int currentChildsCount = userGroupChilds != null ? userGroupChilds.intValue() : 0;
			if (currentChildsCount + numberOfUsersToAdd <= XIVState.getCurrentSystemDefs().getMaxUsersInGroup()
					.intValue()) {
				userGroups.add(((UserGroup) ug).getName());
			}
		}

		return userGroups.toArray(new String[userGroups.size()]);
	}

	/**
	 * Linear search returning the position of the first exact match, or -1.
	 */
	private static int findIndexFromName(String groupName, String[] userGroupsNames) {
		for (int i = 0; i < userGroupsNames.length; i++) {
			if (userGroupsNames[i].equals(groupName))
				return i;
		}
		return -1;
	}

	@Deprecated
	public static String[] getUserGroups(int numberOfUsersToAdd) {
		int groupsNum = ObjectsManager.getInstance().getObjectsByType(ObjectType.USER_GROUP).size();
		// Counts are kept in an array aligned with the sorted names returned by getUserGroups(),
		// so userGroupsCapacity[i] is the member count of userGroupsNames[i].
		String[] userGroupsNames = getUserGroups();
		int[] userGroupsCapacity = new int[groupsNum];

		for (int i = 0; i < XIVState.getCurrentSystem().getUsers().getSize(); i++) {
			Vector user = (Vector) XIVState.getCurrentSystem().getUsers().getS_objectTable().get(i);
			String groupName = (String) user.get(Constants.UsersTablesColumns.GROUP.ordinal());
			int groupIndex = findIndexFromName(groupName, userGroupsNames);
			if (groupIndex > -1) {
				userGroupsCapacity[groupIndex] += 1;
				if (userGroupsCapacity[groupIndex] + numberOfUsersToAdd > XIVState
						.getCurrentSystemDefs().getMaxUserGroups().intValue()) {
					groupsNum--;
				}
			}
		}
		ArrayList<String> ugs = new ArrayList<String>();
		int j = 0;
		// A group is offered only when its current count plus the users to add stays within the
		// per-group maximum; j keeps the result in name order.
		for (int i = 0; i < userGroupsNames.length; i++) {
			if (userGroupsCapacity[i] + numberOfUsersToAdd <= XIVState.getCurrentSystemDefs()
					.getMaxUsersInGroup().intValue()) {
				ugs.add(j, userGroupsNames[i]);
				j++;
			}
		}

		String[] userGroups = new String[ugs.size()];
		ugs.toArray(userGroups);

		return userGroups;
	}

	public static String[] getUsers() {
		// The array is sized from the count call, so that count must match the number of users the
		// following iteration returns.
		String[] users = new String[ObjectsManager.getInstance().getObjectsCountByType(ObjectType.USER)];
		int i = 0;

		for (XIVAbstractObject user : ObjectsManager.getInstance().getObjectsByType(ObjectType.USER)) {
			String userName = ((User) user).getName();
			users[(i++)] = userName;
		}

		Arrays.sort(users);
		return users;
	}

	public static String getUserAddress(String userName) {
		return ((User) ObjectsManager.getInstance().getObjectByName(ObjectType.USER, userName)).getEmail();
	}

	public static String getUserPhone(String userName) {
		return ((User) ObjectsManager.getInstance().getObjectByName(ObjectType.USER, userName)).getPhone();
	}

	@Deprecated
	public static boolean isCGHasMirror(String cgName) {
		return checkUniqueIdentifierAndType(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), cgName, 5,
				"CG", 2);
	}

	@Deprecated
	public static String[] getCGsForAsyncMirroring() {
		String[] cgsList = getNamesFromTableAsStringArray(XIVState.getCurrentSystem().getConsistencyGroups()
				.getS_objectTable(), 0);
		// Names are joined with trailing commas and split back below; when no comma was appended,
		// no group qualified and an empty array is returned.
		StringBuilder cgs = new StringBuilder();
		for (int i = 0; i < cgsList.length; i++) {
			if (isCGHasMirror(cgsList[i])) {
				cgs.append(cgsList[i] + ",");
			}
		}
		if (cgs.toString().indexOf(",") == -1) {
			return new String[0];
		}
		// String.split drops the trailing empty piece left by the last comma.
		String[] cgsArray = cgs.toString().split(",");
		Arrays.sort(cgsArray);
		return cgsArray;
	}

	/**
	 * Offers volumes whose master id is the string "0", limited to poolName when it is not null,
	 * and skips any volume whose name is already used as the local name of a volume mirror or a
	 * data migration.
	 */
	public static String[] getVolumesForRemoteOperations(String poolName) {
		String volumes = "";

		for (XIVAbstractObject oneVolume : ObjectsManager.getInstance().getObjectsByType(ObjectType.VOLUME)) {
			Volume theVolume = (Volume) oneVolume;
			if (theVolume.getMasterId().equals("0")) {
				if (poolName == null || (poolName != null && theVolume.getPoolName().equals(poolName))) {
					String volumeName = theVolume.getName();
					if (!isVolMirrorNameExist(volumeName) && !isVolDMNameExist(volumeName)) {
						volumes = volumes + volumeName + ",";
					}
				}
			}
		}

		// No comma means no volume qualified, so an empty array is returned instead of splitting.
		if (volumes.toString().indexOf(",") == -1) {
			return new String[0];
		}
		String[] volumesArray = volumes.split(",");
		Arrays.sort(volumesArray);
		return volumesArray;
	}

	private static boolean isVolDMNameExist(String volumeName) {
		// Negates the uniqueness check over data migrations compared by local name, so true means
		// some migration already uses this volume name.
		return !checkUniqueParameter(ObjectType.DATA_MIGRATION, volumeName, new ParameterGetter() {

			@Override
			public Object getParameter(XIVAbstractObject source) {
				return ((DataMigration) source).getLocalName();
			}

		});
	}

	private static boolean isVolMirrorNameExist(String volumeName) {
		// Same test over mirrors; the extra filter limits the comparison to mirrors whose object
		// type is VOLUME, so consistency-group mirrors are not considered.
		return !checkUniqueParameter(ObjectType.MIRROR, volumeName, new ParameterGetter() {

			@Override
			public Object getParameter(XIVAbstractObject source) {
				return ((Mirror) source).getLocalName();
			}

		}, new ObjectsFilter() {

			@Override
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
				return ((Mirror) obj).getObjectType().equals(Mirror.MirrorObjectType.VOLUME);
			}

		});
	}

	@Deprecated
	public static int getIndexFromLUNsMap(String map) {
		for (int i = 0; i < XIVState.getCurrentSystem().getLUNMaps().getSize(); i++) {
			if (map.equals((String) ((Vector) XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(i))
					.get(Constants.LunsMapsTableColumns.NAME.ordinal()))) {
				return ((Integer) ((Vector) XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(i))
						.get(Constants.LunsMapsTableColumns.INDEX.ordinal())).intValue();
			}
		}
		return -1;
	}

	public static String[] getCGsFromPool(String pool, String ignoreCG) {
		// The filter ignores the "" search value and keeps groups in the given pool whose name
		// differs from ignoreCG; pool and ignoreCG are captured by the anonymous class.
		Collection<XIVAbstractObject> cgs = ObjectsManager.getInstance().getObjectsByFilter(ObjectType.CG, "",
				new ObjectsFilter() {

					@Override
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
						return ((ConsistencyGroup) obj).getPoolName().equals(pool)
								&& !((ConsistencyGroup) obj).getName().equals(ignoreCG);
					}

				});
		String[] names = new String[cgs.size()];
		int i = 0;
		for (XIVAbstractObject oneCG : cgs) {
			names[(i++)] = ((ConsistencyGroup) oneCG).getName();
		}

		Arrays.sort(names);
		return names;
	}

	/**
	 * Lists every group in the pool except ignoreCG, each marked enabled or disabled with a
	 * tooltip explaining why the volumes cannot be added to it.
	 */
	public static XIVListString[] getCGsForVolumesAddition(String pool, String ignoreCG, List<XIVAbstractObject> volumes) {
		Collection<XIVAbstractObject> cgs = ObjectsManager.getInstance().getObjectsByFilter(ObjectType.CG, "",
				new ObjectsFilter() {

					@Override
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
						return ((ConsistencyGroup) obj).getPoolName().equals(pool)
								&& !((ConsistencyGroup) obj).getName().equals(ignoreCG);
					}

				});

		XIVListString[] names = new XIVListString[cgs.size()];
		int i = 0;
		for (XIVAbstractObject oneCG : cgs) {
			ConsistencyGroup cg = (ConsistencyGroup) oneCG;
			String cgName = cg.getName();

			// The room check comes first; its tooltip carries the system's maximum volume count
			// per consistency group.
			boolean isEnabled = ConsistencyGroupUtil.isCGHasEnoughRoom(cg, volumes.size());
			String tooltip = isEnabled ? null : XIVProperties.getInstance().getMessageProperty("VOLUME_CG_MAX_ALOWED",
					XIVState.getCurrentSystemDefs().getMaxVolsInCG() + "");

			boolean cgHasMirror = ConsistencyGroupUtil.isCGHasMirror(cg);
			// Only a group that has room is checked further: a mirrored group stays enabled only
			// when every volume being added has a matching mirror, and the tooltip is replaced to
			// match.
			if (isEnabled) {
				isEnabled = !cgHasMirror || (cgHasMirror && SnapshotsUtil.areAllVolsHaveMatchingMirrors(volumes));
				tooltip = isEnabled ? null : XIVProperties.getInstance().getMessageProperty("VOLUME_CG_MIRROR_INVALID");
			}

			names[(i++)] = new XIVListString(cgName, isEnabled, tooltip);
		}
		// Sorting relies on XIVListString's natural ordering.
		Arrays.sort(names);
		return names;
	}

	@Deprecated
	public static String[] getTargets(SystemState system) {
		// Column 1 of the targets table holds the target names collected here.
		return getNamesFromTableAsStringArray(system.getTargets().getS_objectTable(), 1);
	}

	@Deprecated
	public static boolean isTargetsExists(boolean isForDM) {
		return getTargetNames(isForDM).length > 0;
	}

	@Deprecated
	public static boolean areSomeTargetsConnected(boolean isForDM) {
		String[] targets = getTargetNames(isForDM);
		for (int i = 0; i < targets.length; i++) {
			// A target counts when no managed system has that name or its system is connected, and
			// its row's column 5 equals "yes".
			SystemState target = SystemsManager.getInstance().getSystem(null, targets[i]);
			if (target == null || target.isConnected()) {
				Vector targetObject = getObjectFromName(XIVState.getCurrentSystem().getTargets()
						.getS_objectTable(), 1, targets[i]);
				if (((String) targetObject.get(5)).equals("yes")) {
					return true;
				}
			}
		}
		return false;
	}

	@Deprecated
	public static String[] getTargetsNamesForDM() {
		return getTargetNames(true);
	}

	@Deprecated
	public static String[] getTargetsNamesForMirroring() {
		return getTargetNames(false);
	}

	@Deprecated
	public static String[] getTargetsNamesForAsyncMirroring() {
		Vector targets = XIVState.getCurrentSystem().getTargets().getS_objectTable();
		ArrayList<String> filteredTargets = new ArrayList<String>();
		for (Object targetObject : targets) {
			Vector oneTarget = (Vector) targetObject;
			String targetName = (String) oneTarget.get(1);
			String targetType = (String) oneTarget.get(4);
			// Only targets whose column 4 equals "yes" are considered; a managed system without
			// support10_2 is skipped, while targets with no managed system are kept.
			if (targetType.equals("yes")) {
				SystemState system = SystemsManager.getInstance().getSystem(null, targetName);
				if (system != null && !system.support10_2)
				{
					continue;
				}
				filteredTargets.add(targetName);
			}

		}

		// The filtered names are copied into an array and sorted before returning.
		String[] result = new String[filteredTargets.size()];
		filteredTargets.toArray(result);
		Arrays.sort(result);
		return result;
	}

	/**
	 * Asks getTargets with the data-migration flag set and no third argument.
	 */
	public static Collection<Target> getTargetsForDM() {
		return getTargets(true, false, null);
	}

	/**
	 * Asks getTargets with the asynchronous-mirroring flag set and no third argument.
	 */
	public static Collection<Target> getTargetsForAsyncMirroring() {
		return getTargets(false, true, null);
	}

}
