package com.solmevia.permission;

public final class R {

    public static final class color {
        public static final int permissionx_default_dialog_bg = 0x7f0602a2;
        public static final int permissionx_split_line = 0x7f0602a3;
        public static final int permissionx_text_color = 0x7f0602a4;
        public static final int permissionx_tint_color = 0x7f0602a5;

        private color() {
        }
    }

    public static final class drawable {
        public static final int permissionx_default_dialog_bg = 0x7f080132;
        public static final int permissionx_ic_alert = 0x7f080133;
        public static final int permissionx_ic_install = 0x7f080134;
        public static final int permissionx_ic_notification = 0x7f080135;
        public static final int permissionx_ic_setting = 0x7f080136;

        private drawable() {
        }
    }

    public static final class id {
        public static final int messageText = 0x7f0901da;
        public static final int negativeBtn = 0x7f09020c;
        public static final int negativeLayout = 0x7f09020d;
        public static final int permissionIcon = 0x7f090239;
        public static final int permissionText = 0x7f09023b;
        public static final int permissionsLayout = 0x7f09023c;
        public static final int positiveBtn = 0x7f090241;
        public static final int positiveLayout = 0x7f090242;

        private id() {
        }
    }

    public static final class layout {
        public static final int permissionx_default_dialog_layout = 0x7f0c00c7;
        public static final int permissionx_permission_item = 0x7f0c00c8;

        private layout() {
        }
    }

    public static final class string {
        public static final int permissionx_access_background_location = 0x7f11017c;
        public static final int permissionx_body_sensor_background = 0x7f11017d;
        public static final int permissionx_manage_external_storage = 0x7f11017e;
        public static final int permissionx_post_notification = 0x7f11017f;
        public static final int permissionx_request_install_packages = 0x7f110180;
        public static final int permissionx_system_alert_window = 0x7f110181;
        public static final int permissionx_write_settings = 0x7f110182;

        private string() {
        }
    }

    public static final class style {
        public static final int PermissionXDefaultDialog = 0x7f120146;

        private style() {
        }
    }

    private R() {
    }
}
