package com.obtaren.msms.common;

import java.io.IOException;
import java.io.Reader;

/**
 * The Reader the SAX parsers read from. It keeps what was read, for tracing, and does not close
 * the reader it wraps: the parser closes its input when it stops at the root's end, and a
 * socket's reader must stay open for the next answer.
 */
public class SAXReader extends Reader
{
	private final Reader reader;
	/**
	 * Grows with every char read and is never cleared; SAXClient makes a new instance for each
	 * parse.
	 */
	private final StringBuilder result = new StringBuilder();

	public SAXReader( Reader a_Reader )
	{
		reader = a_Reader;
	}

	@Override
	public int read( char[] a_Buf, int a_Off, int a_Len ) throws IOException
	{
		int n = reader.read( a_Buf, a_Off, a_Len );
		// Only the chars actually read are kept; -1 at the end of the stream adds nothing.
		if( n > 0 )
			result.append( a_Buf, a_Off, n );
		return n;
	}

	@Override
	public void close() throws IOException
	{
		// the wrapped reader is left open
	}

	/**
	 * @return everything read so far
	 */
	public String getResultAsString()
	{
		return result.toString();
	}
}
