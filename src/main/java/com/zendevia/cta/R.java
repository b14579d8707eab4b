package com.zendevia.cta;

public final class R {
    private R() {
    }

    public static final class color {
        public static int fw_cta_bg_bluelake = 2131099871;
        public static int fw_cta_gnt_white = 2131099872;

        private color() {
        }
    }

    public static final class dimen {
        public static int fw_cta__padding = 2131165396;
        public static int fw_cta__rounded_corners_radius = 2131165397;
        public static int fw_cta__space_normal = 2131165398;
        public static int fw_cta__text_size = 2131165399;

        private dimen() {
        }
    }

    public static final class id {
        public static int cta = 2131362036;

        private id() {
        }
    }

    public static final class layout {
        public static int fw_cta__btn_cta = 2131558466;

        private layout() {
        }
    }

    public static final class style {
        public static int FwCtaButtonViewParentStyle = 2131951910;
        public static int FwCtaButtonViewShapeAppearance = 2131951911;
        public static int FwCtaButtonViewStyle = 2131951912;

        private style() {
        }
    }
}
