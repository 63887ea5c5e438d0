package unnamed;

/** The capture request template a request is built from (the CameraDevice TEMPLATE_ values). */
public final class StreamTemplate {
    public final int name;

    public StreamTemplate(int name) {
        this.name = name;
    }

    public static String formatName(int name) {
        switch (name) {
            case 1:
                return "TEMPLATE_PREVIEW";
            case 2:
                return "TEMPLATE_STILL_CAPTURE";
            case 3:
                return "TEMPLATE_RECORD";
            case 4:
                return "TEMPLATE_VIDEO_SNAPSHOT";
            case 5:
                return "TEMPLATE_ZERO_SHUTTER_LAG";
            case 6:
                return "TEMPLATE_MANUAL";
            default:
                return "UNKNOWN-" + name;
        }
    }
}
