package com.obtaren.dialogs.systems;

/**
 * This is a small interface to use for validating a string.
 * 
 *
 */

public interface Validator {
	
	/**
	 * In this method a user should implement the way you validate the string
	 * @param str the string to validate
	 * @return the result of the validation
	 */
	public String checkValidityOfInput(String str);

}
