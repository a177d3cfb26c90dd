/*
 * Declares binding variable ids; only _all, with value 0, exists.
 */
package com.jalvazo.parent;

public class BR {

    public static final int _all = 0;
}
