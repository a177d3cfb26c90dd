package com.jalvazo.liketime.provider;

import android.content.Context;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.bean.NoteFooter;

/**
 * 笔记Footer: the closing line under a note, added only while the note is captured for sharing.
 */
public class NoteFooterProvider extends CommonBinder<NoteFooter> {

    private Context mContext;
    public NoteFooterProvider(Context mContext) {
        super(R.layout.provider_note_footer);
        this.mContext = mContext;
    }

    @Override
    public void convert(RecyclerViewHolder holder, NoteFooter noteFooter) {
    }
}
