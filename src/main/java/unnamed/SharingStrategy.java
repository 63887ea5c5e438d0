/*
 * Groups small implementations of several interfaces; the kind value selects the behavior where
 * methods differ, as in findMirror, apply and toString. Static helpers check non-negative numeric
 * arguments and sort camera stream sizes into size classes for CameraSurfaceConfig. Other members
 * read the realtime clock, create the shared DshRuntime once, and turn lists into Base64 text and
 * back through Java serialization.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Size;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class SharingStrategy implements ResolverStrategy, StringListCodec, ChannelListener, CameraId, RealtimeClock, StreamFactory {
    public final int kind;

    public SharingStrategy(int kind) {
        this.kind = kind;
    }

    /**
     * The second argument is ignored; it only provides a separate constructor signature.
     */
    public SharingStrategy(int kind, Object ignored) {
        this.kind = kind;
    }

    /**
     * Accepts a Long or an Integer and widens it to long; for example, Integer 5 gives 5L. Other
     * types go to Preconditions.reject and negative values go to ArgumentChecks.fail, with 0L
     * returned if either call returns.
     */
    public static final long toLong(Object v) {
        long value;
        if (v instanceof Long) {
            value = ((Number) v).longValue();
        } else {
            if (!(v instanceof Integer)) {
                Preconditions.reject("invalid");
                return 0L;
            }
            value = ((Number) v).intValue();
        }
        if (value >= 0L) {
            return value;
        }
        ArgumentChecks.fail("Failed requirement.");
        return 0L;
    }

    public static CameraSurfaceConfig create(SurfaceType type, SurfaceSizeClass sizeClass, SurfaceUseCase useCase) {
        return new CameraSurfaceConfig(type, sizeClass, useCase);
    }

    /**
     * Uses CameraSurfaceConfig.DEFAULT_USE_CASE when no use case is given.
     */
    public static CameraSurfaceConfig create(SurfaceType type, SurfaceSizeClass sizeClass) {
        return create(type, sizeClass, CameraSurfaceConfig.DEFAULT_USE_CASE);
    }

    // Sorts a stream of the given format and size into the size class used for combination checks.
    public static CameraSurfaceConfig fromSize(int format, Size size, SurfaceSizeTable table, int cameraMode, SizeSource source, SurfaceUseCase useCase) {
        LinkedHashMap maximumSizes = table.maximumSizes;
        // Formats missing from FORMAT_TYPES are treated as PRIV.
        SurfaceType type = (SurfaceType) CameraSurfaceConfig.FORMAT_TYPES.get(format);
        if (type == null) {
            type = SurfaceType.PRIV;
        }
        SurfaceSizeClass sizeClass = SurfaceSizeClass.NOT_SUPPORT;
        int width = size.getWidth();
        // Classes compare pixel areas, not dimensions; for example, 1920x1080 is 2,073,600. A size
        // with the same area but a different shape lands in the same class.
        int area = size.getHeight() * width;
        // In camera mode 1, only the 720p and 1440p limits for this format apply; anything larger
        // stays NOT_SUPPORT.
        if (cameraMode == 1) {
            if (area <= SizeMath.area((Size) table.s720pSizes.get(format))) {
                sizeClass = SurfaceSizeClass.S720P_16_9;
            } else if (area <= SizeMath.area((Size) table.s1440pSizes.get(format))) {
                sizeClass = SurfaceSizeClass.S1440P_4_3;
            }
        } else if (source == SizeSource.FEATURE_COMBINATION_TABLE) {
            // From the feature combination table, only exact sizes count: first a fixed size
            // class, then the format's maximum, else NOT_SUPPORT.
            Size maximum = (Size) maximumSizes.get(format);
            for (SurfaceSizeClass candidate : CameraSurfaceConfig.FIXED_SIZES) {
                if (size.equals(candidate.getSize())) {
                    sizeClass = candidate;
                    break;
                }
            }
            if (sizeClass == SurfaceSizeClass.NOT_SUPPORT && size.equals(maximum)) {
                sizeClass = SurfaceSizeClass.MAXIMUM;
            }
        } else if (area <= SizeMath.area(table.analysisSize)) {
            sizeClass = SurfaceSizeClass.VGA;
        } else {
            // Each limit is inclusive: with a 1920x1080 preview size, a 1920x1080 stream is
            // PREVIEW, not RECORD.
            Size preview = table.previewSize;
            int previewWidth = preview.getWidth();
            if (area <= preview.getHeight() * previewWidth) {
                sizeClass = SurfaceSizeClass.PREVIEW;
            } else {
                Size record = table.recordSize;
                int recordWidth = record.getWidth();
                if (area <= record.getHeight() * recordWidth) {
                    sizeClass = SurfaceSizeClass.RECORD;
                } else {
                    Size maximum = (Size) maximumSizes.get(format);
                    Size ultraMaximum = (Size) table.ultraMaximumSizes.get(format);
                    // Breaking out of this block, or reaching its end in camera mode 2, leads to
                    // the ultra-maximum check; a format with no known maximum counts as within it.
                    withinMaximum: {
                        if (maximum != null) {
                            int maximumWidth = maximum.getWidth();
                            if (area > maximum.getHeight() * maximumWidth) {
                                break withinMaximum;
                            }
                        }
                        if (cameraMode != 2) {
                            sizeClass = SurfaceSizeClass.MAXIMUM;
                            return create(type, sizeClass, useCase);
                        }
                    }
                    // Sizes over the ultra-maximum, and formats that have none, stay NOT_SUPPORT.
                    if (ultraMaximum != null) {
                        int ultraWidth = ultraMaximum.getWidth();
                        if (area <= ultraMaximum.getHeight() * ultraWidth) {
                            sizeClass = SurfaceSizeClass.ULTRA_MAXIMUM;
                        }
                    }
                }
            }
        }
        return create(type, sizeClass, useCase);
    }

    @Override
    public long elapsedRealtime() {
        // Counts from boot, including deep sleep, so it does not jump when the wall clock changes.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 0:
                break;
            default:
                // For kinds other than 0, the cast only checks that the input is a byte array,
                // throwing ClassCastException if it is not; the value comes back unchanged.
                input = (byte[]) input;
                break;
        }
        return input;
    }

    @Override
    public ResolveResult findMirror(Context context, String pkg, ResolveStrategy strategy) {
        int tmp = kind;
        if (tmp == 22) {
            ResolveResult result = new ResolveResult();
            if ((result.system = strategy.findSystem(context, pkg, true)) != 0) result.origin = 1;
            else if ((result.app = strategy.findApp(context, pkg)) != 0) result.origin = -1;
            return result;
        }
        ResolveResult result = new ResolveResult();
        if ((result.app = strategy.findApp(context, pkg)) != 0) result.origin = -1;
        else if ((result.system = strategy.findSystem(context, pkg, true)) != 0) result.origin = 1;
        return result;
    }

    @Override
    public void onClosed() {}

    /**
     * Lazily creates the shared DshRuntime from the application context. It reads once without a
     * lock, then reads again under this object's lock, so callers going through the same object
     * cannot both create one.
     */
    public DshRuntime getInstance(Context context) {
        DshRuntime cur = DshRuntime.instance;
        if (cur == null) {
            DshRuntime tmp;
            synchronized (this) {
                tmp = DshRuntime.instance;
                if (tmp == null) {
                    tmp = new DshRuntime(Objects.requireNonNull(context.getApplicationContext()));
                    DshRuntime.instance = tmp;
                }
            }
            return tmp;
        }
        return cur;
    }

    @Override
    public void onElement(int index, Object item) {}

    @Override
    public String encode(List list) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(list);
            out.flush();
            return Base64.encodeToString(bytes.toByteArray(), 0);
        } catch (IOException e) {
            Preconditions.rethrow(e);
            return null;
        }
    }

    @Override
    public List decode(String s) {
        try {
            // Reads back what encode wrote; I/O errors and unknown classes are passed to
            // Preconditions.rethrow.
            Object o = new CompatObjectInputStream(new ByteArrayInputStream(Base64.decode(s, 0))).readObject();
            return (List) o;
        } catch (IOException e) {
            Preconditions.rethrow(e);
            return null;
        } catch (ClassNotFoundException e) {
            Preconditions.rethrow(e);
            return null;
        }
    }

    @Override
    public String toString() {
        // Only kind 14 has a readable name; other kinds use Object's default.
        if (kind == 14) return "SharingStarted.Eagerly";
        return super.toString();
    }
}
