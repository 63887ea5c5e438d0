package unnamed;

/**
 * A phone task's step as a status line: a blank step shows the waiting label (waived, nothing
 * acted on); any other step is shown as it is, as the action being done.
 */
public final class PhoneStepFormatter {
    public final String waitingLabel;
    public final String backgroundLabel;

    public PhoneStepFormatter(String waitingLabel, String backgroundLabel) {
        this.waitingLabel = waitingLabel;
        this.backgroundLabel = backgroundLabel;
    }

    public final StatusLine format(String step) {
        String text = step != null ? step.trim() : "";
        if (text.isEmpty()) {
            return new StatusLine(waitingLabel, true, false);
        }
        return new StatusLine(text, false, true);
    }
}
