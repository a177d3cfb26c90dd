/*
 * Binds one note card in one of two exclusive layouts: a background image when imgUrl is set, or
 * otherwise a text card with decorative dots and an optional title and content. Each branch sets
 * the visibility of every view the other branch changes, so a recycled card never keeps the other
 * layout's views. Taps on the card container report the current adapter position and the bound
 * Note to an OperationCallback, if one is set.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.Note;
import com.jalvazo.liketime.utils.DateHelper;

/**
 * 笔记Provider
 */
public class NoteProvider extends CommonBinder<Note> {

    private Context mContext;
    public NoteProvider(Context mContext) {
        super(R.layout.item_note_provider);
        this.mContext = mContext;
    }
    private OperationCallback operationCallback;

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, Note note) {

        View rcl_bg = recyclerViewHolder.getView(R.id.rcl_bg);
        ImageView ivBg = recyclerViewHolder.getView(R.id.iv_bg);
        ImageView tvTopDot = recyclerViewHolder.getView(R.id.tv_top_dot);
        ImageView tvBottomDot = recyclerViewHolder.getView(R.id.tv_bottom_dot);

        TextView textView=recyclerViewHolder.getView(R.id.title);
        TextView contentView = recyclerViewHolder.getView(R.id.content);


        // With an image, the title and content are hidden even when present, so the card shows
        // only the picture and its date labels.
        if ( !TextUtils.isEmpty(note.imgUrl)) {
           //显示背景图
           rcl_bg.setVisibility(View.VISIBLE);
            //加载图片
            Glide.with(mContext).load(note.imgUrl).centerCrop().into(ivBg);
            tvTopDot.setVisibility(View.GONE);
            tvBottomDot.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            rcl_bg.setVisibility(View.GONE);
            tvTopDot.setVisibility(View.VISIBLE);
            tvBottomDot.setVisibility(View.VISIBLE);

            // GONE rather than INVISIBLE, so a missing title or content gives up its space and the
            // card shrinks.
            if (!TextUtils.isEmpty(note.title)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(note.title);
            } else {
                textView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(note.content)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(note.content);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }

        // The tag is rewritten on each bind, so the click handler sends the note currently shown
        // in this card.
        recyclerViewHolder.getView(R.id.cv_container).setTag(note);
        recyclerViewHolder.getView(R.id.cv_container).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(operationCallback != null){
                    operationCallback.onItemClicked(recyclerViewHolder.getAdapterPosition(),(Note)v.getTag());
                }
            }
        });

        // Date labels are filled in both branches, from createDate with DateHelper modes 1 and 9.
        recyclerViewHolder.setText(R.id.tv_day,DateHelper.getDateString(note.createDate,1));
        recyclerViewHolder.setText(R.id.tv_year_month,DateHelper.getDateString(note.createDate,9));

    }




    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    public interface OperationCallback {

        void onItemClicked(int position, Note noteItem);
    }
}
