package unnamed;

/**
 * The spectrum of a real signal of fixed length n: {@link #forward} fills {@link #re} and
 * {@link #im} with the n / 2 + 1 non-negative frequency bins, computed as a direct DFT from
 * precomputed twiddle tables.
 */
public final class RealFft {
    public final int size;
    public final Object re;
    public final Object im;
    private final double[] cos;
    private final double[] sin;

    public RealFft(int size) {
        this.size = size;
        this.re = new double[size / 2 + 1];
        this.im = new double[size / 2 + 1];
        this.cos = new double[size];
        this.sin = new double[size];
        for (int i = 0; i < size; i++) {
            double angle = 2.0d * Math.PI * i / size;
            this.cos[i] = Math.cos(angle);
            this.sin[i] = Math.sin(angle);
        }
    }

    /**
     * Transforms {@code count} samples of {@code data} read from {@code offset} every
     * {@code stride} values; {@code binOffset} is where the first bin goes in re and im.
     */
    public final void forward(double[] data, int offset, int stride, int binOffset, int count) {
        double[] re = (double[]) this.re;
        double[] im = (double[]) this.im;
        int n = this.size;
        int bins = n / 2 + 1;
        for (int k = 0; k < bins; k++) {
            double sumRe = 0.0d;
            double sumIm = 0.0d;
            int index = 0;
            for (int t = 0; t < count; t++) {
                double sample = data[offset + t * stride];
                sumRe += sample * this.cos[index];
                sumIm -= sample * this.sin[index];
                index += k;
                if (index >= n) {
                    index -= n;
                }
            }
            re[binOffset + k] = sumRe;
            im[binOffset + k] = sumIm;
        }
    }
}
