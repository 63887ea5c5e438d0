// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe; not served) that
// the shrinker left under this name: the output types of a camera output configuration (c0 surface,
// d0 surface view, e0 surface texture, f0 image reader, g0 media codec, h0 media recorder), and the
// torch mode j0 of 3A updates on devices that need the flash for them.
package unnamed;

public final class di4 {
    public static final di4 c0 = new di4("SURFACE");
    public static final di4 d0 = new di4("SURFACE_VIEW");
    public static final di4 e0 = new di4("SURFACE_TEXTURE");
    public static final di4 f0 = new di4("IMAGE_READER");
    public static final di4 g0 = new di4("MEDIA_CODEC");
    public static final di4 h0 = new di4("MEDIA_RECORDER");
    public static final di4 j0 = new di4("TORCH_FLASH_REQUIRED_FOR_3A");

    public final String name;

    private di4(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
