/*
 * Binds an image entry of a memo editor row. It sizes the image to the full screen width with a
 * height that keeps the item's stored aspect ratio, loads item.content through Glide with a
 * placeholder, and always shows the delete icon. Taps on the row and on the delete icon are
 * forwarded to the single OnOperationListener given through setOnOperationListener, which receives
 * only adapter positions. With no listener set, taps do nothing.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.MemoItem;
import com.jalvazo.liketime.utils.DensityUtils;
import com.jalvazo.liketime.utils.ScreenUtils;

public class MemoEditImageProvider extends  CommonBinder<MemoItem> {

    private Context mContext;
    /**
     * Set after construction and may stay null, in which case both click handlers skip the
     * callback.
     */
    private OnOperationListener onOperationListener;

    public MemoEditImageProvider(Context mContext) {
        super(R.layout.provider_memo_editimage);
        this.mContext = mContext;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, MemoItem item) {

        final ImageView imageView = holder.getView(R.id.iv_image);
        int width = ScreenUtils.getScreenWidth(mContext);
        // Height is noteStyle.height scaled by screenWidth / noteStyle.width in integer
        // arithmetic, so noteStyle must be non-null with a nonzero width; e.g. a 1080 screen and a
        // 400x300 style give 300 * 1080 / 400 = 810 pixels.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, item.noteStyle.height * width / item.noteStyle.width);
        imageView.setPadding(DensityUtils.dp2px(mContext, 12), DensityUtils.dp2px(mContext, 4), DensityUtils.dp2px(mContext, 12), DensityUtils.dp2px(mContext, 4));
        imageView.setLayoutParams(params);
        ImageView iv_delete = holder.getView(R.id.iv_delete);
        iv_delete.setVisibility(View.VISIBLE);
        // The placeholder drawable stays up until the load of item.content finishes, so a recycled
        // row does not keep showing its previous image meanwhile.
        Glide.with(mContext).load(item.content).placeholder(R.drawable.bg_default_image).into(imageView);

        // Both click handlers report the position current at click time, not the one stored at
        // bind time.
        holder.itemView.setTag(holder.getAdapterPosition());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOperationListener != null){
                    onOperationListener.onFocurs(holder.getAdapterPosition());
                }
            }
        });
        iv_delete.setTag(holder.getAdapterPosition());
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOperationListener != null){
                    onOperationListener.onDelete(holder.getAdapterPosition());
                }
            }
        });

    }


    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public interface OnOperationListener {
        void onDelete(int positoin);//点击事件
        void  onFocurs(int positoin);//点击事件
    }



}
