package com.obtaren.msms;

import com.obtaren.msms.common.Path;
import com.obtaren.msms.common.SAXDoneProcessingException;
import com.obtaren.msms.common.SAXReader;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * <p>This is the class for parsing xml according to an xml-definition,
 * gathering only the data named in the definition.</p>
 * 
 * <p>Use the following technique for parsing the data:</p>
 * <code>
 * 		SAXClient client = new SAXClient();
 * 		client.init( xmlDefinition, objectAttName );
 * 		ISAXParsedData data = client.parse( xml, new ParsedData() );
 * </code>
 * 
 * <p>The class is not thread-safe. For multi-thread execution - create several objects of the class</p>
 * <p>Parsing stops when the root element is closed.</p>
 * <p>See {@link ISAXParsedData}</p>
 */
public class SAXClient implements ContentHandler
{
    /**
     * The object created by the default XMLReader of the SAX implementation.
     */
    private XMLReader saxReader = null;
	/**
	 * Inits the parsing object
	 * @param a_XMLDef - xml-definition
	 * @param a_ObjectAttName - the name of the attribute that marks an object in the
	 * 	xml-definition, or null for the default
	 * @return true/false for success / fail
	 * @see ParsedData
	 */
    public boolean init( String a_XMLDef, String a_ObjectAttName )
    {
		DefinitionBuilder builder = new DefinitionBuilder( a_ObjectAttName );
        definitions = builder.buildDefinition( a_XMLDef );
        
        // Leaves the client unusable for parse when the definition cannot be built.
        if( definitions == null )
        	return false;
        
        Tracer.debug( SAXClient.class ).
        add( "parse xml-definition." ).
        add( "xml", a_XMLDef ).
        add( "definition", definitions ).
        flush();
        
		try
		{
			saxReader = XMLReaderFactory.createXMLReader();
			saxReader.setContentHandler( this );
			// external entities are not resolved
			saxReader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			saxReader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			return true;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return false;
    }
    
    private void internalInit( ISAXParsedData a_RootData )
    {
    	fullpath.clear();
    	chars.setLength( 0 );
    	md = createMD( null, definitions, a_RootData );
    }
    
    /*
     * Meta data objects are reused per full path between parses.
     */
    private MetaData createMD( MetaData a_Parent, Definition a_Def, ISAXParsedData a_Data )
    {
    	String strFullPath = fullpath.getPath();
    	MetaData md = mapMDs.get( strFullPath );
    	if( md == null )
    	{
    		md = new MetaData();
    		md.path = new Path();
            mapMDs.put( strFullPath, md );    		
    	}
    	else
    		md.path.clear();

        md.parsedData = a_Data;
        md.definition = a_Def;
        // prev links to the enclosing object, forming a stack walked back by deleteMD.
        md.prev = a_Parent;
        
        return md;
    }
    
    private MetaData deleteMD( MetaData a_MetaData )
    {
    	return a_MetaData.prev;
    }
    
    public Definition createDefinition()
    {
    	return new Definition();
    }
    
    /*
     * See {@link #parse( Reader, ISAXParsedData)}
     */
    public ISAXParsedData parse( String a_XML, ISAXParsedData a_RootData )
    {
    	return parse( new StringReader( a_XML ), a_RootData ); 
    }
    
    /*
     * Parse the xml according to the definition of the object.
     * @param a_XML - xml for parse
     * @param a_RootData - receiver of the root data
     * @return the parsed data or null if anything goes wrong
     */
    public ISAXParsedData parse( Reader a_XML, ISAXParsedData a_RootData )
    {
        // Null means no receiver; nothing is parsed.
        if( a_RootData == null )
        	return null;
        
    	long t1 = System.currentTimeMillis();
    	
        internalInit( a_RootData );
        
    	try
		{
    		saxReader.parse( new InputSource( new SAXReader( a_XML ) ) );
		}
    	catch( SAXDoneProcessingException se )
    	{
    		Tracer.debug( SAXClient.class ).
            add( "Total Parse stats." ).
            add( "millis", Long.valueOf( System.currentTimeMillis() - t1 ) ).
            add( "time-till-first-element", Long.valueOf( startTime - t1 ) ).
            flush();

    		return a_RootData;
    	}
		catch( Exception e )
		{
			e.printStackTrace();
			Tracer.error( SAXClient.class ).
			add( "Failed to parse xml - caught an exception.").
			add( "exceptione", e ).
			flush();
			
			return null;
		}
    	finally
    	{
    		// Drops references to caller data so cached MetaData do not keep it alive between
    		// parses.
    		md = null;
    		for( MetaData md : mapMDs.values() )
				md.parsedData = null;
    	}
    	
        // Reached only when parsing ends without the done signal being thrown.
        return null;
    }
    
    /*
     * Put the value from the inside of the element according to the current path    
     */
	@Override
	public void characters( char[] a_Ch, int a_Start, int a_Length ) throws SAXException
	{
		// Text of the current element is collected and offered as one value when the element
		// ends or a child starts; it is stored only if the definition lists this xpath.
		chars.append( a_Ch, a_Start, a_Length );
		isCharsInOpened = true;
	}
	
	private void flushChars()
	{
		if( chars.length() > 0 )
		{
			setValueInData( chars.toString() );
			chars.setLength( 0 );
		}
	}
	/*
	 * Nothing to do here
	 */
	@Override
	public void endDocument() throws SAXException
	{}
	/*
	 *	Throws SAXDoneProcessingException when the root element is closed
	 */
	@Override
	public void endElement( String a_Uri, String a_LocalName, String a_QName ) throws SAXException
	{
		flushChars();
		// An element with no text still reports an empty value, so empty elements listed in the
		// definition appear as "".
		if( !isCharsInOpened )
		{
			isCharsInOpened = true;
			setValueInData( "" );
		}
		
		fullpath.removeLastToken();
		
		// A root relative path means the element that opened the current object is closing; return
		// to the enclosing object before removing the token.
		if( md.path.isRoot() )
			md = deleteMD( md );
			
		md.path.removeLastToken();
		
		// Parsing stops once the root element closes; content after it is never read.
		if( fullpath.isRoot() )
			throw new SAXDoneProcessingException();
	}
	/*
	 * Nothing to do here
	 */
	@Override
	public void endPrefixMapping( String a_Prefix ) throws SAXException
	{}
	/*
	 * Nothing to do here
	 */
	public void ignorableWhitespace( char[] a_Ch, int a_Start, int a_Length ) throws SAXException
	{}
	/*
	 * Nothing to do here
	 */
	@Override
	public void processingInstruction( String a_Target, String a_Data ) throws SAXException
	{}
	/*
	 * Nothing to do here
	 */
	@Override
	public void setDocumentLocator( Locator a_Locator )
	{}
	@Override
	public void skippedEntity( String a_Name ) throws SAXException
	{}
	/*
	 * Nothing to do here
	 */
	@Override
	public void startDocument() throws SAXException
	{}
	@Override
	public void startElement( String a_Uri, String a_LocalName, String a_QName, Attributes a_Atts ) throws SAXException
	{
        flushChars();
        // Records when the first element starts, for the timing trace.
        if( fullpath.isRoot() )
        	this.startTime = System.currentTimeMillis();
		
        isCharsInOpened = false;
        
        fullpath.addToken( a_LocalName );
        md.path.addToken( a_LocalName );
        // Lookup uses the path relative to the current object, matching how the definition was
        // built.
        String xpath = md.path.getPath();
        
        Definition def = md.definition.getXpathToObject( xpath );
        if( def != null )
        {
        	String alias = md.definition.getAlias( xpath );
        	if( alias == null )
        	{
        		Tracer.error( SAXClient.class ).
        		add( "Alias is empty." ).
        		add( "xpath", xpath ).
        		flush();
        		// Falls back to the xpath as alias so data is still delivered.
        		alias = xpath;
        	}
        	ISAXParsedData data = md.parsedData.getSAXDataForObject( alias );     
            // Later tokens and values of this element now go to the new object's data.
            md = createMD( md, def, data );
        }
        
        int nAtts = a_Atts.getLength();
        for( int i = 0 ; i < nAtts ; ++ i )
        {
            String name = a_Atts.getLocalName( i );
            // Each attribute is looked up as the element path plus an attribute token and removed
            // again before the next one.
            md.path.addAttToken( name );
            setValueInData( a_Atts.getValue( i ) );
            md.path.removeLastToken();
        }
	}
	
	private void setValueInData( String a_Value )
	{
		String xpath = md.path.getPath();
		
		if( md.definition.isXpathToValue( xpath ) )
		{
            String alias = md.definition.getAlias( xpath );
            if( alias == null )
            	Tracer.error( SAXClient.class ).
            	add( "The alias is empty." ).
            	add( "xpath", xpath ).
            	flush();            
            // May pass a null alias after logging the error.
            md.parsedData.addValue( alias, a_Value );
		}
	}
	/*
	 * Nothing to do here
	 */
	@Override
	public void startPrefixMapping( String a_Prefix, String a_Uri ) throws SAXException
	{}
	
	private Path fullpath = new Path();
	
	private StringBuilder chars = new StringBuilder();
	
    private Definition definitions = null;
    
    private MetaData md;
    
    private class MetaData
    {
    	private ISAXParsedData parsedData = null;
    	private Path path = null;
    	private Definition definition = null;
    	private MetaData prev = null;
    }
    
    /**
     * Set false on each element start; tells endElement whether any text arrived.
     */
    private boolean isCharsInOpened = false;
    private Map<String, MetaData> mapMDs = new HashMap<String, MetaData>();
    
    /**
     * For tracing purposes.
     */
    private long startTime = 0l;
    
    /**
     * Testing method for {@link SAXClient}
     * @param args
     */
    public static void main( String[] args )
    {
    	try
		{
    		SAXClient cl = new SAXClient();
    		cl.init( "<systems><system obj=\"sys\"><management><ip value=\"ip\"/></management></system></systems>", "obj" );
    		final class Sys implements ISAXParsedData
    		{
    			String ip = null;
    			@Override
    			public void addValue( String a_Path, String a_Value )
    			{
    				ip = a_Value;
    				System.out.println( "\"" + a_Value + "\"," );
    			}
    			@Override
    			public ISAXParsedData getSAXDataForObject( String a_Path )
    			{
    				return this;
    			}    			
    		}
    		cl.parse( new FileReader( new File( "c:/ips.xml" ) ), new Sys() );
		}
    	catch( Exception e )
		{}
    }
}
