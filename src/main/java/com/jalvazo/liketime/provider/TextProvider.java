/*
 * Renders strings as toggleable, multi-select text rows in item_text. Selections live in
 * mCheckedItems, keyed by the string and holding the adapter position at click time. A click
 * toggles that key, tells the listener whether the row was selected or cancelled, and rebinds the
 * whole adapter so convert repaints every row from isChecked. getCheckValues returns the stored
 * positions sorted, and setCheckedItems replaces the map from outside.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.liketime.R;
import com.eldalin.base.extentions.ResourceKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TextProvider extends CommonBinder<String> {



    public interface OnItemSelectLisener {

        void onSelect();

        void onCancelSelect();

    }

    private OnItemSelectLisener mOnItemSelectLisener;

    /**
     * Created lazily on the first toggle; null means nothing is selected. Because the text is the
     * key, rows with identical strings share one entry and check or uncheck together.
     */
    private  HashMap<String, Integer> mCheckedItems;


    private Context mContext;


    public TextProvider(Context context) {

        super(R.layout.item_text);

        this.mContext = context;
    }

    @Override
    public void convert(final RecyclerViewHolder recyclerViewHolder, String item) {

        TextView tvChild = recyclerViewHolder.getView(R.id.tv_text);
        tvChild.setText(item);
        tvChild.setTag(item);


        recyclerViewHolder.getView(R.id.tv_text).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                toggleCheckedId((String)v.getTag(), recyclerViewHolder.getAdapterPosition(), v);

            }
        });

        //根据是否选中设置不同样式
        if (isChecked(item)) {
            tvChild.setBackgroundColor(ResourceKt.getColor(R.color.subject_color));
            tvChild.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tvChild.setBackgroundColor(mContext.getResources().getColor(R.color.translate));
            tvChild.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        }

    }


    /**
     * Adds the key with its position and calls onSelect, or removes it and calls onCancelSelect;
     * for example, clicking "a" at position 2 twice leaves the map empty again.
     */
    public void toggleCheckedId(String textName, Integer position,  View v) {
        if (mCheckedItems == null) {
            mCheckedItems = new HashMap<>();
        }
        if (!mCheckedItems.containsKey(textName)) {
            mCheckedItems.put(textName, position);

            if (mOnItemSelectLisener != null) {
                mOnItemSelectLisener.onSelect();
            }

        } else {

            mCheckedItems.remove(textName);

            if (mOnItemSelectLisener != null) {
                mOnItemSelectLisener.onCancelSelect();
            }

        }

        //更新页面
        getAdapter().notifyDataSetChanged();



    }

    public boolean isChecked(String textName) {
        return mCheckedItems != null && mCheckedItems.containsKey(textName);
    }

    /**
     * Returns null rather than an empty list when nothing is selected, so callers must check for
     * it. Positions are sorted ascending: {"b"→3, "a"→1} gives [1, 3].
     */
    public List<Integer> getCheckValues() {

        if (mCheckedItems != null && mCheckedItems.size() != 0) {

            List<Integer> positonList = new ArrayList<>();

            //获取选中项的位置
            for (String textName : mCheckedItems.keySet()) {

                positonList.add(mCheckedItems.get(textName));

            }
            //对位置做一次排序
            Collections.sort(positonList);
            return positonList;

        } else {

            return null;
        }

    }






    public void setOnItemSelectLisener(OnItemSelectLisener oNItemSelectLisener) {
        this.mOnItemSelectLisener = oNItemSelectLisener;
    }
    /**
     * The map is kept by reference, so later toggles also change the caller's map; passing null
     * clears every selection.
     */
    public void setCheckedItems(HashMap<String, Integer> checkedItems) {
        mCheckedItems = checkedItems;
        getAdapter().notifyDataSetChanged();
    }
}
