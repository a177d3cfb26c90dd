/*
 * Binds plain strings into item_schulte_type_provider rows and shows each string as the title. A
 * click on the whole row is forwarded to the OperationCallback with the click-time adapter
 * position and the string stored as the container's tag. No selection or other state is kept
 * between clicks.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.liketime.R;

public class SchulteTypeProvider extends CommonBinder<String> {

    public interface OperationCallback
    {

        void onItemClicked(int adapterPosition, String item);

    }

    private OperationCallback operationCallback;
    private Context mContext;


    public SchulteTypeProvider(Context context) {

        super(R.layout.item_schulte_type_provider);

        this.mContext = context;
    }

    @Override
    public void convert(final RecyclerViewHolder recyclerViewHolder, final String item) {

        //文字
        TextView textView = recyclerViewHolder.getView(R.id.title);
        textView.setText(item);
        textView.setTag(item);



        //点击整行
        recyclerViewHolder.getView(R.id.ll_main_container).setTag(item);
        recyclerViewHolder.getView(R.id.ll_main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the click is silently ignored.
                if (operationCallback != null) {

                    operationCallback.onItemClicked(recyclerViewHolder.getAdapterPosition(),(String) v.getTag());
                }
            }
        });



    }


    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }
}
