package unnamed;

import android.view.Surface;

import java.util.function.Consumer;

/**
 * Told when an output surface of a frame processor is to close (kind 1 a single-stream processor,
 * 2 a dual one): the surface is taken off the renderer and the output is closed.
 */
public final class OutputCloseTask implements Consumer {
    public final int kind;
    public final Object processor;
    public final OutputTarget output;

    public OutputCloseTask(Object processor, OutputTarget output, int kind) {
        this.kind = kind;
        this.processor = processor;
        this.output = output;
    }

    @Override
    public final void accept(Object event) {
        switch (this.kind) {
            case 1: {
                FrameProcessor frameProcessor = (FrameProcessor) this.processor;
                Surface surface = frameProcessor.outputSurfaces.remove(this.output);
                if (surface != null) {
                    frameProcessor.renderer.unregisterOutputSurface(surface);
                }
                break;
            }
            default: {
                DualFrameProcessor dualProcessor = (DualFrameProcessor) this.processor;
                Surface surface = dualProcessor.outputSurfaces.remove(this.output);
                if (surface != null) {
                    dualProcessor.renderer.unregisterOutputSurface(surface);
                }
                break;
            }
        }
        this.output.close();
    }
}
