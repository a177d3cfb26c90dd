package com.eldalin.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class anim {
        public static final int anim_bottom_in = 0x7f010010;
        public static final int anim_bottom_out = 0x7f010011;
        public static final int anim_left_in = 0x7f010012;
        public static final int anim_left_out = 0x7f010013;
        public static final int anim_right_in = 0x7f010014;
        public static final int anim_right_out = 0x7f010015;
        public static final int anim_top_in = 0x7f010016;
        public static final int anim_top_out = 0x7f010017;
        public static final int microtalk_refresh_reverse_anim = 0x7f010037;
        public static final int microtalk_refresh_rotating = 0x7f010038;

        private anim() {}
    }
    public static final class array {
        public static final int timing_switch_tabs = 0x7f030033;

        private array() {}
    }
    public static final class attr {
        public static final int alphaSlider = 0x7f04003d;
        public static final int alphaSliderView = 0x7f04003e;
        public static final int arc_angle = 0x7f040048;
        public static final int arc_bottom_text = 0x7f040049;
        public static final int arc_bottom_text_size = 0x7f04004a;
        public static final int arc_finished_color = 0x7f04004b;
        public static final int arc_max = 0x7f04004c;
        public static final int arc_progress = 0x7f04004d;
        public static final int arc_stroke_width = 0x7f04004e;
        public static final int arc_suffix_text = 0x7f04004f;
        public static final int arc_suffix_text_font = 0x7f040050;
        public static final int arc_suffix_text_padding = 0x7f040051;
        public static final int arc_suffix_text_size = 0x7f040052;
        public static final int arc_text_color = 0x7f040053;
        public static final int arc_text_size = 0x7f040054;
        public static final int arc_unfinished_color = 0x7f040055;
        public static final int backgroundColor = 0x7f040063;
        public static final int backgroundEnabledColor = 0x7f040064;
        public static final int backgroundPressedColor = 0x7f04006a;
        public static final int background_color = 0x7f04006f;
        public static final int bottomLeftRadius = 0x7f040094;
        public static final int bottomRightRadius = 0x7f040096;
        public static final int bounceDelay = 0x7f04009c;
        public static final int child_height = 0x7f0400ec;
        public static final int child_margin = 0x7f0400ed;
        public static final int child_width = 0x7f0400ee;
        public static final int circle_border_color = 0x7f040104;
        public static final int circle_border_overlay = 0x7f040105;
        public static final int circle_border_width = 0x7f040106;
        public static final int circle_fill_color = 0x7f040107;
        public static final int circle_finished_color = 0x7f040108;
        public static final int circle_max = 0x7f040109;
        public static final int circle_prefix_text = 0x7f04010a;
        public static final int circle_progress = 0x7f04010b;
        public static final int circle_suffix_text = 0x7f04010c;
        public static final int circle_text_color = 0x7f04010d;
        public static final int circle_text_size = 0x7f04010e;
        public static final int circle_unfinished_color = 0x7f04010f;
        public static final int color = 0x7f04012e;
        public static final int color_checked = 0x7f040144;
        public static final int color_tick = 0x7f040145;
        public static final int color_unchecked = 0x7f040146;
        public static final int color_unchecked_stroke = 0x7f040147;
        public static final int column_count = 0x7f040148;
        public static final int damping = 0x7f040190;
        public static final int density = 0x7f0401a5;
        public static final int disableBounce = 0x7f0401b3;
        public static final int donut_background_color = 0x7f0401be;
        public static final int donut_circle_starting_degree = 0x7f0401bf;
        public static final int donut_clockWise = 0x7f0401c0;
        public static final int donut_finished_color = 0x7f0401c1;
        public static final int donut_finished_stroke_width = 0x7f0401c2;
        public static final int donut_inner_bottom_text = 0x7f0401c3;
        public static final int donut_inner_bottom_text_color = 0x7f0401c4;
        public static final int donut_inner_bottom_text_size = 0x7f0401c5;
        public static final int donut_inner_drawable = 0x7f0401c6;
        public static final int donut_max = 0x7f0401c7;
        public static final int donut_prefix_text = 0x7f0401c8;
        public static final int donut_progress = 0x7f0401c9;
        public static final int donut_show_text = 0x7f0401ca;
        public static final int donut_suffix_text = 0x7f0401cb;
        public static final int donut_text = 0x7f0401cc;
        public static final int donut_text_color = 0x7f0401cd;
        public static final int donut_text_size = 0x7f0401ce;
        public static final int donut_unfinished_color = 0x7f0401cf;
        public static final int donut_unfinished_stroke_width = 0x7f0401d0;
        public static final int duration = 0x7f0401ed;
        public static final int eb_value = 0x7f0401ee;
        public static final int fc_textColor = 0x7f040228;
        public static final int fc_textSize = 0x7f040229;
        public static final int img_height = 0x7f040290;
        public static final int img_width = 0x7f040291;
        public static final int imgtext_margin = 0x7f040292;
        public static final int incrementalDamping = 0x7f040293;
        public static final int indicatorColor = 0x7f040296;
        public static final int indicatorEnable = 0x7f040299;
        public static final int isAlpha = 0x7f04029f;
        public static final int isFill = 0x7f0402a0;
        public static final int isRadiusHalfHeight = 0x7f0402a4;
        public static final int isRippleEnable = 0x7f0402a5;
        public static final int isWidthHeightEqual = 0x7f0402a7;
        public static final int is_circle = 0x7f0402a8;
        public static final int item_background_color = 0x7f0402c4;
        public static final int layout_itemType = 0x7f040316;
        public static final int lightnessSlider = 0x7f040329;
        public static final int lightnessSliderView = 0x7f04032a;
        public static final int mBackgroundColor = 0x7f040357;
        public static final int mDensity = 0x7f040358;
        public static final int mInitialColor = 0x7f040359;
        public static final int mOrientation = 0x7f04035a;
        public static final int mStrokeWidth = 0x7f04035b;
        public static final int miBackgroundColor = 0x7f0403a3;
        public static final int miDarkColor = 0x7f0403a4;
        public static final int miLightColor = 0x7f0403a5;
        public static final int miTextSize = 0x7f0403a6;
        public static final int mvAnimDuration = 0x7f0403db;
        public static final int mvDirection = 0x7f0403dc;
        public static final int mvGravity = 0x7f0403dd;
        public static final int mvInterval = 0x7f0403de;
        public static final int mvSingleLine = 0x7f0403df;
        public static final int mvTextColor = 0x7f0403e0;
        public static final int mvTextSize = 0x7f0403e1;
        public static final int nestedScrollingEnabled = 0x7f0403ec;
        public static final int normal_color = 0x7f0403ed;
        public static final int pager_MarginBottom = 0x7f040406;
        public static final int pager_MarginTop = 0x7f040407;
        public static final int pager_loop = 0x7f040408;
        public static final int pickerButtonCancel = 0x7f04041f;
        public static final int pickerButtonOk = 0x7f040420;
        public static final int pickerColorEditTextColor = 0x7f040421;
        public static final int pickerTitle = 0x7f040422;
        public static final int point_height = 0x7f040428;
        public static final int point_is_circle = 0x7f040429;
        public static final int point_is_show = 0x7f04042a;
        public static final int point_margin = 0x7f04042b;
        public static final int point_margin_bottom = 0x7f04042c;
        public static final int point_margin_page = 0x7f04042d;
        public static final int point_normal_color = 0x7f04042e;
        public static final int point_select_color = 0x7f04042f;
        public static final int point_width = 0x7f040430;
        public static final int preBackground = 0x7f040437;
        public static final int radius = 0x7f040457;
        public static final int row_count = 0x7f040485;
        public static final int scrollOrientation = 0x7f040491;
        public static final int select_color = 0x7f040498;
        public static final int selectedColor = 0x7f04049d;
        public static final int selectedTab = 0x7f04049e;
        public static final int selectedTextColor = 0x7f04049f;
        public static final int sfv_centerColor = 0x7f0404a6;
        public static final int sfv_endColor = 0x7f0404a7;
        public static final int sfv_startColor = 0x7f0404a8;
        public static final int size = 0x7f0404c9;
        public static final int speed = 0x7f0404d0;
        public static final int spiderColor = 0x7f0404d1;
        public static final int spiderLevelColor = 0x7f0404d2;
        public static final int spiderLevelStroke = 0x7f0404d3;
        public static final int spiderLevelStrokeWidth = 0x7f0404d4;
        public static final int spiderMaxLevel = 0x7f0404d5;
        public static final int spiderNameSize = 0x7f0404d6;
        public static final int spiderRadiusColor = 0x7f0404d7;
        public static final int spiderRotate = 0x7f0404d8;
        public static final int startRadius = 0x7f04052c;
        public static final int strokeColor = 0x7f040536;
        public static final int strokeEnabledColor = 0x7f040537;
        public static final int strokePressedColor = 0x7f040538;
        public static final int strokeRadius = 0x7f040539;
        public static final int strokeWidth = 0x7f04053a;
        public static final int stroke_width = 0x7f04053c;
        public static final int switchTabs = 0x7f040550;
        public static final int textColor = 0x7f040590;
        public static final int textEnabledColor = 0x7f040593;
        public static final int textPressedColor = 0x7f04059e;
        public static final int textSize = 0x7f04059f;
        public static final int text_color = 0x7f0405a2;
        public static final int text_is_show = 0x7f0405a3;
        public static final int text_size = 0x7f0405a4;
        public static final int topLeftRadius = 0x7f0405d6;
        public static final int topRightRadius = 0x7f0405d7;
        public static final int triggerOverScrollThreshold = 0x7f0405eb;
        public static final int typeface = 0x7f0405fc;
        public static final int verticalSpacing = 0x7f040615;
        public static final int wheelType = 0x7f04062e;

        private attr() {}
    }
    public static final class color {
        public static final int clock_hour = 0x7f06004a;
        public static final int custom_progress_orange_progress = 0x7f060054;
        public static final int microtalk_white = 0x7f060116;
        public static final int teal = 0x7f0601a3;
        public static final int transparent = 0x7f0601b7;
        public static final int translate_color = 0x7f0601b5;
        public static final int white = 0x7f0601d4;
        public static final int white2 = 0x7f0601d5;
        public static final int white3 = 0x7f0601d6;

        private color() {}
    }
    public static final class dimen {
        public static final int default_padding_side = 0x7f070076;
        public static final int default_preview_height = 0x7f070077;
        public static final int default_preview_image_height = 0x7f070078;
        public static final int default_slider_bar_height = 0x7f070079;
        public static final int default_slider_handler_radius = 0x7f07007a;
        public static final int default_slider_height = 0x7f07007b;
        public static final int default_slider_margin = 0x7f07007c;
        public static final int default_slider_margin_btw_title = 0x7f07007d;

        private dimen() {}
    }
    public static final class drawable {
        public static final int anim_sliding_tip = 0x7f080057;
        public static final int bg_update_confirm = 0x7f080071;
        public static final int bg_update_skip = 0x7f080072;
        public static final int black_round_btn_selector = 0x7f08007b;
        public static final int btn_sliding = 0x7f080093;
        public static final int ic_arrow_left_white = 0x7f0800ca;
        public static final int ic_double_arrow_right_gray = 0x7f0800d8;
        public static final int microtalk_indeterminate = 0x7f080150;
        public static final int microtalk_indeterminate_drawable = 0x7f080151;
        public static final int microtalk_no_content_icon = 0x7f080152;
        public static final int microtalk_no_content_network = 0x7f080153;
        public static final int microtalk_refresh_cycle = 0x7f080154;
        public static final int microtalk_round_white_16_conner = 0x7f080156;
        public static final int on_loading = 0x7f080171;
        public static final int shadow_bottom = 0x7f0801b9;
        public static final int shadow_left = 0x7f0801ba;
        public static final int shadow_right = 0x7f0801bb;
        public static final int update_progress = 0x7f080240;

        private drawable() {}
    }
    public static final class id {
        public static final int CIRCLE = 0x7f0a0007;
        public static final int FLOWER = 0x7f0a0009;
        public static final int anim = 0x7f0a0068;
        public static final int bottom_to_top = 0x7f0a008d;
        public static final int center = 0x7f0a00cf;
        public static final int color_indicator = 0x7f0a00f4;
        public static final int container2 = 0x7f0a00fb;
        public static final int efl_layout = 0x7f0a014f;
        public static final int error_retry = 0x7f0a015f;
        public static final int fl_container = 0x7f0a0193;
        public static final int flex_layout = 0x7f0a0198;
        public static final int head_view = 0x7f0a01b6;
        public static final int image_preview = 0x7f0a01d0;
        public static final int item_image = 0x7f0a01f5;
        public static final int item_text = 0x7f0a01fc;
        public static final int iv_bg = 0x7f0a0222;
        public static final int layout = 0x7f0a025f;
        public static final int left = 0x7f0a0268;
        public static final int leftBtn = 0x7f0a0269;
        public static final int left_to_right = 0x7f0a026c;
        public static final int ll_layout = 0x7f0a029e;
        public static final int loadmore_view = 0x7f0a02ec;
        public static final int loadview = 0x7f0a02ed;
        public static final int loading_icon = 0x7f0a02e8;
        public static final int progress_bar = 0x7f0a03ab;
        public static final int right = 0x7f0a03da;
        public static final int rightImage = 0x7f0a03dd;
        public static final int rightText = 0x7f0a03de;
        public static final int rightText2 = 0x7f0a03df;
        public static final int right_to_left = 0x7f0a03e5;
        public static final int root = 0x7f0a03f2;
        public static final int scv = 0x7f0a041f;
        public static final int title = 0x7f0a04c9;
        public static final int top_to_bottom = 0x7f0a04d7;
        public static final int viewPager2 = 0x7f0a05bc;
        public static final int vs_text = 0x7f0a05d3;

        private id() {}
    }
    public static final class layout {
        public static final int color_preview = 0x7f0d006e;
        public static final int color_selector = 0x7f0d006f;
        public static final int color_widget = 0x7f0d0070;
        public static final int gridpager_item = 0x7f0d00bf;
        public static final int gridpager_item_layout = 0x7f0d00c0;
        public static final int gridpager_item_text = 0x7f0d00c1;
        public static final int gridpager_layout = 0x7f0d00c2;
        public static final int load_more = 0x7f0d0115;
        public static final int microtalk_loading_empty = 0x7f0d0144;
        public static final int microtalk_loading_error = 0x7f0d0145;
        public static final int microtalk_loading_load = 0x7f0d0146;
        public static final int picker_edit = 0x7f0d017b;
        public static final int refresh_head = 0x7f0d01af;
        public static final int view_common_title = 0x7f0d01d2;

        private layout() {}
    }
    public static final class mipmap {
        public static final int btn_back = 0x7f0f0004;

        private mipmap() {}
    }
    public static final class raw {
        public static final int beep = 0x7f110000;

        private raw() {}
    }
    public static final class style {
        public static final int transparent_dialog = 0x7f130340;
        public static final int transparent_dialog_no_background = 0x7f130341;

        private style() {}
    }
    public static final class styleable {

        private styleable() {}

        public static final int[] AndSelectCircleView = {
            0x7f0400ec, 0x7f0400ed, 0x7f0400ee, 0x7f0402a8,
            0x7f0403ed, 0x7f040498
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#child_height}
          attribute's value can be found in the {@link #AndSelectCircleView} array.

          @attr name com.eldalin.base:child_height
        */
        public static final int AndSelectCircleView_child_height = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#child_margin}
          attribute's value can be found in the {@link #AndSelectCircleView} array.

          @attr name com.eldalin.base:child_margin
        */
        public static final int AndSelectCircleView_child_margin = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#child_width}
          attribute's value can be found in the {@link #AndSelectCircleView} array.

          @attr name com.eldalin.base:child_width
        */
        public static final int AndSelectCircleView_child_width = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#is_circle}
          attribute's value can be found in the {@link #AndSelectCircleView} array.

          @attr name com.eldalin.base:is_circle
        */
        public static final int AndSelectCircleView_is_circle = 3;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#normal_color}
          attribute's value can be found in the {@link #AndSelectCircleView} array.

          @attr name com.eldalin.base:normal_color
        */
        public static final int AndSelectCircleView_normal_color = 4;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#select_color}
          attribute's value can be found in the {@link #AndSelectCircleView} array.

          @attr name com.eldalin.base:select_color
        */
        public static final int AndSelectCircleView_select_color = 5;
        public static final int[] ArcProgress = {
                0x7f040048, 0x7f040049, 0x7f04004a, 0x7f04004b,
                0x7f04004c, 0x7f04004d, 0x7f04004e, 0x7f04004f,
                0x7f040050, 0x7f040051, 0x7f040052, 0x7f040053,
                0x7f040054, 0x7f040055
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_angle}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_angle
        */
        public static final int ArcProgress_arc_angle = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_bottom_text}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_bottom_text
        */
        public static final int ArcProgress_arc_bottom_text = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_bottom_text_size}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_bottom_text_size
        */
        public static final int ArcProgress_arc_bottom_text_size = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_finished_color}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_finished_color
        */
        public static final int ArcProgress_arc_finished_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_max}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_max
        */
        public static final int ArcProgress_arc_max = 4;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_progress}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_progress
        */
        public static final int ArcProgress_arc_progress = 5;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_stroke_width}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_stroke_width
        */
        public static final int ArcProgress_arc_stroke_width = 6;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_suffix_text}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_suffix_text
        */
        public static final int ArcProgress_arc_suffix_text = 7;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_suffix_text_font}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_suffix_text_font
        */
        public static final int ArcProgress_arc_suffix_text_font = 8;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_suffix_text_padding}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_suffix_text_padding
        */
        public static final int ArcProgress_arc_suffix_text_padding = 9;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_suffix_text_size}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_suffix_text_size
        */
        public static final int ArcProgress_arc_suffix_text_size = 10;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_text_color}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_text_color
        */
        public static final int ArcProgress_arc_text_color = 11;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_text_size}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_text_size
        */
        public static final int ArcProgress_arc_text_size = 12;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#arc_unfinished_color}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.eldalin.base:arc_unfinished_color
        */
        public static final int ArcProgress_arc_unfinished_color = 13;
        public static final int[] BounceScrollView = {
                0x7f04009c, 0x7f040190, 0x7f0401b3, 0x7f040293,
                0x7f0403ec, 0x7f040491, 0x7f0405eb
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#bounceDelay}
          attribute's value can be found in the {@link #BounceScrollView} array.

          @attr name com.eldalin.base:bounceDelay
        */
        public static final int BounceScrollView_bounceDelay = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#damping}
          attribute's value can be found in the {@link #BounceScrollView} array.

          @attr name com.eldalin.base:damping
        */
        public static final int BounceScrollView_damping = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#disableBounce}
          attribute's value can be found in the {@link #BounceScrollView} array.

          @attr name com.eldalin.base:disableBounce
        */
        public static final int BounceScrollView_disableBounce = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#incrementalDamping}
          attribute's value can be found in the {@link #BounceScrollView} array.

          @attr name com.eldalin.base:incrementalDamping
        */
        public static final int BounceScrollView_incrementalDamping = 3;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#nestedScrollingEnabled}
          attribute's value can be found in the {@link #BounceScrollView} array.

          @attr name com.eldalin.base:nestedScrollingEnabled
        */
        public static final int BounceScrollView_nestedScrollingEnabled = 4;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#scrollOrientation}
          attribute's value can be found in the {@link #BounceScrollView} array.

          @attr name com.eldalin.base:scrollOrientation
        */
        public static final int BounceScrollView_scrollOrientation = 5;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#triggerOverScrollThreshold}
          attribute's value can be found in the {@link #BounceScrollView} array.

          @attr name com.eldalin.base:triggerOverScrollThreshold
        */
        public static final int BounceScrollView_triggerOverScrollThreshold = 6;
        public static final int[] CircleImageView = {
                0x7f040104, 0x7f040105, 0x7f040106, 0x7f040107
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#circle_border_color}
          attribute's value can be found in the {@link #CircleImageView} array.

          @attr name com.eldalin.base:circle_border_color
        */
        public static final int CircleImageView_circle_border_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#circle_border_overlay}
          attribute's value can be found in the {@link #CircleImageView} array.

          @attr name com.eldalin.base:circle_border_overlay
        */
        public static final int CircleImageView_circle_border_overlay = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#circle_border_width}
          attribute's value can be found in the {@link #CircleImageView} array.

          @attr name com.eldalin.base:circle_border_width
        */
        public static final int CircleImageView_circle_border_width = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#circle_fill_color}
          attribute's value can be found in the {@link #CircleImageView} array.

          @attr name com.eldalin.base:circle_fill_color
        */
        public static final int CircleImageView_circle_fill_color = 3;
        public static final int[] CircleProgress = {
                0x7f040108, 0x7f040109, 0x7f04010a, 0x7f04010b,
                0x7f04010c, 0x7f04010d, 0x7f04010e, 0x7f04010f
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#circle_finished_color}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.eldalin.base:circle_finished_color
        */
        public static final int CircleProgress_circle_finished_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#circle_max}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.eldalin.base:circle_max
        */
        public static final int CircleProgress_circle_max = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#circle_prefix_text}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.eldalin.base:circle_prefix_text
        */
        public static final int CircleProgress_circle_prefix_text = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#circle_progress}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.eldalin.base:circle_progress
        */
        public static final int CircleProgress_circle_progress = 3;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#circle_suffix_text}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.eldalin.base:circle_suffix_text
        */
        public static final int CircleProgress_circle_suffix_text = 4;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#circle_text_color}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.eldalin.base:circle_text_color
        */
        public static final int CircleProgress_circle_text_color = 5;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#circle_text_size}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.eldalin.base:circle_text_size
        */
        public static final int CircleProgress_circle_text_size = 6;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#circle_unfinished_color}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.eldalin.base:circle_unfinished_color
        */
        public static final int CircleProgress_circle_unfinished_color = 7;
        public static final int[] ColorPickerPreference = {
                0x7f04003d, 0x7f04003e, 0x7f0401a5, 0x7f040329,
                0x7f04032a, 0x7f040359, 0x7f04041f, 0x7f040420,
                0x7f040421, 0x7f040422, 0x7f04062e
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#alphaSlider}
          attribute's value can be found in the {@link #ColorPickerPreference} array.

          @attr name com.eldalin.base:alphaSlider
        */
        public static final int ColorPickerPreference_alphaSlider = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#alphaSliderView}
          attribute's value can be found in the {@link #ColorPickerPreference} array.

          @attr name com.eldalin.base:alphaSliderView
        */
        public static final int ColorPickerPreference_alphaSliderView = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#density}
          attribute's value can be found in the {@link #ColorPickerPreference} array.

          @attr name com.eldalin.base:density
        */
        public static final int ColorPickerPreference_density = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#lightnessSlider}
          attribute's value can be found in the {@link #ColorPickerPreference} array.

          @attr name com.eldalin.base:lightnessSlider
        */
        public static final int ColorPickerPreference_lightnessSlider = 3;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#lightnessSliderView}
          attribute's value can be found in the {@link #ColorPickerPreference} array.

          @attr name com.eldalin.base:lightnessSliderView
        */
        public static final int ColorPickerPreference_lightnessSliderView = 4;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#mInitialColor}
          attribute's value can be found in the {@link #ColorPickerPreference} array.

          @attr name com.eldalin.base:mInitialColor
        */
        public static final int ColorPickerPreference_mInitialColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#pickerButtonCancel}
          attribute's value can be found in the {@link #ColorPickerPreference} array.

          @attr name com.eldalin.base:pickerButtonCancel
        */
        public static final int ColorPickerPreference_pickerButtonCancel = 6;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#pickerButtonOk}
          attribute's value can be found in the {@link #ColorPickerPreference} array.

          @attr name com.eldalin.base:pickerButtonOk
        */
        public static final int ColorPickerPreference_pickerButtonOk = 7;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#pickerColorEditTextColor}
          attribute's value can be found in the {@link #ColorPickerPreference} array.

          @attr name com.eldalin.base:pickerColorEditTextColor
        */
        public static final int ColorPickerPreference_pickerColorEditTextColor = 8;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#pickerTitle}
          attribute's value can be found in the {@link #ColorPickerPreference} array.

          @attr name com.eldalin.base:pickerTitle
        */
        public static final int ColorPickerPreference_pickerTitle = 9;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#wheelType}
          attribute's value can be found in the {@link #ColorPickerPreference} array.

          @attr name com.eldalin.base:wheelType
        */
        public static final int ColorPickerPreference_wheelType = 10;
        public static final int[] DonutProgress = {
                0x7f0401be, 0x7f0401bf, 0x7f0401c0, 0x7f0401c1,
                0x7f0401c2, 0x7f0401c3, 0x7f0401c4, 0x7f0401c5,
                0x7f0401c6, 0x7f0401c7, 0x7f0401c8, 0x7f0401c9,
                0x7f0401ca, 0x7f0401cb, 0x7f0401cc, 0x7f0401cd,
                0x7f0401ce, 0x7f0401cf, 0x7f0401d0
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_background_color}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_background_color
        */
        public static final int DonutProgress_donut_background_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_circle_starting_degree}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_circle_starting_degree
        */
        public static final int DonutProgress_donut_circle_starting_degree = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_clockWise}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_clockWise
        */
        public static final int DonutProgress_donut_clockWise = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_finished_color}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_finished_color
        */
        public static final int DonutProgress_donut_finished_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_finished_stroke_width}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_finished_stroke_width
        */
        public static final int DonutProgress_donut_finished_stroke_width = 4;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_inner_bottom_text}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_inner_bottom_text
        */
        public static final int DonutProgress_donut_inner_bottom_text = 5;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_inner_bottom_text_color}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_inner_bottom_text_color
        */
        public static final int DonutProgress_donut_inner_bottom_text_color = 6;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_inner_bottom_text_size}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_inner_bottom_text_size
        */
        public static final int DonutProgress_donut_inner_bottom_text_size = 7;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_inner_drawable}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_inner_drawable
        */
        public static final int DonutProgress_donut_inner_drawable = 8;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_max}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_max
        */
        public static final int DonutProgress_donut_max = 9;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_prefix_text}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_prefix_text
        */
        public static final int DonutProgress_donut_prefix_text = 10;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_progress}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_progress
        */
        public static final int DonutProgress_donut_progress = 11;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_show_text}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_show_text
        */
        public static final int DonutProgress_donut_show_text = 12;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_suffix_text}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_suffix_text
        */
        public static final int DonutProgress_donut_suffix_text = 13;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_text}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_text
        */
        public static final int DonutProgress_donut_text = 14;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_text_color}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_text_color
        */
        public static final int DonutProgress_donut_text_color = 15;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_text_size}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_text_size
        */
        public static final int DonutProgress_donut_text_size = 16;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_unfinished_color}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_unfinished_color
        */
        public static final int DonutProgress_donut_unfinished_color = 17;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#donut_unfinished_stroke_width}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.eldalin.base:donut_unfinished_stroke_width
        */
        public static final int DonutProgress_donut_unfinished_stroke_width = 18;
        public static final int[] Elastic = {
                0x7f0401ee
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#eb_value}
          attribute's value can be found in the {@link #Elastic} array.

          @attr name com.eldalin.base:eb_value
        */
        public static final int Elastic_eb_value = 0;
        public static final int[] FlipClock = {
                0x7f040228, 0x7f040229
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#fc_textColor}
          attribute's value can be found in the {@link #FlipClock} array.

          @attr name com.eldalin.base:fc_textColor
        */
        public static final int FlipClock_fc_textColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#fc_textSize}
          attribute's value can be found in the {@link #FlipClock} array.

          @attr name com.eldalin.base:fc_textSize
        */
        public static final int FlipClock_fc_textSize = 1;
        public static final int[] GridViewPager = {
                0x7f04006f, 0x7f040148, 0x7f040290, 0x7f040291,
                0x7f040292, 0x7f0402c4, 0x7f040406, 0x7f040407,
                0x7f040408, 0x7f040428, 0x7f040429, 0x7f04042a,
                0x7f04042b, 0x7f04042c, 0x7f04042d, 0x7f04042e,
                0x7f04042f, 0x7f040430, 0x7f040485, 0x7f0405a2,
                0x7f0405a3, 0x7f0405a4, 0x7f040615
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#background_color}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:background_color
        */
        public static final int GridViewPager_background_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#column_count}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:column_count
        */
        public static final int GridViewPager_column_count = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#img_height}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:img_height
        */
        public static final int GridViewPager_img_height = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#img_width}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:img_width
        */
        public static final int GridViewPager_img_width = 3;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#imgtext_margin}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:imgtext_margin
        */
        public static final int GridViewPager_imgtext_margin = 4;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#item_background_color}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:item_background_color
        */
        public static final int GridViewPager_item_background_color = 5;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#pager_MarginBottom}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:pager_MarginBottom
        */
        public static final int GridViewPager_pager_MarginBottom = 6;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#pager_MarginTop}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:pager_MarginTop
        */
        public static final int GridViewPager_pager_MarginTop = 7;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#pager_loop}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:pager_loop
        */
        public static final int GridViewPager_pager_loop = 8;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#point_height}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:point_height
        */
        public static final int GridViewPager_point_height = 9;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#point_is_circle}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:point_is_circle
        */
        public static final int GridViewPager_point_is_circle = 10;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#point_is_show}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:point_is_show
        */
        public static final int GridViewPager_point_is_show = 11;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#point_margin}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:point_margin
        */
        public static final int GridViewPager_point_margin = 12;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#point_margin_bottom}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:point_margin_bottom
        */
        public static final int GridViewPager_point_margin_bottom = 13;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#point_margin_page}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:point_margin_page
        */
        public static final int GridViewPager_point_margin_page = 14;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#point_normal_color}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:point_normal_color
        */
        public static final int GridViewPager_point_normal_color = 15;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#point_select_color}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:point_select_color
        */
        public static final int GridViewPager_point_select_color = 16;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#point_width}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:point_width
        */
        public static final int GridViewPager_point_width = 17;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#row_count}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:row_count
        */
        public static final int GridViewPager_row_count = 18;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#text_color}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:text_color
        */
        public static final int GridViewPager_text_color = 19;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#text_is_show}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:text_is_show
        */
        public static final int GridViewPager_text_is_show = 20;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#text_size}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:text_size
        */
        public static final int GridViewPager_text_size = 21;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#verticalSpacing}
          attribute's value can be found in the {@link #GridViewPager} array.

          @attr name com.eldalin.base:verticalSpacing
        */
        public static final int GridViewPager_verticalSpacing = 22;
        public static final int[] LoadingView = {
                0x7f040063
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#backgroundColor}
          attribute's value can be found in the {@link #LoadingView} array.

          @attr name com.eldalin.base:backgroundColor
        */
        public static final int LoadingView_backgroundColor = 0;
        public static final int[] MarqueeViewStyle = {
                0x7f0403db, 0x7f0403dc, 0x7f0403dd, 0x7f0403de,
                0x7f0403df, 0x7f0403e0, 0x7f0403e1
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#mvAnimDuration}
          attribute's value can be found in the {@link #MarqueeViewStyle} array.

          @attr name com.eldalin.base:mvAnimDuration
        */
        public static final int MarqueeViewStyle_mvAnimDuration = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#mvDirection}
          attribute's value can be found in the {@link #MarqueeViewStyle} array.

          @attr name com.eldalin.base:mvDirection
        */
        public static final int MarqueeViewStyle_mvDirection = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#mvGravity}
          attribute's value can be found in the {@link #MarqueeViewStyle} array.

          @attr name com.eldalin.base:mvGravity
        */
        public static final int MarqueeViewStyle_mvGravity = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#mvInterval}
          attribute's value can be found in the {@link #MarqueeViewStyle} array.

          @attr name com.eldalin.base:mvInterval
        */
        public static final int MarqueeViewStyle_mvInterval = 3;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#mvSingleLine}
          attribute's value can be found in the {@link #MarqueeViewStyle} array.

          @attr name com.eldalin.base:mvSingleLine
        */
        public static final int MarqueeViewStyle_mvSingleLine = 4;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#mvTextColor}
          attribute's value can be found in the {@link #MarqueeViewStyle} array.

          @attr name com.eldalin.base:mvTextColor
        */
        public static final int MarqueeViewStyle_mvTextColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#mvTextSize}
          attribute's value can be found in the {@link #MarqueeViewStyle} array.

          @attr name com.eldalin.base:mvTextSize
        */
        public static final int MarqueeViewStyle_mvTextSize = 6;
        public static final int[] MiClockView = {
                0x7f0403a3, 0x7f0403a4, 0x7f0403a5, 0x7f0403a6
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#miBackgroundColor}
          attribute's value can be found in the {@link #MiClockView} array.

          @attr name com.eldalin.base:miBackgroundColor
        */
        public static final int MiClockView_miBackgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#miDarkColor}
          attribute's value can be found in the {@link #MiClockView} array.

          @attr name com.eldalin.base:miDarkColor
        */
        public static final int MiClockView_miDarkColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#miLightColor}
          attribute's value can be found in the {@link #MiClockView} array.

          @attr name com.eldalin.base:miLightColor
        */
        public static final int MiClockView_miLightColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#miTextSize}
          attribute's value can be found in the {@link #MiClockView} array.

          @attr name com.eldalin.base:miTextSize
        */
        public static final int MiClockView_miTextSize = 3;
        public static final int[] MyColorPickerView = {
                0x7f040296, 0x7f040299, 0x7f04035a
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#indicatorColor}
          attribute's value can be found in the {@link #MyColorPickerView} array.

          @attr name com.eldalin.base:indicatorColor
        */
        public static final int MyColorPickerView_indicatorColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#indicatorEnable}
          attribute's value can be found in the {@link #MyColorPickerView} array.

          @attr name com.eldalin.base:indicatorEnable
        */
        public static final int MyColorPickerView_indicatorEnable = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#mOrientation}
          attribute's value can be found in the {@link #MyColorPickerView} array.

          @attr name com.eldalin.base:mOrientation
        */
        public static final int MyColorPickerView_mOrientation = 2;
        public static final int[] RadiusTextView = {
                0x7f040063, 0x7f040064, 0x7f04006a, 0x7f040094,
                0x7f040096, 0x7f0402a4, 0x7f0402a5, 0x7f0402a7,
                0x7f040357, 0x7f040457, 0x7f040536, 0x7f040537,
                0x7f040538, 0x7f04053a, 0x7f040590, 0x7f040593,
                0x7f04059e, 0x7f0405d6, 0x7f0405d7
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#backgroundColor}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:backgroundColor
        */
        public static final int RadiusTextView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#backgroundEnabledColor}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:backgroundEnabledColor
        */
        public static final int RadiusTextView_backgroundEnabledColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#backgroundPressedColor}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:backgroundPressedColor
        */
        public static final int RadiusTextView_backgroundPressedColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#bottomLeftRadius}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:bottomLeftRadius
        */
        public static final int RadiusTextView_bottomLeftRadius = 3;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#bottomRightRadius}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:bottomRightRadius
        */
        public static final int RadiusTextView_bottomRightRadius = 4;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#isRadiusHalfHeight}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:isRadiusHalfHeight
        */
        public static final int RadiusTextView_isRadiusHalfHeight = 5;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#isRippleEnable}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:isRippleEnable
        */
        public static final int RadiusTextView_isRippleEnable = 6;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#isWidthHeightEqual}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:isWidthHeightEqual
        */
        public static final int RadiusTextView_isWidthHeightEqual = 7;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#mBackgroundColor}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:mBackgroundColor
        */
        public static final int RadiusTextView_mBackgroundColor = 8;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#radius}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:radius
        */
        public static final int RadiusTextView_radius = 9;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#strokeColor}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:strokeColor
        */
        public static final int RadiusTextView_strokeColor = 10;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#strokeEnabledColor}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:strokeEnabledColor
        */
        public static final int RadiusTextView_strokeEnabledColor = 11;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#strokePressedColor}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:strokePressedColor
        */
        public static final int RadiusTextView_strokePressedColor = 12;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#strokeWidth}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:strokeWidth
        */
        public static final int RadiusTextView_strokeWidth = 13;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#textColor}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:textColor
        */
        public static final int RadiusTextView_textColor = 14;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#textEnabledColor}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:textEnabledColor
        */
        public static final int RadiusTextView_textEnabledColor = 15;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#textPressedColor}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:textPressedColor
        */
        public static final int RadiusTextView_textPressedColor = 16;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#topLeftRadius}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:topLeftRadius
        */
        public static final int RadiusTextView_topLeftRadius = 17;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#topRightRadius}
          attribute's value can be found in the {@link #RadiusTextView} array.

          @attr name com.eldalin.base:topRightRadius
        */
        public static final int RadiusTextView_topRightRadius = 18;
        public static final int[] RippleView = {
                0x7f04012e, 0x7f0401a5, 0x7f04029f, 0x7f0402a0,
                0x7f040358, 0x7f0404d0, 0x7f04052c
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#color}
          attribute's value can be found in the {@link #RippleView} array.

          @attr name com.eldalin.base:color
        */
        public static final int RippleView_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#density}
          attribute's value can be found in the {@link #RippleView} array.

          @attr name com.eldalin.base:density
        */
        public static final int RippleView_density = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#isAlpha}
          attribute's value can be found in the {@link #RippleView} array.

          @attr name com.eldalin.base:isAlpha
        */
        public static final int RippleView_isAlpha = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#isFill}
          attribute's value can be found in the {@link #RippleView} array.

          @attr name com.eldalin.base:isFill
        */
        public static final int RippleView_isFill = 3;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#mDensity}
          attribute's value can be found in the {@link #RippleView} array.

          @attr name com.eldalin.base:mDensity
        */
        public static final int RippleView_mDensity = 4;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#speed}
          attribute's value can be found in the {@link #RippleView} array.

          @attr name com.eldalin.base:speed
        */
        public static final int RippleView_speed = 5;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#startRadius}
          attribute's value can be found in the {@link #RippleView} array.

          @attr name com.eldalin.base:startRadius
        */
        public static final int RippleView_startRadius = 6;
        public static final int[] RxCobwebView = {
                0x7f0404d1, 0x7f0404d2, 0x7f0404d3, 0x7f0404d4,
                0x7f0404d5, 0x7f0404d6, 0x7f0404d7, 0x7f0404d8
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#spiderColor}
          attribute's value can be found in the {@link #RxCobwebView} array.

          @attr name com.eldalin.base:spiderColor
        */
        public static final int RxCobwebView_spiderColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#spiderLevelColor}
          attribute's value can be found in the {@link #RxCobwebView} array.

          @attr name com.eldalin.base:spiderLevelColor
        */
        public static final int RxCobwebView_spiderLevelColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#spiderLevelStroke}
          attribute's value can be found in the {@link #RxCobwebView} array.

          @attr name com.eldalin.base:spiderLevelStroke
        */
        public static final int RxCobwebView_spiderLevelStroke = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#spiderLevelStrokeWidth}
          attribute's value can be found in the {@link #RxCobwebView} array.

          @attr name com.eldalin.base:spiderLevelStrokeWidth
        */
        public static final int RxCobwebView_spiderLevelStrokeWidth = 3;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#spiderMaxLevel}
          attribute's value can be found in the {@link #RxCobwebView} array.

          @attr name com.eldalin.base:spiderMaxLevel
        */
        public static final int RxCobwebView_spiderMaxLevel = 4;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#spiderNameSize}
          attribute's value can be found in the {@link #RxCobwebView} array.

          @attr name com.eldalin.base:spiderNameSize
        */
        public static final int RxCobwebView_spiderNameSize = 5;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#spiderRadiusColor}
          attribute's value can be found in the {@link #RxCobwebView} array.

          @attr name com.eldalin.base:spiderRadiusColor
        */
        public static final int RxCobwebView_spiderRadiusColor = 6;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#spiderRotate}
          attribute's value can be found in the {@link #RxCobwebView} array.

          @attr name com.eldalin.base:spiderRotate
        */
        public static final int RxCobwebView_spiderRotate = 7;
        public static final int[] ScratchCard = {
                0x7f040437, 0x7f0404c9
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#preBackground}
          attribute's value can be found in the {@link #ScratchCard} array.

          @attr name com.eldalin.base:preBackground
        */
        public static final int ScratchCard_preBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#size}
          attribute's value can be found in the {@link #ScratchCard} array.

          @attr name com.eldalin.base:size
        */
        public static final int ScratchCard_size = 1;
        public static final int[] ShiningFontView = {
                0x7f0404a6, 0x7f0404a7, 0x7f0404a8
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#sfv_centerColor}
          attribute's value can be found in the {@link #ShiningFontView} array.

          @attr name com.eldalin.base:sfv_centerColor
        */
        public static final int ShiningFontView_sfv_centerColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#sfv_endColor}
          attribute's value can be found in the {@link #ShiningFontView} array.

          @attr name com.eldalin.base:sfv_endColor
        */
        public static final int ShiningFontView_sfv_endColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#sfv_startColor}
          attribute's value can be found in the {@link #ShiningFontView} array.

          @attr name com.eldalin.base:sfv_startColor
        */
        public static final int ShiningFontView_sfv_startColor = 2;
        public static final int[] SmoothCheckBox = {
                0x7f040144, 0x7f040145, 0x7f040146, 0x7f040147,
                0x7f0401ed, 0x7f04053c
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#color_checked}
          attribute's value can be found in the {@link #SmoothCheckBox} array.

          @attr name com.eldalin.base:color_checked
        */
        public static final int SmoothCheckBox_color_checked = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#color_tick}
          attribute's value can be found in the {@link #SmoothCheckBox} array.

          @attr name com.eldalin.base:color_tick
        */
        public static final int SmoothCheckBox_color_tick = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#color_unchecked}
          attribute's value can be found in the {@link #SmoothCheckBox} array.

          @attr name com.eldalin.base:color_unchecked
        */
        public static final int SmoothCheckBox_color_unchecked = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#color_unchecked_stroke}
          attribute's value can be found in the {@link #SmoothCheckBox} array.

          @attr name com.eldalin.base:color_unchecked_stroke
        */
        public static final int SmoothCheckBox_color_unchecked_stroke = 3;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#duration}
          attribute's value can be found in the {@link #SmoothCheckBox} array.

          @attr name com.eldalin.base:duration
        */
        public static final int SmoothCheckBox_duration = 4;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#stroke_width}
          attribute's value can be found in the {@link #SmoothCheckBox} array.

          @attr name com.eldalin.base:stroke_width
        */
        public static final int SmoothCheckBox_stroke_width = 5;
        public static final int[] SwipeItemLayout_Layout = {
                0x7f040316
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#layout_itemType}
          attribute's value can be found in the {@link #SwipeItemLayout_Layout} array.

          @attr name com.eldalin.base:layout_itemType
        */
        public static final int SwipeItemLayout_Layout_layout_itemType = 0;
        public static final int[] SwitchMultiButton = {
                0x7f04035b, 0x7f04049d, 0x7f04049e, 0x7f04049f,
                0x7f040539, 0x7f040550, 0x7f04059f, 0x7f0405fc
        };
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#mStrokeWidth}
          attribute's value can be found in the {@link #SwitchMultiButton} array.

          @attr name com.eldalin.base:mStrokeWidth
        */
        public static final int SwitchMultiButton_mStrokeWidth = 0;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#selectedColor}
          attribute's value can be found in the {@link #SwitchMultiButton} array.

          @attr name com.eldalin.base:selectedColor
        */
        public static final int SwitchMultiButton_selectedColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#selectedTab}
          attribute's value can be found in the {@link #SwitchMultiButton} array.

          @attr name com.eldalin.base:selectedTab
        */
        public static final int SwitchMultiButton_selectedTab = 2;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#selectedTextColor}
          attribute's value can be found in the {@link #SwitchMultiButton} array.

          @attr name com.eldalin.base:selectedTextColor
        */
        public static final int SwitchMultiButton_selectedTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#strokeRadius}
          attribute's value can be found in the {@link #SwitchMultiButton} array.

          @attr name com.eldalin.base:strokeRadius
        */
        public static final int SwitchMultiButton_strokeRadius = 4;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#switchTabs}
          attribute's value can be found in the {@link #SwitchMultiButton} array.

          @attr name com.eldalin.base:switchTabs
        */
        public static final int SwitchMultiButton_switchTabs = 5;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#textSize}
          attribute's value can be found in the {@link #SwitchMultiButton} array.

          @attr name com.eldalin.base:textSize
        */
        public static final int SwitchMultiButton_textSize = 6;
        /**
          <p>This symbol is the offset where the {@link com.eldalin.base.R.attr#typeface}
          attribute's value can be found in the {@link #SwitchMultiButton} array.

          @attr name com.eldalin.base:typeface
        */
        public static final int SwitchMultiButton_typeface = 7;
    }
}
