/*
 * Presents a single ContainerExtractor that forwards its calls to a wrapped extractor picked at
 * construction. The kind-taking constructor wraps a SignatureExtractor for PNG when kind is 1 and
 * for BMP otherwise. The flags constructor sets kind 2 and wraps either a JPEG SignatureExtractor
 * or a FallbackExtractor. Init, read, seek and sniff are forwarded for every kind, while release
 * reaches the wrapped extractor only for kind 2.
 */
package unnamed;

import java.io.IOException;

public final class ImageExtractor implements ContainerExtractor {
    // 0 and 1 wrap a signature-based extractor; 2 wraps any extractor chosen by flags.
    public final int kind;
    public final ContainerExtractor extractor;

    public ImageExtractor(byte marker, int kind) {
        this.kind = kind;
        // Kind 0 and any value other than 1 fall to the BMP branch, so kinds 0 and 1 always hold a
        // SignatureExtractor and the casts in the methods below succeed.
        switch (kind) {
            case 1:
                this.extractor = new SignatureExtractor(35152, 2, "image/png");
                return;
            default:
                this.extractor = new SignatureExtractor(16973, 2, "image/bmp");
                return;
        }
    }

    private final void flush() {
    }

    @Override
    public final void init(ExtractorSink extractorOutput) {
        switch (this.kind) {
            case 0:
                ((SignatureExtractor) this.extractor).init(extractorOutput);
                return;
            case 1:
                ((SignatureExtractor) this.extractor).init(extractorOutput);
                return;
            default:
                this.extractor.init(extractorOutput);
                return;
        }
    }

    @Override
    public final void release() {
        // Kinds 0 and 1 return without releasing the SignatureExtractor they hold.
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            default:
                this.extractor.release();
                return;
        }
    }

    private final void reset() {
    }

    @Override
    public final int read(ExtractorSource extractorInput, SeekPosition positionHolder) throws IOException {
        int i;
        switch (this.kind) {
            case 0:
                i = ((SignatureExtractor) this.extractor).read(extractorInput, positionHolder);
                break;
            case 1:
                i = ((SignatureExtractor) this.extractor).read(extractorInput, positionHolder);
                break;
            default:
                i = this.extractor.read(extractorInput, positionHolder);
                break;
        }
        return i;
    }

    @Override
    public final void seek(long j, long j2) {
        switch (this.kind) {
            case 0:
                ((SignatureExtractor) this.extractor).seek(j, j2);
                return;
            case 1:
                ((SignatureExtractor) this.extractor).seek(j, j2);
                return;
            default:
                this.extractor.seek(j, j2);
                return;
        }
    }

    @Override
    public final boolean sniff(ExtractorSource extractorInput) {
        boolean z;
        switch (this.kind) {
            case 0:
                z = ((SignatureExtractor) this.extractor).sniff(extractorInput);
                break;
            case 1:
                z = ((SignatureExtractor) this.extractor).sniff(extractorInput);
                break;
            default:
                z = this.extractor.sniff(extractorInput);
                break;
        }
        return z;
    }

    /**
     * Bit 0 of flags selects JPEG: flags 1 or 3 wrap the JPEG SignatureExtractor, and flags 0 or 2
     * wrap a FallbackExtractor; other bits are ignored.
     */
    public ImageExtractor(int flags) {
        this.kind = 2;
        ContainerExtractor extractor2;
        if ((flags & 1) != 0) {
            extractor2 = new SignatureExtractor(65496, 2, "image/jpeg");
        } else {
            extractor2 = new FallbackExtractor();
        }
        this.extractor = extractor2;
    }
}
