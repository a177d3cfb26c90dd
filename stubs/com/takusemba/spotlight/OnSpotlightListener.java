// Stand-in for Spotlight's OnSpotlightListener: told when the spotlight starts and ends.
package com.takusemba.spotlight;

public interface OnSpotlightListener {
    void onStarted();

    void onEnded();
}
