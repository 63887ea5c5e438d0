package unnamed;

import java.util.Arrays;

/**
 * Changes the speed and pitch of 16-bit PCM audio, after the Sonic algorithm: the speed change
 * finds the pitch period of the input and skips or repeats whole periods (overlap-added so there
 * are no clicks), and a pitch or sample-rate change resamples the result by linear interpolation.
 *
 * Buffers hold interleaved samples; counts are in frames (one sample per channel). samples and
 * inputFrames are the input not yet processed, outputSamples and outputFrames the output not yet
 * read. anchor is the input still to be copied straight through after a skipped or repeated period,
 * carry the frames waiting in the resampling buffer, and fractionalError the rounding left over by
 * the last speed step. searchBest, searchStart, searchEnd and overlapSum keep the pitch search's
 * previous period and differences; bestOffset and maxOffset are the resampler's positions.
 */
public final class Stretcher {
    private static final int MINIMUM_PITCH = 65;
    private static final int MAXIMUM_PITCH = 400;
    private static final int AMDF_FREQUENCY = 4000;

    public final int inputSampleRate;
    public final int channels;
    public final float speed;
    public final float pitch;
    /** Input sample rate over output sample rate. */
    public final double pitchRatio;
    public final int minPeriod;
    public final int maxPeriod;
    /** Frames the pitch search needs: two of the longest periods. */
    public final int overlapFrames;
    private final short[] downSampleBuffer;

    public short[] samples;
    public int inputFrames;
    public short[] outputSamples;
    public int outputFrames;
    private short[] pitchSamples;
    public int carry;
    public int anchor;
    public double fractionalError;
    public int searchBest;
    public int searchStart;
    public int searchEnd;
    public int overlapSum;
    public int bestOffset;
    public int maxOffset;

    public Stretcher(int inputSampleRate, int channels, float speed, float pitch, int outputSampleRate) {
        this.inputSampleRate = inputSampleRate;
        this.channels = channels;
        this.speed = speed;
        this.pitch = pitch;
        this.pitchRatio = (double) inputSampleRate / outputSampleRate;
        this.minPeriod = inputSampleRate / MAXIMUM_PITCH;
        this.maxPeriod = inputSampleRate / MINIMUM_PITCH;
        this.overlapFrames = 2 * this.maxPeriod;
        this.downSampleBuffer = new short[this.overlapFrames];
        this.samples = new short[this.overlapFrames * channels];
        this.outputSamples = new short[this.overlapFrames * channels];
        this.pitchSamples = new short[this.overlapFrames * channels];
    }

    /** The buffer, grown when needed so that frameCount + additionalFrames frames fit. */
    public short[] resize(short[] buffer, int frameCount, int additionalFrames) {
        int capacityFrames = buffer.length / this.channels;
        if (frameCount + additionalFrames <= capacityFrames) {
            return buffer;
        }
        int newCapacityFrames = 3 * capacityFrames / 2 + additionalFrames;
        return Arrays.copyOf(buffer, newCapacityFrames * this.channels);
    }

    /** Processes the input gathered so far into output. */
    public void processBuffer() {
        int originalOutputFrames = this.outputFrames;
        double s = this.speed / this.pitch;
        double r = this.pitchRatio * this.pitch;
        if (s > 1.00001d || s < 0.99999d) {
            changeSpeed(s);
        } else {
            copyToOutput(this.samples, 0, this.inputFrames);
            this.inputFrames = 0;
        }
        if (r != 1.0d) {
            adjustRate(r, originalOutputFrames);
        }
    }

    private void changeSpeed(double speed) {
        if (this.inputFrames < this.overlapFrames) {
            return;
        }
        int frameCount = this.inputFrames;
        int position = 0;
        do {
            if (this.anchor > 0) {
                position += copyInputToOutput(position);
            } else {
                int period = findPitchPeriod(this.samples, position);
                if (speed > 1.0d) {
                    position += period + skipPitchPeriod(this.samples, position, speed, period);
                } else {
                    position += insertPitchPeriod(this.samples, position, speed, period);
                }
            }
        } while (position + this.overlapFrames <= frameCount);
        removeProcessedInputFrames(position);
    }

    private int copyInputToOutput(int position) {
        int frameCount = Math.min(this.overlapFrames, this.anchor);
        copyToOutput(this.samples, position, frameCount);
        this.anchor -= frameCount;
        return frameCount;
    }

