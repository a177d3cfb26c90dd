/*
 * Binds the blank placeholder row of the note list. Tapping anywhere on it calls
 * OnOperationListener.onClick with no position or data, and does nothing until a listener has been
 * set.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.view.View;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.bean.NoteEmpty;

/**
 * 笔记空白项Provider
 */
public class NoteEmptyItemProvider extends CommonBinder<NoteEmpty> {

    private Context mContext;
    public NoteEmptyItemProvider(Context mContext) {
        super(R.layout.provider_note_empty);
        this.mContext = mContext;
    }


    @Override
    public void convert(RecyclerViewHolder holder, NoteEmpty noteEmpty) {

        // The NoteEmpty item is not read, so every empty row behaves the same way.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperationListener != null) {
                    onOperationListener.onClick();
                }
            }
        });
    }



    private OnOperationListener onOperationListener;



    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public interface OnOperationListener {
        void onClick();//点击事件
    }


}
