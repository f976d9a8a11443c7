/*
 * Tree selection state for snapshots that adds a frame index to the selected nodes and node index
 * held by XIVTreeButtonState.
 */
package com.obtaren.common.XIVComponents.Menu.State;

import com.obtaren.common.XIVComponents.Tree.NodeObject;

import java.util.Vector;

public class SnapshotsTreeButtonsState extends XIVTreeButtonState
{
    private int frameIndex;

    public SnapshotsTreeButtonsState(Vector<NodeObject> selectedTreeNodes, int selectedNode, int frameIndex)
    {
        // The base counts a negative selectedNode as no selection, and a vector with exactly one
        // node as a single selection.
        super(selectedNode, selectedTreeNodes);
        this.frameIndex = frameIndex;
    }

    public int getFrameIndex()
    {
        return frameIndex;
    }
}
