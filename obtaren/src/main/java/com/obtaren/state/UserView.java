/*
 * A named view that is itself a SystemGroup of top-level system configurations and also keeps a
 * list of sub-groups. When it is built with a SystemValueExtractor it becomes an automatic view.
 * Its groups are then regenerated lazily from every system in SystemsManager, one group per
 * distinct extracted value, whenever the rebuild flag is set. Most read and mutating methods call
 * rebuildBySystemStatesIfNeeded first, so callers see fresh groups. Size checks cap top-level
 * systems plus groups at eight, and equality adds the view id to SystemGroup equality.
 */
package com.obtaren.state;

import com.obtaren.manager.SystemsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserView extends SystemGroup
{
	private List<SystemGroup> groups = new ArrayList<SystemGroup>();
	private String viewId = null;
	private String displayName;
	/**
	 * Starts true only for automatic views, so the first access builds the groups; callers set it
	 * again to force a rebuild.
	 */
	private boolean isNeedRebuild;
	
	/**
	 * Null for a manual view, whose groups are only changed through addGroup and removeGroup.
	 */
	SystemValueExtractor valExtractor = null;

	protected UserView(String viewId)
	{
		this(viewId, null);
	}
	
	protected UserView(String viewId, SystemValueExtractor valExtractor)
	{
		super(viewId,-1);
		// The null check runs after the superclass constructor has already received the id.
		if(viewId == null)
			throw new IllegalArgumentException("viewId can't be null");
		
		this.valExtractor = valExtractor;	
		
		this.viewId = viewId;
		this.isNeedRebuild = isAutomaticView();
	}
	
	public void setNeedRebuild(boolean needRebuild)
	{
		this.isNeedRebuild = needRebuild;
	}
	
	public boolean isNeedRebuild()
	{
		return this.isNeedRebuild;
	}
	
	public boolean isAutomaticView() 
	{
		return valExtractor != null;
	}	
	
	public boolean hasSystems()
	{
		return sysConfigs.size()>0;
	}
	
	public boolean canAddSystem()
	{
		rebuildBySystemStatesIfNeeded();
		// Example: 5 systems and 2 groups give 7, so adding is allowed; 8 elements refuse.
		return sysConfigs.size() + groups.size() < 8;
	}
	
	public boolean canAddGroup()
	{
		rebuildBySystemStatesIfNeeded();
		// With no systems the sum equals the group count, so both branches apply the same limit of
		// eight.
		if (sysConfigs.size()==0)
		{
			return groups.size()< 8;
		} else {
			return  sysConfigs.size() + groups.size() < 8;
		}
	}

	/**
	 * Does not rebuild or check the limit; canAddGroup does that.
	 */
	protected boolean addGroup(SystemGroup group)
	{		
		return groups.add(group);
	}
	
	protected boolean removeGroup(SystemGroup group)
	{	
		return groups.remove(group);
	}

	/**
	 * Only the first group with a matching id is considered, and it is removed only if it holds no
	 * configurations. The method returns false both for a non-empty group and for an unknown id.
	 */
	protected boolean removeGroupByGroupId(String groupId)
	{
		rebuildBySystemStatesIfNeeded();

		for(int i=0; i<groups.size();i++)
		{
			SystemGroup systemGroup = groups.get(i);
			if(systemGroup.getGroupId().equals(groupId))
			{
				if(systemGroup.getSysConfigsCount() == 0)
				{
					groups.remove(i);
					return true;
				} else
				{
					return false;
				}
			}
		}
		return false;
	}
	
	public SystemGroup getGroup(String groupId)
	{
		rebuildBySystemStatesIfNeeded();
		
		for(SystemGroup group : groups)
		{
			// Any "~~G~~" marker is stripped from the requested id, so both forms find the same
			// group; a null groupId throws.
			if(group.getGroupId().equals(groupId.replace("~~G~~", "")))
				return group;
		}
		return null;
	}
	
	/**
	 * Synchronized on the view. The groups list is refilled in place, so the read-only list
	 * returned by getGroups sees the new content.
	 */
	private synchronized void rebuildBySystemStatesIfNeeded()
	{
		if (!isNeedRebuild() || !isAutomaticView())
			return;

		List<SystemGroup> groupsByProp = createGroupsByProperty(getSystemValueExtractor());
		groups.clear();
		groups.addAll(groupsByProp);
		
		//since we rebuild sys configs, we must update their groups
		if(XIVSystems.getInstance().getCurrentView() == this) // only when this is the current view
			updateSysConfGroupIds();
		
		// Cleared only after a successful rebuild, so an exception from the extractor leaves the
		// flag set for the next call.
		this.setNeedRebuild(false);
	}

	private SystemValueExtractor getSystemValueExtractor()
	{
		return this.valExtractor;
	}

	/**
	 * Example: the extractor returns "A" for systems 0 and 2 and null for system 1, giving a group
	 * "A" with two configurations and a group "N/A" with one. Group order follows HashMap
	 * iteration and is unspecified.
	 */
	private List<SystemGroup> createGroupsByProperty(SystemValueExtractor valExtrator)
	{
		SystemsManager mgr = SystemsManager.getInstance();
		int systemsAmount = mgr.getSystemsAmount();
		//Key String holds value of common property, list holds configurations of all systems with such similar value
		HashMap<String, List<SystemConfiguration>> valToSysConf = new HashMap<String, List<SystemConfiguration>>();		 		

		for (int i=0; i < systemsAmount; i++) {
			SystemState system = mgr.getSystem(i);
			Object value = valExtrator.getValue(system);
			
			// Null values share the "N/A" key with any real value whose text is "N/A".
			String val = value==null? "N/A": value.toString(); 
			List<SystemConfiguration> list = valToSysConf.get(val);
			if (list==null)
			{
				list = new ArrayList<SystemConfiguration>();
				valToSysConf.put(val, list);
			}
			
			list.add(system.getSysConfig());
		 }
		
		return createGroupsByMap(valToSysConf);		
	}

	private List<SystemGroup> createGroupsByMap(HashMap<String, List<SystemConfiguration>> valToSysConf)
	{
		 Set<Map.Entry<String, List<SystemConfiguration>>> entrySet = valToSysConf.entrySet();
		 List<SystemGroup> groups = new ArrayList<SystemGroup>();
		 
		 for (Map.Entry<String, List<SystemConfiguration>> entry : entrySet)
		 {
			 SystemGroup group = new SystemGroup(entry.getKey(),-1);
			 List<SystemConfiguration> sysconfs = entry.getValue(); 
			 // Each key was stored together with a new list, so this check always passes for maps
			 // from createGroupsByProperty.
			 if (sysconfs!=null)
			 {
				 for (SystemConfiguration systemConfiguration : sysconfs)
					 group.addSysConfig(systemConfiguration);
				
				 groups.add(group);
			 }
		 }
		 
		 return groups;
 	}	
	
	/**
	 * Delegates without a rebuild or a limit check; canAddSystem is the place that enforces the
	 * limit.
	 */
	public boolean addSysConfig(SystemConfiguration sysConfig)
	{
		return super.addSysConfig(sysConfig);
	}
		
	@Override
	public List<SystemConfiguration> getSysConfigs()
	{
		rebuildBySystemStatesIfNeeded();
		return super.getSysConfigs();
	}
	
	public List<SystemGroup> getGroups()
	{
		rebuildBySystemStatesIfNeeded();	
		// Read-only, but it reflects later changes, including rebuilds.
		return Collections.unmodifiableList(groups);
	}
	
	public String getViewId()
	{
		return this.viewId;
	}
	
	public String getDisplayName()
	{
		if (this.displayName != null)
			return this.displayName;
		return this.getViewId();
	}
	
	protected void setViewId(String viewId)
	{
		this.viewId = viewId;		
	}

	protected void setDisplayName(String displayName)
	{
		this.displayName = displayName;		
	}

	/**
	 * Clears the group id of each top-level configuration, then lets each sub-group reset the ids
	 * of its own configurations.
	 */
	@Override
	public void updateSysConfGroupIds() 
	{
		//clean up sysconfigs groupid
		if(sysConfigs!=null)
		{
			for(SystemConfiguration sysConf : sysConfigs)
				sysConf.setGroupId(null);
		}
		
		//clean up groups and their sysconfigurations
		if(groups!=null)
		{
			for(SystemGroup group : groups)
				group.updateSysConfGroupIds();
		}
	}
	
	public SystemGroup findGroupOfSysConf(SystemConfiguration sysConf)
	{
		// Top-level membership is checked before any rebuild; sub-groups are searched only after
		// it.
		if(this.contains(sysConf))
			return this;
		rebuildBySystemStatesIfNeeded();
		for(SystemGroup group : groups)
		{
			if(group.contains(sysConf))
				return group;
		}
		return null; //not found
	}
	
	@Override
	public boolean removeSysConfig(SystemConfiguration sysConf)
	{
		rebuildBySystemStatesIfNeeded();
		
		boolean removed =  super.removeSysConfig(sysConf);
		for(SystemGroup group : groups)
			removed = removed || group.removeSysConfig(sysConf); 

		return removed;
	}

	public int getMaxAllowedElements() 
	{
		rebuildBySystemStatesIfNeeded();
		// The limit is eight either way, the same bound used by canAddSystem and canAddGroup.
		return this.hasSystems() ? 8 : 8;
	}

	public int getGroupCount()
	{
		rebuildBySystemStatesIfNeeded();
		
		return  groups.size();
	}

	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((viewId == null) ? 0 : viewId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Exact class comparison, so a subclass instance never equals a plain UserView.
		if (getClass() != obj.getClass())
			return false;
		UserView other = (UserView) obj;
		if (viewId == null) {
			if (other.viewId != null)
				return false;
		} else if (!viewId.equals(other.viewId))
			return false;
		return true;
	}
	
	public int getTotalCount()
	{
		rebuildBySystemStatesIfNeeded();
		
		// Counts top-level configurations plus groups; configurations inside groups are not
		// counted.
		return getSysConfigsCount() + getGroupCount();
	}
}
