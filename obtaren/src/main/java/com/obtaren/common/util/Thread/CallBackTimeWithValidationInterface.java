/*
 * Adds a yes-or-no check of an object that an action returned.
 */
package com.obtaren.common.util.Thread;

public interface CallBackTimeWithValidationInterface extends CallBackTimeInterface{
	public boolean callBackValidation(Object returnFromAction);
}
