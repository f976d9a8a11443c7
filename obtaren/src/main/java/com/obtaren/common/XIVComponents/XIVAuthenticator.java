/*
 * Answers every authentication request with one fixed user name and a password held in a static
 * character array.
 */
package com.obtaren.common.XIVComponents;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class XIVAuthenticator extends Authenticator
{
	private static final char[] pswd = "PASSWORD_PLACEHOLDER".toCharArray();
	
	@Override
   protected PasswordAuthentication getPasswordAuthentication()
   {
		return new PasswordAuthentication("xivstorage",pswd);
   }
}
