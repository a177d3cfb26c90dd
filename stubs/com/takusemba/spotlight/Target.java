// Stand-in for Spotlight's Target: a view to light up, the hole shape around it, the overlay shown with it and its listener.
package com.takusemba.spotlight;

import android.view.View;

import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.shape.Shape;

public class Target {
    final View anchor;
    final Shape shape;
    final View overlay;
    final OnTargetListener listener;

    private Target(View anchor, Shape shape, View overlay, OnTargetListener listener) {
        this.anchor = anchor;
        this.shape = shape;
        this.overlay = overlay;
        this.listener = listener;
    }

    public static class Builder {
        /**
         * Null here means no hole is drawn. Spotlight instead keeps a fixed screen point, taken
         * from the view when setAnchor is called, and that point defaults to (0, 0).
         */
        private View mAnchor;
        private Shape mShape = new Circle(100f);
        private View mOverlay;
        private OnTargetListener mListener;

        public Builder setAnchor(View anchor) {
            mAnchor = anchor;
            return this;
        }

        public Builder setShape(Shape shape) {
            mShape = shape;
            return this;
        }

        public Builder setOverlay(View overlay) {
            mOverlay = overlay;
            return this;
        }

        public Builder setOnTargetListener(OnTargetListener listener) {
            mListener = listener;
            return this;
        }

        public Target build() {
            return new Target(mAnchor, mShape, mOverlay, mListener);
        }
    }
}
