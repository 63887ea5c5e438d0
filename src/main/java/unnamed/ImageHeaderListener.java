/*
 * Header callback for the image decoder that forces sRGB output and applies the shared decoder
 * settings. It then reports the decoded width and height to Flutter's native side for the pending
 * image's texture.
 */
package unnamed;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.util.Size;

public final class ImageHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final PlayerCompletionListener target;

    public ImageHeaderListener(PlayerCompletionListener playerCompletionListener) {
        this.target = playerCompletionListener;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        PendingImage pendingImage;
        PlayerCompletionListener playerCompletionListener = this.target;
        imageDecoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
        ImageCodecDelegate.configureDecoder(imageDecoder);
        // With no pending image on the listener, the decoder is still configured but no size is
        // reported.
        pendingImage = (PendingImage) playerCompletionListener.pending;
        if (pendingImage != null) {
            Size size = imageInfo.getSize();
            FlutterJNI.nativeImageHeaderCallback(pendingImage.textureId, size.getWidth(), size.getHeight());
        }
    }
}
