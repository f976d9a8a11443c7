package com.obtaren.manager;

import com.obtaren.common.util.Util;

import java.util.Vector;

/**
 * This class holds the result of a single command in a script.
 * The result will be used to know the new object id that was created by the command.
 */
public class ScriptCommandResultObject {

	private int xmlRC;
	private String xmlMsg;
	private String xmlCode;
	/**
	 * Both lists are created in the constructor and never reassigned, so the null checks in the
	 * add methods always pass.
	 */
	private Vector<String> newObjectIds;
	private Vector<String> newObjectNames;
	
	public ScriptCommandResultObject(int rc, String msg, String code)
	{
		xmlRC = rc;
		xmlMsg = msg;
		xmlCode = code;
		
		newObjectIds = new Vector<String>();
		newObjectNames = new Vector<String>();
	}

	public int getXMLrc() { return xmlRC; }
	public String getXMLmsg() { return xmlMsg; }
	public String getXMLcode() { return xmlCode; }
	
	public void addObjectName( String name )
	{
		if ( newObjectNames != null )
		{
			newObjectNames.add( name );
		}
	}
	
	/**
	 * Returns the live list, not a copy; changes made by callers are visible here.
	 */
	public Vector<String> getObjectName()
	{
		return newObjectNames;
	}
	
	public void addObjectId( String objectId )
	{
		if ( newObjectIds != null )
		{
			newObjectIds.add( objectId );
		}
	}
	
	public Vector<String> getObjectId()
	{
		return newObjectIds;
	}
	
	/**
	 * This function checks if the executed command was successfully completed.
	 * This is done by checking the message after execution.
	 * @return	true if message is empty, false otherwise
	 */
	public boolean isSuccessful()
	{
		// Success is judged only by an empty message; the return code and code string are not
		// consulted.
		return Util.isEmpty( xmlMsg );
	}
	
	/**
	 * This function prepends the given prefix to all existing object Ids
	 * @param prefix The prefix to put in front of each object Id
	 */
	public void appendPrefixesToObjectIds(String prefix)
	{
		for( int i = 0; i < newObjectIds.size(); i++ )
		{
			newObjectIds.setElementAt(prefix + newObjectIds.get(i), i);
		}
	}
}
