package unnamed;

import android.graphics.ImageFormat;

import java.util.LinkedHashMap;
import java.util.List;

/** One camera output stream as the combination tables see it: its type, size class and use case. */
public final class CameraSurfaceConfig {
    public static final SurfaceUseCase DEFAULT_USE_CASE = SurfaceUseCase.DEFAULT;

    /** Image formats by stream type; formats not listed are PRIV. */
    public static final LinkedHashMap FORMAT_TYPES = new LinkedHashMap();

    /** The size classes with a fixed size. */
    public static final List<SurfaceSizeClass> FIXED_SIZES = java.util.Arrays.asList(
            SurfaceSizeClass.VGA, SurfaceSizeClass.S720P_16_9, SurfaceSizeClass.S1440P_4_3);

    static {
        FORMAT_TYPES.put(ImageFormat.JPEG, SurfaceType.JPEG);
        FORMAT_TYPES.put(ImageFormat.JPEG_R, SurfaceType.JPEG_R);
        FORMAT_TYPES.put(ImageFormat.YUV_420_888, SurfaceType.YUV);
        FORMAT_TYPES.put(ImageFormat.RAW_SENSOR, SurfaceType.RAW);
        FORMAT_TYPES.put(ImageFormat.PRIVATE, SurfaceType.PRIV);
    }

    public final SurfaceType type;
    public final SurfaceSizeClass sizeClass;
    public final SurfaceUseCase useCase;

    public CameraSurfaceConfig(SurfaceType type, SurfaceSizeClass sizeClass, SurfaceUseCase useCase) {
        this.type = type;
        this.sizeClass = sizeClass;
        this.useCase = useCase;
    }
}
