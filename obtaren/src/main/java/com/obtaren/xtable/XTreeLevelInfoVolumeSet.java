/*
 * Level info for the CG type that puts a new VolumeSetObject in place of each object. That
 * object's id is VOLUME_SET plus the original id, and it names the original id as its parent.
 */
package com.obtaren.xtable;

import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.manager.ObjectsManager;

public class XTreeLevelInfoVolumeSet extends XTreeLevelInfo
{
	public static final String VOLUME_SET = "Volume Set ";
	private static final long serialVersionUID = 11L;

	public XTreeLevelInfoVolumeSet()
	{
		super(ObjectsManager.ObjectType.CG);
	}

	public String getParentUniqueId(XIVAbstractObject obj)
	{
		// Strips the prefix, so "Volume Set 7" gives "7". This relies on obj having been built by
		// getObject, which the builder calls first.
		return obj.getUniqueId().substring(VOLUME_SET.length());
	}

	public String getUniqueId(XIVAbstractObject obj)
	{
		return obj.getUniqueId();
	}

	public XIVAbstractObject getObject(XIVAbstractObject obj)
	{
		return new VolumeSetObject(VOLUME_SET+obj.getUniqueId());
	}


	public static class VolumeSetObject extends XIVLogicalObject
	{
		private final String uniqueId;

		private VolumeSetObject(String uniqueId)
		{
			this.uniqueId = uniqueId;
		}

		public String getUniqueId()
		{
			return this.uniqueId;
		}

		@Override
		public String getName()
		{
			return VOLUME_SET;
		}
	}
}
