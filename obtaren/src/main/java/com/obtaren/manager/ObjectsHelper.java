/*
 * Static helpers that turn server list responses into typed objects and read cached objects for
 * time, configuration, LDAP and event data. getObjectsFromServer sends a Mishmash call, either
 * local or targeted at a remote system. It takes the list stored under the type's tag and builds
 * each entry through createObjectByType, which instantiates the type's class and hands the
 * parameter map to the type's initializer. Most other methods read the ObjectsManager cache, and
 * the isSystemObjectsLoaded flag chooses between that cache and a fresh server fetch.
 */
package com.obtaren.manager;

import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.EventDef;
import com.obtaren.common.objects.EventObjectType;
import com.obtaren.common.objects.LdapServer;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.objects.SystemConfigEntry.ConfigNames;
import com.obtaren.common.objects.SystemVpdConfigEntry;
import com.obtaren.common.objects.SystemVpdConfigEntry.VpdConfigNames;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.state.SystemState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ObjectsHelper {
	
	private static Logger log = Logger.getLogger(ObjectsHelper.class);
	
	public static Collection<XIVAbstractObject> getObjectsByType( SystemState system, ObjectType type )
	{
		// Passing null as remoteSystem selects the local performCall paths below.
		return getObjectsFromServer(  system, type, null );
	}
	
	public static Collection<XIVAbstractObject> getObjectsFromServer( SystemState system, ObjectType type, String remoteSystem )
	{
		Collection<XIVAbstractObject> objects = new ArrayList<XIVAbstractObject>();
		MishmashMapResponse response = null;
		// Types with a db object type send it directly for local calls and send its list command
		// name for remote calls; other types send their fetch command in both cases.
		if (type.getDbObjectType() != null) {
			if (remoteSystem == null) {
				response = MishmashManager.getInstance().performCall(system.getUniqueId(), type.getDbObjectType());
			} else {
				response = MishmashManager.getInstance().performTargetCall(system.getUniqueId(),
						type.getDbObjectType().getListCommandName(), remoteSystem, null, true);
			}
		} else {
			if (remoteSystem == null) {
				response = MishmashManager.getInstance().performCall(system.getUniqueId(), type.getFetchCommand());
			} else {
				response = MishmashManager.getInstance().performTargetCall(system.getUniqueId(), type.getFetchCommand(), remoteSystem, null, true);			
			}
		}
		// A nonzero status logs the status text and returns an empty list, so callers can iterate
		// the result without a null check.
		if (response.getStatus() != 0)
		{
			log.error("couldn't get " + type.getTypeTag() + ": " + response.getStatusStr());
			return new ArrayList<XIVAbstractObject>();
		}
		
		IMsmsParameterValue msmsParameterValue = response.get( type.getTypeTag() );
		// A response with no entry under the type tag yields an empty collection, the same as a
		// type that has no objects.
		if ( msmsParameterValue != null )
		{
			// The entry's value must be a collection holding one parameter map per object.
			@SuppressWarnings("unchecked")
			Collection<Map<String, IMsmsParameterValue>> objsParamsList =
				(Collection<Map<String, IMsmsParameterValue>>) msmsParameterValue.getValue();
			
			for ( Map<String, IMsmsParameterValue> objParams : objsParamsList )
			{
				XIVAbstractObject oneObj = createObjectByType( type, objParams );
				// Entries whose class could not be instantiated come back null and are skipped, so
				// the result can hold fewer objects than the response.
				if(oneObj != null)
				{
					objects.add( oneObj );
				}
			}
		}
		
		return objects;
	}
	
	public static XIVAbstractObject createObjectByType( ObjectType type, Map<String, IMsmsParameterValue> params )
	{
		XIVAbstractObject oneObj = null;
		try
		{
			// newInstance needs an accessible no-argument constructor; a failure is only logged
			// and leads to a null return below.
			oneObj = (XIVAbstractObject) type.getTypeClass().newInstance();
		}
		catch (InstantiationException e)
		{
			log.error("couldn't create object of type " + type.getTypeClass().toString() + 
					  " with params " + params, e);
		}
		catch (IllegalAccessException e)
		{
			log.error("couldn't create object of type " + type.getTypeClass().toString() + 
					  " with params " + params, e);
		}
		
		if ( oneObj == null ) return null;
		
		try {
			// An initializer failure is logged, but the object is still returned, so its fields
			// may be only partly set.
			type.getObjectInitializer().initObject(params, oneObj);
		} catch (Exception e) {
			log.error("Could not initialize object of type " + type.getTypeClass().toString() +
					" with params " + params, e);
		}
		
		return oneObj;
		
	}
	
	public static TimeZone getTimeZone()
	{
		// The JVM default zone is used until TIMEZONE is loaded, or when the cache holds no
		// TIMEZONE object.
		if ( !ObjectType.TIMEZONE.isObjectLoaded() ) return TimeZone.getDefault();
		Collection<XIVAbstractObject> objectsByType = ObjectsManager.getInstance().getObjectsByType( ObjectType.TIMEZONE );
		if ( objectsByType.isEmpty() ) return TimeZone.getDefault();
		// Only the first cached TIMEZONE object is read.
		com.obtaren.common.objects.TimeZone timezone = (com.obtaren.common.objects.TimeZone) objectsByType.iterator().next();
		// TimeZone.getTimeZone returns GMT for a zone id it does not recognise.
		return TimeZone.getTimeZone( timezone.getZone() );
	}
	
	public static long getSystemTimeInMillis()
	{
		// The fallbacks mirror getTimeZone but use the local JVM clock.
		if ( !ObjectType.TIMEZONE.isObjectLoaded() ) return System.currentTimeMillis();
		Collection<XIVAbstractObject> objectsByType = ObjectsManager.getInstance().getObjectsByType( ObjectType.TIMEZONE );
		if ( objectsByType.isEmpty() ) return System.currentTimeMillis();
		com.obtaren.common.objects.TimeZone timezone = (com.obtaren.common.objects.TimeZone) objectsByType.iterator().next();
		return timezone.getCurrentSystemTime();
	}
	
	/**
	 * The fallbacks return zero, so callers get no gap whenever TIMEZONE is not available.
	 */
	public static long getSystemTimeGapInMillis()
	{
		if ( !ObjectType.TIMEZONE.isObjectLoaded() ) return 0;
		Collection<XIVAbstractObject> objectsByType = ObjectsManager.getInstance().getObjectsByType( ObjectType.TIMEZONE );
		if ( objectsByType.isEmpty() ) return 0;
		com.obtaren.common.objects.TimeZone timezone = (com.obtaren.common.objects.TimeZone) objectsByType.iterator().next();
		return timezone.getTimeGapInMilliSeconds();
	}
	
	
	public static Collection<XIVAbstractObject> getVolumesByPool( SystemState system, String poolName, String remoteSystem )
	{
		Collection<XIVAbstractObject> volsByPools = new ArrayList<XIVAbstractObject>();
		// Volumes are fetched from the server on every call rather than read from the cache.
		Collection<XIVAbstractObject> volumes = getObjectsFromServer( system, ObjectType.VOLUME, remoteSystem );
	
		for ( XIVAbstractObject obj : volumes )
		{
			Volume volume = (Volume)obj;
			// Pool names are compared exactly and case-sensitively.
			if ( volume.getPoolName().equals( poolName ) )
			{
				volsByPools.add( obj );
			}
		}
		
		return volsByPools;
		
	}
	
	public static String getSystemConfigValue(boolean isVpdConfig, String configName)
	{
		// The flag selects both the cached type to look up and the entry class the result is cast
		// to.
		ObjectType type = isVpdConfig?ObjectType.SYSTEM_VPD_CONFIG:ObjectType.SYSTEM_CONFIG;
		XIVAbstractObject objectByFilter = null;
		
		objectByFilter = ObjectsManager.getInstance().getObjectByUniqueId(type, configName);	
		
		if ( isVpdConfig )
			return ((SystemVpdConfigEntry)objectByFilter).getValue();
		else
			return ((SystemConfigEntry)objectByFilter).getValue();
	}

	public static XIVAbstractObject getObjectByType(ObjectType type, boolean isSystemObjectsLoaded, SystemState system)
	{
		Collection<XIVAbstractObject> objectsByType = null;
		// A true flag answers from the cache; a false flag makes a fresh local server fetch
		// through the given system.
		if (isSystemObjectsLoaded)
		{
			objectsByType = ObjectsManager.getInstance().getObjectsByType(type);
		}
		else
		{
			objectsByType = ObjectsHelper.getObjectsByType(system, type);
		}

		// Returns the first object in iteration order, or null when the result is empty.
		if ( objectsByType.isEmpty() ) return null;
		return objectsByType.iterator().next();
	}

	public static Collection<XIVAbstractObject> getObjectsByType(ObjectType type, boolean isSystemObjectsLoaded, SystemState system)
	{
		Collection<XIVAbstractObject> objectsByType = null;
		if (isSystemObjectsLoaded)
		{
			objectsByType = ObjectsManager.getInstance().getObjectsByType(type);
		}
		else
		{
			objectsByType = ObjectsHelper.getObjectsByType(system, type);
		}
		return objectsByType;
	}
	
	public static XIVLogicalObject getObjectsByName(ObjectType type, boolean isSystemObjectsLoaded, SystemState system, String name)
	{
		Collection<XIVAbstractObject> objectsByType = ObjectsHelper.getObjectsByType(type, isSystemObjectsLoaded, system);
		for ( XIVAbstractObject obj : objectsByType )
		{
			// The first object that is not logical ends the search with null, and no later objects
			// are checked.
			if (!(obj instanceof XIVLogicalObject))
			{
				// no point to continue!
				return null;
			}
			// Names are compared exactly, and the first match is returned.
			if ( ((XIVLogicalObject)obj).getName().equals( name ) ) return (XIVLogicalObject)obj;
		}
		return null;
	}
	
	public static String getConfigEntry(ConfigNames configEntry)
	{
		// The enum constant's toString is used as the unique id for the cached SYSTEM_CONFIG
		// lookup.
		return ((SystemConfigEntry) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.SYSTEM_CONFIG, configEntry.toString())).getValue();
	}
	
	public static String getVPDConfigEntry(VpdConfigNames configEntry)
	{
		return ((SystemVpdConfigEntry) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.SYSTEM_VPD_CONFIG, configEntry.toString())).getValue();
	}
	
	public static Map<String, LdapServer> getLdapServers()
	{
		Collection<XIVAbstractObject> objectsByType = ObjectsManager.getInstance().getObjectsByType( ObjectType.LDAP_SERVER );
		// Servers are keyed by getFqdn, so a later server with the same FQDN replaces an earlier
		// one.
		Map<String, LdapServer> serversMap = new HashMap<String, LdapServer>( objectsByType.size() );
		for ( XIVAbstractObject obj : objectsByType )
		{
			LdapServer oneServer = (LdapServer)obj;
			serversMap.put( oneServer.getFqdn(), oneServer );
		}
		return serversMap;
	}
	
	public static Vector<String> getEventTypes(Collection<XIVAbstractObject> eventsObjectTypes)
	{
		Vector<String> eventObjectTypes = new Vector<String>();
		// "All" is always first, followed by one type string for each input object in input order.
		eventObjectTypes.add("All");
		for (Iterator iterator = eventsObjectTypes.iterator(); iterator.hasNext();)
		{

			XIVAbstractObject oneObjectType = (XIVAbstractObject) iterator.next();
			eventObjectTypes.add(((EventObjectType) oneObjectType).getType());
		}

		return eventObjectTypes;
	}
	
	/*
	 * Get the event codes
	 */
	public static Vector<String> getEventCodes()
	{
		Vector<String> codes = new Vector<String>();
		Collection<XIVAbstractObject> eventDefs = null;

		eventDefs = ObjectsManager.getInstance().getObjectsByType(ObjectType.EVENT_DEF);
		// "All" leads the list, followed by the event codes in the order the cache returns them.
		codes.add("All");

		for (XIVAbstractObject oneDef : eventDefs)
		{

			EventDef eventDef = (EventDef) oneDef;
			boolean internalEvent = Boolean.TRUE.equals(eventDef.getInternal());
			// An internal event is listed only when the user category allows tech actions; a null
			// internal flag counts as not internal.
			if (internalEvent && UserCategories.allowActionsForTech() == false)
			{
				// event is internal and tech is not allowed.
				continue;
			}
			codes.addElement(eventDef.getCode());
		}

		return codes;
	}

}
