package unnamed;

import java.nio.ByteBuffer;

/**
 * One plane of an image: its pixel data with the strides between rows and between pixels.
 */
public interface PlaneBuffer {
    int getRowStride2();

    int getPixelStride2();

    ByteBuffer getBuffer2();
}
