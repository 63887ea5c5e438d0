package unnamed;

/**
 * Buffers and tables of the turn model's log-mel features for 8 s of 16 kHz audio: a periodic
 * Hann window of 400 samples, 201 power bins, 80 Slaney mel filters from 0 to 8000 Hz (each with
 * its first and last non-zero bin) and 800 frames 160 samples apart.
 */
public final class MelWorkspace {
    public final int kind;
    public final Object windowFunction;
    public final Object fft;
    public final Object powerSpectrum;
    public final Object frameBuffer;
    public final Object normalized;
    public final Object melSpectrogram;
    public final Object melFilters;
    public final Object filterStarts;
    public final Object filterEnds;

    public MelWorkspace(int kind) {
        this.kind = kind;
        int fftSize = 400;
        int bins = fftSize / 2 + 1;
        double[] window = new double[fftSize];
        for (int i = 0; i < fftSize; i++) {
            window[i] = 0.5d - 0.5d * Math.cos(2.0d * Math.PI * i / fftSize);
        }
        this.windowFunction = window;
        this.fft = new RealFft(fftSize);
        this.powerSpectrum = new double[bins];
        this.frameBuffer = new double[fftSize];
        this.normalized = new float[128000];
        this.melSpectrogram = new float[80 * 800];
        double[][] filters = new double[80][bins];
        int[] starts = new int[80];
        int[] ends = new int[80];
        double minMel = hzToMel(0.0d);
        double maxMel = hzToMel(8000.0d);
        double[] edges = new double[82];
        for (int i = 0; i < 82; i++) {
            edges[i] = melToHz(minMel + (maxMel - minMel) * i / 81.0d);
        }
        for (int m = 0; m < 80; m++) {
            double lowerEdge = edges[m];
            double center = edges[m + 1];
            double upperEdge = edges[m + 2];
            double norm = 2.0d / (upperEdge - lowerEdge);
            int first = bins;
            int last = -1;
            for (int k = 0; k < bins; k++) {
                double frequency = k * 16000.0d / fftSize;
                double lower = (frequency - lowerEdge) / (center - lowerEdge);
                double upper = (upperEdge - frequency) / (upperEdge - center);
                double weight = Math.max(0.0d, Math.min(lower, upper)) * norm;
                filters[m][k] = weight;
                if (weight > 0.0d) {
                    first = Math.min(first, k);
                    last = k;
                }
            }
            starts[m] = first;
            ends[m] = last;
        }
        this.melFilters = filters;
        this.filterStarts = starts;
        this.filterEnds = ends;
    }

    private static double hzToMel(double hz) {
        double linear = hz / (200.0d / 3.0d);
        if (hz < 1000.0d) {
            return linear;
        }
        return 15.0d + Math.log(hz / 1000.0d) / (Math.log(6.4d) / 27.0d);
    }

    private static double melToHz(double mel) {
        if (mel < 15.0d) {
            return mel * (200.0d / 3.0d);
        }
        return 1000.0d * Math.exp((Math.log(6.4d) / 27.0d) * (mel - 15.0d));
    }
}
