package unnamed;

/** The outcome of starting a launch target: whether it started, the text for the model, who handles it, and whether the start must be checked again once an activity shows. */
public final class CallResult {
    public final boolean launched;
    public final String text;
    public final PackageContext host;
    public final boolean recheck;

    public CallResult(boolean launched, String text, PackageContext host, boolean recheck) {
        this.launched = launched;
        this.text = text;
        this.host = host;
        this.recheck = recheck;
    }

    /** The name of the app that handles the launch, when one app does; else null. */
    public final String targetLabel() {
        return host instanceof AppHost ? ((AppHost) host).app.label : null;
    }

    /** Bit 8 of mask leaves recheck at its default, false. */
    public CallResult(boolean launched, String text, PackageContext host, int mask) {
        this(launched, text, host, false);
    }
}
