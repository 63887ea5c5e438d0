/*
 * Acts as a decoder header callback that picks a target size with ImageUtils.fitSize. When the
 * MIME type is supported and the fitted size equals the original, it throws
 * NoResizeNeededException so no resized decode happens. Otherwise it sets the target size and
 * applies the shared decoder defaults.
 */
package unnamed;

import android.graphics.ImageDecoder;

import java.util.Set;

public final class ImageSizeLimiter implements ImageDecoder.OnHeaderDecodedListener {
  @Override
  public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
    decoder.getClass();
    info.getClass();
    source.getClass();
    Set SUPPORTED_MIME_TYPES = ImageUtils.SUPPORTED_MIME_TYPES;
    ObjectPair size = ImageUtils.fitSize(info.getSize().getWidth(), info.getSize().getHeight());
    int targetWidth = ((Number) size.first).intValue();
    int targetHeight = ((Number) size.second).intValue();
    if (SUPPORTED_MIME_TYPES.contains(info.getMimeType()) && targetWidth == info.getSize().getWidth() && targetHeight == info
            .getSize().getHeight()) {
      throw new NoResizeNeededException();
    }
    decoder.setTargetSize(targetWidth, targetHeight);
    DecoderCompat.applyDefaults(decoder);
  }
}
