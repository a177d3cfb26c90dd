// Stand-in for FreeDrawView's PathRedoUndoCountChangeListener: told how many strokes can be undone and redone.
package com.rm.freedrawview;

public interface PathRedoUndoCountChangeListener {
    void onUndoCountChanged(int undoCount);

    void onRedoCountChanged(int redoCount);
}
