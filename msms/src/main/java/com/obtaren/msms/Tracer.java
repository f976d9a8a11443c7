package com.obtaren.msms;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Builds one trace line of named values and writes it to the msms log when flushed:
 * <code>Tracer.debug( SAXClient.class ).add( "parse xml" ).add( "xml", xml ).flush();</code>
 */
public class Tracer
{
	private final Logger logger;
	private final Level level;
	private final StringBuilder line = new StringBuilder();
	private Throwable throwable = null;

	private Tracer( Class<?> a_Class, Level a_Level )
	{
		// A null class logs under Tracer's own logger, which is what error() with no class does.
		logger = Logger.getLogger( a_Class == null ? Tracer.class : a_Class );
		level = a_Level;
	}

	public static Tracer debug( Class<?> a_Class )
	{
		return new Tracer( a_Class, Level.DEBUG );
	}

	public static Tracer error( Class<?> a_Class )
	{
		return new Tracer( a_Class, Level.ERROR );
	}

	public static Tracer error()
	{
		return new Tracer( null, Level.ERROR );
	}

	public Tracer add( String a_Text )
	{
		// Parts are joined by one space: add("a").add("x", 1) gives "a x=[1]".
		if( line.length() > 0 )
			line.append( ' ' );
		line.append( a_Text );
		return this;
	}

	public Tracer add( String a_Name, Object a_Value )
	{
		if( a_Value instanceof Throwable )
			throwable = (Throwable) a_Value;
		return add( a_Name + "=[" + a_Value + "]" );
	}

	public void flush()
	{
		// Debug lines are built by callers unconditionally, so they are only written when enabled.
		if( logger.isEnabledFor( level ) )
			logger.log( level, line.toString(), throwable );
	}
}
