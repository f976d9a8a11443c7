/*
 * A single parsed option: its flag character and its value, which is null for flags that take no
 * value.
 */
package com.obtaren.common.util;

public class CommandLineParserOption
{
    private char flag;

    private String value; // argument

    
    
    public CommandLineParserOption( char flag, String value )
    {
        this.flag = flag;
        this.value = value;
    }

    public char getFlag()
    {
        return flag;
    }

    public String getValue()
    {
        return value;
    }

    public void setFlag( char flag )
    {
        this.flag = flag;
    }

    public void setValue( String value )
    {
        this.value = value;
    }
}
