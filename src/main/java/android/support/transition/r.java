package android.support.transition;

public final class r {

    public static final class a {

        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;

        public static final int action_image = 2131230737;
        public static final int action_text = 2131230743;

        public static final int actions = 2131230744;
        public static final int async = 2131230750;
        public static final int blocking = 2131230755;

        public static final int chronometer = 2131230765;
        public static final int forever = 2131230795;

        public static final int ghost_view = 2131230796;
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
        public static final int parent_matrix = 2131230832;

        public static final int right_icon = 2131230841;
        public static final int right_side = 2131230842;

        public static final int save_image_matrix = 2131230843;
        public static final int save_non_transition_alpha = 2131230844;

        public static final int save_scale_type = 2131230845;
        public static final int tag_transition_group = 2131230883;
        public static final int text = 2131230885;

        public static final int text2 = 2131230886;
        public static final int time = 2131230892;
        public static final int title = 2131230893;

        public static final int transition_current_scene = 2131230899;
        public static final int transition_layout_save = 2131230900;

        public static final int transition_position = 2131230901;

        public static final int transition_scene_layoutid_cache = 2131230902;
        public static final int transition_transform = 2131230903;
    }
}
