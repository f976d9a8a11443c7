package com.obtaren.common.util.Thread;

import javax.swing.SwingUtilities;

/**
 * Plain Thread variant of a Swing worker: doInBackground runs on this thread, and done is posted
 * to the Event Dispatch Thread only when it returns true.
 */
public abstract class XIVSwingWorker extends Thread{

	
	/**
     * Does the work of this task.
     *
     * <p> Note: this method is executed in a background thread.
     *
     * @return true if {@code done} should be run afterwards
     */
    protected abstract boolean doInBackground();

    /**
     * Executed on the <i>Event Dispatch Thread</i> after the {@code doInBackground}
     * method has finished and returned true.
     *
     * @see #doInBackground
     */
    protected abstract void done();


	@Override
	public void run() {
		boolean val = doInBackground();

		if (val) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
            	XIVSwingWorker.this.done();
            }
        });
		}
		
	}
	

}
