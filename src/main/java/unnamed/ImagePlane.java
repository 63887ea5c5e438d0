/*
 * Declares access to a byte buffer along with its pixel and row strides.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface ImagePlane {
    int getPixelStride2();

    ByteBuffer getBuffer2();

    int getRowStride2();
}
