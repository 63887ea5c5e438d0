package unnamed;

import kotlin.jvm.functions.Function1;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The PDF work of FilesPlugin, run on the PdfRendererCache's thread with the cache as argument.
 * Kind 0 (pdfInfo): {pageCount, pages: [{width, height}]} of the file at "path". Kind 1 (pdfPage):
 * page "page" rendered "width" pixels wide (its own width when absent) as {width, height, png}.
 */
public final class PdfTask implements Function1 {
    public final int kind;
    public final MethodCall call;

    public PdfTask(MethodCall call, int kind) {
        this.kind = kind;
        this.call = call;
    }

    @Override
    public final Object invoke(Object it) {
        try {
            PdfRendererCache cache = (PdfRendererCache) it;
            String path = (String) this.call.argument("path");
            if (path == null) {
                throw new IllegalArgumentException("missing path");
            }
            PdfRenderer renderer = cache.open(path);
            int pageCount = renderer.getPageCount();
            if (this.kind == 0) {
                ArrayList pages = new ArrayList(pageCount);
                for (int index = 0; index < pageCount; index++) {
                    PdfRenderer.Page page = renderer.openPage(index);
                    try {
                        pages.add(MapUtils.mapOf(new ObjectPair("width", page.getWidth()), new ObjectPair("height", page.getHeight())));
                    } finally {
                        page.close();
                    }
                }
                return MapUtils.mapOf(new ObjectPair("pageCount", pageCount), new ObjectPair("pages", pages));
            }
            Integer pageArg = (Integer) this.call.argument("page");
            int index = pageArg != null ? pageArg : 0;
            if (index < 0 || index >= pageCount) {
                throw new IllegalArgumentException("no page " + index);
            }
            PdfRenderer.Page page = renderer.openPage(index);
            try {
                Integer widthArg = (Integer) this.call.argument("width");
                int width = widthArg != null && widthArg > 0 ? widthArg : page.getWidth();
                int height = Math.max(1, Math.round(page.getHeight() * (width / (float) page.getWidth())));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                try {
                    // Pages are transparent where nothing is drawn, so they get a white sheet.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                    return MapUtils.mapOf(new ObjectPair("width", width), new ObjectPair("height", height), new ObjectPair("png", png.toByteArray()));
                } finally {
                    bitmap.recycle();
                }
            } finally {
                page.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
