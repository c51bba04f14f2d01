package com.calnoto;

public final class R {
    private R() {}

    public static final class attr {
        public static int borderAlpha = 0x7f0400a5;
        public static int borderColor = 0x7f0400a6;
        public static int bringToFrontCurrentSticker = 0x7f0400bd;
        public static int photo_src = 0x7f0403bb;
        public static int showBorder = 0x7f040411;
        public static int showIcons = 0x7f040414;

        private attr() {}
    }


    public static final class color {
        public static int black = 0x7f060046;
        public static int white = 0x7f06036f;

        private color() {}
    }


    public static final class dimen {
        public static int color_picker_view_height = 0x7f070091;
        public static int color_picker_view_margin = 0x7f070092;
        public static int color_picker_view_width = 0x7f070093;
        public static int font_picker_view_height = 0x7f0700f7;
        public static int font_picker_view_text_size = 0x7f0700f8;
        public static int font_picker_view_width = 0x7f0700f9;
        public static int top_bar_icon_height = 0x7f0703b2;
        public static int top_bar_icon_margin = 0x7f0703b3;
        public static int top_bar_icon_width = 0x7f0703b4;

        private dimen() {}
    }

    public static final class drawable {
        public static int ic_close_white_24dp = 0x7f0801a6;
        public static int ic_done_black_24dp = 0x7f0801a7;
        public static int ic_done_white_24dp = 0x7f0801a8;
        public static int rounded_border = 0x7f080216;
        public static int sticker_ic_close_white_18dp = 0x7f08021e;
        public static int sticker_ic_flip_white_18dp = 0x7f08021f;
        public static int sticker_ic_scale_white_18dp = 0x7f080220;
        public static int sticker_transparent_background = 0x7f080221;

        private drawable() {}
    }

    public static final class id {
        public static int add_close_tv = 0x7f0a005a;
        public static int add_done_tv = 0x7f0a005b;
        public static int add_text_color_picker_recycler_view = 0x7f0a005c;
        public static int add_text_color_picker_relative_layout = 0x7f0a005d;
        public static int add_text_edit_text = 0x7f0a005e;
        public static int add_text_font_picker_recycler_view = 0x7f0a005f;
        public static int color_picker_view = 0x7f0a00ec;
        public static int font_picker_view = 0x7f0a0178;

        private id() {}
    }

    public static final class layout {
        public static int add_text_dialog = 0x7f0d0023;
        public static int color_picker_item_list = 0x7f0d0035;
        public static int font_picker_item_list = 0x7f0d0056;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 0x7f13005a;

        private string() {}
    }

    public static final class style {
        public static int EditText = 0x7f140149;

        private style() {}
    }

    public static final class styleable {
        public static int[] PhotoEditorView = {0x7f0403bb};
        public static int PhotoEditorView_photo_src = 0;
        public static int StickersView_borderAlpha = 0;
        public static int[] StickersView = {
                0x7f0400a5, 0x7f0400a6, 0x7f0400bd, 0x7f040411,
                0x7f040414
        };
        public static int StickersView_borderColor = 1;
        public static int StickersView_bringToFrontCurrentSticker = 2;
        public static int StickersView_showBorder = 3;
        public static int StickersView_showIcons = 4;

        private styleable() {}
    }
}
