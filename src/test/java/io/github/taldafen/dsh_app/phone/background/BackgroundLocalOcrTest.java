package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.FailedResult;
import unnamed.FrameStatus;
import unnamed.OcrLine;
import unnamed.OcrTaskRunner;
import unnamed.OcrUnavailable;
import unnamed.Recognized;

/** D9: local OCR of a background frame (a JPEG): its text lines, and the frame with them covered. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundLocalOcrTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void freshRecognizer() {
        // The recognizer is one per process; each test has an application of its own.
        OcrTaskRunner.instance = null;
    }

    /** A frame of the display: black words on white, as JPEG. */
    private static byte[] frame(int width, int height, String words) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(72);
        canvas.drawText(words, 40, 220, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private BackgroundLocalOcr.Read read(byte[] jpeg, int width, int height) throws Exception {
        BackgroundCoordinateImage.Receipt receipt = new BackgroundCoordinateImage.Receipt("n1", width, height);
        return Controls.offMain(() -> BackgroundLocalOcr.INSTANCE.read(jpeg, receipt, OcrTaskRunner.get(context),
                SystemClock.uptimeMillis() + 15_000, () -> false));
    }

    @Test
    public void theFramesTextIsReadAndCovered() throws Exception {
        byte[] jpeg = frame(720, 400, "INVOICE 2048");

        BackgroundLocalOcr.Read read = read(jpeg, 720, 400);

        assertTrue(read.getText().toString(), read.getText() instanceof Recognized);
        OcrLine line = (OcrLine) ((Recognized) read.getText()).lines.get(0);
        assertEquals("INVOICE 2048", line.text);
        assertTrue(line.left >= 30 && line.bottom <= 240 && line.right > line.left);
        // The frame handed on has the line's box painted grey.
        assertNotNull(read.getJpeg());
        Bitmap covered = BitmapFactory.decodeByteArray(read.getJpeg(), 0, read.getJpeg().length);
        int inside = covered.getPixel((line.left + line.right) / 2, (line.top + line.bottom) / 2);
        assertTrue(Integer.toHexString(inside), Math.abs(Color.red(inside) - 128) < 12);
    }

    @Test
    public void aCodeWithMoreTextOnItsLineLeavesTheFrameToBeHandedOn() throws Exception {
        BackgroundLocalOcr.Read read = read(frame(720, 400, "OTP 123456 now"), 720, 400);

        assertEquals("OTP 123456 now", ((OcrLine) ((Recognized) read.getText()).lines.get(0)).text);
        assertNotNull(read.getJpeg());
    }

    @Test
    public void aFrameNotAsTheReceiptSaysOrOcrSwitchedOffIsNotRead() throws Exception {
        byte[] jpeg = frame(720, 400, "TOTAL");
        // The JPEG's size must be the one its receipt names.
        assertTrue(read(jpeg, 720, 401).getText() instanceof FailedResult);
        // Too long for its width.
        assertTrue(read(frame(300, 1000, "TOTAL"), 300, 1000).getText() instanceof FailedResult);

        // The user switches local OCR off on dsh/phone.
        unnamed.FlutterEngine engine = Controls.phonePlugin(context);
        assertEquals(true, Controls.call(engine, "setPolicies", Map.of("localOcrEnabled", false)));
        BackgroundLocalOcr.Read off = read(jpeg, 720, 400);
        assertEquals(FrameStatus.DISABLED, ((OcrUnavailable) off.getText()).status);
        assertEquals(jpeg, off.getJpeg());
    }
}
