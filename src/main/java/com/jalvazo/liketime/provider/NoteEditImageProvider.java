/*
 * Binds an image item of the note editor. The image spans the screen width with a height that
 * keeps its stored aspect ratio, is loaded from item.content through Glide, and shows a delete
 * icon only while item.isFocurs is set. Taps on the row and on the delete icon pass the adapter
 * position saved in each view's tag at bind time to the OnOperationListener, so the reported index
 * is the one from the last bind of that row.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.NoteItem;
import com.jalvazo.liketime.utils.DensityUtils;
import com.jalvazo.liketime.utils.ScreenUtils;
import com.eldalin.base.utils.GlideRoundTransform;

public class NoteEditImageProvider extends  CommonBinder<NoteItem> {

    // 上下文
    private final Context mContext;
    private OnOperationListener onOperationListener;

    public NoteEditImageProvider(Context mContext) {
        super(R.layout.provider_note_editimage);
        this.mContext = mContext;
    }

    @Override
    public void convert(RecyclerViewHolder holder, NoteItem item) {

        final ImageView imageView = holder.getView(R.id.iv_image);

        int width = ScreenUtils.getScreenWidth(mContext);
        //设置图片的宽高比例
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, item.noteStyle.height * width / item.noteStyle.width);
        imageView.setPadding(DensityUtils.dp2px(mContext, 12), 0, DensityUtils.dp2px(mContext, 12), 0);
        imageView.setLayoutParams(params);

        ImageView iv_delete = holder.getView(R.id.iv_delete);
        // Focus state comes from the data item, so the icon toggles only when the adapter rebinds
        // this row after isFocurs changes.
        if (item.isFocurs) {
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.GONE);
        }
        //加载图片
        Glide.with(mContext).load(item.content).placeholder(R.drawable.bg_default_image).into(imageView);

        holder.itemView.setTag(holder.getAdapterPosition());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOperationListener != null){
                    // Unboxes the Integer tag written during convert, which runs before the row
                    // can be tapped.
                    onOperationListener.onFocus((int)v.getTag());
                }
            }
        });
        iv_delete.setTag(holder.getAdapterPosition());
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOperationListener != null){
                    onOperationListener.onDelete((int)v.getTag());
                }
            }
        });

    }


    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public interface OnOperationListener {
        void onDelete(int positoin);//点击事件
        void  onFocus(int position);//点击事件
    }

    /**
     * Returns new options on each call: memory caching skipped, full disk caching, center crop, no
     * animation and GlideRoundTransform(4). The load in convert does not apply them.
     */
    public RequestOptions getGlideOption() {
        return new RequestOptions().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .transform(new GlideRoundTransform(4));
    }

}
