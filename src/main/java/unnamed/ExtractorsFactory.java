package unnamed;

/** Makes the extractors a media source tries on a stream, in order: the ExtractorProvider role under its other name. */
public interface ExtractorsFactory extends ExtractorProvider {
}
