/*
 * Turns the SUPPORT_CENTER_STATUS objects held by ObjectsManager into what the dialog shows: a
 * status icon, a status string and a connected-sessions string. Each method reads the first status
 * object in the collection. getSupportCenterStatusString also keeps the last state in the shared
 * static lastConnectionStatus between calls. The status constants are matched against
 * SupportCenterStatus.getState(). The timeout thresholds are compared with the parsed getTimeout()
 * value.
 */
package com.obtaren.dialogs.supportCenter;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.common.objects.SupportCenterStatus;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemState.Version;
import com.obtaren.state.XIVState;

import java.awt.Image;
import java.util.Collection;

/**
 * A support utility class which holds constants for statuses, timeouts etc
 * for the support center.
 * 
 * It also gives the icon to represent the SC status
 */
public final class SupportCenterUtil {
	
	/**
	 * Only static members are used, so the class is never instantiated.
	 */
	private SupportCenterUtil(){}
	
	//Support Center statuses
	public static final String SC_STATUS_IDLE = "idle";
	public static final String SC_STATUS_BUSY = "busy";
	public static final String SC_STATUS_CONNECTING = "connecting";
	public static final String SC_STATUS_DISCONNECTING = "disconnecting";
	public static final String SC_STATUS_SHUTDOWN = "shutdown";
	public static final String SC_STATUS_NO_CONN = "no connection";
	
	//Timeout definitions
	public static final String SC_TIMEOUT_NEVER = "no timeout";
	/**
	 * These are checked from the top down with strict greater-than, so a remaining time of exactly
	 * 30.0 already counts as the first warning.
	 */
	public static final double SC_TIMEOUT_FIRST_WARN = 30.0;
	public static final double SC_TIMEOUT_SECOND_WARN = 5.0;
	public static final double SC_TIMEOUT_WARN = 0.0;			//no time till timeout
	
	//refresh delay
	public static final int SP_REFRESH_DELAY = 3000;
	
	
	/**
	 * Holds the state returned by the previous call to getSupportCenterStatusString. It is
	 * returned again while the cached object reports shutdown.
	 */
	private static String lastConnectionStatus ="";
	
	/**
	 * Static function which returns the proper image to present according to 
	 * the SupportCenterStatus object data
	 * @return Image
	 */
	public static Image getSupportCenterStatusImage(){
		Image image = null;
		
		SystemState system = XIVState.getCurrentSystem();
		
		XIVDesktop xivDesktop = XIVDesktop.getInstance();
		xivDesktop.getCurrentFrame();
		// Outside the all-systems frame, or when any of the load and count checks fails, the
		// method returns null.
		if (xivDesktop.isCurrentlyInAllSystemsFrame()){
			if (system != null && system.isConnected() 
				&& system.isSupportingVersion(Version.Version_10_2_2) // Support Center supports only 10.2.2 and upwards
				&& ObjectType.SUPPORT_CENTER.isObjectLoaded() && ObjectType.SUPPORT_CENTER_STATUS.isObjectLoaded()
				&& (ObjectsManager.getInstance().getObjectsCountByType(ObjectType.SUPPORT_CENTER) != 0)
				&& ((ObjectsManager.getInstance().getObjectsCountByType(ObjectType.SUPPORT_CENTER_STATUS) != 0))
			   )
			{
				Collection<XIVAbstractObject> supportCenterStatuss = ObjectsManager.getInstance().getObjectsByType(ObjectType.SUPPORT_CENTER_STATUS);
				
				supportCenterStatuss.toArray();
				SupportCenterStatus status = (SupportCenterStatus) supportCenterStatuss.iterator().next();	//Should be only one 
			
				String state = status.getState();
				String timeToTimeout = status.getTimeout();
				
				// With no timeout value, or "no timeout", no icon is chosen for any state. States
				// other than idle and busy also leave the image null.
				if(timeToTimeout == null || timeToTimeout.equals(SupportCenterUtil.SC_TIMEOUT_NEVER)){
					//Do nothing in case of no timeout value or "no timeout"
				}else if(state.equals(SupportCenterUtil.SC_STATUS_IDLE)){	 
					image = XIVImages.supportCenterIdle;
				}else if(state.equals(SupportCenterUtil.SC_STATUS_BUSY)){
					
					// For example, "12.5" is not above 30 but is above 5, so it gives the first
					// warning icon. "0" is not above 0, so it gives the final warning icon.
					double remainingTimeToTimeout = Double.parseDouble(timeToTimeout);
					if(remainingTimeToTimeout > SupportCenterUtil.SC_TIMEOUT_FIRST_WARN){
						image = XIVImages.supportCenterBusy;
					}else if(remainingTimeToTimeout > SupportCenterUtil.SC_TIMEOUT_SECOND_WARN){
						image = XIVImages.supportCenterFirstWarn;
					}else if(remainingTimeToTimeout > SupportCenterUtil.SC_TIMEOUT_WARN){
						image = XIVImages.supportCenterSecondWarn;
					}else{
						image = XIVImages.supportCenterWarn;
					}
				}
			}
		}
		
		return image;
	}
	
	/**
	 * Returns support center connection status given the SC status object
	 * @return String
	 */
	public static String getSupportCenterStatusString(){
		Collection<XIVAbstractObject> supportCenterStatusObjs = ObjectsManager.getInstance().getObjectsByType(ObjectType.SUPPORT_CENTER_STATUS);
		
		if(supportCenterStatusObjs.isEmpty()) return null;
		
		SupportCenterStatus status = (SupportCenterStatus)supportCenterStatusObjs.iterator().next();
		String state = status.getState();

		// Any state other than shutdown is cached as is. Shutdown is not cached; the previous
		// state is reported instead.
		if(!state.equals(SupportCenterUtil.SC_STATUS_SHUTDOWN)){
			lastConnectionStatus = state;
		}else{
			if(!lastConnectionStatus.equals(SupportCenterUtil.SC_STATUS_NO_CONN)){
				// On shutdown, a fresh status is fetched from the server unless the last state was
				// "no connection". If the server returns nothing, the cached state is kept.
				Collection<XIVAbstractObject> newStatuses = ObjectsManager.getInstance().getObjectsFromServer(XIVState.getCurrentSystem(), ObjectType.SUPPORT_CENTER_STATUS, null);
				if(!newStatuses.isEmpty()){
					SupportCenterStatus newStatus = (SupportCenterStatus)newStatuses.iterator().next();
					lastConnectionStatus = newStatus.getState();
				}
			}
		}
		
		return lastConnectionStatus;
	}
	
	
	public static String getSupportCenterConnectedSessions(){
		
		Collection<XIVAbstractObject> supportCenterStatusObjs = ObjectsManager.getInstance().getObjectsByType(ObjectType.SUPPORT_CENTER_STATUS);
		// A null result makes SupportCenterDialog leave the sessions part out of its title.
		if(supportCenterStatusObjs.isEmpty()) return null;
		
		SupportCenterStatus status = (SupportCenterStatus)supportCenterStatusObjs.iterator().next();
		
		return status.getConnectedSessions();
	}
}
