/*
 * Helper routines that read a system's object tables and lists, filter them by column values, and
 * return sorted names or rows to fill choice lists: targets for mirroring or data migration,
 * pools, clones and clone sets, clusters, rules, event lists, snapshot devices and FC interfaces.
 * Most work on the current system from XIVState, and treat each table row as a Vector whose
 * columns sit at fixed positions. Many of them append matching names to a comma-joined string,
 * then split and sort it. A last group maps row indexes through a table's XIVTableSorter model and
 * reads saved sort state from XIVProperties, where each entry holds two integers written as "a,b".
 */
package com.obtaren.common;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVStatus.NodeStatus;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Rule;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.Util;
import com.obtaren.hardware.MachineTree;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * A helper class for Storage decisions.
 * Defines lists, maps and finding default states.
 *
 */
public class StorageFunctions
{
	static private final Logger log = Logger.getLogger(StorageFunctions.class);
	// compares target names
	static private Comparator<Vector> targetNameComparator = new Comparator<Vector>()
	{
		public int compare(Vector o1, Vector o2)
		{
			return ((String)o1.get(1)).compareTo((String)o2.get(1));
		}
	};

	/**
	 * Returns a collection of targets available for mirroring, sorted by name/
	 *
	 * @return A <code>Collection</code> of <code>Target</code>s available for mirroring
	 *         which are supported by current system.
	 */
	public static Collection<Target> getTargetsForMirroring()
	{
		return getTargets(false, false, null);
	}

	/**
	 * Returns a collection of targets available for mirroring on the given system, sorted by name.
	 *
	 * @param system the system to read the targets of, or null for the current system.
	 * @return A <code>Collection</code> of <code>Target</code>s available for mirroring.
	 */
	public static Collection<Target> getTargetsForMirroring(SystemState system)
	{
		return getTargets(false, false, system);
	}

	/**
	 * <p> Returns the targets defined on the system, sorted by name.</p>
	 * <p> For data migration the targets of type "no" are returned, otherwise the targets of type "yes".</p>
	 * <p> For asynchronous use, targets whose system is connected but does not support
	 * version 10.2 are left out.</p>
	 *
	 * @param isForDM whether the targets are for data migration.
	 * @param isForAsync whether the targets are for asynchronous mirroring.
	 * @param currentSystem the system to read the targets of, or null for the current system.
	 * @return all targets by type.
	 */
	private static Collection<Target> getTargets(boolean isForDM, boolean isForAsync, SystemState currentSystem)
	{
		// The result list is filled only with matching targets and is sorted once at the end, so
		// every return path gives a list that may be empty but is never null.
		List<Target> targetsResult = new ArrayList<Target>();
		if (currentSystem == null)
		{
			currentSystem = XIVState.getCurrentSystem();
		}
		if (currentSystem == null)
		{
			return targetsResult;
		}
		// Tells ObjectsHelper whether the requested system is the current one, so objects already
		// loaded for the current system can be used and other systems are read in their own way.
		boolean isSystemObjectsLoaded = currentSystem.equals(XIVState.getCurrentSystem());
		Collection<XIVAbstractObject> targets =
				ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.TARGET, isSystemObjectsLoaded, currentSystem);
		if (targets == null || targets.size() == 0)
		{
			return targetsResult;
		}
		for (XIVAbstractObject targetObject : targets)
		{
			Target oneTarget = (Target)targetObject;
			String targetType = oneTarget.getType();
			if (isForDM)
			{
				if (targetType.equals("no"))
				{
					targetsResult.add(oneTarget);
				}
			}
			else
			{
				if (targetType.equals("yes"))
				{
					if (!isForAsync)
					{
						targetsResult.add(oneTarget);
					}
					else
					{
						SystemState system =
								SystemsManager.getInstance().getSystem(null, oneTarget.getName());
						// Example: a target named after a connected system that lacks 10.2 support
						// is dropped. One whose system is unknown (null) or disconnected is still
						// offered.
						if (system == null || !system.isConnected() || system.isSupportingVersion(
								SystemState.Version.Version_10_2))
						{
							// The target is shown unless its system is known, connected
							// and does not support version 10.2.
							targetsResult.add(oneTarget);
						}
					}
				}
			}
		}

