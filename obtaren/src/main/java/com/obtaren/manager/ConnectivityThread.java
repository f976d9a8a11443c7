/*
 * Keeps a periodically refreshed snapshot of which connected system owns each remote port. A
 * single shared instance runs on its own timer, and once start is called it rebuilds three maps
 * every three seconds: per-system collections of IP interfaces, per-system collections of FC
 * ports, and one lookup from port address or WWPN to system. Each rebuild fills fresh maps and
 * publishes them together as a new Result, so getLastResult hands out a finished snapshot, never
 * one being built.
 */
package com.obtaren.manager;

import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.state.SystemState;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Timer task that periodically updates a cache of the remote ports
 * (IP interfaces and FC ports) of all connected systems.
 */
public class ConnectivityThread extends TimerTask{

    private static final Logger log = Logger.getLogger(ConnectivityThread.class);

    /**
     * Runs run() on a separate thread named "ConnectivityTimer", apart from any caller.
     */
    Timer timer;
    /**
     * Null until the first rebuild finishes; after that it is replaced as a whole on each
     * successful rebuild.
     */
    Result lastResult;
    
    private ConnectivityThread()
    {
        timer = new Timer("ConnectivityTimer");
    }

    /**
     * Holder idiom: INSTANCE, and its timer with it, is created on the first getInstance call,
     * when the JVM initializes this nested class.
     */
    private static class SingletonHolder
    {
        private static final ConnectivityThread INSTANCE = new ConnectivityThread();
    }

    /**
     * The first run is immediate (delay 0), then one every 3000 ms. java.util.Timer rejects a task
     * that is already scheduled, so a second call throws IllegalStateException.
     */
    public void start() {
        timer.schedule(this, 0, 3000);
    }


    public static ConnectivityThread getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    public void run() {

        // Catching here keeps the schedule going, because an exception escaping a TimerTask ends
        // the Timer's thread and cancels all later runs. After a failure, lastResult keeps the
        // previous snapshot.
        try
        {
            loadMaps();
        }
        catch (Exception e)
        {
            log.error("failed to get connectivity maps", e);
        }
    }

    public static class Result
    {
        HashMap<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheFc;

        public HashMap<SystemState, Collection<XIVAbstractObject>> getRemotePortsPerSystemCacheFc()
        {
            return remotePortsPerSystemCacheFc;
        }

        /**
         * Despite the name, this map holds each system's IP interfaces; the FC map above holds its
         * FC ports.
         */
        HashMap<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheScsi;
        public HashMap<SystemState, Collection<XIVAbstractObject>> getRemotePortsPerSystemCacheScsi()
        {
            return remotePortsPerSystemCacheScsi;
        }


        Map<String, SystemState> remotePortToSystemMap;
        public Map<String, SystemState> getRemotePortToSystemMap()
        {
            return remotePortToSystemMap;
        }
    }

    /**
     * get last fully initialized result
     *
     * @return result of last run
     */
    public Result getLastResult()
    {
        return lastResult;
    }

    private void loadMaps()
    {
        Result newResult = new Result();

        HashMap<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheFc = new HashMap<SystemState, Collection<XIVAbstractObject>>();
        HashMap<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheScsi = new HashMap<SystemState, Collection<XIVAbstractObject>>();


        // Fills both caches as a side effect while building the returned address-to-system lookup.
        Map<String, SystemState> remotePortToSystem = createRemotePortToSystemMap(remotePortsPerSystemCacheFc, remotePortsPerSystemCacheScsi);

        // The Result is filled only after every map is complete, and it is published last.
        newResult.remotePortsPerSystemCacheFc = remotePortsPerSystemCacheFc;
        newResult.remotePortsPerSystemCacheScsi = remotePortsPerSystemCacheScsi;
        newResult.remotePortToSystemMap = remotePortToSystem;

        //save results
        lastResult = newResult;
    }

    private Map<String, SystemState> createRemotePortToSystemMap(Map<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheFc,
                                                                 HashMap<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheScsi)
    {
        Map<String, SystemState> remotePortToSystem = new HashMap<String, SystemState>();

        int systemsAmount = SystemsManager.getInstance().getSystemsAmount();
        for (int i = 0; i < systemsAmount; i++)
        {
            SystemState system = SystemsManager.getInstance().getSystem(i);
            // A disconnected system gets no entry in any of the three maps.
            if (!system.isConnected())
            {
                continue;
            }

            Collection<XIVAbstractObject> ipInterfaces = ObjectsManager.getInstance().getObjectsFromServer(system, ObjectsManager.ObjectType.IP_INTERFACE, null);
            if (ipInterfaces != null)
            {

                for (XIVAbstractObject ip : ipInterfaces)
                {
                    // An interface without an address is still cached in the per-system collection
                    // but is left out of the lookup.
                    if ((((IPInterface) ip).getIpAddress() != null))
                    {
                        // Keys from every system share one map, so an address reported by two
                        // systems maps to the one with the higher index.
                        remotePortToSystem.put(((IPInterface) ip).getIpAddress().toString(), system);
                    }
                }
                remotePortsPerSystemCacheScsi.put(system, ipInterfaces);
            }

            Collection<XIVAbstractObject> fcPorts = ObjectsManager.getInstance().getObjectsFromServer(system, ObjectsManager.ObjectType.FC_PORT, null);
            // A null result leaves this system out of the FC cache entirely, while an empty
            // collection is still stored.
            if (fcPorts != null)
            {
                for (XIVAbstractObject fcPort : fcPorts)
                {
                    remotePortToSystem.put(((FCPort) fcPort).getWWPN().toString(), system);
                }
                remotePortsPerSystemCacheFc.put(system, fcPorts);
            }

        }
        return remotePortToSystem;
    }
}
