package unnamed;

import java.util.LinkedHashMap;

/** A screen element offered as a candidate target: its id, text, role and the region it is in. */
public final class Candidate {
    public final int id;
    public final String text;
    public final String role;
    public final String region;

    public Candidate(int id, String text, String role, String region) {
        this.id = id;
        this.text = text;
        this.role = role;
        this.region = region;
    }

    /** {"id", "text", "role"} and "region" when there is one. */
    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("id", Long.valueOf(id));
        map.put("text", text);
        map.put("role", role);
        if (region != null) {
            map.put("region", region);
        }
        return map;
    }
}
