package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Performance class grouping hosts under IO/s and bandwidth limits.
 */
public class HostRateLimitGroup extends XIVLogicalObject implements Comparable<HostRateLimitGroup> {
	private static final long	serialVersionUID	= 11L;
	private String			description;
	private Integer		maxIoRate;
	private Integer		maxBwRate;
	private List<String>	hostsNames;

	public String getDescription() {
		return this.description;
	}

	@Attribute("perf_class_desc")
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return the maximum IO/s limit
	 */
	public Integer getMaxIoRate() {
		return maxIoRate;
	}

	@Attribute("max_iops")
	public void setMaxIoRate(final Integer maxIoRate) {
		this.maxIoRate = maxIoRate;
	}

	/**
	 * @return the maximum bandwidth limit
	 */
	public Integer getMaxBwRate() {
		return maxBwRate;
	}

	@Attribute("max_bw")
	public void setMaxBwRate(final Integer maxBwRate) {
		this.maxBwRate = maxBwRate;
	}
	
	/**
	 * Splits the comma list and drops blank entries; kept names are not trimmed, so "a, b" stores
	 * " b". A null string throws.
	 */
	@Attribute("hosts")
	public void setHostsNames(final String hostsString) {
		String[] hosts;
		
		this.hostsNames = new ArrayList<String>();
		hosts = hostsString.split(",");
		for (String host : hosts) {
			if (!host.trim().isEmpty()) {
				this.hostsNames.add(host);
			}
		}
	}
	
	public List<String> getHostsNames() {
		return this.hostsNames;
	}
	
	@Override
	public int compareTo(final HostRateLimitGroup o) {
		if (o != null) {
			return getName().compareToIgnoreCase(o.getName());
		} else {
			return 1;
		}
	}
	
	/**
	 * Do additional updates for hosts performance class group
	 *
	 */
	public final static class UpdateTask implements AdditionalUpdatesActions {

		@Override
		public void doAdditionalUpdates(final SystemState system, 
									   Collection<XIVAbstractObject> objects) {
			if (system == null) {
				return;
			}
			
			// With no objects given, all HOST_RATE_LIMIT_GROUP objects from the manager are used.
			if (objects == null) {
				objects = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.HOST_RATE_LIMIT_GROUP);
			}
			
			// No classes left: both the class-to-hosts map and the host-to-class map are cleared here.
			if (objects.size() == 0) {
				system.getPerfClassGroupToHostsMap().clear();
				system.getHostToPerfClassGroupMap().clear();
				return;
			}
			
			final Set<String> existingPerfClassSet = new HashSet<String>(objects.size()); /* used to know which classes not exists and should be removed from the list at system */
			
			for (XIVAbstractObject obj : objects) {
				final HostRateLimitGroup perfClass = (HostRateLimitGroup)obj;
				final String perfClassName = perfClass.getName();
				existingPerfClassSet.add(perfClassName);
				Set<String> oldHosts = system.getPerfClassGroupToHostsMap().get(perfClass.getName());
				if (oldHosts == null) { // it might be a perf class was added
					oldHosts = new HashSet<String>(1);
				}
				final Set<String> newHosts = new HashSet<String>(perfClass.getHostsNames());

				// Hosts that left this class lose their mapping only if they still point here, so
				// a host already moved to another class stays mapped there.
				for (String hostName : oldHosts) {
					if (!newHosts.contains(hostName)) { // modify object to if needed 
						final String oldPerfClass = system.getHostToPerfClassGroupMap().get(hostName);
						// Throws if an old host has no entry in the host-to-class map.
						if (oldPerfClass.equals(perfClass.getName())) { /* check if need to be removed from the host->perf class group map */
							system.getHostToPerfClassGroupMap().remove(hostName);
						}
					}
				}
	
				for (String hostName : newHosts) {
					system.getHostToPerfClassGroupMap().put(hostName, perfClassName);
				}
				
				// The existing set is refilled in place so holders of that Set see the update.
				if (system.getPerfClassGroupToHostsMap().get(perfClassName) != null) {
					system.getPerfClassGroupToHostsMap().get(perfClassName).clear();
					system.getPerfClassGroupToHostsMap().get(perfClassName).addAll(newHosts);
				} else {
					system.getPerfClassGroupToHostsMap().put(perfClassName, newHosts);
				}
			}
			
			/* if some classes was removed from the list at the system traverse perf class to hosts map and remove it all 
			 perf classes that not exists */
			final List<String> perfClassToRemove = new ArrayList<String>(system.getPerfClassGroupToHostsMap().size());
			
			for (Iterator<String> iterator = system.getPerfClassGroupToHostsMap().keySet().iterator(); iterator.hasNext();) {
				final String perfClass = iterator.next();
				if (!existingPerfClassSet.contains(perfClass)) {
					perfClassToRemove.add(perfClass);
				}
			}
			
			for (String perfClassNameToRemove : perfClassToRemove) {
				final Set<String> removedHosts = system.getPerfClassGroupToHostsMap().remove(perfClassNameToRemove);
				for (String hostName : removedHosts) {
					if (perfClassNameToRemove.equals(system.getHostToPerfClassGroupMap().get(hostName))) {
						system.getHostToPerfClassGroupMap().remove(hostName);
					}
				}
			}
		}
	}
}
