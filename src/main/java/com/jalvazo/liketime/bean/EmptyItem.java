package com.jalvazo.liketime.bean;

/**
 * A dummy item representing a piece of content.
 */
public class EmptyItem {
}
