package com.obtaren.dialogs.lap;

import com.ibm.lex.lapapp.LAP;

public class XLAP extends LAP {

	public XLAP(String xivSpecificPath)
	{
		// The argument array is built through a static helper so work can run before the
		// superclass constructor, which Java requires to come first.
		super(initAndCreateArgs(new String[] { "-l", xivSpecificPath + "/Softcopy", "-s", xivSpecificPath }));
	}

	/**
	 * Returns without further processing when the license is not valid.
	 */
	public void doLAP()
	{
		// Nothing further happens even with a valid license.
		if (!this.licenseIsValid())
			return;

	}

	static private String[] initAndCreateArgs(String[] args)
	{
		// An anonymous subclass with an empty doLAP gives an instance whose only use is the status
		// call below.
		LAP lap = new LAP() {

			public void doLAP()
			{
			}

		};
		// a throwaway instance reports status -1 before the real LAP is created
		lap.statusChanged(-1);
		return args;
	}

}
