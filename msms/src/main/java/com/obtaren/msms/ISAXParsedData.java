package com.obtaren.msms;

/**
 * <p>Receiver of the data gathered by {@link SAXClient}.</p>
 * <p>Values are passed to {@link #addValue(String, String)} with their alias.
 * For every object found in the xml {@link #getSAXDataForObject(String)} is called;
 * an implementation can return a new object to keep the structure of the xml
 * (see {@link ParsedData}) or return itself to collect all values in one place.</p>
 */
public interface ISAXParsedData
{
	/**
	 * a_Path receives the alias from the definition, not the xpath.
	 */
	public void addValue( String a_Path, String a_Value );
	/**
	 * Called once per occurrence of an object; the result receives that occurrence's values.
	 */
	public ISAXParsedData getSAXDataForObject( String a_Path );
}
