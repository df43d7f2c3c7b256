/*
 * Holds integer constants in two nested classes and runs no code. b pairs two attribute arrays
 * with index constants that name positions in them, and a_2 lists view ID values. Other code reads
 * these constants, so each value and each index has to stay as it is.
 */
package android.support.a;

public final class a {

    public static final class b {

        public static final int FontFamilyFont_android_font = 0;
        /**
         * Index constants do not follow name order: android_fontWeight is 1 and android_fontStyle
         * is 2. Keep each one matched to its own array slot rather than renumbering them by name.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * FontFamily_fontProviderCerts (1) selects 2130903189 here. The values ascend, so
         * inserting one would shift every index constant after it.
         */
        public static final int[] FontFamily = { 2130903188, 2130903189, 2130903190, 2130903191, 2130903192, 2130903193 };
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130903186, 2130903194, 2130903195 };
    }

    public static final class a_2 {

        /**
         * The same names carry the same values in the transition package's r.a; for example,
         * action_container is 2131230734 in both.
         */
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230743;
        public static final int actions = 2131230744;
        public static final int async = 2131230750;
        public static final int blocking = 2131230755;
        public static final int chronometer = 2131230765;
        public static final int forever = 2131230795;
        public static final int icon = 2131230799;
        public static final int icon_group = 2131230802;
        public static final int info = 2131230805;
        public static final int italic = 2131230806;
        public static final int line1 = 2131230810;
        public static final int line3 = 2131230811;
        public static final int normal = 2131230824;
        public static final int notification_background = 2131230825;
        public static final int notification_main_column = 2131230826;
        public static final int notification_main_column_container = 2131230827;
        public static final int right_icon = 2131230841;
        public static final int right_side = 2131230842;

        public static final int tag_transition_group = 2131230883;

        public static final int text = 2131230885;
        public static final int text2 = 2131230886;
        public static final int time = 2131230892;
        public static final int title = 2131230893;
    }
}
