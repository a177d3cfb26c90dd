/*
 * Binds one note row: the content text, an optional thumbnail and three date labels derived from
 * createDate, with taps on the main container forwarded with the bound Note2 to an
 * OperationCallback. The thumbnail path is resolved in order: a URL starting with http, then an
 * existing local file, then the first image item stored for the note in the database. When that
 * last lookup succeeds, binding rewrites note.imgUrl and saves the note through DBManager, so
 * later binds can use the stored path directly.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.Note2;
import com.jalvazo.liketime.domain.NoteItem;
import com.jalvazo.liketime.utils.DateHelper;
import com.jalvazo.liketime.utils.FileUtils;
import com.eldalin.base.utils.GlideRoundTransform;

/**
 * 笔记Provider
 */
public class Note2Provider extends CommonBinder<Note2> {

    private Context mContext;
    public Note2Provider(Context mContext) {
        super(R.layout.item_note2_provider);
        this.mContext = mContext;
    }
    private OperationCallback operationCallback;

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, Note2 note) {


        TextView textView=recyclerViewHolder.getView(R.id.title);

        if (!TextUtils.isEmpty(note.content)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(note.content);
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the layout when the note has
            // no content.
            textView.setVisibility(View.INVISIBLE);
        }

        ImageView imageView=recyclerViewHolder.getView(R.id.iv_img);
        if ( !TextUtils.isEmpty(note.imgUrl)) {

            if(note.imgUrl.startsWith("http")) {
                //请求图片url
                imageView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(note.imgUrl).apply(getGlideOption()).into(imageView);
            } else if (FileUtils.fileIsExists(note.imgUrl)) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(note.imgUrl).apply(getGlideOption()).into(imageView);
            } else {
                // Here the stored path points to no file, so the first image item of this note is
                // fetched by note.id; its content becomes the new imgUrl and is persisted before
                // loading, which means binding can write to the database.
                NoteItem firstImageItem = DBManager.getInstance().getFirstImageNoteItem(note.id);
                if (firstImageItem!=null){
                    note.imgUrl = firstImageItem.content;
                    //更新到数据库里
                    DBManager.getInstance().updateNote2(note);
                    Glide.with(mContext).load(note.imgUrl).apply(getGlideOption()).into(imageView);
                    imageView.setVisibility(View.VISIBLE);
                }else{
                    imageView.setVisibility(View.GONE);
                }
            }

        } else {
            imageView.setVisibility(View.GONE);
        }
        textView.setTag(note);
        recyclerViewHolder.getView(R.id.ll_main_container).setTag(note);
        recyclerViewHolder.getView(R.id.ll_main_container).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(operationCallback != null){
                    // Position is read at click time, while the note comes from the container's
                    // tag set on this bind.
                    operationCallback.onItemClicked(recyclerViewHolder.getAdapterPosition(),(Note2)v.getTag());
                }
            }
        });

        recyclerViewHolder.setText(R.id.tv_day,DateHelper.getDateString(note.createDate,1));
        recyclerViewHolder.setText(R.id.tv_week,DateHelper.getDateString(note.createDate,0));
        recyclerViewHolder.setText(R.id.tv_time,DateHelper.getDateString(note.createDate,3));

    }

    /**
     * Builds fresh options on each call: skip the memory cache, cache all variants on disk, skip
     * the load animation, and apply GlideRoundTransform with the argument 4 after centerCrop.
     */
    public RequestOptions getGlideOption() {
        return new RequestOptions().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .transform(new GlideRoundTransform(4));
    }


    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    public interface OperationCallback {

        void onItemClicked(int position, Note2 note2);
    }
}
