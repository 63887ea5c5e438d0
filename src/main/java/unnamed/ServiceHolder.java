package unnamed;

/** The services a bridge request needs: the alarms it schedules with, once they are set up. */
public final class ServiceHolder {
    public volatile Object alarms;

    /** Ready once the alarms are set up. */
    public final boolean isReady() {
        return alarms != null;
    }
}
