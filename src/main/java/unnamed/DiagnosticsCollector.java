/*
 * Checks a named diagnostics map and publishes the outcome by replacing the volatile result on
 * every call that is not disposed. The name must be a string of 1 to 64 characters with no control
 * characters. The map must be non-empty, use only the listed keys and hold only string values. Any
 * rejection stores an empty result, while a value over 16384 UTF-8 bytes stores a limit error
 * instead. Accepted input gets the next sequence number, and its fields are copied in a fixed key
 * order.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DiagnosticsCollector {
    /**
     * These are the only keys accepted, and their order here also sets the order of the stored
     * fields, whatever order the caller's map uses.
     */
    public static final List requiredKeys = ListFactory.of(new String[]{"summary", "evidence", "appErrors", "engine", "failure", "voice"});

    public final DiagnosticSink sink;
    public volatile DiagnosticsResult result;
    public final AtomicBoolean pending;
    public long sequence;

    public DiagnosticsCollector(DiagnosticSink sink) {
        this.sink = sink;
        this.result = new DiagnosticsResult((ChannelData) null);
        this.pending = new AtomicBoolean(false);
    }

    public final synchronized void record(Object diagnosticsName, Object diagnostics, boolean disposed) {
        if (disposed) return;

        String name = null;
        if (diagnosticsName instanceof String) name = (String) diagnosticsName;
        int nameLength;
        // A name of 0 or 65 or more characters is nulled here, and a null name later forces
        // rejection.
        if (name != null && 1 <= (nameLength = name.length()) && nameLength < 65) {
            boolean valid = true;
            int i = 0;
            while (true) {
                if (i >= name.length()) break;
                // Any character below a space, such as a tab or newline, invalidates the whole
                // name.
                if (name.charAt(i) < ' ') {
                    valid = false;
                    break;
                }
                i++;
            }
            if (valid) {
            } else {
                name = null;
            }
        } else {
            name = null;
        }

        Map map = diagnostics instanceof Map ? (Map) diagnostics : null;
        // Only known keys with string values are accepted.
        boolean accepted = name != null && map != null && !map.isEmpty();
        if (accepted) {
            for (Object key : map.keySet()) {
                if (!(key instanceof String) || !requiredKeys.contains(key)) {
                    accepted = false;
                    break;
                }
            }
        }
        if (accepted) {
            for (Object value : map.values()) {
                if (!(value instanceof String)) {
                    accepted = false;
                    break;
                }
            }
        }
        if (!accepted) {
            this.result = new DiagnosticsResult((ChannelData) null);
            return;
        }

        Iterator<Object> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            Object value = iterator.next();
            String stringValue = (String) value;
            byte[] bytes = stringValue.getBytes(Charsets.UTF_8);
            // The limit applies to each value on its own, not to the total: two 10000-byte values
            // pass, but a single 16385-byte value fails.
            if (bytes.length > 16384) {
                this.result = new DiagnosticsResult(null, "diagnostics_limit", 18);
                return;
            }
        }

        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        for (String key : (List<String>) requiredKeys) {
            Object value = map.get(key);
            String stringValue = null;
            if (value instanceof String) stringValue = (String) value;
            if (stringValue != null) {
                fields.put(key, stringValue);
            }
        }

        // The sequence advances only for accepted records, and the synchronized method keeps the
        // increment consistent across threads.
        long nextSequence = ++this.sequence;
        ChannelData channelData = new ChannelData();
        channelData.sequence = nextSequence;
        channelData.text = name;
        channelData.fields = fields;
        this.result = new DiagnosticsResult(channelData);
    }
}
