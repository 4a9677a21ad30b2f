package android.support.myapplibs;

public final class R {

    private R() {}

    public static final class drawable {
        private drawable() {}
        public static final int ic_foreground = 2131230887;
    }
}
