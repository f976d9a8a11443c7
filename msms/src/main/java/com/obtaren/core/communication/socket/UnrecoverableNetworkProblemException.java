package com.obtaren.core.communication.socket;

/**
 * The network layer cannot go on (no socket can be opened at all), whatever system is asked.
 */
public class UnrecoverableNetworkProblemException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so it passes through callers that declare only MsmsException.
	 */
	public UnrecoverableNetworkProblemException( String a_Message, Throwable a_Cause )
	{
		super( a_Message, a_Cause );
	}
}
