/*
 * Turns an ICY metadata buffer into a single IcyMetadata entry. It decodes the bytes as UTF-8,
 * falling back to ISO-8859-1, then scans pattern matches for streamtitle and streamurl. The raw
 * bytes are always copied into the entry, and title and url stay null when decoding fails or no
 * key matches.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Decodes metadata events contained in ICY streams. */
public final class IcyMetadataDecoder extends BufferDecoder {

  public static final Pattern METADATA_PATTERN =
      Pattern.compile("", Pattern.DOTALL);

  public final CharsetDecoder utf8Decoder;
  public final CharsetDecoder latin1Decoder;

  public IcyMetadataDecoder() {
    utf8Decoder = StandardCharsets.UTF_8.newDecoder();
    latin1Decoder = StandardCharsets.ISO_8859_1.newDecoder();
  }

  @Override
  public Metadata decodeBuffer(MetadataInputBuffer buffer, ByteBuffer buf) {
    String metadataString;
    try {
      metadataString = utf8Decoder.decode(buf).toString();
    } catch (CharacterCodingException utf8Exception) {
      // A failed decode may leave the decoder and buffer position changed, so both are reset
      // before the ISO-8859-1 attempt.
      utf8Decoder.reset();
      ((Buffer) buf).rewind();
      try {
        metadataString = latin1Decoder.decode(buf).toString();
      } catch (CharacterCodingException e) {
        // If both charsets fail, the string stays null and only the raw bytes are returned.
        metadataString = null;
      } finally {
        latin1Decoder.reset();
        ((Buffer) buf).rewind();
      }
    } finally {
      // The finally rewinds the buffer in every case, so the raw copy below reads from the first
      // byte.
      utf8Decoder.reset();
      ((Buffer) buf).rewind();
    }
    byte[] rawMetadata =
        new byte[buf.limit()];
    buf.get(rawMetadata);
    if (metadataString != null) {
      String title = null;
      String url = null;
      int lastPosition = 0;
      Matcher matcher = METADATA_PATTERN.matcher(metadataString);
      // Each search resumes at the end of the previous match, so matches never overlap.
      while (matcher.find(lastPosition)) {
        String key = matcher.group(1);
        String value = matcher.group(2);
        if (key != null) {
          // Keys are compared in lower case, so any capitalisation matches. A later duplicate key
          // overwrites an earlier one, and other keys are ignored.
          switch (TextUtil.toLowerInvariant(key)) {
            case "streamurl":
              url = value;
              break;
            case "streamtitle":
              title = value;
              break;
          }
        }
        lastPosition = matcher.end();
      }
      return new Metadata(new MetadataEntry[] {new IcyMetadata(title, url, rawMetadata)});
    } else {
      // If decoding failed, return a single metadata entry that just contains the
      // raw (unparsed) data.
      return new Metadata(new MetadataEntry[] {new IcyMetadata(null, null, rawMetadata)});
    }
  }
}
