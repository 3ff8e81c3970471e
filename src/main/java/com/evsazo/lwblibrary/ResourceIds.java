package com.evsazo.lwblibrary;

/**
 * 公共布局id：标题栏与加载提示
 */
public final class ResourceIds {

    public static final class Ids {
        public static final int title_bar = R.id.title_bar;
        public static final int title_left_icon = R.id.title_left_icon;
        public static final int title_right_icon = R.id.title_right_icon;
        public static final int title_text = R.id.title_text;
        public static final int title_subtitle = R.id.title_subtitle;
        public static final int title_right_text = R.id.title_right_text;
        public static final int load_layout = R.id.load_layout;
        public static final int load_image = R.id.load_image;
        public static final int load_text = R.id.load_text;
        public static final int load_action = R.id.load_action;
    }
}
