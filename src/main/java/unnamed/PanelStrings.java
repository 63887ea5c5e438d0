package unnamed;

/** The screen panel's labels, resolved once when the panel is built. */
public final class PanelStrings {
    public final String pauseLabel;
    public final String resumeLabel;
    public final String stopLabel;
    public final String hideLabel;
    public final String collapseLabel;
    public final String separator;
    public final String closeLabel;
    public final String expandLabel;

    public PanelStrings(String pauseLabel, String resumeLabel, String stopLabel, String hideLabel, String collapseLabel,
            String separator, String closeLabel, String expandLabel) {
        this.pauseLabel = pauseLabel;
        this.resumeLabel = resumeLabel;
        this.stopLabel = stopLabel;
        this.hideLabel = hideLabel;
        this.collapseLabel = collapseLabel;
        this.separator = separator;
        this.closeLabel = closeLabel;
        this.expandLabel = expandLabel;
    }
}
