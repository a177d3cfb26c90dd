package com.jalvazo.liketime.view

/**
 * What a list gets told while [MyItemTouchHelperCallback] drags one of its rows: [startMove] when
 * a drag begins, [onMove] for every step (adjacent positions, the list swaps them), [endMove] when
 * the row is dropped, so the new order can be saved.
 */
interface ActionCallback {
    fun startMove()
    fun onMove(fromPosition: Int, toPosition: Int)
    fun endMove()
}
