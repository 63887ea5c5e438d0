package unnamed;

// Tracks companion skill runs; PhoneControl.runTracker holds it (no other member is reached yet).
public final class RunTracker {
}
