/*
 * Both fields are static, so one image path and draw state are shared process-wide.
 */
package com.jalvazo.liketime.bean;

public class DrawDataBean {

    public static String imagePath;

    public static String drawState;
}
