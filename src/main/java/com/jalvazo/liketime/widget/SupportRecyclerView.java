/*
 * Passes both constructors straight to RecyclerView and adds no behaviour of its own.
 */
package com.jalvazo.liketime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The memo grid's RecyclerView, with the holder base class its adapters share.
 */
public class SupportRecyclerView extends RecyclerView {

    public SupportRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SupportRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds nothing to RecyclerView.ViewHolder, so any item view can back it.
     */
    public static class SupportViewHolder extends RecyclerView.ViewHolder {
        public SupportViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
