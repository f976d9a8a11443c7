/*
 * Declares a callback with one method for success and one that receives the failure's exception.
 */
package com.obtaren.stage.action;

public interface ActionCallback {
	void doneSuccessfully();
	void errorOccured(Exception x);
}
