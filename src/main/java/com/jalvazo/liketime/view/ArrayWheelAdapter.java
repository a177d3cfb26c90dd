package com.jalvazo.liketime.view;

/**
 * The items of a WheelView, taken from an array; length is the widest item in characters.
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;
    private final int length;

    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = length;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItem(int index) {
        if (index < 0 || index >= items.length) return null;
        return items[index].toString();
    }

    public int getMaximumLength() {
        return length;
    }
}
