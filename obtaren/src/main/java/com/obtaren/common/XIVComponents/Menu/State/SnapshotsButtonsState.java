/*
 * Tree-table selection state for snapshots. It adds the index of the frame the selection belongs
 * to and whether that frame is remote. The data vector becomes the base's row control vector.
 */
package com.obtaren.common.XIVComponents.Menu.State;

import java.util.Vector;

public class SnapshotsButtonsState extends XIVTreeTableButtonState
{
    private boolean isRemoteFrame;

    private int frameIndex;

    public SnapshotsButtonsState(int[] selectedRowsArray, Vector data, int selectedRowIndex, int frameIndex, boolean isRemoteFrame)
    {
        // The parameter order differs from the base's: data is second and the row index third, so
        // callers must not swap them.
        super(selectedRowsArray, selectedRowIndex, data);
        this.isRemoteFrame = isRemoteFrame;
        this.frameIndex = frameIndex;
    }

    public int getFrameIndex()
    {
        return frameIndex;
    }

    public boolean isRemoteFrame()
    {
        return isRemoteFrame;
    }
}
