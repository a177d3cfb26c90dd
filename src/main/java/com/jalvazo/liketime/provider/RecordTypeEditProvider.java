/*
 * Binds each RecordType to an editable row: its name, a round dot in its type colour, and delete,
 * edit, archive and whole-row click targets. Each target forwards the click-time adapter position
 * and the bound item to an OperationCallback. Every clickable view carries the item as its tag, so
 * a click reports whatever item that recycled view currently holds. Two one-time hints are driven
 * by PreferenceManager flags: a slide-left hint on position 2, then a long-press sort hint on
 * position 3. Touching a hint sets its flag and hides it after 500 ms.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.RecordType;
import com.jalvazo.liketime.manager.PreferenceManager;
import com.jalvazo.liketime.utils.UiHandler;

public class RecordTypeEditProvider extends CommonBinder<RecordType> {

    /**
     * Each method receives getAdapterPosition at click time, which is RecyclerView.NO_POSITION
     * (-1) if the row is being removed.
     */
    public interface OperationCallback
    {

        void onDeleteClicked(int adapterPosition, RecordType recordtype);

        void onEidtClicked(int adapterPosition, RecordType recordType);

        void onCompliteClicked(int adapterPosition, RecordType recordType);

        void onItemClicked(int adapterPosition, RecordType recordType);

    }
    /**
     * Used to build a PreferenceManager on every bind.
     */
    private Context mContext;
    private OperationCallback operationCallback;
    /**
     * Rebuilt on each bind, so it only ever holds the dot of the most recently bound row.
     */
    private TextDrawable mDrawableBuilder;

    public RecordTypeEditProvider(Context context) {

        super(R.layout.item_recordtype_edit_provider);

        this.mContext = context;
    }

    @Override
    public void convert(final RecyclerViewHolder recyclerViewHolder, RecordType item) {

        TextView textView = recyclerViewHolder.getView(R.id.title);
        textView.setText(item.getTypeName());
        textView.setTag(item);

        //改变圆点颜色
        mDrawableBuilder = TextDrawable.builder().buildRound("", item.getTypeColor());
        ImageView iv_dot = recyclerViewHolder.getView(R.id.iv_dot);
        iv_dot.setImageDrawable(mDrawableBuilder);


        //删除
        recyclerViewHolder.getView(R.id.btn_delete).setTag(item);
        recyclerViewHolder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onDeleteClicked(recyclerViewHolder.getAdapterPosition(),(RecordType) v.getTag());
                }
            }
        });

        //编辑
        recyclerViewHolder.getView(R.id.btn_edit).setTag(item);
        recyclerViewHolder.getView(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onEidtClicked(recyclerViewHolder.getAdapterPosition(),(RecordType) v.getTag());
                }
            }
        });

        //点击整行
        recyclerViewHolder.getView(R.id.ll_main_container).setTag(item);
        recyclerViewHolder.getView(R.id.ll_main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onItemClicked(recyclerViewHolder.getAdapterPosition(),(RecordType) v.getTag());
                }
            }
        });
        //如果是归档状态，修改按钮内容为“激活”
        if ((!TextUtils.isEmpty(item.getStatus()))&&("1".equals(item.getStatus()))) {
            ((Button)recyclerViewHolder.getView(R.id.btn_complete)).setText("激活");
        }

        //归档
        recyclerViewHolder.getView(R.id.btn_complete).setTag(item);
        recyclerViewHolder.getView(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onCompliteClicked(recyclerViewHolder.getAdapterPosition(),(RecordType) v.getTag());
                }
            }
        });


        //新功能提示功能：第3项显示向左滑动提示动画，第4项显示长按排序提示动画
        PreferenceManager preferenceManager = new PreferenceManager(mContext);
        recyclerViewHolder.getView(R.id.ll_guide).setVisibility(View.INVISIBLE);
        recyclerViewHolder.getView(R.id.tv_guide).clearAnimation();
        // Shown only while the slide flag is unset and only on adapter position 2, the third row.
        if ((!preferenceManager.hasShowRecordTypeSlideMenuGuide()) && (recyclerViewHolder.getAdapterPosition() ==2)) {
            //显示动画
            recyclerViewHolder.getView(R.id.ll_guide).setVisibility(View.VISIBLE);
            recyclerViewHolder.setText(R.id.tv_guide,"<<< 向左滑动呼出菜单");
            // Returning false leaves the touch unconsumed, so the view's normal handling of the
            // gesture continues after the flag is saved.
            recyclerViewHolder.getView(R.id.ll_guide).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //更改sp缓存
                    preferenceManager.setHasShowRecordTypeSlideMenuGuide(true);

                    // The delayed hide looks up ll_guide through the holder when it runs, so it
                    // hides whatever row the holder is bound to 500 ms later.
                    UiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //隐藏
                            recyclerViewHolder.getView(R.id.ll_guide).setVisibility(View.INVISIBLE);
                        }
                    }, 500);
                    return false;
                }
            });
            //创建平移动画对象，设置开始位置和结束位置
            TranslateAnimation translateAnimation = new TranslateAnimation(0, -20, 0, 0);
            //设置动画周期为线性变化
            translateAnimation.setInterpolator(new LinearInterpolator());
            //设置动画持续时间
            translateAnimation.setDuration(800);

            //设置重复
            //设置播放次数(-1代表不断重复,默认为0)
            translateAnimation.setRepeatCount(1000);
            //设置播放样式(1,重新开始，2反向开始)
            translateAnimation.setRepeatMode(Animation.REVERSE);

            recyclerViewHolder.getView(R.id.tv_guide).startAnimation(translateAnimation);
        }


        //第四项提示
        if((preferenceManager.hasShowRecordTypeSlideMenuGuide()) && recyclerViewHolder.getAdapterPosition() == 3 && !preferenceManager.hasShowRecordTypePressSortGuide()){
            //显示排序动画
            recyclerViewHolder.getView(R.id.ll_guide).setVisibility(View.VISIBLE);
            recyclerViewHolder.setText(R.id.tv_guide,"长按↕上下拖动调整顺序");
            recyclerViewHolder.getView(R.id.ll_guide).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //更改sp缓存
                    preferenceManager.setHasShowRecordTypePressSortGuide(true);
                    UiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewHolder.getView(R.id.ll_guide).setVisibility(View.INVISIBLE);
                        }
                    }, 500);
                    return false;
                }
            });
            // Moves the text from 10 to -10 pixels on y, 20 px upward, then back again because of
            // REVERSE.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 10, -10);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setDuration(800);
            translateAnimation.setRepeatCount(1000);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            recyclerViewHolder.getView(R.id.tv_guide).startAnimation(translateAnimation);
        }



    }


    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }
}
