package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

/**
 * System defs command XCLI
 * 
 */
public class SysDefs extends XIVAbstractObject
{
	/**
	 * The serial version is shared with the other objects in this package; changing it breaks
	 * deserialization of instances stored with the old value.
	 */
	private static final long serialVersionUID = 11L;
	private Integer maxVolumes;
	private Integer maxHosts;
	private Integer maxClusters;
	private Integer maxIPInterfaces;
	private Integer maxLuns;
	private Integer maxMaps;
	private Integer maxCGs;
	private Integer maxVolsInCG;
	private Integer maxPools;
	private Integer maxMirros;
	private Integer maxSlices;
	private Integer maxGatewaySMTP;
	private Integer maxGatewaySMS;
	private Integer maxDestinations;
	private Integer maxDestinationGroups;
	private Integer maxDestinationsInGroup;
	private Integer maxRules;
	private Integer maxTargets;
	private Integer maxPortsInTarget;
	private Integer maxPorts;
	private Integer maxLDAPServers;
	private Integer maxInterfaceNodes;
	private Integer maxDisksPerNode;
	private Integer maxCacheNodes;
	private Integer partitionSize;
	private Integer managerID;
	private Integer gatewayFirst;
	private Integer cacheFirst;
	private Integer maxUsers;
	private Integer maxUserGroups;
	private Integer maxUsersInGroup;
	private Integer maxSupportCenters;
	private Integer maxHrlGroupIORate;
	private Integer maxHrlGroupBWRate;
	private Integer maxPerformanceClasses;

	/**
	 * Every instance returns the same constant, trailing space included, so anything keyed by this
	 * id sees at most one defs object.
	 */
	@Override
	public String getUniqueId()
	{
		// The trailing space is part of the id; trimming it would change the key that existing
		// entries were stored under.
		return "defs_get ";
	}

	
	
	/**
	 * @return the maxVolumes
	 */
	public Integer getMaxVolumes()
	{
		return maxVolumes;
	}

	/**
	 * @return the maxPerformanceClasses
	 */
	public Integer getMaxPerformanceClasses()
	{
		return maxPerformanceClasses;
	}

	
	/**
	 * @param maxVolumes
	 *            the maxVolumes to set
	 */
	@Attribute(value = "MAX_USER_VOLUMES")
	public void setMaxVolumes(Integer maxVolumes)
	{
		this.maxVolumes = maxVolumes;
	}

	/**
	 * @param maxPerformanceClasses
	 *            the maxPerformanceClasses to set
	 */
	@Attribute(value = "MAX_PERFORMANCE_CLASSES")
	public void setMaxPerformanceClasses(Integer maxPerformanceClasses)
	{
		this.maxPerformanceClasses = maxPerformanceClasses;
	}
	
	/**
	 * @return the maxHosts
	 */
	public Integer getMaxHosts()
	{
		return maxHosts;
	}

	/**
	 * @param maxHosts
	 *            the maxHosts to set
	 */
	@Attribute(value = "MAX_USER_HOSTS")
	public void setMaxHosts(Integer maxHosts)
	{
		this.maxHosts = maxHosts;
	}

	/**
	 * @return the maxClusters
	 */
	public Integer getMaxClusters()
	{
		return maxClusters;
	}

	/**
	 * @param maxClusters
	 *            the maxClusters to set
	 */
	@Attribute(value = "MAX_CLUSTERS")
	public void setMaxClusters(Integer maxClusters)
	{
		this.maxClusters = maxClusters;
	}

	/**
	 * @return the maxIPInterfaces
	 */
	public Integer getMaxIPInterfaces()
	{
		return maxIPInterfaces;
	}

	/**
	 * @param maxIPInterfaces
	 *            the maxIPInterfaces to set
	 */
	@Attribute(value = "MAX_IP_INTERFACES")
	public void setMaxIPInterfaces(Integer maxIPInterfaces)
	{
		this.maxIPInterfaces = maxIPInterfaces;
	}

	/**
	 * @return the maxLuns
	 */
	public Integer getMaxLuns()
	{
		return maxLuns;
	}

	/**
	 * @param maxLuns
	 *            the maxLuns to set
	 */
	@Attribute(value = "MAX_EXTERNAL_LUNS")
	public void setMaxLunsBelowP10_1(Integer maxLuns)
	{
		this.maxLuns = maxLuns;
	}

