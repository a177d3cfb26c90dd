// Stand-in for FreeDrawView's FreeDrawSerializableState: the strokes and paint of a drawing as plain fields, so it can be saved (Java or JSON) and restored.
package com.rm.freedrawview;

import java.io.Serializable;
import java.util.ArrayList;

public class FreeDrawSerializableState implements Serializable {
    /** One stroke: its paint and its points as x0, y0, x1, y1, ... */
    public static class Stroke implements Serializable {
        public int color;
        public int alpha;
        public float width;
        public float[] points;
    }

    public ArrayList<Stroke> strokes = new ArrayList<>();
    public ArrayList<Stroke> undone = new ArrayList<>();
    public int paintColor;
    public int paintAlpha;
    public float paintWidth;
}
