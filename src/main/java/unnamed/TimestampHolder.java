package unnamed;

public abstract class TimestampHolder {
    public static volatile long ts = 0;
}
