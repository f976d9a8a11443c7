/*
 * Plays a frame-index animation on its own thread, calling the receiver once per frame with a
 * fixed delay. The receiver is flagged as running before the loop and as stopped after it.
 */
package com.obtaren.common.util.Thread;

import org.apache.log4j.Logger;

public class AnimationThread extends Thread {
	private final static Logger log = Logger.getLogger(AnimationThread.class);

	private CallBackAnimationInterface receiver;
	private int howManyFrames;
	private int delayBetweenFrames;
	private boolean runForward;
	
	
	public AnimationThread(int howManyFrames, CallBackAnimationInterface receiver) {
		this(howManyFrames, 35, true, receiver);
	}

	public AnimationThread(int howManyFrames, int delayBetweenFrames, boolean runForward, CallBackAnimationInterface receiver) {
		super();
		this.howManyFrames = howManyFrames;
		this.delayBetweenFrames = delayBetweenFrames;
		this.runForward = runForward;
		this.receiver = receiver;
	}


	@Override
	public void run() {
		super.run();
		log.debug("Animation started.");

		receiver.setRunAnimation(true);
		
		// Backward runs step by two and pick a start so that the last index drawn is 0. With 5
		// frames, i takes 0, 2, 4, drawing 4, 2, 0; with 4 frames, i takes 1, 3, drawing 2, 0.
		int startFrom = runForward ? 0 : Math.abs(howManyFrames % 2 - 1) ;

		for (int i=startFrom; i<howManyFrames; i += runForward ? 1: 2){
			log.debug("Draw animation index: "+(runForward ? i : howManyFrames - i - 1));
			receiver.updateAnimationIndex(runForward ? i : howManyFrames - i - 1);

			try {
				Thread.sleep(delayBetweenFrames);
			} catch (InterruptedException e) {
				// An interrupt ends the loop early but still reaches setRunAnimation(false).
				break;
			}
		}
		receiver.setRunAnimation(false);
	}


}
