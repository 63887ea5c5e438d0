package unnamed;

import android.graphics.ImageDecoder;

/** Decodes into software memory, so the bitmap's pixels can be read back. */
public final class HeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final TaggedHandler owner;

    public HeaderListener(TaggedHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
