package com.norrovex.ad.gdt;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int download_confirm_dialog_slide_right_in = 2130772001;
        public static final int download_confirm_dialog_slide_up = 2130772002;
        public static final int slide_right_in = 2130772003;
        public static final int slide_up = 2130772004;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int dialog_close = 2131099773;
        public static final int download_confirm_background_confirm = 2131099775;
        public static final int download_confirm_background_landscape = 2131099776;
        public static final int download_confirm_background_portrait = 2131099777;
        public static final int gdt_ic_back = 2131099779;
        public static final int gdt_ic_browse = 2131099780;
        public static final int gdt_ic_download = 2131099781;
        public static final int gdt_ic_enter_fullscreen = 2131099782;
        public static final int gdt_ic_exit_fullscreen = 2131099783;
        public static final int gdt_ic_express_back_to_port = 2131099784;
        public static final int gdt_ic_express_close = 2131099785;
        public static final int gdt_ic_express_enter_fullscreen = 2131099786;
        public static final int gdt_ic_express_pause = 2131099787;
        public static final int gdt_ic_express_play = 2131099788;
        public static final int gdt_ic_express_volume_off = 2131099789;
        public static final int gdt_ic_express_volume_on = 2131099790;
        public static final int gdt_ic_gesture_arrow_down = 2131099791;
        public static final int gdt_ic_gesture_arrow_right = 2131099792;
        public static final int gdt_ic_gesture_hand = 2131099793;
        public static final int gdt_ic_native_back = 2131099794;
        public static final int gdt_ic_native_download = 2131099795;
        public static final int gdt_ic_native_volume_off = 2131099796;
        public static final int gdt_ic_native_volume_on = 2131099797;
        public static final int gdt_ic_pause = 2131099798;
        public static final int gdt_ic_play = 2131099799;
        public static final int gdt_ic_progress_thumb_normal = 2131099800;
        public static final int gdt_ic_replay = 2131099801;
        public static final int gdt_ic_seekbar_background = 2131099802;
        public static final int gdt_ic_seekbar_progress = 2131099803;
        public static final int gdt_ic_video_detail_close = 2131099804;
        public static final int gdt_ic_volume_off = 2131099805;
        public static final int gdt_ic_volume_on = 2131099806;
        public static final int ic_download_confirm_close = 2131099827;

        private drawable() {
        }
    }

    public static final class id {
        public static final int closeBtn = 2131165312;
        public static final int download_confirm_close = 2131165345;
        public static final int download_confirm_confirm = 2131165346;
        public static final int download_confirm_content = 2131165347;
        public static final int download_confirm_holder = 2131165348;
        public static final int download_confirm_progress_bar = 2131165349;
        public static final int download_confirm_reload_button = 2131165350;
        public static final int download_confirm_root = 2131165351;
        public static final int ivIcon = 2131165427;
        public static final int rlContent = 2131166097;
        public static final int tvAuth = 2131166223;
        public static final int tvDetail = 2131166229;
        public static final int tvDetailText = 2131166230;
        public static final int tvName = 2131166249;
        public static final int tvTitle = 2131166265;
        public static final int tvVersion = 2131166267;
        public static final int tvXieyi = 2131166271;

        private id() {
        }
    }

    public static final class integer {
        public static final int min_screen_width_bucket = 2131230724;

        private integer() {
        }
    }

    public static final class layout {
        public static final int dialog_banner_parent = 2131361838;
        public static final int dialog_center = 2131361839;
        public static final int download_confirm_dialog = 2131361848;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623976;

        private string() {
        }
    }

    public static final class style {
        public static final int DialogAnimationRight = 2131689637;
        public static final int DialogAnimationUp = 2131689638;
        public static final int DialogFullScreen = 2131689639;
        public static final int DownloadConfirmDialogAnimationRight = 2131689640;
        public static final int DownloadConfirmDialogAnimationUp = 2131689641;
        public static final int DownloadConfirmDialogFullScreen = 2131689642;

        private style() {
        }
    }

    public static final class xml {
        public static final int gdt_file_path = 2131820547;
        public static final int gdt_path = 2131820548;

        private xml() {
        }
    }
}
