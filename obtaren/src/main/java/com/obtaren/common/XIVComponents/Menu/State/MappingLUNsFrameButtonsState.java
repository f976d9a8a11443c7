/*
 * Carries two flags that tell the caller whether the map and unmap actions are available.
 */
package com.obtaren.common.XIVComponents.Menu.State;

public class MappingLUNsFrameButtonsState extends XIVTreeTableButtonState
{
	boolean enableMap;
	boolean enableUnMap;

	public MappingLUNsFrameButtonsState(boolean enableMap, boolean enableUnMap)
	{
		// Null indices and row 0 make the base report neither no selection nor a single selection.
		super(null, 0, null);
		this.enableMap = enableMap;
		this.enableUnMap = enableUnMap;
	}

	public boolean isEnableMap()
	{
		return enableMap;
	}

	public boolean isEnableUnMap()
	{
		return enableUnMap;
	}
}