	/**
	 * @param maxLuns
	 *            the maxLuns to set
	 */
	@Attribute(value = "MAX_EXPOSED_LUNS")
	public void setMaxLuns(Integer maxLuns)
	{
		this.maxLuns = maxLuns;
	}

	/**
	 * @return the maxMaps
	 */
	public Integer getMaxMaps()
	{
		return maxMaps;
	}

	/**
	 * @param maxMaps
	 *            the maxMaps to set
	 */
	@Attribute(value = "MAX_MAPS")
	public void setMaxMaps(Integer maxMaps)
	{
		this.maxMaps = maxMaps;
	}

	/**
	 * @return the maxCGs
	 */
	public Integer getMaxCGs()
	{
		return maxCGs;
	}

	/**
	 * @param maxCGs
	 *            the maxCGs to set
	 */
	@Attribute(value = "MAX_CONS_GROUPS")
	public void setMaxCGs(Integer maxCGs)
	{
		this.maxCGs = maxCGs;
	}

	/**
	 * @return the maxVolsInCG
	 */
	public Integer getMaxVolsInCG()
	{
		return maxVolsInCG;
	}

	/**
	 * @param maxVolsInCG
	 *            the maxVolsInCG to set
	 */
	@Attribute(value = "MAX_VOLUMES_IN_CG")
	public void setMaxVolsInCG(Integer maxVolsInCG)
	{
		this.maxVolsInCG = maxVolsInCG;
	}

	/**
	 * @return the maxPools
	 */
	public Integer getMaxPools()
	{
		return maxPools;
	}

	/**
	 * @param maxPools
	 *            the maxPools to set
	 */
	@Attribute(value = "MAX_USER_POOLS")
	public void setMaxPools(Integer maxPools)
	{
		this.maxPools = maxPools;
	}

	/**
	 * @return the maxMirros
	 */
	public Integer getMaxMirros()
	{
		return maxMirros;
	}

	/**
	 * @param maxMirros
	 *            the maxMirros to set
	 */
	@Attribute(value = "MAX_MIRRORED_VOLUMES")
	public void setMaxMirros(Integer maxMirros)
	{
		this.maxMirros = maxMirros;
	}

	/**
	 * @return the maxSlices
	 */
	public Integer getMaxSlices()
	{
		return maxSlices;
	}

	/**
	 * @param maxSlices
	 *            the maxSlices to set
	 */
	@Attribute(value = "NUM_SLICES")
	public void setMaxSlices(Integer maxSlices)
	{
		this.maxSlices = maxSlices;
	}

	/**
	 * @return the maxGatewaySMTP
	 */
	public Integer getMaxGatewaySMTP()
	{
		return maxGatewaySMTP;
	}

	/**
	 * @param maxGatewaySMTP
	 *            the maxGatewaySMTP to set
	 */
	@Attribute(value = "MAX_GATEWAYS")
	public void setMaxGatewaySMTP(Integer maxGatewaySMTP)
	{
		this.maxGatewaySMTP = maxGatewaySMTP;
	}

	/**
	 * @return the maxGatewaySMS
	 */
	public Integer getMaxGatewaySMS()
	{
		return maxGatewaySMS;
	}

	/**
	 * @param maxGatewaySMS
	 *            the maxGatewaySMS to set
	 */
	@Attribute(value = "MAX_GATEWAYS")
	public void setMaxGatewaySMS(Integer maxGatewaySMS)
	{
		this.maxGatewaySMS = maxGatewaySMS;
	}

	/**
	 * @return the maxDestinations
	 */
	public Integer getMaxDestinations()
	{
		return maxDestinations;
	}

	/**
	 * @param maxDestinations
	 *            the maxDestinations to set
	 */
	@Attribute(value = "MAX_EVENT_DESTINATIONS")
	public void setMaxDestinations(Integer maxDestinations)
	{
		this.maxDestinations = maxDestinations;
	}

	/**
	 * @return the maxDestinationGroups
	 */
	public Integer getMaxDestinationGroups()
	{
		return maxDestinationGroups;
	}

	/**
	 * @param maxDestinationGroups
	 *            the maxDestinationGroups to set
	 */
	@Attribute(value = "MAX_DEST_GROUPS")
	public void setMaxDestinationGroups(Integer maxDestinationGroups)
	{
		this.maxDestinationGroups = maxDestinationGroups;
	}

	/**
	 * @return the maxRules
	 */
	public Integer getMaxRules()
	{
		return maxRules;
	}

