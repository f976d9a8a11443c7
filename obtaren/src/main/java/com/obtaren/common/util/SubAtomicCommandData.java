/*
 * Holds one command in parts: a fixed part without the changing parameter, one or more changing
 * attribute names with their list of values, a second changing attribute with its own values, and
 * the command with no parameters. The single-attribute constructor wraps its name in a one-element
 * array and hands off to the array constructor. The getters return the stored references, not
 * copies, so a caller that changes a returned list or array changes this object's state too.
 */
package com.obtaren.common.util;

import java.util.ArrayList;

public class SubAtomicCommandData
{
	private String commandWithoutChangingParam;
	private String[] changingAttributes;
	private ArrayList<SingleCommandChangingData> values;
	private String secondChangingAttribute;
	private ArrayList<SingleCommandChangingData> secondAttValues;
	private String commandWithoutParams;


	public SubAtomicCommandData(
		String fixed, final String changingAttribute, final ArrayList<SingleCommandChangingData> values, final String secondChangingAttribute,
		final ArrayList<SingleCommandChangingData> secondAttValues, String commandWithoutParams)
	{
		// Wrapping in a new array means the array field is never null on this path, though its one
		// element can be null.
		this(fixed, new String[] { changingAttribute }, values, secondChangingAttribute, secondAttValues, commandWithoutParams);
	}

	public SubAtomicCommandData(
		String fixed, final String[] changingAttributes, final ArrayList<SingleCommandChangingData> values,
		final String secondChangingAttribute, final ArrayList<SingleCommandChangingData> secondAttValues, String commandWithoutParams)
	{
		// References are stored as given, with no null checks and no copying.
		this.commandWithoutChangingParam = fixed;
		this.changingAttributes = changingAttributes;
		this.values = values;
		this.secondChangingAttribute = secondChangingAttribute;
		this.secondAttValues = secondAttValues;
		this.commandWithoutParams = commandWithoutParams; 
	}

	public final String getCommandWithoutChangingParam()
	{
		return commandWithoutChangingParam;
	}

	public final String[] getChangingAttributes()
	{
		return changingAttributes;
	}

	public final ArrayList<SingleCommandChangingData> getValues()
	{
		return values;
	}

	public final String getSecondChangingAttribute()
	{
		return secondChangingAttribute;
	}

	public final ArrayList<SingleCommandChangingData> getSecondAttValues()
	{
		return secondAttValues;
	}

	public final String getCommandWithoutParams()
	{
		return commandWithoutParams;
	}
}
