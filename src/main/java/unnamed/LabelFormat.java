package unnamed;

/** Names of media threads. */
public abstract class LabelFormat {
    /** The prefix followed by the track type's name: Audio, Video or Unknown(type). */
    public static String format(int trackType, String prefix) {
        StringBuilder label = new StringBuilder(prefix);
        if (trackType == 1) {
            label.append("Audio");
        } else if (trackType == 2) {
            label.append("Video");
        } else {
            label.append("Unknown(").append(trackType).append(")");
        }
        return label.toString();
    }
}
