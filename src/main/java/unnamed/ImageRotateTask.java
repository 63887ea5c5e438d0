/*
 * Coroutine body that rotates a camera frame by the device rotation, may swap it for a copy,
 * compresses it to JPEG and passes the bytes with the final width and height to the controller's
 * barcodeEncoder together with the shared results list. create builds a new task with the same
 * captured objects, and invoke runs that new task at once with Unit as input.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Rotates the current frame, optionally swaps it for a processed copy, compresses it
// to JPEG and hands the bytes on. Failures are reported through the error callback;
// the bitmaps are always recycled and the task is always finished.
public final class ImageRotateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ln2 bitmapHolder;
    public final gz2 imageProxy;
    public final CameraController processor;
    public final ArrayList results;
    public final AtomicBoolean done;

    public ImageRotateTask(ln2 bitmapHolder, gz2 imageProxy, CameraController processor, ArrayList results, AtomicBoolean done, Continuation continuation) {
        super(2, continuation);
        this.bitmapHolder = bitmapHolder;
        this.imageProxy = imageProxy;
        this.processor = processor;
        this.results = results;
        this.done = done;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImageRotateTask(this.bitmapHolder, this.imageProxy, this.processor, this.results, this.done, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AtomicBoolean localDone = this.done;
        CameraController localProcessor = this.processor;
        gz2 localProxy = this.imageProxy;
        ln2 localBitmapHolder = this.bitmapHolder;

        IntrinsicsKt.getCOROUTINE_SUSPENDED();

        // Rethrows if the coroutine was resumed with a failure result, before any work starts.
        kotlin.ResultKt.throwOnFailure(obj);
        Bitmap bitmap = null;
        Bitmap rotated = null;
        try {
            // A bitmap already in the holder is reused; otherwise one is decoded from the image
            // proxy.
            bitmap = (Bitmap) localBitmapHolder.m;
            if (bitmap == null) {
                bitmap = BitmapDecoder.decode(localProxy);
            }

            // Falls back to 90 degrees when no rotation is known.
            int rotation = 90;
            SensorSource sensorSource = localProcessor.sensorSource;
            if (sensorSource != null) {
                DeviceState state = sensorSource.getState();
                if (state != null) {
                    // The state is cast to RotationDeviceState, so a state of another type throws
                    // and reaches the error callback.
                    rotation = ((RotationDeviceState) state).rotation.getDegrees();
                }
            }
            Matrix matrix = new Matrix();
            matrix.postRotate((float) rotation);
            // filter=true smooths the result; a 90-degree turn swaps dimensions, e.g. 640x480
            // becomes 480x640.
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            if (localProcessor.recycleSource) {
                // The copy takes the place of rotated, which is recycled at once so only one of
                // the two stays alive.
                Bitmap copy = BitmapCopier.copy(rotated);
                rotated.recycle();
                rotated = copy;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 80; the width and height passed on are those of the rotated bitmap.
            rotated.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            byte[] compressed = stream.toByteArray();
            BarcodeEncoder barcodeEncoder = localProcessor.barcodeEncoder;
            ArrayList results = this.results;
            Integer width = new Integer(rotated.getWidth());
            Integer height = new Integer(rotated.getHeight());
            barcodeEncoder.encodeBarcode(results, compressed, width, height);
        } catch (Exception exception) {
            String errorMessage = exception.getLocalizedMessage();
            if (errorMessage == null) {
                // Falls back to toString when the exception has no message, so the callback never
                // gets null.
                errorMessage = exception.toString();
            }
            localProcessor.errorCallback.invoke(errorMessage);
        } finally {
            // createBitmap can return the source itself, e.g. at 0 degrees, so the isRecycled
            // checks keep one bitmap from being recycled twice; a bitmap taken from the holder is
            // released too.
            if (rotated != null && !rotated.isRecycled()) {
                rotated.recycle();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // Runs on success and failure alike, after the bitmaps are released.
            CameraController.finishTask(localDone, localBitmapHolder, localProxy);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object receiver, Object $completion) {
        return ((ImageRotateTask) create((CoroutineScope) receiver, (Continuation) $completion)).invokeSuspend(Unit.INSTANCE);
    }
}
