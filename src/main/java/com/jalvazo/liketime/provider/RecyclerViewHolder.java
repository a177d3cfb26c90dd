/*
 * Wraps a RecyclerView item view and caches child lookups by id in a SparseArray, so repeated
 * binds call findViewById once per id. The item view is tagged with the holder itself, so code
 * holding only the view can get back to it. The setter helpers look views up through getView and
 * return the holder for chaining.
 */
package com.jalvazo.liketime.provider;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews;
    private final View mConvertView;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
        mConvertView = itemView;
        mConvertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * A null from findViewById is stored too, yet still reads back as null, so a missing id is
     * searched again on each call. The cast is unchecked: asking for the wrong view type fails
     * with ClassCastException at the caller's assignment.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    /**
     * resId is a string resource id; the String overload below sets literal text.
     */
    public RecyclerViewHolder setText(int viewId, int resId) {
        TextView textView = getView(viewId);
        textView.setText(resId);
        return this;
    }

    public RecyclerViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
