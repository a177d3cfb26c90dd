/*
 * Binds a group header whose item is a date string, showing DateHelper's mode 6 rendering of it
 * between two ◆ markers in a single label.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.utils.DateHelper;

/**
 * 笔记Header
 */
public class NoteItemHeaderProvider extends CommonBinder<String> {

    private Context mContext;
    public NoteItemHeaderProvider(Context mContext) {
        super(R.layout.provider_note_item_header);
        this.mContext = mContext;
    }


    @Override
    public void convert(RecyclerViewHolder holder, String date) {
        holder.setText(R.id.tv_year_month, "◆  " + DateHelper.getDateString(date, 6) +"  ◆");
    }





}
