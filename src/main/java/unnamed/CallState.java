package unnamed;

/**
 * What the voice-call foreground service shows, shared between the plug-in and the service: the
 * title and mute state of the notification, when the call started (its chronometer), whether a
 * background call is wanted (active), whether its start intent is still on the way (starting) and
 * whether the notification is up (foregroundShown).
 */
public final class CallState {
    public String title;
    public boolean muted;
    public long startedAt;
    public boolean active;
    public boolean starting;
    public boolean foregroundShown;
}
