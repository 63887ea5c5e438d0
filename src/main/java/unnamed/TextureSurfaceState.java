package unnamed;

/**
 * A Flutter texture surface held by ViewRegistry under its texture id.
 */
public final class TextureSurfaceState {
    public final TextureRegistry.SurfaceProducer producer;
    public boolean released;

    public TextureSurfaceState(TextureRegistry.SurfaceProducer producer) {
        this.producer = producer;
    }

    public final long id() {
        return producer.id();
    }
}
