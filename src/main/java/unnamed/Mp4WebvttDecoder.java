/*
 * Walks a byte slice as a run of MP4 boxes, each opening with a 4-byte size that counts its 8-byte
 * header, then a 4-byte type. Each vttc box becomes one Cue built from its sttg settings and payl
 * text; other top-level boxes are skipped, and malformed sizes fail through ArgumentChecks. All
 * cues reach the callback in one SegmentInfo whose times are TIME_UNSET.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/** Decodes WebVTT cues carried in MP4 boxes. */
public final class Mp4WebvttDecoder implements SubtitleDecoder {

  private static final int BOX_HEADER_SIZE = 8;
  private static final int TYPE_vttc = 0x76747463;
  private static final int TYPE_sttg = 0x73747467;
  private static final int TYPE_payl = 0x7061796c;
  private static final long TIME_UNSET = -9223372036854775807L;

  public final ParsableByteArray buffer;

  public Mp4WebvttDecoder(int variant) {
    switch (variant) {
      case 1:
        buffer = new ParsableByteArray();
        return;
      default:
        buffer = new ParsableByteArray(10);
        return;
    }
  }

@Override
public void decode(byte[] data, int offset, int length, TimestampValue timestamp, SubtitleOutputCallback output) {
  // The limit is offset plus length and reading starts at offset, so bytesLeft covers only the
  // slice: offset 4 and length 20 give limit 24 and 20 bytes left.
  buffer.reset(data, offset + length);
  buffer.setPosition(offset);
  ArrayList<Cue> cues = new ArrayList<>();
  while (buffer.bytesLeft() > 0) {
    ArgumentChecks.checkArgument(
        buffer.bytesLeft() >= BOX_HEADER_SIZE, "Incomplete Mp4Webvtt Top Level box header found.");
    int boxSize = buffer.readInt();
    int boxType = buffer.readInt();
    // Sizes below 8 are rejected, so each box moves the position forward and the loop ends; a
    // 16-byte box needs at least 8 bytes left.
    ArgumentChecks.checkArgument(
        boxSize >= BOX_HEADER_SIZE && boxSize - BOX_HEADER_SIZE <= buffer.bytesLeft(),
        "Invalid Mp4Webvtt Top Level box size found.");
    if (boxType == TYPE_vttc) {
      CueBuilder cueBuilder = null;
      CharSequence currentText = null;
      boxSize -= BOX_HEADER_SIZE;
      while (boxSize > 0) {
        ArgumentChecks.checkArgument(
            boxSize >= BOX_HEADER_SIZE, "Incomplete vtt cue box header found.");
        int cueChildBoxSize = buffer.readInt();
        int cueChildBoxType = buffer.readInt();
        // Box size includes the header size.
        ArgumentChecks.checkArgument(
            cueChildBoxSize >= BOX_HEADER_SIZE
                && cueChildBoxSize - BOX_HEADER_SIZE <= buffer.bytesLeft(),
            "Invalid vtt cue box size found.");
        int cueChildPayloadSize = cueChildBoxSize - BOX_HEADER_SIZE;
        // The text is decoded as UTF-8 straight from the backing array at the current position,
        // then skipped over.
        String boxPayload =
            new String(
                buffer.data, buffer.position, cueChildPayloadSize, StandardCharsets.UTF_8);
        buffer.skipBytes(cueChildPayloadSize);
        boxSize -= cueChildBoxSize;
        // A repeated sttg or payl child replaces the earlier one; other child types are read past
        // and ignored.
        if (cueChildBoxType == TYPE_sttg) {
          TextCueBuilder builder = new TextCueBuilder();
          TtmlUtils.parseCueText(boxPayload, builder);
          cueBuilder = builder.toCueBuilder();
        } else if (cueChildBoxType == TYPE_payl) {
          currentText = TtmlUtils.parseCueSpans(null, boxPayload.trim(), Collections.emptyList());
        }
      }
      // A vttc box without payl still yields a cue, with empty text.
      if (currentText == null) {
        currentText = "";
      }
      Cue cue;
      if (cueBuilder != null) {
        cueBuilder.text = currentText;
        cueBuilder.bitmap = null;
        cue = cueBuilder.build();
      } else {
        TextCueBuilder textCueBuilder = new TextCueBuilder();
        textCueBuilder.text = currentText;
        cue = textCueBuilder.toCueBuilder().build();
      }
      cues.add(cue);
    } else {
      // Peers of the vttc boxes we are interested in are ignored.
      int peerBoxPayloadSize = boxSize - BOX_HEADER_SIZE;
      buffer.skipBytes(peerBoxPayloadSize);
    }
  }
  // The callback runs even when no vttc box was found, then with an empty list.
  output.accept(new SegmentInfo(TIME_UNSET, TIME_UNSET, cues));
}
}
