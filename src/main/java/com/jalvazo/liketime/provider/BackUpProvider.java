/*
 * Binds a MemoBackUpBean into the item_backup_provider row: it clears the date text, and taps on
 * the backup view go to an optional OperationCallback with the row's adapter position and the
 * bean.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.view.View;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.bean.MemoBackUpBean;

public class BackUpProvider extends CommonBinder<MemoBackUpBean> {
    private OperationCallback operationCallback;
    private Context mContext;

    public BackUpProvider(Context mContext) {
        super(R.layout.item_backup_provider);
        this.mContext = mContext;
    }

    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, MemoBackUpBean backUpBean) {
        // The date text is set to an empty string on every bind, so the bean puts no text into
        // this row.
        holder.setText(R.id.tv_date, "");
        holder.getView(R.id.tv_backup).setTag(backUpBean);
        holder.getView(R.id.tv_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    // The bean comes from the tapped view's tag, which is the last bean bound to
                    // this recycled row; getAdapterPosition() can be RecyclerView.NO_POSITION (-1)
                    // while adapter updates are pending.
                    operationCallback.onItemClicked(holder.getAdapterPosition(), (MemoBackUpBean) v.getTag());
                }
            }
        });
    }


    public interface OperationCallback {
        void onItemClicked(int position, MemoBackUpBean backUpBean);
    }
}
