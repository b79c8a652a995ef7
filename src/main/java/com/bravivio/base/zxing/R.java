package com.bravivio.base.zxing;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int zxing_framing_rect_height = 0x7f040329;
        public static final int zxing_framing_rect_width = 0x7f04032a;
        public static final int zxing_possible_result_points = 0x7f04032b;
        public static final int zxing_preview_scaling_strategy = 0x7f04032c;
        public static final int zxing_result_view = 0x7f04032d;
        public static final int zxing_scanner_layout = 0x7f04032e;
        public static final int zxing_use_texture_view = 0x7f04032f;
        public static final int zxing_viewfinder_laser = 0x7f040330;
        public static final int zxing_viewfinder_mask = 0x7f040331;

        private attr() {
        }
    }

    public static final class color {
        public static final int zxing_custom_possible_result_points = 0x7f0600bf;
        public static final int zxing_custom_result_view = 0x7f0600c0;
        public static final int zxing_custom_viewfinder_laser = 0x7f0600c1;
        public static final int zxing_custom_viewfinder_mask = 0x7f0600c2;
        public static final int zxing_possible_result_points = 0x7f0600c3;
        public static final int zxing_result_view = 0x7f0600c4;
        public static final int zxing_status_text = 0x7f0600c5;
        public static final int zxing_transparent = 0x7f0600c6;
        public static final int zxing_viewfinder_laser = 0x7f0600c7;
        public static final int zxing_viewfinder_mask = 0x7f0600c8;

        private color() {
        }
    }

    public static final class id {
        public static final int centerCrop = 0x7f0900b1;
        public static final int fitCenter = 0x7f090107;
        public static final int fitXY = 0x7f090108;
        public static final int zxing_back_button = 0x7f090370;
        public static final int zxing_barcode_scanner = 0x7f090371;
        public static final int zxing_barcode_surface = 0x7f090372;
        public static final int zxing_camera_closed = 0x7f090373;
        public static final int zxing_camera_error = 0x7f090374;
        public static final int zxing_decode = 0x7f090375;
        public static final int zxing_decode_failed = 0x7f090376;
        public static final int zxing_decode_succeeded = 0x7f090377;
        public static final int zxing_possible_result_points = 0x7f090378;
        public static final int zxing_preview_failed = 0x7f090379;
        public static final int zxing_prewiew_size_ready = 0x7f09037a;
        public static final int zxing_status_view = 0x7f09037b;
        public static final int zxing_viewfinder_view = 0x7f09037c;

        private id() {
        }
    }

    public static final class layout {
        public static final int zxing_barcode_scanner = 0x7f0b0126;
        public static final int zxing_capture = 0x7f0b0127;

        private layout() {
        }
    }

    public static final class raw {
        public static final int zxing_beep = 0x7f0e0001;

        private raw() {
        }
    }

    public static final class string {
        public static final int zxing_app_name = 0x7f0f01a6;
        public static final int zxing_button_ok = 0x7f0f01a7;
        public static final int zxing_msg_camera_framework_bug = 0x7f0f01a8;
        public static final int zxing_msg_default_status = 0x7f0f01a9;

        private string() {
        }
    }

    public static final class style {
        public static final int zxing_CaptureTheme = 0x7f1001bf;

        private style() {
        }
    }

    public static final class styleable {
        public static final int zxing_camera_preview_zxing_framing_rect_height = 0x00000000;
        public static final int zxing_camera_preview_zxing_framing_rect_width = 0x00000001;
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 0x00000002;
        public static final int zxing_camera_preview_zxing_use_texture_view = 0x00000003;
        public static final int zxing_finder_zxing_possible_result_points = 0x00000000;
        public static final int zxing_finder_zxing_result_view = 0x00000001;
        public static final int zxing_finder_zxing_viewfinder_laser = 0x00000002;
        public static final int zxing_finder_zxing_viewfinder_mask = 0x00000003;
        public static final int zxing_view_zxing_scanner_layout = 0x00000000;
        public static final int[] zxing_camera_preview = {
                0x7f040329, 0x7f04032a, 0x7f04032c, 0x7f04032f
        };
        public static final int[] zxing_finder = {
                0x7f04032b, 0x7f04032d, 0x7f040330, 0x7f040331
        };
        public static final int[] zxing_view = {
                0x7f04032e
        };

        private styleable() {
        }
    }
}
