/*
 * Constant defaults for a text effect: black size-16 text, an alpha fade from 1.0 to 0.0, a y
 * shift from 0 to 60, and a duration of 800.
 */
package com.eldalin.base.view.goodview;

import android.graphics.Color;

public interface IGoodView {

    /**
     * 文本内容
     */
    String TEXT = "";

    /**
     * 颜色
     */
    int TEXT_COLOR = Color.BLACK;


    /**
     * 文字大小
     */
    int TEXT_SIZE = 16;

    /**
     * 透明度动画
     */
    float FROM_ALPHA = 1.0f;
    float TO_ALPHA = 0.0f;

    /**
     * y轴位移
     */
    int FROM_Y_DELTA = 0;
    int TO_Y_DELTA = 60;

    /**
     * 距离
     */
    int DISTANCE = 60;

    /**
     * 持续时间
     */
    int DURATION = 800;
}
