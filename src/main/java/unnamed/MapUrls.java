/*
 * Builds deep-link URIs that open a route plan in two map apps, using a RouteRequest's destination
 * label, coordinates and travel mode. The label is URL-encoded, and the mode string is mapped to
 * each app's own code.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class MapUrls {

    public static String buildAmapUri(RouteRequest req) throws UnsupportedEncodingException {
        String name = req.label;
        Double lat = req.latitude;
        Double lng = req.longitude;
        StringBuilder sb = new StringBuilder("amapuri://route/plan/?sourceApplication=DSH");
        if (name != null) sb.append("&dname=").append(encodeComponent(name));
        // Coordinates are added only when both latitude and longitude are present, so a lone
        // latitude is dropped.
        if (lat != null && lng != null) sb.append("&dlat=").append(lat).append("&dlon=").append(lng);
        int t;
        // req.mode must not be null, because a string switch on null throws NullPointerException.
        // Unrecognised modes fall back to code 0.
        switch (req.mode) {
            case "transit": t = 1; break;
            case "walk":    t = 2; break;
            case "ride":    t = 3; break;
            default:        t = 0;
        }
        sb.append("&dev=0&t=").append(t);
        return sb.toString();
    }

    public static String buildBaiduUri(RouteRequest req) throws UnsupportedEncodingException {
        String name = req.label;
        Double lat = req.latitude;
        Double lng = req.longitude;
        // Coordinates take priority, with the label added after "|name:". With neither a position
        // nor a label, the destination is an empty string.
        String dest = lat != null && lng != null
                ? "latlng:" + lat + "," + lng + (name != null ? "|name:" + name : "")
                : (name != null ? name : "");
        String mode;
        switch (req.mode) {
            case "transit": mode = "transit"; break;
            case "walk":    mode = "walking"; break;
            case "ride":    mode = "riding";  break;
            default:        mode = "driving";
        }
        return "baidumap://map/direction?destination=" + encodeComponent(dest)
                + "&coord_type=gcj02&mode=" + mode
                + "&src=" + encodeComponent("io.github.example.dsh_app");
    }

    public static String encodeComponent(String value) throws UnsupportedEncodingException {
        // URLEncoder turns spaces into "+", which is rewritten to %20, so "A B" becomes "A%20B". A
        // literal "+" in the input was already encoded as %2B, so it is not affected.
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }
}
