/*
 * Shows memos as cards. A memo with a wall image and almost no text becomes an image card; the
 * rest become text cards showing their HTML content. A tap opens the memo, or toggles its
 * selection in check mode. The first long press starts action mode, turns on check mode and
 * selects the pressed item. Selected memos are kept in mCheckedItems, keyed by id. Delete and
 * merge act on that map through DBManager, clear it, notify the select listener and post
 * EventSizeChange(0).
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
import com.bumptech.glide.request.RequestOptions;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.Memo;
import com.jalvazo.liketime.domain.MemoItem;
import com.jalvazo.liketime.event.EventSizeChange;
import com.jalvazo.liketime.ui.note.MemoActivity;
import com.jalvazo.liketime.utils.DateHelper;
import com.jalvazo.liketime.utils.DensityUtils;
import com.jalvazo.liketime.utils.FileUtils;
import com.jalvazo.liketime.utils.ScreenUtils;
import com.jalvazo.liketime.widget.SupportRecyclerView;
import com.eldalin.base.utils.RoundCorner;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class MemoAdapter extends RecyclerView.Adapter<MemoAdapter.MemoHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    private final Context mContext;
    private final OnItemSelectListener mOnItemSelectListener;
    private boolean mCheckMode;
    /**
     * Null until the first toggle, and reset to null when check mode is turned off; isChecked and
     * getSelectedCount handle the null case.
     */
    private HashMap<Long, Memo> mCheckedItems;
    private final LayoutInflater mInflater;

    /**
     * Held by reference; getItemCount and binding read the caller's list directly.
     */
    private final List<Memo> memoList;

    private final OnItemLongPressedListener mOnItemLongPressedListener;

    public MemoAdapter(Context context, List<Memo> memoList, OnItemLongPressedListener onItemLongPressedListener, OnItemSelectListener onItemSelectListener) {
        this.mContext = context;
        this.memoList = memoList;
        this.mInflater = LayoutInflater.from(context);
        this.mOnItemLongPressedListener = onItemLongPressedListener;
        this.mOnItemSelectListener = onItemSelectListener;
    }

    @Override
    public MemoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MemoHolder(mInflater.inflate(R.layout.memo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MemoHolder holder, final int position) {
        Memo memo = memoList.get(position);

        // Content is stored as HTML and rendered through Html.fromHtml.
        holder.content.setText(Html.fromHtml(memo.getMContent()));
        // Both card views carry the memo under these tags; the click handlers read it back from
        // whichever view was tapped.
        holder.hoverView.setTag(R.string.memo_data, memo);
        holder.hoverView.setTag(R.string.memo_id, memo.id);

        holder.imageContainerView.setTag(R.string.memo_data, memo);
        holder.imageContainerView.setTag(R.string.memo_id, memo.id);

        // Only mOrder -1 shows the upload indicator; INVISIBLE keeps its space in the layout.
        if (memo.mOrder == -1) {
            holder.uploadView.setVisibility(View.VISIBLE);
        } else {
            holder.uploadView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(memo.mAttributes)) {
            holder.viewDot.setVisibility(View.VISIBLE);
            // mAttributes must be a color string Color.parseColor accepts, e.g. "#FF0000";
            // anything else makes parseColor throw IllegalArgumentException.
            holder.viewDot.setBackgroundColor(Color.parseColor(memo.mAttributes));
        } else {
            holder.viewDot.setVisibility(View.INVISIBLE);
        }

        // 如果是图片
        if (!TextUtils.isEmpty(memo.getMWallId()) && (TextUtils.isEmpty(memo.getMContent()) || Html.fromHtml(memo.getMContent()).length() < 2)) {
            holder.imageContainerView.setVisibility(View.VISIBLE);
            holder.hoverView.setVisibility(View.GONE);

            // Square side: half the screen width minus 12dp. If dp2px returns 36 for 12dp on a
            // 1080-px-wide screen, the side is 540 - 36 = 504 px.
            int lenWH = ScreenUtils.getScreenWidth(mContext) / 2 - DensityUtils.dp2px(mContext,12);
            RelativeLayout.LayoutParams paramsIV = new RelativeLayout.LayoutParams(lenWH, lenWH);

            holder.ivBg.setLayoutParams(paramsIV);

            // load img
            if (!memo.getMWallId().startsWith("http")) {
                holder.ivBg.setVisibility(View.VISIBLE);
                if (FileUtils.fileIsExists(memo.getMWallId())) {

                    Glide.with(mContext)
                            .load(memo.getMWallId())
                            .apply(getGlideOption())
                            .into(holder.ivBg);

                }else {
                    final MemoItem memoItem = DBManager.getInstance().getFirstImageMemoItem(memo.id);


                    if (memoItem != null) {
                        // The replacement path is written back to the memo row, so later binds
                        // find an existing file directly.
                        memo.setMWallId(memoItem.content);
                        DBManager.getInstance().getDaoSession().getMemoDao().update(memo);

                        Glide.with(mContext)
                                .load(memo.getMWallId())
                                .apply(getGlideOption())
                                .into(holder.ivBg);
                    }else {
                        // No file and no image item, so the image is hidden and the card shows
                        // only its container.
                        holder.ivBg.setVisibility(View.GONE);
                    }
                }
            }else {
                holder.ivBg.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(memo.getMWallId())
                        .apply(getGlideOption())
                        .into(holder.ivBg);
            }

            Glide.with(mContext)
                    .load(memo.getMWallId())
                    .apply(getGlideOption())
                    .into(holder.ivBg);

            RelativeLayout.LayoutParams paramsContainer = new RelativeLayout.LayoutParams(lenWH, lenWH);
            holder.imageContainerView.setLayoutParams(paramsContainer);

            // The overlay shows only in check mode, and only for selected memos.
            if (!mCheckMode) {
                holder.imageHoverView.setVisibility(View.GONE);
            } else {
                if (isChecked(memo.id)) {
                    holder.imageHoverView.setVisibility(View.VISIBLE);
                } else {
                    holder.imageHoverView.setVisibility(View.GONE);
                }
            }

            holder.imageContainerView.setOnClickListener(this);
            holder.imageContainerView.setOnLongClickListener(this);

            if (!TextUtils.isEmpty(memo.mCreatedTime)) {
                // mCreatedTime is parsed as a long, so a non-numeric value throws
                // NumberFormatException.
                holder.tvDate.setText(DateHelper.getGridDate(mContext, Long.parseLong(memo.mCreatedTime)));
            }
        } else {
            // 如果是文字

            holder.imageContainerView.setVisibility(View.GONE);
            holder.hoverView.setVisibility(View.VISIBLE);

            // Three text-card states: normal outside check mode, and filled or bordered in check
            // mode depending on selection.
            if (!mCheckMode) {
                holder.hoverView.setBackgroundResource(R.drawable.hover_background);
            } else {
                if (isChecked(memo.id)) {
                    holder.hoverView.setBackgroundResource(R.drawable.hover_multi_background_normal);
                } else {
                    holder.hoverView.setBackgroundResource(R.drawable.hover_border_normal);
                }
            }

            if (!TextUtils.isEmpty(memo.mCreatedTime)) {
                holder.date.setText(DateHelper.getGridDate(mContext, Long.parseLong(memo.mCreatedTime)));
            }

            holder.hoverView.setOnClickListener(this);
            holder.hoverView.setOnLongClickListener(this);
        }
    }

    public RequestOptions getGlideOption() {
        return RequestOptions.bitmapTransform(new RoundCorner(mContext, 0,0,4,4));
    }


    @Override
    public int getItemCount() {
        return memoList.size();
    }

    /**
     * Turning check mode off drops the whole selection; the full rebind refreshes every card's
     * selection look.
     */
    public void setCheckMode(boolean isCheckMode) {
        mCheckMode = isCheckMode;
        if (!mCheckMode) {
            mCheckedItems = null;
        }
        notifyDataSetChanged();
    }

    public boolean isCheckMode() {
        return mCheckMode;
    }

    public void toggleCheckedId(long id, Memo memo, View v) {
        if (mCheckedItems == null) {
            mCheckedItems = new HashMap<Long, Memo>();
        }
        // Adding an id fires onSelect and removing it fires onCancelSelect, so the listener gets
        // one callback per toggle.
        if (!mCheckedItems.containsKey(id)) {
            mCheckedItems.put(id, memo);
            mOnItemSelectListener.onSelect();
        } else {
            mCheckedItems.remove(id);
            mOnItemSelectListener.onCancelSelect();
        }

        notifyDataSetChanged();
    }

    public boolean isChecked(long id) {
        return (mCheckedItems != null && mCheckedItems.containsKey(id));
    }

    public interface OnItemLongPressedListener {
        void startActionMode();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both card types share one handler; clicks from any other view id are ignored.
        if (viewId == R.id.hover) {
            modeCheckClick(v);
        } else if (viewId == R.id.rl_image_container) {
            modeCheckClick(v);
        }
    }

    private void modeCheckClick(View v) {
        // Relies on the tag set in onBindViewHolder for the tapped view.
        Memo memo = (Memo) v.getTag(R.string.memo_data);

        if (mCheckMode) { // 多选模式下
            toggleCheckedId(memo.id, memo, v);
            notifyDataSetChanged();
        } else {
            // 非多选模式
            MemoActivity.Companion.start(mContext, memo.id);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.hover) {
            modeCheckLongClick(v);
        } else if (viewId == R.id.rl_image_container) {
            modeCheckLongClick(v);
        }
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

    private void modeCheckLongClick(View v) {
        // Only the first long press starts action mode; in check mode a long press toggles
        // selection just as a tap does.
        if (!mCheckMode) {
            mOnItemLongPressedListener.startActionMode();
            setCheckMode(true);
        }
        Memo memo = (Memo) v.getTag(R.string.memo_data);
        toggleCheckedId(memo.id, memo, v);
    }

    public int getSelectedCount() {
        if (mCheckedItems == null) {
            return 0;
        }
        return mCheckedItems.size();
    }

    public interface OnItemSelectListener {
        void onSelect();
        void onCancelSelect();
    }

    public void deleteSelectedMemos() {
        if (mCheckedItems == null || mCheckedItems.size() == 0) {
            return;
        }
        // Each selected memo goes through deleteMemoLogic; the listener then gets a single
        // onCancelSelect for the whole batch.
        Set set = mCheckedItems.keySet();
        for (Object key : set) {
            DBManager.getInstance().deleteMemoLogic(mCheckedItems.get((Long) key));
        }

        mCheckedItems.clear();
        mOnItemSelectListener.onCancelSelect();
        EventBus.getDefault().post(new EventSizeChange(0));
    }

    public void mergeSelectedMemos() {
        if (mCheckedItems == null || mCheckedItems.size() == 0) {
            return;
        }
        // After the loop this holds whichever memo the map yielded last, and it receives the
        // merged content.
        Memo tmpMemo = null;
        StringBuilder contentBuilder = new StringBuilder("");
        Set set = mCheckedItems.keySet();
        // Contents are joined in HashMap iteration order, not selection order: memos "A" and "B"
        // become "AB" or "BA". Each source memo is deleted physically before one memo is
        // reinserted.
        for (Object key : set) {
            tmpMemo = mCheckedItems.get((Long) key);
            contentBuilder.append(tmpMemo.getMContent());
            DBManager.getInstance().deleteMemoPhysics(mCheckedItems.get((Long) key));
        }

        if (tmpMemo != null) {
            tmpMemo.setMContent(contentBuilder.toString());
            // The cursor is reset to 0 because the stored position belonged to the old, shorter
            // content.
            tmpMemo.setMCursorPosition(0);
            DBManager.getInstance().insertMemo(tmpMemo);
        }


        mCheckedItems.clear();
        mOnItemSelectListener.onCancelSelect();
        EventBus.getDefault().post(new EventSizeChange(0));
    }

    /**
     * Caches every view one card needs; hover and rl_image_container are the two click targets,
     * and only one is visible per bind.
     */
    public static class MemoHolder extends SupportRecyclerView.SupportViewHolder {

        public TextView content;
        public TextView date;
        private final View hoverView;
        private final View uploadView;
        private final View viewDot;
        private final View imageHoverView;
        private final View imageContainerView;
        private final ImageView ivBg;
        private final TextView tvDate;

        public MemoHolder(View itemView) {
            super(itemView);
            content = (TextView)itemView.findViewById(R.id.content);
            date = (TextView)itemView.findViewById(R.id.date);
            hoverView = itemView.findViewById(R.id.hover);
            uploadView = itemView.findViewById(R.id.uploading);
            viewDot = itemView.findViewById(R.id.view_dot);
            ivBg = itemView.findViewById(R.id.iv_bg);
            imageContainerView = itemView.findViewById(R.id.rl_image_container);
            imageHoverView = itemView.findViewById(R.id.view_hover);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
