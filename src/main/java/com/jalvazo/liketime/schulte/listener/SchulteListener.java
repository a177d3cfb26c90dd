package com.jalvazo.liketime.schulte.listener;

/**
 * What a Schulte game tells its screen.
 */
public interface SchulteListener {
    /** Before the start, each second of the count-down: the milliseconds left. */
    void onCountDown(long timeStamp);

    /** The grid is shown and the clock runs. */
    void onStart();

    /** A right tap: progress numbers of target are done. */
    void onProgress(int progress, int target);

    /** A wrong tap on num; current is the number to tap next. */
    void onTapError(int num, int current);

    /** All numbers tapped: timeStamp milliseconds taken, stepsTotal taps in all. */
    void onFinish(int timeStamp, int stepsTotal);
}
