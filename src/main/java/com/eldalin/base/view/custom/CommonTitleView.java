/*
 * Builds a reusable title bar by inflating view_common_title into this RelativeLayout. It caches
 * the back button, the title, two right-hand texts and the right image. The public setters then
 * change the text, color, image and visibility of those cached children. Both constructors run
 * init before returning, and every setter relies on the cached views it fills in. Clicks go
 * through the nested OnClickListener: setCLickListener stores the left and right callbacks in
 * fields and installs wrappers that read those fields at click time, while the per-text setters
 * wrap the listener they are given.
 */
package com.eldalin.base.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldalin.base.R;
import com.eldalin.base.view.elastic.ElasticImageView;

public class CommonTitleView extends RelativeLayout {
    private Context mContext;
    private TextView mTitle;
    private ViewGroup mRoot;
    private ImageView mLeftBtn;
    private TextView mRightText;
    private TextView mRightText2;
    private ElasticImageView mRightImage;

    public CommonTitleView(Context context) {
        super(context);

        mContext = context;

        init();
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        init();
    }

    /**
     * @param isTranslate true为透明色
     * @Title: setTranslateBg
     */
    public void setTranslateBg(boolean isTranslate) {
        // Only the true case changes anything; passing false leaves whatever background the root
        // already has.
        if (isTranslate)
            mRoot.setBackgroundColor(mContext.getResources().getColor(R.color.translate_color));
    }

    private void init() {

        // Inflating with this as the parent attaches the layout's views as children, so the
        // findViewById calls below search the freshly inflated tree.
        LayoutInflater.from(mContext).inflate(R.layout.view_common_title, this);
        mLeftBtn = findViewById(R.id.leftBtn);
        mRoot = findViewById(R.id.root);
        mRightText = findViewById(R.id.rightText);
        mRightText2 = findViewById(R.id.rightText2);
        mTitle = findViewById(R.id.title);
        mRightImage = findViewById(R.id.rightImage);
        ViewGroup container2 = findViewById(R.id.container2);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setLeftResource(int resourceID) {
        mLeftBtn.setImageResource(resourceID);
        // The round selector background is applied together with the image, so any icon set here
        // gets the same pressed-state backdrop.
        mLeftBtn.setBackgroundResource(R.drawable.black_round_btn_selector);
    }

    public void setTitleColor(int colorId) {
        // colorId is a color resource ID that is resolved here, not an ARGB value;
        // setRightTextColor and setRightText2Color treat their argument the same way.
        mTitle.setTextColor(mContext.getResources().getColor(colorId));
    }

    public void setRightImageClickListener(View.OnClickListener onClickListener) {
        // Setting a listener or an image also makes the right image visible, so callers need no
        // separate show step.
        mRightImage.setVisibility(View.VISIBLE);
        mRightImage.setOnClickListener(onClickListener);
    }

    public void setRightImage(int resouceID) {
        mRightImage.setVisibility(View.VISIBLE);
        mRightImage.setImageResource(resouceID);
    }

    public void hideLeft() {
        // INVISIBLE keeps the button's space in the bar, whereas the right texts use GONE and give
        // theirs up.
        mLeftBtn.setVisibility(View.INVISIBLE);
    }

    public void hideRightText() {
        mRightText.setVisibility(View.GONE);
    }


    public void hideRightText2() {
        mRightText2.setVisibility(View.GONE);
    }

    public void setRightText(String rightText) {
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText(rightText);
    }

    public void setRightText2(String rightText) {
        mRightText2.setVisibility(View.VISIBLE);
        mRightText2.setText(rightText);
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(mContext.getResources().getColor(color));
    }


    public void setRightText2Color(int color) {
        mRightText2.setTextColor(mContext.getResources().getColor(color));
    }


    private OnClickListener mLeftListener;
    private OnClickListener mRightListener;

    /**
     * A view holds only one click listener, so a later setRightTextListener call replaces the
     * right-text wrapper installed here, and whichever call comes last wins.
     */
    public void setCLickListener(OnClickListener leftClick, OnClickListener rightClick) {

        mLeftListener = leftClick;
        mRightListener = rightClick;

        // A null left callback hides the back button entirely, while a null right callback leaves
        // the right text visible but makes its clicks do nothing.
        if (null == mLeftListener) {
            mLeftBtn.setVisibility(GONE);
        }

        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mLeftListener != null) {
                    mLeftListener.onCLick();
                }
            }
        });

        mRightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mRightListener != null) {
                    mRightListener.onCLick();
                }
            }
        });
    }

    /**
     * 右上角文案监听
     *
     * @param onClickListener
     */
    public void setRightTextListener(final OnClickListener onClickListener) {
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onCLick();
                }
            }
        });
    }

    /**
     * 右上角文案监听
     *
     * @param onClickListener
     */

    public void setRightText2Listener(final OnClickListener onClickListener) {
        mRightText2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onCLick();
                }
            }
        });
    }


    public ImageView getRightImageView() {
        return mRightImage;
    }

    /**
     * This nested interface shadows View.OnClickListener inside the class, which is why the
     * framework listener is always written with its View qualifier.
     */
    public static interface OnClickListener {
        public void onCLick();
    }

}
