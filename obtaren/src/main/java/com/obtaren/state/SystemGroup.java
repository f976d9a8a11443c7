/*
 * Gathers system configurations under one group id with a layout index, and splits the ordered
 * list into sub-groups of eight by position. The configuration at index i belongs to sub-group i /
 * 8. The name, id and count methods all derive their ranges from that size of eight, numbering
 * systems from 1 with two-digit padding. Groups are equal by group id alone. Members receive this
 * group's id only when updateSysConfGroupIds runs; adding a configuration does not set it.
 */
package com.obtaren.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemGroup {
    private String groupId;
    private int layoutIndex;
    /**
     * Order matters: a configuration's position fixes its sub-group.
     */
    protected List<SystemConfiguration> sysConfigs = new ArrayList<SystemConfiguration>();

    public SystemGroup(String groupId, int layoutIndex) {
        this.groupId = groupId;
        this.layoutIndex = layoutIndex;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getLayoutIndex() {
        return layoutIndex;
    }

    public void setLayoutIndex(int layoutIndex) {
        this.layoutIndex = layoutIndex;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only groupId counts, matching equals.
        result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        SystemGroup other = (SystemGroup)obj;
        if (groupId == null) {
            if (other.groupId != null) {
                return false;
            }
        } else if (!groupId.equals(other.groupId)) {
            return false;
        }

        return true;
    }

    public boolean addSysConfig(SystemConfiguration sysConfig)
    {
        return sysConfigs.add(sysConfig);
    }

    public void addAllSysConfigs(List<SystemConfiguration> sysConfs)
    {
        for (SystemConfiguration systemConfiguration : sysConfs) {
            addSysConfig(systemConfiguration);
        }
    }

    /**
     * SystemConfiguration does not override equals, so this removes that same instance, not a
     * configuration with equal fields.
     */
    public boolean removeSysConfig(SystemConfiguration sysConfig)
    {
        return sysConfigs.remove(sysConfig);
    }

    /**
     * Removes only the first configuration whose machine name matches; sysName must not be null.
     */
    public boolean removeSysConfig(String sysName)
    {
        for(int i = 0 ; i < sysConfigs.size(); i++)
        {
            if(sysName.equals(sysConfigs.get(i).getMachineName()))
            {
                sysConfigs.remove(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString()
    {
        return "SystemGroup " + getGroupId() + " layoutIndex = " + getLayoutIndex();
    }

    public void updateSysConfGroupIds()
    {
        for (SystemConfiguration sysConf : sysConfigs) {
            sysConf.setGroupId(getGroupId());
        }
    }

    /**
     * Matches by instance, since SystemConfiguration keeps Object's equals.
     */
    public boolean contains(SystemConfiguration sysConf)
    {
        for (SystemConfiguration currentSysConf : sysConfigs) {
            if (currentSysConf.equals(sysConf)) {
                return true;
            }
        }

        return false;
    }

    public List<SystemConfiguration> getSysConfigs()
    {
        // A read-only view; changes go through the add and remove methods.
        return Collections.unmodifiableList(sysConfigs);
    }

    /**
     * Maps each first IP to its machine name; when two systems share a first IP, only the later
     * one's name is kept.
     */
    public Map<String, String> collectSysNames()
    {
        Map<String, String> ipsToNames = new HashMap<String, String>();

        for (SystemConfiguration sysConf : sysConfigs) {

            ipsToNames.put(sysConf.getFirstIP(), sysConf.getMachineName());
        }
        return ipsToNames;
    }

    /**
     * Takes positions 8*k through 8*k+7, clipped to the list size, so sub-group 1 of 11 systems
     * covers positions 8 to 10.
     */
    public Map<String, String> collectSysNames(int subGroupId)
    {
        final int maxSubGroupSystemCount = 8;
        int iFrom = maxSubGroupSystemCount * subGroupId;
        int iTo = iFrom + maxSubGroupSystemCount;
        Map<String, String> ipsToNames = new HashMap<String, String>();

        for (int i = iFrom; i < iTo && i < sysConfigs.size(); i++) {
            ipsToNames.put(sysConfigs.get(i).getFirstIP(), sysConfigs.get(i).getMachineName());
        }
        return ipsToNames;
    }

    /**
     * Asks the group registered under groupId in XIVSystems how many systems this sub-group holds.
     */
    public static String createSubGroupName(String groupId, int subGroupId)
    {
        int subGroupSysCount = XIVSystems.getInstance().getGroup(groupId).getSysConfigsCountOfSubGroup(subGroupId);
        return createSubGroupName(groupId, subGroupId, subGroupSysCount);
    }

    /**
     * Numbers systems from 1. Sub-group 1 with 5 systems in group "G" gives 9 and 13, so the
     * result is "G.09-13". Only one-digit numbers get a leading zero.
     */
    public static String createSubGroupName(String groupId, int subGroupId, int numOfSystems)
    {
        final int maxSubGroupSystemCount = 8;
        int iFrom = maxSubGroupSystemCount * subGroupId + 1;
        String from = Integer.toString(iFrom);
        String to = null;

        to = Integer.toString(iFrom + numOfSystems - 1);

        if(from.length() == 1) from = "0" + from;
        if(to.length() == 1) to = "0" + to;
        return groupId + "." + from + "-" + to;
    }

    /**
     * Builds the sub group id, always spanning the full range of a sub group.
     *
     * @param groupId
     * @param subGroupId
     * @return
     */
    public static String createSubGroupId(String groupId, int subGroupId)
    {
        final int maxSubGroupSystemCount = 8;
        int iFrom = maxSubGroupSystemCount * subGroupId + 1;
        String from = Integer.toString(iFrom);
        // Always spans the full eight, e.g. sub-group 0 of "G" gives "G.01-08" whatever the actual
        // count.
        String to = Integer.toString(iFrom + maxSubGroupSystemCount - 1);
        if(from.length() == 1) from = "0" + from;
        if(to.length() == 1) to = "0" + to;
        return groupId + "." + from + "-" + to;
    }

    /**
     * Returns the sub-group of the first system with that name, e.g. position 10 gives 1, or -1
     * when the name is absent.
     */
    public int getSubGroupIdBySysName(String systemName)
    {
        int size = sysConfigs.size();
        int index = -1;

        for (int i = 0; i < size; i++) {
            if (sysConfigs.get(i).getMachineName().equals(systemName)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return -1;
        }
        return index / 8;
    }


    public boolean contains(String sysName)
    {
        for (SystemConfiguration currentSysConf : sysConfigs) {
            if (currentSysConf.getMachineName().equals(sysName)) {
                return true;
            }
        }

        return false;
    }

    public int getSysConfigsCount()
    {
        return sysConfigs.size();
    }

    /**
     * With 19 systems the last sub-group is 2 and holds 19 % 8 = 3 systems; every other sub-group
     * reports 8. A full last sub-group, as with 16 systems, also reports 8 through getRemainder.
     */
    public int getSysConfigsCountOfSubGroup(int subGroupId)
    {
        final int max = 8;
        int sysConfCount = getSysConfigsCount();

        int lastSubGroupId = sysConfCount == 0 ? 0 : (sysConfCount - 1) / max;
        return (subGroupId == lastSubGroupId) ? getRemainder(max, sysConfCount) : max;
    }

    private int getRemainder(int max, int sysConfCount)
    {
        int modulo = sysConfCount % max;
        return modulo == 0 ? max : modulo;
    }
}
