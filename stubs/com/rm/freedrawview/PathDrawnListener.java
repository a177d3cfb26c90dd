// Stand-in for FreeDrawView's PathDrawnListener: told when a stroke starts and when it is finished.
package com.rm.freedrawview;

public interface PathDrawnListener {
    void onNewPathDrawn();

    void onPathStart();
}
