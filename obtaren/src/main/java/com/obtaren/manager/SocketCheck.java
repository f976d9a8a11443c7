package com.obtaren.manager;

import org.apache.log4j.Logger;

public class SocketCheck extends Thread {

	private static final Logger log = Logger.getLogger(SocketCheck.class);
	private volatile boolean resumeChecking = true;
	
	/**
	 * Takes effect after the current pass and sleep finish, so the thread can run up to about two
	 * more seconds.
	 */
	public void stopChecking() {
		resumeChecking = false;
	}
	
	public void run() {
		super.run();
		log.debug("SocketCheck started.");
		while (resumeChecking) {
			// The system count is re-read each pass, so systems added or removed are picked up on
			// the next iteration.
			for (int i = 0; i < SystemsManager.getInstance().getSystemsAmount(); i++) {
				if (SystemsManager.getInstance().getSystem(i).isPlayStatus()) { // no need to check if there is no action playing
					// check if a command in play mode stacked this system's socket
					if (SystemsManager.getInstance().getSystem(i).getSystemConnection().isSocketRebindNeeded()) {
						log.warn(SystemsManager.getInstance().getSystem(i).getMachineName() + ": Socket was stacked during the command execution. Going to rebind ...");
					}
				}
			}
			try {
				// Polls every 2000 ms. An interrupt only cuts the current sleep short; the loop
				// keeps running until stopChecking is called.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				log.info("SocketCheck Thread Interrupted !!!");
			}
		}
		log.info("SocketCheck Thread terminated normally.");
	}
}
