// Stands in for androidx.emoji2's TypefaceEmojiRasterizer (not served): one emoji of the emoji
// font: its index in the font's metadata list and the font data (channel) it belongs to; its
// FlatBuffers metadata item (glyphTable) holds its width (field 12) and height (field 14).
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiMetadata {
    public final Channel channel;
    public final int index;

    public EmojiMetadata(Channel channel, int index) {
        this.channel = channel;
        this.index = index;
    }

    /** The metadata item of this emoji: entry index of the list (field 6) of the font's metadata list. */
    public Table glyphTable() {
        Table list = this.channel.metadataList;
        Table item = new Table();
        int listOffset = list.fieldOffset(6);
        if (listOffset == 0) {
            return item;
        }
        ByteBuffer buffer = list.buffer;
        int vector = listOffset + list.position;
        vector += buffer.getInt(vector) + 4;
        int entry = vector + this.index * 4;
        item.buffer = buffer;
        item.position = entry + buffer.getInt(entry);
        item.vtableOffset = item.position - buffer.getInt(item.position);
        item.fieldCount = buffer.getShort(item.vtableOffset);
        return item;
    }

    /** The font data of the emoji font (MetadataRepo): its typeface, the glyph chars and the metadata list. */
    public static final class Channel {
        public final Object typeface;
        /** Two chars per emoji, drawn in the typeface. */
        public final Object chars;
        public final Table metadataList;

        public Channel(Object typeface, Object chars, Table metadataList) {
            this.typeface = typeface;
            this.chars = chars;
            this.metadataList = metadataList;
        }
    }
}
