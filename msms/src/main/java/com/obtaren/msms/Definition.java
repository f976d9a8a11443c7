/*
 * Records, for one object of an xml-definition, which xpaths lead to plain values and which lead
 * to nested objects (each with its own Definition), plus an alias for every such xpath.
 * DefinitionBuilder fills it through the two add methods, and SAXClient queries it with
 * isXpathToValue, getXpathToObject and getAlias for each path it meets. Values and objects share
 * one alias map, so the same xpath registered as both keeps the later alias.
 */
package com.obtaren.msms;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

class Definition
{
	public void addObjectDefinition( String xpath, Definition def, String alias )
		throws SAXException
	{
		if( xpathToObjects == null )
			xpathToObjects = new HashMap<String, Definition>();
		
		if( alias == null || alias.isEmpty() || xpath == null || xpath.isEmpty() )
			throw new SAXException( "alias or xpath are empty." + xpath + " " + alias );
			
		xpathToObjects.put( xpath, def );
		aliases.put( xpath, alias );
	}
	
	public void addValueDefinition( String xpath, String alias )
		throws SAXException
	{
		if( xpathToVal == null )
			xpathToVal = new HashSet<String>();
		
		if( alias == null || alias.isEmpty() || xpath == null || xpath.isEmpty() )
			throw new SAXException( "alias or xpath are empty." + xpath + " " + alias );
		
		xpathToVal.add( xpath );
		aliases.put( xpath, alias );
	}
	
	boolean isXpathToValue( String xpath )
	{
		if( xpathToVal == null )
			return false;
		
		return xpathToVal.contains( xpath );
	}
	
	Definition getXpathToObject( String xpath )
	{
		if( xpathToObjects == null )
			return null;
		return xpathToObjects.get( xpath );
	}
	
	String getAlias( String xpath )
	{
		return aliases.get( xpath );
	}
	
	/**
	 * Each nesting level indents by five more spaces. A child's output is appended right after its
	 * "alias-xpath" on the same line, so a child at offset 5 shows as "alias-xpath", then five
	 * spaces, then its "(" value list.
	 */
	String toString( int a_Offset )
	{
	    char[] spcs = new char[ a_Offset ];
	    for( int i = 0 ; i < a_Offset ; ++i )
	        spcs[ i ] = ' ';
		
		StringBuilder sb = new StringBuilder();
		sb.append( spcs ).append( "(" );
		if( xpathToVal != null )
			for( String s : xpathToVal )
			{
				sb.append( getAlias( s ) ).
					append( "-" ).
					append( s ).
					append( "," );
			}
		
		sb.append( ")\r\n" );
		
		if( xpathToObjects != null )
		{
			for( String s : xpathToObjects.keySet() )
			{
				sb.append( spcs ).
					append( getAlias( s ) ).
					append( "-" ).
					append( s ).
					append( xpathToObjects.get( s ).toString( a_Offset + 5 ) ).
					append( "\r\n" );
			}
		}
		
		return sb.toString();
	}
	
	@Override
	public String toString()
	{
		return toString( 0 );
	}
	
	private Set<String> xpathToVal = null;
	private Map<String, Definition> xpathToObjects = null;
	private Map<String, String> aliases = new HashMap<String, String>();
}
