/*
 * Holds a replaceable hook that supplies today's day cards.
 */
package com.jalvazo.liketime.controller

import androidx.lifecycle.LifecycleOwner
import com.jalvazo.liketime.data.MyDayCard

object TimeCallbackController {

    /**
     * By default it answers at once with an empty list.
     */
    var getTodayCard: (LifecycleOwner, unitTime: Int, callback: (List<MyDayCard>) -> Unit) -> Unit = { _, unitTime, callback ->
        callback(ArrayList())
    }
}