		// Sorting uses String.compareTo, which is case-sensitive, so "Zeta" comes before "alpha".
		Collections.sort(targetsResult, new Comparator<Target>()
		{
			public int compare(Target o1, Target o2)
			{
				return o1.getName().compareTo(o2.getName());
			}
		});
		return targetsResult;
    }
	@Deprecated
    public static String[] getTargetNames( boolean isForDM )
    {
        if (XIVState.getCurrentSystem()==null)
            return new String[] {};

        // Works on the raw target table, where column 1 holds the name and column 4 the type text,
        // "no" for data migration and "yes" otherwise.
        Vector targets = (Vector)XIVState.getCurrentSystem().getTargets().getS_objectTable();
        ArrayList<String> filteredTargets = new ArrayList<String>();

        if (targets==null)
            return new String[] {};

        for (Object targetObject : targets)
        {
            Vector oneTarget = (Vector)targetObject;
            String targetName = (String)oneTarget.get(1);
            String targetType = (String)oneTarget.get(4);

            if (isForDM)
            {
                if (targetType.equals("no"))
                    filteredTargets.add(targetName);
            }
            else
            {
                if (targetType.equals("yes"))
                    filteredTargets.add(targetName);
            }
        }

        // The filtered names are copied into an array and sorted in natural String order before
        // being returned.
        String[] result = new String[filteredTargets.size()];
        filteredTargets.toArray(result);

        Arrays.sort(result);

        return result;
    }

    /**
     * Same "no"/"yes" type filter on column 4 as getTargetNames, but it keeps whole rows. The
     * caller's Vector is left as it is and a new, name-sorted Vector is returned.
     */
    public static Vector<Vector> getFilteredTargets(Vector targets, boolean isForDM)
    {
        Vector<Vector> filteredTargets = new Vector<Vector>();

        for (Object targetObject : targets)
        {
            Vector oneTarget = (Vector)targetObject;
            String targetName = (String)oneTarget.get(1);
            String targetType = (String)oneTarget.get(4);

            if (isForDM)
            {
                if (targetType.equals("no"))
                    filteredTargets.add(oneTarget);
            }
            else
            {
                if (targetType.equals("yes"))
                    filteredTargets.add(oneTarget);
            }
        }

        // targetNameComparator orders the rows by the target name held in column 1.
        Collections.sort(filteredTargets, targetNameComparator);

        return filteredTargets;
    }
	@Deprecated
    public static int getTargetPortsetCount(String targetName)
    {
        // Counts the portset rows whose column 4 equals the target name; zero when none match.
        int counter = 0;
        for (int i = 0; i<XIVState.getCurrentSystem().getTargetsPortsets().getSize(); i++)
        {
            // The portset table is fetched again from the current system on each pass rather than
            // held in a local variable.
            String portsetTarget = (String)((Vector)XIVState.getCurrentSystem().getTargetsPortsets().getS_objectTable().get(i)).get(4);
            if (portsetTarget.equals(targetName))
                counter++;
        }
        return counter;
    }
	@Deprecated
    public static int getTargetPortsCount(String targetName, SystemState currentSystem)
    {
        int counter = 0;
        for (int i = 0; i<currentSystem.getTargetsPorts().getSize(); i++)
        {
            // In the target port table the owning target name sits in column 7, unlike column 4 of
            // the portset table.
            String portTarget = (String)((Vector)currentSystem.getTargetsPorts().getS_objectTable().get(i)).get(7);
            if (portTarget.equals(targetName))
                counter++;
        }
        return counter;
    }
	@Deprecated
    public static int getTargetPortsetPortsCount(String targetName, String portsetName)
    {
        for (int i = 0; i<XIVState.getCurrentSystem().getTargetsPortsets().getSize(); i++)
        {
            Vector onePortset = (Vector)XIVState.getCurrentSystem().getTargetsPortsets().getS_objectTable().get(i);
            if (targetName.equals((String)onePortset.get(4)) &&
                portsetName.equals((String)onePortset.get(1)))
            {
                // Column 5 of the matching portset row must hold an Integer, which is unboxed as
                // the count. The first row that matches both target (column 4) and portset name
                // (column 1) wins.
                return ((Integer)onePortset.get(5)).intValue();
            }
        }
        // -1 means no portset row matched both names, which a caller can tell apart from a real
        // count of zero.
        return -1;
    }

    /**
     * Lists the machine names of the other connected systems that could still be defined as
     * targets. The given system is skipped by reference identity, and a name is kept only when
     * checkUniqueName reports it as free among TARGET objects.
     */
    public static Vector<String> getTargetNamesForCurrentSystem(SystemState currentSystem)
    {
        Vector<String> targetNames = new Vector<String>();
        for (int i = 0; i<SystemsManager.getInstance().getSystemsAmount(); i++)
        {
            SystemState oneSystem = SystemsManager.getInstance().getSystem(i);
            if (oneSystem != currentSystem && oneSystem.isConnected())
            {
                if (checkUniqueName(ObjectsManager.ObjectType.TARGET, oneSystem.getMachineName()))
                {
                    targetNames.add(oneSystem.getMachineName());
                }
            }
        }

        // Sort
        String[] sortedArray = new String[targetNames.size()];
        // The names are sorted through an array and written back into the same Vector, so the
        // caller receives a Vector in ascending order.
        targetNames.toArray(sortedArray);
        Arrays.sort(sortedArray);

        // Write back into the vector

        targetNames.clear();
        for (int i = 0; i<sortedArray.length; i++)
        {
            targetNames.add(i, sortedArray[i]);
        }

        return targetNames;
    }

	@Deprecated
	public static String[] getPools(String ignoredPool) {
		return getPools(ignoredPool, XIVState.getCurrentSystem(), null);
	}

	@Deprecated
	public static String[] getPools(String ignoredPool, SystemState system) {
		return getPools(ignoredPool, system, null);
	}

    @Deprecated
    public static String[] getPools(String ignoredPool, SystemState system, String remoteTarget)
    {
        // With no remote target the cached pool table of the system is used. Otherwise a
        // "pool_list " command runs on the system against the named remote target, and its table
        // result is read in the same way.
        Vector poolsList = remoteTarget == null ? system.getPools().getS_objectTable() : (Vector)AdministratorCmd.getInstance().launchGetDataAsTableRemoteCommand(system, "pool_list ", remoteTarget);
        String pools = "";

        for (int i=0; i<poolsList.size(); i++)
        {
            // Column 0 holds the pool name. Example: rows "p1", "p2", "p3" with ignoredPool "p2"
            // give "p1,p3," and then the array {"p1","p3"}.
            String pool = (String)((Vector)poolsList.get(i)).get(0);
            if (!pool.equals(ignoredPool))
                pools += pool + ",";
        }

        // An empty string means every pool was ignored or there were none, so an empty array is
        // returned without splitting.
        if (pools.equals(""))
            return new String[0];

        // String.split drops the trailing empty piece left by the final comma, so no blank entry
        // is produced.
        String[] poolsArray = pools.split(",");
        Arrays.sort(poolsArray);

        return poolsArray;
    }
	@Deprecated
	public static String[] getVolumeDirectClones(String volumeName, String ignoreClone, boolean onlyCreatedByApplicationAdmin)
	{
		log.debug("Find clones of " + volumeName);

		String clones = "";

		// Scans every volume row. Column 0 is the volume name, 3 its master, 8 its clone set and
		// 22 its creator.
		for (int i=0 ; i<XIVState.getCurrentSystem().getVolumes().getSize() ; i++)
		{
			Vector oneVolume = (Vector)XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i);
			String cloneName = (String)oneVolume.get(0);
			String masterName = (String)oneVolume.get(3);
			String csName = (String)oneVolume.get(8);
			String creator = (String)oneVolume.get(22);

			// Determine permitted clones for application administrator
			boolean creatorIsAppAdmin = isUserApplicationAdminOrNotExisting(creator);

			log.debug("Clone " + i + " has master " + masterName + " and cs " + csName);

			// A volume counts as a direct clone when its master is the given volume and it belongs
			// to no clone set (empty column 8). The clone named ignoreClone is left out.
			if (masterName.equals(volumeName) && Util.isEmpty(csName) && !cloneName.equals(ignoreClone))
			{
				// When onlyCreatedByApplicationAdmin is false every direct clone is kept; when
				// true only clones whose creator passes isUserApplicationAdminOrNotExisting.
				if ((!onlyCreatedByApplicationAdmin) || (creatorIsAppAdmin))
				{
					clones += cloneName + ",";
				}
			}
		}

		log.debug("Clones created " + clones);

		if (clones.length()==0)
			return new String[0];

		String[] clonesArray = clones.split(",");

		Arrays.sort(clonesArray);

		return clonesArray;
	}

	public static String[] getCGCloneSets(String cgName, boolean onlyCreatedByApplicationAdmin)
	{
		log.debug("Find clone sets of " + cgName);

		// The clone set names for the CG come from a table command on the current system
		// (Constants.CLONE_SETS_GET[0] with the CG name), not from the cached volume table.
		Vector<String> csList = (Vector)AdministratorCmd.getInstance().launchGetDataAsTableCommand(
			XIVState.getCurrentSystem(), Constants.CLONE_SETS_GET[0], cgName);

		String cloneSets = "";

		if (onlyCreatedByApplicationAdmin)
		{
			// Application-admin branch: for each volume the clone set in column 8 is matched
			// against the list, and the set is appended when that volume's creator (column 22)
			// qualifies. A set is added once for each qualifying volume that belongs to it.
			for (Vector volume : (Vector<Vector>)XIVState.getCurrentSystem().getVolumes().getS_objectTable())
			{
				String csName = (String)volume.get(8);

				for (String cs : csList)
				{
					if (csName.equals(cs))
					{
						String creator = (String)volume.get(22);

						// Determine permitted clones for application administrator
						boolean creatorIsAppAdmin = isUserApplicationAdminOrNotExisting(creator);

						if (creatorIsAppAdmin)
						{
							cloneSets += cs + ",";
							// The break leaves the inner loop only after an append, so one volume
							// adds its clone set at most once.
							break;
						}
					}
				}
			}
		}
		else // no application admin
		{
			for (int i = 0; i<csList.size(); i++)
			{
				// Without the admin restriction a clone set is kept only when
				// cloneSetMatchingCGVolumes confirms that its clones line up with the CG's
				// volumes.
				if(cloneSetMatchingCGVolumes(csList.get(i), cgName))
				{
					cloneSets += csList.get(i).toString() + ",";
				}
			}
		}

		log.debug("Clone Sets created " + cloneSets);
		if (cloneSets.length()==0)
		{
			return new String[0];
		}

		// The joined names are split on commas and sorted; an empty string returned earlier
		// instead, giving an empty array.
		String[] cloneSetsArray = cloneSets.split(",");
		Arrays.sort(cloneSetsArray);
		return cloneSetsArray;
	}

	@Deprecated
	private static boolean cloneSetMatchingCGVolumes(String csName, String cgName)
	{
		// Find the clones that belong to both the clone set and the CG.
		Vector<Vector> clonesOfCs = getAllObjectsFrom2NamesCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(),
																 8, csName,
																 6, cgName);
		if ((clonesOfCs!=null) && (clonesOfCs.size() > 0))
		{
			// Clone sets found, find all master volumes that belong to the CG.
			Vector<Vector> allCgVolumes = getAllObjectsFrom2NamesCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(),
																	   6, cgName,
																	   3, "");

			// All volumes of the CG must have a clone in the clone set
			if (clonesOfCs.size() != allCgVolumes.size())
			{
				return false;
			}
			else
			{
				// Make sure each clone has a master from the CG.
				for (Vector clone : clonesOfCs)
				{
					// Get the volume for the index specified in the clone vector.
					Vector volume = getObjectFromIndex(allCgVolumes, 2, ((Integer)clone.get(4)));
					if (volume == null)
					{
						return false;
					}
				}
				return true;
			}
		}

		// Reached when the clone set has no volumes in this CG.
		return false;
	}

	public static String[] getClusters(String ignoredCluster, boolean withNone)
    {
        ArrayList<String> clusters = new ArrayList<String>();
        // Reads cluster objects from ObjectsManager, casting each to Cluster. The cluster whose
        // name equals ignoredCluster is skipped; a null ignoredCluster skips none.
        Iterator clusterIterator = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.CLUSTER).iterator();
        while (clusterIterator.hasNext()) {
            Object cluster = (XIVAbstractObject)clusterIterator.next();
            if (!(((Cluster)cluster).getName().equals(ignoredCluster)))
            {
                clusters.add(((Cluster)cluster).getName());
            }
        }
        String[] clustersArray = new String[clusters.size()];
        clusters.toArray(clustersArray);
        Arrays.sort(clustersArray);

        if (withNone==false)
            return clustersArray;

        // Example: clusters {"b","a"} with withNone true give {"None","a","b"}. "None" is always
        // placed at index 0, before the sorted names.
        String[] clustersWithNone = new String[clustersArray.length+1];

        clustersWithNone[0] = "None";

        for (int i=1; i<clustersWithNone.length; i++)
        {
            clustersWithNone[i] = clustersArray[i-1];
        }

        return clustersWithNone;
    }
	/*
       * Checks if the rule is an alerting rule.
       * @param oneRule Rule to check if is alerting.
	 */
    public static boolean isAlerting(Rule oneRule) {
        int ruleSnoozeTime = oneRule.getSnoozeTime();
        int ruleEscalationTime = oneRule.getEscalationTime();
        // A rule counts as alerting when its snooze and escalation times add up to a positive
        // value, e.g. 0 and 5 give true, 0 and 0 false.
        return ((ruleSnoozeTime + ruleEscalationTime) > 0);
    }

    public static String[] getRules(boolean onlyAlertingRules)
    {
        // The list starts with a single-space name, so the result always holds a " " entry. After
        // sorting it comes before any name whose first character sorts above a space.
        String rules = " ,";
        Iterator ruleIterator = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.RULE).iterator();
        while (ruleIterator.hasNext()) {
            Object oneRule = (XIVAbstractObject)ruleIterator.next();
            Rule rule = (Rule)oneRule;
            String ruleName = rule.getName();

            if (onlyAlertingRules)
            {
                if (isAlerting(rule))
                    rules += ruleName + ",";
            }
            else
                rules += ruleName + ",";
        }

        // Splitting " ,r1,r2," gives {" ","r1","r2"}, since the trailing empty piece is dropped.
        String[] rulesArray = rules.split(",");
        Arrays.sort(rulesArray);

        return rulesArray;
    }

    public static Vector getEventCodes(SystemState system)
    {
        // getTableData runs "event_list_def " on the system. The returned Vector gets "All"
        // inserted at index 0, shifting the real codes by one position.
        Vector eventCodes = getTableData(system, "event_list_def ", null, false);
        eventCodes.insertElementAt("All", 0);

        return eventCodes;
    }

    public static Vector getEventObjectTypes(SystemState system)
    {
        // Like getEventCodes, with "All" placed first for the "event_object_type_list " results.
        Vector objectTypes = getTableData(system, "event_object_type_list ", null, false);
        objectTypes.insertElementAt("All", 0);

        return objectTypes;
    }
	@Deprecated
    public static Vector getEventSeverities(SystemState system)
    {
        Vector eventSeverities = getTableData(system, "event_severity_list ", null, false);
        // Unlike the other event lists, the first entry added here is "None".
        eventSeverities.insertElementAt("None", 0);

        return eventSeverities;
    }
	/*
	 * Returns the priorities 1 to 4, marking 1 as the last and 4 as the first.
     * @return the array of priority labels.
	 */
    public static String[] getPriorities()
    {
		// Builds {"1 - Last","2","3","4 - First"}; only the two end values get a suffix.
		String[] fp = new String[4];
        for (int i = 1 ; i < 5 ; i++)
        {
			fp[i - 1] = "" + i;
            if (i == 1)
            {
				fp[i - 1] += " - Last";
            }
            if (i == 4)
            {
				fp[i - 1] += " - First";
            }

        }
		return fp;
    }


    /**
     * returns true if index is one of the indexes in a list
     * @param index index number
     * @param list list of indexes
     */
	public static boolean isIndexInList(int index, int[] list)
    {
        // Linear search of the array; an empty array gives false, and a null array throws a
        // NullPointerException.
        for (int i = 0; i<list.length; i++)
        {
            if (list[i] == index)
                return true;
        }

        return false;
    }

    /**
     * Returns the object index of the given snapshot table row,
     * or "0" if the row holds no integer index
     */
	@Deprecated
    public static String getSnapshotObjectIndex(int index)
    {
        // Reads the INDEX column of the given row of the current system's snapshot table data.
        Object columnObject = ((Vector)XIVState.getCurrentSystem().getSnapshotTableData().
        		get(index)).get(Constants.SnapsTablesColumns.INDEX.ordinal());

		// Only an exact Integer is turned into text; any other value, such as a String, yields
		// "0", which getDevices then parses as index 0.
		if (columnObject.getClass() == Integer.class)
            return ((Integer)columnObject).toString();

		return "0";
    }
	@Deprecated
	public static String[] getDevices (int[] ignoreList) {
        String devices = "";

        log.debug("There are total of " +
                 XIVState.getCurrentSystem().getSnapshotTableData().size() + " volumes");

        for (int i =  0; i < XIVState.getCurrentSystem().getSnapshotTableData().size(); i++) {
            // Each row's object index is checked against ignoreList before its type is read, so
            // ignored rows are skipped early.
            int deviceIndex = Integer.parseInt(getSnapshotObjectIndex(i));

            if (isIndexInList(deviceIndex, ignoreList))
                continue;

            try {
                // Rows whose control row type is 1, 2, 11 or 7 are kept and all others skipped. If
                // reading the row type throws, the exception is swallowed and the row is kept.
                int rowType = ((TreeTableRowControl)XIVState.getCurrentSystem().getSnapshotTableControl().get(i)).
                                    getRowType();

                if (rowType!=1 &&
                    rowType!=2 &&
                    rowType!=11 &&
                    rowType!=7) {

                    continue;
                }
            } catch (Exception e) { }

            // The NAME column is trimmed before it is appended, so surrounding spaces do not take
            // part in sorting.
            String deviceName = (String)((Vector)XIVState.getCurrentSystem().getSnapshotTableData().get(i)).
                                        get(Constants.SnapsTablesColumns.NAME.ordinal());
            devices += deviceName.trim() + ",";
        }

        String[] devicesArray = devices.split(",");
        Arrays.sort(devicesArray);

        return devicesArray;
    }
	@Deprecated
    public static String[] getHosts() {
        // Column 0 of the host table holds the name, which is returned sorted.
        return getNamesFromTableAsStringArray(XIVState.getCurrentSystem().getHosts().getS_objectTable(), 0);
    }
	@Deprecated
    public static String[] getSMTPGateways() {
        return getNamesFromTableAsStringArray(XIVState.getCurrentSystem().getSMTPGateways().getS_objectTable(), 0);
    }
	@Deprecated
    public static String[] getSMSGateways() {
        return getNamesFromTableAsStringArray(XIVState.getCurrentSystem().getSMSGateways().getS_objectTable(), 0);
    }
	
	@Deprecated
    public static String[] getNamesFromTableAsStringArray(Vector table, int column) {
        // A null table gives an empty array. Otherwise every row must hold a String in the
        // requested column, or the cast fails.
        if (table==null)
            return new String[0];

        String[] names = new String[table.size()];

        for (int i=0; i<table.size(); i++) {
            names[i] = (String)((Vector)table.get(i)).get(column);
        }

        Arrays.sort(names);

        return names;
    }
	// rows whose filterColumn equals filter, skipping those whose ignoreColumn equals ignoreValue (if not null)
    public static String[] getFilteredNamesFromTableAsStringArray(Vector table, int column, int filterColumn, String filter, 
    															  int ignoreColumn, String ignoreValue)
    {
        Vector<String> names = new Vector<String>();

        for (int i=0; i<table.size(); i++)
        {
            Vector object = (Vector)table.get(i);
            if (((String)object.get(filterColumn)).equals(filter))
            {
            	// The ignore test runs only when ignoreValue is non-null, so ignoreColumn is not
            	// read at all in that case.
            	if (ignoreValue != null && ((String)object.get(ignoreColumn)).equals(ignoreValue)) 
            	{
            		continue;
            	}
                String name = (String)object.get(column);
                names.add(name);
            }
        }
        String[] sortedNames = new String[names.size()];
        names.toArray(sortedNames);
        Arrays.sort(sortedNames);
        return sortedNames;
    }

    public static String[] getFilteredNamesFromTableAsStringArray(Vector table, int column, int filterColumn, String filter)
    {
    	// Passes a null ignoreValue, so the placeholder ignoreColumn 0 is never used.
    	return getFilteredNamesFromTableAsStringArray(table, column, filterColumn, filter, 0, null);
    }
    
    public static String[] getInterfaces()
    {
        String interfaces = "";

        XIVState.getCurrentSystem().getMachineTree();
        // getFcPortModules is static and takes whether the Gen3 feature is supported; its array
        // length sets how many interface modules are scanned.
        int howManyInterfaces = MachineTree.getFcPortModules(
        		FeatureSupport.Feature.Gen3.isSupported()).length;

        for (int moduleIndex = 0; moduleIndex<howManyInterfaces; moduleIndex++)
        {
            log.debug("moduleIndex = " + moduleIndex);

            XIVState.getCurrentSystem().getMachineTree();
            // The module numbers in that array are one-based, so subtracting 1 gives the
            // zero-based index the machine tree uses, e.g. module 4 gives index 3.
            int indexPhaseBased = MachineTree.getFcPortModules(
            		FeatureSupport.Feature.Gen3.isSupported())[moduleIndex] - 1;

            int interfaceID  = XIVState.getCurrentSystem().getMachineTree()
                                .getInterface(indexPhaseBased).getID();

            log.debug("interfaceID = " + interfaceID);

            // An interface ID of -1 is skipped without reading its status.
            if (interfaceID != -1)
            {
                int interfaceStatus = XIVState.getCurrentSystem().getMachineTree()
                                        .getInterfaceStatus(indexPhaseBased);

                log.debug("interfaceStatus = " + interfaceStatus);

                // The numeric status is turned into text through the NodeStatus.NODE_STATUS table,
                // and only interfaces reported as "OK" are listed.
                if (NodeStatus.NODE_STATUS[interfaceStatus] == "OK")
                    interfaces += interfaceID + ",";
            }
        }

        return interfaces.split(",");
    }

    /*
     * returns the selected Index of a map relative to  selectMaps
     */

    public static int getSelectedIndex(String[] maps, String map)
    {
        // The search starts at index 2, so the first two entries never match. Example:
        // {"x","y","A"} with "A" returns 2. With no match 1 is returned.
        for (int i=2; i<maps.length; i++)
        {
            if (maps[i].equals(map))
                return i;
        }

        return 1;
    }



    public static int getViewToModelIndex(JTable table, int viewIndex)
    {
        // The table model must be an XIVTableSorter, or the cast throws ClassCastException; the
        // sorter maps the row index shown on screen to the row in its data.
        return ((XIVTableSorter)table.getModel()).modelIndex(viewIndex);
    }

    public static int getModelToViewIndex(JTable table, int modelIndex)
    {
        // Inverse of getViewToModelIndex, mapping a data row to its position in the sorted view.
        return ((XIVTableSorter)table.getModel()).viewIndex(modelIndex);
    }

    public static int[] getViewToModelIndex(JTable table, int[] viewIndexes)
    {
        // A null input gives null and an empty one an empty array, so callers keep the same null
        // or empty shape they passed in.
        if (viewIndexes==null)
            return null;

        if (viewIndexes.length==0)
            return new int[] { };

        int[] modelIndexes = new int[viewIndexes.length];

        for (int i=0; i<modelIndexes.length; i++)
        {
            modelIndexes[i] = getViewToModelIndex(table, viewIndexes[i]);
        }

        return modelIndexes;
    }

    // sort state

    public static void cancelSortingOnTable(JTable table)
    {
        // Sets every column's sorting status to 0 in the XIVTableSorter model, so each column is
        // left unsorted.
        int numOfColumns = table.getColumnCount();

        for (int i=0; i<numOfColumns; i++)
            ((XIVTableSorter)table.getModel()).setSortingStatus(i,0);
    }

    public static int[][] getSortingState(String pre)
    {
        // Counts the saved entries pre0, pre1, and so on up to the first missing key. Example:
        // pre0 and pre1 present and pre2 absent leave columnCounter at 2.
        int columnCounter = -1;
        String oneColumn;

        // receive from memory sorting preferences
        while ((oneColumn = XIVProperties.getInstance().getProperty(pre + ++columnCounter)) != null)
            ;

        // With no saved pre0 the counter stays 0, and an empty two-dimensional array is returned.
        int[][] sortingState = new int[columnCounter][2];

        for (int i=0; i<columnCounter; i++)
        {
            oneColumn = XIVProperties.getInstance().getProperty(pre + i);

            // Each entry is two integers separated by a comma. Example: "3,1" gives {3,1}; a value
            // without a comma or with non-numeric parts throws.
            sortingState[i][0] = Integer.parseInt(oneColumn.substring(0,oneColumn.indexOf(",")));
            sortingState[i][1] = Integer.parseInt(oneColumn.substring(1 + oneColumn.indexOf(",")));
        }

        return sortingState;
    }

    public static int[] getGroupSortingState(String pre)
    {
        // Starts empty, so a missing property yields a zero-length array, and a saved one a pair
        // of two values.
        int[] sortingState = new int[] { };

        // receive from memory sorting preferences
        String oneColumn = XIVProperties.getInstance().getProperty(pre);

        if (oneColumn!=null)
        {
            sortingState = new int[2];

            // Parsed like getSortingState: the text before the comma goes to index 0 and the text
            // after it to index 1.
            sortingState[0] = Integer.parseInt(oneColumn.substring(0,oneColumn.indexOf(",")));
            sortingState[1] = Integer.parseInt(oneColumn.substring(1 + oneColumn.indexOf(",")));
        }

        return sortingState;
    }

}
