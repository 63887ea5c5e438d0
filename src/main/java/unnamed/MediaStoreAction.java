/*
 * Runs one of two MediaStore image jobs chosen by mode, reading call arguments from params and the
 * Context held by the source plugin. Mode 0 walks external images newest first and returns up to a
 * bounded number of maps with id, name, capture time, album and size. Any other mode takes one of
 * those ids, decodes that photo twice (bounds first, then subsampled), scales, orients and
 * JPEG-encodes it, and returns the bytes with their final size. Invalid ids, missing files and
 * undecodable photos raise CodedException2 with codes "invalid", "missing" and "failed".
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public final class MediaStoreAction implements Function0 {
    /**
     * 0 selects the listing branch; every other value falls to the single-photo branch.
     */
    public final int mode;
    public final MediaStorePlugin source;
    public final MethodCall params;

    public MediaStoreAction(MediaStorePlugin mediaStorePlugin, MethodCall methodCall, int i) {
        this.mode = i;
        this.source = mediaStorePlugin;
        this.params = methodCall;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.mode) {
                case 0: {
                    Map map = MediaStorePlugin.MIME_EXTENSIONS;
                    Integer num = (Integer) this.params.argument("limit");
                    // A missing "limit" argument means 20; the value is then bounded by
                    // MathUtils.clamp with bounds 1 and 50 before it caps the loop.
                    int intValue = num != null ? num.intValue() : 20;
                    // Column order here fixes the cursor indices read below (0 id through 6
                    // height); reordering this array without changing those indices would read the
                    // wrong columns.
                    String[] strArr = {"_id", "_display_name", "datetaken", "date_added", "bucket_display_name", "width", "height"};
                    int c = MathUtils.clamp(intValue, 1, 50);
                    ArrayList arrayList = new ArrayList();
                    Context context = this.source.context;
                    if (context == null) {
                        Equality.throwUninitialized("context");
                        throw null;
                    }
                    Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strArr, null, null, "date_added DESC");
                    // A null cursor is logged and yields null rather than an empty list, so
                    // callers must handle both.
                    if (query == null) {
                        Logger3.error("MediaStore is unavailable");
                        return null;
                    }
                    try {
                        // Stops at whichever comes first: c rows collected or the cursor
                        // exhausted; with "date_added DESC" this keeps the newest images.
                        while (arrayList.size() < c && query.moveToNext()) {
                            // The id is sent as a string; the other mode parses it back with
                            // IntParser.toLongOrNull.
                            String valueOf = String.valueOf(query.getLong(0));
                            ObjectPair objectPair = new ObjectPair("id", valueOf);
                            String string = query.getString(1);
                            ObjectPair objectPair2 = new ObjectPair("name", string);
                            Long l = query.getLong(2);
                            // A datetaken of zero or less counts as absent, so the fallback
                            // date_added, stored in seconds, is multiplied by 1000 to match
                            // milliseconds; for example 12 becomes 12000.
                            if (l <= 0) {
                                l = null;
                            }
                            Long l2 = Long.valueOf(l != null ? l.longValue() : query.getLong(3) * 1000);
                            ObjectPair objectPair3 = new ObjectPair("taken_at_ms", l2);
                            String string2 = query.getString(4);
                            ObjectPair objectPair4 = new ObjectPair("album", string2);
                            Integer valueOf2 = query.getInt(5);
                            ObjectPair objectPair5 = new ObjectPair("width", valueOf2);
                            Integer valueOf3 = query.getInt(6);
                            arrayList.add(MapUtils.mapOf(objectPair, objectPair2, objectPair3, objectPair4, objectPair5, new ObjectPair("height", valueOf3)));
                        }
                        Unit unit = Unit.INSTANCE;
                    } catch (Throwable th2) {
                        try {
                            throw th2;
                        } finally {
                            Closeables2.closeFinally(query, th2);
                        }
                    }
                    query.close();
                    return arrayList;
                }
                default: {
                    Map map = MediaStorePlugin.MIME_EXTENSIONS;
                    String str = (String) this.params.argument("id");
                    Integer num2 = (Integer) this.params.argument("maxEdge");
                    int intValue2 = num2 != null ? num2.intValue() : 512;
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Long photoId;
                    // A missing id or one that does not parse as a long is rejected before any
                    // content access.
                    if (str == null || (photoId = IntParser.toLongOrNull(str)) == null) {
                        throw new CodedException2("invalid", "no photo id");
                    }
                    Uri withAppendedId = ContentUris.withAppendedId(uri, photoId.longValue());
                    withAppendedId.getClass();
                    Context context2 = this.source.context;
                    if (context2 == null) {
                        Equality.throwUninitialized("context");
                        throw null;
                    }
                    ContentResolver contentResolver = context2.getContentResolver();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first pass fills only outWidth and outHeight, without allocating
                    // pixels, so the sample size can be chosen before the real decode.
                    options.inJustDecodeBounds = true;
                    try {
                        InputStream openInputStream = contentResolver.openInputStream(withAppendedId);
                        if (openInputStream != null) {
                            try {
                                BitmapFactory.decodeStream(openInputStream, null, options);
                            } catch (Throwable th5) {
                                try {
                                    throw th5;
                                } finally {
                                    Closeables2.closeFinally(openInputStream, th5);
                                }
                            }
                            openInputStream.close();
                        }
                    } catch (FileNotFoundException e) {
                        throw new CodedException2("missing", e.getMessage());
                    }
                    // A missing "maxEdge" means 512, bounded by MathUtils.clamp with bounds 64 and
                    // 2048; this target drives both the sample size and the final scale.
                    int c2 = MathUtils.clamp(intValue2, 64, 2048);
                    // Largest power-of-two sample size that keeps the longer edge at or above the target
                    int i = 1;
                    // Doubling continues while the next halving still leaves the longer edge at or
                    // above the target; for 4000x3000 and 512, 4000/2=2000 and 4000/4=1000 pass,
                    // 4000/8=500 fails, so i ends at 4.
                    while (Math.max(options.outWidth, options.outHeight) / (i << 1) >= c2) {
                        i <<= 1;
                    }
                    // The stream used for the bounds pass is already closed, so the image is
                    // opened again for the full decode.
                    InputStream openInputStream2 = contentResolver.openInputStream(withAppendedId);
                    if (openInputStream2 != null) {
                        Bitmap bitmap;
                        try {
                            // A fresh Options object is used so inJustDecodeBounds from the first
                            // pass is not carried over and real pixels are decoded.
                            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                            sampleOptions.inSampleSize = i;
                            Unit unit2 = Unit.INSTANCE;
                            bitmap = BitmapFactory.decodeStream(openInputStream2, null, sampleOptions);
                        } catch (Throwable th4) {
                            try {
                                throw th4;
                            } finally {
                                Closeables2.closeFinally(openInputStream2, th4);
                            }
                        }
                        openInputStream2.close();
                        if (bitmap != null) {
                            // The factor is capped at 1 so images are never enlarged; continuing
                            // the 4000x3000 case, a 1000x750 sample gives 512/1000=0.512 and a
                            // 512x384 result, and Math.max(1, ...) keeps each side at least one
                            // pixel.
                            double min = Math.min(1.0d, (double) c2 / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * min)), Math.max(1, (int) (bitmap.getHeight() * min)), true);
                            createScaledBitmap.getClass();
                            Set set = ImageUtils.SUPPORTED_MIME_TYPES;
                            Matrix matrix = new Matrix();
                            // The matrix is filled from the orientation ImageUtils reads for this
                            // URI; only when it is not identity is a second, transformed bitmap
                            // made.
                            ImageUtils.applyOrientation(matrix, ImageUtils.readOrientation(contentResolver, withAppendedId));
                            if (!matrix.isIdentity()) {
                                createScaledBitmap = Bitmap.createBitmap(createScaledBitmap, 0, 0, createScaledBitmap.getWidth(), createScaledBitmap.getHeight(), matrix, true);
                                createScaledBitmap.getClass();
                            }
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] byteArray;
                            try {
                                // JPEG at quality 85; the width and height returned are read after
                                // any transform, so they describe the encoded bytes.
                                createScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
                                byteArray = byteArrayOutputStream.toByteArray();
                            } catch (Throwable th3) {
                                try {
                                    throw th3;
                                } finally {
                                    Closeables2.closeFinally(byteArrayOutputStream, th3);
                                }
                            }
                            byteArrayOutputStream.close();
                            ObjectPair objectPair6 = new ObjectPair("bytes", byteArray);
                            Integer valueOf4 = createScaledBitmap.getWidth();
                            ObjectPair objectPair7 = new ObjectPair("width", valueOf4);
                            Integer valueOf5 = createScaledBitmap.getHeight();
                            return MapUtils.mapOf(objectPair6, objectPair7, new ObjectPair("height", valueOf5), new ObjectPair("mime_type", "image/jpeg"));
                        }
                    }
                    // Reached when the second open gives a null stream or the sampled decode
                    // returns null.
                    throw new CodedException2("failed", "photo could not be decoded");
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type exists only so callers can write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
