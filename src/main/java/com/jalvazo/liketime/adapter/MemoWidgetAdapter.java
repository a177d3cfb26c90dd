/*
 * Shows memos in a RecyclerView as either an image card or a text card, and supports a
 * multi-select check mode. The adapter handles clicks and long clicks for its cards itself,
 * finding each card's memo through view tags set in onBindViewHolder. A long press turns on check
 * mode, and after that each click toggles a selection. Outside check mode, clicks go to the click
 * listener. Selections are kept by memo id in mCheckedItems and are dropped when check mode ends.
 * Each change rebinds every row so highlights stay current.
 */
package com.jalvazo.liketime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.Memo;
import com.jalvazo.liketime.domain.MemoItem;
import com.jalvazo.liketime.utils.DateHelper;
import com.jalvazo.liketime.utils.DensityUtils;
import com.jalvazo.liketime.utils.FileUtils;
import com.jalvazo.liketime.utils.ScreenUtils;
import com.jalvazo.liketime.widget.SupportRecyclerView;

import java.util.HashMap;
import java.util.List;

public class MemoWidgetAdapter extends RecyclerView.Adapter<MemoWidgetAdapter.MemoHolder> implements View.OnClickListener, View.OnLongClickListener {
    private List<Memo> memoList;
    private LayoutInflater mInflater;
    private boolean mCheckMode;
    /**
     * Null until the first toggle, and reset to null when check mode ends. isChecked and
     * getSelectedCount treat null as no selections.
     */
    private HashMap<Long, Memo> mCheckedItems;
    private OnItemLongPressedLisener mOnItemLongPressedLisener;
    private OnItemSelectLisener mOnItemSelectLisener;
    private OnItemClickLisener mOnItemClickLisener;
    private Context mContext;

    public static class MemoHolder extends SupportRecyclerView.SupportViewHolder{
        public TextView content;
        public TextView date;
        private View hoverView;
        private View uploadView;
        private View viewDot;
        private ImageView ivBg;
        private View imageContainerView;
        private View imageeHoverView;
        private TextView tvDate;


