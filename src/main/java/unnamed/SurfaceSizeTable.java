package unnamed;

import android.util.Size;

import java.util.LinkedHashMap;

/** A camera's reference sizes for classifying streams, by image format where they depend on it. */
public final class SurfaceSizeTable {
    public final Size analysisSize;
    public final Size previewSize;
    public final Size recordSize;
    public final LinkedHashMap s720pSizes;
    public final LinkedHashMap s1440pSizes;
    public final LinkedHashMap maximumSizes;
    public final LinkedHashMap ultraMaximumSizes;

    public SurfaceSizeTable(Size analysisSize, Size previewSize, Size recordSize, LinkedHashMap s720pSizes,
            LinkedHashMap s1440pSizes, LinkedHashMap maximumSizes, LinkedHashMap ultraMaximumSizes) {
        this.analysisSize = analysisSize;
        this.previewSize = previewSize;
        this.recordSize = recordSize;
        this.s720pSizes = s720pSizes;
        this.s1440pSizes = s1440pSizes;
        this.maximumSizes = maximumSizes;
        this.ultraMaximumSizes = ultraMaximumSizes;
    }
}
