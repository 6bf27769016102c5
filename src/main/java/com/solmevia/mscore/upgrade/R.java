package com.solmevia.mscore.upgrade;

public final class R {

    public static final class color {
        public static final int app_name = 2131099677;
        public static final int black = 2131099685;
        public static final int cancel_text = 2131099696;
        public static final int colorAccent = 2131099701;
        public static final int confirm_bg = 2131099709;
        public static final int confirm_text = 2131099710;
        public static final int download_text_color = 2131099754;
        public static final int install_text_color = 2131099771;
        public static final int purple_200 = 2131100335;
        public static final int purple_500 = 2131100336;
        public static final int purple_700 = 2131100337;
        public static final int release_note = 2131100338;
        public static final int teal_200 = 2131100469;
        public static final int teal_700 = 2131100470;
        public static final int transparency_background = 2131100474;
        public static final int upgrade_dialog_bg = 2131100476;
        public static final int upgrade_title = 2131100477;
        public static final int white = 2131100480;

        private color() {
        }
    }

    public static final class dimen {
        public static final int app_message_margin_top = 2131165268;
        public static final int app_message_padding = 2131165269;
        public static final int app_message_size = 2131165270;
        public static final int app_name_margin_top = 2131165271;
        public static final int app_name_size = 2131165272;
        public static final int button_bg_height = 2131165275;
        public static final int button_bg_width = 2131165276;
        public static final int cancel_margin_top = 2131165277;
        public static final int confirm_margin_top = 2131165290;
        public static final int confirm_text_size = 2131165291;
        public static final int download_progress_margin_top = 2131165344;
        public static final int download_progress_padding = 2131165345;
        public static final int download_text_margin_top = 2131165346;
        public static final int download_text_size = 2131165347;
        public static final int icon_margin_top = 2131165374;
        public static final int icon_width = 2131165375;
        public static final int install_margin_top = 2131165386;
        public static final int install_text_margin_left = 2131165387;
        public static final int install_text_size = 2131165388;
        public static final int release_note_height = 2131165955;
        public static final int release_note_margin_top = 2131165956;
        public static final int release_note_size = 2131165957;
        public static final int release_title_margin_left = 2131165958;
        public static final int release_title_margin_top = 2131165959;
        public static final int release_title_size = 2131165960;
        public static final int title_margin_top = 2131166146;
        public static final int title_size = 2131166148;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131230908;
        public static final int ic_launcher_foreground = 2131230909;
        public static final int notify_small_icon = 2131231025;

        private drawable() {
        }
    }

    public static final class id {
        public static final int app_version;
        public static final int cancel_button;
        public static final int confirm_button;
        public static final int confirm_view;
        public static final int icon;
        public static final int install_circle;
        public static final int install_title;
        public static final int install_view;
        public static final int max_scrollview;
        public static final int release_title;
        public static final int change_content = 2131296435;
        public static final int release_note = 2131296868;
        public static final int progress_size = 2131296853;
        public static final int progress_bar = 2131296849;
        public static final int progress_percent = 2131296852;
        public static final int app_name = 2131296369;
        public static final int app_size = 2131296370;
        public static final int progress_view = 2131296854;
        public static final int view_line = 2131297245;
        public static final int app_message = 2131296368;
        public static final int btnJump = 2131296409;

        static {
            app_version = 2131296372;
            cancel_button = 2131296418;
            confirm_button = 2131296459;
            confirm_view = 2131296460;
            icon = 2131296599;
            install_circle = 2131296625;
            install_title = 2131296626;
            install_view = 2131296627;
            max_scrollview = 2131296724;
            release_title = 2131296869;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int main_activity;
        public static final int upgrade_dialog;

        static {
            main_activity = 2131492933;
            upgrade_dialog = 2131493160;
        }

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int install;
        public static final int ic_launcher = 2131623939;
        public static final int ic_launcher_round = 2131623940;

        static {
            install = 2131623941;
        }

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_upgrade_name = 2131820605;
        public static final int close_install_dialog_toast_ = 2131820631;
        public static final int download_error = 2131820651;
        public static final int install_dialog_title = 2131820689;
        public static final int install_error = 2131820690;
        public static final int install_error_msg = 2131820691;
        public static final int progress_dialog_title = 2131820933;
        public static final int upgrade_check_net_toast = 2131820983;
        public static final int upgrade_dialog_content_msg = 2131820984;
        public static final int upgrade_dialog_force_title = 2131820985;
        public static final int upgrade_dialog_prompt_title = 2131820986;
        public static final int upgrade_dialog_release_note = 2131820987;
        public static final int upgrade_dialog_time_msg = 2131820989;
        public static final int upgrade_dialog_title = 2131820990;
        public static final int upgrade_now = 2131820995;
        public static final int download_error_msg = 2131820652;
        public static final int upgrade_release_note = 2131820996;
        public static final int upgrade_no_net_toast = 2131820994;
        public static final int upgrade_later = 2131820993;
        public static final int upgrade_exit_app = 2131820992;
        public static final int upgrade_dialog_version_msg = 2131820991;
        public static final int upgrade_dialog_size_msg = 2131820988;
        public static final int traffic_alert_dialog_msg = 2131820974;
        public static final int progress_percent = 2131820934;
        public static final int download_other_error_msg = 2131820656;
        public static final int download_other_error = 2131820655;
        public static final int download_network_error_msg = 2131820654;
        public static final int dialog_other_confirm = 2131820649;
        public static final int dialog_cancel = 2131820646;
        public static final int download_network_error = 2131820653;
        public static final int dialog_confirm = 2131820647;
        public static final int dialog_continue = 2131820648;

        private string() {
        }
    }

    public static final class style {
        public static final int MyCustom = 2131886405;
        public static final int Theme_Skyupdate = 2131886824;
        public static final int UpgradeDialogTheme = 2131886938;
        public static final int transparency = 2131887323;

        private style() {
        }
    }

    private R() {
    }
}
