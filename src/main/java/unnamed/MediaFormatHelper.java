package unnamed;

import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.List;

/** Static utilities for dealing with {@link MediaFormat} instances. */
public abstract class MediaFormatHelper {

  /** Writes an integer into a MediaFormat unless it is -1. */
  public static void setOptionalInteger(
      MediaFormat format, String key, int value) {
    if (value != -1) {
      format.setInteger(key, value);
    }
  }

  /** Writes each codec-specific data buffer to a MediaFormat under a "csd-" key for its index. */
  public static void setCodecSpecificData(
      MediaFormat format, List<byte[]> codecSpecificData) {
    for (int i = 0; i < codecSpecificData.size(); i++) {
      format.setByteBuffer(
          Failures.withIndex(i, "csd-"),
          ByteBuffer.wrap(codecSpecificData.get(i)));
    }
  }
}
