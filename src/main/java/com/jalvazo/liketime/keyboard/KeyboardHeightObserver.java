/*
 * Callback receiving a keyboard height together with the current screen orientation.
 */
package com.jalvazo.liketime.keyboard;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
