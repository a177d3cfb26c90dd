/*
 * Header view drawn above the pulled content. After inflation it loads a looping Lottie animation
 * at double scale. The parent layout then calls setHeadLayoutHeight with the current pull offset
 * and starts or stops playback as refreshing begins and ends. The animation view is looked up only
 * in onFinishInflate, so the class must be inflated from XML before any other method is called.
 */
package com.eldalin.base.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.eldalin.base.R;

public class PullToRefreshHeadLayout extends RelativeLayout {

    private Context mContext;
    private LottieAnimationView lottieAnimationView;

    public PullToRefreshHeadLayout(Context context) {
        super(context);
        mContext = context;
    }

    public PullToRefreshHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PullToRefreshHeadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView(){
        lottieAnimationView = (LottieAnimationView) findViewById(R.id.anim);
        lottieAnimationView.setAnimation("pull_loading_anim.json");
        lottieAnimationView.loop(true);
        lottieAnimationView.setScaleX(2.0F);
        lottieAnimationView.setScaleY(2.0F);
        lottieAnimationView.setFrame(0);
    }

    /**
     * The bottom margin is half the visible height minus half the inner layout's height, e.g.
     * height 200 and layout height 60 give 70. The cast requires that layout's parent to be a
     * RelativeLayout. The animation frame follows the pull at one frame per 10 px, so 200 gives
     * frame 20.
     */
    public void setHeadLayoutHeight(int height){
        LinearLayout layout = (LinearLayout)findViewById(R.id.layout);
        LayoutParams layoutParams = (LayoutParams)layout.getLayoutParams();
        layoutParams.bottomMargin = height/2 - layout.getHeight()/2;
        layout.setLayoutParams(layoutParams);

        lottieAnimationView.setFrame(height/10);
    }

    public void pullPrepared(){

    }

    public void pullFinished(){

    }

    private boolean bShowRefresh = true;
    public void startRefreshingAnim(){
        if (bShowRefresh){
            lottieAnimationView.playAnimation();
        }

    }

    /**
     * Going back to frame 0 makes the next pull scrub the animation from its start.
     */
    public void stopRefreshingAnim(){
        if (bShowRefresh){
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setFrame(0);
        }
    }
}
