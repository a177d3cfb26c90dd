/*
 * Shows one color swatch per string item in the item_colors row, with the same binding as
 * Color2Provider apart from the layout. Each string is parsed with Color.parseColor, so it must be
 * a form that method accepts, and it is drawn over the swatch drawable through ColorStateDrawable,
 * while a tap on the row passes its layout position and the string to the listener.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.view.ColorStateDrawable;

public class ColorProvider extends CommonBinder<String> {
    private Context context;
    private OnItemClickListener onItemClickListener;

    public ColorProvider(Context context, OnItemClickListener onItemClickListener) {
        super(R.layout.item_colors);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final String colorStr) {
        Resources r = context.getResources();
        Drawable swatchInternal = r.getDrawable(R.drawable.color_picker_swatch);
        ImageView iv = holder.getView(R.id.iv_color);
        int color = Color.parseColor(colorStr);
        Drawable colorDrawable = new ColorStateDrawable(new Drawable[]{swatchInternal}, color);
        iv.setImageDrawable(colorDrawable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // A null listener makes taps do nothing, and the layout position can lag the
                    // adapter position while updates are pending.
                    onItemClickListener.onClick(holder.getLayoutPosition(), colorStr);
                }
            }
        });

    }

    public interface OnItemClickListener {
        public void onClick(int position, final String color);
    }
}
