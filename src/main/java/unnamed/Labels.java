package unnamed;

import java.util.ArrayList;

/** Readable names of camera effect targets. */
public abstract class Labels {
    /** The names of the target bits (1 preview, 2 video capture, 4 image capture) joined with "|". */
    public static String of(int targets) {
        ArrayList<String> names = new ArrayList<>();
        if ((targets & 1) != 0) {
            names.add("PREVIEW");
        }
        if ((targets & 2) != 0) {
            names.add("VIDEO_CAPTURE");
        }
        if ((targets & 4) != 0) {
            names.add("IMAGE_CAPTURE");
        }
        return String.join("|", names);
    }
}
