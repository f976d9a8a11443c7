package com.obtaren.core;

/**
 * A call to the multi-system layer failed.
 */
public class MsmsException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Keeps only the message; no underlying failure is attached.
	 */
	public MsmsException( String a_Message )
	{
		super( a_Message );
	}

	/**
	 * Keeps the underlying failure as the cause, so its stack trace is reported too.
	 */
	public MsmsException( String a_Message, Throwable a_Cause )
	{
		super( a_Message, a_Cause );
	}
}
