package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** The URIs a share intent carries: its EXTRA_STREAM (one or a list), then its clip's URIs. */
public final class ShareIntentParser {
    private ShareIntentParser() {
    }

    /** Each URI once, in the order the intent names them. */
    public static List<Uri> extractUris(Intent intent) {
        LinkedHashSet<Uri> uris = new LinkedHashSet<>();
        ArrayList<Parcelable> streams = null;
        try {
            streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        } catch (ClassCastException single) {
            // EXTRA_STREAM holds one URI rather than a list.
        }
        if (streams != null) {
            for (Parcelable stream : streams) {
                if (stream instanceof Uri) {
                    uris.add((Uri) stream);
                }
            }
        } else {
            Parcelable stream = null;
            try {
                stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            } catch (ClassCastException list) {
                // EXTRA_STREAM holds something other than a URI.
            }
            if (stream instanceof Uri) {
                uris.add((Uri) stream);
            }
        }
        ClipData clip = intent.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        return new ArrayList<>(uris);
    }
}
