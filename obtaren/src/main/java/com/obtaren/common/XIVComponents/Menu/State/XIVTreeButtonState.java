/*
 * Selection state for tree views. The selected node index and the vector of selected nodes go to
 * XIVButtonsState, and getSelectedTreeNodes() returns that vector as data.
 */
package com.obtaren.common.XIVComponents.Menu.State;

import com.obtaren.common.XIVComponents.Tree.NodeObject;

import java.util.Vector;

public class XIVTreeButtonState extends XIVButtonsState
{
    public XIVTreeButtonState(int selectedNode, Vector<NodeObject> selectedTreeNodes)
    {
        // For example, a node index of -1 gives no selection, and a vector of exactly one node
        // gives a single selection. A null vector never counts as a single selection.
        super(selectedNode, selectedTreeNodes, selectedNode < 0, selectedTreeNodes != null && selectedTreeNodes.size() == 1);
    }

    public Vector<NodeObject> getSelectedTreeNodes()
    {
        return data;
    }
}
