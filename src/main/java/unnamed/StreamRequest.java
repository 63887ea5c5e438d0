/*
 * Request holding streams, attribute and extra maps, tags and an optional template. The
 * constructor's mask replaces omitted arguments with defaults. toString shows only the streams,
 * the template name and the hash code in hex.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StreamRequest {
    public final List streams;
    public final Map attributes;
    public final Map extras;
    public final List tags;
    public final StreamTemplate template;

    public StreamRequest(List streams, LinkedHashMap attributes, LinkedHashMap extras, ArrayList tags, StreamTemplate streamTemplate, int mask) {
        Map extraMap;
        Map attributeMap;
        List tagList;
        // bits of mask select default values for omitted arguments
        if ((mask & 2) != 0) {
            attributeMap = java.util.Collections.emptyMap();
        } else {
            attributeMap = attributes;
        }
        if ((mask & 4) != 0) {
            extraMap = java.util.Collections.emptyMap();
        } else {
            extraMap = extras;
        }
        if ((mask & 8) != 0) {
            tagList = kotlin.collections.EmptyList.INSTANCE;
        } else {
            tagList = tags;
        }
        // For example, mask 6 (bits 2 and 4) empties attributes and extras but keeps the tags and
        // template passed in. Bit 16 forces the template to null. streams is always stored as
        // passed.
        if ((mask & 16) != 0) {
            streamTemplate = null;
        }
        this.streams = streams;
        this.attributes = attributeMap;
        this.extras = extraMap;
        this.tags = tagList;
        this.template = streamTemplate;
    }

    @Override
    public final String toString() {
        String templatePart;
        StreamTemplate streamTemplate = this.template;
        // With no template the template part is left out entirely, giving
        // "Request(streams=[...])@" followed by the hex hash.
        if (streamTemplate == null) {
            templatePart = "";
        } else {
            templatePart = ", template=" + StreamTemplate.formatName(streamTemplate.name);
        }
        StringBuilder sb2 = new StringBuilder("Request(streams=");
        sb2.append(this.streams);
        sb2.append(templatePart);
        sb2.append(")@");
        sb2.append(Integer.toHexString(hashCode()));
        return sb2.toString();
    }
}
