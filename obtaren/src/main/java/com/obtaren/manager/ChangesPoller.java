/*
 * A background thread that loops forever; it is created and started once, when the singleton is
 * first requested. While the system chosen by notifyLoadNeeded is connected, each pass loads
 * requested or still unloaded object types. Only when nothing was loaded does the pass fetch and
 * process changes and then release callers waiting for that change pass. After each pass it
 * refreshes the current frame and sleeps up to five seconds unless a wake-up was already
 * requested. Callers coordinate through waitObj with the notify flag, a queue of types guarded by
 * its own lock, and a waiter list guarded by itself.
 */
package com.obtaren.manager;

import com.obtaren.XIVDesktop;
import com.obtaren.common.objects.TargetConnectivity;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ChangesPoller extends Thread {

	private static final Logger log = Logger.getLogger(ChangesPoller.class);
	
	private Object waitObj = new Object();
	/**
	 * Holds Runnables to post to the Swing event thread or plain monitor objects to notify after
	 * the next change retrieval.
	 */
	private LinkedList<Object> waitObjectsForChange = new LinkedList<Object>();
	/**
	 * The system being polled; while null, run skips loading and change retrieval and only
	 * refreshes and waits.
	 */
	private SystemState loadingSystem = null; 
	private Queue<ObjectType> needImmediateLoading = new LinkedList<ObjectsManager.ObjectType>();
	/**
	 * Remembers a wake-up requested while the thread was busy, so a notifyAll sent before run
	 * reaches wait is not lost.
	 */
	private AtomicBoolean notify = new AtomicBoolean(false);

	private ExecutorService crossWideFetchersService = Executors.newCachedThreadPool();

	private ChangesPoller() {
		super("Changes Poller");
	}

	public void notifyChangesGetNeeded() {
		synchronized (waitObj) {
			notify.set(true);
			waitObj.notifyAll();
		}
	}

	public void notifyLoadNeeded(List<ObjectType> objectTypesForImmediateLoad) {

		// A different current system or a null list resets all objects. On a new system the next
		// change is set to -1 and the session cleared, so polling starts over. Example: the same
		// system with [X] just queues X without a reset.
		boolean newSystem = (loadingSystem != XIVState.getCurrentSystem());
		boolean reloadAllDataNeeded = newSystem || objectTypesForImmediateLoad == null;
		synchronized (needImmediateLoading) {
			loadingSystem = XIVState.getCurrentSystem();
			if (newSystem) {
				loadingSystem.setNextChange(-1);
				loadingSystem.setSessionID(null);
			}
		}

		if (reloadAllDataNeeded) {
			ObjectsManager.getInstance().resetAllObjects();
		}

		if (objectTypesForImmediateLoad != null) {
			synchronized (needImmediateLoading) {
				needImmediateLoading.addAll(objectTypesForImmediateLoad);
			}
		}

		synchronized (waitObj) {
			notify.set(true);
			waitObj.notifyAll();
		}
	}

	public void run() {

		MishmashManager.getInstance();
		
		while (true) {
			if (loadingSystem != null && loadingSystem.isConnected()) {

				log.debug("getting objects");
				boolean loaded = loadObjectsIfNeeded(loadingSystem);

				// Changes are retrieved only on passes that loaded nothing, so a loading pass
				// defers retrieval to the next pass.
				if (!loaded) {
					log.debug("retrieveing changes");
					try {
						// Waiters are moved to a local list first, so those added during
						// retrieveChanges wait for the following pass. The finally block releases
						// these even when retrieval throws.
						LinkedList<Object> waitingObjectsForChange = new LinkedList<Object>();
						synchronized (waitObjectsForChange) {
							while(!waitObjectsForChange.isEmpty()) {
								waitingObjectsForChange.add(waitObjectsForChange.pollFirst());
							}
						}

						try {
							retrieveChanges();
						} finally {
							for(Object obj: waitingObjectsForChange) {
								// notify needs obj's monitor; notifyAndWaitForNextChange holds it
								// until wait releases it, so the notify cannot come before that
								// caller waits.
								synchronized(obj) {
									if (obj instanceof Runnable) {
										SwingUtilities.invokeLater((Runnable)obj);
									} else { 
										obj.notify();
									}
								}
							}
						}

					} catch (Exception e) {
						log.error(e);
						e.printStackTrace();
					}
					log.debug("done changes");
				}
			}
			
			log.debug("loading summary");
			
			log.debug("refreshing frame");
			XIVPortal.refreshCurrentFrame();
			log.debug("waiting");

			try {
				synchronized (waitObj) {
					// Consumes the flag under waitObj. If a request arrived while busy, the next
					// pass starts at once; otherwise it waits at most 5000 ms.
					boolean notified = notify.getAndSet(false);
					if (!notified) {
						waitObj.wait(5000);
					}
				}
				log.debug("awakened");
			} catch (InterruptedException e) {
				log.error(e);
				e.printStackTrace();
			}
		}
	}

	public void invokeAfterNextChangeGuiThread(Runnable runnable) {
		
		synchronized(waitObjectsForChange) {
			waitObjectsForChange.add(runnable);
		}
	}
	
	/**
	 * Blocks the calling thread until a pass reaches change retrieval. It throws on the event
	 * thread, since that thread would be frozen. The caller's monitor is taken before registering,
	 * so the poller's notify cannot be missed.
	 */
	public void notifyAndWaitForNextChange() {

		if (SwingUtilities.isEventDispatchThread()) {
			throw new IllegalArgumentException("");
		}

		Object obj = new Object();
		synchronized(obj) {

			synchronized(waitObjectsForChange) {
				notifyChangesGetNeeded();
				waitObjectsForChange.add(obj);
			}

			try {
				obj.wait();
			} catch (InterruptedException e) {
				log.error("Interrupted while waiting for next change");
			}
		}
	}

	/**
	 * Groups every TARGET_CONNECTIVITY object by target name, creating each list on first sight.
	 * For example, connectivities for targets A, A and B give {A:[c1,c2], B:[c3]}.
	 */
	private HashMap<String, List<TargetConnectivity>> divideConnectivitiesByTargetName() {
		HashMap<String, List<TargetConnectivity>> targetNameToConnectivities = new HashMap<String, List<TargetConnectivity>>();

		Collection<XIVAbstractObject> connectivities = ObjectsManager.getInstance().getObjectsByType(ObjectType.TARGET_CONNECTIVITY);
		for(XIVAbstractObject c: connectivities) {

			TargetConnectivity connectivity = (TargetConnectivity)c;
			String currentTargetName = connectivity.getTargetName();
			List<TargetConnectivity> list = targetNameToConnectivities.get(currentTargetName);
			if (list == null) {
				list = new ArrayList<TargetConnectivity>();
				targetNameToConnectivities.put(currentTargetName, list);
			}
			list.add(connectivity);
		}
		return targetNameToConnectivities;
	}

	// Returns true if anything was loaded, or if the current system changed while loading.
	private boolean loadObjectsIfNeeded	(SystemState currentSystem) {

		ObjectType specificObj = null;
		boolean loaded = false;
		ArrayList<ObjectType> unLoadedObjects = ObjectsManager.getInstance().collectUnloadedObjects(currentSystem);
		HashSet<ObjectType> alreadyLoaded = new HashSet<ObjectType>(); 
		
		// Stops as soon as the current system changes and returns true, so run skips change
		// retrieval for that pass.
		while (currentSystem == XIVState.getCurrentSystem()) {
			
			specificObj = null;
			// Drains queued requests before each unloaded type. alreadyLoaded prevents a type from
			// loading twice, e.g. a queued X also in unLoadedObjects loads once.
			do {
				synchronized (needImmediateLoading) {
					specificObj = needImmediateLoading.poll();					
				} 
				
				if (specificObj != null) {
					setProgress(specificObj);
					if (!alreadyLoaded.contains(specificObj)) {
						ObjectsManager.getInstance().loadSpecificObject(currentSystem, specificObj);
						loaded = true;
					}
					alreadyLoaded.add(specificObj);
				}
				
			} while (specificObj != null);
			
			ObjectType nextUnloadedObject = null;
			if (!unLoadedObjects.isEmpty()) {
				nextUnloadedObject = unLoadedObjects.remove(0);
			}
			if (nextUnloadedObject == null) {
				// Reached only once the unloaded list is empty, reporting whether this call loaded
				// anything.
				return loaded;
			} else {
				if (!alreadyLoaded.contains(nextUnloadedObject)) {
					setProgress(nextUnloadedObject);

					ObjectsManager.getInstance().loadSpecificObject(currentSystem, nextUnloadedObject);
					alreadyLoaded.add(nextUnloadedObject);
					loaded = true;
				}
			}
		}

		return true;		
	}

	private void setProgress(ObjectType nextUnloadedObject) {
		// Reads the field once so the null check and the call see the same reference.
		SystemState system = loadingSystem;
		log.debug("loading " + nextUnloadedObject + " objects [" + (system != null ? system.getMachineName() : null) + "]");
	}

	public void reset() {

		// With no system set, run stops loading and polling until notifyLoadNeeded chooses one.
		loadingSystem = null;
		SystemsManager.getInstance().clearAllSystemsUserCategory();
		ObjectsManager.getInstance().resetAllObjects();
	}

	public boolean isMonitoringCurrentSystem() {
		return loadingSystem != null;
	}

	/**
	 * The holder class initializes on the first getInstance call, so the thread is built and
	 * started once.
	 */
	private static class SingletonHolder {
		private static final ChangesPoller INSTANCE = new ChangesPoller();

		static {
			INSTANCE.start();
		}
	}

	public static ChangesPoller getInstance() {

		return SingletonHolder.INSTANCE;
	}

	protected void retrieveChanges() {

		SystemsManager manager = SystemsManager.getInstance();
		// In the all-systems frame, no changes are fetched for one system; the frame is only
		// refreshed.
		if (XIVDesktop.getInstance().isCurrentlyInAllSystemsFrame()) {
			MishmashManager.getInstance();
	        XIVPortal.refreshCurrentFrame();
			return;
		}
		
		int systemsAmount = manager.getSystemsAmount();
		SystemState system = XIVState.getCurrentSystem();
		Collection changes = ChangesManager.getInstance().getChanges(system);
		try {
			// A null result is skipped, and processing errors are logged so the loop keeps
			// running.
			if (changes != null) {
				ChangesManager.getInstance().processChanges(system, changes);
			}
		} catch (Exception e) {
			log.error(e);
		}
	}

	public static void resetSystemChanges() {
		// On the event thread, switches to frame 0, resets the poller, then closes all dialogs.
		SwingUtilities.invokeLater(new Runnable() {			
			@Override
			public void run() {
				XIVPortal.switchToFrame(0);
				ChangesPoller.getInstance().reset();
				LayersManager.getInstance().closeAllDialogs();
			}
		});
	}
}
