package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The speech gates of a voice call: the neural one runs on small ONNX models made here with the
 * input and output names of the real ones (the real models can't be fetched), and the crash guard
 * falls back to the energy gate.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechGatesTest {
    private static final Executor NOW = Runnable::run;

    @Test
    public void neuralGateStartsOnSpeechAndEndsWhenTheTurnModelSaysDone() throws Exception {
        SileroVadModel vad = new SileroVadModel(sileroLikeModel());
        AudioPreprocessor turn = new AudioPreprocessor(turnLikeModel());
        // The warm-up the factory runs: one silent window, then a full 8 s prediction.
        assertEquals(0.0f, vad.process(new short[512]), 0.0f);
        vad.reset();
        float done = turn.predict(new float[128000]);
        assertTrue(done > 0.5f);

        SpeechDetector gate = new SpeechDetector(vad, turn, true, NOW);
        gate.setListener(TimeoutPreset.QUICK);
        short[] loud = new short[320];
        java.util.Arrays.fill(loud, (short) 24000);
        short[] quiet = new short[320];
        int frame = 0;
        LifecyclePhase phase = LifecyclePhase.NONE;
        // Three speech windows of 512 samples need five 20 ms frames.
        while (phase == LifecyclePhase.NONE && frame < 20) {
            phase = gate.decode(loud, -6.0, 20L * frame++);
        }
        assertEquals(LifecyclePhase.START, phase);
        assertEquals(5, frame);
        phase = LifecyclePhase.NONE;
        int quietFrames = 0;
        while (phase == LifecyclePhase.NONE && quietFrames < 200) {
            phase = gate.decode(quiet, -100.0, 20L * frame++);
            quietFrames++;
        }
        // QUICK waits 200 ms of quiet before it asks the turn model, which answers "done".
        assertEquals(LifecyclePhase.END, phase);
        assertTrue(quietFrames * 20 >= TimeoutPreset.QUICK.getDoneMs());
        assertTrue(quietFrames * 20 < TimeoutPreset.QUICK.getForceMs());
        gate.close();
    }

    @Test
    public void crashGuardAndMissingModelsFallBackToTheEnergyGate() {
        Application app = RuntimeEnvironment.getApplication();
        VoiceCallPlugin plugin = (VoiceCallPlugin) new ChannelTester().engine.getPlugins().get(VoiceCallPlugin.class);
        SharedPreferences prefs = app.getSharedPreferences("speech_native", 0);
        MultiStepFunction factory = new MultiStepFunction(plugin, new PlayerCompletionListener(18, prefs), 2);

        // No models in the assets: the energy gate, and the warm-up is no longer marked as running.
        assertTrue(factory.invoke(Boolean.TRUE) instanceof SpeechGate);
        String key = "ort-" + ai.onnxruntime.OrtEnvironment.getEnvironment().getVersion();
        assertFalse(prefs.getBoolean(key + ".trying", true));

        // A warm-up that never finished means the runtime crashed there: not tried again.
        prefs.edit().putBoolean(key + ".trying", true).commit();
        assertTrue(factory.invoke(Boolean.FALSE) instanceof SpeechGate);
        assertTrue(prefs.getBoolean(key + ".trying", false));
    }

    // A model with the real VAD's names: output = max |input| (a loud window is speech), and the
    // state passes through.
    static byte[] sileroLikeModel() {
        byte[] abs = node("Abs", new String[]{"input"}, new String[]{"level"});
        byte[] max = node("ReduceMax", new String[]{"level"}, new String[]{"output"}, ints("axes", 1));
        byte[] state = node("Identity", new String[]{"state"}, new String[]{"stateN"});
        return model(graph(new byte[][]{abs, max, state},
                new byte[][]{value("input", 1, 1, -1), value("state", 1, 2, 1, 128), value("sr", 7, 1)},
                new byte[][]{value("output", 1, 1, 1), value("stateN", 1, 2, 1, 128)}));
    }

    // A model with the real turn model's names: logits = sigmoid(mean of the features) + 0.5,
    // so every turn counts as done.
    static byte[] turnLikeModel() {
        byte[] mean1 = node("ReduceMean", new String[]{"input_features"}, new String[]{"m1"}, ints("axes", 2), intAttr("keepdims", 0));
        byte[] mean2 = node("ReduceMean", new String[]{"m1"}, new String[]{"m2"}, ints("axes", 1));
        byte[] sig = node("Sigmoid", new String[]{"m2"}, new String[]{"s"});
        byte[] half = node("Constant", new String[]{}, new String[]{"half"}, tensorAttr("value", 0.5f));
        byte[] add = node("Add", new String[]{"s", "half"}, new String[]{"logits"});
        return model(graph(new byte[][]{mean1, mean2, sig, half, add},
                new byte[][]{value("input_features", 1, 1, 80, 800)},
                new byte[][]{value("logits", 1, 1, 1)}));
    }

    // ONNX protobuf, written by hand: ModelProto{ir_version 7, opset 13, graph}.
    private static byte[] model(byte[] graph) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        varintField(out, 1, 7);
        bytesField(out, 7, graph);
        ByteArrayOutputStream opset = new ByteArrayOutputStream();
        varintField(opset, 2, 13);
        bytesField(out, 8, opset.toByteArray());
        return out.toByteArray();
    }

    private static byte[] graph(byte[][] nodes, byte[][] inputs, byte[][] outputs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] node : nodes) {
            bytesField(out, 1, node);
        }
        bytesField(out, 2, "g".getBytes(StandardCharsets.UTF_8));
        for (byte[] input : inputs) {
            bytesField(out, 11, input);
        }
        for (byte[] output : outputs) {
            bytesField(out, 12, output);
        }
        return out.toByteArray();
    }

    private static byte[] node(String op, String[] inputs, String[] outputs, byte[]... attributes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String input : inputs) {
            bytesField(out, 1, input.getBytes(StandardCharsets.UTF_8));
        }
        for (String output : outputs) {
            bytesField(out, 2, output.getBytes(StandardCharsets.UTF_8));
        }
        bytesField(out, 4, op.getBytes(StandardCharsets.UTF_8));
        for (byte[] attribute : attributes) {
            bytesField(out, 5, attribute);
        }
        return out.toByteArray();
    }

    private static byte[] ints(String name, long value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bytesField(out, 1, name.getBytes(StandardCharsets.UTF_8));
        varintField(out, 8, value);
        varintField(out, 20, 7);
        return out.toByteArray();
    }

    private static byte[] intAttr(String name, long value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bytesField(out, 1, name.getBytes(StandardCharsets.UTF_8));
        varintField(out, 3, value);
        varintField(out, 20, 2);
        return out.toByteArray();
    }

    private static byte[] tensorAttr(String name, float value) {
        ByteArrayOutputStream tensor = new ByteArrayOutputStream();
        varintField(tensor, 2, 1);
        int bits = Float.floatToIntBits(value);
        byte[] raw = {(byte) bits, (byte) (bits >> 8), (byte) (bits >> 16), (byte) (bits >> 24)};
        bytesField(tensor, 9, raw);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bytesField(out, 1, name.getBytes(StandardCharsets.UTF_8));
        bytesField(out, 5, tensor.toByteArray());
        varintField(out, 20, 4);
        return out.toByteArray();
    }

    // ValueInfoProto with a tensor type; a negative dimension is symbolic.
    private static byte[] value(String name, int elemType, long... dims) {
        ByteArrayOutputStream shape = new ByteArrayOutputStream();
        for (long dim : dims) {
            ByteArrayOutputStream d = new ByteArrayOutputStream();
            if (dim < 0) {
                bytesField(d, 2, "n".getBytes(StandardCharsets.UTF_8));
            } else {
                varintField(d, 1, dim);
            }
            bytesField(shape, 1, d.toByteArray());
        }
        ByteArrayOutputStream tensor = new ByteArrayOutputStream();
        varintField(tensor, 1, elemType);
        bytesField(tensor, 2, shape.toByteArray());
        ByteArrayOutputStream type = new ByteArrayOutputStream();
        bytesField(type, 1, tensor.toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bytesField(out, 1, name.getBytes(StandardCharsets.UTF_8));
        bytesField(out, 2, type.toByteArray());
        return out.toByteArray();
    }

    private static void varintField(ByteArrayOutputStream out, int field, long value) {
        varint(out, (long) field << 3);
        varint(out, value);
    }

    private static void bytesField(ByteArrayOutputStream out, int field, byte[] bytes) {
        varint(out, ((long) field << 3) | 2);
        varint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void varint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
