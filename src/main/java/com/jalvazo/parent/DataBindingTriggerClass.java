/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.jalvazo.parent;

public class DataBindingTriggerClass {
}
