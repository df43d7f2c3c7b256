/*
 * Groups integer constants in three nested classes. a_2 gives single attribute IDs, c builds
 * attribute arrays from those IDs together with index constants into the arrays, and b lists
 * constants named after text appearances and widget styles. The arrays in c are made of a_2
 * values, so an ID changed in one place must change in the other. c's font arrays also repeat,
 * value for value, those in the android.support.a package's a.b.
 */
package android.support.b;

public final class a {

    public static final class a_2 {

        public static final int coordinatorLayoutStyle = 2130903146;

        public static final int font = 2130903186;
        public static final int fontProviderAuthority = 2130903188;
        public static final int fontProviderCerts = 2130903189;
        public static final int fontProviderFetchStrategy = 2130903190;

        public static final int fontProviderFetchTimeout = 2130903191;
        public static final int fontProviderPackage = 2130903192;
        public static final int fontProviderQuery = 2130903193;
        public static final int fontStyle = 2130903194;
        public static final int fontWeight = 2130903195;
        public static final int keylines = 2130903221;
        public static final int layout_anchor = 2130903224;
        public static final int layout_anchorGravity = 2130903225;
        public static final int layout_behavior = 2130903226;
        public static final int layout_dodgeInsetEdges = 2130903263;
        public static final int layout_insetEdge = 2130903272;
        public static final int layout_keyline = 2130903273;
        public static final int statusBarBackground = 2130903350;
    }

    /**
     * Every index constant here is a position in the array whose name prefixes it. For example,
     * CoordinatorLayout_statusBarBackground is 1, and CoordinatorLayout[1] is 2130903350, the
     * value of a_2.statusBarBackground.
     */
    public static final class c {
        /**
         * Index 0 of CoordinatorLayout_Layout is 16842931, the one entry not taken from a_2.
         * Indexes 1 to 6 hold layout_anchor through layout_keyline, in that order.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int FontFamilyFont_android_font = 0;
        /**
         * As in the other font arrays, android_fontWeight is 1 and android_fontStyle is 2, so
         * these indexes follow array order, not name order.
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

        public static final int[] CoordinatorLayout = new int[] { 2130903221, 2130903350 };

        public static final int[] CoordinatorLayout_Layout = new int[] { 16842931, 2130903224, 2130903225, 2130903226, 2130903263, 2130903272, 2130903273 };

        /**
         * Elements 0 to 5 are a_2.fontProviderAuthority through fontProviderQuery (2130903188 to
         * 2130903193), matching FontFamily_fontProviderAuthority through
         * FontFamily_fontProviderQuery.
         */
        public static final int[] FontFamily = new int[] { 2130903188, 2130903189, 2130903190, 2130903191, 2130903192, 2130903193 };

        /**
         * Only the last three entries come from a_2: font, fontStyle and fontWeight, at indexes 3,
         * 4 and 5. The first three are the android_ entries, indexed 0 to 2.
         */
        public static final int[] FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 2130903186, 2130903194, 2130903195 };
    }

    public static final class b {

        public static final int TextAppearance_Compat_Notification = 2131558637;
        public static final int TextAppearance_Compat_Notification_Info = 2131558638;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558640;
        public static final int TextAppearance_Compat_Notification_Time = 2131558643;
        public static final int TextAppearance_Compat_Notification_Title = 2131558645;
        public static final int Widget_Compat_NotificationActionContainer = 2131558763;
        public static final int Widget_Compat_NotificationActionText = 2131558764;

        public static final int Widget_Support_CoordinatorLayout = 2131558776;
    }

}