	/**
	 * @param maxRules
	 *            the maxRules to set
	 */
	@Attribute(value = "MAX_EVENT_RULES")
	public void setMaxRules(Integer maxRules)
	{
		this.maxRules = maxRules;
	}

	/**
	 * @return the maxTargets
	 */
	public Integer getMaxTargets()
	{
		return maxTargets;
	}

	/**
	 * @param maxTargets
	 *            the maxTargets to set
	 */
	@Attribute(value = "MAX_REMOTE_TARGETS")
	public void setMaxTargets(Integer maxTargets)
	{
		this.maxTargets = maxTargets;
	}

	/**
	 * @return the maxPortsInTarget
	 */
	public Integer getMaxPortsInTarget()
	{
		return maxPortsInTarget;
	}

	/**
	 * @param maxPortsInTarget
	 *            the maxPortsInTarget to set
	 */
	@Attribute(value = "MAX_PORTS_IN_TARGET")
	public void setMaxPortsInTarget(Integer maxPortsInTarget)
	{
		this.maxPortsInTarget = maxPortsInTarget;
	}

	/**
	 * @return the maxPorts
	 */
	public Integer getMaxPorts()
	{
		return maxPorts;
	}

	/**
	 * @param maxPorts
	 *            the maxPorts to set
	 */
	@Attribute(value = "MAX_PORTS")
	public void setMaxPorts(Integer maxPorts)
	{
		this.maxPorts = maxPorts;
	}

	/**
	 * @return the maxLDAPServers
	 */
	public Integer getMaxLDAPServers()
	{
		return maxLDAPServers;
	}

	/**
	 * @param maxLDAPServers
	 *            the maxLDAPServers to set
	 */
	@Attribute(value = "MAX_LDAP_SERVERS")
	public void setMaxLDAPServers(Integer maxLDAPServers)
	{
		this.maxLDAPServers = maxLDAPServers;
	}

	/**
	 * @param maxInterfaceNodes
	 *            the maxInterfaceNodes to set
	 */
	@Attribute(value = "MAX_IF_NODES")
	public void setMaxInterfaceNodes(Integer maxInterfaceNodes)
	{
		this.maxInterfaceNodes = maxInterfaceNodes;
	}

	/**
	 * @return the maxInterfaceNodes
	 */
	public Integer getMaxInterfaceNodes()
	{
		return maxInterfaceNodes;
	}

	/**
	 * @param maxDisksPerNode
	 *            the maxDisksPerNode to set
	 */
	@Attribute(value = "MAX_DISKS_PER_NODE")
	public void setMaxDisksPerNode(Integer maxDisksPerNode)
	{
		this.maxDisksPerNode = maxDisksPerNode;
	}

	/**
	 * @return the maxDisksPerNode
	 */
	public Integer getMaxDisksPerNode()
	{
		return maxDisksPerNode;
	}

	/**
	 * @param maxCacheNodes
	 *            the maxCacheNodes to set
	 */
	@Attribute(value = "MAX_CACHE_NODES")
	public void setMaxCacheNodes(Integer maxCacheNodes)
	{
		this.maxCacheNodes = maxCacheNodes;
	}

	/**
	 * @return the maxCacheNodes
	 */
	public Integer getMaxCacheNodes()
	{
		return maxCacheNodes;
	}

	/**
	 * @param partitionSize
	 *            the partitionSize to set
	 */
	@Attribute(value = "PARTITION_SIZE")
	public void setPartitionSize(Integer partitionSize)
	{
		this.partitionSize = partitionSize;
	}

	/**
	 * @return the partitionSize
	 */
	public Integer getPartitionSize()
	{
		return partitionSize;
	}

	/**
	 * @param managerID
	 *            the managerID to set
	 */
	@Attribute(value = "MANAGER_ID")
	public void setManagerID(Integer managerID)
	{
		this.managerID = managerID;
	}

	/**
	 * @return the managerID
	 */
	public Integer getManagerID()
	{
		return managerID;
	}

	/**
	 * @param gatewayFirst
	 *            the gatewayFirst to set
	 */
	@Attribute(value = "GW_BEG")
	public void setGatewayFirst(Integer gatewayFirst)
	{
		this.gatewayFirst = gatewayFirst;
	}

	/**
	 * @return the gatewayFirst
	 */
	public Integer getGatewayFirst()
	{
		return gatewayFirst;
	}

