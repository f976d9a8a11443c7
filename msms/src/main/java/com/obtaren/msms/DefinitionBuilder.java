/*
 * Turns an xml-definition into a Definition tree by SAX parsing. An element carrying the object
 * attribute opens a nested Definition whose paths start afresh below that element. Other
 * attributes and non-blank text become value entries whose alias is the attribute value or the
 * text. On entering an object, the outer path and definition are pushed onto m_Paths and
 * m_DefinitionList, and endElement pops them once the inner path is back at its root.
 */
package com.obtaren.msms;

import com.obtaren.msms.common.Path;

import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

class DefinitionBuilder implements ContentHandler
{	
	/**
	 * If the reader cannot be created, the error is only printed and saxReader stays null, so
	 * buildDefinition fails inside its try and returns null. A null attribute name keeps the
	 * default.
	 */
	public DefinitionBuilder( String a_ObjectAttName )
	{
		try
		{
			saxReader = XMLReaderFactory.createXMLReader();
			saxReader.setContentHandler( this );
			// external entities are not resolved
			saxReader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			saxReader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			
			if( a_ObjectAttName != null )
				m_ObjectAttName = a_ObjectAttName;		
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public Definition buildDefinition( String xml )
	{
		init();
		try
		{
			saxReader.parse( new InputSource( new StringReader( xml ) ) );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Tracer.error().
			add( "Failed to parse xml - caught an exception.").
			add( "exceptione", e ).
			add( "xml", xml ).
			flush();
			
			return null;
		}
		
		return m_CurrentDefinition;
	}
	
	/**
	 * Pushes the top definition and an empty path as the bottom stack entries; endElement pops
	 * only entries pushed for objects.
	 */
	private void init()
	{
		m_Text.setLength( 0 );
		m_CurrentDefinition = new Definition();
		m_DefinitionList.add( m_CurrentDefinition );
		m_CurrentPath = new Path();
		m_Paths.add( m_CurrentPath );
	}
	
	/**
	 * Text of an element is collected and becomes a value whose alias is that text; a failure
	 * such as an empty alias is swallowed.
	 */
	@Override
	public void characters( char[] a_Ch, int a_Start, int a_Length ) throws SAXException
	{
		m_Text.append( a_Ch, a_Start, a_Length );
	}

	/**
	 * Whitespace-only text, such as indentation between tags, is dropped; other text is kept
	 * untrimmed as the alias.
	 */
	private void flushText()
	{
		String text = m_Text.toString();
		m_Text.setLength( 0 );
		if( text.trim().length() == 0 )
			return;
		try
		{
            m_CurrentDefinition.addValueDefinition( m_CurrentPath.getPath(), text );
		}
		catch( Exception e )
		{			
		}
	}

	@Override
	public void endDocument() throws SAXException
	{}

	@Override
	public void endElement( String a_Uri, String a_LocalName, String a_QName ) throws SAXException
	{      
        flushText();
        // A root inner path means the closing element is the object element itself, whose token
        // lives in the outer path. For example, closing e1 in <a><e1 ooobbject="x"><k/></e1></a>
        // finds the inner path empty, pops back to the path holding a and e1, and trims it to a.
        if( m_CurrentPath.isRoot() )
        {
            m_CurrentPath = m_Paths.remove( m_Paths.size() - 1 );
            m_CurrentDefinition = m_DefinitionList.remove( m_DefinitionList.size() - 1 );
        }
        
        m_CurrentPath.removeLastToken();
	}

	@Override
	public void endPrefixMapping( String a_Prefix ) throws SAXException
	{}

	@Override
	public void ignorableWhitespace( char[] a_Ch, int a_Start, int a_Length ) throws SAXException
	{}

	@Override
	public void processingInstruction( String a_Target, String a_Data ) throws SAXException
	{}

	@Override
	public void setDocumentLocator( Locator a_Locator )
	{}

	@Override
	public void skippedEntity( String a_Name ) throws SAXException
	{}

	@Override
	public void startDocument() throws SAXException
	{}

	@Override
	public void startElement( String a_Uri, String a_LocalName, String a_QName,
			Attributes a_Atts ) throws SAXException
	{
		// Text before a child belongs to the parent, so it is filed before the child's token is
		// added.
		flushText();
		try
		{
	        m_CurrentPath.addToken( a_LocalName );
	        String objectAttValue = getObjectAttValue( a_Atts );
	        if( objectAttValue != null )
	        {
	            Definition def = new Definition();
	            // The object is keyed by the outer path including this element. The fresh path
	            // makes the object's attributes and children relative to it.
	            m_CurrentDefinition.addObjectDefinition( m_CurrentPath.getPath(), def, objectAttValue);
	            
	            m_Paths.add( m_CurrentPath );
	            m_CurrentPath = new Path();
	            
	            m_DefinitionList.add( m_CurrentDefinition );
	            m_CurrentDefinition = def;               
	        }
	        
	        // The object attribute is skipped. The finally removes the attribute token even when
	        // an empty value makes addValueDefinition throw; that exception then ends this
	        // element's attribute loop.
	        for( int i = 0 ; i < a_Atts.getLength() ; ++i )
	        {
	        	String att = a_Atts.getLocalName( i );
	        	if( !att.equals( m_ObjectAttName ) )
	        	{
	                m_CurrentPath.addAttToken( att );
	                try
	                {
	                	m_CurrentDefinition.addValueDefinition( m_CurrentPath.getPath(), a_Atts.getValue( i ) );
	                }
	                finally
	                {
	                	m_CurrentPath.removeLastToken();
	                }
		        }
	        }
		}
		catch( Exception e )
		{}
	}
	
    /**
     * Matches by local name and returns the first match, or null when the element is not an
     * object.
     */
    private String getObjectAttValue( Attributes a_Atts ) throws SAXException
    {
    	for( int i = 0 ; i < a_Atts.getLength() ; ++i )
    		if( a_Atts.getLocalName( i ).equals( m_ObjectAttName ) )
    			return a_Atts.getValue( i );
    	
        return null;
    }

	@Override
	public void startPrefixMapping( String a_Prefix, String a_Uri ) throws SAXException
	{}
	
	private List<Path> m_Paths = new LinkedList<Path>();
    private List<Definition> m_DefinitionList = new LinkedList<Definition>();
    
    private Path m_CurrentPath = null;
    private Definition m_CurrentDefinition = null;
    private StringBuilder m_Text = new StringBuilder();
    
    private String m_ObjectAttName = "ooobbject";
    private XMLReader saxReader = null;
    
	public static void main( String[] args ) 
	{		
		DefinitionBuilder dfb = new DefinitionBuilder( null );
		// e1 and s1 carry the default object attribute, so s1's definition prints nested in e1's,
		// with each id recorded relative to its own object.
		Definition df = dfb.buildDefinition( "<a><b s=\"s\"></b><c>cccc</c><e1 ooobbject=\"e1-o\" id=\"id\"><a>aaa</a><b h=\"id\"></b><s1 id=\"id\" ooobbject=\"s1-o\"><k>kkk</k><b bb=\"bb\"></b></s1></e1></a>" );
		System.out.println( df.toString( 0 ) );
	}
}
