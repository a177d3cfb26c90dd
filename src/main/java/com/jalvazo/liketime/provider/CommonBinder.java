/*
 * Base for the row binders: a subclass passes its layout resource to the constructor,
 * onCreateViewHolder inflates that layout into a RecyclerViewHolder, and each bind is handed to
 * the subclass's convert.
 */
package com.jalvazo.liketime.provider;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 自定义binder类
 */

public abstract class CommonBinder<T> extends ItemViewBinder<T, RecyclerViewHolder> {

    private final int mLayoutId;


    public CommonBinder(int resId) {
        this.mLayoutId = resId;
    }

    @Override
    protected void onBindViewHolder(RecyclerViewHolder holder, T item) {
        convert(holder, item);
    }

    @Override
    protected RecyclerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself, and the
        // parent is still passed so the root's layout params are resolved.
        return new RecyclerViewHolder(inflater.inflate(mLayoutId, parent, false));
    }


    public abstract void convert(RecyclerViewHolder holder, T item);

}
