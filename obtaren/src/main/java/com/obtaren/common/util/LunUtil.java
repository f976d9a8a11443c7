/*
 * Computes the LUN mapping changes that moving hosts into or out of a cluster would cause, and
 * turns them into per-host sentences. getLunsChanges picks one strategy by MappingTypeEnum; each
 * strategy reads the current Mappings from the ObjectsManager singleton and emits LunChangedObject
 * entries tagged added, deleted or unchanged, without altering any existing mapping.
 * getChangesAsHirarchicalStrings then groups those entries by host and volume, folds a delete and
 * an add of the same volume into a move or drops them, and renders sorted text. The array helpers
 * index by LUN number and size their arrays from the current system's max LUN count, so every LUN
 * index must be below that count.
 */
package com.obtaren.common.util;

import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.LunUtil.LunChangedObject.LunChangeEnum;
import com.obtaren.host.HostsUtils;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.state.XIVState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

@SuppressWarnings({"unchecked"})
public class LunUtil {

    // Plain holder pairing a host or cluster name with a flag telling which of the two it is.
    public static class HostObject {
        private String hostName;
        private boolean isCluster;

        public HostObject(String hostName, boolean isCluster) {
            this.hostName = hostName;
            this.isCluster = isCluster;
        }

        public String getHostName() {
            return hostName;
        }

        public boolean isCluster() {
            return isCluster;
        }
    }

    // Selects which strategy getLunsChanges runs.
    public enum MappingTypeEnum {
        MAPPING_CLUSTER,
        MAPPING_HOST,
        MAPPING_HOST_PRIVATE,
		MAPPING_HOST_MATCHING
    }

    // One planned change: the LunMap it concerns and the action. Volume and host names are not
    // stored but looked up through ObjectsManager and HostsUtils on each call, so they reflect the
    // registry at the time of the call.
    public static class LunChangedObject {
        private LunMap lunMap;
        private LunChangeEnum action;

        public enum LunChangeEnum {
            LUN_NO_CHANGE,
            LUN_ADDED,
            LUN_DELETED,
            LUN_MOVED
        }

        public LunChangedObject(LunMap lunMap, LunChangeEnum action) {
            this.lunMap = lunMap;
            this.action = action;
        }

        public int getLun() {
            return lunMap.getLunIndex();
        }

        public String getVolName() {
            return ((Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, lunMap.getVolumeIndex())).getName();
        }

        public String getHostName() {
            return HostsUtils.getClusterOrHostFromLunMap(lunMap).getName();
        }

        public boolean isCluster() {
            return HostsUtils.getClusterOrHostFromLunMap(lunMap) instanceof Cluster;
        }

        public LunChangeEnum getAction() {
            return action;
        }

        public LunMap getLunObject() {
            return lunMap;
        }
    }

    // Dispatches to one strategy per mapping type and returns null for any other value.
    // MAPPING_HOST and MAPPING_HOST_PRIVATE read only the first element of hostsToAdd, so the list
    // must be non-empty and start with a Host; MAPPING_HOST_MATCHING ignores cluster.
    public static Vector<LunChangedObject> getLunsChanges(Cluster cluster, List<XIVAbstractObject> hostsToAdd, MappingTypeEnum mappingType) {
        switch (mappingType) {
            case MAPPING_CLUSTER: {
                return getLunsChangesForClusterMapping(cluster, hostsToAdd);
            }

            case MAPPING_HOST: {
                return getLunsChangesForHostMapping(cluster, (Host) hostsToAdd.get(0));
            }

            case MAPPING_HOST_PRIVATE: {
                return getLunsChangesForHostPrivateMapping(cluster, (Host) hostsToAdd.get(0));
            }

			case MAPPING_HOST_MATCHING: {
				return getLunsChangesForNewClusterMapping(hostsToAdd);
			}


            default:
                return null;

        }

    }

