/*
 * Shows a selectable color swatch per string item in the item_color3 row and marks the one equal
 * to chooseColor with a check view. chooseColor starts empty, can be preset through setChooseColor
 * and is replaced by the tapped color, and the listener then gets the layout position and the
 * color string.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.view.ColorStateDrawable;

public class Color3Provider extends CommonBinder<String> {

    private OnItemClickListener onItemClickListener;

    private Context context;
    /**
     * An empty value means no swatch is marked, and matching uses exact string equality, so
     * "#FF0000" and "#ff0000" count as different.
     */
    private String chooseColor = "";


    public Color3Provider(Context context, OnItemClickListener onItemClickListener) {
        super(R.layout.item_color3);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void setChooseColor(String chooseColor) {
        this.chooseColor = chooseColor;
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
                    // Only the field changes here, so other rows keep their check until the list
                    // rebinds them; the field is updated only when a listener is set.
                    chooseColor = colorStr;
                    onItemClickListener.onClick(holder.getLayoutPosition(), colorStr);
                }
            }
        });

        // Both branches set visibility, so a recycled row never keeps the check from the color it
        // showed before.
        if (!TextUtils.isEmpty(chooseColor) && chooseColor.equals(colorStr)) {
            holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_check).setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        public void onClick(int position, final String color);
    }
}
