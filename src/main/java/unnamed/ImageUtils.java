/*
 * Reads an image from a content Uri, caps its longer edge at 2560px, applies its EXIF orientation
 * and writes it to a file. On API 28 and above, decoding goes through ImageDecoder with
 * ImageSizeLimiter as the header listener. Below that, compressToFile decodes twice: first just
 * the bounds, then with a power-of-two sample size. A Matrix then combines fitSize scaling with
 * the rotation and mirror from orientationFlags. The bitmap is saved as PNG if it has alpha,
 * otherwise JPEG, under the destination's name with the extension swapped, and is recycled on
 * every path once decoded.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Set;

public abstract class ImageUtils {
    public static final Set SUPPORTED_MIME_TYPES = ArrayOps.setOf(new String[]{"image/png", "image/jpeg", ""});

    /**
     * Sizes at or under 2560 on the longer edge pass through unchanged; larger ones scale both
     * edges by the same factor with a floor of 1. For example, 5120×3840 gives k = 0.5 and
     * 2560×1920.
     */
    public static ObjectPair fitSize(int w, int h) {
        int maxEdge = Math.max(w, h);
        if (maxEdge <= 2560)
            return new ObjectPair(Integer.valueOf(w), Integer.valueOf(h));

        double k = 2560.0D / maxEdge;
        Integer newW = Integer.valueOf(Math.max(1, AlphaUtils.round(w * k)));
        Integer newH = Integer.valueOf(Math.max(1, AlphaUtils.round(h * k)));

        return new ObjectPair(newW, newH);
    }

    /**
     * Returns EXIF orientation 1, meaning normal, when the stream cannot be opened or any read
     * fails, so callers always get a usable value.
     */
    public static int readOrientation(ContentResolver resolver, Uri uri) {
        try {
            InputStream input = resolver.openInputStream(uri);
            if (input == null)
                return 1;

            int orientation;
            try {
                ExifInterface exif = new ExifInterface(input);
                orientation = exif.getAttributeInt("Orientation", 1);
            } catch (Throwable e) {
                Closeables2.closeFinally(input, e);
                throw e;
            }
            input.close();
            return orientation;
        } catch (Exception ignored) {
        }
        return 1;
    }

    /**
     * Maps EXIF orientation values 2 to 8 to a clockwise rotation plus a horizontal mirror flag; 1
     * and any unknown value mean no change.
     */
    public static Upright orientationFlags(int orientation) {
        Boolean mirror;
        int degrees;
        switch (orientation) {
            case 2:
                degrees = 0;
                mirror = Boolean.valueOf(true);
                break;
            case 3:
                degrees = 180;
                mirror = Boolean.valueOf(false);
                break;
            case 4:
                degrees = 180;
                mirror = Boolean.valueOf(true);
                break;
            case 5:
                degrees = 90;
                mirror = Boolean.valueOf(true);
                break;
            case 6:
                degrees = 90;
                mirror = Boolean.valueOf(false);
                break;
            case 7:
                degrees = 270;
                mirror = Boolean.valueOf(true);
                break;
            case 8:
                degrees = 270;
                mirror = Boolean.valueOf(false);
                break;
            default:
                degrees = 0;
                mirror = Boolean.valueOf(false);
                break;
        }

        return new Upright(degrees, mirror.booleanValue());
    }

    public static void applyOrientation(Matrix matrix, int orientation) {
        Upright uTransform = orientationFlags(orientation);
        int rotationDegree = uTransform.degrees;
        if (rotationDegree != 0)
            matrix.postRotate(rotationDegree);

        // The mirror is post-applied after the rotation, so for orientation 5 the image is turned
        // 90° and then flipped.
        if (uTransform.mirror)
            matrix.postScale(-1.0F, 1.0F);
    }

    public static File compressToFile(ContentResolver contentResolver, Uri uri, File destFile) {
        try {
            Bitmap bitmap;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    ImageDecoder.Source source = ImageDecoder.createSource(contentResolver, uri);
                    bitmap = ImageDecoder.decodeBitmap(source, new ImageSizeLimiter());
                } catch (Exception ignored) {
                    bitmap = null;
                }
            } else {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;

                // The first pass decodes only dimensions and MIME type, with no pixel memory
                // allocated.
                InputStream input = contentResolver.openInputStream(uri);
                if (input != null) {
                    try {
                        BitmapFactory.decodeStream(input, null, bounds);
                    } catch (Throwable e) {
                        Closeables2.closeFinally(input, e);
                        throw e;
                    }
                    input.close();
                }

                int originalWidth = bounds.outWidth;
                int originalHeight = bounds.outHeight;
                // Non-positive dimensions mean the bounds decode failed, so no bitmap is produced.
                if (originalWidth <= 0 || originalHeight <= 0) {
                    bitmap = null;
                } else {
                    ObjectPair targetSize = fitSize(originalWidth, originalHeight);
                    int targetWidth = ((Number) targetSize.first).intValue();
                    int targetHeight = ((Number) targetSize.second).intValue();
                    int orientation = readOrientation(contentResolver, uri);
                    Upright uTransform = orientationFlags(orientation);
                    // A new file is produced only if the type is outside the supported set, a
                    // resize is required, or any rotation or mirror applies. Otherwise bitmap
                    // stays null and compressToFile returns null.
                    boolean needs = !SUPPORTED_MIME_TYPES.contains(bounds.outMimeType) || targetWidth != originalWidth
                            || targetHeight != originalHeight
                            || uTransform.mirror || uTransform.degrees != 0;

                    if (needs) {
                        // largest power-of-two sample size that keeps the longer edge at least 2560
                        int sampleSize;
                        // For a 6000px longer edge, 6000/2 = 3000 is at least 2560, so the size
                        // becomes 2; 6000/4 = 1500 stops the loop. The decode yields 3000px, and
                        // fitSize trims that to 2560.
                        for (sampleSize = 1; Math.max(originalWidth, originalHeight) / (sampleSize * 2) >= 2560; sampleSize *= 2) {
                        }
                        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
                        decodeOpts.inSampleSize = sampleSize;

                        // A second stream is opened because the first was consumed by the bounds
                        // pass.
                        InputStream decodeInput = contentResolver.openInputStream(uri);
                        if (decodeInput != null) {
                            Bitmap decoded;
                            try {
                                decoded = BitmapFactory.decodeStream(decodeInput, null, decodeOpts);
                            } catch (Throwable e) {
                                Closeables2.closeFinally(decodeInput, e);
                                throw e;
                            }
                            decodeInput.close();

                            if (decoded != null) {
                                Matrix matrix = new Matrix();
                                // The scale is computed from the sampled bitmap's real size, not
                                // the original bounds, since sampling has already reduced it.
                                ObjectPair scaledSize = fitSize(decoded.getWidth(), decoded.getHeight());
                                int scaledW = ((Number) scaledSize.first).intValue();
                                int scaledH = ((Number) scaledSize.second).intValue();
                                matrix.postScale((float) scaledW / decoded.getWidth(),
                                        (float) scaledH / decoded.getHeight());

                                applyOrientation(matrix, orientation);
                                // An identity matrix means no scaling, rotation or mirroring is
                                // needed, so the decoded bitmap is used directly and no copy is
                                // made.
                                if (matrix.isIdentity()) {
                                    bitmap = decoded;
                                } else {
                                    bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(),
                                            decoded.getHeight(), matrix, true);
                                    // createBitmap can return its source unchanged, so recycling
                                    // only when a new bitmap came back avoids freeing the one
                                    // about to be saved.
                                    if (bitmap != decoded) {
                                        decoded.recycle();
                                    }
                                }
                            } else {
                                bitmap = null;
                            }
                        } else {
                            bitmap = null;
                        }
                    } else {
                        bitmap = null;
                    }
                }
            }

            if (bitmap == null)
                return null;

            try {
                boolean hasAlpha = bitmap.hasAlpha();
                String rawName = destFile.getName();
                String extension = hasAlpha ? "png" : "jpg";
                int dotIndex = StringUtils.lastIndexOf(rawName, '.');
                // A dot at index 0 is not treated as an extension, so a name like ".photo" keeps
                // its full text and becomes ".photo.jpg".
                String nameWithoutExt = dotIndex > 0 ? rawName.substring(0, dotIndex) : rawName;
                String finalName = nameWithoutExt + "." + extension;

                File parent = destFile.getParentFile();
                File outputFile = FileNameUtils.uniqueFile(parent, finalName);

                boolean success;
                try {
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    try {
                        Bitmap.CompressFormat format = hasAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                        // Quality 88 applies to JPEG; PNG output is lossless and ignores it.
                        success = bitmap.compress(format, 88, fos);
                    } catch (Throwable e) {
                        Closeables2.closeFinally(fos, e);
                        throw e;
                    }
                    fos.close();
                } catch (Throwable e) {
                    outputFile.delete();
                    throw e;
                }

                if (!success) {
                    outputFile.delete();
                    return null;
                }
                return outputFile;
            } finally {
                bitmap.recycle();
            }
        } catch (Throwable e) {
            // Checked exceptions from streams and decoding escape undeclared through sneakyThrow
            // instead of being wrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
