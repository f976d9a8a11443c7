/*
 * Three callbacks, each taking an int index, for updates after different drags.
 */
package com.obtaren.dialogs.volumes;

public interface DraggedBarInterface {

    void updateAfterDrag(int index);

    void updateAfterSnapshotsDrag(int index);

    void updateAfterHardDrag(int index);
}
