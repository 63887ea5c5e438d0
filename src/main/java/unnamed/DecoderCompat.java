package unnamed;

import android.graphics.ImageDecoder;

/** Decoder settings shared by the image resizers. */
public abstract class DecoderCompat {
    /** Decodes into a software bitmap, which can be read and compressed without a GPU copy. */
    public static void applyDefaults(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
