/*
 * Wraps JLAP around an XLAP and makes showMe do nothing.
 */
package com.obtaren.dialogs.lap;

import com.ibm.lex.lapapp.JLAP;

public class XJLap extends JLAP {

	private static final long serialVersionUID = 1L;

	public XJLap(XLAP lap)
	{
		super(lap);
	}

	public void showMe()
	{
	}

}
