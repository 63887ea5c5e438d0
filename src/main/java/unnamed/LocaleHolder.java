package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * What the accessibility overlay ({@link OverlayController}) defers to: while {@link #override} is
 * set its confirms and handoffs go there; when its own card cannot be shown they go to
 * {@link #fallback} (the notification gate). {@link #defaultTaskInfo} gives the warnings shown
 * before any were set.
 */
public final class LocaleHolder {
    public static volatile ResourceLoader override;
    public static volatile ResourceLoader fallback;
    public static volatile Function0 defaultTaskInfo = new Function0() {
        @Override
        public Object invoke() {
            return new TaskInfo(false, false, false);
        }
    };

    private LocaleHolder() {
    }
}
