package unnamed;

/** Renders image tracks, decoding them through the decoder factory. */
public final class ImageRenderer extends MediaRenderer {
    public final AppSupportHelper decoderFactory;

    public ImageRenderer(AppSupportHelper decoderFactory) {
        super(4);
        this.decoderFactory = decoderFactory;
    }
}
