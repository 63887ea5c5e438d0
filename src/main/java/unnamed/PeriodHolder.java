package unnamed;

public final class PeriodHolder {
    public long startPositionUs;
    public long positionUs;
    public String periodUid;
    public KeyEventAction timeline;
    public boolean prepared;
    public long durationUs;
    public InputDeviceType periodInfo;
}
