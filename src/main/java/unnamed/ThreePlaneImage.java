/*
 * Presents a camera frame with three caller-supplied plane buffers and a fixed width and height,
 * which the getters report instead of the source frame's values.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ThreePlaneImage extends BaseImage {
    public final int height;
    public final PlaneBuffer[] planes;
    public final int width;

    public ThreePlaneImage(CameraFrame imageProxy, ByteBuffer byteBuffer, ByteBuffer byteBuffer2, ByteBuffer byteBuffer3, int i, int i2) {
        super(imageProxy);
        // The first plane uses the (int, ByteBuffer) constructor and the other two use
        // (ByteBuffer, int); all three receive the width i.
        this.planes = new PlaneBuffer[]{new BufferPlane(i, byteBuffer), new BufferPlane(byteBuffer2, i), new BufferPlane(byteBuffer3, i)};
        this.width = i;
        this.height = i2;
    }

    @Override // unnamed.CameraFrame
    public final PlaneBuffer[] getPlanes() {
        return this.planes;
    }

    @Override // unnamed.CameraFrame
    public final int getHeight() {
        return this.height;
    }

    @Override // unnamed.CameraFrame
    public final int getWidth() {
        return this.width;
    }
}
