package com.dortero.android.ratemyapp;

public final class R {
    public static final class drawable {
        public static final int ic_action_search = 2130837524;
        public static final int ic_launcher = 2130837526;
    }

    public static final class id {
        public static final int do_not_show = 2131492885;
        public static final int message = 2131492884;
    }

    public static final class layout {
        public static final int dialog = 2130903045;
    }

    public static final class string {
        public static final int app_name = 2131099648;
        public static final int dialog_message = 2131099649;
    }

    public static final class style {
        public static final int AppTheme = 2131165184;
    }
}
