package unnamed;

/** Start a timer of length seconds, with an optional message. */
public final class TimerAction implements LaunchAction {
    public final int length;
    public final String message;

    public TimerAction(int length, String message) {
        this.length = length;
        this.message = message;
    }
}