	/**
	 * @param cacheFirst
	 *            the cacheFirst to set
	 */
	@Attribute(value = "CACHE_BEG")
	public void setCacheFirst(Integer cacheFirst)
	{
		this.cacheFirst = cacheFirst;
	}

	/**
	 * @return the cacheFirst
	 */
	public Integer getCacheFirst()
	{
		return cacheFirst;
	}

	/**
	 * Applied only while no value is set yet, so MAX_LIVE_USER is not overridden.
	 * 
	 * @param maxUsers
	 *            the maxUsers to set
	 */
	@Attribute(value = "MAX_USERS")
	public void setMaxUsers(Integer maxUsers)
	{
		// If MAX_LIVE_USER was applied first, MAX_USERS is dropped here. If MAX_USERS comes first,
		// MAX_LIVE_USER overwrites it. Either order ends with the MAX_LIVE_USER value when both
		// are present. Passing null while unset stores null and keeps the field open for a later
		// call.
		if (this.maxUsers != null)
		{
			return;
		}
		this.maxUsers = maxUsers;
	}

	/**
	 * @param maxUsers
	 *            the maxUsers to set
	 */
	@Attribute(value = "MAX_LIVE_USER")
	public void setMaxLiveUsers(Integer maxUsers)
	{
		this.maxUsers = maxUsers;
	}

	/**
	 * @return the maxUsers
	 */
	public Integer getMaxUsers()
	{
		return maxUsers;
	}

	/**
	 * @param maxUsersInGroup
	 *            the maxUsersInGroup to set
	 */
	@Attribute(value = "MAX_USERS_IN_GROUP")
	public void setMaxUsersInGroup(Integer maxUsersInGroup)
	{
		this.maxUsersInGroup = maxUsersInGroup;
	}

	/**
	 * @return the maxUsersInGroup
	 */
	public Integer getMaxUsersInGroup()
	{
		return maxUsersInGroup;
	}

	/**
	 * @param maxSupportCenters
	 *            the maxSupportCenters to set
	 */
	@Attribute(value = "MAX_SUPPORT_CENTERS")
	public void setMaxSupportCenters(Integer maxSupportCenters)
	{
		this.maxSupportCenters = maxSupportCenters;
	}

	/**
	 * @return the maxSupportCenters
	 */
	public Integer getMaxSupportCenters()
	{
		return maxSupportCenters;
	}

	/**
	 * @param maxUserGroups
	 *            the maxUserGroups to set
	 */
	@Attribute(value = "MAX_USER_GROUPS")
	public void setMaxUserGroups(Integer maxUserGroups)
	{
		this.maxUserGroups = maxUserGroups;
	}

	/**
	 * @return the maxUserGroups
	 */
	public Integer getMaxUserGroups()
	{
		return maxUserGroups;
	}

	/**
	 * @param maxDestinationsInGroup
	 *            the maxDestinationsInGroup to set
	 */
	@Attribute(value = "MAX_DESTS_IN_GROUP")
	public void setMaxDestinationsInGroup(Integer maxDestinationsInGroup)
	{
		this.maxDestinationsInGroup = maxDestinationsInGroup;
	}

	/**
	 * @return the maxDestinationsInGroup
	 */
	public Integer getMaxDestinationsInGroup()
	{
		return maxDestinationsInGroup;
	}

	/**
	 * @return the maxHrlGroupIORate
	 */
	public Integer getMaxHrlGroupIORate()
	{
		return maxHrlGroupIORate;
	}

	/**
	 * @param maxHrlGroupIORate
	 *            the maxHrlGroupIORate to set
	 */
	@Attribute(value = "PERF_CLASS_MAX_IO_RATE")
	public void setMaxHrlGroupIORate(Integer maxHrlGroupIORate)
	{
		this.maxHrlGroupIORate = maxHrlGroupIORate;
	}

	/**
	 * @return the maxHrlGroupBWRate
	 */
	public Integer getMaxHrlGroupBWRate()
	{
		return maxHrlGroupBWRate;
	}

	/**
	 * @param maxHrlGroupBWRate
	 *            the maxHrlGroupBWRate to set
	 */
	@Attribute(value = "PERF_CLASS_MAX_BW_RATE")
	public void setMaxHrlGroupBWRate(Integer maxHrlGroupBWRate)
	{
		this.maxHrlGroupBWRate = maxHrlGroupBWRate;
	}
}
