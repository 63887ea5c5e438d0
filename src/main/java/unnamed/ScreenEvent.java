package unnamed;

/** What stopped phone control: the user, or the system (screen off or accessibility lost). */
public enum ScreenEvent {
    USER,
    SCREEN_OFF
}
