/*
 * Collects, in the order added, the XTreeLevelInfo entries that XTreeBuilder processes together in
 * one pass. Nulls are ignored, and the getter returns the live list.
 */
package com.obtaren.xtable;

import java.util.ArrayList;
import java.util.Collection;

public class XTreeLevel
{
	private Collection<XTreeLevelInfo> levelInfoList;

	public XTreeLevel ()
	{
		levelInfoList = new ArrayList<XTreeLevelInfo>();
	}

	public void addLevelInfo(XTreeLevelInfo levelInfo)
	{
		if(levelInfo == null)
			return;

		this.levelInfoList.add(levelInfo);
	}

	public Collection<XTreeLevelInfo> getLevelInfoList()
	{
		return levelInfoList;
	}
}
