/*
 * Image formats; the entries list holds every constant in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum ImageFormat {
   PRIV,
   YUV,
   JPEG,
   JPEG_R,
   RAW;

   private static final EnumEntries $ENTRIES = new EnumEntriesImpl(values());
}
