/*
 * Loads sprite-sheet bitmaps for a pet theme's animations, keeping each decode under a pixel
 * budget, and caches the results. The constructor builds a default layout from the theme's
 * non-"roam" animations and its "drag" binding. enqueueLoad merges requests per sheet name: the
 * first caller registers a callback list and schedules a task on the executor, while later callers
 * for the same sheet only append callbacks. Lookups check the volatile last-request pair before
 * the LRU cache.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;

public final class SheetBitmapLoader {
    /**
     * A null value makes getCurrentTile fall back to defaultTile. clearCache resets this field to
     * null.
     */
    public SpriteLayout currentTile;
    public final SpriteLayout defaultTile;
    /**
     * Keyed by sheet name. A present key means a load for that sheet has already been scheduled,
     * and its list holds the callbacks waiting on that load.
     */
    public final HashMap pendingCallbacks;
    public final PetTheme source;
    public final float scale;
    public final Function1 streamOpener;
    public final Executor executor;
    public final FloatRect sheetSpec;
    /**
     * Holds a sheet name and its frame, and getCachedBitmap consults it first. Because the field
     * is volatile, a pair written on one thread is visible to readers on other threads.
     */
    public volatile ObjectPair lastRequest;
    public final BitmapLruCache bitmapCache;
    public final Handler mainHandler;

    public SheetBitmapLoader(PetTheme petTheme, FloatRect spec, float f, Function1 openStream, Executor executor) {
        PetAnimation petAnimation;
        LinkedHashMap framesByName = petTheme.framesByName;
        this.source = petTheme;
        this.sheetSpec = spec;
        this.scale = f;
        this.streamOpener = openStream;
        this.executor = executor;
        // Collects every animation except those named "roam", in the theme's order. Names with no
        // entry in framesByName are dropped.
        Iterable filter = petTheme.collectNamesExcept(kotlin.collections.SetsKt.setOf("roam"));
        ArrayList arrayList = new ArrayList();
        for (String name : (Iterable<String>) filter) {
            PetAnimation animation = (PetAnimation) framesByName.get(name);

            if (animation != null) {
                arrayList.add(animation);
            }
        }
        List list = (List) petTheme.bindings.get("drag");
        String dragName;
        // The drag animation stays null when there is no "drag" binding, when picking from its
        // list yields null, or when the picked name has no frame entry.
        if (list != null && (dragName = (String) CollectionUtils.elementOrNull(list)) != null) {
            petAnimation = (PetAnimation) framesByName.get(dragName);
        } else {
            petAnimation = null;
        }
        FloatRect defaultSpec = petTheme.defaultSpec;
        int mapCapacity = MapUtils.mapCapacity(CollectionUtils.collectionSize(arrayList));
        int capacity = mapCapacity < 16 ? 16 : mapCapacity;
        LinkedHashMap roamMap = new LinkedHashMap<>(capacity);
        for (Object item : arrayList) {
            String animationName = ((PetAnimation) item).name;
            // Each animation's spec falls back from its own extra-state entry to the roam spec,
            // then to the default spec. As a result, every collected animation gets an entry in
            // the map.
            FloatRect stateSpec = (FloatRect) petTheme.extraStates.get(animationName);
            if (stateSpec == null) {
                stateSpec = petTheme.roamSpec;
                if (stateSpec == null) {
                    stateSpec = petTheme.defaultSpec;
                }
            }
            roamMap.put(animationName, stateSpec);
        }
        this.defaultTile = new SpriteLayout(spec, f, petAnimation, arrayList, defaultSpec, roamMap, null, 64);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.bitmapCache = new BitmapLruCache(16777216);
        this.pendingCallbacks = new HashMap();
    }

    /**
     * Decodes only the sheet rows that hold frames and redraws them, scaled by factor i, into a
     * new ARGB bitmap. Returns null if no region decoder could be created.
     */
    public static Bitmap decodeRegions(InputStream inputStream, PetAnimation petAnimation, int i) throws IOException {
        BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
        if (regionDecoder == null) {
            return null;
        }
        try {
            // The number of rows is frameCount divided by columns, rounded up: 10 frames in 4
            // columns gives (10+4-1)/4 = 3. That count is then capped by how many whole frame
            // heights the image holds, and it is at least 1.
            int min = ((petAnimation.frameCount() + petAnimation.columns) - 1) / petAnimation.columns;
            int decodedRows = Math.min(min, regionDecoder.getHeight() / petAnimation.frameHeight);
            if (decodedRows < 1) {
                decodedRows = 1;
            }
            float f = i;
            // Each target cell is the box size times i, truncated; for example, a box 32.5 wide at
            // i = 2 gives 65.
            int scaledFrameWidth = (int) (petAnimation.box.width * f);
            int scaledFrameHeight = (int) (petAnimation.box.height * f);
            // Having fewer frames than columns narrows the output: 3 frames in 4 columns gives 3
            // cells across.
            int visibleColumns = Math.min(petAnimation.columns, petAnimation.frameCount());
            int result = visibleColumns * scaledFrameWidth;
            Bitmap ctx = Bitmap.createBitmap(result, decodedRows * scaledFrameHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(ctx);
            // Flag 2 is Paint.FILTER_BITMAP_FLAG, so each stretched row is filtered rather than
            // sampled nearest-pixel.
            Paint paint = new Paint(2);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Turning off density scaling keeps decoded pixels aligned with frameWidth and
            // frameHeight.
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decode the sheet row by row and scale each row into the target bitmap
            for (int row = 0; row < decodedRows; row++) {
                // The source width is clipped to the real image width, so a sheet narrower than
                // columns times frameWidth never requests pixels outside the image.
                int x = Math.min(visibleColumns * petAnimation.frameWidth, regionDecoder.getWidth());
                Bitmap region = regionDecoder.decodeRegion(new Rect(0, row * petAnimation.frameHeight, x, (row + 1) * petAnimation.frameHeight), options);
                if (region != null) {
                    // A null source rect draws the whole decoded row, stretched to the full output
                    // width and one scaled row high. A row that fails to decode leaves its band
                    // transparent.
                    canvas.drawBitmap(region, (Rect) null, new Rect(0, row * scaledFrameHeight, result, (row + 1) * scaledFrameHeight), paint);
                    // Each row is recycled right after drawing, so only one decoded region is held
                    // at a time.
                    region.recycle();
                }
            }
            return ctx;
        } finally {
            // Runs even when decoding throws, so the decoder is always released.
            regionDecoder.recycle();
        }
    }

    /**
     * Returns the sheet decoded at an integer factor, or null when the stream is missing, decoding
     * yields nothing, or anything throws; a thrown error is logged.
     */
    public final BitmapFrame loadBitmap(PetAnimation petAnimation) {
        int i = this.source.frameRate;
        try {
            float f = this.scale;
            FloatRect spec = petAnimation.box;

            int ceilScale = (int) Math.ceil(f);
            if (ceilScale < 1) {
                ceilScale = 1;
            }
            // The factor starts at scale rounded up, never below 1 and never above the theme's
            // value held in i; for example, a scale of 2.3 gives 3.
            int sampleSize = Math.min(i, ceilScale);
            int visibleColumns = Math.min(petAnimation.columns, petAnimation.frameCount());
            // Lower the scale until the decoded sheet fits the pixel budget
            while (true) {
                if (sampleSize > 1) {
                    float scaled = sampleSize;
                    // The estimate is columns × 4 bytes × scaled width × rows × scaled height, and
                    // the factor drops by 1 while it exceeds 6291456, stopping at 1. For example,
                    // 4 columns and 3 rows of 64×64 frames at factor 3 gives 4·4·192·3·192 =
                    // 1769472, which fits.
                    if (!(visibleColumns * 4L * spec.width * scaled * (((petAnimation.frameCount() + petAnimation.columns) - 1) / petAnimation.columns) * spec.height * scaled > 6291456.0f)) {
                        break;
                    }
                    sampleSize--;
                } else {
                    break;
                }
            }
            Bitmap bitmap;
            // When the chosen factor equals the theme's value in i, the sheet is decoded whole as
            // stored. Otherwise decodeRegions rebuilds it at the chosen factor.
            if (sampleSize != i) {
                InputStream inputStream = (InputStream) this.streamOpener.invoke(petAnimation.sheet);
                if (inputStream == null) {
                    bitmap = null;
                } else {
                    try {
                        bitmap = decodeRegions(inputStream, petAnimation, sampleSize);
                    } catch (Throwable th) {
                        // On error the stream goes to closeFinally together with the error, which
                        // is then rethrown to the outer catch that logs it and returns null.
                        Closeables2.closeFinally(inputStream, th);
                        throw th;
                    }
                    inputStream.close();
                }
            } else {
                InputStream inputStream = (InputStream) this.streamOpener.invoke(petAnimation.sheet);
                if (inputStream == null) {
                    bitmap = null;
                } else {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inScaled = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    } catch (Throwable th) {
                        Closeables2.closeFinally(inputStream, th);
                        throw th;
                    }
                    inputStream.close();
                }
            }
            return bitmap != null ? new BitmapFrame(bitmap, sampleSize) : null;
        } catch (Throwable exception) {
            Log.w("", "sheet " + petAnimation.sheet + " failed", exception);
            return null;
        }
    }

    public final SpriteLayout getCurrentTile() {
        SpriteLayout tile = this.currentTile;

        return tile == null ? this.defaultTile : tile;
    }

    public final void clearCache() {
        this.currentTile = null;
        this.bitmapCache.evictAll();
    }

    public final void enqueueLoad(PetAnimation animation, Function0 callback) {
        String str = animation.sheet;
        // A sheet that is already available is not reloaded, and the callback is neither run nor
        // stored.
        if (getCachedBitmap(animation) != null) {
            return;
        }
        List list = (List) this.pendingCallbacks.get(str);
        // A load for this sheet is already pending, so the callback is queued to wait for it.
        if (list != null) {
            list.add(callback);
            return;
        }
        // The callback list is registered before the task reaches the executor, so later calls for
        // the same sheet find it and do not schedule a second load.
        this.pendingCallbacks.put(str, ListFactory.mutableListOf(new Function0[]{callback}));
        CleanupTask task = new CleanupTask(this, animation, 23);

        this.executor.execute(task);
    }

    public final BitmapFrame getCachedBitmap(PetAnimation animation) {
        // The volatile field is read once into a local, so the name check and the frame read use
        // the same pair.
        ObjectPair lastRequest = this.lastRequest;
        if (lastRequest != null) {
            // The pair short-circuits the lookup only when its sheet name matches and its frame is
            // non-null. Otherwise the LRU cache, keyed by sheet name, decides.
            ObjectPair pair = Equality.areEqual(lastRequest.first, animation.sheet) ? lastRequest : null;
            if (pair != null) {
                BitmapFrame bitmap = (BitmapFrame) pair.second;
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return (BitmapFrame) this.bitmapCache.get(animation.sheet);
    }
}
