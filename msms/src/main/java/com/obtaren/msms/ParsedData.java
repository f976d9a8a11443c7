package com.obtaren.msms;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <p>Bean class - that will have the structure as the structure
 * of the xml.</p>
 * <p>Note the bean is not thread-safe</p>
 */
public class ParsedData implements ISAXParsedData
{
	/**
	 * Map of the xpathes to the values
	 */
	private Map<String, String> values = null;
	/**
	 * Map of the objects and lists of objects.
	 */
	private Map<String, List<ParsedData>> objects;
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addValue( String a_Path, String a_Value )
	{
		if( values == null )
			values = new HashMap<String, String>();
		
		// A repeated alias keeps only the last value.
		values.put( a_Path, a_Value );
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ParsedData getSAXDataForObject( String a_Path )
	{
		if( objects == null )
			objects = new HashMap<String, List<ParsedData>>();
		
		List<ParsedData> l = objects.get( a_Path );
		if( l == null )
		{
			l = new LinkedList<ParsedData>();
			objects.put( a_Path, l );
		}
		
		ParsedData data = new ParsedData();
		l.add( data );
		
		return data;
	}
	/**
	 * Retrieve the data objects according to the given xpath
	 * @param a_Path - xpath
	 * @return the data objects or null
	 */
	public List<ParsedData> getObjects( String a_Path )
	{
		if( objects != null )
			return objects.get( a_Path );
		
		return null;
	}
	/**
	 * Retrieve value according to the xpath
	 * @param a_Path - xpath
	 * @return value or null
	 */
	public String getValue( String a_Path )
	{
		if( values != null )
			return values.get( a_Path );
		
		return null;
	}
	/**
	 * Retrieves Map with all the values. Returns null if no
	 * value was added
	 * @return map with values or null
	 */
	public Map<String, String> getValues()
	{
		return values;
	}
	/**
	 * Retrieves Map with all the objects. Returns null if no
	 * object was added
	 * @return map with objects or null
	 */
	public Map<String, List<ParsedData>> getObjects()
	{
		return objects;
	}
	/**
	 * Format the data to the string according to its hierarchy.
	 * @param a_Offset - number of spaces to add for newline data
	 * @return formatted data
	 */
	public String toString( int a_Offset )
	{
	    char[] spcs = new char[ a_Offset ];
	    for( int i = 0 ; i < a_Offset ; ++i )
	        spcs[ i ] = ' ';

	    StringBuilder sb = new StringBuilder();

	    if( values != null )
	    {
    	    for( String xpath : values.keySet() )
    	        sb.append( spcs ).
    	        	append( xpath ).
    	        	append( ":" ).
    	        	append( values.get( xpath ) ).
    	        	append( "\r\n" );
	    }
	    if( objects != null )
	    {
    	    for( String xpath : objects.keySet() )
    	    {
    	        sb.append( spcs ).
    	        	append( xpath ).
    	        	append( ":\r\n" );
    	        
    	        for( ParsedData d : objects.get( xpath ) )
    	        {
    	        	sb.append( d.toString( a_Offset + 5 ) );
    	        	sb.append( "---------------------------\r\n" );
    	        }
    	    }
	    }

	    return sb.toString();
	}
}
