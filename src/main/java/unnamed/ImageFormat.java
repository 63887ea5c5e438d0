package unnamed;

public enum ImageFormat {
   PRIV,
   YUV,
   JPEG,
   JPEG_R,
   RAW;

   private static final fm0 $ENTRIES = new gm0(values());
}
