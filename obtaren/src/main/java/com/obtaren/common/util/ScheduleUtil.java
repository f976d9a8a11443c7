package com.obtaren.common.util;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Mirror.MirrorObjectType;
import com.obtaren.common.objects.Schedule;
import com.obtaren.common.objects.ScheduleInterval;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.Component;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class ScheduleUtil
{
    private static final Logger log = Logger.getLogger(ScheduleUtil.class);

    /*************************************
     * Return the closest index from interval list
     * @return - closest interval from the intervals list
     */
    public static int getClosestIntervalIndex(int intervalInSeconds)
    {
        @SuppressWarnings("unchecked")
        List<XIVAbstractObject> scheduleIntervals = (List<XIVAbstractObject>) ObjectsManager.getInstance().getObjectsByType(
                ObjectType.SCHEDULE_INTERVAL
        );
        // Slot 0 holds a fixed 20-second entry ahead of the loaded intervals, so array index i
        // matches list index i - 1. That is why the result is shifted by one: -1 means the
        // 20-second entry, 0 the first loaded interval.
        int[] intervals = new int[scheduleIntervals.size() + 1];
        intervals[0] = 20;

        for (int i = 1; i < intervals.length; i++)
        {
            intervals[i] = ((ScheduleInterval) scheduleIntervals.get(i - 1)).getInterval();
        }

        // Scans from the end and returns the last entry not above the requested value. With
        // intervals {20, 60, 300} and a request of 120 it stops at 60 and returns 0. The right
        // answer needs the loaded intervals in ascending order.
        for (int i = intervals.length - 1; i >= 0; i--)
        {
            if (intervals[i] <= intervalInSeconds)
            {
                return i - 1;
            }
        }

        // Reached only when the request is below 20 seconds, so -1 is returned here as well.
        // Callers cannot tell this apart from an exact 20-second match.
        return -1;
    }

    /*************************************
     * Get the seconds of provided interval index
     * @return - closest interval from the intervals list
     */
    public static int getSecondsByIntervalIndex(int intervalIndex)
    {
        // -1 stands for the fixed 20-second entry that getClosestIntervalIndex puts ahead of the
        // loaded intervals. Any other index must be a valid position in the loaded interval list.
        if (intervalIndex == -1)
        {
            return 20;
        }

        @SuppressWarnings("unchecked")
        List<XIVAbstractObject> scheduleIntervals = (List<XIVAbstractObject>) ObjectsManager.getInstance().getObjectsByType(
                ObjectType.SCHEDULE_INTERVAL
        );

        return ((ScheduleInterval) (scheduleIntervals.get(intervalIndex))).getInterval();
    }

    /*************************************
     * Get formatted interval by interval index
     * @return - closest interval from the intervals list
     */
    public static String getFormattedIntervalByIntervalIndex(int intervalIndex)
    {
        // Same -1 rule as getSecondsByIntervalIndex. Here the 20 seconds are formatted in full,
        // giving "00:00:20".
        if (intervalIndex == -1)
        {
            return getIntervalAsTime(20, true);
        }

        @SuppressWarnings("unchecked")
        List<XIVAbstractObject> scheduleIntervals = (List<XIVAbstractObject>) ObjectsManager.getInstance().getObjectsByType(
                ObjectType.SCHEDULE_INTERVAL
        );

        return ((ScheduleInterval) (scheduleIntervals.get(intervalIndex))).getFormattedInterval();
    }

    /**
     * Parses "hh:mm:ss" into seconds, so "01:02:03" gives 3723. Input without exactly two colons,
     * or with a field that is not an integer, returns defaultValue. A null time throws.
     */
    public static int getSecondsFromTime(String time, int defaultValue)
    {
        String fields[] = time.split(":");
        if (fields.length != 3)
        {
            return defaultValue;
        }

        int returnValue = 0;
        try
        {
            returnValue += Integer.valueOf(fields[0]).intValue() * 60 * 60;
            returnValue += Integer.valueOf(fields[1]).intValue() * 60;
            returnValue += Integer.valueOf(fields[2]).intValue();
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }

        return returnValue;
    }

    /*************************************
     * Check if schedule name exists in system or not
     * @return
     */
    public static boolean checkIfScheduleExist(SystemState system, String name)
    {
        return checkIfScheduleExist(system, name, null);
    }

    /*************************************
     * Check if schedule name exists in system or not
     * @return
     */
    public static boolean checkIfScheduleExist(SystemState system, String name, String remoteTarget)
    {
        String[] schedules = getSchedules(system, remoteTarget);

        // Exact, case-sensitive match against the sorted names from getSchedules.
        for (int i = 0; i < schedules.length; i++)
        {
            if (schedules[i].equals(name))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Get name of schedule that will be used for provided interval in seconds - if doesn't exist so try find the closest
     * interval and return its name
     *
     * @param intervalInSeconds - new interval in second
     * @param uniqueID             - uniqueID to pass to provided interval if it is a new one
     * @return - schedule name fits the provided interval
     */
    public static String getScheduleName(int intervalInSeconds, String uniqueID)
    {

        // 0 and 20 seconds map to the predefined "never" and "min_interval" schedules, so no GUI
        // schedule name is built for them.
        if (intervalInSeconds == 0)
        {
            return "never";
        }

        if (intervalInSeconds == 20)
        {
            return "min_interval";
        }

        int intervalIndex = getClosestIntervalIndex(intervalInSeconds);
        int interval = getSecondsByIntervalIndex(intervalIndex);
        // The name carries the snapped interval, not the requested one. A request of 120 with
        // intervals {60, 300} gives "xiv_gui_schedule_60_<uniqueID>".
        return "xiv_gui_schedule_" + interval + "_" + uniqueID;
    }

    /**
     * Create new schedule in the system with the closest interval
     *
     * @return false if fails to create new schedule
     */
    public static boolean createNewSchedule(Component caller, int intervalInSeconds, String uniqueID, boolean showErrorMessage)
    {
        return createNewSchedule(caller, intervalInSeconds, null, uniqueID, showErrorMessage);
    }

    /**
     * Create new schedule in the system (or the remote target if given) with the closest interval
     *
     * @return false if fails to create new schedule
     */
    public static boolean createNewSchedule(Component caller, int intervalInSeconds, String remoteTarget, String uniqueID,
        boolean showErrorMessage
    )
    {
        @SuppressWarnings("unchecked")
        List<XIVAbstractObject> scheduleIntervals = (List<XIVAbstractObject>) ObjectsManager.getInstance().getObjectsByType(
                ObjectType.SCHEDULE_INTERVAL
        );

        // The predefined schedules already exist, so there is nothing to create. This check must
        // come before the index lookup below, because 20 gives index -1, which would otherwise
        // lead to a GUI schedule for the predefined 20-second interval.
        if (intervalInSeconds == 0 || intervalInSeconds == 20)
        {
            return true;
        }

        int intervalIndex = getClosestIntervalIndex(intervalInSeconds);

        // The name must match what getScheduleName builds for the same inputs; otherwise the
        // existence check in changeSchedule will not find the created schedule. An index of -1
        // here stands for the fixed 20-second entry.
        String newName = "xiv_gui_schedule_" + getSecondsByIntervalIndex(intervalIndex) + "_"
                + uniqueID;

        // Creating new schedule with the provided name
        log.debug("Going to create schedule name: " + newName);
        String command = "schedule_create " + "schedule=" + StorageUtil.addQuoteToName(newName) + " " + "interval="
                + getFormattedIntervalByIntervalIndex(intervalIndex);

        if (!StorageFunctions.runSetCommand(XIVState.getCurrentSystem(),
            caller,
            "schedule_create ",
            command,
            "OPERATION_FAILED",
            "Failed",
            showErrorMessage,
            true,
            true,
            remoteTarget
        ))
        {
            return false;
        }
        return true;
    }

    /**
     * Delete schedule with scheduleName
     *
     * @return false if fails to delete the schedule
     */
    public static boolean deleteSchedule(Component caller, String scheduleName, boolean showErrorMessage)
    {
        return deleteSchedule(caller, scheduleName, null, showErrorMessage);
    }

    /**
     * Delete schedule with scheduleName
     *
     * @return false if fails to delete the schedule
     */
    public static boolean deleteSchedule(Component caller, String scheduleName, String remoteTarget, boolean showErrorMessage)
    {
        // Only GUI-created schedules are ever deleted. For any other name, including null and the
        // predefined ones, the call reports success without running a command.
        if (!isGuiSchedule(scheduleName))
        {
            return true;
        }

        // Deleting the schedule with the name provided
        log.debug("Going to delete schedule: " + scheduleName);
        String command = "schedule_delete " + "schedule=" + StorageUtil.addQuoteToName(scheduleName);

        if (!StorageFunctions.runSetCommand(XIVState.getCurrentSystem(),
            caller,
            "schedule_delete ",
            command,
            "OPERATION_FAILED",
            "Failed",
            showErrorMessage,
            true,
            true,
            remoteTarget
        ))
        {
            return false;
        }

        return true;
    }

    /**
     * Rename schedule with old schedule to new schedule name - the given names should be with uniqueID
     *
     * @return false if fails to rename the schedule
     */
    public static boolean renameSchedule(Component caller, String oldScheduleName, String newScheduleName, boolean showErrorMessage)
    {
        return renameSchedule(caller, oldScheduleName, newScheduleName, null, showErrorMessage);
    }

    /**
     * Rename schedule with old schedule to new schedule name - the given names should be with uniqueID
     *
     * @return false if fails to rename the schedule
     */
    public static boolean renameSchedule(Component caller,
        String oldScheduleName,
        String newScheduleName,
        String remoteTarget,
        boolean showErrorMessage
    )
    {
        // Rename the schedule to the new name
        log.debug("Going to rename schedule from: " + oldScheduleName + " to: " + newScheduleName);
        String command = "schedule_rename " + "schedule=" + StorageUtil.addQuoteToName(oldScheduleName) + " " + "new_name="
                + StorageUtil.addQuoteToName(newScheduleName);

        if (!StorageFunctions.runSetCommand(XIVState.getCurrentSystem(),
            caller,
            "schedule_rename ",
            command,
            "OPERATION_FAILED",
            "Failed",
            showErrorMessage,
            true,
            true,
            remoteTarget
        ))
        {
            return false;
        }

        return true;
    }

    /**
     * Update the schedule interval to the given wanted interval
     *
     * @return false if fails to update the schedule interval
     */
    public static boolean updateScheduleInterval(Component caller, String scheduleName, String newInterval, boolean showErrorMessage)
    {
        return updateScheduleInterval(caller, scheduleName, newInterval, null, showErrorMessage);
    }

    /**
     * Update the schedule interval to the given wanted interval
     *
     * @return false if fails to update the schedule interval
     */
    public static boolean updateScheduleInterval(Component caller,
        String scheduleName,
        String newInterval,
        String remoteTarget,
        boolean showErrorMessage
    )
    {
        // Trying to update schedule interval
        log.debug("Going to update interval schedule for: " + scheduleName + " to: " + newInterval);
        // newInterval is inserted as given, without quoting, so it must already be in the storage
        // interval format.
        String command = "schedule_change " + "schedule=" + StorageUtil.addQuoteToName(scheduleName) + " " + "interval="
                + newInterval;

        if (!StorageFunctions.runSetCommand(XIVState.getCurrentSystem(),
            caller,
            "schedule_change ",
            command,
            "OPERATION_FAILED",
            "Failed",
            showErrorMessage,
            true,
            true,
            remoteTarget
        ))
        {
            return false;
        }

        return true;
    }

    /**
     * Update mirror to use a new schedule
     *
     * @return false if fails to change the mirror schedule
     */
    public static boolean updateMirrorSchedule(Component caller,
        String mirrorName,
        boolean isMirrorCG,
        String scheduleName,
        boolean showErrorMessage
    )
    {
        return updateMirrorSchedule(caller, mirrorName, isMirrorCG, scheduleName, null, showErrorMessage);
    }

    /**
     * Update mirror to use a new schedule
     *
     * @return false if fails to change the mirror schedule
     */
    public static boolean updateMirrorSchedule(Component caller,
        String mirrorName,
        boolean isMirrorCG,
        String scheduleName,
        String remoteTarget,
        boolean showErrorMessage
    )
    {
        log.debug("Going to change schedule for mirror: " + mirrorName + " to: " + scheduleName);
        String command = "mirror_change_schedule " + (isMirrorCG ? "cg=" : "vol=") + StorageUtil.addQuoteToName(mirrorName) + " "
                + "schedule=" + StorageUtil.addQuoteToName(scheduleName);

        if (!StorageFunctions.runSetCommand(XIVState.getCurrentSystem(),
            caller,
            "mirror_change_schedule ",
            command,
            "OPERATION_FAILED",
            "Failed",
            showErrorMessage,
            true,
            true,
            remoteTarget
        ))
        {
            return false;
        }

        return true;
    }

    /**
     * Check if the name is of schedule with interval between min_interval and never
     *
     * @return true/false do check result
     */
    public static boolean isGuiSchedule(String scheduleName)
    {
        if (scheduleName == null)
        {
            return false;
        }

        // Identification relies only on the name prefix that createNewSchedule and getScheduleName
        // produce.
        return scheduleName.startsWith("xiv_gui_schedule_");
    }

    /**
     * Check if the name is of "min_interval" or "never" from predefined schedules
     *
     * @return true/false do check result
     */
    public static boolean isPredefinedSchedule(String scheduleName)
    {
        return "min_interval".equals(scheduleName) || "never".equals(scheduleName);
    }

    /**
     * Search in system and return all schedules names
     *
     * @return String array with all schedules names
     */
    public static String[] getSchedules(SystemState system)
    {
        return getSchedules(system, null);
    }

    /**
     * Search in system and return all schedules names
     *
     * @return String array with all schedules names
     */
    public static String[] getSchedules(SystemState system, String remoteTarget)
    {
        List<XIVAbstractObject> scheduleList = null;

        // Getting schedules names from the system
        if (remoteTarget != null || (system != null && system == XIVState.getCurrentSystem()))
        {
            scheduleList = (List<XIVAbstractObject>) ObjectsHelper.getObjectsFromServer(system == null
                    ? XIVState.getCurrentSystem()
                    : system, ObjectType.SCHEDULE, remoteTarget);
        }
        else
        {
            scheduleList = (List<XIVAbstractObject>) ObjectsManager.getInstance().getObjectsByType(ObjectType.SCHEDULE);
        }

        // Names are joined with commas and split again. A name containing a comma would break into
        // pieces. With no schedules, split of "" yields one empty string, not an empty array.
        String schedules = "";
        for (int i = 0; i < scheduleList.size(); i++)
        {
            String schedule = ((Schedule) scheduleList.get(i)).getName();
            schedules += schedule + ",";
        }

        // Sort the schedules names
        String[] schedulesArray = schedules.split(",");
        Arrays.sort(schedulesArray);
        return schedulesArray;
    }

    /**
     * Search in system and return all mirrors
     *
     * @return collection with all mirrors
     */
    public static Collection<XIVAbstractObject> getMirrors(SystemState state, String remoteTarget)
    {
        Collection<XIVAbstractObject> coupleList = null;

        // Get mirrors from system according data type requested and not high level
        if (state != null && remoteTarget == null)
        {
            coupleList = ObjectsManager.getInstance().getObjectsByType(ObjectType.MIRROR);
        }
        else
        {
            coupleList = ObjectsHelper.getObjectsFromServer(XIVState.getCurrentSystem(), ObjectType.MIRROR, remoteTarget);
        }

        return coupleList;
    }

    /**
     * Search in system and return all volumes
     *
     * @return collection with all volumes
     */
    public static Collection<XIVAbstractObject> getVolumes(SystemState state, String remoteTarget)
    {
        Collection<XIVAbstractObject> volList = null;

        // Get volumes from system according data type requested and not high level
        if (state != null)
        {
            volList = ObjectsManager.getInstance().getObjectsByType(ObjectType.VOLUME);
        }
        else
        {
            volList = ObjectsHelper.getObjectsFromServer(XIVState.getCurrentSystem(), ObjectType.VOLUME, remoteTarget);
        }
        return volList;
    }

    /**
     * Loop over all GUI schedules names and delete the schedules that are not used by any mirror
     */
    public static void deleteUnusedGuiSchedules(Component caller, boolean showErrorMessage)
    {
        deleteUnusedGuiSchedules(caller, null, showErrorMessage);
    }

    /**
     * Loop over all GUI schedules names and delete the schedules that are not used by any mirror
     */
    public static void deleteUnusedGuiSchedules(Component caller, String remoteTarget, boolean showErrorMessage)
    {
        // Loop over all schedules and check if mirror uses the schedule, if not so delete the schedule
        String[] schedules = getSchedules(remoteTarget == null
                ? XIVState.getCurrentSystem()
                : SystemsManager.getInstance().getSystem(null, remoteTarget), remoteTarget);
        // Names are collected first and deleted afterward, so deleting does not interleave with
        // the usage counting.
        Set<String> schedulesToDelete = new HashSet<String>();

        for (int i = 0; i < schedules.length; i++)
        {
            if (isGuiSchedule(schedules[i]) && countMirrorsUsingSchedule(schedules[i], remoteTarget) == 0)
            {
                schedulesToDelete.add(schedules[i]);
            }
        }

        for (String scheduleName : schedulesToDelete)
        {
            deleteSchedule(caller, scheduleName, remoteTarget, showErrorMessage);
        }
    }

    /**
     * Search in the system and count how many mirrors uses the given scheduleName
     *
     * @param scheduleName - schedule name to search
     * @return int contains number of mirrors using the given scheduleName
     */
    private static int countMirrorsUsingSchedule(String scheduleName)
    {
        return countMirrorsUsingSchedule(scheduleName, null);
    }

    /**
     * Search in the system and count how many mirrors uses the given scheduleName
     *
     * @param scheduleName - schedule name to search
     * @return int contains number of mirrors using the given scheduleName
     */
    private static int countMirrorsUsingSchedule(String scheduleName, String remoteTarget)
    {
        // -1 marks a null name. Callers that compare to 0 or 1 treat it as neither unused nor
        // singly used.
        if (scheduleName == null)
        {
            return -1;
        }

        int counter = 0;

        // Run on all mirrors, and get the status of all mirrors
        Collection<XIVAbstractObject> mirrors = getMirrors(remoteTarget == null
                ? XIVState.getCurrentSystem()
                : SystemsManager.getInstance().getSystem(null, remoteTarget), remoteTarget);
        for (XIVAbstractObject obj : mirrors)
        {
            Mirror mirror = (Mirror) obj;

            // Check schedule of the mirror
            String scheduleUsed = mirror.getScheduler();
            if (scheduleName.equals(scheduleUsed))
            {
                counter++;
            }
        }

        return counter;
    }

    /**
     * Search in the system and check how many mirrors in the same cg uses the given scheduleName
     *
     * @param scheduleName - schedule name to search
     * @param remoteTarget - if remote name it will check for this remote and not local
     * @return boolean - true/false if all mirrors that uses the given schedule in the same cg
     */
    private static boolean checkIfAllMirrorsUsingScheduleInSameCG(String scheduleName, String remoteTarget)
    {
        if (scheduleName == null)
        {
            return false;
        }

        String cgName = null;
        SystemState system = remoteTarget == null ? XIVState.getCurrentSystem()
                : SystemsManager.getInstance().getSystem(null, remoteTarget);

        // Run on all mirrors, and get the status of all mirrors
        Collection<XIVAbstractObject> couplings = getMirrors(system, remoteTarget);
        // First pass looks only at CG mirrors. If two different CGs use the schedule, the result
        // is false.
        for (XIVAbstractObject obj : couplings)
        {
            Mirror mirror = (Mirror) obj;

            if (mirror.getObjectType() != MirrorObjectType.CG)
            {
                continue;
            }

            String scheduleUsed = mirror.getScheduler();
            if (scheduleName.equals(scheduleUsed))
            {
                if (cgName == null)
                {
                    cgName = mirror.getLocalName();
                }
                else
                {
                    return false;
                }
            }
        }

        // If we don't have CG then only one volume can use this schedule
        boolean wasVolumeFound = false;

        // We're here because no CG used that schedule, or it is the same CG so just run again for validation
        Collection<XIVAbstractObject> volumes = null;
        // Second pass looks at volume mirrors. With no CG found, only one volume may use the
        // schedule. With a CG found, every volume using it must belong to that CG; a volume
        // missing from the list does not cause a failure.
        for (XIVAbstractObject obj : couplings)
        {
            Mirror mirror = (Mirror) obj;

            if (mirror.getObjectType() == MirrorObjectType.CG)
            {
                continue;
            }

            String scheduleUsed = mirror.getScheduler();
            if (scheduleName.equals(scheduleUsed))
            {
                if (cgName == null)
                {
                    if (wasVolumeFound)
                    {
                        return false;
                    }
                    else
                    {
                        wasVolumeFound = true;
                    }
                }
                else
                {
                    // Check if volume is at the cg
                    if (volumes == null)
                    {
                        volumes = getVolumes(system, remoteTarget);
                    }

                    // Find volume for the mirror
                    String volName = mirror.getLocalName();
                    Volume vol = null;
                    for (XIVAbstractObject volObj : volumes)
                    {
                        Volume curVol = (Volume) volObj;
                        if (curVol.getName().equals(volName))
                        {
                            vol = curVol;
                            break;
                        }
                    }

                    // Found volume that is not in the same CG
                    if (vol != null && !vol.getConsistencyGroupName().equals(cgName))
                    {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Change the schedule of the mirror
     * @param caller - system called from
     * @param system - system to change mirror schedule in
     * @param mirrorData contain mirror data
     * @param showErrorMessage - if failed to execute command show the error
     * @return true/false - operation failed or not
     */
    public static boolean changeSchedule(Component caller,
        SystemState system,
        int newIntervalInSeconds,
        String uniqueID,
        Mirror mirrorData,
        boolean showErrorMessage
    )
    {
        return changeSchedule(caller, system, newIntervalInSeconds, uniqueID, mirrorData, null, showErrorMessage);
    }

    /**
     * Change the schedule of the mirror
     * @param caller - system called from
     * @param system - system to change mirror schedule in
     * @param mirrorData contain mirror data
     * @param remoteTarget - if mirror coupling on remote target
     * @param showErrorMessage - if failed to execute command show the error
     * @return true/false - operation failed or not
     */
    public static boolean changeSchedule(Component caller,
        SystemState system,
        int newIntervalInSeconds,
        String uniqueID,
        Mirror mirrorData,
        String remoteTarget,
        boolean showErrorMessage
    )
    {
        // First get the new schedule interval - if not exist - create new one
        String newScheduleName = getScheduleName(newIntervalInSeconds, uniqueID);

        // Check first if schedule already exists at system, if not so we need to existing schedules and find the
        // closest new schedule
        if (!checkIfScheduleExist(system, newScheduleName, remoteTarget))
        {
            // If failed to create new schedule
            if (!createNewSchedule(caller, newIntervalInSeconds, remoteTarget, uniqueID, showErrorMessage))
            {
                return false;
            }
        }

        // Now update the mirror with the new schedule
        String mirrorName = remoteTarget == null ? mirrorData.getLocalName() : mirrorData.getRemoteName();
        boolean isCG = MirrorObjectType.CG.equals(mirrorData.getObjectType());
        String oldSchedule = mirrorData.getScheduler();
        // The count is taken before the mirror is switched. A value of 1 therefore means this
        // mirror was the only user, so the old schedule becomes unused once the switch is made.
        int scheduleUses = countMirrorsUsingSchedule(oldSchedule, remoteTarget);

        // Whether the switch succeeded is not checked, and the method returns true either way
        // after a successful create.
        updateMirrorSchedule(caller, mirrorName, isCG, newScheduleName, remoteTarget, showErrorMessage);

        // If no mirror is using the old schedule we should delete it
        if (scheduleUses == 1)
        {
            // deleteSchedule skips non-GUI names, so predefined schedules survive even when their
            // count is 1.
            deleteSchedule(caller, oldSchedule, remoteTarget, showErrorMessage);
        }

        return true;
    }

    /**
     * Replace old schedule with the new schedule
     * @param caller - system called from
     * @param system - system to change mirror schedule in
     * @param newScheduleName - the new schedule name
     * @param mirror contain mirror data
     * @param showErrorMessage - if failed to execute command show the error
     * @return true/false - operation failed or not
     */
    public static boolean replaceSchedule(Component caller, SystemState system, String newScheduleName, Mirror mirror, boolean showErrorMessage)
    {
        boolean isCG = mirror.getObjectType().equals(MirrorObjectType.CG);
        String mirrorName = mirror.getLocalName();
        String oldSchedule = mirror.getScheduler();
        // Counted before the update, for the same reason as in changeSchedule. Always uses the
        // local system.
        int mirrorsUsingSchedule = countMirrorsUsingSchedule(oldSchedule);

        updateMirrorSchedule(caller, mirrorName, isCG, newScheduleName, showErrorMessage);

        // If no mirror is using the old schedule we should delete it
        if (mirrorsUsingSchedule == 1)
        {
            deleteSchedule(caller, oldSchedule, showErrorMessage);
        }

        return true;
    }

    /*************************************
     * Get schedule interval from provided schedule name
     * @return the schedule interval, or null if no such schedule
     */
    public static String getIntervalFromScheduleName(String scheduleName)
    {
        XIVLogicalObject obj = ObjectsManager.getInstance().getObjectByName(ObjectType.SCHEDULE, scheduleName);

        if (obj == null)
        {
            return null;
        }

        return ((Schedule) obj).getInterval();
    }

    /*************************************
     * Get interval as string - hh hours mm minutes ss seconds
     * @param intervalAsTime - interval in hh:mm::ss format
     * @return converted interval to format hh hours mm minutes ss seconds
     */
    public static String getIntervalAsString(String intervalAsTime)
    {
        int intervalInSeconds = ScheduleUtil.getSecondsFromTime(intervalAsTime, 0);
        return getIntervalAsString(intervalInSeconds);
    }

    /*************************************
     * Get interval as string - hh hours mm minutes ss seconds
     * @param intervalInSeconds - interval to convert in seconds
     * @return converted interval to format hh hours mm minutes ss seconds
     */
    public static String getIntervalAsString(int intervalInSeconds)
    {
        int seconds = intervalInSeconds;

        // 3725 seconds gives 1 hour, 2 minutes and 5 seconds. Zero parts are left out, and 0
        // yields "".
        int hours = seconds / 3600;
        seconds -= hours * 60 * 60;

        int minutes = seconds / 60;
        seconds -= minutes * 60;

        StringBuilder result = new StringBuilder();
        if (hours > 0)
        {
            result.append(hours + " hours ");
        }

        if (minutes > 0)
        {
            result.append(minutes + " minutes ");
        }

        if (seconds > 0)
        {
            result.append(seconds + " seconds");
        }

        return result.toString().trim();
    }

    /*************************************
     * Get interval as time string - hh:mm:00 - i.e. when we want to display interval as string
     * @param intervalInSeconds - interval to convert in seconds
     * @return converted interval to format hh:mm:ss
     */
    public static String getIntervalAsTime(int intervalInSeconds, boolean fullFormat)
    {
        // The sign is stripped before splitting and written back as a leading "-". So -90 formats
        // as "-00:01:30".
        boolean isNegative = intervalInSeconds < 0;
        if (isNegative)
        {
            intervalInSeconds *= -1;
        }

        int seconds = intervalInSeconds;

        int hours = seconds / 3600;
        seconds -= hours * 60 * 60;

        int minutes = seconds / 60;
        seconds -= minutes * 60;

        StringBuilder result = new StringBuilder();

        if (isNegative)
        {
            result.append("-");
        }

        result.append(padFieldWithZero(String.valueOf(hours)) + ":");
        result.append(padFieldWithZero(String.valueOf(minutes)));

        // Without fullFormat the seconds are dropped when they are zero: 3600 gives "01:00", while
        // 3605 gives "01:00:05".
        if (seconds > 0 || fullFormat)
        {
            result.append(":" + padFieldWithZero(String.valueOf(seconds)));
        }

        return result.toString().trim();
    }

    /*************************************
     * Padding length 1 field with 0
     * @param field - field to pad
     * @return padded field with 0
     */
    public static String padFieldWithZero(String field)
    {
        if (field == null || (field != null && field.equals("")))
        {
            return field;
        }

        // Only a single character is padded: "5" becomes "05", and longer values pass through
        // unchanged.
        if (field.length() == 1)
        {
            return "0" + field;
        }

        return field;
    }

    public static String padTimeWithZero(String time)
    {
        if (time == null || (time != null && time.equals("")))
        {
            return time;
        }

        // A one-digit hour such as "5:30" becomes "05:30". A non-empty string shorter than two
        // characters throws.
        if (time.charAt(1) == ':')
        {
            return "0" + time;
        }

        return time;
    }

    /*************************************
     * Change interval on mirrors that required change interval and create new schedule if needed
     * @param caller - system call from
     * @param mirrorData - mirror details
     * @param newIntervalInSeconds - new interval to change to in seconds
     * @param selectedIntervalFormatted - new interval to change to in selectedIntervalFormatted(if given otherwise null)
     * @param showErrorMessage - if failed to execute command show the error
     * @return the new schedule name
     */
    public static String changeInterval(Component caller,
        Mirror mirrorData,
        int newIntervalInSeconds,
        String selectedIntervalFormatted,
        boolean showErrorMessage
    )
    {
        String scheduleName = mirrorData.getScheduler();
        // The current time in milliseconds serves as the unique suffix, so each change produces a
        // fresh schedule name.
        String uniqueID = String.valueOf(System.currentTimeMillis());
        String newScheduleName = getScheduleName(newIntervalInSeconds, uniqueID);

        // The schedule is updated in place only when both names are GUI names and the old schedule
        // is used by just this mirror, or by a single CG and its own volumes. Otherwise a new
        // schedule is attached so that other mirrors keep their interval.
        if (isGuiSchedule(scheduleName) && isGuiSchedule(newScheduleName)
                && (countMirrorsUsingSchedule(scheduleName) == 1 || checkIfAllMirrorsUsingScheduleInSameCG(scheduleName, null)))
        {
            // In this case we don't need to replace schedule - only need to update the interval

            // First update the interval name
            updateScheduleInterval(caller, scheduleName, selectedIntervalFormatted != null ? selectedIntervalFormatted
                    : getFormattedIntervalByIntervalIndex(getClosestIntervalIndex(newIntervalInSeconds)), showErrorMessage);

            // Now Change the name of the schedule to fit the new interval
            renameSchedule(caller, scheduleName, newScheduleName, showErrorMessage);
        }
        else
        {
            // In this case we need to replace schedule with the new schedule

            changeSchedule(
                caller,
                XIVState.getCurrentSystem(),
                newIntervalInSeconds,
                uniqueID,
                mirrorData,
                showErrorMessage
            );
        }

        // If the mirror is linked then we need to change schedule on remote system also
        if (mirrorData.isLinked())
        {
            // Create new schedule at remote system
            String remoteTarget = mirrorData.getTargetName();
            createNewSchedule(caller, newIntervalInSeconds, remoteTarget, uniqueID, showErrorMessage);

            changeSchedule(
                caller,
                XIVState.getCurrentSystem(),
                newIntervalInSeconds,
                uniqueID,
                mirrorData,
                remoteTarget,
                showErrorMessage
            );
        }

        return newScheduleName;
    }

    public static int getInterval4DisplayInSeconds(String interval4Display)
    {
        // Parses text in the getIntervalAsString form. "1 hours 5 seconds" gives 3605. The two
        // predefined names are handled first, and "min_interval" is read from the cached schedule,
        // which must exist.
        if (interval4Display.equals("never"))
        {
            return 0;
        }

        if (interval4Display.equals("min_interval"))
        {
            return getSecondsFromTime(
                ((Schedule) ObjectsManager.getInstance().getObjectByName(ObjectType.SCHEDULE, "min_interval")).getInterval(),
                0
            );
        }

        Integer seconds = 0;

        String hours_string = " hours";
        int indexOfHours = interval4Display.indexOf(hours_string);
        if (indexOfHours != -1)
        {
            // Each number must be the whole leading part that remains before its unit. Any other
            // text throws NumberFormatException.
            seconds += Integer.valueOf(interval4Display.substring(0, indexOfHours)) * 60 * 60;
            interval4Display = interval4Display.substring(indexOfHours + hours_string.length());
            interval4Display = interval4Display.trim();
        }

        String minutes_string = " minutes";
        int indexOfMinutes = interval4Display.indexOf(minutes_string);
        if (indexOfMinutes != -1)
        {
            seconds += Integer.valueOf(interval4Display.substring(0, indexOfMinutes)) * 60;
            interval4Display = interval4Display.substring(indexOfMinutes + minutes_string.length());
            interval4Display = interval4Display.trim();
        }

        String seconds_string = " seconds";
        int indexOfSeconds = interval4Display.indexOf(seconds_string);
        if (indexOfSeconds != -1)
        {
            seconds += Integer.valueOf(interval4Display.substring(0, indexOfSeconds));
        }

        return seconds;
    }
}
