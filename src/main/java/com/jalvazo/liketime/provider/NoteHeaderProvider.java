/*
 * Binds a date header whose item is the date string itself. Five labels are filled through
 * DateHelper.getDateString, with one mode argument per TextView.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.utils.DateHelper;

/**
 * 笔记Header
 */
public class NoteHeaderProvider extends CommonBinder<String> {

    private Context mContext;
    public NoteHeaderProvider(Context mContext) {
        super(R.layout.provider_note_header);
        this.mContext = mContext;
    }


    @Override
    public void convert(RecyclerViewHolder holder, String date) {
        // Each call reads the same date string; only the mode argument differs between the labels.
        holder.setText(R.id.tv_day, DateHelper.getDateString(date, 1));
        holder.setText(R.id.tv_month, DateHelper.getDateString(date, 2));
        holder.setText(R.id.tv_year, DateHelper.getDateString(date, 4));
        holder.setText(R.id.tv_week, DateHelper.getDateString(date, 0));
        holder.setText(R.id.tv_time, DateHelper.getDateString(date, 3));

    }





}
