/*
 * Computes a mirror's effective recovery point as the time since its last sync, corrected for
 * clock offset. getEffectiveRPO parses the last sync time with the shared formatter and adds the
 * offset from getSlaveAndMasterVolsTimeDefference. It subtracts that sum from the current system
 * time and formats the seconds as an interval. Both methods catch any Throwable: the first then
 * returns null, the second 0.
 */
package com.obtaren.mirror;

import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class RemoteUtil {
	private static final Logger log = Logger.getLogger(RemoteUtil.class);
	/**
	 * One pattern parses the last sync time and both volume creation times.
	 */
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/*
	 * Returns the time elapsed since the last sync as an interval string, or null when the mirror is inactive, the
	 * last sync time is unknown or the measured difference is negative.
	 */
	public static String getEffectiveRPO(Mirror mirror) {
		try {
			if (mirror.isActive() == false || mirror.getLastSyncTime() == null) {
				return null;
			}
			Date lastReplicationTimeDate = dateFormatter.parse(mirror.getLastSyncTime());
			long lastReplicationTimeMilis = lastReplicationTimeDate.getTime();
			long currentSlaveTimeMilis = ObjectsHelper.getSystemTimeInMillis();
			// Example: last sync 10:00:00, offset 30 s, now 10:05:00 gives 270000 ms, passed on as
			// 270 seconds.
			long diffTimeMilis = currentSlaveTimeMilis
					- (lastReplicationTimeMilis + getSlaveAndMasterVolsTimeDefference(mirror));
			if (diffTimeMilis < 0) {
				log.warn("Negative Effective RPO: current_time=" + new Date(currentSlaveTimeMilis).toString() + " gap="
						+ ObjectsHelper.getSystemTimeGapInMillis() + " last_sync_time="
						+ lastReplicationTimeDate.toString());
				return null;
			} else {
				return ScheduleUtil.getIntervalAsTime((int) (diffTimeMilis / 1000), true);
			}
		} catch (Throwable t) {
			return null;
		}
	}

	private static long getSlaveAndMasterVolsTimeDefference(Mirror mirror) {
		try {
			// Systems without Version_10_2_1 support, and local mirrors, get no offset.
			if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_1) == false) {
				return 0;
			}
			if (mirror.isLocalType()) {
				// do not handle.
				return 0;
			}
			// find last-replicated-[].created-time - last-replicated-[].created-time-on-master

			String replicatedVolName = "";
			// For a consistency group, the volume used is one whose consistency group name equals
			// the mirror's local name and whose master id is "0".
			if (mirror.getObjectType() == Mirror.MirrorObjectType.CG) {
				// get the CG volume name
				XIVAbstractObject obj = ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.VOLUME,
						mirror.getLocalName(), new ObjectsFilter() {
							@Override
							public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
								Volume vol = (Volume) obj;
								return vol.getConsistencyGroupName().equals(searchVal)
										&& vol.getMasterId().equals("0");
							}
						});
				replicatedVolName = ((Volume) obj).getName();

			} else {
				replicatedVolName = mirror.getLocalName();
			}

			// check the difference between createtime and createtime on master
			XIVAbstractObject obj = ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.VOLUME,
					"last-replicated-" + replicatedVolName);
			Volume vol = (Volume) obj;
			return dateFormatter.parse(vol.getCreatedTime()).getTime()
					- dateFormatter.parse(vol.getCreatedTimeOnMaster()).getTime();
		} catch (Throwable e) {
			return 0;
		}
	}
}
