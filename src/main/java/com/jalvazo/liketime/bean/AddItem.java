package com.jalvazo.liketime.bean;

/**
 * A dummy item representing a piece of content.
 */
public class AddItem {
    /**
     * Holds only a title. It is set in the constructor but stays publicly writable.
     */
    public String title;

    public AddItem(String title) {
        this.title = title;
    }
}
