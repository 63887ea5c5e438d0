/*
 * Keeps at most one open PdfRenderer and its file descriptor, tied to the path they were opened
 * from. open reuses them for the same path and otherwise closes them and opens the new file. Work
 * can be queued on the single-thread executor built at construction. The fields are plain,
 * unsynchronized references.
 */
package unnamed;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PdfRendererCache {
    public String currentPath;
    public ParcelFileDescriptor descriptor;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(16));
    public PdfRenderer renderer;

    public final PdfRenderer open(String path) throws IOException {
        PdfRenderer pdfRenderer = this.renderer;
        // Both a live renderer and an equal path are needed for reuse.
        if (pdfRenderer != null && Equality.equal(this.currentPath, path)) {
            return pdfRenderer;
        }
        // The previous renderer and descriptor are released before another file is opened.
        close();
        // The value 268435456 equals ParcelFileDescriptor.MODE_READ_ONLY, so the file is opened
        // read-only.
        ParcelFileDescriptor open = ParcelFileDescriptor.open(new File(path), 268435456);
        try {
            PdfRenderer pdfRenderer2 = new PdfRenderer(open);
            this.descriptor = open;
            this.renderer = pdfRenderer2;
            this.currentPath = path;
            return pdfRenderer2;
        } catch (Exception e) {
            open.close();
            throw e;
        }
    }

    public final void close() throws IOException {
        PdfRenderer pdfRenderer = this.renderer;
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
        ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
        if (parcelFileDescriptor != null) {
            parcelFileDescriptor.close();
        }
        // Clearing the fields makes the next open reopen the file even for the same path.
        this.renderer = null;
        this.descriptor = null;
        this.currentPath = null;
    }
}
