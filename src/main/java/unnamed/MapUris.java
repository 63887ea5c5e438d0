package unnamed;

import android.net.Uri;

/** The geo URI that asks a map app to search for an address. */
public final class MapUris {
    private MapUris() {
    }

    public static String fromAddress(String address) {
        return "geo:0,0?q=" + Uri.encode(address);
    }
}
