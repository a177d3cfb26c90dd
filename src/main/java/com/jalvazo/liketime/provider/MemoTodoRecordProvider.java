/*
 * Binds one finished to-do record: its content text, a time label, and a delete icon. Tapping the
 * icon reports the row's current adapter position, together with the record stored in the icon's
 * tag, to the OnDeleteListener if one has been set.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.MemoTodoRecord2;

/**
 * 备忘录待办完成项目
 */
public class MemoTodoRecordProvider extends CommonBinder<MemoTodoRecord2> {

    private Context mContext;
    public MemoTodoRecordProvider(Context mContext) {
        super(R.layout.item_todo_record);
        this.mContext = mContext;
    }


    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, MemoTodoRecord2 memoTodoRecord) {
        TextView textView=recyclerViewHolder.getView(R.id.tv_todo_content);
        textView.setTag(memoTodoRecord);
        textView.setText(memoTodoRecord.content);
        // A zero minites value shows createDate from its twelfth character onward, so createDate
        // must be at least 11 characters long or substring throws; otherwise the count is shown
        // with the 分钟 suffix, e.g. 25 becomes 25分钟.
        if(memoTodoRecord.minites==0) {
            recyclerViewHolder.setText(R.id.tv_execute_time,  memoTodoRecord.createDate.substring(11));
        }  else {
            recyclerViewHolder.setText(R.id.tv_execute_time,  memoTodoRecord.minites+"分钟");
        }
        recyclerViewHolder.getView(R.id.iv_delete).setTag(memoTodoRecord);
        recyclerViewHolder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(onDeleteListener != null){
                    // The record comes from the view tag, which is rewritten on every bind, so a
                    // recycled icon reports the record last bound to it.
                    onDeleteListener.onDelete(recyclerViewHolder.getAdapterPosition(),(MemoTodoRecord2)v.getTag());
                }
            }
        });
    }


    private OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        void onDelete(int position, MemoTodoRecord2 memoTodoRecord);
    }
}
