package unnamed;

/** What a recorded step did: a tap, a long tap, typing, a coordinate tap, a scroll, a key or opening an app. */
public enum EventKind {
    TAP, LONG_TAP, TYPE, TYPE_SUBMIT, TAP_XY, SCROLL_LEFT, SCROLL_RIGHT, SCROLL_UP, SCROLL_DOWN, KEY_HOME, KEY_BACK, KEY_RECENTS, KEY_NOTIFICATIONS, OPEN_APP
}