    private void copyToOutput(short[] source, int position, int frameCount) {
        this.outputSamples = resize(this.outputSamples, this.outputFrames, frameCount);
        System.arraycopy(source, position * this.channels, this.outputSamples, this.outputFrames * this.channels, frameCount * this.channels);
        this.outputFrames += frameCount;
    }

    private void removeProcessedInputFrames(int position) {
        int remaining = this.inputFrames - position;
        System.arraycopy(this.samples, position * this.channels, this.samples, 0, remaining * this.channels);
        this.inputFrames = remaining;
    }

    private int findPitchPeriod(short[] source, int position) {
        int period;
        int skip = this.inputSampleRate > AMDF_FREQUENCY ? this.inputSampleRate / AMDF_FREQUENCY : 1;
        if (this.channels == 1 && skip == 1) {
            period = findPitchPeriodInRange(source, position, this.minPeriod, this.maxPeriod);
        } else {
            downSampleInput(source, position, skip);
            period = findPitchPeriodInRange(this.downSampleBuffer, 0, this.minPeriod / skip, this.maxPeriod / skip);
            if (skip != 1) {
                period *= skip;
                int lowest = Math.max(period - skip * 4, this.minPeriod);
                int highest = Math.min(period + skip * 4, this.maxPeriod);
                if (this.channels == 1) {
                    period = findPitchPeriodInRange(source, position, lowest, highest);
                } else {
                    downSampleInput(source, position, 1);
                    period = findPitchPeriodInRange(this.downSampleBuffer, 0, lowest, highest);
                }
            }
        }
        int chosen = previousPeriodBetter() ? this.searchBest : period;
        this.searchStart = this.searchEnd;
        this.searchBest = period;
        return chosen;
    }

    private void downSampleInput(short[] source, int position, int skip) {
        int frameCount = this.overlapFrames / skip;
        int samplesPerValue = this.channels * skip;
        int start = position * this.channels;
        for (int i = 0; i < frameCount; i++) {
            int value = 0;
            for (int j = 0; j < samplesPerValue; j++) {
                value += source[start + i * samplesPerValue + j];
            }
            this.downSampleBuffer[i] = (short) (value / samplesPerValue);
        }
    }

    /** The period in [lowest, highest] whose average magnitude difference is smallest. */
    private int findPitchPeriodInRange(short[] source, int position, int lowest, int highest) {
        int bestPeriod = 0;
        int worstPeriod = 255;
        int minDiff = 1;
        int maxDiff = 0;
        int start = position * this.channels;
        for (int period = lowest; period <= highest; period++) {
            int diff = 0;
            for (int i = 0; i < period; i++) {
                diff += Math.abs(source[start + i] - source[start + period + i]);
            }
            if (diff * bestPeriod < minDiff * period) {
                minDiff = diff;
                bestPeriod = period;
            }
            if (diff * worstPeriod > maxDiff * period) {
                maxDiff = diff;
                worstPeriod = period;
            }
        }
        this.searchEnd = minDiff / bestPeriod;
        this.overlapSum = maxDiff / worstPeriod;
        return bestPeriod;
    }

    private boolean previousPeriodBetter() {
        int minDiff = this.searchEnd;
        int maxDiff = this.overlapSum;
        if (minDiff == 0 || this.searchBest == 0) {
            return false;
        }
        if (maxDiff > minDiff * 3) {
            return false;
        }
        return minDiff * 2 > this.searchStart * 3;
    }

    private int skipPitchPeriod(short[] source, int position, double speed, int period) {
        int newFrameCount;
        if (speed >= 2.0d) {
            double expected = period / (speed - 1.0d) + this.fractionalError;
            newFrameCount = (int) Math.round(expected);
            this.fractionalError = expected - newFrameCount;
        } else {
            newFrameCount = period;
            double expected = period * (2.0d - speed) / (speed - 1.0d) + this.fractionalError;
            this.anchor = (int) Math.round(expected);
            this.fractionalError = expected - this.anchor;
        }
        this.outputSamples = resize(this.outputSamples, this.outputFrames, newFrameCount);
        overlapAdd(newFrameCount, this.outputSamples, this.outputFrames, source, position, source, position + period);
        this.outputFrames += newFrameCount;
        return newFrameCount;
    }

