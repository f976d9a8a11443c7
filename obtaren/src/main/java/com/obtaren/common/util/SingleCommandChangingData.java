/*
 * Carries a single value with its description, a skip flag and an attribute index; every
 * constructor delegates to the four-argument one, and the getters only read what it stored.
 */
package com.obtaren.common.util;

public class SingleCommandChangingData
{
    private boolean skipCommand = false;
    private String value = null;
    private String desc = null;
    private int attributeIndex = 0;

    public SingleCommandChangingData(String value, String desc)
    {
        this(value, desc, 0);
    }

    /**
     * Leaves attributeIndex at 0 while letting the caller choose the skip flag.
     */
    public SingleCommandChangingData(String value, String desc, boolean skip)
    {
        this(value, desc, skip, 0);
    }

    /**
     * The skip flag stays false here.
     */
    public SingleCommandChangingData(String value, String desc, int attributeIndex)
    {
        this(value, desc, false, attributeIndex);
    }

    public SingleCommandChangingData(String value, String desc, boolean skip, int attributeIndex)
    {
        this.skipCommand = skip;
        this.value = value;
        this.desc = desc;
        this.attributeIndex = attributeIndex;
    }

    /**
     * False unless a constructor was given true for skip.
     */
    public boolean shouldSkip()
    {
        return this.skipCommand;
    }

    public String getValue()
    {
        return this.value;
    }

    public int getAttributeIndex()
    {
        return this.attributeIndex;
    }

    public String getDescription()
    {
        return this.desc;
    }

}