        public MemoHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
            date = (TextView) itemView.findViewById(R.id.date);
            hoverView = itemView.findViewById(R.id.hover);
            uploadView = itemView.findViewById(R.id.uploading);
            viewDot = itemView.findViewById(R.id.view_dot);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);
            imageContainerView = itemView.findViewById(R.id.rl_image_container);
            imageeHoverView = itemView.findViewById(R.id.view_hover);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }

    public interface OnItemLongPressedLisener{
        void startActionMode();
    }

    public interface OnItemSelectLisener {
        void onSelect();
        void onCancelSelect();
    }

    public interface OnItemClickLisener{
        void onItemClick(View itemView);
    }

    /**
     * The long-press and select listeners are called without a null check, so they must be
     * non-null. The click listener may be null.
     */
    public MemoWidgetAdapter(Context context, List<Memo> memoList, OnItemLongPressedLisener onItemLongPressedLisener, OnItemSelectLisener onItemSelectLisener, OnItemClickLisener onItemClickLisener) {
        mContext = context;
        this.memoList = memoList;
        mInflater = LayoutInflater.from(context);
        mOnItemLongPressedLisener = onItemLongPressedLisener;
        mOnItemSelectLisener = onItemSelectLisener;
        mOnItemClickLisener = onItemClickLisener;
    }

    @Override
    public MemoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemoHolder(mInflater.inflate(R.layout.memo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MemoHolder holder, int position) {
        Memo memo = memoList.get(position);
        // Stored content is treated as HTML and shown as styled text.
        holder.content.setText(Html.fromHtml(memo.getMContent()));
        // Both tappable views carry the memo and its id, because the shared onClick and
        // onLongClick get only the view.
        holder.hoverView.setTag(R.string.memo_data, memo);
        holder.hoverView.setTag(R.string.memo_id, memo.id);
        holder.imageContainerView.setTag(R.string.memo_data, memo);
        holder.imageContainerView.setTag(R.string.memo_id, memo.id);

        // An mOrder of -1 shows the uploading indicator.
        if (memo.mOrder == -1) {
            holder.uploadView.setVisibility(View.VISIBLE);
        } else {
            holder.uploadView.setVisibility(View.INVISIBLE);
        }


        // mAttributes is used as a color string for the dot, so it must be something
        // Color.parseColor accepts.
        if (! TextUtils.isEmpty(memo.mAttributes)) {
            holder.viewDot.setVisibility(View.VISIBLE);
            holder.viewDot.setBackgroundColor(Color.parseColor(memo.mAttributes));
        }else {
            holder.viewDot.setVisibility(View.INVISIBLE);
        }

        // The image card is chosen when the memo has a wall id and its text is empty or renders to
        // fewer than 2 characters. For example, content "a" renders to length 1 and gets the image
        // card.
        if (! TextUtils.isEmpty(memo.getMWallId())&&
                (
                TextUtils.isEmpty(memo.getMContent())
                        ||Html.fromHtml(memo.getMContent()).length() < 2
                )
        ) {
            //show image type
            holder.imageContainerView.setVisibility(View.VISIBLE);
            holder.hoverView.setVisibility(View.GONE);


            // The square card side is half the screen width minus 12dp. On a 1080px-wide screen at
            // density 3, that is 540 - 36 = 504px.
            int dpWidth = ScreenUtils.getScreenWidth(mContext) / 2 - DensityUtils.dp2px(mContext, 12);
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(dpWidth,dpWidth);
            holder.ivBg.setLayoutParams(imageLayoutParams);
            // A wall id that does not start with "http" is treated as a local file path. If the
            // file is missing, the memo's first image item replaces the path and the memo is
            // saved. If there is no image item, the image is hidden.
            if (! memo.getMWallId().startsWith("http")) {
                holder.ivBg.setVisibility(View.VISIBLE);
                if (FileUtils.fileIsExists(memo.getMWallId())){
                    Glide.with(mContext).load(memo.getMWallId()).into(holder.ivBg);
                }else {
                    MemoItem memoItem = DBManager.getInstance().getFirstImageMemoItem(memo.id);
                    if (memoItem != null) {
                        memo.setMWallId(memoItem.content);
                        DBManager.getInstance().getDaoSession().getMemoDao().update(memo);

                        Glide.with(mContext).load(memo.getMWallId()).into(holder.ivBg);
                    }else {
                        holder.ivBg.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.ivBg.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(memo.getMWallId()).into(holder.ivBg);
            }
            Glide.with(mContext).load(memo.getMWallId()).into(holder.ivBg);
            //set imagelayout params

            RelativeLayout.LayoutParams containerImageLayoutParams = new RelativeLayout.LayoutParams(dpWidth,dpWidth);
            holder.imageContainerView.setLayoutParams(containerImageLayoutParams);



            // The image overlay is shown only for checked memos while check mode is on.
            if (! mCheckMode) {
                holder.imageeHoverView.setVisibility(View.GONE);
            } else {
                if (isChecked(memo.id)) {
                    holder.imageeHoverView.setVisibility(View.VISIBLE);
                } else {
                    holder.imageeHoverView.setVisibility(View.GONE);
                }
            }

            holder.imageContainerView.setOnClickListener(this);
            holder.imageContainerView.setOnLongClickListener(this);

            // mCreatedTime must hold a number. A non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            if (! TextUtils.isEmpty(memo.mCreatedTime)) {
                holder.tvDate.setText(DateHelper.getGridDate(mContext, Long.parseLong(memo.mCreatedTime)));
            } else {
                holder.tvDate.setText("");
            }

        } else {
            //show normal memo type
            holder.imageContainerView.setVisibility(View.GONE);
            holder.hoverView.setVisibility(View.VISIBLE);
            // The text card's background shows its state: the normal background outside check
            // mode, and either checked or unchecked styling inside it.
            if (! mCheckMode) {
                holder.hoverView.setBackgroundResource(R.drawable.hover_background);
            } else {
                if (isChecked(memo.id)) {
                    holder.hoverView.setBackgroundResource(R.drawable.hover_multi_background_normal);
                } else {
                    holder.hoverView.setBackgroundResource(R.drawable.hover_border_normal);
                }
            }

            if (! TextUtils.isEmpty(memo.mCreatedTime)) {
                holder.date.setText(DateHelper.getGridDate(mContext, Long.parseLong(memo.mCreatedTime)));
            } else {
                holder.date.setText("");
            }


            holder.hoverView.setOnClickListener(this);
            holder.hoverView.setOnLongClickListener(this);
        }

    }

    @Override
    public int getItemCount() {
        return memoList.size();
    }

    /**
     * Turning check mode off drops every selection. Either way, all rows are rebound to update
     * their highlights.
     */
    public void setCheckMode(boolean checkMode) {
        mCheckMode = checkMode;

        if (! checkMode) {
            mCheckedItems = null;
        }

        notifyDataSetChanged();
    }

    public boolean getCheckMode() {
        return mCheckMode;
    }

    /**
     * Adds the memo if its id is not yet selected, or removes it if it is. The select listener is
     * told which happened, and all rows are rebound.
     */
    public void toggleCheckedId(long id, Memo memo, View view){
        if (mCheckedItems == null) {
            mCheckedItems = new HashMap<>();
        }

        if (! mCheckedItems.containsKey(id)) {
            mCheckedItems.put(id, memo);

            mOnItemSelectLisener.onSelect();
        } else {
            mCheckedItems.remove(id);

            mOnItemSelectLisener.onCancelSelect();
        }

        notifyDataSetChanged();
    }

    public boolean isChecked(long id){
        if (mCheckedItems != null && mCheckedItems.containsKey(id)) {
            return true;
        }

        return false;
    }




    @Override
    public void onClick(View v) {
        // Both card kinds act the same. In check mode a click toggles the tapped memo, and
        // otherwise it is passed to the click listener.
        switch (v.getId()) {
            case R.id.hover:
            case R.id.rl_image_container:
                Memo memo1 = (Memo) v.getTag(R.string.memo_data);
                if (mCheckMode) {
                    toggleCheckedId(memo1.id, memo1, v);
                } else {
                    if (null != mOnItemClickLisener) {
                        mOnItemClickLisener.onItemClick(v);
                    }
                }
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press outside check mode starts the action mode and turns check mode on first, so
        // the pressed memo becomes the first selection. Returning true consumes the press so no
        // click follows.
        if (! mCheckMode) {
            mOnItemLongPressedLisener.startActionMode();
            setCheckMode(true);
        }

        Memo memo = (Memo) v.getTag(R.string.memo_data);
        toggleCheckedId(memo.id, memo, v);
        return true;
    }



    /**
     * With no selection map yet, the count is 0.
     */
    public int getSelectedCount() {
        if (mCheckedItems == null) {
            return 0;
        }

        return mCheckedItems.size();
    }
}
