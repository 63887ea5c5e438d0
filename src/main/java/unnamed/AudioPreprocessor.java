/*
 * Turns 128000 audio samples into an 80 by 800 log-mel feature matrix and runs it through an ONNX
 * Runtime session that yields one float. The constructor creates the session from model bytes and
 * wraps the input and output FloatBuffers in tensors of shape [1, 80, 800] and [1, 1] once.
 * predict then reuses the MelWorkspace arrays, writes the features into inputBuffer, runs the
 * session with the fixed input and output maps and reads the result back from outputBuffer. Every
 * call overwrites the same workspace arrays and buffers. close releases the tensors and then the
 * session, so predict belongs before close.
 */
package unnamed;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class AudioPreprocessor implements AutoCloseable {
    public final OrtSession session;
    public final MelWorkspace workspace;
    public final FloatBuffer inputBuffer;
    public final FloatBuffer outputBuffer;
    /**
     * Single-entry maps keyed by the model's input and output names; predict passes both unchanged
     * to every run.
     */
    public final Map<String, OnnxTensor> in;
    public final Map<String, OnnxTensor> out;

    public AudioPreprocessor(byte[] data) throws OrtException {
        OrtEnvironment env = OrtEnvironment.getEnvironment();

        OrtSession session = OnnxUtils.createSession2(data);
        this.session = session;
        this.workspace = new MelWorkspace(2);
        // 80 mel bins x 800 frames
        this.inputBuffer = OnnxUtils.allocateFloatBuffer(64000);
        this.outputBuffer = OnnxUtils.allocateFloatBuffer(1);


        // Dimensions are batch 1, 80 mel bins and 800 frames, matching melOutput's layout where
        // bin b of frame f sits at b * 800 + f.
        OnnxTensor inTensor = OnnxTensor.createTensor(env, this.inputBuffer, new long[]{1, 80, 800});
        Map<String, OnnxTensor> in = Collections.singletonMap("input_features", inTensor);
        this.in = in;


        // This tensor is handed to run as a pre-allocated output, and predict takes the value from
        // outputBuffer rather than from the returned result.
        OnnxTensor outTensor = OnnxTensor.createTensor(env, this.outputBuffer, new long[]{1, 1});
        Map<String, OnnxTensor> out = Collections.singletonMap("logits", outTensor);
        this.out = out;
    }

    /**
     * Mean and variance divide by the fixed count 128000 and later loops index 128000 samples, so
     * audioData is expected to hold exactly that many.
     */
    public final float predict(final float[] audioData) throws OrtException {
        // The rewind that follows sets the position to 0, so the put near the end fills the buffer
        // from its start.
        FloatBuffer inTensor = this.inputBuffer;
        ((Buffer) inTensor).rewind();
        MelWorkspace ws = this.workspace;

        double[] magnitudes = (double[]) ws.powerSpectrum;
        double[] fftBuffer = (double[]) ws.frameBuffer;
        float[] audioCopy = (float[]) ws.normalized;
        float[] melOutput = (float[]) ws.melSpectrogram;

        // Normalize to zero mean and unit variance
        double mean = 0.0;
        for (float sample : audioData) {
            mean += sample;
        }
        mean /= 128000.0;

        double variance = 0.0;
        for (float sample : audioData) {
            double delta = sample - mean;
            variance += delta * delta;
        }

        variance /= 128000.0;
        // The small term keeps scale finite for constant input: a variance of 0 gives a scale of 1
        // / sqrt(1e-7), about 3162.
        variance += 1.0E-7d;
        double scale = 1.0d / Math.sqrt(variance);

        for (int s = 0; s < 128000; ++s) {
            double normalized = (double) ((float) audioData[s] - mean) * scale;
            audioCopy[s] = (float) normalized;
        }

        // Length of the leading run of samples equal to the first one
        int zeroBits = Float.floatToRawIntBits(audioCopy[0]);
        int silenceStart = 1;

        // Comparing raw bits makes 0.0 and -0.0 differ and matches identical NaN patterns;
        // silenceStart ends at the first differing index, or at 128000 if none differs.
        while (silenceStart < 128000 && Float.floatToRawIntBits(audioCopy[silenceStart]) == zeroBits) {
            ++silenceStart;
        }

        float maxLogMel = Float.NEGATIVE_INFINITY;

        for (int frameIdx = 0; frameIdx < 800; ++frameIdx) {
            // Frames are 160 samples apart and each window covers 400 samples around its center:
            // frame 3 has center 480 and reads samples 280 to 679.
            int center = frameIdx * 160;
            int frameStart = center - 200;
            int afterWindow = center + 200;
            // Frames lying entirely inside that run reuse the first frame's values
            if (frameIdx > 0 && Math.min(128000, afterWindow) <= silenceStart) {
                for (int bin = 0; bin < 80; ++bin) {
                    int row = bin * 800;
                    melOutput[row + frameIdx] = melOutput[row];
                }
            } else {
                for (int i = 0; i < 400; ++i) {
                    int srcIdx = frameStart + i;
                    // Reflect at both ends of the signal
                    if (srcIdx < 0) {
                        // Reflection skips the edge sample: index -3 reads sample 3, and index
                        // 128001 reads 2 * 128000 - 2 - 128001 = 127997.
                        srcIdx = -srcIdx;
                    } else if (srcIdx >= 128000) {
                        srcIdx = (2 * 128000) - 2 - srcIdx;
                    }
                    fftBuffer[i] = audioCopy[srcIdx] * ((double[]) ws.windowFunction)[i];
                }
                RealFft fft = (RealFft) ws.fft;
                // The transform's results are read from fft.re and fft.im below.
                fft.forward(fftBuffer, 0, 1, 0, 400);

                for (int k = 0; k < magnitudes.length; ++k) {
                    double im = ((double[]) fft.im)[k];
                    double re = ((double[]) fft.re)[k];
                    // Squared magnitude, so magnitudes holds power rather than amplitude.
                    magnitudes[k] = (double) re * re + (double) im * im;
                }

                for (int bin = 0; bin < 80; ++bin) {
                    double[] filter = ((double[][]) ws.melFilters)[bin];
                    int binStart = ((int[]) ws.filterStarts)[bin];
                    int binEnd = ((int[]) ws.filterEnds)[bin];
                    double power = 0.0;
                    // Each filter sums weights times power over its inclusive range from
                    // filterStarts to filterEnds; a start after the end leaves power at 0.
                    if (binStart <= binEnd) {
                        int k = binStart;
                        while (true) {
                            power += filter[k] * magnitudes[k];
                            if (k == binEnd) {
                                break;
                            }
                            k++;
                        }
                    }

                    // The floor keeps log10 finite: a power of 0 becomes log10(1e-10) = -10.
                    double safePower = Math.max(power, 1.0E-10);
                    float logMel = (float) Math.log10(safePower);
                    melOutput[(bin * 800) + frameIdx] = logMel;
                    if (logMel > maxLogMel) {
                        maxLogMel = logMel;
                    }
                }
            }
        }

        // Clamp to 8 below the maximum, then rescale
        float floorVal = maxLogMel - 8.0f;
        // With a maximum of 2.0 the floor is -6.0, so every value, copied frames included, ends
        // between -0.5 and 1.5.
        for (int bin = 0; bin < melOutput.length; ++bin) {
            float clamped = Math.max(melOutput[bin], floorVal);
            melOutput[bin] = (clamped + 4.0f) / 4.0f;
        }

        // melOutput must fit in the floats remaining after the earlier rewind, otherwise put
        // throws BufferOverflowException.
        inTensor.put(melOutput);
        ((Buffer) inTensor).rewind();
        // The result is closed at once because the value is taken from outputBuffer.
        OrtSession.Result result = this.session.run(this.in, this.out);
        result.close();
        return this.outputBuffer.get(0);
    }

    @Override
    public final void close() throws OrtException {
        Iterator<OnnxTensor> inIt = this.in.values().iterator();
        while (inIt.hasNext()) {
            inIt.next().close();
        }
        Iterator<OnnxTensor> outIt = this.out.values().iterator();
        while (outIt.hasNext()) {
            outIt.next().close();
        }
        this.session.close();
    }
}
