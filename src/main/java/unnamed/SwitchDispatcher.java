/*
 * Bundles several callback roles in one class whose behavior is picked by an integer kind fixed at
 * construction. The apply method is the busiest: one kind rebuilds a Cue from a Bundle, another
 * flattens a Cue into a Bundle using the same keys and span type codes, so those two branches must
 * change together. Other kinds name an extractor, read a cue's alignment or report a segment
 * duration. createExtractors and invoke also switch on kind, while onUpdate and processImage
 * ignore it; the static helpers each build a message and throw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Objects;

public final class SwitchDispatcher implements ExtractorsFactory,
        Transformer,
        ExtractorProvider,
        Listener,
        ImageCallback,
        Dispatchable,
        Consumer {

    /**
     * Shared instances for kinds 0, 1 and 2; none of these values has its own case, so each
     * reaches the default branch of apply, createExtractors and invoke.
     */
    public static final SwitchDispatcher KIND_ZERO = new SwitchDispatcher(0);
    public static final SwitchDispatcher KIND_ONE = new SwitchDispatcher(1);
    public static final SwitchDispatcher KIND_TWO = new SwitchDispatcher(2);

    /**
     * Selects the branch in apply, createExtractors and invoke; values without a case fall to each
     * switch's default.
     */
    public final int kind;

    /**
     * The dispatcher argument is not stored; every instance built here gets kind 17, so apply
     * treats its input as SegmentInfo and createExtractors returns an empty array.
     */
    public SwitchDispatcher(AppDispatcher dispatcher) {
        this.kind = 17;
    }

    public static void unsupported() {
        throw new UnsupportedOperationException();
    }

    /**
     * Always throws; the message names the declared length and the remaining count, so length 10
     * and remaining 3 give "DEF length 10 object truncated by 3".
     */
    public static void truncatedObject(int length, int remaining) throws EOFException {
        throw new EOFException("DEF length " + length + " object truncated by " + remaining);
    }

    /**
     * Appends the value directly after the message with no separator, so callers supply any
     * trailing space or colon.
     */
    public static void throwWithMessage(Object value, String message) throws DecodingException {
        throw new DecodingException(new StringBuilder(message).append(value).toString());
    }

    /**
     * Wraps the cause in an unchecked DeferredStateException whose message is the text followed by
     * the value.
     */
    public static void throwWrapped(String message, Object value, Exception cause) {
        throw new DeferredStateException(new StringBuilder(message).append(value).toString(), cause, 0);
    }

    public static void throwIllegalState(String prefix, Object value, Object suffix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).append(suffix).toString());
    }

    /**
     * Appends to the caller's builder, so its existing contents lead the message, followed by
     * prefix and value.
     */
    public static void throwIllegalStateFrom(StringBuilder builder, Object prefix, Object value) {
        throw new IllegalStateException(builder.append(prefix).append(value).toString());
    }

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    public static void throwIllegalArgument(String message, Object value, Object suffix) {
        throw new IllegalArgumentException(new StringBuilder(message).append(value).append(suffix).toString());
    }

    /**
     * Delegates to DecoderRegistry.queryDecoders with the same arguments and returns its list
     * unchanged.
     */
    public List fetchList(String key, boolean forKey, boolean recursive) throws DecoderInfo {
        return DecoderRegistry.queryDecoders(key, forKey, recursive);
    }

    @Override
    public Object apply(Object value) {
        // Casts the input according to kind, so a value of the wrong type throws
        // ClassCastException.
        switch (kind) {
            case 13: {
                Extractor extractor = (Extractor) value;
                return extractor.getClass().getSimpleName();
            }
            // Kind 18 ignores its input and yields null.
            case 18: {
                return null;
            }
            case 19: {
                Bundle bundle = (Bundle) value;

                // Spans are rebuilt only when both text and a span list exist; text without a list
                // is kept as stored.
                CharSequence charSequence = bundle.getCharSequence(Cue.KEY_TEXT);
                if (charSequence != null) {
                    ArrayList<Bundle> spanBundles = bundle.getParcelableArrayList(Cue.KEY_SPANS);
                    if (spanBundles != null) {
                        SpannableString spannable = SpannableString.valueOf(charSequence);
                        for (Bundle spanBundle : spanBundles) {
                            int start = spanBundle.getInt(SpanBundles.KEY_START);
                            int end = spanBundle.getInt(SpanBundles.KEY_END);
                            int flags = spanBundle.getInt(SpanBundles.KEY_FLAGS);
                            // The type defaults to -1 when missing, which matches no case below,
                            // so such a span is skipped.
                            int type = spanBundle.getInt(SpanBundles.KEY_TYPE, -1);
                            Bundle args = spanBundle.getBundle(SpanBundles.KEY_ARGS);

                            // Type codes here must match the codes kind 20 writes: 1
                            // VersionedName, 2 SizeSpan, 3 MarkerSpan, 4 TagSpan.
                            switch (type) {
                                case 3:
                                    spannable.setSpan(new MarkerSpan(), start, end, flags);
                                    break;
                                case 4:
                                    // Calling getClass on args throws NullPointerException when
                                    // the span bundle has no argument bundle, before any span is
                                    // set.
                                    args.getClass();
                                    spannable.setSpan(new TagSpan(Objects.requireNonNull(args.getString(TagSpan.KEY_TAG))), start, end, flags);
                                    break;
                                case 1:
                                    args.getClass();
                                    spannable.setSpan(new VersionedName(Objects.requireNonNull(args.getString(VersionedName.FIELD_NAME_KEY)), args.getInt(VersionedName.FIELD_VERSION_KEY)), start, end, flags);
                                    break;
                                case 2:
                                    args.getClass();
                                    spannable.setSpan(new SizeSpan(args.getInt(SizeSpan.KEY_SHAPE), args.getInt(SizeSpan.KEY_FILL), args.getInt(SizeSpan.KEY_POSITION)), start, end, flags);
                                    break;
                            }
                        }
                        charSequence = spannable;
                    }
                } else {
                    charSequence = null;
                }

                Layout.Alignment block = (Layout.Alignment) bundle.getSerializable(Cue.KEY_BLOCK_ALIGNMENT);
                if (block == null) {
                    block = null;
                }
                Layout.Alignment line = (Layout.Alignment) bundle.getSerializable(Cue.KEY_LINE_ALIGNMENT);
                if (line == null) {
                    line = null;
                }

                // A bitmap cue carries no text.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(Cue.KEY_BITMAP);
                // A parcelled Bitmap wins over encoded bytes; when neither key is present the text
                // survives and the bitmap stays null.
                if (bitmap == null) {
                    byte[] bytes = bundle.getByteArray(Cue.KEY_BITMAP_BYTES);
                    if (bytes == null) {
                        bitmap = null;
                    } else {
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        charSequence = null;
                    }
                } else {
                    charSequence = null;
                }

                // Line fraction and anchor are read only as a pair: a bundle holding the fraction
                // without the anchor yields -Float.MAX_VALUE and Integer.MIN_VALUE for both.
                boolean lineSetByFraction = bundle.containsKey(Cue.KEY_LINE_FRACTION) && bundle.containsKey(Cue.KEY_LINE_ANCHOR);
                float lineFraction = lineSetByFraction ? bundle.getFloat(Cue.KEY_LINE_FRACTION) : -Float.MAX_VALUE;
                int lineAnchor = lineSetByFraction ? bundle.getInt(Cue.KEY_LINE_ANCHOR) : Integer.MIN_VALUE;

                // Other absent keys fall back to -Float.MAX_VALUE or Integer.MIN_VALUE rather than
                // zero, except spacing and alignment below, which default to 0.
                int linePosition = bundle.containsKey(Cue.KEY_LINE_POSITION) ? bundle.getInt(Cue.KEY_LINE_POSITION) : Integer.MIN_VALUE;

                float textSize = bundle.containsKey(Cue.KEY_TEXT_SIZE) ? bundle.getFloat(Cue.KEY_TEXT_SIZE) : -Float.MAX_VALUE;
                int textSizeType = bundle.containsKey(Cue.KEY_TEXT_SIZE_TYPE) ? bundle.getInt(Cue.KEY_TEXT_SIZE_TYPE) : Integer.MIN_VALUE;

                // Position mirrors the line fields: both position keys must be present or both
                // values take their sentinels.
                boolean positionSetByFraction = bundle.containsKey(Cue.KEY_POSITION) && bundle.containsKey(Cue.KEY_POSITION_ANCHOR);
                float position = positionSetByFraction ? bundle.getFloat(Cue.KEY_POSITION) : -Float.MAX_VALUE;
                int positionAnchor = positionSetByFraction ? bundle.getInt(Cue.KEY_POSITION_ANCHOR) : Integer.MIN_VALUE;

                float positionAnchorX = bundle.containsKey(Cue.KEY_POSITION_ANCHOR_X) ? bundle.getFloat(Cue.KEY_POSITION_ANCHOR_X) : -Float.MAX_VALUE;
                float size = bundle.containsKey(Cue.KEY_SIZE) ? bundle.getFloat(Cue.KEY_SIZE) : -Float.MAX_VALUE;

                boolean hasWindowColor = bundle.containsKey(Cue.KEY_WINDOW_COLOR);
                int windowColor = hasWindowColor ? bundle.getInt(Cue.KEY_WINDOW_COLOR) : Color.BLACK;
                // True only when the set flag is stored as true and a window color is also
                // present; the color itself defaults to Color.BLACK.
                boolean verticalType = bundle.getBoolean(Cue.KEY_WINDOW_COLOR_SET, false) ? hasWindowColor : false;

                int textAlignment = bundle.containsKey(Cue.KEY_TEXT_ALIGNMENT) ? bundle.getInt(Cue.KEY_TEXT_ALIGNMENT) : Integer.MIN_VALUE;
                float spacing = bundle.containsKey(Cue.KEY_SPACING) ? bundle.getFloat(Cue.KEY_SPACING) : 0.0f;
                int alignment = bundle.containsKey(Cue.KEY_ALIGNMENT) ? bundle.getInt(Cue.KEY_ALIGNMENT) : 0;

                // Arguments are positional, so their order has to match the Cue constructor's
                // parameter list.
                return new Cue(charSequence, block, line, bitmap, lineFraction, lineAnchor,
                        linePosition, textSize, textSizeType, positionAnchor, position,
                        positionAnchorX, size, verticalType, windowColor, textAlignment,
                        spacing, alignment);
            }
            // Writes every numeric and alignment field unconditionally, so bundles from this
            // branch satisfy each containsKey check in kind 19.
            case 20: {
                Cue cue = (Cue) value;
                Bitmap bitmap = cue.bitmap;

                Bundle bundle = new Bundle();
                CharSequence text = cue.text;
                if (text != null) {
                    bundle.putCharSequence(Cue.KEY_TEXT, text);
                    // Only Spanned text carries spans; each of the four span classes is collected
                    // with its type code and argument bundle, MarkerSpan having no arguments.
                    if (text instanceof Spanned) {
                        Spanned spanned = (Spanned) text;
                        ArrayList<Bundle> spanBundles = new ArrayList<>();

                        for (VersionedName span : spanned.getSpans(0, text.length(), VersionedName.class)) {
                            Bundle spanBundle = new Bundle();
                            spanBundle.putString(VersionedName.FIELD_NAME_KEY, span.name);
                            spanBundle.putInt(VersionedName.FIELD_VERSION_KEY, span.version);
                            spanBundles.add(SpanBundles.toBundle(spanned, span, 1, spanBundle));
                        }
                        for (SizeSpan span : spanned.getSpans(0, text.length(), SizeSpan.class)) {
                            Bundle spanBundle = new Bundle();
                            spanBundle.putInt(SizeSpan.KEY_SHAPE, span.shape);
                            spanBundle.putInt(SizeSpan.KEY_FILL, span.fill);
                            spanBundle.putInt(SizeSpan.KEY_POSITION, span.position);
                            spanBundles.add(SpanBundles.toBundle(spanned, span, 2, spanBundle));
                        }
                        for (MarkerSpan span : spanned.getSpans(0, text.length(), MarkerSpan.class)) {
                            spanBundles.add(SpanBundles.toBundle(spanned, span, 3, null));
                        }
                        for (TagSpan span : spanned.getSpans(0, spanned.length(), TagSpan.class)) {
                            Bundle spanBundle = new Bundle();
                            spanBundle.putString(TagSpan.KEY_TAG, span.tag);
                            spanBundles.add(SpanBundles.toBundle(spanned, span, 4, spanBundle));
                        }

                        // The span list is omitted when empty, and kind 19 then keeps the text
                        // without rebuilding spans.
                        if (!spanBundles.isEmpty()) {
                            bundle.putParcelableArrayList(Cue.KEY_SPANS, spanBundles);
                        }
                    }
                }

                bundle.putSerializable(Cue.KEY_BLOCK_ALIGNMENT, cue.blockAlignment);
                bundle.putSerializable(Cue.KEY_LINE_ALIGNMENT, cue.lineAlignment);
                bundle.putFloat(Cue.KEY_LINE_FRACTION, cue.lineFraction);
                bundle.putInt(Cue.KEY_LINE_ANCHOR, cue.lineAnchor);
                bundle.putInt(Cue.KEY_LINE_POSITION, cue.linePosition);
                bundle.putFloat(Cue.KEY_TEXT_SIZE, cue.textSize);
                bundle.putInt(Cue.KEY_TEXT_SIZE_TYPE, cue.textSizeType);
                bundle.putInt(Cue.KEY_POSITION_ANCHOR, cue.positionAnchor);
                bundle.putFloat(Cue.KEY_POSITION, cue.position);
                bundle.putFloat(Cue.KEY_POSITION_ANCHOR_X, cue.positionAnchorX);
                bundle.putFloat(Cue.KEY_SIZE, cue.size);
                bundle.putBoolean(Cue.KEY_WINDOW_COLOR_SET, cue.windowColorSet);
                bundle.putInt(Cue.KEY_WINDOW_COLOR, cue.windowColor);
                bundle.putInt(Cue.KEY_TEXT_ALIGNMENT, cue.textAlignment);
                bundle.putFloat(Cue.KEY_SPACING, cue.spacing);
                bundle.putInt(Cue.KEY_ALIGNMENT, cue.alignment);

                // The bitmap is stored only as PNG bytes under the bytes key, so kind 19 decodes
                // it through BitmapFactory rather than reading a parcelled Bitmap.
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The compress call's boolean result goes to Assertions.checkState; PNG is
                    // lossless, so the quality value 0 does not degrade the image.
                    Assertions.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream));
                    bundle.putByteArray(Cue.KEY_BITMAP_BYTES, stream.toByteArray());
                }

                return bundle;
            }
            case 21: {
                // Returns the cue's int alignment boxed as an Integer.
                return ((Cue) value).alignment;
            }
            default: {
                // A duration equal to the sentinel -9223372036854775807 is reported as 0; any
                // other duration passes through, so 5000 stays 5000.
                long value2 = ((SegmentInfo) value).durationUs;
                return value2 == -9223372036854775807L ? 0L : value2;
            }


        }
    }

    @Override

    public Extractor[] createExtractors() {
        // Each call builds a fresh extractor instance in a new one-element array for kinds 7 and
        // 8.
        switch (kind) {
            case 7: {
                return new Extractor[]{new Ac3Extractor()};
            }
            case 8: {
                return new Extractor[]{new Ac4Extractor()};
            }
            default: {
                // Only the AC-3 and AC-4 kinds provide extractors.
                return new Extractor[0];
            }


        }
    }

    @Override

    public void onUpdate(PendingSurfaceRequest e) {
        // A SurfaceTexture with texture name 0 is sized to the requested resolution so its buffers
        // match the request.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setDefaultBufferSize(e.resolution.getWidth(), e.resolution.getHeight());

        // Detaching right after construction leaves the texture unattached to any GL context
        // before it is wrapped in a Surface.
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);

        // The surface is handed over on the direct executor, and the SurfaceReleaser receives both
        // the surface and its texture.
        e.provideSurface(surface, AppExecutors.directExecutor(), new SurfaceReleaser(surface, surfaceTexture, 0));
    }

    @Override

    public void processImage(ImageReaderProxy snapshotRequestId) {
        // An acquired image is logged and closed so it is not held; IllegalStateException from
        // this step is swallowed, while any other exception is rethrown unchecked through
        // sneakyThrow.
        try {
            try {
                AutoCloseable image = snapshotRequestId.acquireLatestImage();
                AppLogger.debug("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = null, image.isNull = " + (image == null));
                if (image != null) {
                    MainThreadChecks.checkMainThread();
                    AppLogger.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + image);
                    image.close();
                }
            } catch (IllegalStateException e) {
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override

    public void invoke(Object surfaceRequest) {
        // Every kind does the same: cast to LifecycleEvent and call getClass, so the only effects
        // are ClassCastException for other types and NullPointerException for null.
        switch (kind) {
            case 24: {
                ((LifecycleEvent) surfaceRequest).getClass();
                return;
            }
            case 25: {
                ((LifecycleEvent) surfaceRequest).getClass();
                return;
            }
            case 26: {
                ((LifecycleEvent) surfaceRequest).getClass();
                return;
            }
            case 27: {
                ((LifecycleEvent) surfaceRequest).getClass();
                return;
            }
            case 28: {
                ((LifecycleEvent) surfaceRequest).getClass();
                return;
            }
            default: {
                ((LifecycleEvent) surfaceRequest).getClass();
                return;
            }
        }
    }

    /**
     * Has no effect for any kind.
     */
    public void noOp() {
    }

    /**
     * Stores kind as given with no range check, so unknown kinds take the default branches.
     */
    public SwitchDispatcher(int kind) {
        this.kind = kind;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original throwable propagates as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(e), as processImage
        // does.
        throw (T) thrown;
    }
}
