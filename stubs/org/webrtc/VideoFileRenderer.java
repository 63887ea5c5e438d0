// Stand-in for org.webrtc.VideoFileRenderer (WebRTC, not served): writes I420 frames to a file
// in the Y4M layout; b closes the file, d writes one frame.
package org.webrtc;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class VideoFileRenderer {
    public final OutputStream output;
    public int frameCount;

    public VideoFileRenderer(OutputStream output) {
        this.output = output;
    }

    /** Closes the output file. */
    public static void b(VideoFileRenderer renderer) {
        try {
            renderer.output.close();
        } catch (IOException e) {
            throw new RuntimeException("Error closing output file", e);
        }
    }

    /** Writes one frame (Y, then U, then V planes) and frees its buffers. */
    public static void d(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {
        try {
            renderer.output.write("FRAME\n".getBytes(StandardCharsets.US_ASCII));
            for (ByteBuffer plane : new ByteBuffer[]{buffer.getDataY(), buffer.getDataU(), buffer.getDataV()}) {
                ByteBuffer copy = plane.duplicate();
                byte[] bytes = new byte[copy.remaining()];
                copy.get(bytes);
                renderer.output.write(bytes);
            }
            renderer.frameCount++;
        } catch (IOException e) {
            throw new RuntimeException("Error writing video to disk", e);
        } finally {
            buffer.release();
            frame.release();
        }
    }
}
