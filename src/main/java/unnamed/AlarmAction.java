package unnamed;

import java.util.List;

/** Set an alarm at hour:minutes, with an optional message, repeating on the given days (1 Monday to 7 Sunday). */
public final class AlarmAction implements LaunchAction {
    public final int hour;
    public final int minutes;
    public final String message;
    public final List days;

    public AlarmAction(int hour, int minutes, String message, List days) {
        this.hour = hour;
        this.minutes = minutes;
        this.message = message;
        this.days = days;
    }
}
