package com.obtaren.xtable;

import com.obtaren.XIVImages;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * default text color is gray
 *
 * <pattern>
 * It is possible to replace text in format: " &1 &2 sthing &1 &3 "
 * when passing array of strings with the replacements:
 * setPatternString ( pattern , {"connected","disconnected","8080"} )
 */
public class XTableStatusLabel extends JLabel
{
	private static final long serialVersionUID = 11L;

	/**
	 * Status text defaults to gray, right-aligned, in the mirror status font.
	 */
	public XTableStatusLabel()
	{
		super();
		initialize();
	}

	private void initialize()
	{
		this.setFont(XIVImages.mirrorStatusTextFont);
		this.setForeground(Color.gray);
		this.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public XTableStatusLabel(String text)
	{
		super(text);
		initialize();
	}

	/**
	 * Replaces tokens &1..&n in order. With ten or more replacements, &1 also matches the start of
	 * &10, so &10 is rewritten using replacement 1 plus a trailing 0. A null array leaves the
	 * pattern unchanged.
	 */
	public void setPatternString(String patternStr, String... replacements)
	{
		if(replacements != null)
		{
			for(int i=1; i<=replacements.length; ++i)
				patternStr = patternStr.replace("&"+i,replacements[i-1]);
		}

		this.setText(patternStr);
	}
}