    private int insertPitchPeriod(short[] source, int position, double speed, int period) {
        int newFrameCount;
        if (speed < 0.5d) {
            double expected = period * speed / (1.0d - speed) + this.fractionalError;
            newFrameCount = (int) Math.round(expected);
            this.fractionalError = expected - newFrameCount;
        } else {
            newFrameCount = period;
            double expected = period * (2.0d * speed - 1.0d) / (1.0d - speed) + this.fractionalError;
            this.anchor = (int) Math.round(expected);
            this.fractionalError = expected - this.anchor;
        }
        this.outputSamples = resize(this.outputSamples, this.outputFrames, period + newFrameCount);
        System.arraycopy(source, position * this.channels, this.outputSamples, this.outputFrames * this.channels, period * this.channels);
        overlapAdd(newFrameCount, this.outputSamples, this.outputFrames + period, source, position + period, source, position);
        this.outputFrames += period + newFrameCount;
        return newFrameCount;
    }

    /** Writes frameCount frames that fade from rampDown into rampUp. */
    private void overlapAdd(int frameCount, short[] out, int outPosition, short[] rampDown, int rampDownPosition, short[] rampUp, int rampUpPosition) {
        for (int channel = 0; channel < this.channels; channel++) {
            int o = outPosition * this.channels + channel;
            int u = rampUpPosition * this.channels + channel;
            int d = rampDownPosition * this.channels + channel;
            for (int t = 0; t < frameCount; t++) {
                out[o] = (short) ((rampDown[d] * (frameCount - t) + rampUp[u] * t) / frameCount);
                o += this.channels;
                d += this.channels;
                u += this.channels;
            }
        }
    }

    private void adjustRate(double rate, int originalOutputFrames) {
        if (this.outputFrames == originalOutputFrames) {
            return;
        }
        int newSampleRate = (int) (this.inputSampleRate / rate);
        int oldSampleRate = this.inputSampleRate;
        // Smaller numbers keep the position products below int overflow.
        while (newSampleRate > (1 << 14) || oldSampleRate > (1 << 14)) {
            newSampleRate /= 2;
            oldSampleRate /= 2;
        }
        moveNewSamplesToPitchBuffer(originalOutputFrames);
        // At least one frame stays in the resampling buffer to interpolate towards.
        for (int position = 0; position < this.carry - 1; position++) {
            while ((this.bestOffset + 1) * newSampleRate > this.maxOffset * oldSampleRate) {
                this.outputSamples = resize(this.outputSamples, this.outputFrames, 1);
                for (int channel = 0; channel < this.channels; channel++) {
                    this.outputSamples[this.outputFrames * this.channels + channel] = interpolate(this.pitchSamples, position * this.channels + channel, oldSampleRate, newSampleRate);
                }
                this.maxOffset++;
                this.outputFrames++;
            }
            this.bestOffset++;
            if (this.bestOffset == oldSampleRate) {
                this.bestOffset = 0;
                this.maxOffset = 0;
            }
        }
        removePitchFrames(this.carry - 1);
    }

    private void moveNewSamplesToPitchBuffer(int originalOutputFrames) {
        int frameCount = this.outputFrames - originalOutputFrames;
        this.pitchSamples = resize(this.pitchSamples, this.carry, frameCount);
        System.arraycopy(this.outputSamples, originalOutputFrames * this.channels, this.pitchSamples, this.carry * this.channels, frameCount * this.channels);
        this.outputFrames = originalOutputFrames;
        this.carry += frameCount;
    }

    private void removePitchFrames(int frameCount) {
        if (frameCount == 0) {
            return;
        }
        System.arraycopy(this.pitchSamples, frameCount * this.channels, this.pitchSamples, 0, (this.carry - frameCount) * this.channels);
        this.carry -= frameCount;
    }

    private short interpolate(short[] in, int inPosition, int oldSampleRate, int newSampleRate) {
        short left = in[inPosition];
        short right = in[inPosition + this.channels];
        int position = this.maxOffset * oldSampleRate;
        int leftPosition = this.bestOffset * newSampleRate;
        int rightPosition = (this.bestOffset + 1) * newSampleRate;
        int ratio = rightPosition - position;
        int width = rightPosition - leftPosition;
        return (short) ((ratio * left + (width - ratio) * right) / width);
    }
}
