/*
 * Callback that receives an integer action code plus any number of extra arguments.
 */
package com.jalvazo.liketime.fragment.second;

public interface OnActionPerformListener {
    void onActionPerform(int actionCode, Object... params);
}
