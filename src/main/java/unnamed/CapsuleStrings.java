package unnamed;

/** The capsule's labels, resolved once when the capsule is built (OverlayController.showOverlay). */
public final class CapsuleStrings {
    public final String actionTitle;
    public final String anchorCentre;
    public final String backDescription;
    public final String pauseLabel;
    public final String resumeLabel;
    public final String stopLabel;
    public final String statusLabel;
    public final String primaryDescription;
    public final String handleDescription;
    public final String anchorLeft;
    public final String anchorRight;
    public final String actionButtonText;
    public final String inputHint;
    public final String promptAction;
    public final String separator;
    public final String timerSeparator;
    public final String promptDescription;
    public final String pathLabel;
    public final String actionSubtitle;
    public final String sendDescription;
    public final String actionButtonDescription;

    public CapsuleStrings(String actionTitle, String anchorCentre, String backDescription, String pauseLabel,
            String resumeLabel, String stopLabel, String statusLabel, String primaryDescription, String handleDescription,
            String anchorLeft, String anchorRight, String actionButtonText, String inputHint, String promptAction,
            String separator, String promptDescription, String pathLabel, String sendDescription,
            String actionButtonDescription) {
        this.actionTitle = actionTitle;
        this.anchorCentre = anchorCentre;
        this.backDescription = backDescription;
        this.pauseLabel = pauseLabel;
        this.resumeLabel = resumeLabel;
        this.stopLabel = stopLabel;
        this.statusLabel = statusLabel;
        this.primaryDescription = primaryDescription;
        this.handleDescription = handleDescription;
        this.anchorLeft = anchorLeft;
        this.anchorRight = anchorRight;
        this.actionButtonText = actionButtonText;
        this.inputHint = inputHint;
        this.promptAction = promptAction;
        this.separator = separator;
        this.timerSeparator = separator;
        this.promptDescription = promptDescription;
        this.pathLabel = pathLabel;
        // The action row's second line tells what the action is for: handing the task over.
        this.actionSubtitle = pathLabel;
        this.sendDescription = sendDescription;
        this.actionButtonDescription = actionButtonDescription;
    }
}