    // Lists every current LUN of the given hosts as deleted, then each cluster LUN as added once
    // per host, as a copy pointing at that host's map. With 2 hosts and a cluster of 3 LUNs this
    // yields 6 additions after the deletions; every element must be a Host or the cast fails.
    private static Vector<LunChangedObject> getLunsChangesForClusterMapping(Cluster cluster, List<XIVAbstractObject> hostsToAdd) {
        Vector<LunChangedObject> result = new Vector<LunChangedObject>();
        ArrayList<Mappings> hostsLuns = HostsUtils.getHostsMappings(hostsToAdd);
        // Delete all host luns:
        for (Mappings oneMapping : hostsLuns) {
            for (LunMap lunObject : oneMapping.getMappings()) {
                result.add(new LunChangedObject(lunObject, LunChangeEnum.LUN_DELETED));
            }
        }
        // Add all cluster luns
        Mappings clusterMapping = (Mappings)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.LUN_MAP, cluster.getMapIndex());
        for (LunMap lunObject : clusterMapping.getMappings()) {
            for (int i = 0; i < hostsToAdd.size(); i++) {
                result.add(new LunChangedObject(copyLunForHost(lunObject, (Host)hostsToAdd.get(i)), LunChangeEnum.LUN_ADDED));
            }

        }
        return result;
    }


	// Keeps only the LUNs that all the given hosts share, meaning the same LUN number and the same
	// volume, and marks every other host LUN as deleted; no additions are produced.
	private static Vector<LunChangedObject> getLunsChangesForNewClusterMapping(List<XIVAbstractObject> hostsToAdd) {
		Vector<LunChangedObject> result = new Vector<LunChangedObject>();

		String[] matchingLuns = getMatchingLuns(hostsToAdd);

		ArrayList<Mappings> hostsLuns = HostsUtils.getHostsMappings(hostsToAdd);

		for (Mappings map : hostsLuns) { // Go over all hosts
			for (LunMap lunMap : map.getMappings()) {
				if (matchingLuns[lunMap.getLunIndex()] == null) {
					result.add(new LunChangedObject(lunMap, LunChangeEnum.LUN_DELETED));
				}
			}

		}
		return result;
	}


	// Returns an array indexed by LUN number holding the volume index that every given host maps
	// at that LUN, or null where hosts disagree or any host maps nothing there. The first host
	// seeds the array and each later host keeps only the entries it matches exactly. For example,
	// host A with LUN 1 to v7 and LUN 2 to v8, and host B with LUN 1 to v7 and LUN 2 to v9, leave
	// only index 1 set to v7. An empty list gives an all-null array.
	public static String[] getMatchingLuns(List<XIVAbstractObject> hosts) {
		int maxLuns = XIVState.getCurrentSystemDefs().getMaxLuns();
		String[] matchingLuns = new String[maxLuns];	  
		for (int i = 0; i < hosts.size(); i++) {
            Mappings hostMapping = (Mappings)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.LUN_MAP, ((Host) hosts.get(i)).getMapIndex());
			Set<Integer> usedIndexes = new HashSet<Integer>();
            for (LunMap lunMap : hostMapping.getMappings()) {
				if (i > 0) { // This is NOT the first host
					if (matchingLuns[lunMap.getLunIndex()] != null) {
						if (matchingLuns[lunMap.getLunIndex()].equals(lunMap.getVolumeIndex())) {
							// Recording the match lets the sweep below keep this entry.
							usedIndexes.add(lunMap.getLunIndex());
							continue;
						}
					}
					// A mismatch at this LUN clears it, even though an earlier host set it.
					matchingLuns[lunMap.getLunIndex()] = null;
				} else { // This is the first host
					matchingLuns[lunMap.getLunIndex()] = lunMap.getVolumeIndex();
				}
			}
			if (i > 0) { // This is NOT the first host, So all the untouched indexes should be deleted
				// A LUN the current host does not map cannot be shared by all hosts, so it is
				// cleared here.
				for (int j = 0; j < maxLuns; j++) {
					if (!usedIndexes.contains(j)) {
						matchingLuns[j] = null;
					}
				}
			}
        }
		return matchingLuns;
	}

    // Builds, per host name, one sentence for each volume change in alphabetical volume order,
    // after getHirarchicalChanges has merged paired changes into moves. LUN_NO_CHANGE entries
    // produce no sentence, but their host still gets a list, which may stay empty.
    public static HashMap<String, ArrayList<String>> getChangesAsHirarchicalStrings(Vector<LunChangedObject> changes) {
        HashMap<String, HashMap<String, LunChangedObject>> changesWithMovements = getHirarchicalChanges(changes);
        HashMap<String, ArrayList<String>> result = new HashMap<String, ArrayList<String>>();
        // Iterate over all the hosts to create the string
        for (String hostName : changesWithMovements.keySet()) {
            ArrayList<String> hostChanges;
            if (result.containsKey(hostName)) {
                hostChanges = result.get(hostName);
            } else {
                hostChanges = new ArrayList<String>();
                result.put(hostName, hostChanges);
            }
            HashMap<String, LunChangedObject> changesInHost = changesWithMovements.get(hostName);
            String[] volNames = new String[changesInHost.keySet().size()];
            changesInHost.keySet().toArray(volNames);
            Arrays.sort(volNames);
            for (int i = 0; i < volNames.length; i++) {
                LunChangedObject lunChangedObject = changesWithMovements.get(hostName).get(volNames[i]);
                if (lunChangedObject.getAction().equals(LunChangeEnum.LUN_ADDED)) {
                    hostChanges.add(lunChangedObject.getVolName() + " will be mapped to LUN " + lunChangedObject.getLun());
                } else if (lunChangedObject.getAction().equals(LunChangeEnum.LUN_DELETED)) {
                    hostChanges.add(lunChangedObject.getVolName() + " will no longer be mapped");
                } else if (lunChangedObject.getAction().equals(LunChangeEnum.LUN_MOVED)) {
                    hostChanges.add(lunChangedObject.getVolName() + " will be moved to LUN " + lunChangedObject.getLun());
                }
            }

        }

        return result;
    }

    // Lists all cluster LUNs, and all LUNs of hosts whose cluster index equals this cluster's
    // index, as deleted, then each existing LUN of hostToAdd as added using its own LunMap objects
    // rather than copies. If hostToAdd is one of those clustered hosts, each of its LUNs appears
    // both deleted and added at the same LUN, and getHirarchicalChanges drops the pair.
    private static Vector<LunChangedObject> getLunsChangesForHostMapping(Cluster cluster, Host hostToAdd) {
        Vector<LunChangedObject> result = new Vector<LunChangedObject>();
        Mappings clusterMapping = (Mappings)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.LUN_MAP, cluster.getMapIndex());
        // Delete all cluster luns:
        for (LunMap lunMap : clusterMapping.getMappings()) {
            result.add(new LunChangedObject(lunMap, LunChangeEnum.LUN_DELETED));
        }


        //For all hosts in this cluster - delete their luns

        Collection<XIVAbstractObject> clusteredHosts = ObjectsManager.getInstance().getObjectsByFilter(ObjectType.HOST, cluster.getIndex(), new ObjectsFilter() {
            @Override
            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
                // searchVal is the cluster.getIndex() value passed to getObjectsByFilter.
                if (((Host) obj).getClusterIndex().equals(searchVal)) {
                    return true;
                }
                return false;
            }
        });
        ArrayList<Mappings> clusteredHostsMappings = HostsUtils.getHostsMappings(clusteredHosts);
        for (Mappings map : clusteredHostsMappings) {
            for (LunMap lunObject : map.getMappings()) {
                result.add(new LunChangedObject(lunObject, LunChangeEnum.LUN_DELETED));
            }
        }

        Mappings hostMapping = (Mappings)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.LUN_MAP, hostToAdd.getMapIndex());
        for (LunMap lunMap : hostMapping.getMappings()) {
            result.add(new LunChangedObject(lunMap, LunChangeEnum.LUN_ADDED));
        }
        return result;
    }

    // Compares the host and the cluster at every possible LUN number, so the host gains the
    // cluster's LUNs while keeping private LUNs whose volume the cluster does not already map.
    private static Vector<LunChangedObject> getLunsChangesForHostPrivateMapping(Cluster cluster, Host hostToAdd) {
        Vector<LunChangedObject> result = new Vector<LunChangedObject>();
        Mappings clusterMapping = (Mappings)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.LUN_MAP, cluster.getMapIndex());
        Mappings hostMapping = (Mappings)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.LUN_MAP, hostToAdd.getMapIndex());
        LunMap[] hostLunsArray = getLunMapsAsArray(hostMapping.getMappings());
        LunMap[] clusterLunsArray = getLunMapsAsArray(clusterMapping.getMappings());

        // Go over all the possible luns
        for (int i = 0; i < XIVState.getCurrentSystemDefs().getMaxLuns(); i++) {
            LunMap clusterLun = clusterLunsArray[i];
            LunMap hostLun = hostLunsArray[i];
            // Do nothing if there are no luns that exist in this index on both the host and on the cluster.
            if (hostLun != clusterLun || clusterLun != null) { // If there is an object in this index
                // Check is there is usage of exact the same luns - if so there is "no change" to the lun
                if (hostLun != null && hostLun.equals(clusterLun)) {
                    result.add(new LunChangedObject(hostLun, LunChangeEnum.LUN_NO_CHANGE));
                } else if (hostLun != null && clusterLun == null) {
                    // A host-only LUN is dropped when its volume is already mapped anywhere in the
                    // cluster, since the cluster's copy will bring that volume; otherwise it
                    // stays.
                    if (checkLunConflict(hostLun, clusterMapping.getMappings())) {
                        result.add(new LunChangedObject(hostLun, LunChangeEnum.LUN_DELETED));
                    } else {
                        result.add(new LunChangedObject(hostLun, LunChangeEnum.LUN_NO_CHANGE));
                    }
                } else if (hostLun == null && clusterLun != null) { // Add the cluster lun
                    result.add(new LunChangedObject(copyLunForHost(clusterLun, hostToAdd), LunChangeEnum.LUN_ADDED));
                } else { // Delete the host lun and add the cluster lun
                    // Both sides hold a different LUN here, and the cluster's one replaces the
                    // host's.
                    result.add(new LunChangedObject(hostLun, LunChangeEnum.LUN_DELETED));
                    result.add(new LunChangedObject(copyLunForHost(clusterLun, hostToAdd), LunChangeEnum.LUN_ADDED));
                }
            }
        }

        return result;
    }

    // Groups changes by host name and then volume name. A second change for a volume already seen
    // in that host replaces the first: at the same LUN the two cancel and the entry is removed,
    // and at different LUNs they become one LUN_MOVED entry. A host whose last entry cancels is
    // removed from the result.
    private static HashMap<String, HashMap<String, LunChangedObject>> getHirarchicalChanges(Vector<LunChangedObject> originalChanges) {
        HashMap<String, HashMap<String, LunChangedObject>> result = new HashMap<String, HashMap<String, LunChangedObject>>();
        for (LunChangedObject lunChangedObject : originalChanges) {
            String hostName = lunChangedObject.getHostName();
            if (result.containsKey(hostName)) {
                HashMap<String, LunChangedObject> hostChanges = result.get(hostName);
                if (hostChanges.containsKey(lunChangedObject.getVolName())) {
                    LunChangedObject oldObject = hostChanges.remove(lunChangedObject.getVolName());
                    // Deleted at LUN 3 then added at LUN 5 keeps the newer LunMap, so the move
                    // reports LUN 5; when the add came first, the older LunMap is kept for the
                    // same reason.
                    if (oldObject.getLun() != lunChangedObject.getLun()) { // Moved volume
                        if (oldObject.getAction().equals(LunChangeEnum.LUN_ADDED)) {
                            hostChanges.put(lunChangedObject.getVolName(), new LunChangedObject(oldObject.getLunObject(), LunChangeEnum.LUN_MOVED));
                        } else {
                            hostChanges.put(lunChangedObject.getVolName(), new LunChangedObject(lunChangedObject.getLunObject(), LunChangeEnum.LUN_MOVED));
                        }
                    }
                    // Check if we have no more changes for this host - if so delete it
                    if (hostChanges.size() == 0) {
                        result.remove(hostName);
                    }
                } else {
                    hostChanges.put(lunChangedObject.getVolName(), lunChangedObject);
                }
            } else {
                HashMap<String, LunChangedObject> hostChanges = new HashMap<String, LunChangedObject>();
                hostChanges.put(lunChangedObject.getVolName(), lunChangedObject);
                result.put(hostName, hostChanges);
            }
        }

        return result;
    }

    /**
     * Check whether the volume of the given lun is already mapped in the given set of luns.
     *
     * @return true iff the volume is already mapped in checkLuns (there is a mapping conflict)
     */
    private static boolean checkLunConflict(LunMap lun, List<LunMap> checkLuns) {
        for (LunMap checkLun : checkLuns) {
            // Null entries are skipped rather than compared.
            if (checkLun == null) {
                continue;
            }
            if (lun.getVolumeIndex().equals(checkLun.getVolumeIndex())) {
                return true;
            }
        }
        return false;

    }

    // Spreads the list into an array indexed by LUN number, null where nothing is mapped. A later
    // entry with the same LUN number overwrites an earlier one, and a LUN number at or above max
    // LUNs throws ArrayIndexOutOfBoundsException.
    private static LunMap[] getLunMapsAsArray(List<LunMap> luns) {
        LunMap[] lunsForHost = new LunMap[XIVState.getCurrentSystemDefs().getMaxLuns()];
        for (LunMap lun : luns) {
            lunsForHost[lun.getLunIndex()] = lun;
        }
        return lunsForHost;
    }

    // Copies the LUN and volume of the given lun into a new LunMap that points at the host's map index.
    private static LunMap copyLunForHost(LunMap lun, Host host) {
        // A new object leaves the source LunMap, usually the cluster's, untouched.
        LunMap hostLunMap = new LunMap();
        hostLunMap.setLunIndex(lun.getLunIndex());
        hostLunMap.setVolumeIndex(lun.getVolumeIndex());
        hostLunMap.setMappingIndex(host.getMapIndex());
        return hostLunMap;
    }
}
