package com.bytedance.sdk.open.aweme.adapter.okhttp;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int left_bottom_radius = 2130903808;
        public static int left_top_radius = 2130903809;
        public static int radius = 2130903940;
        public static int right_bottom_radius = 2130903954;
        public static int right_top_radius = 2130903955;

        private attr() {
        }
    }

    public static final class color {
        public static int aweme_loading_view_background = 2131034141;
        public static int aweme_loading_view_text_color = 2131034142;
        public static int aweme_network_error_button_color = 2131034143;
        public static int aweme_network_error_content_color = 2131034144;
        public static int aweme_network_error_dialog_bg = 2131034145;
        public static int aweme_network_error_title_color = 2131034146;
        public static int aweme_open_loading_color1 = 2131034147;
        public static int aweme_open_loading_color2 = 2131034148;
        public static int open_platform_common_System_Primary = 2131034376;

        private color() {
        }
    }

    public static final class dimen {
        public static int default_loading_side = 2131099741;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int aweme_open_common_retry_bg = 2131165288;
        public static int icon_web_authorize_titlebar_back = 2131165493;
        public static int openplatform_auth_backpress_icon = 2131165767;
        public static int openplatform_open_custom_dialog_bg = 2131165768;
        public static int selector_web_authorize_titlebar_back = 2131165770;

        private drawable() {
        }
    }

    public static final class id {
        public static int auth_title_tv = 2131230815;
        public static int auth_top_divider = 2131230816;
        public static int aweme_web_auth_content_webview = 2131230839;
        public static int cancel = 2131230864;
        public static int click_ll = 2131230876;
        public static int confirm = 2131230883;
        public static int content_fl = 2131230888;
        public static int content_tv = 2131230889;
        public static int custom_dialog_fl = 2131230896;
        public static int double_loading_view = 2131231151;
        public static int error_retry_click = 2131231189;
        public static int error_tips = 2131231190;
        public static int horizontal_divide = 2131231218;
        public static int open_header_view = 2131231981;
        public static int open_loading_group = 2131231982;
        public static int open_rl_container = 2131231983;
        public static int progressBarLayout = 2131232007;
        public static int statusbar_image_view_offset = 2131232088;
        public static int statusbar_status_bar_view = 2131232089;
        public static int tv_confirm = 2131232166;
        public static int tv_content = 2131232167;
        public static int tv_title = 2131232168;
        public static int vertical_divide = 2131232176;

        private id() {
        }
    }

    public static final class layout {
        public static int aweme_open_loading_layout = 2131427362;
        public static int layout_aweme_open_common_error = 2131427645;
        public static int layout_open_loading_view = 2131427646;
        public static int layout_open_network_error_dialog = 2131427647;
        public static int layout_open_web_authorize = 2131427648;
        public static int openplatform_open_custom_dialog = 2131427667;

        private layout() {
        }
    }

    public static final class string {
        public static int aweme_loading = 2131624080;
        public static int aweme_open_auth_title = 2131624081;
        public static int aweme_open_dialog_cancel = 2131624082;
        public static int aweme_open_dialog_confirm = 2131624083;
        public static int aweme_open_error_tips_cancel = 2131624084;
        public static int aweme_open_network_error_confirm = 2131624085;
        public static int aweme_open_network_error_tips = 2131624086;
        public static int aweme_open_network_error_title = 2131624087;
        public static int aweme_open_request_click_to_retry = 2131624088;
        public static int aweme_open_request_error = 2131624089;
        public static int aweme_open_ssl_cancel = 2131624090;
        public static int aweme_open_ssl_continue = 2131624091;
        public static int aweme_open_ssl_error = 2131624092;
        public static int aweme_open_ssl_expired = 2131624093;
        public static int aweme_open_ssl_mismatched = 2131624094;
        public static int aweme_open_ssl_notyetvalid = 2131624095;
        public static int aweme_open_ssl_ok = 2131624096;
        public static int aweme_open_ssl_untrusted = 2131624097;
        public static int aweme_open_ssl_warning = 2131624098;
        public static int aweme_open_web_auth_cancel = 2131624099;

        private string() {
        }
    }

    public static final class style {
        public static int custom_dialog = 2131690045;

        private style() {
        }
    }

    public static final class styleable {
        public static int RoundCornerImageView_left_bottom_radius = 0;
        public static int RoundCornerImageView_left_top_radius = 1;
        public static int RoundCornerImageView_radius = 2;
        public static int RoundCornerImageView_right_bottom_radius = 3;
        public static int RoundCornerImageView_right_top_radius = 4;
        public static int[] RoundCornerImageView = new int[]{2130903808, 2130903809, 2130903940, 2130903954, 2130903955};

        private styleable() {
        }
    }
}
